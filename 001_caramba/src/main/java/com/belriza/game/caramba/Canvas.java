/*
 * Runs one game. The start-up order is prepare, then isReady until it is true, then begin; after
 * that, update runs each frame and the input handlers run as events arrive. The state field
 * decides what update and each handler do, and an open editor takes all input first. A move runs
 * through launch, CollisionWorld's settle, and markBall into the selection Vector, then endMove
 * once motion stops, while countFlips and allFlipped track tiles in the flipped Vector. The editor
 * and the level data change the field only through the public create, place and remove methods,
 * which keep the world, the context and both Vectors in step.
 */
package com.belriza.game.caramba;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The game's rules. A ball is aimed from the launch point (the selection point of the settings)
 * with the mouse and launched on release. A launched ball is selected; each ball it touches that
 * shares a colour with a selected ball is selected too (CollisionWorld marks them here). When all
 * balls have stopped, a selection of at least minimumMatch balls is cleared: a one-coloured ball
 * goes, a two-coloured one keeps its second colour. A clear scores and starts the clock's bonus
 * time. Rolling over a tile flips it; the level is won when every tile is flipped, and lost when
 * the clock runs out or the launch point is blocked. The levels are played in the order of the
 * settings, from the selection index on.
 */
public class Canvas extends Level implements SceneListener
{
	/**
	 * Values of state: only PLAYING runs the physics in update, and each input handler branches on
	 * the others.
	 */
	public static final int STARTING = 0;
	public static final int WELCOME = 1;
	public static final int PLAYING = 2;
	public static final int PAUSED = 3;
	public static final int MENU = 4;
	public static final int LEVEL_WON = 5;
	public static final int LEVEL_LOST = 6;
	public static final int GAME_WON = 7;
	public static final int EDITING = 8;
	/** The scene fades out and starts a new game. */
	public static final int LEAVING = 12;

	/**
	 * Event names given to the menu buttons in order; onChanged matches them, and buttons are made
	 * only while both this array and Constants.menuButtons have entries.
	 */
	private static final String[] MENU_EVENTS = { "CONTINUE", "RESTART", "SOUND", "QUIT" };

	private final EditorSelection settings;
	private final GameApplet applet;
	private final CollisionWorld world;
	private final Level2[] levels;
	private final LevelTimer timer;
	private final BitmapFont font;
	private final StyledText scoreView;
	private final StyledText levelView;
	private final AimLine aimLine;
	/**
	 * Balls selected in the current move, each listed once through markBall; endMove reads it and
	 * then empties it.
	 */
	private final Vector selection = new Vector();
	/**
	 * Tiles already scored as flipped, so countFlips scores each flip only once; a tile set back
	 * to frame 0 is dropped, so flipping it again scores again.
	 */
	private final Vector flipped = new Vector();
	private Level2 levelData;
	private int levelIndex;
	private Scene scene;
	private Ball nextBall;
	private FramedContainer dialog;
	private MessagePanel message;
	private LevelEditor editor;
	private StyledText editorInfo;
	private StyledText editorStatus;
	private int state = STARTING;
	/**
	 * A nonzero value blocks aiming; setMode(0) ends this, and prepare sets it back to 1.
	 */
	private int mode = 1;
	private int score;
	/**
	 * Launches in this level, reset by buildLevel and passed to assignColors when the waiting ball
	 * is recoloured.
	 */
	private int launched;
	/**
	 * Whether any ball had speed at the last update; the change from true to false triggers
	 * endMove.
	 */
	private boolean moving;
	private boolean aiming;
	private boolean backgroundChanged = true;
	/**
	 * Whether the applet overlay showed last frame, so one more full repaint follows after it
	 * goes.
	 */
	private boolean overlayShown;
	private int mouseX;
	private int mouseY;

	/**
	 * Builds what lasts across games: the font, the world, one Level2 per level file, the HUD
	 * texts, the clock and the aim line. Loading a level is started later, by buildLevel.
	 */
	public Canvas(EditorSelection settings, GameContext context)
	{
		super(context, 0, 0, Resources.screenWidth, Resources.screenHeight);
		this.settings = settings;
		this.applet = settings.target;
		font = new BitmapFont(Constants.fontImage, Constants.fontCharacters);
		world = new CollisionWorld(context, this);
		levels = new Level2[Constants.levelFiles.length];
		for (int i = 0; i < levels.length; i++)
		{
			String file = Constants.levelFiles[i];
			// The label is the last path segment: "data/a.lvl" gives "a.lvl", and a name with no
			// slash is kept whole because lastIndexOf returns -1.
			levels[i] = new Level2(file.substring(file.lastIndexOf('/') + 1), file, applet);
		}
		scoreView = text(Constants.scoreStyle);
		levelView = text(Constants.levelStyle);
		timer = new LevelTimer(context, this, Constants.levelTime, Constants.bonusTime,
				text(Constants.clockStyle), text(Constants.bonusStyle));
		aimLine = new AimLine(context);
		aimLine.setLayer(7);
		context.add(aimLine);
	}

	/**
	 * Makes an empty HUD text in the style on layer 10 and adds it to the context.
	 */
	private StyledText text(String style)
	{
		StyledText t = new StyledText(gameContext, font, "", style);
		t.setLayer(10);
		gameContext.add(t);
		return t;
	}

	// ---- the scene's side

	/** Starts a new game: the first level is loaded and waits behind the fade-in. */
	public void prepare()
	{
		// Whatever the last game left open goes first.
		closeDialog();
		closeMessage();
		closeEditor();
		score = 0;
		mode = 1;
		state = STARTING;
		// The settings' index is clamped into the level range: with 5 levels, -2 gives 0 and 9
		// gives 4.
		levelIndex = Math.min(Math.max(settings.index, 0), levels.length - 1);
		buildLevel();
	}

	public boolean isReady()
	{
		// False until the current level's data reports loaded, and false before prepare has picked
		// a level.
		return levelData != null && levelData.loaded;
	}

	/** Shows the welcome dialog once the first level is ready. */
	public void begin()
	{
		// The scene is the applet's active screen at this moment, so this must run after it is
		// active; this Canvas becomes its listener for control changes.
		scene = (Scene) applet.getScreens().getActive();
		scene.setListener(this);
		WelcomeDialog welcome = new WelcomeDialog(applet, gameContext, scene, Constants.welcomeWidth,
				font, font, Constants.okCaption);
		openDialog(welcome);
		// WELCOME ends in onChanged when BUTTON_NO is chosen.
		state = WELCOME;
	}

	/** 0 once the fade-in is over: the player may launch. */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getMode()
	{
		return mode;
	}

	public int getState()
	{
		return state;
	}

	public int getScore()
	{
		return score;
	}

	public int getLevelIndex()
	{
		return levelIndex;
	}

	public CollisionWorld getWorld()
	{
		return world;
	}

	public LevelTimer getTimer()
	{
		return timer;
	}

	public Ball getNextBall()
	{
		return nextBall;
	}

	public FramedContainer getDialog()
	{
		return dialog;
	}

	public MessagePanel getMessage()
	{
		return message;
	}

	public LevelEditor getEditor()
	{
		return editor;
	}

	/** Pauses the play; a click or a key other than the pause key goes on. */
	public void pause()
	{
		// Aiming is dropped so that the release ending the pause does not launch.
		if (state != PLAYING)
			return;
		aiming = false;
		timer.pause();
		state = PAUSED;
		showMessage(Constants.pauseText);
	}

	/** Opens the menu during play, or closes it. */
	public void showMenu()
	{
		// A second call while the menu shows closes it and resumes; in states other than PLAYING
		// and MENU nothing happens.
		if (state == MENU)
		{
			closeDialog();
			resume();
		}
		else if (state == PLAYING)
		{
			aiming = false;
			timer.pause();
			ItemPanel menu = new ItemPanel(applet, gameContext, scene, Constants.menuWidth);
			menu.parseAttributes(Constants.menuStyle);
			// Layout starts below the panel's top margin, and the label, text and buttons then
			// follow each other downward.
			menu.layoutNextY = menu.getY() + menu.topMargin;
			menu.addLabel(font, Constants.menuTitle);
			menu.addTextBlock(font, Constants.menuText, Constants.textStyle);
			for (int i = 0; i < MENU_EVENTS.length && i < Constants.menuButtons.length; i++)
			{
				TextButton b = menu.addButton(scene, font, Constants.menuButtons[i], MENU_EVENTS[i]);
				Parser.parseAttributes(Constants.buttonStyle, b);
			}
			openDialog(menu);
			state = MENU;
		}
	}

	private void resume()
	{
		state = PLAYING;
		timer.resume();
	}

	private void openDialog(ItemPanel panel)
	{
		// Only one dialog exists at a time.
		closeDialog();
		// Moves the panel so its centre lands on the canvas centre: a 200-wide panel at x 10 on a
		// 640-wide canvas moves by 320 - 110 = 210, to x 220.
		panel.moveBy(getWidth() / 2 - (panel.getX() + panel.getWidth() / 2),
				getHeight() / 2 - (panel.getY() + panel.getHeight() / 2));
		panel.setLayer(20);
		gameContext.add(panel);
		if (panel.getLastItem() != null)
			panel.getLastItem().startAnimation(10);
		dialog = panel;
	}

	private void closeDialog()
	{
		if (dialog != null)
			gameContext.remove(dialog);
		dialog = null;
	}

	private void showMessage(String text)
	{
		// Only one message exists at a time.
		closeMessage();
		message = new MessagePanel(gameContext, text);
		message.setLayer(20);
		gameContext.add(message);
	}

	private void closeMessage()
	{
		if (message != null)
			gameContext.remove(message);
		message = null;
	}

	public void onOpened(Control control)
	{
	}

	public void onClosed(Control control)
	{
	}

	/**
	 * In WELCOME only BUTTON_NO counts; in MENU the control's event name picks the action.
	 */
	public void onChanged(Control control)
	{
		if (state == WELCOME && "BUTTON_NO".equals(control.getName()))
		{
			closeDialog();
			resume();
		}
		else if (state == MENU)
		{
			String event = control.getEventName();
			if (event.equals("CONTINUE"))
			{
				// CONTINUE goes through showMenu, which closes the menu and resumes when state is
				// MENU.
				showMenu();
			}
			else if (event.equals("RESTART"))
			{
				closeDialog();
				// RESTART rebuilds the same level index; the score is kept, because only prepare
				// clears it.
				buildLevel();
				resume();
			}
			else if (event.equals("SOUND"))
			{
				applet.setMuted(!applet.isMuted());
			}
			else if (event.equals("QUIT"))
			{
				closeDialog();
				// QUIT stops the clock and sets LEAVING.
				timer.stopMainTimer();
				state = LEAVING;
			}
		}
	}

	// ---- levels

	private void buildLevel()
	{
		levelData = levels[levelIndex];
		// When loadLevel reports false, nothing else of this level is set up.
		if (!levelData.loadLevel())
			return;
		levelData.load(this, world);
		// Each bonus point in the level data becomes a tile of type 0 with its top left there.
		for (int i = 0; i < levelData.getBonusCount(); i++)
		{
			Vec2 v = levelData.getBonus(i);
			place((int) v.x, (int) v.y, 0);
		}
		// Per-level state is cleared here, so selections and flips cannot carry over from the
		// previous level.
		flipped.removeAllElements();
		selection.removeAllElements();
		launched = 0;
		moving = false;
		aiming = false;
		timer.resetLevel();
		prepareNextBall();
		refresh();
	}

	private void prepareNextBall()
	{
		// The waiting ball is made once and reused for every launch and level; only its colours
		// change.
		if (nextBall == null)
			nextBall = createBall(settings.x, settings.y);
		levelData.assignColors(nextBall, launched);
	}

	private void nextLevel()
	{
		closeMessage();
		// After the last level the game is won; otherwise the next level starts at once.
		if (levelIndex + 1 >= levels.length)
		{
			state = GAME_WON;
			showMessage(MessageFormat.format(Constants.gameWonText, new Object[] { new Integer(score) }));
			return;
		}
		levelIndex++;
		buildLevel();
		resume();
	}

	private void levelWon()
	{
		timer.stopMainTimer();
		// Each second left on the clock adds 10 points: 23 seconds add 230.
		score += timer.getSecondsLeft() * 10;
		state = LEVEL_WON;
		playSound(Constants.SOUND_LEVEL);
		showMessage(MessageFormat.format(Constants.levelWonText, new Object[] { new Integer(levelIndex + 1), new Integer(score) }));
	}

	private void levelLost()
	{
		timer.stopMainTimer();
		state = LEVEL_LOST;
		showMessage(MessageFormat.format(Constants.levelLostText, new Object[] { new Integer(score) }));
	}

	// ---- play

	public void update()
	{
		// Movement, move ends, flip scoring and the clock run only in PLAYING; the aim line and
		// HUD texts update in every state.
		if (state == PLAYING)
		{
			world.settle();
			boolean nowMoving = false;
			for (int i = 0; i < world.getBallCount(); i++)
				nowMoving |= world.getBall(i).velocity.length() > 0.0f;
			// endMove fires once, on the first frame in which no ball moves.
			if (moving && !nowMoving)
				endMove();
			moving = nowMoving;
			countFlips();
			timer.update();
			// Clock state 3 is checked before the win, so if the clock ends on the frame the last
			// tile flips, the level is lost.
			if (timer.getState() == 3)
				levelLost();
			else if (!moving && allFlipped())
				levelWon();
		}
		// The aim line shows only in play, while nothing moves and mode is 0.
		aimLine.aim(state == PLAYING && !moving && mode == 0);
		scoreView.setText(MessageFormat.format(Constants.scoreText, new Object[] { new Integer(score) }));
		levelView.setText(MessageFormat.format(Constants.levelText, new Object[] { new Integer(levelIndex + 1) }));
		// what the applet draws over the field (mute logo, rate bars) needs a full repaint
		boolean overlay = applet.transitioning || applet.isPaused();
		// The field is repainted fully while the overlay shows, and once more on the frame after
		// it goes.
		if (overlay || overlayShown)
			gameContext.setDirty(true);
		overlayShown = overlay;
	}

	/** Launches the next ball from the launch point towards (x, y). */
	public void launch(int x, int y)
	{
		// A target less than one pixel from the launch point is ignored, which also keeps the
		// division by length below away from zero.
		float dx = x - settings.x, dy = y - settings.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (state != PLAYING || moving || length < 1.0f)
			return;
		// If the ball's area at the launch point is not clear, the level is lost instead of
		// launching.
		if (!world.isClear(settings.x, settings.y, Constants.BALL_WIDTH))
		{
			levelLost();
			return;
		}
		// The launched ball is a new one copying the waiting ball's mode and states; the waiting
		// ball stays in place for the next turn.
		Ball ball = createBall(settings.x, settings.y);
		ball.setMode(nextBall.getMode());
		ball.setState(nextBall.getState());
		ball.setTargetState(nextBall.getTargetState());
		// The speed is always launchSpeed: a direction of (3, 4) has length 5 and gives (0.6, 0.8)
		// times launchSpeed.
		ball.velocity.x = dx / length * Constants.launchSpeed;
		ball.velocity.y = dy / length * Constants.launchSpeed;
		world.addBall(ball);
		// A move's selection starts with the launched ball alone.
		selection.removeAllElements();
		ball.setSelected(true);
		markBall(ball);
		launched++;
		moving = true;
		playSound(Constants.SOUND_LAUNCH);
		// The count rises before recolouring, so the ball waiting after the first launch gets
		// count 1.
		prepareNextBall();
	}

	/** A ball joined the selection of this move. */
	public void markBall(Ball ball)
	{
		// Called here and by the world; a ball already selected is not added again.
		if (!selection.contains(ball))
			selection.addElement(ball);
	}

	private void endMove()
	{
		// Works on a copy, because removeBall also removes the ball from the selection.
		Object[] selected = selection.toArray();
		int count = selected.length;
		if (count >= Constants.minimumMatch)
		{
			int removed = 0;
			for (int i = 0; i < count; i++)
			{
				Ball ball = (Ball) selected[i];
				ball.setSelected(false);
				// A ball already at its target state is removed; any other ball takes its target
				// state.
				if (ball.isAtTarget())
				{
					pop(ball);
					removeBall(ball);
					removed++;
				}
				else
				{
					ball.setState(ball.getTargetState());
				}
			}
			// Each removed ball scores 10 times how far the match passes the minimum, and each
			// kept ball scores 5: with minimumMatch 3 and 4 selected, 3 of them removed, the score
			// rises by 3*10*2 + 1*5 = 65.
			score += removed * 10 * (count - Constants.minimumMatch + 1) + (count - removed) * 5;
			playSound(Constants.SOUND_CLEAR);
			timer.startPhase();
		}
		else
		{
			// A selection below the minimum clears nothing, and every ball in the world is
			// unfrozen.
			world.setAllFrozen(false);
		}
		selection.removeAllElements();
	}

	private void pop(Ball ball)
	{
		// Leaves a sprite in the ball's colour at its draw position, whose ProgressAction runs
		// from 255 to 0.
		FadeSprite fade = new FadeSprite(gameContext, ball.getDrawX(), ball.getDrawY());
		fade.setColor(Constants.BALL_COLORS[ball.getState()] & 0xFFFFFF);
		fade.setAlpha(1.0f);
		fade.setLayer(6);
		ProgressAction.create(fade, 255, 0, 0.1f, 4);
		gameContext.add(fade);
	}

	private void countFlips()
	{
		// A tile counts once it shows frame 1: type 1 scores 100 and the others 50, and type 2
		// also starts the bonus phase.
		for (int i = 0; i < world.getBlockCount(); i++)
		{
			BlockTile tile = world.getBlock(i);
			if (tile.getFrame() == 1 && !flipped.contains(tile))
			{
				flipped.addElement(tile);
				score += tile.getType() == 1 ? 100 : 50;
				if (tile.getType() == 2)
					timer.startPhase();
			}
		}
	}

	private boolean allFlipped()
	{
		// Bonus tiles (type 2) are skipped; the level needs at least one other tile, and none of
		// those may be on frame 0, so a field with only bonus tiles is never won.
		int tiles = 0;
		for (int i = 0; i < world.getBlockCount(); i++)
		{
			BlockTile tile = world.getBlock(i);
			if (tile.getType() == 2)
				continue;
			tiles++;
			if (tile.getFrame() == 0)
				return false;
		}
		return tiles > 0;
	}

	// ---- what the world, the level data and the editor call

	public void playSound(String label)
	{
		applet.playSound(label);
	}

	/** A ball on the field with its shadow and glow; the caller puts it in the world. */
	public Ball createBall(float x, float y)
	{
		// The shadow becomes the ball's parent and the glow its attachment; removeBall finds both
		// that way.
		Ball ball = new Ball(gameContext, x, y);
		BallShadow shadow = new BallShadow(gameContext, ball);
		shadow.setFlags(Actor.CENTERED);
		shadow.setLayer(3);
		ball.setParent(shadow);
		BallGlow glow = new BallGlow(gameContext, ball);
		glow.setFlags(Actor.CENTERED);
		glow.setLayer(5);
		ball.setAttachment(glow);
		ball.syncPosition();
		gameContext.add(shadow);
		gameContext.add(ball);
		gameContext.add(glow);
		return ball;
	}

	public void removeBall(Ball ball)
	{
		// Removes the ball from the world, the context and the selection, together with the shadow
		// and glow that createBall tied to it.
		world.removeBall(ball);
		gameContext.remove(ball);
		gameContext.remove(ball.getParent());
		gameContext.remove(ball.getAttachment());
		selection.removeElement(ball);
	}

	/** Puts a tile of the type (0 pyramid, 1 red pyramid, 2 bonus) with its top left at (x, y). */
	public void place(int x, int y, int type)
	{
		// The tile on layer 2 sits over its shadow on layer 1; the shadow is stored on the tile so
		// that removeBlock can find it.
		BlockTile tile = new BlockTile(gameContext, x, y, type);
		tile.setLayer(2);
		BonusShadow shadow = new BonusShadow(gameContext, tile);
		shadow.setLayer(1);
		tile.setSprite(shadow);
		world.addBlock(tile);
		gameContext.add(shadow);
		gameContext.add(tile);
	}

	public void removeBlock(BlockTile tile)
	{
		world.removeBlock(tile);
		gameContext.remove(tile);
		gameContext.remove(tile.getSprite());
		// Also drops the tile from flipped, so the list holds only tiles still on the field.
		flipped.removeElement(tile);
	}

	public void setTileState(BlockTile tile, int frame)
	{
		tile.setFrame(frame);
		// Frame 0 forgets the flip so that a later flip scores again; other frames are left for
		// countFlips.
		if (frame == 0)
			flipped.removeElement(tile);
	}

	/** A new platform in the world; its side is 1 until set. */
	public Polygon2D createPolygon()
	{
		Polygon2D polygon = new Polygon2D(gameContext, 1);
		world.addPolygon(polygon);
		// Every change to the platforms marks the background for redraw.
		refresh();
		return polygon;
	}

	public void removePolygon(Polygon2D polygon)
	{
		world.removePolygon(polygon);
		refresh();
	}

	/** Redraws the platforms on the next frame. */
	public void refresh()
	{
		backgroundChanged = true;
	}

	public boolean isBackgroundChanged()
	{
		return backgroundChanged;
	}

	/** Draws the background and the platforms: the open ring as floor, the others solid. */
	public void drawBackground(PixelBuffer target)
	{
		// The flag is cleared before drawing. Side-0 polygons are drawn as floor in the first pass
		// and the rest as platforms in the second, so platforms cover floors; outlines are drawn
		// only while editing.
		backgroundChanged = false;
		Blitter.fill(target, Constants.backgroundColor.getRGB());
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < world.getPolygonCount(); i++)
			{
				Polygon2D p = world.getPolygon(i);
				if ((p.getSide() == 0) != (pass == 0))
					continue;
				p.setColor((pass == 0 ? Constants.floorColor : Constants.platformColor).getRGB());
				p.fillInterior(target);
				p.setColor(Constants.platformColor.brighter().getRGB());
				p.drawEdges(target);
				if (editor != null)
					p.drawOutline(target);
			}
		}
	}

	// ---- input, as the scene hands it on

	private void track(MouseEvent e)
	{
		mouseX = e.getX();
		mouseY = e.getY();
	}

	private void toButtons(MouseEvent e)
	{
		// Offers the event to the open dialog's controls in order, on an array copy, and stops at
		// the first control that handles it.
		if (dialog == null)
			return;
		Object[] children = dialog.children.toArray();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof Control && ((Control) children[i]).handleMouse(e))
				return;
		}
	}

	public void handleMousePressed(MouseEvent e)
	{
		track(e);
		// An open editor takes every mouse event; in play a press only arms aiming, and the launch
		// comes on release.
		if (editor != null)
			editor.onMousePressed(e);
		else if (state == PLAYING)
			aiming = mode == 0 && !moving;
		else
			toButtons(e);
	}

	public void handleMouseReleased(MouseEvent e)
	{
		track(e);
		if (editor != null)
		{
			editor.onMouseReleased(e);
		}
		else if (state == PLAYING)
		{
			// Launches at the release point only if the press armed aiming.
			if (aiming)
				launch(mouseX, mouseY);
			aiming = false;
		}
		else if (state == PAUSED)
		{
			// Any click ends a pause.
			closeMessage();
			resume();
		}
		else if (state == LEVEL_WON)
		{
			nextLevel();
		}
		else if (state == LEVEL_LOST || state == GAME_WON)
		{
			// After a loss or the game's end, a click sets LEAVING.
			closeMessage();
			state = LEAVING;
		}
		else
		{
			toButtons(e);
		}
	}

	public void handleMouseMoved(MouseEvent e)
	{
		track(e);
		if (editor != null)
			editor.onMouseMoved(e);
		else
			toButtons(e);
	}

	public void handleMouseDragged(MouseEvent e)
	{
		track(e);
		if (editor != null)
			editor.onMouseDragged(e);
		else
			toButtons(e);
	}

	public void handleKeyPressed(KeyEvent e)
	{
		// F6 toggles the editor, only when debug is set, before any other key handling.
		if (GameConfig.debug && e.getKeyCode() == KeyEvent.VK_F6)
		{
			if (editor != null)
				closeEditor();
			else
				openEditor();
			return;
		}
		if (editor != null)
		{
			editor.onKeyPressed(e);
			return;
		}
		// The typed character is compared with the pause key, ignoring case; in PAUSED every other
		// key resumes, but the pause key itself does not.
		boolean pauseKey = String.valueOf(e.getKeyChar()).equalsIgnoreCase(GameConfig.pauseKey);
		if (state == PAUSED && !pauseKey)
		{
			closeMessage();
			resume();
		}
		else if (state == LEVEL_WON && e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			nextLevel();
		}
		else if ((state == LEVEL_LOST || state == GAME_WON) && e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			closeMessage();
			state = LEAVING;
		}
		else if (dialog != null)
		{
			// Other keys go to the dialog's controls until one of them handles the key.
			Object[] children = dialog.children.toArray();
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] instanceof Control && ((Control) children[i]).handleKey(e))
					return;
			}
		}
	}

	public void handleKeyTyped(KeyEvent e)
	{
	}

	// ---- the level editor, on F6 while debug is set

	private void openEditor()
	{
		// The editor opens only in play while nothing moves; the clock pauses until closeEditor
		// resumes.
		if (state != PLAYING || moving)
			return;
		timer.pause();
		editorInfo = new StyledText(gameContext, font, "", Constants.editorStyle);
		editorStatus = new StyledText(gameContext, font, "", Constants.editorStyle);
		// The status line sits just below the info line.
		editorStatus.setY(editorInfo.getY() + editorInfo.getHeight());
		editorInfo.setLayer(30);
		editorStatus.setLayer(30);
		editor = new LevelEditor(gameContext, this, world, levelData, editorInfo, editorStatus);
		editor.attachPanels();
		gameContext.add(editor);
		editor.showPanels();
		state = EDITING;
		refresh();
	}

	private void closeEditor()
	{
		if (editor == null)
			return;
		gameContext.remove(editor);
		gameContext.remove(editorInfo);
		gameContext.remove(editorStatus);
		editor = null;
		// Leaving the editor always resumes play, and the redraw drops the polygon outlines.
		resume();
		refresh();
	}

	/**
	 * The aiming line: from the launch point to where the next ball would first touch something,
	 * and a short stroke the way it would bounce off.
	 */
	private class AimLine extends Actor
	{
		/**
		 * Filled by sweepBall: where the ball would first touch something, and the bounce there;
		 * both are reset before each sweep.
		 */
		private final Vec2 hit = new Vec2();
		private final Vec2 bounce = new Vec2();
		/**
		 * The hit point and the end of the bounce stroke, both clamped into the canvas.
		 */
		private int x2, y2, x3, y3;

		AimLine(GameContext context)
		{
			super(context);
		}

		void aim(boolean show)
		{
			int sx = settings.x, sy = settings.y;
			// The waiting ball is fully opaque only while the aim shows or in the editor, and half
			// opaque otherwise.
			if (nextBall != null)
				nextBall.setOpacity(show || state == EDITING ? 255 : 128);
			if (!show || (mouseX == sx && mouseY == sy))
			{
				// Zero bounds mean draw skips the line.
				setBounds(sx, sy, 0, 0);
				return;
			}
			float dx = mouseX - sx, dy = mouseY - sy;
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			hit.x = sx;
			hit.y = sy;
			bounce.x = 0;
			bounce.y = 0;
			// The sweep steps 4 pixels at a time along the unit direction to the mouse.
			world.sweepBall(sx, sy, dx / length * 4, dy / length * 4, hit, bounce);
			x2 = clampX((int) hit.x);
			y2 = clampY((int) hit.y);
			float b = bounce.length();
			// The stroke is 30 pixels along the normalised bounce: a bounce of (0, -6) at hit
			// (100, 200) ends at (100, 170).
			x3 = clampX(b > 0 ? (int) (hit.x + bounce.x / b * 30) : x2);
			y3 = clampY(b > 0 ? (int) (hit.y + bounce.y / b * 30) : y2);
			// The box covers the launch point, the hit and the stroke end, with both ends
			// included: x from 10 to 50 gives width 41.
			int left = Math.min(sx, Math.min(x2, x3)), top = Math.min(sy, Math.min(y2, y3));
			int right = Math.max(sx, Math.max(x2, x3)), bottom = Math.max(sy, Math.max(y2, y3));
			// Marks the actor dirty only when the box or the hit point differ from the last call.
			if (getX() != left || getY() != top || getWidth() != right - left + 1
					|| getHeight() != bottom - top + 1 || x2 != lastX2 || y2 != lastY2)
				setDirty(true);
			lastX2 = x2;
			lastY2 = y2;
			setBounds(left, top, right - left + 1, bottom - top + 1);
		}

		/**
		 * The hit point of the previous call, compared in aim.
		 */
		private int lastX2, lastY2;

		private int clampX(int x)
		{
			return Math.max(0, Math.min(Canvas.this.getWidth() - 1, x));
		}

		private int clampY(int y)
		{
			return Math.max(0, Math.min(Canvas.this.getHeight() - 1, y));
		}

		public void draw(PixelBuffer target)
		{
			// Zero width means there is nothing to draw.
			if (getWidth() == 0)
				return;
			int c = Constants.aimColor.getRGB();
			Polygon2D.drawLine(target, clampX(settings.x), clampY(settings.y), x2, y2, c);
			Polygon2D.drawLine(target, x2, y2, x3, y3, c);
		}
	}
}
