/*
 * Runs a per-frame pass over a node tree in which changes to the tree are deferred. Nodes wait in
 * three queues: delayed nodes step through an int command script, active nodes wait to be attached
 * to their target parent, and finished nodes wait to be detached. updateAll drains the queues in a
 * fixed order (scripts, then detaches, then attaches) and only then walks the tree calling
 * onEnter, so the tree is never edited while a walk is iterating children. A parent's pendingCount
 * counts moves queued toward it, and the wait-for-empty command checks it.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;

public class AnimationLayer
extends GameNode {
	/**
	 * Delayed holds nodes running a script, active holds nodes awaiting attachment, finished holds
	 * nodes awaiting detachment.
	 */
	public ObjectList delayedQueue;
	public ObjectList activeQueue;
	public ObjectList finishedQueue;

	public AnimationLayer() {
		this.finishedQueue = new ObjectList();
		this.activeQueue = new ObjectList();
		this.delayedQueue = new ObjectList();
	}

	/**
	 * The child is attached on the next flush, but its parent link is set now. pendingCount is
	 * raised so a command 3 on that parent keeps waiting until the flush. Clearing pendingRemoval
	 * first makes processFinished skip any stale finished entry for this child.
	 */
	public void scheduleMove(GameNode child, GameNode parent) {
		child.setPendingRemoval(false);
		child.parent = parent;
		++parent.pendingCount;
		this.activeQueue.add(child);
	}

	/**
	 * Each script starts at cursor 0. The delay command decrements its count inside this array, so
	 * the array is used up as the script runs.
	 */
	public void scheduleAnimation(GameNode child, GameNode parent, int[] commands) {
		child.setPendingRemoval(false);
		child.parent = parent;
		child.commands = commands;
		child.cursor = 0;
		this.delayedQueue.add(child);
	}

	public void flushActive() {
		int flushed = 0;
		while (this.activeQueue.size() > 0) {
			++flushed;
			GameNode node = (GameNode)this.activeQueue.removeAt(0);
			((GameNode)node.parent).pendingCount--;
			node.parent.addChild(node);
		}
	}

	public void updateTree(GameNode child) {
		GameNode iter;
		int i;
		// drawFirst chooses pre-order (parent before children) or post-order for onEnter, the same
		// rule paintTree uses for draw.
		if (child.drawFirst) {
			child.onEnter();
		}
		if (child.children != null) {
			if (child.childrenVisible) {
				i = 0;
				while (i < child.children.size()) {
					iter = child.getChild(i);
					this.updateTree(iter);
					++i;
				}
			}
		}
		if (!child.drawFirst) {
			child.onEnter();
		}
	}

	/**
	 * Finished nodes are detached before active nodes are flushed, so nodes attached to a finished
	 * node join the tree in this same frame.
	 */
	public void updateAll() {
		this.processCommands();
		this.processFinished();
		this.flushActive();
		this.updateTree(this);
	}

	public void clearChildren() {
		while (this.delayedQueue.size() > 0) {
			GameNode child = (GameNode)this.delayedQueue.removeAt(0);
			child.clearChildren();
		}
		while (this.activeQueue.size() > 0) {
			GameNode child = (GameNode)this.activeQueue.removeAt(0);
			child.clearChildren();
		}
		while (this.finishedQueue.size() > 0) {
			GameNode child = (GameNode)this.finishedQueue.removeAt(0);
			child.clearChildren();
		}
		super.clearChildren();
	}

	public AnimationLayer getLayer() {
		return this;
	}

	// Command codes: 1 move to parent, 2 finish, 3 wait for parent to empty, 4 wait for own children, 5 delay by the next value.
	public void processCommands() {
		int i = 0;
		while (i < this.delayedQueue.size()) {
			GameNode node = (GameNode)this.delayedQueue.get(i);
			// Per frame, a node runs commands until one blocks or the node leaves the queue. A
			// step that does not block does --i, so the ++i below revisits the same node. For
			// example, {5, 2, 2} counts down 2 to 1, then 1 to 0, over two frames; on the third
			// frame it advances the cursor to 2 and finishes in that same pass.
			switch (node.commands[node.cursor]) {
				case 1: {
					// Removal shifts later entries down one place; --i keeps the scan from
					// skipping the node that moved into slot i.
					this.delayedQueue.removeAt(i);
					--i;
					this.scheduleMove(node, node.getParent());
					node.cursor++;
					break;
				}
				case 2: {
					this.delayedQueue.removeAt(i);
					--i;
					this.markFinished(node);
					node.cursor++;
					break;
				}
				case 5: {
					if (node.commands[node.cursor + 1] > 0) {
						node.commands[node.cursor + 1]--;
					} else {
						node.cursor += 2;
						--i;
					}
					break;
				}
				case 3: {
					// Blocks until the parent has no children and no moves queued toward it.
					if (node.getParent().childCount() == 0 && ((GameNode)node.getParent()).pendingCount <= 0) {
						node.cursor++;
						--i;
					}
					break;
				}
				case 4: {
					if (node.childCount() == 0) {
						node.cursor++;
						--i;
					}
					break;
				}
				default: {
					throw new RuntimeException("Unknown AnimatorNode command encountered.");
				}
			}
			++i;
		}
	}

	public void markFinished(GameNode child) {
		child.pendingRemoval = true;
		this.finishedQueue.add(child);
	}

	public void processFinished() {
		int processed = 0;
		while (this.finishedQueue.size() > 0) {
			GameNode child = (GameNode)this.finishedQueue.removeAt(0);
			// An entry whose flag was cleared after it was queued is dropped without being
			// detached.
			if (!child.pendingRemoval) continue;
			++processed;
			GameNode parent = child.parent;
			child.onDetach();
			parent.removeChild(child);
			// Attached nodes take the removed child's place under the same parent. They go through
			// the active queue and are then dropped from the child.
			int attachedCount = child.attachedCount();
			if (attachedCount <= 0) continue;
			GameNode attached = null;
			int i = 0;
			while (i < attachedCount) {
				attached = (GameNode)child.attachedNodes.get(i);
				this.scheduleMove(attached, parent);
				++i;
			}
			child.clearAttached();
		}
	}

	public void setNeedsPaint(boolean flag) {
		this.needsPaint = flag;
	}

	public void markNeedsPaint() {
		this.needsPaint = true;
	}

	public void paint(Graphics g) {
		this.paintTree(g, this);
	}

	public void paintTree(Graphics g, GameNode node) {
		GameNode child = null;
		// A node marked for repaint passes its mark to each child before painting it, so its whole
		// subtree repaints. The node's own flag is cleared after it has drawn.
		boolean childrenNeedPaint = node.needsPaint;
		if (node.drawFirst) {
			node.draw(g);
		}
		if (node.children != null) {
			if (node.childrenVisible) {
				int i = 0;
				while (i < node.children.size()) {
					child = node.getChild(i);
					if (childrenNeedPaint) {
						child.needsPaint = true;
					}
					this.paintTree(g, child);
					++i;
				}
			}
		}
		if (!node.drawFirst) {
			node.draw(g);
		}
		node.needsPaint = false;
	}
}
