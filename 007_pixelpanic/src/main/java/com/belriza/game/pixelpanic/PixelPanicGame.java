package com.belriza.game.pixelpanic;

import java.util.Random;
import java.util.Vector;

/**
 * The game: its settings are the GameLoader's, and it plays a splash scene, then a play scene,
 * over a list of level pictures.
 */
public class PixelPanicGame extends Game {

    public PixelPanicGame() {
        super(new GameLoader());
    }

    public String getVersion() {
        return new VersionInfo().version;
    }

    protected void initGame() {
        Logger.log("Pixel Panic " + getVersion());
        StringList pictures = pictureNames();
        // The play scene needs the first picture already loaded.
        getTaskQueue().addEntry(new ImageResource("IMAGE_0", pictures.getItem(0), this));
        getSceneManager().addScene(new SplashScene(this));
        getSceneManager().addScene(new PlayScene(this, pictures));
    }

    /**
     * The level pictures: for each of picturePrefixes, as many distinct numbers below its size
     * in pictureCounts as the first entry of picturePicks gives for it, each as prefix + number +
     * pictureSuffix. The choice is random but stays the same for pictureMinutes minutes.
     */
    public static StringList pictureNames() {
        StringList names = new StringList();
        StringList counts = new StringList();
        LevelParser.split(GameLoader.picturePicks[0], counts, ",", true, false);
        Random random = new Random(System.currentTimeMillis() / (GameLoader.pictureMinutes * 60000L));
        for (int k = 0; k < GameLoader.picturePrefixes.length; k++) {
            Vector numbers = new Vector();
            for (int n = 0; n < GameLoader.pictureCounts[k]; n++) {
                numbers.addElement(new Integer(n));
            }
            int count = LevelParser.parseInt(counts.getItem(k));
            for (int p = 0; p < count; p++) {
                int pick = (int) (random.nextFloat() * numbers.size());
                names.add(GameLoader.picturePrefixes[k] + numbers.elementAt(pick) + GameLoader.pictureSuffix);
                numbers.removeElementAt(pick);
            }
        }
        return names;
    }
}
