package com.belriza.game.snapshot;

import java.util.Random;
import java.util.Vector;

/**
 * The game applet: picks the photos, builds the menu and the game screen and starts on the menu.
 */
public class SnapshotBase extends GameCanvas {
   private PathList photoPaths = new PathList();
   public GameFlow flow;

   public SnapshotBase () {
      super(new Config());
   }

   public String getVersion () {
      return new VersionInfo().version;
   }

   /**
    * Starts the timer and picks the photos: for each prefix of the settings, the photo set's count
    * of distinct numbers below that prefix's size, named prefix + number + suffix. The first six
    * load now as IMAGE_0 to IMAGE_5; the rest load in the background during play.
    */
   public void loadResources () {
      setTimer(new TickTimer(50));
      getTimer().addListener(this);
      getTimer().start();
      try {
         int set = getGameLoader().getLevelIndex(Config.names.length);
         String[] counts = ColorParser.split(Config.names[set], ";");
         // The seed changes once every maxRounds minutes, so starts in the same window pick the
         // same photos.
         Random random = new Random(System.currentTimeMillis() / ((long)Config.maxRounds * 60000));
         for (int k = 0; k < Config.labels.length; k++) {
            Vector numbers = new Vector();
            for (int n = 0; n < Config.levelSizes[k]; n++) {
               numbers.addElement(new Integer(n));
            }
            int count = ColorParser.parseInt(counts[k]);
            for (int p = 0; p < count; p++) {
               int pick = (int)(random.nextFloat() * numbers.size());
               photoPaths.add(Config.labels[k] + numbers.elementAt(pick) + Config.backgroundPath);
               numbers.removeElementAt(pick);
            }
         }
         for (int i = 0; i < 6; i++) {
            Log.info("Image added: " + photoPaths.get(0));
            getResources().add(new ImageAsset("IMAGE_" + i, photoPaths.get(0), this));
            photoPaths.removeAt(0);
         }
      } catch (Exception e) {
         // Any failure is printed and loading carries on; initGame then finds the images missing.
         e.printStackTrace();
      }
   }

   /** Builds the menu and the game screen once the settings' images are there. */
   public void initGame () {
      if (!hasProperties() || !settings.loadImages()) {
         return;
      }
      flow = new GameFlow();
      getSceneManager().add(new TitleScreen(this));
      getSceneManager().add(new GameBoardScreen(this, flow, photoPaths));
   }

   public void startGame () {
      if (flow != null) {
         getSceneManager().showMenu();
      }
   }

   /** Ends the flow's timers. */
   public void releaseGame () {
      if (flow != null) {
         flow.restart();
      }
   }
}
