/*
 * Lays out a CardDeck's cards on screen and hit-tests them. Each card that enters the pile through
 * append, insert or replace gets the pile's skin. A visible card sits either at a configured slot
 * point or at the pile offset plus a fixed skip per position; when maxCards is set, only the top
 * maxCards cards are visible. Changes call lock(), and draw, while enabled, needing paint and
 * locked, runs layoutCards, which puts the visible cards into cardGroup and clears locked.
 * findCardAt and getCardPosition follow the same offset, skip and slot rules.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CardPile extends CardDeck implements AttributeSink, Positionable {
    /**
     * Pixels added to x and y for each position down the pile; 0 stacks the cards on one spot.
     */
    public float horizontalSkip;
    public float verticalSkip;
    public boolean faceDown;
    /**
     * 0 shows every card; above 0, only the last maxCards cards are placed and hit.
     */
    public int maxCards;
    public CardSkin table;
    public ObjectList slotPositions;
    public boolean useSlots;
    public GameNode cardGroup;
    public int offsetX;
    public int offsetY;

    public CardPile(CardSkin skin) {
        this.slotPositions = new ObjectList();
        this.cardGroup = new GameNode();
        this.horizontalSkip = 0.0f;
        this.verticalSkip = 0.0f;
        this.faceDown = false;
        this.maxCards = 0;
        this.useSlots = false;
        this.table = skin;
        this.cardGroup.ensureChildren();
        addChild(this.cardGroup);
    }

    @Override
    public PlayingCard appendNewCard(int i) {
        // The base method already goes through appendCard here, which sets the skin as well.
        PlayingCard fillCard = super.appendNewCard(i);
        if (fillCard != null) {
            fillCard.table = this.table;
        }
        return fillCard;
    }

    @Override
    public void insertCard(int i, PlayingCard n) {
        if (n != null) {
            n.table = this.table;
        }
        super.insertCard(i, n);
    }

    @Override
    public void appendCard(PlayingCard n) {
        if (n != null) {
            n.table = this.table;
        }
        super.appendCard(n);
    }

    public void addSlot(Point slot) {
        this.slotPositions.add(slot);
    }

    @Override
    public void clearChildren() {
        // cardGroup is emptied first; layoutCards adds it back to this pile if the base clear took
        // it out.
        this.cardGroup.clearChildren();
        super.clearChildren();
    }

    public Point getSlot(int slotNumber) {
        return (Point) this.slotPositions.get(slotNumber);
    }

    // Index of the topmost visible card under the given point, or -1
    public int findCardAt(int x, int y) {
        int endCardIndex;
        int slotIndex;
        // Hit-testing works in pile-relative coordinates, and the rectangle is the size of one
        // card from the skin.
        int localX = x - this.offsetX;
        int localY = y - this.offsetY;
        Rectangle r = new Rectangle(0, 0, this.table.getWidth(), this.table.getHeight());
        int startCardIndex = 0;
        if (this.maxCards > 0) {
            endCardIndex = getCardCount() - 1;
            // Example: with 10 cards and maxCards 3, cards 9, 8 and 7 are tested at positions 2, 1
            // and 0.
            startCardIndex = Math.max(0, getCardCount() - this.maxCards);
            slotIndex = Math.min(this.maxCards, getCardCount()) - 1;
        } else if (this.useSlots) {
            // Cards beyond the last slot point have no place and are never hit.
            endCardIndex = Math.min(getCardCount() - 1, this.slotPositions.size() - 1);
            slotIndex = endCardIndex;
        } else {
            slotIndex = getCardCount() - 1;
            endCardIndex = slotIndex;
        }
        int cardIndex = endCardIndex;
        // Walking from the top card down lets the card drawn last win; slotIndex drops with
        // cardIndex even for empty slots, so gaps keep their place.
        while (cardIndex >= startCardIndex) {
            PlayingCard card = getCard(cardIndex);
            if (card != null) {
                if (this.useSlots) {
                    // Guards getSlot against a negative index.
                    if (slotIndex < 0) {
                        return -1;
                    }
                    Point slot = getSlot(slotIndex);
                    r.x = slot.x;
                    r.y = slot.y;
                    if (r.contains(localX, localY)) {
                        return cardIndex;
                    }
                } else {
                    r.x = (int) (this.horizontalSkip * ((float) slotIndex));
                    // A card with id 0 is never hit here, which matches layoutCards, which never
                    // places one.
                    if (card.cardId != 0) {
                        r.y = (int) (this.verticalSkip * ((float) slotIndex));
                        if (r.contains(localX, localY)) {
                            return cardIndex;
                        }
                    }
                }
            }
            slotIndex--;
            cardIndex--;
        }
        return -1;
    }

    public int getTableWidth() {
        return this.table.getWidth();
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Calls lock() after the settings are read, as every other layout change does.
     */
    public void parseAttributes(String name) {
        ConfigParser.parseSettings(name, this);
        lock();
    }

    public void setAttribute(String name, String value) {
        // Keys are matched without regard to case. An unparsable value is traced and the field
        // keeps its old value, and an unknown key is traced by name.
        if (name.equalsIgnoreCase("x")) {
            try {
                this.offsetX = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("y")) {
            try {
                this.offsetY = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("hskip")) {
            try {
                this.horizontalSkip = (float) ConfigParser.parseDouble(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("vskip")) {
            try {
                this.verticalSkip = (float) ConfigParser.parseDouble(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("maxcards")) {
            try {
                this.maxCards = ConfigParser.parseInteger(value);
            } catch (Exception exception) {
                ConfigParser.traceValue(name, value);
            }
        } else {
            ConfigParser.traceMessage(name);
        }
    }

    public void onDetach() {
        if (this.parent != null) {
            this.parent.markNeedsPaint();
        }
    }

    @Override
    public void draw(Graphics g) {
        // No image is drawn here; this only runs layoutCards.
        if (enabled && needsPaint) {
            if (locked) {
                layoutCards();
            }
        }
    }

    public PlayingCard replaceCard(int i, PlayingCard n) {
        if (n != null) {
            n.table = this.table;
        }
        return super.replaceCard(i, n);
    }

    public void getCardPosition(int position, Point p) {
        if (position == -1) {
            // -1 means the last slot. With maxCards 3 and 10 cards, 9 is clamped to 2, the top
            // visible position.
            position = getCardCount() - 1;
        }
        if (this.maxCards > 0 && position > this.maxCards - 1) {
            position = this.maxCards - 1;
        }
        if (this.useSlots) {
            if (position < this.slotPositions.size()) {
                Point slot = getSlot(position);
                p.x = this.offsetX + slot.x;
                p.y = this.offsetY + slot.y;
                return;
            }
            // A position past the slot list falls back to the pile's own offset.
            p.x = this.offsetX;
            p.y = this.offsetY;
            return;
        }
        // Example: offsetY 100, verticalSkip 20 and position 3 give y 160.
        p.x = (int) (((float) this.offsetX) + (this.horizontalSkip * ((float) position)));
        p.y = (int) (((float) this.offsetY) + (this.verticalSkip * ((float) position)));
    }

    /**
     * An active pile shows its cards face down.
     */
    public void setActive(boolean active) {
        setFaceDown(active);
    }

    public void setFaceDown(boolean down) {
        // Only the flag changes; cards are turned at the next layoutCards.
        this.faceDown = down;
    }

    public void setUseSlots(boolean use) {
        this.useSlots = use;
        lock();
    }

    public void setX(int x) {
        // lock() is called only when the offset really changes.
        if (this.offsetX != x) {
            lock();
        }
        this.offsetX = x;
    }

    public void setY(int y) {
        if (this.offsetY != y) {
            lock();
        }
        this.offsetY = y;
    }

    // Positions the visible cards and rebuilds the group that draws them
    public void layoutCards() {
        if (!this.children.contains(this.cardGroup)) {
            addChild(this.cardGroup);
        }
        // The group is rebuilt from scratch each time, so a removed card drops out.
        this.cardGroup.clearChildList();
        int startCardIndex = 0;
        if (this.maxCards > 0) {
            startCardIndex = Math.max(0, getCardCount() - this.maxCards);
        }
        int slotIndex = 0;
        int x = 0;
        int y = 0;
        // Cards under the visible window are disabled, so their own draw skips them.
        for (int i = 0; i < startCardIndex; i++) {
            GameNode card = getCard(i);
            if (card != null) {
                card.enabled = false;
            }
        }
        for (int i2 = startCardIndex; i2 < getCardCount(); i2++) {
            PlayingCard card2 = getCard(i2);
            if (!(card2 == null || card2.cardId == 0)) {
                if (this.useSlots) {
                    if (slotIndex < this.slotPositions.size()) {
                        card2.enabled = true;
                        Point slot = getSlot(slotIndex);
                        x = this.offsetX + slot.x;
                        y = this.offsetY + slot.y;
                    } else {
                        // Cards past the last slot point are disabled and left out of the group.
                        card2.enabled = false;
                    }
                } else {
                    card2.enabled = true;
                    x = (int) (((float) this.offsetX) + (this.horizontalSkip * ((float) slotIndex)));
                    y = (int) (((float) this.offsetY) + (this.verticalSkip * ((float) slotIndex)));
                }
                if (card2.enabled) {
                    card2.posX = x;
                    card2.posY = y;
                    // faceDown only turns cards down and never turns them up.
                    if (this.faceDown) {
                        card2.faceDown = true;
                    }
                    this.cardGroup.addChild(card2);
                }
            }
            // Advances for empty and id-0 entries as well, so they leave a gap in the layout.
            slotIndex++;
        }
        // Cleared so that draw does not lay out again until the next lock().
        this.locked = false;
    }
}
