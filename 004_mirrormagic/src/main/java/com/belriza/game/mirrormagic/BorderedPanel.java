/*
 * Draws a panel as a nine-slice frame cut from one image and stacks child buttons and paragraphs
 * from top to bottom. Callers set cursorY, as the dialog subclasses do after loadStyle, and then
 * call addButton and addParagraph. Each of these places its child at cursorY, recomputes the panel
 * height to enclose it plus bottomMargin, and advances cursorY. drawAt tiles the fill, then the
 * four edges, then the corners from the source rectangles, clipping each tile to its region
 * through drawClipped. setAlpha, move and enableChildren pass changes on to the stored children.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;
import java.util.Vector;

public class BorderedPanel extends ButtonSprite implements Drawable {
    public int index;
    public AdListener listener;
    public Vector children;
    public MirrorMagicApplet2 game;
    /**
     * Layout cursor: the screen y at which the next added child is placed. It starts at 0, so it
     * must be set before children are added.
     */
    public int cursorY;
    /**
     * topMargin is read only by callers that set cursorY; the other margins and vSpacing are read
     * by addButton and addParagraph. All of them can be set through setAttribute.
     */
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;
    public int vSpacing;
    /**
     * Screen-space outer and inner bounds, recomputed at the start of each drawAt call that draws
     * the frame.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int innerLeft;
    private int innerRight;
    private int innerTop;
    private int innerBottom;
    /**
     * Source regions within the panel image: four corners, four edges and the centre fill. They
     * start empty and must be set by the caller, and edge and fill sizes must be positive for the
     * tiling loops to advance.
     */
    public Rectangle cornerTopLeft;
    public Rectangle edgeTop;
    public Rectangle cornerTopRight;
    public Rectangle edgeLeft;
    public Rectangle fill;
    public Rectangle edgeRight;
    public Rectangle cornerBottomLeft;
    public Rectangle edgeBottom;
    public Rectangle cornerBottomRight;

    public BorderedPanel(MirrorMagicApplet2 game, AdListener listener, DisplaySettings settings, int index) {
        super(settings);
        children = new Vector();
        cornerTopLeft = new Rectangle();
        edgeTop = new Rectangle();
        cornerTopRight = new Rectangle();
        edgeLeft = new Rectangle();
        fill = new Rectangle();
        edgeRight = new Rectangle();
        cornerBottomLeft = new Rectangle();
        edgeBottom = new Rectangle();
        cornerBottomRight = new Rectangle();
        this.game = game;
        this.listener = listener;
        this.index = index;
    }

    /**
     * Children are added to the display as separate actors, not as children of this panel.
     */
    public void registerChildren() {
        for (int iChild = 0; iChild < children.size(); ++iChild) {
            Actor curChild = (Actor) children.elementAt(iChild);
            display.addActor(curChild);
        }
    }

    public void drawAt(PixelBuffer buffer, int x, int y) {
        // Without both an image and a mask the panel falls back to the inherited drawing.
        // Placement comes from getScreenX and getScreenY; x and y are only passed on to that
        // fallback.
        if (getImage() == null || getMask() == null) {
            super.drawAt(buffer, x, y);
            return;
        }

        // The left and top insets come from the top-left corner, the right inset from the
        // top-right corner and the bottom inset from the bottom-left corner. E.g. screen x 100,
        // width 300 and 20-wide corners give innerLeft 120, innerRight 380 and right 400.
        left = getScreenX();
        innerLeft = left + cornerTopLeft.width;
        innerRight = left + getWidth() - cornerTopRight.width;
        right = left + getWidth();
        top = getScreenY();
        innerTop = top + cornerTopLeft.height;
        innerBottom = top + getHeight() - cornerBottomLeft.height;
        bottom = top + getHeight();

        // tiled fill, then the edges, then the corners
        for (int fillY = innerTop; fillY < innerBottom; fillY += fill.height) {
            // Tiles start at the inner left and repeat every fill width, and the last one is
            // clipped to the inner area. E.g. 64-wide tiles from 120 land at 120, 184, 248, 312
            // and 376, and the last is cut to 4 pixels.
            for (int fillX = innerLeft; fillX < innerRight; fillX += fill.width) {
                drawClipped(getImage(),
                        fill.x, fill.y, fill.width, fill.height,
                        buffer, fillX, fillY,
                        getImage().width, getImage().height, getMask(), getAlpha(),
                        innerLeft, innerTop, innerRight - innerLeft, innerBottom - innerTop);
            }
        }

        // Top and bottom edges share one horizontal loop. They are clipped to the inner span
        // horizontally but to the full height, so they do not spill over the corners. The bottom
        // edge is drawn at innerBottom.
        for (int edgeX = innerLeft; edgeX < innerRight; edgeX += edgeTop.width) {
            drawClipped(getImage(),
                    edgeTop.x, edgeTop.y, edgeTop.width, edgeTop.height,
                    buffer, edgeX, top,
                    getImage().width, getImage().height, getMask(), getAlpha(),
                    innerLeft, top, innerRight - innerLeft, bottom - top);
            drawClipped(getImage(),
                    edgeBottom.x, edgeBottom.y, edgeBottom.width, edgeBottom.height,
                    buffer, edgeX, innerBottom,
                    getImage().width, getImage().height, getMask(), getAlpha(),
                    innerLeft, top, innerRight - innerLeft, bottom - top);
        }

        // Left and right edges are clipped to the inner span vertically, and the right edge starts
        // at innerRight.
        for (int edgeY = innerTop; edgeY < innerBottom; edgeY += edgeLeft.height) {
            drawClipped(getImage(),
                    edgeLeft.x, edgeLeft.y, edgeLeft.width, edgeLeft.height,
                    buffer, left, edgeY,
                    getImage().width, getImage().height, getMask(), getAlpha(),
                    left, innerTop, right - left, innerBottom - innerTop);
            drawClipped(getImage(),
                    edgeRight.x, edgeRight.y, edgeRight.width, edgeRight.height,
                    buffer, innerRight, edgeY,
                    getImage().width, getImage().height, getMask(), getAlpha(),
                    left, innerTop, right - left, innerBottom - innerTop);
        }

        // Corners are drawn last, each clipped only to the whole panel.
        drawClipped(getImage(),
                cornerTopLeft.x, cornerTopLeft.y, cornerTopLeft.width, cornerTopLeft.height,
                buffer, left, top,
                cornerTopLeft.width, cornerTopLeft.height, getMask(), getAlpha(),
                getScreenX(), getScreenY(), getWidth(), getHeight());
        drawClipped(getImage(),
                cornerTopRight.x, cornerTopRight.y, cornerTopRight.width, cornerTopRight.height,
                buffer, innerRight, top,
                cornerTopRight.width, cornerTopRight.height, getMask(), getAlpha(),
                getScreenX(), getScreenY(), getWidth(), getHeight());
        drawClipped(getImage(),
                cornerBottomLeft.x, cornerBottomLeft.y, cornerBottomLeft.width, cornerBottomLeft.height,
                buffer, left, innerBottom,
                cornerBottomLeft.width, cornerBottomLeft.height, getMask(), getAlpha(),
                getScreenX(), getScreenY(), getWidth(), getHeight());
        drawClipped(getImage(),
                cornerBottomRight.x, cornerBottomRight.y, cornerBottomRight.width, cornerBottomRight.height,
                buffer, innerRight, innerBottom,
                cornerBottomRight.width, cornerBottomRight.height, getMask(),
                getAlpha(), getScreenX(), getScreenY(), getWidth(), getHeight());
    }

    /**
     * Intersects the destination rectangle of one source region with the clip rectangle and copies
     * only the overlap. The source origin shifts by as much as was cut off the left or top:
     * bufferX 90 with clipX 100 draws from dx 100 and imageX + 10.
     */
    private void drawClipped(PixelBuffer image, int imageX, int imageY, int imageWidth, int imageHeight, PixelBuffer buffer, int bufferX, int bufferY, int tileWidth, int tileHeight, PixelBuffer mask, int alpha, int clipX, int clipY, int clipWidth, int clipHeight) {
        int dx = bufferX;
        int dy = bufferY;
        int px = clipX;
        int py = clipY;
        int dRight = dx + imageWidth;
        int dBottom = dy + imageHeight;
        int pRight = px + clipWidth;
        int pBottom = py + clipHeight;

        if (dx < px) {
            dx = px;
        }

        if (dy < py) {
            dy = py;
        }

        if (dRight > pRight) {
            dRight = pRight;
        }

        if (dBottom > pBottom) {
            dBottom = pBottom;
        }

        int w = dRight - dx;
        int h = dBottom - dy;

        // A negative size means there is no overlap; a zero size still goes on to the copy call.
        if (w < 0 || h < 0) {
            return;
        }

        // Full opacity uses the masked copy without blending; any other alpha blends.
        if (alpha == 255) {
            ImageOps.drawRegionMasked(image, imageX + (dx - bufferX),
                    imageY + (dy - bufferY), w, h, buffer, dx, dy, mask);
        } else {
            ImageOps.drawRegionMaskedAlpha(image, imageX + (dx - bufferX),
                    imageY + (dy - bufferY), w, h, buffer, dx, dy, mask, alpha);
        }
    }

    public Button addButton(AdListener listener, BitmapFont font, String caption, String style) {
        Button curButton = new Button(game, display, font, caption, style);
        // The button spans the width between the left and right margins and is one font line tall.
        curButton.setBounds(getX() + leftMargin, cursorY, getWidth() - leftMargin - rightMargin, font.getGlyphHeight());
        curButton.setListener(listener);
        // The panel height is recomputed from this child, so the last child added sets it. E.g.
        // panel y 100, cursorY 150, button height 30 and bottomMargin 10 give a height of 90.
        setHeight(curButton.getY() - getY() + curButton.getHeight() + bottomMargin);
        // The next child goes below this one, with vSpacing between them.
        cursorY += curButton.getHeight() + vSpacing;
        children.addElement(curButton);
        return curButton;
    }

    public TextLabel addParagraph(BitmapFont font, String text, String style) {
        TextLabel curLabel = new TextLabel(display, font, text, style);

        // A label that reports zero width fills the inner width; otherwise it keeps its width and
        // is centred. In both cases 300 is only a provisional height until refresh runs.
        if (curLabel.getWidth() == 0) {
            curLabel.setBounds(getX() + leftMargin, cursorY, getWidth() - leftMargin - rightMargin, 300);
        } else {
            curLabel.setPosition(getX() + getWidth() / 2 - curLabel.getWidth() / 2, cursorY);
            curLabel.setHeight(300);
        }

        curLabel.refresh();
        // After refresh the height becomes the reported bounds height plus one, and the panel
        // height and cursor follow it as in addButton.
        curLabel.setHeight(curLabel.getBounds().height + 1);
        setHeight(curLabel.getY() - getY() + curLabel.getHeight() + bottomMargin);
        cursorY += curLabel.getHeight() + vSpacing;
        children.addElement(curLabel);
        return curLabel;
    }

    public void loadStyle(String section) {
        ColorParser.applyStyle(section, this);
    }

    /**
     * Keys are matched ignoring case. A value that fails to parse is reported and the old value is
     * kept, and an unknown key is reported. The key intensity sets the alpha.
     */
    public void setAttribute(String key, String value) {
        if (key.equalsIgnoreCase("x")) {
            try {
                setX(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("y")) {
            try {
                setY(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("width")) {
            try {
                setWidth(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("height")) {
            try {
                setHeight(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("intensity")) {
            try {
                setAlpha(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("topmargin")) {
            try {
                topMargin = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("bottommargin")) {
            try {
                bottomMargin = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("leftmargin")) {
            try {
                leftMargin = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("rightmargin")) {
            try {
                rightMargin = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("vspacing")) {
            try {
                vSpacing = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else {
            ColorParser.reportUnknownAttribute(key);
        }
    }

    public void enableChildren() {
        for (int iChild = 0; iChild < children.size(); ++iChild) {
            ((Actor) children.elementAt(iChild)).setEnabled(true);
        }
    }

    /**
     * Only children that are ButtonSprite instances receive the alpha.
     */
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);

        for (int iChild = 0; iChild < children.size(); ++iChild) {
            Actor curChild = (Actor) children.elementAt(iChild);

            if (curChild instanceof ButtonSprite) {
                ((ButtonSprite) curChild).setAlpha(alpha);
            }
        }
    }

    /**
     * x and y are offsets, not positions: the panel and each child move by the same amount.
     * cursorY is not shifted, so children added after a move still use the old coordinates.
     */
    public void move(int x, int y) {
        setX(getX() + x);
        setY(getY() + y);

        for (int iChild = 0; iChild < children.size(); ++iChild) {
            Actor curChild = (Actor) children.elementAt(iChild);
            curChild.setX(curChild.getX() + x);
            curChild.setY(curChild.getY() + y);
        }
    }
}
