/*
 * Keeps the state of a card game board: every card made by newCard, the registered piles, hover,
 * press, drag and selection tracking, and two action lists. Mouse handlers hit-test the cards and
 * piles and turn presses, moves and releases into typed EventData records, which postEvent queues
 * as actions instead of delivering at once. Each frame, update runs the queued actions and keeps
 * the drag stack under the pointer. Render lays out every pile, collects dirty rectangles, and
 * redraws only what they touch. Input is accepted only in state 1 while no action is queued, and
 * actions that finish are recorded in a history whose length is the move count.
 */
package com.belriza.game.twoofakind;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CardBoard is the central coordinator for a card game board.
 * It owns the cards, piles, layout, drag/drop, events, and the
 * action queue that drives in-game animations.
 */
public class CardBoard extends Container
{
    /**
     * Holds every Tile created by newCard, whatever pile it currently sits in. setupDeck clears
     * and refills it, while onDrag's hit test and render's dirty scan both walk this list rather
     * than the piles.
     */
    public CardList cards;
    /**
     * Registration order matters here: drawPiles and render paint in this order, so later piles
     * draw over earlier ones. isUncovered only checks piles registered after the given one, and
     * onDrag's pile fallback keeps the last match.
     */
    public PileRegistry piles;
    /**
     * Cards queued by addDirtyCard with their queued flag set; markDirty and clearDirty take them
     * out again and turn that flag into the dirty flag.
     */
    public CardList dirtyCards;
    /**
     * Carries the options read during a drag (threshold, allowEmpty, checkAccept, highlightOnly,
     * allowNoTarget, allowActive) together with the owner pile, count and card list of the current
     * drag.
     */
    public DragInfo dragInfo;
    public TableRenderer table;
    public Tile hoverCard;  // card being hovered, or null
    /**
     * The card under the pointer at press time. It is cleared on release and when a drag-start
     * event is posted, and clearing it is also what keeps a finished drag from producing a click.
     */
    public Tile dragCard;
    public CardPile hoverPile;
    /**
     * The pile under the pointer at press time, cleared at the same points as dragCard.
     */
    public CardPile targetPile;
    public Bitmap background;
    public Bitmap dropImage;
    public Bitmap selectImage;
    public Bitmap emptyImage;
    public Bitmap hoverImage;
    public Bitmap focusImage;
    public Bitmap dimImage;
    /**
     * Mouse handlers act only when this is 1, and update skips running actions when it is 0. The
     * constructor starts the board at 1.
     */
    public int state;
    public Vector listeners;
    /**
     * Actions in the order they were started. updateActions and runPending run them, and
     * queueAction takes them out.
     */
    public Vector activeActions;
    /**
     * History of recorded actions. Its size is what getMoveCount reports, and hasBlockingAction
     * inspects its last entry.
     */
    public Vector finishedActions;
    /**
     * Maps an Integer id to a display name. setLabels fills it and getLabel reads it.
     */
    public Hashtable labels;
    /**
     * The rectangle layoutCards clamps every card into.
     */
    public Rectangle bounds;
    public CardPile dragStack;  // temporary pile used while dragging
    public boolean mouseDown;
    public boolean dragging;
    /**
     * Offset from the pointer to the drag stack's origin, set in startDrag. update adds it to the
     * mouse position each frame.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    /**
     * The next index postEvent hands out. It starts at 0 and goes up by one per event.
     */
    public int eventCounter;
    /**
     * Pointer position at the last accepted press. The drag threshold is measured from it, and
     * startDrag subtracts it to get the grab offset.
     */
    public int pressX;
    public int pressY;
    /**
     * Latest pointer position, which onDrag stores even when input is not accepted.
     */
    public int mouseX;
    public int mouseY;

    public CardBoard(
        GameContext context,
        Bitmap background,
        Bitmap focusImage,
        Bitmap dropImage,
        Bitmap emptyImage,
        Bitmap selectImage,
        Bitmap dimImage,
        Bitmap hoverImage)
    {
        super(context);
        cards = new CardList();
        piles = new PileRegistry();
        dirtyCards = new CardList();
        table = null;
        dragCard = hoverCard = null;
        dragInfo = new DragInfo();
        state = 1;
        listeners = new Vector();
        activeActions = new Vector();
        finishedActions = new Vector();
        labels = new Hashtable();
        dragging = false;
        // dragStack is never added to piles, so drawPiles, layoutAll, isUncovered and onDrag's
        // pile search all skip it; update lays it out on its own.
        dragStack = new CardPile();
        dragOffsetX = dragOffsetY = mouseX = mouseY = pressX = pressY = 0;
        eventCounter = 0;
        this.dropImage = dropImage;
        this.focusImage = focusImage;
        this.background = background;
        this.emptyImage = emptyImage;
        this.selectImage = selectImage;
        this.dimImage = dimImage;
        this.hoverImage = hoverImage;
        dragStack.name = "DragPile";
        // The clamp rectangle reflects the container size at construction time. A later resize
        // takes effect only through setBounds.
        bounds = new Rectangle(0, 0, getWidth(), getHeight());
    }

    /* ============ Public API =============== */

    public void dealToPile(String pileName)
    {
        // Adds every card in the board's card list to the named pile in creation order, then flags
        // that pile's cards for repaint.
        CardPile pile = getPile(pileName);
        for (int i = 0; i < cards.size(); i++)
        {
            pile.add(cards.get(i));
            markPile(pile);
        }
    }

    public void startDrag(CardPile source, int count, boolean animate)
    {
        dragging = true;

        dragInfo.owner = source;
        dragInfo.count = count;
        // The position of the lowest dragged card, at index size() - count, must be read before
        // the cards leave the source. For example, a card at (100,150) with a press at (110,170)
        // gives an offset of (-10,-20). update then puts the stack at the mouse position plus
        // (-10,-20), so the grabbed point stays under the pointer.
        dragOffsetX = computeX(source, source.size() - count);
        dragOffsetY = computeY(source, source.size() - count);
        dragOffsetX -= pressX;
        dragOffsetY -= pressY;
        // This moves the top count cards from source into dragStack, and dragInfo.cards then lists
        // the cards of this drag.
        canMove(source, dragStack, count);
        // The list is rebuilt from scratch so that it holds only this drag's cards, in stack
        // order. onRelease compares the first of them against highlighted piles.
        dragInfo.cards.removeAllElements();
        for (int i = 0; i < dragStack.cards.size(); i++) {
            dragInfo.cards.addElement(dragStack.cards.elementAt(i));
        }
    }

    /**
     * Returns true only when the history is non-empty, its last entry is looping, and that entry
     * is not a finishing GridCell. An empty history gives false.
     */
    public boolean hasBlockingAction()
    {
        if ((finishedActions.size() == 0)
                || (!((Action) finishedActions.lastElement()).looping)
                || (isFinishing((Action) finishedActions.lastElement())))
        {
            return false;
        }
        return true;
    }

    public void cancelDrag()
    {
        // With no drag in progress there is nothing to return, which lets collectAll call this
        // unconditionally.
        if (!dragging) {
            return;
        }
        
        clearHighlights();
        // The swap carries dragInfo.count cards from dragStack back to their owner pile. Being
        // blocking and persistent, it halts updateActions until it finishes, so later actions
        // wait. Because it is invisible, queueAction leaves it out of the history and the move
        // count.
        Action swapAction = new CardSwapAction(dragStack, dragInfo.owner, dragInfo.count);
        swapAction.persistent = true;
        swapAction.visible = false;
        startAction(swapAction, true);
        dragging = false;
    }

    public void clearHighlights()
    {
        // Only registered piles are reset, so the drag stack's own state is left as it is.
        for (int i = 0; i < piles.size(); i++) {
            piles.getByIndex(i).state.highlighted = false;
        }
    }

    public void drawPiles()
    {
        // The background goes down first. Each pile then gets the overlay chosen by its layout
        // kind, drawn at full alpha (255) at the pile's origin. Kinds outside 1 to 6, and null
        // bitmaps, draw nothing.
        BitmapOps.draw(background, getScreen().getBuffer(), 0, 0);
        for (int i = 0; i < piles.size(); i++)
        {

            CardPile pile = piles.getByIndex(i);

            switch (pile.layout.kind)
            {

            case 1:
                if (emptyImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, emptyImage, 255);
                break;

            case 2:
                if (dropImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, dropImage, 255);
                break;

            case 3:
                if (dimImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, dimImage, 255);
                break;

            case 4:
                if (focusImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, focusImage, 255);
                break;

            case 5:
                if (hoverImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, hoverImage, 255);
                break;

            case 6:
                if (selectImage != null)
                    BitmapOps.drawBlended(0, getScreen().getBuffer(), (int) pile.layout.x, (int) pile.layout.y, selectImage, 255);
                break;
            }
        }
        // The whole screen is invalidated because the background repaint covers every pixel.
        getScreen().invalidateAll();
    }

    public Tile newCard(int tileBits)
    {
        // The card's size is copied from the table only if one is set. Cards created before
        // setTable keep the size Tile gives them.
        Tile tile = new Tile(tileBits);
        cards.add(tile);
        if (table != null)
        {
            tile.motion.width = table.cardWidth;
            tile.motion.height = table.cardHeight;
        }
        return tile;
    }

    public CardPile addPile(String name, int rotation, int stackOffset, int x, int y)
    {
        // The id comes from the rotation and stackOffset through packId, not from the name; the
        // name is what getPile looks up.
        CardPile pile = new CardPile();
        pile.name = name;
        pile.id = CardPile.packId(rotation, stackOffset);
        pile.setRotation(rotation);
        pile.stackOffset = stackOffset;
        pile.layout.x = x;
        pile.layout.y = y;
        Integer pileId = new Integer(pile.id);
        // The new pile is appended, so it draws above, and can cover for isUncovered, every pile
        // added before it.
        piles.add(pile);
        
        return pile;
    }

    public void setupDeck(int deckCount, int jokerCount)
    {
        // Clearing first makes a repeat call replace the card list rather than extend it. Each
        // pass of the loop below creates 52 cards in four runs of 13, and every value matches a
        // key that setLabels fills. After the decks, jokerCount cards of one more value follow, so
        // the total is deckCount * 52 + jokerCount; for example, 2 decks and 2 jokers give 106
        // cards.
        cards.clear();
            
        for (int i = 0; i < deckCount; i++)
        {
            newCard(65542);
            newCard(65546);
            newCard(65554);
            newCard(65570);
            newCard(65602);
            newCard(65666);
            newCard(65794);
            newCard(66050);
            newCard(66562);
            newCard(67586);
            newCard(69634);
            newCard(73730);
            newCard(81922);
            
            newCard(32774);
            newCard(32778);
            newCard(32786);
            newCard(32802);
            newCard(32834);
            newCard(32898);
            newCard(33026);
            newCard(33282);
            newCard(33794);
            newCard(34818);
            newCard(36866);
            newCard(40962);
            newCard(49154);

            newCard(131077);
            newCard(131081);
            newCard(131089);
            newCard(131105);
            newCard(131137);
            newCard(131201);
            newCard(131329);
            newCard(131585);
            newCard(132097);
            newCard(133121);
            newCard(135169);
            newCard(139265);
            newCard(147457);

            newCard(262149);
            newCard(262153);
            newCard(262161);
            newCard(262177);
            newCard(262209);
            newCard(262273);
            newCard(262401);
            newCard(262657);
            newCard(263169);
            newCard(264193);
            newCard(266241);
            newCard(270337);
            newCard(278529);
        }
        for (int i = 0; i < jokerCount; i++ ) {
            newCard(524288);
        }
        // Layers are assigned only once every card exists.
        updateCardFaces();
    }

    /* * Event Processing and Actions * */

    public void fireEvent(EventData event)
    {
        // Listeners are called in registration order, each through dispatchTo.
        for (int i = 0; i < listeners.size(); i++) {
            dispatchTo(event, (CardListener) listeners.elementAt(i));
        }
    }

    public void dispatchTo(EventData event, CardListener listener)
    {
        // Types 1 to 5, 7 and 8 cast first to CardPile and second to Tile, so a payload of another
        // type throws ClassCastException. Type 6 passes all four payloads through uncast, type 0
        // is ignored, and any other type prints a message and calls nothing.
        switch (event.type)
        {
        case 0:
            break;
        case 1:
            listener.cardEntered(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 2:
            listener.cardExited(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 3:
            listener.cardClicked(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 4:
            listener.dragStarted(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 5:
            listener.cardDropped(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 6:
            listener.handleEvent(event.owner, event.first, event.second, event.third, event.fourth);
            break;
        
        case 7:
            listener.cardDoubleClicked(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        case 8:
            listener.rightClicked(event.owner, (CardPile) event.first, (Tile) event.second);
            break;
        
        default:
            System.out.println("Invalid card event");
        }
    }

    public void markDirty(Tile card)
    {
        // A queued flag set by addDirtyCard becomes the dirty flag that render repaints from. The
        // card leaves the list whether or not it was queued.
        if (card.motion.queued)
        {
            card.motion.queued = false;
            card.motion.dirty = true;
        }
        dirtyCards.remove(card);
    }

    public void clearDirty()
    {
        // Every queued card is converted the same way, and the list is emptied only after the loop
        // so that indexes do not shift while iterating.
        for (int i = 0; i < dirtyCards.size(); i++)
        {
            Tile card = dirtyCards.get(i);
            card.motion.queued = false;
            card.motion.dirty = true;
        }
        dirtyCards.clear();
    }

    public void slideToPile(CardPile target)
    {
        // The whole drag stack moves to the target, and fromName keeps the name of the pile it
        // came from. Unlike cancelDrag, the action's visible flag is not cleared here, so
        // queueAction can record it in the history.
        clearHighlights();
        dragging = false;
        CardSwapAction swapAction = new CardSwapAction(dragStack, target, dragStack.size());
        swapAction.fromName = dragInfo.owner.name;
        swapAction.persistent = true;
        startAction(swapAction, true);
        dragging = false;
    }

    public void runPending()
    {
        // Starts every pending action at once, in queue order. queueAction removes each one from
        // the active list, which is what ends the loop, and records the visible ones. A full
        // repaint then follows.
        while (activeActions.size() > 0)
        {
            Action action = (Action) activeActions.firstElement();
            action.start();
            queueAction(action);
        }
        stopAll();
    }

    public void flipTop(String pileName, int count)
    {
        // A count of 0 flips the whole pile; otherwise the last count cards are flipped. For
        // example, a pile of 5 with a count of 2 flips indexes 3 and 4. Each flip toggles locked,
        // which computeX and computeY step by slotSpacing, so the layout changes along with the
        // face.
        CardList pile = getPile(pileName);
        int start = 0;
        
        if (count != 0) {
            start = pile.size() - count;
        }
        
        if ((pile.size() == 0) || (start < 0)) {
            // Only a message is printed here; the loop below still runs.
            System.out.println("ERROR: Flip error!!");
        }
        
        for (int j = start; j < pile.size(); j++)
        {
            Tile card = pile.get(j);
            card.motion.locked = (!card.motion.locked);
            card.motion.angle = 0;
            card.motion.dirty = true;
        }
    }

    /* * Getters and Setters * */

    public String getLabel(int cardId)
    {
        // An id with no label returns null, which is how Hashtable.get reports a missing key.
        return (String) labels.get(new Integer(cardId));
    }

    public CardPile getPile(String pileName)
    {
        return piles.getByName(pileName);
    }

    public CardPile getPileById(int pileId)
    {
        return piles.getById(pileId);
    }

    public PileRegistry getPiles()
    {
        return piles;
    }

    /**
     * Returns the x of the card at index in the pile. Active layouts with cards sum per-card
     * steps, while other layouts use a fixed step per index. The active branch reads
     * table.cardHeight, so a table must already be set by then.
     */
    public float computeX(CardPile pile, int index)
    {
        int i = 0;
        float offset = 0.0F;
        index = pile.toVisibleIndex(index);
        
        if ((pile.layout.active) && (pile.size() > 0))
        {
            // Spreads the pile's non-active cards over the space left above 313 after the card
            // height and the active cards' slots. pileKind counts non-active cards and slot counts
            // active ones, both set by layoutCards before it calls here. For example, y 40, card
            // height 60, 2 slots of 10, 4 non-active cards and a stackOffset of 1 give (313 - 40 -
            // 60 - 20) / 4 = 48.25.
            float fitted = (313.0F - pile.layout.y - table.cardHeight - pile.slot
                    * pile.layout.slotSpacing)
                    / (pile.pileKind * pile.stackOffset);
            // Any quotient not below maxSpacing, NaN included, falls back to maxSpacing, so in the
            // example above a maxSpacing of 20 gives 20.
            if (fitted < pile.layout.maxSpacing)
                pile.layout.fittedSpacing = fitted;
            else {
                pile.layout.fittedSpacing = pile.layout.maxSpacing;
            }
            offset = 0.0F;
            // Only placed cards before index add to the offset. Face-up cards step by slotSpacing,
            // others by fittedSpacing, and every step is scaled by the pile's stackOffset.
            for (i = 0; (i < index) && (i < pile.size()); i++)
            {
                Tile card = pile.get(i);
                if (card.motion.visible) {
                    if (card.motion.locked)
                    {
                        offset += pile.stackOffset * pile.layout.slotSpacing;
                    }
                    else if ((!dragging) && (hoverCard == card))
                    {
                        offset += pile.stackOffset * pile.layout.fittedSpacing;
                    }
                    else {
                        offset += pile.stackOffset * pile.layout.fittedSpacing;
                    }
                }
            }
            return pile.layout.x + offset;
        } else {
            // In an inactive layout, each visible index shifts x (and y) by the pile's stackOffset.
            return pile.layout.x + index * pile.stackOffset;
        }
    }

    /**
     * Mirrors computeX on the y axis and sets fittedSpacing the same way. The one difference is
     * the hovered card, which adds layout.hidden without scaling it by stackOffset.
     */
    public float computeY(CardPile pile, int index)
    {
        int i = 0;
        float offset = 0.0F;
        index = pile.toVisibleIndex(index);
        
        if ((pile.layout.active) && (pile.size() > 0))
        {
            float fitted = (313.0F - pile.layout.y - table.cardHeight - pile.slot
                    * pile.layout.slotSpacing)
                    / (pile.pileKind * pile.stackOffset);
            if (fitted < pile.layout.maxSpacing)
                pile.layout.fittedSpacing = fitted;
            else {
                pile.layout.fittedSpacing = pile.layout.maxSpacing;
            }
            offset = 0.0F;
            for (i = 0; (i < index) && (i < pile.size()); i++)
            {
                Tile card = pile.get(i);
                if (card.motion.visible) {
                    if (card.motion.locked)
                    {
                        offset += pile.layout.slotSpacing * pile.stackOffset;
                    }
                    else if ((!dragging) && (hoverCard == card))
                    {
                        // For example, with the card at index 1 hovered and no drag active, the y
                        // of index 3 adds fittedSpacing * stackOffset for cards 0 and 2 but
                        // layout.hidden for card 1.
                        offset += pile.layout.hidden;
                    }
                    else {
                        offset += pile.layout.fittedSpacing * pile.stackOffset;
                    }
                }
            }
            return pile.layout.y + offset;
        } else {
            // For example, a y of 50 at visible index 4 with a stackOffset of 3 gives 62.
            return pile.layout.y + index * pile.stackOffset;
        }
    }

    public TableRenderer getTable()
    {
        return table;
    }

    public CardList getCards()
    {
        return cards;
    }

    public CardPile getDragStack()
    {
        return dragStack;
    }

    public Tile getHoverCard()
    {
        return hoverCard;
    }

    public CardPile getHoverPile()
    {
        return hoverPile;
    }

    public CardList getDirtyCards()
    {
        return dirtyCards;
    }

    public int getState()
    {
        return state;
    }

    public boolean isDirty(Tile card)
    {
        // Checks the queued list only, not the card's own dirty flag.
        return dirtyCards.contains(card);
    }

    /* * Collision and Overlap Detection * */

    public boolean overlaps(CardPile first, CardPile second)
    {
        // Both piles are treated as one card-sized rectangle at their origin, so cards fanned out
        // beyond the first card's footprint are not counted.
        int width = table.cardWidth;
        int height = table.cardHeight;
        return GeometryUtil.overlaps((int) first.layout.x, (int) first.layout.y, width, height, (int) second.layout.x,
                (int) second.layout.y, width, height);
    }

    public boolean isUncovered(int pileId)
    {
        CardPile pile = getPileById(pileId);
        // Only non-empty piles registered after this one can cover it. For example, with A
        // registered before B and the two overlapping, A is uncovered only while B is empty,
        // whereas B is uncovered whatever A holds.
        int i = piles.indexOf(pile);
        
        i++;
        while (i < piles.size())
        {
            CardPile other = piles.getByIndex(i);
            if ((other.size() > 0) && (overlaps(pile, other)))
            {
                return false;
            }
            i++;
        }
        return true;
    }

    public boolean isUncoveredByName(String pileName)
    {
        CardPile pile = getPile(pileName);
        if (pile != null) {
            return isUncovered(pile.id);
        }
        // An unknown pile name counts as uncovered.
        return true;
    }

    public boolean hasQueuedActions()
    {
        return activeActions.size() > 0;
    }

    /* * Label and Action Classification * */
    
    public boolean isFinishing(Action action)
    {
        // Classifies history entries for hasBlockingAction; only a GridCell whose cellX is 2
        // counts.
        if ((action instanceof GridCell)) {
            return ((GridCell) action).cellX == 2;
        }
        return false;
    }

    public boolean isStarting(Action action)
    {
        // Used by queueAction to collapse runs of starting entries; only a GridCell whose cellX is
        // 1 counts.
        if ((action instanceof GridCell)) {
            return ((GridCell) action).cellX == 1;
        }
        return false;
    }

    public void setLabels(String[] names)
    {
        int i = 0;
        // Consumes names in a fixed order, 98 entries in all. A shorter array throws
        // ArrayIndexOutOfBoundsException partway through, with the earlier entries already stored.
        // The keys from 65542 onward, together with 524288, are exactly the values setupDeck
        // creates, so getLabel finds a name for every card value. The keys before them are other
        // ids.
        labels.put(new Integer(1), names[(i++)]);
        labels.put(new Integer(2), names[(i++)]);
        labels.put(new Integer(4), names[(i++)]);
        labels.put(new Integer(8), names[(i++)]);
        labels.put(new Integer(16), names[(i++)]);
        labels.put(new Integer(32), names[(i++)]);
        labels.put(new Integer(64), names[(i++)]);
        labels.put(new Integer(128), names[(i++)]);
        labels.put(new Integer(256), names[(i++)]);
        labels.put(new Integer(512), names[(i++)]);
        labels.put(new Integer(1024), names[(i++)]);
        labels.put(new Integer(2048), names[(i++)]);
        labels.put(new Integer(4096), names[(i++)]);
        labels.put(new Integer(8192), names[(i++)]);
        labels.put(new Integer(16384), names[(i++)]);
        // The order here is 65536 before 32768, so names[15] belongs to 65536 and names[16] to
        // 32768.
        labels.put(new Integer(65536), names[(i++)]);
        labels.put(new Integer(32768), names[(i++)]);
        labels.put(new Integer(131072), names[(i++)]);
        labels.put(new Integer(262144), names[(i++)]);
        labels.put(new Integer(5), names[(i++)]);
        labels.put(new Integer(9), names[(i++)]);
        labels.put(new Integer(17), names[(i++)]);
        labels.put(new Integer(33), names[(i++)]);
        labels.put(new Integer(65), names[(i++)]);
        labels.put(new Integer(129), names[(i++)]);
        labels.put(new Integer(257), names[(i++)]);
        labels.put(new Integer(513), names[(i++)]);
        labels.put(new Integer(1025), names[(i++)]);
        labels.put(new Integer(2049), names[(i++)]);
        labels.put(new Integer(4097), names[(i++)]);
        labels.put(new Integer(8193), names[(i++)]);
        labels.put(new Integer(16385), names[(i++)]);
        labels.put(new Integer(6), names[(i++)]);
        labels.put(new Integer(10), names[(i++)]);
        labels.put(new Integer(18), names[(i++)]);
        labels.put(new Integer(34), names[(i++)]);
        labels.put(new Integer(66), names[(i++)]);
        labels.put(new Integer(130), names[(i++)]);
        labels.put(new Integer(258), names[(i++)]);
        labels.put(new Integer(514), names[(i++)]);
        labels.put(new Integer(1026), names[(i++)]);
        labels.put(new Integer(2050), names[(i++)]);
        labels.put(new Integer(4098), names[(i++)]);
        labels.put(new Integer(8194), names[(i++)]);
        labels.put(new Integer(16386), names[(i++)]);
        labels.put(new Integer(65542), names[(i++)]);
        labels.put(new Integer(65546), names[(i++)]);
        labels.put(new Integer(65554), names[(i++)]);
        labels.put(new Integer(65570), names[(i++)]);
        labels.put(new Integer(65602), names[(i++)]);
        labels.put(new Integer(65666), names[(i++)]);
        labels.put(new Integer(65794), names[(i++)]);
        labels.put(new Integer(66050), names[(i++)]);
        labels.put(new Integer(66562), names[(i++)]);
        labels.put(new Integer(67586), names[(i++)]);
        labels.put(new Integer(69634), names[(i++)]);
        labels.put(new Integer(73730), names[(i++)]);
        labels.put(new Integer(81922), names[(i++)]);
        
        labels.put(new Integer(32774), names[(i++)]);
        labels.put(new Integer(32778), names[(i++)]);
        labels.put(new Integer(32786), names[(i++)]);
        labels.put(new Integer(32802), names[(i++)]);
        labels.put(new Integer(32834), names[(i++)]);
        labels.put(new Integer(32898), names[(i++)]);
        labels.put(new Integer(33026), names[(i++)]);
        labels.put(new Integer(33282), names[(i++)]);
        labels.put(new Integer(33794), names[(i++)]);
        labels.put(new Integer(34818), names[(i++)]);
        labels.put(new Integer(36866), names[(i++)]);
        labels.put(new Integer(40962), names[(i++)]);
        labels.put(new Integer(49154), names[(i++)]);
        
        labels.put(new Integer(131077), names[(i++)]);
        labels.put(new Integer(131081), names[(i++)]);
        labels.put(new Integer(131089), names[(i++)]);
        labels.put(new Integer(131105), names[(i++)]);
        labels.put(new Integer(131137), names[(i++)]);
        labels.put(new Integer(131201), names[(i++)]);
        labels.put(new Integer(131329), names[(i++)]);
        labels.put(new Integer(131585), names[(i++)]);
        labels.put(new Integer(132097), names[(i++)]);
        labels.put(new Integer(133121), names[(i++)]);
        labels.put(new Integer(135169), names[(i++)]);
        labels.put(new Integer(139265), names[(i++)]);
        labels.put(new Integer(147457), names[(i++)]);
        
        labels.put(new Integer(262149), names[(i++)]);
        labels.put(new Integer(262153), names[(i++)]);
        labels.put(new Integer(262161), names[(i++)]);
        labels.put(new Integer(262177), names[(i++)]);
        labels.put(new Integer(262209), names[(i++)]);
        labels.put(new Integer(262273), names[(i++)]);
        labels.put(new Integer(262401), names[(i++)]);
        labels.put(new Integer(262657), names[(i++)]);
        labels.put(new Integer(263169), names[(i++)]);
        labels.put(new Integer(264193), names[(i++)]);
        labels.put(new Integer(266241), names[(i++)]);
        labels.put(new Integer(270337), names[(i++)]);
        labels.put(new Integer(278529), names[(i++)]);
        
        labels.put(new Integer(524288), names[(i++)]);
    }

    /* * Mouse Input * */

    private void onPress(MouseEvent evt)
    {

        int x = evt.getX();
        int y = evt.getY();


        // Presses are dropped outside state 1, and dropped while any action is queued, so no drag
        // or click can begin while animations or events are still pending.
        if (state != 1) {
            return;
        }

        if (hasQueuedActions()) {
            return;
        }
        
        mouseDown = true;
        pressX = x;
        pressY = y;
        
        // Refreshes hover for the exact press point, so dragCard and targetPile reflect what is
        // under the pointer even if no move event arrived first.
        onDrag(evt);
        
        dragCard = hoverCard;
        targetPile = hoverPile;
        
        // A double press posts event type 7 with an extra Boolean payload. The press has still set
        // dragCard and targetPile, so a drag can follow it.
        if ((evt.getClickCount() >= 2) && (hoverPile != null) && (dragCard == hoverCard)) {
            postEvent(new EventData(7, this, hoverPile, hoverCard, new Boolean(true)));
        }
    }

    private void onRelease(MouseEvent evt)
    {
        int x = evt.getX();
        int y = evt.getY();
        
        if (state != 1) {
            return;
        }
        
        mouseDown = false;
        
        if (dragging)
        {

            CardPile dropPile = hoverPile;

            // The fallback search runs when the pointer is over no pile, or when a highlight-only
            // drag is over a pile that is not highlighted.
            if ((dropPile == null) || ((dragInfo.highlightOnly) && (!hoverPile.state.highlighted)))
            {
                // The largest overlap over all highlighted piles wins.
                int bestArea = 0;
                for (int i = 0; i < piles.size(); i++)
                {
                    CardPile candidate = piles.getByIndex(i);
                    if (!candidate.state.highlighted) continue;
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    int cardWidth = table.cardWidth;
                    int cardHeight = table.cardHeight;
                    Rectangle candidateBounds = candidate.getBounds(left, top, right, bottom, cardWidth, cardHeight);
                    left = candidateBounds.x;
                    top = candidateBounds.y;
                    right = candidateBounds.width;
                    bottom = candidateBounds.height;
                    // The first dragged card's position is what gets compared here, not the
                    // pointer.
                    Tile firstCard = (Tile) dragInfo.cards.firstElement();
                    int cardX = (int) firstCard.motion.posX;
                    int cardY = (int) firstCard.motion.posY;


                    if (GeometryUtil.overlaps(left, top, right, bottom, cardX, cardY, cardWidth, cardHeight)) {
                        Rectangle overlap = GeometryUtil.intersection(left, top, right, bottom, cardX, cardY, cardWidth, cardHeight);
                        // For example, an overlap of 30 by 40 (area 1200) beats one of 20 by 50
                        // (area 1000). Because the comparison is strict, the earlier pile wins a
                        // tie, and a zero-area overlap is never picked since bestArea starts at 0.
                        int area = overlap.width * overlap.height;
                        if (area > bestArea)
                        {
                            bestArea = area;
                            dropPile = candidate;
                        }
                    }
                }
            }
            // This amounts to requiring allowNoTarget or a non-null drop pile; otherwise the cards
            // go back through cancelDrag.
            if ((dragInfo.allowNoTarget) || ((!dragInfo.allowNoTarget) && (dropPile != null)))
            {
                // Rejects a drop onto a pile that is not accepting when checkAccept is set, or
                // onto a pile that is not highlighted for highlight-only drags. A null drop pile
                // passes both checks, which only happens when allowNoTarget is set.
                if ((dragInfo.checkAccept) && (dragInfo.checkAccept)
                        && (dropPile != null) && (!dropPile.state.accepting))
                {
                    cancelDrag();
                }
                else if ((dragInfo.highlightOnly)
                        && (dragInfo.highlightOnly)
                        && (dropPile != null) && (!dropPile.state.highlighted))
                {
                    cancelDrag();
                }
                else
                {
                    // A drop found by overlap has no card under the pointer, so the pile's top card goes with it.
                    postEvent(new EventData(5, this, dropPile, (dropPile != null) ? dropPile.top() : null));
                }

            }
            else
                cancelDrag();
        }

        // Posts event type 3 when the release lands over the same pile and card as the press. A
        // drag start nulls targetPile, so a drag does not also count as a click.
        if ((targetPile != null) && (hoverPile == targetPile) && (dragCard == hoverCard)) {
            postEvent(new EventData(3, this, hoverPile, hoverCard));
        }
        // Cleared so the next press starts from nothing.
        dragCard = null;
        targetPile = null;
    }

    public void onDrag(MouseEvent evt)
    {
        int x = evt.getX();
        int y = evt.getY();
        
        // Stored before the state check so that update places the drag stack at the current
        // pointer position whatever the state.
        mouseX = x;
        mouseY = y;
        
        if (state != 1) {
            return;
        }
        int cardWidth = table.cardWidth;
        int cardHeight = table.cardHeight;
        int topOrder = 0;
        Tile topCard = null;
        CardPile topPile = null;
        
        // Resets every card's hovered flag, then sets it on each visible card whose rectangle
        // holds the point. The topmost card is chosen by layerIndex, and only a value strictly
        // above 0 can win. Cards with layerIndex 0, meaning hidden cards and the drag stack laid
        // out with a stackOrder of 0, therefore never become hoverCard, which lets the pointer
        // find the card beneath a drag.
        for (int m = 0; m < cards.size(); m++)
        {

            Tile card = cards.get(m);
            card.motion.hovered = false;
            if (card.motion.visible) {
                int cardX = (int) card.motion.posX;
                int cardY = (int) card.motion.posY;
                if (GeometryUtil.contains(x, y, cardX, cardY, cardWidth, cardHeight))
                {
                    card.motion.hovered = true;
                    if (card.motion.layerIndex > topOrder) {
                        topOrder = card.motion.layerIndex;
                        topCard = card;
                    }
                }
            }
        }
        if (topCard == null)
        {
            // With no card hit, the search falls back to each pile's card-sized origin footprint,
            // so empty piles can be hovered too. The last registered match wins.
            for (int m = 0; m < piles.size(); m++)
            {

                CardPile pile = piles.getByIndex(m);
                int pileX = (int) pile.layout.x;
                int pileY = (int) pile.layout.y;
                if (GeometryUtil.contains(x, y, pileX, pileY, cardWidth, cardHeight)) {
                    topPile = pile;
                }
            }
        }
        else
            topPile = topCard.getNode();
        // Compares the previous hover with the new one to post type 1 for entering and type 2 for
        // leaving. A newly hit card posts an enter, a lost card posts an exit, and a changed card
        // posts an exit and then an enter. With the same card, including none on both sides, a
        // change of pile posts pile-level events.
        if ((hoverCard != null) || (topCard != null) || (topPile != null) || (hoverPile != null))
        {
            if ((hoverCard == null) && (topCard != null)) {
                if (topCard.getNode().layout.active)
                    ;
                postEvent(new EventData(1, this, topPile, topCard));
            } else if ((hoverCard != null) && (topCard == null))
            {
                if (hoverCard.getNode().layout.active)
                    ;
                postEvent(new EventData(2, this, hoverPile, hoverCard));
            }
            else if (hoverCard != topCard)
            {
                if (topCard.getNode().layout.active)
                    ;
                postEvent(new EventData(2, this, hoverPile, hoverCard));
                postEvent(new EventData(1, this, topPile, topCard));
            }
            else if ((hoverPile != null) || (topPile != null))
            {
                if ((hoverPile == null) && (topPile != null))
                {
                    postEvent(new EventData(1, this, topPile, topCard));
                }
                else if ((hoverPile != null) && (topPile == null))
                {
                    postEvent(new EventData(2, this, hoverPile, topCard));
                } else if (hoverPile != topPile)
                {
                    postEvent(new EventData(1, this, topPile, topCard));
                    postEvent(new EventData(2, this, hoverPile, topCard));
                }
            }
        }
        
        // Stored only after the events are built, because the comparisons above need both the old
        // and the new values.
        hoverCard = topCard;
        hoverPile = topPile;

        // A drag can start only while the button is held, no drag is active and no action is
        // queued. The pressed card and pile must be known, and the pointer must be at least the
        // threshold away from the press point.
        if (((mouseDown) && (!dragging)) && (!hasQueuedActions()))
        {
            if ((dragCard != null) && (targetPile != null) && (GeometryUtil.distance(x, y, pressX, pressY) >= dragInfo.threshold))
            {
                // Requires a non-empty pile unless allowEmpty is set, a draggable pile when
                // checkAccept is set, and a non-active card unless allowActive is set.
                if ((((targetPile.size() > 0) && (!dragInfo.allowEmpty)) || (dragInfo.allowEmpty))
                        && (((dragInfo.checkAccept) && (targetPile.state.draggable)) || (!dragInfo.checkAccept))
                        && ((dragInfo.allowActive) || ((!dragInfo.allowActive) && (!dragCard.isActive()))))
                {
                    // Clearing the press targets stops later moves from posting type 4 again, and
                    // also suppresses the click check on release.
                    postEvent(new EventData(4, this, targetPile, dragCard));
                    dragCard = null;
                    targetPile = null;
                }
            }
        }
    }

    public void mousePressed(MouseEvent evt)
    {
        // The modifiers are compared exactly. 16 is AWT's BUTTON1_MASK, so a left press with any
        // extra modifier bit set, such as Shift held down, matches no case and is ignored.
        switch (evt.getModifiers())
        {
        case 16: 
            onPress(evt);
            
            break;
        }
    }

    public void mouseReleased(MouseEvent evt)
    {
        switch (evt.getModifiers())
        {
        case 16: 
            onRelease(evt);
            break;
        // 4 is BUTTON3_MASK, so right clicks act on release only.
        case 4:
            onRightClick(evt);
            break;
        }
    }
    
    private void onRightClick(MouseEvent evt)
    {
        int x = evt.getX();
        int y = evt.getY();
        
        // Posts type 8 with no pile or card, whatever the state or pointer position.
        postEvent(new EventData(8, this, null, null, new Boolean(true)));
        
    }
    /* * Per-Frame Update Loop * */
    
    public void update()
    {
        super.update();
        
        // Actions keep running in every state except 0.
        if (state != 0)
        {
            updateActions();
        }
        if ((dragging) && (state == 1))
        {
            // The drag stack follows the pointer each frame. layoutPile gives its cards layer 0,
            // which keeps them out of onDrag's hit test, and marking them dirty makes render
            // redraw them.
            dragStack.layout.x = mouseX + dragOffsetX;
            dragStack.layout.y = mouseY + dragOffsetY;
            layoutPile(dragStack);
            markPile(dragStack);

        }
    }

    /* * Card Movement * */
    
    public boolean canMoveBetween(String sourceName, String targetName, int count)
    {
        // Both pile names are resolved through getPile, and the result is whatever moveTopCards
        // reports.
        return canMove(getPile(sourceName), getPile(targetName), count);
    }

    public boolean canMove(CardPile source, CardPile target, int count)
    {
        return source.moveTopCards(target, count);
    }

    public int layoutCards(CardPile pile, int stackOrder)
    {
        // Positions each card of the pile and returns the next stackOrder. i counts the slots
        // handed out so far and is passed to isVisible, computeX and computeY.
        int i = 0;
        for (int j = 0; j < pile.cards.size(); j++)
        {
            Tile card = pile.get(j);

            if (pile.layout.active)
            {
                // pileKind ends up as the count of non-active cards and slot as the count of
                // active ones. These are the values computeX and computeY divide by, so they must
                // be set before those calls.
                pile.pileKind = 0;

                pile.slot = 0;
                for (int k = 0; k < pile.size(); k++) {
                    if (pile.get(k).isActive()) {
                        pile.slot += 1;
                    } else {
                        pile.pileKind += 1;
                    }
                }
            }
            if (pile.isVisible(i))
            {
                float oldX = card.motion.posX;
                float oldY = card.motion.posY;

                card.motion.posX = computeX(pile, i);
                card.motion.posY = computeY(pile, i);
                card.motion.visible = true;
                    
                // Adds each card's own offset to scatter the stack when both the layout and the
                // Config switch ask for it. Without spacing, the first card stays exact.
                if ((pile.layout.random) && (Config.stackOffsets))
                {
                    if ((pile.layout.spacing)
                            || ((!pile.layout.spacing) && (i > 0)))
                    {
                        card.motion.posX += card.motion.velocityX;
                        card.motion.posY += card.motion.velocityY;
                    } 
                }
                card.motion.layerIndex = stackOrder;
                // A stackOrder of 0, as for the drag stack, keeps every card at layer 0. A
                // positive one rises by one per visible card; for example, layoutAll over piles of
                // 3 and 2 visible cards gives layers 1 to 3 and 4 to 5, and returns 6.
                if (stackOrder > 0) {
                    stackOrder++;
                }
                card.motion.slotIndex = (i++);
                if ((oldX == card.motion.posX) && (oldY != card.motion.posY)) ;
            }
            else
            {
                // Hidden cards are parked at the origin on layer 0 but still take up a slot index.
                card.motion.visible = false;
                
                card.motion.posX = 0.0F;
                card.motion.posY = 0.0F;
                card.motion.layerIndex = 0;
                card.motion.slotIndex = (i++);
            }
            // The right and bottom clamps run after the left and top ones, so a card bigger than
            // the bounds ends flush with the right and bottom edges. For example, bounds 320 wide
            // and a card 40 wide at x 300 give x 280.
            if (card.motion.posX < bounds.x) {
                card.motion.posX = bounds.x;
            }
            if (card.motion.posY < bounds.y) {
                card.motion.posY = bounds.y;
            }
            if (card.motion.posX + card.motion.width > bounds.x + bounds.width)
                card.motion.posX = (bounds.x + bounds.width - card.motion.width);
            if (card.motion.posY + card.motion.height > bounds.y + bounds.height)
                card.motion.posY = (bounds.y + bounds.height - card.motion.height);
        }
        return stackOrder;
    }
    
    public void layoutAll()
    {
        // Starting at 1 gives every visible board card a positive layer, which onDrag needs in
        // order to hit it.
        int i = 1;
        for (int j = 0; j < piles.size(); j++)
            i = layoutCards(piles.getByIndex(j), i);
    }

    public int layoutPile(CardPile pile)
    {
        return layoutCards(pile, 0);
    }
    
    public void updateActions()
    {
        int i = 0;
        
        for (int j = 0; j < activeActions.size(); j++)
        {
            Action action = (Action) activeActions.elementAt(j);

            // i is the number of unfinished, non-persistent actions ahead of this one in the pass.
            action.run(i);

            // If running the action emptied the list, the pass stops here.
            if (activeActions.size() == 0)
            {
                break;
            }
            // A finished action goes to the history. j is stepped back because removing it shifts
            // the next action into slot j.
            if (action.state == 2) {
                queueAction(action);
                j--;
            }
            else {
                // An unfinished persistent action ends the pass, so everything behind it waits.
                // This is how the swaps from cancelDrag and slideToPile hold back the events
                // queued after them.
                if (action.persistent)
                {
                    return;
                }
                i++;
            }
        }
    }
  
    public int postEvent(EventData event)
    {
        // The first event gets index 0. The event is queued as a non-blocking action rather than
        // delivered here, so it is handled in a later action pass.
        event.index = (eventCounter++);
        Action eventAction = new EventAction(event);
        startAction(eventAction, false);
        return event.index;
    }

    public void addListener(CardListener listener)
    {
        // Removing first means a listener is never registered twice, and re-adding one moves it to
        // the end of the call order.
        removeListener(listener);
        listeners.addElement(listener);
    }

    public void queueAction(Action action)
    {
        // Only visible actions in mode 0 or 1 are recorded, but the action is removed from the
        // active list in every case.
        if ((action.visible) && ((action.mode == 1) || (action.mode == 0)))
        {
            // consecutive starting actions are recorded only once
            if (isStarting(action)) {
                if ((finishedActions.size() <= 0)
                        || (!isStarting((Action) finishedActions.lastElement())))
                    finishedActions.addElement(action);
            }
            else {
                finishedActions.addElement(action);
            }
        }
        activeActions.removeElement(action);
    }

    /* * Rendering * */
    
    public void render(Graphics graphics)
    {
        // Layout runs first so that the dirty rectangles below use this frame's positions.
        layoutAll();
        
        for (int i = 0; i < items.size(); i++)
        {
            BoardItem item = (BoardItem) items.elementAt(i);
            
            // A changed item adds its current bounds, plus its old bounds if it moved.
            // ImageSprites go to a separate area list because they are drawn onto the graphics
            // after the buffer is flushed.
            if (item.isChanged())
            {
                if ((item instanceof ImageSprite))
                {
                    getScreen().addSpriteArea(item.getBounds(), true);
                    if (item.hasMoved())
                        getScreen().addSpriteArea(item.getOldBounds(), true);
                } else {
                    getScreen().addArea(item.getBounds(), true);
                    if (item.hasMoved())
                        getScreen().addArea(item.getOldBounds(), true);
                }
            }
        }
        
        for (int i = 0; i < cards.size(); i++)
        {

            Tile card = cards.get(i);
            // A dirty card adds its current rectangle and, if it moved, its previous one, so the
            // area it left is also repainted.
            if (card.motion.dirty)
            {
                getScreen().addRect((int) card.motion.posX, (int) card.motion.posY, card.motion.width, card.motion.height, true);
                if (card.motion.hasMoved())
                    getScreen().addRect((int) card.motion.prevX, (int) card.motion.prevY, card.motion.width, card.motion.height, true);
            }
        }
        
        // With nothing dirty, only the foreground is painted.
        if (!getScreen().hasAreas() && !getScreen().hasSpriteAreas())
        {
            paintForeground(graphics);
            return;
        }
        // Items partly inside a dirty area are painted whole, so all of each is redrawn.
        expandAreas();
        getScreen().beginFrame();
        
        // Pile order is the drawing order. Hidden cards are skipped, but every pile card has its
        // dirty flag cleared and is committed, even when it lies outside the dirty areas.
        for (int i = 0; i < piles.size(); i++)
        {
            CardPile pile = piles.getByIndex(i);
            
            for (int j = 0; j < pile.size(); j++)
            {
                Tile card = pile.get(j);

                if ((card.motion.visible) &&
                        (getScreen().intersects((int) card.motion.posX, (int) card.motion.posY, card.motion.width, card.motion.height))) {
                    table.drawCardAt(getScreen().getBuffer(), card);
                }
                card.motion.dirty = false;
                card.motion.commit();
            }
            
        }

        // Running actions (state 1) draw into the buffer, and the flags of the cards their
        // listener carries are cleared the same way.
        for (int i = 0; i < activeActions.size(); i++)
        {
            Action action = (Action) activeActions.elementAt(i);
            if (action.state == 1)
            {
                action.render(getScreen().getBuffer());
                if (action.listener != null)
                {
                    for (int k = 0; k < action.listener.sprite.size(); k++)
                    {
                        Tile card = action.listener.sprite.get(k);
                        card.motion.dirty = false;
                        card.motion.commit();
                    }
                }
            }
        }
        
        if (dragging) // draw the cards that are being dragged now
        {
            for (int i = 0; i < dragStack.size(); i++)
            {
                Tile card = dragStack.get(i);
                // Only dragged cards inside a dirty area are drawn and reset; the others keep
                // their dirty flag for a later frame.
                if (getScreen().intersects((int) card.motion.posX, (int) card.motion.posY, card.motion.width, card.motion.height))
                {
                    table.drawCardAt(getScreen().getBuffer(), card);
                    card.motion.dirty = false;
                    card.motion.commit();
                }
            }
        }
        Enumeration itemEnumeration = items.elements();
        
        while (itemEnumeration.hasMoreElements())
        {
            BoardItem item = (BoardItem) itemEnumeration.nextElement();
            // Component items are painted into the buffer so they go out with the flush below.
            if (((item instanceof Component)) && (needsPaint(item)))
            {
                ((Component) item).paintTo(getScreen().getBuffer());
                item.setChanged(false);
            }
        }
        // Once the buffer is flushed, sprites are drawn straight onto the graphics, so they sit on
        // top of it.
        getScreen().flush(graphics);
        
        itemEnumeration = items.elements();
        while (itemEnumeration.hasMoreElements())
        {
            BoardItem item = (BoardItem) itemEnumeration.nextElement();
            if (((item instanceof ImageSprite)) && (needsPaint(item))) {
                ((ImageSprite) item).draw(graphics);
            }
            
            // Every item is reset and has its bounds saved, whether or not it was painted.
            item.setChanged(false);
            item.saveBounds();
        }
        
        paintChildren(graphics);
        
        paintForeground(graphics);
        
        getScreen().endFrame();
    }
    
    /* * Others * */

    public void addDirtyCard(Tile card)
    {
        // A card already in the list is skipped. The queued flag is what lets markDirty and
        // clearDirty tell queued cards apart.
        if (!dirtyCards.contains(card))
        {
            card.motion.queued = true;
            dirtyCards.add(card);
            card.motion.dirty = true;
        }
    }

    public void setBounds(Rectangle newBounds)
    {
        // A null rectangle is ignored and the old bounds are kept.
        if (newBounds != null) {
            bounds = newBounds;
        }
    }

    public void setTable(TableRenderer newTable)
    {
        table = newTable;
    }

    public void updateCardFaces()
    {
        
        for (int i = 0; i < cards.size(); i++)
        {

            Tile card = cards.get(i);

            // Maps the extracted index values 4, 8, 16 and so on up to 16384 onto layers 1 to 13
            // in order, so 4 gives 1 and 16384 gives 13. Any other value leaves the card's layer
            // unchanged.
            switch (Tile.extractIndex(card.getBits()))
            {
            case 4: 
                card.setLayer(1);
                break;
            case 8: 
                card.setLayer(2);
                break;
            case 16: 
                card.setLayer(3);
                break;
            case 32: 
                card.setLayer(4);
                break;
            case 64: 
                card.setLayer(5);
                break;
            case 128: 
                card.setLayer(6);
                break;
            case 256: 
                card.setLayer(7);
                break;
            case 512: 
                card.setLayer(8);
                break;
            case 1024: 
                card.setLayer(9);
                break;
            case 2048: 
                card.setLayer(10);
                break;
            case 4096: 
                card.setLayer(11);
                break;
            case 8192: 
                card.setLayer(12);
                break;
            case 16384: 
                card.setLayer(13);
                break;
            }
        }
    }

    public void showCards(String pileName, int count)
    {
        CardList pile = getPile(pileName);
        if (pile != null)
        {
            // The last count cards are flagged for repaint, all of them for a count of 0. An
            // unknown pile name does nothing.
            for (int i = (count == 0 ? 0 : pile.size() - count); i < pile.size(); i++)
            {
                Tile card = pile.get(i);
                card.motion.dirty = true;
            }
            return;
        }
    }

    /* * Pile/Card Manipulation Helpers * */

    public void markPileDirty(CardPile pile, boolean dirty)
    {
        for (int i = 0; i < pile.size(); i++) {
            // Passing false clears the flag on every card in the pile instead.
            pile.get(i).motion.dirty = dirty;
        }
    }

    public void markPile(CardPile pile)
    {
        markPileDirty(pile, true);
    }

    public void stopAll()
    {
        // Asks the container for a full repaint on the next frame; the action lists are not
        // touched.
        super.setFullRepaint(true);
    }

    public void setState(int newState)
    {
        state = newState;
        // Only when the new state is 1 and a drag is active are the dragged cards sent home and
        // every hover and press reference dropped, so the next input starts from nothing.
        if ((dragging) && (state == 1))
        {
            cancelDrag();
            hoverCard = null;
            hoverPile = null;
            dragCard = null;
            targetPile = null;
        }
    }

    public void startAction(Action action, boolean blocking)
    {
        // The action is appended, so it runs after everything already queued. Mode 1 marks it as
        // blocking and mode 0 as not.
        action.manager = this;
        action.mode = (blocking ? 1 : 0);
        activeActions.addElement(action);
    }

    public void removeListener(CardListener listener)
    {
        listeners.removeElement(listener);
    }

    /* * Selection, options and queries used by the game * */

    /** Board options the game sets. */
    public BoardOptions options = new BoardOptions();

    /** The cards picked by clicking, at most two in this game. */
    public CardList selection = new CardList();

    public CardList getSelection()
    {
        return selection;
    }

    public boolean isDragging()
    {
        return dragging;
    }

    /** A card already selected can be selected again, which takes it out of the selection. */
    public boolean canSelect(Tile card)
    {
        return selection.contains(card);
    }

    /** Toggles the card's selection. */
    public void selectCard(Tile card)
    {
        if (selection.contains(card)) {
            selection.remove(card);
            card.motion.selected = false;
        } else {
            addToSelection(card);
        }
        // The dirty flag is set in both branches so the change of selection gets repainted.
        card.motion.dirty = true;
    }

    public void addToSelection(Tile card)
    {
        // A card already selected is left as it is, and is not marked dirty again.
        if (!selection.contains(card)) {
            selection.add(card);
            card.motion.selected = true;
            card.motion.dirty = true;
        }
    }

    public void clearSelection()
    {
        for (int i = 0; i < selection.size(); i++) {
            selection.get(i).motion.selected = false;
            selection.get(i).motion.dirty = true;
        }
        // Flags are reset on every selected card before the list is emptied.
        selection.clear();
    }

    /** Ends every pick and drag in progress, before the remaining cards are turned over. */
    public void collectAll()
    {
        // cancelDrag queues the swap that returns any dragged cards; the selection and the pile
        // highlights are then cleared.
        cancelDrag();
        clearSelection();
        clearHighlights();
    }

    /** The number of moves recorded since the history was last cleared. */
    public int getMoveCount()
    {
        // Counts everything queueAction recorded: every visible action in mode 0 or 1, with a run
        // of consecutive starting GridCells counted once.
        return finishedActions.size();
    }
}
