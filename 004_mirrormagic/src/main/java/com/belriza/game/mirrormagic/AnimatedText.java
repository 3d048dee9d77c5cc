/*
 * Lays out a text string as one Glyph actor per non-space character, centring each line in the
 * given box, and then drives an appear animation through a small state machine. The constructor
 * builds the glyphs, and registerChildren hands them to the display. animateIn starts the effects
 * and sets state 1. Repeated updateState calls then move the state to 2 once every glyph is opaque
 * and idle, and to 3 after a countdown. The position and alpha overrides pass each change on to
 * every glyph, so the text moves and fades as one.
 */
package com.belriza.game.mirrormagic;

import java.util.Vector;

public class AnimatedText extends CursorSprite {
    private SeededRandom random;
    private Vector glyphs = new Vector();
    /**
     * State is 0 after construction, 1 while glyphs animate in, 2 while the countdown runs and 3
     * when finished; callers read it through getState.
     */
    private int state;
    private int countdown;

    public AnimatedText(DisplaySettings settings, BitmapFont font, String text, int x, int y, int width, int height, int[] colors) {
        super(settings, x, y, width, height);
        random = new SeededRandom(System.currentTimeMillis());
        StringList lines = ColorParser.split(text, "\n", false, true);
        int iLine = 0;
        // Each line starts half its trimmed width left of the box centre, e.g. x 0, width 200 and
        // a 60-wide line give 70. The block is centred vertically at 35 per line: two lines in a
        // 50-high box start at 25 - 35 = -10.
        int cursorX = x + width / 2 - (font.stringWidth(lines.get(iLine).trim()) / 2);
        int cursorY = y + height / 2 - ((35*lines.size()) / 2);

        for (int iChar = 0; iChar < text.length(); ++iChar) {
            char c = text.charAt(iChar);

            if (c == ' ') {
                cursorX += font.getSpaceWidth();
            } else if (c == '\n') {
                ++iLine;
                cursorX = x + width/2 - (font.stringWidth(lines.get(iLine).trim()) / 2);
                cursorY += 35;
            } else {
                // The colour is picked by the character's index in the full text, spaces and
                // newlines included, so colors must hold at least one entry and the pattern
                // follows text position rather than glyph count.
                Actor glyph = new Glyph(settings, ""+c, font, cursorX, cursorY, colors[iChar%colors.length], 255, 2);
                glyphs.addElement(glyph);
                // After construction each glyph is shifted right and down by half its own size.
                glyph.setX(glyph.getX() + glyph.getWidth() / 2);
                glyph.setY(glyph.getY()+glyph.getHeight()/2);
                cursorX += font.charWidth(c) + font.getSpacing();
            }
        }

        state = 0;
    }

    public void registerChildren() {
        for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
            Actor curChild = (Actor) glyphs.elementAt(iChild);
            // Glyphs are attached to the display as children of this sprite.
            display.addChildActor(curChild, this);
        }
    }

    public int getState() {
        return state;
    }

    public void updateState() {
        switch (state) {
        case 2:
            // The decrement happens after the test, so entering state 2 with countdown 25 means
            // the 26th call here sees 0 and moves to 3.
            if (countdown-- <= 0) {
                state = 3;
            }

            break;

        default:
            break;
        }

        // wait until every glyph is fully shown and no longer animating
        if (state == 1) {
            boolean allSettled = true;

            for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
                ButtonSprite curChild = (ButtonSprite) glyphs.elementAt(iChild);

                if (curChild.getAlpha() < 255 || curChild.isAnimating()) {
                    allSettled = false;

                    break;
                }
            }

            // The switch runs before this check, so the countdown starts on the call after the
            // move to state 2.
            if (allSettled) {
                state = 2;
            }
        }
    }

    public void enableChildren() {
        for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
            ((Actor) glyphs.elementAt(iChild)).setEnabled(true);
        }
    }

    public void setAlpha(int alpha) {
        super.setAlpha(alpha);

        // glyphs is still null while the superclass constructor runs, because field initializers
        // run after super(); this check lets the override be called at that point.
        if (glyphs != null) {
            for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
                ((ButtonSprite) glyphs.elementAt(iChild)).setAlpha(alpha);
            }
        }
    }

    public void setX(int x) {
        // Glyphs move by the same delta as this sprite, keeping their layout relative to it.
        int diff = x - getX();
        super.setX(x);

        if (glyphs != null) {
            for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
                Actor curChild = (Actor) glyphs.elementAt(iChild);
                curChild.setX(curChild.getX() + diff);
            }
        }
    }

    public void setY(int y) {
        int diff = y - getY();
        super.setY(y);

        if (glyphs != null) {
            for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
                Actor curChild = (Actor) glyphs.elementAt(iChild);
                curChild.setY(curChild.getY() + diff);
            }
        }
    }

    public void animateIn(int startDelay) {
        state = 1;
        countdown = 25;

        for (int iChild = 0; iChild < glyphs.size(); ++iChild) {
            ButtonSprite curChild = (ButtonSprite) glyphs.elementAt(iChild);
            curChild.clearEffects();
            curChild.getX();
            curChild.getY();
            int targetWidth = curChild.getWidth();
            int targetHeight = curChild.getHeight();
            curChild.setAlpha(0);
            curChild.setWidth(targetWidth * 2);
            curChild.setHeight(targetHeight * 2);
            // Glyphs start one after another, four steps apart, e.g. startDelay 10 starts glyph 3
            // at 22. Each begins transparent at twice its size, and MoveEffect is given the saved
            // original width and height.
            DelayEffect.create(curChild, startDelay+iChild*4, 2);
            FadeEffect.createAt(curChild, 0, 255, 0.1F, 1);
            MoveEffect.createFromCurrent(curChild, targetWidth, targetHeight, 0.15f, 2);
        }
    }
}
