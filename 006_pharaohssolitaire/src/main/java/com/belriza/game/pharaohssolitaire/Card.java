/*
 * Decodes a card packed into one int: the bits under 0xF0000 hold the rank, those under 0xF00 the
 * suit and those under 0xF000 the flags, and describeCard turns rank and suit into an English
 * name.
 */
package com.belriza.game.pharaohssolitaire;

/**
 * Holds static functions related to the usage of playing cards.
 */
public class Card {
    public static int getFlags(int card) {
        return (card & 0xF000);
    }

    public static String describeCard(int card) {
        String rank = "";
        // Rank values step by 0x10000, so Ace is 0x20000 (131072) and King is 0xE0000 (917504). A
        // Joker returns at once, before any suit is checked, and a rank not listed leaves rank
        // empty, which gives for example " of Hearts".
        switch (getRank(card)) {
            case 65536:
                return "Joker";
            case 131072:
                rank = "Ace";
                break;
            case 196608:
                rank = "Two";
                break;
            case 262144:
                rank = "Three";
                break;
            case 327680:
                rank = "Four";
                break;
            case 393216:
                rank = "Five";
                break;
            case 458752:
                rank = "Six";
                break;
            case 524288:
                rank = "Seven";
                break;
            case 589824:
                rank = "Eight";
                break;
            case 655360:
                rank = "Nine";
                break;
            case 720896:
                rank = "Ten";
                break;
            case 786432:
                rank = "Jack";
                break;
            case 851968:
                rank = "Queen";
                break;
            case 917504:
                rank = "King";
                break;
        }
        // A suit outside the four listed values falls through to "Unknown", even when the rank was
        // recognized.
        switch (getSuit(card)) {
            case 256:
                return rank + " of Hearts";
            case 512:
                return rank + " of Spades";
            case 768:
                return rank + " of Diamonds";
            case 1024:
                return rank + " of Clubs";
        }

        return "Unknown";
    }

    public static int getSuit(int card) {
        return (card & 0xF00);
    }

    public static int getRank(int card) {
        return (card & 0xF0000);
    }
}
