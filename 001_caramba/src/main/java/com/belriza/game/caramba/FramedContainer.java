/*
 * Lays out menu items in a vertical column inside a frame drawn from one image cut into a 3x3 grid
 * of tiles. setLayout fixes the nine source rectangles from four cut positions and must run before
 * drawFrame, which tiles the center and edges across the current size and then places the corners.
 * addButton and addTextBlock stack children downward from layoutNextY and grow the container's
 * height to cover them, and enqueueChildren hands those children to the game context for
 * rendering. Opacity, invalidation and moveBy are forwarded to the children so the group fades and
 * moves as one.
 */
package com.belriza.game.caramba;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Draws an automatically framed container. Use this to organize menu
 * objects.
 */
public class FramedContainer extends Actor implements Updatable {
    public SceneListener parent;
    /**
     * Holds Level objects; every loop in this class casts elements to Level, so storing any other
     * type makes those loops throw a ClassCastException.
     */
    public Vector children;
    /**
     * Applet passed on to each TextButton created by addButton.
     */
    public GameApplet context;

    /**
     * Width applied once in the constructor; setAttribute with "width" changes the actual width
     * later without touching this value.
     */
    public int fixedWidth;
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;
    /**
     * Extra vertical gap added after each child when layoutNextY advances.
     */
    public int vSpacing;

    /**
     * Absolute y coordinate where the next added child goes; the add methods subtract getY() from
     * it when they recompute the container height.
     */
    public int layoutNextY;

    /**
     * Source rectangles within the frame image, filled by setLayout; until then they all have zero
     * size.
     */
    public Rectangle topLeft;
    public Rectangle topEdge;
    public Rectangle topRight;
    public Rectangle leftEdge;
    public Rectangle center;
    public Rectangle rightEdge;
    public Rectangle bottomLeft;
    public Rectangle bottomEdge;
    public Rectangle bottomRight;
    
    /**
     * Scratch edges recomputed at the start of every drawFrame call; the content box is the frame
     * box minus the corner tile sizes.
     */
    private int frameLeft;
    private int frameTop;
    private int frameRight;
    private int frameBottom;
    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;

    /**
     * Raw cut positions from the last setLayout call.
     */
    public int topRowHeight;
    public int bottomRowY;
    public int leftColumnWidth;
    public int rightColumnOffset;

    /**
     * Grid lines in image coordinates that setLayout derives from its arguments and the image
     * size.
     */
    public int topY, middleY, bottomY;
    public int leftX, leftColumnEnd;
    public int rightColumnStart, totalWidth, totalHeight;

    /**
     * Creates a new FramedContainer object.
     */
    public FramedContainer(GameApplet applet, SceneListener parent,
        GameContext context, int fixedWidth) {
        super(context);
        this.children = new Vector();
        this.topLeft = new Rectangle();
        this.topEdge = new Rectangle();
        this.topRight = new Rectangle();
        this.leftEdge = new Rectangle();
        this.center = new Rectangle();
        this.rightEdge = new Rectangle();
        this.bottomLeft = new Rectangle();
        this.bottomEdge = new Rectangle();
        this.bottomRight = new Rectangle();

        this.context = applet;
        this.parent = parent;
        this.fixedWidth = fixedWidth;
        setWidth(fixedWidth);
    }

    /**
     * Draws the frame; the children are drawn by the renderer after it.
     */
    public void draw(PixelBuffer canvas) {
        drawFrame(canvas, 0, 0);
    }

    /**
     * Enqueues all child components for rendering, starting with element zero
     * of the internal list.
     */
    public void enqueueChildren() {
        // Children are enqueued in the order they were added.
        for (int i = 0; i < this.children.size(); i++) {
            Level o = (Level) this.children.elementAt(i);
            super.gameContext.enqueue(o);
        }
    }

    /**
     * Draws the frame around the container.
     */
    public void drawFrame(PixelBuffer canvas, int dx, int dy) {
    	// Each tiling loop below steps by a tile width or height, so setLayout must have given
    	// those rectangles positive sizes first. Example: drawX 10, width 100 and 8-pixel-wide
    	// corners give contentLeft 18, contentRight 102 and frameRight 110.
    	frameLeft = getDrawX();
    	frameTop = getDrawY();
    	contentLeft = frameLeft + topLeft.width;
    	contentTop = frameTop + topLeft.height;
    	contentRight = frameLeft + getWidth() - topRight.width;
    	contentBottom = frameTop + getHeight() - bottomLeft.height;
    	frameRight = frameLeft + getWidth();
    	frameBottom = frameTop + getHeight();
    	// Draw the center tiles
    	for(int y = contentTop; y < contentBottom; y += center.height) {
    		// The last tile in a row or column usually overhangs the content box, and drawClipped
    		// trims it. Example: contentLeft 18, contentRight 102 and center.width 16 give tiles
    		// at 18, 34, 50, 66, 82 and 98, and the one at 98 is cut to 4 pixels.
    		for(int x = contentLeft; x < contentRight; x += center.width) {
    	    	drawClipped(getImage(),
    	    	center.x, center.y, center.width, center.height,
				canvas, x, y,
				getImage().width, getImage().height,
				getAlphaMask(), getOpacity(),
				contentLeft, contentTop, contentRight - contentLeft,contentBottom - contentTop
			);
    		} 
    	}
    	// Draw the sides
    	for(int x = contentLeft; x < contentRight; x += topEdge.width) {
        	// Top and bottom edges are clipped horizontally to the content span, keeping them out
        	// of the corner cells, but vertically only to the full frame.
        	drawClipped(getImage(),
        	topEdge.x, topEdge.y, topEdge.width, topEdge.height,
			canvas, x, frameTop,
			getImage().width, getImage().height,
			getAlphaMask(), getOpacity(),
			contentLeft, frameTop, contentRight - contentLeft,frameBottom - frameTop
		);
		    	drawClipped(getImage(),
				bottomEdge.x, bottomEdge.y, bottomEdge.width, bottomEdge.height,
				canvas, x, contentBottom,
				getImage().width, getImage().height,
				getAlphaMask(), getOpacity(),
				contentLeft, frameTop, contentRight - contentLeft,frameBottom - frameTop
			);
    	}
    	// Left and right edges are tiled down the content height and clipped vertically to it,
    	// again leaving the corner cells free.
    	for(int y = contentTop; y < contentBottom; y += leftEdge.height) {
        	drawClipped(getImage(),
        	leftEdge.x, leftEdge.y, leftEdge.width, leftEdge.height,
			canvas, frameLeft, y,
			getImage().width, getImage().height,
			getAlphaMask(), getOpacity(),
			frameLeft, contentTop,
			frameRight - frameLeft, contentBottom - contentTop
		);
		    	drawClipped(getImage(),
				rightEdge.x, rightEdge.y, rightEdge.width, rightEdge.height,
				canvas, contentRight, y,
				getImage().width, getImage().height,
				getAlphaMask(), getOpacity(),
				frameLeft, contentTop,
				frameRight - frameLeft, contentBottom - contentTop
			);
    	}
    	// Draw the corners
    	drawClipped(getImage(),
    	topLeft.x, topLeft.y, topLeft.width, topLeft.height,
		canvas, frameLeft, frameTop,
		topLeft.width, topLeft.height,
		getAlphaMask(), getOpacity(),
		getDrawX(), getDrawY(), getWidth(), getHeight()
	);
    	// The right corners start at contentRight and the bottom corners at contentBottom, so they
    	// meet the ends of the edge strips; each corner is clipped to the whole frame box.
    	drawClipped(getImage(),
    	topRight.x, topRight.y, topRight.width, topRight.height,
		canvas, contentRight, frameTop,
		topRight.width, topRight.height,
		getAlphaMask(), getOpacity(),
		getDrawX(), getDrawY(), getWidth(), getHeight()
	);
    	drawClipped(getImage(),
    	bottomLeft.x, bottomLeft.y, bottomLeft.width, bottomLeft.height,
		canvas, frameLeft, contentBottom,
		bottomLeft.width, bottomLeft.height,
		getAlphaMask(), getOpacity(),
		getDrawX(), getDrawY(), getWidth(), getHeight()
	);
    	drawClipped(getImage(),
    	bottomRight.x, bottomRight.y, bottomRight.width, bottomRight.height,
		canvas, contentRight, contentBottom,
		bottomRight.width, bottomRight.height,
		getAlphaMask(), getOpacity(),
		getDrawX(), getDrawY(), getWidth(), getHeight()
	);
    }

    /**
     * Clips the tile's destination box, dstX and dstY with tileWidth by tileHeight, to the clip
     * box, then moves the source origin by whatever was cut off the left or top. Example: a
     * 16-wide tile at dstX 98 with a clip running from 18 to 102 keeps the span 98 to 102, width
     * 4, with an unchanged source x; a tile at dstX 10 clipped from 18 reads its source 8 pixels
     * further right.
     */
    private void drawClipped(
    		PixelBuffer tile, int tileX, int tileY, int tileWidth, int tileHeight,
			PixelBuffer dst, int dstX, int dstY, int dstWidth, int dstHeight, PixelBuffer mask, int centerColor,
			int clipX1, int clipY1, int clipWidth, int clipHeight
			) {
    	int intersectX1 = dstX;
    	int intersectY1 = dstY;
    	int intersectX2 = dstX + tileWidth;
    	int intersectY2 = dstY + tileHeight;
    	int clipX2 = clipX1 + clipWidth;
    	int clipY2 = clipY1 + clipHeight;
    	if(intersectX1 < clipX1) intersectX1 = clipX1;
    	if(intersectY1 < clipY1) intersectY1 = clipY1;
    	if(intersectX2 > clipX2) intersectX2 = clipX2;
    	if(intersectY2 > clipY2) intersectY2 = clipY2;
    	int intersectWidth = intersectX2 - intersectX1;
    	int intersectHeight = intersectY2 - intersectY1;
    	// A negative overlap means the tile lies wholly outside the clip box; a zero overlap still
    	// reaches the blitter, with an empty size.
    	if(intersectWidth < 0 || intersectHeight < 0) return;
    	// The value 255 in centerColor takes the plain masked blit; any other value goes to
    	// blitRegionMasked, which receives it.
    	if(centerColor == 255)
    	Blitter.blit(tile, tileX + (intersectX1 - dstX), tileY + (intersectY1 - dstY), intersectWidth, intersectHeight, dst, intersectX1, intersectY1, mask);
    	else
    	Blitter.blitRegionMasked(tile, tileX + (intersectX1 - dstX), tileY + (intersectY1 - dstY), intersectWidth, intersectHeight, dst, intersectX1, intersectY1, mask, centerColor);
    }
    
    /**
     * Adds a new button.
     */
    public TextButton addButton(SceneListener parent, BitmapFont font, String label,
        String name) {
        TextButton b = new TextButton(this.context, super.gameContext, font, label, name);
        // The button spans the width between the margins at layoutNextY and is one font line tall.
        b.setBounds(getX() + this.leftMargin, this.layoutNextY,
            getWidth() - this.leftMargin - this.rightMargin, font.getLineHeight());
        b.setListener(parent);
        // Example: getY 100, layoutNextY 120, line height 20 and bottomMargin 10 give a height of
        // 50, and layoutNextY then moves to 140 plus vSpacing. Because the height always ends at
        // the newest child, it grows with each add.
        setHeight(b.getY() - getY() + b.getHeight() + this.bottomMargin);
        this.layoutNextY += b.getHeight() + this.vSpacing;
        this.children.addElement(b);

        return b;
    }

    /**
     * Adds a new text block.
     */
    public StyledText addTextBlock(BitmapFont font, String caption,
        String htmlFragment) {
        StyledText tb = new StyledText(super.gameContext, font, caption, htmlFragment);

        // A block reporting zero width is stretched across the margins, and one with its own width
        // is centered horizontally; either way it gets a provisional height of 300 before refresh.
        if (tb.getWidth() == 0) {
            tb.setBounds(getX() + this.leftMargin, this.layoutNextY,
                getWidth() - this.leftMargin - this.rightMargin, 300);
        } else {
            tb.setLocation(getX() + (getWidth() / 2) - (tb.getWidth() / 2), this.layoutNextY);
            tb.setHeight(300);
        }

        tb.refresh();
        // The final height is taken from getBounds() after refresh, plus one pixel, and that
        // height drives the container height and layoutNextY the same way as in addButton.
        tb.setHeight(tb.getBounds().height + 1);
        setHeight(tb.getY() - getY() + tb.getHeight() + this.bottomMargin);
        this.layoutNextY += tb.getHeight() + this.vSpacing;
        this.children.addElement(tb);

        return tb;
    }

    /**
     * Returns the fixed width of this container.
     */
    public int getFixedWidth() {
        return this.fixedWidth;
    }

    /**
     * Parses an attribute string and applies its attributes to this container.
     */
    public void parseAttributes(String name) {
        Parser.parseAttributes(name, this);
    }

    /**
     * Sets an attribute.
     */
    public void setAttribute(String key, String value) {
        // Keys match case-insensitively. A value that fails to parse is reported through
        // Parser.invalidValue and the property keeps its old value, and keys not listed here go to
        // Parser.unknownAttribute.
        if (key.equalsIgnoreCase("x")) {
            try {
                setX(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("y")) {
            try {
                setY(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("width")) {
            try {
                setWidth(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("height")) {
            try {
                setHeight(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("intensity")) {
            try {
                // "intensity" goes through this class's setOpacity, so the children take the new
                // value as well.
                setOpacity(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("topmargin")) {
            try {
                // Margins and spacing only affect children added afterward; existing children keep
                // their positions.
                this.topMargin = Parser.parseInt(value);
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("bottommargin")) {
            try {
                this.bottomMargin = Parser.parseInt(value);
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("leftmargin")) {
            try {
                this.leftMargin = Parser.parseInt(value);
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("rightmargin")) {
            try {
                this.rightMargin = Parser.parseInt(value);
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("vspacing")) {
            try {
                this.vSpacing = Parser.parseInt(value);
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        } else
            Parser.unknownAttribute(key);
    }

    /**
     * Marks all children invalid.
     */
    public void invalidateChildren() {
        for (int i = 0; i < this.children.size(); i++)
            ((Level) this.children.elementAt(i)).setInvalid(true);
    }

    /**
     * Sets the intensity of all children.
     */
    public void setOpacity(int intensity) {
        // Only children that are Actor instances take the opacity; other Level children are left
        // unchanged.
        super.setOpacity(intensity);

        for (int i = 0; i < this.children.size(); i++) {
            Level c = (Level) this.children.elementAt(i);

            if (c instanceof Actor)
                ((Actor) c).setOpacity(intensity);
        }
    }

    /**
     * Cuts the current image into a 3x3 grid. vMin and vMax are the two horizontal cut lines and
     * hMin and hMax the two vertical ones, all measured from the image's top-left. The image must
     * already be set, and every tile has a positive size only when 0 < hMin < hMax < width and 0 <
     * vMin < vMax < height. Example: a 48 by 48 image with setLayout(8, 40, 8, 40) gives 8 by 8
     * corners, 32-pixel edge strips and a 32 by 32 center.
     */
    public void setLayout(int vMin, int vMax, int hMin, int hMax) {
        this.topRowHeight = vMin;
        this.bottomRowY = vMax;
        this.leftColumnWidth = hMin;
        this.rightColumnOffset = hMax;
        
        this.leftX = 0;
        this.leftColumnEnd = hMin;
        this.rightColumnStart = hMax;
        this.totalWidth = super.image.width;
        
        this.topY = 0;
        this.middleY = this.topRowHeight;
        this.bottomY = bottomRowY;
        this.totalHeight = super.image.height;

        this.topLeft.setBounds(
        	leftX,
        	topY,
        	leftColumnEnd,
        	middleY
        );
        this.topEdge.setBounds(
            	leftColumnEnd,
            	topY,
            	rightColumnStart - leftColumnEnd,
            	middleY
            );
        this.topRight.setBounds(
            	rightColumnStart,
            	topY,
            	totalWidth - rightColumnStart,
            	middleY
            );
        this.leftEdge.setBounds(
            	leftX,
            	middleY,
            	leftColumnEnd,
            	bottomY - middleY
            );
        this.center.setBounds(
            	leftColumnEnd,
            	middleY,
            	rightColumnStart - leftColumnEnd,
            	bottomY - middleY
            );
        this.rightEdge.setBounds(
            	rightColumnStart,
            	middleY,
            	totalWidth - rightColumnStart,
            	bottomY - middleY
            );
        this.bottomLeft.setBounds(
            	leftX,
            	bottomY,
            	leftColumnEnd,
            	totalHeight - bottomY
            );
        this.bottomEdge.setBounds(
            	leftColumnEnd,
            	bottomY,
            	rightColumnStart - leftColumnEnd,
            	totalHeight - bottomY
            );
        this.bottomRight.setBounds(
            	rightColumnStart,
            	bottomY,
            	totalWidth - rightColumnStart,
            	totalHeight - bottomY
            );
        }

    /**
     * Shifts the container and every child by the same offset, so their positions relative to each
     * other stay as they were.
     */
    public void moveBy(int dx, int dy) {
        setX(getX() + dx);
        setY(getY() + dy);

        for (int i = 0; i < this.children.size(); i++) {
            Level o = (Level) this.children.elementAt(i);
            o.setX(o.getX() + dx);
            o.setY(o.getY() + dy);
        }
    }
}
