/*
 * Collects fixed strings about property files: XML attribute and element names, error and warning
 * texts, the two file extensions and the expected header. Every field is public, static and not
 * final, so code reads them directly and could reassign them.
 */
package com.belriza.game.mahjongg2;

public class Messages {
    /**
     * Attribute names; the schema-location name includes the xsi: prefix, so it matches only that
     * literal prefix.
     */
    public static String countryAttr = "country";
    public static String idAttr = "id";
    public static String languageAttr = "language";
    public static String lookAndFeelAttr = "lookandfeel";
    public static String schemaLocationAttr = "xsi:noNamespaceSchemaLocation";
    public static String versionAttr = "version";
    public static String defaultValue = "default";
    public static String normalStyle = "NORMAL";
    /**
     * Error and warning texts. Most end in a colon and space so that the offending value or file
     * name can be appended, while badEndOfFile and missingEscape stand alone.
     */
    public static String openFileError = "Couldn't open file: ";
    public static String closeFileError = "Coulnd't close file: ";
    public static String notXmlFile = "File isn't a xml file: ";
    public static String notPropertiesFile = "File isn't a properties file: ";
    public static String invalidSchemaLocation = "Invalid schema location: ";
    public static String invalidVersion = "Invalid version: ";
    public static String invalidLanguage = "Invalid language: ";
    public static String invalidCountry = "Invalid country: ";
    public static String invalidLookAndFeel = "Invalid loolandfeel: ";
    public static String unexpectedToken = "Unexpected token: ";
    public static String invalidCloseTag = "Invalid close tag: ";
    public static String invalidId = "Invalid ID: ";
    public static String idNotFound = "ID not found: ";
    public static String badEndOfFile = "Bad end of file";
    public static String illegalCharacter = "Illegal character: ";
    public static String illegalEscape = "Illegal escape character: ";
    public static String missingEscape = "Missing escape character";
    public static String tagNotFound = "Tag not found: ";
    public static String tagNotClosed = "Tag not closed: ";
    public static String invalidBoolean = "Invalid boolean value: ";
    public static String unprotectedWarning = "WARNING!!!: Using unprotected property file: ";
    public static String schemaUrl = "http://www.gamesite.example/xml/clientproperties.xsd";
    public static double unitValue = 1.0D;
    /**
     * Opening characters of a standard XML declaration.
     */
    public static String xmlHeader = "<?xml";
    /**
     * Element names, one per value type such as String, Integer, Color, Image or Sound, plus
     * Properties.
     */
    public static String propertiesTag = "Properties";
    public static String stringTag = "String";
    public static String integerTag = "Integer";
    public static String longTag = "Long";
    public static String doubleTag = "Double";
    public static String rectangleTag = "Rectangle";
    public static String pointTag = "Point";
    public static String fontTag = "Font";
    public static String colorTag = "Color";
    public static String booleanTag = "Boolean";
    public static String arrayStringTag = "ArrayString";
    public static String arrayIntegerTag = "ArrayInteger";
    public static String imageTag = "Image";
    public static String pixelsTag = "Pixels";
    public static String soundTag = "Sound";
    /**
     * Two extensions: .prop for protected and .uprop for unprotected property files, the latter
     * matching unprotectedWarning.
     */
    public static String protectedExtension = ".prop";
    public static String unprotectedExtension = ".uprop";

}
