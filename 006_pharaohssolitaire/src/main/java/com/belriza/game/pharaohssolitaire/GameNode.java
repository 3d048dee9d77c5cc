/*
 * Base node of a drawable tree. Each node keeps children sorted by order, a parent link, and
 * attached nodes that take its place when it is removed through a layer. Tree changes go through
 * the nearest AnimationLayer, found by walking parent links; with no layer they happen at once.
 * Repaint marks travel upward so ancestors learn that a subtree changed, and painting later pushes
 * them back down. Subclasses hook in through draw, onEnter, onAttached and onDetach.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;

public class GameNode {
	public boolean alive;
	public int order;
	public int slot;
	public ObjectList children;
	public boolean childrenVisible;
	public GameNode parent;
	public String name;
	public boolean drawFirst;
	public boolean needsPaint;
	public boolean locked;
	public boolean pendingRemoval;
	public int pendingCount;
	public ObjectList attachedNodes;
	public int cursor;
	public int[] commands;
	public boolean enabled;

	/**
	 * Copies only name, slot, enabled, order, drawFirst and childrenVisible. Parent, children,
	 * attached nodes and script state start empty.
	 */
	public GameNode(GameNode original) {
		this.name = "No name";
		this.alive = true;
		this.childrenVisible = true;
		this.parent = null;
		this.locked = false;
		this.pendingRemoval = false;
		this.drawFirst = true;
		this.slot = 0;
		this.order = 0;
		this.enabled = true;
		this.needsPaint = false;
		this.name = original.name;
		this.slot = original.slot;
		this.enabled = original.enabled;
		this.order = original.order;
		this.drawFirst = original.drawFirst;
		this.childrenVisible = original.childrenVisible;
	}

	public GameNode() {
		this.name = "No name";
		this.alive = true;
		this.childrenVisible = true;
		this.parent = null;
		this.locked = false;
		this.pendingRemoval = false;
		this.drawFirst = true;
		this.slot = 0;
		this.order = 0;
		this.enabled = true;
		this.needsPaint = false;
	}

	public void draw(Graphics g) {
	}

	/**
	 * Attaches at once and then runs the onAttached hook; AnimationLayer.flushActive completes
	 * scheduled moves through this call.
	 */
	public void addChild(GameNode child) {
		this.attachChild(child);
		child.onAttached();
	}

	private void attachChild(GameNode child) {
		child.parent = this;
		if (this.children == null) {
			this.children = new ObjectList();
		}
		// The child goes after every sibling of equal or lower order. For example, orders
		// [0,2,2,5] plus a new 2 insert at index 3.
		int index = this.findInsertIndex(child.getOrder());
		this.children.insert(index, child);
	}

	/**
	 * With a layer above this node, the child is queued and appears after the layer's next flush;
	 * otherwise it is attached immediately.
	 */
	public void addToLayer(GameNode child) {
		AnimationLayer layer = this.getLayer();
		if (layer == null) {
			this.addChild(child);
		} else {
			layer.scheduleMove(child, this);
		}
	}

	public void addAttached(GameNode child) {
		if (this.attachedNodes == null) {
			this.attachedNodes = new ObjectList();
		}
		this.attachedNodes.add(child);
	}

	/**
	 * Expects this node to already have a child list.
	 */
	public void removeChild(GameNode child) {
		child.parent = null;
		this.children.removeObject(child);
	}

	public void onAttached() {
	}

	/**
	 * The layer is the sort order among siblings; a higher layer draws later, above.
	 */
	public void setLayer(int layer) {
		// Only affects where the node is inserted the next time it is added; it does not re-sort
		// current siblings.
		this.setOrder(layer);
	}

	public void setVisible(boolean visible) {
		this.setEnabled(visible);
	}

	public boolean isVisible() {
		return this.isEnabled();
	}

	/**
	 * Effects and animators, such as movers and blinkers, act on the node they are added to.
	 */
	public void addEffect(GameNode effect) {
		this.addChild(effect);
	}

	public void addAnimator(GameNode animator) {
		this.addChild(animator);
	}

	/**
	 * The next node joins this node's parent once this node is removed from a layer.
	 */
	public void setNext(GameNode next) {
		this.addAttached(next);
	}

	/**
	 * The command is delivered once this node is removed from a layer.
	 */
	public void setNext(ActionCommand command) {
		this.addAttached(new TaskGroup(command));
	}

	public int childCount() {
		return this.children == null ? 0 : this.children.size();
	}

	public int attachedCount() {
		return this.attachedNodes == null ? 0 : this.attachedNodes.size();
	}

	/**
	 * Empties the subtree and the attached nodes depth first, unlinking each from its parent.
	 * onDetach is not called.
	 */
	public void clearChildren() {
		GameNode child;
		int i;
		if (this.children != null) {
			i = 0;
			while (i < this.childCount()) {
				child = this.getChild(i);
				child.clearChildren();
				child.parent = null;
				++i;
			}
			this.children.clear();
		}
		if (this.attachedNodes != null) {
			i = 0;
			while (i < this.attachedCount()) {
				child = (GameNode)this.attachedNodes.get(i);
				child.clearChildren();
				child.parent = null;
				++i;
			}
			this.attachedNodes.clear();
		}
	}

	public GameNode getChild(int i) {
		return (GameNode)this.children.get(i);
	}

	public GameNode getParent() {
		return this.parent;
	}

	/**
	 * Recurses upward until a node overrides this, as AnimationLayer does by returning itself; a
	 * node with no ancestors gives null.
	 */
	public AnimationLayer getLayer() {
		if (this.parent == null) {
			return null;
		}
		return this.parent.getLayer();
	}

	public int getOrder() {
		return this.order;
	}

	public void ensureChildren() {
		if (this.children == null) {
			this.children = new ObjectList();
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void onEnter() {
	}

	public void clearChildList() {
		if (this.children != null) {
			this.children.clear();
		}
	}

	public void clearAttached() {
		if (this.attachedNodes != null) {
			this.attachedNodes.clear();
		}
	}

	public void onDetach() {
	}

	public void reset() {
		this.clearChildren();
		this.locked = false;
		this.enabled = true;
		this.slot = 0;
		// Order -1 places the node ahead of siblings with order 0 when it is next inserted.
		this.order = -1;
		this.childrenVisible = true;
		this.pendingRemoval = false;
		this.parent = null;
		this.drawFirst = true;
	}

	public void lock() {
		this.markNeedsPaint();
		this.locked = true;
	}

	public void setNeedsPaint(boolean flag) {
		// Only a change from false to true notifies the parent, so the upward chain stops at the
		// first ancestor already marked.
		if (!this.needsPaint && flag && this.parent != null) {
			this.parent.markNeedsPaint();
		}
		this.needsPaint = flag;
	}

	public void markNeedsPaint() {
		if (!this.needsPaint && this.parent != null) {
			this.parent.markNeedsPaint();
		}
		this.needsPaint = true;
	}

	public void setPendingRemoval(boolean flag) {
		// The early return stops a node being queued twice. With a layer, removal waits for
		// processFinished; without one, the node is detached and its hook runs at once. Clearing
		// the flag does nothing more.
		if (this.pendingRemoval == flag) {
			return;
		}
		this.pendingRemoval = flag;
		if (this.parent == null) {
			return;
		}
		if (flag) {
			AnimationLayer layer = this.parent.getLayer();
			if (layer == null) {
				this.parent.removeChild(this);
				this.onDetach();
			} else {
				layer.markFinished(this);
			}
		}
	}

	public void setLocked(boolean flag) {
		if (flag) {
			this.markNeedsPaint();
		}
		this.locked = flag;
	}

	public void setEnabled(boolean flag) {
		if (this.enabled != flag) {
			this.markNeedsPaint();
		}
		this.enabled = flag;
	}

	public void setOrder(int sortOrder) {
		this.order = sortOrder;
	}

	// Children are kept sorted by order; equal orders keep insertion order.
	private int findInsertIndex(int sortOrder) {
		int i = 0;
		while (i < this.children.size() && ((GameNode)this.getChild(i)).order <= sortOrder) {
			++i;
		}
		return i;
	}
}
