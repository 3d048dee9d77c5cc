package com.belriza.game.twoofakind;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * The base of the card game: it listens to its board, turns card events into the game's hooks,
 * queues card moves and flips as board actions, keeps the undo history and runs the level timer.
 */
public class GameBase implements CardListener {
	public CardBoard gameBoard;
	public HudFlags hud = new HudFlags();
	/** Where the HUD sits. */
	public Point position = new Point();
	public GameStatus status = new GameStatus();
	private Controller controller = new Controller();
	/** Saved table states, the latest last; each holds every pile's cards and the counters' values. */
	private Vector history = new Vector();
	/** The counters (score, streak) that a saved state keeps with the table, so undo takes them back too. */
	public Vector counters = new Vector();
	private boolean timerRunning;
	private boolean paused;
	private int boardStateBeforePause = 1;

	/** The keyboard's view of the game: mode 1 while the table waits for the player. */
	public class Controller {
		public int getMode() {
			return (gameBoard != null && gameBoard.getState() == 1 && !paused && !isBusy() && !gameBoard.isDragging()) ? 1 : 0;
		}

		/** Drops the cards picked so far. */
		public void cancel() {
			if (gameBoard != null) {
				gameBoard.cancelDrag();
				gameBoard.clearSelection();
			}
		}
	}

	/**
	 * Joins the board: the game hears its card events, and a drag takes a face-up card from a
	 * draggable pile and drops it only on a highlighted, accepting pile.
	 */
	public void setBoard(CardBoard board) {
		gameBoard = board;
		board.addListener(this);
		board.dragInfo.highlightOnly = true;
		board.dragInfo.checkAccept = true;
		board.dragInfo.allowEmpty = false;
		board.dragInfo.allowActive = false;
		board.dragInfo.allowNoTarget = false;
	}

	/* hooks of the game */

	public void dealRound() {
	}

	public void runAction(int id) {
	}

	public void showHint(CardPile pile, Tile card) {
	}

	public void onCardReleased(CardBoard board, CardPile pile, Tile card) {
	}

	public void onCardDropped(CardBoard board, CardPile pile, Tile card) {
	}

	public void onCardClicked(CardBoard board, CardPile pile, Tile card) {
	}

	public void onCardDragged(CardBoard board, CardPile pile, Tile card) {
	}

	/** Cards left on the table; 0 means the table is cleared. */
	public int foundationTotal() {
		return 0;
	}

	public void autoCollect() {
	}

	public void undoMove() {
	}

	/* card events */

	public void cardEntered(CardBoard board, CardPile pile, Tile card) {
		showHint(pile, card);
	}

	public void cardExited(CardBoard board, CardPile pile, Tile card) {
		showHint(null, null);
	}

	public void cardClicked(CardBoard board, CardPile pile, Tile card) {
		onCardReleased(board, pile, card);
	}

	public void dragStarted(CardBoard board, CardPile pile, Tile card) {
		onCardDropped(board, pile, card);
	}

	public void cardDropped(CardBoard board, CardPile pile, Tile card) {
		onCardClicked(board, pile, card);
	}

	public void cardDoubleClicked(CardBoard board, CardPile pile, Tile card) {
		onCardDragged(board, pile, card);
	}

	public void rightClicked(CardBoard board, CardPile pile, Tile card) {
	}

	/**
	 * A scheduled game action. When a check ends the round with collecting enabled and the board
	 * collects automatically, the cards left are collected at once.
	 */
	public void handleEvent(CardBoard board, Object first, Object second, Object third, Object fourth) {
		runAction(((Integer) first).intValue());
		if (hud.collectEnabled && gameBoard.options.autoCollect) {
			hud.collectEnabled = false;
			autoCollect();
		}
	}

	/* table state and undo */

	/** Saves the table and the counters, so that restoreState can bring them back. */
	public void saveState() {
		PileRegistry piles = gameBoard.getPiles();
		Tile[][] saved = new Tile[piles.size()][];
		for (int i = 0; i < piles.size(); i++) {
			// a dragged card is saved at the end of the pile it came from
			Vector cards = (Vector) piles.getByIndex(i).cards.clone();
			if (gameBoard.isDragging() && piles.getByIndex(i) == gameBoard.dragInfo.owner) {
				cards.addAll(gameBoard.getDragStack().cards);
			}
			saved[i] = new Tile[cards.size()];
			cards.copyInto(saved[i]);
		}
		int[] values = new int[counters.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((Board) counters.elementAt(i)).getValue();
		}
		history.addElement(new Object[] { saved, values });
	}

	/**
	 * Puts the cards back where the last saveState found them, face down but for the foundation's,
	 * ready to be turned up again, and the counters back to their values then; without a saved
	 * state nothing changes.
	 */
	public void restoreState() {
		if (history.size() == 0) {
			return;
		}
		Object[] entry = (Object[]) history.lastElement();
		history.removeElementAt(history.size() - 1);
		Tile[][] saved = (Tile[][]) entry[0];
		int[] values = (int[]) entry[1];
		for (int i = 0; i < values.length; i++) {
			((Board) counters.elementAt(i)).setValue(values[i]);
		}
		gameBoard.clearSelection();
		PileRegistry piles = gameBoard.getPiles();
		for (int i = 0; i < piles.size(); i++) {
			piles.getByIndex(i).clear();
		}
		for (int i = 0; i < piles.size() && i < saved.length; i++) {
			for (int j = 0; j < saved[i].length; j++) {
				piles.getByIndex(i).add(saved[i][j]);
				saved[i][j].motion.locked = !piles.getByIndex(i).name.equals("FOUNDATION");
				saved[i][j].motion.angle = 0;
				saved[i][j].motion.dirty = true;
			}
		}
		gameBoard.setFullRepaint(true);
	}

	public boolean canUndo() {
		return history.size() > 0;
	}

	/* actions */

	public CardPile getPile(String name) {
		return gameBoard.getPile(name);
	}

	public int countCards(String name) {
		return getPile(name).size();
	}

	/** Only face-up cards take part in play. */
	public boolean isValidCard(Tile card) {
		return card != null && !card.isActive();
	}

	public void setMaxCards(String name, int count) {
		getPile(name).layout.visibleLimit = count;
	}

	/** Queues an action; a blocking one is animated. */
	public void addAction(Action action, boolean blocking) {
		gameBoard.startAction(action, blocking);
	}

	/** The actions queued after this wait until those queued before it are done. */
	public void flushActions() {
		addAction(new CountdownAction(0), true);
	}

	/** The actions queued after this wait the given number of frames. */
	public void delay(int frames) {
		addAction(new CountdownAction(frames), true);
	}

	/** Runs runAction(id) once the actions queued before it have started. */
	public void schedule(int id) {
		gameBoard.postEvent(new EventData(6, gameBoard, new Integer(id)));
	}

	/** Moves cards with an animation; reverse turns them over on arrival. */
	public void moveCards(String from, String to, int count, boolean reverse) {
		addAction(new CardSwapAction(from, to, count, reverse), true);
	}

	/** As moveCards; a move that does not hold the queue runs alongside the next ones. */
	public void moveCardsAnimated(String from, String to, int count, boolean reverse, boolean holdQueue) {
		Action move = new CardSwapAction(from, to, count, reverse);
		move.persistent = holdQueue;
		addAction(move, true);
	}

	/** As moveCards: the deal, one card after the other. */
	public void transferCards(String from, String to, int count, boolean reverse) {
		moveCardsAnimated(from, to, count, reverse, true);
	}

	public void flipCards(String name, int count, boolean animated) {
		addAction(new FlipAction(name, count), animated);
	}

	public void setHint(String text) {
		status.message = text;
		status.info = text;
		status.changed = true;
	}

	/* timer */

	public void startTimer() {
		timerRunning = true;
	}

	public void stopTimer() {
		timerRunning = false;
	}

	public boolean isTimerRunning() {
		return timerRunning && !paused;
	}

	/* round and level */

	/**
	 * Deals a new round with a fresh history. The cards outside the stock are turned face up
	 * first: the level's end or an undo may have turned some over, and the gathering turns each
	 * card over as it reaches the stock, where all must lie face down.
	 */
	public void startRound() {
		history.removeAllElements();
		gameBoard.finishedActions.removeAllElements();
		PileRegistry piles = gameBoard.getPiles();
		for (int i = 0; i < piles.size(); i++) {
			CardPile pile = piles.getByIndex(i);
			for (int j = 0; j < pile.size() && !pile.name.equals("STOCK"); j++) {
				pile.get(j).motion.locked = false;
				pile.get(j).motion.dirty = true;
			}
		}
		dealRound();
	}

	/** 0 when the table was cleared. */
	public int getOutcome() {
		return foundationTotal() == 0 ? 0 : 1;
	}

	public void nextLevel() {
		history.removeAllElements();
		hud.reset();
	}

	/** Freezes the board: no input, no moves, no time. */
	public void pause() {
		if (!paused) {
			paused = true;
			boardStateBeforePause = gameBoard.getState();
			gameBoard.setState(0);
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			gameBoard.setState(boardStateBeforePause);
		}
	}

	public void dispose() {
		stopTimer();
		gameBoard.removeListener(this);
	}

	/* frame */

	public void update() {
		gameBoard.update();
	}

	public void paint(Graphics g) {
		gameBoard.render(g);
	}

	/** True while cards are moving or turning. */
	public boolean isBusy() {
		for (int i = 0; i < gameBoard.activeActions.size(); i++) {
			if (((Action) gameBoard.activeActions.elementAt(i)).mode == 1) {
				return true;
			}
		}
		return false;
	}

	public Controller getController() {
		return controller;
	}

	/** The keyboard's action: draw from the stock, as a click on it does. */
	public void performAction() {
		if (countCards("STOCK") + countCards("WASTE") > 0) {
			gameBoard.clearSelection();
			schedule(2);
		}
	}
}
