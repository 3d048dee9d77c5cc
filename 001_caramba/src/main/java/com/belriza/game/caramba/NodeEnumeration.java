package com.belriza.game.caramba;

import java.util.Enumeration;

/**
 * Walks only the direct children of a node via firstChild and nextSibling. Grandchildren are not
 * visited.
 */
public class NodeEnumeration implements Enumeration
{
    public XmlNode next;

    public NodeEnumeration(XmlNode root)
    {
        // Siblings are read lazily, so links changed during iteration change what is returned.
        next = root.firstChild;
    }

    /**
     * Returns <code>true</code> if and only if there is at least one more element
     * in this enumeration object.
     *
     * @return <code>true</code> if there is at least one more element in this
     *         enumeration object.
     */
    public boolean hasMoreElements()
    {
        return next != null;
    }

    /**
     * Returns the next child node and advances to its sibling.
     *
     * @return the next object in this enumeration.
     */
    public Object nextElement()
    {
        XmlNode result = next;
        next = result.nextSibling;
        return result;
    }
}
