/*
 * Shared static strings: error message prefixes, a warning, and names of value types, XML
 * attributes and file extensions.
 */
package com.belriza.game.mixedup;

public class MessageStrings
{
	/**
	 * Most messages end with ": " so a detail can follow; badEndOfFileError and missingEscapeError
	 * are complete on their own.
	 */
	public static String openFileError = "Couldn't open file: ";
	public static String closeFileError = "Coulnd't close file: ";
	public static String notXmlError = "File isn't a xml file: ";
	public static String notPropertiesError = "File isn't a properties file: ";
	public static String invalidSchemaError = "Invalid schema location: ";
	public static String invalidVersionError = "Invalid version: ";
	public static String invalidLanguageError = "Invalid language: ";
	public static String invalidCountryError = "Invalid country: ";
	public static String invalidLookAndFeelError = "Invalid loolandfeel: ";
	public static String unexpectedTokenError = "Unexpected token: ";
	public static String invalidCloseTagError = "Invalid close tag: ";
	public static String invalidIdError = "Invalid ID: ";
	public static String idNotFoundError = "ID not found: "; 
	public static String badEndOfFileError = "Bad end of file";
	public static String illegalCharacterError = "Illegal character: ";
	public static String illegalEscapeError = "Illegal escape character: ";
	public static String missingEscapeError = "Missing escape character";
	public static String tagNotFoundError = "Tag not found: ";
	public static String tagNotClosedError = "Tag not closed: ";
	public static String invalidBooleanError = "Invalid boolean value: ";
	
	/**
	 * Prefix for the warning about an unprotected property file, followed by the file name.
	 */
	public static String unprotectedPropertiesWarning = "WARNING!!!: Using unprotected property file: ";
	
	public static String schemaLocationURL = "http://www.gameportal.example/xml/clientproperties.xsd";
	public static double unitValue = 1;
	public static String defaultValue = "default";
	/**
	 * Has the same text as ParamKeys.defaultLookAndFeel.
	 */
	public static String normalName = "NORMAL";
			
	/**
	 * Standard opening of an XML declaration.
	 */
	public static String xmlDeclaration = "<?xml";
	/**
	 * Type names as plain text: scalars, geometry, font, color, string and integer arrays, and the
	 * resource kinds Image, Pixels and Sound.
	 */
	public static String propertiesTypeName = "Properties";
	public static String stringTypeName = "String";
	public static String integerTypeName = "Integer";
	public static String longTypeName = "Long";
	public static String doubleTypeName = "Double";
	public static String rectangleTypeName = "Rectangle";
	public static String pointTypeName = "Point";
	public static String fontTypeName = "Font";
	public static String colorTypeName = "Color";
	public static String booleanTypeName = "Boolean";
	public static String arrayStringTypeName = "ArrayString";
	public static String arrayIntegerTypeName = "ArrayInteger";
	public static String imageTypeName = "Image";
	public static String pixelsTypeName = "Pixels";
	public static String soundTypeName = "Sound";
	
	public static String versionAttribute = "version";
	/**
	 * Standard XML Schema instance attribute that names a schema without a namespace.
	 */
	public static String schemaLocationAttribute = "xsi:noNamespaceSchemaLocation";
	public static String languageAttribute = "language";
	public static String countryAttribute = "country";
	public static String lookAndFeelAttribute = "lookandfeel";
	public static String idAttribute = "id";
	
	/**
	 * Two extensions: ".prop" and ".uprop" for user properties.
	 */
	public static String propExtension = ".prop";
	public static String userPropExtension = ".uprop";
}
