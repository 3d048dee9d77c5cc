package com.belriza.game.pixelpanic;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The applet host of a game. start() loads the settings and every resource they list on a
 * loader thread, showing the progress, then lets the game build its scenes (initGame) and runs
 * the game loop: each tick updates the current scene, each frame paints it into a back buffer
 * that is then shown. Sounds are played by resource id, and can be muted.
 */
public abstract class Game extends Applet implements ResourceListener {
    public static final String SETTINGS_FILE = "properties/pixelpanic";

    private GameSettings settings;
    private SceneManager sceneManager = new SceneManager();
    private TaskQueue taskQueue = new TaskQueue();
    private PlaySession playback = new PlaySession();
    private GameLoop loop;
    private Thread loader;
    private Image backBuffer;
    private int loadedCount;
    private String loadError;

    protected Game(GameSettings settings) {
        this.settings = settings;
    }

    /** Adds the game's own resources and scenes, once the settings and resources are loaded. */
    protected abstract void initGame();

    public void init() {
        setBackground(Color.black);
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
            }
        });
    }

    public void start() {
        if (loop != null) {
            loop.start();
            startMusic();
        } else if (loader == null) {
            loader = new Thread(new Runnable() {
                public void run() {
                    load();
                }
            });
            loader.start();
        }
        requestFocus();
    }

    public void stop() {
        if (loop != null) {
            loop.stop();
        }
        SoundResource music = taskQueue.getSoundResource(GameSettings.musicSound);
        if (music != null && music.getClip() != null) {
            music.getClip().stop();
        }
    }

    public void destroy() {
        taskQueue.stop();
    }

    /**
     * Reads the settings, loads the images and sounds they list, fills the game's settings and
     * starts the first scene and the loop. A failure is shown on screen and nothing starts.
     */
    public void load() {
        try {
            ConfigReader reader = new ConfigReader(getCodeBase(), SETTINGS_FILE);
            for (int i = 0; i < reader.imageIds.size(); i++) {
                String id = (String) reader.imageIds.elementAt(i);
                taskQueue.enqueue(new ImageResource(id, reader.getPath(id), this));
            }
            for (int i = 0; i < reader.soundIds.size(); i++) {
                String id = (String) reader.soundIds.elementAt(i);
                taskQueue.enqueue(new SoundResource(id, reader.getPath(id), this));
            }
            taskQueue.addListener(this);
            taskQueue.processAll();
            taskQueue.removeListener(this);
            settings.loadResources(reader, taskQueue);
            if (!settings.loadImages()) {
                throw new Exception("an image of the settings is missing");
            }
            initGame();
            loop = new GameLoop(GameSettings.frameRate);
            loop.setGame(this);
            sceneManager.nextScene();
            startMusic();
            loop.start();
        } catch (Exception e) {
            e.printStackTrace();
            loadError = "Cannot start: " + e.getMessage();
            repaint();
        }
    }

    public void onResourceLoaded(TaskQueue queue, Resource resource) {
        loadedCount++;
        repaint();
    }

    public void onResourceError(TaskQueue queue, Resource resource) {
        repaint();
    }

    /** One tick of the current scene. */
    public synchronized void tick() {
        Scene scene = sceneManager.getCurrentScene();
        if (scene != null) {
            scene.tick();
        }
    }

    /** Paints the current scene into the back buffer and shows it. */
    public void render() {
        Scene scene = sceneManager.getCurrentScene();
        if (scene == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        synchronized (this) {
            if (backBuffer == null) {
                backBuffer = createImage(getWidth(), getHeight());
            }
            Graphics g = backBuffer.getGraphics();
            scene.paintAll(g);
            g.dispose();
        }
        Graphics screen = getGraphics();
        if (screen != null) {
            screen.drawImage(backBuffer, 0, 0, null);
            screen.dispose();
        }
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (backBuffer != null) {
            g.drawImage(backBuffer, 0, 0, null);
            return;
        }
        g.setColor(Color.black);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.white);
        String text = loadError != null ? loadError : "Loading... " + loadedCount + " / " + taskQueue.getTotalCount();
        g.drawString(text, 20, getHeight() / 2);
    }

    /** Plays the sound with this resource id, unless sound is off or muted. */
    public void playSound(String id) {
        SoundResource sound = taskQueue.getSoundResource(id);
        if (sound != null && sound.getClip() != null && GameLoader.soundEnabled && !isMuted()) {
            sound.getClip().play();
        }
    }

    private void startMusic() {
        SoundResource music = taskQueue.getSoundResource(GameSettings.musicSound);
        if (music != null && music.getClip() != null && GameLoader.musicEnabled && !isMuted()) {
            music.getClip().loop();
        }
    }

    public boolean isMuted() {
        return GameSettings.muted;
    }

    public void setMuted(boolean muted) {
        GameSettings.muted = muted;
        Logger.log(muted ? "Sound off" : "Sound on");
        SoundResource music = taskQueue.getSoundResource(GameSettings.musicSound);
        if (muted && music != null && music.getClip() != null) {
            music.getClip().stop();
        } else {
            startMusic();
        }
    }

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public PlaySession getPlayback() {
        return playback;
    }

    public PlaySession getSettings() {
        return playback;
    }
}
