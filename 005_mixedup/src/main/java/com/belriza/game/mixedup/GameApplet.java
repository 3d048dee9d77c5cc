/*
 * Applet base that runs the game's startup, loading, painting, pausing and shutdown, and leaves
 * the game itself to abstract hooks. start creates several threads on the same run method, and run
 * tells them apart by the current thread: a keep-alive pinger, an optional timed page jump, and
 * the main loader. The main thread loads properties, checks permission to start, queues resources,
 * and dequeues them one at a time while the LoadingScene shows progress, then calls initGame and
 * onLaunched. stop sets the volatile stopped flag, which each loader phase checks, and tears down
 * scenes, audio queues, object managers and graphics. Painting draws the current SceneCycler
 * container through a back buffer, with a timed text overlay after pause changes.
 */
package com.belriza.game.mixedup;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public abstract class GameApplet extends Applet implements Runnable, SceneListener, ObjectListener, KeyListener
{
	/**
	 * Written by stop on the browser's thread and read by the worker threads, so it is volatile to
	 * make the change visible to them.
	 */
	public volatile boolean stopped = false;	
	
	public AudioQueue effectQueue;
	public AudioQueue musicQueue;		
	
	/**
	 * Overlay state: while transitioning, drawOverlay shows loadingScreen for transitionDuration
	 * ms after transitionStart.
	 */
	public boolean transitioning = false;
	public boolean loaded = false;
	public long transitionStart;
	public long transitionDuration;
	public String primaryText;
	public String secondaryText;
	
	public TextLabel loadingScreen;
	
	/**
	 * Clips started through playObject; every access locks this Vector so that pausing can stop
	 * and clear them as one step.
	 */
	public java.util.Vector playingSounds;	
	public ThreadBase currentScene;
	
	public LoadingScene gameLoop;
	
	public ObjectManager gameObjects = new ObjectManager();
	public ObjectManager overlayObjects = new ObjectManager();
	public SceneCycler renderer = new SceneCycler();		
	
	public boolean doubleBuffered = true;
	public boolean bufferedPaint = true;
	
	public java.awt.Image backBuffer;
	public java.awt.Graphics backGraphics;
	public java.awt.Graphics repaintGraphics;
	
	public ClientProperties gameData;
	
	public Color backgroundColor;
	
	public boolean premium;
	
	public boolean showAds = false;
	
	public String adUrl = "";
	
	private Thread mainThread;
	private Thread jumpThread;
	private Thread keepAliveThread;
	public boolean paused = false;
	private GameSession loader;

	public GameConfig config;
	public String jumpURL;
	public String jumpTarget;	
	
	public void setPaused(boolean p) 
	{
		// A repeated call returns early, so the effects queue is never shut down twice or replaced
		// while already running.
		if(paused == p) {
			return;
		}
		
		try {
			paused = p;
			if(paused) {			
				// Locks playingSounds so the list cannot change while its clips are stopped and it
				// is cleared.
				synchronized(playingSounds) {
					java.util.Enumeration e = playingSounds.elements();
					while(e.hasMoreElements()) {
						SoundResource snd = (SoundResource)e.nextElement();
						effectQueue.stop(snd.getClip());
					}
					playingSounds.removeAllElements();
				}
				effectQueue.shutdown();
				// effectQueue is null while paused. playObject checks paused before using it.
				effectQueue = null;
			}
			else {
				effectQueue = new AudioQueue();
			}
			
			// The overlay needs loadingScreen and both texts, which exist only once loadProperties
			// has set loaded.
			if(loaded) {
				transitionStart = System.currentTimeMillis();
				transitioning = true;	
				
				if(isPaused()) {
					loadingScreen.setText(secondaryText);				
				}
				else {
					loadingScreen.setText(primaryText);
				}
				
				if(renderer.getCurrent() != null) {
					renderer.getCurrent().invalidate();
				}
			}
		} 
		catch(Exception e) {
			// Any failure flips the paused flag back to its previous value; audio steps already
			// done are left as they are.
			paused = !paused;
		}
	}
	
	public void setScene(ThreadBase scene) {
		// The outgoing scene is terminated before the reference is replaced.
		if(currentScene != null) {
			currentScene.terminate();
		}
		currentScene = scene;
	}
	
	public boolean isPaused() {
		return paused;
	}

	public GameApplet(GameConfig config) {
		this.config = config;
	}

	public SceneCycler getRenderer() {
		return renderer;
	}
	
	public ThreadBase getCurrentScene() 
	{
		return currentScene;
	}

	public ClientProperties getGameData() {
		return gameData;
	}
	
	public ObjectManager getGameObjects() {
		return gameObjects;
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public boolean isPremium() {
		return premium;
	}
	
	public abstract String getVersion();
	
	public void showErrorPage() {
		// Tries the page named by the parameter, then the default host; a second failure is
		// ignored.
		String url = getParam(ParamKeys.propertiesErrorPageKey);
		if(url == null) {
			url = ParamKeys.defaultHost;
		}
		
		try {
			showPage(url);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				showPage(ParamKeys.defaultHost);
			} catch(Exception f) {
			}
		}		
	}
	
	public void startLoading() {
		setLoader(new GameSession(this, config));
	}
	
	public void init() {
		// The loader must be started and its parameters loaded before the getParam reads below.
		startLoading();
		loader.start();
		loader.loadParams();
		
		String background = getParam(ParamKeys.backgroundKey);
		backgroundColor = Color.black;
		if(background != null) {
			try {
				backgroundColor = PropertyParser.parseColor(background);
			}
			catch(Exception e) {
				backgroundColor = Color.black;
			}
		}
		
		setBackground(backgroundColor);
		
		String isPremium = getParam(ParamKeys.isPremiumKey);
		// Premium only when the parameter equals trueValue exactly; a missing parameter means
		// false.
		premium = isPremium == null ? false : getParam(ParamKeys.isPremiumKey).equals(ParamKeys.trueValue);
		
		String showAdsStr = getParam(ParamKeys.showAdsKey);
		// Ads are on only for the exact value "1".
		showAds = showAdsStr == null ? false : getParam(ParamKeys.showAdsKey).equals("1");
		
		if(showAds) {
			adUrl = getParam(ParamKeys.adUrlKey);
			adUrl = adUrl == null ? "" : getParam(ParamKeys.adUrlKey);
			// A missing or empty ad URL turns ads off again.
			if(adUrl.equals("")) {
				showAds = false;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see java.applet.Applet#start()
	 */
	public void start() 
	{
		stopped = false;
		// A jump URL and the keep-alive are exclusive: the pinger starts only when there is no
		// jump URL and no nokeepalive parameter, whatever its value.
		jumpURL = getParam(ParamKeys.jumpURLKey);
		if(jumpURL != null) {
			jumpTarget = getParam(ParamKeys.jumpTargetKey);
			if(jumpTarget == null) {
				jumpTarget = ParamKeys.selfTarget;
			}
			jumpThread = new Thread(this);
			jumpThread.start();
		}
		else {
			boolean sendKeepAlive = getParam(ParamKeys.noKeepAliveKey) == null;
			if(sendKeepAlive) {
				keepAliveThread = new Thread(this, "keepAlive");
				keepAliveThread.start();
			}
		}
		
		// Fresh sound state for each start; paused is cleared here because the new effectQueue is
		// live.
		playingSounds = new java.util.Vector();
		effectQueue = new AudioQueue();
		// stop() pauses to release the effects queue; start() makes a new one, so sound is on again.
		paused = false;
		musicQueue = new AudioQueue();
		
		mainThread = new Thread(this);
		mainThread.start();
		addKeyListener(this);
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() 
	{
		// All threads share this method, and each block runs only on its own thread.
		if(Thread.currentThread() == keepAliveThread) {
			try {
				while(keepAliveThread != null) {
					// Pings every 600000 ms, which is ten minutes; stop interrupts the sleep, and
					// the caught exception ends the loop.
					Thread.sleep(600000);
					sendKeepAlive();
				}
			}
			catch(Exception e) {
			}
		}
		
		if(Thread.currentThread() == jumpThread) {
			try {
				// jumpTime is an absolute time in epoch milliseconds; a value 5000 ms ahead gives
				// a 5000 ms sleep, and a missing or unparseable value throws and skips the jump.
				long sleep = Long.parseLong(getParam(ParamKeys.jumpTimeKey)) - System.currentTimeMillis();
				if(sleep > 0) {
					Thread.sleep(sleep);
				}
				// No jump if the applet stopped during the wait.
				if(!stopped) {
					openRelativeURL(jumpURL, jumpTarget);
				}
			}
			catch(Exception e) {
			}
			jumpThread = null;
		}		
		
		if(Thread.currentThread() == mainThread) 
		{
			// Startup order matters: properties queue the resources, permission may set stopped,
			// and each later phase returns early once stopped is set.
			loadProperties();
			
			checkMayStart();
			if(stopped) {
				return;
			}
			
			//show the loading scene
			gameLoop = new LoadingScene(this);
			renderer.clear();
			renderer.add(gameLoop);
			renderer.goFirst();
			
			loadResources();	
			if(stopped) {
				return;
			}
			
			//tell the loading ruler how many files to expect
			getGameObjects().resetCounters();
			// The progress total is the number of items still queued after the counters reset.
			gameLoop.setTotal(getGameObjects().getRemaining());
			if(stopped) {
				return;
			}
			
			//add listeners
			gameObjects.addListener(this);
			overlayObjects.addListener(this);
			
			//start creating game objects
			while(getGameObjects().hasPending()) {
				if(stopped) {
					return;
				}
				// Each pass loads one queued item and advances the loading progress by one step.
				getGameObjects().dequeue();
				gameLoop.step();
			}
			if(stopped) {
				return;
			}		
			
			//start the sound objects
			overlayObjects.start();
			
			initGame();
			if(stopped) {
				return;
			}		
			
			getLoader().finish();
			
			//tell the loading ruler that we're finished
			gameLoop.complete();
			
			//grab keyboard focus
			requestFocus();
			
			onLaunched();
			// Clearing the reference marks loading as done.
			mainThread = null;
		}
	}	
	
	public void stop() {
		stopped = true;
		
		// Loader values are built before the teardown below.
		getLoader().buildValues();
		
		if(currentScene != null) {
			currentScene.terminate();
			currentScene = null;
		}
		
		// Stops the clip named by GameConfig.base3 before musicQueue is shut down.
		SoundResource sound = overlayObjects.getSoundResource(GameConfig.base3);
		if(sound != null) {
			sound.getClip().stop();
		}
		
		musicQueue.shutdown();
		musicQueue = null;
		
		if(keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}					
		
		if(!isPaused()) {
			// Pausing stops every scene clip and shuts effectQueue down.
			setPaused(true);
		}
				
		// Scenes, managers and cached graphics are released before the subclass cleanup hook runs;
		// the report is submitted last.
		renderer.clear();
		
		gameObjects.clearListeners();
		gameObjects.stop();
		
		overlayObjects.clearListeners();
		overlayObjects.stop();
		
		if(backGraphics != null) {
			backGraphics.dispose();
			backGraphics = null;
		}
		
		if(repaintGraphics != null) {
			repaintGraphics.dispose();
			repaintGraphics = null;
		}
		
		if(backBuffer != null) {
			backBuffer.flush();
			backBuffer = null;
		}
		
		cleanup();
		
		getLoader().submitReport();
	}
	
	public abstract void loadResources();
	public abstract void initGame();
	public abstract void onLaunched();	
	public abstract void cleanup();
	
	public void checkMayStart() {
		// The check runs only when the parameter equals trueValue.
		boolean checkMayStart = getParam(ParamKeys.checkMayStartKey) == null ? false : getParam(ParamKeys.checkMayStartKey).equals(ParamKeys.trueValue);
		if(!checkMayStart) {
			return;
		}
		
		long timeStamp = System.currentTimeMillis();
		
		String mayStartString = MessageFormatter.formatMessageSingle(GameConfig.base7, new Long(timeStamp));
		boolean mayStart = false;
		try {
			// Asks the code base host over HTTP for the formatted path; only a first reply line
			// equal to trueValue allows starting, and any error counts as a refusal.
			URL url = new URL(ParamKeys.httpScheme, getCodeBaseHost(), mayStartString);
			URLConnection connection = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			
			String reply = reader.readLine();
			mayStart = ParamKeys.trueValue.equals(reply);
		}
		catch(Exception e) {			
		}
		
		if(!mayStart) {
			// Setting stopped makes the main thread's run return right after this call.
			stopped = true;
			
			// Opens the error page in the base1 target, or in the current frame when that target
			// is empty or cannot be read; if that fails, it opens the default host.
			String target = "";
			try {
				target = GameConfig.base1;
				if(target.equals("")) {
					target = ParamKeys.selfTarget;
				}
			}
			catch(Exception e) {
				target = ParamKeys.selfTarget;
			}
			
			// if user has already started it somewhere
			try {
				openURL(getParam(ParamKeys.alreadyStartedErrorPageKey), target);
			}
			catch(Exception e) {
				try {
					openURL(ParamKeys.defaultHost, "");
				}
				catch(Exception e1) {
				}
			}
		}
	}
	
	public void sendKeepAlive() {
		long timeStamp = System.currentTimeMillis();
		
		String healthString = MessageFormatter.formatMessageSingle(GameConfig.base8, new Long(timeStamp));
		
		try {
			// Requests the timestamped health path from the page's own host in target base9;
			// failures are ignored.
			openLinkWithHost(ParamKeys.httpScheme, healthString, GameConfig.base9);
		}
		catch(Exception e) {
		}
	}
	public void loadProperties() {
		// load the client properties
		String language = getParam(ParamKeys.languageKey);
		String country = getParam(ParamKeys.countryKey);
		String lookandfeel = getParam(ParamKeys.lookAndFeelKey);

		
		// Missing parameters fall back to en, US and NORMAL.
		if(language == null) {
			language = ParamKeys.defaultLanguage;
		}
		if(country == null) {
			country = ParamKeys.defaultCountry;
		}
		if(lookandfeel == null) {
			lookandfeel = ParamKeys.defaultLookAndFeel;
		}
						
		try {
			gameData = new ClientProperties(getGameCodeBase(), ParamKeys.propertiesFolder, language, country, lookandfeel);
			config.init(getGameData(), getGameObjects());
		}
		catch(Exception e) {
			e.printStackTrace();
			// gameData is left null, so isLoaded reports false and nothing gets queued.
			gameData = null;
			
			try {
				showErrorPage();
			} catch(Exception f) {
				try {
					showPage(ParamKeys.defaultHost);
				} catch(Exception g) {
				}
			}
			
			return;
		}
		
		// The hook is installed unless baseFlag1 reads false; if reading it throws, debug stays
		// true.
		boolean debug = true;
		try {
			debug = GameConfig.baseFlag1;
		}
		catch(Exception e) {
		}
		if(debug) {
			AppletHook.install(this);
		}
		
		try {
			Logger.printDebug = GameConfig.baseFlag2;
		}
		catch(Exception e) {
		}
		
		try {
			Logger.setLevel(GameConfig.baseInt1);
		}
		catch(Exception e) {
		}
					
		String imgName;
		// Images and pixel maps go to gameObjects and sounds go to overlayObjects; a failing entry
		// is logged and skipped, and each loop ends early once stopped is set.
		java.util.Enumeration e = gameData.imageNames();
		while(e.hasMoreElements() && !stopped) {
			try {
				imgName = (String)e.nextElement();
				gameObjects.enqueue(new ImageLoader(imgName, gameData.getImage(imgName), this));
			} catch(Exception ex) {				
				ex.printStackTrace();
			}
		}
		
		String bmpName;
		e = gameData.pixelNames();
		while(e.hasMoreElements() && !stopped) {
			try {
				bmpName = (String)e.nextElement();
				gameObjects.enqueue(new SpriteResource(bmpName, gameData.getPixels(bmpName), this));
			} catch(Exception ex) {				
				ex.printStackTrace();
			}
		}		
		
		String sndName;
		e = gameData.soundNames();
		while(e.hasMoreElements() && !stopped) {
			try {
				sndName = (String)e.nextElement();
				overlayObjects.enqueue(new SoundResource(sndName, gameData.getSound(sndName), this));
			} catch(Exception ex) {				
				ex.printStackTrace();
			}
		}
		
		try {
			// loaded is set first and reset if reading the overlay settings throws, so drawOverlay
			// and setPaused skip the overlay.
			loaded = true;
			
			primaryText = GameConfig.base4;
			secondaryText = GameConfig.base5;
			transitionDuration = GameConfig.baseInt2;
			
			loadingScreen = new TextLabel("", GameConfig.base6);			
		}
		catch(Exception ex) {
			loaded = false;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#update(java.awt.Graphics)
	 */
	public void update(Graphics g) 
	{
		paint(g);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics gc) 
	{
		if(stopped) {
			return;
		}
		
		ChildContainer container = renderer.getCurrent();
		if(container != null) {				
			if(doubleBuffered) {
				// The back buffer is created lazily at the current size and reused until stop
				// disposes it.
				if(backGraphics == null) {
					backBuffer = createImage(getSize().width, getSize().height);
					backGraphics = backBuffer.getGraphics();				
				}
				
				// A child Graphics keeps state set by render out of backGraphics; it is disposed
				// after the frame is copied to the screen.
				Graphics g = backGraphics.create();
				container.render(g);
								
				if(transitioning) {
					drawOverlay(g);			
				}	
				
				try {
					gc.drawImage(backBuffer, 0, 0, this);
				}
				catch(Exception e) {
				}
				
				g.dispose();		
			}	
			else {
				container.render(gc);
			}
		}
		else {
			// With no scene yet, the last frame or a background fill is shown instead.
			drawPlaceholder(gc);
		}
	}
	
	public void drawOverlay(Graphics g) {
		if(!loaded) {
			return;				
		}
		
		// For a 2000 ms duration, the text shows until 2000 ms after transitionStart; after that
		// the scene is invalidated, so it redraws without the overlay.
		if((transitionStart+transitionDuration)>(System.currentTimeMillis())) {
			loadingScreen.paint(g);
		}
		else {
			if(renderer.getCurrent() != null) {
				renderer.getCurrent().invalidate();
			}
			transitioning = false;
		}
	}
	
	public void drawPlaceholder(Graphics g) {
		if(backBuffer == null) {
			g.setColor(getBackground());
			g.fillRect(0,0,getSize().width, getSize().height);
		}
		else {
			g.drawImage(backBuffer, 0, 0, this);
		}
	}
	
	public void repaint()
	{		
		// In buffered mode it paints at once on the caller's thread through a cached screen
		// Graphics instead of queuing an AWT repaint.
		if(bufferedPaint)
		{
			if(repaintGraphics == null)
			{
				repaintGraphics = getGraphics();
			}
			
			paint(repaintGraphics);
		}
		else
		{
			super.repaint();
		}
	}
	
	public void playObject(String objectID) 
	{
		if(stopped) {
			return;
		}
		
		// The paused check also keeps effectQueue from being used while it is null.
		if(!paused) {
			SoundResource snd = overlayObjects.getSoundResource(objectID);
			if(snd != null && snd.isLoaded()) { 
				effectQueue.play(snd.getClip());
				// Recorded so that switching the sound off stops it.
				synchronized(playingSounds) {
					// Each sound is recorded only once, however often it plays.
					if(!playingSounds.contains(snd)) {
						playingSounds.addElement(snd);
					}
				}
			}
		}
	}

	public boolean isLoaded() {
		return gameData != null;
	}
	
	public void onSceneTick(ThreadBase obj) 
	{
		if(stopped) {
			return;
		}
		
		// A scene tick redraws the container's content, and a frame event then puts it on screen.
		ChildContainer container = renderer.getCurrent();
		if(container != null) {
			container.redraw();
		}
	}

	public void onSceneFrame(ThreadBase obj) 
	{
		if(stopped) {
			return;
		}
		
		repaint();
	}

	public void onItemRemoved(ObjectManager objMgrRef, Loadable obj) 
	{
		if(objMgrRef == overlayObjects) {
			// When the overlay manager reports the item named base3 (any case) removed, that clip
			// is looped on the music queue.
			if(obj.getName().equalsIgnoreCase(GameConfig.base3)) {
				SoundResource snd = (SoundResource)obj;
				musicQueue.loop(snd.getClip());
			}
		}		
	}

	public void onItemAdded(ObjectManager objMgrRef, Loadable obj) {}

	/* (non-Javadoc)
	 * @see java.applet.Applet#destroy()
	 */
	public void destroy() {
		super.destroy();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// F12 prints the version, but only when it is not empty.
		if(KeyEvent.VK_F12 == e.getKeyCode() && ! getVersion().equals("")) {
			System.out.println("Game version: " + getVersion());
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}
	
	public void openLink(String scheme, String host, String url, String target) throws Exception {
		// An empty target uses the single-argument showDocument form with no target frame.
		if(target.equals("")) {
			getBrowserContext().showDocument(new URL(scheme,host,url));
		}
		else {
			getBrowserContext().showDocument(new URL(scheme,host,url), target);
		}
	}
	
	public void openLinkWithHost(String scheme, String url, String target) throws Exception {
		// Builds the link against the host of the page that holds the applet.
		openLink(scheme, getDocumentHost(), url, target);
	}
	
	public void openURL(String url, String target) throws Exception {
		if(target.equals("")) {
			getBrowserContext().showDocument(new URL(url));
		}
		else {
			getBrowserContext().showDocument(new URL(url), target);
		}
	}
	
	public void openRelativeURL(String url, String target) throws Exception {
		if(target.equals("")) {
			// A relative URL is resolved against the document base.
			getBrowserContext().showDocument(new URL(getDocumentBaseURL(), url));
		}
		else {
			getBrowserContext().showDocument(new URL(getDocumentBaseURL(), url), target);
		}
	}
	
	public String getParam(String key) {
		return super.getParameter(key);
	}
	public URL getGameCodeBase() {
		return getCodeBase();
	}
	public void showPage(String url) throws Exception {
		getAppletContext().showDocument(new URL(url));
	}
	public URL getCodeBaseURL() {
		return super.getCodeBase();
	}
	public String getCodeBaseHost() {
		return getCodeBaseURL().getHost();
	}
	public URL getDocumentBaseURL() {
		return super.getDocumentBase();
	}
	public String getDocumentHost() {
		return getDocumentBaseURL().getHost();
	}
	public AppletContext getBrowserContext() {
		return super.getAppletContext();
	}

	public GameSession getLoader() {
		return loader;
	}

	public void setLoader(GameSession loader) {
		this.loader = loader;
	}
}
