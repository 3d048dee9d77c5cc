package com.belriza.game.snake;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * The applet base. On its main thread it reads the property file, runs the may-start check,
 * shows the loading screen while the images and sounds load, then hands the scenes to the game.
 * A keep-alive thread (or, with a jump URL, a timed redirect) runs beside it. Each tick of the
 * game timer ticks the current screen; each frame paints it through a back buffer.
 */
public abstract class GameCanvas extends Applet implements Runnable, KeyListener, TaskListener
{
    public GameSettings settings;
    public TaskScheduler scheduler = new TaskScheduler();
    public SceneManager scenes = new SceneManager();
    public ResourceLoader store;
    public SessionTracker music;
    public GameTimer timer;
    public LoadingScreen loadingScreen;
    public volatile boolean stopRequested;
    public boolean muted;
    public Thread mainThread;
    public Thread keepAliveThread;
    public Thread jumpThread;
    public Image backBuffer;
    public Graphics backGraphics;
    public MessageBox soundOverlay;
    public long overlayUntil;

    public GameCanvas(GameSettings settings) {
        this.settings = settings;
    }

    public abstract String getVersion();

    /** The game clock, made once the settings are read. */
    public abstract GameTimer createTimer();

    /** Called when every resource is loaded: adds the game's scenes. False stops the game. */
    public abstract boolean onLoaded();

    public void init() {
        music = new SessionTracker(this);
        music.startLoading();
        music.loadConfig();
        Color background = Color.black;
        try {
            if (getParameter(AppletParams.backgroundKey) != null)
                background = Color.decode(getParameter(AppletParams.backgroundKey));
        } catch (Exception e) {
            background = Color.black;
        }
        setBackground(background);
    }

    public void start() {
        stopRequested = false;
        String jumpUrl = getParameter(AppletParams.jumpUrlKey);
        if (jumpUrl != null) {
            jumpThread = new Thread(this, "jump");
            jumpThread.start();
        } else if (getParameter(AppletParams.noKeepAliveKey) == null) {
            keepAliveThread = new Thread(this, "keepAlive");
            keepAliveThread.start();
        }
        mainThread = new Thread(this, "main");
        mainThread.start();
        addKeyListener(this);
    }

    public void run() {
        Thread current = Thread.currentThread();
        if (current == keepAliveThread) {
            try {
                while (keepAliveThread == current) {
                    // ten minutes between keep-alive requests
                    Thread.sleep(600000L);
                    sendKeepAlive();
                }
            } catch (InterruptedException e) {
            }
        } else if (current == jumpThread) {
            try {
                // jumpTime is an absolute time in epoch milliseconds.
                long delay = Long.parseLong(getParameter(AppletParams.jumpTimeKey))
                    - System.currentTimeMillis();
                if (delay > 0)
                    Thread.sleep(delay);
                String target = getParameter(AppletParams.jumpTargetKey);
                if (!stopRequested)
                    openRelativeUrl(getParameter(AppletParams.jumpUrlKey),
                        target != null ? target : AppletParams.selfTarget);
            } catch (Exception e) {
            }
        } else if (current == mainThread) {
            load();
        }
    }

    /** The main thread's work: settings, check, loading screen, resources, then the game. */
    public void load() {
        if (!loadProperties() || stopRequested)
            return;
        verifyServer();
        if (stopRequested)
            return;
        loadingScreen = new LoadingScreen(this);
        scenes.add(loadingScreen);
        scenes.first();
        timer = createTimer();
        timer.setHost(this);
        timer.start();
        scheduler.resetCounters();
        loadingScreen.setTotal(scheduler.size());
        scheduler.addListener(this);
        while (scheduler.hasQueued() && !stopRequested) {
            synchronized (scheduler) {
                if (scheduler.hasQueued())
                    scheduler.dequeue();
            }
            loadingScreen.advance();
        }
        if (stopRequested)
            return;
        if (!onLoaded()) {
            System.err.println("The game's images did not load.");
            showErrorPage();
            return;
        }
        music.finishLoading();
        scenes.removeAt(0);
        scenes.first();
        requestFocus();
    }

    /**
     * Reads the property file for the page's language, country and look and feel, fills the
     * settings and queues the images and sounds it names. A file that can't be read, or that
     * lacks a setting, shows the error page.
     */
    public boolean loadProperties() {
        String language = getParameter(AppletParams.languageKey);
        String country = getParameter(AppletParams.countryKey);
        String lookAndFeel = getParameter(AppletParams.lookAndFeelKey);
        try {
            store = new ResourceLoader(getCodeBase(), AppletParams.propertiesPathPrefix,
                language != null ? language : AppletParams.defaultLanguage,
                country != null ? country : AppletParams.defaultCountry,
                lookAndFeel != null ? lookAndFeel : AppletParams.defaultLookAndFeel);
            settings.load(store, scheduler);
        } catch (Exception e) {
            e.printStackTrace();
            store = null;
            showErrorPage();
            return false;
        }
        DebugFlags.cheatsEnabled = GameSettings.debugMode;
        try {
            for (Enumeration keys = store.getImageKeys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                scheduler.enqueue(new SpecialTask(key, store.getImage(key), this));
            }
            for (Enumeration keys = store.getSoundKeys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                scheduler.enqueue(new KindTask(key, store.getSound(key), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs only when checkMayStart is "true": asks the code base host whether the game may start.
     * Any answer but "true", a failed request included, stops the game and opens the
     * already-started error page.
     */
    public void verifyServer() {
        if (!AppletParams.trueValue.equals(getParameter(AppletParams.checkMayStartKey)))
            return;
        boolean allowed = false;
        try {
            URL url = new URL(AppletParams.httpProtocol, getCodeBase().getHost(),
                MessageFormat.format(GameSettings.imageFile,
                    new Object[] {String.valueOf(System.currentTimeMillis())}));
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            allowed = AppletParams.trueValue.equals(in.readLine());
            in.close();
        } catch (Exception e) {
        }
        if (allowed)
            return;
        stopRequested = true;
        String target = GameSettings.profileName == null || GameSettings.profileName.equals("")
            ? AppletParams.selfTarget : GameSettings.profileName;
        try {
            openUrl(getParameter(AppletParams.alreadyStartedErrorPageKey), target);
        } catch (Exception e) {
            try {
                openUrl(AppletParams.defaultHost, "");
            } catch (Exception ignored) {
            }
        }
    }

    public void sendKeepAlive() {
        try {
            openPageOnHost(AppletParams.httpProtocol, MessageFormat.format(GameSettings.fontFile,
                new Object[] {String.valueOf(System.currentTimeMillis())}), GameSettings.dataFile);
        } catch (Exception e) {
        }
    }

    public void showErrorPage() {
        String page = getParameter(AppletParams.propertiesErrorPageKey);
        try {
            openUrl(page != null ? page : AppletParams.defaultHost, "");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                openUrl(AppletParams.defaultHost, "");
            } catch (Exception ignored) {
            }
        }
    }

    public void stop() {
        stopRequested = true;
        music.prepareParams();
        if (timer != null)
            timer.stop();
        KindTask tune = scheduler.getKindItem(GameSettings.serverUrl);
        if (tune != null)
            tune.getClip().stop();
        if (keepAliveThread != null) {
            keepAliveThread.interrupt();
            keepAliveThread = null;
        }
        jumpThread = null;
        scenes.removeAll();
        scheduler.stop();
        synchronized (this) {
            if (backGraphics != null) {
                backGraphics.dispose();
                backGraphics = null;
            }
            backBuffer = null;
        }
        music.submitForm();
    }

    /** One tick of the game clock: the current screen's tick. */
    public void onTick() {
        Scene scene = scenes.getCurrent();
        if (scene instanceof Screen && !stopRequested)
            ((Screen) scene).tick();
    }

    public void update(Graphics g) {
        paint(g);
    }

    /** Paints the current screen through the back buffer, and the sound overlay over it. */
    public synchronized void paint(Graphics g) {
        if (stopRequested || g == null)
            return;
        Scene scene = scenes.getCurrent();
        if (!(scene instanceof Screen)) {
            if (backBuffer == null) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getSize().width, getSize().height);
            } else {
                g.drawImage(backBuffer, 0, 0, this);
            }
            return;
        }
        if (backBuffer == null) {
            backBuffer = createImage(getSize().width, getSize().height);
            backGraphics = backBuffer.getGraphics();
        }
        Graphics graphics = backGraphics.create();
        ((Screen) scene).render(graphics);
        if (soundOverlay != null && System.currentTimeMillis() < overlayUntil)
            soundOverlay.draw(graphics);
        graphics.dispose();
        g.drawImage(backBuffer, 0, 0, this);
    }

    /** Paints a frame now, on the calling thread. */
    public void repaint() {
        Graphics g = getGraphics();
        if (g != null) {
            paint(g);
            g.dispose();
        }
    }

    public void playSound(String name) {
        if (muted || stopRequested)
            return;
        KindTask sound = scheduler.getKindItem(name);
        if (sound != null)
            sound.getClip().play();
    }

    public boolean isMuted() {
        return muted;
    }

    /** Switches sound off or on, the music with it, and shows the sound text for a while. */
    public void setMuted(boolean value) {
        muted = value;
        KindTask tune = scheduler.getKindItem(GameSettings.serverUrl);
        if (tune != null) {
            if (muted)
                tune.getClip().stop();
            else
                tune.getClip().loop();
        }
        soundOverlay = new MessageBox(muted ? GameSettings.soundFile : GameSettings.saveFileName,
            GameSettings.musicFile);
        overlayUntil = System.currentTimeMillis() + GameSettings.maxSaveSlots;
    }

    /** The music starts looping as soon as it is loaded. */
    public void onAdded(TaskScheduler source, Task task) {
        if (task instanceof KindTask && task.getKey().equalsIgnoreCase(GameSettings.serverUrl)
                && !muted)
            ((KindTask) task).getClip().loop();
    }

    public void onRemoved(TaskScheduler source, Task task) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // F12 prints the game version
        if (event.getKeyCode() == KeyEvent.VK_F12)
            System.out.println("Game version: " + getVersion());
    }

    public void keyTyped(KeyEvent event) {
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public SessionTracker getMusic() {
        return music;
    }

    public SceneManager getScenes() {
        return scenes;
    }

    public DataSource getDataSource() {
        return store;
    }

    public void openUrl(String address, String target) throws Exception {
        show(new URL(address), target);
    }

    public void openRelativeUrl(String spec, String target) throws Exception {
        show(new URL(getDocumentBase(), spec), target);
    }

    public void openPageOnHost(String protocol, String file, String target) throws Exception {
        show(new URL(protocol, getDocumentBase().getHost(), file), target);
    }

    private void show(URL url, String target) {
        if (target == null || target.equals(""))
            getAppletContext().showDocument(url);
        else
            getAppletContext().showDocument(url, target);
    }
}
