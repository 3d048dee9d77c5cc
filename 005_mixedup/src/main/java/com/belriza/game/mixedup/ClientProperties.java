/*
 * Loads one XML properties file from a URL built from the code base, folder, language, country and
 * look and feel. It keeps each element's parsed value and its tag name under the element's id
 * attribute. The constructor does all the reading. Each typed getter then goes through get, which
 * checks the stored tag before returning, so reading a value as the wrong type fails the same way
 * as a missing id. Image, Pixels and Sound values stay as path strings, and their ids are also
 * kept in file order so callers can enumerate them.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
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
 * The client properties: an XML file in the code base's properties folder, named after language,
 * country and look and feel. Only its unprotected ".uprop" form is read, with a warning. Under
 * the root element Properties, each element is one value whose tag names its type (String,
 * Integer, Long, Double, Boolean, Color, Font, Point "x,y", Rectangle "x,y,width,height",
 * ArrayString with String children, ArrayInteger "1,2,3", and Image, Pixels and Sound, a path
 * below the code base), read as PropertyParser reads values.
 */
public class ClientProperties implements ConfigReader {
	/**
	 * Parsed value by id; when an id appears twice, only the later element's value is kept.
	 */
	private Hashtable values = new Hashtable();
	/**
	 * Tag name by id, checked by get so that a getter only returns the type it casts to.
	 */
	private Hashtable types = new Hashtable();
	/**
	 * Ids of Image, Pixels and Sound elements, one vector each, in file order; an id that appears
	 * twice is listed twice, while values holds only its last entry.
	 */
	private Vector images = new Vector();
	private Vector pixels = new Vector();
	private Vector sounds = new Vector();

	public ClientProperties(URL codeBase, String folder, String language, String country, String lookAndFeel) throws Exception {
		// The name is the folder followed directly by language_country_lookAndFeel and the
		// extension, resolved against the code base, so a folder meant as a subdirectory must end
		// with its own separator.
		URL file = new URL(codeBase, folder + language + "_" + country + "_" + lookAndFeel + MessageStrings.userPropExtension);
		System.out.println(MessageStrings.unprotectedPropertiesWarning + file);
		InputStream in;
		try {
			in = file.openStream();
		} catch (Exception e) {
			// The open failure is replaced by a message naming the file; the exception from
			// openStream is not attached.
			throw new Exception(MessageStrings.openFileError + file);
		}
		// The finally below closes the stream whether parsing, the root check or any element
		// fails.
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			if (!root.getTagName().equals(MessageStrings.propertiesTypeName)) {
				throw new Exception(MessageStrings.notPropertiesError + file);
			}
			NodeList list = root.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				// Only element children are read; text, whitespace and comments between them are
				// skipped.
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
					read((Element)list.item(i));
				}
			}
		} finally {
			in.close();
		}
	}

	private void read(Element element) throws Exception {
		String type = element.getTagName();
		String id = element.getAttribute(MessageStrings.idAttribute);
		if (id.length() == 0) {
			throw new Exception(MessageStrings.invalidIdError + type);
		}
		// Every type except String reads the trimmed text; String keeps the raw content, including
		// surrounding whitespace and line breaks.
		String text = element.getTextContent().trim();
		Object value;
		if (type.equals(MessageStrings.stringTypeName)) {
			value = element.getTextContent();
		} else if (type.equals(MessageStrings.integerTypeName)) {
			value = new Integer(PropertyParser.parseIntValue(text));
		} else if (type.equals(MessageStrings.longTypeName)) {
			// Long and Double use the library parsers, so bad text surfaces as their
			// NumberFormatException and not as a message from MessageStrings.
			value = Long.valueOf(text);
		} else if (type.equals(MessageStrings.doubleTypeName)) {
			value = Double.valueOf(text);
		} else if (type.equals(MessageStrings.booleanTypeName)) {
			try {
				value = Boolean.valueOf(PropertyParser.parseBoolean(text));
			} catch (RuntimeException e) {
				// A RuntimeException from parseBoolean is rewrapped so that the message names the
				// offending text.
				throw new Exception(MessageStrings.invalidBooleanError + text);
			}
		} else if (type.equals(MessageStrings.colorTypeName)) {
			value = PropertyParser.parseColor(text);
		} else if (type.equals(MessageStrings.fontTypeName)) {
			value = PropertyParser.parseFont(text);
		} else if (type.equals(MessageStrings.pointTypeName)) {
			// Point text must give exactly two numbers: "3,4" gives (3,4), while "3,4,5" fails
			// inside ints.
			int[] xy = ints(text, 2);
			value = new Point(xy[0], xy[1]);
		} else if (type.equals(MessageStrings.rectangleTypeName)) {
			int[] r = ints(text, 4);
			value = new Rectangle(r[0], r[1], r[2], r[3]);
		} else if (type.equals(MessageStrings.arrayIntegerTypeName)) {
			// The int array is stored as it is, and getIntArray later returns this same array
			// object.
			value = PropertyParser.parseIntList(text).toArray();
		} else if (type.equals(MessageStrings.arrayStringTypeName)) {
			// getElementsByTagName searches all descendants, so String elements at any depth join
			// the array in document order; an element with none gives an empty array.
			NodeList items = element.getElementsByTagName(MessageStrings.stringTypeName);
			String[] array = new String[items.getLength()];
			for (int i = 0; i < array.length; i++) {
				array[i] = items.item(i).getTextContent();
			}
			value = array;
		} else if (type.equals(MessageStrings.imageTypeName)) {
			value = text;
			images.addElement(id);
		} else if (type.equals(MessageStrings.pixelsTypeName)) {
			value = text;
			pixels.addElement(id);
		} else if (type.equals(MessageStrings.soundTypeName)) {
			value = text;
			sounds.addElement(id);
		} else {
			// Any other tag aborts the whole load, because the constructor lets this exception
			// through.
			throw new Exception(MessageStrings.unexpectedTokenError + type);
		}
		values.put(id, value);
		types.put(id, type);
	}

	/**
	 * Splits the text with parseIntList and requires exactly count numbers, the shape a Point (2)
	 * or a Rectangle (4) needs.
	 */
	private static int[] ints(String text, int count) throws Exception {
		int[] result = PropertyParser.parseIntList(text).toArray();
		if (result.length != count) {
			throw new Exception(MessageStrings.illegalCharacterError + text);
		}
		return result;
	}

	private Object get(String id, String type) throws Exception {
		Object value = values.get(id);
		// A missing id and a type mismatch give the same error; for example, getInt on an id
		// stored as Long fails here.
		if (value == null || !type.equals(types.get(id))) {
			throw new Exception(MessageStrings.idNotFoundError + id);
		}
		return value;
	}

	public String getString(String id) throws Exception {
		return (String)get(id, MessageStrings.stringTypeName);
	}

	public boolean getBoolean(String id) throws Exception {
		return ((Boolean)get(id, MessageStrings.booleanTypeName)).booleanValue();
	}

	public int getInt(String id) throws Exception {
		return ((Integer)get(id, MessageStrings.integerTypeName)).intValue();
	}

	public long getLong(String id) throws Exception {
		return ((Long)get(id, MessageStrings.longTypeName)).longValue();
	}

	public double getDouble(String id) throws Exception {
		return ((Double)get(id, MessageStrings.doubleTypeName)).doubleValue();
	}

	public Color getColor(String id) throws Exception {
		return (Color)get(id, MessageStrings.colorTypeName);
	}

	public Font getFont(String id) throws Exception {
		return (Font)get(id, MessageStrings.fontTypeName);
	}

	public Point getPoint(String id) throws Exception {
		// Point and Rectangle are returned as new copies, so a caller may change them without
		// touching the stored value; the arrays from getIntArray and getStringArray are the stored
		// objects themselves.
		return new Point((Point)get(id, MessageStrings.pointTypeName));
	}

	public Rectangle getRectangle(String id) throws Exception {
		return new Rectangle((Rectangle)get(id, MessageStrings.rectangleTypeName));
	}

	public int[] getIntArray(String id) throws Exception {
		return (int[])get(id, MessageStrings.arrayIntegerTypeName);
	}

	public String[] getStringArray(String id) throws Exception {
		return (String[])get(id, MessageStrings.arrayStringTypeName);
	}

	/**
	 * Enumerates the live vector, in the order the ids appeared in the file.
	 */
	public Enumeration imageNames() {
		return images.elements();
	}

	public String getImage(String id) throws Exception {
		return (String)get(id, MessageStrings.imageTypeName);
	}

	public Enumeration pixelNames() {
		return pixels.elements();
	}

	public String getPixels(String id) throws Exception {
		return (String)get(id, MessageStrings.pixelsTypeName);
	}

	public Enumeration soundNames() {
		return sounds.elements();
	}

	public String getSound(String id) throws Exception {
		return (String)get(id, MessageStrings.soundTypeName);
	}
}
