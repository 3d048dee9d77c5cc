/*
 * Runs a level's countdown clock with bonus phases. The main stopwatch counts down totalTime, and
 * startPhase halts it for a fixed 2200 ms wait; a bonus stopwatch then counts down bonusDuration,
 * after which the main clock resumes. update must be called each frame: it moves between
 * MAIN_RUNNING, BONUS_WAITING and BONUS_RUNNING, sets PLAYER_DEATH when time runs out, refreshes
 * both text views, plays warnings and shakes the clock. pause and resume stop and restart the
 * stopwatch of the current state.
 */
package com.belriza.game.caramba;

public class LevelTimer extends Level {

	// Total time, for the game
	private long totalTime;
	private long phaseDelay;
	private int secondsLeft;
	private long savedTime;
	private Stopwatch mainWatch = new Stopwatch();
	private StyledText clockView;
	private boolean mainRunning;

	// Bonus times
	private Stopwatch phaseWatch = new Stopwatch();
	private Stopwatch bonusWatch = new Stopwatch();
	private StyledText bonusView;
	private Canvas soundPlayer;
	private long elapsedAtStop;
	private long bonusDuration;
	private int bonusSeconds;
	private boolean bonusRunning;
	private boolean phaseWaiting;

	private static final int MAIN_RUNNING = 0;
	private static final int BONUS_WAITING = 1;
	private static final int BONUS_RUNNING = 2;
	private static final int PLAYER_DEATH = 3;

	private int state;

	private SeededRandom shakeRandom = new SeededRandom(System
			.currentTimeMillis());
	private int shakeFrames, shakeX, baseX, shakeY, baseY;

	public long getMainElapsed() {
		return mainWatch.getElapsed();
	}

	public int getSecondsLeft() {
		return secondsLeft;
	}

	public int getState() {
		return state;
	}

	public void update() {
		switch (state) {
		// waiting before the bonus time starts
		case BONUS_WAITING:
			// phaseWaiting is false while paused, so a paused wait does not end even after
			// phaseDelay has passed.
			if (phaseWaiting && phaseWatch.getElapsed() > phaseDelay) {
				phaseWatch.stop();
				phaseWaiting = false;

				// start bonus stuff
				bonusWatch.reset();
				bonusWatch.start();
				bonusRunning = true;
				SparkEffects.spawn(bonusView, bonusView.getX(), bonusView
						.getY() - 20, bonusView.getX(), bonusView.getY(), 0.1f,
						1);

				ProgressAction.create(bonusView, 0, 255, 0.1f, 1);
				state = BONUS_RUNNING;
			}
			break;
		// bonus time is running
		case BONUS_RUNNING:
			if (bonusRunning) {
				// The cast applies before the division by 1000, and the count is refreshed only
				// while the bonus runs, so a paused bonus keeps its last value.
				bonusSeconds = (int) (bonusDuration - bonusWatch.getElapsed()) / 1000;
				bonusView.setText("+" + bonusSeconds);
			}
			// The bonus ends with up to 999 ms left: bonusDuration 5000 and 4200 ms elapsed give
			// 800 / 1000 = 0.
			if (bonusSeconds <= 0) {
				bonusWatch.stop();
				bonusRunning = false;

				// start main timer
				mainWatch.start();
				mainRunning = true;

				ProgressAction.create(bonusView, 255, 0, 0.1f, 1);
				state = MAIN_RUNNING;
			}
			break;
		}

		// main timer stuff
		if (mainRunning) {
			// This rounds the same way: totalTime 60000 and 59100 ms elapsed give 0 seconds, which
			// means death.
			secondsLeft = (int) (totalTime - getMainElapsed()) / 1000;
			clockView.setText("" + (secondsLeft));

			if (secondsLeft <= 0) {
				stopMainTimer();
				// This is set after stopMainTimer, which sets MAIN_RUNNING, so PLAYER_DEATH is the
				// state that remains, and pause and resume then ignore it.
				state = PLAYER_DEATH;
			}

			// timer warning system
			if (!bonusRunning) {
				if ((secondsLeft == 30 || secondsLeft == 20)
						&& System.currentTimeMillis() - lastWarningTime > 1000) {
					shakeFrames = 10;
					lastWarningTime = System.currentTimeMillis();
					soundPlayer.playSound(Constants.SOUND_WARNING);
				}
				if (secondsLeft < Constants.WARNING_SECONDS
						&& System.currentTimeMillis() - lastWarningTime > 1000) {
					shakeFrames = 10;
					lastWarningTime = System.currentTimeMillis();
					soundPlayer.playSound(Constants.SOUND_WARNING);
				}
			}
		}

		// shake the clock after a warning
		if (shakeFrames > 0) {
			shakeFrames--;
			// nextFloat lies in [0, 1), so after subtracting 2.5 and truncating toward zero,
			// shakeY is -2 or -1 and shakeX is -1 or 0.
			shakeX = (int) (shakeRandom.nextFloat() - 2.5) + 1;
			shakeY = (int) (shakeRandom.nextFloat() - 2.5);
		} else {
			shakeX = 0;
			shakeY = 0;
		}
		clockView.setPosition(baseX + shakeX, baseY + shakeY);
	}

	public void pause() {
		switch (state) {
		case MAIN_RUNNING:
			mainWatch.stop();
			mainRunning = false;
			break;
		case BONUS_WAITING:
			phaseWatch.stop();
			phaseWaiting = false;
			break;
		case BONUS_RUNNING:
			bonusWatch.stop();
			bonusRunning = false;
			break;
		}
	}

	private long lastWarningTime;

	/**
	 * Every stopwatch is left stopped; the main count starts only when resume is called in
	 * MAIN_RUNNING.
	 */
	public void resetLevel() {
		bonusView.setOpacity(0);
		secondsLeft = (int) (totalTime / 1000);
		bonusSeconds = (int) (bonusDuration / 1000);

		mainRunning = false;
		phaseWaiting = false;
		bonusRunning = false;
		state = MAIN_RUNNING;

		mainWatch.reset();
		phaseWatch.reset();
		bonusWatch.reset();
	}

	public void resume() {
		switch (state) {
		case MAIN_RUNNING:
			mainWatch.start();
			mainRunning = true;
			break;
		case BONUS_WAITING:
			phaseWatch.start();
			phaseWaiting = true;
			break;
		case BONUS_RUNNING:
			bonusWatch.start();
			bonusRunning = true;
			break;
		}
	}

	public LevelTimer(GameContext gameContext, Canvas soundPlayer,
			long totalTime, long bonusTime, StyledText mainCenter,
			StyledText bonusCenter) {
		super(gameContext);
		this.soundPlayer = soundPlayer;
		this.clockView = mainCenter;
		this.bonusView = bonusCenter;
		this.totalTime = totalTime;
		this.phaseDelay = 2200;
		this.bonusDuration = bonusTime;
		baseX = mainCenter.getX();
		baseY = mainCenter.getY();

		// This is called last because it reads totalTime, bonusDuration and bonusView, which are
		// set above.
		resetLevel();
	}

	/**
	 * Cancels any wait or running bonus and fades the bonus view out, then returns the main
	 * elapsed milliseconds; the state is left as MAIN_RUNNING with mainRunning false, so a later
	 * resume restarts the main count.
	 */
	public long stopMainTimer() {
		elapsedAtStop = getMainElapsed();
		secondsLeft = (int) (totalTime - elapsedAtStop) / 1000;
		bonusSeconds = (int) (bonusDuration - savedTime) / 1000;

		mainRunning = false;
		if (phaseWaiting) {
			phaseWatch.stop();
			phaseWaiting = false;
		}
		if (bonusRunning) {
			bonusWatch.stop();
			bonusRunning = false;
			ProgressAction.create(bonusView, 255, 0, 0.1f, 1);
		}

		state = MAIN_RUNNING;
		return mainWatch.stop();
	}

	public void startPhase() {
		// This is ignored outside MAIN_RUNNING, so a repeated call during a wait or bonus does not
		// restart the phase.
		if (state == MAIN_RUNNING) {
			mainWatch.stop();
			mainRunning = false;

			phaseWatch.reset();
			phaseWatch.start();
			phaseWaiting = true;
			bonusWatch.stop();
			bonusWatch.reset();
			bonusRunning = false;

			state = BONUS_WAITING;
		}
	}
}
