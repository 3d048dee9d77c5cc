/*
 * Applet base that loads a game on a background thread, runs it and tears it down. init reads the
 * configuration and page parameters. start spawns the main loading thread plus either a jump
 * thread or a keep-alive thread, and all three run run(), telling themselves apart by
 * Thread.currentThread(). The main thread loads properties, may ask the server whether play is
 * allowed, queues resources on primaryManager and secondaryManager, and drains the primary queue
 * behind a ResourceLoader screen before calling the subclass hooks. stopRequested, set by stop or
 * by a refused server check, is polled between these steps so loading ends early.
 */
package com.belriza.game.diamondfever;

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

public abstract class GameApplet extends Applet
    implements Runnable, StateListener, ManagerListener, KeyListener
{

    /**
     * Only flags and managers are set here. The entity queues, pendingObjects and threads are
     * created in start, so setPaused and the sound methods depend on start having run.
     */
    public GameApplet(GameBase gameBase)
    {
        stopRequested = false;
        fadeActive = false;
        showProgress = false;
        loaded = false;
        primaryManager = new ScreenManager();
        secondaryManager = new ScreenManager();
        screenManager = new SceneManager();
        useBackBuffer = true;
        useRepaintBuffer = true;
        premium = false;
        showAds = false;
        adUrl = "";
        paused = false;
        barMaxWidth = 0;
        configuration = gameBase;
    }

    /**
     * Pausing stops every pending clip, empties pendingObjects and shuts down mainQueue; resuming
     * builds a new queue. If any of this throws, the flag is flipped back. Once resources are
     * loaded, the fade overlay shows activeText while paused and idleText while running.
     */
    public void setPaused(boolean value)
    {
        // Setting the same value again returns here, so the queue is not shut down or rebuilt
        // twice.
        if(paused == value)
            return;
        try
        {
            paused = value;
            if(paused)
            {
                synchronized(pendingObjects)
                {
                    Enumeration enumeration = pendingObjects.elements();
                    while(enumeration.hasMoreElements())
                    {
                        SoundAsset sound = (SoundAsset)enumeration.nextElement();
                        mainQueue.stop(sound.getClip());
                    }

                    pendingObjects.removeAllElements();
                }
                mainQueue.shutdown();
                mainQueue = null;
            } else
            {
                mainQueue = new EntityQueue();
            }
            if(loaded)
            {
                fadeStartTime = System.currentTimeMillis();
                fadeActive = true;
                if(isPaused())
                    fadeOverlay.setText(activeText);
                else
                    fadeOverlay.setText(idleText);
                if(screenManager.getActiveItem() != null)
                    screenManager.getActiveItem().refresh();
            }
        }
        catch(Exception exception)
        {
            paused = !paused;
        }
    }

    /**
     * Any current state is closed before the new one is stored. Passing null closes the current
     * state and leaves none.
     */
    public void setCurrentState(GameState gamestate)
    {
        if(currentState != null)
            currentState.close();
        currentState = gamestate;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public SceneManager getScreenManager()
    {
        return screenManager;
    }

    public GameState getCurrentState()
    {
        return currentState;
    }

    public ConfigStore getProperties()
    {
        return propertyFile;
    }

    public ScreenManager getPrimaryManager()
    {
        return primaryManager;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public abstract String getGameVersion();

    public void showErrorPage()
    {
        String errorPage = getParam(AppletParams.propertiesErrorPageKey);
        // A missing parameter selects the default host, and if opening the page throws, the
        // default host is tried once more.
        String address = errorPage != null ? errorPage : AppletParams.defaultHost;
        try
        {
            showUrl(address);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            try
            {
                showUrl(AppletParams.defaultHost);
            }
            catch(Exception ignored) { }
        }
    }

    public void setLoadingState()
    {
        setStateManager(new SessionTracker(this, configuration));
    }

    public void init()
    {
        // A new SessionTracker is created on each init and told to start loading and read its
        // configuration before the page parameters are examined.
        setLoadingState();
        stateManager.startLoading();
        stateManager.loadConfig();
        String background = getParam(AppletParams.backgroundKey);
        backgroundColor = Color.black;
        // Black is kept when the parameter is absent and restored when ColorParser throws.
        if(background != null)
            try
            {
                backgroundColor = ColorParser.parseColor(background);
            }
            catch(Exception exception)
            {
                backgroundColor = Color.black;
            }
        setBackground(backgroundColor);
        // Premium needs the value "true" exactly. Ads need showAds to be exactly "1" and a
        // non-empty adUrl, so a missing adUrl turns ads off.
        premium = getParam(AppletParams.isPremiumKey) != null ? getParam(AppletParams.isPremiumKey).equals(AppletParams.trueValue) : false;
        showAds = getParam(AppletParams.showAdsKey) != null ? getParam(AppletParams.showAdsKey).equals("1") : false;
        if(showAds)
        {
            adUrl = getParam(AppletParams.adUrlKey) != null ? getParam(AppletParams.adUrlKey) : "";
            if(adUrl.equals(""))
                showAds = false;
        }
    }

    public void start()
    {
        // Reset so the applet can run again after stop. A jumpURL parameter takes priority: when
        // it is given no keep-alive thread starts, and a nokeepalive parameter with any value also
        // suppresses keep-alive.
        stopRequested = false;
        paused = false;
        jumpUrl = getParam(AppletParams.jumpUrlKey);
        if(jumpUrl != null)
        {
            jumpTarget = getParam(AppletParams.jumpTargetKey);
            if(jumpTarget == null)
                jumpTarget = AppletParams.selfTarget;
            jumpThread = new Thread(this);
            jumpThread.start();
        } else
        if(getParam(AppletParams.noKeepAliveKey) == null)
        {
            keepAliveThread = new Thread(this, "keepAlive");
            keepAliveThread.start();
        }
        // Created before mainThread starts, because the loading thread and setPaused both use
        // these objects.
        pendingObjects = new Vector();
        mainQueue = new EntityQueue();
        auxQueue = new EntityQueue();
        mainThread = new Thread(this);
        mainThread.start();
        addKeyListener(this);
    }

    public void run()
    {
        // The keep-alive loop ends when keepAliveThread is cleared or when stop interrupts the
        // sleep, since the exception leaves the loop.
        if(Thread.currentThread() == keepAliveThread)
            try
            {
                do
                {
                    if(keepAliveThread == null)
                        break;
                    // ten minutes between keep-alive requests
                    Thread.sleep(0x93e00L);
                    sendKeepAlive();
                } while(true);
            }
            catch(Exception exception) { }
        if(Thread.currentThread() == jumpThread)
        {
            try
            {
                // jumpTime is an absolute time in milliseconds and the wait is that time minus
                // now, so a time already past opens the page at once. A missing or non-numeric
                // jumpTime throws, the exception is swallowed, and no jump happens.
                long delay = Long.parseLong(getParam(AppletParams.jumpTimeKey));
                delay -= System.currentTimeMillis();
                if(delay > 0L)
                    Thread.sleep(delay);
                if(!stopRequested)
                    openRelativeUrl(jumpUrl, jumpTarget);
            }
            catch(Exception exception) { }
            jumpThread = null;
        }
        if(Thread.currentThread() == mainThread)
        {
            // Every step is followed by a stopRequested check, so a stop or a refused server check
            // ends loading without starting the game.
            loadResources();
            verifyServer();
            if(stopRequested)
                return;
            // The loader screen replaces whatever was shown, so progress is visible while the
            // queued resources load.
            loader = new ResourceLoader(this);
            screenManager.removeAllItems();
            screenManager.addItem(loader);
            screenManager.showFirst();
            setupGame();
            if(stopRequested)
                return;
            // Counters are reset and the total taken only after setupGame, so the progress total
            // includes whatever is queued by then.
            getPrimaryManager().resetCounters();
            loader.setTotal(getPrimaryManager().getTotalPending());
            if(stopRequested)
                return;
            // From here on this applet hears both managers; onObjectAdded loops the sound named by
            // GameBase.accountId when secondaryManager reports it.
            primaryManager.addListener(this);
            secondaryManager.addListener(this);
            // Each pass dequeues one resource and advances the progress bar by one, until nothing
            // is left in the queue.
            do
            {
                if(!getPrimaryManager().hasQueued())
                    break;
                if(stopRequested)
                    return;
                getPrimaryManager().dequeue();
                loader.advance();
            } while(true);
            if(stopRequested)
                return;
            // secondaryManager is started only after every primary resource has been dequeued.
            secondaryManager.start();
            startGame();
            if(stopRequested)
                return;
            getStateManager().finishLoading();
            loader.finish();
            requestFocus();
            cleanupLoad();
            // Cleared only after a full load; an early return for a stop leaves the field set.
            mainThread = null;
        }
    }

    public void stop()
    {
        // Set first, so paint, activateObject and the loading thread stop acting. Then states,
        // sounds, threads, managers and graphics are released in turn.
        stopRequested = true;
        getStateManager().prepareParams();
        if(currentState != null)
        {
            currentState.close();
            currentState = null;
        }
        SoundAsset sound = secondaryManager.getSound(GameBase.accountId);
        if(sound != null)
            sound.getClip().stop();
        auxQueue.shutdown();
        auxQueue = null;
        if(keepAliveThread != null)
        {
            keepAliveThread.interrupt();
            keepAliveThread = null;
        }
        // Through setPaused, this stops the pending clips and shuts down mainQueue.
        if(!isPaused())
            setPaused(true);
        screenManager.removeAllItems();
        primaryManager.clearListeners();
        primaryManager.stop();
        secondaryManager.clearListeners();
        secondaryManager.stop();
        // Disposing and nulling these makes the next paint after a restart create a new buffer at
        // the current size.
        if(backBufferGraphics != null)
        {
            backBufferGraphics.dispose();
            backBufferGraphics = null;
        }
        if(windowGraphics != null)
        {
            windowGraphics.dispose();
            windowGraphics = null;
        }
        if(backBufferImage != null)
        {
            backBufferImage.flush();
            backBufferImage = null;
        }
        releaseResources();
        // The form is submitted last, after the parameters were prepared at the start of stop.
        getStateManager().submitForm();
    }

    public abstract void startGame();

    public abstract void setupGame();

    public abstract void cleanupLoad();

    public abstract void releaseResources();

    /**
     * Runs only when checkMayStart is "true". It asks the code base host for one line, using a
     * path built from the game code and the current time. Any reply other than exactly "true",
     * including a network failure, counts as a refusal: loading stops and the already-started
     * error page opens.
     */
    public void verifyServer()
    {
        boolean allowed = false;
        boolean checkEnabled = getParam(AppletParams.checkMayStartKey) != null ? getParam(AppletParams.checkMayStartKey).equals(AppletParams.trueValue) : false;
        if(!checkEnabled)
            return;
        long now = System.currentTimeMillis();
        String path = UrlBuilder.build(GameBase.gameCode, new Long(now));
        try
        {
            URL url = new URL(AppletParams.httpProtocol, getCodeBaseHost(), path);
            URLConnection urlconnection = url.openConnection();
            String response = new BufferedReader(new InputStreamReader(urlconnection.getInputStream())).readLine();
            allowed = AppletParams.trueValue.equals(response);
        }
        catch(Exception exception) { }
        if(!allowed)
        {
            stopRequested = true;
            String target = "";
            try
            {
                // An empty reportRecipient targets _self. If reading it throws, such as when it is
                // null, _self is used as well.
                target = GameBase.reportRecipient.equals("") ? AppletParams.selfTarget : GameBase.reportRecipient;
            }
            catch(Exception exception)
            {
                target = AppletParams.selfTarget;
            }
            try
            {
                openUrl(getParam(AppletParams.alreadyStartedErrorPageKey), target);
            }
            catch(Exception exception)
            {
                try
                {
                    // A missing error page parameter makes the URL constructor throw, so the
                    // default host opens instead.
                    openUrl(AppletParams.defaultHost, "");
                }
                catch(Exception ignored) { }
            }
            return;
        }
    }

    public void sendKeepAlive()
    {
        // Opens a page on the document base host, built from the session ticket and the time, in
        // the frame named by GameBase.partnerId. Failures are ignored, so a missed keep-alive does
        // not end the thread.
        long now = System.currentTimeMillis();
        String path = UrlBuilder.build(GameBase.sessionTicket, new Long(now));
        try
        {
            openPageOnHost(AppletParams.httpProtocol, path, GameBase.partnerId);
        }
        catch(Exception exception) { }
    }

    /**
     * Language, country and look and feel default to en, US and NORMAL. If ConfigStore or a
     * setting read fails, propertyFile is null, the error page is shown, and nothing is queued, so
     * isPropertiesLoaded reports false.
     */
    public void loadResources()
    {
        String language = getParam(AppletParams.languageKey);
        String country = getParam(AppletParams.countryKey);
        String lookAndFeel = getParam(AppletParams.lookAndFeelKey);
        String languageValue = language != null ? language : AppletParams.defaultLanguage;
        String countryValue = country != null ? country : AppletParams.defaultCountry;
        String lookAndFeelValue = lookAndFeel != null ? lookAndFeel : AppletParams.defaultLookAndFeel;
        try
        {
            propertyFile = new ConfigStore(codeBaseUrl(), AppletParams.propertiesPathPrefix, languageValue, countryValue, lookAndFeelValue);
            configuration.initialize(getProperties(), getPrimaryManager());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            propertyFile = null;
            try
            {
                showErrorPage();
            }
            catch(Exception errorPageException)
            {
                try
                {
                    showUrl(AppletParams.defaultHost);
                }
                catch(Exception ignored) { }
            }
            return;
        }
        boolean cheats;
        try
        {
            cheats = GameBase.cheatsEnabled;
        }
        catch(Exception exception)
        {
            // If reading the flag throws, cheats count as on and DisplayHelper is attached.
            cheats = true;
        }
        if(cheats)
            DisplayHelper.attach(this);
        try
        {
            ErrorLog.enabled = GameBase.demoMode;
        }
        catch(Exception exception) { }
        try
        {
            ErrorLog.configure(GameBase.bestScore);
        }
        catch(Exception exception) { }
        // Each of the three loops stops as soon as a stop is requested. A failing entry is printed
        // and skipped, so the remaining entries still queue. Images and sounds go to
        // primaryManager, while menu entries go to secondaryManager as SoundAsset.
        for(Enumeration enumeration = propertyFile.getImageKeys(); enumeration.hasMoreElements() && !stopRequested;)
            try
            {
                String name = (String)enumeration.nextElement();
                primaryManager.enqueue(new ImageResource(name, propertyFile.getImage(name), this));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        for(Enumeration enumeration1 = propertyFile.getSoundKeys(); enumeration1.hasMoreElements() && !stopRequested;)
            try
            {
                String name = (String)enumeration1.nextElement();
                primaryManager.enqueue(new ImageAsset(name, propertyFile.getSound(name), this));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        for(Enumeration enumeration2 = propertyFile.getMenuKeys(); enumeration2.hasMoreElements() && !stopRequested;)
            try
            {
                String name = (String)enumeration2.nextElement();
                secondaryManager.enqueue(new SoundAsset(name, propertyFile.getMenu(name), this));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        try
        {
            // loaded gates the pause fade. It is set before the fade fields and reset to false if
            // any of them fails, so drawFade and setPaused then skip the overlay.
            loaded = true;
            idleText = GameBase.playerName;
            activeText = GameBase.serverUrl;
            fadeDuration = GameBase.lastLevel;
            fadeOverlay = new TextBox("", GameBase.profileId);
        }
        catch(Exception exception)
        {
            loaded = false;
        }
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * With back buffering, the screen, fade and progress bar render into an offscreen image that
     * is copied to g. Without it the screen draws straight to g. With no active screen, the last
     * frame or the background color is shown.
     */
    public void paint(Graphics g)
    {
        if(stopRequested)
            return;
        Screen screen = screenManager.getActiveItem();
        if(screen != null)
            if(useBackBuffer)
            {
                if(backBufferGraphics == null)
                {
                    // The buffer takes the applet size at first use and is not recreated on resize
                    // until stop disposes it.
                    backBufferImage = createImage(getSize().width, getSize().height);
                    backBufferGraphics = backBufferImage.getGraphics();
                }
                Graphics graphics = backBufferGraphics.create();
                screen.render(graphics);
                if(fadeActive)
                    drawFade(graphics);
                if(showProgress)
                    drawLoadBar(graphics);
                try
                {
                    g.drawImage(backBufferImage, 0, 0, this);
                }
                catch(Exception exception) { }
                graphics.dispose();
            } else
            {
                screen.render(g);
            }
        else
            drawBackground(g);
    }

    public void drawFade(Graphics g)
    {
        if(!loaded)
            return;
        // The overlay shows for fadeDuration milliseconds; for example, start 1000 and duration
        // 1500 draw it until 2500. After that the screen is refreshed once and the fade ends.
        if(fadeStartTime + fadeDuration > System.currentTimeMillis())
        {
            fadeOverlay.paint(g);
        } else
        {
            if(screenManager.getActiveItem() != null)
                screenManager.getActiveItem().refresh();
            fadeActive = false;
        }
    }

    public void drawBackground(Graphics g)
    {
        if(backBufferImage == null)
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        } else
        {
            g.drawImage(backBufferImage, 0, 0, this);
        }
    }

    /**
     * Paints at once on the calling thread through a cached getGraphics instead of queueing an AWT
     * update, unless useRepaintBuffer is false.
     */
    public void repaint()
    {
        if(useRepaintBuffer)
        {
            if(windowGraphics == null)
                windowGraphics = getGraphics();
            paint(windowGraphics);
        } else
        {
            super.repaint();
        }
    }

    /**
     * Plays the named secondaryManager sound once on mainQueue. Nothing plays while paused or
     * stopping, or when the sound is missing or disabled.
     */
    public void activateObject(String name)
    {
        if(stopRequested)
            return;
        if(!paused)
        {
            SoundAsset sound = secondaryManager.getSound(name);
            if(sound != null && sound.isEnabled())
                mainQueue.play(sound.getClip());
        }
    }

    public boolean isPropertiesLoaded()
    {
        return propertyFile != null;
    }

    public void onStateExit(GameState gamestate)
    {
        if(stopRequested)
        {
            return;
        } else
        {
            // Lets the active screen react to leaving a state; nothing happens once stop has
            // begun.
            Screen screen = screenManager.getActiveItem();
            if(screen != null)
                screen.stateChanged();
            return;
        }
    }

    public void onStateEnter(GameState gamestate)
    {
        if(stopRequested)
        {
            return;
        } else
        {
            repaint();
            return;
        }
    }

    public void onObjectAdded(ScreenManager screenmanager, ManagerEvent managerevent)
    {
        if(stopRequested)
            return;
        // Only secondaryManager's sound named GameBase.accountId, compared ignoring case, loops on
        // auxQueue. stop later stops that same clip.
        if(screenmanager == secondaryManager && managerevent.getName().equalsIgnoreCase(GameBase.accountId))
        {
            SoundAsset sound = (SoundAsset)managerevent;
            auxQueue.loop(sound.getClip());
        }
    }

    public void onObjectRemoved(ScreenManager screenmanager, ManagerEvent managerevent)
    {
    }

    public void destroy()
    {
        super.destroy();
    }

    public void keyPressed(KeyEvent keyevent)
    {
    }

    public void keyReleased(KeyEvent keyevent)
    {
        // F12 prints the game version
        if(KeyEvent.VK_F12 == keyevent.getKeyCode() && !getGameVersion().equals(""))
            System.out.println("Game version: " + getGameVersion());
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void showDocument2(String protocol, String host, String file, String target)
        throws Exception
    {
        URL url = new URL(protocol, host, file);
        // An empty target replaces the current page through the one-argument showDocument; any
        // other text names the frame. openUrl and openRelativeUrl follow the same rule.
        if(target.equals(""))
            getBrowserContext().showDocument(url);
        else
            getBrowserContext().showDocument(url, target);
    }

    public void openPageOnHost(String protocol, String file, String target)
        throws Exception
    {
        // The host comes from the document base, while verifyServer uses the code base host.
        showDocument2(protocol, getDocumentBaseHost(), file, target);
    }

    public void openUrl(String address, String target)
        throws Exception
    {
        URL url = new URL(address);
        if(target.equals(""))
            getBrowserContext().showDocument(url);
        else
            getBrowserContext().showDocument(url, target);
    }

    public void openRelativeUrl(String spec, String target)
        throws Exception
    {
        // spec is resolved against the page's document base, so a relative jumpURL points beside
        // the page.
        URL url = new URL(getDocumentBaseUrl(), spec);
        if(target.equals(""))
            getBrowserContext().showDocument(url);
        else
            getBrowserContext().showDocument(url, target);
    }

    public String getParam(String name)
    {
        return super.getParameter(name);
    }

    public URL codeBaseUrl()
    {
        return getCodeBase();
    }

    public void showUrl(String address)
        throws Exception
    {
        getAppletContext().showDocument(new URL(address));
    }

    public URL appletCodeBaseUrl()
    {
        return super.getCodeBase();
    }

    public String getCodeBaseHost()
    {
        return appletCodeBaseUrl().getHost();
    }

    public URL getDocumentBaseUrl()
    {
        return super.getDocumentBase();
    }

    public String getDocumentBaseHost()
    {
        return getDocumentBaseUrl().getHost();
    }

    public AppletContext getBrowserContext()
    {
        return super.getAppletContext();
    }

    public SessionTracker getStateManager()
    {
        return stateManager;
    }

    public void setStateManager(SessionTracker sessiontracker)
    {
        stateManager = sessiontracker;
    }

    /**
     * Draws two bars, load on top in yellow and speed below, scaled so a level of 50 spans 100
     * pixels, with a tick mark at x 100. Speed is green between 45 and 55 and red outside; for
     * example, speed 40 gives ratio 0.8, 80 pixels, red.
     */
    public void drawLoadBar(Graphics g)
    {
        if(currentState == null)
            return;
        float speedRatio = currentState.getSpeedLevel() / 50F;
        int scale = 100;
        int speedWidth = (int)(speedRatio * (float)scale);
        int loadWidth = (int)((currentState.getLoadLevel() / 50F) * (float)scale);
        // The black backing only grows: it is at least 200 pixels and as wide as the widest bar
        // seen so far.
        barMaxWidth = Math.max(barMaxWidth, 2 * scale);
        barMaxWidth = Math.max(barMaxWidth, speedWidth);
        barMaxWidth = Math.max(barMaxWidth, loadWidth);
        g.setColor(Color.black);
        g.fillRect(0, 0, barMaxWidth, 7);
        g.setColor(Color.yellow);
        g.fillRect(0, 0, loadWidth, 3);
        if(speedRatio < 0.9F || speedRatio > 1.1F)
            g.setColor(Color.red);
        else
            g.setColor(Color.green);
        g.fillRect(0, 4, speedWidth, 3);
        g.setColor(Color.white);
        g.drawLine(scale, 0, scale, 6);
        g.setColor(Color.black);
        g.drawLine(scale + 1, 0, scale + 1, 6);
    }

    /**
     * volatile because the loading, jump and keep-alive threads read it while stop sets it from
     * another thread.
     */
    public volatile boolean stopRequested;
    private Thread mainThread;
    public EntityQueue mainQueue;
    public EntityQueue auxQueue;
    private Thread jumpThread;
    public java.lang.String jumpUrl;
    public java.lang.String jumpTarget;
    public boolean fadeActive;
    private Thread keepAliveThread;
    public boolean showProgress;
    public boolean loaded;
    public long fadeStartTime;
    public long fadeDuration;
    public String idleText;
    public String activeText;
    public TextBox fadeOverlay;
    /**
     * Sound assets whose clips setPaused stops; access in setPaused is synchronized on the vector
     * itself.
     */
    public Vector pendingObjects;
    public GameState currentState;
    public ScreenManager primaryManager;
    public ScreenManager secondaryManager;
    public SceneManager screenManager;
    public boolean useBackBuffer;
    public boolean useRepaintBuffer;
    public Image backBufferImage;
    public Graphics backBufferGraphics;
    public Graphics windowGraphics;
    public ConfigStore propertyFile;
    private SessionTracker stateManager;
    public Color backgroundColor;
    public boolean premium;
    public boolean showAds;
    public String adUrl;
    public boolean paused;
    public ResourceLoader loader;
    public GameBase configuration;
    public int barMaxWidth;
}
