package com.belriza.game.mirrormagic;

import java.util.Enumeration;

// Enumerates the children of a node that carry a given name
public class NodeEnumeration implements Enumeration {
    // Next node to examine
    public ConfigNode nextNode;
    public ConfigNode current;
    public String name;
    public boolean fetched;

    /**
     * The enumeration starts at the parent's first child, so a parent without children enumerates
     * nothing.
     */
    public NodeEnumeration(ConfigNode parent, String name) {
        this.nextNode = parent.firstChild;
        this.name = name;
        this.fetched = false;
    }

    public boolean hasMoreElements() {
        if (nextNode == null && !fetched) {
            return false;
        }
        // The match found here is cached in current; repeated calls return the same answer until
        // nextElement clears fetched.
        if (!fetched) {
            // Try to fetch the next element
            current = nextNode.parent.findChild(name, nextNode);
            // Set the next one
            nextNode = current == null ? null : current.nextSibling;
            // Element is fetched
            this.fetched = true;
        }
        return current != null;
    }

    public Object nextElement() {
        // Without a prior hasMoreElements call this searches itself; it returns null once no
        // matching child remains.
        if (!fetched) {
            // Try to fetch the next element
            current = nextNode.parent.findChild(name, nextNode);
            // Set the next one
            nextNode = current == null ? null : current.nextSibling;
        }
        // Element is not fetched
        this.fetched = false;
        return current;
    }
}
