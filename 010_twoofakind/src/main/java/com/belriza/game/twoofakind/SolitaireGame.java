/*
 * Runs a pairing solitaire in which two tiles from uncovered slot piles or the waste are matched
 * when both carry one of the listed bits, and matched tiles move to FOUNDATION. resetScore builds
 * the layout, dealRound gathers every card into STOCK and deals one to each slot and to the waste,
 * and the release handlers score pairs. Numbered tasks passed to schedule are carried out in
 * runAction: starting the timer, recycling the waste, clearing the selection and checking the HUD
 * or end state. Moves call saveState before changing piles so that undoMove can restore the
 * earlier layout.
 */
package com.belriza.game.twoofakind;

public class SolitaireGame extends ScoredGameBase {
	private GameApplet ui;
	/**
	 * Streak counter: each scored move earns SCORE_BASE + SCORE_STEP × its value and then raises
	 * it by one. For example, at value 2 the move earns SCORE_BASE + 2·SCORE_STEP. runAction case
	 * 2 and resetScore set it back to 0.
	 */
	private Board board = new Board();

	public SolitaireGame(GameApplet applet) {
		ui = applet;
		counters.addElement(board);
	}

	/**
	 * Moves the clicked card straight from its pile to FOUNDATION and scores it the same way as a
	 * pair.
	 */
	public void onCardClicked(CardBoard board, CardPile pile, Tile card) {
		ui.playSoundEvent(Constants.SOUND_FOUNDATION);

		setStartTime(System.currentTimeMillis());

		saveState();
		gameBoard.slideToPile(getPile("FOUNDATION"));

		Action colAction = new CardSwapAction(pile.name, "FOUNDATION", 1, false);
		colAction.persistent = false;
		addAction(colAction, true);

		// Once FOUNDATION holds all but two cards, the queued actions are flushed immediately.
		if (getPile("FOUNDATION").size() == (gameBoard.getCards().size() - 2))
			flushActions();

		// The score is computed before the streak is raised, so the first move after a reset earns
		// SCORE_BASE alone.
		int dt = Constants.SCORE_BASE + Constants.SCORE_STEP * this.board.getValue();
		addScore(dt);
		this.board.setValue(this.board.getValue() + 1);
		showFloatingText("+" + dt, (int) card.motion.posX + card.motion.width / 2, (int) card.motion.posY + card.motion.height / 2);

		// Task 3 clears the selection, and task 4 re-evaluates the HUD and the end of the game in
		// runAction.
		schedule(3);
		schedule(4);
	}

	public void onCardDropped(CardBoard board, CardPile pile, Tile card) {
		if (card == null || !isValidCard(card))
			return;

		// This test compares the whole rotation with ==, whereas the loop below tests single bits
		// with a mask.
		if ((pile.getRotation() == CardPile.ALIGN_FILL) && !gameBoard.isUncoveredByName(pile.name))
			return;

		gameBoard.clearSelection();
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile slot = gameBoard.getPiles().getByIndex(i);

			// Highlights each uncovered slot or waste top that matches the pressed card by type
			// but not by group, then starts dragging one card.
			if (((slot.getRotation() & CardPile.ALIGN_FILL) != 0) || ((slot.getRotation() & CardPile.SPACING_LOOSE) != 0)) {
				if (slot.top() != null && gameBoard.isUncoveredByName(slot.name))
					slot.state.highlighted = Tile.sameType(card.getBits(), slot.top().getBits()) && !Tile.sameGroup(card.getBits(), slot.top().getBits());
			}
		}

		gameBoard.startDrag(pile, 1, true);
	}

	/**
	 * Sums the sizes of piles with the ALIGN_FILL bit, which are the slots; a result of 0 means
	 * every slot is empty.
	 */
	public int foundationTotal() {
		int total = 0;

		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile p = gameBoard.getPiles().getByIndex(i);

			if ((p.getRotation() & CardPile.ALIGN_FILL) != 0)
				total += p.size();
		}

		return total;
	}

	public void onCardDragged(CardBoard board, CardPile pile, Tile card) {
	}

	public void onCardReleased(CardBoard board, CardPile pile, Tile card) {
		// Releasing on the stock pile clears the selection and schedules task 2, which resets the
		// streak and recycles the waste.
		if (pile.getRotation() == CardPile.DIR_UP) {
			gameBoard.clearSelection();
			schedule(2);
		}

		if (card == null)
			return;
		if (!isValidCard(card))
			return;

		// Only exact ALIGN_FILL slots that are uncovered, or the waste, feed the selection; when a
		// card cannot be selected directly and a full pair is already held, that pair is dropped
		// first.
		if (((pile.getRotation() == CardPile.ALIGN_FILL) && gameBoard.isUncoveredByName(pile.name)) || (pile.getRotation() == CardPile.SPACING_LOOSE)) {
			if (gameBoard.canSelect(card))
				gameBoard.selectCard(card);
			else {
				if (gameBoard.getSelection().size() == 2)
					gameBoard.clearSelection();

				gameBoard.addToSelection(card);
			}
		}

		// Scoring goes on only with exactly two selected cards.
		if (gameBoard.getSelection().size() != 2)
			return;

		// both selected cards must share one of the rank bits
		if (!Tile.allHaveBits(gameBoard.getSelection(), 4) && !Tile.allHaveBits(gameBoard.getSelection(), 8) && !Tile.allHaveBits(gameBoard.getSelection(), 16)
				&& !Tile.allHaveBits(gameBoard.getSelection(), 32) && !Tile.allHaveBits(gameBoard.getSelection(), 64) && !Tile.allHaveBits(gameBoard.getSelection(), 128)
				&& !Tile.allHaveBits(gameBoard.getSelection(), 256) && !Tile.allHaveBits(gameBoard.getSelection(), 512) && !Tile.allHaveBits(gameBoard.getSelection(), 1024)
				&& !Tile.allHaveBits(gameBoard.getSelection(), 2048) && !Tile.allHaveBits(gameBoard.getSelection(), 4096) && !Tile.allHaveBits(gameBoard.getSelection(), 8192)
				&& !Tile.allHaveBits(gameBoard.getSelection(), 16384)) {
			return;
		}

		saveState();
		int dt = Constants.SCORE_BASE + Constants.SCORE_STEP * this.board.getValue();
		addScore(dt);
		this.board.setValue(this.board.getValue() + 1);
		showFloatingText("+" + dt, (int) card.motion.posX + card.motion.width / 2, (int) card.motion.posY + card.motion.height / 2);
		ui.playSoundEvent(Constants.SOUND_FOUNDATION);
		setStartTime(System.currentTimeMillis());

		// Each selected tile leaves the pile that owns it, found through getNode().name, and goes
		// to FOUNDATION.
		for (int i = 0; i < gameBoard.getSelection().size(); ++i) {
			Tile t = gameBoard.getSelection().get(i);

			Action colAction = new CardSwapAction(t.getNode().name, "FOUNDATION", 1, false);
			colAction.persistent = false;
			addAction(colAction, true);
		}

		if (getPile("FOUNDATION").size() == (gameBoard.getCards().size() - 2))
			flushActions();

		schedule(3);
		schedule(4);

		// Clearing the selection here lets the next release start a new pair.
		gameBoard.clearSelection();
	}

	/**
	 * Gathers every card from the foundation, waste and slot piles back into STOCK, flushing after
	 * each pile, then deals anew.
	 */
	public void dealRound() {
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile pile = gameBoard.getPiles().getByIndex(i);

			if (((pile.getRotation() & CardPile.ALIGN_LEFT) != 0) && (pile.size() > 0)) {
				moveCardsAnimated(pile.name, "STOCK", pile.size(), true, false);
				flushActions();
			}

			if (((pile.getRotation() & CardPile.SPACING_LOOSE) != 0) && (pile.size() > 0)) {
				moveCardsAnimated(pile.name, "STOCK", pile.size(), true, false);
				flushActions();
			}

			if (((pile.getRotation() & CardPile.ALIGN_FILL) != 0) && (pile.size() > 0)) {
				moveCardsAnimated(pile.name, "STOCK", pile.size(), true, false);
				flushActions();
			}
		}

		delay(25);
		addAction(new DealAction("STOCK", System.currentTimeMillis()), false);

		// Each slot receives one card from STOCK, then the waste receives one.
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile pile = gameBoard.getPiles().getByIndex(i);

			if ((pile.getRotation() & CardPile.ALIGN_FILL) != 0)
				transferCards("STOCK", pile.name, 1, true);
		}

		transferCards("STOCK", "WASTE", 1, true);

		// Task 1 starts the timer, schedules the end check and restores the saved state.
		schedule(1);
		gameBoard.setState(1);

		setHint(Constants.HINT_DEAL);
	}

	/**
	 * A stock that holds cards deals one of them to the waste. An empty stock with a non-empty
	 * waste first has every waste card moved back one at a time.
	 */
	public void recycleWaste() {
		if (countCards("STOCK") >= 1) {
			saveState();
			moveCards("STOCK", "WASTE", 1, true);
		} else if ((countCards("STOCK") == 0) && (countCards("WASTE") != 0)) {
			saveState();
			int count = countCards("WASTE");
			for (int i = 0; i < count; ++i) {
				// The first and last moves are always animated.
				if (i == 0) {
					addAction(new CardSwapAction("WASTE", "STOCK", 1, true), true);
					flushActions();
				} else if (i == (count - 1)) {
					addAction(new CardSwapAction("WASTE", "STOCK", 1, true), true);
					flushActions();
				} else {
					// with many cards only every n-th move is animated
					if ((count >= Config.wasteStep) && ((i % (count / Config.wasteStep)) != 0))
						addAction(new CardSwapAction("WASTE", "STOCK", 1, true), false);
					else
						addAction(new CardSwapAction("WASTE", "STOCK", 1, true), true);

					flushActions();
				}
			}

			// After refilling, one card is dealt back so the waste is not left empty.
			moveCards("STOCK", "WASTE", 1, true);
		}
	}

	/**
	 * Returns true as soon as any card in the pile is of the same type as value; an empty pile
	 * gives false.
	 */
	private boolean hasCardWithValue(CardPile pile, int value) {
		for (int i = 0; i < pile.size(); ++i)
			if (Tile.sameType(pile.get(i).getIndex(), value))
				return true;

		return false;
	}

	/**
	 * For each uncovered, non-empty slot, its card at index 0 is compared with that of every other
	 * uncovered, non-empty slot using sameBits, and then with every STOCK and WASTE card by type.
	 * The method returns true only if no comparison matches.
	 */
	public boolean hasNoMoves() {
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile pile = gameBoard.getPiles().getByIndex(i);

			if ((pile.getRotation() & CardPile.ALIGN_FILL) != 0) {
				if (pile.size() > 0) {
					if (!gameBoard.isUncoveredByName(pile.name))
						continue;

					for (int j = 0; j < gameBoard.getPiles().size(); ++j) {
						CardPile slot = gameBoard.getPiles().getByIndex(j);

						if (((slot.getRotation() & CardPile.ALIGN_FILL) != 0) && (slot.size() > 0)) {
							if (!gameBoard.isUncoveredByName(slot.name))
								continue;

							if (!pile.name.equalsIgnoreCase(slot.name) && Tile.sameBits(pile.get(0), slot.get(0)))
								return false;
						}
					}

					if (hasCardWithValue(getPile("STOCK"), pile.get(0).getIndex()) || hasCardWithValue(getPile("WASTE"), pile.get(0).getIndex()))
						return false;
				}
			}
		}

		return true;
	}

	/**
	 * Stops the timer, collects the cards, then queues one flip for each non-empty slot and for
	 * the waste, and flushes them.
	 */
	public void autoCollect() {
		stopTimer();
		gameBoard.collectAll();
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile pile = gameBoard.getPiles().getByIndex(i);

			if (((pile.getRotation() & CardPile.ALIGN_FILL) != 0) && (pile.size() > 0)) {
				Action flip = new FlipAction(pile.name, pile.size());
				flip.persistent = false;
				addAction(flip, true);
			}
		}

		CardPile waste = getPile("WASTE");
		if (waste.size() > 0)
			flipCards(waste.name, waste.size(), true);

		flushActions();
	}

	/**
	 * Restores the last saved state, then re-flips the slots and the waste. The slot flips are
	 * flushed before the waste flip is queued.
	 */
	public void undoMove() {
		restoreState();
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			CardPile pile = gameBoard.getPiles().getByIndex(i);

			if (((pile.getRotation() & CardPile.ALIGN_FILL) != 0) && (pile.size() > 0)) {
				Action flip = new FlipAction(pile.name, pile.size());
				flip.persistent = false;
				addAction(flip, true);
			}
		}

		flushActions();

		CardPile waste = getPile("WASTE");
		if (waste.size() > 0)
			flipCards(waste.name, waste.size(), true);

		flushActions();
	}

	public void runAction(int id) {
		switch (id) {
		case 1:
			startTimer();
			schedule(4);
			restoreState();
			break;
		case 2:
			ui.playSoundEvent(Constants.SOUND_UNDO);
			board.setValue(0);
			recycleWaste();
			schedule(4);
			break;
		case 3:
			gameBoard.clearSelection();
			break;
		case 4:
			// With empty slots, hasNoMoves finds nothing and returns true, so this branch is
			// skipped and collectEnabled becomes true.
			if ((foundationTotal() != 0) && !hasNoMoves()) {
				hud.hintEnabled = ((countCards("WASTE") + countCards("STOCK")) > 0);
				hud.hintCount = gameBoard.getMoveCount();
				hud.hintTarget = hud.hintCount;
				hud.undoEnabled = true;
				hud.redoEnabled = true;
				hud.refreshPending = true;
			} else {
				hud.reset();
				hud.collectEnabled = hasNoMoves();
				hud.redoEnabled = true;
				hud.refreshPending = true;
				hud.dealPending = true;
				stopTimer();
				// The game is closed by stopping the timer and setting board state 3.
				gameBoard.setState(3);
			}

			break;
		}
	}

	public void showHint(CardPile src, Tile card) {
		// The hint is cleared first, so a null pile, or a null card off the stock, leaves it empty.
		setHint("");

		if (src == null)
			return;

		// A stock pile only reports whether it can still deal; a covered slot produces
		// HINT_NO_MOVE.
		if (src.getRotation() == CardPile.DIR_UP) {
			if (src.size() > 0)
				setHint(Constants.HINT_DEAL_STOCK);
			else
				setHint(Constants.HINT_EMPTY_STOCK);
		} else if (card == null)
			return;
		else if (src.getRotation() == CardPile.SPACING_LOOSE) {
			if (src.size() > 0) {
				int index = card.getIndex();
				setHint(MessageFormatter.format(Constants.HINT_WASTE_FORMAT, new Object[] { gameBoard.getLabel(index) }));
			}
		} else if (src.getRotation() == CardPile.ALIGN_FILL) {
			if (gameBoard.isUncoveredByName(src.name)) {
				int index = card.getIndex();
				setHint(MessageFormatter.format(Constants.HINT_WASTE_FORMAT, new Object[] { gameBoard.getLabel(index) }));
			} else
				setHint(Constants.HINT_NO_MOVE);
		}
	}

	/**
	 * Besides resetting the score, the streak and the HUD, this rebuilds every pile, so it also
	 * serves as a new-game setup.
	 */
	public void resetScore() {
		CardPile pile;
		super.resetScore();
		board.setValue(0);
		hud.reset();

		gameBoard.options.autoCollect = true;

		gameBoard.addPile("STOCK", CardPile.DIR_UP, 1, 15, 65);
		gameBoard.addPile("WASTE", CardPile.SPACING_LOOSE, 1, 15, 160);
		gameBoard.addPile("FOUNDATION", CardPile.ALIGN_LEFT, 1, 15, 255);

		int idx = 0;
		// Columns are sx=60 apart and rows sy=95 apart. The second block is shifted down 45, and
		// the third is shifted down 45 more and right 30, so SLOT19 sits at (110,110), half a row
		// below SLOT1 at (110,65). The blocks hold 18, 12 and 5 slots, 35 in all.
		int x = 110, y = 65;

		int sx = 60, sy = 95;

		for (int j = 0; j < 3; ++j) {
			for (int i = 0; i < 6; ++i) {
				// The running index both names the slot and is passed as the third argument.
				pile = gameBoard.addPile("SLOT" + (++idx), CardPile.ALIGN_FILL, idx, x + i * sx, y + j * sy);
				pile.layout.kind = 0;
			}
		}

		x += 0;
		y += 45;
		for (int j = 0; j < 2; ++j) {
			for (int i = 0; i < 6; ++i) {
				pile = gameBoard.addPile("SLOT" + (++idx), CardPile.ALIGN_FILL, idx, x + i * sx, y + j * sy);
				pile.layout.kind = 0;
			}
		}

		x += 30;
		y += 45;
		for (int j = 0; j < 1; ++j) {
			for (int i = 0; i < 5; ++i) {
				pile = gameBoard.addPile("SLOT" + (++idx), CardPile.ALIGN_FILL, idx, x + i * sx, y + j * sy);
				pile.layout.kind = 0;
			}
		}

		setMaxCards("STOCK", 4);
		setMaxCards("WASTE", 1);
		setMaxCards("FOUNDATION", 1);

		getPile("STOCK").state.accepting = false;
		getPile("STOCK").state.draggable = false;

		getPile("STOCK").layout.random = true;

		getPile("WASTE").state.accepting = true;
		getPile("WASTE").state.draggable = true;

		getPile("WASTE").layout.random = true;

		getPile("FOUNDATION").state.accepting = false;
		getPile("FOUNDATION").state.draggable = false;

		getPile("FOUNDATION").layout.random = true;

		// Every slot is made accepting and draggable, with layout.active and layout.spacing turned
		// off.
		for (int i = 0; i < gameBoard.getPiles().size(); ++i) {
			pile = gameBoard.getPiles().getByIndex(i);

			if ((pile.getRotation() & CardPile.ALIGN_FILL) != 0) {
				pile.state.accepting = true;
				pile.state.draggable = true;
				pile.layout.active = false;
				pile.layout.spacing = false;
			}
		}

		// The initial point, text and flip actions are queued for STOCK without animation.
		addAction(new PointAction(), false);
		addAction(new TextAction("STOCK"), false);
		addAction(new FlipAction("STOCK"), false);
	}
}
