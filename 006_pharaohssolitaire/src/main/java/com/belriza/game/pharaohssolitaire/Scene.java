package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A screen of the game, managed by the SceneManager. Each frame it runs its per-frame hook and then
 * updates its node tree; when anything in the tree changed, it paints its background and then the
 * tree. Subclasses hook in through onActivate, onFrame, paintBackdrop and onDeactivate, and may
 * listen to keys and the mouse.
 */
public abstract class Scene extends AnimationLayer implements KeyListener, MouseListener, MouseMotionListener {
    public SceneManager manager;
    /** Whether the scene's own background is drawn */
    public boolean visible;
    /** Whether the scene is the active one */
    public boolean shown;

    public Scene(String name) {
        this.name = name;
    }

    public void activate() {
        activate(null);
    }

    public void activate(Object data) {
        visible = true;
        shown = true;
        markNeedsPaint();
        onActivate();
    }

    public void deactivate() {
        shown = false;
        onDeactivate();
    }

    public void onAdded() {
    }

    public void onResumed() {
        markNeedsPaint();
    }

    /**
     * Called when the manager drops the scene.
     */
    public void dispose() {
        clearChildren();
    }

    /**
     * Activates this scene in its manager.
     */
    public void show() {
        if (manager != null) {
            manager.activateAt(manager.indexOfScene(name), null);
        }
    }

    /**
     * Hides the scene's background; its nodes stay.
     */
    public void close() {
        visible = false;
        markNeedsPaint();
    }

    public void addSprite(GameNode node) {
        addChild(node);
    }

    public void removeChildren() {
        clearChildren();
        markNeedsPaint();
    }

    public String getSceneName() {
        return name;
    }

    public void updateAll() {
        onFrame();
        super.updateAll();
    }

    public void paint(Graphics g) {
        if (needsPaint && visible) {
            paintBackdrop(g);
        }
        super.paint(g);
    }

    protected void onActivate() {
    }

    protected void onFrame() {
    }

    protected void paintBackdrop(Graphics g) {
    }

    protected void onDeactivate() {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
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

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
