/*
 * Keeps a list of Effects. update ticks each one and removes the expired ones, and draw paints
 * them in insertion order so later ones appear on top. add skips an effect already present, and
 * clear empties the list.
 */
package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class PopupManager {
    private Vector popups = new Vector(20);

    public void update() {
        Effect effect;
        Enumeration enumeration;

        // Iterating over a clone lets expired effects be removed during the loop.
        enumeration = ((Vector)popups.clone()).elements();
        while (enumeration.hasMoreElements()) {
            effect = (Effect)enumeration.nextElement();
            effect.tick();
            if (effect.isExpired()) {
                popups.removeElement(effect);
            }
        }
    }

    public void draw(Graphics g) {
        Effect effect;
        Enumeration enumeration;

        enumeration = popups.elements();
        while (enumeration.hasMoreElements()) {
            effect = (Effect)enumeration.nextElement();
            effect.draw(g);
        }
    }

    public void add(Effect effect) {
        // contains compares with equals, so adding the same effect twice keeps only one entry.
        if (!popups.contains(effect)) {
            popups.addElement(effect);
        }
    }

    public void clear() {
        popups.removeAllElements();
    }


}
