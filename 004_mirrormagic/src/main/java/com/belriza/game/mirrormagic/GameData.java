/*
 * Loads a properties XML file from a URL under the code base, checks its header and root
 * attributes, and keeps each child element's text in a table keyed by its id attribute, with the
 * element name as the entry's type. Typed getters convert the stored text on every call, so a bad
 * value surfaces only when it is read. The ids of image, pixel and sound entries are also kept in
 * file order so loaders can enumerate them.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's settings: a properties XML file named after language, country and look and feel,
 * read from the unprotected .uprop form. Each entry is typed by its element name and keyed by its
 * id. Image, Pixels and Sound entries are the paths of images, pixel images and audio clips.
 */
public class GameData {
    private Hashtable types = new Hashtable();
    private Hashtable values = new Hashtable();
    private Vector images = new Vector();
    private Vector pixels = new Vector();
    private Vector sounds = new Vector();

    public GameData(URL codeBase, String path, String language, String country, String lookAndFeel)
            throws Exception {
        // The file name joins path, language, country and look and feel with underscores; for
        // example path config/ with en, US and default gives config/en_US_default followed by the
        // extension.
        URL url = new URL(codeBase, path + language + "_" + country + "_" + lookAndFeel
                + XmlStrings.__uPropExtension);
        String text;
        InputStream in = null;
        try {
            in = url.openStream();
            StringBuffer all = new StringBuffer();
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            char[] chunk = new char[4096];
            for (int n = reader.read(chunk); n > 0; n = reader.read(chunk)) {
                all.append(chunk, 0, n);
            }
            reader.close();
            text = all.toString();
        } catch (Exception e) {
            // Any read failure is replaced by one exception naming the URL; the cause's message is
            // dropped.
            throw new Exception(XmlStrings.__errOpenFile + url);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        System.out.println(XmlStrings.__warnUnprotectedFile + url);
        read(text, language, country, lookAndFeel);
    }

    private void read(String text, String language, String country, String lookAndFeel) throws Exception {
        // Leading whitespace is allowed before the XML header; anything else fails with the text
        // length in the message.
        if (!text.trim().startsWith(XmlStrings.__xmlHeader)) {
            throw new Exception(XmlStrings.__errNotXml + text.length());
        }
        TreeBuilder builder = new TreeBuilder(false);
        ConfigNode root = builder.parse(new java.io.StringReader(text));
        // The root must be the properties element and carry attributes, because the checks below
        // read them.
        if (root == null || !XmlStrings.__typeProperties.equals(root.name) || root.attributes == null) {
            throw new Exception(XmlStrings.__errNotProperties + (root == null ? null : root.name));
        }
        check(root, XmlStrings.__keyVersion, "" + XmlStrings.__defaultVersion, XmlStrings.__errVersion);
        check(root, XmlStrings.__keySchemaLocation, XmlStrings.__schemaUrl, XmlStrings.__errSchemaLocation);
        check(root, XmlStrings.__keyLanguage, language, XmlStrings.__errLanguage);
        check(root, XmlStrings.__keyCountry, country, XmlStrings.__errCountry);
        check(root, XmlStrings.__keyLookAndFeel, lookAndFeel, XmlStrings.__errLookAndFeel);
        // Each child must have a non-empty id or the whole load fails. A repeated id overwrites
        // the earlier type and value but is added to the image, pixel or sound list again.
        for (ConfigNode node = root.firstChild; node != null; node = node.nextSibling) {
            Value id = node.attributes == null ? null : node.getAttribute(XmlStrings.__keyId);
            if (id == null || id.asString().length() == 0) {
                throw new Exception(XmlStrings.__errInvalidId + node.name);
            }
            // An element without text is stored as the empty string, so has still reports it.
            String value = node.value == null ? "" : node.value.asString();
            types.put(id.asString(), node.name);
            values.put(id.asString(), value);
            if (node.name.equals(XmlStrings.__typeImage)) {
                images.addElement(id.asString());
            } else if (node.name.equals(XmlStrings.__typePixels)) {
                pixels.addElement(id.asString());
            } else if (node.name.equals(XmlStrings.__typeSound)) {
                sounds.addElement(id.asString());
            }
        }
    }

    private static void check(ConfigNode root, String key, String expected, String error) throws Exception {
        Value v = root.getAttribute(key);
        // A missing attribute fails as well, and the message ends with the actual value, or null.
        if (v == null || !v.asString().equals(expected)) {
            throw new Exception(error + v);
        }
    }

    public boolean has(String id) {
        return values.containsKey(id);
    }

    public String getType(String id) {
        return (String) types.get(id);
    }

    /**
     * A String value; "\n" in the file stands for a line break.
     */
    public String getString(String id) throws Exception {
        String v = (String) values.get(id);
        if (v == null) {
            throw new Exception(XmlStrings.__errIdNotFound + id);
        }
        // The file writes line breaks as a backslash followed by n; they are turned into real line
        // breaks here, and every typed getter goes through this method.
        return replace(v, "\\n", "\n");
    }

    public int getInt(String id) throws Exception {
        return ColorParser.parseInt(getString(id));
    }

    public long getLong(String id) throws Exception {
        // Surrounding spaces are trimmed before parsing; a non-number throws
        // NumberFormatException.
        return Long.parseLong(getString(id).trim());
    }

    public double getDouble(String id) throws Exception {
        return Double.parseDouble(getString(id).trim());
    }

    public boolean getBoolean(String id) throws Exception {
        return NumberParser.parseBoolean(getString(id));
    }

    public Color getColor(String id) throws Exception {
        return ColorParser.parseColor(getString(id));
    }

    public Rectangle getRectangle(String id) throws Exception {
        int[] v = getIntArray(id);
        // Needs at least four comma-separated numbers, read as x, y, width and height; fewer throw
        // ArrayIndexOutOfBoundsException and extra items are ignored.
        return new Rectangle(v[0], v[1], v[2], v[3]);
    }

    public Point getPoint(String id) throws Exception {
        int[] v = getIntArray(id);
        // Needs at least two numbers, x then y.
        return new Point(v[0], v[1]);
    }

    /** Items are separated by '|'. */
    public String[] getStringArray(String id) throws Exception {
        StringList parts = ColorParser.split(getString(id), "|", false, true);
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parts.get(i);
        }
        return result;
    }

    /** Items are separated by ','. */
    public int[] getIntArray(String id) throws Exception {
        StringList parts = ColorParser.split(getString(id), ",", true, false);
        int[] result = new int[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ColorParser.parseInt(parts.get(i));
        }
        return result;
    }

    public Enumeration imageNames() {
        return images.elements();
    }

    public String getImage(String name) throws Exception {
        return getString(name);
    }

    public Enumeration pixelNames() {
        return pixels.elements();
    }

    public String getPixels(String name) throws Exception {
        return getString(name);
    }

    public Enumeration soundNames() {
        return sounds.elements();
    }

    public String getSound(String name) throws Exception {
        return getString(name);
    }

    /**
     * Copies s with every occurrence of from replaced, scanning left to right without overlap; for
     * the text a, backslash, n, b and from set to backslash-n, it appends a and a line break,
     * moves start past the match to index 3, finds no more and appends b.
     */
    private static String replace(String s, String from, String to) {
        StringBuffer out = new StringBuffer();
        int start = 0;
        for (int i = s.indexOf(from); i >= 0; i = s.indexOf(from, start)) {
            out.append(s.substring(start, i)).append(to);
            start = i + from.length();
        }
        return out.append(s.substring(start)).toString();
    }
}
