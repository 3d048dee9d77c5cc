/*
 * Loads an XML property file once, in the constructor, into two tables keyed by id: the parsed
 * value and the element tag it came from. Getters look up both and refuse an id whose stored tag
 * differs from the type asked for. Image and Sound entries become URLs resolved against the code
 * base. Their ids are also listed in file order, so callers can enumerate what to load. readName
 * and readGrid serve the DataSource view by delegating to the String and ArrayString getters.
 */
package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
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
 * The property store: typed values by id from the XML property file in the code base's
 * properties folder, named after language, country and look and feel. Only the unprotected
 * ".uprop" form is read, with a warning. Each element is one value, its tag the type:
 * String, Integer, Long, Double, Boolean, Color (#rrggbb), Font (name,style,size),
 * Point (x,y), ArrayString (String children), Image and Sound (a path below the code base).
 * Every getter throws when the id is missing or the value has the wrong type.
 */
public class ResourceLoader implements DataSource
{
    public static String warnUnprotectedFile = "WARNING!!!: Using unprotected property file: ";
    public static String userPropertiesExtension = ".uprop";

    private final URL codeBase;
    private final Hashtable values = new Hashtable();
    private final Hashtable types = new Hashtable();
    private final Vector imageKeys = new Vector();
    private final Vector soundKeys = new Vector();

    public ResourceLoader(URL codeBase, String prefix, String language, String country,
            String lookAndFeel) throws Exception {
        this.codeBase = codeBase;
        // The name is prefix + language + "_" + country + "_" + lookAndFeel + ".uprop", resolved
        // relative to the code base, so language "en" and country "US" give a name containing
        // "en_US_".
        URL file = new URL(codeBase, prefix + language + "_" + country + "_" + lookAndFeel
            + userPropertiesExtension);
        System.out.println(warnUnprotectedFile + file);
        // A failure to open or parse propagates out of the constructor, and the stream is closed
        // either way.
        InputStream in = file.openStream();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getDocumentElement();
            if (!root.getTagName().equals("Properties"))
                throw new Exception("File isn't a properties file: " + file);
            NodeList list = root.getChildNodes();
            // Only direct element children of the root are read, so text and comment nodes between
            // them are ignored.
            for (int i = 0; i < list.getLength(); i++) {
                if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
                    read((Element) list.item(i));
            }
        } finally {
            in.close();
        }
    }

    private void read(Element element) throws Exception {
        String type = element.getTagName();
        // getAttribute returns an empty string when the attribute is absent, so missing and empty
        // ids are both rejected.
        String id = element.getAttribute("id");
        if (id.length() == 0)
            throw new Exception("Invalid ID: " + type);
        Object value;
        if (type.equals("ArrayString")) {
            // getElementsByTagName searches all descendants in document order, not only direct
            // children.
            NodeList items = element.getElementsByTagName("String");
            String[] array = new String[items.getLength()];
            for (int i = 0; i < array.length; i++)
                array[i] = items.item(i).getTextContent();
            value = array;
        } else {
            // Values are trimmed before parsing, so surrounding whitespace in numbers, colours and
            // paths is allowed.
            String text = element.getTextContent().trim();
            if (type.equals("String")) {
                // String entries keep their raw text content, surrounding whitespace included.
                value = element.getTextContent();
            } else if (type.equals("Integer")) {
                value = Integer.valueOf(text);
            } else if (type.equals("Long")) {
                value = Long.valueOf(text);
            } else if (type.equals("Double")) {
                value = Double.valueOf(text);
            } else if (type.equals("Boolean")) {
                // Only the exact lowercase words are accepted, because Boolean.valueOf would turn
                // any other text into false.
                if (!text.equals("true") && !text.equals("false"))
                    throw new Exception("Invalid boolean value: " + text);
                value = Boolean.valueOf(text);
            } else if (type.equals("Color")) {
                value = Color.decode(text);
            } else if (type.equals("Point")) {
                int[] xy = ints(text, 2);
                value = new Point(xy[0], xy[1]);
            } else if (type.equals("Font")) {
                // Font text is name,style,size, e.g. "Dialog, bold, 14" gives a bold 14-point
                // Dialog font; a style other than bold or italic in any case becomes plain.
                String[] parts = split(text, 3);
                int style = parts[1].equalsIgnoreCase("bold") ? Font.BOLD
                    : parts[1].equalsIgnoreCase("italic") ? Font.ITALIC : Font.PLAIN;
                value = new Font(parts[0], style, Integer.parseInt(parts[2]));
            } else if (type.equals("Image") || type.equals("Sound")) {
                // Relative paths resolve against the code base, and the id is recorded for
                // getImageKeys or getSoundKeys.
                value = new URL(codeBase, text);
                (type.equals("Image") ? imageKeys : soundKeys).addElement(id);
            } else {
                throw new Exception("Unexpected token: " + type);
            }
        }
        // A repeated id replaces the earlier value and type, so the later element wins.
        values.put(id, value);
        types.put(id, type);
    }

    private static String[] split(String text, int count) throws Exception {
        String[] parts = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            // The last part runs to the end of the text, so extra commas stay inside it:
            // split("1,2,3", 2) gives "1" and "2,3", which ints then fails to parse. Too few
            // commas throw.
            int end = i == count - 1 ? text.length() : text.indexOf(',', start);
            if (end < 0)
                throw new Exception("Expected " + count + " values: " + text);
            parts[i] = text.substring(start, end).trim();
            start = end + 1;
        }
        return parts;
    }

    private static int[] ints(String text, int count) throws Exception {
        String[] parts = split(text, count);
        int[] result = new int[count];
        for (int i = 0; i < count; i++)
            result[i] = Integer.parseInt(parts[i]);
        return result;
    }

    /**
     * A missing id throws first. The stored tag must then equal the asked type exactly, so getInt
     * on a Long entry throws rather than converting.
     */
    private Object get(String id, String type) throws Exception {
        Object value = values.get(id);
        if (value == null)
            throw new Exception("ID not found: " + id);
        if (!type.equals(types.get(id)))
            throw new Exception("ID " + id + " is not of type " + type);
        return value;
    }

    public String getString(String id) throws Exception {
        return (String) get(id, "String");
    }

    public int getInt(String id) throws Exception {
        return ((Integer) get(id, "Integer")).intValue();
    }

    public long getLong(String id) throws Exception {
        return ((Long) get(id, "Long")).longValue();
    }

    public double getDouble(String id) throws Exception {
        return ((Double) get(id, "Double")).doubleValue();
    }

    public boolean getBoolean(String id) throws Exception {
        return ((Boolean) get(id, "Boolean")).booleanValue();
    }

    public Color getColor(String id) throws Exception {
        return (Color) get(id, "Color");
    }

    public Font getFont(String id) throws Exception {
        return (Font) get(id, "Font");
    }

    public Point getPoint(String id) throws Exception {
        // Returns a copy, since Point is mutable and the stored one would otherwise be shared with
        // every caller.
        return new Point((Point) get(id, "Point"));
    }

    public String[] getStringArray(String id) throws Exception {
        return (String[]) get(id, "ArrayString");
    }

    /**
     * Lists the ids of Image entries in the order they appeared in the file.
     */
    public Enumeration getImageKeys() {
        return imageKeys.elements();
    }

    public URL getImage(String id) throws Exception {
        return (URL) get(id, "Image");
    }

    public Enumeration getSoundKeys() {
        return soundKeys.elements();
    }

    public URL getSound(String id) throws Exception {
        return (URL) get(id, "Sound");
    }

    public String readName(String key) throws Exception {
        return getString(key);
    }

    public String[] readGrid(String key) throws Exception {
        return getStringArray(key);
    }
}
