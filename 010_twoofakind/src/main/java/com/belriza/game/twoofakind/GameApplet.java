/*
 * A base applet that runs a game's life cycle. start spawns a main thread that loads assets,
 * checks a licence, shows a loading scene and then calls the subclass hooks, plus either a
 * redirect thread or a keep-alive thread, all running through the same run method. stop tears down
 * sound, queues, graphics and state. The volatile stopped flag is polled by those threads and by
 * the listener callbacks so they quit early. Painting goes through an offscreen image with
 * optional splash and progress-bar overlays. init must run before start and stop, since both use
 * the state manager it creates.
 */
package com.belriza.game.twoofakind;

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
implements Runnable, ProgressListener, AssetListener, KeyListener
{
  /**
   * Keeps the config that loadAssets and createStateManager read later.
   */
  public GameApplet (Config paramConfig)
  {
    this.config = paramConfig;
  }

  public AppletContext getAppContext ()
  {
    return super.getAppletContext();
  }

  public URL getCodeUrl ()
  {
    return super.getCodeBase();
  }

  public String getCodeHost ()
  {
    return getCodeUrl().getHost();
  }

  public URL getDocumentUrl ()
  {
    return super.getDocumentBase();
  }

  public String getDocumentHost ()
  {
    return getDocumentUrl().getHost();
  }

  public String getParam (String paramString)
  {
    String str = super.getParameter(paramString);

    return str;
  }

  /**
   * Clears the config, which loadAssets and createStateManager both dereference.
   */
  public void destroy ()
  {
    this.config = null;
    super.destroy();
  }

  /**
   * Draws a 5-pixel strip at the top of the applet: a black background, the buffered bar on rows 0
   * to 1, the current bar on rows 3 to 4, and a white-then-black tick at x 100 that a value of 50
   * reaches. Example: current 50 gives currentPart 1.0 and a 100-pixel green bar; current 40 gives
   * 0.8 and an 80-pixel red bar.
   */
  public void drawProgressBar (Graphics paramGraphics)
  {
    if (this.progress == null)
    {
      return;
    }
    int progBarKBwidth = 100;
    int progBarRangeWidth = progBarKBwidth*2;

    float currentPart = this.progress.getCurrent() / 50.0F;
    float bufferedPart = this.progress.getBuffered() / 50.0F;

    int currentX = (int)(progBarKBwidth * currentPart);
    int bufferedX = (int)(progBarKBwidth * bufferedPart);

    // The width only grows. It is at least 200 and widens to the longest bar drawn so far, so the
    // black background never shrinks between frames.
    this.progressBarWidth = Math.max(this.progressBarWidth, progBarRangeWidth);

    this.progressBarWidth = Math.max(this.progressBarWidth, currentX);
    this.progressBarWidth = Math.max(this.progressBarWidth, bufferedX);

    int segment_x = 0;
    int rect_y = 0, rect_h = 5;
    int segment_y = 0, segment_h = 2;

    paramGraphics.setColor(Color.black);
    paramGraphics.fillRect(segment_x, rect_y, this.progressBarWidth, rect_h);

    paramGraphics.setColor(Color.yellow);
    paramGraphics.fillRect(segment_x, segment_y, bufferedX, segment_h);

    // green while the current value stays within 10% of the reference mark
    if (currentPart < 0.9f || currentPart > 1.1f)
    {
      paramGraphics.setColor(Color.red);
    }
    else
    {
      paramGraphics.setColor(Color.green);
    }

    paramGraphics.fillRect(segment_x, 3, currentX, segment_h);

    paramGraphics.setColor(Color.white);
    paramGraphics.drawLine(progBarKBwidth, 0, progBarKBwidth, 4);
    paramGraphics.setColor(Color.black);
    paramGraphics.drawLine(progBarKBwidth + 1, 0, progBarKBwidth + 1, 4);
  }

  /**
   * Refreshes the current scene once the meter reports completion, unless the applet has stopped.
   */
  public void onProgressDone (ProgressMeter paramEvent)
  {
    if (this.stopped)
      return;
    Scene localScene = this.sceneManager.getCurrentScene();
    if (localScene != null)
      localScene.update();
  }

  public void onProgressChanged (ProgressMeter paramEvent)
  {
    if (this.stopped)
      return;
    repaint();
  }

  /**
   * Runs only when the licence-check parameter equals the yes value. The check passes only if the
   * first line read from the code host equals the yes value, and any exception counts as a
   * failure. On failure, stopped is set, which makes the main thread return right after this call.
   * The browser is then sent to the fail-URL parameter. If that parameter is missing, new URL
   * throws and the default error page is shown instead.
   */
  public void checkLicense ()
  {
    boolean bool = getParam(Keys.PARAM_LICENSE_CHECK) == null ? false : getParam(Keys.PARAM_LICENSE_CHECK).equals(Keys.VALUE_YES);

    if (!bool)
      return;
    long l = System.currentTimeMillis();
    String str1 = MessageFormatter.format(Config.licenseCheckPath, new Long(l));
    int i = 0;
    try
    {
      String strProtocol = Keys.PROTOCOL;

      String str2 = getCodeHost();
      URL checkUrl = new URL(strProtocol, str2, str1);
      URLConnection localURLConnection = checkUrl.openConnection();

      BufferedReader reader = new BufferedReader(new InputStreamReader(localURLConnection.getInputStream()));

      String str3 = reader.readLine();

      if (Keys.VALUE_YES.equals(str3))
        i = 1;
    }
    catch (Exception localException)
    {
      i = 0;
    }

    if (i == 0)
    {
      this.stopped = true;

      String str4 = "";
      // An empty configured target, or one that cannot be read, falls back to the default target.
      try {
        str4 = Config.licenseFailTarget;
        if (str4.equals(""))
          str4 = Keys.DEFAULT_TARGET;
      } catch (Exception localException) {
        str4 = Keys.DEFAULT_TARGET;
      }
      try {
        openUrl(getParam(Keys.PARAM_LICENSE_FAIL_URL), str4);
      } catch (Exception localException) {
        try {
          openUrl(Keys.DEFAULT_ERROR_URL, "");
        }
        catch (Exception localException1)
        {
        }
      }return;
    }
  }
    /**
     * Called last by the main thread, after onGameStart, the state manager's start and the loading
     * screen's finish.
     */
    abstract public void onGameEnd();
    /**
     * Called near the end of stop, after sound, queues and graphics are released but before the
     * state manager is disposed.
     */
    abstract public void onGameStop();

    public String getAdUrl() {
        return adUrl;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public ResourceList getResourceLoader() {
        return resourceLoader;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public ProgressMeter getProgress() {
        return progress;
    }

  /**
   * A non-empty value is printed when F12 is released.
   */
  public abstract String getVersion();

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getTargetFrameRate() {
        return targetFrameRate;
    }

    public AssetQueue getAssetQueue() {
        return assetQueue;
    }

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    /**
     * Saved state is restored before any parameter is read. A bad background colour falls back to
     * black. Ads stay off unless their parameter is exactly "1" and a non-empty URL is
     * given.
     */
    public void init ()
  {
    // The state manager must exist before run and stop reach getStateManager.
    createStateManager();

    this.stateManager.init();
    this.stateManager.restore();

    String strColor = getParam(Keys.PARAM_BGCOLOR);
    this.backgroundColor = Color.black;

    if (strColor != null)
    {
      try
      {
        this.backgroundColor = Strings.parseColor(strColor);
      }
      catch (Exception localException)
      {
        this.backgroundColor = Color.black;
      }
    }

    setBackground(this.backgroundColor);

    // Quiet mode is on only when the parameter equals the yes value; a missing parameter means
    // off.
    this.quietMode = getParam(Keys.PARAM_QUIET) == null ? false : getParam(Keys.PARAM_QUIET).equals(Keys.VALUE_YES);

    this.adsEnabled = getParam(Keys.PARAM_SHOW_ADS) == null ? false : getParam(Keys.PARAM_SHOW_ADS).equals("1");

    if (this.adsEnabled)
    {
      this.adUrl = (getParam(Keys.PARAM_AD_URL) == null ? "" : getParam(Keys.PARAM_AD_URL));

      if (this.adUrl.equals(""))
        this.adsEnabled = false;
    }
    // A missing frame-rate parameter yields 0. Any other value must parse as an integer, because
    // parseInt throws otherwise.
    this.targetFrameRate = (getParam(Keys.PARAM_FRAME_RATE) == null ? 0 : Integer.parseInt(getParam(Keys.PARAM_FRAME_RATE)));
  }

  /**
   * A public, overridable factory, which init calls before it touches stateManager.
   */
  public void createStateManager()
  {
    setStateManager(new StateManager(this, this.config));
  }

  /**
   * Runs on the main thread. Missing parameters fall back to defaults. If the resource list cannot
   * be built, an error page is shown, nothing is queued and stopped is set, so the game goes no
   * further. Each asset that fails to queue is logged and skipped, and every loop ends early once
   * stopped is set.
   */
  public void loadAssets ()
  {
    String language = getParam(Keys.PARAM_LANGUAGE);
    String country = getParam(Keys.PARAM_COUNTRY);
    String skin = getParam(Keys.PARAM_SKIN);

    language = language == null ? Keys.DEFAULT_LANGUAGE : language;
    country = country == null ? Keys.DEFAULT_COUNTRY : country;
    skin = skin == null ? Keys.DEFAULT_SKIN : skin;
    try {
      this.resourceLoader = new ResourceList(getBaseUrl(), Keys.RESOURCE_DIR, language, country, skin);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      this.resourceLoader = null;
      this.stopped = true;
      try {
        showErrorPage();
      } catch (Exception localException2) {
        try {
          showPage(Keys.DEFAULT_ERROR_URL);
        }
        catch (Exception localException3)
        {
        }
      }return;
    }
    // The config registers its own assets first, using the same resource list and queue that the
    // loops below fill.
    this.config.registerAssets(getResourceLoader(), getAssetQueue());

    boolean localBoolean = true;
    try {
      // If reading the setting throws, the hooks are still installed by default.
      localBoolean = Config.autoRegister;
    }
    catch (Exception localException4) {
      localBoolean = true;
    }
    if (localBoolean) {
      AppletHooks.install(this);
    }
    try
    {
      // Each log setting is optional; if reading one throws, Log keeps its current value for it.
      Log.enabled = Config.logEnabled;
    }
    catch (Exception localException5) {
    }
    try {
      Log.setLevel(Config.logLevel);
    }
    catch (Exception localException6)
    {
    }

    try
    {
      // A missing urlImage parameter and a failed load both take the fallback path. That path
      // queues the default image as loaded whatever its own load returns.
      String urlImage = getParam("urlImage");
      if (urlImage == null) {
        throw new RuntimeException("Unable to load URL image");
      }
      ImageAsset imageL = new ImageAsset("IMAGE_URL", urlImage, this);
      if (!imageL.load()) {
        throw new RuntimeException("Unable to load URL image");
      }
      this.assetQueue.addLoaded(imageL);
    }
    catch (Exception localException7) {
      String str = Config.defaultUrlImage;
      ImageAsset fallbackImage = new ImageAsset("IMAGE_URL", str, this);
      fallbackImage.load();
      this.assetQueue.addLoaded(fallbackImage);
    }
    // Images and data files go to assetQueue, which the main thread later drains one entry at a
    // time while advancing the loading screen.
    for (Enumeration imageNames = this.resourceLoader.imageNames(); imageNames.hasMoreElements() && !this.stopped; )
    {
      try
      {
        String str1 = (String)imageNames.nextElement();
        this.assetQueue.add(new ImageAsset(str1, this.resourceLoader.imagePath(str1), this));
      }
      catch (Exception localException8)
      {
        localException8.printStackTrace();
      }
    }

    for (Enumeration dataNames = this.resourceLoader.dataNames(); dataNames.hasMoreElements() && !this.stopped; )
    {
      try
      {
        String str2 = (String)dataNames.nextElement();
        this.assetQueue.add(new DataAsset(str2, this.resourceLoader.dataPath(str2), this));
      }
      catch (Exception localException9)
      {
        localException9.printStackTrace();
      }
    }

    for (Enumeration soundNames = this.resourceLoader.soundNames(); soundNames.hasMoreElements() && !this.stopped; )
    {
      try
      {
        String str3 = (String)soundNames.nextElement();
        // Sounds go to eventQueue instead, so they are not part of assetQueue's total. run calls
        // eventQueue.finishLoading after the asset loop, and playSoundEvent and stop look sounds
        // up there.
        this.eventQueue.add(new SoundAsset(str3, this.resourceLoader.soundPath(str3), this));
      }
      catch (Exception localException10)
      {
        localException10.printStackTrace();
      }
    }
    try
    {
      // assetsLoaded gates the splash in drawSplash and setPaused. It drops back to false if any
      // splash setting fails to read.
      this.assetsLoaded = true;
      this.playMessage = Config.playMessage;
      this.pausedMessage = Config.pausedMessage;
      this.splashDuration = Config.splashDuration;
      this.splashScreen = new MessageOverlay("", Config.splashSettings);
    }
    catch (Exception localException11)
    {
      this.assetsLoaded = false;
    }
  }

  /**
   * Resources are resolved relative to the applet's code base.
   */
  public URL getBaseUrl ()
  {
    return getCodeBase();
  }

  public void showPage (String paramString)
    throws Exception
  {
    URL localURL = new URL(paramString);

    getAppletContext().showDocument(localURL);
  }

  public boolean isPaused ()
  {
    return this.paused;
  }

  public boolean isQuietMode ()
  {
    return this.quietMode;
  }

  public boolean isAdsEnabled ()
  {
    return this.adsEnabled;
  }

  public boolean isShowProgressBar ()
  {
    return this.showProgressBar;
  }

  /**
   * Opens a timestamped keep-alive path on the document host in the configured target, ignoring
   * every failure. The keep-alive thread calls it every ten minutes.
   */
  public void pingServer ()
  {
    long l = System.currentTimeMillis();

    String str = MessageFormatter.format(Config.keepAlivePath, new Long(l));
    try
    {
      String strProtocol = Keys.PROTOCOL;

      String strTarget = Config.keepAliveTarget;
      openUrlOnHost(strProtocol, str, strTarget);
    }
    catch (Exception localException)
    {
    }
  }

  public void keyPressed (KeyEvent paramKeyEvent) {
  }

  public void keyReleased (KeyEvent paramKeyEvent) {
    // 123 is the AWT key code for F12 (KeyEvent.VK_F12).
    int F12 = 123;
    int i = paramKeyEvent.getKeyCode();

    if ((F12 == i) && (!getVersion().equals("")))
    {
      System.out.println("Game version: " + getVersion());
    }
  }

  public void keyTyped (KeyEvent paramKeyEvent) {
  }

  /**
   * An empty target shows the URL without a frame name; any other string is passed as the target
   * frame.
   */
  public void openUrl (String paramString1, String paramString2)
    throws Exception
  {
    URL localURL = new URL(paramString1);

    if (paramString2.equals(""))
      getAppContext().showDocument(localURL);
    else
      getAppContext().showDocument(localURL, paramString2);
  }

  public void openUrlParts (String paramString1, String paramString2, String paramString3, String paramString4)
    throws Exception
  {
    URL localURL = new URL(paramString1, paramString2, paramString3);

    if (paramString4.equals(""))
      getAppContext().showDocument(localURL);
    else
      getAppContext().showDocument(localURL, paramString4);
  }

  public void openRelativeUrl (String paramString1, String paramString2)
    throws Exception
  {
    // The path is resolved against the page holding the applet, so it may be relative to it.
    URL localURL = getDocumentUrl();
    localURL = new URL(localURL, paramString1);
    if (paramString2.equals(""))
      getAppContext().showDocument(localURL);
    else
      getAppContext().showDocument(localURL, paramString2);
  }

  public void openUrlOnHost (String paramString1, String paramString2, String paramString3)
    throws Exception
  {
    // Uses the document host, not the code host, with the given protocol and file.
    String str = getDocumentHost();

    openUrlParts(paramString1, str, paramString2, paramString3);
  }

  /**
   * Draws nothing once stopped. With no scene yet, drawBackground shows either the background
   * colour or the last offscreen frame. The offscreen image is created on the first paint that has
   * a scene, at the applet's size at that moment, and is kept until stop flushes it. The splash
   * and progress bar overlay the scene only in double-buffered mode.
   */
  public void paint (Graphics paramGraphics)
  {
    if (this.stopped)
      return;
    Scene localScene = this.sceneManager.getCurrentScene();
    if (localScene != null) {
      if (this.doubleBuffered) {
        if (this.offscreenGraphics == null) {
          this.offscreenImage = createImage(getSize().width, getSize().height);
          this.offscreenGraphics = this.offscreenImage.getGraphics();
        }

        // A child Graphics is drawn into and disposed each frame, so the cached offscreenGraphics
        // keeps its own state.
        Graphics localGraphics = this.offscreenGraphics.create();

        localScene.paint(localGraphics);
        if (this.splashActive) {
          drawSplash(localGraphics);
        }
        if (this.showProgressBar) {
          drawProgressBar(localGraphics);
        }
        try {
          paramGraphics.drawImage(this.offscreenImage, 0, 0, this);
        }
        catch (Exception localException)
        {
        }
        localGraphics.dispose();
      } else {
        localScene.paint(paramGraphics);
      }
    }
    else
      drawBackground(paramGraphics);
  }

  /**
   * Nothing plays when stopped or paused, or when the named sound is not in eventQueue or not
   * loaded yet. The paused check also keeps this away from effectPlayer, which is null while
   * paused.
   */
  public void playSoundEvent (String paramString)
  {
    if (this.stopped)
      return;
    if (this.paused)
      return;
    SoundAsset soundAsset = this.eventQueue.find(paramString);

    if ((soundAsset != null) && (soundAsset.isLoaded()))
      this.effectPlayer.play(soundAsset.getClip());
  }

  public abstract void onGameStart();

  public abstract void onSceneInit();

  public void drawBackground (Graphics paramGraphics)
  {
    if (this.offscreenImage == null) {
      paramGraphics.setColor(getBackground());
      paramGraphics.fillRect(0, 0, getSize().width, getSize().height);
    } else {
      paramGraphics.drawImage(this.offscreenImage, 0, 0, this);
    }
  }

  /**
   * With directRepaint on, which is the default, this paints at once on the calling thread through
   * a cached screen Graphics instead of queuing an AWT repaint; stop disposes that Graphics.
   */
  public void repaint ()
  {
    if (this.directRepaint) {
      if (this.screenGraphics == null) {
        this.screenGraphics = getGraphics();
      }
      paint(this.screenGraphics);
    }
    else
    {
      super.repaint();
    }
  }

  /**
   * Only a sound from eventQueue whose name matches the configured music name, ignoring case,
   * starts looping on the music player.
   */
  public void onSoundRequest (AssetQueue paramQueue, Asset paramAsset)
  {
    if (this.stopped)
      return;
    if (paramQueue == this.eventQueue) {
      String str = paramAsset.getName();

      if (str.equalsIgnoreCase(Config.musicName)) {
        SoundAsset soundAsset = (SoundAsset)paramAsset;
        this.soundPlayer.loop(soundAsset.getClip());
      }
    }
  }

  public void onAssetEvent (AssetQueue paramQueue, Asset paramAsset)
  {
  }

  /**
   * One method serves three threads, told apart by comparing the current thread with each stored
   * reference.
   */
  public void run ()
  {
    if (Thread.currentThread() == this.keepAliveThread) {
      try
      {
        // Pings every ten minutes until stop clears the reference. stop also interrupts the sleep,
        // which throws and ends the loop.
        while (this.keepAliveThread != null) {
          Thread.sleep(600000L);
          pingServer();
        }
      }
      catch (Exception localException1)
      {
      }
    }

    if (Thread.currentThread() == this.redirectThread) {
    		try
    		{
    		  long l = System.currentTimeMillis();
    		  // The parameter is an absolute time in milliseconds. If it has already passed, the
    		  // redirect happens at once. A missing or non-numeric value throws and skips the
    		  // redirect.
    		  String str = getParam(Keys.PARAM_REDIRECT_TIME);

    		  long startTime = Long.parseLong(str);
    		    long deltaTime = startTime - l;
    		  if (deltaTime > 0L)
    		  {
    		    Thread.sleep(deltaTime);
    		  }
    		  if (!this.stopped)
    		  {
    		    openRelativeUrl(this.redirectUrl, this.targetFrame);
    		  }
    		}
    		catch (Exception localException2)
    		{
    		}
      this.redirectThread = null;
    }

    if (Thread.currentThread() == this.mainThread) {
    	// The repeated stopped checks let stop, a failed licence check or a failed resource list
    	// end loading between steps.
    	loadAssets();
    	checkLicense();
    	if (this.stopped) return;
    	this.gameLoop = new LoadingScreen(this);
    	this.sceneManager.clear();
    	this.sceneManager.push(this.gameLoop);
    	this.sceneManager.start();
    	onSceneInit();
    	if (this.stopped) return;
    	getAssetQueue().prepare();
    	// The loading screen gets the queue's total, then advances once per asset loaded in the
    	// loop below.
    	this.gameLoop.setTotal(getAssetQueue().getTotal());
    	if (this.stopped) return;
    	this.assetQueue.addListener(this);
    	this.eventQueue.addListener(this);
    	while (getAssetQueue().hasPending()) {
    		if (this.stopped) return;
    		getAssetQueue().loadNext();
    		this.gameLoop.advance();
    	}
    	if (this.stopped) return;
    	this.eventQueue.finishLoading();
    	onGameStart();
    	if (this.stopped) return;
    	getStateManager().start();
    	this.gameLoop.finish();
    	requestFocus();
    	onGameEnd();
    	// Clearing mainThread marks loading as finished; each start creates a new main thread
    	// anyway.
    	this.mainThread = null;
    	return;
	}
}

  public void setStateManager(StateManager paramStateManager)
  {
    this.stateManager = paramStateManager;
  }

  /**
   * Stops the previous meter before replacing it.
   */
  public void setProgress(ProgressMeter paramMeter)
  {
    if (this.progress != null) {
      this.progress.stop();
    }
    this.progress = paramMeter;
  }

  /**
   * Does nothing when the state is unchanged. Pausing stops and forgets every active sound, then
   * stops and drops the effect player; resuming creates a fresh one. Once assets are loaded,
   * either change restarts the splash with the paused or play message and invalidates the scene so
   * it repaints. If any step throws, paused is flipped back to its earlier value.
   */
  public void setPaused(boolean paramBoolean)
  {
    if (this.paused == paramBoolean) return;
    try
    {
      this.paused = paramBoolean;
      if (this.paused)
      {
        synchronized (this.activeSounds) {
          Enumeration localEnumeration = this.activeSounds.elements();
          while (localEnumeration.hasMoreElements()) {
            SoundAsset soundAsset = (SoundAsset)localEnumeration.nextElement();
            this.effectPlayer.stop(soundAsset.getClip());
          }
          this.activeSounds.removeAllElements();
        }

        this.effectPlayer.stopAll();
        this.effectPlayer = null;
      } else {
        this.effectPlayer = new SoundPlayer();
      }

      if (this.assetsLoaded) {
        this.splashStart = System.currentTimeMillis();
        this.splashActive = true;

        if (isPaused())
          this.splashScreen.setText(this.pausedMessage);
        else {
          this.splashScreen.setText(this.playMessage);
        }
        if (this.sceneManager.getCurrentScene() != null)
        {
          this.sceneManager.getCurrentScene().invalidate();
        }
      }
    }
    catch (Exception localException)
    {
      this.paused = (!this.paused);
    }
  }

  public void setShowProgressBar(boolean paramBoolean)
  {
    this.showProgressBar = paramBoolean;
  }

  /**
   * Tries the error-URL parameter, or the default when it is missing. If the first attempt throws,
   * it tries the default again.
   */
  public void showErrorPage()
  {
    String str = getParam(Keys.PARAM_ERROR_URL);
    str = str == null ? Keys.DEFAULT_ERROR_URL : str;
    try
    {
      showPage(str);
    } catch (Exception localException) {
      localException.printStackTrace();
      try {
        showPage(Keys.DEFAULT_ERROR_URL);
      } catch (Exception localException1) {
      }
    }
  }

  /**
   * Shows the overlay for splashDuration milliseconds after splashStart; for example, a start at t
   * with duration 2000 draws it until t + 2000. The first call after that invalidates the scene so
   * the overlay is painted over, and clears splashActive so paint stops calling here.
   */
  public void drawSplash(Graphics paramGraphics)
  {
    if (!this.assetsLoaded) {
      return;
    }
    if (this.splashStart + this.splashDuration > System.currentTimeMillis())
    {
      this.splashScreen.draw(paramGraphics);
    }
    else {
      if (this.sceneManager.getCurrentScene() != null)
      {
        this.sceneManager.getCurrentScene().invalidate();
      }
      this.splashActive = false;
    }
  }

  public void start ()
  {
    this.stopped = false;
    // stop switches the sound off to release its players; the effect player is made anew below.
    this.paused = false;
    this.redirectUrl = getParam(Keys.PARAM_REDIRECT_URL);
    if (this.redirectUrl != null) {
      this.targetFrame = getParam(Keys.PARAM_REDIRECT_TARGET);
      if (this.targetFrame == null)
        this.targetFrame = Keys.DEFAULT_TARGET;
      this.redirectThread = new Thread(this);
      this.redirectThread.start();
    }
    else {
      // The parameter works by presence alone: any value, even an empty one, turns the keep-alive
      // ping off. A redirect parameter suppresses keep-alive too, so at most one of the two
      // threads starts.
      boolean bool = getParam(Keys.PARAM_NO_KEEP_ALIVE) == null ? true : false;

      if (bool)
      {
        this.keepAliveThread = new Thread(this, "keepAlive");
        this.keepAliveThread.start();
      }
    }
    this.activeSounds = new Vector();
    this.effectPlayer = new SoundPlayer();
    this.soundPlayer = new SoundPlayer();
    // The main thread starts after the sound players and activeSounds exist, since the code it
    // runs can use them.
    this.mainThread = new Thread(this);
    this.mainThread.start();

    addKeyListener(this);
  }

  /**
   * Order matters. stopped is set first so the threads and callbacks bail out. Music and its
   * player go next, then setPaused silences and drops the effect player. Scenes, queues and
   * graphics are released before onGameStop, and the state manager is disposed last.
   */
  public void stop ()
  {
    this.stopped = true;

    getStateManager().stop();

    if (this.progress != null) {
      this.progress.stop();
      this.progress = null;
    }

    SoundAsset musicAsset = this.eventQueue.find(Config.musicName);

    if (musicAsset != null)
    {
      musicAsset.getClip().stop();
    }

    this.soundPlayer.stopAll();
    this.soundPlayer = null;

    if (this.keepAliveThread != null)
    {
      this.keepAliveThread.interrupt();
      this.keepAliveThread = null;
    }

    if (!isPaused())
    {
      // If the game is already paused, the effects were stopped and effectPlayer dropped when that
      // pause began.
      setPaused(true);
    }

    this.sceneManager.clear();
    this.assetQueue.removeListeners();
    this.assetQueue.clear();

    this.eventQueue.removeListeners();
    this.eventQueue.clear();

    if (this.offscreenGraphics != null)
    {
      this.offscreenGraphics.dispose();
      this.offscreenGraphics = null;
    }

    if (this.screenGraphics != null)
    {
      this.screenGraphics.dispose();
      this.screenGraphics = null;
    }

    if (this.offscreenImage != null)
    {
      this.offscreenImage.flush();
      this.offscreenImage = null;
    }

    onGameStop();

    getStateManager().dispose();
  }

  public void update (Graphics paramGraphics)
  {
    paint(paramGraphics);
  }

    public String adUrl = "";
    public Color backgroundColor;
    public ResourceList resourceLoader;
    private StateManager stateManager;
    public ProgressMeter progress;
    public Config config;
    /**
     * The widest strip drawn so far; drawProgressBar never lets it shrink.
     */
    public int progressBarWidth;
    public boolean assetsLoaded;
    /**
     * Set from the life-cycle methods and from the main thread, and polled by the worker threads
     * and callbacks, so it is volatile.
     */
    public volatile boolean stopped = false;
    public boolean paused;
    public boolean quietMode;
    public boolean adsEnabled;
    public String redirectUrl;
    public String targetFrame;
    public String playMessage;
    public String pausedMessage;
    public MessageOverlay splashScreen;
    /**
     * The System.currentTimeMillis value when the splash last began; drawSplash measures
     * splashDuration from it.
     */
    public long splashStart;
    public long splashDuration;
    public boolean splashActive = false;
    public boolean showProgressBar = false;
    /**
     * Holds images and data, and its total drives the loading screen.
     */
    public AssetQueue assetQueue = new AssetQueue();
    /**
     * Holds sounds, both the music track and one-shot effects.
     */
    public AssetQueue eventQueue = new AssetQueue();

    public SceneManager sceneManager = new SceneManager();
    public boolean doubleBuffered = true;
    /**
     * Loops the music track; stop sets it to null and start recreates it.
     */
    public SoundPlayer soundPlayer;

    /**
     * Plays one-shot effects; it is null while paused.
     */
    public SoundPlayer effectPlayer;
    public LoadingScreen gameLoop;
    /**
     * On pause, each entry is stopped on effectPlayer and the list is emptied.
     */
    public Vector activeSounds;
    public Graphics offscreenGraphics;
    public Image offscreenImage;
    public Graphics screenGraphics;
    public int targetFrameRate;
    public boolean directRepaint = true;
    /**
     * run compares the current thread with these references to pick its job.
     */
    private Thread keepAliveThread;
    private Thread mainThread;
    private Thread redirectThread;
}
