package com.belriza.game.pharaohssolitaire;

import java.util.Random;

/**
 * Ordered list that may hold null entries as gaps. Every change calls lock() so the display relays
 * out.
 */
public class CardDeck extends GameNode {
    public ObjectList cards;
    /**
     * Shared by all decks and created once by the first constructor.
     */
    public static Random random;

    public CardDeck() {
        this.cards = new ObjectList();
        if (random == null) {
            random = new Random();
        }
    }

    public void insertCard(int position, PlayingCard n) {
        lock();
        this.cards.insert(position, n);
    }

    public void appendCard(PlayingCard n) {
        lock();
        this.cards.add(n);
    }

    public PlayingCard findInsertIndex(int id) {
        // Id 0 appends a null gap instead of a card and returns null.
        if (id == 0) {
            appendCard(null);
            return null;
        }
        PlayingCard fillCard = new PlayingCard(id);
        appendCard(fillCard);
        return fillCard;
    }

    /**
     * Counts only non-null entries, unlike getCardCount.
     */
    public int countCards() {
        int count = 0;
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i) != null) {
                count++;
            }
        }
        return count;
    }

    public void removeEmptySlots() {
        lock();
        int i = 0;
        while (i < this.cards.size()) {
            if (this.cards.get(i) == null) {
                this.cards.removeAt(i);
                // Steps back so the entry shifted into i is checked too.
                i--;
            }
            i++;
        }
    }

    public PlayingCard getCard(int pos) {
        return (PlayingCard) this.cards.get(pos);
    }

    public PlayingCard getLastCard() {
        int cardId = getCardCount() - 1;
        if (cardId < 0) {
            return null;
        }
        PlayingCard card = getCard(cardId);
        // Skips trailing null gaps. It returns null if every entry down to index 0 is null.
        while (card == null && cardId > 0) {
            cardId--;
            card = getCard(cardId);
        }
        return card;
    }

    public void clearCards() {
        lock();
        this.cards.clear();
    }

    public PlayingCard removeCardAt(int pos) {
        lock();
        return (PlayingCard) this.cards.removeAt(pos);
    }

    public PlayingCard removeLastCard() {
        int cardId = getCardCount() - 1;
        if (cardId < 0) {
            return null;
        }
        PlayingCard card = getCard(cardId);
        while (card == null && cardId > 0) {
            cardId--;
            card = getCard(cardId);
        }
        return card == null ? null : removeCardAt(cardId);
    }

    public PlayingCard replaceCard(int pos, PlayingCard n) {
        lock();
        return (PlayingCard) this.cards.set(pos, n);
    }

    public void fillDeck(boolean isPronunciationGame) {
        clearCards();
        // Room for 52 cards plus the two optional extras.
        this.cards.ensureCapacity(54);
        // Ids are passed as they are. Each call appends one card in this order.
        findInsertIndex(135424);
        findInsertIndex(200961);
        findInsertIndex(266498);
        findInsertIndex(332035);
        findInsertIndex(397572);
        findInsertIndex(463109);
        findInsertIndex(528646);
        findInsertIndex(594183);
        findInsertIndex(659720);
        findInsertIndex(725257);
        findInsertIndex(790794);
        findInsertIndex(856331);
        findInsertIndex(921868);
        findInsertIndex(135962);
        findInsertIndex(201499);
        findInsertIndex(267036);
        findInsertIndex(332573);
        findInsertIndex(398110);
        findInsertIndex(463647);
        findInsertIndex(529184);
        findInsertIndex(594721);
        findInsertIndex(660258);
        findInsertIndex(725795);
        findInsertIndex(791332);
        findInsertIndex(856869);
        findInsertIndex(922406);
        findInsertIndex(140327);
        findInsertIndex(205864);
        findInsertIndex(271401);
        findInsertIndex(336938);
        findInsertIndex(402475);
        findInsertIndex(468012);
        findInsertIndex(533549);
        findInsertIndex(599086);
        findInsertIndex(664623);
        findInsertIndex(730160);
        findInsertIndex(795697);
        findInsertIndex(861234);
        findInsertIndex(926771);
        findInsertIndex(139789);
        findInsertIndex(205326);
        findInsertIndex(270863);
        findInsertIndex(336400);
        findInsertIndex(401937);
        findInsertIndex(467474);
        findInsertIndex(533011);
        findInsertIndex(598548);
        findInsertIndex(664085);
        findInsertIndex(729622);
        findInsertIndex(795159);
        findInsertIndex(860696);
        findInsertIndex(926233);
        // Adds two more cards with the same id.
        if (isPronunciationGame) {
            findInsertIndex(79156);
            findInsertIndex(79156);
        }
    }

    public void resetDeck() {
        fillDeck(false);
    }

    public void shuffle() {
        // Draws random entries out of a copy one at a time, each remaining entry equally likely.
        // nextDouble is below 1, so with 5 left the index is 0..4.
        ObjectList buffer = new ObjectList(this.cards);
        this.cards.clear();
        // The list is already empty here, so this only locks the deck for relayout.
        removeEmptySlots();
        while (buffer.size() > 0) {
            this.cards.add(buffer.removeAt((int) (random.nextDouble() * ((double) buffer.size()))));
        }
    }

    public int getCardCount() {
        return this.cards.size();
    }

    public String toString() {
        String r = "";
        for (int i = 0; i < this.cards.size(); i++) {
            r = new StringBuffer().append(r).append(getCard(i) == null ? null : getCard(i).getName()).append("\n").toString();
        }
        return r;
    }
}
