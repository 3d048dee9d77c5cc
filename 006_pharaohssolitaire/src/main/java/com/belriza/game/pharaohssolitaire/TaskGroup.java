package com.belriza.game.pharaohssolitaire;

/**
 * Multiplexes operations tied to a specific command to a group of child nodes.
 */
public class TaskGroup extends GameNode {
    public ActionCommand owner;
    public ObjectList children2 = new ObjectList();

    public TaskGroup(ActionCommand owner) {
        this.owner = owner;
    }

    public TaskGroup() {
        this.owner = null;
    }

    /**
     * Children wait here until the group is attached; they are not yet real children.
     */
    public void attachChild(GameNode child) {
        this.children2.add(child);
    }

    /**
     * Moves the waiting children into the child list in insertion order.
     */
    public void onAttached() {
        while (this.children2.size() > 0) {
            addChild((GameNode) this.children2.removeAt(0));
        }
    }

    /**
     * A group that never receives children delivers its command on its first tick.
     */
    public void onEnter() {
        // Once all children are gone, remove this group and deliver the command
        if (this.children == null || this.children.size() == 0) {
            setPendingRemoval(true);
            if (this.owner != null && this.owner.channel != null) {
                this.owner.channel.onMessage(this.owner.message);
            }
        }
    }
}
