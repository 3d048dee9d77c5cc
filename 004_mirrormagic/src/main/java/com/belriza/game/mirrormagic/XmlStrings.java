/*
 * Holds fixed text for reading XML and property files: error messages, value type names, attribute
 * keys, defaults and file extensions. Most error texts end in ": " so that the offending file
 * name, token or value can be appended, for example __errInvalidId followed by the ID. The type
 * names list every kind of value a property can hold, from plain strings and numbers to colors,
 * fonts, arrays, images, pixel data and sounds. The fields are public static and not final.
 */
package com.belriza.game.mirrormagic;

public class XmlStrings {
	
	public static String	__errOpenFile = "Couldn't open file: ";
	public static String	__errCloseFile = "Coulnd't close file: ";
	public static String	__errNotXml = "File isn't a xml file: ";
	public static String	__errNotProperties = "File isn't a properties file: ";
	public static String	__errSchemaLocation = "Invalid schema location: ";
	public static String	__errVersion = "Invalid version: ";
	public static String	__errLanguage = "Invalid language: ";
	public static String	__errCountry = "Invalid country: ";
	public static String	__errLookAndFeel = "Invalid loolandfeel: ";
	public static String	__errUnexpectedToken = "Unexpected token: ";
	public static String	__errInvalidCloseTag = "Invalid close tag: ";
	public static String	__errInvalidId = "Invalid ID: ";
	public static String	__errIdNotFound = "ID not found: ";
	public static String	__errBadEndOfFile = "Bad end of file";
	public static String	__errIllegalCharacter = "Illegal character: ";
	public static String	__errIllegalEscape = "Illegal escape character: ";
	public static String	__errMissingEscape = "Missing escape character";
	public static String	__errTagNotFound = "Tag not found: ";
	public static String	__errTagNotClosed = "Tag not closed: ";
	public static String	__errBooleanValue = "Invalid boolean value: ";
	public static String	__warnUnprotectedFile = "WARNING!!!: Using unprotected property file: ";
	
	/**
	 * Schema address used for the schema location attribute.
	 */
	public static String	__schemaUrl = "http://www.games.example/xml/clientproperties.xsd";
	public static double	__defaultVersion = 1.0;
	public static String	__defaultValue = "default";
	public static String	__normalValue = "NORMAL";
	
	/**
	 * Start of an XML declaration, which begins an XML document.
	 */
	public static String	__xmlHeader = "<?xml";
	public static String	__typeProperties = "Properties"; 
	public static String	__typeString = "String";
	public static String	__typeInteger = "Integer";
	public static String	__typeLong = "Long";
	public static String	__typeDouble = "Double";
	public static String	__typeRectangle = "Rectangle";
	public static String	__typePoint = "Point";
	public static String	__typeFont = "Font";
	public static String	__typeColor = "Color";
	public static String	__typeBoolean = "Boolean";
	public static String	__typeArrayString = "ArrayString";
	public static String	__typeArrayInteger = "ArrayInteger";
	public static String	__typeImage = "Image";
	public static String	__typePixels = "Pixels";
	public static String	__typeSound = "Sound";
	
	public static String	__keyVersion = "version";
	/**
	 * The standard XML Schema instance attribute that names a schema for a document without a
	 * namespace.
	 */
	public static String	__keySchemaLocation = "xsi:noNamespaceSchemaLocation";
	public static String	__keyLanguage = "language";
	public static String	__keyCountry = "country";
	public static String	__keyLookAndFeel = "lookandfeel";
	public static String	__keyId = "id";
	
	/**
	 * Two file extensions, .prop and .uprop, used for property files.
	 */
	public static String	__propExtension = ".prop";
	public static String	__uPropExtension = ".uprop";
}
