/*
 * Keeps an ordered list of card slots in which null marks an empty position, with insert, append,
 * replace, remove, clear and shuffle operations on it; each method that changes the list calls
 * lock() first. getCardCount counts slots, empty ones included, while countCards counts only real
 * cards. fillDeck rebuilds a fixed 52-card set from literal ids, and shuffle reorders the slots
 * with one Random shared by every deck.
 */
package com.belriza.game.pharaohssolitaire;

import java.util.Random;

public class CardDeck extends GameNode {
    public ObjectList cards;
    /**
     * Created by the first deck that is built and reused by all later ones.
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

    public PlayingCard appendNewCard(int id) {
        // Id 0 stands for an empty slot: null is stored so that the positions of later cards are
        // kept.
        if (id == 0) {
            appendCard(null);
            return null;
        }
        PlayingCard fillCard = new PlayingCard(id);
        appendCard(fillCard);
        return fillCard;
    }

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
                // Steps back so that the entry which shifted into index i is checked on the next
                // pass.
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
        // Skips trailing empty slots; if every slot is empty, it stops at index 0 and returns
        // null.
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
        // Removes the topmost real card and leaves any empty slots above it in the list.
        return card == null ? null : removeCardAt(cardId);
    }

    public PlayingCard replaceCard(int pos, PlayingCard n) {
        lock();
        return (PlayingCard) this.cards.set(pos, n);
    }

    public void fillDeck(boolean withExtraCards) {
        clearCards();
        // Room for the 52 cards plus the two extra ones.
        this.cards.ensureCapacity(54);
        appendNewCard(135424);
        appendNewCard(200961);
        appendNewCard(266498);
        appendNewCard(332035);
        appendNewCard(397572);
        appendNewCard(463109);
        appendNewCard(528646);
        appendNewCard(594183);
        appendNewCard(659720);
        appendNewCard(725257);
        appendNewCard(790794);
        appendNewCard(856331);
        appendNewCard(921868);
        appendNewCard(135962);
        appendNewCard(201499);
        appendNewCard(267036);
        appendNewCard(332573);
        appendNewCard(398110);
        appendNewCard(463647);
        appendNewCard(529184);
        appendNewCard(594721);
        appendNewCard(660258);
        appendNewCard(725795);
        appendNewCard(791332);
        appendNewCard(856869);
        appendNewCard(922406);
        appendNewCard(140327);
        appendNewCard(205864);
        appendNewCard(271401);
        appendNewCard(336938);
        appendNewCard(402475);
        appendNewCard(468012);
        appendNewCard(533549);
        appendNewCard(599086);
        appendNewCard(664623);
        appendNewCard(730160);
        appendNewCard(795697);
        appendNewCard(861234);
        appendNewCard(926771);
        appendNewCard(139789);
        appendNewCard(205326);
        appendNewCard(270863);
        appendNewCard(336400);
        appendNewCard(401937);
        appendNewCard(467474);
        appendNewCard(533011);
        appendNewCard(598548);
        appendNewCard(664085);
        appendNewCard(729622);
        appendNewCard(795159);
        appendNewCard(860696);
        appendNewCard(926233);
        if (withExtraCards) {
            // Both extras use the same id.
            appendNewCard(79156);
            appendNewCard(79156);
        }
    }

    public void resetDeck() {
        fillDeck(false);
    }

    public void shuffle() {
        ObjectList buffer = new ObjectList(this.cards);
        this.cards.clear();
        // The list is empty at this point, so this only calls lock().
        removeEmptySlots();
        while (buffer.size() > 0) {
            // nextDouble() lies in [0, 1), so the index runs from 0 to size-1; with 3 entries left
            // and 0.7 drawn, index 2 is taken. Empty slots are carried over and shuffled along
            // with the cards.
            this.cards.add(buffer.removeAt((int) (random.nextDouble() * buffer.size())));
        }
    }

    public int getCardCount() {
        return this.cards.size();
    }

    public String toString() {
        String r = "";
        for (int i = 0; i < this.cards.size(); i++) {
            // An empty slot prints as the text null.
            r = new StringBuffer().append(r).append(getCard(i) == null ? null : getCard(i).getName()).append("\n").toString();
        }
        return r;
    }
}
