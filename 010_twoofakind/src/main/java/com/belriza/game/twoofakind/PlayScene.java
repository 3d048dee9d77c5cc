package com.belriza.game.twoofakind;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The PlayScene class represents the main game scene.
 */
public class PlayScene extends Scene implements ButtonListener {

	/**
	 * Instantiates a new play scene.
	 * 
	 * @param canvas
	 *            the canvas
	 * @param loader
	 *            the context
	 */
	public PlayScene(GameCanvas canvas, GameContext loader) {
		super("PlayScene");
		this.canvas = canvas;
		this.loader = loader;

		init();
	}

	/**
	 * Paint.
	 * 
	 * @param g
	 *            the g
	 */
	public void paint(Graphics g) {
		hud.paint(g);
	}

	/**
	 * On show.
	 */
	public void onShow() {
	}

	/**
	 * Tick frame.
	 */
	public void tickFrame() {

		input.update();

		// The shown score drops to the real score at once, but climbs by 100, 10, then 1 per
		// frame. A gap of 250 closes in 2 + 4 + 10 = 16 frames.
		if (hud.getScore() < displayedScore) {
			displayedScore = hud.getScore();
			scoreLabel.setText("" + displayedScore);
		}

		if (hud.getScore() > displayedScore) {
			if (hud.getScore() - displayedScore > 100) {
				displayedScore += 100;
			} else if (hud.getScore() - displayedScore > 10) {
				displayedScore += 10;
			} else {
				++displayedScore;
			}

			scoreLabel.setText("" + displayedScore);
		}

		switch (state) {

		// Waits until no SPRITE_FADE component is left, then event 0 starts the game.
		case 1:
			board.update();

			if (board.findByName("SPRITE_FADE") == null) {
				runState(0);
			}

			break;

		case 2:
			idle2Tick();
			break;

		// Waits after the level tally; a mouse release (event 1) advances to the next level.
		case 4:
			hud.update();
			break;

		case 3:
			playBonusTally();
			break;

		case 5:
			playResults();
			break;

		case 6:
			hud.update();

			// The dialog opens only once any drag has ended and no dialog is open, so a start
			// dialog placed by startGame is kept.
			if (!board.isDragging()) {
				if (dialog == null) {
					openDialog(1);
					attachDialog();
				}
			}

			break;

		case 7:
			hud.update();

			// Same as state 6, with the confirmation dialog.
			if (!board.isDragging()) {
				if (dialog == null) {
					openDialog(2);
					attachDialog();
				}
			}

			break;

		case 8:
			board.update();

			// Once the fade-out overlay is gone, the scene is left.
			if (board.findByName("SPRITE_FADE") == null) {
				hud.startRound();
				closeDialog();
				state = 0;

				resumeBoard();
			}

			break;

		case 9:

			// Because of the post-increment, the check first passes on the twelfth tick in this
			// state; event 0 then resumes play.
			if (stateFrames++ > 10) {
				runState(0);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows the level banner and counts the time bonus into the score.
	 */
	private void playBonusTally() {
		hud.update();

		{
			++stateFrames;

			// Frames counted from entering state 3: the banner appears at 75, the bonus line at
			// 125, and counting runs from 201 on.
			if (stateFrames == 75) {
				canvas.playSoundEvent(Constants.fx_level_complete);

				panel = new Component(board, 0, Constants.banner_y - 26, Constants.banner_panel_image.width, Constants.banner_panel_image.height);
				panel.setImage(Constants.banner_panel_image);
				panel.setMask(Constants.banner_panel_mask);
				panel.setAlpha(0x00);
				ColorEffect.apply(panel, 0x00, 0xff, 0.1f, 1);
				board.add(panel);

				banner = new ShadowTextLabel(board, cardSheet, hud.getOutcome() == 0 ? Constants.level_cleared_text : Constants.level_failed_text, Constants.banner_x, Constants.banner_y, Constants.level_banner_style);
				banner.setShadowOffset(4);
				SlidingSprite.create(banner, 0, 0, banner.getWidth() + 10, banner.getHeight() + 10, 0.1f, 2);
				SlidingSprite.create(banner, banner.getWidth() + 10, banner.getHeight() + 10, banner.getWidth(), banner.getHeight(), 0.2f, 2);
				banner.setPosition(0, 0);
				board.add(banner);

			} else if (stateFrames == 125) {
				String bonusText = MessageFormatter.format(Constants.time_bonus_format, new Object[] { "" + bonusPoints });

				if (hud.getOutcome() != 0) {
					bonusText = Constants.no_bonus_text;
				}

				bonusLabel = new TextLabel(board, labelSheet, bonusText, Constants.bonus_label_position);
				bonusLabel.setAlpha(0x00);
				ColorEffect.apply(bonusLabel, 0x00, 0xff, 0.2f, 1);
				board.add(bonusLabel);

			} else if (stateFrames > 200) {
				// The bonus moves into the score by 100, 10, then 1 per frame. 4500 points take 44
				// + 9 + 10 = 63 frames.
				if (bonusPoints > 100) {
					bonusPoints -= 100;
					hud.addScore(100);
				} else if (bonusPoints > 10) {
					bonusPoints -= 10;
					hud.addScore(10);
				} else if (bonusPoints > 0) {
					--bonusPoints;
					hud.addScore(1);
				} else {
					// Once the bonus is spent, the label fades out on the 52nd frame after. Event
					// 8 then leads to the final result, event 0 to the continue button.
					if (stateTicks++ > 50) {
						ColorEffect.apply(bonusLabel, 0xff, 0x00, 0.2f, 4);
						bonusLabel = null;

						runState(won ? 8 : 0);
					}
				}

				if (bonusLabel != null) {
					String bonusText = MessageFormatter.format(Constants.time_bonus_format, new Object[] { "" + bonusPoints });
					bonusLabel.setText(bonusText);
				}
			}
		}
	}

	/**
	 * Shows the game result and then the continue button.
	 */
	private void playResults() {
		hud.update();

		{
			++stateFrames;

			// At frame 50, a win replaces the level banner still on the board with the result
			// banner and starts the confetti.
			if (stateFrames == 50) {

				if (won) {
					board.remove(panel);
					board.remove(banner);
					panel = null;
					banner = null;

					confetti = new TileFlipSequencer(board, 5, 2, 9, 100, 60, 200, board.getTable().cardWidth - 20);
				}

				canvas.playSoundEvent(won ? Constants.fx_level_complete : Constants.fx_game_over);

				panel = new Component(board, 0, Constants.banner_y - 26, Constants.banner_panel_image.width, Constants.banner_panel_image.height);
				panel.setImage(Constants.banner_panel_image);
				panel.setMask(Constants.banner_panel_mask);
				panel.setAlpha(0x00);
				ColorEffect.apply(panel, 0x00, 0xff, 0.1f, 1);
				board.add(panel);

				if (won) {
					showMessage(Constants.win_message);
				}

				banner = new ShadowTextLabel(board, cardSheet, won ? Constants.game_won_text : Constants.game_over_text, Constants.banner_x, Constants.banner_y, Constants.result_banner_style);
				banner.setShadowOffset(4);
				SlidingSprite.create(banner, 0, 0, banner.getWidth() + 10, banner.getHeight() + 10, 0.1f, 2);
				SlidingSprite.create(banner, banner.getWidth() + 10, banner.getHeight() + 10, banner.getWidth(), banner.getHeight(), 0.2f, 2);
				banner.setPosition(0, 0);
				board.add(banner);

			} else if (won && stateFrames > 50) {

				// Confetti advances every frame after 50 on a win, including frame 75, because the
				// check below is separate.
				confetti.advance();
			}

			if (stateFrames == 75) {

				if (won) {
					score.setValue(score.getValue() + 1);
				}

				canvas.getStateManager().finish();

				// The score is submitted either here or in continueGame, depending on
				// Constants.submit_on_continue; exactly one of them runs.
				if (!Constants.submit_on_continue) {
					canvas.getStateManager().submitScore(new Board(hud.getScore()), score);
				}

			} else if (stateFrames == 100) {
				// The continue button appears only at frame 100; continueGame ignores clicks until
				// it exists.
				continueButton = new ShadowCaption(canvas, board, buttonSheet, Constants.continue_text, Constants.continue_button_position);
				continueButton.setAlpha(0x00);
				continueButton.setName("BUTTON_CONTINUE");
				continueButton.setCaptionOffsetY(0x0a);
				ColorEffect.apply(continueButton, 0x00, 0xff, 0.2f, 1);
				board.add(continueButton);
			}
		}
	}

	/**
	 * Per-frame logic while the game is being played.
	 */
	private void idle2Tick() {
		hud.update();

		// The stockWarning flag makes each check fire once per change, so the effects are not
		// restarted every frame.
		if (hud.getPile("STOCK").size() == 0 && !stockWarning) {
			warnStock();
		}

		if (hud.getPile("STOCK").size() != 0 && stockWarning) {
			clearStockWarning();
		}

		// The alarm is a one-shot flag, cleared after the sound plays.
		if (timer.isAlarmDue()) {
			canvas.playSoundEvent(Constants.fx_time_left_alarm);
			timer.setAlarmDue(false);
		}

		// The change flag is consumed so each status is shown once.
		if (((GameBase) hud).status.changed) {
			((GameBase) hud).status.changed = false;
			showMessage(((GameBase) hud).status.message);
			infoLabel.setText(((GameBase) hud).status.info);
		}

		// These events act only in state 2. Once one of them changes the state, the later ones map
		// to the no-op action, so the first that fires wins. Pause is checked before hint.
		if (board.getState() == 3) {
			runState(3);
		}

		if (paused) {
			board.cancelDrag();
			runState(7);
		}

		if (hintRequested) {
			board.cancelDrag();
			runState(6);
		}

		if (timer.isExpired()) {
			runState(2);
		}
	}

	/**
	 * On enter.
	 * 
	 * @see Scene#onEnter()
	 */
	public void onEnter() {
		board.drawPiles();
		board.setDirty(true);
	}

	/**
	 * On quit.
	 * 
	 * @see Scene#destroyScene()
	 */
	public void destroyScene() {
		// Undoes the listener registration made in buildScene.
		canvas.removeFocusListener(this);
		canvas.removeKeyListener(input);
		canvas.removeMouseListener(input);
		canvas.removeMouseMotionListener(input);

		input.setTarget(null);
		hud.dispose();
	}

	/**
	 * On exit.
	 * 
	 * @see Scene#onExit()
	 */
	public void onExit() {
	}

	/**
	 * On leave.
	 * 
	 * @see Scene#onLeave()
	 */
	public void onLeave() {
	}

	/**
	 * Fades in the continue button.
	 */
	private void showContinueButton() {
		continueButton = new ShadowCaption(canvas, board, buttonSheet, Constants.continue_text, Constants.continue_button_position);
		continueButton.setAlpha(0x00);
		continueButton.setName("BUTTON_CONTINUE");
		continueButton.setCaptionOffsetY(0x0a);
		ColorEffect.apply(continueButton, 0x00, 0xff, 0.2f, 1);
		board.add(continueButton);
		setState(4);
	}

	/**
	 * Starts play, showing the start dialog on the first run.
	 */
	private void startGame() {
		paused = false;
		hintRequested = false;

		canvas.getStateManager().start();

		// On the first run the round is not started here. The start dialog shows with the session
		// paused, and resetBoard starts the round once it closes.
		if (firstRun) {
			canvas.getStateManager().pause();
			openDialog(0);
			attachDialog();
			setState(6);

		} else {
			hud.startRound();
			setState(2);
		}
	}

	/**
	 * Closes the dialog and returns to play.
	 */
	private void resetBoard() {
		canvas.getStateManager().resume();

		// On the first run, the round held back by startGame begins now; otherwise the round
		// paused by routeAfterPause resumes.
		if (firstRun) {
			hud.startRound();
		} else {
			board.cancelDrag();
			hud.resume();
		}

		closeDialog();

		// Clearing the flags keeps idle2Tick from reopening a dialog on the next frame.
		paused = false;
		hintRequested = false;
		firstRun = false;

		setState(2);
	}

	/**
	 * Fades out to leave the scene.
	 */
	private void beginFadeOut() {
		canvas.getStateManager().quit();
		fadeOutSnapshot();
		setState(8);
	}

	/**
	 * Ends the level and computes the time bonus.
	 */
	private void endGame() {
		System.gc();

		canvas.getStateManager().pause();
		clearStockWarning();

		if (hud.getOutcome() == 0) {
			// The cast applies to getRemaining before the division: 45000 remaining gives 4500
			// bonus points.
			bonusPoints = (int) timer.getRemaining() / 10;

			// score holds the level number; reaching the level limit (getTargetFrameRate) ends the game
			// as won.
			if (score.getValue() >= canvas.getTargetFrameRate()) {
				won = true;
				if (canvas.isAdsEnabled()) {
					canvas.host.setGameWon(true);
				}
			}

		} else {
			bonusPoints = 0;
		}

		// An empty text only fades out the current message.
		showMessage("");
		infoLabel.setText("");

		setState(3);
	}

	/**
	 * Moves on to the next level.
	 */
	private void advanceLevel() {
		paused = false;
		hintRequested = false;

		hud.nextLevel();
		score.setValue(score.getValue() + 1);

		levelLabel.setText("" + score.getValue());

		// Level times are indexed from level 1, and the last entry covers all later levels: with 5
		// entries, level 7 uses index 4.
		if (score.getValue() - 1 < Constants.level_times.length - 1) {
			timer.setDuration(1000 * Constants.level_times[score.getValue() - 1]);
		} else {
			timer.setDuration(1000 * Constants.level_times[Constants.level_times.length - 1]);
		}

		ColorEffect.apply(panel, 0xff, 0x00, 0.2f, 4);
		ColorEffect.apply(banner, 0xff, 0x00, 0.2f, 4);
		panel = null;
		banner = null;

		ColorEffect.apply(continueButton, 0xff, 0x00, 0.2f, 4);
		continueButton = null;
		hud.startRound();

		// A missing setting means no ad pause; a non-numeric one makes parseInt throw
		// NumberFormatException.
		int adViewF = canvas.getParam(Keys.AD_VIEW_FREQUENCY) != null ? Integer.parseInt(canvas.getParam(Keys.AD_VIEW_FREQUENCY)) : 0;
		// With a frequency of 3, the overlay shows after reaching levels 2, 5, 8 and so on. State
		// 9 then waits before resuming the session.
		if (canvas.isAdsEnabled() && adViewF > 0 && (score.getValue() + 1) % adViewF == 0) {
			super.overlay.show(canvas.host);
			setState(9);
		} else {
			canvas.getStateManager().resume();
			setState(2);
		}
	}

	/**
	 * Switches to the result state.
	 */
	private void beginResult() {
		clearStockWarning();
		board.setState(3);
		setState(5);
	}

	/**
	 * Opens the pause or the confirmation state.
	 */
	private void routeAfterPause() {
		canvas.getStateManager().pause();
		hud.pause();

		// Both the pause and the hint event land here. The paused flag picks state 6 and its pause
		// dialog; otherwise state 7 gives the confirmation dialog.
		if (paused) {
			setState(6);
		} else {
			setState(7);
		}
	}

	/**
	 * Handles the continue button at the end of the game.
	 */
	private void continueGame() {

		// Clicks before the button has appeared are ignored.
		if (board.findByName("BUTTON_CONTINUE") == null) {
			return;
		}

		if (Constants.submit_on_continue) {
			canvas.getStateManager().submitScore(new Board(hud.getScore()), score);
		}

		fadeOutSnapshot();
		setState(8);
	}

	/**
	 * Resumes play.
	 */
	private void resumeGame() {
		canvas.getStateManager().resume();
		setState(2);
	}

	/**
	 * Builds the scene.
	 */
	public void buildScene() {
		board = new CardBoard(loader, Constants.table_shadow_transparency, Constants.table_shadow_lines, Constants.table_shadow, Constants.table_clean, null, null, null);
		board.setBounds(new Rectangle(0, 18, 500, 400));

		TableRenderer table = new TableRenderer(Constants.table_background, Constants.table_border_top, Constants.table_border_bottom, Constants.table_border_left, Constants.table_border_right, Constants.table_corner_top_left, Constants.table_corner_top_right, Constants.table_corner_bottom_left, Constants.table_corner_bottom_right, Constants.table_shade_top, Constants.table_shade_bottom, Constants.table_shade_left, Constants.table_shade_right, Constants.table_shade_top_left, Constants.table_shade_top_right, Constants.table_shade_bottom_left, Constants.table_shade_bottom_right, Constants.table_edge_left, Constants.table_edge_right);
		table.setOffsetX(Constants.table_offset_x);
		table.setOffsetY(Constants.table_offset_y);
		board.setTable(table);
		board.setLabels(Constants.board_labels);

		hud = new SolitaireGame(canvas);
		hud.setBoard(board);
		hud.position.x = Constants.hud_x;
		hud.position.y = Constants.hud_y;
		hud.resetScore();

		labelSheet = new BitmapFont(Constants.font_label, Constants.font_label_chars);
		labelSheet.setSpacing(Constants.font_label_spacing);
		labelSheet.setSpaceWidth(Constants.font_label_space_width);
		numberSheet = new BitmapFont(Constants.font_number, Constants.font_number_chars);
		numberSheet.setSpacing(Constants.font_number_spacing);
		numberSheet.setSpaceWidth(Constants.font_number_space_width);
		cardSheet = new BitmapFont(Constants.font_card, Constants.font_card_chars);
		cardSheet.setSpacing(Constants.font_card_spacing);
		cardSheet.setSpaceWidth(Constants.font_card_space_width);
		buttonSheet = new BitmapFont(Constants.font_button, Constants.font_button_chars);
		buttonSheet.setSpacing(Constants.font_button_spacing);
		buttonSheet.setSpaceWidth(Constants.font_button_space_width);
		infoLabel = new TextLabel(board, labelSheet, "", Constants.info_label_position);
		board.add(infoLabel);
		scoreLabel = new TextLabel(board, numberSheet, "0", Constants.score_label_position);
		board.add(scoreLabel);
		levelLabel = new TextLabel(board, numberSheet, "1", Constants.level_label_position);
		board.add(levelLabel);

		// A canvas-sized bitmap in the fade colour, laid over the board by both fades.
		snapshot = new Bitmap(canvas.getSize().width, canvas.getSize().height);
		BitmapOps.fill(snapshot, Constants.fade_color);

		timer = new Countdown(board, hud, 1000 * Constants.level_times[0]);

		board.add(timer);

		board.drawPiles();

		stockBar = new Component(board, Constants.stock_bar_x, Constants.stock_bar_y, Constants.stock_bar_image.width, Constants.stock_bar_image.height);
		stockBar.setImage(Constants.stock_bar_image);
		stockBar.setMask(Constants.stock_bar_mask);
		board.add(stockBar);
		stockBar.setAlpha(0x00);

		setState(0);

		// score is the level counter and starts at 1; showMessage shows most texts only on level
		// 1. A scene built again for a new game starts it unwon.
		score.setValue(1);
		won = false;

		// Input is hooked up only after every field the handlers use exists.
		input.setTarget(this);

		canvas.addFocusListener(this);
		canvas.addKeyListener(input);
		canvas.addMouseListener(input);
		canvas.addMouseMotionListener(input);

		canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// Event 0 in state 0 fades the board in and enters state 1.
		runState(0);
	}

	/**
	 * Button press.
	 * 
	 * @param button
	 *            the button
	 * @see ButtonListener#onButtonPress(InputControl)
	 */
	public void onButtonPress(InputControl button) {
	}

	/**
	 * Button release.
	 * 
	 * @param button
	 *            the button
	 * @see ButtonListener#onButtonRelease(InputControl)
	 */
	public void onButtonRelease(InputControl button) {
	}

	/**
	 * Button click.
	 * 
	 * @param button
	 *            the button
	 * @see ButtonListener#onButtonClick(InputControl)
	 */
	public void onButtonClick(InputControl button) {
		// Cancel and No fire event 5, which closes the dialog in states 6 and 7.
		if (button.getName().equals("BUTTON_CANCEL") || button.getName().equals("BUTTON_NO")) {
			runState(5);
		}

		// Yes and Continue fire event 4: in state 5 it continues past the result, in state 7 it
		// fades the scene out.
		if (button.getName().equals("BUTTON_YES") || button.getName().equals("BUTTON_CONTINUE")) {
			runState(4);
		}
	}

	/**
	 * Creates the dialog of the given type unless one is open.
	 * 
	 * @param type
	 *            the dialog type
	 */
	public void openDialog(int type) {
		// Only one dialog exists at a time; a second request is ignored.
		if (dialog != null) {
			return;
		}

		switch (type) {
		case 0:
			dialog = new StartDialog(canvas, board, this, 1, cardSheet, buttonSheet, Constants.continue_text);
			break;

		case 1:
			dialog = new ConfirmDialog(canvas, board, this, 1, cardSheet, buttonSheet, Constants.pause_text, "", "", Constants.continue_text, Constants.dialog_position);
			break;

		case 2:
			dialog = new ConfirmDialog(canvas, board, this, 2, cardSheet, buttonSheet, Constants.confirm_text, "", Constants.confirm_yes_text, Constants.confirm_no_text, Constants.dialog_position);
			break;

		default:
			break;
		}
	}

	/**
	 * Leaves the scene.
	 */
	private void resumeBoard() {
		canvas.getSceneManager().nextScene();
	}

	/**
	 * Fades the snapshot out over the board.
	 */
	private void fadeInSnapshot() {
		Component fade = new Component(board, 0, 0, snapshot.width, snapshot.height);
		// The tick loop polls for this name to learn when a fade has finished.
		fade.setName("SPRITE_FADE");
		fade.setImage(snapshot);
		ColorEffect.apply(fade, 0xff, 0x00, 0.05f, 4);
		board.add(fade);
	}

	/**
	 * Fades the snapshot in over the board.
	 */
	private void fadeOutSnapshot() {
		Component fade = new Component(board, 0, 0, canvas.getSize().width, canvas.getSize().height);
		fade.setName("SPRITE_FADE");
		fade.setImage(snapshot);
		ColorEffect.apply(fade, 0x00, 0xff, 0.05f, 4);
		board.add(fade);
	}

	/**
	 * Key pressed.
	 * 
	 * @param event
	 *            the event
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.VK_SPACE) {
			if (state == 2) {
				if (hud.getController().getMode() == 1) {
					hud.performAction();
				}
			}

			if (state == 2) {
				if (!hud.isBusy()) {
					if (board.isDragging()) {
						board.cancelDrag();
					}
				}
			}

		} else if (keyCode == KeyEvent.VK_BACK_SPACE) {
			// Backspace takes back the last move while the table waits for the player.
			if (hud.getController().getMode() == 1) {
				if (hud.canUndo()) {
					hud.undoMove();
				}
			}

		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			hud.getController().cancel();
		}

		// The frame rate is printed regardless of Constants.debug.
		if (keyCode == KeyEvent.VK_F11) {
			System.out.println("fps: " + canvas.getProgress().getFps());
		}

		if (Constants.debug) {
			if (keyCode == KeyEvent.VK_F1) {
				canvas.setShowProgressBar(!canvas.isShowProgressBar());
				board.setDirty(true);
			}

			if (keyCode == KeyEvent.VK_F2) {
				board.setDebugOverlay(!board.isDebugOverlay());

			} else if (keyCode == KeyEvent.VK_F3) {
				board.setDebugGrid(!board.isDebugGrid());

			} else if (keyCode == KeyEvent.VK_F4) {
				System.out.println(board.getDebugInfo());

			} else if (keyCode == KeyEvent.VK_F5) {
				System.out.println("Nr of animators: " + board.getAnimatorCount());
			}
		}
	}

	/**
	 * 
	 * @param event
	 *            the event
	 * @see KeyListener#keyTyped(KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
		String key = "" + event.getKeyChar();

		// Pause and hint only set flags. idle2Tick acts on them in state 2; in other states they
		// stay set until the next start, reset or level advance clears them.
		if (key.equalsIgnoreCase(Constants.key_sound)) {
			canvas.setPaused(!canvas.isPaused());
			board.setDirty(true);

		} else if (key.equalsIgnoreCase(Constants.key_hint)) {
			hintRequested = true;

		} else if (key.equalsIgnoreCase(Constants.key_pause)) {
			paused = true;
		}
	}

	/**
	 * Mouse dragged.
	 * 
	 * @param event
	 *            the event
	 */
	public void mouseDragged(MouseEvent event) {
		board.onDrag(event);
	}

	/**
	 * Mouse moved.
	 * 
	 * @param event
	 *            the event
	 */
	public void mouseMoved(MouseEvent event) {
		board.onDrag(event);
	}

	/**
	 * Mouse pressed; ignored while a dialog state is active.
	 * 
	 * @param event
	 *            the event
	 */
	public void mousePressed(MouseEvent event) {
		if (state != 6 && state != 7) {
			board.mousePressed(event);
		}
	}

	/**
	 * Mouse released.
	 * 
	 * @param event
	 *            the event
	 */
	public void mouseReleased(MouseEvent event) {
		if (state == 2 && hud.isBusy() && board.isDragging()) {
			board.cancelDrag();
		}

		if (state == 2) {
			board.mouseReleased(event);
		}

		// Every release fires event 1; only states 4 and 5 map it to an action.
		runState(1);
	}

	/**
	 * Focus lost.
	 * 
	 * @param event
	 *            the event
	 * @see FocusListener#focusLost(FocusEvent)
	 */
	public void focusLost(FocusEvent event) {

		// Losing focus pauses only during play; the flag is handled on the next tick.
		if (state == 2) {
			paused = true;
		}
	}

	/**
	 * Removes the open dialog.
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.setName("");
			dialog.setRemoved(true);
			// Dropping the reference lets openDialog build the next dialog.
			dialog = null;
		}
	}

	/**
	 * Hides the stock warning.
	 */
	public void clearStockWarning() {
		stockBar.stopEffects();
		stockBar.setAlpha(0x00);
		stockWarning = false;
	}

	/**
	 * Shows the stock warning.
	 */
	public void warnStock() {
		// Running effects are stopped first so the new ones do not stack on them.
		stockBar.stopEffects();
		BlinkEffect.apply(stockBar, 10, 2);
		ColorEffect.apply(stockBar, 0x00, 150, 0.2f, 2);
		PulseEffect.apply(stockBar, 100, 0xff, 0.05f, 1);
		stockWarning = true;
	}

	/**
	 * Shows a message; only on the first level unless it is the persistent message.
	 * 
	 * @param text
	 *            the message
	 */
	private void showMessage(String text) {
		if (messageLabel != null) {
			// The same text again keeps the current label instead of restarting its fade.
			if (messageLabel.getText().equals(text)) {
				return;
			}

			if (!messageLabel.isDisposed()) {
				ColorEffect.fadeTo(messageLabel, 0x00, 0.2f, 4);
				ColorEffect.fadeTo(messageSprite, 0x00, 0.2f, 4);
			}

			messageLabel = null;
			messageSprite = null;
		}

		// Shown only on level 1, except the persistent message, which shows on every level.
		if (text != null && !text.equals("") && (score.getValue() == 1 || text.equalsIgnoreCase(Constants.persistent_message))) {
			messageLabel = new TextLabel(board, labelSheet, text, Constants.message_label_position);
			messageLabel.setName("SPRITE_MESSAGE_LABEL");
			messageLabel.setAlpha(0x00);
			ColorEffect.apply(messageLabel, 0x00, 0xff, 0.2f, 1);
			// A backing panel matching the label's bounds, faded up to 70 of 255.
			messageSprite = new Component(board, messageLabel.getX(), messageLabel.getY(), messageLabel.getWidth(), messageLabel.getHeight());
			messageSprite.setAlpha(0x00);
			messageSprite.setImage(new Bitmap(messageSprite.getWidth(), messageSprite.getHeight()));
			ColorEffect.apply(messageSprite, 0x00, 70, 0.2f, 1);
			board.add(messageSprite);
			board.add(messageLabel);
		}
	}

	/**
	 * Adds the open dialog to the board.
	 */
	private void attachDialog() {
		if (dialog != null) {
			board.add(dialog);
		}
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	private void setState(int state) {
		this.state = state;
		// Per-state timelines count frames from entry, so every state change restarts them.
		stateTicks = 0;
		stateFrames = 0;
	}

	/**
	 * Does nothing.
	 */
	private void idle1() {
	}

	/**
	 * Does nothing.
	 */
	private void idle2() {
	}

	/**
	 * Does nothing.
	 */
	private void idle3() {
	}

	/**
	 * Does nothing.
	 */
	private void idle4() {
	}

	/**
	 * Does nothing.
	 */
	private void idle5() {
	}

	/**
	 * Does nothing.
	 */
	private void idle6() {
	}

	/**
	 * Fades in the board.
	 */
	private void enterPlay() {
		fadeInSnapshot();
		setState(1);
	}

	/**
	 * Runs the action the transition table gives for the event in the current state.
	 * 
	 * @param id
	 *            the event id
	 */
	public void runState(int id) {
		// Event ids past the table are ignored; action codes without a case are logged.
		if (id >= transitions.length) {
			return;
		}

		// transitions[event][state] gives the action code. Rows are events 0 to 8, columns are
		// states 0 to 9, and 0 is the no-op idle1.
		switch (transitions[id][state]) {

		default:
			System.err.println("Unhandled action: " + transitions[id][state] + " (" + id + "/" + state + ")");
			break;

		case 0:
			idle1();
			break;

		case 12:
			idle2();
			break;

		case 13:
			idle3();
			break;

		case 14:
			idle4();
			break;

		case 15:
			idle5();
			break;

		case 16:
			idle6();
			break;

		case 11:
			resumeGame();
			break;

		case 10:
			continueGame();
			break;

		case 2:
			startGame();
			break;

		case 8:
			resetBoard();
			break;

		case 9:
			beginFadeOut();
			break;

		case 3:
			endGame();
			break;

		case 5:
			advanceLevel();
			break;

		case 4:
			showContinueButton();
			break;

		case 6:
			beginResult();
			break;

		case 7:
			routeAfterPause();
			break;

		case 1:
			enterPlay();
			break;
		}
	}

	// States
	/** The state. */
	private int state;

	/** The state ticks. */
	private int stateTicks;

	/** The state frames. */
	private int stateFrames;

	// State transitions
	/** The transitions. */
	private final int transitions[][] = { { 1, 2, 0, 4, 0, 0, 0, 0, 0, 11 }, { 0, 0, 0, 0, 5, 10, 0, 0, 0, 0 }, { 0, 0, 6, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 3, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 10, 0, 9, 0, 0 }, { 0, 0, 0, 0, 0, 0, 8, 8, 0, 0 }, { 0, 0, 7, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 7, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 6, 0, 0, 0, 0, 0, 0 } };

	// Objects
	/** The canvas. */
	private GameCanvas canvas;

	/** The dialog. */
	private Dialog dialog;

	/** The board. */
	private CardBoard board;

	/** The input. */
	private InputHandler input = new InputHandler();

	/** The loader. */
	private GameContext loader;

	/** The hud. */
	private SolitaireGame hud;

	/** The timer. */
	private Countdown timer;

	/** The clock. */
	private Clock clock = new Clock(System.currentTimeMillis());

	/** The display score. */
	private int displayedScore;

	/** The info label. */
	private TextLabel infoLabel;

	/** The level label. */
	private TextLabel levelLabel;

	/** The score label. */
	private TextLabel scoreLabel;

	/** The bonus label. */
	private TextLabel bonusLabel;

	/** The bonus points. */
	private int bonusPoints;

	/** The snapshot. */
	private Bitmap snapshot;

	/** The continue button. */
	private ShadowCaption continueButton;

	/** The panel. */
	private Component panel;

	/** The message sprite. */
	private Component messageSprite;

	/** The message label. */
	private TextLabel messageLabel;

	/** The stock warning. */
	private boolean stockWarning = false;

	/** The stock bar. */
	private Component stockBar;

	/** The banner. */
	private ShadowTextLabel banner;

	/** The label sheet. */
	private BitmapFont labelSheet;

	/** The card sheet. */
	private BitmapFont cardSheet;

	/** The button sheet. */
	private BitmapFont buttonSheet;

	/** The number sheet. */
	private BitmapFont numberSheet;

	/** The won. */
	private boolean won = false;

	/** The first run. */
	private boolean firstRun = true;

	/** The hint requested. */
	private boolean hintRequested;

	/** The paused. */
	private boolean paused;

	/** The score. */
	private Board score = new Board();

	/** The confetti. */
	private TileFlipSequencer confetti;
}
