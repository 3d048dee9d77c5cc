/*
 * Shows a level picture as two copies that slide apart or together along the level's orientation
 * axis: vertical when orientation is 1, horizontal otherwise. A set of randomly chosen change
 * areas is drawn on the second copy. progress is the distance each copy is pushed from its half,
 * and update drives it from the x position of the animator Actor that startAnimation builds.
 * Clicks are mapped through localX and localY into level-image coordinates, checked against the
 * level's areas image and matched to pieces; a matched piece moves into the occupied list.
 * startFlash makes draw pixelate the whole tile after a short countdown.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

public class SplitTile extends CursorSprite {
    /**
     * Screen-space rectangles of the two image copies; each is one level image in size.
     */
    private Rectangle firstHalf;
    private Rectangle secondHalf;
    /**
     * After initPieces, available and pieces split the level areas between them. occupied is the
     * subset of pieces claimed through pickRectangle.
     */
    private ObjectList available;
    private ObjectList occupied;
    private ObjectList pieces;
    /**
     * States 0 and 3 animate progress from the animator. State 4 is set after construction and
     * when state 3 ends, and state 1 when state 0 ends. In any other state, update does nothing
     * but the flash check.
     */
    private int state;
    /**
     * Counts up from -5 while flashing; draw pixelates only once the count is zero or more.
     */
    private int countdown;
    /**
     * Starts at a half's full size. That places the first copy just before the tile bounds and the
     * second just after them, so both are clipped away entirely.
     */
    private float progress;
    private boolean flashing;
    private Actor animator;
    private Level level;
    private StateSnapshot owner;
    /**
     * Shared by all instances and seeded from the current time.
     */
    private static SeededRandom random = new SeededRandom(System.currentTimeMillis());

    public SplitTile(StateSnapshot preferences, int originX, int originY, int pieceCount, Level level) {
        // The tile is two level images stacked vertically for orientation 1, and side by side
        // otherwise.
        super(preferences.settings, originX, originY, level.orientation == 1 ? level.originalImage.width : 2 * level.originalImage.width, level.orientation == 1 ? 2 * level.originalImage.height : level.originalImage.height);
        owner = preferences;
        this.level = level;
        // Records the bounds that draw clips against.
        setBounds(originX, originY, getWidth(), getHeight());

        if (level.orientation == 1) {
            this.firstHalf = new Rectangle(getX(), getY(), getWidth(), getHeight() / 2);
            this.secondHalf = new Rectangle(getX(), getY() + getHeight() / 2, getWidth(), getHeight() / 2);
        } else {
            this.firstHalf = new Rectangle(getX(), getY(), getWidth() / 2, getHeight());
            this.secondHalf = new Rectangle(getX() + getWidth() / 2, getY(), getWidth() / 2, getHeight());
        }

        initPieces(pieceCount);
        this.progress = level.orientation == 1 ? this.firstHalf.height : this.firstHalf.width;
        this.state = 4;
        this.flashing = false;

    }

    public void draw(PixelBuffer image) {
        int topX = getX();
        int topY = getY();
        // The second copy's resting origin is the middle of the tile.
        int bottomX = topX + (level.orientation == 1 ? 0 : getWidth() / 2);
        int bottomY = topY + (level.orientation == 1 ? getHeight() / 2 : 0);
        int width = level.originalImage.width;
        int height = level.originalImage.height;

        // The copies move apart in opposite directions by progress; at 0 they meet exactly at the
        // middle.
        if (level.orientation == 1) {
            topY = (int) (topY - (float)this.progress);
            bottomY = (int) (bottomY + (float)this.progress);
        } else {
            topX = (int) (topX - (float)this.progress);
            bottomX = (int) (bottomX + (float)this.progress);
        }

        // All drawing is clipped to the tile's own bounds, so copies pushed outward are cut off
        // rather than drawn beyond the tile.
        final int boundX = getBounds().x;
        final int boundY = getBounds().y;

        final int boundW = getBounds().width;
        final int boundH = getBounds().height;

        this.copyClipped(this.level.originalImage, 0, 0, width, height, image, topX, topY, width, height,
                getAlpha(), boundX, boundY, boundW, boundH);
        this.copyClipped(this.level.originalImage, 0, 0, width, height, image, bottomX, bottomY,  width, height,
                getAlpha(), boundX, boundY, boundW, boundH);

        Rectangle rect;
        // Piece rectangles are in level-image coordinates, so each is copied from changesImage to
        // the same offset inside the moving second copy.
        for (int i = 0; i < this.pieces.size(); i++) {
            rect = (Rectangle) this.pieces.get(i);
            this.copyClipped(this.level.changesImage, rect.x, rect.y, rect.width, rect.height, image, bottomX + rect.x, bottomY + rect.y, rect.width, rect.height,
                    getAlpha(), boundX, boundY, boundW, boundH);
        }

        // Pixelates the already-drawn tile in place, using 14-pixel blocks.
        if (this.flashing && this.countdown >= 0) {
            this.scaleBlit(image, getX(), getY(), getWidth(), getHeight(), image, 14);
        }

        // Draws a two-pixel line of colour 0 over the first copy's last row or column and the one
        // after it, so the seam moves with that copy.
        if (level.orientation == 1) {
            drawFrame(image, topX, topY + height - 1, width, 2, 0);
        } else {
            drawFrame(image, topX + width - 1, topY, 2, height, 0);
        }
    }

    // Clips the destination area to the clip rectangle and shifts the source origin to match.
    private void copyClipped(PixelBuffer source, int srcX, int srcY, int srcWidth, int srcHeight, PixelBuffer destinationImage, int destX, int destY, int destWidth, int destHeight, int alpha, int clipX, int clipY, int clipWidth, int clipHeight) {
        // Example: destX -10 with clipX 0 and srcWidth 50 gives newX 0 and a width of 40. The
        // source start then moves 10 pixels right to match.
        int newX = destX;
        int newY = destY;
        int newRight = newX + srcWidth;
        int newBottom = newY + srcHeight;
        int clipRight = clipX + clipWidth;
        int clipBottom = clipY + clipHeight;

        if (newX < clipX) newX = clipX;
        if (newY < clipY) newY = clipY;
        if (newRight > clipRight) newRight = clipRight;
        if (newBottom > clipBottom) newBottom = clipBottom;

        int newWidth = newRight - newX;
        int newHeight = newBottom - newY;

        // A copy that lies entirely outside the clip gets a negative width or height and is
        // skipped; a zero size still reaches blitAlpha.
        if (newWidth >= 0 && newHeight >= 0) {
            ImageOps.blitAlpha(source, srcX + (newX - destX), srcY + (newY - destY), newWidth, newHeight, destinationImage, newX, newY, alpha);
        }
    }

    // Pixelates the area by averaging blocks of scaleFactor x scaleFactor pixels.
    private void scaleBlit(PixelBuffer sourceImage, int sourceX, int sourceY, int sourceWidth, int sourceHeight, PixelBuffer destImage, int scaleFactor) {
        // The block grid rounds up so that partial blocks at the right and bottom edges get their
        // own cells; for example, width 100 at factor 14 gives 8 columns.
        int betterWidth = sourceWidth / scaleFactor;
        int betterHeight = sourceHeight / scaleFactor;
        if (betterWidth * scaleFactor < sourceWidth) ++betterWidth;
        if (betterHeight * scaleFactor < sourceHeight) ++betterHeight;

        final int myAlpha = 0xff << 24;
        PixelBuffer target = new PixelBuffer(betterWidth, betterHeight);
        int[] blocks = new int[betterWidth * betterHeight];
        int[] sumR = new int[betterWidth * betterHeight];
        int[] sumG = new int[betterHeight * betterWidth];
        int[] sumB = new int[betterHeight * betterWidth];

        // Uses 20-bit fixed point: each pixel adds 2^20 / scaleFactor, and shifting right by 20
        // gives the block index.
        final int fixedOne = 1 << 20;
        final float conv = 1.0f / (float)scaleFactor;
        final int dx = (int)(fixedOne * conv);
        final int dy = (int)(fixedOne * conv);

        // Rows are also read with destImage.width as the stride, so sourceImage must share that
        // width; draw passes the same image as both.
        int current   = sourceX + sourceY * destImage.width;
        final int srcRHS = destImage.width - sourceWidth;

        int myBlock;

        for (int k = 0, vy = 0; k < sourceHeight; k++, vy += dy) {
            for (int n = 0, vx = 0, base = (vy >> 20) * betterWidth; n < sourceWidth; n++, vx += dx) {
                myBlock = base + (vx >> 20);
                sumR[myBlock] += sourceImage.pixels[current] >> 16 & 255;
                sumG[myBlock] += sourceImage.pixels[current] >> 8  & 255;
                sumB[myBlock] += sourceImage.pixels[current] & 255;
                blocks[myBlock] += 1;
                ++current;
            }
            current += srcRHS;
        }

        // Cells that received no samples become opaque black. The others take the mean of each
        // channel, with alpha forced opaque.
        for (int z = 0; z < target.pixels.length; z++) {
            if (blocks[z] == 0) {
                target.pixels[z] = myAlpha;
            } else {
                int r = sumR[z] / blocks[z];
                int g = sumG[z] / blocks[z];
                int b = sumB[z] / blocks[z];
                target.pixels[z] = (myAlpha | ((r << 16) | (g << 8) | b));
            }
        }
        // The second pass writes each pixel back from its block, using the same index mapping as
        // the summing pass.
        for (int k = 0, vy = 0, current2 = sourceX + sourceY * destImage.width; k < sourceHeight; k++, vy += dy) {
            for (int n = 0, vx = 0, base = (vy >> 20) * betterWidth; n < sourceWidth; n++, vx += dx) {
                destImage.pixels[current2++] = target.pixels[base + (vx >> 20)];

            }
            current2 += (destImage.width - sourceWidth);
        }
    }

    /**
     * Sets only the rectangle's border pixels. With a width or height of 2, every pixel lies on
     * the border, so the result is a solid two-pixel bar.
     */
    public void drawFrame(PixelBuffer image, int x, int y, int width, int height, int lineColor) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if (i == x || i == x + width - 1 || j == y || j == y + height - 1) {
                    image.setPixel(i, j, lineColor);
                }
            }
        }
    }

    /**
     * Only a point over a non-black area pixel (RGB only, alpha ignored) can claim a piece. The
     * first unclaimed piece that contains the point is added to occupied, the tile is marked dirty
     * and the piece is returned. Otherwise the method returns null, including when the piece at
     * that point is already claimed.
     */
    public Rectangle pickRectangle(int x, int y) {
        if(this.firstHalf.inside(x, y) || this.secondHalf.inside(x, y)){
            int theX = this.localX(x);
            int theY = this.localY(y);
            if ((this.level.areasImage.getPixel(theX, theY) & 0xffffff) != 0) {
                for (int i = 0; i < this.pieces.size(); i++) {
                    Rectangle current = (Rectangle)this.pieces.get(i);
                    if (current.inside(theX, theY) && !this.occupied.contains(current)) {
                        this.occupied.add(current);
                        this.setDirty(true);
                        return current;
                    }
                }
            }
        }

        return null;
    }

    public Rectangle getSecondHalf() {
        return this.secondHalf;
    }

    /**
     * Maps a screen x to a level-image x in whichever half contains it, so both copies share one
     * coordinate space; the result is -1 outside both. Testing at the half's own y makes the check
     * depend on x alone.
     */
    public int localX(int x) {
        if (this.firstHalf.inside(x, this.firstHalf.y))
            return x - this.firstHalf.x;
        if (this.secondHalf.inside(x, this.secondHalf.y))
            return x - this.secondHalf.x;
        return -1;
    }

    public int localY(int y) {
        if (this.firstHalf.inside(this.firstHalf.x, y))
            return y - this.firstHalf.y;
        if (this.secondHalf.inside(this.secondHalf.x, y))
            return y - this.secondHalf.y;
        return -1;
    }

    public Level getLevel() {
        return this.level;
    }

    public int getOccupiedCount() {
        return this.occupied.size();
    }

    public Rectangle getFirstHalf() {
        return this.firstHalf;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Builds a new list on each call, holding the pieces not yet in occupied, in pieces order.
     */
    public ObjectList getFreeRects() {
        ObjectList rectangles = new ObjectList();
        for (int i = 0; i < this.pieces.size(); i++) {
            Rectangle r = (Rectangle)this.pieces.get(i);
            if (!this.occupied.contains(r)) {
                rectangles.add(r);
            }
        }
        return rectangles;
    }

    /**
     * Uses the same mapping and areas-image test as pickRectangle but changes nothing: it returns
     * true when the point lies in a claimed piece.
     */
    public boolean isOccupiedAt(int worldX, int worldY) {
        if(this.firstHalf.inside(worldX, worldY) || this.secondHalf.inside(worldX, worldY)){
            int x = this.localX(worldX);
            final int y = this.localY(worldY);
            if ((this.level.areasImage.getPixel(x, y) & 0xffffff) != 0) {
                for (int i = 0; i < this.occupied.size(); i++) {
                    Rectangle current = (Rectangle)this.occupied.get(i);
                    if (current.inside(x, y))
                        return true;
                }
            }
            return false;
        }
        return false;
    }


    public boolean isInFirstHalf(int x, int y) {
        return this.firstHalf.inside(x, y);
    }

    /**
     * In states 0 and 3, progress follows the animator's x. Once the animator's effects have
     * ended, state 0 moves to 1 with progress reset to 0, and state 3 moves to 4.
     */
    public void update() {
        // The animator's x coordinate is reused as the gap, so the slide effects queued in
        // startAnimation set progress directly.
        switch (this.state) {
            case 0: {
                this.animator.update();
                this.progress = this.animator.getCurrentX();
                if (this.animator.isFinished()) {
                    // State 0 ends with the halves closed, at a gap of 0.
                    this.progress = 0;
                    this.state = 1;
                }
                this.setDirty(true);
                break;
            }
            case 3: {
                this.animator.update();
                this.progress = this.animator.getCurrentX();
                if (this.animator.isFinished()) {
                    this.state = 4;
                }
                this.setDirty(true);
                break;
            }
        }

        // Uses post-increment: starting from -5, the sixth update after startFlash sees 0 and
        // marks the tile dirty. By then, draw's countdown test already passes.
        if (this.flashing && this.countdown++ == 0) {
            this.setDirty(true);
        }
    }

    public void startFlash() {
        this.flashing = true;
        this.countdown = -5;
        this.setDirty(true);
    }

    /**
     * Copies every level area, then moves pieceCount randomly chosen copies into pieces, so no
     * area is chosen twice. Each area is wrapped in a new Rectangle, so the level's own rectangles
     * are never placed in these lists.
     */
    public void initPieces(int pieceCount) {
        // this is free rects
        this.available = new ObjectList();
        // this is used rects
        this.occupied = new ObjectList();
        // these are the pieces from which the tile is composed
        this.pieces = new ObjectList();

        for (int i = 0; i < this.level.getAreaCount(); i++) {
            this.available.add(new Rectangle(this.level.getArea(i)));
        }

        // pieceCount must not exceed the area count, because each draw shrinks available by one.
        for (int i = 0; i < pieceCount; i++) {
            int target = random.nextInt(this.available.size());
            Rectangle area = (Rectangle)this.available.get(target);
            this.available.remove(area);
            this.pieces.add(area);
        }
    }

    public void stopFlash() {
        this.flashing = false;
        this.setDirty(true);
    }

    /**
     * Restarts the tile in state 0 with a fresh animator whose x starts at one half's size,
     * matching the fully separated starting gap.
     */
    public void startAnimation(int delay) {
        this.state = 0;

        final int value = level.orientation == 1 ? this.firstHalf.height : this.firstHalf.width;
        this.animator = new Actor(environment, value, 0, 0, 0);

        // Wait, slide the halves shut, post the message event, then slide out to 3 and back.

        DelayEffect.create(this.animator, delay, 2);

        // An eased close from the gap to 0 at speed 0.12, taking roughly nine updates.
        SlideEffect centerEffect = SlideEffect.createFromCurrent(this.animator, 0, 0, 0.12f, 2);
        centerEffect.setEased(true);

        MessageEvent.create(this.animator, this.owner.context, GameConstants.MESSAGE_TEXT, 1);

        // An eased slide out to 3 and back to 0, each at speed 0.2, which update turns into a
        // small bounce of the gap.
        SlideEffect moveEffect = SlideEffect.create(this.animator, 0, 0, 3, 0, 0.2f, 2);
        moveEffect.setEased(true);

        SlideEffect remoteTargetEffect = SlideEffect.create(this.animator, 3, 0, 0, 0, 0.2f, 2);
        remoteTargetEffect.setEased(true);

    }
}
