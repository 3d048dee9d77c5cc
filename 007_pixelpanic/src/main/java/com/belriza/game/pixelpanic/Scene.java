package com.belriza.game.pixelpanic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * One screen of the game, the root of its widget tree. The SceneManager enters and exits it; the
 * input listener methods do nothing unless a scene overrides them.
 */
public class Scene extends DecoratedWidget implements MouseListener, KeyListener, FocusListener {
    public int state;

    public Scene(String name) {
        this.name = name;
    }

    public void onAdded() {
    }

    public void onRemoved() {
    }

    public void enter() {
    }

    /** Enters with data; the plain scene ignores it. */
    public void enter(Object data) {
        enter();
    }

    public void exit() {
    }

    /** Empties the scene and the widgets it held. */
    public synchronized void close() {
        ObjectList children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((DecoratedWidget) children.get(i)).clear();
        }
        clear();
    }

    public boolean needsRepaint() {
        return dirty;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A line describing the scene and its widget tree, for the debug print. */
    public String alias() {
        StringBuffer text = new StringBuffer(name).append(" state=").append(state).append(':');
        describe(this, text, 1);
        return text.toString();
    }

    private static void describe(DecoratedWidget node, StringBuffer text, int level) {
        ObjectList children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            DecoratedWidget child = (DecoratedWidget) children.get(i);
            text.append("\n");
            for (int n = 0; n < level; n++) text.append("  ");
            String className = child.getClass().getName();
            text.append(className.substring(className.lastIndexOf('.') + 1));
            if (child.name != null) text.append(" '").append(child.name).append('\'');
            text.append(" depth=").append(child.depth).append(" visible=").append(child.visible);
            describe(child, text, level + 1);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }
}
