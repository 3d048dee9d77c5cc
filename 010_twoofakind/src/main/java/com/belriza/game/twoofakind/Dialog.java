package com.belriza.game.twoofakind;

import java.util.Vector;

/**
 * A dialog box on a board: a translucent panel with labels and buttons. setCaption takes the
 * layout of the box (x, y, width); labels and buttons take their place inside it from their own
 * layouts. The box grows to hold them, and setOffset places it relative to the box's centre. The
 * dialog paints and updates its own labels and buttons, and removing it detaches the buttons.
 */
public class Dialog extends Component {
	protected GameApplet applet;
	protected ButtonListener listener;
	protected Vector children = new Vector();
	protected Vector offsets = new Vector();
	public int anchorY;
	public int offsetY;
	public int padding = 10;
	private int centerX;
	private int centerY;
	private Bitmap panel;

	public Dialog(GameApplet applet, Container parent, ButtonListener listener, int type) {
		super(parent);
		this.applet = applet;
		this.listener = listener;
		setSize(300, padding);
	}

	/** Reads the box layout: x, y and width of the area the dialog is centred in. */
	public void setCaption(String layout) {
		int ax = 0, ay = 0, aw = getWidth(), ah = 0;
		String[][] pairs = Strings.entries(layout);
		for (int i = 0; i < pairs.length; i++) {
			String key = pairs[i][0];
			String value = pairs[i][1];
			try {
				if (key.equalsIgnoreCase("x")) {
					ax = Strings.parseInt(value);
				} else if (key.equalsIgnoreCase("y")) {
					ay = Strings.parseInt(value);
				} else if (key.equalsIgnoreCase("width")) {
					aw = Strings.parseInt(value);
				} else if (key.equalsIgnoreCase("height")) {
					ah = Strings.parseInt(value);
				} else {
					Strings.reportUnknownProperty(key);
				}
			} catch (Exception e) {
				Strings.reportInvalidValue(key, value);
			}
		}
		setWidth(aw);
		centerX = ax + aw / 2;
		centerY = ay + ah / 2;
		setPosition(ax, ay);
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	private void addChild(Component child) {
		children.addElement(child);
		offsets.addElement(new java.awt.Point(child.getX(), child.getY()));
		setHeight(Math.max(getHeight(), child.getY() + child.getHeight()));
		place();
	}

	/** A text label, placed by its markup relative to the box. */
	public TextLabel addLabel(BitmapFont font, String text, String layout) {
		TextLabel label = new TextLabel(parent, font, text, layout);
		label.fitHeight();
		addChild(label);
		return label;
	}

	/** A button reporting to the listener, placed by its layout relative to the box. */
	public ShadowCaption addButton(ButtonListener listener, BitmapFont font, String caption, String layout) {
		ShadowCaption button = new ShadowCaption(applet, parent, font, caption, layout);
		button.setListener(listener);
		button.setHandCursor(true);
		addChild(button);
		return button;
	}

	/** Places the box at its centre plus (dx, dy). */
	public void setOffset(int dx, int dy) {
		setPosition(centerX + dx, centerY + dy);
		panel = new Bitmap(Math.max(1, getWidth()), Math.max(1, getHeight()));
		BitmapOps.fill(panel, Constants.dialog_color);
		setImage(panel);
		setAlpha(Constants.dialog_alpha);
		place();
	}

	private void place() {
		for (int i = 0; i < children.size(); i++) {
			java.awt.Point offset = (java.awt.Point) offsets.elementAt(i);
			((Component) children.elementAt(i)).setPosition(getX() + offset.x, getY() + offset.y);
		}
	}

	public boolean isChanged() {
		for (int i = 0; i < children.size(); i++) {
			if (((Component) children.elementAt(i)).isChanged()) {
				return true;
			}
		}
		return super.isChanged();
	}

	public void setChanged(boolean changed) {
		super.setChanged(changed);
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).setChanged(changed);
		}
	}

	public void animate() {
		for (int i = 0; i < children.size(); i++) {
			Component child = (Component) children.elementAt(i);
			child.stepAnimations();
			child.animate();
		}
	}

	public void paint(Bitmap target) {
		super.paint(target);
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).paintTo(target);
		}
	}

	/** Removing the dialog also stops its buttons from listening to the applet. */
	public void setRemoved(boolean removed) {
		super.setRemoved(removed);
		if (removed) {
			for (int i = 0; i < children.size(); i++) {
				if (children.elementAt(i) instanceof InputControl) {
					((InputControl) children.elementAt(i)).detachListeners();
				}
			}
		}
	}
}
