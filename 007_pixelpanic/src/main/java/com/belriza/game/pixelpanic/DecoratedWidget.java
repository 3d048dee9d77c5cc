package com.belriza.game.pixelpanic;

import java.awt.Graphics;

/**
 * A node of the scene tree. Each tick runs the node's own update(), then its effects, then its
 * children; nodes marked done are then taken out. Painting runs paint() and then the children in
 * depth order; an invisible node hides its whole subtree. A node is found among its siblings by its
 * layer or element id tag, and drawn in order of its depth.
 */
public class DecoratedWidget {
    public int opacity = 255;
    public boolean dirty = true;
    public boolean visible = true;
    public boolean needsLayout;
    public boolean ready = true;
    public boolean done;
    public DecoratedWidget parent;
    public int depth;
    public int type = -1;
    public int layer = -1;
    public int elementId = -1;
    public String name;

    private ObjectList children;
    private ObjectList effects;
    private Callback callback;

    public DecoratedWidget() {
        initialize();
    }

    public DecoratedWidget(int depth) {
        this();
        this.depth = depth;
    }

    /**
     * Starts the node empty: no children, no effects, not done.
     */
    public void initialize() {
        children = new ObjectList();
        effects = new ObjectList();
        done = false;
    }

    // hooks ------------------------------------------------------------------

    /** Per-tick hook. */
    public void update() {
    }

    /** Paint hook; children are painted after it. */
    public void paint(Graphics g) {
    }

    public void redraw() {
    }

    public void refresh() {
    }

    public void fadeIn() {
    }

    public void fadeOut() {
    }

    // tree walk ----------------------------------------------------------------

    public void tick() {
        update();
        tickList(effects);
        tickList(children);
    }

    private void tickList(ObjectList list) {
        Object[] nodes;
        synchronized (this) {
            nodes = list.toArray();
        }
        for (int i = 0; i < nodes.length; i++) {
            DecoratedWidget node = (DecoratedWidget) nodes[i];
            if (!node.done && node.parent == this) {
                node.tick();
            }
        }
        synchronized (this) {
            for (int i = list.size() - 1; i >= 0; i--) {
                DecoratedWidget node = (DecoratedWidget) list.get(i);
                if (node.done) {
                    list.removeAt(i);
                    node.parent = null;
                }
            }
        }
    }

    public void paintAll(Graphics g) {
        if (!visible) {
            return;
        }
        paint(g);
        Object[] nodes;
        synchronized (this) {
            nodes = children.toArray();
        }
        for (int i = 0; i < nodes.length; i++) {
            ((DecoratedWidget) nodes[i]).paintAll(g);
        }
    }

    // children -----------------------------------------------------------------

    /**
     * Adds a child after the children of lower or equal depth.
     */
    public synchronized void addChild(DecoratedWidget child) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        child.parent = this;
        int index = children.size();
        while (index > 0 && ((DecoratedWidget) children.get(index - 1)).depth > child.depth) {
            index--;
        }
        children.insert(index, child);
    }

    public synchronized void removeChild(DecoratedWidget child) {
        if (children.contains(child)) {
            children.remove(child);
            child.parent = null;
        }
    }

    public synchronized void sortByDepth() {
        Object[] nodes = children.toArray();
        children.clear();
        for (int i = 0; i < nodes.length; i++) {
            ((DecoratedWidget) nodes[i]).parent = null;
            addChild((DecoratedWidget) nodes[i]);
        }
    }

    /** Takes this node out of its parent. */
    public void detach() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    /** Removes every child and effect. */
    public synchronized void clear() {
        for (int i = 0; i < children.size(); i++) {
            ((DecoratedWidget) children.get(i)).parent = null;
        }
        children.clear();
        effects.clear();
    }

    /** Makes a finished node usable again: no effects, shown, not done. */
    public synchronized void reset() {
        effects.clear();
        done = false;
        visible = true;
    }

    public ObjectList getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public DecoratedWidget getParent() {
        return parent;
    }

    /** The root of the tree this node hangs in, which is its scene. */
    public DecoratedWidget getOwner() {
        DecoratedWidget node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    /** Number of children of the given type. */
    public synchronized int countType(int type) {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (((DecoratedWidget) children.get(i)).type == type) count++;
        }
        return count;
    }

    /** Index of the first child on the given layer, or -1. */
    public synchronized int indexOfLayer(int layer) {
        for (int i = 0; i < children.size(); i++) {
            if (((DecoratedWidget) children.get(i)).layer == layer) return i;
        }
        return -1;
    }

    public synchronized void removeLayer(int layer) {
        for (int i = children.size() - 1; i >= 0; i--) {
            DecoratedWidget child = (DecoratedWidget) children.get(i);
            if (child.layer == layer) {
                children.removeAt(i);
                child.parent = null;
            }
        }
    }

    /** Index of the first child with the given element id, or -1. */
    public synchronized int indexOfElement(int id) {
        for (int i = 0; i < children.size(); i++) {
            if (((DecoratedWidget) children.get(i)).elementId == id) return i;
        }
        return -1;
    }

    // effects ------------------------------------------------------------------

    /** Adds an effect, which is ticked with this node as its parent until it is done. */
    public synchronized void addEffect(DecoratedWidget effect) {
        effect.parent = this;
        effects.add(effect);
    }

    /** The callback is delivered when this node is marked done. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDone(boolean done) {
        this.done = done;
        if (done && callback != null) {
            Callback pending = callback;
            callback = null;
            pending.deliver();
        }
    }

    // attributes ---------------------------------------------------------------

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isReady() {
        return ready;
    }

    public void invalidate() {
        dirty = true;
    }

    public void requestLayout() {
        needsLayout = true;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setElementId(int id) {
        elementId = id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
        if (parent != null && parent.children.contains(this)) {
            parent.sortByDepth();
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
