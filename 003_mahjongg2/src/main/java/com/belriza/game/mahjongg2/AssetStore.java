/*
 * Loads one XML settings file from the code base, checks its root tag, schema location, version
 * and locale attributes, then stores each element child's trimmed text and tag name under its id
 * attribute. Ids of Image, Pixels and Sound entries are also queued in document order for the
 * loader. The typed getters parse the stored text again on each call through ColorParser, and
 * readLines reads a text file relative to the same base.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The game's settings: the unprotected properties file
 * "dir/LANGUAGE_COUNTRY_LOOKANDFEEL.uprop" in the code base, an XML file whose root Properties
 * names its schema, version, language, country and look and feel, and whose entries (String,
 * Integer, Long, Double, Boolean, Color, Font, Point, Rectangle, Image, Pixels, Sound, ...) each
 * carry an id and their value as text. Image, Pixels and Sound entries list the files to load.
 * The protected .prop form is not read.
 */
public class AssetStore implements ResourceLoader
{
	public URL base;
	public Hashtable values = new Hashtable();
	public Hashtable types = new Hashtable();
	public Vector images = new Vector();
	public Vector pixels = new Vector();
	public Vector audios = new Vector();

	public AssetStore(URL base, String dir, String language, String country, String lookAndFeel) throws Exception
	{
		this.base = base;
		// For example dir "res/", language "en", country "US" and look and feel "blue" give
		// "res/en_US_blue" followed by the extension.
		String name = dir + language + "_" + country + "_" + lookAndFeel + Messages.unprotectedExtension;
		System.out.println(Messages.unprotectedWarning + name);
		Document document;
		InputStream in;
		// A failure to open is turned into an Exception whose message names the file.
		try
		{
			in = new URL(base, name).openStream();
		}
		catch (Exception e)
		{
			throw new Exception(Messages.openFileError + name);
		}
		// The stream is closed in finally whether parsing succeeds or throws; any parse failure is
		// reported as notXmlFile with the file name.
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		catch (Exception e)
		{
			throw new Exception(Messages.notXmlFile + name);
		}
		finally
		{
			in.close();
		}
		Element root = document.getDocumentElement();
		if (!root.getTagName().equals(Messages.propertiesTag))
			throw new Exception(Messages.notPropertiesFile + name);
		// The schema location must equal Messages.schemaUrl exactly; a missing attribute reads as
		// the empty string and fails here.
		if (!Messages.schemaUrl.equals(root.getAttribute(Messages.schemaLocationAttr)))
			throw new Exception(Messages.invalidSchemaLocation + root.getAttribute(Messages.schemaLocationAttr));
		// Only the presence of a version is required; its value is not compared.
		if (root.getAttribute(Messages.versionAttr).length() == 0)
			throw new Exception(Messages.invalidVersion + name);
		// Each of language, country and look and feel must match the requested value or be
		// Messages.defaultValue.
		check(root.getAttribute(Messages.languageAttr), language, Messages.invalidLanguage);
		check(root.getAttribute(Messages.countryAttr), country, Messages.invalidCountry);
		check(root.getAttribute(Messages.lookAndFeelAttr), lookAndFeel, Messages.invalidLookAndFeel);
		// Only element children count; text, whitespace and comment nodes between entries are
		// skipped.
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element entry = (Element)node;
			String id = entry.getAttribute(Messages.idAttr);
			// One entry without an id aborts the whole load.
			if (id.length() == 0)
				throw new Exception(Messages.invalidId + entry.getTagName());
			// A repeated id overwrites the earlier value and type, but an Image, Pixels or Sound
			// id is appended to its list a second time.
			values.put(id, entry.getTextContent().trim());
			types.put(id, entry.getTagName());
			if (entry.getTagName().equals(Messages.imageTag))
				images.addElement(id);
			else if (entry.getTagName().equals(Messages.pixelsTag))
				pixels.addElement(id);
			else if (entry.getTagName().equals(Messages.soundTag))
				audios.addElement(id);
		}
	}

	private static void check(String value, String expected, String message) throws Exception
	{
		if (!value.equals(expected) && !value.equals(Messages.defaultValue))
			throw new Exception(message + value);
	}

	/**
	 * Every typed getter goes through here, so an unknown id throws RuntimeException for all of
	 * them.
	 */
	public String getString(String id)
	{
		String value = (String)values.get(id);
		if (value == null)
			throw new RuntimeException(Messages.idNotFound + id);
		return value;
	}

	public int getInt(String id)
	{
		// Decimal or '#' hexadecimal, so "#1F" gives 31.
		return ColorParser.parseInt(getString(id));
	}

	public long getLong(String id)
	{
		// Unlike getInt, only decimal text is accepted here.
		return Long.parseLong(getString(id).trim());
	}

	public double getDouble(String id)
	{
		// Every double read this way is multiplied by Messages.unitValue, not returned as written.
		return ColorParser.parseDouble(getString(id)) * Messages.unitValue;
	}

	public boolean getBoolean(String id)
	{
		return ColorParser.parseBoolean(getString(id));
	}

	public Color getColor(String id)
	{
		return ColorParser.parseColor(getString(id));
	}

	public Font getFont(String id)
	{
		return ColorParser.parseFont(getString(id));
	}

	public Point getPoint(String id)
	{
		// Commas split the text, parts are trimmed and empty ones dropped, so "10, 20" gives (10,
		// 20); parts past the second are ignored.
		StringList parts = ColorParser.split(getString(id), ",", true, false);
		return new Point(ColorParser.parseInt(parts.get(0)), ColorParser.parseInt(parts.get(1)));
	}

	public Rectangle getRectangle(String id)
	{
		StringList parts = ColorParser.split(getString(id), ",", true, false);
		return new Rectangle(ColorParser.parseInt(parts.get(0)), ColorParser.parseInt(parts.get(1)),
				ColorParser.parseInt(parts.get(2)), ColorParser.parseInt(parts.get(3)));
	}

	public Enumeration imageKeys()
	{
		return images.elements();
	}

	public Enumeration pixelsKeys()
	{
		return pixels.elements();
	}

	public Enumeration audioKeys()
	{
		return audios.elements();
	}

	/**
	 * The path is the entry's own text, resolved later against the base.
	 */
	public String getImagePath(String id)
	{
		return getString(id);
	}

	public String getPixelsPath(String id)
	{
		return getString(id);
	}

	public String getAudioPath(String id)
	{
		return getString(id);
	}

	/**
	 * The name is resolved against base and read in the platform's default charset; only
	 * zero-length lines are dropped, so a line of spaces is kept.
	 */
	public String[] readLines(String name) throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(base, name).openStream()));
		Vector lines = new Vector();
		try
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				if (line.length() > 0)
					lines.addElement(line);
		}
		finally
		{
			reader.close();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
