package com.belriza.game.twoofakind;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The game's settings file: the images, data files and sounds to load, and the configuration
 * values, each under an id. Only the unprotected form is read, an XML file named
 * DIR + language_country_skin.uprop under the code base:
 *
 * <pre>
 * &lt;properties&gt;
 *   &lt;image id="..."&gt;path&lt;/image&gt; &lt;data id="..."&gt;path&lt;/data&gt; &lt;sound id="..."&gt;path&lt;/sound&gt;
 *   &lt;value id="..."&gt;text&lt;/value&gt;
 * &lt;/properties&gt;
 * </pre>
 */
public class ResourceList {
	public static String WARN_UNPROTECTED = "WARNING!!!: Using unprotected property file: ";
	public static String EXTENSION = ".uprop";

	private Vector imageIds = new Vector();
	private Vector dataIds = new Vector();
	private Vector soundIds = new Vector();
	private Hashtable paths = new Hashtable();
	private Hashtable values = new Hashtable();

	/**
	 * Reads the file; a missing or malformed file, or an entry without an id, throws.
	 */
	public ResourceList(URL base, String dir, String language, String country, String skin) throws Exception {
		URL url = new URL(base, dir + language + "_" + country + "_" + skin + EXTENSION);
		System.out.println(WARN_UNPROTECTED + url);
		InputStream in = url.openStream();
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element) node;
			String id = element.getAttribute("id");
			if (id.length() == 0) {
				throw new Exception("Entry without id: " + element.getTagName());
			}
			String text = element.getTextContent();
			String tag = element.getTagName();
			if (tag.equals("image")) {
				imageIds.addElement(id);
				paths.put("image:" + id, text.trim());
			} else if (tag.equals("data")) {
				dataIds.addElement(id);
				paths.put("data:" + id, text.trim());
			} else if (tag.equals("sound")) {
				soundIds.addElement(id);
				paths.put("sound:" + id, text.trim());
			} else if (tag.equals("value")) {
				values.put(id, text);
			} else {
				throw new Exception("Unknown entry: " + tag);
			}
		}
	}

	public Enumeration imageNames() {
		return imageIds.elements();
	}

	public String imagePath(String id) {
		return (String) paths.get("image:" + id);
	}

	public Enumeration dataNames() {
		return dataIds.elements();
	}

	public String dataPath(String id) {
		return (String) paths.get("data:" + id);
	}

	public Enumeration soundNames() {
		return soundIds.elements();
	}

	public String soundPath(String id) {
		return (String) paths.get("sound:" + id);
	}

	/** The value of that id, or null. */
	public String getValue(String id) {
		return (String) values.get(id);
	}

	public boolean hasImage(String id) {
		return imageIds.contains(id);
	}
}
