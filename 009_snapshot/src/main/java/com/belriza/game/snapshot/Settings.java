package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Point;

/**
 * Base of the game's static configuration: the settings the framework itself reads. The game's
 * subclass fills them, with its own, from the loaded GameProperties.
 */
public abstract class Settings {
   // flags
   public static boolean optionEnabled;
   public static boolean logEnabled;
   public static boolean trackingEnabled;
   public static boolean usesLocalConfig;

   // numbers
   public static int logLevel;
   public static int messageDuration;
   public static long scoresUrl;

   // strings
   public static String licenseKey;
   public static String verifyUrlFormat;
   public static String gameUrl;
   public static String continueUrl;
   public static String pagePath;
   public static String keepAliveTarget;
   public static String keepAliveUrlFormat;
   public static String loaderPath;
   public static String messageTitle;
   public static String suspendedText;
   public static String normalText;
   public static String infoText;
   public static String appName;
   public static String contactUrl;
   public static String musicId;

   // colors
   public static Color headerColor;
   public static Color footerColor;

   // points
   public static Point startPoint;
   public static Point timePoint;
   public static Point exitPoint;

   // names of the session report fields
   public static String[] levelNames;

   /**
    * Reads every setting from the properties.
    * @param aProperties the game properties
    * @param aLoader the image loader, kept for loadImages
    */
   public abstract void load (GameProperties aProperties, ResourceLoader aLoader);

   /**
    * Takes the images the game needs from the loader.
    * @return <code>true</code> if all of them are there
    */
   public abstract boolean loadImages ();
}
