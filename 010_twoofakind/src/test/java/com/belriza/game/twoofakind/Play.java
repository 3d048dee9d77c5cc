package com.belriza.game.twoofakind;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import stubs.AppletHost;

/**
 * Opens the game from its page in the browser stand-in, stops its frame timer once it has loaded,
 * and then steps its frames and sends it mouse and key events by hand.
 */
class Play {
	static final String PAGE = "TwoOfAKind.html";
	final AppletHost host;
	final GameCanvas canvas;
	ProgressMeter meter;

	Play(AppletHost host) {
		this.host = host;
		this.canvas = (GameCanvas) host.applet;
	}

	/** Opens the page and waits until the play scene is entered. */
	static Play open() throws Exception {
		return open(new File("target/classes/" + PAGE));
	}

	/** Opens a copy of the page with extra parameters. */
	static Play open(String params) throws Exception {
		File page = new File("target/classes/test_" + Math.abs(params.hashCode()) + ".html");
		FileWriter out = new FileWriter(page);
		out.write("<applet code=\"com.belriza.game.twoofakind.GameCanvas\" width=\"500\" height=\"420\">" + params + "</applet>\n");
		out.close();
		return open(page);
	}

	static Play open(File page) throws Exception {
		Play play = new Play(AppletHost.open(page));
		play.waitLoaded();
		return play;
	}

	void waitLoaded() throws Exception {
		// The frame timer is stopped, and its thread ended, as soon as it runs, so only the test
		// steps frames: the play scene starts at its first frame however fast loading goes.
		for (int i = 0; i < 4000 && (canvas.getProgress() == null || get(canvas.getProgress(), "thread") == null
				|| !((Thread) get(canvas.getProgress(), "thread")).isAlive()); i++) {
			Thread.sleep(5);
		}
		meter = canvas.getProgress();
		Thread frames = (Thread) get(meter, "thread");
		meter.stop();
		frames.join(20000);
		for (int i = 0; i < 400 && (canvas.gameLoop == null || !canvas.gameLoop.isFinished()); i++) {
			Thread.sleep(50);
		}
		for (int i = 0; i < 5 && !(scene() instanceof PlayScene); i++) {
			meter.step();
		}
	}

	Scene scene() {
		return canvas.getSceneManager().getCurrentScene();
	}

	PlayScene play() {
		return (PlayScene) scene();
	}

	void step(int frames) {
		for (int i = 0; i < frames; i++) {
			meter.step();
		}
	}

	/** Steps until the scene reaches the state, at most frames frames. */
	void stepToState(int state, int frames) {
		for (int i = 0; i < frames && state() != state; i++) {
			meter.step();
		}
	}

	/** Steps until no card moves. */
	void settle() {
		step(2);
		for (int i = 0; i < 2000 && board().hasQueuedActions(); i++) {
			meter.step();
		}
		step(2);
	}

	/** From the page to play: fade in, start dialog, its button, the deal. */
	void startPlaying() {
		stepToState(6, 200);
		ShadowCaption button = (ShadowCaption) child(get("dialog"), "BUTTON_NO");
		click(button.getX() + 5, button.getY() + 5);
		step(1);
		// the deal waiting in the queue gets a fixed seed, so every run plays the same table
		boolean dealt = false;
		for (int i = 0; i < board().activeActions.size(); i++) {
			if (board().activeActions.elementAt(i) instanceof DealAction) {
				((DealAction) board().activeActions.elementAt(i)).seed = 1;
				dealt = true;
			}
		}
		if (!dealt) {
			throw new IllegalStateException("no deal queued");
		}
		settle();
	}

	/** The label or button of that name in a dialog. */
	static Component child(Object dialog, String name) {
		java.util.Vector children = (java.util.Vector) get(dialog, "children");
		for (int i = 0; i < children.size(); i++) {
			if (name.equals(((Component) children.elementAt(i)).getName())) {
				return (Component) children.elementAt(i);
			}
		}
		return null;
	}

	Object get(String name) {
		return get(play(), name);
	}

	static Object get(Object owner, String name) {
		try {
			Class type = owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	int state() {
		return ((Integer) get("state")).intValue();
	}

	CardBoard board() {
		return (CardBoard) get("board");
	}

	SolitaireGame game() {
		return (SolitaireGame) get("hud");
	}

	Countdown timer() {
		return (Countdown) get("timer");
	}

	void mouse(int id, int x, int y, int modifiers) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, x, y, 1, false));
	}

	void click(int x, int y) {
		mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
		step(2);
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK);
		step(2);
	}

	/** Clicks the middle of a card. */
	void click(Tile card) {
		click((int) card.motion.posX + card.motion.width / 2, (int) card.motion.posY + card.motion.height / 2);
	}

	void key(int code, char c) {
		long now = System.currentTimeMillis();
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, code, c));
		if (c != KeyEvent.CHAR_UNDEFINED) {
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
		}
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, code, c));
		step(2);
	}

	/** An uncovered slot whose top card has the rank of another uncovered slot or of the waste. */
	Tile[] findPair() {
		CardBoard board = board();
		java.util.Vector open = new java.util.Vector();
		for (int i = 0; i < board.getPiles().size(); i++) {
			CardPile pile = board.getPiles().getByIndex(i);
			boolean slot = (pile.getRotation() & CardPile.ALIGN_FILL) != 0 && board.isUncoveredByName(pile.name);
			if ((slot || pile.name.equals("WASTE")) && pile.size() > 0) {
				open.addElement(pile.top());
			}
		}
		for (int i = 0; i < open.size(); i++) {
			for (int j = i + 1; j < open.size(); j++) {
				Tile a = (Tile) open.elementAt(i), b = (Tile) open.elementAt(j);
				if (Tile.sameBits(a, b)) {
					return new Tile[] { a, b };
				}
			}
		}
		return null;
	}

	void clickStock() {
		CardPile stock = board().getPile("STOCK");
		click((int) stock.layout.x + 28, (int) stock.layout.y + 41);
	}

	/** Draws from the stock until a pair shows. */
	Tile[] drawUntilPair() {
		Tile[] pair = findPair();
		for (int i = 0; i < 60 && pair == null; i++) {
			clickStock();
			settle();
			pair = findPair();
		}
		return pair;
	}

	/** Takes every card off the table, as if all were paired, and lets the game check it. */
	void clearTable() {
		CardBoard board = board();
		for (int i = 1; i <= 35; i++) {
			CardPile slot = board.getPile("SLOT" + i);
			slot.moveTopCards(board.getPile("FOUNDATION"), slot.size());
		}
		game().schedule(4);
		step(2);
	}

	boolean logged(String text) {
		synchronized (host.log) {
			for (int i = 0; i < host.log.size(); i++) {
				if (((String) host.log.get(i)).indexOf(text) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	void close() {
		host.close();
	}
}
