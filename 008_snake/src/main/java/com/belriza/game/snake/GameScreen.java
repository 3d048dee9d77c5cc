/*
 * Drives the play screen as a state machine: onTick advances whatever mode `state` holds, moving
 * the snake in MODE_PLAY and running the reveal, intro, countdown and level-done animations, while
 * keyPressed and mousePressed route input by the same mode. Steering and movement meet in a
 * two-slot turn queue that steer fills and onTick drains one turn per move. advanceSnake turns the
 * cell under the head into scoring, growth, level-up or a crash, and those call the mode setters.
 * Nearly every change sets currentLevel.dirty, and paint draws nothing until it is set. init must
 * run before onShow, which resets lives, score and level and registers the listeners that onExit
 * removes.
 */
package com.belriza.game.snake;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class GameScreen extends Screen
{
    /**
     * onTick flow: MODE_REVEAL runs the overlay and then enters MODE_INTRO. MODE_INTRO waits for
     * the fill-down, then startLevel sets MODE_GET_READY. MODE_GET_READY waits for pauseTicks, then
     * startPlaying sets MODE_PLAY, the only mode in which the snake moves and steers.
     */
    public static final int MODE_READY = 0;
    /**
     * Modes are consecutive ints from 0 that onTick, paint and the input handlers compare by
     * value; MODE_READY, MODE_PAUSE, MODE_QUIT_ASKED, MODE_CRASHED and MODE_GAME_OVER get no tick
     * work.
     */
    public static final int MODE_COUNTDOWN = MODE_READY + 1;
    public static final int MODE_GET_READY = MODE_COUNTDOWN + 1;
    public static final int MODE_PLAY = MODE_GET_READY + 1;
    public static final int MODE_LEVEL_DONE = MODE_PLAY + 1;
    public static final int MODE_INTRO = MODE_LEVEL_DONE + 1;
    public static final int MODE_CRASHED = MODE_INTRO + 1;
    public static final int MODE_GAME_OVER = MODE_CRASHED + 1;
    public static final int MODE_PAUSE = MODE_GAME_OVER + 1;
    public static final int MODE_QUIT_ASKED = MODE_PAUSE + 1;
    public static final int MODE_REVEAL = MODE_QUIT_ASKED + 1;
    public static final int MODE_EXIT = MODE_REVEAL + 1;
 
    /**
     * onShow sets this back to MODE_REVEAL after refresh, which would otherwise leave MODE_INTRO.
     */
    public int state = MODE_REVEAL;
    public GameMain board;
    public Level currentLevel;
    public Snake2 snake;
    public LevelList levels = new LevelList();
    public BoardRenderer playField;
    
    /**
     * 0 marks an empty slot and 1 to 4 are directions; queueDirection fills the head before the
     * tail, and dequeueDirection shifts the tail forward.
     */
    public int turnQueueHead = 0; // first in line to become current_direction
    public int turnQueueTail = 0;
    /**
     * When true, left and right arrows turn relative to the heading and up and down queue nothing;
     * onShow copies it from GameAssets.vibrateEnabled.
     */
    public boolean relativeControls = false;

    /**
     * Counts onTick calls since the last resetLevel; blinking, label rises and snake moves are all
     * paced by taking it modulo a period.
     */
    public int tickCounter;

    /**
     * Play time toward the next speed-up: each MODE_PLAY tick adds 1000 / scoreStep, and after
     * currentLevel.incTime seconds it resets and the move interval shrinks.
     */
    public int elapsedMs;
    public int levelNumber = 0;
    /**
     * Food still to eat before the exit appears; -1 means no count, which setFoodLeft shows as the
     * bonus text and advanceSnake never decrements.
     */
    public int foodLeft = -1;
    /**
     * Set once foodLeft reaches 0 and the exit is placed; while set, resetLevel places cell kind 4
     * again on a retry, and refresh clears it when a different level is selected.
     */
    public boolean dropping = false;
    /**
     * Raised on every MODE_GET_READY tick so the first MODE_PLAY tick calls placeInitialFoods once
     * and then lowers it.
     */
    public boolean blinkPending;
    /**
     * Head cell copied when advanceSnake reports a crash.
     */
    public Point headPoint = new Point();

    
    public Label scoreLabel;
    public Label levelNumberLabel;
    public Label foodLeftLabel;
    public Label livesLabel;
    public MessageBox messageBox;
    public Label bonusLabel;
    public MessageBox popupBox;
    /**
     * Remaining one-pixel rise steps for bonusLabel and popupBox; onTick hides each label once its
     * count reaches 0.
     */
    public int bonusTicks;
    public int popupTicks;
    
    /**
     * Ticks left during which the prompt handlers that check it ignore input; set by
     * computeInputCooldown at mode changes and counted down in onTick.
     */
    public int inputCooldown = 0;
    /**
     * In message mode the message box toggles visibility every blinkPeriod ticks.
     */
    public int blinkPeriod = GameAssets.boardWidth;
    public boolean blinkOn = true;
    /**
     * True after showMessage, so paint blinks the box; false after showNotice, so the box stays
     * shown.
     */
    public boolean messageMode = false;
    public int pauseTicks = 0;
    /**
     * livesCounter is what onCrash spends: a crash with a positive count takes one, and a crash at
     * 0 or below ends the game. scoreCounter totals the points from eating and is shown on
     * scoreLabel.
     */
    public Counter scoreCounter = new Counter();
    public Counter livesCounter = new Counter();
    
    /**
     * Full-screen overlay run during MODE_REVEAL and MODE_EXIT and drawn over everything else in
     * those modes.
     */
    private Overlay overlay;
    
    public Dimension size;
    public GameCanvas host;
    
    /**
     * Only stores the host; labels, board, snake and levels are built in init, which must run
     * before onShow or any input.
     */
    public GameScreen(GameCanvas host) {
        super("Play");
        this.host = host;
    }
    
    /**
     * Sets livesCounter outright and mirrors it on livesLabel.
     */
    public void setLives(int lives) {
        livesCounter.set(lives);
        livesLabel.setNumber(livesCounter.get());
    }
    
    /**
     * Routes through setScore so scoreLabel stays in step with scoreCounter.
     */
    public void addScore(int amount) {
        setScore(scoreCounter.get() + amount);
    }
    
    /**
     * levelNumber is shown on levelNumberLabel. onShow seeds it from tickDelay, and each cleared
     * level adds one.
     */
    public void setLevelNumber(int value) {
        levelNumber = value;
        levelNumberLabel.setNumber(levelNumber);
    }
    
    public void setScore(int value) {
        scoreCounter.set(value);
        if(value == 0)
            scoreLabel.setValue(value);
        else
            scoreLabel.setNumber(value);
    }
    
    /**
     * The flag is set before setFoodLeft runs, because setFoodLeft picks the label text from
     * dropping.
     */
    public void setDropping(int count, boolean value) {
        dropping = value;
        this.setFoodLeft(count);
    }
    
    /**
     * While dropping, foodLeftLabel shows nextLevelLabel even if a count remains. A count of -1
     * shows the bonusLabel text.
     */
    public void setFoodLeft(int value) {
        foodLeft = value;
        if(dropping)
            foodLeftLabel.setText(GameAssets.nextLevelLabel);
        else if(foodLeft != -1)
            foodLeftLabel.setValue(foodLeft);
        else
            foodLeftLabel.setText(GameAssets.bonusLabel);
    }
    
    /**
     * The product is truncated to whole ticks; for example speedFactor 1.5 and scoreStep 20 give
     * 30 ticks of ignored input.
     */
    public void computeInputCooldown() {
        // allow delay to show changes
        inputCooldown = (int)(GameAssets.speedFactor *
            GameAssets.scoreStep);
    }
    
    /**
     * MODE_GET_READY waits until this reaches 0 before play starts; for example 3 * 20 gives 60
     * ticks.
     */
    public void startPauseTimer() {
        // start countdown
        pauseTicks = GameAssets.levelCount *
            GameAssets.scoreStep;
    }
    
    /**
     * Called to start a new level.
     */
    public void startLevel() {
        // Uses showMessage, so the prompt blinks while pauseTicks runs down; a key or click can
        // start play early through onStartKey once inputCooldown is 0.
        state = MODE_GET_READY;
        computeInputCooldown();
        startPauseTimer();
        showMessage(GameAssets.buttonCancel);
        currentLevel.dirty = true;
    }
    
    /**
     * Reached from the MODE_GET_READY timer, the start key, and the pause and quit prompts; hiding
     * the box ends any blinking prompt.
     */
    public void startPlaying() {
        state = MODE_PLAY;
        messageBox.setVisible(false);
        currentLevel.dirty = true;
    }
    
    /**
     * With a count left, one is taken and the game waits in MODE_CRASHED for a key. A crash at 0 or
     * below goes to onGameOver instead.
     */
    public void onCrash() {
        if(livesCounter.get() <= 0) {
            onGameOver();
        } else {
            host.getMusic().stop();
            // For example starting from 2, crashes leave 1 and then 0, and the third crash ends
            // the game.
            setLives(livesCounter.get() - 1);
            currentLevel.dirty = true;
            // Turns pressed before the crash are dropped, so the wait starts with an empty queue.
            turnQueueHead = 0;
            turnQueueTail = 0;
            state = MODE_CRASHED;
            computeInputCooldown();
            showNotice(GameAssets.buttonYes);
        }
    }
    
    public void onLevelUp() {
        // levels.next() moves only the selection, wrapping to the first level after the last;
        // currentLevel stays on the finished level for the MODE_LEVEL_DONE animation until refresh
        // picks up the new selection.
        state = MODE_LEVEL_DONE;
        levels.next();
        showNotice(GameAssets.buttonNo);
        host.getMusic().stop();
    }
    
    /**
     * Pause, entered by the pause key or by focus loss during play; the blinking prompt waits for
     * onGameKey.
     */
    public void showHelp() {
        state = MODE_PAUSE;
        host.getMusic().stop();
        computeInputCooldown();
        showMessage(GameAssets.buttonRetry);
    }
    
    /**
     * Quit prompt, answered through onMenuKey.
     */
    public void showOptions() {
        state = MODE_QUIT_ASKED;
        host.getMusic().stop();
        computeInputCooldown();
        showNotice(GameAssets.buttonMenu);
    }

    /**
     * The score is submitted here only when musicEnabled is false; otherwise onOptionsKey submits
     * it on the next input.
     */
    public void onGameOver() {
        state = MODE_GAME_OVER;
        computeInputCooldown();
        dropping = false;
        host.getMusic().playOver();
        if(!GameAssets.musicEnabled)
            host.getMusic().submitScore(scoreCounter, new Counter(levelNumber));
        showNotice(GameAssets.buttonOk);
    }
    
    /**
     * MODE_INTRO then waits in onTick until the fill-down ends.
     */
    public void enterLevelIntro() {
        host.playSound(GameAssets.urlText);
        // Initiate fill animation
        playField.startFillingDown();
        state = MODE_INTRO;
    }
    
    /**
     * MODE_COUNTDOWN waits for the fill-up to end and then calls refresh, which resets the level
     * and starts its intro again.
     */
    public void resumeGame() {
        host.getMusic().resume();
        state = MODE_COUNTDOWN;
        // Initiate fill-up animation
        playField.startFillingUp();
    }

    public void showMessage(String text) {
        messageMode = true;
        messageBox.setText(text);
        messageBox.setVisible(true);
        currentLevel.dirty = true;
    }
    
    public void showNotice(String text) {
        messageMode = false;
        messageBox.setText(text);
        messageBox.setVisible(true);
        currentLevel.dirty = true;
    }
    
    /**
     * Queues a turn; at most two turns are held, further ones are ignored.
     * @param direction
     */
    public void queueDirection(int direction) {
        if(turnQueueHead == 0) {
            turnQueueHead = direction;
        } else if(turnQueueTail == 0) {
            turnQueueTail = direction;
        }
    }
    
    /**
     * Returns 0 when nothing is queued; after two quick presses the second becomes the head for
     * the following move.
     */
    public int dequeueDirection() {
        int value = turnQueueHead;
        turnQueueHead = turnQueueTail; // dequeue
        turnQueueTail = 0; // back in line
        return value; // current_direction
    }
    
    public void init() {
        size = host.getSize();
        board = new GameMain();
        board.configure(GameAssets.backgroundImage,host,GameAssets.cellWidth,
                GameAssets.cellHeight);
        playField = new BoardRenderer(board,host);
        snake = new Snake2();
        // Levels are loaded against the same snake and renderer the screen uses; messageBox below
        // is sized from levels.first(), which also selects that level.
        levels.loadLevels(host.getDataSource(),snake,playField);
        scoreLabel = new Label(GameAssets.soundOffLabel);
        levelNumberLabel = new Label(GameAssets.aboutText);
        foodLeftLabel = new Label(GameAssets.helpText);
        livesLabel = new Label(GameAssets.creditsText);
        // Here and in advanceSnake, cellWidth and cellHeight scale cells to pixels, and boardX and
        // boardY offset the board. For example 20 columns * 16 gives 320 px wide.
        messageBox = new MessageBox("",GameAssets.boardX,
            GameAssets.boardY,
            GameAssets.cellWidth * levels.first().width,
            GameAssets.cellHeight * levels.first().height);
        messageBox.setLabel(GameAssets.soundOnLabel);
        // Set fonts for labels
        messageBox.setFont(GameAssets.textFont);
        scoreLabel.setFont(GameAssets.scoreFont);
        levelNumberLabel.setFont(GameAssets.scoreFont);
        foodLeftLabel.setFont(GameAssets.scoreFont);
        livesLabel.setFont(GameAssets.scoreFont);
        // Set colors for labels
        scoreLabel.setColor(GameAssets.soundEnabled);
        levelNumberLabel.setColor(GameAssets.soundEnabled);
        foodLeftLabel.setColor(GameAssets.soundEnabled);
        livesLabel.setColor(GameAssets.soundEnabled);
        messageBox.setColor(GameAssets.soundEnabled);
        
        // bonusLabel and popupBox start hidden; onTick shows them while bonusTicks or popupTicks
        // run.
        bonusLabel = new Label(GameAssets.optionsLabel);
        bonusLabel.setSize(20,10);
        bonusLabel.setVisible(false);
        bonusLabel.setFont(GameAssets.smallFont);
        
        popupBox = new Label(GameAssets.menuTitle);
        popupBox.setSize(20,10);
        popupBox.setVisible(false);
        popupBox.setFont(GameAssets.titleFont);
        
        overlay = new Overlay(GameAssets.foodColor,
            size.width, // width
            size.height, // height
            GameAssets.pauseDelay
        );
    }
    
    public void onShow() {
        host.getScheduler().clearQueue();
        host.getMusic().play();
        dropping = false;
        // fontSize - 1 is the spare-life count; for example 3 gives 2, so the third crash ends the
        // game.
        setLives(GameAssets.fontSize - 1);
        setScore(0);
        relativeControls = GameAssets.vibrateEnabled;
        // tickDelay is the 1-based starting level: selectLevel takes index tickDelay - 1 and the
        // label shows tickDelay; an index past the end returns null and keeps the earlier
        // selection.
        levels.selectLevel(GameAssets.tickDelay - 1);
        setLevelNumber(GameAssets.tickDelay);
        // refresh must follow selectLevel, since it reads levels.current(), and it ends in
        // enterLevelIntro; the state assignment below then overrides MODE_INTRO so the overlay
        // runs first.
        refresh();
        // refresh updates the count only when the level changes, so it is set here for a level
        // that stays selected.
        setFoodLeft(currentLevel.goal);
        state = MODE_REVEAL;
        overlay.reset();
        // Capture keystrokes
        host.addKeyListener(this);
        host.addMouseListener(this);
        host.addFocusListener(this);
    }

    public void refresh() {
        // The level is switched only when the selection changed; a retry of the same level keeps
        // dropping and foodLeft, so resetLevel can put the exit back.
        if(currentLevel != levels.current()) {
            currentLevel = levels.current();
            setDropping(currentLevel.goal,false);
        }
        resetLevel();
    }
    
    public void resetLevel() {
        tickCounter = 0; // reset timer
        currentLevel.reset();
        playField.clearItems();
        playField.isFillingUp = true;
        elapsedMs = 0;
        // -1 marks no exit cell; advanceSnake records the exit here when the head reaches it.
        playField.bonusPoint.x = -1;
        playField.bonusPoint.y = -1;
        messageBox.setVisible(false);
        // Only after the food goal has been met: cell kind 4, which advanceSnake treats as the
        // exit, is placed again after currentLevel.reset.
        if(dropping) {
            currentLevel.placeFoods(4,1);
            playField.clearItems();
            // Notify renderer to draw the new items
            currentLevel.dirty = true;
        }
        // Turns queued before the reset don't carry into the level's start.
        turnQueueHead = 0;
        turnQueueTail = 0;
        // bonusCount is the move interval in ticks; it starts from the level's speed and play
        // lowers it toward 1.
        snake.bonusCount = currentLevel.speed;
        // Start fill animation
        enterLevelIntro();
    }

    public void onExit() {
        // Remove all listeners
        host.removeFocusListener(this);
        host.removeKeyListener(this);
        host.removeMouseListener(this);
    }
    
    public void onIdle() {
    }
    
    public void onTick() {
        // These timers run down in every mode, including pauses and prompts.
        tickCounter++;
        if(inputCooldown > 0) {
            inputCooldown--;
        }
        if(pauseTicks > 0) {
            pauseTicks--;
        }
        // For example with blinkPeriod 10 the prompt shows for 10 ticks and hides for 10.
        if((tickCounter % blinkPeriod) == 0 &&
                messageMode) {
            blinkOn = !blinkOn;
            // Notify display to flash the message box
            currentLevel.dirty = true;
        }
        
        // Update all other labels also
        scoreLabel.update();
        livesLabel.update();
        levelNumberLabel.update();
        foodLeftLabel.update();
        if(bonusTicks > 0) {
            // initialSpeed 0 means one rise step per tick, otherwise one per initialSpeed ticks;
            // bonusTicks 10 with initialSpeed 2 rises 10 pixels over 20 ticks.
            if(GameAssets.initialSpeed == 0 || (tickCounter %
                GameAssets.initialSpeed) == 0) {
                bonusTicks--;
                bonusLabel.setPosition(bonusLabel.getX(),
                    bonusLabel.getY() - 1);
                bonusLabel.setVisible(true);
                currentLevel.dirty = true;
            }
        } else if(bonusLabel.isVisible()) {
            // One last redraw removes the hidden label from the screen.
            currentLevel.dirty = true;
            bonusLabel.setVisible(false);
        }
        if(popupTicks > 0) {
            // Same stepping as bonusLabel, paced by boardHeight instead.
            if(GameAssets.boardHeight == 0 || (tickCounter %
                GameAssets.boardHeight) == 0) {
                popupTicks--;
                popupBox.setPosition(popupBox.getX(),
                    popupBox.getY() - 1);
                popupBox.setVisible(true);
                currentLevel.dirty = true;
            }
        } else if(popupBox.isVisible()) {
            currentLevel.dirty = true;
            popupBox.setVisible(false);
        }
        // Items on the board need a redraw on every tick.
        if(playField.itemCount() > 0)
            currentLevel.dirty = true;
        switch(state) {
            case MODE_INTRO: // transit into current level        
                currentLevel.dirty = true;
                
                if(!playField.isFillingDown())
                    startLevel();
                break;
            case MODE_PLAY: // Game is in progress
                // For example scoreStep 20 adds 50 ms per tick.
                elapsedMs += 1000 / GameAssets.scoreStep;
                if(blinkPending) {
                    currentLevel.placeInitialFoods(); // Place rest of foods
                    blinkPending = false;
                }

                // A move is due when tickCounter modulo bonusCount equals half of it; with
                // bonusCount 4 that is ticks 2, 6, 10 and so on, and with 1 it is every tick.
                if((tickCounter % snake.bonusCount) ==
                    snake.bonusCount / 2) {
                    // The isFillingDown field serves here as an alternating gate, so only every
                    // other due tick moves the snake; bonusCount 4 gives one move per 8 ticks.
                    if(playField.isFillingDown) { 
                        snake.moveWrapped( // ask current direction
                            dequeueDirection(),
                            currentLevel.width,currentLevel.height);
                        advanceSnake();
                        
                        // Check the difficulty increment interval
                        if(elapsedMs >= currentLevel.incTime * 1000) {
                            elapsedMs = 0;
                            if(snake.bonusCount > 1)
                                snake.bonusCount--;
                        }
                        playField.isFillingDown = false;
                    } else {
                        // skip one interval
                        // this makes everything twice as slow
                        playField.isFillingDown = true;
                    }
                    currentLevel.dirty = true;
                }

                if(playField.itemCount() > 0) {
                    currentLevel.dirty = true;
                }
                break;
            case MODE_GET_READY: // Waiting before play starts
                    blinkPending = true;
                    if(pauseTicks <= 0)
                        startPlaying();
                    break;
            case MODE_COUNTDOWN: // Ready to start a new level
                currentLevel.dirty = true;
                // refresh switches to the level onLevelUp selected, if any, and resetLevel then
                // restarts the intro.
                if(!playField.isFillingUp()) {
                    refresh();
                }
                break;
            case MODE_LEVEL_DONE: // Level at completion animation
                // Level-complete animation: with the interval forced to 1, every second tick the
                // front segment is dropped into the exit and the rest moves up, until one
                // segment is left.
                if((tickCounter % snake.bonusCount) ==
                    snake.bonusCount / 2) {
                    if(playField.isFillingDown) {
                        if(snake.length > 0) {
                            // accelerate
                            snake.bonusCount = 1;
                            playField.isFillingDown = true;
                            // shorten
                            snake.pendingGrowth = 0;
                            snake.removeHead();
                            // move forward
                            snake.moveWrapped(dequeueDirection(),
                                currentLevel.width,currentLevel.height);
                            playField.isFillingDown = false;
                        }
                        // One segment left ends the animation and resets the snake; a key or click
                        // at any point in MODE_LEVEL_DONE calls advanceAndResume.
                        if(snake.length == 1) {
                            playField.isFillingUp = true;
                            snake.reset();
                        }
                    } else {
                        // skip one interval
                        playField.isFillingDown = true;
                    }
                    currentLevel.dirty = true;
                }
               break;
           case MODE_REVEAL:
               overlay.update();
               if(overlay.isFinished()) {
                   // Setup the level
                   state = MODE_INTRO;
               }
               currentLevel.dirty = true;
               break;
           case MODE_EXIT:
               // onWin runs once the overlay reports it has expired; this mode is entered from
               // onOptionsKey or onMenuKey.
               overlay.reset();
               if(overlay.isExpired()) {
                   onWin();
               }
               currentLevel.dirty = true;
               break;
           // No tick work; these modes change only through the input handlers.
           case MODE_GAME_OVER:
           case MODE_CRASHED:
           default:
               break;
        }
    }
    
    /**
     * Leaves the screen and moves the host on to its next scene.
     */
    public void onWin() {
        dismiss();
        host.getScenes().next();
    }

    /**
     * Called right after each move, so segments[0] is the new head: self-collision is checked
     * first, then the cell under the head selects eating, fruit, the exit or a crash.
     */
    public void advanceSnake() {
    
        if(snake.isSelfCollision()) {
            // crash
            host.playSound(GameAssets.versionText);
            onCrash();
            // Copied after onCrash, which may already have ended the game.
            headPoint.x = snake.segments[0].x;
            headPoint.y = snake.segments[0].y;
            return;
        }
        SnakeSegment pos = snake.segments[0];

        switch(currentLevel.getCell(pos.x,pos.y)) {
            case 1:
                // Food found
                host.playSound(GameAssets.studioText);
                // The eaten cell is cleared before a replacement is placed.
                currentLevel.setCell(pos.x,pos.y,0);
                snake.addGrowth(1);
                currentLevel.placeFoods(1,1);
                bonusTicks = GameAssets.maxSpeed;
                // Points use the current snake.length, scaled by scaleCoordinate.
                int points = scaleCoordinate(1,snake.length);
                bonusLabel.setValue(points);
                // Places bonusLabel over the head cell in pixels, from where onTick makes it rise.
                bonusLabel.setBounds(snake.segments[0].x *
                    GameAssets.cellWidth + GameAssets.boardX,
                    snake.segments[0].y * GameAssets.cellHeight +
                    GameAssets.boardY,
                    GameAssets.cellWidth,GameAssets.cellHeight);
                addScore(points);
                // The guard keeps the -1 no-count value from being decremented.
                if(foodLeft >= 0)
                    setFoodLeft(foodLeft - 1);
                break;
            case 2:
                // Fruit found
                host.playSound(GameAssets.footerText);
                currentLevel.setCell(pos.x,pos.y,0);
                // Fruit grows the snake by five and scores five times the food rate.
                snake.addGrowth(5);
                currentLevel.placeFoods(2,1);
                bonusTicks = GameAssets.maxSpeed;
                points = scaleCoordinate(5,snake.length);
                bonusLabel.setValue(points);
                bonusLabel.setBounds(snake.segments[0].x *
                    GameAssets.cellWidth + GameAssets.boardX,
                    snake.segments[0].y * GameAssets.cellHeight +
                    GameAssets.boardY,
                    GameAssets.cellWidth,GameAssets.cellHeight);
                addScore(points);
                if(foodLeft >= 0)
                    setFoodLeft(foodLeft - 1);
                break;
            case 4:
                host.playSound(GameAssets.emailText);
                onLevelUp();
                // The exit cell is handed to the renderer after onLevelUp.
                playField.bonusPoint.x = pos.x;
                playField.bonusPoint.y = pos.y;
                break;
            case 5:
                // crash
                host.playSound(GameAssets.versionText);
                onCrash();
                headPoint.x = snake.segments[0].x;
                headPoint.y = snake.segments[0].y;
                return;
            default:
                break;
        }
        // Checked after every step; for example foodLeft 1 and a food eaten give 0, the exit is
        // placed and setDropping(-1, true) makes foodLeft -1, so this fires once.
        if(foodLeft == 0) {
            host.playSound(GameAssets.copyrightText);
            setDropping(-1, true);
            Food dot = currentLevel.placeFood(4); 
            // placeFood may return null, and then no popup is shown.
            if(dot != null) {
                // popupTicks counts rise steps, as bonusTicks does.
                popupTicks = GameAssets.cellSize;
                popupBox.setText(GameAssets.levelLabel);
                // Centres the popup on the cell. For example cellWidth 16, boardX 8, x 5 gives 8
                // + 8 + 80 = 96, minus half the box width.
                popupBox.setPosition(GameAssets.cellWidth / 2 +
                    GameAssets.boardX +
                    dot.x * GameAssets.cellWidth -
                    popupBox.getWidth() / 2,
                    GameAssets.cellHeight / 2 +
                    GameAssets.boardY +
                    dot.y * GameAssets.cellHeight -
                    popupBox.getHeight() / 2);
            }
        }

    }

    public void paint(Graphics g) {
        // The scheduler's total is passed on to the board renderer; a total of 0 skips the frame.
        int delay = host.getScheduler().getTotal();
    
        if(delay == 0) return;
        // Nothing is drawn unless some step marked the level dirty.
        if(!currentLevel.dirty) return;
        // Drawing order sets the layering: background, labels, board, floating labels, message
        // box, then the overlay on top.
        g.drawImage(GameAssets.logoImage,0,0,null);
        scoreLabel.draw(g);
        levelNumberLabel.draw(g);
        foodLeftLabel.draw(g);
        livesLabel.draw(g);
        playField.paint(g, // graphic context
            currentLevel, // current level
            snake, // snake itself
            delay
        );
        bonusLabel.draw(g);
        popupBox.draw(g);
        if(messageMode) {
            // Blinking prompts draw only during the on half of the blink.
            if(messageBox.isVisible() && blinkOn) {
                messageBox.draw(g);
            }
        } else if(messageBox.isVisible()) {
            messageBox.draw(g);
        }
        
        switch(state) {
            case MODE_REVEAL:
                overlay.draw(g);
                break;
            case MODE_EXIT:
                overlay.draw(g);
            default:
                break;
        }
    }
    
    /**
     * A click works like a key, except that MODE_PLAY and MODE_QUIT_ASKED take keys only.
     */
    public void mousePressed(MouseEvent event) {
        switch(state) {
            case MODE_GET_READY: // before level starts
                onStartKey(); // return to level play
                break;
            case MODE_LEVEL_DONE: // between levels
                advanceAndResume();
                break;
            case MODE_CRASHED: // after a crash
                onResumeKey();
                break;
            case MODE_GAME_OVER: // game over
                onOptionsKey();
                break;
            case MODE_PAUSE: // paused
                onGameKey(null);
                break;
        }
    }
    
    public void keyPressed(KeyEvent event) {
		// The mute key is checked before the mode switch, so it works in every mode and the key
		// still goes on to the handler.
		String key = String.valueOf(event.getKeyChar());
		if(key.equalsIgnoreCase(GameAssets.scoreLabel)) {
			host.setMuted(!host.isMuted());
		}
	    switch(state) {
	        case MODE_GET_READY: // before level starts
	            onStartKey(); // return to level play
	            break;
	        case MODE_PLAY:
	            // Only MODE_PLAY steers; in the other modes a key answers the current prompt.
	            steer(event);
	            break;
	        case MODE_LEVEL_DONE: // between levels
	            advanceAndResume();
	            break;
	        case MODE_CRASHED: // after a crash
	            onResumeKey();
	            break;
	        case MODE_GAME_OVER: // game over
                onOptionsKey();
	            break;
	        case MODE_PAUSE: // paused
                onGameKey(event);
	            break;
            case MODE_QUIT_ASKED:
                onMenuKey(event);
                break;
	    }
	}
    
	public void onStartKey() {
		// Each prompt handler drops input until inputCooldown is 0, so a key pressed right at a
		// mode change does not answer the new prompt at once.
		if(inputCooldown > 0) return;
	    startPlaying();
	}
	
	
	public void onResumeKey() {
		if(inputCooldown > 0) return;
	    resumeGame();
	}
	
	/**
	 * With musicEnabled the score is submitted and the mode becomes MODE_READY, which no tick or
	 * input case handles; otherwise MODE_EXIT runs the overlay and then onWin.
	 */
	public void onOptionsKey() {
	    if(inputCooldown > 0) return;
	    if(GameAssets.musicEnabled) {
	        state = MODE_READY;
	        host.getMusic().submitScore(scoreCounter,
	            new Counter(levelNumber));
	    } else {
	        state = MODE_EXIT;
	    }
	}
	
	/**
	 * The highScoreLabel key quits through MODE_EXIT and any other key resumes play; music is
	 * resumed first and paused again on quit.
	 */
	public void onMenuKey(KeyEvent event) {
	    if(inputCooldown > 0) return;
	    host.getMusic().resume();
	    String key = String.valueOf(event.getKeyChar());
	    if(key.equalsIgnoreCase(GameAssets.highScoreLabel)) {
	        host.getMusic().pause();
	        state = MODE_EXIT;
	    } else {
	        startPlaying();
	        currentLevel.dirty = true;
	    }
	}
	
	/**
	 * event is null for a click; an arrow key that ends the pause is also steered, so that press
	 * is not lost.
	 */
	public void onGameKey(KeyEvent event) {
	    if(inputCooldown > 0) return;
	    host.getMusic().resume();
	    startPlaying();
        currentLevel.dirty = true;
        if(event == null) return;
        if(event.getKeyCode() == KeyEvent.VK_LEFT ||
                event.getKeyCode() == KeyEvent.VK_RIGHT ||
                event.getKeyCode() == KeyEvent.VK_UP ||
                event.getKeyCode() == KeyEvent.VK_DOWN) {

            steer(event);
        }
	}

	/**
	 * Clearing a level adds one to levelNumber before the next level is set up.
	 */
	public void advanceAndResume() {
	    setLevelNumber(levelNumber + 1);
	    resumeGame();
	}
	
	public void steer(KeyEvent event) {
        if(event == null) return;
	    String key = String.valueOf(event.getKeyChar());
        // With DebugFlags.cheatsEnabled, space completes the level at once.
        if(DebugFlags.cheatsEnabled && key.equalsIgnoreCase(" ")) {
            onLevelUp();
            return;
        }
        // Directions: 1 up, 2 right, 3 down, 4 left
        if(relativeControls) {
	        // Left turns counterclockwise: for example heading 2 (right) queues 1 (up).
	        if(event.getKeyCode() == KeyEvent.VK_LEFT) {
	            switch(snake.headDirection()) {
	                case 1:
	                    queueDirection(4);
	                    break;
	                case 2:
	                    queueDirection(1);
	                    break;
	                case 3:
	                    queueDirection(2);
	                    break;
	                case 4:
	                    queueDirection(3);
	                    break;
	            }
	            return;
	        }
	        // Right turns clockwise: for example heading 4 (left) queues 1 (up).
	        if(event.getKeyCode() == KeyEvent.VK_RIGHT) {
	            switch(snake.headDirection()) {
	                case 1:
	                    queueDirection(2);
	                    break;
	                case 2:
	                    queueDirection(3);
	                    break;
	                case 3:
	                    queueDirection(4);
	                    break;
	                case 4:
	                    queueDirection(1);
	                    break;
	            }
	            return;
	        }
	    } else {
	        // Absolute controls queue the arrow's own direction.
	        if(event.getKeyCode() == KeyEvent.VK_UP) {
	            queueDirection(1);
	            return;
	        }
	        if(event.getKeyCode() == KeyEvent.VK_LEFT) {
	            queueDirection(4);
	            return;
	        }
	        if(event.getKeyCode() == KeyEvent.VK_DOWN) {
	            queueDirection(3);
	            return;
	        }
	        if(event.getKeyCode() == KeyEvent.VK_RIGHT) {
	            queueDirection(2);
	            return;
	        }
	    }
	    
	    // Keys that are not directions reach these checks; the pause key opens the pause prompt.
	    if(key.equalsIgnoreCase(GameAssets.pauseLabel)) {
                showHelp();
                currentLevel.dirty = true;
                return;
        }
	    
        // The quit prompt is offered only when musicEnabled is false.
        if(!GameAssets.musicEnabled) {
            if(key.equalsIgnoreCase(GameAssets.gameOverLabel)) {
                showOptions();
                currentLevel.dirty = true;
                return;
            }
        }
	}
	
    // Scales the points between padding and borderWidth by how much of the board the snake fills
    public int scaleCoordinate(int startCoordinate,int size) {
        // For example padding 10, borderWidth 50, a 20 by 20 board and length 40 give factor 0.1
        // and 0.1 * 40 + 10 = 14, so food scores 14 and fruit 70; the int cast truncates.
        int endCoord = GameAssets.padding;
        int extentCoord = GameAssets.borderWidth;
        double factor = (double)size / (currentLevel.width *
            currentLevel.height);
        
        return startCoordinate * (int)(factor *
            (extentCoord - endCoord) + endCoord);
    }

    public void focusLost(FocusEvent event) {
        // Losing focus pauses only during play; the other modes already wait.
        if(state == MODE_PLAY)
            showHelp();
    }
}
