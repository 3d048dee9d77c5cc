/*
 * Builds an XmlNode tree from parser callbacks. The root field tracks the element currently open:
 * it moves down into each new child on startElement and back up to the parent on endElement, so
 * after a well-formed document it rests on the top node. Attribute values and trimmed text become
 * typed values when decodeValues is set, and plain string wrappers otherwise.
 */
package com.belriza.game.caramba;

import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

public class TreeBuilder implements ParseHandler{
    public XmlNode root = null;
    public boolean decodeValues = false;

    public XmlLexer lexer = null;

    public TreeBuilder(boolean decodeValues)
    {
        lexer = new XmlLexer(this);
        this.decodeValues = decodeValues;
    }

    public XmlNode parse(Reader reader) throws Exception
    {
        // Returns whichever node root points to once the lexer finishes. With unclosed tags, that
        // is the innermost node still open.
        lexer.parse(reader);
        return root;
    }
    public void startDocument() throws Exception {
    }

    public void endElement(String name) throws Exception
    {
        // The top node has no parent, so root stays on it after its own end tag.
        if(root.parent != null) root = root.parent;
    }

    public void endDocument() throws Exception
    {
    }

    public void startElement(String name, Hashtable attribs) throws Exception
    {
        // The first element becomes the top node. Each later one is added as a child of the
        // current node and then becomes current.
        if(root == null)
        {
            root = new XmlNode();
        } else {
            XmlNode newNode = new XmlNode();
            root.addChild(newNode);
            root = newNode;
        }

        root.tagName = name;

        Enumeration attrSet = attribs.keys();
        while(attrSet.hasMoreElements()) {
            String key = (String) attrSet.nextElement();
            String value = (String) attribs.get(key);

            if(decodeValues) {
                root.setAttribute(key, XmlValue.parseValue(value));
            } else {
                root.setAttribute(key, XmlValue.wrapString(value));
            }

        }
    }

    public void characters(String data) throws Exception
    {
        if(root != null)
        {
            // Whitespace-only text is ignored. A later non-empty chunk for the same element
            // replaces the earlier content.
            data = data.trim();
            if(data.length() > 0)
            {
                if(decodeValues) {
                    root.content = XmlValue.parseValue(data);
                } else {
                    root.content = XmlValue.wrapString(data);
                }
            }
        }
    }
}
