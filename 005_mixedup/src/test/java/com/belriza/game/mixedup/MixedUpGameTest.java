package com.belriza.game.mixedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.AppletHost;

/**
 * The game's jobs, played from its page in the browser stand-in. Once the title shows, the game
 * clock is stopped; each step is then one tick and one frame, driven by the test.
 */
public class MixedUpGameTest {

	private AppletHost host;
	private MixedUp game;

	@Before
	public void open() throws Exception {
		host = AppletHost.open(new File("target/classes/MixedUp.html"));
		game = (MixedUp)host.applet;
		waitFor(() -> game.getRenderer().getCurrent() instanceof SplashScreen);
		// The clock's worker ends after the pass it is in; once it has, only the test ticks.
		TickTimer clock = (TickTimer)game.getCurrentScene();
		Thread worker = clock.workerThread;
		clock.stop();
		worker.join(20000);
	}

	@After
	public void close() {
		host.close();
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** One tick; a frame is painted every tenth tick, as the clock paints less often than it ticks. */
	private void step() {
		game.onSceneTick(game.getCurrentScene());
		if (++ticks % 10 == 0) {
			game.repaint();
		}
	}

	private int ticks;

	private void stepUntil(BooleanSupplier condition) {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			step();
		}
		assertTrue("never reached", condition.getAsBoolean());
	}

	private void key(char c) {
		KeyEvent event = new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c);
		for (KeyListener listener : game.getKeyListeners()) {
			listener.keyPressed(event);
		}
	}

	private void click(int x, int y) {
		MouseEvent event = new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false);
		for (MouseListener listener : game.getMouseListeners()) {
			listener.mousePressed(event);
		}
	}

	private void clickCell(GameEngine engine, int index) {
		Rectangle cell = engine.getBoard().getCell(index);
		click(GameResources.stageBounds.x + cell.x + cell.width / 2, GameResources.stageBounds.y + cell.y + cell.height / 2);
	}

	private GameRenderer screen() {
		return (GameRenderer)game.getRenderer().getCurrent();
	}

	/**
	 * From the title to the moment the player may swap cells. The shuffle draws from a fixed seed,
	 * as a random one now and then swaps the cells back into place.
	 */
	private GameEngine play() {
		try {
			Field random = GameEngine.class.getDeclaredField("random");
			random.setAccessible(true);
			random.set(null, new Random(1));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		click(10, 10);
		stepUntil(() -> game.getRenderer().getCurrent() instanceof GameRenderer);
		GameEngine engine = engine();
		stepUntil(() -> engine.getState() == GameEngine.STATE_PLAYING);
		return engine;
	}

	private GameEngine engine() {
		return screen().engine;
	}

	/** Swaps every cell back into place, waiting for each crossfade. */
	private void solve(GameEngine engine) {
		Board board = engine.getBoard();
		for (int i = 0; i < board.getCellCount(); i++) {
			if (board.getPosition(i) == i) {
				continue;
			}
			int other = 0;
			while (board.getPosition(other) != i) {
				other++;
			}
			int a = i, b = other;
			stepUntil(() -> !board.isMoved(a) && !board.isMoved(b));
			clickCell(engine, a);
			clickCell(engine, b);
		}
	}

	@Test
	public void loadingCountsTheResourcesThenShowsTheTitle() {
		assertEquals(100, game.gameLoop.getPercent());
		assertEquals(-1, game.getRenderer().indexOfName("Loading"));
		assertNotNull(GameResources.image4);
	}

	@Test
	public void theGameLoadsAgainWhenTheBrowserStopsAndStartsIt() throws Exception {
		game.stop();
		game.start();
		waitFor(() -> game.getRenderer().getCurrent() instanceof SplashScreen);
		waitFor(() -> game.overlayObjects.getSoundResource(GameConfig.base3) != null);
		assertFalse("sound on", game.isPaused());
	}

	/** The title's label from the moment it comes in: 'x' for each tick it shows, '.' for each it hides. */
	private String titleLabel() {
		SplashScreen splash = (SplashScreen)game.getRenderer().getCurrent();
		stepUntil(() -> splash.board.getParent() == splash);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			step();
			seen.append(splash.board.isEnabled() ? 'x' : '.');
		}
		assertEquals(GameResources.point2.y, splash.board.getBounds().y);
		return seen.toString();
	}

	@Test
	public void theTitleWipeUncoversTheSlidingBlinkingLabelOnEveryVisitAndAClickLeaves() {
		String first = titleLabel();
		assertTrue(first, first.contains("x.") && first.contains(".x"));
		play();
		key('q');
		key('y');
		stepUntil(() -> game.getRenderer().getCurrent() instanceof SplashScreen);
		assertEquals(first, titleLabel());
	}

	@Test
	public void aNewGameStartsAtLevelOneWithNoScoreAndAFullClock() {
		click(10, 10);
		stepUntil(() -> game.getRenderer().getCurrent() instanceof GameRenderer);
		GameEngine engine = engine();
		assertEquals(0, engine.getScore());
		assertEquals(1, engine.getLevel());
		assertEquals(GameEngine.STATE_UNCOVERING, engine.getState());
		assertEquals(1.0, engine.getTimerProgress(), 0.0);
	}

	@Test
	public void swappingCellsBackSortsTheBoardAndEndsTheLevel() {
		GameEngine engine = play();
		Board board = engine.getBoard();
		assertFalse(board.isSorted());
		// A click outside every cell changes nothing.
		click(GameResources.stageBounds.x + GameResources.stageBounds.width - 1,
				GameResources.stageBounds.y + GameResources.stageBounds.height - 1);
		// The first click selects, the second swaps; the crossfade plays its sound as it passes half way.
		int a = 0;
		while (board.getPosition(a) == a) {
			a++;
		}
		int target = a;
		int b = 0;
		while (board.getPosition(b) != target) {
			b++;
		}
		int other = b;
		stepUntil(() -> !board.isMoved(target) && !board.isMoved(other));
		game.playingSounds.removeAllElements();
		clickCell(engine, target);
		assertNotNull(engine.getSelectedRect());
		clickCell(engine, other);
		assertEquals(target, board.getPosition(target));
		stepUntil(() -> !board.isMoved(target));
		assertTrue(game.playingSounds.contains(game.overlayObjects.getSoundResource(GameResources.text11)));
		solve(engine);
		assertTrue(board.isSorted());
		assertEquals(GameEngine.STATE_WAIT_FOR_LEVEL_END, engine.getState());
	}

	@Test
	public void theBonusesCountIntoTheScoreAndTheNextLevelHasTheNextPicture() {
		GameEngine engine = play();
		solve(engine);
		stepUntil(() -> engine.getState() == GameEngine.STATE_WAIT_FOR_CONT);
		// The level bonus is paid since every swap put a cell in place; the rest is time left.
		int timeBonus = engine.getScore() - GameResources.setting18;
		assertEquals(0, timeBonus % GameResources.setting19);
		assertTrue(timeBonus > 0);
		assertEquals(0, engine.getTimeBonus() + engine.getLevelBonus());
		// A quit prompt that is turned down leaves the level's message as it was.
		key('q');
		key('n');
		assertTrue(screen().message.isEnabled());
		assertEquals(GameResources.label16, screen().message.getText());
		Object firstPhoto = screen().photos.elementAt(0);
		click(10, 10);
		stepUntil(() -> engine.getState() == GameEngine.STATE_SWAPPING);
		assertEquals(2, engine.getLevel());
		assertSame(screen().photos.elementAt(1), screen().photos.elementAt((engine.getLevel() - 1) % screen().photos.size()));
		assertFalse(firstPhoto == screen().photos.elementAt(1));
	}

	@Test
	public void whenTheTimeRunsOutTheResultIsSentAndTheTitleReturns() {
		GameEngine engine = play();
		CountdownTimer timeUp = new CountdownTimer(engine);
		timeUp.finished = true;
		engine.onTimerEnd(timeUp);
		step();
		assertEquals(GameEngine.STATE_GAME_OVER, engine.getState());
		assertTrue(host.log.toString(), host.log.get(host.log.size() - 1).startsWith("showDocument http:/mixedup/score?result=5%2C0%2C"));
		assertEquals(1, game.getLoader().maxMoves);
		click(10, 10);
		stepUntil(() -> game.getRenderer().getCurrent() instanceof SplashScreen);
	}

	@Test
	public void quitAsksFirstThenRestartsFromTheTitle() {
		GameEngine engine = play();
		key('q');
		key('n');
		assertEquals(GameEngine.STATE_PLAYING, engine.getState());
		key('q');
		key('y');
		assertEquals(GameEngine.STATE_GAME_RESTARTED, engine.getState());
		stepUntil(() -> game.getRenderer().getCurrent() instanceof SplashScreen);
		assertEquals(1, game.getLoader().retries);
	}

	@Test
	public void theSoundKeySwitchesSoundWithItsText() {
		play();
		key('m');
		assertTrue(game.isPaused());
		assertEquals(GameConfig.base5, game.loadingScreen.getText());
		key('m');
		assertFalse(game.isPaused());
		assertEquals(GameConfig.base4, game.loadingScreen.getText());
	}

	@Test
	public void laterPicturesLoadInTheBackground() throws Exception {
		click(10, 10);
		stepUntil(() -> game.getRenderer().getCurrent() instanceof GameRenderer);
		GameRenderer renderer = screen();
		waitFor(() -> renderer.photos.size() == 3);
	}

	/** Moves the session's last mark back, as if that much more time had passed since. */
	private void pastMark(long millis) throws ReflectiveOperationException {
		Field mark = GameSession.class.getDeclaredField("lastMarkMillis");
		mark.setAccessible(true);
		mark.setLong(game.getLoader(), mark.getLong(game.getLoader()) - millis);
	}

	@Test
	public void theSessionReportIsPostedAtStopWithTheCounters() throws Exception {
		// Half a minute on the title counts as paused, a minute of play as active.
		pastMark(30000);
		play();
		pastMark(60000);
		// as a game over with 1860 points in level 2 sends it
		game.getLoader().sendResult(new TokenGenerator(1860), new TokenGenerator(2));
		key('q');
		key('y');
		// The report goes to a server of the test's own, which keeps the posted body.
		StringBuffer body = new StringBuffer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			for (int b = exchange.getRequestBody().read(); b != -1; b = exchange.getRequestBody().read()) {
				in.write(b);
			}
			body.append(exchange.getRequestMethod()).append(' ').append(in.toString("UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			GameConfig.base10 = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
			host.close();
		} finally {
			server.stop(0);
		}
		String posted = body.toString();
		assertTrue(posted, posted.startsWith("POST "));
		assertTrue(posted, posted.contains("retries=1"));
		assertTrue(posted, posted.contains("soundOn=true"));
		assertTrue(posted, posted.matches("(?s).*maxLevel=2\\b.*") && posted.matches("(?s).*maxScore=1860\\b.*"));
		assertTrue(posted, posted.contains("visitID=1"));
		assertTrue(posted, posted.matches("(?s).*activeSeconds=6\\d\\b.*") && posted.matches("(?s).*pausedSeconds=3\\d\\b.*"));
		assertEquals(GameConfig.baseArray1.length, game.getLoader().values.length);
	}

	/** Opens a copy of the game's page with other parameters, and waits for its first printed page. */
	private static AppletHost openPage(String name, String from, String to) throws Exception {
		File page = new File("target/classes/" + name + ".html");
		String html = new String(Files.readAllBytes(new File("target/classes/MixedUp.html").toPath()), StandardCharsets.UTF_8);
		Files.write(page.toPath(), html.replace(from, to).getBytes(StandardCharsets.UTF_8));
		AppletHost other = AppletHost.open(page);
		page.delete();
		waitFor(() -> !other.log.isEmpty());
		return other;
	}

	@Test
	public void aRefusedMayStartCheckStopsAtTheErrorPage() throws Exception {
		AppletHost checked = openPage("MixedUpCheck", "</applet>", "<param name=\"checkMayStart\" value=\"true\">\n"
				+ "<param name=\"alreadyStartedErrorPage\" value=\"http://localhost/started.html\">\n</applet>");
		try {
			assertEquals("showDocument http://localhost/started.html _self", checked.log.get(0));
			assertTrue(((MixedUp)checked.applet).stopped);
			assertEquals(null, ((MixedUp)checked.applet).getRenderer().getCurrent());
		} finally {
			checked.close();
		}
	}

	@Test
	public void theKeepAliveJumpAndSettingsErrorPagesArePrinted() throws Exception {
		game.sendKeepAlive();
		String keepAlive = host.log.get(host.log.size() - 1);
		assertTrue(keepAlive, keepAlive.matches("showDocument http:/mixedup/keepalive\\?t=\\d+ keepalive"));
		AppletHost jumped = openPage("MixedUpJump", "</applet>", "<param name=\"jumpURL\" value=\"next.html\">"
				+ "<param name=\"jumpTime\" value=\"0\"><param name=\"jumpTarget\" value=\"_top\"></applet>");
		// Its settings are read before it closes, so they can't overwrite the next game's.
		waitFor(() -> ((MixedUp)jumped.applet).loaded);
		jumped.close();
		assertTrue(jumped.log.toString(), jumped.log.get(0).endsWith("/target/classes/next.html _top"));
		AppletHost broken = openPage("MixedUpBroken", "value=\"en\"", "value=\"xx\"><param name=\"propertiesErrorPage\" value=\"http://localhost/error.html\"");
		broken.close();
		assertEquals("showDocument http://localhost/error.html", broken.log.get(0));
	}
}
