/*
 * Runs a game as an applet. start creates a loader thread and, depending on parameters, either a
 * delayed-jump thread or a periodic keep-alive thread, and all of them enter the one run method,
 * which branches on the current thread. The loader thread loads resources, may ask the host
 * whether play is allowed, queues asset, image and audio loaders into two update lists, drives
 * them while a loading screen advances, and then calls the subclass hooks onGameInit, onGameLoaded
 * and startGame. The shared stopped flag is checked between steps, so stop or a failed check halts
 * loading, painting and sound. paint draws the active screen view into an offscreen buffer, adds
 * the logo and rate-bar overlays, and copies the result to the screen.
 */
package com.belriza.game.caramba;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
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
 * Subclasses supply the abstract hooks; run calls onGameInit after the loading screen is pushed,
 * onGameLoaded after every loader has finished, and startGame last.
 */
public abstract class GameApplet extends Applet implements Runnable, Loadable2,
		Stoppable, KeyListener {
	/**
	 * Created in init; stop calls shutdown and later release on it, so init has to run before
	 * stop.
	 */
	private GameState gameState;

	public boolean showAds;

	/**
	 * start creates at most one of these two threads, and run identifies its branch by comparing
	 * the current thread with these fields, so each is assigned before its thread is started.
	 */
	private Thread keepAliveThread;
	private Thread jumpThread;

	/**
	 * Left null when ResourceLoader construction fails, and in that case stopped is also set.
	 */
	public ResourceLoader resources;

	private Thread mainThread;

	/**
	 * Created lazily by paint at the applet size of that moment; it is not recreated while
	 * offscreenGraphics is non-null.
	 */
	public Image offscreenImage;

	public Graphics screenGraphics;

	public Graphics offscreenGraphics;

	/**
	 * When true, repaint paints synchronously on the calling thread through the cached
	 * screenGraphics instead of going through AWT.
	 */
	public boolean useManualRepaint;

	/**
	 * Holds the asset and image loaders, which run loads one at a time; its count sets the loading
	 * screen's total.
	 */
	public UpdateList sprites;

	/**
	 * Holds the audio loaders, which are loaded all at once after the sprites; playSound and stop
	 * look clips up here by label.
	 */
	public UpdateList uiLayer;

	/** Current "transition" state */
	public boolean transitioning;

	/** When set, the load indicator is drawn over the screen */
	public boolean paused;

	/** Indicates that the logo settings were loaded */
	public boolean initialized;

	/**
	 * When the logo transition started (such as when toggling mute state)
	 */
	public long logoStartTime;

	/** Duration of logo state transitions */
	public long logoDuration;

	/** Link to game configuration data */
	public GameConfig gameConfig;

	/** Logo drawn for a while after the mute state changes */
	public LogoAnimation logo;

	public String logoNameMuted;

	public String logoName;

	public String jumpURL;

	public String jumpTarget;

	public boolean premium;

	public ScreenStack screens;

	public Screen currentScreen;

	/**
	 * The loading scene, pushed as the only screen while loading; it advances once per sprite
	 * loader processed.
	 */
	public LoadingScene screenManager;

	/**
	 * Stays empty unless showAds is on, and an empty value switches showAds back off.
	 */
	public String adUrl;

	public Color backgroundColor;

	/**
	 * Set by stop, checkLicense and loadResources and read by the loader and jump threads, so each
	 * sees the change between steps.
	 */
	public volatile boolean stopped = false;

	public boolean doubleBuffered;

	/**
	 * Only sets defaults; applet parameters are read later, in init and start.
	 */
	public GameApplet(GameConfig configuration) {
		transitioning = false;
		paused = false;
		initialized = false;

		sprites = new UpdateList();
		uiLayer = new UpdateList();
		screens = new ScreenStack();

		doubleBuffered = true;
		useManualRepaint = true;
		showAds = false;
		adUrl = "";
		muted = false;
		minWidth = 0;

		gameConfig = configuration;
	}

	/**
	 * Only ever grows, so the black strip behind the rate bar never shrinks between paints.
	 */
	public int minWidth;

	public AppletContext getContext() {
		return super.getAppletContext();
	}

	public URL getCodeBaseUrl() {
		return super.getCodeBase();
	}

	public String getHostName() {
		return getCodeBaseUrl().getHost();
	}

	public URL getDocumentBaseUrl() {
		return super.getDocumentBase();
	}

	public String getDocumentHost() {
		return getDocumentBaseUrl().getHost();
	}

	public String getParam(String name) {
		return super.getParameter(name);
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * Draws two rate bars scaled so that a rate of 50 is 100 pixels: the yellow top bar shows the
	 * tick rate and the lower bar shows the frame rate, green within 10 percent of 50 and red
	 * otherwise. For example, a frame rate of 40 gives cur_size 0.8, an 80-pixel red bar, and a
	 * 200-pixel black strip.
	 */
	public void drawLoadingBar(Graphics g) {
		if (currentScreen == null)
			return;

		float cur_size = currentScreen.getFrameRate() / 50.0f;
		int loadingIndicatorSize = 100;
		int done_size = (int) (loadingIndicatorSize * cur_size);
		int total_size = (int) (loadingIndicatorSize * (currentScreen.getTickRate() / 50.0f));
		minWidth = Math.max(minWidth, loadingIndicatorSize * 2);
		minWidth = Math.max(minWidth, done_size);
		minWidth = Math.max(minWidth, total_size);
		g.setColor(Color.black);
		g.fillRect(0, 0, minWidth, 5);
		g.setColor(Color.yellow);
		g.fillRect(0, 0, total_size, 2);
		if (cur_size < 0.9f || cur_size > 1.1f)
			g.setColor(Color.red);
		else
			g.setColor(Color.green);
		g.fillRect(0, 3, done_size, 2);
		g.setColor(Color.white);
		// The white and black tick at x = 100 marks the rate of 50.
		g.drawLine(loadingIndicatorSize, 0, loadingIndicatorSize, 4);
		g.setColor(Color.black);
		g.drawLine(loadingIndicatorSize + 1, 0, loadingIndicatorSize + 1, 4);
	}

	public void onScreenChanged(Screen level) {
		if (stopped)
			return;
		ScreenView active = screens.getActive();
		if (active != null) {
			active.screenChanged();
		}
	}

	public void onScreenRepaint(Screen level) {
		if (stopped)
			return;
		repaint();
	}

	/**
	 * Runs only when the checkMayStart parameter equals TRUE_VALUE. It fetches a file from the
	 * code-base host whose name is built from mayStartFileFormat and the current time in
	 * milliseconds, and play is allowed only when the first line reads TRUE_VALUE. Any exception
	 * counts as a refusal.
	 */
	public void checkLicense() {
		boolean success = false;
		String check = getParam(ParamNames.checkMayStart);
		// Despite its name, notCheck is true when the check is required; a missing parameter skips
		// the check.
		boolean notCheck = (check == null ? false : check
				.equals(ParamNames.TRUE_VALUE));
		if (!notCheck) // if we don't need to check, think as if it is
													// successful
			return;
		long ms = System.currentTimeMillis();
		String file = Formatter.format(gameConfig.mayStartFileFormat, new Long(ms));
		try {
			URL url = new URL(ParamNames.PROTOCOL, getHostName(), file);
			URLConnection c = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(c
					.getInputStream()));
			// readLine returns null on an empty response, and equals(null) is false, so an empty
			// reply is a refusal.
			success = (ParamNames.TRUE_VALUE.equals((in.readLine())));
		} catch (Exception e) { // if anything goes wrong we assume its
														// unallowed
			success = false;
		}
		if (!success) {
			// Set before the error page opens so that run returns right after this call.
			stopped = true;
			String target = "";
			try {
				target = gameConfig.errorPageTarget;
				if (target.equals(""))
					target = ParamNames.defaultTarget;
			} catch (Exception e) {
				target = ParamNames.defaultTarget;
			}
			try {
				// If the parameter is missing or showing the page throws, the home page is tried
				// with the default target.
				showDocument2(getParam(ParamNames.alreadyStartedErrorPage),
						target);
			} catch (Exception e) { // if it doesn't work now, there's nothing
															// we can do anymore
				try {
					showDocument2(ParamNames.homePageUrl, "");
				} catch (Exception e2) {
				}
			}
		}
	}

	public abstract void startGame();

	public abstract void stopGame();

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public ResourceLoader getResources() {
		return resources;
	}

	public GameState getGameState() {
		return gameState;
	}

	public Screen getCurrentScreen() {
		return currentScreen;
	}

	public abstract String getVersion();

	public UpdateList getSprites() {
		return sprites;
	}

	public ScreenStack getScreens() {
		return screens;
	}

	public void createGameState() {
		setGameState(new GameState(this, gameConfig));
	}

	/**
	 * The game state is created, initialized and prepared before any parameter is read. showAds
	 * needs the value "1", unlike isPremium, which needs TRUE_VALUE.
	 */
	public void init() {
		createGameState();
		getGameState().initialize();
		getGameState().prepare();

		String backgroundColor = getParam(ParamNames.backgroundParam);
		this.backgroundColor = Color.black;
		if (backgroundColor != null)
			try {
				this.backgroundColor = Parser.parseColor(backgroundColor);
			} catch (Exception e) {
				this.backgroundColor = Color.black;
			}
		setBackground(this.backgroundColor);
		premium = getParam(ParamNames.isPremium) == null ? false : getParam(
				ParamNames.isPremium).equals(ParamNames.TRUE_VALUE);
		showAds = getParam(ParamNames.showAds) == null ? false : getParam(
				ParamNames.showAds).equals("1");
		if (showAds) {
			adUrl = getParam(ParamNames.adUrl) == null ? "" : getParam(
					ParamNames.adUrl);
			if (adUrl.equals(""))
				showAds = false;
		}
	}

	/**
	 * Missing language, country or look-and-feel parameters fall back to the ParamNames defaults.
	 * If the resource loader cannot be built, the method sets stopped, shows an error page and
	 * returns before anything is queued.
	 */
	public void loadResources() {
		String language = getParam(ParamNames.language);
		String country = getParam(ParamNames.country);
		String lookAndFeel = getParam(ParamNames.lookAndFeel);
		if (language == null)
			language = ParamNames.defaultLanguage;
		if (country == null)
			country = ParamNames.defaultCountry;
		if (lookAndFeel == null)
			lookAndFeel = ParamNames.defaultLookAndFeel;
		try {
			resources = new ResourceLoader(getBaseUrl(),
					ParamNames.propertiesPath, language, country, lookAndFeel);
		} catch (Exception e) {
			e.printStackTrace();
			resources = null;
			stopped = true;
			try {
				showErrorPage();
			} catch (Exception e2) { // if it doesn't work now, there's
																// nothing we can do anymore
				try {
					showPage(ParamNames.homePageUrl);
				} catch (Exception e3) {
				}
			}
			return;
		}

		// Must follow the successful creation of resources, since it receives them together with
		// the sprite list.
		gameConfig.setup(getResources(), getSprites());

		boolean showBranding = true;
		try {
			showBranding = gameConfig.showBranding;
		} catch (Exception e) {
			showBranding = true;
		}
		if (showBranding) {
			Branding.show(this);
		}

		try {
			Log.mode = gameConfig.logMode;
		} catch (Exception e) {
		}
		try {
			Log.init(gameConfig.logSettings);
		} catch (Exception e) {
		}

		Enumeration e = resources.assetKeys();
		// Checking stopped here lets stop end the queuing from another thread; a key that throws
		// is printed and skipped.
		while (e.hasMoreElements() && !stopped) {
			try {
				String key = (String) e.nextElement();
				sprites.add(new AssetLoader(key, resources.getAsset(key), this));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		Enumeration spriteKeys = resources.imageKeys();
		while (spriteKeys.hasMoreElements() && !stopped) {
			try {
				String key = (String) spriteKeys.nextElement();
				sprites.add(new ImageLoader(key, resources.getImage(key), this));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		Enumeration uiKeys = resources.audioKeys();
		while (uiKeys.hasMoreElements() && !stopped) {
			try {
				String key = (String) uiKeys.nextElement();
				uiLayer.add(new AudioLoader(key, resources.getAudio(key), this));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		// Set up the logo shown when the mute state changes
		try {
			// Set first and reset if any logo setting throws, so drawLogo and setMuted skip the
			// logo when the configuration is incomplete.
			initialized = true;
			logoNameMuted = gameConfig.logoNameMuted;
			logoName = gameConfig.logoName;
			logoDuration = gameConfig.logoDuration;
			logo = new LogoAnimation("", gameConfig.logoSource);
		} catch (Exception e2) {
			initialized = false;
		}

	}

	public URL getBaseUrl() {
		return getCodeBase();
	}

	public void showPage(String page) throws Exception {
		getAppletContext().showDocument(new URL(page));
	}

	/** Get mute state */
	public boolean isMuted() {
		return muted;
	}

	/**
	 * Whether the isPremium parameter was set to true
	 */
	public boolean isPremium() {
		return premium;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Opens a document on the page's host whose name comes from keepAliveFileFormat and the
	 * current milliseconds; failures are ignored.
	 */
	public void sendPing() {
		long ms = System.currentTimeMillis();
		String file = Formatter.format(gameConfig.keepAliveFileFormat, new Long(ms));
		try {
			showDocumentOnHost(ParamNames.PROTOCOL, file, gameConfig.keepAliveTarget);
		} catch (Exception e2) { // fail quietly!
		}
	}

	public void keyPressed(KeyEvent arg0) {
	}

	/**
	 * F12 prints the version to standard output.
	 */
	public void keyReleased(KeyEvent arg0) {
		// The version is printed only when it is non-empty.
		if (KeyEvent.VK_F12 == arg0.getKeyCode() && !getVersion().equals("")) {
			System.out.println("Game version: " + getVersion());
		}
	}

	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * An empty target selects the showDocument overload without a target.
	 */
	public void showDocument2(String page, String target) throws Exception {
		if (target.equals(""))
			getContext().showDocument(new URL(page));
		else
			getContext().showDocument(new URL(page), target);
	}

	public void showDocumentUrl(String protocol, String host, String page,
			String target) throws Exception {
		if (target.equals(""))
			getContext().showDocument(new URL(protocol, host, page));
		else
			getContext().showDocument(new URL(protocol, host, page), target);
	}

	public void showRelativeDocument(String page, String target)
			throws Exception {
		if (target.equals(""))
			getContext().showDocument(new URL(getDocumentBaseUrl(), page));
		else
			getContext().showDocument(new URL(getDocumentBaseUrl(), page),
					target);
	}

	/**
	 * Uses the document host, whereas checkLicense uses the code-base host.
	 */
	public void showDocumentOnHost(String protocol, String page, String target)
			throws Exception {
		showDocumentUrl(protocol, getDocumentHost(), page, target);
	}

	/**
	 * Does nothing once stopped, and draws only the background while no screen view is active.
	 */
	public void paint(Graphics g) {
		if (stopped)
			return;
		ScreenView active = screens.getActive();
		if (active != null) {
			if (doubleBuffered) {
				if (offscreenGraphics == null) {
					offscreenImage = createImage(getSize().width, getSize().height);
					offscreenGraphics = offscreenImage.getGraphics();
				}
				// Drawing goes through a copy of the offscreen graphics, so colour and clip
				// changes do not carry over to the next frame; only the copy is disposed.
				Graphics bufferGraphics = offscreenGraphics.create();
				active.draw(bufferGraphics);
				if (transitioning) {
					drawLogo(bufferGraphics);
				}
				if (this.paused) {
					this.drawLoadingBar(bufferGraphics);
				}
				// blit to screen
				try {
					g.drawImage(offscreenImage, 0, 0, this);
				} catch (Exception e) {
				}
				bufferGraphics.dispose();
			} else {
				active.draw(g);
			}
		} else {
			drawBackground(g);
		}
	}

	/** Whether sound is switched off */
	public boolean muted;

	/** Plays sounds */
	public SoundPlayer sfxPlayer;

	/**
	 * Plays only when not muted and the audio loader with this label exists and has loaded; the
	 * muted check matters because muting sets sfxPlayer to null.
	 */
	public void playSound(String id) {
		if (stopped)
			return;
		if (muted == false) {
			AudioLoader loader = uiLayer.get(id);
			if (loader != null && loader.isLoaded()) {
				sfxPlayer.play(loader.getClip());
			}
		}
	}

	/**
	 * Fetches the clip from the code base on every call instead of using a preloaded loader.
	 */
	public void playAudio(String file) {
		if (stopped)
			return;
		if (muted == false) {
			AudioClip clip = getAudioClip(getCodeBase(), file);
			sfxPlayer.play(clip);
		}
	}

	public abstract void onGameLoaded();

	public abstract void onGameInit();

	/**
	 * Before the first double-buffered paint this fills with the background colour; after that it
	 * redraws the last buffered frame.
	 */
	public void drawBackground(Graphics g) {
		if (offscreenImage == null) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getSize().width, getSize().height);
		} else {
			g.drawImage(offscreenImage, 0, 0, this);
		}
	}

	public void repaint() {
		if (useManualRepaint) {
			if (screenGraphics == null) {
				screenGraphics = getGraphics();
			}
			paint(screenGraphics);

		} else {
			super.repaint();
		}
	}

	/**
	 * Plays the background music
	 */
	public SoundPlayer musicPlayer;

	/**
	 * Only loaders in the audio list matter: when the one whose label matches musicLabel, ignoring
	 * case, fires, its clip is looped on the music player.
	 */
	public void onEvent(UpdateList list, Loadable l) {
		if (stopped)
			return;
		if (list == this.uiLayer) {
			if (l.getLabel().equalsIgnoreCase(gameConfig.musicLabel)) {
				AudioLoader loader = (AudioLoader) l;
				this.musicPlayer.loop(loader.getClip());
			}
		}
	}

	public void onEventEnd(UpdateList list, Loadable l) {
	}

	/**
	 * Three branches, chosen by thread identity. The keep-alive branch pings every 10 minutes
	 * until its field is cleared or stop interrupts the sleep. The jump branch opens jumpURL at
	 * the epoch-millisecond time in the jumpTime parameter. The loader branch runs the whole load
	 * sequence.
	 */
	public void run() {
		if (Thread.currentThread() == keepAliveThread) {
			try {
				while (keepAliveThread != null) {
					Thread.sleep(600000); // every 10 minutes
					sendPing();
				}
			} catch (Exception e) { // fail quietly here as well
			}
		}
		if (Thread.currentThread() == jumpThread) {
			try {
				long now = System.currentTimeMillis();
				String stime = getParam(ParamNames.jumpTime);
				// A missing or non-numeric jumpTime throws here and is caught, so no jump happens.
				long jumpTime = Long.parseLong(stime);
				long waittime = jumpTime - now;
				// A time already past gives zero or a negative wait and jumps at once; one 5000 ms
				// ahead sleeps 5000 ms.
				if (waittime > 0)
					Thread.sleep(waittime);
				if (!stopped)
					showRelativeDocument(jumpURL, jumpTarget);
			} catch (Exception e) {
			}
			jumpThread = null;
		}

		if (Thread.currentThread() == mainThread) {
			// load resources
			this.loadResources();
			this.checkLicense();
			if (stopped)
				return;

			// The loading scene becomes the only screen before onGameInit, so hooks that paint see
			// it as active.
			screenManager = new LoadingScene(this);
			screens.clear();
			screens.push(screenManager);
			screens.refresh();
			this.onGameInit();
			if (stopped)
				return;

			// startLoading runs before the total is read, so the loading screen's range matches
			// the queued loaders.
			this.getSprites().startLoading();
			screenManager.setTotal(this.getSprites().getCount());

			if (this.stopped)
				return;

			// Listeners are attached only after queuing, so load events from the loops below reach
			// onEvent.
			sprites.addListener(this);
			uiLayer.addListener(this);

			// Wait for all preloading to finish
			while (this.getSprites().isLoading()) {
				if (this.stopped)
					return;
				// One loader per iteration, with stopped checked each time, lets stop interrupt
				// loading between items.
				this.getSprites().loadNext();
				screenManager.advance();
			}
			if (this.stopped)
				return;
			// Audio loads after all sprites; the music clip starts looping through onEvent when
			// its loader fires.
			this.uiLayer.loadAll();
			this.onGameLoaded();
			if (this.stopped)
				return;
			this.getGameState().onLoaded();
			screenManager.finish();
			this.requestFocus();
			this.startGame();
			mainThread = null;
		}
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	/** Set the delegate screen for repainting the level */
	public void setScreen(Screen level) {
		if (this.currentScreen != null) {
			this.currentScreen.deactivate();
		}
		this.currentScreen = level;
	}

	/** Set sound enabled state */
	public void setMuted(boolean value) {
		if (this.muted == value)
			return;
		try {
			this.muted = value;
			if (muted == true) {
				synchronized (clips) {
					Enumeration enumeration = clips.elements();
					while (enumeration.hasMoreElements()) {
						AudioLoader aclip = (AudioLoader) enumeration
								.nextElement();
						this.sfxPlayer.stop(aclip.getClip());
					}
					clips.removeAllElements();
				}
				sfxPlayer.close();
				sfxPlayer = null;
			} else {
				sfxPlayer = new SoundPlayer();
			}
			if (initialized) {
				logoStartTime = System.currentTimeMillis();
				transitioning = true;
				if (isMuted())
					logo.setText(logoName);
				else
					logo.setText(logoNameMuted);
				if (screens.getActive() != null) {
					screens.getActive().invalidate();
				}
			}
		} catch (Exception e) {
			// Flips the flag back to the value it had before this call.
			muted = !muted;
		}
	}

	/** Set paused state */
	public void setPaused(boolean value) {
		paused = value;
	}

	

	/**
	 * Uses the propertiesErrorPage parameter, or the home page when it is missing, and falls back
	 * to the home page if showing the first one throws.
	 */
	public void showErrorPage() {
		String errorPage = getParam(ParamNames.propertiesErrorPage);
		if (errorPage == null)
			errorPage = ParamNames.homePageUrl;
		try {
			this.showPage(errorPage);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				showPage(ParamNames.homePageUrl);
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Draws the logo while the current time is before start plus duration; with a start at 1000
	 * and a duration of 2000, it is drawn until 3000. The first paint after that invalidates the
	 * view and clears transitioning, so later paints skip the overlay.
	 */
	public void drawLogo(Graphics g) {
		if (!initialized)
			return;
		if (logoStartTime + logoDuration > System.currentTimeMillis()) {
			logo.draw(g);
		} else {
			if (screens.getActive() != null) {
				screens.getActive().invalidate();
			}
			transitioning = false;
		}
	}

	public void start() {
		stopped = false;
		// stop mutes to close sfxPlayer; start makes a new one below, so the sound is on again.
		muted = false;
		jumpURL = getParam(ParamNames.jumpURL);
		if (jumpURL != null) {
			jumpTarget = getParam(ParamNames.jumpTarget);
			if (jumpTarget == null)
				jumpTarget = ParamNames.defaultTarget;
			jumpThread = new Thread(this);
			jumpThread.start();
		} else {
			// if the user did not want us to keepalive, we better not.
			if (getParam(ParamNames.noKeepAlive) == null) {
				keepAliveThread = new Thread(this, "keepAlive");
				keepAliveThread.start();
			}
		}
		// The clip list and both players are created before the loader thread starts, because
		// playSound, setMuted and onEvent use them.
		clips = new Vector();
		sfxPlayer = new SoundPlayer();

		musicPlayer = new SoundPlayer();
		mainThread = new Thread(this);
		mainThread.start();
		// The key listener is added each time start runs.
		addKeyListener(this);
	}

	/** Audio clips that we wish to kill if the user aborts sounds */
	public Vector clips;

	/**
	 * stopped is set first so the other threads and callbacks return early. Then music stops, the
	 * keep-alive thread is interrupted, sound is muted, which closes the effects player, the lists
	 * are cancelled and cleared, and graphics are released before stopGame and release. A waiting
	 * jump thread checks stopped before it opens its page.
	 */
	public void stop() {
		stopped = true;
		getGameState().shutdown();
		if (currentScreen != null) {
			currentScreen.deactivate();
			currentScreen = null;
		}
		AudioLoader music = uiLayer
				.get(gameConfig.musicLabel);
		if (music != null)
			music.getClip().stop();
		musicPlayer.close();
		musicPlayer = null;

		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			keepAliveThread = null;
		}
		// If sound was already muted, the effects player was closed by that earlier call.
		if (!isMuted())
			setMuted(true);

		screens.clear();
		sprites.cancel();
		sprites.clear();
		uiLayer.cancel();
		uiLayer.clear();
		// Clearing offscreenGraphics makes the next paint build a new buffer at the current size.
		if (offscreenGraphics != null) {
			offscreenGraphics.dispose();
			offscreenGraphics = null;
		}
		if (screenGraphics != null) {
			screenGraphics.dispose();
			screenGraphics = null;
		}
		if (offscreenImage != null) {
			offscreenImage.flush();
			offscreenImage = null;
		}
		stopGame();
		getGameState().release();
	}

	public void update(Graphics g) {
		// Paint without clearing the background first
		paint(g);
	}
}
