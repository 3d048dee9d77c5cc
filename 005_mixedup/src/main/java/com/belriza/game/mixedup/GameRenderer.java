/*
 * Runs the play screen. Each tick, update advances the crossfades and cell lines, then acts on the
 * engine's current state, mostly waiting for an animation to end before calling advanceState. It
 * then copies score, level, bonuses and timer into their widgets. paint draws the layers in a
 * fixed order from background to wipe. The engine calls back through onTileSelected and
 * onTilesChanged, and the object loader through onItemRemoved; mouse and key input go to the
 * engine or to the quit prompt. createBoard must run before start and update, because they use the
 * canvas, highlight and labels it builds.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The game screen. Each tick it moves the GameEngine on through its states and shows them: the
 * wipe uncovers the board, the cell lines are drawn, the cells are swapped with a crossfade, the
 * player swaps them back against the clock, the bonuses are counted into the score, and the next
 * picture slides in for the next level. Game over sends the result, and the wipe covers the
 * board again before the title comes back.
 */
public class GameRenderer extends Screen implements TileListener, ObjectListener {
	/**
	 * Prefix given to the loader names of background photos; onItemRemoved only takes items whose
	 * name starts with it.
	 */
	private static final String QUEUED_IMAGE = "QUEUED_IMAGE_";

	private GameApplet applet;
	public GameEngine engine;
	private PixelWipe wipe;
	/** The photos for the levels, in order; the background loader adds to it. */
	public Vector photos = new Vector();
	private Sprite picture;
	private OffscreenCanvas canvas;
	private RectangleHighlight highlight;
	private Vector fades = new Vector();
	private Sprite tint;
	private ImageSlideTransition slide;
	private ProgressBarNode timeBar;
	private ScoreLabel scoreLabel;
	private ScoreLabel levelLabel;
	private TextLabel timeBonusCaption;
	private ScoreLabel timeBonusLabel;
	private TextLabel levelBonusCaption;
	private ScoreLabel levelBonusLabel;
	/** The message over the board: level end, game over, the quit prompt. */
	TextLabel message;
	private boolean bonusShown;
	private boolean promptShown;
	/** The message the quit prompt covers, shown again when play goes on; null for none. */
	private String coveredMessage;
	private boolean resultSent;
	private int lastState = -1;

	public GameRenderer(GameApplet applet, GameEngine engine, StringList names) {
		super("Game");
		this.applet = applet;
		this.engine = engine;
		// The wipe spans the whole applet, not only the stage.
		wipe = new PixelWipe(GameResources.color5, applet.getBounds().width, applet.getBounds().height, GameResources.setting22);
		ObjectManager loader = applet.getGameObjects();
		// Only IMAGE_0 and IMAGE_1 are taken here, and only if the loader has them. At least one
		// photo must be present before a level begins, because photoFor takes the level modulo the
		// list size.
		for (int i = 0; i < 2; i++) {
			ImageLoader photo = loader.getImageLoader("IMAGE_" + i);
			if (photo != null) {
				photos.addElement(photo.getImage());
			}
		}
		// The other photos load in the background, for the later levels.
		for (int i = 0; i < names.size(); i++) {
			loader.enqueue(new ImageLoader(QUEUED_IMAGE + i, names.get(i), applet));
			Logger.log("Image queued: " + names.get(i));
		}
		// This screen is registered before the loader is started on its queue.
		loader.addListener(this);
		loader.start();
	}

	public void createBoard() {
		canvas = new OffscreenCanvas(engine.getBoard());
		highlight = new RectangleHighlight();
		// A band of setting20 rows of color3, strongest in its middle.
		int length = Math.max(2, GameResources.setting20);
		tint = new Sprite(length, 1);
		for (int i = 0; i < length; i++) {
			// Strength rises linearly from 0 at both ends to 1 in the middle. For length 5, i = 0
			// to 4 gives 0, 0.5, 1, 0.5, 0; for length 2 both rows get 0.
			double strength = 1.0 - Math.abs(2.0 * i / (length - 1) - 1.0);
			// Each channel is scaled and packed as 0xRRGGBB, with the top byte left at zero.
			tint.pixels[i] = ((int)(GameResources.color3.getRed() * strength) << 16)
					| ((int)(GameResources.color3.getGreen() * strength) << 8)
					| (int)(GameResources.color3.getBlue() * strength);
		}
		timeBar = new ProgressBarNode(GameResources.rect2, GameResources.image1, GameResources.image3);
		scoreLabel = new ScoreLabel(GameResources.image1, GameResources.label10, GameResources.font3);
		levelLabel = new ScoreLabel(GameResources.image1, GameResources.label11, GameResources.font3);
		timeBonusCaption = new TextLabel(GameResources.label13, GameResources.label2);
		timeBonusCaption.setFont(GameResources.font1);
		timeBonusLabel = new ScoreLabel(GameResources.image1, GameResources.label3, GameResources.font2);
		levelBonusCaption = new TextLabel(GameResources.label14, GameResources.label4);
		levelBonusCaption.setFont(GameResources.font1);
		levelBonusLabel = new ScoreLabel(GameResources.image1, GameResources.label5, GameResources.font2);
		message = new TextLabel("", GameResources.label9);
		message.setFont(GameResources.font1);
	}

	public void start() {
		// Clears what an earlier run of this screen left: the engine, the wipe, the fades, the
		// slide and every flag.
		engine.resetGame();
		engine.addListener(this);
		applet.getLoader().activate();
		wipe.reset();
		fades.removeAllElements();
		slide = null;
		bonusShown = false;
		promptShown = false;
		resultSent = false;
		message.setEnabled(false);
		// -1 matches no state, so the first update always runs the cursor check.
		lastState = -1;
		applet.addMouseListener(this);
		applet.addKeyListener(this);
	}

	public void stop() {
		applet.removeMouseListener(this);
		applet.removeKeyListener(this);
		engine.removeListener(this);
		applet.getLoader().deactivate();
		// Fades still running are disposed here, because update only disposes a fade once it
		// finishes.
		for (int i = 0; i < fades.size(); i++) {
			((FadeSprite)fades.elementAt(i)).dispose();
		}
		fades.removeAllElements();
	}

	public void onIdle() {
		canvas.release();
	}

	/** The photo of a level: they take turns as the levels go up. */
	private Image photoFor(int level) {
		// Levels start at 1, so level 1 takes photos[0]; with three photos, level 4 wraps back to
		// photos[0]. Photos the loader adds later change which photo the higher levels get.
		return (Image)photos.elementAt((level - 1) % photos.size());
	}

	/** Shows the level's photo whole and starts drawing the lines of its cells. */
	private void beginLevel() {
		Rectangle stage = GameResources.stageBounds;
		Sprite photo = new Sprite(photoFor(engine.getLevel()));
		picture = new Sprite(stage.width, stage.height);
		// The photo is scaled into a stage-sized sprite, which becomes the canvas buffer and the
		// source the fades read from.
		PixelOps.blit(photo, 0, 0, photo.width, photo.height, picture, 0, 0, stage.width, stage.height);
		canvas.setBuffer(picture);
		// The highlight outlines each cell of the board; update leaves STATE_DRAW_LINES once the
		// highlight reports STATE_OUTLINE.
		highlight.setRects(engine.getBoard().getCells());
		highlight.startShrink();
	}

	private void showMessage(String text) {
		if (promptShown) {
			// The prompt stays; the new message waits under it.
			coveredMessage = text;
			return;
		}
		message.setText(text);
		message.setEnabled(true);
	}

	public void update() {
		// Fades tick first. A finished fade clears its cell's highlight in the engine, and i--
		// keeps the loop on the element that slid into the freed slot.
		for (int i = 0; i < fades.size(); i++) {
			FadeSprite fade = (FadeSprite)fades.elementAt(i);
			fade.tick();
			if (fade.isFinished()) {
				engine.clearHighlight(fade.getIndex());
				fade.dispose();
				fades.removeElementAt(i--);
			}
		}
		highlight.tick();
		int state = engine.getState();
		// The cursor changes only when the state changes: the hand on entering play, the idle
		// cursor on leaving it.
		if (state != lastState) {
			if (state == GameEngine.STATE_PLAYING) {
				applet.getLoader().setActiveHandCursor();
			} else if (lastState == GameEngine.STATE_PLAYING) {
				applet.getLoader().setIdleCursor();
			}
			lastState = state;
		}
		switch (state) {
		case GameEngine.STATE_UNCOVERING:
			// Each tick steps the wipe back; the state ends once the wipe is at its start.
			wipe.stepBack();
			if (wipe.isStart()) {
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_INIT_LEVEL:
			// Lasts a single tick: the level is set up and the engine moves on at once.
			beginLevel();
			engine.advanceState();
			break;
		case GameEngine.STATE_DRAW_LINES:
			if (highlight.getState() == RectangleHighlight.STATE_OUTLINE) {
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_SWAPPING:
			// During the swap the engine runs its own step; the tile callbacks below add the
			// fades.
			engine.update();
			break;
		case GameEngine.STATE_WAIT_FOR_LEVEL_END:
			// Waits until every crossfade has finished, then plays the sound and starts the line
			// shrink that STATE_REMOVE_LINES waits on.
			if (fades.isEmpty()) {
				applet.playObject(GameResources.text5);
				highlight.startShrink();
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_REMOVE_LINES:
			if (highlight.getState() == RectangleHighlight.STATE_HIDDEN) {
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_START_SCORE_AWARD:
			showMessage(GameResources.label15);
			bonusShown = true;
			engine.advanceState();
			break;
		case GameEngine.STATE_AWARD_SCORE:
			// While either bonus is above zero, engine.update runs each tick with a sound; once
			// both are zero, label16 shows and the state ends.
			if (engine.getTimeBonus() > 0 || engine.getLevelBonus() > 0) {
				engine.update();
				applet.playObject(GameResources.text8);
			} else {
				showMessage(GameResources.label16);
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_START_LEVEL_SWITCH:
			// The slide is built on the first tick of this state, from the current level's photo
			// to the next level's photo, and advanced on every tick; while it is non-null, paint
			// shows it instead of the canvas.
			if (slide == null) {
				message.setEnabled(false);
				bonusShown = false;
				slide = new ImageSlideTransition(photoFor(engine.getLevel()), photoFor(engine.getLevel() + 1));
			}
			slide.advance();
			if (slide.isDone()) {
				engine.advanceState();
			}
			break;
		case GameEngine.STATE_SWITCH_LEVEL:
			// beginLevel comes after advanceState, so it reads the level as the engine holds it
			// after this step.
			slide = null;
			engine.advanceState();
			beginLevel();
			break;
		case GameEngine.STATE_GAME_OVER:
			// resultSent makes the sound, the message and the result report, with score and level
			// each wrapped in a TokenGenerator, happen only once however long the state lasts. The
			// prompt is dropped so that the game-over message shows.
			if (!resultSent) {
				resultSent = true;
				promptShown = false;
				applet.playObject(GameResources.text9);
				showMessage(GameResources.label21);
				applet.getLoader().sendResult(new TokenGenerator(engine.getScore()), new TokenGenerator(engine.getLevel()));
			}
			break;
		case GameEngine.STATE_GAME_RESTARTED:
			engine.advanceState();
			break;
		case GameEngine.STATE_COVERING:
			// The message stays hidden while the wipe covers the board; once the wipe is finished,
			// this screen detaches and the renderer moves to its next screen.
			message.setEnabled(false);
			wipe.stepForward();
			if (wipe.isFinished()) {
				detachAll();
				applet.getRenderer().advance();
			}
			break;
		default:
			break;
		}
		// The widgets are refreshed from the engine on every tick, whatever the state.
		timeBar.setProgress(engine.getTimerProgress());
		scoreLabel.setValue(engine.getScore());
		levelLabel.setValue(engine.getLevel());
		timeBonusLabel.setValue(engine.getTimeBonus());
		levelBonusLabel.setValue(engine.getLevelBonus());
		invalidate();
	}

	public void paint(Graphics g) {
		Rectangle stage = GameResources.stageBounds;
		// Layers are drawn back to front: background, slide or board, fades, cell lines,
		// selection, bar and labels, message, and the wipe over everything.
		g.drawImage(GameResources.image1, 0, 0, null);
		if (slide != null) {
			slide.paint(g);
		} else {
			canvas.paint(g);
		}
		for (int i = 0; i < fades.size(); i++) {
			((FadeSprite)fades.elementAt(i)).paint(g);
		}
		highlight.paint(g);
		// The selected rect is board-relative, so the stage origin is added; the two frames, inset
		// by 1 and 2 pixels, make a two-pixel border inside the cell.
		Rectangle selected = engine.getSelectedRect();
		if (selected != null) {
			g.setColor(GameResources.color2);
			g.drawRect(stage.x + selected.x + 1, stage.y + selected.y + 1, selected.width - 2, selected.height - 2);
			g.drawRect(stage.x + selected.x + 2, stage.y + selected.y + 2, selected.width - 4, selected.height - 4);
		}
		timeBar.invalidate();
		timeBar.paint(g);
		scoreLabel.invalidate();
		scoreLabel.paint(g);
		levelLabel.invalidate();
		levelLabel.paint(g);
		// The bonus rows show only from STATE_START_SCORE_AWARD until the level switch begins.
		if (bonusShown) {
			timeBonusCaption.paint(g);
			timeBonusLabel.invalidate();
			timeBonusLabel.paint(g);
			levelBonusCaption.paint(g);
			levelBonusLabel.invalidate();
			levelBonusLabel.paint(g);
		}
		message.paint(g);
		// The wipe is drawn only while it is away from its start.
		if (!wipe.isStart()) {
			wipe.invalidate();
			wipe.paint(g);
		}
	}

	/** Before two cells swap: each crossfades from what it shows to what the other shows. */
	public void onTileSelected(int a, int b) {
		// Both fades read from picture and use the same setting17 step and tint band; a and b
		// trade places between the two, and the last flag differs.
		Board board = engine.getBoard();
		int step = GameResources.setting17;
		Rectangle stage = GameResources.stageBounds;
		fades.addElement(new FadeSprite(applet, picture, board, a, b, stage.x, stage.y, step, tint, true, true));
		fades.addElement(new FadeSprite(applet, picture, board, b, a, stage.x, stage.y, step, tint, true, false));
	}

	/** After a swap: the board image shows the new order under the fades. */
	public void onTilesChanged() {
		canvas.updatePixels();
	}

	/** A photo loaded in the background joins the photos for the later levels. */
	public void onItemRemoved(ObjectManager manager, Loadable item) {
		// The prefix test skips the IMAGE_ photos the constructor already took, and any other
		// items the loader reports.
		if (item.getName().startsWith(QUEUED_IMAGE)) {
			photos.addElement(((ImageLoader)item).getImage());
			Logger.log("Queued image loaded: " + item.getPath());
		}
	}

	public void onItemAdded(ObjectManager manager, Loadable item) {
	}

	/**
	 * The quit prompt may open in any state except these four.
	 */
	private boolean inPlay(int state) {
		return state != GameEngine.STATE_UNCOVERING && state != GameEngine.STATE_GAME_OVER
				&& state != GameEngine.STATE_GAME_RESTARTED && state != GameEngine.STATE_COVERING;
	}

	private void cancelPrompt() {
		// Closing the prompt brings back the message it covered, or hides the message if there was
		// none.
		promptShown = false;
		if (coveredMessage != null) {
			showMessage(coveredMessage);
		} else {
			message.setEnabled(false);
		}
	}

	public void mousePressed(MouseEvent e) {
		// While the prompt is shown, any click only closes it.
		if (promptShown) {
			cancelPrompt();
			return;
		}
		switch (engine.getState()) {
		case GameEngine.STATE_PLAYING:
			Rectangle stage = GameResources.stageBounds;
			// Click coordinates are made board-relative; the sound plays only if a cell is
			// selected after the click.
			engine.clickAt(e.getX() - stage.x, e.getY() - stage.y);
			if (engine.getSelectedRect() != null) {
				applet.playObject(GameResources.text7);
			}
			break;
		// In either waiting state a click moves the engine on, with a sound.
		case GameEngine.STATE_WAIT_FOR_CONT:
		case GameEngine.STATE_GAME_OVER:
			applet.playObject(GameResources.text10);
			engine.advanceState();
			break;
		default:
			break;
		}
	}

	public void keyPressed(KeyEvent e) {
		String key = String.valueOf(e.getKeyChar());
		// The text3 key toggles pause in every state, whether or not the prompt is shown.
		if (key.equalsIgnoreCase(GameResources.text3)) {
			applet.setPaused(!applet.isPaused());
			return;
		}
		int state = engine.getState();
		if (promptShown) {
			// At the prompt, the text4 key counts a retry and restarts the engine; any other key
			// closes the prompt.
			if (key.equalsIgnoreCase(GameResources.text4)) {
				promptShown = false;
				applet.getLoader().countRetry();
				engine.restart();
			} else {
				cancelPrompt();
			}
		} else if (key.equalsIgnoreCase(GameResources.text2) && inPlay(state)) {
			// The message on show is saved before the prompt replaces it, so that cancelPrompt can
			// bring it back.
			coveredMessage = message.isEnabled() ? message.getText() : null;
			showMessage(GameResources.label18);
			promptShown = true;
		} else if (state == GameEngine.STATE_WAIT_FOR_CONT || state == GameEngine.STATE_GAME_OVER) {
			applet.playObject(GameResources.text10);
			engine.advanceState();
		}
	}
}
