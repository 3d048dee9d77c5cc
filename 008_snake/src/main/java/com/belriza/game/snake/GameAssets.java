package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;

/**
 * Game asset manager that loads all configuration from the resource loader
 */
public class GameAssets extends GameSettings {

    /** Resource loader instance for accessing game resources */
    private static ResourceLoader assetLoader;

    /** Task scheduler instance for managing loading tasks */
    private static TaskScheduler scheduler;

    /** Start game button label */
    public static String startLabel;

    /** Pause game button label */
    public static String pauseLabel;

    /** Game over screen label */
    public static String gameOverLabel;

    /** Current score display label */
    public static String scoreLabel;

    /** High score display label */
    public static String highScoreLabel;

    /** Indicates if sound is enabled */
    public static boolean soundEnabled;

    /** Indicates if music playback is enabled */
    public static boolean musicEnabled;

    /** Indicates if vibration feedback is enabled */
    public static boolean vibrateEnabled;

    /** Indicates if tutorial mode is enabled */
    public static boolean tutorialEnabled;

    /** Game board width in pixels */
    public static int boardWidth;

    /** Game board height in pixels */
    public static int boardHeight;

    /** Size of each grid cell in pixels */
    public static int cellSize;

    /** Initial snake movement speed */
    public static int initialSpeed;

    /** Maximum snake movement speed */
    public static int maxSpeed;

    /** Initial snake length when game starts */
    public static int startLength;

    /** Left edge of the board in the applet, in pixels */
    public static int boardX;

    /** Top edge of the board in the applet, in pixels */
    public static int boardY;

    /** Total number of levels available */
    public static int levelCount;

    /** Number of levels that LevelList loads */
    public static int finalLives;

    /** Width of board border in pixels */
    public static int borderWidth;

    /** Padding around game elements in pixels */
    public static int padding;

    /** Font size for UI text */
    public static int fontSize;

    /** Vertical spacing between menu items */
    public static int lineSpacing;

    /** Menu horizontal offset from center */
    public static int menuOffsetX;

    /** Menu vertical offset from center */
    public static int menuOffsetY;

    /** Delay between game updates in milliseconds */
    public static int tickDelay;

    /** Score increment per food item eaten */
    public static int scoreStep;

    /** Height of a board cell in pixels */
    public static int cellHeight;

    /** Width of a board cell in pixels */
    public static int cellWidth;

    /** Delay before auto-pause in milliseconds */
    public static int pauseDelay;

    /** Speed increase factor per level */
    public static double speedFactor;

    /** Scaling factor for game assets */
    public static double scaleFactor;

    /** Main menu title text */
    public static String menuTitle;

    /** Options menu label */
    public static String optionsLabel;

    /** Help menu text */
    public static String helpText;

    /** About dialog text */
    public static String aboutText;

    /** Credits screen text */
    public static String creditsText;

    /** Label for enabled sound toggle */
    public static String soundOnLabel;

    /** Label for disabled sound toggle */
    public static String soundOffLabel;

    /** Label for enabled music toggle */
    public static String musicOnLabel;

    /** Label for disabled music toggle */
    public static String musicOffLabel;

    /** Resume game button label */
    public static String resumeLabel;

    /** Restart game button label */
    public static String restartLabel;

    /** Quit game button label */
    public static String quitLabel;

    /** Exit confirmation prompt text */
    public static String exitPrompt;

    /** Level indicator label */
    public static String levelLabel;

    /** Next level transition text */
    public static String nextLevelLabel;

    /** Bonus item indicator label */
    public static String bonusLabel;

    /** Apple item display name */
    public static String appleName;

    /** Banana item display name */
    public static String bananaName;

    /** Cherry item display name */
    public static String cherryName;

    /** Snake entity display name */
    public static String snakeName;

    /** Snake tail display name */
    public static String tailName;

    /** Snake head display name */
    public static String headName;

    /** Wall obstacle display name */
    public static String wallText;

    /** Score format template string */
    public static String scoreFormat;

    /** Time display format template */
    public static String timeFormat;

    /** Lives display format template */
    public static String lifeFormat;

    /** Error message text */
    public static String errorText;

    /** Warning message text */
    public static String warningText;

    /** Informational message text */
    public static String infoText;

    /** Hint text for player assistance */
    public static String hintText;

    /** Back navigation button label */
    public static String buttonBack;

    /** Next navigation button label */
    public static String buttonNext;

    /** OK confirmation button label */
    public static String buttonOk;

    /** Cancel action button label */
    public static String buttonCancel;

    /** Yes confirmation button label */
    public static String buttonYes;

    /** No rejection button label */
    public static String buttonNo;

    /** Retry action button label */
    public static String buttonRetry;

    /** Main menu navigation button label */
    public static String buttonMenu;

    /** Play button label */
    public static String buttonPlay;

    /** Sound name array for audio effects */
    public static String[] soundNames;

    /** Difficulty level names array */
    public static String[] difficultyNames;

    /** Score category labels array */
    public static String[] scoreLabels;

    /** Key binding names array */
    public static String[] keyNames;

    /** Button labels array */
    public static String[] buttonLabels;

    /** Message lines for various dialogs */
    public static String[] messageLines;

    /** Tutorial instruction lines */
    public static String[] tutorialLines;

    /** Rank names for high score system */
    public static String[] rankNames;

    /** Level names array */
    public static String[] levelNames;

    /** Main menu items array */
    public static String[] menuItems;

    /** Options menu items array */
    public static String[] optionItems;

    /** Color name labels array */
    public static String[] colorNames;

    /** Hint lines for player guidance */
    public static String[] hintLines;

    /** Tip lines for game information */
    public static String[] tipLines;

    /** Credit roll lines */
    public static String[] creditLines;

    /** Logo image for game branding */
    public static Image logoImage;

    /** Background image for menus */
    public static Image backgroundImage;

    /** Sprite sheet for game entities */
    public static Image spriteSheet;

    /** Game version text */
    public static String versionText;

    /** Copyright notice text */
    public static String copyrightText;

    /** URL text */
    public static String urlText;

    /** Email text */
    public static String emailText;

    /** Studio name text */
    public static String studioText;

    /** Footer text */
    public static String footerText;

    /** Default body color for snake */
    public static Color bodyColor;

    /** Default food color */
    public static Color foodColor;

    /** Title font for main headings */
    public static Font titleFont;

    /** Regular text font for general content */
    public static Font textFont;

    /** Score display font */
    public static Font scoreFont;

    /** Small text font for minor details */
    public static Font smallFont;

    /** Game board origin point in pixels */
    public static Point boardOrigin;

    /** Snake spawn point on board */
    public static Point spawnPoint;

    /** Screen size for scaling calculations */
    public static Point screenSize;

    /**
     * Default constructor - marks settings as initialized
     */
    public GameAssets() {
        // initialized is a static flag shared with GameSettings, so creating any GameAssets sets
        // it for every reader. It is set before load runs, so it does not mean that any value has
        // been read yet.
        initialized = true;
    }

    /**
     * Loads all game assets from the resource loader
     *
     * @param loader    Resource loader instance
     * @param scheduler Task scheduler for asset loading
     */
    public void load(ResourceLoader loader, TaskScheduler scheduler) {
        // Both references are kept in static fields. loadImages reads the scheduler from here, so
        // load must run first. Without it, loadImages hits a null scheduler and returns false.
        GameAssets.assetLoader = loader;
        GameAssets.scheduler = scheduler;
        // One try covers every read below. The first read that throws skips all later assignments.
        // Those fields keep their earlier values: null, 0 or false on a first run. So the order of
        // these reads decides which fields a single bad entry leaves unset.
        try {
            // UI labels
            startLabel = restoreSpaces(assetLoader.getString("g2EloZjuvtP3ZY2HJvZi5Xb53"));
            pauseLabel = restoreSpaces(assetLoader.getString("kWyTS2ZfbTMr2Z4PHQx2Z4a3PU"));
            gameOverLabel = restoreSpaces(assetLoader.getString("Iaq152ZyJTBuZ7L5Td4ZmV10B3"));
            scoreLabel = restoreSpaces(assetLoader.getString("fa_6c4ZcWqQaZsw_qwZQS6Tm2"));
            highScoreLabel = restoreSpaces(assetLoader.getString("AJbxT3ZitJo03Zbn2tP1ZtzshV"));

            // Boolean flags
            hintsEnabled = assetLoader.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
            fullScreen = assetLoader.getBoolean("y53q53ZiiqIAZB_r0z2ZCpmcB2");
            soundEnabled = assetLoader.getBoolean("RbgUP2ZG6I1f3ZgFBr11ZL78BM2");
            musicEnabled = assetLoader.getBoolean("KKwRw2ZN2WRj1ZjDNim4ZFj_ly3");
            vibrateEnabled = assetLoader.getBoolean("Pdibo1ZWHCvK3ZX_VHf2ZkioVh1");
            tutorialEnabled = assetLoader.getBoolean("P7DbMZMIlO53Z3ywbK1ZzQjlc2");
            debugMode = assetLoader.getBoolean("h8k7F2ZgtyDT2ZhJVp92Z4e1s3");

            // Dimensions
            boardWidth = assetLoader.getInt("KopW54Z1a5UB4ZMODG91ZhPkQF4");
            boardHeight = assetLoader.getInt("10fl64ZsVOe33ZItV0j2ZrMC0i4");
            cellSize = assetLoader.getInt("Wlb0i3Z4h1vi3ZSSs9T3ZO_UO34");

            // Gameplay settings
            initialSpeed = assetLoader.getInt("8dwc71Z0UIBU2Zxmd221ZgJ0PI3");
            maxSpeed = assetLoader.getInt("1WoOD2ZFO__i4ZhbWkS2ZxlB2g");
            startLength = assetLoader.getInt("COVHvZUHz1gZ8IRgS1Zt8FOE1");
            boardX = assetLoader.getInt("ObWev2ZF1Icy4ZzB_XU1ZbgwKu4");
            boardY = assetLoader.getInt("WXYqv2Z5tOyeZr9cSg3ZmrXPo3");
            levelCount = assetLoader.getInt("K3GG83ZmAvWK3ZcFazC4ZnqKfw3");
            borderWidth = assetLoader.getInt("kjTeF2ZccNyiZGvYA11ZRjfij3");
            finalLives = assetLoader.getInt("finalLives");

            // UI layout
            padding = assetLoader.getInt("IslVv4ZnX7Wy1ZpbipG1Z40P1v");
            fontSize = assetLoader.getInt("S6T1N2ZqTTBKZy8W20ZVbquy");
            lineSpacing = assetLoader.getInt("gf3fz1Zwh8G7ZfWy_h1Zn6KD14");
            menuOffsetX = assetLoader.getInt("SbwaO2Zq_gEdZvLCii4ZePP_14");
            menuOffsetY = assetLoader.getInt("uD7cMZdGvFe1ZgozQK2ZjWEMo4");

            // Game mechanics
            tickDelay = assetLoader.getInt("7UrTu1ZxMFOWZYwLYg4ZQFdNU2");
            scoreStep = assetLoader.getInt("8pj3HZvGdefZcdyue2Z3LqLV2");
            cellHeight = assetLoader.getInt("qCdw84ZoVVlw4ZrTVWF3ZACXHp1");
            cellWidth = assetLoader.getInt("AfKJV2ZrGK5VZTHJim4ZjQRhe4");
            pauseDelay = assetLoader.getInt("rTm1g1ZWdADn3ZfkyDw1Zb9zxR2");

            // Settings
            frameRate = assetLoader.getInt("i11F34Z96AY74ZQdIw73Z2JuWk1");
            maxSaveSlots = assetLoader.getInt("f_qi34ZMPiDq2ZvImF03Zn5EkW3");
            // lastPlayedTime is read as a long, and the next two values as doubles. Each uses the
            // loader call that matches the field type.
            lastPlayedTime = assetLoader.getLong("xM4Lx3Zvy1nY2Z7NJim2Zjwm6");
            speedFactor = assetLoader.getDouble("gDCur3Zz9eA71ZVXnKJZ8B3Im1");
            scaleFactor = assetLoader.getDouble("tlV2R3Z6Hife2Z0Wj2sZ5yiOG1");

            // File names
            langFile = assetLoader.getString("AbAIzZcyKx92ZjvvxQ3ZammKb");
            imageFile = assetLoader.getString("FT2nr1Z72ffI1ZXsNfy1ZPrauL");
            configFile = assetLoader.getString("PdV372ZaL0Qj3ZMvsj3ZhNclK");
            keyConfig = assetLoader.getString("FaUsoZVw23E3Z9CIi_1ZIOKRJ1");
            storageKey = assetLoader.getString("74_F43ZEd_Ou2Z3S51e2Z3qODB4");
            dataFile = assetLoader.getString("urOm23Z6lTB44ZBV3k92Z6f8En2");
            fontFile = assetLoader.getString("eJhcZfMzCDZVT2u43ZVGuO34");

            // Menu configuration
            menuTitle = assetLoader.getString("j_bN64ZBKFNB3Zt6T7p3ZJm7sX");
            optionsLabel = assetLoader.getString("IMSrx4ZikxYj2ZFExgSZaDoG94");
            helpText = assetLoader.getString("thW1j1ZTyrse2Z3Ac3zZko5jy");
            aboutText = assetLoader.getString("uWzPO2ZGElmm1ZLrYqm2ZY39At");
            creditsText = assetLoader.getString("kcTSM2ZrPEqB1ZlJbd24Z2N22F1");
            themeName = assetLoader.getString("XOAtQ2Z4Y2bG1Z7X4MB2ZLqtDg");

            // Control labels
            soundOnLabel = assetLoader.getString("VrSOC3ZvDkaG1ZwmeUj1ZX74Ey");
            soundOffLabel = assetLoader.getString("liui72ZjVxbE4ZNgppi1Z1IP2w3");
            musicOnLabel = assetLoader.getString("W0KP2Z0bIfE4ZXWR25ZBIH4q1");
            musicOffLabel = assetLoader.getString("4QYpw2Zs63uxZwzVvv3ZgvWyg4");
            resumeLabel = assetLoader.getString("PEXfV1ZHVia51Zqnhgc1Zt294i");
            restartLabel = assetLoader.getString("61GXqZUmKicZijmua2ZoocKX");
            quitLabel = assetLoader.getString("qyiJP2ZLHGcV3ZiDndE1ZI8oCE2");
            musicFile = assetLoader.getString("6AWt8ZXoRMg4ZQ_6v51Zn9Hwv");
            soundFile = assetLoader.getString("JcB9H3Zb5sYh1ZoLQjQ1ZI5o0D2");
            saveFileName = assetLoader.getString("FV2W33Zs0fXd1Zp8kiwZMlHyC4");
            exitPrompt = assetLoader.getString("XN2794ZPd4ke3ZrafI02Z9_gBj2");

            // Game text
            levelLabel = assetLoader.getString("HzYED4ZUDXIt2Z6wtXD1Z2fo4q4");
            nextLevelLabel = assetLoader.getString("iJFfv3ZIc0eJ3Z4D7fe3ZFbx0Y");
            bonusLabel = assetLoader.getString("3k7n54ZnW1Ld4ZVSfVeZOTUEG3");
            wallText = assetLoader.getString("iG3RcZjEMRzZlCHhc3ZMUrB13");

            // Item names
            appleName = assetLoader.getString("jMYig4ZxO9uO3Z39juD1ZY7i2Q2");
            bananaName = assetLoader.getString("30QVx2ZALE6E4ZyJhaB4Zlz3og3");
            cherryName = assetLoader.getString("keb0T1ZBXqrb1ZcboNw4Z6rW6x2");

            // Snake parts
            snakeName = assetLoader.getString("RiwOv2ZsTxD63Z1bKCG1ZaYilh1");
            tailName = assetLoader.getString("tQoXv3Z2weIo2ZHuzD14Z29UaD3");
            headName = assetLoader.getString("wJ8qI3ZCUCiF2ZDEQQS3ZLOfAh1");

            // Format strings
            scoreFormat = assetLoader.getString("eWliz1ZQYJQT2Z48N3z2Z3lety4");
            timeFormat = assetLoader.getString("hBvpTZ6q_o1ZBT9Yp3ZsWy121");
            lifeFormat = assetLoader.getString("dpXj24Z9swUX2ZiVQilZ4fNrR");
            errorText = assetLoader.getString("bEYbq3Zsxchq1ZqhboA2ZEvdyQ2");
            warningText = assetLoader.getString("Nhf3r1ZB1mxP3ZSQsje1ZDyn9Y3");
            infoText = assetLoader.getString("U94gx2ZOwVehZ7JxezZgkxkX1");
            hintText = assetLoader.getString("PRItb3Z9EMmh4ZlXR9n1ZwSu7Q3");

            // Button labels
            buttonBack = assetLoader.getString("NhdXg3ZMErlM1ZFJ2qoZobCTn3");
            buttonNext = assetLoader.getString("fvRar1ZJozw61ZEGy9m2Z_5BqM2");
            helpFile = assetLoader.getString("OjDSf1ZJdHW22Zl9B19ZsWQUh3");
            buttonOk = assetLoader.getString("JoiWy4ZOTU9n3ZUDYF74ZjbTYX3");
            buttonCancel = assetLoader.getString("_ObeR3ZGis7O3ZvARjIZeT0MG");
            buttonYes = assetLoader.getString("f8Re62ZWFufE3Z1w47KZdkX1j");
            buttonNo = assetLoader.getString("13pIc2Zp0sNv1Z_JHgq2ZKRovT1");
            buttonRetry = assetLoader.getString("OIiiK1Z1JNn23ZMJTH1ZzMCWn4");
            buttonMenu = assetLoader.getString("EMV_82ZdzIPF3ZkExF21ZWARTS");
            buttonPlay = assetLoader.getString("QAlqC2Zc051GZ_kj7qZOa14e1");

            // Player profile
            profileName = assetLoader.getString("WgMfR1Z5mLjs3ZKtM7V1Zhdrtu4");
            profileKey = assetLoader.getString("FEmc04ZgW5BY2ZhhqSG3ZW9UPN3");

            // Colors
            backgroundColor = assetLoader.getColor("nRYY63ZxoKNkZWQRb54ZtAvFC2");
            gridColor = assetLoader.getColor("BAoft4Z8QR494ZAz2a31ZDnNpC");
            bodyColor = assetLoader.getColor("WHiXg2Z75uVh4ZlsYlf3ZadfOF3");
            foodColor = assetLoader.getColor("msnEMZS4Gu53Z71XppZTiiPA");

            // Fonts
            titleFont = assetLoader.getFont("d3U7n1Z2afqE2ZaQT_C3ZduROJ1");
            textFont = assetLoader.getFont("WuMhz4ZDU7Gd3Z2FFu34ZJYvKh4");
            scoreFont = assetLoader.getFont("Cxxn62ZRgzod2ZTumI71ZNflTV1");
            smallFont = assetLoader.getFont("ITeBNZr4kO14ZC0RiR3ZgyuGM1");

            // Points
            windowPos = assetLoader.getPoint("rw3hf2ZuF64rZiqAXSZC0ls12");
            gridOffset = assetLoader.getPoint("PBzzmZe2rO6ZmOPmpZY0BPv1");
            windowSize = assetLoader.getPoint("Aqit32ZU1h7B1Z29nnv2ZtkTxB");
            boardOrigin = assetLoader.getPoint("uIHxj1ZEWvBB1ZBnXxB1Z4TnyL3");
            spawnPoint = assetLoader.getPoint("Ma8kg4ZwCNN33ZTDDE03Z_SUml4");
            screenSize = assetLoader.getPoint("C9t0c3Za5D7m4ZJDysD4Z9XMmE1");

            // Language codes
            languageCodes = assetLoader.getStringArray("8G9dW2ZkhTqSZ09QDFZ6lrDe");

            // Credits
            creditLines = assetLoader.getStringArray("G0v1s1ZS3CVR2ZmXNy43Zb16eg");
            levelNames = assetLoader.getStringArray("LpMn74ZEeDKB1ZD6b1W2Z8dj6y4");
            menuItems = assetLoader.getStringArray("Yik_K3ZYDYa4ZRFcy93Zc9Tyl3");
            optionItems = assetLoader.getStringArray("4sXyJ3ZwxDILZDkdnr3Z33FbU1");
            colorNames = assetLoader.getStringArray("Mgzms1Z2mj_rZ2o_UV3Z9vVTi");
            hintLines = assetLoader.getStringArray("wnG0D1ZhGGeK1ZqNNR84ZbDL5I3");
            tipLines = assetLoader.getStringArray("5dC8b3ZWoerV2ZFsQGBZmWlO32");

            // Arrays
            soundNames = assetLoader.getStringArray("tAlzi3ZDUU5z1ZYPiIT2ZPaLLK1");
            difficultyNames = assetLoader.getStringArray("Iiigq2ZkXVUSZFivGH1ZxKDea");
            scoreLabels = assetLoader.getStringArray("yvIGu2Z4tsFV2Zb1Erd1ZTfPMw3");
            keyNames = assetLoader.getStringArray("LS4So2ZKd6ysZBEs92Zysyln");
            buttonLabels = assetLoader.getStringArray("buHO73ZnEfhpZN4WbF2ZbMxVz4");
            messageLines = assetLoader.getStringArray("5PRnq1Zf9xOF1ZuVcrOZes2Bz1");
            tutorialLines = assetLoader.getStringArray("GlB092ZeebkC4Z0x1dJ3ZnljgO");
            rankNames = assetLoader.getStringArray("4DIIu4Z2GD3s4ZaGvXHZmNIRD3");

            // Fixed values
            serverUrl = "fn39c4ZBTMVV1ZP0MTo1ZE114n4";
            versionText = "DjKWX2Z_mmnY2ZTfgt02Z4wpY42";
            copyrightText = "CqksN2ZMk88dZkfce83ZT4rBq3";
            urlText = "SdwGh4ZCazfa4ZVOHbk2Z0BtQP3";
            emailText = "5qkl21ZNv0w32ZOaUoK3ZfVxRd3";
            studioText = "w5I8X2ZSUYz2ZYaawu1ZrFyeP2";
            footerText = "Cy92dZa88Mo1ZeJXIz1Z6wCjS3";

        } catch (Exception e) {
            // The exception is printed and rethrown unchecked, so a caller can tell a partial
            // read from a full one.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads all game images from scheduler
     *
     * @return true if images loaded successfully, false otherwise
     */
    public boolean loadImages() {
        // getSpecialItem returns null when the key is missing or the cached task is not a
        // SpecialTask. Calling getImage on that null throws, and the catch turns it into false.
        try {
            // Load images from scheduler
            logoImage = scheduler.getSpecialItem("4gCtq4ZRa4r_Z1q9hM1Zzkthr").getImage();
            backgroundImage = scheduler.getSpecialItem("Ucocn2ZdMxNrZq4fFu1ZhsJMS3").getImage();
            spriteSheet = scheduler.getSpecialItem("DR2kT2ZUNlsy1Zl9Y651ZhIn_x2").getImage();
            // true only means all three lookups found a SpecialTask. The images returned by
            // getImage are not checked for null.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Converts a lone underscore placeholder back to a space character
     *
     * @param text Text that may be the underscore placeholder
     * @return A space for the placeholder, otherwise the text unchanged
     */
    public static String restoreSpaces(String text) {
        // Only the exact one-character string "_" is replaced: "_" gives " ", but "__" and "a_b"
        // come back unchanged. A null argument throws a NullPointerException.
        if (text.equals("_")) {
            return " ";
        }
        return text;
    }
}
