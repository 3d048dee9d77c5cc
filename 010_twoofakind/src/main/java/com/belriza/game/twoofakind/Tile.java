package com.belriza.game.twoofakind;

public class Tile {
	// bits 0..1 = type, bits 2..14 = index, bits 15..18 = group
	
	private int bits, layer, flags;
	private CardPile node;
	public MotionState motion = new MotionState();

	/**
	 * @param bits
	 */
	public Tile(int bits) {
		flags = 0;
		this.bits = bits;
		layer = 0;
	}

	public Tile() {
		this(0);
	}

	public static int extractType(int bits) {
		return bits & 3;
	}

	/**
	 * @return the node
	 */
	public CardPile getNode() {
		return node;
	}

	public static int extractIndex(int bits) {
		// The index is not shifted down, so it is always a multiple of 4. Compare it only with
		// other extracted indices.
		return bits & 0x7ffc;
	}

	/**
	 * @return the tile index
	 */
	public int getIndex() {
		return bits & 0x7ffc;
	}

	public static int extractGroup(int bits) {
		return bits & 0x78000;
	}

	/**
	 * @return the bits
	 */
	public int getBits() {
		return bits;
	}

	public boolean isActive() {
		// Active means the tile's motion is locked.
		return motion.locked;
	}

	/**
	 * Returns true for an empty list. With a multi-bit mask, a tile passes if any one of the bits
	 * is set.
	 */
	public static boolean allHaveBits(CardList tiles, int bit) {
		for (int i = 0; i < tiles.size(); i++) {
			if (0 == (tiles.get(i).getBits() & bit)) {
				return false;
			}
		}

		return true;
	}

	public static boolean sameBits(Tile a, Tile b) {
		return sameType(a.getBits(), b.getBits());
	}

	/**
	 * Compares the index field only; type and group bits are ignored.
	 */
	public static boolean sameType(int a, int b) {
		return extractIndex(a) == extractIndex(b);
	}

	public static boolean sameGroup(int a, int b) {
		return extractGroup(a) == extractGroup(b);
	}

	/**
	 * @param node
	 *            the node to set
	 */
	public void setNode(CardPile node) {
		this.node = node;
	}

	/**
	 * @param value the layer to set
	 */
	public void setLayer(int value) {
		this.layer = value;
	}
}
