/*
 * Reads a large set of public static settings from a ConfigReader and then pulls eight images from
 * a TaskQueue, so any class can read them afterwards without holding a loader. loadResources
 * stores its reader and queue in private statics, and loadImages reads its images through that
 * stored queue, so loadResources has to run first; before any loadResources call, loadImages finds
 * no queue and returns false. Many values land in fields inherited from GameSettings, read in
 * among this class's own. loadResources signals failure by throwing, while loadImages reports it
 * only through its boolean result.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Instances hold no state of their own because every field is static, so a second loader's loads
 * overwrite whatever the first one stored.
 */
public class GameLoader extends GameSettings {

    /**
     * Used only inside loadResources; no other member reads it.
     */
    private static ConfigReader configReader;
    /**
     * Set by loadResources and read by loadImages; it stays null until the first loadResources
     * call.
     */
    private static TaskQueue resources;

    /**
     * Key names after decodeText; they hold the Java default of null until loadResources assigns
     * them.
     */
    public static String startKey;
    public static String pauseKey;
    public static String quitKey;
    public static String muteKey;
    public static String helpKey;

    /**
     * Flags read with getBoolean; they are false, the Java default, until assigned.
     */
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;

    /**
     * Integer settings read with getInt; they are zero until assigned.
     */
    public static int pictureMinutes;
    public static int screenHeight;
    public static int tileSize;
    public static int lives;
    public static int boardMargin;
    public static int startLevel;
    public static int scoreLimit;
    public static int hitDistance;
    public static int timeLimit;
    public static int pixelSize;
    public static int columns;
    public static int rows;
    public static int lineWidth;
    public static int playerFrameCount;
    public static int enemyFrameCount;
    public static int enemyCount;
    public static int coinValue;
    public static int powerTime;
    public static int spawnDelay;
    public static int hitPoints;

    /**
     * Floating-point settings read with getDouble; they are 0.0 until assigned.
     */
    public static double speedFactor;
    public static double accelFactor;
    public static double friction;
    public static double bounceFactor;
    public static double volume;
    public static double scale;
    public static double alphaLevel;
    public static double minDelay;
    public static double maxDelay;
    public static double jumpScale;
    public static double startAngle;
    public static double endAngle;
    public static double zoom;
    public static double spinRate;
    public static double decay;

    /**
     * These strings are stored exactly as getString returns them, with no decodeText step.
     */
    public static String pictureSuffix;
    public static String popupStyle;
    public static String livesCounterStyle;
    public static String levelCounterStyle;
    public static String pixelCounterStyle;
    public static String bigMessageStyle;
    public static String smallMessageStyle;
    public static String timeCounterStyle;
    public static String scoreCounterStyle;
    public static String titleTextStyle;
    public static String tileRectangles;
    public static String goOnText;
    public static String gameOverText;
    public static String pausedText;
    public static String hintText;
    public static String getReadyText;
    public static String levelCompleteText;
    public static String bestLabel;
    public static String newLabel;
    public static String shareLabel;
    public static String infoLabel;
    public static String titleText;

    /**
     * Colours, points and the rectangle below hold whatever objects the reader returns; this class
     * neither copies nor checks them.
     */
    public static Color backgroundColor;
    public static Color foregroundColor;
    public static Color highlightColor;
    public static Color shadowColor;

    public static Point logoPosition;
    public static Point titlePosition;
    public static Point scorePosition;
    public static Point livesPosition;
    public static Point timePosition;
    public static Point levelPosition;
    public static Point buttonPosition;
    public static Point playerPosition;
    public static Point exitPosition;

    public static Rectangle clipArea;
    /**
     * Array references come straight from getIntArray and getStringArray; no length is checked
     * against any other setting.
     */
    public static int[] pictureCounts;
    public static String[] picturePrefixes;
    public static String[] picturePicks;

    /**
     * Filled only by loadImages, from the ImageResource entries of the stored queue.
     */
    public static Image backgroundImage;
    public static Image targetImage;
    public static Image playerImage;
    public static Image hintImage;
    public static Image enemyImage;
    public static Image activeTilesImage;
    public static Image tilesImage;
    public static Image logoImage;

    /**
     * Given fixed string literals at the end of loadResources rather than read from the reader, so
     * their values do not depend on the configuration.
     */
    public static String targetSound;
    public static String turnSound;
    public static String enemySound;
    public static String cellSound;
    public static String gameOverSound;
    public static String levelSound;
    public static String languageCode;
    public static String hitSound;

    /**
     * Construction alone sets the inherited loadingDone flag; neither load method changes it.
     */
    public GameLoader() {
        loadingDone = true;
    }

    /**
     * Reader and queue are stored before the try, so even when a read later throws, a following
     * loadImages uses this queue.
     */
    public void loadResources(ConfigReader reader, TaskQueue queue) {
        configReader = reader;
        resources = queue;
        // One try covers every read. If any key fails, all later fields keep their previous
        // values, and the method throws an unchecked exception.
        try {
            // Only the five keys go through decodeText, so a stored "_" becomes a single
            // space. Labels and other strings are stored exactly as read.
            startKey = decodeText(configReader.getString("g2EloZjuvtP3ZY2HJvZi5Xb53"));
            pauseKey = decodeText(configReader.getString("kWyTS2ZfbTMr2Z4PHQx2Z4a3PU"));
            quitKey = decodeText(configReader.getString("aQE3w2Za9wU31ZGLKd2Z5yQyO2"));
            muteKey = decodeText(configReader.getString("fa_6c4ZcWqQaZsw_qwZQS6Tm2"));
            helpKey = decodeText(configReader.getString("AJbxT3ZitJo03Zbn2tP1ZtzshV"));
            // muted, debugMode and paused are inherited GameSettings statics, read in among this
            // class's own flags.
            muted = configReader.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
            debugMode = configReader.getBoolean("y53q53ZiiqIAZB_r0z2ZCpmcB2");
            soundEnabled = configReader.getBoolean("RbgUP2ZG6I1f3ZgFBr11ZL78BM2");
            musicEnabled = configReader.getBoolean("KKwRw2ZN2WRj1ZjDNim4ZFj_ly3");
            vibrationEnabled = configReader.getBoolean("P7DbMZMIlO53Z3ywbK1ZzQjlc2");
            paused = configReader.getBoolean("h8k7F2ZgtyDT2ZhJVp92Z4e1s3");
            // The getInt reads run in declaration order; frameRate and retryCount further down
            // belong to GameSettings.
            pictureMinutes = configReader.getInt("akklD4ZSzMSb4Z7BmsV3ZJYgiW3");
            screenHeight = configReader.getInt("sUIDVZD_0vt1Z4OmAc2Zomsty3");
            tileSize = configReader.getInt("zTUS2ZVho_YZLnz2AZAF2lN3");
            lives = configReader.getInt("F317XZcuTVP2Zxo9hN2ZMd0Km4");
            boardMargin = configReader.getInt("NKC3X1Z2FWKv2ZpHKsa1ZRaUms3");
            startLevel = configReader.getInt("uxrPfZDVuHRZbHXj42ZaY41q1");
            scoreLimit = configReader.getInt("TR4ik1ZM80q03ZnaJBd2Z3bFe53");
            hitDistance = configReader.getInt("TpOLx1ZQGrIV1ZaJF7x4Z4w2bp1");
            timeLimit = configReader.getInt("7Jxhl1ZWWd5u1ZtVhsC1ZQSp3M");
            pixelSize = configReader.getInt("bDIskZapsic3ZKtqbM2Z_QT_c");
            columns = configReader.getInt("y2ItF4ZzbyYW3ZfmMQZkMM9U3");
            rows = configReader.getInt("Wnu5cZOFn5J2Z_Xx0_3ZWvgz12");
            lineWidth = configReader.getInt("DUD8r3ZFgmYU2ZgwxJjZ1UBVK3");
            playerFrameCount = configReader.getInt("JxgPG1ZJDDgKZE5GBb2ZzYCTk2");
            enemyFrameCount = configReader.getInt("PS4Oo3ZP8iw1ZXsgfu3ZAO4pj1");
            enemyCount = configReader.getInt("aUgnY1ZgXq7j1ZyEjN54ZpH52A2");
            coinValue = configReader.getInt("v4jo81ZnlsFo1Zoumx_2ZqsGnq4");
            powerTime = configReader.getInt("SbwaO2Zq_gEdZvLCii4ZePP_14");
            spawnDelay = configReader.getInt("uD7cMZdGvFe1ZgozQK2ZjWEMo4");
            frameRate = configReader.getInt("i11F34Z96AY74ZQdIw73Z2JuWk1");
            retryCount = configReader.getInt("f_qi34ZMPiDq2ZvImF03Zn5EkW3");
            hitPoints = configReader.getInt("GoaYE3ZlkmCj1Z1NQwp2Zz5Bv23");
            // startTime is the only value read as a long.
            startTime = configReader.getLong("xM4Lx3Zvy1nY2Z7NJim2Zjwm6");
            speedFactor = configReader.getDouble("j1RgP2ZhbCF02ZPzUpU3ZoagKT1");
            accelFactor = configReader.getDouble("DW5tx1Zy6V592ZxJe852Z0kgPh3");
            friction = configReader.getDouble("pORwt2ZmBGhR2Z6nhKn3ZguwTu3");
            bounceFactor = configReader.getDouble("g9NRU1ZYyP3G2ZeNgMd3ZAaWLD3");
            volume = configReader.getDouble("L9DK32Zq9og81ZXGdhF2ZHPdGE3");
            scale = configReader.getDouble("0RGgk3ZvGp2G4Zt7cC24Z5hpOc");
            alphaLevel = configReader.getDouble("rR5cn4Zhzw4NZFAEh44Znd6hk2");
            minDelay = configReader.getDouble("BKyT21Ze0Aw1ZzBcja4ZOlP7E2");
            maxDelay = configReader.getDouble("2LNxI2ZnIdhW1ZFhdcF2ZdAfL34");
            jumpScale = configReader.getDouble("Dfc9eZ6ModG2ZEVBIg4Z4HiiL");
            startAngle = configReader.getDouble("TBKS74ZQd1KO2ZoTwR9ZVY6GI") ;
            endAngle = configReader.getDouble("TkGzvZo8wT13ZFC8lo2ZXmYJj2");
            zoom = configReader.getDouble("mIhi43ZaX5xL3Zqixg12ZccfTQ3");
            spinRate = configReader.getDouble("tlV2R3Z6Hife2Z0Wj2sZ5yiOG1");
            decay = configReader.getDouble("hmSRxZu1jh71Z48Q9K3ZiuqYm3");
            // Inherited string settings such as portName, cacheDir and logFile are read in among
            // this class's style and label strings.
            portName = configReader.getString("AbAIzZcyKx92ZjvvxQ3ZammKb");
            cacheDir = configReader.getString("FT2nr1Z72ffI1ZXsNfy1ZPrauL");
            pictureSuffix = configReader.getString("TAApH3ZXYwFF4ZGV7uw4ZGJYYq3");
            backupName = configReader.getString("PdV372ZaL0Qj3ZMvsj3ZhNclK");
            profileName = configReader.getString("FaUsoZVw23E3Z9CIi_1ZIOKRJ1");
            themeName = configReader.getString("74_F43ZEd_Ou2Z3S51e2Z3qODB4");
            hostName = configReader.getString("urOm23Z6lTB44ZBV3k92Z6f8En2");
            logFile = configReader.getString("eJhcZfMzCDZVT2u43ZVGuO34");
            popupStyle = configReader.getString("eanC94Z0SkjA3Z6jDHQ2Zt6wzl4");
            livesCounterStyle = configReader.getString("1sRus3ZjnIJy3ZYhWIP3ZCeSR33");
            levelCounterStyle = configReader.getString("uWzPO2ZGElmm1ZLrYqm2ZY39At");
            pixelCounterStyle = configReader.getString("kcTSM2ZrPEqB1ZlJbd24Z2N22F1");
            infoText = configReader.getString("XOAtQ2Z4Y2bG1Z7X4MB2ZLqtDg");
            bigMessageStyle = configReader.getString("HFD7a4ZOWSrRZGony03ZzeQJH2");
            smallMessageStyle = configReader.getString("LBRwa4ZAgbuA3ZiJq3Q3ZNMxFa1");
            timeCounterStyle = configReader.getString("zleoYZ9QLcu4ZulR6X2Ze_A5w3");
            scoreCounterStyle = configReader.getString("liui72ZjVxbE4ZNgppi1Z1IP2w3");
            titleTextStyle = configReader.getString("W0KP2Z0bIfE4ZXWR25ZBIH4q1");
            tileRectangles = configReader.getString("dJEm04ZGvcbS3Zg6VQY1Zopyeo");
            goOnText = configReader.getString("Mt0754ZTUtJy4Z2a_xw1ZM0O9u1");
            gameOverText = configReader.getString("XifVLZxqf6b3Zlm2S4Za2PVH");
            pausedText = configReader.getString("BujNOZagfqa3ZNenyv1ZDROxC3");
            hintText = configReader.getString("wXCYD4Z_u9LuZ0VzRu2Z_Kcps2");
            getReadyText = configReader.getString("yuOF52Z_XRnD3ZTysYPZnvY073");
            levelCompleteText = configReader.getString("kNp_F2Ztz3VNZwrRUe4ZSS0dN2");
            bestLabel = configReader.getString("4QYpw2Zs63uxZwzVvv3ZgvWyg4");
            newLabel = configReader.getString("PEXfV1ZHVia51Zqnhgc1Zt294i");
            shareLabel = configReader.getString("61GXqZUmKicZijmua2ZoocKX");
            infoLabel = configReader.getString("qyiJP2ZLHGcV3ZiDndE1ZI8oCE2");
            dataFile = configReader.getString("6AWt8ZXoRMg4ZQ_6v51Zn9Hwv");
            sessionKey = configReader.getString("JcB9H3Zb5sYh1ZoLQjQ1ZI5o0D2");
            gameTitle = configReader.getString("FV2W33Zs0fXd1Zp8kiwZMlHyC4");
            languageName = configReader.getString("OjDSf1ZJdHW22Zl9B19ZsWQUh3");
            titleText = configReader.getString("QAlqC2Zc051GZ_kj7qZOa14e1");
            playerName = configReader.getString("WgMfR1Z5mLjs3ZKtM7V1Zhdrtu4");
            saveName = configReader.getString("FEmc04ZgW5BY2ZhhqSG3ZW9UPN3");
            // fadeColor and tintColor are inherited; the four colours after them are this class's
            // own.
            fadeColor = configReader.getColor("nRYY63ZxoKNkZWQRb54ZtAvFC2");
            tintColor = configReader.getColor("BAoft4Z8QR494ZAz2a31ZDnNpC");
            backgroundColor = configReader.getColor("KPYvb3ZNkIRC2ZO1r2O3ZU0lJ8");
            foregroundColor = configReader.getColor("Jm8zYZv9wPT3ZxLmVa3ZF8STb2");
            highlightColor = configReader.getColor("R_mBK1ZMuOtn4ZE2XUk4ZxkCdX");
            shadowColor = configReader.getColor("Kn84eZsOD443Zdu1kGZ9GmHn1");
            logoPosition = configReader.getPoint("wp6WF3ZPMpku1ZorRdW3Z3O8ql4");
            titlePosition = configReader.getPoint("35PKWZhDrGc2ZYh31S2ZtIfWe4");
            scorePosition = configReader.getPoint("yxKFW2ZHMSxq3Zu9arSZiLfVw2");
            livesPosition = configReader.getPoint("MImPr1Zx7zW34ZpwjCJ2ZlHMrw3");
            timePosition = configReader.getPoint("bwbpC2ZfaSc13ZdvgYr2ZtJF2y3");
            levelPosition = configReader.getPoint("oIXlO1ZtB2TU3ZgYcOM2Z8KvV14");
            // cursorPoint, dragPoint and lastPoint are inherited and are set from the
            // configuration like the positions around them.
            cursorPoint = configReader.getPoint("rw3hf2ZuF64rZiqAXSZC0ls12");
            dragPoint = configReader.getPoint("PBzzmZe2rO6ZmOPmpZY0BPv1");
            lastPoint = configReader.getPoint("Aqit32ZU1h7B1Z29nnv2ZtkTxB");
            buttonPosition = configReader.getPoint("uIHxj1ZEWvBB1ZBnXxB1Z4TnyL3");
            playerPosition = configReader.getPoint("Ma8kg4ZwCNN33ZTDDE03Z_SUml4");
            exitPosition = configReader.getPoint("a9U6QZ07y2s1ZarSmv1ZY5XT14");
            clipArea = configReader.getRectangle("caXPN1ZXXzLcZ22PHQ2ZieR0E4");
            pictureCounts = configReader.getIntArray("C6yfi3ZFcefrZENoYY1ZV0J423");
            // options goes to GameSettings; the two arrays after it belong to this class.
            options = configReader.getStringArray("8G9dW2ZkhTqSZ09QDFZ6lrDe");
            picturePrefixes = configReader.getStringArray("qpGK_ZaG4Jd1ZMW0xw4ZBDaxj1");
            picturePicks = configReader.getStringArray("C7tT53ZYQBFM1Z7sRxQ1ZJDgdA3");
            // Literal assignments cannot throw and come last, so they run only after every read
            // above has succeeded; musicSound among them is inherited.
            targetSound = "3pvkEZuTiz2ZPQhgP2Zi2ws03";
            turnSound = "iMU7g4ZTuGsL3ZKGnNE4ZS9Ekq2";
            musicSound = "fn39c4ZBTMVV1ZP0MTo1ZE114n4";
            enemySound = "cqtV91ZXgSh53ZmX76ZVqIF94";
            cellSound = "XgjRj1ZQ_nyK1ZA2Hdm1Z3hx4j4";
            gameOverSound = "WHpyX1ZlIBdS3ZVtXof4Zaqkg23";
            levelSound = "RFlHs2ZRvC0y3Z3f7H4ZY74eU";
            languageCode = "1NyCl1Zo8Qzh1ZX0V3PZXqaV72";
            hitSound = "LRKFk2Z3jDix3ZQt4kC3ZBYd1M";
        }

        catch (Exception ex) {
            // The exception is printed and rethrown unchecked, so a caller can tell a full load
            // from a partial one.
            ex.printStackTrace();
            // The original exception stays reachable through getCause.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns true only when all eight images were read. On failure, images assigned before the
     * failing key keep their new values and the rest keep their old ones, so a false result can
     * leave a mix.
     */
    public boolean loadImages() {

        try {

            // getImageResource returns null for a missing key or a non-image entry, and getImage
            // on that null throws, which the catch turns into false; a null resources field fails
            // the same way.
            backgroundImage = resources.getImageResource("4gCtq4ZRa4r_Z1q9hM1Zzkthr").getImage();
            targetImage = resources.getImageResource("1OoiI1ZtwfBF3Z28s0DZrr6P63").getImage();
            playerImage = resources.getImageResource("2s5X14Ze3Cmv3ZMdUKh4ZCiDxO1").getImage();
            hintImage = resources.getImageResource("caCJP3ZuF_L_1ZimYU_2ZuwyzH3").getImage();
            enemyImage = resources.getImageResource("LHto41ZlCqDk2ZmHwAj1ZyJvvg").getImage();
            activeTilesImage = resources.getImageResource("98eGB1ZyDlFDZKRGfL1ZjBXhb3").getImage();
            tilesImage = resources.getImageResource("qEdkQZxBrgK1Z8slRu1Z56vL93").getImage();
            logoImage = resources.getImageResource("DR2kT2ZUNlsy1Zl9Y651ZhIn_x2").getImage();

            return true;
        }

        catch (Exception ex) {
            // Unlike loadResources, the exception is neither printed nor rethrown, so the boolean
            // is the only signal.
            return false;
        }
    }

    /**
     * Only the exact one-character string "_" becomes a single space; "__" or " _" come back
     * unchanged.
     */
    public static String decodeText(String text) {

        // A null argument throws NullPointerException here, which inside loadResources becomes the
        // IllegalStateException.
        if (text.equals("_")) return " ";
        return text;
    }
}
