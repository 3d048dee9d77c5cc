package com.belriza.game.pharaohssolitaire;

/**
 * Several strings for error messages and types and other messages that should be kept together.
 */
public class ErrorMessages {

	/**
	 * Messages that end in ": " expect the offending name or value to be appended. errBadEndOfFile
	 * and errMissingEscape have no colon and are used on their own.
	 */
	public static String errOpenFile          = "Couldn't open file: ";
	public static String errCloseFile         = "Coulnd't close file: ";
	public static String errNotXml            = "File isn't a xml file: ";
	public static String errNotProperties     = "File isn't a properties file: ";
	public static String errInvalidSchema     = "Invalid schema location: ";
	public static String errInvalidVersion    = "Invalid version: ";
	public static String errInvalidLanguage   = "Invalid language: ";
	public static String errInvalidCountry    = "Invalid country: ";
	public static String errInvalidLookAndFeel= "Invalid loolandfeel: ";
	public static String errUnexpectedToken   = "Unexpected token: ";
	public static String errInvalidCloseTag   = "Invalid close tag: ";
	public static String errInvalidId         = "Invalid ID: ";
	public static String errIdNotFound        = "ID not found: ";
	public static String errBadEndOfFile      = "Bad end of file";
	public static String errIllegalCharacter  = "Illegal character: ";
	public static String errIllegalEscape     = "Illegal escape character: ";
	public static String errMissingEscape     = "Missing escape character";
	public static String errTagNotFound       = "Tag not found: ";
	public static String errTagNotClosed      = "Tag not closed: ";
	public static String errInvalidBoolean    = "Invalid boolean value: ";
	/**
	 * A warning, not an error. It also takes the file name appended.
	 */
	public static String warnUnprotectedProperties = "WARNING!!!: Using unprotected property file: ";
	
	/** 
	 * The location of the xml schema definition file of the properties files
	 * (schema files are of type *.xsd).
	 */
	public static String xsdSchemaUrl           = "http://www.games.example/xml/clientproperties.xsd";
	
	/**
	 * Version number of the client properties version
	 */
	public static double versionNumber  = 1.0;

	/**
	 * String of the default value
	 */
	public static String defaultValue = "default";
	
	/**
	 * Holds the same text as ParameterKeys.normalLevel.
	 */
	public static String normalLevel = "NORMAL";

	/** XML parsing constants **/

	public static String xmlDeclaration = "<?xml";
	
	/**
	 * Constants for supported property types
	 */
	public static String propertiesType  = "Properties";
	/**
	 * Type names that a property can declare. Each is a fixed string compared as written, so
	 * changing one changes which property type names are accepted.
	 */
	public static String stringType      = "String";
	public static String integerType     = "Integer";
	public static String longType        = "Long";
	public static String doubleType      = "Double";
	public static String rectangleType   = "Rectangle";
	public static String pointType       = "Point";
	public static String fontType        = "Font";
	public static String colorType       = "Color";
	public static String booleanType     = "Boolean";
	public static String arrayStringType = "ArrayString";
	public static String arrayIntegerType= "ArrayInteger";
	public static String imageType       = "Image";
	public static String pixelsType      = "Pixels";
	public static String soundType       = "Sound";

	/**
	 * Constants for supported properties file attributes
	 */
	public static String versionAttr       = "version";
	/**
	 * The standard XML Schema instance attribute that names a schema without a namespace. It only
	 * works with the xsi prefix as written.
	 */
	public static String schemaLocationAttr= "xsi:noNamespaceSchemaLocation";
	public static String languageAttr      = "language";
	public static String countryAttr       = "country";
	public static String lookAndFeelAttr   = "lookandfeel";
	/**
	 * Attribute holding an entry's identifier. It pairs with errInvalidId and errIdNotFound.
	 */
	public static String idAttr            = "id";
	
	/**
	 * The different file extensions are listed here
	 */
	public static String propExtension = ".prop";
	/**
	 * User properties files use their own extension, so they can be told apart from .prop files.
	 */
	public static String userPropExtension = ".uprop";

	
}
