package com.belriza.game.twoofakind;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

/**
 * The screen of a board: a background layer and a frame buffer, with the dirty areas of the
 * current frame. Outside a frame getBuffer gives the background, so what is drawn there (the table)
 * stays; beginFrame copies the background into the dirty areas of the frame buffer, and flush
 * shows those areas.
 */
public class GameContext {
	private Bitmap background;
	private Bitmap frame;
	private boolean inFrame;
	private Vector areas = new Vector();
	private Vector spriteAreas = new Vector();
	private MemoryImageSource source;
	private Image image;

	public GameContext(int width, int height) {
		background = new Bitmap(width, height);
		frame = new Bitmap(width, height);
		source = new MemoryImageSource(width, height, ColorModel.getRGBdefault(), frame.pixels, 0, width);
		source.setAnimated(true);
		source.setFullBufferUpdates(true);
		image = Toolkit.getDefaultToolkit().createImage(source);
	}

	public int getWidth() {
		return frame.width;
	}

	public int getHeight() {
		return frame.height;
	}

	public Bitmap getBuffer() {
		return inFrame ? frame : background;
	}

	public synchronized void addArea(Rectangle area, boolean clip) {
		add(areas, area.x, area.y, area.width, area.height);
	}

	public synchronized void addSpriteArea(Rectangle area, boolean clip) {
		add(spriteAreas, area.x, area.y, area.width, area.height);
	}

	public synchronized void addRect(int x, int y, int width, int height, boolean clip) {
		add(areas, x, y, width, height);
	}

	private void add(Vector list, int x, int y, int width, int height) {
		Rectangle r = new Rectangle(x, y, width, height).intersection(new Rectangle(0, 0, frame.width, frame.height));
		if (r.width > 0 && r.height > 0) {
			list.addElement(r);
		}
	}

	public synchronized boolean hasAreas() {
		return areas.size() > 0;
	}

	public synchronized boolean hasSpriteAreas() {
		return spriteAreas.size() > 0;
	}

	public synchronized void invalidateAll() {
		addRect(0, 0, frame.width, frame.height, true);
	}

	/** Starts a frame: the dirty areas get the background again. */
	public synchronized void beginFrame() {
		inFrame = true;
		for (int i = 0; i < areas.size(); i++) {
			Rectangle r = (Rectangle) areas.elementAt(i);
			BitmapOps.copyRegion(background, r.x, r.y, r.width, r.height, frame, r.x, r.y);
		}
	}

	public synchronized boolean intersects(int x, int y, int width, int height) {
		for (int i = 0; i < areas.size(); i++) {
			if (((Rectangle) areas.elementAt(i)).intersects(x, y, width, height)) {
				return true;
			}
		}
		return false;
	}

	/** Shows the dirty areas of the frame buffer. */
	public synchronized void flush(Graphics g) {
		Rectangle union = null;
		for (int i = 0; i < areas.size(); i++) {
			Rectangle r = (Rectangle) areas.elementAt(i);
			union = union == null ? new Rectangle(r) : union.union(r);
		}
		if (union == null) {
			return;
		}
		source.newPixels(union.x, union.y, union.width, union.height);
		Graphics clipped = g.create(union.x, union.y, union.width, union.height);
		clipped.drawImage(image, -union.x, -union.y, null);
		clipped.dispose();
	}

	public synchronized void endFrame() {
		inFrame = false;
		areas.removeAllElements();
		spriteAreas.removeAllElements();
	}
}
