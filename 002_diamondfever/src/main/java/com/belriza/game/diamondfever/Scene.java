package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A named screen held by a SceneManager. show activates it (enter), exit deactivates it (leave)
 * and dispose releases it (release). The visible flag asks draw for a full repaint and is cleared
 * after each render. The input methods are empty, for subclasses to override.
 */
public class Scene extends Screen implements MouseListener, KeyListener, FocusListener {
    public String name;
    public SceneManager owner;

    public Scene(String name) {
        this.name = name;
    }

    /** Called when the scene is added to a SceneManager. */
    public void onAdded() {
    }

    public void show() {
        refresh();
        enter();
    }

    public void show(Object argument) {
        show();
    }

    public void exit() {
        leave();
    }

    public void dispose() {
        release();
    }

    public void enter() {
    }

    public void leave() {
    }

    public void release() {
    }

    public void update() {
    }

    public void draw(Graphics g) {
    }

    public void render(Graphics g) {
        draw(g);
        visible = false;
    }

    public void stateChanged() {
        update();
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }

    public void focusGained(FocusEvent event) {
    }

    public void focusLost(FocusEvent event) {
    }
}
