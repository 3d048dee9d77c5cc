/*
 * Applet entry point that picks which puzzle images a session uses and hands them to the game.
 * loadResources starts a ticking scene, draws a random set of image names per category and queues
 * the first two for loading. Once loading reports done, initGame builds the engine and renderer
 * with the remaining names and adds a splash screen, then the game renderer.
 */
package com.belriza.game.mixedup;

import java.util.Random;
import java.util.Vector;

// Referenced classes of package com.belriza.game.mixedup:
//            GameApplet, PropertyParser, GameResources, Logger, 
//            ByteScrambler, ImageLoader, GameEngine, GameRenderer, 
//            SplashScreen, SoundResource, StringList

public class PuzzleGame extends GameApplet
{

    public PuzzleGame()
    {
        super(new GameResources());
    }

    public String getVersion()
    {
        return (new VersionInfo()).version;
    }

    public void loadResources()
    {
        setScene(new TickTimer(50));
        getCurrentScene().addListener(this);
        getCurrentScene().start();
        try
        {
            getGameData();
            // The loader's score number picks the row of per-category counts in stringArray2.
            int i = getLoader().getScoreNumber();
            int counts[] = PropertyParser.parseIntList(GameResources.stringArray2[i]).toArray();
            int sizes[] = GameResources.intArray1;
            String prefixes[] = GameResources.stringArray1;
            int added = 0;
            for (int k = 0; k < prefixes.length; k++)
            {
                int count = counts[k];
                int size = sizes[k];
                Vector vector = new Vector(size);
                for (int n = 0; n < size; n++)
                {
                    vector.addElement(new Integer(n));
                }

                int picked[] = new int[count];
                // The seed is the time divided by setting2 minutes, so every run within the same
                // window draws the same names; with setting2 at 5 the set changes every 300000 ms.
                // Each category recreates the generator with that seed, and the first draw is
                // discarded.
                Random random = new Random(System.currentTimeMillis() / (long)(GameResources.setting2 * 60000));
                random.nextFloat();
                for (int p = 0; p < count; p++)
                {
                    // Drawing from a shrinking list gives distinct indices. A count above the
                    // category size empties the list and throws, and the catch below only prints
                    // the trace.
                    int pick = (int)(random.nextFloat() * (float)vector.size());
                    picked[p] = ((Integer)vector.elementAt(pick)).intValue();
                    vector.removeElementAt(pick);
                }

                for (int p = 0; p < count; p++)
                {
                    imageCache.add(new String(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(prefixes[k])))).append(picked[p]).append(GameResources.label1)))));
                    added++;
                }

            }

            // Needs at least two names: the first two go to loaders IMAGE_0 and IMAGE_1 and are
            // removed, which leaves the rest for GameRenderer.
            Logger.log("image added: ".concat(String.valueOf(String.valueOf(imageCache.get(0)))));
            getGameObjects().enqueue(new ImageLoader("IMAGE_0", imageCache.get(0), this));
            imageCache.removeAt(0);
            Logger.log("image added: ".concat(String.valueOf(String.valueOf(imageCache.get(0)))));
            getGameObjects().enqueue(new ImageLoader("IMAGE_1", imageCache.get(0), this));
            imageCache.removeAt(0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void initGame()
    {
        if (!isLoaded())
        {
            return;
        }
        // The splash is added before the game renderer; SplashScreen.exit calls the renderer's
        // advance when it leaves.
        if (config.loadImages())
        {
            GameEngine gameengine = new GameEngine();
            GameRenderer gamerenderer = new GameRenderer(this, gameengine, imageCache);
            SplashScreen splashscreen = new SplashScreen(this);
            getRenderer().add(splashscreen);
            getRenderer().add(gamerenderer);
        }
    }

    public void onLaunched()
    {
    }

    public void cleanup()
    {
    }


    private StringList imageCache = new StringList();
}
