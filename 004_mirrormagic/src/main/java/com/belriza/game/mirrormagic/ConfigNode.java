package com.belriza.game.mirrormagic;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>ConfigNode</code> is a node in a configuration tree
 * built from an XML file.  The <code>parse()</code> method
 * parses the XML and returns the root of this tree.
 */

public class ConfigNode {
	public String name = null;
	public Value value = null;
	/**
	 * Children lists attribute names in insertion order, not child nodes. Child nodes are linked
	 * through firstChild and nextSibling.
	 */
	public Vector children = null;
	public Hashtable attributes = null;
	
	public ConfigNode firstChild = null;
	public ConfigNode lastChild = null;
	public ConfigNode parent = null;
	public ConfigNode nextSibling = null;

	/**
	 * Adds an attribute to this node.  The value is
	 * retrieved by <code>getAttribute</code>.
	 * @see getAttribute
	 */

	public void addAttribute(String tag, Value value) {
		if (attributes == null) {
			attributes = new Hashtable();
			children = new Vector();
		}

		// A repeated name replaces the value but appears twice in children.
		attributes.put(tag, value);
		children.addElement(tag);
	}

	/**
	 * Gets the value of the named attribute of this node.
	 * Used in conjunction with <code>addAttribute</code>
	 * @see addAttribute
	 */

	public Value getAttribute(String tag) {
		// Attributes is null until the first addAttribute, so calling this on a node without
		// attributes throws NullPointerException.
		return (Value)attributes.get(tag);
	}
	
	/**
	 * Returns a <code>NodeEnumeration</code> for this node and the specified name.
	 * @see findChild
	 */

	public Enumeration enumerateChildren(String tag) {
		return new NodeEnumeration(this, tag);
	}

	public void addChild(ConfigNode node) {
		if (firstChild == null) {
			firstChild = node;
			lastChild = node;
		} else {
			// Appending is constant time through lastChild. The node's own nextSibling is kept, so
			// it must not already be in another list.
			lastChild.nextSibling = node;
			lastChild = node;
		}

		node.parent = this;
	}

	/**
	 * Finds the first node with the specified name, starting at the
	 * specified node and following its siblings
	 * @see enumerateChildren
	 */

	public ConfigNode findChild(String tag, ConfigNode node) {
		// The search ignores this node and starts at the given node. Every node visited must have
		// a non-null name.
		while (node != null) {
			if (node.name.equals(tag)) return node;
			node = node.nextSibling;
		}

		return null;
	}

	/**
	 * Parses the XML from the specified <code>Reader</code> with a
	 * <code>TreeBuilder</code> and returns the root node, or null on error.
	 * @see TreeBuilder
	 */

	public static final ConfigNode parse(Reader in, boolean encoded) {
		TreeBuilder treeBuilder;
		ConfigNode node;

		node = null;

		try {
			treeBuilder = new TreeBuilder(encoded);
			node = treeBuilder.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return node;
	}
}
