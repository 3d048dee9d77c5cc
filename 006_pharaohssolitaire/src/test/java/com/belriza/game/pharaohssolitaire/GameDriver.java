package com.belriza.game.pharaohssolitaire;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubs.AppletHost;

/**
 * Opens the game's page in the browser stand-in from a copy of its code base (whose settings a
 * test may change), stops the game's own frame thread once it runs, and then steps its frames,
 * keys and clicks by hand.
 */
public class GameDriver {
    public AppletHost host;
    public PharaohsSolitaire game;
    public Path codeBase;
    private final String settings;
    private final String page;

    /**
     * Settings and page as shipped, except that loading moves on at once and the intro, whose time
     * runs on the real clock, waits for a key or click however slowly the frames are stepped.
     */
    public GameDriver() throws Exception {
        this(new String[] {"<Long id=\"lastSeen\">6000</Long>", "<Long id=\"lastSeen\">0</Long>",
            "<Integer id=\"introDuration\">3000</Integer>", "<Integer id=\"introDuration\">600000</Integer>"}, new String[0]);
    }

    /**
     * @param settingChanges pairs of text to replace in the settings file
     * @param pageChanges pairs of text to replace in the page
     */
    public GameDriver(String[] settingChanges, String[] pageChanges) throws Exception {
        Path classes = Paths.get("target/classes");
        codeBase = Files.createTempDirectory("pharaoh");
        for (String part : new String[] {"images", "sounds", "properties"}) {
            Files.createDirectories(codeBase.resolve(part));
            try (Stream<Path> files = Files.list(classes.resolve(part))) {
                for (Object file : files.toArray()) {
                    Path source = (Path) file;
                    Files.copy(source, codeBase.resolve(part).resolve(source.getFileName().toString()),
                        StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        settings = "properties/pharaohssolitaire_en_US.uprop";
        page = "PharaohsSolitaire.html";
        rewrite(classes.resolve(settings), codeBase.resolve(settings), settingChanges);
        rewrite(classes.resolve(page), codeBase.resolve(page), pageChanges);
    }

    private static void rewrite(Path from, Path to, String[] changes) throws Exception {
        String text = new String(Files.readAllBytes(from), StandardCharsets.UTF_8);
        for (int i = 0; i < changes.length; i += 2) {
            if (!text.contains(changes[i])) {
                throw new IllegalArgumentException("not in " + from + ": " + changes[i]);
            }
            text = text.replace(changes[i], changes[i + 1]);
        }
        Files.write(to, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the page; returns once the frame loop runs, which is then stopped. */
    public GameDriver open() throws Exception {
        host = AppletHost.open(codeBase.resolve(page).toFile());
        game = (PharaohsSolitaire) host.applet;
        long end = System.currentTimeMillis() + 20000;
        while ((game.getCurrentState() == null || !game.getCurrentState().isRunning()) && !game.stopped) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the frame loop did not start");
            }
            Thread.sleep(5);
        }
        if (game.getCurrentState() != null) {
            Thread frames = (Thread) field(game.getCurrentState(), "thread");
            game.getCurrentState().exit();
            // Lets a frame already handed to the event thread finish; then only the test steps.
            frames.join(20000);
        }
        return this;
    }

    /** Opens the page and steps until the splash scene shows. */
    public GameDriver openToSplash() throws Exception {
        open();
        long end = System.currentTimeMillis() + 20000;
        while (!(scene() instanceof SplashScene)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no splash; scene " + scene());
            }
            step(1);
            Thread.sleep(2);
        }
        // The sounds load on a thread of their own, begun before the splash; the jobs count them.
        end = System.currentTimeMillis() + 20000;
        while (field(game.secondaryQueue, "thread") != null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the sounds did not load");
            }
            Thread.sleep(5);
        }
        return this;
    }

    /** Opens the page, leaves the splash by a key and steps until the intro (state 10). */
    public GameDriver openToIntro() throws Exception {
        openToSplash();
        step(20);
        key('x');
        stepUntil(() -> state() == 10, 200);
        return this;
    }

    /** Opens the page and ends the intro by a key; returns in play (state 2), input on. */
    public GameDriver openToPlay() throws Exception {
        openToIntro();
        key('x');
        stepUntil(() -> state() == 2 && play().inputEnabled && !busy(), 400);
        return this;
    }

    public void close() {
        if (host != null) {
            host.close();
        }
    }

    public Scene scene() {
        return game.getScreenStack().getCurrentScene();
    }

    public PlayScreen play() {
        return game.playScreen;
    }

    /** One frame: update, then paint, as the frame loop does. */
    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            game.onEnter(null);
            game.onLeave(null);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public void stepUntil(Condition condition, int maxFrames) throws Exception {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.holds()) {
                return;
            }
            step(1);
        }
        if (!condition.holds()) {
            throw new AssertionError("not reached in " + maxFrames + " frames; state " + state());
        }
    }

    /** Steps until input is taken and the play scene's sequence and animations have run out. */
    public void settle() throws Exception {
        step(1);
        stepUntil(() -> !busy(), 600);
        step(2);
    }

    public boolean busy() {
        EventSender sender = play().dispatcher;
        return sender != null && (sender.isBusy() || sender.childCount() > 0);
    }

    public void key(char c) {
        int code = KeyEvent.getExtendedKeyCodeForChar(c);
        game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
        game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
    }

    public void keyCode(int code) {
        game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
        game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    public void click(int x, int y) {
        game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
        game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    public int state() throws Exception {
        return (Integer) field(play(), "state");
    }

    public CardPile pile(String name) throws Exception {
        return (CardPile) field(play(), name);
    }

    /** Cards in a pile, gaps left out. */
    public static List<PlayingCard> cards(CardPile pile) {
        List<PlayingCard> cards = new ArrayList<PlayingCard>();
        for (int i = 0; i < pile.getCardCount(); i++) {
            if (pile.getCard(i) != null) {
                cards.add(pile.getCard(i));
            }
        }
        return cards;
    }

    /** The tableau slot of a free card that plays on the waste top, or -1. */
    public int playableSlot() throws Exception {
        CardPile tableau = pile("tableauPile");
        PlayingCard top = pile("wastePile").getLastCard();
        for (int i = 0; i < 28; i++) {
            PlayingCard card = tableau.getCard(i);
            if (card != null && top != null && play().isSlotFree(i) && play().isSequential(top.cardId, card.cardId)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the middle of the card in a tableau slot. */
    public void clickSlot(int slot) throws Exception {
        java.awt.Point p = new java.awt.Point();
        pile("tableauPile").getCardPosition(slot, p);
        click(p.x + 25, p.y + 30);
    }

    public void clickStock() throws Exception {
        CardPile stock = pile("stockPile");
        click(stock.getOffsetX() + 25, stock.getOffsetY() + 30);
    }

    public static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
