/*
 * Runs a game applet from load to shutdown. start launches a loader thread, plus either a
 * start-page timer thread or a keep-alive thread, and all of them enter run, which tells them
 * apart by comparing Thread.currentThread() with the stored thread fields. The loader lists
 * resources, checks remote status, registers a GameLoop, then loads images one at a time before
 * the audio clips and the onReady and startGame hooks. The volatile stopped flag is set by stop or
 * by a failed status check, and it ends the loader between steps. Sound state lives in soundOff,
 * effectsPlayer and pendingSounds, which setSoundOff keeps in step, and init must run before
 * start.
 */
package com.belriza.game.mahjongg2;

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
 * Base applet of the game. It loads the images, pixel images and audio clips in a
 * background thread, then hands control to the game's scenes.
 */
public abstract class GameApplet extends Applet implements Runnable, Callback, PairListener, KeyListener {
    /**
     * Created by the loader thread only after the status check passes; it gets the image count,
     * advances once per loaded image and is finished after startGame.
     */
    public GameLoop mainLoop;

    /**
     * the images and pixel images which have to be loaded before the game can start
     */
    public ItemList imageList;
    /**
     * the audio clips, loaded after the images and pixel images
     */
    public ItemList audioList;

    /**
     * if <code>true</code>, the screen is drawn into an offscreen image first
     * and then copied to the applet
     */
    public boolean doubleBuffered;
    /**
     * if <code>true</code>, <code>repaint()</code> paints at once on the
     * applet's own graphics instead of scheduling an update
     */
    public boolean customRepaint;

    /**
     * Set in init only when the premium parameter equals PropertyKeys.boolTrue, and only read
     * through isDebugMode here.
     */
    public boolean debugMode;
    public boolean showAds;
    public String adUrl;
    /**
     * Read in init from the trial-levels parameter as an integer, 0 when that parameter is absent.
     */
    public int frameDelay;

    /**
     * Created by createSceneManager in init; stop calls stopGame and dispose on it, so stop needs
     * init to have run.
     */
    private SceneManager sceneManager;
    /**
     * the {@link AssetStore asset manager} which lists the image, sound and
     * audio resources
     */
    public AssetStore assetManager;
    /**
     * Texts shown on the banner after a sound toggle, read from settings in loadResources.
     */
    public String soundOffText;
    public String soundOnText;
    /**
     * The banner is drawn while bannerStart + bannerDuration is later than now; with
     * bannerDuration 3000, it shows for three seconds after a toggle.
     */
    public long bannerStart;
    public long bannerDuration;
    /**
     * Set by setSoundOff and cleared by drawOverlay once the banner time has passed; paint draws
     * the overlay only while it is true.
     */
    public boolean overlayVisible;
    /**
     * True only when every banner setting in loadResources was read without an exception;
     * drawOverlay and setSoundOff skip the banner otherwise.
     */
    public boolean bannerReady;
    public TextLabel2 banner;

    /**
     * Width of the black strip behind the timing bars; it only grows, so bars from earlier frames
     * stay covered.
     */
    public int minWidth;
    /**
     * Read in init from parameters, together with commercialTarget and commercialTime.
     */
    private int commercialInterval;
    public boolean timingBarShown;
    private String commercialTarget;
    private int commercialTime;

    /**
     * Holds the current screen that paint, onPress and the overlay code draw or invalidate; the
     * loader clears it and adds mainLoop.
     */
    public ObjectRegistry registry;
    /**
     * run compares the calling thread with these three fields to pick its job, so each must be
     * assigned before its thread is started.
     */
    private Thread loaderThread;
    private Thread keepAliveThread;
    private Thread startThread;
    public GameSettings settings;
    /**
     * Volatile because stop and checkRemoteStatus set it while the loader thread polls it between
     * loading steps.
     */
    public volatile boolean stopped;

    // sound
    public AudioPlayer soundPlayer;
    /**
     * Vector of AudioResources whose clips setSoundOff stops and clears under the vector's lock;
     * it is created in start.
     */
    public Vector pendingSounds;
    /**
     * Null while the sound is off; setSoundOff shuts it down and builds a new one when the sound
     * comes back on.
     */
    public AudioPlayer effectsPlayer;

    public boolean soundOff;
    public Color backgroundColor;

    /**
     * Created lazily by paint at the applet's size at that moment, and released in stop.
     */
    public Graphics offscreenGraphics;
    public Image offscreenImage;
    /**
     * Disposed by setScene when replaced and by stop.
     */
    public GameObject scene;
    /**
     * Cached getGraphics() result used by repaint, disposed in stop.
     */
    public Graphics screenGraphics;
    /**
     * Jump URL from the parameters; when it is set, start runs the start-page timer instead of the
     * keep-alive thread.
     */
    public String startUrl;
    public String startTarget;

    /**
     * Only sets defaults and keeps settings; nothing is loaded until init and start.
     */
    public GameApplet(GameSettings settings)
    {
        overlayVisible = false;
        timingBarShown = false;
        bannerReady = false;

        imageList = new ItemList();
        audioList = new ItemList();

        stopped = false;
        soundOff = false;

        registry = new ObjectRegistry();
        doubleBuffered = true;
        customRepaint = true;
        showAds = false;
        adUrl = "";
        frameDelay = 0;
        commercialInterval = 0;
        commercialTarget = "";
        commercialTime = 0;
        minWidth = 0;

        this.settings = settings;
    }

    public AppletContext getAppContext()
    {
        return super.getAppletContext();
    }

    public URL getBaseCodeUrl()
    {
        return super.getCodeBase();
    }

    /**
     * Host of the code base; checkRemoteStatus sends its request to this host.
     */
    public String getCodeHost()
    {
        return getBaseCodeUrl().getHost();
    }

    public URL getDocumentBaseUrl()
    {
        return super.getDocumentBase();
    }

    /**
     * Host of the page holding the applet, used by showDocumentOnHost.
     */
    public String getDocumentHost()
    {
        return getDocumentBaseUrl().getHost();
    }

    public String getParam(String name)
    {
        return super.getParameter(name);
    }

    @Override
    public void destroy()
    {
        // After this, settings is null; onPair checks for that before using it.
        settings = null;
        super.destroy();
    }

    /**
     * Draws two bars against a reference rate of 50: a frame rate of 45 gives 100 * 45 / 50 = 90
     * pixels. The frame bar turns red outside the 0.9 to 1.1 ratio, so 45 (ratio 0.9) stays green
     * and 56 (ratio 1.12) is red.
     */
    public void drawProgressBar(Graphics buffer)
    {
        int maxWidth = 100;

        if (scene == null)
            return;

        float b = scene.getFrameRate();
        float a = scene.getUpdateRate();
        float l = 50.0f;

        int width = (int)(maxWidth * (b/l));
        int greenWidth = (int)(maxWidth * (a/l));

        // The strip is at least 200 pixels wide, which is twice the reference mark at x = 100, and
        // it widens to cover any longer bar.
        minWidth = Math.max(minWidth, maxWidth * 2);
        minWidth = Math.max(minWidth, width);
        minWidth = Math.max(minWidth, greenWidth);

        buffer.setColor(Color.black);
        buffer.fillRect(0, 0, minWidth, 5);

        // The update-rate bar uses rows 0 and 1, and the frame-rate bar uses rows 3 and 4.
        buffer.setColor(Color.yellow);
        buffer.fillRect(0, 0, greenWidth, 2);

        if (b/l < 0.9f || b/l > 1.1f)
        {
            buffer.setColor(Color.red);
        }
        else
        {
            buffer.setColor(Color.green);
        }

        buffer.fillRect(0, 3, width, 2);

        buffer.setColor(Color.white);
        // The white tick at x = 100 marks the reference rate, and the black line next to it keeps
        // the tick visible over a longer bar.
        buffer.drawLine(maxWidth, 0, maxWidth, 4);

        buffer.setColor(Color.black);
        buffer.drawLine(maxWidth + 1, 0, maxWidth + 1, 4);
    }

    /**
     * Ignored after stop; otherwise it refreshes the current screen, if there is one.
     */
    public void onPress(GameObject sender)
    {
        if (stopped)
            return;

        Screen screen = registry.getCurrentScreen();

        if (screen != null)
            screen.refresh();
    }

    public void onRelease(GameObject sender)
    {
        if (stopped)
            return;

        repaint();
    }

    /**
     * Asks the code host whether this copy may run; if it does not confirm,
     * the applet stops and the configured page is shown.
     */
    public void checkRemoteStatus()
    {
        // The status check runs only when the remote-check parameter equals PropertyKeys.boolTrue.
        // Otherwise it returns at once and the applet keeps running.
        long deceptor = 0;
        String success = "";
        int kit = 0;
        String pageKey = "";

        if (getParam(PropertyKeys.remoteCheckKey) == null || !getParam(PropertyKeys.remoteCheckKey).equals(PropertyKeys.boolTrue))
            return;

        deceptor = System.currentTimeMillis();
        // The request path is settings.baseUrl formatted with the current time in milliseconds, so
        // each request path differs.
        pageKey = Formatter.format(settings.baseUrl, new Long(deceptor));

        try
        {
            URL url = new URL(PropertyKeys.httpScheme, getCodeHost(), pageKey);
            URLConnection connection = url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            success = reader.readLine();

            // kit becomes 1 only when the first response line equals PropertyKeys.boolTrue; a null
            // line or any exception leaves it 0.
            if (PropertyKeys.boolTrue.equals(success))
                kit = 1;
        }
        catch (Exception e)
        {
        }

        // Setting stopped here makes run return right after this call, before the GameLoop is
        // created.
        if (kit == 0)
        {
            stopped = true;
            pageKey = "";

            try
            {
                pageKey = settings.gameVersion;
                // An empty game version gives the self target; a null one throws on equals and
                // also ends at the self target.
                pageKey = pageKey.equals("") ? PropertyKeys.selfTarget : pageKey;
            }
            catch (Exception e)
            {
                pageKey = PropertyKeys.selfTarget;
            }

            try
            {
                // A missing parameter or a bad URL makes this call throw, and the site URL is
                // shown instead.
                showDocumentInFrame(getParam(PropertyKeys.alreadyStartedPageKey), pageKey);
            }
            catch (Exception e)
            {
                try
                {
                    showDocumentInFrame(PropertyKeys.siteUrl, "");
                }
                catch (Exception e1)
                {
                }
            }
        }
    }

    /**
     * Called by the loader thread after startGame, and by stop at its very end.
     */
    public abstract void onGameStop();

    public abstract void onGameDestroy();

    public String getAdUrl()
    {
        return adUrl;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public AssetStore getAssetManager()
    {
        return assetManager;
    }

    public SceneManager getSceneManager()
    {
        return sceneManager;
    }

    public GameObject getScene()
    {
        return scene;
    }

    /**
     * Printed to standard output when F12 is released and the version is not empty.
     */
    public abstract String getGameVersion();

    public String getStartUrl()
    {
        return startUrl;
    }

    public int getFrameDelay()
    {
        return frameDelay;
    }

    public ItemList getImageList()
    {
        return imageList;
    }

    public ObjectRegistry getRegistry()
    {
        return registry;
    }

    /**
     * The scene manager is created, initialized and prepared before any parameter is read. The
     * background falls back to black when the parameter is missing or does not parse.
     */
    public void init()
    {
        createSceneManager();
        sceneManager.initialize();
        sceneManager.prepare();

        String parameter = getParam(PropertyKeys.backgroundKey);
        backgroundColor = Color.black;

        if (parameter != null)
        {
            try
            {
                backgroundColor = ColorParser.parseColor(parameter);
            }
            catch (Exception e3)
            {
                backgroundColor = Color.black;
            }
        }

        setBackground(backgroundColor);

        debugMode = getParam(PropertyKeys.isPremiumKey) == null ? false : getParam(PropertyKeys.isPremiumKey).equals(PropertyKeys.boolTrue);
        // Ads need the parameter to be exactly "1" and a non-empty ad URL.
        // Otherwise they stay off.
        showAds = getParam(PropertyKeys.showAdsKey) == null ? false : getParam(PropertyKeys.showAdsKey).equals("1");

        if (showAds)
        {
            adUrl = getParam(PropertyKeys.adUrlKey) == null ? "" : getParam(PropertyKeys.adUrlKey);

            if (adUrl.equals(""))
                showAds = false;
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric value, and that exception
        // leaves init.
        frameDelay = getParam(PropertyKeys.numTrialLevelsKey) == null ? 0 : Integer.parseInt(getParam(PropertyKeys.numTrialLevelsKey));
        commercialInterval = getParam(PropertyKeys.commercialIntervalKey) == null ? 0 : Integer.parseInt(getParam(PropertyKeys.commercialIntervalKey));

        // The target and time are read only when the interval parameter is non-zero.
        if (commercialInterval != 0)
        {
            commercialTarget = getParam(PropertyKeys.commercialTargetKey) == null ? "" : getParam(PropertyKeys.commercialTargetKey);
            commercialTime = getParam(PropertyKeys.commercialTimeKey) == null ? 0 : Integer.parseInt(getParam(PropertyKeys.commercialTimeKey));
        }
    }

    /**
     * init calls this before initialize and prepare on the manager.
     */
    public void createSceneManager()
    {
        setSceneManager(new SceneManager(this, settings));
    }

    /**
     * Runs on the loader thread. It fills imageList with images and pixel images and audioList
     * with audio clips, but loads only the two URL images here.
     */
    public void loadResources()
    {
        // Each of the three strings falls back to a PropertyKeys default when its parameter is
        // absent; together they select what the AssetStore reads.
        String code = getParam(PropertyKeys.urlImage);
        String host = getParam(PropertyKeys.countryKey);
        String port = getParam(PropertyKeys.lookAndFeelKey);

        code = code == null ? PropertyKeys.defaultLanguage : code;
        host = host == null ? PropertyKeys.defaultCountry : host;
        port = port == null ? PropertyKeys.normalStyle : port;

        try
        {
            // When the store cannot be built, the error page is shown, then the site URL if that
            // fails, and the method returns without filling any list.
            assetManager = new AssetStore(getBaseUrl(), PropertyKeys.propertiesPath, code, host, port);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            assetManager = null;

            try
            {
                showErrorFallback();
            }
            catch (Exception e2)
            {
                try
                {
                    showDocumentUrl(PropertyKeys.siteUrl);
                }
                catch (Exception e4)
                {
                }
            }

            return;
        }

        // settings.process gets the store and the image list before the settings fields below are
        // read.
        settings.process(getAssetManager(), getImageList());
        boolean moduleFlag = true;

        try
        {
            // Launcher.launch runs when settings.debugMode is true, and also when reading it
            // throws.
            moduleFlag = settings.debugMode;
        }
        catch (Exception e10)
        {
            moduleFlag = true;
        }

        if (moduleFlag)
        {
            Launcher.launch(this);
        }

        try
        {
            // Failures in the Log settings are ignored, so logging keeps its current state.
            Log.enabled = settings.fullScreen;
        }
        catch (Exception e51)
        {
        }

        try
        {
            Log.setLevel(settings.levelCount);
        }
        catch (Exception e6)
        {
        }

        ImageResource imageResource;

        try
        {
            // The URL image comes from the urlImage parameter and is added as loaded. If the
            // parameter is missing or the load fails, the path in settings.userName is used, and
            // that image is added even if its load fails.
            code = getParam("urlImage");

            if (code == null)
            {
                throw new RuntimeException("Unable to load URL image");
            }
            else
            {
                imageResource = new ImageResource("IMAGE_URL", code, this);

                if (!imageResource.load())
                {
                    throw new RuntimeException("Unable to load URL image");
                }
                else
                {
                    imageList.addLoaded(imageResource);
                }
            }
        }
        catch (Exception e7)
        {
            code = settings.userName;
            imageResource = new ImageResource("IMAGE_URL", code, this);
            imageResource.load();
            imageList.addLoaded(imageResource);
        }

        try
        {
            // The commercial image is optional; when it is missing or fails to load, nothing is
            // added.
            code = getParam("commercialImage");

            if (code == null)
            {
                throw new RuntimeException("Unable to load commercial image");
            }
            else
            {
                imageResource = new ImageResource("IMAGE_COMMERCIAL", code, this);

                if (!imageResource.load())
                {
                    throw new RuntimeException("Unable to load commercial image");
                }
                else
                {
                    imageList.addLoaded(imageResource);
                }
            }
        }
        catch (Exception e7)
        {
        }

        // Each key is only queued with add, and the images load later in run. A bad key is printed
        // and skipped, and the loop ends early once stopped is set.
        Enumeration iterator = assetManager.imageKeys();

        while (iterator.hasMoreElements() && !stopped)
        {
            try
            {
                String imageKey = (String)iterator.nextElement();
                imageResource = new ImageResource(imageKey, assetManager.getImagePath(imageKey), this);
                imageList.add(imageResource);
            }
            catch (Exception e9)
            {
                e9.printStackTrace();
            }
        }

        iterator = assetManager.pixelsKeys();

        while (iterator.hasMoreElements() && !stopped)
        {
            try
            {
                String pixelsKey = (String)iterator.nextElement();
                SoundResource pixelsResource = new SoundResource(pixelsKey, assetManager.getPixelsPath(pixelsKey), this);
                // Pixel images go into imageList, not audioList, so they load with the images and
                // count toward the progress bar.
                imageList.add(pixelsResource);
            }
            catch (Exception e9)
            {
                e9.printStackTrace();
            }
        }

        // Audio clips are queued in audioList and loaded by run after every image.
        iterator = assetManager.audioKeys();

        while (iterator.hasMoreElements() && !stopped)
        {
            try
            {
                String audioKey = (String)iterator.nextElement();
                AudioResource audioResource = new AudioResource(audioKey, assetManager.getAudioPath(audioKey), this);
                audioList.add(audioResource);
            }
            catch (Exception e11)
            {
                e11.printStackTrace();
            }
        }

        // Any exception while reading the banner settings turns the overlay off. drawOverlay and
        // setSoundOff then leave the banner alone.
        try
        {
            // bannerReady is set first so that an exception in any later read turns it back off.
            bannerReady = true;
            soundOnText = settings.adSlotUrl;
            soundOffText = settings.trialUrl;
            bannerDuration = settings.maxLevel;
            banner = new TextLabel2("", settings.propertiesFile);
        }
        catch (Exception e9)
        {
            bannerReady = false;
        }
    }

    /**
     * Code base URL passed to the AssetStore as the root for resource paths.
     */
    public URL getBaseUrl()
    {
        return getCodeBase();
    }

    public void showDocumentUrl(String url) throws Exception
    {
        getAppletContext().showDocument(new URL(url));
    }

    public boolean isSoundOff()
    {
        return soundOff;
    }

    public boolean isDebugMode()
    {
        return debugMode;
    }

    public boolean isShowingAds()
    {
        return showAds;
    }

    public boolean isTimingBarShown()
    {
        return timingBarShown;
    }

    /**
     * Called every ten minutes by the keep-alive thread. It shows a path made from
     * settings.countryCode and the current time on the document host, with settings.languageCode
     * as the target frame, and ignores failures.
     */
    public void sendKeepAlive()
    {
        long deceptor = System.currentTimeMillis();
        String messageKey = Formatter.format(settings.countryCode, new Long(deceptor));

        try
        {
            showDocumentOnHost(PropertyKeys.httpScheme, messageKey, settings.languageCode);
        }
        catch (Exception e)
        {
        }
    }

    public void keyPressed(KeyEvent event)
    {
    }

    public void keyReleased(KeyEvent event)
    {
        // Only the release of F12 reacts, and only when a version string exists.
        if (KeyEvent.VK_F12 == event.getKeyCode() && !getGameVersion().equals(""))
            System.out.println("Game version: " + getGameVersion());
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * An empty destination opens the URL without a target frame; any other value names the frame.
     */
    public void showDocumentInFrame(String url, String destination) throws Exception
    {
        if (destination.equals(""))
            getAppContext().showDocument(new URL(url));
        else
        {
            getAppContext().showDocument(new URL(url), destination);
        }
    }

    /**
     * baseUrl is used as the target frame name, and an empty value opens without one.
     */
    public void showDocumentWithParts(String scheme, String host, String file, String baseUrl) throws Exception
    {
        if (baseUrl.equals(""))
            getAppContext().showDocument(new URL(scheme, host, file));
        else
        {
            getAppContext().showDocument(new URL(scheme, host, file), baseUrl);
        }
    }

    /**
     * spec is resolved against the document base, so relative jump URLs point next to the page.
     */
    public void showRelativeDocument(String spec, String targetFrame) throws Exception
    {
        if (targetFrame.equals(""))
            getAppContext().showDocument(new URL(getDocumentBaseUrl(), spec));
        else
            getAppContext().showDocument(new URL(getDocumentBaseUrl(), spec), targetFrame);
    }

    public void showDocumentOnHost(String scheme, String file, String baseUrl) throws Exception
    {
        showDocumentWithParts(scheme, getDocumentHost(), file, baseUrl);
    }

    /**
     * Draws nothing after stop. With a screen and double buffering, it draws the screen, overlay
     * and timing bar offscreen and then copies the image in one call. With no screen, it draws the
     * background.
     */
    public void paint(Graphics x)
    {
        if (stopped)
            return;

        Screen screen = registry.getCurrentScreen();

        if (screen != null)
        {
            if (doubleBuffered)
            {
                if (offscreenGraphics == null)
                {
                    // The image is sized once at the first paint, and later size changes keep the
                    // first size.
                    offscreenImage = createImage(getSize().width, getSize().height);
                    offscreenGraphics = offscreenImage.getGraphics();
                }

                // A child Graphics is drawn on and disposed each frame, so offscreenGraphics stays
                // usable for the next paint.
                Graphics hiddenGraphics = offscreenGraphics.create();

                screen.draw(hiddenGraphics);

                if (overlayVisible)
                    drawOverlay(hiddenGraphics);

                if (timingBarShown)
                    drawProgressBar(hiddenGraphics);

                try
                {
                    // Copy failures are swallowed so that the child Graphics is still disposed.
                    x.drawImage(offscreenImage, 0, 0, this);
                }
                catch (Exception e1)
                {
                }

                hiddenGraphics.dispose();
            }
            else
            {
                screen.draw(x);
            }
        }
        else
        {
            drawBackground(x);
        }
    }

    /**
     * Unknown ids and clips not yet loaded are ignored without sound.
     */
    public void playSound(String id)
    {
        if (stopped)
            return;

        // effectsPlayer is null while the sound is off, so this check must come before the play call.
        if (soundOff)
            return;

        AudioResource resource = audioList.get(id);

        if (resource == null)
            return;

        if (resource.isLoaded())
            effectsPlayer.play(resource.getClip());
    }

    /**
     * Called by the loader after all audio clips are loaded and before startGame; onResourcesReady
     * runs earlier, once mainLoop is registered and before the images load.
     */
    public abstract void onReady();

    public abstract void onResourcesReady();

    /**
     * Fills with the background color until an offscreen image exists, then shows the last frame
     * drawn there.
     */
    public void drawBackground(Graphics g)
    {
        if (offscreenImage == null)
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
        else
        {
            g.drawImage(offscreenImage, 0, 0, this);
        }
    }

    /**
     * With customRepaint, painting happens at once on the caller's thread with a cached Graphics,
     * instead of through the AWT update queue.
     */
    @Override
    public void repaint()
    {
        if (customRepaint)
        {
            if (screenGraphics == null)
                screenGraphics = getGraphics();

            paint(screenGraphics);
        }
        else
            super.repaint();
    }

    public void onPair(ItemList sender, Move shot)
    {
        // Only the clip in audioList named settings.highscoreUrl is looped, as soon as that clip
        // finishes loading.
        if (stopped)
            return;

        // settings and soundPlayer are copied once, so the null check and the loop call use the
        // same objects even if stop or destroy clears the fields in between.
        GameSettings currentSettings = settings;
        AudioPlayer player = soundPlayer;

        if (currentSettings == null || player == null)
            return;

        if (sender == audioList)
        {
            String id = shot.getName();

            // The name is compared without regard to case.
            if (id.equalsIgnoreCase(currentSettings.highscoreUrl))
            {
                AudioResource resource = (AudioResource)shot;
                player.loop(resource.getClip());
            }
        }
    }

    public void onUnpair(ItemList sender, Move shot)
    {
    }

    /**
     * Runs the start-page timer, the keep-alive loop or the resource loader,
     * depending on the thread that calls it.
     */
    public void run()
    {
        // Sends a keep-alive every 10 * 60 * 1000 = 600000 ms; interrupt from stop breaks the
        // sleep, and the exception ends the loop.
        if (Thread.currentThread() == keepAliveThread)
        {
            try
            {
                while (keepAliveThread != null)
                {
                    Thread.sleep(10 * 60 * 1000);
                    sendKeepAlive();
                }
            }
            catch (Exception e)
            {
            }
        }

        // The jump-time parameter is an absolute time in milliseconds. With a value 5000 ms ahead
        // of now, the thread sleeps 5000 ms and then opens startUrl. A past time jumps at once,
        // and a missing parameter throws inside the try, so no jump happens.
        if (Thread.currentThread() == startThread)
        {
            long j = 0;

            try
            {
                j = Long.parseLong(getParam(PropertyKeys.jumpTimeKey));
                j -= System.currentTimeMillis();

                if (j > 0)
                    Thread.sleep(j);

                if (!stopped)
                    showRelativeDocument(startUrl, startTarget);
            }
            catch (Exception e1)
            {
            }

            startThread = null;
        }

        // The loader steps must stay in this order: list resources, check status, register
        // mainLoop, run onResourcesReady, load images, load audio, run onReady, start the game.
        if (Thread.currentThread() == loaderThread)
        {
            loadResources();
            checkRemoteStatus();

            if (stopped)
                return;

            mainLoop = new GameLoop(this);
            registry.clear();
            registry.add(mainLoop);
            registry.refresh();

            onResourcesReady();

            if (stopped)
                return;

            getImageList().prepare();
            // prepare runs before the count is read, so mainLoop sees the final number of queued
            // images.
            mainLoop.setResourceCount(getImageList().size());

            if (stopped)
                return;

            // Listeners are added before loading, so onPair hears each item as it loads, including
            // the clip that must loop.
            imageList.addListener(this);
            audioList.addListener(this);

            // One image or pixel image loads per pass, and mainLoop advances once for each.
            while (getImageList().hasPending())
            {
                if (stopped)
                    return;

                getImageList().loadNext();
                mainLoop.advance();
            }

            if (stopped)
                return;

            // Audio clips load only after all images and pixel images, just before onReady.
            audioList.loadAll();
            onReady();

            if (stopped)
                return;

            // requestFocus comes after the game starts so that key events reach the listener that
            // start added.
            getSceneManager().startGame();
            mainLoop.finish();
            requestFocus();

            onGameStop();
            loaderThread = null;
        }
    }

    public void setSceneManager(SceneManager sm)
    {
        this.sceneManager = sm;
    }

    /**
     * The old scene is disposed before the new one replaces it.
     */
    public void setScene(GameObject scene)
    {
        if (this.scene != null)
        {
            this.scene.dispose();
        }

        this.scene = scene;
    }

    public void setSoundOff(boolean soundOff)
    {
        // If anything fails, the flag is flipped back, so soundOff still matches the audio state.
        try
        {
            // Calls that do not change the state do nothing, which also keeps a second shutdown of
            // effectsPlayer from happening.
            if (this.soundOff == soundOff)
                return;

            this.soundOff = soundOff;

            if (this.soundOff)
            {
                // The vector's lock is held while clips are stopped and the list is emptied, so
                // the enumeration sees a fixed set.
                synchronized (pendingSounds)
                {
                    Enumeration iterator = pendingSounds.elements();

                    while (iterator.hasMoreElements())
                    {
                        AudioResource resource = (AudioResource)iterator.nextElement();
                        effectsPlayer.stopClip(resource.getClip());
                    }

                    pendingSounds.removeAllElements();
                }

                // The effects player is shut down and set to null, and a fresh one is made when
                // the sound goes back on. playSound relies on the soundOff check for this reason.
                effectsPlayer.shutdown();
                effectsPlayer = null;
            }
            else
            {
                effectsPlayer = new AudioPlayer();
            }

            if (bannerReady)
            {
                // Each switch restarts the banner timer. The banner shows soundOffText while the
                // sound is off and soundOnText otherwise.
                bannerStart = System.currentTimeMillis();
                overlayVisible = true;

                if (isSoundOff())
                    banner.setText(soundOffText);
                else
                    banner.setText(soundOnText);

                if (registry.getCurrentScreen() != null)
                    registry.getCurrentScreen().invalidate();
            }
        }
        catch (Exception e)
        {
            // On failure, the flag is toggled back to its value before the call.
            this.soundOff = !this.soundOff;
        }
    }

    public void setTimingBarShown(boolean timingBarShown)
    {
        this.timingBarShown = timingBarShown;
    }

    /**
     * Shows the error page from the parameters, falling back to the site URL when the parameter is
     * missing or the first call throws.
     */
    public void showErrorFallback()
    {
        String destination = getParam(PropertyKeys.propertiesErrorPageKey);
        destination = destination == null ? PropertyKeys.siteUrl : destination;

        try
        {
            showDocumentUrl(destination);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();

            try
            {
                showDocumentUrl(PropertyKeys.siteUrl);
            }
            catch (Exception e2)
            {
            }
        }
    }

    /**
     * Once the banner time has passed, the current screen is invalidated so the banner area is
     * redrawn, and the overlay is turned off.
     */
    public void drawOverlay(Graphics screen)
    {
        if (!bannerReady)
            return;

        if (bannerStart + bannerDuration > System.currentTimeMillis())
            banner.draw(screen);
        else
        {
            if (registry.getCurrentScreen() != null)
                registry.getCurrentScreen().invalidate();

            overlayVisible = false;
        }
    }

    public void start()
    {
        // stop sets soundOff through setSoundOff, so start clears it to match the new
        // effectsPlayer made below.
        stopped = false;
        // stop switches the sound off to release its players; start makes a new effects player.
        soundOff = false;
        startUrl = getParam(PropertyKeys.jumpUrlKey);

        if (startUrl != null)
        {
            startTarget = getParam(PropertyKeys.jumpTargetKey);

            if (startTarget == null)
                startTarget = PropertyKeys.selfTarget;

            startThread = new Thread(this);
            startThread.start();
        }
        else
        {
            // Keep-alive runs only when the no-keep-alive parameter is entirely absent, and any
            // value turns it off.
            boolean b = getParam(PropertyKeys.noKeepAliveKey) == null;

            if (b)
            {
                keepAliveThread = new Thread(this, "keepAlive");
                keepAliveThread.start();
            }
        }

        // pendingSounds and both players exist only after start, so setSoundOff and playSound need
        // start to have run.
        pendingSounds = new Vector();
        effectsPlayer = new AudioPlayer();
        soundPlayer = new AudioPlayer();

        loaderThread = new Thread(this);
        loaderThread.start();
        addKeyListener(this);
    }

    /**
     * stop sets stopped first so the loader thread returns at its next check, then releases game,
     * sound, threads, lists and graphics.
     */
    public void stop()
    {
        stopped = true;
        getSceneManager().stopGame();

        if (scene != null)
        {
            scene.dispose();
            scene = null;
        }

        // This is the same clip onPair loops, and it is found by settings.highscoreUrl.
        AudioResource audioResource = audioList.get(settings.highscoreUrl);

        // The looping clip is stopped before its player is shut down. It has no clip when loading
        // stopped before it.
        if (audioResource != null && audioResource.getClip() != null)
            audioResource.getClip().stop();

        soundPlayer.shutdown();
        soundPlayer = null;

        // interrupt wakes the sleeping keep-alive thread, and the nulled field keeps its loop from
        // going on.
        if (keepAliveThread != null)
        {
            keepAliveThread.interrupt();
            keepAliveThread = null;
        }

        // Switching the sound off stops every pending clip and shuts down effectsPlayer.
        if (!isSoundOff())
            setSoundOff(true);

        registry.clear();

        // Each list is released before it is cleared.
        imageList.release();
        imageList.clear();
        audioList.release();
        audioList.clear();

        if (offscreenGraphics != null)
        {
            offscreenGraphics.dispose();
            offscreenGraphics = null;
        }

        if (screenGraphics != null)
        {
            screenGraphics.dispose();
            screenGraphics = null;
        }

        if (offscreenImage != null)
        {
            offscreenImage.flush();
            offscreenImage = null;
        }

        // The subclass hook runs before the scene manager is disposed.
        onGameDestroy();
        getSceneManager().dispose();
    }

    /**
     * Calls paint directly, so the background is not cleared first, as AWT's default update would
     * do.
     */
    public void update(Graphics g)
    {
        paint(g);
    }
}
