/*
 * A positioned card node that draws one image from its CardSkin at posX, posY. table must be set
 * before faces are fetched or the card is drawn; CardPile sets it whenever a card is appended,
 * inserted or replaced.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;

public class PlayingCard extends GameNode implements Positionable {
    public boolean useBackFace;
    public int cardId;
    public boolean faceDown;
    public CardSkin table;
    private boolean hidden;
    public int posX;
    public int posY;

    public PlayingCard(int id) {
        this.useBackFace = true;
        this.faceDown = false;
        this.posX = 0;
        this.posY = 0;
        this.cardId = id;
        this.table = null;
    }

    public PlayingCard() {
        // A card with id 0 is never placed by CardPile.layoutCards.
        this(0);
        this.table = null;
    }

    public String getName() {
        return Card.describeCard(this.cardId);
    }

    public PixelImage getDisplayFace() {
        // Either flag selects the skin's single id-less image; otherwise the face for cardId is
        // used.
        if (this.faceDown || !this.useBackFace) {
            return this.table.getImage();
        }
        return this.table.getImage(this.cardId);
    }

    public PixelImage getFrontFace() {
        return this.table.getImage(this.cardId);
    }

    public int getTableWidth() {
        return this.table.getWidth();
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public void onDetach() {
        if (this.parent != null) {
            this.parent.markNeedsPaint();
        }
    }

    public void draw(Graphics g) {
        // Disabled cards, such as those under a pile's visible window, are skipped.
        if (this.needsPaint && this.enabled) {
            g.drawImage(getDisplayFace().getImage(), this.posX, this.posY, null);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setX(int x) {
        // A repaint is requested only on an actual change.
        if (x != this.posX) {
            markNeedsPaint();
        }
        this.posX = x;
    }

    public void setY(int y) {
        if (y != this.posY) {
            markNeedsPaint();
        }
        this.posY = y;
    }
}
