package com.belriza.game.snapshot;

import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import stubs.AppletHost;

/**
 * Opens the game from its page in the browser stand-in, waits for the menu, then stops the game's
 * tick timer so a test steps it itself. Input goes to the listeners the game registered on the
 * applet, as AWT would deliver it.
 */
public class GameHarness {
   public static final int TILE_BACK = 0x5060a0;

   public final AppletHost host;
   public final SnapshotBase game;

   public GameHarness (String page) throws Exception {
      host = AppletHost.open(new File(page));
      game = (SnapshotBase)host.applet;
      // The loading thread ends once the menu is active, and the photo loader once every later
      // photo is in the pool; then the timer's thread is ended, so only the test steps the game.
      join(GameCanvas.class, game, "gameThread");
      waitFor(() -> game.getSceneManager().getCurrent() instanceof TitleScreen, 20000);
      join(ResourceLoader.class, game.getResources(), "worker");
      Thread updates = ((TickTimer)game.getTimer()).updateThread;
      game.getTimer().stop();
      updates.join(20000);
      // Short show and play times, so the flow's own real-time timers end quickly.
      Config.SHOW_LEVEL_TIME = 300;
      Config.SHOW_TIME_DECREMENT = 100;
      Config.MIN_SHOW_TIME = 100;
   }

   public GameHarness () throws Exception {
      this("target/classes/Snapshot.html");
   }

   public void close () {
      host.close();
   }

   private static void join (Class aType, Object aOwner, String aField) throws Exception {
      Field field = aType.getDeclaredField(aField);
      field.setAccessible(true);
      Thread thread = (Thread)field.get(aOwner);
      if (thread != null) {
         thread.join(20000);
      }
   }

   public interface Condition {
      boolean holds ();
   }

   public static void waitFor (Condition aCondition, long aMillis) throws Exception {
      long end = System.currentTimeMillis() + aMillis;
      while (!aCondition.holds()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(5);
      }
   }

   /** One step of the game's timer: an update and a frame. */
   public void tick () {
      game.getTimer().tick();
      game.getTimer().render();
   }

   public void ticks (int aCount) {
      for (int i = 0; i < aCount; i++) {
         tick();
      }
   }

   /** Steps until the condition holds, allowing the flow's real-time timers to run. */
   public void tickUntil (Condition aCondition) throws Exception {
      long end = System.currentTimeMillis() + 20000;
      while (!aCondition.holds()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         tick();
         Thread.sleep(2);
      }
   }

   public GameFlow flow () {
      return game.flow;
   }

   public void untilState (int aState) throws Exception {
      tickUntil(() -> flow().getState() == aState);
   }

   /** From the menu into a game, up to play. */
   public void startAndPlay () throws Exception {
      press(KeyEvent.VK_SPACE, ' ');
      tickUntil(() -> game.getSceneManager().getCurrent() instanceof GameBoardScreen);
      untilState(GameFlow.STATE_PLAYING);
   }

   public void click (int aX, int aY, int aButtonMask) {
      MouseEvent event = new MouseEvent(game, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), aButtonMask, aX, aY, 1, false,
            aButtonMask == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
      for (MouseListener listener : game.getMouseListeners()) {
         listener.mousePressed(event);
      }
   }

   public void click (int aX, int aY) {
      click(aX, aY, InputEvent.BUTTON1_MASK);
   }

   /** Clicks the tile and steps once, so the game takes the click. */
   public void clickTile (int aColumn, int aRow) {
      click(40 + 110 * aColumn + 50, 60 + 110 * aRow + 50);
      tick();
   }

   public void press (int aCode, char aChar) {
      KeyEvent event = new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, aCode, aChar);
      for (KeyListener listener : game.getKeyListeners()) {
         listener.keyPressed(event);
      }
   }

   public void type (char aChar) {
      KeyEvent event = new KeyEvent(game, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, aChar);
      for (KeyListener listener : game.getKeyListeners()) {
         listener.keyTyped(event);
      }
   }

   public void release (int aCode) {
      KeyEvent event = new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, aCode, KeyEvent.CHAR_UNDEFINED);
      for (KeyListener listener : game.getKeyListeners()) {
         listener.keyReleased(event);
      }
   }

   /** The colour shown at a point of the last frame. */
   public int pixel (int aX, int aY) {
      return ((BufferedImage)game.backBuffer).getRGB(aX, aY) & 0xffffff;
   }

   public int tilePixel (int aColumn, int aRow) {
      return pixel(40 + 110 * aColumn + 50, 60 + 110 * aRow + 50);
   }

   /** Column and row of the other tile with the same photo. */
   public int[] partner (int aColumn, int aRow) {
      CardBoard board = flow().getBoard();
      for (int c = 0; c < Config.columnCount; c++) {
         for (int r = 0; r < Config.rowCount; r++) {
            if ((c != aColumn || r != aRow) && board.valueAt(c, r) == board.valueAt(aColumn, aRow)) {
               return new int[] { c, r };
            }
         }
      }
      throw new IllegalStateException("no partner");
   }

   /** Uncovers every pair, with one mistake first. */
   public void solveWithOneMistake () {
      int[] other = partner(0, 0);
      int[] wrong = (other[0] == 1 && other[1] == 0) ? new int[] { 2, 0 } : new int[] { 1, 0 };
      clickTile(0, 0);
      clickTile(wrong[0], wrong[1]);
      for (int c = 0; c < Config.columnCount; c++) {
         for (int r = 0; r < Config.rowCount; r++) {
            if (flow().getBoard().isCovered(c, r)) {
               int[] p = partner(c, r);
               clickTile(c, r);
               clickTile(p[0], p[1]);
            }
         }
      }
   }
}
