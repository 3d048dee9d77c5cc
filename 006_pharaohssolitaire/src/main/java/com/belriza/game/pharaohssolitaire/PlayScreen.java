/*
 * Runs one round of a pyramid-style solitaire: 28 tableau slots in four overlapping rows, a stock,
 * a waste pile and 24 reserve slots used for the level intro. Most work is routed through numbered
 * messages: the methods send codes to the EventSender, and onMessage maps each code back to a
 * method here, so a level runs as setUp, resetBoard, startNextLevel, resetGame, the deals, then
 * play. The private state integer decides what key presses, clicks and ticks do. Input is switched
 * off while animations run and switched back on by message 102 or by the methods that open a
 * prompt. A tableau card can go to the waste only when it is uncovered and its rank is next to the
 * waste top.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Primary game scene where players move cards and play the solitaire puzzle.
 */
public class PlayScreen extends Scene implements ClockListener, MessageListener {
   public MainGame host;
   /**
    * Streak of tableau-to-waste moves that multiplies the card score; dealReserve and resetWaste
    * set it back to zero.
    */
   public int consecutiveMoves;
   /**
    * Cards moved from the tableau to the waste this level; reaching 28 means the tableau is empty
    * and the level ends.
    */
   public int foundedCount;
   public EventQueue inputHandler;
   public ScoreDisplay levelCounter;
   public ScoreDisplay scoreCounter;
   public SeededRandom rng;
   public Stopwatch idleTimer;
   private FadeEffect buttonPanel;
   public EventSender dispatcher;
   public TitleTransition animator;
   public SlideInImage timeTracker;
   /**
    * Card that the next tableau card must be sequential with: the card just dealt from the stock,
    * or the last tableau card moved to the waste.
    */
   public PlayingCard selectedCard;
   public AnimationTimer gameClock;
   public Dimension windowSize;
   public AnimatedCounter cursor;
   public AnimatedCounter background;
   private ImageCluster hintMarker;
   /**
    * Marker briefly shown at the corner of a card that was clicked but cannot be played.
    */
   private TimedImage stackOffset;
   public TextBox titleLabel;
   public TextBox messageLabel;
   public GameNode statusBar;
   /**
    * Read by both input handlers; they ignore most events while it is false.
    */
   public boolean inputEnabled;
   /**
    * Counts clock ticks during the last ten seconds so the tick sound plays only every few ticks.
    */
   public int hintCounter;
   /**
    * Next score at which awardPoints shows a floating marker; it starts at Config.scoreStep and
    * grows by that step each time it is passed.
    */
   public int nextScoreThreshold;
   /**
    * Redeals this level; each one raises the fraction of the score that resetWaste deducts.
    */
   public int redealCount;
   /**
    * Gameplay mode read by keyPressed, mousePressed, onTick and moveSelectedCard; values come from
    * setState, directly or through message 10012.
    */
   private int state;
   public int stage;
   private CardPile stockPile;
   private CardPile wastePile;
   private CardPile tableauPile;
   private CardPile reservePile;
   /**
    * Frames spent idle in play state 2; the hint appears once it reaches Config.hintDelay *
    * Config.framesPerSecond.
    */
   private int frameCounter;

   /**
    * Creates the play scene for the given game.
    *
    * @param mainGame game reference.
    */
   public PlayScreen(MainGame mainGame) {
      super("Play");
      inputEnabled = true;
      foundedCount = 0;
      consecutiveMoves = 0;
      rng = new SeededRandom();
      idleTimer = new Stopwatch();
      statusBar = new GameNode();
      stage = 0;
      nextScoreThreshold = 0;
      redealCount = 0;
      inputHandler = new EventQueue();
      host = mainGame;
   }

   /**
    * Animate dealing cards from the stock to the tableau, if any remain.
    *
    * @param dealSpeed controls animation pace.
    */
   public void dealTableau(float dealSpeed) {
      // Input stays off until a later step turns it back on; the stock check follows so that
      // nothing is dealt from an empty stock.
      disableInput();

      if (stockPile.getCardCount() == 0) {
         return;
      }

      TaskGroup g = new TaskGroup();

      // Only empty slots receive a card, so calling this on a partly filled tableau tops it up and
      // never stacks two cards in one slot.
      for (int i = 0; i < 28; i++) {
         if (tableauPile.getCard(i) == null) {
            CardMoveAction command = new CardMoveAction(
               -1, stockPile, i, tableauPile, dealSpeed, true);
            command.setActive(true);
            // Message 103 moves the stock cursor after each card, so the shown stock count falls
            // as the cards leave.
            command.setNext(
               new ActionCommand(this, new Message(103)));
            g.attachChild(command);
         }
      }

      g.attachChild(new OpenUrlAction(Config.dealSound, host));
      dispatcher.playAction(g);
      resetIdle();
   }

   /**
    * Move a card from the tableau onto the founded (waste) pile when valid.
    *
    * @param targetSlot tableau slot of the clicked card.
    * @param animationSpeed speed of the animation.
    * @param clickPoint click position; when set, a blocked card shows the marker.
    */
   public void moveSelectedCard(int targetSlot, float animationSpeed,
                                Point clickPoint) {
      // State 5 is set by restartDeal after time runs out, so no card can be played afterwards.
      if (state == 5) {
         return;
      }

      PlayingCard source = tableauPile.getCard(targetSlot);

      stackOffset.hide();

      // A move needs a card to compare with, a card in the slot, a rank next to it and a card
      // already on the waste; if any of these fails, control goes to the blocked-marker branch.
      if (selectedCard != null && source != null &&
          isSequential(selectedCard.cardId, source.cardId) &&
          wastePile.getCardCount() != 0) {
         // The moved card becomes the new card to match, so the next move must be sequential with
         // it.
         selectedCard = source;
         foundedCount++;

         host.playEffect(Config.matchSound);

         // The level bonus grows with the level and is capped. For example, with levelBonusFactor
         // 0.1 and maxLevelBonus 0.5, level 3 gives 0.2 and level 9 gives 0.5.
         double adj =
            Math.min((levelCounter.getValue() - 1) * Config.levelBonusFactor,
                     Config.maxLevelBonus);

         double a0 = Config.cardScore;
         double a1 = Config.cardScore * adj;

         double a = 0;
         a += Math.abs(a0 + a1);

         // The streak multiplies the score so far. If cardScore were 10, adj 0.2 and streakFactor
         // 0.1, then after three earlier moves a = 12 + 12 * 0.3 = 15.6, and awardPoints receives
         // 15.
         a += a * Math.abs(consecutiveMoves * Config.streakFactor);

         awardPoints((int) a, false);

         // Slots 0 to 2 are the three top-row cards that initGame places at row 0; clearing one
         // pays the extra peak score, which the title animation announces.
         if (targetSlot == 0 || targetSlot == 1 || targetSlot == 2) {
            double a2 = Config.peakScore;
            double a3 = Config.peakScore * adj;

            int b = (int) (a2 + Math.abs(a3));
            awardPoints(b, false);
            animator.showText(
               MessageUtil.format(Config.peakBonusText, new Object[]{ b + "" }));
         }

         // The streak is raised only after scoring, so the first move of a streak earns no streak
         // bonus.
         consecutiveMoves++;

         // Floating copy of the background counter that shows the points earned and rises from the
         // card's position by Config.scoreRiseDistance.
         AnimatedCounter c = new AnimatedCounter(background);
         c.setTarget((int) a);
         LinearMover lm =
            new LinearMover(c, source.posX, source.posY, source.posX,
                            source.posY - Config.scoreRiseDistance,
                            (float) Config.scoreRiseDuration);
         lm.setActive(true);
         c.addEffect(lm);
         addChild(c);

         CardMoveAction g = new CardMoveAction(
            targetSlot, tableauPile, -1, wastePile, animationSpeed,
            false);

         g.setNext(
            new ActionCommand(this, new Message(105)));
         dispatcher.queueAction(g);

         // When all 28 tableau cards are gone, message 10014 runs awardTimeBonus. Otherwise play
         // continues in state 2, and message 10010 flips any cards this move uncovered.
         if (foundedCount >= 28) {
            disableInput();
            dispatcher.sendMessage(10014);
         } else {
            setState(2);
            dispatcher.sendMessage(10010);
         }

         updateHighlight();

         resetIdle();

      } else {
         // Reached on a failed match; the marker is drawn only for clicks, at the card's top-right
         // corner with a 3-pixel inset.
         if (clickPoint != null && source != null) {
            int dx = source.getX() + source.getTableWidth() -
                     (stackOffset.getWidth() + 3);
            int dy = source.getY() + 3;

            stackOffset.showAt(dx, dy);
         }
      }
   }

   /**
    * Flip the face-down cards in free tableau slots.
    */
   public void collectFaceDownCards() {
      // Start delay for each flip; it grows by Config.flipDelay per card, so the flips follow one
      // another instead of happening all at once.
      int collectSpeed = 0;

      TaskGroup g = new TaskGroup();
      for (int i = 0; i < 28; i++) {
         if (tableauPile.getCard(i) != null) {
            // Only uncovered cards are flipped; this selects faceDown cards, pauseForMenu selects
            // the others, so each undoes the other.
            if (isSlotFree(i)) {
               if (tableauPile.getCard(i).faceDown) {
                  g.attachChild(new FlipCardAnimation(
                     tableauPile.getCard(i), (float) Config.flipDuration,
                     collectSpeed));
                  collectSpeed += Config.flipDelay;
               }
            }
         }
      }
      // An empty group is not queued, so a move that uncovers nothing adds no action.
      if (g.children2.size() > 0) {
         dispatcher.queueAction(g);
      }
      resetIdle();
   }

   /**
    * End the game when the clock runs out before the level is cleared.
    */
   public void restartDeal() {
      // If the level was already cleared, a late time-up changes nothing.
      if (foundedCount >= 28) {
         return;
      }

      resetIdle();
      // State 5 blocks moves, and input is turned back on so that the next key or click in state 5
      // calls showPauseScreen.
      setState(5);
      enableInput();
      host.playEffect(Config.timeUpSound);
      messageLabel.setText(Config.timeUpText);
      messageLabel.setVisible(true);
      // The score and level handed to the session are the values the counters display.
      host.getSession().finish(new SecureInt(scoreCounter.getShownValue()),
                               new SecureInt(levelCounter.getShownValue()));
      host.getSession().endGame();
   }

   /**
    * Flip the face-up free tableau cards and the waste top card, and stop
    * the clock.
    */
   public void pauseForMenu() {
      // Stopping the clock first keeps the time from running out while the help or quit prompt is
      // open.
      gameClock.stop();
      int collectSpeed = 0;

      TaskGroup g = new TaskGroup();
      for (int i = 0; i < 28; i++) {
         if (tableauPile.getCard(i) != null) {
            if (isSlotFree(i)) {
               // The opposite of collectFaceDownCards: here face-up uncovered cards are turned
               // over, and resumeFromMenu turns them back.
               if (!tableauPile.getCard(i).faceDown) {
                  g.attachChild(new FlipCardAnimation(
                     tableauPile.getCard(i), (float) Config.flipDuration,
                     collectSpeed));
                  collectSpeed += Config.flipDelay;
               }
            }
         }
      }

      // The waste top is flipped as well, so the card to match cannot be seen while paused.
      if (wastePile.getLastCard() != null) {
         g.attachChild(new FlipCardAnimation(wastePile.getLastCard(),
                                                 (float) Config.flipDuration,
                                                 collectSpeed));

         collectSpeed += Config.flipDelay;
      }

      if (g.children2.size() > 0) {
         dispatcher.queueAction(g);
      }

      resetIdle();

      host.getSession().beginWait();
   }

   /**
    * Move the reserve cards back onto the stock pile and resume play.
    *
    * @param dealSpeed animation speed while dealing.
    */
   public void drawFromStock(float dealSpeed) {
      disableInput();

      TaskGroup g = new TaskGroup();
      // Each reserve slot's card goes back to the same index in the stock, undoing
      // dealReserveCards.
      for (int i = 0; i < 24; i++) {
         if (reservePile.getCard(i) != null) {
            CardMoveAction command = new CardMoveAction(
               i, reservePile, i, stockPile, dealSpeed, false);

            command.setNext(
               new ActionCommand(this, new Message(103)));

            g.attachChild(command);
         }
      }

      g.attachChild(new OpenUrlAction(Config.reserveSound, host));

      messageLabel.setVisible(false);

      dispatcher.queueAction(g);
      // After the cards return, 10010 flips the uncovered tableau cards, 10006 turns the first
      // stock card onto the waste, and 10012 with value 2 sets play state 2; the clock is then
      // resumed.
      dispatcher.sendMessage(10010);
      dispatcher.sendMessage(10006);
      dispatcher.sendMessageWithValue(10012, 2);
      gameClock.resume();
      resetIdle();
   }

   /**
    * Finish the level: award the time bonus and gather the deck.
    */
   public void awardTimeBonus() {
      // State 3 makes the next key or click start the next level, even while input is disabled.
      setState(3);

      gameClock.stop();

      // Remaining time is clamped at zero and then cleared, so the bonus is paid only once and the
      // display shows zero.
      long value = Math.max(gameClock.getRemaining(), 0L);
      gameClock.setRemaining(0L);

      int timeBonus = 0;

      if (value > 0) {
         // Bonus uses whole and fractional seconds. For example, 12,500 ms left at 5 points per
         // second gives (int)(5 * 12.5) = 62.
         timeBonus = (int) (Config.timeBonusPerSecond * Math.abs(value / 1000.0));
         awardPoints(timeBonus, false);
      }

      messageLabel.setVisible(true);
      messageLabel.setText(
         MessageUtil
            .format(Config.timeBonusText, new Object[]{ timeBonus + "" }));
      timeTracker.setScale(gameClock.getTime());

      host.playEffect(Config.levelCompleteSound);

      // Gathers all waste cards back onto the stock in one animated chain while the bonus message
      // is shown.
      dealFullDeck(Config.moveDuration);
      host.getSession().beginWait();

      resetIdle();
      // Input is turned back on so the player can leave the bonus screen.
      enableInput();
   }

   /**
    * Turn the top stock card onto the waste pile.
    *
    * @param dealSpeed animation speed.
    */
   public void dealReserve(float dealSpeed) {
      disableInput();

      // Drawing a card ends the current streak.
      consecutiveMoves = 0;

      // Returns with input still off; callers check the stock count before sending 10006, and
      // resetWaste sends it only after refilling the stock.
      if (stockPile.getCardCount() == 0) {
         return;
      }

      // The drawn card becomes the card that tableau moves are matched against.
      selectedCard = stockPile.getLastCard();

      GameNode actionGroup;

      CardMoveAction command = new CardMoveAction(selectedCard,
                                                  stockPile, -1,
                                                  wastePile, dealSpeed,
                                                  true);
      // Message 102 updates the stock cursor and turns input back on once the card lands.
      command.setNext(
         new ActionCommand(this, new Message(102)));
      actionGroup = command;

      dispatcher.queueAction(actionGroup);
      dispatcher.queueAction(new OpenUrlAction(Config.drawSound, host));

      resetIdle();
      // Hint points are recomputed for the new card to match.
      updateHighlight();
   }

   /**
    * Show the help message and wait for input.
    */
   public void showHelpMenu() {
      // State 8 makes the next key or click send 10017, which resumes play.
      setState(8);
      enableInput();

      messageLabel.setText(Config.helpText);
      messageLabel.setVisible(true);

      resetIdle();
   }

   /**
    * Show the quit prompt and wait for input.
    */
   public void showQuitMenu() {
      // In state 9 only Config.confirmQuitKey ends the game; any other key or a click resumes
      // play.
      setState(9);
      enableInput();

      messageLabel.setText(Config.quitText);
      messageLabel.setVisible(true);

      resetIdle();
   }

   /**
    * Advance the level counter, reset the board and start the level clock.
    */
   public void startNextLevel() {
      disableInput();

      levelCounter.add(1);
      ((GameNode) hintMarker).alive = levelCounter.getValue() <= Config.hintMaxLevel;

      resetBoardCards();

      stage = 1;

      int timeLimit;
      // Config.levelTimes holds seconds per level; levels past the table use its last entry. For
      // example, with three entries, level 2 uses index 1, while levels 3 and above all use index
      // 2.
      if (levelCounter.getValue() - 1 < Config.levelTimes.length - 1) {
         timeLimit = Config.levelTimes[levelCounter.getValue() - 1] * 1000;
      } else {
         timeLimit = Config.levelTimes[Config.levelTimes.length - 1] * 1000;
      }

      messageLabel.setVisible(false);

      // The limit is set and elapsed time cleared before start, so each level's countdown begins
      // from full.
      gameClock.setLimit(timeLimit);
      gameClock.setElapsed(0L);
      gameClock.start();

      resetIdle();
   }

   /**
    * Return the waste pile to the stock, deducting a redeal penalty.
    */
   public void resetWaste() {
      // No redeal after the level is cleared or time has run out.
      if (state == 3 || state == 5) {
         return;
      }

      disableInput();
      redealCount++;
      consecutiveMoves = 0;
      selectedCard = null;

      double recycleBonus = 0;
      // Penalty fraction grows with each redeal up to a cap. For example, with step 0.05 and cap
      // 0.2, the third redeal takes 0.15 of a 400 score, so 60 is deducted.
      recycleBonus =
         Math.min(Config.maxRedealPenalty, redealCount * Config.redealPenaltyStep);

      addScore((int) (scoreCounter.getValue() * recycleBonus), false);

      // Every waste card goes back to the stock before the shuffle, so the new stock order does
      // not depend on the old waste order.
      while (wastePile.getCardCount() > 0) {
         PlayingCard c = wastePile.removeLastCard();
         stockPile.appendCard(c);
      }

      stockPile.shuffle();

      GameNode actionGroup;
      // Animates the stock pile sliding from the waste position to its own position, so the cards
      // appear to return.
      actionGroup =
         new LinearMover(stockPile, wastePile.getOffsetX(), wastePile.getOffsetY(),
                             stockPile.getOffsetX(), stockPile.getOffsetY(),
                             Config.moveDuration);

      dispatcher.queueAction(actionGroup);
      // Then the first card of the new stock is turned over and play state 2 is set again.
      dispatcher.sendMessage(10006);
      dispatcher.sendMessageWithValue(10012, 2);

      resetIdle();
   }

   /**
    * Store a new gameplay state.
    *
    * @param newState state identifier.
    */
   public void setState(int newState) {
      state = newState;
   }

   /**
    * Show the level text and move the stock cards onto the reserve slots.
    *
    * @param dealSpeed speed for each animated move.
    */
   public void dealReserveCards(float dealSpeed) {
      TaskGroup g = new TaskGroup();

      // The level number is shown while the stock cards fill the reserve slots as an intro.
      messageLabel.setText(
         MessageUtil.format(
            Config.levelText, new Object[]{ levelCounter.getValue() + "" }));
      messageLabel.setVisible(true);

      for (int i = 0; i < 24; i++) {
         if (stockPile.getCard(i) != null) {
            CardMoveAction command = new CardMoveAction(
               i, stockPile, i, reservePile, dealSpeed, false);

            command.setNext(
               new ActionCommand(this, new Message(103)));

            g.attachChild(command);
         }
      }

      g.attachChild(new OpenUrlAction(Config.reserveSound, host));

      dispatcher.playAction(g);

      // State 10 is the intro: onTick ends it after Config.introDuration on idleTimer, and a key
      // or click ends it sooner; both send 10005 to drawFromStock.
      dispatcher.sendMessageWithValue(10012, 10);
      enableInput();

      // idleTimer is reset before start, so every intro is timed from zero.
      idleTimer.reset();
      idleTimer.start();

      resetIdle();
   }

   /**
    * Reset scores and the message line at the start of a game.
    */
   public void resetBoard() {
      setState(1);

      disableInput();

      // The level starts at 0 because startNextLevel adds 1 before the first level.
      levelCounter.setValue(0);
      scoreCounter.setValue(0);
      nextScoreThreshold = Config.scoreStep;

      messageLabel.setText("");
      messageLabel.setVisible(false);
   }

   /**
    * Reset the per-level counters and queue dealing of the new level.
    */
   public void resetGame() {
      disableInput();

      // Per-level counters are cleared before the deals are queued; the score is kept across
      // levels.
      redealCount = 0;
      foundedCount = 0;
      consecutiveMoves = 0;

      // 10003 deals the tableau and 10004 fills the reserve with the level intro.
      dispatcher.queueMessage(10003);
      dispatcher.sendMessage(10004);

      timeTracker.resizeTo(gameClock.getTime());
   }

   /**
    * Restore the table and resume the clock after a menu closes.
    */
   public void resumeFromMenu() {
      TaskGroup actionGroup = new TaskGroup();

      // Turns the waste top face up again, undoing the flip in pauseForMenu.
      if (wastePile.getLastCard() != null) {
         FlipCardAnimation command =
            new FlipCardAnimation(wastePile.getLastCard(),
                                      (float) Config.flipDuration, 0);
         actionGroup.attachChild(command);
      }

      dispatcher.queueAction(actionGroup);

      // Flips the free cards back that pauseForMenu turned over.
      collectFaceDownCards();

      messageLabel.setVisible(false);
      gameClock.resume();

      // Back to play state 2; the session wait started in pauseForMenu ends here.
      dispatcher.sendMessageWithValue(10012, 2);

      host.getSession().endWait();
   }

   /**
    * Initialize GUI elements, piles, and animation actions for the play screen.
    */
   public void setUp() {
      // Uses the objects that initGame creates, such as the piles, counters and labels, so
      // initGame must have run first.
      host.getTitleScreen().close();

      host.getSession().endWait();

      // Children are cleared and added again, so a second setUp does not add the same node twice.
      removeChildren();

      addChild(scoreCounter);
      addChild(levelCounter);
      addChild(messageLabel);
      addChild(timeTracker);
      addChild(stockPile);
      addChild(tableauPile);
      addChild(wastePile);
      addChild(reservePile);
      addChild(statusBar);
      addChild(cursor);
      addChild(stackOffset);
      addChild(hintMarker);

      hintMarker.setVisible(false);

      inputHandler.setListener(this);
      host.addKeyListener(inputHandler);
      host.addMouseListener(inputHandler);

      dispatcher = new EventSender(this);

      addChild(dispatcher);

      animator = new TitleTransition(titleLabel);

      addChild(animator);

      buttonPanel = new FadeEffect(Config.fadeImage, windowSize.width,
                                                 windowSize.height,
                                                 Config.fadeDuration);
      // A high layer keeps the fade above all table nodes, whose layers here go up to 1002.
      buttonPanel.setLayer(10000);

      // Starts the first game: 10000 resetBoard, 10001 startNextLevel, the fade, then 10002
      // resetGame.
      dispatcher.queueMessage(10000);
      dispatcher.queueMessage(10001);
      dispatcher.queueAction(buttonPanel);
      dispatcher.sendMessage(10002);
   }

   protected void onActivate() {
      setUp();
   }

   protected void onFrame() {
      onTick();
   }

   protected void paintBackdrop(Graphics g) {
      paintBackground(g);
   }

   protected void onDeactivate() {
      removeListeners();
   }

   /**
    * Remove the table's children and show the menu.
    */
   public void returnToMenu() {
      removeChildren();

      host.getMenu().show();
   }

   /**
    * Dispatch table messages for draws and cleanup tied to the table scene.
    *
    * @param message the received message.
    */
   public void onMessage(Message message) {
      switch (message.kind) {

         // 101 arrives when the fade started by showPauseScreen finishes.
         case 101: {
            returnToMenu();
            break;
         }

         case 102: {
            // 102 and 103 both move the stock cursor to the top stock card and set its target to
            // the stock count; only 102 also turns input back on, as it ends a single draw or
            // collect move.
            cursor.setTarget(stockPile.countCards());

            Point offset = new Point();
            stockPile.getCardPosition(-1, offset);

            cursor.setLocation(offset.x, offset.y);

            enableInput();
            break;
         }

         case 103: {
            cursor.setTarget(stockPile.countCards());

            Point offset = new Point();
            stockPile.getCardPosition(-1, offset);

            cursor.setLocation(offset.x, offset.y);
            break;
         }

         case 10000: {
            resetBoard();
            break;
         }

         case 10001: {
            startNextLevel();
            break;
         }

         case 10002: {
            resetGame();
            break;
         }

         case 10003: {
            dealTableau((float) Config.dealDuration);
            break;
         }

         case 10004: {
            dealReserveCards(
               (float) Config.dealDuration);
            break;
         }

         case 10005: {
            drawFromStock((float) Config.dealDuration);
            break;
         }

         case 10006: {
            dealReserve((float) Config.moveDuration);
            break;
         }

         case 10007: {
            showHelpMenu();
            break;
         }

         case 10008: {
            showQuitMenu();
            break;
         }

         case 10009: {
            restartDeal();
            break;
         }

         case 10010: {
            collectFaceDownCards();
            break;
         }

         case 10011: {
            // 10011 carries the tableau slot in value and the click point in payload, as sent by
            // mousePressed.
            moveSelectedCard(message.value,
                               Config.moveDuration,
                               (Point) message.payload);

            break;
         }

         case 10012: {
            setState(message.value);
            break;
         }

         case 10013: {
            resetWaste();
            break;
         }

         case 10014: {
            awardTimeBonus();
            break;
         }

         case 10016: {
            pauseForMenu();
            break;
         }

         case 10017: {
            resumeFromMenu();
            break;
         }
      }
   }

   /**
    * Unregister input listeners when leaving the table.
    */
   public void removeListeners() {
      host.removeKeyListener(inputHandler);
      host.removeMouseListener(inputHandler);
      // Clearing the listener stops the EventQueue from delivering events to this scene once it is
      // gone.
      inputHandler.setListener((Object) null);
   }

   /**
    * Deduct points and show the deduction floating above the score.
    *
    * @param points amount to deduct.
    * @param subtract selects the immediate update of the score.
    */
   public void addScore(int points, boolean subtract) {
      // Zero or negative amounts are ignored, so a penalty that rounds down to 0 shows no "-0".
      if (points <= 0) {
         return;
      }

      int total = 0;

      // Despite the parameter name, both branches deduct: true uses subtractNow, false uses
      // subtract.
      if (subtract) {
         scoreCounter.subtractNow(points);
      } else {
         scoreCounter.subtract(points);
      }

      // The deduction text is created from the score counter and rises 20 pixels over a duration
      // of 1.
      TextBox pointsText = new TextBox(scoreCounter);
      pointsText.setText("-" + points);

      LinearMover fall =
         new LinearMover(pointsText, pointsText.getX(),
                             pointsText.getY(), pointsText.getX(),
                             pointsText.getY() - 20, (float) 1);

      fall.setActive(true);
      pointsText.addEffect(fall);
      addChild(pointsText);
   }

   /**
    * Refresh card highlighting triggered by available moves.
    */
   public void updateHighlight() {
      // Points are rebuilt from scratch on each call, so old hints never remain.
      hintMarker.clearPoints();

      for (int i = 0; i < tableauPile.getCardCount(); i++) {
         PlayingCard card = tableauPile.getCard(i);
         if (card != null) {
            // Every uncovered card that can go on the card to match gets a hint point at its top
            // centre and is marked with setHidden(true); all other cards are reset with
            // setHidden(false).
            if (isSlotFree(i) && selectedCard != null &&
                isSequential(selectedCard.cardId, card.cardId)) {
               hintMarker.addPoint(
                  card.posX + card.getTableWidth() / 2,
                  card.posY);
               card.setHidden(true);
            } else {
               card.setHidden(false);
            }
         }
      }

      // If no tableau card is playable, the hint points at the stock: at the empty stock area when
      // a redeal is needed, otherwise at the top stock card.
      if (hintMarker.getPointCount() == 0) {
         if (stockPile.countCards() == 0) {
            hintMarker.addPoint(
               stockPile.getOffsetX() + stockPile.getTableWidth() / 2,
               stockPile.getOffsetY());
         } else {
            PlayingCard card = stockPile.getLastCard();
            hintMarker.addPoint(
               card.posX + card.getTableWidth() / 2,
               card.posY);
         }
      }
   }

   /**
    * Prevent user input until a card animation completes.
    */
   public void disableInput() {
      this.inputEnabled = false;
   }

   /**
    * Allow user input after an action finishes.
    */
   public void enableInput() {
      this.inputEnabled = true;
   }

   /**
    * Fade out the table, then return to the menu.
    */
   public void showPauseScreen() {
      setState(7);

      // The fade is reset and chained to message 101, so returnToMenu runs only after it
      // completes.
      buttonPanel.resetFade();
      buttonPanel.setNext(
         new ActionCommand(this, new Message(101)));
      buttonPanel.setLayer(10000);
      buttonPanel.startFade();
      addChild(buttonPanel);
   }

   /**
    * Cleanup callback invoked before leaving this scene.
    */
   public void dispose() {
      // The clock is nulled after stopping, so a second dispose skips it.
      if (gameClock != null) {
         gameClock.stop();
         gameClock = null;
      }

      removeChildren();
   }

   /**
    * Reset idle counters and hide hints after player movement.
    */
   public void resetIdle() {
      // Any action restarts the idle count that onTick uses to show the hint.
      frameCounter = 0;
      hintMarker.setVisible(false);
   }

   /**
    * Award points; shows a floating marker each time the next score step is
    * reached.
    *
    * @param points points to award.
    * @param subtract selects the immediate update of the score.
    */
   public void awardPoints(int points, boolean subtract) {
      // Non-positive awards are ignored.
      if (points <= 0) {
         return;
      }

      int total = 0;

      if (subtract) {
         total = scoreCounter.addNow(points);
      } else {
         total = scoreCounter.add(points);
      }

      // At most one marker per call: the threshold moves up by one step even if the total passed
      // several steps. For example, with step 1000, a jump from 900 to 2500 shows "1000" and
      // leaves the threshold at 2000, which the next award passes.
      if (total >= nextScoreThreshold) {
         TextBox levelUpText = new TextBox(scoreCounter);
         levelUpText.setText("" + nextScoreThreshold);

         LinearMover fall =
            new LinearMover(
               levelUpText, levelUpText.getX(),
               levelUpText.getY(), levelUpText.getX(),
               levelUpText.getY() - 20, (float) 1);

         fall.setActive(true);
         levelUpText.addEffect(fall);
         addChild(levelUpText);
         nextScoreThreshold += Config.scoreStep;
      }
   }

   /**
    * Initialize core resources (clock, HUD, piles, cursor) for the
    * table.
    */
   public void initGame() {
      windowSize = host.getSize();

      inputHandler.setTrackKeys(true);
      inputHandler.setTrackPosition(true);
      inputHandler.mode = 1;
      inputHandler.enabled = true;

      // A tick every 500 ms; onClockTick depends on this interval for its once-per-second sound.
      gameClock = new AnimationTimer(inputHandler);
      gameClock.setElapsed(0L);
      gameClock.setTickInterval(500L);

      scoreCounter = new ScoreDisplay(Config.scoreImage);
      levelCounter = new ScoreDisplay(Config.levelImage);

      messageLabel = new TextBox("", Config.messageFont);
      messageLabel.setLayer(1002);

      titleLabel = new TextBox("", Config.titleFont);
      titleLabel.setLayer(1000);

      background = new AnimatedCounter(Config.counterImage);
      background.setSize(host.cardSet.getWidth(), host.cardSet.getHeight());
      background.setLayer(1001);

      timeTracker = new SlideInImage(Config.clockImage, Config.clockDigits, 1.0);

      stockPile = new CardPile(host.cardSet);
      tableauPile = new CardPile(host.cardSet);
      wastePile = new CardPile(host.cardSet);
      reservePile = new CardPile(host.cardSet);

      // Layout failures are printed and setup continues, so the cursor and hint marker are still
      // created.
      try {
         stockPile.parseAttributes(Config.stockLayout);
         tableauPile.parseAttributes(Config.tableauLayout);
         wastePile.parseAttributes(Config.wasteLayout);
         reservePile.parseAttributes(Config.reserveLayout);

         // The 28 slot positions are added in index order: 3 in row 0 at half-slot offsets, 6 in
         // row 1, 9 in row 2 at half-slot offsets and 10 in row 3. isSlotFree relies on this order
         // of indices.
         tableauPile.addSlot(
            new Point(
               1 * Config.slotWidth + Config.slotWidth / 2,
               0 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(
               4 * Config.slotWidth + Config.slotWidth / 2,
               0 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(
               7 * Config.slotWidth + Config.slotWidth / 2,
               0 * Config.rowHeight));

         tableauPile.addSlot(
            new Point(1 * Config.slotWidth, 1 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(2 * Config.slotWidth, 1 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(4 * Config.slotWidth, 1 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(5 * Config.slotWidth, 1 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(7 * Config.slotWidth, 1 * Config.rowHeight));
         tableauPile.addSlot(
            new Point(8 * Config.slotWidth, 1 * Config.rowHeight));

         for (int i = 0; i < 9; i++) {
            tableauPile.addSlot(new Point(
               i * Config.slotWidth + Config.slotWidth / 2,
               2 * Config.rowHeight));
         }

         for (int i = 0; i < 10; i++) {
            tableauPile.addSlot(new Point(
               i * Config.slotWidth, 3 * Config.rowHeight));
         }

         tableauPile.setUseSlots(true);
         addChild(tableauPile);
      } catch (Exception e) {
         e.printStackTrace();
      }

      cursor = new AnimatedCounter(Config.cursorImage);
      cursor.setActive(true);
      // The cursor sits over the stock pile and shows how many cards it holds.
      cursor.setBounds(stockPile.getOffsetX(), stockPile.getOffsetY(),
                           host.cardSet.getWidth(),
                           host.cardSet.getHeight());

      hintMarker = new ImageCluster(Config.hintImage);
      hintMarker.setAngleStep((float) Config.hintSpeed);
      hintMarker.setAmplitude((float) Config.hintScale);
      hintMarker.setLayer(100);

      stackOffset = new TimedImage(Config.blockedImage);
      stackOffset.setDuration(Config.blockedDuration);
   }

   /**
    * Check whether both cards covering the tableau slot are gone.
    *
    * @param pos tableau slot.
    * @return true when the slot's card is uncovered.
    */
   public boolean isSlotFree(int pos) {
      // Each slot in rows 0 to 2 is covered by two slots in the next row, and its card is free
      // only when both are empty. For example, slot 4 needs slots 10 and 11 empty. Bottom-row
      // slots 18 to 27 are always free, and any other index returns false.
      switch (pos) {
         case 0: {
            return tableauPile.getCard(3) == null &&
                   tableauPile.getCard(4) == null;
         }

         case 1: {
            return tableauPile.getCard(5) == null &&
                   tableauPile.getCard(6) == null;
         }

         case 2: {
            return tableauPile.getCard(7) == null &&
                   tableauPile.getCard(8) == null;
         }

         case 3: {
            return tableauPile.getCard(9) == null &&
                   tableauPile.getCard(10) == null;
         }

         case 4: {
            return tableauPile.getCard(10) == null &&
                   tableauPile.getCard(11) == null;
         }

         case 5: {
            return tableauPile.getCard(12) == null &&
                   tableauPile.getCard(13) == null;
         }

         case 6: {
            return tableauPile.getCard(13) == null &&
                   tableauPile.getCard(14) == null;
         }

         case 7: {
            return tableauPile.getCard(15) == null &&
                   tableauPile.getCard(16) == null;
         }

         case 8: {
            return tableauPile.getCard(16) == null &&
                   tableauPile.getCard(17) == null;
         }

         case 9: {
            return tableauPile.getCard(18) == null &&
                   tableauPile.getCard(19) == null;
         }

         case 10: {
            return tableauPile.getCard(19) == null &&
                   tableauPile.getCard(20) == null;
         }

         case 11: {
            return tableauPile.getCard(20) == null &&
                   tableauPile.getCard(21) == null;
         }

         case 12: {
            return tableauPile.getCard(21) == null &&
                   tableauPile.getCard(22) == null;
         }

         case 13: {
            return tableauPile.getCard(22) == null &&
                   tableauPile.getCard(23) == null;
         }

         case 14: {
            return tableauPile.getCard(23) == null &&
                   tableauPile.getCard(24) == null;
         }

         case 15: {
            return tableauPile.getCard(24) == null &&
                   tableauPile.getCard(25) == null;
         }

         case 16: {
            return tableauPile.getCard(25) == null &&
                   tableauPile.getCard(26) == null;
         }

         case 17: {
            return tableauPile.getCard(26) == null &&
                   tableauPile.getCard(27) == null;
         }

         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27: {
            return true;
         }
      }
      return false;
   }

   /**
    * Determine if two cards are sequential with wrap-around support.
    *
    * @param c1 card id.
    * @param c2 card id.
    * @return true when the cards are adjacent ranks.
    */
   public boolean isSequential(int c1, int c2) {
      // Only ranks are compared, so suits never matter.
      c1 = Card.getRank(c1);
      c2 = Card.getRank(c2);
      // The rank values form a ring: each accepts the value before and after it in this chain, and
      // the first and last values accept each other, which allows wrap-around moves.
      switch (c1) {
         case 131072: {
            return c2 == 917504 ||
                   c2 == 196608;
         }

         case 196608: {
            return c2 == 131072 ||
                   c2 == 262144;
         }

         case 262144: {
            return c2 == 196608 ||
                   c2 == 327680;
         }

         case 327680: {
            return c2 == 262144 ||
                   c2 == 393216;
         }

         case 393216: {
            return c2 == 327680 ||
                   c2 == 458752;
         }

         case 458752: {
            return c2 == 393216 ||
                   c2 == 524288;
         }

         case 524288: {
            return c2 == 458752 ||
                   c2 == 589824;
         }

         case 589824: {
            return c2 == 524288 ||
                   c2 == 655360;
         }

         case 655360: {
            return c2 == 589824 ||
                   c2 == 720896;
         }

         case 720896: {
            return c2 == 655360 ||
                   c2 == 786432;
         }

         case 786432: {
            return c2 == 720896 ||
                   c2 == 851968;
         }

         case 851968: {
            return c2 == 786432 ||
                   c2 == 917504;
         }

         case 917504: {
            return c2 == 851968 ||
                   c2 == 131072;
         }
      }
      return false;
   }

   /**
    * Process keyboard input and trigger gameplay commands as needed.
    *
    * @param e the key event.
    */
   public void keyPressed(KeyEvent e) {
      // Checked before inputEnabled, so a key press can leave the bonus screen while the collect
      // animation is still running; clearing the pending actions cuts it short before the next
      // level starts.
      if (state == 3) {
         setState(0);

         dispatcher.clearActions();

         host.getSession().endWait();

         disableInput();
         dispatcher.sendMessage(10001);
         dispatcher.sendMessage(10002);
         return;
      }

      if (!inputEnabled) {
         return;
      }

      if (e == null) {
         return;
      }

      String key = e.getKeyChar() + "";

      // The sound key works in every state once input is enabled.
      if (key.equalsIgnoreCase(Config.soundKey)) {
         host.setPaused(!host.isPaused());
         return;
      }

      if (state == 10) {
         setState(0);

         idleTimer.stop();

         dispatcher.sendMessage(10005);
         return;
      }

      if (state == 2) {
         // In debug mode, "1" ends the level at once through awardTimeBonus.
         if (GameSettings.debugMode) {
            resetIdle();

            if (key.equalsIgnoreCase("1")) {
               disableInput();
               dispatcher.sendMessage(10014);
               return;
            }
         }

         if (key.equalsIgnoreCase(Config.helpKey)) {
            resetIdle();
            disableInput();
            // Pausing first stops the clock and hides the cards; 10007 then shows the help text.
            dispatcher.sendMessage(10016);
            dispatcher.sendMessage(10007);
            return;
         }

         if (key.equalsIgnoreCase(Config.quitKey)) {
            resetIdle();
            disableInput();
            dispatcher.sendMessage(10016);
            dispatcher.sendMessage(10008);
            return;
         }

         // The draw key turns a stock card over, or redeals the waste when the stock is empty.
         if (key.equalsIgnoreCase(Config.drawKey)) {
            if (stockPile.getCardCount() > 0) {
               resetIdle();
               disableInput();
               dispatcher.sendMessage(10006);
            } else {
               resetIdle();
               disableInput();
               dispatcher.sendMessage(10013);
            }
            return;
         }

         return;
      }

      if (state == 9) {
         // Any key other than the confirm key closes the quit prompt and resumes play.
         if (!key.equalsIgnoreCase(Config.confirmQuitKey)) {
            resetIdle();

            setState(0);

            dispatcher.sendMessage(10017);
            return;
         }

         resetIdle();

         setState(0);
         // On confirm, the session ends and the fade returns to the menu.
         host.getSession().endGame();
         showPauseScreen();
         return;
      }

      if (state == 8) {
         resetIdle();

         setState(0);

         dispatcher.sendMessage(10017);
         return;
      }

      // After time-up, any key fades back to the menu.
      if (state == 5) {
         resetIdle();
         disableInput();

         showPauseScreen();
         return;
      }
   }

   /**
    * Handle mouse clicks including card selection and menus.
    *
    * @param e the mouse event.
    */
   public void mousePressed(MouseEvent e) {
      // Same as in keyPressed: a click leaves the level-complete screen even while input is
      // disabled.
      if (state == 3) {
         resetIdle();

         setState(0);

         dispatcher.clearActions();

         host.getSession().endWait();

         disableInput();
         dispatcher.sendMessage(10001);
         dispatcher.sendMessage(10002);
         return;
      }

      if (!inputEnabled) {
         return;
      }

      if (state == 10) {
         resetIdle();

         setState(0);

         idleTimer.stop();

         dispatcher.sendMessage(10005);
         return;
      }

      if (state == 2) {
         // A click on a waste or stock card draws a card, or redeals when the stock is empty.
         if (wastePile.findCardAt(e.getX(), e.getY()) != -1 ||
             stockPile.findCardAt(e.getX(), e.getY()) != -1) {
            if (stockPile.getCardCount() > 0) {
               disableInput();
               dispatcher.sendMessage(10006);
            } else {
               disableInput();
               dispatcher.sendMessage(10013);
            }
            return;
         }

         // Area of the stock pile's position, so a click on the empty stock still triggers the
         // redeal.
         Rectangle gameTable = new Rectangle(
            stockPile.getOffsetX(), stockPile.getOffsetY(),
            host.cardSet.getWidth(),
            host.cardSet.getHeight());

         if (gameTable.contains(e.getX(), e.getY())) {
            if (stockPile.getCardCount() == 0) {
               disableInput();
               dispatcher.sendMessage(10013);
            }
            return;
         }

         int collectSlot = tableauPile.findCardAt(e.getX(), e.getY());

         // Tableau clicks are ignored before the first draw, off the cards, or on empty slots.
         if (wastePile.getCardCount() <= 0 || collectSlot == -1 ||
             tableauPile.getCard(collectSlot) == null) {
            return;
         }

         // Uncovered cards go to moveSelectedCard with the click point, where a failed rank check
         // still shows the blocked marker.
         if (isSlotFree(collectSlot)) {
            if (selectedCard != null) {
               dispatcher.sendMessageWithData(10011, collectSlot,
                                            new Point(e.getX(), e.getY()));
            }
            return;
         }

         // A covered card shows the blocked marker at its top-right corner, inset by 3 pixels.
         PlayingCard card = tableauPile.getCard(collectSlot);

         int dx = card.getX() + card.getTableWidth() -
                  (stackOffset.getWidth() + 3);
         int dy = card.getY() + 3;

         stackOffset.showAt(dx, dy);
         return;
      }

      if (state == 8) {
         // While help or the quit prompt is open, a click closes it and resumes play; it never
         // confirms quitting.
         setState(0);

         dispatcher.sendMessage(10017);
         return;
      }

      if (state == 9) {
         setState(0);

         dispatcher.sendMessage(10017);
         return;
      }

      if (state == 5) {
         setState(0);

         showPauseScreen();
         return;
      }
   }

   /**
    * Chain moves of every waste card back onto the stock pile.
    *
    * @param dealSpeed animation duration per card.
    */
   public void dealFullDeck(float dealSpeed) {
      selectedCard = null;

      GameNode root = null;

      TaskGroup actionGroup;

      actionGroup = new TaskGroup(
         new ActionCommand(this, new Message(104)));

      // Chains 52 moves one after another: only the first goes into the group, and each later move
      // becomes the next step of the one before it.
      for (int i = 0; i < 52; i++) {
         CardMoveAction command = new CardMoveAction(-1, wastePile,
                                                     -1, stockPile,
                                                     dealSpeed, true);

         // Each move is followed by message 102, so the stock cursor keeps up as the cards arrive.
         command.setNext(
            new ActionCommand(this, new Message(102)));

         if (root == null) {
            actionGroup.attachChild(command);
         } else {
            root.setNext(command);
         }
         root = command;
      }

      dispatcher.appendAction(actionGroup);
   }

   /**
    * Process queued input, show the hint after idling, and end the intro
    * once it has run long enough.
    */
   public void onTick() {
      // Queued input is handled first, so a key that ends the intro takes effect before the intro
      // timer is checked.
      inputHandler.dispatchEvents();

      switch (state) {
         case 10: {
            try {
               // If reading the timer fails, the intro still ends, so play is never stuck in state
               // 10.
               if (idleTimer.getElapsed() >= Config.introDuration) {
                  setState(0);

                  idleTimer.stop();

                  dispatcher.sendMessage(10005);
               }
            } catch (Exception e) {
               setState(0);

               idleTimer.stop();

               dispatcher.sendMessage(10005);
            }

            break;
         }

         case 2: {
            frameCounter++;

            // The idle count rises only during play state 2, and the hint is turned on once and
            // then left alone.
            if (frameCounter >= Config.hintDelay * Config.framesPerSecond) {
               if (!hintMarker.isVisible()) {
                  enableHint();
               }
            }
            break;
         }
      }
   }

   /**
   * Paints the tabletop background image.
   */
   public void paintBackground(Graphics g) {
      // Drawn only while the scene is shown.
      if (super.shown) {
         g.drawImage(Config.backgroundImage, 0, 0, null);
      }
   }

   /**
    * Reset card piles and state for a new level.
    */
   public void resetBoardCards() {
      statusBar.reset();

      stockPile.clearCards();
      tableauPile.clearCards();
      wastePile.clearCards();
      reservePile.clearCards();

      // A fresh shuffled deck each level; piles are cleared first so no card from the last level
      // remains.
      stockPile.resetDeck();
      stockPile.shuffle();
      stockPile.setActive(true);

      // Padding with null gives fixed slot indices, so dealTableau fills exactly slots 0 to 27 and
      // dealReserveCards fills 0 to 23.
      while (tableauPile.getCardCount() != 28) {
         tableauPile.appendCard((PlayingCard) null);
      }

      while (reservePile.getCardCount() != 24) {
         reservePile.appendCard((PlayingCard) null);
      }

      cursor.setTarget(stockPile.countCards());

      Point offset = new Point();
      stockPile.getCardPosition(-1, offset);

      cursor.setLocation(offset.x, offset.y);
   }

   /**
    * Make the card hint indicator visible.
    */
   public void enableHint() {
      hintMarker.setVisible(true);
   }

   /**
    * Show the clock's time.
    *
    * @param clock clock instance.
    */
   public void onClockChanged(AnimationTimer clock) {
      timeTracker.resizeTo(clock.getTime());
   }

   /**
    * End the game when the clock runs out, unless the level is already done.
    *
    * @param clock clock instance.
    */
   public void onTimeUp(AnimationTimer clock) {
      // Acts only while the clock runs and the level is not already cleared. State 0 blocks moves
      // and prompts until 10009 runs restartDeal.
      if (gameClock.isRunning()) {
         if (state != 3) {
            timeTracker.resizeTo(clock.getTime());

            setState(0);
            dispatcher.sendMessage(10009);
         }
      }
   }

   /**
    * Update the clock display and play the tick sound during the last ten
    * seconds.
    *
    * @param clock clock instance.
    */
   public void onClockTick(AnimationTimer clock) {
      timeTracker.setScale(clock.getTime());

      // In the last ten seconds the tick count picks which ticks sound. With the 500 ms interval
      // from initGame, 1000 / 500 = 2, so every second tick plays, once per second.
      if (clock.getRemaining() < 10000) {
         hintCounter++;
         if ((hintCounter % (1000 / clock.getTickInterval())) == 0) {
            host.playEffect(Config.tickSound);
         }
      } else {
         // Above ten seconds the count is cleared, so the sound pattern starts fresh when time
         // drops below the limit.
         hintCounter = 0;
      }
   }
}
