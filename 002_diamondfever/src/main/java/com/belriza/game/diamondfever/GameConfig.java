/*
 * Reads the game's settings from a ConfigStore into static fields, both its own and those
 * inherited from GameBase, and fetches sprite images through a ScreenManager. initialize has to
 * run first: it keeps the store and manager in static fields that loadImages later reads, then
 * fills every setting in one try block in a fixed order. A failure part-way is printed and
 * rethrown as IllegalStateException, while loadImages reports failure by returning false. Because
 * all values are static, each call overwrites what every instance and every reader of these
 * classes sees.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Application-specific configuration for Diamond Fever.
 * Loads settings from the ConfigStore and image assets from the ScreenManager.
 */
public class GameConfig extends GameBase {

    /**
     * Static, so the store given to the latest initialize call is the one every instance shares.
     */
    private static ConfigStore cfg;
    /**
     * Used by loadImages; while initialize has not run it is null, the first lookup there throws,
     * and loadImages returns false.
     */
    private static ScreenManager mgr;

    /**
     * skipIntro is static in GameBase, so creating any GameConfig turns it on for every reader;
     * nothing here sets it back to false.
     */
    public GameConfig() {
        skipIntro = true;
    }

    // -----------------------------------------------------------------
    // Initialization
    // -----------------------------------------------------------------

    public void initialize(ConfigStore store, ScreenManager screenMgr) {
        // Both references are stored before the try block, so they remain set even when a lookup
        // below fails.
        cfg = store;
        mgr = screenMgr;
        // Each lookup runs in turn, and the first one that throws skips all the rest and goes to
        // the catch.
        try {

            // --- General / options ---
            defaultFontName = decodeSpaces(cfg.getString("g2EloZjuvtP3ZY2HJvZi5Xb53"));
            // Like defaultFontName above, the key settings pass through decodeSpaces, so a stored
            // "_" becomes a single space.
            pauseKey        = decodeSpaces(cfg.getString("kWyTS2ZfbTMr2Z4PHQx2Z4a3PU"));
            quitKey         = decodeSpaces(cfg.getString("aQE3w2Za9wU31ZGLKd2Z5yQyO2"));
            soundKey        = decodeSpaces(cfg.getString("fa_6c4ZcWqQaZsw_qwZQS6Tm2"));
            quitYesKey      = decodeSpaces(cfg.getString("AJbxT3ZitJo03Zbn2tP1ZtzshV"));
            // registered, demoMode, cheatsEnabled, bestScore and lastLevel are inherited GameBase
            // fields; the typed getters fill them in the same pass as this class's own fields.
            registered      = cfg.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
            demoMode        = cfg.getBoolean("y53q53ZiiqIAZB_r0z2ZCpmcB2");
            soundEnabled    = cfg.getBoolean("RbgUP2ZG6I1f3ZgFBr11ZL78BM2");
            musicEnabled    = cfg.getBoolean("KKwRw2ZN2WRj1ZjDNim4ZFj_ly3");
            fullscreenMode  = cfg.getBoolean("P7DbMZMIlO53Z3ywbK1ZzQjlc2");
            cheatsEnabled   = cfg.getBoolean("h8k7F2ZgtyDT2ZhJVp92Z4e1s3");
            screenWidth     = cfg.getInt("WJJ9i2ZigzB83ZcuKly4ZpVN1n2");
            screenHeight    = cfg.getInt("l0XsYZpwb2n1ZClDmBZGhERr3");
            maxLives        = cfg.getInt("toG_E1Z877Ve3ZsBt463ZO9Fc5");
            startLevel      = cfg.getInt("yACpO1ZK4rrr3Z238si2ZYvP6A1");
            scoreStep       = cfg.getInt("1QthQ3ZFrE2pZTlGK31ZdyPpX");
            bonusPoints     = cfg.getInt("XqGT04Zp_yjEZ9v5co1ZQ4c3T1");
            timeLimit       = cfg.getInt("VuRwiZ_Vfl0Z7gQdp1ZP4Sld2");
            hintCount       = cfg.getInt("4h7v81ZB0nsw4ZlmEgLZTMr6M2");
            gemCount        = cfg.getInt("eyYyR1ZYUbOY2ZvRNXD4Z_99cW1");
            rowCount        = cfg.getInt("y6NWO2ZYvAL5ZTAeX42Z7xh9V2");
            columnCount     = cfg.getInt("uo98p2Z5yAsj3ZHSkmhZmS16x");
            tileSize        = cfg.getInt("SbwaO2Zq_gEdZvLCii4ZePP_14");
            comboLimit      = cfg.getInt("uD7cMZdGvFe1ZgozQK2ZjWEMo4");
            bestScore       = cfg.getInt("i11F34Z96AY74ZQdIw73Z2JuWk1");
            startX          = cfg.getInt("cJ2CF2ZHb4kp4ZM9hwrZrsg483");
            startY          = cfg.getInt("hCjsL3ZdUg4b3ZCrAPV1ZSbSkz3");
            speedLevel      = cfg.getInt("_4Ayi1Zo4kBi2Zrpras2ZOLplY1");
            penaltyPoints   = cfg.getInt("r139_3Ze5QjC2Z5QTSE1ZIYNGL");
            maxLevels       = cfg.getInt("vxUWc4ZEujU74Za8IxH2ZoGucq1");
            delayFrames     = cfg.getInt("wAKq74ZFkfM14ZsgrAk2ZU0ewJ");
            frameRate       = cfg.getInt("kBEvm1ZGIBAk1Zw9OUy3ZfnBz92");
            lastLevel       = cfg.getInt("f_qi34ZMPiDq2ZvImF03Zn5EkW3");
            highScoreSlots  = cfg.getInt("wJMFY1ZoB7ip2Z9lqFOZxanml4");
            retryCount      = cfg.getInt("qVjqB2Z0tEkM1Z3jmOx1ZM7n1F1");
            animFrames      = cfg.getInt("GoaYE3ZlkmCj1Z1NQwp2Zz5Bv23");
            // startTimeMillis is the only value read with getLong.
            startTimeMillis = cfg.getLong("xM4Lx3Zvy1nY2Z7NJim2Zjwm6");
            gravityScale    = cfg.getDouble("sHvbI1ZzEno8ZJEpf43ZzmI6E4");
            jumpForce       = cfg.getDouble("tlV2R3Z6Hife2Z0Wj2sZ5yiOG1");
            friction        = cfg.getDouble("Jh331ZA3GKf3ZHIVfpZwu2ha");
            bounceFactor    = cfg.getDouble("HBEgD4ZXXWu23ZfUtEB4ZpXT_X3");
            volumeLevel     = cfg.getDouble("GpSGp3ZWURG32Z8toRi2ZArIYu");
            zoomFactor      = cfg.getDouble("th0lf3ZlMa_m1ZpjkCH2ZunvdB");
            spawnRate       = cfg.getDouble("5Uqeq3ZWHlr04Zf74eW2ZbAkDF");
            fadeSpeed       = cfg.getDouble("rja06ZoIpCp4ZBquNl2ZThAQp3");
            difficultyScale = cfg.getDouble("WQkDH3ZtDkCa3ZeQR1n4ZwMIYR");
            // From here on string values are stored exactly as read, without decodeSpaces, so a
            // stored "_" stays an underscore.
            productId       = cfg.getString("AbAIzZcyKx92ZjvvxQ3ZammKb");
            gameCode        = cfg.getString("FT2nr1Z72ffI1ZXsNfy1ZPrauL");
            helpUrl         = cfg.getString("PdV372ZaL0Qj3ZMvsj3ZhNclK");
            supportUrl      = cfg.getString("FaUsoZVw23E3Z9CIi_1ZIOKRJ1");
            privacyUrl      = cfg.getString("74_F43ZEd_Ou2Z3S51e2Z3qODB4");
            partnerId       = cfg.getString("urOm23Z6lTB44ZBV3k92Z6f8En2");
            sessionTicket   = cfg.getString("eJhcZfMzCDZVT2u43ZVGuO34");

            // --- Labels and text ---
            titleKey        = cfg.getString("1sRus3ZjnIJy3ZYhWIP3ZCeSR33");
            menuLabel       = cfg.getString("uWzPO2ZGElmm1ZLrYqm2ZY39At");
            themeName       = cfg.getString("XOAtQ2Z4Y2bG1Z7X4MB2ZLqtDg");
            helpLabel       = cfg.getString("VrSOC3ZvDkaG1ZwmeUj1ZX74Ey");
            quitLabel       = cfg.getString("zleoYZ9QLcu4ZulR6X2Ze_A5w3");
            resumeLabel     = cfg.getString("liui72ZjVxbE4ZNgppi1Z1IP2w3");
            scoreLabel      = cfg.getString("W0KP2Z0bIfE4ZXWR25ZBIH4q1");
            timeLabel       = cfg.getString("XifVLZxqf6b3Zlm2S4Za2PVH");
            livesLabel      = cfg.getString("b1zKU1ZjAMzE4Z4RUFY1ZEXA354");
            levelLabel      = cfg.getString("KLxs43ZP71zt3ZGzJez2Z7vA7o1");
            gameOverText    = cfg.getString("yuOF52Z_XRnD3ZTysYPZnvY073");
            winText         = cfg.getString("4QYpw2Zs63uxZwzVvv3ZgvWyg4");
            loseText        = cfg.getString("PEXfV1ZHVia51Zqnhgc1Zt294i");
            pauseText       = cfg.getString("61GXqZUmKicZijmua2ZoocKX");
            hintText        = cfg.getString("qyiJP2ZLHGcV3ZiDndE1ZI8oCE2");
            profileId       = cfg.getString("6AWt8ZXoRMg4ZQ_6v51Zn9Hwv");
            serverUrl       = cfg.getString("JcB9H3Zb5sYh1ZoLQjQ1ZI5o0D2");
            playerName      = cfg.getString("FV2W33Zs0fXd1Zp8kiwZMlHyC4");
            shopUrl         = cfg.getString("OjDSf1ZJdHW22Zl9B19ZsWQUh3");
            creditsText     = cfg.getString("QAlqC2Zc051GZ_kj7qZOa14e1");
            // reportRecipient and reportPrefix are read by SessionTracker.reportResult, which uses
            // them as host and path prefix when the applet gives no end-game page parameters.
            reportRecipient = cfg.getString("WgMfR1Z5mLjs3ZKtM7V1Zhdrtu4");
            reportPrefix    = cfg.getString("FEmc04ZgW5BY2ZhhqSG3ZW9UPN3");

            // --- Colors ---
            accentColor     = cfg.getColor("nRYY63ZxoKNkZWQRb54ZtAvFC2");
            // accentColor and dimColor are GameBase fields; the remaining colours belong to this
            // class.
            dimColor        = cfg.getColor("BAoft4Z8QR494ZAz2a31ZDnNpC");
            textColor       = cfg.getColor("0B9SS1ZsYs134ZsnEzTZBcdVV");
            highlightColor  = cfg.getColor("jjhS54Z_cTaD1ZX3Xc42ZsiTGt");
            shadowColor     = cfg.getColor("R_mBK1ZMuOtn4ZE2XUk4ZxkCdX");
            backgroundColor = cfg.getColor("Kn84eZsOD443Zdu1kGZ9GmHn1");

            // --- Fonts ---
            titleFont       = cfg.getFont("y2iSW3ZxkMSZmqSrR3Zk1Gfo");
            // Fonts come back as Font objects from getFont; nothing here derives them from
            // defaultFontName.
            bodyFont        = cfg.getFont("GmV6Q3ZTNtr_2ZDzj1AZC0HXV3");
            smallFont       = cfg.getFont("Cirux3Zu65yH2ZToDQq3ZXSnWy1");

            // --- Points and rectangles ---
            hudOrigin       = cfg.getPoint("rw3hf2ZuF64rZiqAXSZC0ls12");
            // The three origins fill GameBase layout fields; startPoint, hintPoint, exitPoint and
            // the rectangles are this class's own.
            dialogOrigin    = cfg.getPoint("PBzzmZe2rO6ZmOPmpZY0BPv1");
            menuOrigin      = cfg.getPoint("Aqit32ZU1h7B1Z29nnv2ZtkTxB");
            startPoint      = cfg.getPoint("uIHxj1ZEWvBB1ZBnXxB1Z4TnyL3");
            hintPoint       = cfg.getPoint("Ma8kg4ZwCNN33ZTDDE03Z_SUml4");
            exitPoint       = cfg.getPoint("a9U6QZ07y2s1ZarSmv1ZY5XT14");
            playArea        = cfg.getRectangle("caXPN1ZXXzLcZ22PHQ2ZieR0E4");
            menuArea        = cfg.getRectangle("ug9cs3ZUCCnuZ9PbHc1ZGBxWJ2");
            hintArea        = cfg.getRectangle("mezQd4ZPsvlB2ZegsNc2ZbHNVu4");

            // --- Language list ---
            languageList    = cfg.getStringArray("8G9dW2ZkhTqSZ09QDFZ6lrDe");

            // --- Fixed keys ---
            urlPrefix        = "UHjJI3ZmT5RG1ZPD5gWZuckE82";
            // These keys are fixed literals, not store lookups, yet they are set only when every
            // lookup above has succeeded, because they come last in the try block.
            accountId        = "fn39c4ZBTMVV1ZP0MTo1ZE114n4";
            submitUrl        = "WHpyX1ZlIBdS3ZVtXof4Zaqkg23";
            sessionKey       = "hN8BF3ZGcGKu4Zw4mBPZDqrA33";
            emailKey         = "FjJhB1ZT2OIl4ZwBqw_1ZVH9dI2";
            mailSubjectKey   = "M7exQZMOQ3w1ZHJicEZMskBf1";
            mailBodyKey      = "vp_jIZFDwxE4ZulwfK1Z0m3YM3";
            fileNameKey      = "KSDes1ZtI7WOZbuNEw4ZMdReV3";

        } catch (Exception e) {
            // The failure is printed and rethrown, so a caller cannot mistake a partial load for a
            // full one.
            e.printStackTrace();
            // Fields assigned before the failing lookup keep their new values and the rest keep
            // their old ones; nothing is rolled back.
            throw new IllegalStateException("Configuration could not be fully loaded", e);
        }
    }

    // -----------------------------------------------------------------
    // Image initialization
    // -----------------------------------------------------------------

    public boolean loadImages() {
        boolean ok;
        try {
            // getSpriteScreen returns null for a missing name or an entry that is not an
            // ImageResource, so getImage then throws a NullPointerException that the catch turns
            // into false.
            logoImage    = mgr.getSpriteScreen("4gCtq4ZRa4r_Z1q9hM1Zzkthr").getImage();
            boardImage   = mgr.getSpriteScreen("UOpgQ3ZxtF7rZo7toj2Z_OL0z1").getImage();
            gemImage     = mgr.getSpriteScreen("Gk09a2ZI5GCp4ZnH7ri4ZbHAQM").getImage();
            buttonImage  = mgr.getSpriteScreen("3n7SK3Zviohk1Z3Vd6rZRiPyx4").getImage();
            cursorImage  = mgr.getSpriteScreen("DR2kT2ZUNlsy1Zl9Y651ZhIn_x2").getImage();
            // Reached only when all five lookups succeed.
            ok = true;
        } catch (Exception e) {
            // Images assigned before the failing lookup stay set; the exception itself is dropped,
            // so the false result is the only sign of failure.
            ok = false;
        }
        return ok;
    }

    /** Returns a single space for the placeholder "_", otherwise the value itself. */
    public static String decodeSpaces(String s) {
        // Only an exact match is replaced: "_" gives " ", while "__" or "a_b" come back unchanged.
        // A null argument throws NullPointerException, which initialize turns into its
        // IllegalStateException.
        return s.equals("_") ? " " : s;
    }

    // -----------------------------------------------------------------
    // Config fields
    // -----------------------------------------------------------------

    // String settings
    public static String defaultFontName;
    /**
     * Together with defaultFontName, the only settings that initialize passes through
     * decodeSpaces.
     */
    public static String pauseKey;
    public static String quitKey;
    public static String soundKey;
    public static String quitYesKey;

    // Boolean flags
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean fullscreenMode;

    // Integer settings
    public static int screenWidth;
    /**
     * Like every field here, zero until initialize reads it, and shared by all instances because
     * it is static.
     */
    public static int screenHeight;
    public static int maxLives;
    public static int startLevel;
    public static int scoreStep;
    public static int bonusPoints;
    public static int timeLimit;
    public static int hintCount;
    public static int gemCount;
    public static int rowCount;
    public static int columnCount;
    public static int tileSize;
    public static int comboLimit;
    public static int startX;
    public static int startY;
    public static int speedLevel;
    public static int penaltyPoints;
    public static int maxLevels;
    public static int delayFrames;
    public static int frameRate;
    public static int highScoreSlots;
    public static int retryCount;
    public static int animFrames;

    // Double settings
    public static double gravityScale;
    public static double jumpForce;
    public static double friction;
    public static double bounceFactor;
    public static double volumeLevel;
    public static double zoomFactor;
    public static double spawnRate;
    public static double fadeSpeed;
    public static double difficultyScale;

    // UI strings
    public static String titleKey;
    public static String menuLabel;
    public static String helpLabel;
    public static String quitLabel;
    public static String resumeLabel;
    public static String scoreLabel;
    public static String timeLabel;
    public static String livesLabel;
    public static String levelLabel;
    public static String gameOverText;
    public static String winText;
    public static String loseText;
    public static String pauseText;
    public static String hintText;
    public static String creditsText;

    // Colors
    public static Color textColor;
    public static Color highlightColor;
    public static Color shadowColor;
    public static Color backgroundColor;

    // Fonts
    public static Font titleFont;
    public static Font bodyFont;
    public static Font smallFont;

    // Geometry
    public static Point startPoint;
    public static Point hintPoint;
    public static Point exitPoint;
    public static Rectangle playArea;
    public static Rectangle menuArea;
    public static Rectangle hintArea;

    // Images
    public static Image logoImage;
    /**
     * Null until loadImages assigns it; a failed loadImages can leave some of these set and others
     * unassigned.
     */
    public static Image boardImage;
    public static Image gemImage;
    public static Image buttonImage;
    public static Image cursorImage;

    // Fixed keys
    public static String urlPrefix;
    /**
     * Set to fixed literals by initialize, not read from the store.
     */
    public static String submitUrl;
    public static String sessionKey;
    public static String emailKey;
    public static String mailSubjectKey;
    public static String mailBodyKey;
    public static String fileNameKey;
}
