/*
 * Animates the flip of a named pile's top cards on the board, or of the whole pile when
 * repeatCount is 0. Each run call in mode 1 or 3 adds one frame time to progress, shows the cards
 * and turns their angles. Once progress reaches 1.0, it commits the flip through flipTop and sets
 * state to 2. Modes 0 and 2 commit the flip at once.
 */
package com.belriza.game.twoofakind;

public class FlipAction extends Action {

    public float progress;
    public String objectName;
    public int repeatCount;

    public FlipAction(String objectName, int repeatCount) {

        looping = true;
        active = true;

        persistent = true;

        this.objectName = objectName;
        this.repeatCount = repeatCount;

        progress = 0;
    }

    public FlipAction(String objectName) {
        this(objectName, 0);
    };

    public void start() {
        manager.flipTop(objectName, repeatCount);
    }

    public void run(int subState) {
        switch (mode) {

        case 0:

            // end state!
            state = 2;
            manager.flipTop(objectName, repeatCount);

            break;

        case 3:
        case 1: {

            // Progress resets only on the first step, so later calls keep accumulating toward 1.0.
            if (state == 0)
                progress = 0;

            state = 1;

            progress += Config.frameTime;

            manager.showCards(objectName, repeatCount);

            if (progress >= 1.0f) {

                manager.flipTop(objectName, repeatCount);

                // end state!
                state = 2;

            }
            else {
                // Only the top repeatCount cards turn; a repeatCount of 0 turns every
                // card.
                CardList list = manager.getPile(objectName);

                // turn the top cards as the flip progresses
                for (int x = (repeatCount == 0 ? 0 : list.size() - repeatCount); x < list.size(); x++) {

                    Tile tile = list.get(x);

                    if (tile.isActive()) {
                        // Active tiles turn from PI back to 0, and inactive ones turn from 0 to
                        // PI; at progress 0.25 they sit at 0.75π and 0.25π.
                        tile.motion.angle = (float)(Math.PI * (1.0f - progress));
                    }
                    else {
                        tile.motion.angle = (float)(Math.PI * progress);
                    }
                }
            }
        }

            break;
        case 2: {

            // end state!
            state = 2;
            manager.flipTop(objectName, repeatCount);

        }
            break;


        }
    }

    public String toString() {
        return super.toString() + " " + objectName+ " " + ( repeatCount==0 ? "All" : repeatCount+"");
    }

}
