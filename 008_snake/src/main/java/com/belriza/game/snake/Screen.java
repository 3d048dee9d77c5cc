package com.belriza.game.snake;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * A scene the host ticks and paints. Subclasses fill the hooks; the nodes added to it are ticked
 * after onTick and painted over paint, lowest layer first. A node that ends leaves the screen.
 */
public abstract class Screen extends Scene implements KeyListener, MouseListener, FocusListener
{
    public boolean visible;
    public Vector nodes = new Vector();

    public Screen(String name) {
        super(name);
    }

    public abstract void onShow();

    public abstract void onExit();

    public abstract void onTick();

    public abstract void onIdle();

    public abstract void paint(Graphics g);

    public void activate() {
        visible = true;
        onShow();
    }

    public void deactivate() {
        visible = false;
        onExit();
        dismiss();
    }

    /** Adds a node above the nodes of a lower or equal layer. */
    public synchronized void add(SceneNode node) {
        nodes.removeElement(node);
        int i = 0;
        while (i < nodes.size() && ((SceneNode) nodes.elementAt(i)).layer <= node.layer)
            i++;
        nodes.insertElementAt(node, i);
        node.active = true;
    }

    /** Takes every node off the screen. */
    public synchronized void dismiss() {
        for (int i = 0; i < nodes.size(); i++)
            ((SceneNode) nodes.elementAt(i)).active = false;
        nodes.removeAllElements();
    }

    /** One step of the game clock: the screen's own tick, then its nodes'. */
    public void tick() {
        onTick();
        SceneNode[] list;
        synchronized (this) {
            list = new SceneNode[nodes.size()];
            nodes.copyInto(list);
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i].active && !list[i].update()) {
                synchronized (this) {
                    nodes.removeElement(list[i]);
                }
                list[i].active = false;
            }
        }
    }

    public void render(Graphics g) {
        paint(g);
        if (!visible)
            return;
        SceneNode[] list;
        synchronized (this) {
            list = new SceneNode[nodes.size()];
            nodes.copyInto(list);
        }
        for (int i = 0; i < list.length; i++)
            list[i].draw(g);
    }

    public void keyPressed(KeyEvent event) { }
    public void keyReleased(KeyEvent event) { }
    public void keyTyped(KeyEvent event) { }
    public void mousePressed(MouseEvent event) { }
    public void mouseReleased(MouseEvent event) { }
    public void mouseClicked(MouseEvent event) { }
    public void mouseEntered(MouseEvent event) { }
    public void mouseExited(MouseEvent event) { }
    public void focusGained(FocusEvent event) { }
    public void focusLost(FocusEvent event) { }
}
