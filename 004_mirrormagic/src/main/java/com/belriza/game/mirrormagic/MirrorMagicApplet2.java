/*
 * Runs the game as an applet. start launches a loader thread, plus either a timed jump thread or a
 * keep-alive thread, and all of them enter run(), which branches on the current thread. The loader
 * reads game data and checks access, then installs the GameEngine scene, drains the image queue
 * while stepping load progress, and starts the sound queue. Painting layers the scene, a
 * transition image and rate bars through an offscreen buffer. The volatile __stopped flag is
 * checked throughout, so stop() can cut loading, painting and sound short. Subclasses supply the
 * lifecycle hooks and the version string.
 */
package com.belriza.game.mirrormagic;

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

public abstract class MirrorMagicApplet2 
	extends Applet
	implements Runnable, LifecycleListener, QueueListener, KeyListener{

	public Graphics __screenGraphics;
	public Graphics __bufferGraphics;
	public Image __bufferImage;
	public Color __background;
	public GameData __gameData;
	public GameEngine __gameEngine;
	public int __barWidth;
	public int __numAdLevels;
	public int __numTrialLevels;
	public EventQueue2 __imageCache;
	public EventQueue2 __eventQueue;
	public SoundPlayer __soundChannel;
	public SoundPlayer __musicPlayer;
	public SceneManager __sceneManager;
	public Dispatcher __currentScreen;
	public ScreenState __gameInfo;
	public TransitionAnimation __transitionAnimation;
	/**
	 * When true, paint draws into __bufferImage and copies the finished frame to the screen.
	 */
	public boolean __doubleBuffered;
	/**
	 * Set by setSoundOff and cleared by drawTransition once the transition duration has elapsed.
	 */
	public boolean __inTransition;
	public boolean __adsReady;
	/**
	 * When true, repaint paints at once on the calling thread instead of queuing an AWT repaint.
	 */
	public boolean __useCustomRepaint;
	public boolean __showAds;
	public boolean __isPremium;
	/**
	 * Written by the applet lifecycle thread and read by the loader, jump and painting code, hence
	 * volatile.
	 */
	public volatile boolean __stopped = false;
	public boolean __soundOff;
	public boolean __showOverlay;
	public String __adUrl2;
    public String __gameID;
	/**
	 * Raw parameter value, or "none" when it is missing, empty or "0", or when the commercial
	 * image fails to load; it is compared lowercased.
	 */
	private String __commercialMode; 
	private String __commercialTarget; 
	private int __commercialCounter; 
	private Thread __loaderThread;
	private Thread __keepAliveThread;
	private Thread __jumpThread;
	/**
	 * EventResources whose clips setSoundOff stops when muting; start creates a new one each time.
	 */
	public Vector __listeners;
	private GameSession __session;
    /**
     * Milliseconds the transition image stays, compared against System.currentTimeMillis in
     * drawTransition.
     */
    public long __transitionDuration;
    public long __transitionStart;
    public String __transitionOutUrl;
    public String __transitionInUrl;
    public String __jumpUrl;
    

	
	/**
	 * Sets only default flags and empty queues. The session, background and ad settings are set in
	 * init, and the sound players in start.
	 */
	public MirrorMagicApplet2(ScreenState info){
		super();
		__inTransition = false;
		__showOverlay = false;
		__adsReady = false;
		__imageCache = new EventQueue2();
		__eventQueue = new EventQueue2();
		__sceneManager = new SceneManager();
		
		__doubleBuffered = true;
		__useCustomRepaint = true;
		__showAds = false;
		__numAdLevels = 0;
		__adUrl2 = "";
		__numTrialLevels = 0;
		__soundOff = false;
		__commercialTarget = "";
		__commercialCounter = 0;
		__barWidth = 0;
		__gameInfo = info;
	}
	
	public AppletContext getAppContext(){
		return super.getAppletContext();
	}
	
	public URL getCodeBase2(){
		return super.getCodeBase();
	}
	
	public String getCodeHost(){
		return getCodeBase2().getHost();
	}
	
	public URL getDocumentBase2(){
		return super.getDocumentBase();
	}
	
	public String getDocumentHost(){
		return getDocumentBase2().getHost();
	}
	
	public String getParam(String param){
		return super.getParameter(param);
	}
	
	public void destroy(){
		__gameInfo = null;
		super.destroy();
	}
	
	/**
	 * Draws two rate bars in the top five rows. The yellow bar is the update rate, and the lower
	 * bar is the frame rate, green or red.
	 */
	public void drawLoadingBar(Graphics g){
		if(__currentScreen == null)
			return;
		// rates are relative to a target of 50; the lower bar turns red outside 10 % of it
		float pps = __currentScreen.getFrameRate() / 50f;
		float pps2 = __currentScreen.getUpdateRate() / 50f;
		// At the target rate of 50, pps is 1.0, giving a 100-pixel bar that ends at the tick drawn
		// at x = 100. An update rate of 60 gives 120 pixels.
		int width1 = (int)(100 * pps);
		int width2 = (int)(100 * pps2);
		// The black backing only ever widens, never below 200 pixels, so a bar that was once long
		// is still cleared on later frames.
		__barWidth = Math.max(__barWidth, 200);
		__barWidth = Math.max(__barWidth, width1);
		__barWidth = Math.max(__barWidth, width2);
		
		g.setColor(Color.black);
    	g.fillRect(0,0,__barWidth,5);
		g.setColor(Color.yellow);
		g.fillRect(0,0,width2,2);
		// For example, 44 fps gives 0.88 and turns red, while 46 fps gives 0.92 and stays green.
		if(pps < .9f || pps > 1.1f)
			g.setColor(Color.red);
		else
			g.setColor(Color.green);
		g.fillRect(0,3,width1,2);
		g.setColor(Color.white);
		g.drawLine(100, 0, 100, 4);
		g.setColor(Color.black);
		g.drawLine(101, 0, 101, 4);
	}

	/**
	 * Advances the current scene by one update, if there is one; does nothing once stopped.
	 */
	public void onEnter(Dispatcher dispatcher){
		if(__stopped) return;
		Scene scene = __sceneManager.current();
		if(scene != null){
			scene.update();
		}
	}
	
	public void onExit(Dispatcher dispatcher){
		if(__stopped) return;
		repaint();
	}
	
	/**
	 * Runs only when the checkMayStart parameter is exactly "true". It requests a path built from
	 * homeUrl and the current time on the code host. Only a first reply line equal to "true"
	 * allows the start; any other line, no line, or any exception denies it. A denial sets
	 * __stopped, so the loader quits right after this call, and opens the error page.
	 */
	public void checkAccess(){
		if(!(getParam(ParamNames._checkMayStart) == null ? false :
			getParam(ParamNames._checkMayStart).equals(ParamNames.trueValue))){
			return;
		}
		boolean mayStart = true; 
		long time = System.currentTimeMillis();      
		String request = GameUtils.format(__gameInfo.homeUrl, new Long(time));
		try{
			java.net.URL url = new URL(ParamNames.protocol, getCodeHost(), request);
        	URLConnection con = url.openConnection();

        	BufferedReader reader =
            	new BufferedReader(new InputStreamReader(con.getInputStream()));
			
			String buffer = reader.readLine();
			mayStart =  ParamNames.trueValue.equals(buffer);
		}
		catch(Exception ex){
			mayStart = false;
		}
		
		if(!mayStart){
			__stopped = true;
			String errorURL = "";
			try{
				// A null errorText makes equals throw, and that case also falls back to "_self".
				errorURL = __gameInfo.errorText;
                if(errorURL.equals(""))
                    errorURL = ParamNames.__selfTarget;
			}
			catch(Exception ex){
                errorURL = ParamNames.__selfTarget;
			}
			try{
				// If the alreadyStartedErrorPage parameter is missing, new URL(null) throws, and
				// the home page is opened in the current window instead.
				openUrl(getParam(ParamNames._alreadyStartedErrorPage), errorURL);
			}
			catch (Exception ex) {
				try{
					openUrl(ParamNames.homeUrl, "");
				}
				catch (Exception ex2) {
				}
			}
			return;
		}
	}
	
	/**
	 * has to be overridden 
	 */
    public abstract void onGameEnd();

	/**
	 * has to be overridden
	 */
    public abstract void onGameStop();

	public String getAdUrl() {
		return __adUrl2;
	}

	public Color getBackgroundColor() {
		return __background;
	}

	public GameData getGameData() {
		return __gameData;
	}

	/**
	 * Valid only after init has set __commercialMode; the lowercasing makes mode checks
	 * case-insensitive.
	 */
	public String getCommercialMode() {   
		return __commercialMode.toLowerCase();
	}   

	public String getCommercialTarget() {   
		return __commercialTarget;
	}   

	public GameSession getSession() {
		return __session;
	}

	public Dispatcher getCurrentScreen() {
		return __currentScreen;
	}

	public abstract String getVersion();

	public String getJumpUrl() {
		return __jumpUrl;
	}

	public int getNumAdLevels() {
		return __numAdLevels;
	}

	/**
	 * Returns the image queue (__imageCache), which the loader thread drains.
	 */
	public EventQueue2 getImageCache() {
		return __imageCache;
	}
	
	public SceneManager getSceneManager(){
        return __sceneManager;
	}

	/**
	 * The session must exist before readParams. A background that is missing or can't be parsed
	 * stays black.
	 */
	public void init(){
		// The session starts loading before any parameter is read here.
		initSession();
		__session.beginLoad();
		__session.readParams();
		String background = getParam(ParamNames._backgroundParam);
		__background = Color.black;     
		
		if (background != null) {
			try {
				__background = ColorParser.parseColor(background);
			}
			catch (Exception ex) {
				__background = Color.black;
			}
		}
		
		setBackground(__background);
	
		// isPremium needs exactly "true", while showAds needs exactly "1"; any other value,
		// including a missing one, means false.
		__isPremium = (getParam(ParamNames.__isPremiumParam) == null ? false :
			getParam(ParamNames.__isPremiumParam).equals(ParamNames.trueValue));
		__showAds = (getParam(ParamNames.__showAdsParam) == null ? false :
			getParam(ParamNames.__showAdsParam).equals("1"));

		if(__showAds){
			// The ad level count and ad URL are read only when ads are shown; otherwise they keep
			// 0 and "".
			__numAdLevels = (getParam(ParamNames.__numAdLevelsParam) == null ? 0 :
				Integer.parseInt(getParam(ParamNames.__numAdLevelsParam)));
			__adUrl2 = (getParam(ParamNames.__paramAdUrl) == null ? "" :
				getParam(ParamNames.__paramAdUrl));	
		}
		__numTrialLevels = (getParam(ParamNames.__numTrialLevelsParam) == null ? 0 :
			Integer.parseInt(getParam(ParamNames.__numTrialLevelsParam)));
		__commercialMode = (getParam(ParamNames.__commercialInterval) == null ? "none" :
			getParam(ParamNames.__commercialInterval));
		// A mode such as "Once" keeps its case here; later checks lowercase it.
		if(__commercialMode.equals("") || __commercialMode.equals("0"))
			__commercialMode = "none";
		if(!__commercialMode.toLowerCase().equals("none")){
			__commercialTarget = (getParam(ParamNames.__commercialTarget) == null ? "" :
				getParam(ParamNames.__commercialTarget));
			// A commercial needs an image that loads and is registered as IMAGE_COMMERCIAL. A
			// missing URL or a failed load resets the mode to "none", which turns hasCommercial
			// off.
			try{
				String url = getParam(ParamNames.__commercialImage);
				if(url == null) throw new RuntimeException("Unable to load commercial image");
				Environment image = new Environment("IMAGE_COMMERCIAL", url, this);
				boolean success = image.load();
				if(success)
					__imageCache.register(image);
				else
					throw new RuntimeException("Unable to load commercial image");
			}
			catch(Exception ex){
				__commercialMode = "none";
			}
		}
	}

    public void initSession(){
    	setSession(new GameSession(this, __gameInfo));
    }
    
    /**
     * Called from the loader thread. A missing language, country or look-and-feel parameter falls
     * back to the defaults in ParamNames.
     */
    public void loadGameData(){
    	String language = getParam(ParamNames._languageParam);
    	String country = getParam(ParamNames._country);
    	String lookandfeel = getParam(ParamNames._lookAndFeelParam);
        
        String l = null;
        String c = null;
        String ornt = null;
        
        l = language == null ? ParamNames._defaultLanguage : language;
        c = country == null ? ParamNames._defaultCountry : country;   
        ornt = lookandfeel == null ? ParamNames._normalLookAndFeel : lookandfeel;
       
        try{
            __gameData = new GameData(getCodeBaseUrl(), ParamNames._propertiesPath, l, c, ornt);
        }
        catch(Exception ex){
        	// Without game data nothing else can load: the applet stops and shows the error page,
        	// or the home page if that fails, and returns before any resource is queued.
        	ex.printStackTrace();
        	__gameData = null;
        	__stopped = true;
        	try {
        		showErrorPage();
        	}
        	catch (Exception ex2) {
				try{
					showPage(ParamNames.homeUrl);
				}
				catch (Exception ex3) {
				}
        	}
            return;
        }
        
        __gameInfo.onUpdate(getGameData(), getImageCache());
        boolean ready = true;
        try{
        	// The Tracker is attached only when ScreenState.ready is true, or when reading it
        	// throws.
        	ready = ScreenState.ready;
        }
        catch (Exception ex){
            ready = true;
        }

        if(ready){
            Tracker.attach(this);
        }
        try{
        	Log.enabled = ScreenState.fullScreen;
        }
        catch (Exception ex){
        }
		try{
			Log.setLevel(ScreenState.levelCount);
		}
		catch (Exception ex){
		}

        // The urlImage parameter supplies IMAGE_URL. If it is missing or fails to load, an image
        // from ScreenState.serverUrl is registered instead, whether or not that load succeeds.
        try{
        	String url = getParam("urlImage");
        	if(url == null) throw new RuntimeException("Unable to load URL image");
        	Environment image = new Environment("IMAGE_URL", url, this);
        	boolean success = image.load();
        	if(success)
        		__imageCache.register(image);
        	else
        		throw new RuntimeException("Unable to load URL image");
        }
        catch (Exception ex) {
        	Environment image = new Environment("IMAGE_URL", ScreenState.serverUrl, this);
        	image.load();
        	__imageCache.register(image);
        }
        
        // Images and pixel images go to __imageCache and sounds to __eventQueue. A bad entry is
        // logged and skipped, and the loops end early once stopped.
        for(Enumeration e = __gameData.imageNames(); e.hasMoreElements() && !__stopped;){
            try{
            	String name = (String)e.nextElement();
            	__imageCache.enqueue(new Environment(name, __gameData.getImage(name), this)); 
            }
            catch(Exception ex){
            	ex.printStackTrace();
            }
        }
        
        for(Enumeration e = __gameData.pixelNames(); e.hasMoreElements() && !__stopped;){
            try{
            	String name = (String)e.nextElement();
                __imageCache.enqueue(new SoundResource(name, __gameData.getPixels(name), this)); 
            }
            catch(Exception ex){
            	ex.printStackTrace();
            }
        }
        
        for(Enumeration e = __gameData.soundNames(); e.hasMoreElements() && !__stopped;){
            try{
            	String name = (String)e.nextElement();
            	__eventQueue.enqueue(new EventResource(name, __gameData.getSound(name), this)); 
            }
            catch(Exception ex){
            	ex.printStackTrace();
            }
        }
        
        try{
	        // __adsReady ends up true only if every transition setting below is read without an
	        // exception. drawTransition and setSoundOff rely on it.
	        __adsReady = true;
	        __transitionOutUrl = ScreenState.email;
	        __transitionInUrl = ScreenState.password;
	        __transitionDuration = ScreenState.maxScore;
	        __transitionAnimation = new TransitionAnimation("", ScreenState.userName);
	    }
        catch (Exception ex) {
			__adsReady = false;
		}
    }

	public URL getCodeBaseUrl(){
		return getCodeBase();
	}

	/**
	 * Opens the URL in the applet's own window.
	 */
	public void showPage(String url) throws Exception{
		getAppletContext().showDocument(new URL(url));
	}

	public boolean isSoundMuted(){
		return __soundOff;
	}
	
	public boolean isPremium(){
		return __isPremium;
	}
	
	public boolean isShowAds(){
		return __showAds;
	}

	/**
	 * True only when the mode is not "none" in any case and a commercial target was given.
	 */
	public boolean hasCommercial(){
		return !__commercialMode.equalsIgnoreCase("none") && 
			!__commercialTarget.equals("") && 
			!__commercialMode.equals("0"); 
	}

	public boolean isOverlayShown(){
		return __showOverlay;
	}
	
	/**
	 * Uses getNumAdLevels as a divisor, so it relies on a nonzero count when ads are shown. With 3
	 * ad levels: "none" gives ads at levels 0, 3, 6…; "once" gives 0, 6, 9… but skips 3, which
	 * gets the commercial; "alternate" gives 0, 6, 12…; "always" gives none; any other mode gives
	 * none.
	 */
	public boolean shouldShowAd(int levelIndex){
		if(!isShowAds() || getCommercialMode().equals("always"))
			return false;
		if(getCommercialMode().equals("none") && levelIndex % getNumAdLevels() == 0)
			return true;
		if(getCommercialMode().equals("once") && 
				getNumAdLevels() != levelIndex && 
				levelIndex % getNumAdLevels() == 0)
			return true;
		if(getCommercialMode().equals("alternate") && 
				levelIndex % (getNumAdLevels() * 2) == 0)
			return true;
		
		return false;
	}

	/**
	 * Complements shouldShowAd, again with 3 ad levels: "once" shows the commercial only at level
	 * 3, "always" at 0, 3, 6…, and "alternate" at 3, 9, 15…. It needs both hasCommercial and ads
	 * turned on.
	 */
	public boolean shouldShowCommercial(int levelIndex){
		if(!hasCommercial() || !isShowAds())
			return false;
		if(getCommercialMode().equals("once") && getNumAdLevels() == levelIndex)
			return true;
		if(getCommercialMode().equals("always") && levelIndex % getNumAdLevels() == 0)
			return true;
		if(getCommercialMode().equals("alternate")  && 
				levelIndex % getNumAdLevels() == 0 && 
				levelIndex % (getNumAdLevels() * 2) != 0)
			return true;
		
		return false;
	}
	
    /**
     * Called every ten minutes by the keep-alive thread. It opens a time-stamped keepAlivePath on
     * the document host in the window named by playerName and ignores any failure.
     */
    public void sendKeepAlive(){
		long time = System.currentTimeMillis();
		String request = GameUtils.format(__gameInfo.keepAlivePath, new Long(time));
		 try{
			String protocol = ParamNames.protocol;
			openHostUrl(protocol, request, __gameInfo.playerName);
        }
        catch(Exception ex){
		}   
    }
	

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {	   
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {	  
	    // Releasing F12 prints the version, unless it is empty.
	    if((java.awt.event.KeyEvent.VK_F12 == e.getKeyCode()) && !getVersion().equals(""))
			System.out.println("Game version: " + getVersion());
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {	    
	}
    
	/**
	 * An empty target opens the URL in the current window; any other value names the target
	 * window.
	 */
	public void openUrl(String url, String target) throws Exception{
		if(target.equals("")) getAppContext().showDocument(new URL(url));
		else getAppContext().showDocument(new URL(url), target);
	}
	
	public void openUrlParts(String protocol, String host, String file, String target) throws Exception{
		if(target.equals("")) getAppContext().showDocument(new URL(protocol, host , file));
		else getAppContext().showDocument(new URL(protocol, host , file), target);
	}
	
	/**
	 * Resolves url against the document base, so a relative jumpURL works.
	 */
	public void openRelativeUrl(String url, String target) throws Exception{
		if(target.equals("")) getAppContext().showDocument(new URL(getDocumentBase2(), url));
		else getAppContext().showDocument(new URL(getDocumentBase2(), url), target);
	}
	
	/**
	 * Uses the document host, whereas checkAccess uses the code host.
	 */
	public void openHostUrl(String protocol, String url, String target) throws Exception{
		openUrlParts(protocol, getDocumentHost(), url, target);
	}
	
	/* (non-Javadoc)
	 * @see java.applet.Applet#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g){
		// Without a scene, drawBackground runs. With double buffering, the offscreen image is
		// created on the first paint at the then-current size and kept until stop disposes it.
		if(__stopped) return;
		Scene scene = __sceneManager.current();
		if(scene != null){
			if(__doubleBuffered){
				if(__bufferGraphics == null){
					__bufferImage = createImage(getSize().width, getSize().height);
					__bufferGraphics = __bufferImage.getGraphics();
				}
				// Draws through a copy of the buffer graphics, so disposing it below leaves
				// __bufferGraphics usable for the next frame.
				Graphics dg = __bufferGraphics.create();
				scene.draw(dg);
				if(__inTransition) 
					drawTransition(dg);
				if(__showOverlay)
					drawLoadingBar(dg);
				try{
					g.drawImage(__bufferImage, 0, 0, this);
				}
				catch(Exception ex){
				}
				dg.dispose();
			}
			else{
				scene.draw(g);
			}
		}
		else{
			drawBackground(g);
		}
	}
	
	/**
	 * __soundChannel is null while muted, so the mute check must come before play. Sounds that are
	 * not loaded yet are skipped.
	 */
	public void playSound(String name){
		if(__stopped) return;
		if(!__soundOff){
			EventResource resource = __eventQueue.getSound(name);
			if(resource != null && resource.isReady())
				__soundChannel.play(resource.getClip());
		}
	}
	
	public abstract void onAfterGame();
	
	public abstract void onBeforeGame();
	
	/**
	 * Before any frame is buffered, fills with the background color; after that, redraws the last
	 * buffered frame.
	 */
	public void drawBackground(Graphics g){
        if(__bufferImage == null){
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }else{
        	g.drawImage(__bufferImage, 0, 0, this);
        }
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#repaint()
	 */
	public void repaint() {
		// getGraphics is cached on first use and disposed in stop, which also clears the cache so
		// a later start gets fresh graphics.
		if(__useCustomRepaint){
			if(__screenGraphics == null){
				__screenGraphics = getGraphics();
			}
			paint(__screenGraphics);
		}
		else{
			super.repaint();
		}
	}
	

	/**
	 * Only sound-queue events matter here. The one whose name matches leaderboardUrl, ignoring
	 * case, starts looping on the music player, and stop() stops that same clip.
	 */
	public void beforeEvent(EventQueue2 queue, GameEvent event){
		if(__stopped) return;
		if(queue == __eventQueue){
			String type = event.getName();
			if(type.equalsIgnoreCase(__gameInfo.leaderboardUrl)){
				EventResource resource = (EventResource)event;
				__musicPlayer.loop(resource.getClip());
			}
		}
	}
	

	public void afterEvent(EventQueue2 queue, GameEvent event){
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run(){
		// each thread started by this applet runs the branch that matches it
		if(Thread.currentThread() == __keepAliveThread){
			// Sleeps ten minutes between keep-alives. stop() nulls the field and interrupts the
			// thread, and the resulting InterruptedException ends the loop.
			try{
				while (__keepAliveThread != null){
					Thread.sleep(600000);
					sendKeepAlive();
				}
			}
			catch(Exception ex){
			}
		}
		
		// jumpTime is an absolute time in epoch milliseconds. One five seconds ahead sleeps 5000
		// ms, while one in the past jumps at once. A missing or non-numeric value throws, and no
		// jump happens.
		if(Thread.currentThread() == __jumpThread){
			try{
				String time = getParam(ParamNames.__jumpTime);
				long timeout = Long.parseLong(time) - System.currentTimeMillis();
				if(timeout > 0)
					Thread.sleep(timeout);
				if(!__stopped) 
					openRelativeUrl(__jumpUrl, __gameID);
			}
			catch(Exception ex){
			}
			__jumpThread = null;
		}
		
		// Order matters: the data must load before access is checked, the engine scene must exist
		// before onBeforeGame, and the queue size is snapshotted so setLoadCount gets the full
		// pending count before draining starts. Each __stopped check lets stop() end the thread
		// between steps.
		if(Thread.currentThread() == __loaderThread){
			loadGameData();
			checkAccess();
			if(__stopped) return;
			__gameEngine = new GameEngine(this);
			__sceneManager.clear();
			__sceneManager.addScene(__gameEngine);
			__sceneManager.showFirst();
			onBeforeGame();
			if(__stopped) return;
			getImageCache().snapshotQueueSize();
			__gameEngine.setLoadCount(getImageCache().getPendingCount());
			if(__stopped) return;
			__imageCache.addListener(this);
			__eventQueue.addListener(this);
			while(getImageCache().hasPending()){
				if(__stopped) return;
				getImageCache().dequeue();
				// Each dequeued resource advances the engine's load progress by one step.
				__gameEngine.stepLoad();
			}
			if(__stopped) return;
			// Starting the sound queue fires the events that beforeEvent turns into looping music.
			__eventQueue.start();
			onAfterGame();
			if(__stopped) return;
			getSession().reset();
			__gameEngine.finishLoad();
			requestFocus();
			onGameEnd();
			
			__loaderThread = null;
            return;
		}
	}
	
	public void setSession(GameSession session) {
		__session = session;
	}
	
	/**
	 * Shuts down the previous screen before replacing it, so only one screen is active at a time.
	 */
	public void setCurrentScreen(Dispatcher screen) {
		if(__currentScreen != null) 
			__currentScreen.shutdown();
		__currentScreen = screen;
	}

	/**
	 * Does nothing when the state is unchanged. Muting stops every listed clip, empties the list,
	 * and closes and drops the channel; unmuting creates a fresh channel. With __adsReady, a
	 * transition starts: the in-image when muted, the out-image otherwise. Any exception restores
	 * the previous flag value.
	 */
	public void setSoundOff(boolean off) {   
		if(__soundOff == off) return;
		
		try{
	        __soundOff = off;  
		    
	        if(__soundOff){
	            synchronized(__listeners){
	               for(Enumeration e = __listeners.elements(); e.hasMoreElements();){
	                  EventResource resource = (EventResource)e.nextElement();
	                  __soundChannel.stop(resource.getClip()); 
	               }
	               __listeners.removeAllElements();
	           }
			  
	            __soundChannel.close();
	            __soundChannel = null;
	       }
	       else{
	            __soundChannel = new SoundPlayer();
	       }
	   		   
		   	if(__adsReady){
		        __transitionStart = System.currentTimeMillis();
		        __inTransition = true;    
				
		        if(isSoundMuted())
		           __transitionAnimation.setImage(__transitionInUrl);
		        else
		           __transitionAnimation.setImage(__transitionOutUrl);
		        // Marking the scene dirty makes it redraw so the transition appears.
		        if(__sceneManager.current() != null)
		           __sceneManager.current().markDirty();
		   }
	   }
	   catch(Exception ex){
	       __soundOff = !__soundOff;
	   }
	}

	public void setOverlayShown(boolean shown) {   
		__showOverlay = shown;
	}
	
    /**
     * Uses the propertiesErrorPage parameter, or the home URL when it is absent. If opening it
     * fails, tries the home URL, and errors there are ignored.
     */
    public void showErrorPage()
	{
		String errorURL = getParam(ParamNames._propertiesErrorPage);
		
		if(errorURL == null)
		{
			errorURL = ParamNames.homeUrl;
		}
		
		try
		{
			showPage(errorURL);
		}
		catch(Exception ex)
		{
            ex.printStackTrace();
			try
			{
				showPage(ParamNames.homeUrl);
			}
			catch(Exception ex2)
			{
			}
		}
    }
	
	/**
	 * Draws while the current time is before start plus duration. For example, with a duration of
	 * 3000 the image shows for three seconds. After that, the scene is marked dirty to erase it
	 * and the transition ends.
	 */
	public void drawTransition(Graphics g){
		if(!__adsReady) return;
		
		if(__transitionStart + __transitionDuration > System.currentTimeMillis())
			__transitionAnimation.draw(g);
		else{
			if(__sceneManager.current() != null) __sceneManager.current().markDirty();
			__inTransition = false;
		}
	}

	
	/* (non-Javadoc)
	 * @see java.applet.Applet#start()
	 */
	public void start(){
		// Clearing __stopped lets loading and painting run again after an earlier stop.
		__stopped = false;
		// stop mutes to close the sound channel; start makes a new channel, so the sound is on again.
		__soundOff = false;
		__jumpUrl = getParam(ParamNames.__jumpUrl);
		if(__jumpUrl != null){
			__gameID = getParam(ParamNames.__jumpTarget);
			if(__gameID == null) __gameID = ParamNames.__selfTarget;
			__jumpThread = new Thread(this);
			__jumpThread.start();
		}
		else{
			// The keep-alive thread runs only when there is no jumpURL and the nokeepalive
			// parameter is absent. Any value for it, even "false", turns keep-alive off.
			boolean nodatagathering = getParam(ParamNames._noKeepAlive) == null;
			if(nodatagathering){
				__keepAliveThread = new Thread(this, "keepAlive");
				__keepAliveThread.start();
			}
		}
		// The listener list and the sound players must exist before the loader thread starts,
		// since loading ends by starting the sound queue.
		__listeners = new Vector();
		__soundChannel = new SoundPlayer();
        __musicPlayer = new SoundPlayer();
		__loaderThread = new Thread(this);
		__loaderThread.start();
        addKeyListener(this);
	}
	
	/* (non-Javadoc)
	 * @see java.applet.Applet#stop()
	 */
	public void stop(){	  
		// __stopped is set first, so the other threads and paint bail out at their next check. The
		// session builds its parameters before teardown and sends its request only at the very
		// end, after onGameStop.
		__stopped = true;
		getSession().buildParams();
		if(__currentScreen != null){
			__currentScreen.shutdown();
			__currentScreen = null;
		}
        EventResource rmusic = __eventQueue.getSound(__gameInfo.leaderboardUrl);
        if(rmusic != null)
             rmusic.getClip().stop();
		__musicPlayer.close();
		__musicPlayer = null;
		if (__keepAliveThread != null) {
			__keepAliveThread.interrupt();
			__keepAliveThread = null;
		}
		// Muting closes the sound channel. Any transition it starts is never drawn, because paint
		// returns while stopped.
		if(!isSoundMuted()) setSoundOff(true);
		__sceneManager.clear();
		__imageCache.clearListeners();
		__imageCache.stop(); 
		__eventQueue.clearListeners();
		__eventQueue.stop();
		// The graphics and the buffer image are released and nulled, so the next paint after a
		// restart creates them again.
		if(__bufferGraphics != null){
			__bufferGraphics.dispose();
			__bufferGraphics = null;
		}
		if(__screenGraphics != null){
			__screenGraphics.dispose();
			__screenGraphics = null;
		}
		if(__bufferImage != null){
			__bufferImage.flush();
			__bufferImage = null;
		}
		onGameStop();		
		getSession().sendRequest();
	}

	
	/* (non-Javadoc)
	 * @see java.awt.Container#update(java.awt.Graphics)
	 */
	public void update(Graphics g){
		// Skips AWT's default clear before painting, so each frame replaces the screen in one
		// draw.
		paint(g);
	}

}
