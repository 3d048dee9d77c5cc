/*
 * Plays scenarios through GameFixture helpers that start a game, advance ticks and read board,
 * player and counter state. Outcomes are checked against the play-state numbers from Message: 3
 * play, 8 game over, 10 player hit. Power-ups, life targets, target expiry, enemy animation
 * frames, enemy walking, hits, respawn and game over are covered.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Power-ups to eat enemies; enemies walking, hitting, respawn and game over. */
public class EnemiesAndPowerTest extends GameFixture {

    /**
     * Returns the first cell that has an owner, which is the cell holding a target, because
     * collect() clears the owner. The test fails if no cell has one.
     */
    private PathTrack cellWithTarget() {
        ObjectList cells = (ObjectList) field(board(), "cells");
        for (int i = 0; i < cells.size(); i++) {
            PathTrack track = (PathTrack) cells.get(i);
            if (track.getOwner() != null) return track;
        }
        throw new AssertionError("no target on the board");
    }

    /**
     * Places the first enemy on the player's edge at the player's progress and makes it visible,
     * so the next tick brings them into contact.
     */
    private PixelEnemy enemyOnPlayer() {
        PixelEnemy enemy = (PixelEnemy) board().getEnemies().get(0);
        enemy.setState(Sprite2.STATE_VISIBLE);
        enemy.currentNode = player().currentNode;
        enemy.progress = player().progress;
        return enemy;
    }

    @Test
    public void aPowerUpTargetLetsThePlayerEatAnEnemyForABonus() {
        startGame();
        hideEnemies();
        // Type 0 is the power-up target.
        board().spawnTarget(0);
        PathTrack track = cellWithTarget();
        // Closing the cell and reporting it to the board collects its target as play would.
        track.close();
        board().cellClosed(track);
        assertTrue("the power-up is on", player().blinkTimer > 0 && player().blinking);
        tick(2);
        int score = counter("scoreCounter");
        PixelEnemy enemy = enemyOnPlayer();
        tick(1);
        // While the power is on, contact puts the enemy into state 3 and the player's life count
        // stays the same.
        assertEquals("the eaten enemy spins away", 3, enemy.getState());
        assertEquals(GameLoader.rows, player().getLives());
        tick(2);
        // Each eaten enemy adds exactly coinValue to the score.
        assertEquals("bonus of coinValue per enemy eaten", score + GameLoader.coinValue, counter("scoreCounter"));
        DecoratedWidget popup = (DecoratedWidget) board().getChildren().get(board().getChildCount() - 1);
        // The popup is the board's last child. Its x is the enemy's screen x shifted by
        // boardMargin minus clipArea.x.
        assertEquals("the bonus pops up where the enemy was", enemy.getScreenX() + GameLoader.boardMargin - GameLoader.clipArea.x,
            ((TextBlock2) popup).getX());
        // The eaten enemy must reach state 5 and be hidden within 200 ticks.
        tickUntil("the enemy waits to come back", () -> enemy.getState() == 5 && !enemy.isVisible(), 200);
    }

    @Test
    public void closingAMarkedCornerCellPutsAPowerTargetInAnotherOpenCell() {
        startGame();
        hideEnemies();
        ObjectList cells = (ObjectList) field(board(), "cells");
        PathTrack marked = null;
        for (int i = 0; i < cells.size() && marked == null; i++) {
            PathTrack track = (PathTrack) cells.get(i);
            // The loop stops at the first cell with index 0. marked is reassigned to null until
            // that cell is found.
            marked = track.getIndex() == 0 ? track : null;
        }
        marked.close();
        board().cellClosed(marked);
        PathTrack target = cellWithTarget();
        assertEquals("a power-up target", 0, target.getOwner().getType());
        // The new power target must sit in a different cell that is still open.
        assertTrue(target != marked && !target.closed);
    }

    @Test
    public void thePowerLastsItsTimeAndLifeTargetsGiveALifeAndTargetsExpire() {
        startGame();
        hideEnemies();
        board().spawnTarget(1);
        PathTrack track = cellWithTarget();
        track.close();
        board().cellClosed(track);
        // The life is added as soon as the cell closes. After two ticks the counter shows it, and
        // no power is started.
        assertEquals("an extra life", GameLoader.rows + 1, player().getLives());
        tick(2);
        assertEquals(GameLoader.rows + 1, ((CountLabel) field(play(), "pixelCounter")).ensurePoints());
        assertEquals(0, player().blinkTimer);

        board().spawnTarget(0);
        PathTrack power = cellWithTarget();
        TargetSprite target = power.getOwner();
        // An uncollected target must clear its cell within GameLoader.tileSize ticks and end up
        // done.
        tickUntil("an uncollected target goes away", () -> power.getOwner() == null, GameLoader.tileSize);
        assertTrue(target.done);

        // After 51 ticks, a power of 50 ticks has run out, so contact now causes a hit.
        player().activatePowerUp(50);
        tick(51);
        assertEquals("the power has run out", 0, player().blinkTimer);
        enemyOnPlayer();
        tick(1);
        assertEquals("now a touch costs a life", 10, state());
    }

    @Test
    public void enemiesAnimateWithTheirOwnFrames() {
        startGame();
        ObjectList enemies = board().getEnemies();
        for (int i = 0; i < enemies.size(); i++) {
            PixelEnemy enemy = (PixelEnemy) enemies.get(i);
            int last = 0;
            // Orientation and direction are fixed so that only frameTick changes across the loop.
            enemy.currentNode.orientation = GridEdge.ORIENTATION_VERTICAL;
            enemy.crossDirection = Sprite2.MOVE_REVERSE;
            // frameTick is stepped through animDivisor × enemyFrameCount values. The highest frame
            // index seen must be exactly the last entry of enemyFrames.
            for (int tick = 0; tick < enemy.animDivisor * GameLoader.enemyFrameCount; tick++) {
                enemy.frameTick = tick;
                last = Math.max(last, enemy.getFrameIndex());
            }
            assertEquals("the last row of frames is reached, and no further", SpriteSet.enemyFrames.length - 1, last);
        }
    }

    @Test
    public void enemiesWalkAndACollisionCostsALifeUntilTheGameIsOver() {
        startGame();
        PixelEnemy walker = (PixelEnemy) board().getEnemies().get(0);
        GridEdge edge = walker.currentNode;
        double progress = walker.progress;
        tick(20);
        // After 20 ticks, the enemy's edge or its progress must have changed.
        assertTrue("enemies walk", walker.currentNode != edge || walker.progress != progress);
        boolean chaser = false;
        for (int i = 0; i < board().getEnemies().size(); i++) {
            chaser |= board().getEnemies().get(i) instanceof ChaserEnemy;
        }
        assertTrue("a chaser is on the board", chaser);

        hideEnemies();
        enemyOnPlayer();
        tick(1);
        assertEquals("player hit", 10, state());
        assertEquals(GameLoader.rows - 1, player().getLives());
        // Per Message's table, respawning (event 2) goes from state 10 back to 3, within 300
        // ticks.
        tickUntil("the player respawns", () -> state() == 3, 300);
        assertNotEquals("back at the start edge", 10, state());
        assertEquals(player().startNode, player().currentNode);
        tickUntil("the lives counter shows the loss", () -> counter("pixelCounter") == GameLoader.rows - 1, 5);

        tickUntil("the player has faded in", () -> player().getState() == Sprite2.STATE_VISIBLE, 100);
        hideEnemies();
        // With no lives left, the next hit goes from 10 to 8 (event 3), and the big message shows
        // gameOverText.
        player().setLives(0);
        enemyOnPlayer();
        tickUntil("no lives left is game over", () -> state() == 8, 300);
        assertEquals(GameLoader.gameOverText, text("bigMessage"));
    }
}
