/*
 * Runs the two-half board game screen: the constructor builds the HUD sprites, the drawing layers
 * and a board-sized overlay, and input handlers only record the mouse position or set flags.
 * runAction looks up the current state's column in actionTable2 for the requested action and calls
 * the matching handler, which does its work and ends by calling setState. tick runs once per
 * frame; it animates the score and polls the current state for timers, finished animations or
 * loaded levels, then feeds action 0 (or 5, 6, 7 in state 2) back into runAction. Score, level
 * number and remaining hints live in SeededRandom2 objects, read with computeKey and written with
 * setSeed. resetLevel must run before play, because it sets level 1 and state 0, and states 1, 2,
 * 5 and 12 assume a board exists.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

/**
 * The main game screen: board, level flow, state machine, input handling and dialogs.
 */
public class GameScreen extends Actor implements AdListener {
    /** State machine transition table: 8 rows (actions) × 14 columns (states) */
    private final int actionTable2[][] = {
        {1, 2, 0, 4, 0, 9, 0, 0, 0, 0, 0, 6, 0, 0},
        {15, 0, 3, 0, 5, 0, 0, 0, 0, 10, 0, 0, 14, 0},
        {0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {15, 0, 0, 0, 5, 0, 12, 0, 0, 0, 11, 0, 0, 0},
        {15, 0, 0, 0, 0, 0, 13, 0, 0, 10, 10, 0, 0, 0},
        {0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };

    /**
     * Static, so all screens share one sequence seeded from the clock. The sequence picks the hint
     * cell, the hint blob offset and the countdown easing seed.
     */
    private static SeededRandom random = new SeededRandom( System.currentTimeMillis() );

    /**
     * Loaded in the constructor, advanced by onLevelWon and reshuffled by resetLevel; tick in
     * state 11 waits until its current level reports status 3.
     */
    public LevelSet levelSet;

    /**
     * Receives the "+points" popups created in onBoardClick.
     */
    private Actor floaterLayer;
    /**
     * Column index into actionTable2, so it must stay within 0 to 13; it is changed only through
     * setState, which also resets the per-state counters.
     */
    private int state = 0;

    /**
     * Label created by onHintStart and removed again by resetLevel.
     */
    private TextLabel hintSprite;

    /**
     * Holds the SparkBorder markers made by addMarkers, two per call. tick in state 5 polls their
     * phase, and onLevelWon fades and empties the list.
     */
    private ObjectList actionTable;

    /**
     * One icon per available hint; onHintUsed fades out the icon whose index equals the number of
     * hints left after spending one.
     */
    private ButtonSprite[] levelButtons;
    private BorderedPanel dialog;   // the interface object overlaying the board
    /**
     * Its image buffer is redrawn by prepareDialogFrame, either cleared or punched with the hint
     * blob.
     */
    private ButtonSprite overlay;   // the fading region between the dialog and board
    /**
     * Loading label shown in state 11 after 50 frames; it slides away once the level is ready.
     */
    private TextLabel bonusSprite;
    /**
     * moveTimer measures the time between successive finds, and hintTimer measures how long the
     * current hint highlight has been up.
     */
    private Stopwatch moveTimer, hintTimer;
    /**
     * Integer counters kept as SeededRandom2; displayedScore trails score so tick can count the
     * shown number upward.
     */
    private SeededRandom2 score, displayedScore, levelNumber;
    private BitmapFont textStyle, titleStyle, counterStyle, labelStyle, infoStyle;
    private TextLabel scoreLabel, levelLabel;
    /**
     * One found mark per difference; the mark at index (found count - 1) lights up on each find.
     */
    private ButtonSprite[] columnButtons;
    private SizedBar hintButton;
    private CursorSprite cursorSprite;    // the rectangle following the mouse
    private ButtonSprite pulseSprite;   // pulses as time runs out
    private Countdown clock;    // overall timer
    /**
     * Per-level and per-game counters for clicks, hits, move times, time left and time bonus, read
     * by the stats dialogs.
     */
    private GameStatistics stats = new GameStatistics();
    /**
     * Starts at GameConfig.hintCount in resetLevel and is decremented by onHintUsed, never below
     * 0.
     */
    private SeededRandom2 remainingHints;
    /**
     * Last position from any mouse event; onBoardClick and updateCursor read these values rather
     * than the event.
     */
    private int mouseX, mouseY;
    private Actor sparkleLayer, markerLayer, levelLayer, dialogLayer;
    private int countdownSeconds;   // seconds still to be shown by the final countdown
    /**
     * Counts ticks since the last setState. It drives the 50-frame delays in states 3 and 11 and
     * the short wait in state 13.
     */
    private int frameCounter;
    /**
     * failed and won are set from outside through markFailed and markWon and acted on by tick in
     * state 2. idle is true while a hint highlight is showing; a hit or the hint timeout clears
     * it. hintRequested is set by the space key or the hint button.
     */
    private boolean failed, won, firstRun, hintRequested, idle;
    private float pulsePhase;   // phase angle of sine wave
    /**
     * The caller's snapshot, whose session is pointed at this screen before this screen keeps its
     * own clone.
     */
    private StateSnapshot context;
    /**
     * previousBoard keeps the old board on stage until the new one reports a nonzero state in tick
     * state 1, and is then removed.
     */
    private SplitTile board, previousBoard;
    private boolean finished;
    private int stateTicks;

    /**
     * Creates the root view for the whole game.
     */
    public GameScreen( StateSnapshot context, DisplaySettings parent ) {
        super( parent );
        failed = false;
        won = false;
        firstRun = true;
        hintRequested = false;
        idle = true;
        score = new SeededRandom2();
        displayedScore = new SeededRandom2();
        levelNumber = new SeededRandom2();
        remainingHints = new SeededRandom2();
        dialog = null;
        actionTable = new ObjectList();
        // Points the caller's snapshot at this screen before the clone is taken, so the clone is
        // made after the session link is set.
        context.session = this;
        this.context = (StateSnapshot) context.clone();

        counterStyle = new BitmapFont( GameConfig.counterFontImage, GameConfig.counterFontMetrics );
        counterStyle.setSpacing( 0 );
        textStyle = new BitmapFont( GameConfig.textFontImage, GameConfig.textFontMetrics );
        titleStyle = new BitmapFont( GameConfig.titleFontImage, GameConfig.titleFontMetrics );
        labelStyle = new BitmapFont( GameConfig.labelFontImage, GameConfig.labelFontMetrics );
        infoStyle = new BitmapFont( GameConfig.infoFontImage, GameConfig.infoFontMetrics );
        labelStyle.setSpacing( -1 );

        // The labels start at "0" and "1", the same values resetLevel gives to score and level.
        scoreLabel = new TextLabel( parent, counterStyle, "0", GameConfig.scoreLabelPos );
        parent.add( scoreLabel );
        levelLabel = new TextLabel( parent, counterStyle, "1", GameConfig.levelLabelPos );
        parent.add( levelLabel );

        // Lays the found marks out in a row: mark i sits at foundMarkX + foundMarkSpacing × i, so
        // mark 2 is two spacings right of the first.
        columnButtons = new ButtonSprite[ GameConfig.differenceCount ];
        for ( int x = 0; x < columnButtons.length; x++ ) {
            columnButtons[ x ] = new ButtonSprite( parent, GameConfig.foundMarkX + GameConfig.foundMarkSpacing *
                x, GameConfig.foundMarkY, GameConfig.foundMarkImage.width, GameConfig.foundMarkImage.height
            );
            columnButtons[ x ].setDrawMode( 4 );
            columnButtons[ x ].setImage( GameConfig.foundMarkImage );
            columnButtons[ x ].setMask( GameConfig.foundMarkMask );
            parent.add( columnButtons[ x ] );
        }

        // Hint marks use the same layout rule with the hint position and spacing; all start fully
        // visible after resetLevel.
        levelButtons = new ButtonSprite[ GameConfig.hintCount ];
        for ( int x = 0; x < levelButtons.length; x++ ) {
            levelButtons[ x ] = new ButtonSprite( parent, GameConfig.hintMarkX + GameConfig.hintMarkSpacing *
                x, GameConfig.hintMarkY, GameConfig.hintMarkImage.width, GameConfig.hintMarkImage.height
            );
            levelButtons[ x ].setDrawMode( 4 );
            levelButtons[ x ].setImage( GameConfig.hintMarkImage );
            levelButtons[ x ].setMask( GameConfig.hintMarkMask );
            parent.add( levelButtons[ x ] );
        }

        // The listener is this screen, so a press arrives in onButtonPressed under the name
        // "HINT_BUTTON".
        hintButton = new SizedBar( context.context, parent, GameConfig.hintButtonImage, GameConfig.hintButtonMask );
        hintButton.setPosition( GameConfig.hintButtonX, GameConfig.hintButtonY );
        hintButton.setName( "HINT_BUTTON" );
        hintButton.setListener( this );
        hintButton.setHoverCursor( true );
        parent.add( hintButton );

        // Its alpha is driven each frame by tick in state 2 once the remaining time drops under
        // warningTime.
        pulseSprite = new ButtonSprite( parent, GameConfig.warningX, GameConfig.warningY,
            GameConfig.warningImage.width, GameConfig.warningImage.height );
        pulseSprite.setImage( GameConfig.warningImage );
        pulseSprite.setMask( GameConfig.warningMask );
        parent.add( pulseSprite );


        // Created with a zero duration; resetLevel and onLevelAdvance give it the real limit
        // through restart.
        clock = new Countdown( context, this, 0L );
        parent.add( clock );

        moveTimer = new Stopwatch();
        hintTimer = new Stopwatch();

        // Layers are added in the order level, marker, sparkle, floater, dialog; later sprites are
        // placed into them with addToLayer or insertIntoLayer.
        levelLayer = new Actor( parent );
        levelLayer.setName( "LEVEL_LAYER" );
        parent.add( levelLayer );

        markerLayer = new Actor( parent );
        markerLayer.setName( "MARKER_LAYER" );
        parent.add( markerLayer );

        sparkleLayer = new Actor( parent );
        sparkleLayer.setName( "SPARKLE_LAYER" );
        parent.add( sparkleLayer );

        floaterLayer = new Actor( parent );
        floaterLayer.setName( "FLOATER_LAYER" );
        parent.add( floaterLayer );

        dialogLayer = new Actor( parent );
        dialogLayer.setName( "DIALOG_LAYER" );
        parent.add( dialogLayer );

        // Creates one corner sprite per cornerX entry, clipped to a rectangle from the origin
        // sized by context.flags and context.index. The switch sets images only for indices 0 to
        // 3.
        for ( int x = 0; x < GameConfig.cornerX.length; x++ ) {
            CursorSprite mt = new CursorSprite( parent, 0, 0,
                GameConfig.secondCornerImage.width, GameConfig.secondCornerImage.height
            );
            mt.setClipBounds( 0, 0, context.flags, context.index );
            switch ( x ) {
            case 0:
                mt.setImage( GameConfig.firstCornerImage );
                mt.setMask( GameConfig.firstCornerMask );
                break;
            case 1:
                mt.setImage( GameConfig.secondCornerImage );
                mt.setMask( GameConfig.secondCornerMask );
                break;
            case 2:
                mt.setImage( GameConfig.thirdCornerImage );
                mt.setMask( GameConfig.thirdCornerMask );
                break;
            case 3:
                mt.setImage( GameConfig.fourthCornerImage );
                mt.setMask( GameConfig.fourthCornerMask );
                break;
            }
            mt.setLeft( GameConfig.cornerX[ x ] );
            mt.setTop( GameConfig.cornerY[ x ] );
            parent.add( mt );
        }

        // tick in state 11 polls the level status, so loading the levels here only starts that
        // wait.
        levelSet = new LevelSet();
        levelSet.load( context.context, "levels", "levels.xml" );

        // The mirror cursor is clipped to the board rectangle and starts invisible; showCursor and
        // resetCursor fade it in and out.
        cursorSprite = new CursorSprite( parent, 0, 0,
            GameConfig.cursorImage.width, GameConfig.cursorImage.height
        );
        cursorSprite.setClipBounds( GameConfig.boardX, GameConfig.boardY, GameConfig.boardWidth, GameConfig.boardHeight );
        cursorSprite.setAlpha( 0 );
        cursorSprite.setDrawMode( 0 );
        cursorSprite.setImage( GameConfig.cursorImage );
        cursorSprite.setMask( GameConfig.cursorMask );
        parent.add( cursorSprite );

        // The overlay matches the board rectangle and gets blank image and mask buffers of that
        // size. It is not added to the stage here; clearDialogOverlay and onHintUsed place it in
        // the dialog layer when needed.
        overlay = new ButtonSprite( parent, GameConfig.boardX, GameConfig.boardY, GameConfig.boardWidth, GameConfig.boardHeight );
        overlay.setImage( new PixelBuffer(
            overlay.getWidth(), overlay.getHeight()
        ) );
        overlay.setMask( new PixelBuffer(
            overlay.getWidth(), overlay.getHeight()
        ) );
        overlay.setAlpha( 0xff );

        setName( "Game" );
    }

    /**
     * Target of table value 0, so an action that means nothing in the current state does nothing.
     */
    private void noOp() {

    }

    /**
     * Table value 1 (action 0 in state 0). The first call shows the continue dialog and waits in
     * state 0 until it is answered; later calls go straight to state 11 to load a level.
     */
    private void onStart() {
        if ( firstRun ) {
            openDialog( 2 );
            clearDialogOverlay();
            firstRun = false;
        } else
            setState( 11 );
        context.context.getSession().recordPress();
        context.context.getSession().beginWait();
    }

    /**
     * Table value 10: action 1 in state 9, or action 4 in states 9 and 10. It closes the dialog
     * and returns to play in state 2. It clears the won and failed flags so tick does not end the
     * round again at once.
     */
    private void onRestart() {
        showCursor();
        context.context.getSession().endWait();
        clock.pause();
        moveTimer.start();
        board.stopFlash();
        closeDialog();
        failed = false;
        won = false;
        hintRequested = false;
        setState( 2 );
    }

    /**
     * Table value 11 (action 3 in state 10) leads into the terminal state 7.
     */
    private void onTransitionToIntro() {
        context.context.getSession().recordClick();
        setState( 7 );
    }

    /**
     * Table value 12 (action 3 in state 6). It reports score and level here only when results are
     * sent after every level, and then enters state 7.
     */
    private void onShowBonus() {
        if ( GameConfig.submitEveryLevel ) {
            context.context.getSession().report(
                new SeededRandom2( score.computeKey() ),
                new SeededRandom2( levelNumber.computeKey() ) );
        }
        setState( 7 );
    }

    /**
     * Table value 13 (action 4 in state 6). It fades in a delayed text label, shows the cursor
     * again, closes the dialog and moves to state 12, where only the cursor is updated.
     */
    private void onHintStart() {
        hintSprite = new TextLabel( super.stage, labelStyle, GameConfig.hintText, GameConfig.hintTextPos );
        hintSprite.setAlpha( 0 );
        DelayEffect.create( hintSprite, 150, 2 );
        FadeEffect.createAt( hintSprite, 0, 255, 0.1F, 1 );
        super.stage.add( hintSprite );
        showCursor();
        closeDialog();
        setState( 12 );
    }

    /**
     * Table value 14 (action 1 in state 12); it reports results under the same per-level rule as
     * onShowBonus and enters state 7.
     */
    private void onRetry() {
        if ( GameConfig.submitEveryLevel ) {
            context.context.getSession().report(
                new SeededRandom2( score.computeKey() ),
                new SeededRandom2( levelNumber.computeKey() ) );
        }
        resetCursor();
        setState( 7 );
    }

    /**
     * Table value 15 for actions 1, 3 and 4 in state 0; it acts only when the first-run continue
     * dialog is open and then starts loading in state 11.
     */
    private void onDialogClosed() {
        if ( dialog != null ) {
            closeDialog();
            setState( 11 );
        }
    }

    /**
     * Spends a hint: highlights a random unfound difference on both halves of the board.
     */
    private void onHintUsed() {
        hintRequested = false;
        if ( idle ||
            board.getOccupiedCount() == GameConfig.differenceCount ||
            remainingHints.computeKey() <= 0 )
            return;
        idle = true;
        if ( remainingHints.computeKey() > 0 )
            remainingHints.setSeed( remainingHints.computeKey() - 1 );
        if ( remainingHints.computeKey() == 0 )
            hintButton.setActive( true );

        prepareDialogFrame( 6 );
        super.stage.remove( overlay );
        overlay.clearEffects();
        overlay.setAlpha( 0 );
        overlay.setInteractive( false );
        FadeEffect.createAt( overlay, 0, GameConfig.hintOverlayAlpha, 0.05F, 1 );
        super.stage.addToLayer( overlay, dialogLayer );
        clock.resume();
        hintTimer.reset();
        hintTimer.start();
        int buttonIndex = remainingHints.computeKey();
        levelButtons[ buttonIndex ].clearEffects();
        FadeEffect.createAt( levelButtons[ buttonIndex ], 255, 0,
            0.1F, 1
        );
    }

    private void ignoreAction() {
    }

    private void skipAction() {
    }

    private void waitAction() {
    }

    /**
     * Table value 2 (action 0 in state 1), sent by tick once the new board has finished appearing;
     * it starts the move timer and enters play in state 2.
     */
    private void onReset() {
        hintRequested = false;
        clock.pause();
        moveTimer.start();
        showCursor();
        setState( 2 );
    }

    /**
     * Handles a click on the board: a hit marks the difference and scores, a miss costs time.
     */
    private void onBoardClick() {
        if ( !board.getFirstHalf().inside( mouseX, mouseY ) &&
            !board.getSecondHalf().inside( mouseX, mouseY ) )
            return;
        // A cell already found is ignored so that it cannot be scored twice.
        if ( board.isOccupiedAt( mouseX, mouseY ) )
            return;
        // A null pick means the position holds no difference and counts as a miss.
        Rectangle pick = board.pickRectangle( mouseX, mouseY );
        if ( pick != null ) {
            stats.clicks++;
            stats.hits++;
            // A hit while a hint highlight is up hides the highlight and pauses the clock, as the
            // hint timeout in tick does.
            if ( idle ) {
                FadeEffect.createTimed( overlay, 0, 0.2F, 4 );
                idle = false;
                clock.pause();
            }
            playSound( GameConfig.foundSound );
            // The found count already includes this pick, so points grow with each find: with 100
            // points per difference, the third find gives 300.
            int bonus = GameConfig.pointsPerDifference * board.getOccupiedCount();
            score.setSeed( score.computeKey() + bonus );
            Glyph floater = new Glyph( super.stage, "+" + bonus,
                textStyle, mouseX, mouseY, 0x57E937, 0xff, 2, 4
            );
            flashCell( floater, 20, 50 );
            super.stage.addToLayer( floater, floaterLayer );
            addMarkers( pick, 0, 0 );
            // The time since the previous find feeds the best-move minimum and the level and total
            // sums. The timer is then restarted so the next find is timed from this one.
            long currentMove = moveTimer.snapshot();
            stats.bestMoveTime = currentMove < stats.bestMoveTime ?
                currentMove : stats.bestMoveTime;  // best move
            stats.levelMoveTime += currentMove; // moving time

            stats.totalMoveTime += currentMove;
            stats.moves = stats.moves + 1;  // move count
            moveTimer.reset();  // time each move separately
            moveTimer.start();
            // The found count is 1-based, so the first find lights mark 0.
            columnButtons[ board.getOccupiedCount() - 1 ].clearEffects();
            FadeEffect.createAt(
                columnButtons[ board.getOccupiedCount() - 1 ],
                0, 255, 0.1F, 1
            );
        } else {    // they clicked on a spot without a difference
            stats.clicks++;
            // A miss costs the penalty and shows the miss animation only while more than
            // countdownTime remains; during the final countdown a miss only counts as a click.
            if ( clock.getDuration() - clock.getElapsed() > GameConfig.countdownTime ) {
                playSound( GameConfig.missSound );
                clock.applyPenalty( GameConfig.missPenalty );
                // The click is turned into board-local coordinates and redrawn at the same local
                // spot in the first half and then, below, in the second half.
                int x1 = board.localX( mouseX ) + board.getFirstHalf().x;
                int y1 = board.localY( mouseY ) + board.getFirstHalf().y;
                CursorSprite fail1 = new CursorSprite( super.stage, x1, y1, GameConfig.missImage.width, GameConfig.missImage.height );
                fail1.setClipBounds( 0, 0, context.flags, context.index );
                fail1.setDrawMode( 4 );
                fail1.setImage( GameConfig.missImage );
                fail1.setMask( GameConfig.missMask );
                fail1.setFrameCount( GameConfig.missFrameCount );
                fail1.setFrame( 0 );
                TimerEffect.createCounted( fail1, 1, 2 );
                DelayEffect.create( fail1, 35, 2 );
                FadeEffect.createAt( fail1, 255, 0, 0.2F, 4 );
                super.stage.addToLayer( fail1, sparkleLayer );

                int x2 = board.localX( mouseX ) + board.getSecondHalf().x;
                int y2 = board.localY( mouseY ) + board.getSecondHalf().y;
                CursorSprite fail2 = new CursorSprite( super.stage, x2, y2, GameConfig.missImage.width, GameConfig.missImage.height );
                fail2.setClipBounds( 0, 0, context.flags, context.index );
                fail2.setDrawMode( 4 );
                fail2.setImage( GameConfig.missImage );
                fail2.setMask( GameConfig.missMask );
                fail2.setFrameCount( GameConfig.missFrameCount );
                fail2.setFrame( 0 );
                TimerEffect.createCounted( fail2, 1, 2 );
                DelayEffect.create( fail2, 35, 2 );
                FadeEffect.createAt( fail2, 255, 0, 0.2F, 4 );
                super.stage.addToLayer( fail2, sparkleLayer );
            }
        }
        // When the last difference is found, the level ends. timeLeft is the duration minus the
        // value returned by clock.resume(). The bonus is whole seconds times the rate, truncated:
        // 12500 ms left at 10 per second gives 125.
        if ( board.getOccupiedCount() == GameConfig.differenceCount ) {
            DelayEffect.create( this, 75, 2 );
            MessageEvent.create( this, context.context, GameConfig.levelCompleteSound, 1 );
            flashColumns();
            stats.timeLeft = clock.getDuration() - clock.resume();
            stats.timeBonus = (int) ( ( (float) stats.timeLeft /
                1000 ) * GameConfig.timeBonusPerSecond );
            resetCursor();
            context.context.getSession().beginWait();
            FadeEffect.createTimed( pulseSprite, 0, 0.1F, 1 );
            setState( 3 );
        }

    }

    /**
     * Table value 4 (action 0 in state 3), sent by tick once the level-complete header has
     * finished animating. It adds the time bonus, then waits in state 4 for the continue button.
     */
    private void onBonusAwarded() {
        score.setSeed( score.computeKey() + stats.timeBonus );
        super.stage.removeByName( "TEMP_DIALOG_HEADER" );
        clearDialogOverlay();
        setState( 4 );
    }

    /**
     * Table value 5 (action 1 or 3 in state 4). It bumps the level, fades and forgets all markers,
     * selects the next level and waits for it to load in state 11.
     */
    private void onLevelWon() {
        failed = false;
        won = false;
        levelNumber.setSeed( levelNumber.computeKey() + 1 );
        closeDialog();
        for ( int x = 0; x < actionTable.size(); x++ ) {
            FadeEffect.createTimed(
                (SparkBorder) actionTable.get( x ), 0,
                0.2F, 4 );
        }
        actionTable.clear();
        levelSet.nextLevel();
        setState( 11 );
    }

    /**
     * Table value 6 (action 0 in state 11), sent by tick once the current level has status 3. It
     * restarts the clock with this level's limit and builds the new board, keeping the old one
     * until tick state 1 removes it.
     */
    private void onLevelAdvance() {
        context.context.getSession().endWait();
        flashBoard();
        stats.startLevel();
        clock.restart( timeLimitMs( levelNumber.computeKey() ) );
        // The cast applies before the division, so a countdownTime of 5000 gives 5 countdown
        // numbers.
        countdownSeconds = (int) GameConfig.countdownTime / 1000;
        levelLabel.setText( "" + levelNumber.computeKey() );
        if ( board != null ) previousBoard = board;
        board = new SplitTile( context, GameConfig.boardX, GameConfig.boardY, GameConfig.differenceCount,
            levelSet.currentLevel() );
        super.stage.addToLayer( board, levelLayer );
        board.startAnimation( 20 );

        int currentLevel = levelNumber.computeKey();
        // From level 2 onward, a commercial view or a main view may be pushed in front. State 13
        // then waits a few frames before state 1; level 1 goes straight to state 1.
        if ( currentLevel > 1 && context.context.shouldShowCommercial( levelNumber.computeKey() ) ) {
            context.owner.pushFront( ( (MirrorMagicApplet) context.context ).commercialView );
            setState( 13 );
        } else if ( currentLevel > 1 && context.context.shouldShowAd( levelNumber.computeKey() ) ) {
            context.owner.pushFront( ( (MirrorMagicApplet) context.context ).mainView );
            setState( 13 );
        } else {
            setState( 1 );
        }
    }

    /**
     * Table value 7 (action 2 in state 2). It outlines every remaining free rectangle with
     * celebration markers staggered by 35: the first at delay 25, the next at 60, then 95. Then it
     * enters state 5, where tick waits for the markers before the game-over dialog.
     */
    private void showTileHints() {
        resetCursor();
        ObjectList rectangles = board.getFreeRects();
        for ( int x = 0; x < rectangles.size(); x++ )
            addMarkers(
                (Rectangle) rectangles.get( x ), 2, 25 +
                    x * 35 );
        FadeEffect.createTimed( pulseSprite, 0, 0.1F, 1 );
        setState( 5 );
    }

    /**
     * Table value 8, reached from state 2 through tick's action 6 (won) or action 5 (failed). A
     * failed round opens the out-of-time dialog in state 9; otherwise the quit dialog opens in
     * state 10.
     */
    private void onRoundEnd() {
        resetCursor();
        context.context.getSession().beginWait();
        this.clock.resume();
        moveTimer.snapshot();

        this.board.startFlash();
        if ( failed ) {
            openDialog( 4 );
            clearDialogOverlay();
            setState( 9 );
        } else {
            openDialog( 3 );
            clearDialogOverlay();
            setState( 10 );
        }
    }

    /**
     * Table value 9 (action 0 in state 5), sent by tick once the game-over header has animated.
     * Results are reported here only when they were not already sent after every level.
     */
    private void onGameOverDialog() {
        super.stage.removeByName( "TEMP_DIALOG_HEADER" );
        clearDialogOverlay();
        context.context.getSession().finishInput();
        if ( !GameConfig.submitEveryLevel )
            context.context.getSession().report(
                new SeededRandom2( score.computeKey() ),
                new SeededRandom2( levelNumber.computeKey() ) );
        setState( 6 );
    }

    /**
     * Adds a marker around the given cell on both halves of the board.
     */
    public void addMarkers( Rectangle rect, int celebration, int delay ) {
        Rectangle b1 = new Rectangle( rect );
        Rectangle b2 = new Rectangle( rect );

        b1.translate( board.getFirstHalf().x, board.getFirstHalf().y );
        b2.translate( board.getSecondHalf().x, board.getSecondHalf().y );

        Actor s1 = new SparkBorder( context, this, b1, celebration, delay );
        s1.setName( "MARKER" );
        super.stage.addToLayer( s1, markerLayer );

        Actor s2 = new SparkBorder( context, this, b2, celebration, delay );
        s2.setName( "MARKER" );
        super.stage.addToLayer( s2, markerLayer );

        actionTable.add( s1 );
        actionTable.add( s2 );
    }

    /**
     * Sparkles are inserted into the sparkle layer under the name "SPRITE_SPARKLE"; this screen
     * never removes them by that name.
     */
    public void addSparkle( int x, int y, PixelBuffer buffer, int delay, boolean showFirst ) {
        Actor sparkle = new BlinkingSprite( context, null, buffer, x, y, delay,
            showFirst );
        sparkle.setName( "SPRITE_SPARKLE" );
        super.stage.insertIntoLayer( sparkle, sparkleLayer );
    }

    /**
     * Fades each found mark, staggers them by a delay of x × 2, then queues five pulses from 255
     * to 100 and back with a delay of 5 between pulses.
     */
    private void flashColumns() {
        for ( int x = 0; x < columnButtons.length; x++ ) {
            columnButtons[ x ].clearEffects();
            FadeEffect.createTimed( columnButtons[ x ], 0, 0.1F, 1 );
            DelayEffect.create( columnButtons[ x ], x * 2, 2 );
            for ( int y = 0; y < 5; y++ ) {
                FadeEffect.createAt( columnButtons[ x ], 255, 100, 0.3F,
                    2
                );
                FadeEffect.createAt( columnButtons[ x ], 100, 255, 0.3F,
                    2
                );
                DelayEffect.create( columnButtons[ x ], 5, 2 );
            }
        }
    }

    /**
     * Nothing happens when a click area is shown or hidden.
     */
    public void onShow( ClickArea s ) {
    }

    public void onHide( ClickArea s ) {
    }

    /**
     * Dialog buttons become table actions: cancel or no sends 4, and yes or continue sends 3. In
     * the quit dialog (state 10), "BUTTON_YES" leads to onTransitionToIntro and "BUTTON_NO" to
     * onRestart. The hint button only sets the flag that tick polls in state 2.
     */
    public void onButtonPressed( ClickArea button ) {
        if ( button.getName().equals( "BUTTON_CANCEL" ) ||
            button.getName().equals( "BUTTON_NO" ) )
            runAction( 4 );
        else if ( button.getName().equals( "BUTTON_YES" ) ||
            button.getName().equals( "BUTTON_CONTINUE" ) )
            runAction( 3 );
        else if ( button.getName().equals( "HINT_BUTTON" ) ) {
            hintRequested = true;
        }
    }

    /**
     * Does nothing while a dialog is open. Types 2, 0 and 5 are named "DIALOG", while the confirm
     * dialogs of types 3 and 4 are left unnamed. Every type ends by resetting the overlay through
     * prepareDialogFrame.
     */
    private void openDialog( int type ) {
        if ( dialog != null ) return;
        switch ( type ) {
        case 2:
            dialog = new ConfirmDialog( context.context, super.stage, this, 2, titleStyle,
                labelStyle, GameConfig.continueText
            );
            dialog.setName( "DIALOG" );
            break;
        case 0:
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits( 1 );
            StringList labels = new StringList();
            StringList values = new StringList();
            labels.add( GameConfig.timeBonusCaption );
            values.add( "" + stats.timeBonus );
            labels.add( GameConfig.timeTakenCaption );
            // Whole seconds used: with a 60000 ms limit and 12500 ms left, (60000 - 12500) / 1000
            // gives "47s".
            values.add( "" + ( clock.getDuration() - stats.timeLeft ) /
                1000 + "s" );
            labels.add( GameConfig.accuracyCaption );
            // Accuracy is truncated to an integer before formatting: 8 hits in 10 clicks gives
            // "80%". With no clicks, 0/0 is NaN, which the int cast turns into 0.
            values.add( "" + nf.format( (int) ( (double) stats.hits / (double) stats.clicks * 100 ) ) + "%" );
            dialog = new PairListDialog( context.context, super.stage, this, 0, titleStyle,
                labelStyle, GameConfig.levelCompleteTitle, null, null, GameConfig.continueText, labels, values,
                GameConfig.statsDialogFrame, GameConfig.levelCompleteLayout, GameConfig.levelCompleteColumns,
                GameConfig.levelCompleteBounds
            );
            dialog.setName( "DIALOG" );
            break;
        case 3:
            dialog = new ConfirmDialog2( context.context, super.stage, this, 3, titleStyle,
                labelStyle, GameConfig.quitTitle, "", GameConfig.quitMessage, GameConfig.yesText, GameConfig.noText
            );
            break;
        case 4:
            dialog = new ConfirmDialog2( context.context, super.stage, this, 4, titleStyle,
                labelStyle, GameConfig.outOfTimeTitle, "", "", GameConfig.continueText, GameConfig.giveUpText
            );
            break;
        case 5:
            nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits( 1 );
            labels = new StringList();
            values = new StringList();
            labels.add( GameConfig.scoreCaption );
            values.add( score.computeKey() + "" );
            labels.add( GameConfig.levelCaption );
            values.add( levelNumber.computeKey() + "" );
            labels.add( GameConfig.movesCaption );
            values.add( "" + stats.moves );
            labels.add( GameConfig.accuracyCaption );
            values.add( "" + nf.format( (int) ( (double) stats.hits / (double) stats.clicks * 100 ) ) + "%" );
            dialog = new PairListDialog( context.context, super.stage, this, 1, titleStyle,
                labelStyle, GameConfig.gameOverTitle, null, GameConfig.gameOverSubtitle, GameConfig.continueText,
                labels, values, GameConfig.statsDialogFrame, GameConfig.gameOverLayout, GameConfig.gameOverColumns,
                GameConfig.gameOverBounds
            );
            dialog.setName( "DIALOG" );
            break;
        }
        prepareDialogFrame( type );
    }

    /**
     * Type 6 punches a soft hole over a hint cell; all other types clear the mask to 0 and the
     * image to 0x00FFFFFF.
     */
    private void prepareDialogFrame( int type ) {
        switch ( type ) {
        case 6: {
            // draw blurred ellipses around a random free cell on both halves of the board
            ObjectList freeRects = board.getFreeRects();
            // nextInt needs a positive bound, so this relies on at least one free rectangle;
            // onHintUsed returns early once all differences are found.
            int cellChoice = random.nextInt( freeRects.size() );
            Rectangle nextCell = (Rectangle) freeRects.get( cellChoice );
            Rectangle cell1 = new Rectangle( nextCell );
            Rectangle cell2 = new Rectangle( nextCell );

            Rectangle firstHalf = board.getFirstHalf();
            Rectangle secondHalf = board.getSecondHalf();
            // cell2 is the same cell shifted by the offset between the two half origins.
            cell2.translate( board.getSecondHalf().x, board.getSecondHalf().y );
            cell2.translate(
                -board.getFirstHalf().x,
                -board.getFirstHalf().y );

            // clear overlay
            ImageOps.fill( overlay.getImage(), 0 );

            // blobScale = start + (end - start) × levelRatio; on level 1 the ratio is 0, so the
            // blob is scaled by hintScaleStart.
            float levelRatio = (float) ( ( levelNumber.computeKey() - 1 ) /
                GameConfig.hintScaleLevels );
            float blobScale = (float) ( GameConfig.hintScaleStart +
                ( GameConfig.hintScaleEnd - GameConfig.hintScaleStart ) * levelRatio
            );
            int blobWidth = (int) ( cell1.width * blobScale );
            int blobHeight = (int) ( cell1.height * blobScale );

            // The blob is capped at 65% of a half's size, so a 200-pixel-wide half caps the width
            // at 130. The minimum size is applied afterwards and wins if the two conflict.
            if ( blobWidth > firstHalf.width * 0.65 )
                blobWidth = (int) ( firstHalf.width * 0.65 );
            if ( blobHeight > firstHalf.height * 0.65 )
                blobHeight = (int) ( firstHalf.height * 0.65 );
            if ( blobWidth < GameConfig.minHintSize ) blobWidth = GameConfig.minHintSize;
            if ( blobHeight < GameConfig.minHintSize ) blobHeight = GameConfig.minHintSize;

            // The jitter ranges from -blobWidth/2 to just under blobWidth/2 (for a width of 40,
            // from -20 to 19) and is applied to both cells alike, so the hint surrounds the cell
            // without centring on it.
            int randomX = random.nextInt( blobWidth ) - blobWidth / 2;
            int randomY = random.nextInt( blobHeight ) - blobHeight / 2;
            cell1.translate( randomX, randomY );
            cell2.translate( randomX, randomY );

            PixelBuffer overlayBuffer = overlay.getImage();
            ImageOps.fill( overlayBuffer, 0x00FFFFFF );

            // The second ellipse's clip rectangle starts right of the first half when orientation
            // is 2, otherwise below it.
            boolean leftToRight = board.getLevel().orientation == 2;
            drawEllipse( overlayBuffer, cell1.x + cell1.width / 2, cell1.y +
                cell1.height / 2, blobWidth, blobHeight, 0x00000000, 0,
                0, firstHalf.width, firstHalf.height
            );
            drawEllipse( overlayBuffer, cell2.x + cell2.width / 2, cell2.y +
                cell2.height / 2, blobWidth, blobHeight, 0x00000000,
                leftToRight ? firstHalf.width : 0, leftToRight ? 0 :
                firstHalf.height, secondHalf.width, secondHalf.height
            );
            // Blurring twice softens the hole's edges.
            BlurCanvas surface = new BlurCanvas( overlayBuffer );
            surface.blur();
            surface.blur();
            break;
        }
        default:
            // clear overlay
            ImageOps.fill( overlay.getMask(), 0 );
            ImageOps.fill( overlay.getImage(), 0x00FFFFFF );
            break;
        }
    }

    /**
     * Fills the horizontal span of half-width dx on the row dy above the centre and on the row dy
     * below it, giving both halves of the ellipse at once.
     */
    private static void drawMirroredSpan( PixelBuffer buf, int cx, int cy, int dx, int dy, int color,
        int clipX, int clipY, int clipWidth, int clipHeight ) {
        drawClippedRow( buf, cx - dx, cx + dx, cy - dy, color, clipX, clipY,
            clipWidth, clipHeight );
        drawClippedRow( buf, cx - dx, cx + dx, cy + dy, color, clipX, clipY,
            clipWidth, clipHeight );
    }

    /**
     * The x2 end is exclusive, and spans are clamped to the clip rectangle; a row outside it is
     * skipped whole.
     */
    private static void drawClippedRow( PixelBuffer buf, int x1, int x2, int y, int color,
        int clipX, int clipY, int clipWidth, int clipHeight ) {
        if ( y < clipY || y >= clipY + clipHeight ) return;// clip vertically

        // clip horizontally
        if ( x1 < clipX ) x1 = clipX;
        if ( x2 > clipX + clipWidth ) x2 = clipX + clipWidth;
        for ( int x = x1; x < x2; x++ )
            buf.setPixel( x, y, color );
    }

    /**
     * Fills an ellipse with the given radii around (centerX, centerY) using the midpoint algorithm,
     * clipped to the given rectangle.
     */
    public static void drawEllipse( PixelBuffer surface, int centerX, int centerY,
        int blobWidth, int blobHeight, int color, int clipX, int clipY, int clipWidth,
        int clipHeight ) {
        // blobWidth and blobHeight act as radii a and b, so the filled shape is 2a by 2b. In the
        // first loop endX tracks 2a²y and boundaryX tracks 2b²x. It starts at (a, 0), steps y by
        // one each pass and decrements x when the error term turns positive, running while 2b²x ≥
        // 2a²y along the steep part of the curve.
        int a2 = 2 * blobWidth * blobWidth;
        int b2 = 2 * blobHeight * blobHeight;
        int startX = blobWidth;
        int startY = 0;
        int v = blobHeight * blobHeight * ( 1 - 2 * blobWidth );
        int dx = blobWidth * blobWidth;
        int ellipseX = 0;
        int boundaryX = b2 * blobWidth;
        int endX = 0;
        while ( boundaryX >= endX ) {
            drawMirroredSpan( surface, centerX, centerY, startX, startY, color, clipX,
                clipY, clipWidth, clipHeight
            );
            startY += 1;
            endX += a2;
            ellipseX += dx;
            dx += a2;
            if ( ( 2 * ellipseX + v ) > 0 ) {
                startX -= 1;
                boundaryX -= b2;
                ellipseX += v;
                v += b2;
            }
        }
        // The second loop starts at (0, b), steps x by one each pass and decrements y when its
        // error term turns positive, continuing while 2b²x ≤ 2a²y along the flat part of the
        // curve.
        startX = 0;
        startY = blobHeight;
        int dy = blobHeight * blobHeight;
        int u = blobWidth * blobWidth * ( 1 - 2 * blobHeight );
        int ellipseY = 0;
        endX = 0;
        boundaryX = a2 * blobHeight;
        while ( endX <= boundaryX ) {
            drawMirroredSpan( surface, centerX, centerY, startX, startY, color, clipX,
                clipY, clipWidth, clipHeight
            );
            startX += 1;
            endX += b2;
            ellipseY += dy;
            dy += b2;
            if ( ( 2 * ellipseY + u ) > 0 ) {
                startY -= 1;
                boundaryX -= a2;
                ellipseY += u;
                u += a2;
            }
        }

    }

    /**
     * Returns this screen's clone, not the snapshot passed to the constructor.
     */
    public StateSnapshot getSession() {
        return context;
    }

    /**
     * The size is read from context.context's current size, not stored here.
     */
    public int getHeight() {
        return context.context.getSize().height;
    }

    /**
     * Levels are 1-based, and the table holds seconds; levels past its end reuse the last entry.
     * With 5 entries, level 3 uses index 2 and level 9 uses index 4. Level 0 would index -1.
     */
    private long timeLimitMs( int level ) {
        if ( level - 1 < GameConfig.levelTimeLimits.length - 1 )
            return 1000 * GameConfig.levelTimeLimits[ level - 1 ];
        else return 1000 * GameConfig.levelTimeLimits[ GameConfig.levelTimeLimits.length - 1 ];
    }

    public int getState() {
        return state;
    }

    public int getWidth() {
        return context.context.getSize().width;
    }

    /**
     * Actions beyond the table's row count are ignored; a negative action or a state outside 0 to
     * 13 would index out of bounds.
     */
    public void runAction( int action ) {
        if ( action < actionTable2.length )
            switch ( actionTable2[ action ][ state ] ) {
            case 1:
                onStart();
                break;
            case 2:
                onReset();
                break;
            case 3:
                onBoardClick();
                break;
            case 4:
                onBonusAwarded();
                break;
            case 5:
                onLevelWon();
                break;
            case 6:
                onLevelAdvance();
                break;
            case 7:
                showTileHints();
                break;
            case 8:
                onRoundEnd();
                break;
            case 9:
                onGameOverDialog();
                break;
            case 10:
                onRestart();
                break;
            case 11:
                onTransitionToIntro();
                break;
            case 12:
                onShowBonus();
                break;
            case 13:
                onHintStart();
                break;
            case 14:
                onRetry();
                break;
            case 15:
                onDialogClosed();
                break;
            case 16:
                onHintUsed();
                break;
            case 17:
                ignoreAction();
                break;
            case 18:
                skipAction();
                break;
            case 19:
                waitAction();
                break;
            case 0:
                noOp();
                break;

            default:
                System.err.println( "Unhandled action: " +
                    actionTable2[ action ][ state ] + " (" + action + "/" +
                    state
                    + ")" );
            }
    }

    /**
     * Clears queued effects before the fade, so a fade-in still running from showCursor does not
     * fight this fade-out.
     */
    public void resetCursor() {
        cursorSprite.clearEffects();
        FadeEffect.createAt( cursorSprite, 255, 0, 0.2F, 1 );
    }

    /**
     * Fades the overlay out and takes the dialog off the stage; clearing dialog lets openDialog
     * create a new one.
     */
    private void closeDialog() {
        if ( dialog != null ) {
            FadeEffect.createTimed( overlay, 0, 0.2F, 4 );
            super.stage.remove( dialog );
            super.stage.invalidate( true );
            dialog = null;
        }
    }

    /**
     * Waits for the given delay, then fades the sprite out.
     */
    private void flashSprite( ButtonSprite buf, int delay ) {
        buf.getWidth();
        buf.getHeight();
        DelayEffect.create( buf, delay, 2 );
        FadeEffect.createAt( buf, 255, 0, 0.1F, 4 );
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * Space requests a hint just as the hint button does.
     */
    public void onKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_SPACE ) {
            hintRequested = true;
        }
    }

    public void onKeyTyped( KeyEvent e ) {
        String s = e.getKeyChar() + "";

    }


    /**
     * Press, release and click only record the position; board clicks are handled in
     * onMouseDragged.
     */
    public void onMousePressed( MouseEvent e ) {
        mouseX = e.getX();
        mouseY = e.getY();
    }

    public void onMouseReleased( MouseEvent e ) {
        mouseX = e.getX();
        mouseY = e.getY();
    }

    public void onMouseClicked( MouseEvent e ) {
        mouseX = e.getX();
        mouseY = e.getY();
        switch ( e.getModifiers() ) {
        default:
            break;
        }
    }

    /**
     * Draws and discards a random boolean, which advances the shared random sequence. A drag with
     * modifiers 16 (the left-button mask) sends action 1: a board click in state 2, dialog close
     * in state 0, restart in state 9, retry in state 12.
     */
    public void onMouseDragged( MouseEvent e ) {
        mouseX = e.getX();
        mouseY = e.getY();

        if ( random.nextBoolean() ) {
        }
        switch ( e.getModifiers() ) {
        case 16:    // left button
            runAction( 1 );
            break;
        }
    }

    /**
     * Steps the shown score toward the real one by 100, 10 or 1 depending on the gap. From 1000
     * toward 1250 it takes two steps of 100, four of 10, then ten of 1, 16 ticks in all.
     */
    public void tick() {
        if ( displayedScore.computeKey() < score.computeKey() ) {
            if ( score.computeKey() - displayedScore.computeKey() > 100 )
                displayedScore.setSeed( displayedScore.computeKey() + 100 );
            else if ( score.computeKey() - displayedScore.computeKey()
                > 10 )
                displayedScore.setSeed( displayedScore.computeKey() + 10 );
            else displayedScore.setSeed( displayedScore.computeKey() + 1 );
        }
        scoreLabel.setText( "" + displayedScore.computeKey() );

        // Marker animation time advances only while no dialog is open.
        if ( dialog == null )
            SparkBorder.advanceTime( 3.0F );
        switch ( state ) {
        case 1:
            // Waits until the new board has finished appearing, then drops the previous board, its
            // markers and the unused levels before entering play.
            if ( board.getState() != 0 ) {
                if ( previousBoard != null ) {
                    super.stage.remove( previousBoard );
                    super.stage.removeByName( "MARKER" );
                    levelSet.unloadLevels();
                }
                runAction( 0 );
            }
            break;
        case 5: {
            // The game-over dialog waits until no marker in actionTable is still in phase 0.
            boolean animating = false;
            for ( int x = 0; x < actionTable.size(); x++ )
                if ( ( (SparkBorder) actionTable.get( x ) ).getPhase() == 0 ) {
                    animating = true;
                    break;
                }
            if ( !animating ) {    // markers have finished, so show the game over dialog
                if ( dialog == null ) {
                    openDialog( 5 );
                    Actor header1 = ( (CaptionedPanel) dialog ).getCaption();
                    AnimatedText headline1 = new AnimatedText( super.stage, titleStyle,
                        GameConfig.gameOverTitle, header1.getLeft(), header1.getTop(), header1.getWidth(),
                        header1.getHeight(), GameConfig.headerColors
                    );
                    headline1.animateIn( 25 );
                    headline1.setName( "TEMP_DIALOG_HEADER" );
                    super.stage.add( headline1 );
                } else {
                    Actor obj = super.stage.findByName( "TEMP_DIALOG_HEADER" );
                    if ( obj == null ) runAction( 0 );
                    else if ( ( (AnimatedText) obj ).getState() ==
                        3 )
                        runAction( 0 );
                }
            }
            break;
        }
        case 2:
            // Pulses the warning faster as time runs out: the phase step is (warningTime -
            // remaining) / 10000, so 4000 ms into a 10000 ms warning it grows by 0.4 each tick.
            // The alpha moves between 0 and 256.
            if ( clock.getDuration() - clock.getElapsed() < GameConfig.warningTime ) {
                float shade = ( GameConfig.warningTime - ( clock.getDuration() -
                    clock.getElapsed() ) ) / 10000.0F;
                int color = (int) ( Math.sin( pulsePhase ) * 128 +
                    128
                );
                pulsePhase += shade;
                pulseSprite.setAlpha( color );
            }
            // Ends the hint highlight after hintShowTime, the same way a hit does.
            if ( idle && hintTimer.getElapsed() > GameConfig.hintShowTime ) {
                FadeEffect.createTimed( overlay, 0, 0.2F, 4 );
                idle = false;
                clock.pause();
            }
            updateCursor();
            // The end of the round is handled only once no hint highlight is up; won is checked
            // before failed, and a hint request is served only if neither is set.
            if ( won && !idle ) {
                runAction( 6 );
            } else if ( failed & !idle ) {
                runAction( 5 );
            } else if ( hintRequested ) {
                runAction( 7 );
            }
            break;
        case 11:
            // frameCounter keeps counting, so the loading label appears just once, on the 50th
            // frame in this state.
            if ( frameCounter++ == 50 ) {
                bonusSprite = new TextLabel( super.stage, labelStyle, GameConfig.loadingText,
                    GameConfig.loadingTextPos
                );
                bonusSprite.setAlpha( 0 );
                FadeEffect.createAt( bonusSprite, 0, 255, 0.1F, 1 );
                super.stage.add( bonusSprite );
            }
            if ( levelSet.currentLevel().status == 3 ) {
                if ( bonusSprite != null ) {
                    MoveEffect.createFromCurrent( bonusSprite, 255,
                        0, 0.2F, 4
                    );
                    bonusSprite = null;
                }
                runAction( 0 );
            }
            break;
        case 3:
            // After 50 frames the level-complete dialog opens with an animated header; on later
            // frames the bonus action is sent once that header reaches state 3 or is gone.
            if ( frameCounter++ == 50 ) {
                openDialog( 0 );
                Actor header = ( (CaptionedPanel) dialog ).getCaption();
                AnimatedText headline = new AnimatedText( super.stage, titleStyle,
                    GameConfig.levelCompleteTitle, header.getLeft(), header.getTop(), header.getWidth(),
                    header.getHeight(), GameConfig.headerColors
                );
                headline.animateIn( 25 );
                headline.setName( "TEMP_DIALOG_HEADER" );
                super.stage.add( headline );
            } else if ( frameCounter > 50 ) {
                Actor obj = super.stage.findByName( "TEMP_DIALOG_HEADER" );
                if ( obj == null ) runAction( 0 );
                else if ( ( (AnimatedText) obj ).getState() ==
                    3 )
                    runAction( 0 );
            }
            break;
        case 12:
            updateCursor();
            break;
        case 13:
            // Waits about six frames after the commercial or ad view is pushed, then enters state
            // 1 directly, not through the table.
            if ( frameCounter++ > 5 ) {
                setState( 1 );
            }
            break;
        }
    }

    public void playSound( String resource ) {
        context.context.playSound( resource );
    }

    /**
     * Mirrors the mouse position onto the other half of the board, or hides the cursor when the
     * mouse is outside the board.
     */
    public void updateCursor() {
        int scaleX = board.localX( mouseX );
        int scaleY = board.localY( mouseY );
        if ( scaleX < 0 || scaleY < 0 ) {
            cursorSprite.setLeft( -cursorSprite.getWidth() );
            cursorSprite.setTop( -cursorSprite.getHeight() );
            return;
        }
        if ( board.isInFirstHalf( mouseX, mouseY ) ) {
            cursorSprite.setLeft( board.getSecondHalf().x + scaleX );
            cursorSprite.setTop( board.getSecondHalf().y + scaleY );
        } else {
            cursorSprite.setLeft( board.getFirstHalf().x + scaleX );
            cursorSprite.setTop( board.getFirstHalf().y + scaleY );
        }
    }

    /**
     * Sets the flag that tick in state 2 turns into action 5, and drops any pending hint request.
     */
    public void markFailed() {
        won = false;
        failed = true;
        hintRequested = false;
    }

    /**
     * Sets the flag that tick in state 2 turns into action 6, and drops any pending hint request.
     */
    public void markWon() {
        failed = false;
        won = true;
        hintRequested = false;
    }

    /**
     * Prepares the screen for a new game.
     */
    public void resetLevel() {
        if ( hintSprite != null ) {
            super.stage.remove( hintSprite );
            hintSprite = null;
        }
        if ( bonusSprite != null ) {
            super.stage.remove( bonusSprite );
            bonusSprite = null;
        }
        if ( dialog != null ) {
            super.stage.remove( overlay );
            super.stage.remove( dialog );
            dialog = null;
        }
        if ( board != null ) {
            super.stage.remove( board );
            board = null;
        }
        won = false;
        failed = false;
        hintRequested = false;
        idle = false;
        countdownSeconds = (int) GameConfig.countdownTime / 1000;
        clock.restart( timeLimitMs( 1 ) );
        moveTimer.snapshot();
        moveTimer.reset();
        stats.reset();
        score.setSeed( 0 );
        displayedScore.setSeed( 0 );
        levelNumber.setSeed( 1 );
        stateTicks = 0;
        frameCounter = 0;
        pulseSprite.setAlpha( 0 );
        for ( int x = 0; x < columnButtons.length; x++ ) {
            columnButtons[ x ].clearEffects();
            columnButtons[ x ].setAlpha( 0 );
        }
        remainingHints.setSeed( GameConfig.hintCount );
        hintButton.setActive( false );
        for ( int x = 0; x < levelButtons.length; x++ ) {
            levelButtons[ x ].clearEffects();
            levelButtons[ x ].setAlpha( 0xff );
        }
        super.stage.removeByName( "MARKER" );
        actionTable.clear();
        finished = false;
        setState( 0 );
        levelSet.reshuffle();
    }

    /**
     * Clears and fades every found mark at the start of a level, so none stay lit from the
     * previous board.
     */
    private void flashBoard() {
        for ( int x = 0; x < columnButtons.length; x++ ) {
            columnButtons[ x ].clearEffects();
            FadeEffect.createTimed( columnButtons[ x ], 0, 0.1F, 1 );
        }
    }

    /**
     * Passes true to setActive unless the new state is 2 with hints left: entering play with 3
     * hints passes false, with 0 hints true. The counters reset so per-state delays count from
     * entry.
     */
    private void setState( int newState ) {
        hintButton.setActive( newState != 2 ||
            remainingHints.computeKey() <= 0 );
        state = newState;
        stateTicks = 0;
        frameCounter = 0;
    }

    /**
     * The popup grows in after the first delay and fades out after the second.
     */
    private void flashCell( CursorSprite sprite, int delay, int delay2 ) {
        flashCellFrame( sprite, delay );
        flashSprite( sprite, delay2 );
    }

    public void showCursor() {
        cursorSprite.clearEffects();
        FadeEffect.createAt( cursorSprite, 0, 255, 0.2F, 1 );
    }

    /**
     * Applies only while a dialog is open. The overlay is taken off and added back with a fresh
     * fade to dialogOverlayAlpha, followed by the dialog, both into the dialog layer.
     */
    private void clearDialogOverlay() {
        if ( dialog != null ) {
            super.stage.remove( overlay );
            overlay.clearEffects();
            overlay.setAlpha( 0 );
            overlay.setInteractive( false );
            FadeEffect.createAt( overlay, 0, GameConfig.dialogOverlayAlpha, 0.2F, 1 );
            super.stage.addToLayer( overlay, dialogLayer );
            super.stage.addToLayer( dialog, dialogLayer );
        }
    }

    /**
     * Starts the sprite invisible. After the delay it queues changes using values derived from its
     * width and height: from twice its width and 5, to 10 narrower and 10 taller, then 5 wider and
     * 5 shorter, back to its own size. Meanwhile it fades in and slides 30 up.
     */
    private void flashCellFrame( CursorSprite sprite, int delay ) {
        int baseW;
        baseW = sprite.getWidth();
        int baseH = sprite.getHeight();
        sprite.setAlpha( 0 );
        sprite.setClipBounds( 0, 0, context.flags, context.index );
        DelayEffect.create( sprite, delay, 2 );
        MoveEffect.create( sprite, baseW * 2, 5, baseW - 10, baseH +
            10, 0.1F, 1
        );
        FadeEffect.createAt( sprite, 0, 255, 0.1F, 2 );
        MoveEffect.create( sprite, baseW - 10, baseH + 10, baseW + 5,
            baseH - 5, 0.2F, 2
        );
        SlideEffect.createToPoint( sprite, sprite.getX(), sprite.getY() -
            30, 0.2F, 1
        );
        MoveEffect.create( sprite, baseW + 5, baseH - 5, baseW, baseH,
            0.2F, 2
        );
    }

    /**
     * Shows the next number of the final countdown over the board.
     */
    public void showCountdown() {
        if ( clock.getDuration() - clock.getElapsed() > GameConfig.countdownTime ||
            countdownSeconds <= 0 )
            return;
        Glyph floater = new Glyph(
            super.stage, "" + countdownSeconds,
            infoStyle, board.getLeft() + board.getWidth() / 2, board.getTop() +
                board.getHeight() / 2, GameConfig.headerColors[ 0 ], 0xff, 2, 4
        );
        floater.setClipBounds( 0, 0, context.flags, context.index );
        int floaterW = floater.getWidth();
        int floaterH = floater.getHeight();
        floater.setAlpha( 0 );
        // The number starts at double size and shrinks to its measured size, then wobbles with a
        // random easing seed and fades out after a delay of 45.
        floater.setWidth( floaterW * 2 );
        floater.setHeight( floaterH * 2 );
        FadeEffect.createAt( floater, 0, 255, 0.1F, 1 );
        MoveEffect.createFromCurrent( floater, floaterW, floaterH,
            0.15F, 2
        );
        int seed = random.nextInt( 100 );
        EasedMovement.create( floater, floater.getX(), floater.getY(), 0,
            2, seed, seed + 15, 0.1F, 0.10F, 1
        );
        DelayEffect.create( floater, 45, 2 );
        FadeEffect.createAt( floater, 0xff, 0, 0.2F, 4 );
        super.stage.add( floater );
        countdownSeconds--;
    }


}
