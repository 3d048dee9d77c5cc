package com.belriza.game.snapshot;

/**
 *
 * The ErrorMessages class holds error messages, default values and strings
 * used for property files.
 *
 */
public class ErrorMessages {
    /**
     * Error Message used when a file could not be opened.
     */
    public static String ERR_OPEN_FILE = "Couldn't open file: ";
    /**
     * Error Message used when a file could not be closed.
     */
    public static String ERR_CLOSE_FILE = "Coulnd't close file: ";
    /**
     * Message prefixes end in ": " so the offending file name or value can follow directly.
     */
    public static String ERR_NOT_XML = "File isn't a xml file: ";
    public static String ERR_NOT_PROPERTIES = "File isn't a properties file: ";
    public static String ERR_INVALID_SCHEMA = "Invalid schema location: ";
    public static String ERR_INVALID_VERSION = "Invalid version: ";
    public static String ERR_INVALID_LANGUAGE = "Invalid language: ";
    public static String ERR_INVALID_COUNTRY = "Invalid country: ";
    /**
     * Error Message used when the look and feel value is invalid.
     */
    public static String ERR_INVALID_LOOK_AND_FEEL = "Invalid loolandfeel: ";
    /**
     * Error Message displayed when an unexpected token was found in the file.
     */
    public static String ERR_UNEXPECTED_TOKEN = "Unexpected token: ";
    /**
     * Error Message displayed when an invalid closing tag was found in the file.
     */
    public static String ERR_INVALID_CLOSE_TAG = "Invalid close tag: ";
    /**
     * Prefixes for bad or unknown ids.
     */
    public static String ERR_INVALID_ID = "Invalid ID: ";
    public static String ERR_ID_NOT_FOUND = "ID not found: ";
    /**
     * Error Message displayed when the properties file ends before it should.
     */
    public static String ERR_BAD_END_OF_FILE = "Bad end of file";
    /**
     * ERR_MISSING_ESCAPE carries no ": ", unlike its neighbours.
     */
    public static String ERR_ILLEGAL_CHARACTER = "Illegal character: ";
    public static String ERR_ILLEGAL_ESCAPE = "Illegal escape character: ";
    public static String ERR_MISSING_ESCAPE = "Missing escape character";
    public static String ERR_TAG_NOT_FOUND = "Tag not found: ";
    public static String ERR_TAG_NOT_CLOSED = "Tag not closed: ";
    public static String ERR_INVALID_BOOLEAN = "Invalid boolean value: ";
    /**
     * Warning Message displayed when an unprotected properties file has been loaded.
     */
    public static String WARN_UNPROTECTED_PROPERTIES = "WARNING!!!: Using unprotected property file: ";
    /**
     * Schema location used for property files.
     */
    public static String SCHEMA_URL = "http://www.gamesite.example/xml/clientproperties.xsd";
    /**
     * Default values for number, name and style entries.
     */
    public static double DEFAULT_DOUBLE = 1.0;
    public static String DEFAULT_NAME = "default";
    public static String DEFAULT_STYLE = "NORMAL";
    /**
     * Start of an XML prolog.
     */
    public static String XML_PROLOG = "<?xml";
    /**
     * Type names for property values. They are compared as plain strings, so spelling and case
     * must match the files.
     */
    public static String TYPE_PROPERTIES = "Properties";
    public static String TYPE_STRING = "String";
    public static String TYPE_INTEGER = "Integer";
    public static String TYPE_LONG = "Long";
    public static String TYPE_DOUBLE = "Double";
    public static String TYPE_RECTANGLE = "Rectangle";
    public static String TYPE_POINT = "Point";
    public static String TYPE_FONT = "Font";
    public static String TYPE_COLOR = "Color";
    public static String TYPE_BOOLEAN = "Boolean";
    public static String TYPE_ARRAY_STRING = "ArrayString";
    public static String TYPE_ARRAY_INTEGER = "ArrayInteger";
    public static String TYPE_IMAGE = "Image";
    public static String TYPE_PIXELS = "Pixels";
    public static String TYPE_SOUND = "Sound";
    /**
     * Tag and attribute names read from property files.
     */
    public static String TAG_VERSION = "version";
    public static String ATTR_NO_NAMESPACE_SCHEMA_LOCATION = "xsi:noNamespaceSchemaLocation";
    public static String TAG_LANGUAGE = "language";
    public static String TAG_COUNTRY = "country";
    public static String TAG_LOOK_AND_FEEL = "lookandfeel";
    public static String TAG_ID = "id";
    /**
     * The two accepted property file extensions.
     */
    public static String EXT_PROP = ".prop";
    public static String EXT_UPROP = ".uprop";
}
