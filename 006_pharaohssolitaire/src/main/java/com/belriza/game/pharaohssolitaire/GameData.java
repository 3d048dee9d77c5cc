/*
 * Loads a typed id-to-text table from one XML file fetched relative to a base URL, and serves the
 * values through getters that check the stored type and parse the text. The constructor builds the
 * file name, opens it and hands a MarkupReader to read. read validates the XML declaration, the
 * root tag and its attributes, then stores each entry through put. put records every entry's text
 * and type under its id, and for the three file-bearing types it also appends the id to a per-type
 * list in file order, which the name enumerations and file getters expose for loading.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Point;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client properties: one XML file of typed entries, each with an id, read from the code base.
 * Only the unprotected form (.uprop) is read, with a warning; the protected form (.prop) is not
 * decoded here. Image, Pixels and Sound entries name files that the game queues for loading.
 */
public class GameData {
    /** Base name of the properties file, before _language_country and the extension */
    public static String baseName = "pharaohssolitaire";
    /**
     * Tag names accepted as entries; isType scans this list, and any other tag inside the root is
     * rejected as an unexpected token.
     */
    private static final String[] TYPES = {
        ErrorMessages.stringType, ErrorMessages.integerType, ErrorMessages.longType,
        ErrorMessages.doubleType, ErrorMessages.rectangleType, ErrorMessages.pointType,
        ErrorMessages.fontType, ErrorMessages.colorType, ErrorMessages.booleanType,
        ErrorMessages.arrayStringType, ErrorMessages.arrayIntegerType, ErrorMessages.imageType,
        ErrorMessages.pixelsType, ErrorMessages.soundType
    };

    public String fileName;
    /**
     * Keyed by id. A repeated id overwrites both its text and its type, so the last entry in the
     * file wins.
     */
    public Hashtable values = new Hashtable();
    public Hashtable types = new Hashtable();
    /**
     * Unlike the tables, these lists keep duplicates: an id repeated under the same file type is
     * listed twice.
     */
    public Vector images = new Vector();
    public Vector pixels = new Vector();
    public Vector sounds = new Vector();

    public GameData(URL base, String path, String language, String country, String lookAndFeel)
            throws Exception {
        // For path "data/", language "en" and country "US", the name is
        // "data/pharaohssolitaire_en_US" followed by the extension constant.
        fileName = path + baseName + "_" + language + "_" + country + ErrorMessages.userPropExtension;
        InputStream in;
        try {
            in = new URL(base, fileName).openStream();
        } catch (Exception e) {
            // Any failure to build the URL or open the stream becomes this exception, whose
            // message carries only the file name.
            throw new RuntimeException(ErrorMessages.errOpenFile + fileName);
        }
        System.out.println(ErrorMessages.warnUnprotectedProperties + fileName);
        // The finally block closes the stream whether read returns normally or throws.
        try {
            read(new MarkupReader(in), language, country, lookAndFeel);
        } finally {
            in.close();
        }
    }

    private void read(MarkupReader reader, String language, String country, String lookAndFeel)
            throws Exception {
        String element = nextElement(reader);
        // The first non-blank element must begin with the XML declaration prefix; an empty file
        // also fails here.
        if (element == null || !element.startsWith(ErrorMessages.xmlDeclaration)) {
            throw new RuntimeException(ErrorMessages.errNotXml + fileName);
        }
        element = nextElement(reader);
        // The second element must be the root tag, identified by its tag name.
        if (element == null || !ErrorMessages.propertiesType.equals(reader.getTagName())) {
            throw new RuntimeException(ErrorMessages.errNotProperties + fileName);
        }
        check(reader, ErrorMessages.schemaLocationAttr, ErrorMessages.xsdSchemaUrl, ErrorMessages.errInvalidSchema);
        // Each check needs the attribute to be present and equal to the expected text; a missing
        // attribute fails with "null" appended to the message.
        check(reader, ErrorMessages.languageAttr, language, ErrorMessages.errInvalidLanguage);
        check(reader, ErrorMessages.countryAttr, country, ErrorMessages.errInvalidCountry);
        check(reader, ErrorMessages.lookAndFeelAttr, lookAndFeel, ErrorMessages.errInvalidLookAndFeel);
        String version = reader.getAttribute(ErrorMessages.versionAttr);
        try {
            // The inner throw is caught by the catch below. A mismatch and an unparsable or
            // missing version, where parseDouble throws, therefore all report the same error with
            // the raw attribute text.
            if (Double.parseDouble(version) != ErrorMessages.versionNumber) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            throw new RuntimeException(ErrorMessages.errInvalidVersion + version);
        }
        // Reads one entry per pass until the root's closing tag returns; reaching the end of input
        // first is an error.
        while (true) {
            element = nextElement(reader);
            if (element == null) {
                throw new RuntimeException(ErrorMessages.errBadEndOfFile);
            }
            if (!element.startsWith("<")) {
                throw new RuntimeException(ErrorMessages.errUnexpectedToken + element);
            }
            String type = reader.getTagName();
            if (reader.isClosing()) {
                // Only the root may close here; a stray closing tag of any entry type is rejected.
                if (!type.equals(ErrorMessages.propertiesType)) {
                    throw new RuntimeException(ErrorMessages.errInvalidCloseTag + type);
                }
                return;
            }
            if (!isType(type)) {
                throw new RuntimeException(ErrorMessages.errUnexpectedToken + element);
            }
            String id = reader.getAttribute(ErrorMessages.idAttr);
            if (id == null || id.length() == 0) {
                throw new RuntimeException(ErrorMessages.errInvalidId + element);
            }
            String value = "";
            // A self-closing tag such as <string id="a"/> keeps the empty value.
            if (!element.endsWith("/>")) {
                // Read raw rather than through nextElement, so spaces around the text survive:
                // <string id="a"> x </string> stores " x ". getString returns that as is, while
                // the numeric getters trim it.
                element = reader.readElement();
                // Text that is only whitespace does not start with "<" after trimming, so it
                // becomes the value. With no text at all, the element read here is already the
                // closing tag.
                if (element != null && !element.trim().startsWith("<")) {
                    value = unescape(element);
                    element = nextElement(reader);
                }
                // Whatever follows must be the matching closing tag, so nested elements and
                // mismatched closing names are rejected.
                if (element == null || !reader.isClosing() || !type.equals(reader.getTagName())) {
                    throw new RuntimeException(ErrorMessages.errTagNotClosed + type + " " + id);
                }
            }
            put(type, id, value);
        }
    }

    /** Reads the next element, skipping blank text between tags. */
    private static String nextElement(MarkupReader reader) throws Exception {
        String element = reader.readElement();
        while (element != null && element.trim().length() == 0) {
            element = reader.readElement();
        }
        return element == null ? null : element.trim();
    }

    private void check(MarkupReader reader, String attribute, String expected, String error) {
        String value = reader.getAttribute(attribute);
        if (value == null || !value.equals(expected)) {
            throw new RuntimeException(error + value);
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

    private void put(String type, String id, String value) {
        values.put(id, value);
        types.put(id, type);
        if (type.equals(ErrorMessages.imageType)) {
            images.addElement(id);
        } else if (type.equals(ErrorMessages.pixelsType)) {
            pixels.addElement(id);
        } else if (type.equals(ErrorMessages.soundType)) {
            sounds.addElement(id);
        }
    }

    /** Replaces the XML escapes &amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;apos; and decimal &amp;#NN;. */
    static String unescape(String text) {
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c != '&') {
                result.append(c);
                i++;
                continue;
            }
            // The first ';' after the '&' ends the escape. "&amp" with a semicolon further on
            // yields a long name that is rejected, and no ';' at all throws.
            int end = text.indexOf(';', i);
            if (end == -1) {
                throw new RuntimeException(ErrorMessages.errMissingEscape);
            }
            String name = text.substring(i + 1, end);
            if (name.equals("lt")) {
                result.append('<');
            } else if (name.equals("gt")) {
                result.append('>');
            } else if (name.equals("amp")) {
                result.append('&');
            } else if (name.equals("quot")) {
                result.append('"');
            } else if (name.equals("apos")) {
                result.append('\'');
            } else if (name.startsWith("#") && name.length() > 1) {
                // The cast keeps the low 16 bits, so numbers above 65535 wrap to another
                // character.
                result.append((char) ConfigParser.parseInteger(name.substring(1)));
            } else {
                throw new RuntimeException(ErrorMessages.errIllegalEscape + name);
            }
            i = end + 1;
        }
        return result.toString();
    }

    private String get(String id, String type) {
        String value = (String) values.get(id);
        if (value == null) {
            throw new RuntimeException(ErrorMessages.errIdNotFound + id);
        }
        // A wrong type reports the same invalid-id error used for an empty id, not a type error.
        if (!type.equals(types.get(id))) {
            throw new RuntimeException(ErrorMessages.errInvalidId + id);
        }
        return value;
    }

    public String getString(String id) {
        // Returns the unescaped text without trimming.
        return get(id, ErrorMessages.stringType);
    }

    public int getInteger(String id) {
        return ConfigParser.parseInteger(get(id, ErrorMessages.integerType).trim());
    }

    public long getLong(String id) {
        // Long.parseLong here, and Double.parseDouble below, throw NumberFormatException directly,
        // unlike getBoolean, which wraps a parse failure in its own message.
        return Long.parseLong(get(id, ErrorMessages.longType).trim());
    }

    public double getDouble(String id) {
        return Double.parseDouble(get(id, ErrorMessages.doubleType).trim());
    }

    public boolean getBoolean(String id) {
        String value = get(id, ErrorMessages.booleanType).trim();
        try {
            return ConfigParser.parseBoolean(value);
        } catch (Exception e) {
            throw new RuntimeException(ErrorMessages.errInvalidBoolean + value);
        }
    }

    public Color getColor(String id) {
        return ConfigParser.parseColor(get(id, ErrorMessages.colorType).trim());
    }

    /** A point is written "x,y". */
    public Point getPoint(String id) {
        StringList parts = ConfigParser.split(get(id, ErrorMessages.pointType), ",", true);
        // Only the first two parts are used; anything after a second comma is ignored.
        return new Point(ConfigParser.parseInteger(parts.get(0)), ConfigParser.parseInteger(parts.get(1)));
    }

    /** Array items are separated by commas. */
    public String[] getStringArray(String id) {
        StringList parts = ConfigParser.split(get(id, ErrorMessages.arrayStringType), ",", true);
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parts.get(i);
        }
        return result;
    }

    public int[] getIntegerArray(String id) {
        StringList parts = ConfigParser.split(get(id, ErrorMessages.arrayIntegerType), ",", true);
        int[] result = new int[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ConfigParser.parseInteger(parts.get(i));
        }
        return result;
    }

    /** Ids of the Image entries, loaded as images. */
    public Enumeration musicNames() {
        // Enumerates the live vector, in file order.
        return images.elements();
    }

    public String musicFile(String id) {
        // The file name is trimmed, so spaces around it in the file do not reach the loader.
        return get(id, ErrorMessages.imageType).trim();
    }

    /** Ids of the Pixels entries, loaded as images with their pixels. */
    public Enumeration soundNames() {
        return pixels.elements();
    }

    public String soundFile(String id) {
        return get(id, ErrorMessages.pixelsType).trim();
    }

    /** Ids of the Sound entries, loaded as audio clips. */
    public Enumeration effectNames() {
        return sounds.elements();
    }

    public String effectFile(String id) {
        return get(id, ErrorMessages.soundType).trim();
    }
}
