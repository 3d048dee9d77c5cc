/*
 * Runs the tile board screen. The constructor builds three parallel image pools, init creates the
 * tiles, meters and message boxes, and activate hooks up input and starts a game. AWT input is
 * buffered in a private EventQueue and reaches this screen's handlers only when update calls
 * dispatchQueued at the start of a frame. update then advances a state machine read from GameFlow,
 * which drives tile fades, the selector overlay, sounds, the timer bar and the score display;
 * paint draws the result. activate registers this screen with GameFlow, and its TileListener
 * methods start or toggle tile fades.
 */
package com.belriza.game.snapshot;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Random;
import java.util.Vector;

public class GameBoardScreen extends Screen implements TileListener, Lifecycle {
  private static final int IMAGE_INDEX_0 = 0;
  private static final int IMAGE_INDEX_1 = 1;
  private static final int IMAGE_INDEX_2 = 2;
  private static final int IMAGE_INDEX_3 = 3;
  private static final int IMAGE_INDEX_4 = 4;
  private static final int IMAGE_INDEX_5 = 5;

  private GameCanvas canvas;
  private GameFlow flow;

  /**
   * Tiles are added to this group before both meters and the timer bar.
   */
  private RectSprite spriteGroup;
  private MeterBar leftMeter;
  private MeterBar rightMeter;
  private ImageFillBar cursorSprite;

  private PixelBuffer tileBack;
  private PixelBuffer tileFront;
  /**
   * Three pools kept index-aligned: entry i of each comes from the same image, as the original, as
   * a PixelBuffer of it, and as a colour-inverted copy of that buffer. shuffleTiles reads all
   * three at one index, so every append must go to all three in the same order.
   */
  private ImageList originalImages = new ImageList();
  private ImageList outlineImages = new ImageList();
  private ImageList invertedImages = new ImageList();

  private TransitionView[][] tiles;
  /**
   * Overlay drawn at every tile position while it is part-way through a fade; its shown and hidden
   * states gate several update states.
   */
  private FadeMaskImage selector;

  private Clock clock;

  private MessageBox messageBox;
  private MessageBox roundLabel;
  private MessageBox roundValue;
  private MessageBox timeLabel;
  private MessageBox timeValue;
  private MessageBox bonusLabel;
  private MessageBox bonusValue;

  /**
   * Frame counter for the score reveal and for the wait before the time-up message; set to 0 in
   * LEVEL_END, SHOW_SCORE and AWARD_SCORE.
   */
  private int tick;

  /**
   * True while the quit confirmation message is on screen.
   */
  private boolean promptShown;

  /**
   * Seeded from the current time, so shuffles differ between runs.
   */
  private Random random = new Random(System.currentTimeMillis());
  /**
   * Private, so only update drains it.
   */
  private EventQueue eventQueue = new EventQueue();

  public GameBoardScreen(GameCanvas canvas, GameFlow gameFlow, PathList pathList) {
    super("Renderer");
    this.canvas = canvas;
    flow = gameFlow;

    clock = new Clock(Config.backColor, canvas.getBounds().width, canvas.getBounds().height, Config.fadeSteps);
    repaintScreen();

    ResourceLoader loader = canvas.getResources();

    // The six built-in images are taken from the loader here, so they fill indexes 0 to 5 of each
    // pool before any queued image.
    for (int i = 0; i < 6; i++) {
      Image image = ((ImageAsset) loader.getResource("IMAGE_" + String.valueOf(i))).getImage();

      originalImages.add(image);
      PixelBuffer pixelBuffer = new PixelBuffer(image);
      outlineImages.add(pixelBuffer);
      PixelBuffer pixelBuffer2 = new PixelBuffer(pixelBuffer);
      invertedImages.add(pixelBuffer2);
      // invert the colours of the copy, keeping it fully opaque
      for (int j = 0; j < pixelBuffer2.pixels.length; j++) {
        // Example: 0x80102030 splits into 0x10, 0x20 and 0x30 and becomes 0xFFEFDFCF; the source
        // alpha is discarded.
        int i2 = (pixelBuffer2.pixels[j] >> 16) & 0xff;
        int i3 = (pixelBuffer2.pixels[j] >> 8) & 0xff;
        int i4 = (pixelBuffer2.pixels[j]) & 0xff;
        pixelBuffer2.pixels[j] = 0xff000000 | ((255 - i2) << 16) | ((255 - i3) << 8) | (255 - i4);
      }
    }

    // These images are only queued here; they join the pools later through onResourceLoaded, in
    // the order they finish loading.
    for (int i = 0; i < pathList.size(); i++) {
      loader.enqueue(new ImageAsset("QUEUED_IMAGE_" + String.valueOf(i), pathList.get(i), canvas));
      Log.info("Image queued: " + String.valueOf(pathList.get(i)));
    }

    // Registering before startLoading lets onResourceLoaded see every queued image, including any
    // that finish at once.
    canvas.getResources().addListener(this);

    loader.startLoading();

    repaintScreen();
  }

  public void init() {
    // Together these calls turn on the EventQueue mouse-button throttle with a limit of 1. Between
    // two frames only the first press, release or click is queued; a press and a release in the
    // same frame deliver only the press.
    eventQueue.setQueueing(true);
    eventQueue.setThrottleLimit(1);

    tileBack = new PixelBuffer(Config.tileBackImage);
    tileFront = new PixelBuffer(Config.tileFrontImage);

    spriteGroup = new RectSprite(new Rectangle(0, 0, canvas.getBounds().width, canvas.getBounds().height), Config.backgroundImage);
    leftMeter = new MeterBar(Config.backgroundImage, Config.scoreMeterArea, Config.meterStyle);
    rightMeter = new MeterBar(Config.backgroundImage, Config.levelMeterArea, Config.meterStyle);
    cursorSprite = new ImageFillBar(Config.timerBarArea, Config.backgroundImage, Config.timerBarImage);

    // Indexed [column][row]. Tile (i, j) sits at boardOrigin plus i and j spacing steps and is
    // sized to the back image. Example: origin (10, 20) with spacing 60 by 70 puts tile (2, 1) at
    // (130, 90).
    tiles = new TransitionView[Config.columnCount][Config.rowCount];
    for (int i = 0; i < Config.columnCount; i++)
      for (int j = 0; j < Config.rowCount; j++) {
        int x = Config.boardOrigin.x + i * Config.tileSpacingX;
        int y = Config.boardOrigin.y + j * Config.tileSpacingY;

        tiles[i][j] = new TransitionView(
            new Rectangle(x, y, Config.tileBackImage.getWidth(null), Config.tileBackImage.getHeight(null)));

        spriteGroup.add(tiles[i][j]);
      }

    spriteGroup.add(leftMeter);
    spriteGroup.add(rightMeter);
    spriteGroup.add(cursorSprite);

    selector = new FadeMaskImage(new PixelBuffer(Config.tileBackImage), new PixelBuffer(Config.tileFrontImage));

    roundLabel = new MessageBox(Config.roundLabelText, Config.roundLabelArea);
    roundLabel.setLine(0);
    roundLabel.setStyle(Config.labelStyle);
    roundLabel.setAlignment(1);

    roundValue = new MessageBox("", Config.roundValueArea);
    roundValue.setLine(1);
    roundValue.setStyle(Config.valueStyle);
    roundValue.setAlignment(1);

    timeLabel = new MessageBox(Config.timeLabelText, Config.timeLabelArea);
    timeLabel.setLine(2);
    timeLabel.setStyle(Config.labelStyle);
    timeLabel.setAlignment(1);

    timeValue = new MessageBox("", Config.timeValueArea);
    timeValue.setLine(3);
    timeValue.setStyle(Config.valueStyle);
    timeValue.setAlignment(1);

    bonusLabel = new MessageBox(Config.bonusLabelText, Config.bonusLabelArea);
    bonusLabel.setLine(4);
    bonusLabel.setStyle(Config.labelStyle);
    bonusLabel.setAlignment(1);

    bonusValue = new MessageBox("", Config.bonusValueArea);
    bonusValue.setLine(5);
    bonusValue.setStyle(Config.valueStyle);
    bonusValue.setAlignment(1);
  }

  public void activate() {
    canvas.getGameLoader().gameStarted();
    promptShown = false;
    messageBox = null;
    // Only mouse and key listeners are attached to the canvas, so motion and focus events never
    // enter the queue.
    eventQueue.setListener(this);
    canvas.addMouseListener(eventQueue);
    canvas.addKeyListener(eventQueue);
    flow.addListener(this);
    clock.start();
    // The score meter starts at 0 and the level meter at 1. The timer bar starts full at 100 of
    // 100 until SHOW_LEVEL_START sets real limits.
    leftMeter.reset(0);
    rightMeter.reset(1);
    cursorSprite.setMaxValue(100);
    cursorSprite.setCurrentValue(100);
    selector.resetShown();
    for (int i = 0; i < Config.columnCount; i++) {
      for (int j = 0; j < Config.rowCount; j++) {
        tiles[i][j].reset();
      }
    }
    flow.initGame();
  }

  /**
   * Removes the two canvas listeners that activate added and clears the queue's target, so any
   * messages dispatched while inactive are dropped.
   */
  public void deactivate() {
    flow.initGame();
    canvas.removeMouseListener(eventQueue);
    canvas.removeKeyListener(eventQueue);
    flow.removeListener(this);
    eventQueue.setListener(null);
  }

  /**
   * Releases the pixel buffers of the selector and of every tile.
   */
  public void suspend() {
    selector.releaseBuffer();
    for (int i = 0; i < Config.columnCount; i++) {
      for (int j = 0; j < Config.rowCount; j++) {
        tiles[i][j].releaseBuffer();
      }
    }
  }

  // Runs one frame of the game flow's state machine.
  public void update() {
    // Queued input runs first, so the handlers can change the flow state before the switch reads
    // it.
    eventQueue.dispatchQueued();

    switch (flow.getState()) {
      // Fades the clock in by one step per frame; the flow advances only once it is fully faded
      // in.
      case GameFlow.STATE_UNCOVERING:
        clock.fadeInStep();
        spriteGroup.markDirty();
        if (clock.isFadedIn())
          flow.advanceState();
        break;
      // One-frame setup: assigns images, shows the level number, flips every tile and starts the
      // selector fading out to reveal them.
      case GameFlow.STATE_INIT_LEVEL:
        shuffleTiles();
        rightMeter.setValue(flow.getLevel());
        canvas.playSound(Config.flipSound);
        resetTiles();
        selector.startFadeOut();
        flow.advanceState();
        break;
      // Waits for the selector to hide, then sizes the timer bar to the show time; the wait cursor
      // is set on every frame of this state.
      case GameFlow.STATE_SHOW_LEVEL_START:
        selector.update();
        if (selector.isHidden()) {
          cursorSprite.setMaxValue(flow.getShowTimeLeft());
          cursorSprite.setCurrentValue(flow.getShowTimeLeft());
          flow.advanceState();
        }
        canvas.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        break;
      case GameFlow.STATE_SHOW_LEVEL:
        cursorSprite.setCurrentValue(flow.getShowTimeLeft());
        break;
      case GameFlow.STATE_HIDE_LEVEL_START:
        selector.startFadeIn();
        canvas.playSound(Config.flipSound);
        flow.advanceState();
        break;
      // Once the selector is fully shown, the tiles are flipped back, the cursor is restored and
      // the timer bar is rescaled to the play time.
      case GameFlow.STATE_HIDE_LEVEL:
        selector.update();
        if (selector.isShown()) {
          canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          cursorSprite.setMaxValue(flow.getPlayTimeLeft());
          cursorSprite.setCurrentValue(flow.getPlayTimeLeft());
          resetTiles();
          flow.advanceState();
        }
        break;
      case GameFlow.STATE_PLAYING:
        hideFlippedTiles();
        cursorSprite.setCurrentValue(flow.getPlayTimeLeft());
        break;
      // Holds the end of the round until no tile is still fading.
      case GameFlow.STATE_WAIT_FOR_LEVEL_END:
        hideFlippedTiles();
        if (!hasFlippedTile()) {
          canvas.playSound(Config.roundDoneSound);
          flow.advanceState();
        }
        break;
      case GameFlow.STATE_LEVEL_END_START:
        selector.resetHidden();
        selector.startFadeIn();
        selector.update();
        flow.advanceState();
        break;
      case GameFlow.STATE_LEVEL_END:
        selector.update();
        if (selector.isShown()) {
          resetTiles();
          flow.advanceState();
          tick = 0;
          spriteGroup.markDirty();
        }
        break;
      // Example with bonusTickDelay 10: the round label appears at tick 10 and its value at 20,
      // the time label at 30 and its value at 40, the bonus label at 50 and its value at 60, and
      // the flow advances at 70. The equality checks rely on tick being 0 on entry.
      case GameFlow.STATE_SHOW_SCORE:
        tick++;
        if (tick == Config.bonusTickDelay) {
          canvas.playSound(Config.countSound);
          addMessage(roundLabel);
          roundLabel.show();
        } else if (tick == Config.bonusTickDelay * 2) {
          canvas.playSound(Config.countSound);
          roundValue.setText(flow.getMistakes() + "");
          addMessage(roundValue);
          roundValue.show();
        } else if (tick == Config.bonusTickDelay * 3) {
          canvas.playSound(Config.countSound);
          addMessage(timeLabel);
          timeLabel.show();
        } else if (tick == Config.bonusTickDelay * 4) {
          canvas.playSound(Config.countSound);
          timeValue.setText(flow.getBonusPoints() + "");
          addMessage(timeValue);
          timeValue.show();
        } else if (tick == Config.bonusTickDelay * 5) {
          canvas.playSound(Config.countSound);
          addMessage(bonusLabel);
          bonusLabel.show();
        } else if (tick == Config.bonusTickDelay * 6) {
          canvas.playSound(Config.countSound);
          bonusValue.setText(flow.getTimeBonus() + "");
          addMessage(bonusValue);
          bonusValue.show();
        } else if (tick == Config.bonusTickDelay * 7) {
          tick = 0;
          flow.advanceState();
        }
        break;
      // Every bonusTickDelay frames the flow advances once and all three values are refreshed; the
      // count sound plays only if the mistake count changed in that step.
      case GameFlow.STATE_CALC_SCORE:
        tick++;
        if (tick % Config.bonusTickDelay == 0) {
          int previousMistakes = flow.getMistakes();
          flow.advanceState();
          if (flow.getMistakes() != previousMistakes) {
            canvas.playSound(Config.countSound);
          }
          roundValue.setText(flow.getMistakes() + "");
          timeValue.setText(flow.getBonusPoints() + "");
          bonusValue.setText(flow.getTimeBonus() + "");
          spriteGroup.markDirty();
        }
        break;
      case GameFlow.STATE_AWARD_SCORE:
        canvas.playSound(Config.failSound);
        timeValue.setText(flow.getBonusPoints() + "");
        bonusValue.setText(flow.getTimeBonus() + "");
        spriteGroup.markDirty();
        flow.advanceState();
        tick = 0;
        break;
      // Counts only while no message is up. After bonusTickDelay*2 frames it shows the time-up
      // text, and that message then stops further counting.
      case GameFlow.STATE_CLICK_TO_CONT:
        if (messageBox == null) {
          tick++;
          if (tick >= Config.bonusTickDelay * 2) {
            canvas.getGameLoader().gameEnded();
            tick = 0;
            super.messages.clear();
            showMessage(Config.timeUpText);
            spriteGroup.markDirty();
          }
        }
        break;
      // Any quit prompt is cleared first. Because messageBox is set afterwards, the game-over
      // sound, message and score submission do not repeat while that message stays.
      case GameFlow.STATE_GAME_OVER:
        if (promptShown) {
          promptShown = false;
          clearMessage();
        }
        if (messageBox == null) {
          canvas.playSound(Config.gameOverSound);
          showMessage(Config.gameOverText);
          canvas.getGameLoader().prepareSubmit();
          canvas.getGameLoader().submit(new Counter(flow.getScore()), new Counter(flow.getLevel()));
        }
        break;
      case GameFlow.STATE_GAME_RESTARTED:
        flow.advanceState();
        break;
      // Fades the clock out one step per frame and returns to the menu once it has finished.
      case GameFlow.STATE_COVERING:
        clock.fadeOutStep();
        if (clock.isFadedOut()) {
          quitToMenu();
        }
        break;
    }

    // The score meter is refreshed on every frame, whatever the state.
    leftMeter.setValue(flow.getScore());
  }

  /**
   * Picks one pool index per pair on the board, distinct while the pool lasts. Board values map
   * through j to images; with fewer images than pairs the first picks are used again. Example: with
   * 8 images and nextFloat() of 0.99, x = (int)(7.92) = 7, which is always below the vector size.
   */
  private void shuffleTiles() {
    int l = originalImages.size();
    Vector<Integer> vector = new Vector<Integer>(l);
    for (int i = 0; i < l; i++) {
      vector.addElement(new Integer(i));
    }
    // pick distinct images at random, one per pair
    int[] j = new int[(Config.columnCount * Config.rowCount + 1) / 2];
    for (int i = 0; i < j.length; i++) {
      // Example with 6 images and 8 picks: j[6] = j[0] and j[7] = j[1].
      if (vector.isEmpty()) {
        j[i] = j[i % l];
        continue;
      }
      int x = (int) (random.nextFloat() * (float) vector.size());
      j[i] = ((Integer) vector.elementAt(x)).intValue();
      vector.removeElementAt(x);
    }
    // Each tile receives the three aligned pool entries for its board value, so tiles with equal
    // values get the same image.
    for (int x = 0; x < Config.columnCount; x++) {
      for (int y = 0; y < Config.rowCount; y++) {
        tiles[x][y].setSnapshot((Image) originalImages.get(j[flow.getBoard().valueAt(x, y)]),

            (PixelBuffer) outlineImages.get(j[flow.getBoard().valueAt(x, y)]),

            (PixelBuffer) invertedImages.get(j[flow.getBoard().valueAt(x, y)]));
      }
    }
  }

  public void quitToMenu() {
    canvas.getSceneManager().showMenu();
  }

  public void paint(Graphics g) {
    // Nothing is drawn while the game loader's state is 0.
    if (canvas.getGameLoader().state == 0) {
      return;
    }
    // A full repaint draws the background and marks the group dirty so that every sprite is drawn
    // again over it.
    if (fullRepaint) {
      g.drawImage(Config.backgroundImage, 0, 0, null);
      spriteGroup.markDirty();
    }

    spriteGroup.draw(g);

    // The selector overlay is drawn over the tiles only while it is mid-fade.
    if (!selector.isHidden() && !selector.isShown()) {
      drawTiles(g);
    }

    if (messageBox != null) {
      messageBox.draw(g);
    }

    // The clock is drawn during COVERING and at any time the score is still 0.
    if (flow.getState() == GameFlow.STATE_COVERING || flow.getScore() == 0)
      clock.draw(g);
  }

  /**
   * Scans column by column and returns true at the first tile in STATE_FADING.
   */
  private boolean hasFlippedTile() {
    for (int x = 0; x < Config.columnCount; x++) {
      for (int y = 0; y < Config.rowCount; y++) {
        if (tiles[x][y].getState() == TransitionView.STATE_FADING) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Advances one fade step for each fading tile and leaves all other tiles alone.
   */
  private void hideFlippedTiles() {
    for (int x = 0; x < Config.columnCount; x++) {
      for (int y = 0; y < Config.rowCount; y++) {
        if (tiles[x][y].getState() == TransitionView.STATE_FADING) {
          tiles[x][y].updateFade();
        }
      }
    }
  }

  /**
   * Toggles every tile, whatever its current state.
   */
  private void resetTiles() {
    for (int x = 0; x < Config.columnCount; x++) {
      for (int y = 0; y < Config.rowCount; y++) {
        tiles[x][y].toggleState();
      }
    }
  }

  /**
   * Draws the selector at each tile's position and marks that tile dirty so the group repaints it.
   */
  private void drawTiles(Graphics g) {
    for (int x = 0; x < Config.columnCount; x++) {
      for (int y = 0; y < Config.rowCount; y++) {
        tiles[x][y].markDirty();
        selector.drawTo(g, tiles[x][y].x, tiles[x][y].y);
      }
    }
  }

  /**
   * Replaces any current message; every message uses the same area and style.
   */
  private void showMessage(String text) {
    messageBox = new MessageBox(text, Config.messageArea);
    messageBox.setStyle(Config.labelStyle);
  }

  private void clearMessage() {
    messageBox = null;
    spriteGroup.markDirty();
  }

  /**
   * Refused during UNCOVERING, COVERING, GAME_OVER, GAME_RESTARTED and CLICK_TO_CONT; in any other
   * state it replaces the message and sets promptShown.
   */
  private void promptSaveExit() {
    if (flow.getState() != GameFlow.STATE_UNCOVERING && flow.getState() != GameFlow.STATE_COVERING
        && flow.getState() != GameFlow.STATE_GAME_OVER
        && flow.getState() != GameFlow.STATE_GAME_RESTARTED
        && flow.getState() != GameFlow.STATE_CLICK_TO_CONT) {
      promptShown = true;
      showMessage(Config.quitPromptText);
    }
  }

  private void cancelPrompt() {
    promptShown = false;
    clearMessage();
  }

  /**
   * Any press first cancels an open prompt and then acts by state. In GAME_OVER and CLICK_TO_CONT
   * it advances the flow and returns. In PLAYING, every tile containing the point is reported to
   * flow.onCardClick.
   */
  public void mousePressed(MouseEvent event) {
    if (promptShown) {
      cancelPrompt();
    }
    if (flow.getState() == GameFlow.STATE_GAME_OVER) {
      flow.advanceState();
      return;
    }
    if (flow.getState() == GameFlow.STATE_CLICK_TO_CONT) {
      canvas.getGameLoader().skipWait();
      super.messages.clear();
      clearMessage();
      flow.advanceState();
      return;
    }
    if (flow.getState() == GameFlow.STATE_PLAYING) {
      int x = event.getX();
      int y = event.getY();
      for (int i = 0; i < Config.columnCount; i++) {
        for (int j = 0; j < Config.rowCount; j++) {
          if (tiles[i][j].inside(x, y)) {
            flow.onCardClick(i, j);
          }
        }
      }
    }
    // The modifiers must equal BUTTON3_MASK exactly, so a right press with a modifier key held
    // logs nothing.
    switch (event.getModifiers()) {
      case InputEvent.BUTTON3_MASK:
        if (Config.debug) {
          Log.info("" + getDebugInfo());
        }
        break;
    }
  }

  /**
   * Ignored in GAME_OVER. With the prompt up, the confirm key quits and restarts the flow and any
   * other key cancels the prompt. Otherwise the quit key opens the prompt only when no message is
   * showing. Keys are compared as one-character strings, ignoring case.
   */
  public void keyTyped(KeyEvent e) {
    String ch = "" + e.getKeyChar();
    if (flow.getState() == GameFlow.STATE_GAME_OVER) {
      return;
    }
    if (promptShown) {
      if (ch.equalsIgnoreCase(Config.confirmKey)) {
        canvas.getGameLoader().gameQuit();
        flow.restart();
      } else {
        cancelPrompt();
      }
    } else {
      if (ch.equalsIgnoreCase(Config.quitKey) && messageBox == null) {
        promptSaveExit();
      }
    }
  }

  /**
   * Any key pressed in GAME_OVER advances the flow; the toggle key flips the canvas suspended flag
   * in every state.
   */
  public void keyPressed(KeyEvent e) {
    if (flow.getState() == GameFlow.STATE_GAME_OVER) {
      flow.advanceState();
    }
    String ch = "" + e.getKeyChar();
    if (ch.equalsIgnoreCase(Config.soundToggleKey)) {
      canvas.setSuspended(!canvas.isSuspended());
    }
  }

  /**
   * An idle tile plays the select sound and starts fading; a tile in any other state is toggled
   * instead.
   */
  public void selectTile(int i, int j) {
    if (tiles[i][j].getState() == TransitionView.STATE_IDLE) {
      canvas.playSound(Config.selectSound);
      tiles[i][j].startFade();
    } else {
      tiles[i][j].toggleState();
    }
  }

  /**
   * Starts the fade without a sound.
   */
  public void revealTile(int i, int j) {
    tiles[i][j].startFade();
  }

  /**
   * Each ImageAsset that loads, including subclasses such as PixelImageAsset, is appended to all
   * three pools just as the built-in images are. Later shuffles can then pick it, while boards
   * already dealt keep their images.
   */
  public void onResourceLoaded(ResourceLoader loader, Resource resource) {
    if (resource instanceof ImageAsset) {
      Log.info("Queued image loaded: " + String.valueOf(resource.getPath()));

      canvas.getResources();

      Image image = ((ImageAsset) resource).getImage();

      originalImages.add(image);
      PixelBuffer pixelBuffer = new PixelBuffer(image);
      outlineImages.add(pixelBuffer);
      PixelBuffer pixelBuffer2 = new PixelBuffer(pixelBuffer);
      invertedImages.add(pixelBuffer2);
      // invert the colours of the copy, keeping it fully opaque
      for (int i = 0; i < pixelBuffer2.pixels.length; i++) {
        // Same per-channel inversion as in the constructor, with alpha forced to 0xFF.
        int i2 = (pixelBuffer2.pixels[i] >> 16) & 0xff;
        int i3 = (pixelBuffer2.pixels[i] >> 8) & 0xff;
        int i4 = (pixelBuffer2.pixels[i]) & 0xff;
        pixelBuffer2.pixels[i] = 0xff000000 | ((255 - i2) << 16) | ((255 - i3) << 8) | (255 - i4);
      }
    }
  }

  public void onResourceUnloaded(ResourceLoader loader, Resource resource) {
  }
}
