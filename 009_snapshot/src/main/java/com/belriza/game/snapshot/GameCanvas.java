/*
 * Base applet for a game: it manages the game's life from loading to shutdown and routes timer,
 * resource and key events to the current scene. init() creates the loader screen and reads the
 * background colour and premium flag. start() creates the audio players and launches a game thread
 * plus either a jump thread or a keep-alive thread, all running the same run() method, which
 * dispatches on the current thread. The game thread loads properties, checks the license,
 * registers and loads assets with progress steps, then calls the subclass hooks initGame() and
 * startGame(). The volatile stopped flag is shared by every thread and checked between steps, so
 * stop() can end a load early; it then releases players, resources, graphics and the game.
 */
package com.belriza.game.snapshot;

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
 * Central class for a game.
 */
public abstract class GameCanvas extends Applet implements Runnable, TimerListener, Lifecycle, KeyListener {
   // admin area
   public volatile boolean stopped = false;
   
   // sound
   public AudioPlayer audioPlayer;
   /**
    * Used only to loop the music clip. setSuspended releases and replaces audioPlayer but never
    * touches this player, so the music keeps looping while the game is suspended; only stop() ends
    * it.
    */
   public AudioPlayer musicPlayer;
   
   // message area
   public boolean showMessage = false;
   /**
    * Set true near the end of setupProperties, once the message texts and message box exist.
    * setSuspended and drawMessage do nothing with the message box while it is false.
    */
   public boolean ready = false;
   /**
    * Time in milliseconds when the current message was shown. drawMessage keeps the box visible
    * while messageStart + messageDuration is later than now, so a start of 10000 with a duration
    * of 3000 keeps it on screen until 13000.
    */
   public long messageStart;
   public long messageDuration;
   public String normalText;
   public String suspendedText;
   public MessageBox messageBox;
   
   // resource handling
   public ResourceLoader imageResources = new ResourceLoader();
   public ResourceLoader audioResources = new ResourceLoader();
   /**
    * Created anew in each start(). playSound adds each played asset to it once, and setSuspended
    * stops every listed clip and then empties the list, using the vector itself as the lock.
    */
   public Vector playingSounds;
   
   // view, timer and session management
   public SceneManager sceneManager = new SceneManager();
   /**
    * Replaced through setTimer, which stops the previous timer first; stop() stops it and sets it
    * to null.
    */
   public TimerBase timer;
   
   // rendering support
   public boolean doubleBuffered = true;
   /**
    * When true, repaint() paints at once on a cached getGraphics() context instead of asking AWT
    * to schedule a repaint.
    */
   public boolean useCustomRepaint = true;
   /**
    * Created on the first buffered paint at the component's size at that moment. It is not
    * recreated until stop() flushes it, so a later resize keeps the old size.
    */
   public Image backBuffer;
   public Graphics bufferGraphics;
   public Graphics repaintGraphics;
   
   // properties
   public GameProperties properties;
   public Color backgroundColor;
   public boolean premium;
   public boolean suspended = false;
   public GameSession session;
   public Settings settings;
   /**
    * Created by startLoader() in init(); stop() cancels and releases it.
    */
   private GameLoader gameLoader;
   
   // startup
   public String jumpUrl;
   public String jumpTarget;
   /**
    * The game thread sets this to null once startGame() returns. An early return on stopped leaves
    * it set.
    */
   private Thread gameThread;
   /**
    * The jump thread sets this to null itself after its single page jump or failure.
    */
   private Thread jumpThread;
   /**
    * The keep-alive loop runs while this is non-null. stop() interrupts the thread and sets the
    * field to null, which ends the loop.
    */
   private Thread keepAliveThread;
   
   /**
    * The settings object passed in here receives its load() call from setupProperties on the game
    * thread, not in this constructor.
    */
   public GameCanvas (Settings aSettings) {
      settings = aSettings;
   }
   
   abstract public String getVersion ();
   
   public SceneManager getSceneManager () {
      return sceneManager;
   }

   public TimerBase getTimer () {
      return timer;
   }
   
   /**
    * Replaces the current timer, stopping the previous one.
    * @param aTimer the new timer
    */
   public void setTimer (TimerBase aTimer) {
      if (timer != null) {
         timer.stop();
      }
      timer = aTimer;
   }
   
   public GameProperties getProperties () {
      return properties;
   }
   
   public ResourceLoader getResources () {
      return imageResources;
   }
   
   public Color getBackgroundColor () {
      return backgroundColor;
   }
   
   public boolean isPremium () {
      return premium;
   }
   
   public void setSuspended (boolean aSuspended) {
      // Requesting the state the game is already in does nothing, so no message is shown and no
      // sounds are stopped.
      if (suspended == aSuspended) return;
      try {
         suspended = aSuspended;
         if (suspended) {
            synchronized (playingSounds) {
               for (Enumeration sounds = playingSounds.elements(); sounds.hasMoreElements();) {
                  AudioAsset sound = (AudioAsset)sounds.nextElement();
                  audioPlayer.stop(sound.getClip());
               }
               playingSounds.removeAllElements();
            }
            // The player is dropped while suspended; playSound returns early in that state, so it
            // never uses the null player, and resuming builds a fresh one.
            audioPlayer.releaseAll();
            audioPlayer = null;
         } else {
            audioPlayer = new AudioPlayer();
         }
         // The pause or resume message is shown only after setupProperties has created the message
         // box. The next paints draw it until messageDuration has passed.
         if (ready) {
            messageStart = System.currentTimeMillis();
            showMessage = true;
            if (isSuspended()) {
               messageBox.setText(suspendedText);
            } else {
               messageBox.setText(normalText);
            }
            if (sceneManager.getCurrent() != null) {
               sceneManager.getCurrent().refresh();
            }
         }
      } catch (Exception e) {
         // On any failure the flag is turned back, so it again matches the state before the call.
         // Sounds already stopped or a player already released stay that way.
         suspended = !suspended;
      }
   }
   
   public boolean isSuspended ()  {
      return suspended;
   }

   public void showErrorPage () {
      // If no error page parameter is given, the site URL is used. If opening the configured page
      // fails, the site URL is tried once more and any error from that is ignored.
      String errorPage = getParam(ParameterKeys.KEY_PROPERTIES_ERROR_PAGE);
      if (errorPage == null) {
         errorPage = ParameterKeys.SITE_URL;
      }
      try {
         showUrl(errorPage);
      } catch (Exception e) {
         e.printStackTrace();
         try {
            showUrl(ParameterKeys.SITE_URL);
         } catch (Exception e2) {}
      }
   }
   
   /**
    * startLoader() has to come first, because the next two calls and stop() use the loader it
    * creates. The background defaults to black when the parameter is missing or cannot be parsed.
    */
   public void init () {
      startLoader();
      gameLoader.prepare();
      gameLoader.show();
      String backgroundColorString = getParam(ParameterKeys.KEY_BACKGROUND);
      backgroundColor = Color.black;
      if (backgroundColorString != null) {
         try {
            backgroundColor = ColorParser.parse(backgroundColorString);
         } catch (Exception e) {
            backgroundColor = Color.black;
         }
      }
      setBackground(backgroundColor);
      // Premium is true only when the parameter is present and equals TRUE_VALUE; a missing
      // parameter gives false.
      premium = (getParam(ParameterKeys.KEY_IS_PREMIUM) == null)?false:getParam(ParameterKeys.KEY_IS_PREMIUM).equals(ParameterKeys.TRUE_VALUE);
   }

   /**
    * The flags are reset so a restart after stop() can run again. A jump URL parameter starts the
    * jump thread, otherwise the keep-alive thread starts, so only one of the two ever runs per
    * start. The sound list and both players are created before the game thread starts, because
    * loading and playSound use them.
    */
   public void start () {
      stopped = false;
      suspended = false;
      jumpUrl = getParam(ParameterKeys.KEY_JUMP_URL);
      if (jumpUrl != null) {
         jumpTarget = getParam(ParameterKeys.KEY_JUMP_TARGET);
         if (jumpTarget == null) {
            jumpTarget = ParameterKeys.SELF_TARGET;
         }
         jumpThread = new Thread(this);
         jumpThread.start();
      } else {
         keepAliveThread = new Thread(this, "keepAlive");
         keepAliveThread.start();
      }
      playingSounds = new Vector();
      audioPlayer = new AudioPlayer();
      musicPlayer = new AudioPlayer();
      gameThread = new Thread(this);
      gameThread.start();
      addKeyListener(this);
   }
   
   /**
    * All three threads share this method and each one runs only the branch whose field matches
    * Thread.currentThread().
    */
   public void run () {
      if (Thread.currentThread() == keepAliveThread) {
         try {
            while (keepAliveThread != null) {
               // Waits 600000 ms, ten minutes, between keep-alive requests. The interrupt sent by
               // stop() makes sleep throw, and the empty catch then ends the loop.
               Thread.sleep(600000);
               sendKeepAlive();
            }
         } catch (Exception e) {}
      }
      if (Thread.currentThread() == jumpThread) {
         try {
            // The jump time parameter is an absolute time in epoch milliseconds. For example, a
            // value 5000 ms after now gives a 5000 ms wait before the page opens, and a past value
            // opens it at once. A missing or non-numeric value makes parseLong throw, and the jump
            // is skipped.
            long delay = Long.parseLong(getParam(ParameterKeys.KEY_JUMP_TIME)) - System.currentTimeMillis();
            if (delay > 0) {
               Thread.sleep(delay);
            }
            if (!stopped) {
               showRelativePage(jumpUrl, jumpTarget);
            }
         } catch (Exception e) {}
         jumpThread = null;
      }
      // Steps run strictly in this order: settings and license first, then the session and scene,
      // then asset registration by the subclass, image loading with progress, audio, the game
      // setup and finally the start. The stopped checks between steps let stop() end the sequence
      // at the next check.
      if (Thread.currentThread() == gameThread) {
         setupProperties();
         verifyLicense();
         if (stopped) return;
         session = new GameSession(this);
         sceneManager.clear();
         sceneManager.setSession(session);
         sceneManager.activate();
         loadResources();
         if (stopped) return;
         // getResources() returns the image loader, so the progress total and steps count images
         // only; all audio is loaded afterwards by one loadAll() call with no progress steps.
         getResources().begin();
         session.setTotal(getResources().getCount());
         if (stopped) return;
         // Registered before audio loading, so onResourceLoaded sees the music asset when
         // loadAll() loads it and starts the loop.
         imageResources.addListener(this);
         audioResources.addListener(this);
         // Each pass loads one image and advances the session's progress by one step.
         while (getResources().hasMore()) {
            if (stopped) return;
            getResources().advance();
            session.step();
         }
         if (stopped) return;
         audioResources.loadAll();
         initGame();
         if (stopped) return;
         getGameLoader().hide();
         session.finish();
         requestFocus();
         startGame();
         gameThread = null;
      }
   }
   
   /**
    * Music is stopped and its player released first. Suspending then stops every effect sound and
    * releases audioPlayer, unless it is already suspended, in which case that player was released
    * earlier. Scenes, resources, graphics contexts and the back buffer follow, then the subclass
    * cleanup and finally the loader.
    */
   public void stop () {
      stopped = true;
      getGameLoader().cancel();
      if (timer != null) {
         timer.stop();
         timer = null;
      }
      AudioAsset music = (AudioAsset)audioResources.get(Settings.musicId);
      if (music != null) {
         music.getClip().stop();
      }
      musicPlayer.releaseAll();
      musicPlayer = null;
      if (keepAliveThread != null) {
         keepAliveThread.interrupt();
         keepAliveThread = null;
      }
      if (!isSuspended()) {
         setSuspended(true);
      }
      sceneManager.clear();
      imageResources.releaseAll();
      imageResources.clearAll();
      audioResources.releaseAll();
      audioResources.clearAll();
      if (bufferGraphics != null) {
         bufferGraphics.dispose();
         bufferGraphics = null;
      }
      if (repaintGraphics != null) {
         repaintGraphics.dispose();
         repaintGraphics = null;
      }
      if (backBuffer != null) {
         backBuffer.flush();
         backBuffer = null;
      }
      releaseGame();
      getGameLoader().release();
   }
   
   abstract public void loadResources ();
   abstract public void initGame ();
   abstract public void startGame ();
   abstract public void releaseGame ();
   
   /**
    * Runs only when the check parameter equals TRUE_VALUE. The first line of the response must
    * equal TRUE_VALUE; any exception, a missing line or another value counts as failed. On failure
    * the game is marked stopped and the error page is opened in a window named after appName, or
    * in the applet's own window when that name is empty or cannot be read.
    */
   public void verifyLicense () {
      boolean mayStart = (getParam(ParameterKeys.KEY_CHECK_MAY_START) == null)?false:getParam(ParameterKeys.KEY_CHECK_MAY_START).equals(ParameterKeys.TRUE_VALUE);
      if (!mayStart) {
         return;
      }
      long timeStamp = System.currentTimeMillis();
      String verifyUrl = UrlBuilder.build(Settings.verifyUrlFormat, new Long(timeStamp));
      boolean verified = false;
      try {
         URL url = new URL(ParameterKeys.HTTP_SCHEME, getCodeHost(), verifyUrl);
         URLConnection conn = url.openConnection();
         BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
         String value = br.readLine();
         verified = ParameterKeys.TRUE_VALUE.equals(value);
      } catch (Exception e) {
         verified = false;
      }
      if (!verified) {
         stopped = true;
         String windowName = "";
         try {
            windowName = Settings.appName;
            if (windowName.equals("")) {
               windowName = ParameterKeys.SELF_TARGET;
            }
         } catch (Exception e) {
            windowName = ParameterKeys.SELF_TARGET;
         }
         try {
            showPage(getParam(ParameterKeys.KEY_ALREADY_STARTED_ERROR_PAGE), windowName);
         } catch (Exception e) {
            // ultra fallback
            try {
               showPage(ParameterKeys.SITE_URL, "");
            } catch (Exception e2) {}
         }
         return;
      }
   }
   
   /**
    * Each call builds a URL stamped with the current time and opens it on the document's host in
    * the keep-alive target window; failures are ignored.
    */
   public void sendKeepAlive () {
      long timeStamp = System.currentTimeMillis();
      String keepAliveUrl = UrlBuilder.build(Settings.keepAliveUrlFormat, new Long(timeStamp));
      try {
         showPage(ParameterKeys.HTTP_SCHEME, keepAliveUrl, Settings.keepAliveTarget);
      } catch (Exception e) {}
   }
   
   /**
    * Missing language, country or look-and-feel parameters fall back to defaults. If loading the
    * properties or the settings fails, properties is set back to null, an error page is shown and
    * the method returns with ready still false. Otherwise images, pixel images and audio are
    * registered by name in separate loops; a failing entry is printed and skipped, and each loop
    * ends early once stopped is set.
    */
   public void setupProperties () {
      String language = getParam(ParameterKeys.KEY_LANGUAGE);
      String country = getParam(ParameterKeys.KEY_COUNTRY);
      String lookAndFeel = getParam(ParameterKeys.KEY_LOOK_AND_FEEL);
      if (language == null) {
         language = ParameterKeys.DEFAULT_LANGUAGE;
      }
      if (country == null) {
         country = ParameterKeys.DEFAULT_COUNTRY;
      }
      if (lookAndFeel == null) {
         lookAndFeel = ParameterKeys.NORMAL_LOOK_AND_FEEL;
      }
      try {
         properties = new GameProperties(getBaseUrl(), ParameterKeys.PROPERTIES_FOLDER, language, country, lookAndFeel);
         // supply properties to the settings class
         settings.load(getProperties(), getResources());
      } catch (Exception e) {
         e.printStackTrace();
         properties = null;
         // try the specific properties mechanism first
         try {
            showErrorPage();
            return;
         } catch (Exception e2) {}
         // ultra fallback
         try {
            showUrl(ParameterKeys.SITE_URL);
         } catch (Exception e3) {}
         return;
      }
      // setup tracking
      boolean trackingEnabled;
      try {
         trackingEnabled = Settings.trackingEnabled;
      } catch (Exception e) {
         // If reading the setting throws, tracking defaults to on.
         trackingEnabled = true;
      }
      if (trackingEnabled) {
         Analytics.track(this);
      }
      try {
         Log.enabled = Settings.logEnabled;
      } catch (Exception e) {}
      try {
         Log.setLevel(Settings.logLevel);
      } catch (Exception e) {}
      // set up an image resource manager
      for (Enumeration names = properties.imageNames(); names.hasMoreElements() && !stopped;) {
         try {
            String name = (String)names.nextElement();
            imageResources.add(new ImageAsset(name, properties.imagePath(name), this));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // pick up pixels
      for (Enumeration names = properties.pixelNames(); names.hasMoreElements() && !stopped;) {
         try {
            String name = (String)names.nextElement();
            imageResources.add(new PixelImageAsset(name, properties.pixelPath(name), this));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // collect audio resources
      for (Enumeration names = properties.audioNames(); names.hasMoreElements() && !stopped;) {
         try {
            String name = (String)names.nextElement();
            audioResources.add(new AudioAsset(name, properties.audioPath(name), this));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      try {
         // ready is set before the message fields are copied and set back to false if any copy or
         // the MessageBox constructor throws.
         ready = true;
         normalText = Settings.normalText;
         suspendedText = Settings.suspendedText;
         messageDuration = Settings.messageDuration;
         messageBox = new MessageBox("", Settings.messageTitle);
      } catch (Exception e) {
         ready = false;
      }
   }
   
   /**
    * Calls paint directly, skipping AWT's default update, which would clear the area first.
    */
   public void update (Graphics g) {
      paint(g);
   }
   
   /**
    * With double buffering the scene, and a live message, are drawn into a child context of the
    * back buffer, and the finished frame is then copied to the screen in one drawImage call. With
    * no scene yet, drawBackground draws instead.
    */
   public void paint (Graphics g) {
      if (stopped) return;
      Scene scene = sceneManager.getCurrent();
      if (scene != null) {
         if (doubleBuffered) {
            if (bufferGraphics == null) {
               backBuffer = createImage(getSize().width, getSize().height);
               bufferGraphics = backBuffer.getGraphics();
            }
            Graphics gx = bufferGraphics.create();
            scene.draw(gx);
            if (showMessage) {
               drawMessage(gx);
            }
            // avoid the happy null pointer
            try {
               g.drawImage(backBuffer, 0, 0, this);
            } catch (Exception e) {}
            gx.dispose();
         } else {
            scene.draw(g);
         }
      } else {
         // no current scene, but paint requested?
         drawBackground(g);
      }
   }
   
   /**
    * Once the duration has run out, the scene is refreshed and showMessage cleared, so the next
    * paints no longer call this method.
    */
   public void drawMessage (Graphics g) {
      if (!ready) return;
      if (messageStart + messageDuration > System.currentTimeMillis()) {
         messageBox.draw(g);
      } else {
         if (sceneManager.getCurrent() != null) {
            sceneManager.getCurrent().refresh();
         }
         showMessage = false;
      }
   }
   
   /**
    * Fills with the background colour until a back buffer exists, and after that shows the last
    * buffered frame.
    */
   public void drawBackground (Graphics g) {
      if (backBuffer == null) {
         g.setColor(getBackground());
         g.fillRect(0, 0, getSize().width, getSize().height);
      } else {
         g.drawImage(backBuffer, 0, 0, this);
      }
   }
   
   /**
    * The cached graphics context from getGraphics() is kept until stop() disposes it.
    */
   public void repaint () {
      if (useCustomRepaint) {
         if (repaintGraphics == null) {
            repaintGraphics = getGraphics();
         }
         paint(repaintGraphics);
      } else {
         super.repaint();
      }
   }
   
   /**
    * Nothing plays after stop, while suspended, or when the key names no asset or a disabled one.
    * The contains check keeps each asset in playingSounds only once, even when it is played many
    * times.
    */
   public void playSound (String aKey) {
      if (stopped) return;
      if (!suspended) {
         AudioAsset sound = (AudioAsset)audioResources.get(aKey);
         if (sound != null && sound.isEnabled()) {
            if (!playingSounds.contains(sound)) {
               playingSounds.addElement(sound);
            }
            audioPlayer.play(sound.getClip());
         }
      }
   }
   
   /**
    * False until setupProperties succeeds, and set back to false when loading the properties or
    * the settings fails.
    */
   public boolean hasProperties () {
      return properties != null;
   }
   
   /**
    * Event from timer on each tick: the current scene's update.
    * @param aSource the timer
    */
   public void onTimerTick (TimerBase aSource) {
      // Ignored after stop() and while no scene is current.
      if (stopped) return;
      Scene scene = sceneManager.getCurrent();
      if (scene != null) {
         scene.pause();
      }
   }
   
   /**
    * Event from timer on each render: the repaint.
    * @param aSource the timer
    */
   public void onTimerRender (TimerBase aSource) {
      // With useCustomRepaint set, this paints synchronously on the timer's thread.
      if (stopped) return;
      repaint();
   }
   
   /**
    * Event from resource loader when resource is loaded.
    * Starts music playing if it's the current background sound.
    * @param aLoader the resource loader
    * @param aResource the resource
    */
   public void onResourceLoaded (ResourceLoader aLoader, Resource aResource) {
      // Only a resource from the audio loader whose name matches musicId, ignoring case, starts
      // the looping music player.
      if (aLoader == audioResources && aResource.getName().equalsIgnoreCase(Settings.musicId)) {
         AudioAsset music = (AudioAsset)aResource;
         musicPlayer.loop(music.getClip());
      }
   }
   
   /**
    * Event from resource loader when resource is about to be unloaded.
    * @param aLoader the resource loader
    * @param aResource the resource
    */
   public void onResourceUnloaded (ResourceLoader aLoader, Resource aResource) {
   }
   
   /**
    * Drops the settings reference before the applet is destroyed.
    */
   public void destroy () {
      settings = null;
      super.destroy();
   }

   /**
    * Event from keyboard (when applet has focus).
    * @param aEvent event information
    */   
   public void keyPressed (KeyEvent aEvent) {
   }
   
   /**
    * Event from keyboard (when applet has focus).
    * @param aEvent event information
    */   
   public void keyReleased (KeyEvent aEvent) {
      // F12 prints the version only when getVersion() returns a non-empty string.
      if (KeyEvent.VK_F12 == aEvent.getKeyCode() && !getVersion().equals("")) {
         System.out.println("Game version: " + getVersion());
      }
   }
   
   /**
    * Event from keyboard (when applet has focus).
    * @param aEvent event information
    */   
   public void keyTyped (KeyEvent aEvent) {
   }
   
   // browser manipulation
   
   public void showPage (String aProtocol, String aPath, String aFile, String aTarget) throws Exception {
      // An empty target opens the page through the one-argument showDocument; any other value is
      // passed on as the target window name.
      if (aTarget.equals("")) {
         getContext().showDocument(new URL(aProtocol, aPath, aFile));
      } else {
         getContext().showDocument(new URL(aProtocol, aPath, aFile), aTarget);
      }
   }
   
   /**
    * Builds the URL on the host of the page that embeds the applet.
    */
   public void showPage (String aProtocol, String aFile, String aTarget) throws Exception {
      showPage(aProtocol, getDocumentHost(), aFile, aTarget);
   }
   
   public void showPage (String aFile, String aTarget) throws Exception {
      if (aTarget.equals("")) {
         getContext().showDocument(new URL(aFile));
      } else {
         getContext().showDocument(new URL(aFile), aTarget);
      }
   }
   
   /**
    * The file is resolved against the document URL, so with a document path of a/game.html the
    * file next.html opens as a/next.html.
    */
   public void showRelativePage (String aFile, String aTarget) throws Exception {
      if (aTarget.equals("")) {
         getContext().showDocument(new URL(getDocumentUrl(), aFile));
      } else {
         getContext().showDocument(new URL(getDocumentUrl(), aFile), aTarget);
      }
   }
   
   /**
    * Applet.getParameter returns null for a parameter that is not set, and every caller here
    * checks for that null.
    */
   public String getParam (String aName) {
      return super.getParameter(aName);
   }
   
   /**
    * The properties folder is read relative to this code base in setupProperties.
    */
   public URL getBaseUrl () {
      return getCodeBase();
   }
   
   /**
    * Opens an absolute URL through the applet context without a target.
    */
   public void showUrl (String aUrl) throws Exception {
      getAppletContext().showDocument(new URL(aUrl));
   }
   
   public URL getCodeBaseUrl () {
      return super.getCodeBase();
   }
   
   public String getCodeHost () {
      return getCodeBaseUrl().getHost();
   }

   public URL getDocumentUrl () {
      return super.getDocumentBase();
   }
   
   public String getDocumentHost () {
      return getDocumentUrl().getHost();
   }
   
   public AppletContext getContext () {
      return super.getAppletContext();
   }

   public GameLoader getGameLoader () {
      return gameLoader;
   }

   public void setGameLoader (GameLoader aGameLoader) {
      gameLoader = aGameLoader;
   }
   
   /**
    * Replaces any earlier loader, so it must run before getGameLoader() is used.
    */
   public void startLoader () {
      setGameLoader(new GameLoader(this, settings));
   }
   
}
