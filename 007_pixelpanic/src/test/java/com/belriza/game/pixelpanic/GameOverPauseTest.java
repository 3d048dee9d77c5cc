/*
 * Each test starts a game, then drives the quit, pause, help, focus-loss, mute and right-click
 * inputs. It checks the play scene's state number, the big message text and the playback session's
 * state. The state numbers in use are 3 play, 8 game over, 9 leaving, 11 pause message, 7 paused,
 * 6 help and 12 messages sliding out.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/** Game over and back to the title; pause, help, quit and mute keys; debug print. */
public class GameOverPauseTest extends GameFixture {

    @Test
    public void quitEndsTheGameSavesTheResultAndGoesBackToTheTitle() {
        startGame();
        ((CountLabel) field(play(), "scoreCounter")).adjust(150);
        typeKey(GameLoader.quitKey.charAt(0));
        assertEquals("game over", 8, state());
        assertEquals(GameLoader.gameOverText, text("bigMessage"));
        assertEquals(PlaySession.STATE_STOPPED, game.getPlayback().getState());
        assertEquals(150, game.getPlayback().savedScore);
        assertEquals(1, game.getPlayback().savedLevel);
        assertEquals("the lives counter is emptied", 0, counter("pixelCounter"));
        tick(60);
        click(LEFT_BUTTON);
        assertEquals("leaving", 9, state());
        tickUntil("back to the title", () -> scene() instanceof SplashScene, 300);
        startGame();
        // Counting the PlayField children of the new play scene shows that a second game holds
        // exactly one board.
        int boards = 0;
        for (int i = 0; i < play().getChildCount(); i++) {
            boards += play().getChildren().get(i) instanceof PlayField ? 1 : 0;
        }
        assertEquals("one board in the new game", 1, boards);
    }

    @Test
    public void pauseKeyFocusLossHelpAndMute() {
        startGame();
        typeKey(GameLoader.pauseKey.charAt(0));
        assertEquals("pause message", 11, state());
        assertEquals(GameLoader.pausedText, text("bigMessage"));
        assertTrue(player().paused);
        tickUntil("paused", () -> state() == 7, 200);
        assertEquals(PlaySession.STATE_PAUSED, game.getPlayback().getState());
        // The first enemy's progress is read once the pause is in place and compared with zero
        // tolerance after 30 ticks, so any movement while paused fails.
        double progress = ((PixelEnemy) board().getEnemies().get(0)).progress;
        tick(30);
        assertEquals("enemies stand still", progress, ((PixelEnemy) board().getEnemies().get(0)).progress, 0);
        // The help key is pressed without a release, and the press's own tick already shows state
        // 6.
        pressKey(KeyEvent.getExtendedKeyCodeForChar(GameLoader.helpKey.charAt(0)), GameLoader.helpKey.charAt(0));
        assertEquals("help", 6, state());
        pressKey(KeyEvent.VK_SPACE, ' ');
        assertEquals("messages slide out", 12, state());
        tickUntil("play again", () -> state() == 3, 200);
        assertFalse(player().paused);
        assertEquals(PlaySession.STATE_RUNNING, game.getPlayback().getState());

        loseFocus();
        // loseFocus has ticked once already; this second tick comes before the pause message state
        // is checked.
        tick(1);
        assertEquals("focus loss pauses", 11, state());
        tickUntil("paused", () -> state() == 7, 200);
        click(LEFT_BUTTON);
        tickUntil("play again", () -> state() == 3, 200);

        // The mute key is compared against the starting value, so the test holds whatever the
        // default is; typing it twice returns to that value.
        boolean muted = game.isMuted();
        typeKey(GameLoader.muteKey.charAt(0));
        assertEquals("mute toggles", !muted, game.isMuted());
        typeKey(GameLoader.muteKey.charAt(0));
        assertEquals(muted, game.isMuted());
    }

    @Test
    public void rightClickPrintsTheSceneWhenDebugIsSet() {
        startGame();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out and the debug flag are static, so the finally block restores both even when a
        // click throws.
        System.setOut(new PrintStream(printed, true));
        try {
            click(RIGHT_BUTTON);
            tick(1);
            GameSettings.debugMode = true;
            click(RIGHT_BUTTON);
            tick(1);
        } finally {
            System.setOut(out);
            GameSettings.debugMode = false;
        }
        String text = printed.toString();
        // Equal first and last positions mean "PlayScene state=" occurs at most once in the output
        // captured over both right clicks.
        assertEquals("printed once, with debug set", text.indexOf("PlayScene state="), text.lastIndexOf("PlayScene state="));
        assertTrue(text.contains("PlayField"));
    }
}
