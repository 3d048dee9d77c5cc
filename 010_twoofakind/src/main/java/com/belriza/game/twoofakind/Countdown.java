package com.belriza.game.twoofakind;

/**
 * The level timer, shown as a bar that shrinks as the time runs out. It counts one frame's time
 * per frame while the game's timer runs and the game is not paused. The alarm falls due once,
 * when Constants.time_alarm seconds are left.
 */
public class Countdown extends Component {
	public static int BAR_COLOR = 0x40C040;
	public static int ALARM_COLOR = 0xE04040;
	private GameBase game;
	private long duration;
	private long elapsed;
	private boolean alarmDue;
	private boolean alarmGiven;
	private Bitmap bar;

	public Countdown(Container parent, GameBase game, long duration) {
		super(parent, Constants.timer_x, Constants.timer_y, Constants.timer_width, Constants.timer_height);
		this.game = game;
		bar = new Bitmap(Constants.timer_width, Constants.timer_height);
		setDuration(duration);
	}

	public void setDuration(long duration) {
		this.duration = duration;
		elapsed = 0;
		alarmDue = false;
		alarmGiven = false;
		setDirty(true);
	}

	public long getRemaining() {
		return Math.max(0, duration - elapsed);
	}

	public boolean isExpired() {
		return getRemaining() == 0;
	}

	public boolean isAlarmDue() {
		return alarmDue;
	}

	public void setAlarmDue(boolean alarmDue) {
		this.alarmDue = alarmDue;
	}

	public void animate() {
		if (!game.isTimerRunning() || isExpired()) {
			return;
		}
		long before = getRemaining() * getWidth() / Math.max(1, duration);
		elapsed += 1000 / GameCanvas.FRAMES_PER_SECOND;
		if (!alarmGiven && getRemaining() <= Constants.time_alarm * 1000L) {
			alarmGiven = true;
			alarmDue = true;
			setDirty(true);
		}
		if (getRemaining() * getWidth() / Math.max(1, duration) != before) {
			setDirty(true);
		}
	}

	public void paint(Bitmap target) {
		int filled = (int) (getRemaining() * getWidth() / Math.max(1, duration));
		BitmapOps.fill(bar, alarmGiven ? ALARM_COLOR : BAR_COLOR);
		BitmapOps.drawAlpha(bar, 0, 0, filled, getHeight(), target, getX(), getY(), getAlpha());
	}
}
