/*
 * Runs one Mahjongg game as a state machine held in the int field state. start() attaches the
 * input queue to the frame and calls resetTimers(), which enters S_NEW_LEVEL. Each update() tick
 * first dispatches the queued input, then acts on the current state: it fades in and starts a
 * level, deals tiles until the deal is done, resolves the tile the mouse handler recorded, drains
 * the remaining time into points, or fades out until finishPlay(). The Tween timer calls back
 * onTimerTick and onTimerStop to keep both timer bars in step and to end the round when time runs
 * out. createWidgets() must run before start(), because start() uses the widgets it builds.
 */
package com.belriza.game.mahjongg2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * PlayScreen acts as the central game class that holds the overall flow of the Mahjongg game together, along
 * with the top-level state machine that feeds user events through the tile selection logic.
 *
 *
 */
public class PlayScreen extends Scene implements TimerListener, PlayListener {

	// play state
	private int state;
	/**
	 * No constant is 0, yet onRestart() sets state 0; none of the switches in update(),
	 * keyPressed() or mousePressed() handle that value, so input does nothing there.
	 */
	public final static int S_NEW_LEVEL  = 1;
	public final static int S_DEALING 	 = 2;
	public final static int S_PLAYING 	 = 3;
	public final static int S_PAUSED 	 = 4;
	public final static int S_ENDLEVEL   = 5;
	public final static int S_BONUS      = 6;
	public final static int S_GAMEOVER   = 7;
	public final static int S_OVER_MOMENT= 8;
	/**
	 * Set when the quit key is pressed while playing. The next key either confirms or cancels it,
	 * mouse presses only click while it is set, and resolveSelection() skips its end-of-board
	 * checks.
	 */
	public boolean confirming;
	public GameApplet  frame;
	/**
	 * Set in endRound() when the level limit is reached and cleared in resetBoard(). It picks the
	 * sound and banner in showDialog(), and makes S_ENDLEVEL run the clock down.
	 */
	private boolean   levelComplete;
	
	/** The interactive timer bar management */
	public Tween timer;
	/**
	 * Milliseconds added to the timer for each match, capped at the timer's start value;
	 * startLevel() recomputes it for each level.
	 */
	public long bonusTime;
	
	/** The interactive points bar management */
	public Counter points = new Counter();
	/**
	 * The previous match's score, which feeds the speed carry-over term of the next match's score;
	 * startLevel() zeroes it.
	 */
	public int     matchScore;
	/**
	 * Wall-clock time of the last match, or of the start of play, used to measure how fast the
	 * next match came.
	 */
	public long    matchStartTime;
	/**
	 * Update ticks left during which the two floating match-point labels stay visible and rise.
	 */
	public int     matchDelay;
	public CounterText pointsLabel, levelLabel, movesLabel;
	public CounterText leftPoints, rightPoints;

	/** The level pool for the currently open level */
	public TileBoard board;
	public Counter  level = new Counter();
	/**
	 * mousePressed() records the tile under the cursor here, and resolveSelection() reads and
	 * clears it on the next tick.
	 */
	public Tile      selected;
	/**
	 * True when a press while playing did not land on a button, so a press on empty board still
	 * counts as a click.
	 */
	public boolean   pressed;
		
	/** The hint and shuffle buttons */
	public ButtonSprite     leftButton, rightButton;
	
	public MessageBox    messageText;
	public Banner        banner;
	/**
	 * Both counters drop by one each update tick. A positive cooldown blocks finishPlay(),
	 * onRestart() and requestContinue() unless scores are submitted externally.
	 */
	public int           cooldown = 0, delay = 0;
	private InputQueue   inputQueue = new InputQueue();
	public MahjongBoard tileGrid;
	public Dimension     size;
	private ColorWave    animation;
	public AnimatedSlide leftTimerBar, rightTimerBar;
	/**
	 * Stays false until start() finishes, so paint() and update() do nothing before the widgets
	 * are added.
	 */
	private boolean started = false;

	/** Number of update ticks since the screen was entered. */
	public int frameCount;

	/** Counts timer ticks in the last ten seconds, to pace the warning sound. */
	public int warningTicks;
	
	/** 
	 * Factory constructor for the Play class 
	 */
	public PlayScreen(GameApplet frame) {
		super("Play");		
		this.frame = frame;				
	}
	
	/** 
	 * Called to set the game ready for play 
	 */
	public void start() {
		frame.getScene().updateSprites();
		frameCount = 0;
		frame.addKeyListener(inputQueue);
		frame.addMouseListener(inputQueue);
		frame.addMouseMotionListener(inputQueue); 
							
		// Routes the queued key and mouse events to this screen's handlers; stop() clears the
		// target again.
		inputQueue.setTargets(this);
		
		tileGrid.setLayout(board);
		
		// add the widgets
		addSprite(tileGrid);
		addSprite(pointsLabel);				
		addSprite(levelLabel);
		addSprite(movesLabel);
		addSprite(leftButton);
		addSprite(rightButton);
		addSprite(leftPoints);
		addSprite(rightPoints);
		addSprite(messageText);
		// Only the left bar is added as a sprite; the right bar is linked to it as its mirror.
		leftTimerBar.linkMirror(rightTimerBar);
		addSprite(leftTimerBar);		
		addSprite(banner); 
		animation.setRunning(true);
		addSprite(animation);	
		// Puts the screen into S_NEW_LEVEL, so the first update ticks run the fade and then start
		// level one.
		resetTimers();
		started = true;
	}

	/** 
	 * Called to tear down the scene 
	 */
	public void stop() {						
		inputQueue.setTargets(null);		
		frame.removeKeyListener(inputQueue);
		frame.removeMouseListener(inputQueue);
		frame.removeMouseMotionListener(inputQueue);				
	}
	
	/**
	 * Finishes play and brings us back to main 
	 */
	public void finishPlay() {
		// While the cooldown set by endRound() runs, a stray key or click cannot leave the
		// finished round.
		if (!Config.externalScoring && cooldown > 0)
			return;
		onRestart();
		board.clear();
		resetScene();
		frame.getRegistry().showMainScreen();
	}

	/** 
	 * Stop any timers 
	 */
	public void releaseTimer() {
		// Clearing the reference makes a second call do nothing.
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
	
	/** 
	 * Shows the end-of-round dialog with the given caption.
	 */
	public void showDialog(String caption) {
		// Used for level complete, time up and stalemate; S_ENDLEVEL makes the next key or press
		// go to finishPlay().
		setState(S_ENDLEVEL);
		board.clear();
		tileGrid.refresh();
		frame.playSound(levelComplete ? Config.soundLevelDone : Config.soundGameOver);
		if (levelComplete) {
			showBanner(Config.textLevelBanner);
		}
		rightButton.setHover(true);
		leftButton.setHover(true);
		timer.stop();
		showError(caption);
		frame.getSceneManager().onLevelEnd();
		
		// update the high scores
		if (!Config.externalScoring)
		    frame.getSceneManager().submitScore(points, level);
	}

	/**
	 * Advance to the next level (preserves score)
	 */
	public void advanceLevel() {
		setLevel(level.getValue() + 1);
	}
	
	/**
	 * Add the given number of points to the score.
	 */
	public void addPoints(int inc) {
		setPoints(points.getValue() + inc);
	}
	
	/**
	 * Creates the scene widgets.
	 */
	public void createWidgets() {			
		this.size = frame.getSize();
		this.board    = new TileBoard(frame.getAssetManager());
		this.tileGrid  = new MahjongBoard(Config.tileImages, board);
		this.animation = new ColorWave(Config.fadeImage, size.width, size.height, Config.fadeSpeed);
		
		// The timer counts down from Config.levelTime to 0 in 100 ms steps; onTimerTick() uses
		// this interval to pace the warning sound.
		timer = new Tween(this);
		timer.setEnd(0L);
		timer.setStart(Config.levelTime);
		timer.setInterval(100L);

		leftTimerBar  = new AnimatedSlide(Config.timerBarLeftImage, Config.timerBarBounds.x, Config.timerBarBounds.y,
				Config.timerBarBounds.width, Config.timerBarBounds.height, 1.0, 2);
        // The right bar mirrors the left one across the screen.
        rightTimerBar = new AnimatedSlide(Config.timerBarRightImage, size.width - Config.timerBarBounds.x - Config.timerBarBounds.width, Config.timerBarBounds.y,
				Config.timerBarBounds.width, Config.timerBarBounds.height, 1.0, 2);
		pointsLabel      = new CounterText(Config.pointsLabelBounds);
		levelLabel         = new CounterText(Config.levelLabelBounds);
		movesLabel      = new CounterText(Config.movesLabelBounds);
		messageText      = new MessageBox("", tileGrid.offsetX, tileGrid.offsetY,
                tileGrid.originX, tileGrid.originY);
		messageText.setFontSize(Config.messageFontSize);
		messageText.setHighlighted(true);
		messageText.setFont(Config.messageFont);
		messageText.setTextColor(Config.messageColor);
		// The banner's y is three quarters of the board's top origin (for originY 80 it is 60),
		// and its rectangle covers the strip above the board.
		banner = new Banner("", size.width, 3*(tileGrid.originY / 4), 100, 100, 1.0F, new Rectangle(0,0,size.width, tileGrid.originY));
		banner.setFont(Config.messageFont);
		banner.setTextColor(Config.messageColor);
		pointsLabel.setTextColor(Config.labelColor);
		levelLabel.setTextColor(Config.labelColor);
		movesLabel.setTextColor(Config.labelColor);		
		// init the two button instances
		leftButton = new ButtonSprite(Config.hintButtonImage, Config.hintButtonPos.x, Config.hintButtonPos.y);
		rightButton = new ButtonSprite(Config.shuffleButtonImage, Config.shuffleButtonPos.x, Config.shuffleButtonPos.y);

        leftPoints = new CounterText(Config.matchPointsBounds);
        // Both match-point labels stay hidden until a match places and shows them.
        leftPoints.setSize(20, 10);
        leftPoints.setVisible(false);
        leftPoints.setFont(Config.matchPointsFont);
        rightPoints = new CounterText(Config.matchPointsBounds);
        rightPoints.setSize(20, 10);
        rightPoints.setVisible(false);
        rightPoints.setFont(Config.matchPointsFont);
	}

	/**  
	 * Draws the background image once the scene has been painted.
     */	
	public void paint(Graphics g) {
		if (!started) return;
		
		// Skips drawing until the scene has been painted at least once.
		if (frame.getScene().getPaintCount() < 1) return;
		if (super.backgroundEnabled)
			g.drawImage(Config.backgroundImage, 0, 0, null);
	}	



	/**  
	* @see java.awt.event.KeyListener
	*/	
	public void keyPressed(KeyEvent e) {					
		// This check comes before the state switch, so in S_PAUSED the same key both toggles the
		// sound and resumes the game.
		if (("" + e.getKeyChar()).equalsIgnoreCase(Config.pauseKey))
			frame.setSoundOff(!frame.isSoundOff());
		
		// Keys act in four states only; new level, dealing, game over and the overlay moment
		// ignore them.
		switch (state) {	
			case S_PLAYING: handleKeyCommand(e); break;		
			case S_PAUSED: resumeGame(); break;
			case S_ENDLEVEL: finishPlay(); break;
			case S_BONUS: requestContinue(); break;
		}
	}

	/**
	 * Processes the user input for key-clicks.
	 * @param e
	 */
	public void handleKeyCommand(KeyEvent e) {
		String keyVal = "" + e.getKeyChar();
		// Any key ends the confirmation, but only the confirm key ends the game and notifies the
		// scene manager of the quit.
		if (confirming) {
			if (keyVal.equalsIgnoreCase(Config.confirmKey)) {
				endGame();
				frame.getSceneManager().onQuit();
			}
			confirming = false;
			return;
		}		
		if (keyVal.equalsIgnoreCase(Config.menuKey)) {
			openPauseMenu();
		} else if (keyVal.equalsIgnoreCase(Config.hintKey))  {
			showHint();					
		} else if (keyVal.equalsIgnoreCase(Config.shuffleKey)) {
			shuffleBoard();					
		} else if (!Config.externalScoring && keyVal.equalsIgnoreCase(Config.quitKey))  {
			confirming = true;
			showError(Config.textConfirmQuit);
		}
	}
	

	/** 
	 * Called when the board has been cleared 
	 */
	public void endRound() {	
		// S_BONUS makes update() turn any time still on the timer into points, half a second per
		// tick.
		setState(S_BONUS);
		frame.playSound(Config.soundLevelDone);
		tileGrid.clearSelection();
		rightButton.setHover(true);		
		leftButton.setHover(true);		
		tileGrid.clearSelection();
		timer.stop();
		
		// player advances to next level (if any)
		if (level.getValue() >= frame.getFrameDelay()) {
			levelComplete = true;			
            if (frame.isShowingAds()) {
                ((GameHost)frame).overlay.setActive(true);
            }
            
			// if there is time left, give bonus points
			if (timer.getValue() > 0) {
				long timeLeft = timer.getValue();
				// Points are prorated by the millisecond: at 10 points per second, 7500 ms left
				// gives (int)(10 * 7.5) = 75.
				addPoints((int)(Config.bonusPointsPerSecond * (timeLeft / 1000.0)));
				pointsLabel.setValueImmediate(points.getValue());
			}
			
			advanceLevel();
			showDialog(Config.textLevelComplete);
		} else {
			showError(Config.textRoundOver);
		}		 
		// Starts the cooldown, so presses within the next ticks cannot skip the end screen at
		// once.
		resetCooldown();
		frame.getSceneManager().onPause(); 		
	}
	
	/**
	 * @see java.awt.event.MouseMotionListener#mouseMoved(MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		// Button hover follows the mouse only during play; other states leave the hover flags as
		// they were set.
		if (state == S_PLAYING) {
			leftButton.setHover(leftButton.isHovered(e.getX(), e.getY()));
			rightButton.setHover(rightButton.isHovered(e.getX(), e.getY()));	
		}
	}
	
	/**  
	 * @see java.awt.event.MouseListener
	 */	
	public void mousePressed(MouseEvent e) {							
		// Cleared first, so presses in other states or on the buttons are not later treated as
		// clicks on empty board.
		pressed = false;
		switch (state) {    
			case S_PLAYING: {
				if (confirming) {
					frame.playSound(Config.soundClick);
					return;
				}			
				if (leftButton.containsPoint(e.getX(), e.getY())) {
					pressed = false;
					showHint();
					return;
				}

				if (rightButton.containsPoint(e.getX(), e.getY())) {
					pressed = false;
					shuffleBoard();
					return;
				}
				// Turns window coordinates into board coordinates. When no tile is there, selected
				// stays null while pressed stays true, and resolveSelection() clears any selection
				// with a click sound.
				selected = tileGrid.tileAt(e.getX() - Config.boardOffsetX, e.getY() - Config.boardOffsetY);
				pressed = true;
				if (selected == null) return;
				break;
			}
			case S_PAUSED: resumeGame(); break;
			case S_ENDLEVEL: finishPlay();
			    break;
			case S_BONUS: requestContinue(); break;
		}	    	
	}

	/**
	 * Runs the remaining time down in half-second steps.
	 */
	public void penalizeTime() {
		// Runs during S_ENDLEVEL after a finished level: 1200 ms becomes 700, then 200, then 0,
		// without adding points.
		if (timer.getValue() > 0) {
			long value = timer.getValue();
			if (value > 500L) {
				timer.setValue(value - 500L);
			} else {
				timer.setValue(0L);
			}
			leftTimerBar.setFraction(timer.getProgress());
			rightTimerBar.setFraction(timer.getProgress());
		}
	}
	
	/** 
	 * Main method triggered by each frames update tick. 
	 */
	public void update() {        
	    if (!started) return; 	    
		frameCount++;
		// Queued input is delivered here, so handlers run inside the update tick before the state
		// logic below.
		inputQueue.dispatchEvents();
	
		if (cooldown > 0) cooldown--;
		if (delay > 0)     delay--;
		
		// let the match points float upwards while they are shown
		if (matchDelay > 0) {
			matchDelay--;
			leftPoints.move(leftPoints.getX(), leftPoints.getY()-1);
			rightPoints.move(rightPoints.getX(), rightPoints.getY()-1);
			refreshLayout();
		} else {
		    // hide the count
		    if (leftPoints.isVisible()) {
		        refreshLayout();
		        leftPoints.setVisible(false);
		    }
		    if (rightPoints.isVisible()) {
		        refreshLayout();
		        rightPoints.setVisible(false);
		    }
		}		
		
		switch (state) {		
			// Steps the fade back each tick; at its start the score and level are reset and level
			// one begins in S_DEALING.
			case S_NEW_LEVEL: {
				animation.stepBack();
				refreshLayout();
				if (animation.isAtStart()) {
					resetBoard();
					startLevel();
					animation.setRunning(false);
				}
				break;
			}
			// Deals one step per tick and switches to play once the board reports that dealing is
			// done.
			case S_DEALING: {
				board.dealNext();
				tileGrid.refresh();
				if (board.isDone())
					startPlay();				
				tileGrid.refresh();
				break;
			}			
						   						
			case S_PLAYING: {
				resolveSelection();
				break;
			}
			
			case S_ENDLEVEL: {
			    if (levelComplete) {
			        penalizeTime();
			    }
				break;
			}
			
			// convert the remaining time into bonus points
			case S_BONUS: {
				// Pays half a second per tick: at 10 points per second, 1200 ms gives +5 (700
				// left), +5 (200 left), then +2 for the last 200 ms, 12 points in all.
				if (timer.getValue() > 0) {
					long timeLeft = timer.getValue();
					if (timeLeft > 500L) {
						timer.setValue(timeLeft - 500L);
						addPoints((int)(Config.bonusPointsPerSecond * 0.5));
						pointsLabel.setValueImmediate(points.getValue());
					} else {
						addPoints((int)(Config.bonusPointsPerSecond * (timeLeft / 1000.0)));
						timer.setValue(0L);
						pointsLabel.setValueImmediate(points.getValue());
					}
					leftTimerBar.setFraction(timer.getProgress());
					rightTimerBar.setFraction(timer.getProgress());
				}
				break;
			}
			
			// Advances the fade each tick and leaves for the main screen when it reaches its end.
			case S_GAMEOVER: {																
				animation.advance();
				refreshLayout();
                if (animation.isAtEnd())
                    finishPlay();
				break;
			}
		}				
	}

	/** 
	 * Processes user input at the game level. 
	 * */
	public void resolveSelection() {
		// Taking and clearing both inputs makes each press count for exactly one tick.
		Tile hit = selected;
		selected = null;		
		boolean clicked = pressed;
		pressed = false;		
		
		if (hit != null) {	
			if (hit.free) {
				// is the player clicking again while one tile is selected?
				if (tileGrid.getSelectionCount() == 1) {								
					frame.playSound(Config.soundClick);
					// user has re-selected the currently selected tile - deselect
					if (tileGrid.getSelected(0) == hit) {
					    tileGrid.clearSelection(); 				   
						return;
					} 
				}
				
				// If two tiles are already selected and the hit is neither of them, the old pair
				// is dropped first.
				if (tileGrid.getSelectionCount() == 2) {
				    if (tileGrid.getSelected(0) != hit &&
							tileGrid.getSelected(1) != hit) {
				        tileGrid.clearSelection();
				    }
				}
				
				tileGrid.selectTile(hit);
								
				// two tiles have been selected - check if they match
				if (tileGrid.getSelectionCount() == 2) {
					boolean matched = TileBoard.isMatch(tileGrid.getSelected(0), tileGrid.getSelected(1));
					
					if (matched) {
						frame.playSound(Config.soundMatch);

						// do some scoring
						int secsSinceLastMatch = (int)((System.currentTimeMillis() - matchStartTime) / 1000);
						matchStartTime = System.currentTimeMillis();
						
						int score = 0;
						if (secsSinceLastMatch >= 0) {
							// With matchPoints 10, matchTimeLimit 10, 3 seconds and a previous
							// matchScore of 40: max(10, 7*10) = 70 plus (40/10)*7 = 28, so 98.
							// After 12 seconds it drops to max(10, -20) + 0 = 10. A negative
							// elapsed time scores 0.
							score =  Math.max(Config.matchPoints, (Config.matchTimeLimit - secsSinceLastMatch) * Config.matchPoints) +
									(int)(((float)matchScore / (float)(Config.matchTimeLimit)) 
									* (float)Math.max(0, Config.matchTimeLimit - secsSinceLastMatch));
						}

						matchScore = score; 
						secsSinceLastMatch = Math.max(0, secsSinceLastMatch);
						
						// show the points earned at both tiles					
						matchDelay = 20;
						// Each tile shows half the score in integer division, so 99 shows 49 on
						// each.
						leftPoints.setBounds(tileGrid.screenX(tileGrid.getSelected(0)), 
								tileGrid.screenY(tileGrid.getSelected(0)), tileGrid.tileWidth, tileGrid.tileHeight);
						leftPoints.setText("" + (score / 2));
						leftPoints.setVisible(true);
						rightPoints.setBounds(tileGrid.screenX(tileGrid.getSelected(1)), 
								tileGrid.screenY(tileGrid.getSelected(1)), tileGrid.tileWidth, tileGrid.tileHeight);
						rightPoints.setText("" + (score / 2));
						rightPoints.setVisible(true);
						
						tileGrid.addMover(tileGrid.getSelected(0));
						tileGrid.addMover(tileGrid.getSelected(1));
						tileGrid.refresh();
						
						addPoints(score);
						
						// add bonus time
						timer.setValue(Math.min(timer.getValue() + bonusTime, timer.getStart()));
						leftTimerBar.setFraction(timer.getProgress());
						rightTimerBar.applyFraction(timer.getProgress());
					} 
					// Both tiles are deselected whether or not they matched, so the next click
					// starts a new pair.
					tileGrid.clearSelection();				
				} else {
				    // hit a tile
				    frame.playSound(Config.soundSelect);
				}
			} else {
				// the tile cannot be selected
				frame.playSound(Config.soundClick);
				if (tileGrid.getSelectionCount() != 0) {
				    tileGrid.clearSelection();
				}
			}
		} else if (clicked) {
			frame.playSound(Config.soundClick);
			if (tileGrid.getSelectionCount() != 0) {
                tileGrid.clearSelection();
            }
		}

		// When no pair is left, an empty board ends the round, two tiles left end it as a
		// stalemate, and any other count only shows a message while play goes on.
		if (!confirming) {
    		if (board.getPairCount() == 0) {
    			if (board.getTileCount() == 0) {
    				endRound();
    			} else 	
    			// only two tiles left?
    			if (board.getTileCount() == 2) {
    				showDialog(Config.textStalemate);
    			} else {
    				showInfo(Config.textNoMoves);
    			}
    		} else messageText.setVisible(false);
		}
		
		setMovesLeft(board.getPairCount());
	}	
			
	/**
	 * Highlights a matching pair, at the cost of some time.
	 * */
	public void showHint() {  
		frame.playSound(Config.soundHint);
		if (board.pickRandomPair() != null) {
			tileGrid.selectPair(board.pickRandomPair());
			tileGrid.refresh();
			// A hint costs Config.hintPenalty milliseconds, never going below the timer's end
			// value.
			timer.setValue(Math.max(timer.getValue() - Config.hintPenalty, timer.getEnd()));
			leftTimerBar.applyFraction(timer.getProgress());
            rightTimerBar.setFraction(timer.getProgress());
		}
	}
	
	/**
	 * Ends the game, or restarts it when scores are submitted externally.
	 * 
	 */
	public void onRestart() {		
	    // With external scoring the score is submitted at once and the cooldown is not checked.
	    if (Config.externalScoring) {
	        setState(0);
	        frame.getSceneManager().submitScore(points, level);	 
	        return;
	    }
		
		if (cooldown > 0) 
			return;
		
		endGame();		
	}
	
	/**
	 * Request to continue playing after the current level.
	 */
	public void requestContinue() {
		if (cooldown > 0) return;
		
		// convert the remaining time into bonus points
		if (timer.getValue() > 0) {
			long timeLeft = timer.getValue();
			addPoints((int)(Config.bonusPointsPerSecond * (timeLeft / 1000.0)));
			pointsLabel.setValueImmediate(points.getValue());
			timer.setValue(0L);
			leftTimerBar.applyFraction(timer.getProgress());
            rightTimerBar.setFraction(timer.getProgress());
		}
        // A missing parameter gives 0, which turns the overlay off. With 3, levels 3, 6, 9 and so
        // on wait in S_OVER_MOMENT until onTimeout() starts the next level.
        int adLevels = frame.getParam(PropertyKeys.numAdLevelsKey) != null ?
                Integer.parseInt(frame.getParam(PropertyKeys.numAdLevelsKey)) : 0;
        
        // after every adLevels levels, show the overlay
        if (frame.isShowingAds() &&
                adLevels > 0 && 
                (level.getValue() % adLevels) == 0) {
            setState(S_OVER_MOMENT);
            super.registry.record(((GameHost)frame).overlay);
        } else {
		frame.getSceneManager().onResume();
		startLevel();
		}
	} 
	
	/**
	 * Pauses the game. 
	 */
	public void openPauseMenu() {
		setState(S_PAUSED);
		showInfo(Config.textPaused);
		tileGrid.clearSelection();
		// resumeGame() puts the grid back into mode 1.
		tileGrid.setMode(2);
		tileGrid.refresh(); 			
		timer.stop();
		frame.getSceneManager().onPause();
	}
	
	/**
	 * Resume normal play 
	 */
	public void resumeGame() {
		setState(S_PLAYING);
		messageText.setVisible(false);
		tileGrid.setMode(1);
		tileGrid.refresh();
		timer.resume();
		frame.getSceneManager().onResume();
	} 
	
	/**
	 * Shuffles the tiles, at the cost of some time.
	 */
	public void shuffleBoard() {		
		frame.playSound(Config.soundShuffle);
		// The loop has an empty body: shuffle() runs again while it returns 0, for at most
		// Config.shuffleAttempts extra tries, so 4 calls when that is 3.
		for (int i = Config.shuffleAttempts; board.shuffle() == 0 && i > 0; i--);
		tileGrid.reset();
		tileGrid.refresh();
		timer.setValue(Math.max(timer.getValue() - Config.shufflePenalty, timer.getEnd()));
		leftTimerBar.applyFraction(timer.getProgress());
        rightTimerBar.setFraction(timer.getProgress());
	}
	
    public void resetCooldown() {
        // The result is counted in update ticks, since update() lowers cooldown once per tick.
        cooldown = (int)(Config.cooldownTime * Config.cooldownScale);
    }
    
	
	public void onTimeout() {
		setRepaint(true);
		// Only S_OVER_MOMENT reacts: the overlay pause ends and the next level starts.
		switch (state) {
			case S_OVER_MOMENT: {
			    frame.getSceneManager().onResume();
			    startLevel();
			    break;
			} 
		}
	}
	
	public void showInfo(String message) {		
		// Info messages are shown highlighted and error messages are not; both refresh the layout
		// so the box is redrawn.
		messageText.setHighlighted(true);
		messageText.setText(message);
		messageText.setVisible(true);
		refreshLayout(); 
	}
	
	public void showError(String message) {		
		messageText.setHighlighted(false);
		messageText.setText(message);
		messageText.setVisible(true);		
		refreshLayout();  
	}
	
	public void setLevel(int value) {
		level.setValue(value);
		levelLabel.setTarget(level.getValue());				
	}
		
	public void setMovesLeft(int value) {
		movesLabel.setTarget(value);		
	}
		
	public void setPoints(int value) {
		points.setValue(value);
		// A zero score is shown at once, while other values are handed to the label as a target.
		if (value == 0) {
		    pointsLabel.setValueImmediate(0);
		} else pointsLabel.setTarget(value);
	}
	
	public void showBanner(String caption) {		
		banner.setText(caption);
		banner.layout();
		banner.setVisible(true);
		banner.setAlpha(255);
		refreshLayout(); 
	}

	/**
	 * Plain assignment: no transition is checked, and no other state variables change with it.
	 */
	public void setState(int stateID) {
		// set the state
		this.state = stateID;
	}

	/**
	 * Resets the board for a new game.
	 * */
	public void resetBoard() {	
		frame.getSceneManager().onNewGame();		
		levelComplete = false;
		// The level is set to 0 because startLevel() calls advanceLevel() first, making the first
		// level 1.
		setLevel(0);
		setPoints(0);
		setMovesLeft(0);
		movesLabel.setValueImmediate(0);
	}    	

	/** Generates a new game level layout */
	public void startLevel() {
		advanceLevel();
		confirming   = false;
		board.fillPool();
		matchScore = 0;
		messageText.setVisible(false);
		setMovesLeft(0);
		movesLabel.setValueImmediate(0);
		// With levelTime 180000, decrease 10000 and level 3, the start is 160000 ms, never below
		// Config.minLevelTime; bonusTime shrinks the same way down to its minimum.
		long target = Config.levelTime - (level.getValue()-1) *
				Config.levelTimeDecrease;
		timer.setStart(Math.max(target, Config.minLevelTime));
		bonusTime = Math.max((long)(Config.matchBonusTime -
				(level.getValue() -1)* Config.matchBonusDecrease), Config.minMatchBonusTime);
		// The timer is reset but not resumed; startPlay() resumes it once dealing is done.
		timer.reset();
		setState(S_DEALING);
		showError(Config.textLevelStart);
		setMovesLeft(0);
		movesLabel.setValueImmediate(0);
	}

	public void startPlay() {
		board.finishDealing();
		rightButton.setHover(false);		
		leftButton.setHover(false);		
		setState(S_PLAYING);
		messageText.setVisible(false);
		timer.resume();
		// Measures the first match's speed from the moment play begins.
		matchStartTime = System.currentTimeMillis();
	}    	

	public void endGame() {
		timer.stop();
		animation.setRunning(true);
		// S_GAMEOVER makes update() run the fade forward and then call finishPlay().
		setState(S_GAMEOVER);
	} 

	public void resetTimers() {		
		setState(S_NEW_LEVEL);
		leftTimerBar.setFraction(1.0);
		rightTimerBar.setFraction(1.0);
		rightButton.setHover(true);		
		leftButton.setHover(true);
		setPoints(0);
		levelLabel.setValueImmediate(1);
		levelLabel.setVisible(true);
		movesLabel.setVisible(true);
		setMovesLeft(0);
		movesLabel.setValueImmediate(0);
		messageText.setVisible(false);
		// Moves the fade forward so that the S_NEW_LEVEL steps back have somewhere to go.
		animation.advance();
		
	}

	public void onTick() {
	}

	// TimerListener

	public void onTimerStart(Tween timer) {
		leftTimerBar.setFraction(timer.getProgress());
        rightTimerBar.setFraction(timer.getProgress());
	}

	public void onTimerStop(Tween timer) {
		leftTimerBar.setFraction(timer.getProgress());
        rightTimerBar.setFraction(timer.getProgress());
		// Only a timer that ran out ends the round; the stops in openPauseMenu() and endRound()
		// just update the bars.
		if (this.timer.isFinished())
			showDialog(Config.textTimeUp);	
	}

	public void onTimerTick(Tween timer) {			 	
		double progress = timer.getProgress();
		leftTimerBar.applyFraction(progress);
        rightTimerBar.applyFraction(progress);
		// Under ten seconds, warningTicks counts up, and with a 100 ms interval 1000 / 100 = 10,
		// so the warning plays every tenth tick, once a second. Above that the counter restarts
		// from 0.
		if (timer.getValue() < 10000) {
			warningTicks++;
			if ((warningTicks % (1000L / timer.getInterval())) == 0)
				frame.playSound(Config.soundTimeWarning);
		} else warningTicks = 0;
	}
}
