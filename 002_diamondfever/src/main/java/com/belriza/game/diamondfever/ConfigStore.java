/*
 * Loading happens entirely in the constructor: it fetches the whole file into memory, checks the
 * text and the root attributes, then files every entry's trimmed text under its id in one table,
 * and also records Image, Pixels and Sound ids in three lists in file order. All later getters
 * read only that table and parse the text on each call through ColorParser, so a bad value
 * surfaces only when it is asked for. No method changes the store after construction.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The settings store. It reads the unprotected property file
 * PREFIX + language_country_lookandfeel.uprop from the code base, an XML file whose root
 * Properties element names the schema, version, language, country and look and feel, and whose
 * entries are elements named by their type (String, Integer, ..., Image, Pixels, Sound) with an
 * id attribute and the value as text. Arrays are comma separated. The protected .prop form is not
 * read. Every getter throws when the id is missing or its value does not parse.
 */
public class ConfigStore {
    /**
     * The fourteen accepted entry tag names; matching is exact and case-sensitive.
     */
    private static final String[] TYPES = {
        PropertyMessages.typeString, PropertyMessages.typeInteger, PropertyMessages.typeLong,
        PropertyMessages.typeDouble, PropertyMessages.typeRectangle, PropertyMessages.typePoint,
        PropertyMessages.typeFont, PropertyMessages.typeColor, PropertyMessages.typeBoolean,
        PropertyMessages.typeArrayString, PropertyMessages.typeArrayInteger, PropertyMessages.typeImage,
        PropertyMessages.typePixels, PropertyMessages.typeSound };

    /**
     * Maps each id to its entry's trimmed text, whatever the type; a later entry with the same id
     * replaces the earlier text.
     */
    private Hashtable values = new Hashtable();
    /**
     * Ids in file order; an id repeated in the file is listed again, although the table keeps only
     * one value for it.
     */
    private Vector imageKeys = new Vector();
    private Vector pixelKeys = new Vector();
    private Vector soundKeys = new Vector();

    public ConfigStore(URL codeBase, String prefix, String language, String country, String lookAndFeel)
        throws Exception
    {
        // For example prefix "df_", language "en", country "US" and look and feel "std" give
        // "df_en_US_std" followed by the extension.
        String fileName = prefix + language + "_" + country + "_" + lookAndFeel + PropertyMessages.userPropertiesExtension;
        System.out.println(PropertyMessages.warnUnprotectedFile + fileName);
        byte[] content;
        // Any failure to open or read the URL is replaced by one exception naming the file, so the
        // original cause is not passed on.
        try {
            InputStream in = new URL(codeBase, fileName).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1, so the whole file is in memory
                // before it is checked and parsed.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            content = out.toByteArray();
        } catch (Exception e) {
            throw new Exception(PropertyMessages.errOpenFile + fileName);
        }
        // A quick text check before parsing: after trimming, the UTF-8 text must begin with the
        // expected declaration, or the file is rejected as not XML.
        if (!new String(content, "UTF-8").trim().startsWith(PropertyMessages.xmlDeclaration)) {
            throw new Exception(PropertyMessages.errNotXml + fileName);
        }
        // The parser reads the original bytes, not the decoded string, so it applies the file's
        // own encoding declaration.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(content)).getDocumentElement();
        if (!root.getTagName().equals(PropertyMessages.typeProperties)) {
            throw new Exception(PropertyMessages.errNotProperties + fileName);
        }
        String schema = root.getAttribute(PropertyMessages.attrSchemaLocation);
        if (!schema.equals(PropertyMessages.schemaUrl)) {
            throw new Exception(PropertyMessages.errInvalidSchemaLocation + schema);
        }
        String version = root.getAttribute(PropertyMessages.attrVersion);
        // An absent version attribute is accepted; a present one is compared as a double, so equal
        // numbers written differently match, and a non-numeric one throws NumberFormatException
        // here.
        if (version.length() > 0 && Double.valueOf(version).doubleValue() != PropertyMessages.defaultVersion) {
            throw new Exception(PropertyMessages.errInvalidVersion + version);
        }
        // Each of these attributes must equal the requested value ignoring case, or be exactly
        // PropertyMessages.defaultValue.
        checkAttribute(root, PropertyMessages.attrLanguage, language, PropertyMessages.errInvalidLanguage);
        checkAttribute(root, PropertyMessages.attrCountry, country, PropertyMessages.errInvalidCountry);
        checkAttribute(root, PropertyMessages.attrLookAndFeel, lookAndFeel, PropertyMessages.errInvalidLookAndFeel);
        NodeList entries = root.getChildNodes();
        for (int i = 0; i < entries.getLength(); i++) {
            Node node = entries.item(i);
            // Text, whitespace and comment nodes between entries are skipped; only direct children
            // of the root count as entries.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element entry = (Element) node;
            String type = entry.getTagName();
            if (!isType(type)) {
                throw new Exception(PropertyMessages.errUnexpectedToken + type);
            }
            String id = entry.getAttribute(PropertyMessages.attrId);
            if (id.length() == 0) {
                throw new Exception(PropertyMessages.errInvalidId + type);
            }
            // getTextContent joins the text of all descendants, and the trimmed result is stored
            // unparsed.
            values.put(id, entry.getTextContent().trim());
            if (type.equals(PropertyMessages.typeImage)) {
                imageKeys.addElement(id);
            } else if (type.equals(PropertyMessages.typePixels)) {
                pixelKeys.addElement(id);
            } else if (type.equals(PropertyMessages.typeSound)) {
                soundKeys.addElement(id);
            }
        }
    }

    private static void checkAttribute(Element root, String name, String expected, String error) throws Exception {
        String value = root.getAttribute(name);
        // The default value is compared with equals, not equalsIgnoreCase, so it must match in
        // exact case.
        if (!value.equalsIgnoreCase(expected) && !value.equals(PropertyMessages.defaultValue)) {
            throw new Exception(error + value);
        }
    }

    private static boolean isType(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every typed getter goes through here, so a missing id fails with the not-found message
     * rather than a NullPointerException.
     */
    public String getString(String id) {
        String value = (String) values.get(id);
        if (value == null) {
            throw new RuntimeException(PropertyMessages.errIdNotFound + id);
        }
        return value;
    }

    public boolean getBoolean(String id) {
        String value = getString(id);
        // Only the two applet words are accepted, ignoring case; anything else, such as "yes",
        // throws.
        if (value.equalsIgnoreCase(AppletParams.trueValue)) {
            return true;
        }
        if (value.equalsIgnoreCase(AppletParams.falseValue)) {
            return false;
        }
        throw new RuntimeException(PropertyMessages.errInvalidBoolean + value);
    }

    public int getInt(String id) {
        return ColorParser.parseInt(getString(id));
    }

    public long getLong(String id) {
        // Unlike getInt, this takes no '#' hex form; a bad value throws NumberFormatException.
        return Long.parseLong(getString(id).trim());
    }

    public double getDouble(String id) {
        return ColorParser.parseDouble(getString(id));
    }

    public Color getColor(String id) {
        return ColorParser.parseColor(getString(id));
    }

    public Font getFont(String id) {
        return ColorParser.parseFont(getString(id));
    }

    public Point getPoint(String id) {
        int[] n = getNumbers(id, 2);
        return new Point(n[0], n[1]);
    }

    public Rectangle getRectangle(String id) {
        int[] n = getNumbers(id, 4);
        return new Rectangle(n[0], n[1], n[2], n[3]);
    }

    /**
     * Splits at commas with trimming and drops empty parts, so "a, b,,c" gives a, b and c.
     */
    public String[] getStringArray(String id) {
        TextLines parts = new TextLines();
        ColorParser.wrap(getString(id), parts, ",", true, false);
        String[] array = new String[parts.lineCount()];
        for (int i = 0; i < array.length; i++) {
            array[i] = parts.getLine(i);
        }
        return array;
    }

    private int[] getNumbers(String id, int count) {
        String[] parts = getStringArray(id);
        // Parts are counted after empty ones are dropped, so "1,,2" passes as two numbers; each
        // part may be decimal or '#' hex, so "#10, 20" gives 16 and 20.
        if (parts.length != count) {
            throw new RuntimeException(PropertyMessages.errUnexpectedToken + getString(id));
        }
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = ColorParser.parseInt(parts[i]);
        }
        return numbers;
    }

    public Enumeration getImageKeys() {
        return imageKeys.elements();
    }

    /** The Pixels entries: images kept with their pixels. */
    public Enumeration getSoundKeys() {
        return pixelKeys.elements();
    }

    /** The Sound entries: audio clips. */
    public Enumeration getMenuKeys() {
        return soundKeys.elements();
    }

    /**
     * The raw stored text, with no loading or checking, as from getString.
     */
    public String getImage(String id) {
        return getString(id);
    }

    public String getSound(String id) {
        return getString(id);
    }

    public String getMenu(String id) {
        return getString(id);
    }
}
