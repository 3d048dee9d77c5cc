package com.belriza.game.mirrormagic;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>TreeBuilder</code> builds a <code>ConfigNode</code> tree in response
 * to the events of an <code>XmlReader</code>.
 */


public class TreeBuilder implements TreeHandler {
	public XmlReader parser;
	public ConfigNode current;

	public boolean encoded;

	public TreeBuilder(boolean encoded) {
		parser = null;
		current = null;

		parser = new XmlReader(this);

		this.encoded = encoded;
	}

	/**
	 * Parse exceptions are rethrown unchanged. Because endElement never moves above the root,
	 * current is the root once the tags balance.
	 */
	public ConfigNode parse(Reader in)
			 throws Exception {
		try {
			parser.parse(in);
		} catch (Exception e) {
			throw e;
		}

		return current;
	}

	public void startDocument (
	)
	throws Exception {
	// we don't do anything here
	}

	/**
	* <code>endDocument</code> is called at the end of the document.
	*
	* @exception java.lang.Exception The implementation of this
	*													 member function may choose to interpret
	*													 exceptions thrown.
	*/
	public void endDocument()
	throws Exception {
	// we don't do anything here
	}

	/**
	* <code>startElement</code> is called for every start tag.
	*
	* @param  name	name of the tag.
	* @param	 attributes	hashtable of attributes for this tag.
	*
	* @exception java.lang.Exception The implementation of this
	*													 member function may choose to interpret
	*													 exceptions thrown.
	*/
	public void startElement (
	String name
	, Hashtable attributes
	   )
	throws Exception {
		// The first start tag creates the root, and each later one becomes a child of the element
		// still open.
		if (current == null) {
			current = new ConfigNode();
		} else {
			ConfigNode node;

			node = new ConfigNode();
			current.addChild(node);
			current = node;
		}

		current.name = name;

		// Hashtable enumeration order is unspecified, so the attribute order in children need not
		// follow the source.
		Enumeration attribEnumeration = attributes.keys();

		while (attribEnumeration.hasMoreElements()) {
			String key = (String)attribEnumeration.nextElement();
			String value = (String)attributes.get(key);

			if (encoded) {
				current.addAttribute(key, Value.parse(value));
			} else {
				current.addAttribute(key, Value.fromString(value));
			}
		}
	}

	/**
	* <code>endElement</code> is called for every end tag.
	*
	* @param  name	name of the tag.
	*
	* @exception java.lang.Exception The implementation of this
	*													 member function may choose to interpret
	*													 exceptions thrown.
	*/
	public void endElement(String name)
	throws Exception {
		// The tag name is not checked. The root is never left, so a second top-level element
		// becomes a child of the root.
		if (current.parent != null) {
			current = current.parent;
		}
	}

	/**
	* <code>characters</code> is called for every run of
	* character data.
	*
	* @param  chars	character data on the stream that is not
	*								tags or attributes.
	*/
	public void characters(String chars)
	throws Exception {
		if (current != null) {
			// Whitespace-only runs are ignored. A later run replaces an earlier value, so text
			// split by child elements keeps only its last non-empty part.
			chars = chars.trim();

			if (chars.length() > 0) {
				if (encoded) {
					current.value = Value.parse(chars);
				} else {
					current.value = Value.fromString(chars);
				}
			}
		}
	}
}
