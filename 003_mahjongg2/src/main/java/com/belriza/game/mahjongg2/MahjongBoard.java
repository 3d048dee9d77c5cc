/*
 * Renders a Mahjongg board into the pixel buffer inherited from AbstractImageSource and shows it
 * through an AWT Image made from this object, which paint draws at offsetX, offsetY. markClean
 * restores the background from frameBuffer and calls rebuildMap, which draws the layers from
 * bottom to top while recording in tileIdMap which tile owns each pixel; tileAt and the extract
 * methods read that map. Up to two selected tiles are shown in TileSlot overlays, and removed
 * tiles fade through FadeOutSprite objects kept in movers. update advances the slots, movers and
 * cascade modes once per frame, and it calls invalidate after changing tiles, as addMover does, so
 * the image is rebuilt.
 */
package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

// The main board widget -- manages tile rendering, selection slots, and animations.
// Keeps off-screen bitmaps for the board background, the tile shadows and a tile-ID map used for hit testing.
// The full display is composed in rebuildMap() and cached until a tile changes.
public class MahjongBoard extends AbstractImageSource {

    private TileBoard layout;
    /**
     * 0 is idle; 1 turns a row face up and 2 face down on each update call, which sets the mode
     * back to 0 when the cascade ends.
     */
    public int mode;
    /**
     * Row the cascade processes next; mode 1 counts it down, mode 2 up.
     */
    public int animStep;

    private Bitmap frameBuffer;    // board background
    private Bitmap shadowBuffer;   // tile shadows, blended over the board
    /**
     * Holds -1 where no tile lies. Each field must fit in 8 bits, because tileAt decodes it with
     * 0xff masks.
     */
    private Bitmap tileIdMap;      // encoded pixel map: layer<<16 | x<<8 | y  → used for hit testing
    private Image boardImage;

    public int offsetY;
    public int offsetX;
    public int originY;
    public int originX;
    public int tileWidth;
    public int tileHeight;
    public int halfTileWidth;
    public int halfTileHeight;

    private TileSlot[] slots;
    /**
     * Number of selected tiles, 0 to 2.
     */
    private int slotCount;
    private Tile[] selectedTiles;
    private boolean ready;
    /**
     * FadeOutSprite objects that update and paint walk on every frame.
     */
    private Vector movers;

    private Bitmap[] bitmapPool;
    private Bitmap[] tileFrames;
    private Bitmap highlightImage;
    private Bitmap shadowImage;

    public MahjongBoard(Bitmap tileArt, TileBoard layout) {
        super(false);
        this.mode = 0;
        this.animStep = 0;
        this.ready = true;
        this.bitmapPool = new Bitmap[100];
        this.slots = new TileSlot[2];
        this.selectedTiles = new Tile[2];
        this.slotCount = 0;
        this.movers = new Vector();
        // Also drops the selection and movers and marks the board for a rebuild.
        this.setLayout(layout);

        // Each frame is one cell of the sheet. Frame 0 gives the outline used for shadows and for
        // clearing them, and frame 44, the last cell, is the face-down image.
        this.tileFrames = splitSheet(tileArt, 9, 5); // 45 tiles in 9 columns x 5 rows
        this.tileWidth = this.tileFrames[0].width;
        this.tileHeight = this.tileFrames[0].height;
        this.halfTileWidth = this.tileWidth / 2;
        this.halfTileHeight = this.tileHeight / 2;
        this.offsetX = Config.boardX;
        this.offsetY = Config.boardY;
        // originX and originY serve as the buffer's width and height: the grid in half-tile steps,
        // plus one layer shift per layer, an extra shift and the shadow margin. Width 30, half
        // tile 20, 5 layers, shift 4 and margin 6 give 600 + 4 + 6 + 20 = 630.
        this.originX = this.layout.width * this.halfTileWidth + Config.layerShift + Config.shadowMargin + this.layout.layerCount * Config.layerShift;
        this.originY = this.layout.height * this.halfTileHeight + Config.layerShift + Config.shadowMargin + this.layout.layerCount * Config.layerShift;

        this.allocateBuffer(this.originX, this.originY);

        // fill with opaque black
        for (int i = 0; i < this.buffer.pixels.length; ++i) {
            this.buffer.pixels[i] = 0xff000000;
        }
        this.boardImage = Toolkit.getDefaultToolkit().createImage(this);

        this.shadowBuffer = new Bitmap(this.originX, this.originY);
        this.tileIdMap = new Bitmap(this.originX, this.originY);
        this.frameBuffer = new Bitmap(this.originX, this.originY);

        // Takes the board-sized piece of the background at the board's screen offset; the part of
        // a board lying left of or above the screen is skipped. offsetX -10 with originX 630 reads
        // from background x 0, writes at board x 10 and copies 620 columns.
        int src_x = this.offsetX < 0 ? 0 : this.offsetX;
        int src_y = this.offsetY < 0 ? 0 : this.offsetY;
        int dst_w = this.offsetX < 0 ? this.originX + this.offsetX : this.originX;
        int dst_h = this.offsetY < 0 ? this.originY + this.offsetY : this.originY;
        int dst_x = this.offsetX < 0 ? -1 * this.offsetX : 0;
        int dst_y = this.offsetY < 0 ? -1 * this.offsetY : 0;
        PixelBlitter.copyRegion(new Bitmap(Config.backgroundImage), src_x, src_y, dst_w, dst_h, this.frameBuffer, dst_x, dst_y);
        // frameBuffer now holds the background pixels, so the source image is flushed.
        Config.backgroundImage.flush();

        this.highlightImage = this.getHighlight();
        // The silhouette is padded by the layer shift plus the margin, so it reaches past the tile
        // edge.
        this.shadowImage = this.withBorder(this.tileFrames[0], Config.layerShift + Config.shadowMargin);

        this.slots[0] = new TileSlot(this.tileWidth + Config.layerShift, this.tileHeight + Config.layerShift, this);
        this.slots[1] = new TileSlot(this.tileWidth + Config.layerShift, this.tileHeight + Config.layerShift, this);
        
        // slots start hidden
        this.slots[0].setActive(false);
        this.slots[1].setActive(false);
        
        this.refresh();
    }

    public void reset() {
        this.clearSelection();
        this.movers.removeAllElements();
    }

    public void captureTile(Tile t, Bitmap dst) {
        this.captureArea(this.tileX(t), this.tileY(t), dst);
    }

    /**
     * Copies a dst-sized rectangle from the composed board, row by row. The stride is
     * tileIdMap.width, which relies on the board buffer having the same width, and nothing is
     * bounds-checked, so the rectangle must lie inside the board.
     */
    public void captureArea(int srcX, int srcY, Bitmap dst) {
        int srcOffset = srcY * this.tileIdMap.width + srcX;
        int dstOffset = 0;
        for (int row = 0; row < dst.height; ++row) {
            for (int col = 0; col < dst.width; ++col) {
                // copy from board buffer
                dst.pixels[dstOffset++] = super.buffer.pixels[srcOffset++];
            }
            // Skips the rest of the board row to reach the same column one row down.
            srcOffset += this.tileIdMap.width - dst.width;
        }
    }

    // image drawn under each tile face
    public Bitmap getHighlight() {
        return Config.highlightSource;
    }

    // extracts just the tile's pixels (match mask) from the board buffer, rest transparent
    public void extractTileMask(Tile t, Bitmap dst) {
        // Keeps the pixels whose ID matches this tile; parts covered by higher tiles carry those
        // tiles' IDs and come out transparent.
        int srcX = this.tileX(t);
        int srcY = this.tileY(t);
        // The same encoding that drawTileBase and drawTileFace write: layer 2, column 10, row 4
        // gives 0x020A04.
        int tileId = t.layer.index << 16 | t.gridX << 8 | t.gridY;
        int srcOffset = srcY * this.tileIdMap.width + srcX;
        int dstOffset = 0;
        for (int row = 0; row < dst.height; ++row) {
            for (int col = 0; col < dst.width; ++col) {
                // only keep pixels that belong to this tile
                if (this.tileIdMap.pixels[srcOffset] == tileId)
                    dst.pixels[dstOffset] = super.buffer.pixels[srcOffset];
                else
                    dst.pixels[dstOffset] = 0;
                ++dstOffset;
                ++srcOffset;
            }
            srcOffset += this.tileIdMap.width - dst.width;
        }
    }

    // inverse of above — tile area becomes transparent, everything else stays
    public void extractTileInverse(Tile t, Bitmap dst) {
        int srcX = this.tileX(t);
        int srcY = this.tileY(t);
        int tileId = t.layer.index << 16 | t.gridX << 8 | t.gridY;
        int srcOffset = srcY * this.tileIdMap.width + srcX;
        int dstOffset = 0;
        for (int row = 0; row < dst.height; ++row) {
            for (int col = 0; col < dst.width; ++col) {
                if (this.tileIdMap.pixels[srcOffset] == tileId)
                    dst.pixels[dstOffset] = 0;
                else
                    dst.pixels[dstOffset] = super.buffer.pixels[srcOffset];
                ++dstOffset;
                ++srcOffset;
            }
            srcOffset += this.tileIdMap.width - dst.width;
        }
    }

    // builds up a shadow image by stamping src at diagonal offsets, turns every opaque
    // pixel black, and mirrors horizontally — used as the drop-shadow behind tiles
    public Bitmap withBorder(Bitmap src, int padding) {
        // The result is padding pixels larger each way, and the stamps at offsets 0 to padding-1
        // smear the outline diagonally: a 50x60 tile with padding 10 gives 60x70. With padding 0
        // nothing is stamped.
        Bitmap bordered = new Bitmap(src.width + padding, src.height + padding);
        for (int i = 0; i < bordered.pixels.length; ++i) {
            bordered.pixels[i] = 0;
        }
        for (int i = 0; i < padding; ++i) {
            SpriteBlitter.copyOpaque(src, bordered, i, i);
        }
        
        // make every opaque pixel black
        for (int i = 0; i < bordered.pixels.length; ++i) {
            if ((bordered.pixels[i] & 0xff000000) != 0) {
                bordered.pixels[i] = 0xff000000;
            }
        }
        // flip horizontally
        for (int y = 0; y < bordered.height; ++y) {
            // Swaps column x with width-1-x up to the middle; an odd middle column stays in place.
            for (int x = 0; x < bordered.width / 2; ++x) {
                int tmp = bordered.getPixel(x, y);
                bordered.setPixel(x, y, bordered.getPixel(bordered.width - x - 1, y));
                bordered.setPixel(bordered.width - x - 1, y, tmp);
            }
        }
        return bordered;
    }

    /**
     * Stamps each tile's frame-0 outline into shadowBuffer as 0, cutting the shadow out where that
     * layer's tiles stand.
     */
    public void drawAll(TileIterator iter) {
        Tile t = iter.next(false);
        while (t != null) {
            this.paintTile(t);
            t = iter.next(true);
        }
    }

    public void paintTile(Tile t) {
        SpriteBlitter.fillOpaque(this.tileFrames[0],
                this.shadowBuffer, this.tileX(t), this.tileY(t), 0);
    }

    /**
     * A null pair only clears the selection.
     */
    public void selectPair(TilePair pair) {
        this.clearSelection();
        if (pair == null) {
            return;
        }
        this.selectTile(pair.first);
        this.selectTile(pair.second);
        this.repaint();
    }

    public void setLayout(TileBoard l) {
        this.layout = l;
        this.reset();
        this.invalidate();
    }

    /**
     * Cuts the sheet into cells in row-major order, each sheet.width/cols by sheet.height/rows.
     * Pixels past the last full cell are dropped, so a 452-wide sheet in 9 columns gives 50-wide
     * cells. Returns null for a missing sheet or non-positive counts.
     */
    public static Bitmap[] splitSheet(Bitmap sheet, int cols, int rows) {
        if (sheet == null || rows <= 0 || cols <= 0) {
            return null;
        }
        int idx = 0;
        int cellW = sheet.width / cols;
        int cellH = sheet.height / rows;
        Bitmap[] cells = new Bitmap[rows * cols];
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                Rectangle r = new Rectangle(col * cellW, row * cellH, cellW, cellH);
                cells[idx] = new Bitmap(sheet.pixels, sheet.width, r);
                ++idx;
            }
        }
        return cells;
    }

    /**
     * Grid steps are half a tile, and the position shifts by layerShift times (layerCount minus
     * layer index), so lower layers sit further right and down. With 5 layers, shift 4 and half
     * width 20, column 6 on layer 1 sits at 120 + 16 = 136.
     */
    public int tileX(Tile t) {
        return t.gridX * this.halfTileWidth + (this.layout.layerCount - t.layer.index) * Config.layerShift;
    }

    public int tileY(Tile t) {
        return t.gridY * this.halfTileHeight + (this.layout.layerCount - t.layer.index) * Config.layerShift;
    }

    /**
     * Adds the board's screen offset.
     */
    public int screenX(Tile t) {
        return this.offsetX + this.tileX(t);
    }

    public int screenY(Tile t) {
        return this.offsetY + this.tileY(t);
    }

    public Tile getSelected(int slot) {
        return this.selectedTiles[slot];
    }

    // finds the tile covering the given board pixel, using the tile-ID map
    public Tile tileAt(int x, int y) {
        // x and y are board coordinates (screen minus offsetX/offsetY). x is checked against the
        // row, so a point beside the board does not read a neighbouring row.
        if (x >= 0 && x < this.tileIdMap.width && y * this.tileIdMap.width + x >= 0 && y * this.tileIdMap.width + x < this.tileIdMap.pixels.length) {
            int tileId = this.tileIdMap.pixels[y * this.tileIdMap.width + x];
            if (tileId == -1) {
                return null;
            }
            // The top tile at a pixel wins, because rebuildMap overwrites IDs layer by layer;
            // 0x020A04 becomes layers[2].getTile(10, 4).
            return this.layout.layers[tileId >> 16 & 0xff].getTile(tileId >> 8 & 0xff, tileId & 0xff);
        }
        return null;
    }

    public void clearSelection() {
        this.selectedTiles[0] = null;
        this.selectedTiles[1] = null;
        // The null checks cover the call the constructor makes through setLayout, before the slots
        // exist.
        if (this.slots[0] != null)
            this.slots[0].setActive(false);
        if (this.slots[1] != null)
            this.slots[1].setActive(false);
        this.slotCount = 0;
        this.repaint();
    }

    public Vector getMovers() {
        return this.movers;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Wraps the tile in a FadeOutSprite, hides it and invalidates, so the board image is rebuilt.
     */
    public void addMover(Tile t) {
        this.movers.addElement(new FadeOutSprite(t, this));
        t.hide();
        this.invalidate();
    }

    /**
     * Draws the base and claims its opaque pixels in tileIdMap, so clicks on the base also find
     * the tile.
     */
    public void drawTileBase(Tile t) {
        SpriteBlitter.copyOpaque(this.highlightImage, super.buffer, this.tileX(t), this.tileY(t));

        int tileId = t.layer.index << 16 | t.gridX << 8 | t.gridY;
        SpriteBlitter.fillOpaque(this.highlightImage, this.tileIdMap, this.tileX(t), this.tileY(t), tileId);
    }

    public void drawTileFace(Tile t) {
        if (t.faceUp) {
            SpriteBlitter.copyOpaque(this.tileFrames[t.frameIndex], super.buffer, this.tileX(t), this.tileY(t));
        } else {
            // The ID mask below uses the tile's own frame whether the tile is face up or not.
            SpriteBlitter.copyOpaque(this.tileFrames[44], super.buffer, this.tileX(t), this.tileY(t));
        }
        
        int tileId = t.layer.index << 16 | t.gridX << 8 | t.gridY;
        SpriteBlitter.fillOpaque(this.tileFrames[t.frameIndex], this.tileIdMap, this.tileX(t), this.tileY(t), tileId);
    }

    public void drawTileHighlight(Tile t) {
        SpriteBlitter.fillOpaque(this.shadowImage, this.shadowBuffer, this.tileX(t) - 6, this.tileY(t), 0xff000000);
    }

    /**
     * Fills the first free slot. With both slots taken the tile is ignored, but a repaint is still
     * requested.
     */
    public void selectTile(Tile t) {
        if (this.slotCount == 0) {
            this.selectedTiles[0] = t;
            this.slots[0].setTile(this.selectedTiles[0]);
            this.slots[0].setActive(true);
            ++this.slotCount;
        } else if (this.slotCount == 1) {
            this.selectedTiles[1] = t;
            this.slots[1].setTile(this.selectedTiles[1]);
            this.slots[1].setActive(true);
            ++this.slotCount;
        }
        this.repaint();
    }

    public int getSelectionCount() {
        return this.slotCount;
    }

    public void update() {
        this.slots[0].update();
        this.slots[1].update();

        // A FadeOutSprite may drop itself from movers during update; stepping i back keeps the
        // next sprite from being skipped. Exceptions are swallowed, so the loop goes on to the
        // remaining sprites.
        for (int i = 0; i < this.movers.size(); ++i) {
            try {
                FadeOutSprite fs = (FadeOutSprite) this.movers.elementAt(i);
                fs.update();
                if (!this.movers.contains(fs)) {
                    --i;
                }
            } catch (Exception ex) {
            }
        }
        
        switch (this.mode) {
            case 0: {
                // While idle, repaints only when a slot is showing or a fade is running.
                boolean moving = this.movers.size() > 0;
                if (this.slots[0].visible || this.slots[1].visible || moving) {
                    this.repaint();
                }
                break;
            }
            // case 1: tile reveal (cascade up) — shows tiles bottom-to-top
            case 1: {
                for (int layerIdx = 0; layerIdx < this.layout.layers.length; ++layerIdx) {
                    for (int col = 0; col < this.layout.width; ++col) {
                        if (this.layout.layers[layerIdx].getTile(col, this.animStep) != null) {
                            this.layout.layers[layerIdx].getTile(col, this.animStep).faceUp = true;
                        }
                    }
                }
                // Moves up one row per call and returns to idle once the decremented animStep is 0
                // or less; invalidate makes the board rebuild with the new faces.
                --this.animStep;
                if (this.animStep <= 0) {
                    this.mode = 0;
                }
                this.invalidate();
                break;
            }
            // case 2: tile flip (cascade down) — hides tiles top-to-bottom
            case 2: {
                for (int layerIdx = 0; layerIdx < this.layout.layers.length; ++layerIdx) {
                    for (int col = 0; col < this.layout.width; ++col) {
                        if (this.layout.layers[layerIdx].getTile(col, this.animStep) != null) {
                            this.layout.layers[layerIdx].getTile(col, this.animStep).faceUp = false;
                        }
                    }
                }
                // Moves down one row per call and returns to idle when animStep equals height - 1.
                ++this.animStep;
                if (this.animStep == this.layout.height - 1) {
                    this.mode = 0;
                }
                this.invalidate();
                break;
            }
        }
    }

    public void updateTiles(TileIterator iter) {
        Tile t = iter.next(false);
        while (t != null) {
            this.drawTileBase(t);
            t = iter.next(true);
        }
    }

    public void drawTileFaces(TileIterator iter) {
        Tile t = iter.next(false);
        while (t != null) {
            this.drawTileFace(t);
            t = iter.next(true);
        }
    }

    public void drawTileShadows(TileIterator iter) {
        Tile t = iter.next(false);
        while (t != null) {
            this.drawTileHighlight(t);
            t = iter.next(true);
        }
    }

    /**
     * When disabled the board image is not drawn, but the slots and fading tiles still are.
     */
    public void paint(Graphics g) {
        if (!super.enabled) {
            this.slots[0].paint(g);
            this.slots[1].paint(g);
            for (int i = 0; i < this.movers.size(); ++i) {
                try {
                    FadeOutSprite fs = (FadeOutSprite) this.movers.elementAt(i);
                    fs.paint(g);
                } catch (Exception ex) {
                }
            }
            return;
        }
        // refresh runs when a change is pending, before the cached image is drawn.
        if (super.updated) {
            this.refresh();
        }
        // The slots and fades are drawn after the board, so they sit on top of it.
        g.drawImage(this.boardImage, this.offsetX, this.offsetY, null);
        this.slots[0].paint(g);
        this.slots[1].paint(g);
        for (int i = 0; i < this.movers.size(); ++i) {
            try {
                FadeOutSprite fs = (FadeOutSprite) this.movers.elementAt(i);
                fs.paint(g);
            } catch (Exception ex) {
            }
        }
    }

    // rebuilds the full board image — called on every layout change.
    // renders in order: tile bases and faces (recording the ID map),
    // then shadows blended on top at about 35% opacity.
    public void rebuildMap() {
        // wipe the hit-test map to all-0xFFFFFFFF (no tile at every pixel)
        for (int i = 0; i < this.tileIdMap.pixels.length; ++i) {
            this.tileIdMap.pixels[i] = -1;
        }
        // first pass: draw tile bases and faces, writing tile IDs into tileIdMap
        for (int i = 0; i < this.layout.layerCount; ++i) {
            // Each layer's bases go before its faces, from the bottom layer up, so a higher tile
            // overwrites both the pixels and the IDs of those below.
            this.updateTiles(this.layout.layers[i]);
            this.drawTileFaces(this.layout.layers[i]);
        }
        // clear shadow buffer
        for (int i = 0; i < this.shadowBuffer.pixels.length; ++i) {
            this.shadowBuffer.pixels[i] = 0;
        }
        // second pass: draw shadows, then clear them where tiles lie
        for (int i = 0; i < this.layout.layerCount; ++i) {
            // A layer's shadows are stamped, then that layer's outlines are cut out. Higher layers
            // run later, so their shadows land on lower tiles and are not cut away again.
            this.drawTileShadows(this.layout.layers[i]);
            this.drawAll(this.layout.layers[i]);
        }
        // blend shadow over board at ~35% opacity
        SpriteBlitter.blendPixels(this.shadowBuffer, super.buffer, 0, 0, 90);
    }

    public void markClean() {
        // Restores the plain background first, so tiles removed since the last build disappear.
        System.arraycopy(this.frameBuffer.pixels, 0, super.buffer.pixels, 0, this.frameBuffer.pixels.length);
        this.layout.flush();
        this.rebuildMap();
        // Cleared here, so paint stops rebuilding until the next change.
        super.updated = false;
    }
}
