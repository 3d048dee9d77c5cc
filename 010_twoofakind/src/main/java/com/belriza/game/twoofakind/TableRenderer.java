/*
 * Renders cards into Bitmap targets from sprite sheets. drawCardFrame and drawCardFace paint
 * backImages, pipImages and face-sheet cells onto a copy of background, and drawSymbol centres
 * each cell on a point of one of the fixed rectangles. The card is composed once per pipId, when
 * drawRotatedCard or drawRotated first needs it, and is cached from then on. It is then drawn
 * flat, squashed horizontally for a flip, or rotated. drawCard chooses between a shadow and the
 * card from a Tile's motion state and adds the selection overlay.
 */
package com.belriza.game.twoofakind;

import java.awt.Rectangle;
import java.util.Hashtable;

public class TableRenderer {
	private Bitmap background;
	private Bitmap highlight;
	private Bitmap shadow;
	private Bitmap pipImages;
	private Bitmap pipOverlay;
	private Bitmap cardFaces;
	private Bitmap cardFaceOverlay;
	private Bitmap backImages;
	private Bitmap backOverlay;
	private Bitmap jackImage;
	private Bitmap jackOverlay;
	private Bitmap kingImage;
	private Bitmap kingOverlay;
	private Bitmap queenImage;
	private Bitmap queenOverlay;
	private Bitmap cornerSuit;
	private Bitmap cornerSuitOverlay;
	private Bitmap wildImage;
	private Bitmap wildOverlay;
	private Rectangle topCorner;
	private Rectangle bottomCorner;
	private Rectangle cornerBounds;
	private Rectangle cardBounds;
	private Rectangle bodyBounds;
	/**
	 * Composed card bitmaps keyed by boxed pipId. Entries are added and never removed, so each
	 * distinct pipId keeps one card-sized bitmap for the renderer's lifetime.
	 */
	private Hashtable cache = new Hashtable(52);
	public int cardWidth;
	public int cardHeight;
	/**
	 * These only shift the selection overlay drawn by drawCard; both start at 0.
	 */
	private int offsetX, offsetY;
	
	public TableRenderer(
			Bitmap background, Bitmap highlight, Bitmap shadow, 
			Bitmap pipImages, Bitmap pipOverlay, 
			Bitmap backImages, Bitmap backOverlay, 
			Bitmap cardFaces, Bitmap cardFaceOverlay,
			Bitmap jackImage, Bitmap jackOverlay,
			Bitmap kingImage, Bitmap kingOverlay,
			Bitmap queenImage, Bitmap queenOverlay,
			Bitmap cornerSuit, Bitmap cornerSuitOverlay,
			Bitmap wildImage, Bitmap wildOverlay) {
		this.background = background;
		this.highlight = highlight;
		this.shadow = shadow;
		this.pipImages = pipImages;
		this.pipOverlay = pipOverlay;
		this.backImages = backImages;
		this.backOverlay = backOverlay;
		this.cardFaces = cardFaces;
		this.cardFaceOverlay = cardFaceOverlay;
		this.jackImage = jackImage;
		this.jackOverlay = jackOverlay;
		this.kingImage = kingImage;
		this.kingOverlay = kingOverlay;
		this.queenImage = queenImage;
		this.queenOverlay = queenOverlay;
		this.cornerSuit = cornerSuit;
		this.cornerSuitOverlay = cornerSuitOverlay;
		this.wildImage = wildImage;
		this.wildOverlay = wildOverlay;
		
		// Card size comes from background, and the rectangles below are fixed pixel positions
		// inside it that drawSymbol uses as anchors.
		this.cardWidth = background.width;
		this.cardHeight = background.height;
		this.cardBounds = new Rectangle(9, 9, 38, 65);
		this.bodyBounds = new Rectangle(9, 23, 38, 40);
		this.topCorner = new Rectangle(21, 15, 14, 18);
		this.bottomCorner = new Rectangle(21, 53, 14, 18);
		// This spans from the top of topCorner to the bottom of bottomCorner: x 21, y 15, width
		// 14, height (53+18)-15 = 56.
		this.cornerBounds = new Rectangle(topCorner.x, topCorner.y, 
				bottomCorner.width, (bottomCorner.y + bottomCorner.height) - topCorner.y);
	}

	/**
	 * First finds the sheet cell: by default a cell of cardFaces width/2 by height/4. Index 4096,
	 * 8192, 16384 or 4 instead takes a full-width, quarter-height cell of the jack, king, queen or
	 * cornerSuit sheet. The group then picks the row, from 32768 at row 3 down to 262144 at row 0;
	 * any other group stays on row 0.
	 */
	public void drawCardFace(Bitmap dst, int pipId, int at_x, int at_y) {
		int symbolSrcX = 0;
		int symbolSrcY = 0;
		int symbolSrcWidth = cardFaces.width/2;
		int symbolSrcHeight = cardFaces.height/4;
    	
    	if (Tile.extractIndex(pipId) == 4096) {
    		symbolSrcWidth = jackImage.width;
    		symbolSrcHeight = jackImage.height/4;
    	} else if (Tile.extractIndex(pipId) == 8192) {
    		symbolSrcWidth = kingImage.width;
    		symbolSrcHeight = kingImage.height/4;
    	} else if (Tile.extractIndex(pipId) == 16384) {
    		symbolSrcWidth = queenImage.width;
    		symbolSrcHeight = queenImage.height/4;
    	} else if (Tile.extractIndex(pipId) == 4) {
    		symbolSrcWidth = cornerSuit.width;
    		symbolSrcHeight = cornerSuit.height/4;
    	}
    	
    	switch (Tile.extractGroup(pipId)) {
        case 32768:
            symbolSrcY = 3*symbolSrcHeight;
        	break;
        case 65536:
            symbolSrcY = 2*symbolSrcHeight;
        	break;
        case 131072:
        	symbolSrcY = 1*symbolSrcHeight;
	    	break;
        case 262144:
        	symbolSrcY = 0*symbolSrcHeight;
	    	break;
    	}
	    	
    	// These four indexes draw one symbol centred in cornerBounds and return, skipping every
    	// bit test below.
    	if (Tile.extractIndex(pipId) == 4096) {
    		drawSymbol(jackImage, symbolSrcX, symbolSrcY, 
    				symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 7, jackOverlay);
    		return;
    	} else if (Tile.extractIndex(pipId) == 8192) {
    		drawSymbol(kingImage, symbolSrcX, symbolSrcY, 
    				symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 7, kingOverlay);
    		return;
    	} else if (Tile.extractIndex(pipId) == 16384) {
    		drawSymbol(queenImage, symbolSrcX, symbolSrcY, 
    				symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 7, queenOverlay);
    		return;
    	} else if (Tile.extractIndex(pipId) == 4) {
    		drawSymbol(cornerSuit, symbolSrcX, symbolSrcY, 
    				symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 7, cornerSuitOverlay);
    		return;
    	}
    	
    	// The remaining tests read bits of pipId itself, not its extracted index, and the masks
    	// overlap, so one id can trigger several blocks. With bit 0x200 set, the 0xFE0, 0x380,
    	// 0x300 and 0x200 blocks all run and eight symbols are drawn.
    	if ((pipId & 0x450) != 0) {
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 7, cardFaceOverlay);
        }

        if ((pipId & 0x18) != 0) {
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 1, cardFaceOverlay);
        }
        // The second sheet column is used at bottom-row anchors 12 to 14 of cornerBounds and for
        // every bottomCorner placement; the first column is used everywhere else.
        if ((pipId & 0x18) != 0) {
            drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 13, cardFaceOverlay);
        }
        if ((pipId & 0xFE0) != 0) {
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 0, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 2, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 12, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 14, cardFaceOverlay);
        }
        if ((pipId & 0x380) != 0) {
        	drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 6, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 8, cardFaceOverlay);
        }
        if ((pipId & 0x300) != 0) {
        	drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 4, cardFaceOverlay);
        }
        if ((pipId & 0x200) != 0) {
        	drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, cornerBounds, 10, cardFaceOverlay);
        }
        if ((pipId & 0xC00) != 0) {
        	// Here topCorner and bottomCorner take the place of cornerBounds: one pair goes at
        	// topCorner's lower corners and one pair at bottomCorner's upper corners.
        	drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, topCorner, 12, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, topCorner, 14, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, bottomCorner, 0, cardFaceOverlay);
            drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, bottomCorner, 2, cardFaceOverlay);
        }
        if ((pipId & 0x800) != 0) {
        	drawSymbol(cardFaces, symbolSrcX, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, topCorner, 7, cardFaceOverlay);
        	drawSymbol(cardFaces, symbolSrcX+symbolSrcWidth, symbolSrcY, symbolSrcWidth, symbolSrcHeight, dst, at_x, at_y, bottomCorner, 7, cardFaceOverlay);
        }
	}

	/**
	 * Draws two backImages cells at the top-left and bottom-right of bodyBounds. The sheet is 2
	 * columns by 4 rows, and the group picks the row as in drawCardFace. Then a pair of adjacent
	 * pipImages cells goes at the top-left and bottom-right of cardBounds.
	 */
	public void drawCardFrame(Bitmap dst, int pipId, int at_x, int at_y) {
		int blitSrcX = 0;
		int blitSrcY = 0;
		int blitSrcWidth = backImages.width/2;
		int blitSrcHeight = backImages.height/4;
		
		switch (Tile.extractGroup(pipId)) {
	        case 32768:
	            blitSrcY = 3*blitSrcHeight;
	        	break;
	        case 65536:
	            blitSrcY = 2*blitSrcHeight;
	        	break;
	        case 131072:
	        	blitSrcY = 1*blitSrcHeight;
		    	break;
	        case 262144:
	        	blitSrcY = 0*blitSrcHeight;
		    	break;
    	}
    	
    	drawSymbol(backImages, 0, blitSrcY, blitSrcWidth, blitSrcHeight, dst, at_x, at_y, bodyBounds, 0, backOverlay);
        drawSymbol(backImages, blitSrcWidth, blitSrcY, blitSrcWidth, blitSrcHeight, dst, at_x, at_y, bodyBounds, 14, backOverlay);

        // pipImages is cut into 4 columns and 13 rows. Type 1 starts at column 0, type 2 at column
        // 2, and other types keep column 0; the second cell drawn is always the next column.
        blitSrcWidth = pipImages.width/4;
        blitSrcHeight = pipImages.height/13;
        switch (Tile.extractType(pipId)) {
            case 1:
                blitSrcX = 0*blitSrcWidth;
                break;
            case 2:
            	blitSrcX = 2*blitSrcWidth;
            	break;
        }
        
        // Index picks the row: 8 is row 0, and each doubling moves one row down, to 16384 at row
        // 11; 4 is row 12. For example, 64 gives row 3, so y = 3*(pipImages.height/13).
        switch (Tile.extractIndex(pipId)) {
            case 4:
                blitSrcY = 12*blitSrcHeight;
                break;
            case 8:
                blitSrcY = 0*blitSrcHeight;
                break;
            case 16:
                blitSrcY = 1*blitSrcHeight;
                break;
            case 32:
                blitSrcY = 2*blitSrcHeight;
                break;
            case 64:
                blitSrcY = 3*blitSrcHeight;
                break;
            case 128:
                blitSrcY = 4*blitSrcHeight;
                break;
            case 256:
                blitSrcY = 5*blitSrcHeight;
                break;
            case 512:
                blitSrcY = 6*blitSrcHeight;
                break;
            case 1024:
                blitSrcY = 7*blitSrcHeight;
                break;
            case 2048:
                blitSrcY = 8*blitSrcHeight;
                break;
            case 4096:
                blitSrcY = 9*blitSrcHeight;
                break;
            case 8192:
                blitSrcY = 10*blitSrcHeight;
                break;
            case 16384:
                blitSrcY = 11*blitSrcHeight;
                break;
        }
        
        drawSymbol(pipImages, blitSrcX, blitSrcY, blitSrcWidth, blitSrcHeight, dst, at_x, at_y, cardBounds, 0, pipOverlay);
        drawSymbol(pipImages, blitSrcX+blitSrcWidth, blitSrcY, blitSrcWidth, blitSrcHeight, dst, at_x, at_y, cardBounds, 14, pipOverlay);
	}

	/**
	 * A locked tile lying flat at angle 0 gets only the shadow drawing; any other tile is drawn
	 * through drawRotatedCard from its bits and angle. If selected, wildImage goes on top, shifted
	 * by the offsets.
	 */
	public void drawCard(Bitmap dst, Tile tile, int minSpacingX, int minSpacingY) {
		if (tile.motion.locked && tile.motion.angle == 0) {
			drawShadow(dst, minSpacingX, minSpacingY, tile.motion.angle);
		} else {
			drawRotatedCard(dst, tile.getBits(), minSpacingX, minSpacingY, tile.motion.angle);
		}
		if (tile.motion.selected) {
			BitmapOps.blitWithMask(wildImage, dst, minSpacingX+offsetX, minSpacingY+offsetY, wildOverlay);
		}
	}

	public void drawCardAt(Bitmap dst, Tile tile) {
		// motion.posX and motion.posY are used as the position, truncated to whole pixels.
		drawCard(dst, tile, (int)tile.motion.posX, (int)tile.motion.posY);
	}
	
	/**
	 * Paints highlight through the shadow mask at (x, y).
	 */
	public void drawShadow(Bitmap dst, int x, int y, float amount) {
		BitmapOps.blitWithMask(highlight, dst, x, y, shadow);
	}
	
	/**
	 * gapX carries the tile's angle from drawCard and is fed to Math.cos, so it is in radians.
	 */
	public void drawRotatedCard(Bitmap dst, int pipId, int minSpacingX, int minSpacingY, float gapX) {
		Bitmap cached;
		
		if (cache.containsKey(new Integer(pipId))) {
			cached = (Bitmap) cache.get(new Integer(pipId));
		} else {
			// Background first, then frame, then face: each later blit draws over the earlier
			// ones, so this order decides what stays visible.
			cached = new Bitmap(background.width, background.height);
	        
	        BitmapOps.blit(background, cached, 0, 0);
	        this.drawCardFrame(cached, pipId, 0, 0);
	        this.drawCardFace(cached, pipId, 0, 0);
	        
	        cache.put(new Integer(pipId), cached);
		}
		
        // A zero angle gives a straight masked blit. Otherwise the width shrinks to |cos(angle)|
        // of the card and stays centred: a 60-pixel card at angle pi/3 is 30 pixels wide, starting
        // at x+15.
        if (gapX == 0) {
        	BitmapOps.blitWithMask(cached, dst, minSpacingX, minSpacingY, shadow);
        } else {
        	int scaledWidth = (int)(Math.cos(gapX)*cardWidth);
			// A negative cosine means the card has turned past edge-on, so highlight is drawn
			// instead of the face; only the local variable changes, never the cache.
			if (scaledWidth < 0) {
				scaledWidth *= -1;
				cached = highlight;
			}
			BitmapOps.blitScaled(cached, 0, 0, cached.width, cached.height, 
						 dst, minSpacingX+cardWidth/2-scaledWidth/2, minSpacingY, scaledWidth, cardHeight, shadow, 255);
        }
	}
	
	// anchorType picks a point of the rectangle: left/center/right on rows at 0, 1/4, 1/2, 3/4 and full height
	public void drawSymbol(Bitmap blitSrc, int blitSrcX, int blitSrcY, int blitSrcWidth, int blitSrcHeight, 
			Bitmap dst, int at_x, int at_y, Rectangle anchor, int anchorType, Bitmap symbolOverlay) {
		// The chosen point becomes the centre of the cell. With cornerBounds (21, 15, 14, 56),
		// type 7 gives (28, 43) and type 10 gives y 15+56/4*3 = 57, because the quarter is taken
		// before multiplying. Any other type centres on (at_x, at_y) alone.
		switch (anchorType) {
			case 0  : at_x += anchor.x; at_y += anchor.y; break;
			case 1  : at_x += anchor.x+anchor.width/2; at_y += anchor.y; break;
			case 2  : at_x += anchor.x+anchor.width; at_y += anchor.y; break;
			case 3  : at_x += anchor.x; at_y += anchor.y+anchor.height/4; break;
			case 4  : at_x += anchor.x+anchor.width/2; at_y += anchor.y+anchor.height/4; break;
			case 5  : at_x += anchor.x+anchor.width; at_y += anchor.y+anchor.height/4; break;
			case 6  : at_x += anchor.x; at_y += anchor.y+anchor.height/2; break;
			case 7  : at_x += anchor.x+anchor.width/2; at_y += anchor.y+anchor.height/2; break;
			case 8  : at_x += anchor.x+anchor.width; at_y += anchor.y+anchor.height/2; break;
			case 9  : at_x += anchor.x; at_y += anchor.y+anchor.height/4*3; break;
			case 10 : at_x += anchor.x+anchor.width/2; at_y += anchor.y+anchor.height/4*3; break;
			case 11 : at_x += anchor.x+anchor.width; at_y += anchor.y+anchor.height/4*3; break;
			case 12 : at_x += anchor.x; at_y += anchor.y+anchor.height; break;
			case 13 : at_x += anchor.x+anchor.width/2; at_y += anchor.y+anchor.height; break;
			case 14 : at_x += anchor.x+anchor.width; at_y += anchor.y+anchor.height; break;
		}
		BitmapOps.blitRegion(blitSrc, blitSrcX, blitSrcY, blitSrcWidth, blitSrcHeight, 
				dst, at_x-blitSrcWidth/2, at_y-blitSrcHeight/2, symbolOverlay);
	}

	/**
	 * Draws the card of that pip id turned by angle (radians) in the plane, its top left at (x, y).
	 */
	public void drawRotated(Bitmap dst, int pipId, int x, int y, float angle) {
		// Shares the cache with drawRotatedCard, so a card composed by either method is reused by
		// the other. The rotated output covers a card-sized box, since the scale is 1.
		Bitmap card = (Bitmap) cache.get(new Integer(pipId));
		if (card == null) {
			card = new Bitmap(background.width, background.height);
			BitmapOps.blit(background, card, 0, 0);
			this.drawCardFrame(card, pipId, 0, 0);
			this.drawCardFace(card, pipId, 0, 0);
			cache.put(new Integer(pipId), card);
		}
		ImageRotator.drawRotated(card, dst, x, y, angle, 1.0);
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
}
