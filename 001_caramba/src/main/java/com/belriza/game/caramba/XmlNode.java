package com.belriza.game.caramba;

import java.io.PrintStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Children form a singly linked list through nextSibling. lastChild allows appending without
 * walking the list.
 */
public class XmlNode {
	public Vector attributeNames = null;

	public Hashtable attributes = null;

	public XmlNode firstChild = null;

	public XmlNode lastChild = null;

	public String tagName = null;

	public XmlNode parent = null;

    public XmlNode        nextSibling;

    public XmlValue content = null;

	/**
	 * Create a new tag with no name
	 */
	public XmlNode() {
		attributeNames = null;
		attributes = null;
		firstChild = null;
		lastChild = null;
		parent = null;
		nextSibling = null;
	}

	/**
	 * Constructs a new XmlNode with the given String as its tag name
	 * 
	 * @param name
	 *            The tag's name
	 */
	public XmlNode(String name) {
		this();
		tagName = name;
	}

	/**
	 * Both tables are created together on first use. Names are appended in call order, repeats
	 * included, and write walks this list.
	 */
	public void setAttribute(String name, XmlValue value) {
		// Create tables only when needed

		if (attributes == null) {
			attributes = new Hashtable();
			attributeNames = new Vector();
		}
		attributes.put(name, value);
		attributeNames.addElement(name);
	}

	/**
	 * Appends at the end, so children keep insertion order. firstChild and lastChild must be
	 * updated together.
	 */
	public void addChild(XmlNode newChild) {
		if (firstChild == null) {
			firstChild = newChild;
			lastChild = newChild;
		} else {
			lastChild.nextSibling = newChild;
			lastChild = newChild;
		}
		newChild.parent = this;
	}

	/**
	 * Get an enumeration of the children XmlNodes
	 * 
	 * @return The Enumeration of children XmlNodes
	 */
	public Enumeration children() {
		return new NodeEnumeration(this);
	}

	/**
	 * Get an Enumeration filter containing only the children with the specified
	 * tag name
	 * 
	 * @return Specified Element/Elements
	 */
	public Enumeration childrenNamed(String childName) {
		return new KeyEnumerator(this, childName);
	}

	/**
	 * Parse a Java Reader object into an XmlNode tree
	 * 
	 * @param reader
	 *            Reader to parse XML out of
	 * @return The root level XmlNode found, or null if parsing failed
	 */
	public static final XmlNode parse(Reader reader, boolean readComments) {
		// Any exception is printed and turned into a null result.
		XmlNode result = null;
		try {
			TreeBuilder xt = new TreeBuilder(readComments);
			result = xt.parse(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Searches the given node and its following siblings for the given tag name
	 * 
	 * @return the desired Element if found or null
	 */
	public XmlNode findSibling(String name, XmlNode startNode) {
		XmlNode e = startNode;
		while (e != null) {
			// Every node visited needs a non-null tagName.
			if (e.tagName.equals(name))
				return e;
			e = e.nextSibling;

		}
		return null;
	}

	/**
	 * Fetch an attribute from the tag
	 * 
	 * @param key
	 *            The attribute key to look for the value of
	 * @return The value of that key
	 */
	public XmlValue getAttribute(String key) {
		// The table is null until the first setAttribute, so check hasAttributes first.
		return (XmlValue) attributes.get(key);
	}

    /**
     * Fetches the first child with the specified tag name or null if none are found.
     *
     * @param childName String defining the tag name to look for (case-sensitive).
     * @return The named XmlNode
     */
    public XmlNode findChild(String childName)    {
        XmlNode c=getFirstChild();
        while (c != null)
        {
            if (c.tagName.equals(childName))
                return c;
            c=c.nextSibling;
        }
        return null;
    }

	/**
	 * Get the first child tag
	 */
	public XmlNode getFirstChild() {
		return firstChild;
	}

	/**
	 * Fetch the XmlNode's name
	 * 
	 * @return The tag name as a String
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * Returns how many parent relationships are above this tag
	 */
	public int getDepth() {
		if (parent == null)
			return 0;
		else
			return parent.getDepth() + 1;
	}

	/**
	 * Are there any attributes on this tag?
	 * 
	 * @return True if there are attributes
	 */
	public boolean hasAttributes() {
		return attributes != null && attributes.size() != 0;
	}

	/**
	 * Does this tag have children?
	 * 
	 * @return true if there are children
	 */
	public boolean hasChildren() {
		return (firstChild != null);
	}

    /**
     * Write the given tree as XML to the given PrintStream
     * 
     * @param root the root node to write out
     * @param stream the stream to write to
     */
    public final static void write(XmlNode root, PrintStream stream) {
        // Indentation is four spaces per level of real depth. Only a node without a parent gets
        // the XML header.
        int depth = root.getDepth();

        // Write out the XML header
        if (depth == 0) {
            stream.println("<?xml version=\"1.0\"?>");
        }

        // Indent to show the depth
        String tab = "";
        for (int i = 0; i < depth; i++) {
            tab += "    ";
        }

        String begin = tab + "<" + root.getTagName();

        // Write the attributes
        if (root.hasAttributes()) {
            // Enumerate on attribute names to guarantee they are written out
            // in the correct order
            Enumeration e = root.attributeNames.elements();
            int i = 0;
            while (e.hasMoreElements()) {
                i++;
                String key = (String) e.nextElement();
                XmlValue value = root.getAttribute(key);
                begin += " " + key + "=\"" + value + "\"";
            }
        }

        // A leaf prints as one line, either with its content or self-closing. A parent prints
        // content right after its open tag, children on the following lines, and a close tag at
        // its own indent.
        if (!root.hasChildren()) {
            if (root.content != null)
            {
                begin += ">" + root.content + "</"+root.tagName+">";
            }
            else    {
                begin = begin + "/>";
            }
        }
        else {
            begin = begin + ">";
            if (root.content != null)
                begin += root.content;
        }
        stream.println(begin);

        // Get the children and write those out
        Enumeration e = root.children();
        while (e.hasMoreElements()) {
            write((XmlNode) e.nextElement(), stream);
        }

        // Tag close
        if (root.hasChildren()) {
            String end = "";
            for (int i = 0; i < depth; i++) {
                end += "    ";
            }
            end += "</" + root.getTagName() + ">";
            stream.println(end);
        }
    }
}
