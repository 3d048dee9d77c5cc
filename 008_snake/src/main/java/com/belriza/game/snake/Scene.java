package com.belriza.game.snake;

/**
 * A scene that SceneManager holds: init when added, activate when shown, deactivate when left,
 * destroy when removed.
 */
public abstract class Scene
{
    public String name;

    public Scene(String name) {
        this.name = name;
    }

    public abstract void init();

    public abstract void activate();

    public void activate(Object param) {
        activate();
    }

    public abstract void deactivate();

    public void destroy() {
    }
}
