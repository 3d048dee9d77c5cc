package com.belriza.game.caramba;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the game's settings from the code base: the unprotected form
 * PATH + "game_" + language + "_" + country + "_" + lookandfeel + ".uprop", an XML file
 *
 * <pre>
 * &lt;Properties version="1.0" language="en" country="US" lookandfeel="NORMAL"&gt;
 *   &lt;String id="loadingText"&gt;Loading {0}%&lt;/String&gt;
 *   &lt;Image id="..."&gt;path&lt;/Image&gt;   (AWT image)
 *   &lt;Pixels id="..."&gt;path&lt;/Pixels&gt; (pixel buffer)
 *   &lt;Sound id="..."&gt;path&lt;/Sound&gt;
 * &lt;/Properties&gt;
 * </pre>
 *
 * Other tags (Integer, Long, Boolean, Color, Point, Rectangle, ArrayInteger, ArrayString) hold
 * values; lists are comma separated, ArrayString uses '|'. The protected .prop form is not read.
 */
public class ResourceLoader
{
	public static final String WARN_UNPROTECTED = "WARNING!!!: Using unprotected property file: ";

	private final Hashtable values = new Hashtable();
	private final Vector assets = new Vector();
	private final Vector images = new Vector();
	private final Vector audio = new Vector();

	public ResourceLoader(URL codeBase, String path, String language, String country, String lookAndFeel) throws Exception
	{
		URL url = new URL(codeBase, path + "game_" + language + "_" + country + "_" + lookAndFeel + ".uprop");
		System.out.println(WARN_UNPROTECTED + url);
		Reader reader = new InputStreamReader(url.openStream(), "UTF-8");
		XmlNode root;
		try
		{
			root = new TreeBuilder(false).parse(reader);
		}
		finally
		{
			reader.close();
		}
		if (root == null || !"Properties".equals(root.getTagName()))
			throw new Exception("File isn't a properties file: " + url);
		check(root, "language", language);
		check(root, "country", country);
		check(root, "lookandfeel", lookAndFeel);
		Enumeration e = root.children();
		while (e.hasMoreElements())
		{
			XmlNode node = (XmlNode) e.nextElement();
			XmlValue idValue = node.hasAttributes() ? node.getAttribute("id") : null;
			if (idValue == null)
				throw new Exception("Invalid ID: " + node.getTagName());
			String id = idValue.asString();
			String value = node.content == null ? "" : node.content.asString();
			values.put(id, value);
			String tag = node.getTagName();
			if (tag.equals("Image"))
				assets.addElement(id);
			else if (tag.equals("Pixels"))
				images.addElement(id);
			else if (tag.equals("Sound"))
				audio.addElement(id);
		}
	}

	private static void check(XmlNode root, String key, String expected) throws Exception
	{
		XmlValue v = root.hasAttributes() ? root.getAttribute(key) : null;
		if (v != null && !v.asString().equalsIgnoreCase(expected))
			throw new Exception("Invalid " + key + ": " + v.asString());
	}

	public Enumeration assetKeys()
	{
		return assets.elements();
	}

	public Enumeration imageKeys()
	{
		return images.elements();
	}

	public Enumeration audioKeys()
	{
		return audio.elements();
	}

	public String getAsset(String key)
	{
		return getString(key);
	}

	public String getImage(String key)
	{
		return getString(key);
	}

	public String getAudio(String key)
	{
		return getString(key);
	}

	public boolean has(String id)
	{
		return values.containsKey(id);
	}

	/** The value of an id; "\n" in the text stands for a line break. */
	public String getString(String id)
	{
		String v = (String) values.get(id);
		if (v == null)
			throw new IllegalArgumentException("ID not found: " + id);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length(); i++)
		{
			char c = v.charAt(i);
			if (c == '\\' && i + 1 < v.length() && v.charAt(i + 1) == 'n')
			{
				sb.append('\n');
				i++;
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
