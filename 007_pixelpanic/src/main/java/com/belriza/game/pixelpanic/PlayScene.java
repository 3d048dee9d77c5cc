/*
 * Runs one play session. enter resets the counters, builds a board, a fading overlay and the first
 * level, and routes the game's focus, mouse and key events through an EventQueue that update
 * drains. Input handlers and handleMessage, which receives Message2 codes, move a numbered Message
 * state machine; handleState answers each new state with sounds, tweened text, pausing or stopping
 * playback, or a closing overlay. Level images are cached by key, and the next level's image is
 * loaded in the background through the task queue.
 */
package com.belriza.game.pixelpanic;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Random;

public class PlayScene extends Scene implements ResourceListener, StateListener, MessageListener
{
	public static final int STATE_LEVEL_INTRO = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_LOST = 4;
	public static final int STATE_WON = 5;
	public static final int STATE_BONUS = 6;
	/**
	 * EVENT_TIMEOUT, EVENT_ROUND_END and EVENT_INTRO_END are sent back by callbacks built in this
	 * class; EVENT_SCORE and EVENT_ENEMY_EATEN carry a payload that handleMessage casts.
	 */
	public static final int EVENT_TIMEOUT = 100;
	public static final int EVENT_ROUND_END = 101;
	public static final int EVENT_SCORE = 102;
	public static final int EVENT_ENEMY_EATEN = 103;
	public static final int EVENT_TARGET_COLLECTED = 104;
	public static final int EVENT_TURN = 105;
	public static final int EVENT_INTRO_END = 106;

	private Game game;
	private PlayField board;
	private CountLabel scoreCounter;
	private CountLabel levelCounter;
	private CountLabel pixelCounter;
	private CountLabel livesCounter;
	private CountLabel timeCounter;
	private TextBlock bigMessage;
	private TextBlock smallMessage;
	private Message stateMachine;
	private PixelWipe overlay;

	/**
	 * Decoded level images keyed IMAGE_n, where n indexes resources; the constructor and
	 * onResourceLoaded fill it and refreshImages reads it.
	 */
	private Hashtable images = new Hashtable();
	private StringList resources;

	private EventQueue inputHandler = new EventQueue();
	private SpriteSet sprites;
	private TerrainGenerator terrain;
	/**
	 * Set when state 6 or 7 pauses playback and cleared only by enter; while it is set, state 3
	 * resumes playback.
	 */
	private boolean pauseRequested;
    /**
     * True until an arrow key in state 3 calls stopIntro; showTitle and the EVENT_INTRO_END branch
     * do nothing after that.
     */
    private boolean introPlaying;

    private Random random = new Random(System.currentTimeMillis());

	public PlayScene(Game game, StringList imageResources)
	{
		super("PlayScene");

		this.game = game;
		resources = imageResources;

		buildScene();

		// Needs IMAGE_0 already in the task queue; caching it keeps images non-empty, so the
		// random fallback in refreshImages always has an index to pick.
		Image tempImage = ((ImageResource)game.getTaskQueue().getEntry("IMAGE_0")).getImage();

		images.put("IMAGE_0", new ImageBuffer(tempImage));

        introPlaying = true;
    }

	public void buildScene()
	{
		sprites = new SpriteSet();

		stateMachine = new Message();
		stateMachine.setListener(this);

		scoreCounter = new CountLabel(GameLoader.scoreCounterStyle);
		DecoratedWidget widget = new ImagePanel(GameLoader.backgroundImage, scoreCounter.getBounds());
		widget.addChild(scoreCounter);
		addChild(widget);

		levelCounter = new CountLabel(GameLoader.levelCounterStyle);
		widget = new ImagePanel(GameLoader.backgroundImage, levelCounter.getBounds());
		widget.addChild(levelCounter);
		addChild(widget);

		pixelCounter = new CountLabel(GameLoader.pixelCounterStyle);
		widget = new ImagePanel(GameLoader.backgroundImage, pixelCounter.getBounds());
		widget.addChild(pixelCounter);
		addChild(widget);

		Rectangle clipRect = new Rectangle(GameLoader.clipArea);
		// The message blocks are clipped to the clip area shifted by the board margin, and only
		// showMessages adds them to the board.
		clipRect.translate(GameLoader.boardMargin, GameLoader.boardMargin);
		bigMessage = new TextBlock2("", GameLoader.bigMessageStyle, clipRect);
		bigMessage.setDepth(255);
		bigMessage.setName("labelMessageBig");

		smallMessage = new TextBlock2("", GameLoader.smallMessageStyle, clipRect);
		smallMessage.setDepth(255);
		smallMessage.setName("labelMessageSmall");

		// Without this flag the lives and time fields stay null, which is why update checks the
		// same flag before using them.
		if(GameLoader.vibrationEnabled)
		{
			livesCounter = new CountLabel(GameLoader.livesCounterStyle);
			widget = new ImagePanel(GameLoader.backgroundImage, livesCounter.getBounds());
			widget.addChild(livesCounter);
			addChild(widget);

			timeCounter = new CountLabel(GameLoader.timeCounterStyle);
			widget = new ImagePanel(GameLoader.backgroundImage, timeCounter.getBounds());
			widget.addChild(timeCounter);
			addChild(widget);
		}
	}

	public void enter()
	{
		setState(3);
		scoreCounter.setValue(0);
		levelCounter.setValue(1);
		pixelCounter.setValue(GameLoader.rows);
		stateMachine.reset();
		pauseRequested = false;

		terrain = new TerrainGenerator();

		board = new PlayField(sprites, stateMachine);
		board.setLayer(3);
		// The overlay covers the whole game area on layer 1; update's state-0 branch fades it in
		// and treats an empty layer 1 as the end of the fade.
		overlay = new PixelWipe(
			GameLoader.shadowColor,
			game.getBounds().width,
			game.getBounds().height,
			GameLoader.hitPoints);
		overlay.setLayer(1);
		overlay.redraw();
		addChild(overlay);
		// Must follow levelCounter.setValue(1) and the creation of board and terrain, since it
		// reads the level and loads into board.
		refreshImages();
		addChild(board);

		// Each registration here is undone in exit; update calls dispatch to hand the queued
		// events to this scene's handlers.
		game.addFocusListener(inputHandler);
		game.addMouseListener(inputHandler);
		game.addKeyListener(inputHandler);
		game.getTaskQueue().addListener(this);

		inputHandler.setTrackKeys(true);
		inputHandler.setListeners(this);
		game.getPlayback().start();
	}	

	public void exit()
	{
		game.removeFocusListener(inputHandler);
		game.removeMouseListener(inputHandler);
		game.removeKeyListener(inputHandler);
		game.getTaskQueue().removeListener(this);

		inputHandler.setListeners((Object)null);
		// The next game builds a new board.
		removeChild(board);
	}

	public void onLeave()
	{
	}

	public void update()
	{
		// peek to update awt events
		inputHandler.dispatch();

		// Only states 0 and 9 need work on each update: fading the opening overlay in, or fading
		// the closing one out before the next scene opens.
		switch(stateMachine.getState())
		{
		case 0:
		{
			// update overlay transitions
			overlay.fadeIn();
			if(indexOfLayer(1) < 0)
			{
				stateMachine.setState(0);
			}
		}
		break;

		case 9:
		{
			overlay.fadeOut();
			if(indexOfLayer(1) < 0)
			{
				openMenu();
			}
		}
		break;
		default:
			// no-op
		}

		if(GameLoader.vibrationEnabled)
		{
			livesCounter.setValue(
				game.getSettings().getLives());
			timeCounter.setValue(
				game.getSettings().getTimeLeft());
		}
	}

	public void paint(Graphics g)
	{
		if(game.getSettings().getState() == 0)
		{
			return;
		}

		if(isVisible())
		{
			g.drawImage(GameLoader.backgroundImage, 0, 0, null);
		}
	}

	/**
	 * Opens the next scene.
	 */
	public void openMenu()
	{
		game.getSceneManager().nextScene();
	}

	private void refreshImages()
	{
		int levelIndex = levelCounter.ensurePoints() - 1;
		// The image index cycles through resources by level. Example: with 3 resources and
		// ensurePoints returning 4, this level uses IMAGE_0 (3 % 3) and the prefetch below targets
		// IMAGE_1 (4 % 3).
		int currentIndex = ((levelCounter.ensurePoints() - 1)
			% resources.getSize());

		if(!images.containsKey("IMAGE_"
			.concat(String.valueOf(currentIndex))))
		{
			Logger.log("WARNING: IMAGE_" + currentIndex + " not available!");
			// Falls back to a random index below the number of cached images while the wanted one
			// is not loaded.
			currentIndex = (int)(random.nextFloat() * images.size());
			Logger.log("Picked: IMAGE_" + currentIndex + " instead");
		}

		terrain.advance();
		board.loadLevel(
			terrain,
			(ImageBuffer)images.get("IMAGE_"
			.concat(String.valueOf(currentIndex))));

		int nextIndex = (levelCounter.ensurePoints()) % resources.getSize();
		// Prefetches the next level's image only if it is missing; onResourceLoaded stores it
		// under the same key, and a load error leaves it missing, so the fallback above applies.
		if(!images.containsKey(
			"IMAGE_"
			.concat(String.valueOf(nextIndex))))
		{
			TaskQueue queue = game.getTaskQueue();
			queue.enqueue(new ImageResource(
				"IMAGE_"
				.concat(String.valueOf(nextIndex)),
				resources.getItem(nextIndex),
				game));
			Logger.log("Image queued: " + resources.getItem(nextIndex));
			game.getTaskQueue().addListener(this);
			queue.start();
		}
	}
	private void showMessages(String big, String small)
	{
		// Restarts both text blocks; the big text tweens from the lives position to the title
		// position, and its callback sends EVENT_TIMEOUT, which reveals the hidden small text and
		// sets state 0.
		bigMessage.clear();
		bigMessage.reset();
		bigMessage.setDepth(255);
		Callback callback;
		DecoratedWidget effect = new Tween(
			bigMessage,
			GameLoader.livesPosition.x,
			GameLoader.livesPosition.y,
			GameLoader.titlePosition.x,
			GameLoader.titlePosition.y,
			(float)GameLoader.decay);
		callback = new Callback(this, new Message2(PlayScene.EVENT_TIMEOUT));
		effect.setCallback(callback);
		bigMessage.setLocation(
			GameLoader.livesPosition.x,
			GameLoader.livesPosition.y);
		bigMessage.addEffect(effect);
		bigMessage.setText(big);
		smallMessage.clear();
		smallMessage.reset();
		smallMessage.setDepth(255);
		smallMessage.setLocation(
			GameLoader.timePosition.x,
			GameLoader.timePosition.y);
		smallMessage.setText(small);
		smallMessage.setVisible(false);
		board.addChild(bigMessage);
		board.addChild(smallMessage);
	}

	private void slideMessagesOut()
	{
		// Slides the big text from the title to the score position and the small text from the
		// time to the level position; only the big tween sends EVENT_ROUND_END.
		Tween bigTween = new Tween(
			bigMessage,
			GameLoader.titlePosition.x,
			GameLoader.titlePosition.y,
			GameLoader.scorePosition.x,
			GameLoader.scorePosition.y,
			(float)GameLoader.decay);
		bigTween.setLooping(true);
		bigTween.setCallback(new Callback(
			this,
			new Message2(PlayScene.EVENT_ROUND_END)));
		bigMessage.addEffect(bigTween);

		Effect smallTween = new Tween(
			smallMessage,
			GameLoader.timePosition.x,
			GameLoader.timePosition.y,
			GameLoader.levelPosition.x,
			GameLoader.levelPosition.y,
			(float)GameLoader.decay);
		smallTween.setLooping(true);
		smallMessage.addEffect(smallTween);
	}

	public void mousePressed(MouseEvent e)
	{
		// getModifiers returns the whole modifier mask, so a press matches only with no other
		// modifier such as Shift held; left click sets state 7, right click only logs in debug
		// mode.
		switch(e.getModifiers())
		{
		case MouseEvent.BUTTON1_MASK :
			stateMachine.setState(7);
		break;

		case MouseEvent.BUTTON3_MASK :
			if(GameSettings.debugMode)
			{
				Logger.log("".concat(String.valueOf(alias())));
			}
		break;
		}
	}

	public void focusLost(FocusEvent e)
	{
		stateMachine.setState(4);
	}

	public void keyTyped(KeyEvent e)
	{
		String key = String.valueOf(e.getKeyChar());

		if(stateMachine.getState() == 8)
		{
			return;
		} else if(key.equalsIgnoreCase(GameLoader.muteKey)) {
			game.setMuted(!game.isMuted());
		}

		if(stateMachine.getState() == 3)
		{
			if(key.equalsIgnoreCase(GameLoader.pauseKey))
			{
				stateMachine.setState(4);
			} else if(key.equalsIgnoreCase(GameLoader.quitKey)) {
				stateMachine.setState(5);
			}
		}
	}

	public void keyPressed(KeyEvent e)
	{
		int code = e.getKeyCode();
		String key = String.valueOf(e.getKeyChar());

		// States 5 and 6 go to state 7 on any key press; in state 7 the help key picks state 6 and
		// any other key sets 7 again.
		if(stateMachine.getState() == 6 || stateMachine.getState() == 5)
		{
			stateMachine.setState(7);
		} else if(stateMachine.getState() == 7) {

			if(key.equalsIgnoreCase(GameLoader.helpKey))
			{
				stateMachine.setState(6);
			} else {
				stateMachine.setState(7);
			}

		}

		// The state is read again, since the block above may have changed it; in state 3 an arrow
		// key holds that cursor direction and ends the intro.
		if(stateMachine.getState() == 3)
		{
			if(code == KeyEvent.VK_LEFT)
			{
				board.getCursor().setLeftHeld();
				stopIntro();
			} else if(code == KeyEvent.VK_RIGHT) {
				board.getCursor().setRightHeld();
				stopIntro();
			} else if(code == KeyEvent.VK_UP) {
				board.getCursor().setUpHeld();
				stopIntro();
			} else if(code == KeyEvent.VK_DOWN) {
				board.getCursor().setDownHeld();
				stopIntro();
			}
		} else if(stateMachine.getState() == 8) {
			stateMachine.setState(7);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		int code = e.getKeyCode();

		// Held flags clear in every state, so a key released after leaving state 3 does not stay
		// held.
		if( code == KeyEvent.VK_LEFT)
		{
			board.getCursor().clearLeftHeld();
		} else if( code == KeyEvent.VK_RIGHT) {
			board.getCursor().clearRightHeld();
		} else if( code == KeyEvent.VK_UP) {
			board.getCursor().clearUpHeld();
		} else if( code == KeyEvent.VK_DOWN) {
			board.getCursor().clearDownHeld();
		}
	}

	public void handleState(Message m)
	{

		switch( m.getState())
		{
		case 1 :
			slideMessagesOut();
			// The level target rises by one before refreshImages loads the next level and
			// prefetches the image after it.
			levelCounter.setTarget(levelCounter.ensurePoints() + 1);
			refreshImages();
			game.getPlayback().resume();
		break;

		case 3 :
			showTitle();

			pixelCounter.setTarget(board.getCursor().getLives());
			if(pauseRequested)
			{
				game.getPlayback().resume();
			}
		break;

		case 5 :
			game.playSound(GameLoader.levelSound);
			showMessages(GameLoader.levelCompleteText, GameLoader.goOnText);
		break;

		case 6 :
			pauseRequested = true;
			game.getPlayback().pause();
		break;

		case 7 :
			pauseRequested = true;
			game.getPlayback().pause();
		break;

		case 8 :
			pixelCounter.setValue(0);
			game.playSound(GameLoader.gameOverSound);
			showMessages(GameLoader.gameOverText, GameLoader.goOnText);
			game.getPlayback().stop();
			game.getPlayback().saveProgress(
				scoreCounter.getModel(),
				levelCounter.getModel());
		break;

		case 9 :
			// A fresh closing overlay on layer 1; update's state-9 branch fades it out and opens
			// the next scene once layer 1 is empty.
			overlay = new PixelWipe(
				GameLoader.shadowColor,
				game.getBounds().width,
				game.getBounds().height,
				GameLoader.hitPoints);
			overlay.setLayer(1);
			overlay.refresh();
			addChild(overlay);
		break;

		case 10 :
			game.playSound(GameLoader.hitSound);
		break;

		case 11 :
			showMessages(GameLoader.pausedText, GameLoader.goOnText);
		break;

		case 12 :
			slideMessagesOut();
		break;

		case 13 :
			showMessages(GameLoader.getReadyText, GameLoader.hintText);
		break;

		default:
			// no-op
		}
	}

	public void onResourceLoaded(TaskQueue queue, Resource e)
	{
		if(e instanceof ImageResource)
		{
			Logger.log("Queued image loaded: " + e.getKey());
			Image tempImage = ((ImageResource)e).getImage();

			images.put(e.getKey(), new ImageBuffer(tempImage));
		}
	}

	public void onResourceError(TaskQueue queue, Resource e)
	{
		// no-op
	}

	public void handleMessage(Message2 m)
	{
		int code = m.code;
		int amount = 0;

		switch(code)
		{
		case EVENT_TIMEOUT :
			smallMessage.setVisible(true);
			stateMachine.setState(0);
		break;

		case EVENT_ROUND_END :
			// In state 5 the slide-out leads to state 7; states 1 and 2 ignore it, and any other
			// state returns to state 0.
			if(stateMachine.getState() == 5)
			{
				stateMachine.setState(7);
			} else if(stateMachine.getState() != 1
				&& stateMachine.getState() != 2) {
				stateMachine.setState(0);
			}
		break;

		case EVENT_SCORE :
			Rectangle bound = ((PathTrack)m.payload).getBounds();
			// Ten points per full 250 pixels of region area, by integer division. Example: 40 by
			// 30 is 1200, giving 4 units and 40 points; under 250 pixels gives 0.
			amount = ((bound.width * bound.height) / 250) * 10;
			// Anchors at the region's horizontal centre, two thirds down, shifted by the same
			// clipArea and boardMargin offset as clipRect in buildScene.
			showPopup(
				bound.x + (bound.width / 2) + GameLoader.clipArea.x + GameLoader.boardMargin,
				bound.y + ((bound.height / 3) * 2) + GameLoader.clipArea.y + GameLoader.boardMargin,
				String.valueOf(amount));
			
			scoreCounter.adjust(amount);
			game.playSound(GameLoader.cellSound);
		break;

		case EVENT_ENEMY_EATEN :
			Sprite2 pixel = (PixelEnemy)m.payload;
			game.playSound(GameLoader.enemySound);
			amount = GameLoader.coinValue * board.getCursor().getPelletCount();
			showPopup(pixel.getScreenX() + GameLoader.boardMargin, pixel.getScreenY() + GameLoader.boardMargin, String.valueOf(amount));
			scoreCounter.adjust(amount);
		break;

		case EVENT_TARGET_COLLECTED :
			game.playSound(GameLoader.targetSound);
			pixelCounter.setTarget(board.getCursor().getLives());
		break;

		case EVENT_TURN :
			game.playSound(GameLoader.turnSound);
		break;
		
		case EVENT_INTRO_END :
            // The banner shows only if no arrow key has stopped the intro before this message
            // arrives.
            if(introPlaying)
            {
	            showGameOverBanner();
            }
        break;

		default:
			// no-op
		}

	}

	private void showPopup(int x, int y, String message)
	{
		Rectangle clipRect = new Rectangle(GameLoader.clipArea);
		// The clip is the clip area widened by a margin on each side, and the anchor is made
		// relative to the clip area's origin.
		clipRect.width+=GameLoader.boardMargin*2;
		clipRect.height+=GameLoader.boardMargin*2;
		TextBlock2 popup = new TextBlock2(message, GameLoader.popupStyle, clipRect);
		popup.setDepth(999);

		FontMetrics fm = game.getFontMetrics(popup.getFont());
		int w = fm.stringWidth(message);
		int h = fm.getHeight();
		int offset = -15;
		int popupX = x - GameLoader.clipArea.x;
		int popupY = y - GameLoader.clipArea.y;

		// keep the popup inside the play area
		if(popupX + (w / 2) > clipRect.width)
		{
			// Keeps text of width w centred on popupX inside the clip. Example: clip width 300,
			// text width 40, popupX 290 becomes 280; popupX 10 becomes 20.
			popupX = clipRect.width - (w / 2);
		}
		if(popupX - (w / 2) < 0)
		{
			popupX = w / 2;
		}
		if(popupY - (h / 2) + offset < 0)
		{
			offset = -1;
		}
		popup.setLocation(popupX, popupY);

		// The last argument is offset / -50: 0.3 for the usual -15, 0.02 for -1.
		Effect overbox = new Tween(
			popup,
			popup.getX(),
			popup.getY(),
			popup.getX(),
			popup.getY() + offset,
			(float) offset / -50.0f);
		overbox.setLooping(true);

		popup.addEffect(overbox);
		board.addChild(popup);
	}

	private void showTitle()
	{
		// The title effect runs only during the intro; its callback sends EVENT_INTRO_END, which
		// shows the banner.
		if(!introPlaying)
        {
            return;
        }
        Callback callback;
		DecoratedWidget effect;
		effect = new ShowEffect(GameLoader.startLevel);
		callback = new Callback(
			this,
			new Message2(PlayScene.EVENT_INTRO_END));
		effect.setCallback(callback);
		addChild(effect);
	}

	private void stopIntro()
	{
		introPlaying = false;
		if(board.indexOfLayer(6) >= 0)
        {
            board.removeLayer(6);
        }
    }

    private void showGameOverBanner()
    {
	    DecoratedWidget widget = new MovingSprite(
		    GameLoader.logoPosition.x,
		    GameLoader.logoPosition.y,
		    GameLoader.hintImage);
	    widget.setDepth(9999);
	    widget.setLayer(6);
	    widget.addEffect(new ShowEffect(GameLoader.scoreLimit, true));
	    widget.addEffect(new ToggleTimer(15, 10));
	    board.addChild(widget);
    }
}
