/*
 * Adds layout, flags, an id and a name to CardList, and governs how a pile takes cards, reports
 * its bounds and decides which cards show. Every card entering through add is tied to this pile
 * and given a fresh random velocity from one shared Clock seeded with the start time. This
 * includes cards moved in by moveTopCards.
 */
package com.belriza.game.twoofakind;

import java.awt.Rectangle;

public class CardPile extends CardList {
	public int id = 0;
	public String name;
	public int stackOffset = 0;
	
	public static int ALIGN_LEFT = 2 * 2;
	public static int ALIGN_RIGHT = 2 * 2 * 2 * 2;
	public static int ALIGN_TOP = 2 * 2 * 2 * 2 * 2;
	public static int ALIGN_BOTTOM = 2 * 2 * 2 * 2 * 2 * 2;
	public static int ALIGN_CENTER = 2 * 2 * 2 * 2 * 2 * 2 * 2;
	public static int ALIGN_FILL = 2 * 2 * 2 * 2 * 2 * 2 * 2 * 2;
	
	public static int DIR_UP = 1;
	
	public static int SPACING_LOOSE = 2;
	public static int SPACING_TIGHT = 2 * 2 * 2;
	
	public PileLayout layout;
	public PileFlags state;
	private int rotation;
	public int slot;
	public int pileKind;
	
	private static Clock random = new Clock(System.currentTimeMillis());
	
	public CardPile() {
		layout = new PileLayout();
		state = new PileFlags();
		rotation = 0;
	}
	
	/**
	 * Also sets the tile's node to this pile and puts random values in (-minSpacingX, minSpacingX]
	 * and (-minSpacingY, minSpacingY] into motion.velocityX and motion.velocityY.
	 */
	public void add(Tile to) {
		super.add(to);
		to.setNode(this);
		to.motion.velocityX = layout.minSpacingX - (((float) random.nextFloat()) * (layout.minSpacingX + layout.minSpacingX));
		to.motion.velocityY = layout.minSpacingY - (((float) random.nextFloat()) * (layout.minSpacingY + layout.minSpacingY));
	}
	
	/**
	 * Puts the low 16 bits of high above the low 16 bits of low, so packId(3, 5) gives 0x00030005;
	 * masking low keeps a negative value from spilling into the upper half.
	 */
	public static int packId(int high, int low) {
    	return ((0xFFFF << 16) & (high << 16)) | (0xFFFF & low);
    }
	
	/**
	 * Each card after the first adds one gap: three cards with gapY 27 and minRange 80 give a
	 * height of 2*27+80 = 134.
	 */
	public Rectangle getBounds(int cw, int ch, int cs, int hs, int bs, int minRange) {
        Rectangle rect = new Rectangle();
        rect.x = (int)layout.x;
        rect.y = (int)layout.y;
        rect.width = (int)((size()-1)*layout.gapX + bs);
        rect.height = (int)((size()-1)*layout.gapY + minRange);
        return rect;
    }
	
	public int getRotation() {
		return rotation;
	}
	
	/**
	 * Only the top cards show. With 26 of totalCards 52 and visibleLimit 4, shows = (int)(0.5*4+1)
	 * = 3, so indexes 23-25 map to 0-2 and lower ones to -1; isVisible must keep the same formula.
	 */
	public int toVisibleIndex(int index) {
    	if (layout.visibleLimit == -1) return index;
    	int shows = (int)((((float)size()/(float)layout.totalCards)*layout.visibleLimit) + 1.0f);
    	if (index < size()-shows) return -1;
    	return index-(size()-shows);
    }
    
    public boolean isVisible(int index) {
    	if (layout.visibleLimit == -1) return true;
    	int shows = (int)((((float)size()/(float)layout.totalCards)*layout.visibleLimit) + 1.0f);
    	if (index >= size()-shows) return true;
    	return false;
    }
    
    /**
     * The cards go to target bottom-first before they are removed here, because the copy loop
     * reads from this pile. Asking for more cards than the pile holds, or passing this pile as
     * target, returns false and moves nothing.
     */
    public boolean moveTopCards(CardPile target, int howmany) {
    	if ((super.cards.size() < howmany) ||
    		(target == this)) return false;
    	
    	int index = super.cards.size() - howmany;
    	
    	while (index < super.cards.size()) {
    		Tile card = get(index);
    		target.add(card);
    		card.motion.dirty = true;
    		index++;
    	}
    	
    	while (howmany > 0) {
    		remove(top());
    		howmany--;
    	}
    	
    	return true;
    }
	
	public void setRotation(int val) {
        rotation = val;
    }
}
