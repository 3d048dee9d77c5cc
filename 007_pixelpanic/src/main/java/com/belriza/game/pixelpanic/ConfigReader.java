package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the game's settings from the unprotected XML property file (".uprop") in the code base:
 * a Properties element holding typed entries such as {@code <Integer id="...">5</Integer>}. Types:
 * String, Boolean, Integer, Long, Double, Color, Point ("x,y"), Rectangle ("x,y,w,h"),
 * ArrayInteger (comma separated), ArrayString (semicolon separated), Image and Sound (a path
 * in the code base). A getter throws when its id is missing or its value does not parse.
 */
public class ConfigReader {
    public static final String UNPROTECTED_EXTENSION = ".uprop";

    private Hashtable values = new Hashtable();
    /** Ids of the Image and Sound entries, in file order. */
    public Vector imageIds = new Vector();
    public Vector soundIds = new Vector();

    public ConfigReader(URL codeBase, String name) throws Exception {
        URL url = new URL(codeBase, name + UNPROTECTED_EXTENSION);
        Logger.log("WARNING!!!: Using unprotected property file: " + url);
        InputStream in = url.openStream();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList entries = root.getChildNodes();
            for (int i = 0; i < entries.getLength(); i++) {
                Node node = entries.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element entry = (Element) node;
                String id = entry.getAttribute("id");
                values.put(id, entry.getTextContent().trim());
                if (entry.getTagName().equals("Image")) imageIds.addElement(id);
                if (entry.getTagName().equals("Sound")) soundIds.addElement(id);
            }
        } finally {
            in.close();
        }
    }

    public String getString(String id) {
        String value = (String) values.get(id);
        if (value == null) {
            throw new IllegalArgumentException("missing setting " + id);
        }
        return value;
    }

    public boolean getBoolean(String id) {
        String value = getString(id).toLowerCase();
        if (value.equals("true") || value.equals("t") || value.equals("1")) return true;
        if (value.equals("false") || value.equals("f") || value.equals("0")) return false;
        throw new IllegalArgumentException("not a boolean: " + id);
    }

    public int getInt(String id) {
        return LevelParser.parseInt(getString(id));
    }

    public long getLong(String id) {
        return Long.parseLong(getString(id));
    }

    public double getDouble(String id) {
        return LevelParser.parseDouble(getString(id));
    }

    public Color getColor(String id) {
        return LevelParser.parseColor(getString(id));
    }

    public Point getPoint(String id) {
        int[] numbers = getIntArray(id);
        return new Point(numbers[0], numbers[1]);
    }

    public Rectangle getRectangle(String id) {
        int[] numbers = getIntArray(id);
        return new Rectangle(numbers[0], numbers[1], numbers[2], numbers[3]);
    }

    public int[] getIntArray(String id) {
        String[] parts = split(id, ",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = LevelParser.parseInt(parts[i]);
        }
        return numbers;
    }

    public String[] getStringArray(String id) {
        return split(id, ";");
    }

    private String[] split(String id, String separator) {
        StringList parts = new StringList();
        LevelParser.split(getString(id), parts, separator, true, false);
        String[] result = new String[parts.getSize()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parts.getItem(i);
        }
        return result;
    }

    /** The path of an Image or Sound entry. */
    public String getPath(String id) {
        return getString(id);
    }
}
