/*
 * Holds static text for property-file handling. There are error and warning prefixes, the type and
 * attribute names of an XML property format, a default version and default value, a look-and-feel
 * name, and two file extensions. Every field is a public, non-final static, so any class can
 * reassign one, and each later reader then sees the new text.
 */
package com.belriza.game.diamondfever;

public class PropertyMessages
{

    public PropertyMessages()
    {
    }

    /**
     * Messages ending in a colon and space are meant to have the offending file name or value
     * appended. errBadEndOfFile and errMissingEscape stand alone.
     */
    public static String errOpenFile = "Couldn't open file: ";
    public static String errCloseFile = "Coulnd't close file: ";
    public static String errNotXml = "File isn't a xml file: ";
    public static String errNotProperties = "File isn't a properties file: ";
    public static String errInvalidSchemaLocation = "Invalid schema location: ";
    public static String errInvalidVersion = "Invalid version: ";
    public static String errInvalidLanguage = "Invalid language: ";
    public static String errInvalidCountry = "Invalid country: ";
    public static String errInvalidLookAndFeel = "Invalid loolandfeel: ";
    public static String errUnexpectedToken = "Unexpected token: ";
    public static String errInvalidCloseTag = "Invalid close tag: ";
    public static String errInvalidId = "Invalid ID: ";
    public static String errIdNotFound = "ID not found: ";
    public static String errBadEndOfFile = "Bad end of file";
    public static String errIllegalCharacter = "Illegal character: ";
    public static String errIllegalEscape = "Illegal escape character: ";
    public static String errMissingEscape = "Missing escape character";
    public static String errTagNotFound = "Tag not found: ";
    public static String errTagNotClosed = "Tag not closed: ";
    public static String errInvalidBoolean = "Invalid boolean value: ";
    /**
     * A warning prefix rather than an error, followed by the file name like the messages above.
     */
    public static String warnUnprotectedFile = "WARNING!!!: Using unprotected property file: ";
    public static String schemaUrl = "http://www.gamesite.example/xml/clientproperties.xsd";
    /**
     * A double rather than a string, so it can be compared with a version read as a number.
     */
    public static double defaultVersion = 1.0D;
    public static String defaultValue = "default";
    public static String lookAndFeelNormal = "NORMAL";
    /**
     * Text that opens an XML declaration, distinct from the plain-properties type name below.
     */
    public static String xmlDeclaration = "<?xml";
    /**
     * Type names, one per kind of value, covering single values, two string and integer arrays,
     * images, pixels and sounds.
     */
    public static String typeProperties = "Properties";
    public static String typeString = "String";
    public static String typeInteger = "Integer";
    public static String typeLong = "Long";
    public static String typeDouble = "Double";
    public static String typeRectangle = "Rectangle";
    public static String typePoint = "Point";
    public static String typeFont = "Font";
    public static String typeColor = "Color";
    public static String typeBoolean = "Boolean";
    public static String typeArrayString = "ArrayString";
    public static String typeArrayInteger = "ArrayInteger";
    public static String typeImage = "Image";
    public static String typePixels = "Pixels";
    public static String typeSound = "Sound";
    public static String attrVersion = "version";
    /**
     * Uses the XML Schema instance prefix, the standard attribute that points a document without a
     * namespace at its schema.
     */
    public static String attrSchemaLocation = "xsi:noNamespaceSchemaLocation";
    public static String attrLanguage = "language";
    public static String attrCountry = "country";
    public static String attrLookAndFeel = "lookandfeel";
    public static String attrId = "id";
    /**
     * Two different extensions, so the two kinds of property file can be told apart by name.
     */
    public static String propertiesExtension = ".prop";
    public static String userPropertiesExtension = ".uprop";
}
