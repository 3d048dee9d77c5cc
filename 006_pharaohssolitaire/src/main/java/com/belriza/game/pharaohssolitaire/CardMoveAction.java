package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Animates one card from a position in the source pile to a position in the target pile. The card
 * leaves the source when the node is attached and joins the target only when it is detached.
 */
public class CardMoveAction extends GameNode {

    public CardPile source;
    public CardPile target;
    public int sourceIndex;
    public int targetIndex;
    public boolean useTopCard;
    public boolean faceDown = false;

    public float speed = 1.0f;

    public PlayingCard card;

    public CardMoveAction(PlayingCard card, CardPile source, int targetIndex, CardPile target, float speed, boolean useTopCard) {
        // Looks up the card's index, so the source must be a CardDeck. If the card is not in
        // the pile, indexOf gives -1 and onAttached takes the last card instead.
        this(((CardDeck) source).cards.indexOf(card), source, targetIndex, target, speed, useTopCard);
    }

    public CardMoveAction(int sourceIndex, CardPile source, int targetIndex, CardPile target, float speed, boolean useTopCard) {
        this.target = target;
        this.source = source;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
        this.useTopCard = useTopCard;
        this.speed = speed;
    }

    public void onAttached() {
        // With nothing to move, the node removes itself before a mover is created.
        if (source.getCardCount() == 0) {
            getParent().removeChild(this);
            return;
        }
        // pick the card:
        if (sourceIndex == -1) {
            card = source.removeLastCard();
        } else {
            // removeCardAt takes the card out of the pile. replaceCard puts null in its slot, which
            // leaves a gap that keeps the other cards at their indices.
            card = (useTopCard) ? source.removeCardAt(sourceIndex) : source.replaceCard(sourceIndex, null);
        }
        if (card == null) {
            getParent().removeChild(this);
            return;
        }
        card.enabled = true;
        // The face is set before the mover starts, so the card is drawn in its final orientation
        // for the whole move.
        card.faceDown = faceDown;
        LinearMover mover = new LinearMover(card);
        Point from = new Point();
        Point to = new Point();
        source.getCardPosition(sourceIndex, from);
        mover.setFrom(from);
        target.getCardPosition(targetIndex, to);
        mover.setTo(to);
        mover.setSpeed(speed);
        mover.setPaused(true);
        addChild(mover);
    }

    public void onEnter() {
        source.markNeedsPaint();
        target.markNeedsPaint();
    }

    public void onDetach() {
        // An index of -1 appends the card. An empty (null) slot is filled in place. An occupied
        // slot has the card inserted before it.
        if (targetIndex == -1) {
            target.appendCard(card);
        } else {
            if (target.getCard(targetIndex) == null) {
                target.replaceCard(targetIndex, card);
            } else {
                target.insertCard(targetIndex, card);
            }
        }
        card.faceDown = faceDown;
    }

    /**
     * Paints the animation
     */
    public void draw(Graphics g) {
        if (!needsPaint) {
            return;
        }
        card.needsPaint = true;
        card.draw(g);
    }

    /**
     * An active move deals its card face down.
     */
    public void setActive(boolean active) {
        setFaceDown(active);
    }

    public void setFaceDown(boolean faceDown) {
        this.faceDown = faceDown;
    }
}
