/*
 * Runs a game as an applet. init reads applet parameters into the stats screen, background and
 * label settings. start resets flags, builds the audio players and launches a main thread plus
 * either a redirect or a keep-alive thread; all of them execute run, which tells them apart by
 * Thread.currentThread. The main thread loads game data, checks the start permission, shows the
 * loading scene, drains the primary queue while advancing progress, then starts the secondary
 * queue and hands over through onLoaded, onReady and finish. stop tears everything down, and the
 * volatile stopped flag, checked between steps, cuts the other threads and painting short.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base framework for game applets.
 */
public abstract class GameApplet extends Applet implements Runnable, AssetListener, ActionQueueListener, KeyListener {
    public String redirectFrame;
    /**
     * Time in milliseconds at which the pause or resume overlay appeared; drawOverlay shows the
     * overlay until overlayStart plus overlayDuration.
     */
    public long overlayStart;
    public long overlayDuration;

    public String pausedMessage;
    public String resumedMessage;
    public TextBox overlay;
    public boolean overlayVisible = false;
    public boolean initialized = false;

    public String redirectUrl;
    public boolean demoMode;
    /**
     * When true, repaint paints at once on the calling thread through a cached screen Graphics
     * instead of queuing an AWT repaint.
     */
    public boolean directPaint;
    public boolean doubleBuffered;
    public boolean paused;
    public boolean labelEnabled;
    public String label;

    public Color background;

    public AudioPlayer musicPlayer;
    public AudioPlayer soundPlayer;

    public LoadingScene loadingScene;

    private Thread redirectThread;
    private Thread keepAliveThread;
    private Thread mainThread;

    private GameStats screen;
    public GameData gameData;
    public GameState currentState;
    public GameSettings settings;

    public ActionQueue primaryQueue;
    public ActionQueue secondaryQueue;
    public SceneManager screenStack;
    /**
     * Effects currently playing; setPaused locks on this vector, stops each effect in it and
     * empties it.
     */
    public Vector activeSounds;

    /**
     * Written by stop and read by the threads started in start and by paint, so volatile makes
     * each of them see the change.
     */
    public volatile boolean stopped = false;
    public Image offscreenImage;
    public Graphics offscreenGraphics;
    public Graphics screenGraphics;

    public GameApplet(GameSettings newSettings) {
        this.doubleBuffered = true;
        this.directPaint = true;
        this.labelEnabled = false;
        this.label = "";
        this.paused = false;
        this.primaryQueue = new ActionQueue();
        this.secondaryQueue = new ActionQueue();
        this.screenStack = new SceneManager();
        this.settings = newSettings;
    }

    /**
     * Effects are looked up among the secondary-queue players and played only once loaded, and
     * never while paused, when there is no sound player.
     */
    public void playEffect(String name) {
        if (this.stopped) {
            return;
        }

        if (!isPaused()) {
            EffectPlayer effect = this.secondaryQueue.findEffectPlayer(name);
            if (effect != null && effect.isLoaded()) {
                this.soundPlayer.play(effect.getClip());
            }
        }
    }

    public void onEnter(GameState state) {
        if (this.stopped) {
            return;
        }

        AnimationLayer scene = this.screenStack.getCurrentScene();
        if (scene != null) {
            scene.updateAll();
        }
    }

    public void onLeave(GameState state) {
        if (this.stopped) {
            return;
        }

        repaint();
    }

    public void run() {
        // The keep-alive thread sends a heartbeat every ten minutes (600000 ms) while its field is
        // set. The interrupt from stop breaks the sleep, and the caught exception ends the loop.
        if (Thread.currentThread() == this.keepAliveThread) {
            try {
                while (keepAliveThread != null) {
                    Thread.sleep(600000L);
                    sendHeartbeat();
                }
            } catch (Exception e) {

            }
        }

        if (Thread.currentThread() == this.redirectThread) {
            try {
                // The jump time parameter is compared with System.currentTimeMillis, so it is read
                // as an absolute time in milliseconds; a missing or non-numeric value throws, and
                // no redirect happens.
                long remainingMillis = Long.parseLong(getParam(ParameterKeys.jumpTimeKey)) - System.currentTimeMillis();

                if (remainingMillis > 0) {
                    Thread.sleep(remainingMillis);
                }

                if (!this.stopped) {
                    openRelativeUrl(this.redirectUrl, this.redirectFrame);
                }
            } catch (Exception e) {

            }
            this.redirectThread = null;
        }

        if (Thread.currentThread() == this.mainThread) {
            // loadGameData fills the queues that the steps below drain. After each step that can
            // take time, stopped is checked so that a stop in between ends this thread.
            loadGameData();
            checkLicense();
            if (stopped) {
                return;
            }

            this.loadingScene = new LoadingScene(this);
            this.screenStack.clearScenes();
            this.screenStack.addScene(this.loadingScene);
            this.screenStack.activateFirstDefault();

            onLoaded();
            if (stopped) {
                return;
            }

            getPrimaryQueue().prepareQueue();
            // The loading target is the number of queued items, and each item taken below advances
            // progress by one, so with 12 queued loaders progress ends at 12.
            this.loadingScene.setTargetProgress(getPrimaryQueue().getQueuedCount());
            if (stopped) {
                return;
            }

            // Listeners are added before the queues run so that beforeEvent sees the secondary
            // queue's items, including the one that starts the music.
            primaryQueue.addListener(this);
            secondaryQueue.addListener(this);

            while (getPrimaryQueue().hasPending()) {
                if (stopped) {
                    return;
                }

                getPrimaryQueue().takeNext();
                this.loadingScene.advanceProgress();
            }
            if (stopped) {
                return;
            }

            // Every primary item, the music and sound loaders, has been taken before this point;
            // the secondary queue, which holds the effect players, is only started here.
            secondaryQueue.startAsync();
            onReady();
            if (stopped) {
                return;
            }

            getScreen().resetTimer();
            this.loadingScene.finish();
            requestFocus();
            finish();
            this.mainThread = null;
        }
    }

    public abstract void onLoaded();

    public abstract void onReady();

    /**
     * Paints straight away, without the background clear that AWT's default update performs before
     * paint.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void setScreen(GameStats screen) {
        this.screen = screen;
    }

    /**
     * The previous state is exited before the new one is stored; the new state is not entered
     * here.
     */
    public void setState(GameState target) {
        if (this.currentState != null) {
            this.currentState.exit();
        }
        this.currentState = target;
    }

    /**
     * Runs only when the checkMayStartKey parameter equals trueString. It requests, over
     * ParameterKeys.httpScheme on the code host, a path built from GameSettings.gameName and the
     * current time, and the first response line must equal trueString. A network error or any
     * other line sets stopped and opens the alreadyStartedPageKey page, or siteUrl if that fails.
     */
    public void checkLicense() {
        String checkMayStart = "";
        if (getParam(ParameterKeys.checkMayStartKey) != null) {
            checkMayStart = getParam(ParameterKeys.checkMayStartKey);
        }
        boolean applicationMayStart = false;
        String response = "";

        if (!checkMayStart.equals(ParameterKeys.trueString)) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        String url = MessageUtil.format(GameSettings.gameName, new Long(currentTimeMillis));
        try {
            URL newUrl = new URL(ParameterKeys.httpScheme, getCodeHost(), url);
            URLConnection con = newUrl.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            response = in.readLine();

            if (ParameterKeys.trueString.equals(response)) {
                applicationMayStart = true;
            }
        } catch (Exception e) {

        }

        if (!applicationMayStart) {
            this.stopped = true;
            String target = "";
            try {
                // The target frame comes from GameSettings.fontName and falls back to selfTarget
                // when that is empty or reading it throws.
                target = GameSettings.fontName;
                if (target.equals("")) {
                    target = ParameterKeys.selfTarget;
                }
            } catch (Exception e) {
                target = ParameterKeys.selfTarget;
            }
            try {
                openUrl(getParam(ParameterKeys.alreadyStartedPageKey), target);
            } catch (Exception e) {
                try {
                    String siteUrl = ParameterKeys.siteUrl;
                    openUrl(siteUrl, "");
                } catch (Exception e2) {

                }
            }
            return;
        }
    }

    public void init() {
        // createScreen must run first, because the stats screen it builds is used at once for
        // parameters and play.
        createScreen();
        this.screen.loadParameters();
        this.screen.beginPlay();

        // A missing or unparsable background parameter leaves the background black.
        String colorParam = getParam(ParameterKeys.backgroundKey);
        this.background = Color.black;
        if (colorParam != null) {
            try {
                this.background = ConfigParser.parseColor(colorParam);
            } catch (Exception e) {
                this.background = Color.black;
            }
        }
        setBackground(this.background);
        // demoMode is true only when the isPremiumKey parameter equals trueString. The label is
        // shown only when showAdsKey is exactly "1" and adUrlKey gives a non-empty string.
        this.demoMode = this.getParam(ParameterKeys.isPremiumKey) == null
                ? false : getParam(ParameterKeys.isPremiumKey).equals(ParameterKeys.trueString);
        this.labelEnabled = this.getParam(ParameterKeys.showAdsKey) == null
                ? false : getParam(ParameterKeys.showAdsKey).equals("1");
        if (this.labelEnabled) {
            this.label = this.getParam(ParameterKeys.adUrlKey) == null
                    ? "" : getParam(ParameterKeys.adUrlKey);
            if (this.label.equals("")) {
                this.labelEnabled = false;
            }
        }
    }

    public void loadGameData() {
        URL dataUrl;
        // Missing language, country or look parameters fall back to the ParameterKeys defaults
        // before GameData is built from the code base.
        String language = getParam(ParameterKeys.languageKey);
        String country = getParam(ParameterKeys.countryKey);
        String look = getParam(ParameterKeys.lookAndFeelKey);
        if (language == null) {
            language = ParameterKeys.defaultLanguage;
        }
        if (country == null) {
            country = ParameterKeys.defaultCountry;
        }
        if (look == null) {
            look = ParameterKeys.normalLevel;
        }

        try {
            dataUrl = getBaseUrl();
            this.gameData = new GameData(dataUrl, ParameterKeys.propertiesPath, language, country, look);
        } catch (Exception e) {
            // When GameData cannot be built, gameData is set to null, an error page is shown and
            // no loaders are queued.
            e.printStackTrace();
            this.gameData = null;
            try {
                showErrorPage();
            } catch (Exception e2) {
                try {
                    showPage(ParameterKeys.siteUrl);
                } catch (Exception e3) {

                }
            }
            return;
        }

        this.settings.update(getGameData(), getPrimaryQueue());

        boolean fullscreen = true;
        try {
            fullscreen = GameSettings.fullscreen;
        } catch (Exception e) {

        }
        if (fullscreen) {
            FullscreenSupport.enable(this);
        }

        try {
            Logger.enabled = GameSettings.useMusic;
        } catch (Exception e) {
        }
        try {
            Logger.setLevel(GameSettings.maxRetries);
        } catch (Exception e) {
        }
        // Music and sound loaders go to the primary queue, which run takes item by item during
        // loading, while effect players go to the secondary queue. A failure on one name is
        // printed and that name is skipped, and a stop ends the loops early.
        Enumeration musicNames = this.gameData.musicNames();
        while (musicNames.hasMoreElements() && !this.stopped) {
            try {
                String name = (String) musicNames.nextElement();
                this.primaryQueue.add(new MusicLoader(name, this.gameData.musicFile(name), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Enumeration soundNames = this.gameData.soundNames();
        while (soundNames.hasMoreElements() && !this.stopped) {
            try {
                String name = (String) soundNames.nextElement();
                this.primaryQueue.add(new SoundLoader(name, this.gameData.soundFile(name), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Enumeration effectNames = this.gameData.effectNames();
        while (effectNames.hasMoreElements() && !this.stopped) {
            try {
                String name = (String) effectNames.nextElement();
                this.secondaryQueue.add(new EffectPlayer(name, this.gameData.effectFile(name), this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initialized becomes true only if every overlay setting reads without error; otherwise
        // setPaused and drawOverlay skip the overlay.
        try {
            this.initialized = true;
            this.resumedMessage = GameSettings.helpText;
            this.pausedMessage = GameSettings.footerText;
            this.overlayDuration = GameSettings.volume;
            this.overlay = new TextBox("", GameSettings.titleText);
        } catch (Exception e) {
            this.initialized = false;
        }
    }

    public void start() {
        this.stopped = false;
        // stop() pauses to release the sound player; start makes a new one, so sound is on again.
        this.paused = false;
        this.redirectUrl = getParam(ParameterKeys.jumpUrlKey);
        if (this.redirectUrl != null) {
            this.redirectFrame = getParam(ParameterKeys.jumpTargetKey);
            if (this.redirectFrame == null) {
                this.redirectFrame = ParameterKeys.selfTarget;
            }
            this.redirectThread = new Thread(this);
            redirectThread.start();
        } else {
            if (getParam(ParameterKeys.noKeepAliveKey) == null) {
                this.keepAliveThread = new Thread(this, "keepAlive");
                this.keepAliveThread.start();
            }
        }

        this.activeSounds = new Vector();
        this.soundPlayer = new AudioPlayer();
        this.musicPlayer = new AudioPlayer();

        this.mainThread = new Thread(this);
        mainThread.start();
        addKeyListener(this);
    }

    public void createScreen() {
        setScreen(new GameStats(this, this.settings));
    }

    /**
     * stopped is set first so that the worker threads and paint stop acting while teardown runs.
     * The music is stopped and its player dropped, the keep-alive thread is interrupted, and
     * pausing releases the sound player. After that, the scenes, queue listeners and queues are
     * cleared, the Graphics objects and offscreen image are freed, and release and submitStats run
     * last.
     */
    public void stop() {
        this.stopped = true;
        getScreen().submit();

        if (this.currentState != null) {
            this.currentState.exit();
            this.currentState = null;
        }

        EffectPlayer effect = this.secondaryQueue.findEffectPlayer(GameSettings.skinName);
        if (effect != null) {
            effect.getClip().stop();
        }
        this.musicPlayer.stopAll();
        this.musicPlayer = null;
        if (this.keepAliveThread != null) {
            this.keepAliveThread.interrupt();
            this.keepAliveThread = null;
        }
        if (!isPaused()) {
            setPaused(true);
        }

        this.screenStack.clearScenes();
        // Clearing the listeners keeps queue callbacks such as beforeEvent, which uses the music
        // player dropped above, from reaching this applet.
        this.primaryQueue.clearListeners();
        this.primaryQueue.stop();
        this.secondaryQueue.clearListeners();
        this.secondaryQueue.stop();

        // Nulling the offscreen Graphics makes the next paint after a restart allocate a new
        // offscreen image.
        if (this.offscreenGraphics != null) {
            this.offscreenGraphics.dispose();
            this.offscreenGraphics = null;
        }
        
        if (this.screenGraphics != null) {
            this.screenGraphics.dispose();
            this.screenGraphics = null;
        }
        
        if (this.offscreenImage != null) {
            this.offscreenImage.flush();
            this.offscreenImage = null;
        }

        release();
        getScreen().submitStats();
    }

    public void destroy() {
        super.destroy();
    }

    public boolean isDemoMode() {
        return this.demoMode;
    }

    public ActionQueue getPrimaryQueue() {
        return this.primaryQueue;
    }

    public GameState getCurrentState() {
        return this.currentState;
    }

    public GameStats getScreen() {
        return this.screen;
    }

    public SceneManager getScreenStack() {
        return this.screenStack;
    }

    public GameData getGameData() {
        return this.gameData;
    }

    public String getParam(String name) {
        return super.getParameter(name);
    }

    public void showPage(String url) throws Exception {
        getAppletContext().showDocument(new URL(url));
    }

    public boolean hasLabel() {
        return this.labelEnabled;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Setting the current value again does nothing. Pausing stops every tracked effect and all
     * sounds, then drops the sound player; resuming builds a new one. When initialized, the paused
     * or resumed message is shown and timed from now, and the scene is marked for repaint so that
     * the message appears.
     */
    public void setPaused(boolean newPaused) {
        if (this.paused == newPaused) {
            return;
        }

        try {
            this.paused = newPaused;
            if (this.paused) {
                synchronized (this.activeSounds) {
                    Enumeration sounds = this.activeSounds.elements();
                    while (sounds.hasMoreElements()) {
                        EffectPlayer effect = (EffectPlayer) sounds.nextElement();
                        this.soundPlayer.stop(effect.getClip());
                    }
                    this.activeSounds.removeAllElements();
                }
                this.soundPlayer.stopAll();
                this.soundPlayer = null;
            } else {
                this.soundPlayer = new AudioPlayer();
            }

            if (this.initialized) {
                this.overlayStart = System.currentTimeMillis();
                this.overlayVisible = true;
                if (isPaused()) {
                    this.overlay.setText(this.pausedMessage);
                } else {
                    this.overlay.setText(this.resumedMessage);
                }

                if (this.screenStack.getCurrentScene() != null) {
                    this.screenStack.getCurrentScene().markNeedsPaint();
                }
            }
        } catch (Exception e) {
            // Revert
            this.paused = !this.paused;
        }
    }

    /**
     * Only secondary-queue items named GameSettings.skinName, compared ignoring case, are started
     * on the music player; stop looks up the same name to halt that clip.
     */
    public void beforeEvent(ActionQueue queue, AudioItem channel) {
        if (queue == this.secondaryQueue) {
            String attribute = channel.getName();
            if (attribute.equalsIgnoreCase(GameSettings.skinName)) {
                EffectPlayer effect = (EffectPlayer) channel;
                this.musicPlayer.playMusic(effect.getClip());
            }
        }
    }

    public void afterEvent(ActionQueue queue, AudioItem channel) {
    }

    public abstract String getVersion();

    public URL getBaseUrl() {
        return getCodeBase();
    }

    /**
     * Opens the propertiesErrorPageKey page, or siteUrl when that parameter is missing, and
     * retries with siteUrl if opening fails.
     */
    public void showErrorPage() {
        String url = getParam(ParameterKeys.propertiesErrorPageKey);
        if (url == null) {
            url = ParameterKeys.siteUrl;
        }

        try {
            showPage(url);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                showPage(ParameterKeys.siteUrl);
            } catch (Exception e2) {
            }
        }
    }

    public String getCodeHost() {
        return getCodeBaseUrl().getHost();
    }

    public String getDocumentHost() {
        return getDocumentUrl().getHost();
    }

    /**
     * The player of the sound effects. While sound is off there is none, and an idle one answers.
     */
    public AudioPlayer getSoundManager() {
        return this.soundPlayer != null ? this.soundPlayer : new AudioPlayer();
    }

    public AppletContext getContext() {
        return super.getAppletContext();
    }

    public URL getCodeBaseUrl() {
        return super.getCodeBase();
    }

    public URL getDocumentUrl() {
        return super.getDocumentBase();
    }

    /**
     * Draws the current scene, or only the background when there is none. In double-buffered mode,
     * the offscreen image is created on first use at the applet's size at that moment, and the
     * scene and any overlay are drawn into it before the image is copied to the screen.
     */
    public void paint(Graphics g) {
        if (this.stopped) {
            return;
        }

        AnimationLayer scene = this.screenStack.getCurrentScene();
        if (scene != null) {
            if (this.doubleBuffered) {
                if (this.offscreenGraphics == null) {
                    this.offscreenImage = createImage(this.getSize().width, this.getSize().height);
                    this.offscreenGraphics = this.offscreenImage.getGraphics();
                }

                // Drawing through a copy keeps clip, color and font changes made by the scene from
                // carrying over to the next frame.
                Graphics copy = this.offscreenGraphics.create();
                scene.paint(copy);
                if (this.overlayVisible) {
                    drawOverlay(copy);
                }

                try {
                    g.drawImage(this.offscreenImage, 0, 0, this);
                } catch (Exception exc) {

                }

                copy.dispose();
            } else {
                scene.paint(g);
            }
        } else {
            paintBackground(g);
        }
    }

    /**
     * Before the first double-buffered frame, the applet is filled with its background color;
     * after that, the last offscreen frame is shown again.
     */
    public void paintBackground(Graphics g) {
        if (this.offscreenImage == null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        } else {
            g.drawImage(this.offscreenImage, 0, 0, this);
        }
    }

    /**
     * The overlay is drawn while now is before overlayStart plus overlayDuration: with start 1000
     * and duration 3000 it shows until 4000. After that, the scene is marked for repaint to paint
     * over the overlay, and overlayVisible is cleared.
     */
    public void drawOverlay(Graphics g) {
        if (!this.initialized) {
            return;
        }

        if (this.overlayStart + this.overlayDuration > System.currentTimeMillis()) {
            this.overlay.draw(g);
        } else {
            if (this.screenStack.getCurrentScene() != null) {
                this.screenStack.getCurrentScene().markNeedsPaint();
            }
            this.overlayVisible = false;
        }
    }

    /**
     * With directPaint, painting happens synchronously on the calling thread, using a screen
     * Graphics fetched once and kept until stop.
     */
    public void repaint() {
        if (this.directPaint) {
            if (this.screenGraphics == null) {
                this.screenGraphics = getGraphics();
            }
            paint(this.screenGraphics);
        } else {
            super.repaint();
        }
    }

    /**
     * An empty target opens the page without naming a frame; any other value names the frame.
     * openUrl and openRelativeUrl follow the same rule.
     */
    public void openUrlParts(String protocol, String host, String url, String target) throws Exception {
        if (target.equals("")) {
            getContext().showDocument(new URL(protocol, host, url));
        } else {
            getContext().showDocument(new URL(protocol, host, url), target);
        }
    }

    public void openUrlOnHost(String protocol, String path, String target) throws Exception {
        openUrlParts(protocol, getDocumentHost(), path, target);
    }

    /**
     * Opens a path built from GameSettings.playerEmail and the current time on the document host,
     * in the frame named by GameSettings.playerName; failures are ignored.
     */
    public void sendHeartbeat() {
        long currentTimeMillis = System.currentTimeMillis();
        String path = MessageUtil.format(GameSettings.playerEmail, new Long(currentTimeMillis));
        try {
            openUrlOnHost(ParameterKeys.httpScheme, path, GameSettings.playerName);
        } catch (Exception e) {
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * The version is printed on release only when it is non-empty.
     */
    public void keyReleased(KeyEvent e) {
        if (KeyEvent.VK_F12 == e.getKeyCode() && !getVersion().equals("")) {
            System.out.println("Game version: " + getVersion());
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public abstract void finish();

    public abstract void release();

    public void openRelativeUrl(String url, String target) throws Exception {
        // The url is resolved against the document base, so a relative path is taken from the
        // page, not from the code base.
        URL relativeUrl = new URL(getDocumentUrl(), url);
        if (target.equals("")) {
            getContext().showDocument(relativeUrl);
        } else {
            getContext().showDocument(relativeUrl, target);
        }
    }

    public void openUrl(String url, String target) throws Exception {
        if (target.equals("")) {
            getContext().showDocument(new URL(url));
        } else {
            getContext().showDocument(new URL(url), target);
        }
    }

    public Color getBackgroundColor() {
        return this.background;
    }
}
