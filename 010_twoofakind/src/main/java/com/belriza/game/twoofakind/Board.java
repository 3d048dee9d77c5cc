package com.belriza.game.twoofakind;

/**
 * An int counter (score, streak or level) kept masked in memory with the instance key table.
 */
public class Board extends KeyedBase {
	private int masked;

	public Board() {
		this(0);
	}

	public Board(int value) {
		setValue(value);
	}

	private int key() {
		return ((keyTable[0] & 0xFF) << 24) | ((keyTable[1] & 0xFF) << 16) | ((keyTable[2] & 0xFF) << 8) | (keyTable[3] & 0xFF);
	}

	public int getValue() {
		return masked ^ key();
	}

	public void setValue(int value) {
		masked = value ^ key();
	}
}
