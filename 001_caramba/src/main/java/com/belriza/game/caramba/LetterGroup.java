/*
 * Builds one outlined glyph actor for each visible character of a text, laid out line by line and
 * centered in a box, then runs a pop-in animation over them. startAnimation scales and fades each
 * glyph in with a staggered delay and sets the state to ANIMATING. tick then moves to HOLDING once
 * every glyph is fully opaque and idle, and to FINISHED after a fixed hold. Position, opacity and
 * invalidation are forwarded to every glyph.
 */
package com.belriza.game.caramba;

import java.util.Vector;

/**
 * Contains the small glyphs of a text, laid out centered in the given area,
 * and animates them in one after another.
 */
public class LetterGroup extends Sprite {
    /**
     * Holds the OutlinedGlyph actors, one for each character that is not a space or newline, in
     * text order.
     */
    private Vector letters;

    public LetterGroup(GameContext context, BitmapFont f, String t, int x, int y,
        int w, int h, int[] colors) {
        super(context, 0, 0, w, h);

        letters = new Vector();

        LineList lines = Parser.split(t, "\n", false, true);
        // Each line is centered on its trimmed width, and lines sit a fixed 35 pixels apart.
        // Example: h 100 with two lines puts the first line at y + 15.
        int cx = x + (w / 2) - (f.measureWidth(lines.get(0).trim()) / 2);
        int cy = y + (h / 2) - ((35 * lines.size()) / 2);
        int l = 0;

        // i counts every character, spaces and newlines included, so the color index colors[i %
        // colors.length] skips entries at those positions.
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);

            if (ch == ' ') {
                cx += f.getSpaceWidth();
            } else if (ch == '\n') {
                l++;
                cx = x + (w / 2) - (f.measureWidth(lines.get(l).trim()) / 2);
                cy += 35;
            } else {
                OutlinedGlyph g = new OutlinedGlyph(context, "" + ch, f, cx,
                    cy, colors[i % colors.length], 255, 2);
                letters.addElement(g);
                // After creation each glyph is moved right and down by half its own size.
                g.setX(g.getX() + (g.getWidth() / 2));
                g.setY(g.getY() + (g.getHeight() / 2));
                cx += f.getCharWidth(ch) + f.getSpacing();
            }
        }

        this.state = 0;
    }

    /**
     * Enqueues the letters for rendering.
     */
    public void enqueueChildren() {
        for (int i = 0; i < letters.size(); i++) {
            Level c = (Level) letters.elementAt(i);
            gameContext.enqueueWithParent(c, this);
        }
    }

    public int getState() {
        return state;
    }

    private int stateTimer;
    private int state;

    //
    // State definitions
    //

    public final static int INITIALIZED = 0;
    public final static int ANIMATING = 1;
    public final static int HOLDING = 2;
    public final static int FINISHED = 3;

    public void tick() {
        switch (state) {
        case HOLDING:

            // Post-decrement: with stateTimer set to 25 by startAnimation, the test first succeeds
            // on the 26th HOLDING tick.
            if (stateTimer-- <= 0)
                state = FINISHED;

            break;
        }

        // This check runs after the HOLDING case, so the tick that enters HOLDING does not also
        // count down.
        if (state == ANIMATING) {
            // See if all the animations have finished
            boolean complete = true;

            for (int i = 0; i < letters.size(); i++) {
                Actor l = (Actor) letters.elementAt(i);

                // A glyph counts as done only at opacity 255 with no animation still running.
                if ((l.getOpacity() < 255) || (l.isAnimating())) {
                    complete = false;

                    break;
                }
            }

            if (complete)
                state = HOLDING;

            return;
        }
    }

    public void invalidateChildren() {
        for (int i = 0; i < letters.size(); i++)
            ((Level) letters.elementAt(i)).setInvalid(true);
    }

    public void setOpacity(int intensity) {
        super.setOpacity(intensity);

        // letters is still null while the superclass constructor runs, so these overrides must
        // cope if that constructor calls them.
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++)
                ((Actor) letters.elementAt(i)).setOpacity(intensity);
        }
    }

    public void setX(int x) {
        int dx = x - getX();
        super.setX(x);

        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                Level c = (Level) letters.elementAt(i);
                c.setX(c.getX() + dx);
            }
        }
    }

    public void setY(int y) {
        int dy = y - getY();
        super.setY(y);

        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                Level c = (Level) letters.elementAt(i);
                c.setY(c.getY() + dy);
            }
        }
    }

    /**
     * Each glyph starts at opacity 0 and 5 by 5 pixels and waits a delay of letterOffset plus 4
     * per glyph index. It then grows to 7 pixels over its size while a progress action runs from 0
     * to 255, shrinks to 3 under, and settles back to its original size. Example: letterOffset 10
     * gives the third glyph a delay of 18.
     */
    public void startAnimation(int letterOffset) {
        state = ANIMATING;
        stateTimer = 25;

        for (int i = 0; i < letters.size(); i++) {
            Actor a = (Actor) letters.elementAt(i);
            int depth = a.getDepth();
            int x = a.getX();
            int y = a.getY();
            int w = a.getWidth();
            int h = a.getHeight();

            a.setOpacity(0);
            a.setWidth(5);
            a.setHeight(5);

            // Each letter starts a little later than the one before
            DelayAction.create(a, letterOffset + (i * 4), 2);
            TweenAction.create(a, w + 7, h + 7, .1f, 1);
            ProgressAction.create(a, 0, 255, .1f, 2);
            TweenAction.create(a, w + 7, h + 7, w - 3,
                    h - 3, 0.2f, 2);
            TweenAction.create(a, w - 3, h - 3, w, h,
                    0.2f, 2);
        }
    }
}
