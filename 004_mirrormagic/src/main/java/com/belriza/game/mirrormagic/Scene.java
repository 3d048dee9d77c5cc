package com.belriza.game.mirrormagic;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A screen of the game, shown by its SceneManager. Starting a scene runs onResume, then init;
 * stopping it runs exit. The input listeners do nothing unless a scene overrides them.
 */
public class Scene implements KeyListener, MouseListener, MouseMotionListener {
    public String name;
    public SceneManager owner;
    /** The manager that shows this scene, set when it starts. */
    public SceneManager sceneManager;
    public boolean dirty = true;

    public Scene(String name) {
        this.name = name;
    }

    public void attach() {
        sceneManager = owner;
    }

    public void start() {
        sceneManager = owner;
        onResume();
        init();
        markDirty();
    }

    public void start(Object arg) {
        start();
    }

    public void stop() {
        exit();
    }

    public void suspend() {
        onPause();
    }

    public void resume() {
        onResume();
        markDirty();
    }

    public void destroy() {
    }

    public void draw(Graphics g) {
        paint(g);
        dirty = false;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Starts a movie: it then plays in, step by step.
     */
    public void playMovie(ElementShape movie) {
        movie.startIn();
    }

    public void initScene() {
    }

    public void init() {
    }

    public void exit() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void update() {
    }

    public void paint(Graphics g) {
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
