/*
 * Copies game settings out of a GameProperties object into public static fields so that any class
 * can read them without holding a reference. load() reads every value through the typed getters
 * (getString, getInt, getColor, getFont, getPoint and so on) and fills both the fields declared
 * here and fields inherited from Settings. The audio key fields are instead set to fixed strings.
 * load() also stores the resource loader that loadImages() later uses, so load() must run before
 * loadImages(). Because the fields are static, each load overwrites the values seen by every
 * instance and every reader.
 */
package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Static configuration of the game. Load after GameProperties is initialized.
 */
public class Config extends Settings {
   
   // model for keeping track of properties
   private static GameProperties properties;
   /**
    * Set only by load(); until then it is null, so calling loadImages() first fails inside its try
    * block and the method returns false.
    */
   private static ResourceLoader loader;
   
   //////////
   // text //
   //////////

   public static String titleText;
   public static String quitKey;
   public static String soundToggleKey;
   public static String confirmKey;

   ///////////
   // flags //
   ///////////
   
   public static boolean musicEnabled;
   public static boolean showLogo;
   public static boolean debug;
   
   /////////////
   // numbers //
   /////////////
   
   public static int SHOW_LEVEL_TIME;
   public static int SHOW_TIME_DECREMENT;
   public static int MIN_SHOW_TIME;
   public static int MIN_LEVEL_TIME;
   public static int tileSpacingX;
   public static int maxRounds;
   public static int roundTime;
   public static int showTime;
   public static int LEVEL_BONUS;
   public static int LEVEL_TIME_DECREMENT;
   public static int blendFadeStep;
   public static int columnCount;
   public static int rowCount;
   public static int INITIAL_PLAY_TIME;
   public static int LEVEL_TIME;
   public static int fadeSteps;
   public static int maskFadeStep;
   public static int bonusTickDelay;
   public static int cardWidth;
   public static int tileSpacingY;

   //////////
   // size //
   //////////

   public static double scaleX;
   public static double TIME_BONUS_FACTOR;
   
   ///////////
   // paths //
   ///////////
   
   public static String backgroundPath;
   public static String roundLabelArea;
   public static String roundValueArea;
   public static String timeLabelArea;
   public static String timeValueArea;
   
   ////////////
   // assets //
   ////////////
   
   public static String bonusLabelArea;
   public static String bonusValueArea;
   public static String messageArea;
   public static String scoreMeterArea;
   public static String levelMeterArea;
   public static String scorePrefix;
   public static String timeLabelText;
   public static String roundLabelText;
   public static String bonusLabelText;
   public static String hintText;
   public static String pauseText;
   public static String resumeText;
   public static String quitPromptText;
   public static String retryText;
   public static String timeUpText;
   public static String gameOverText;
   public static String resultFormat;
   
   ////////////
   // colors //
   ////////////
   
   public static Color textColor;
   public static Color backColor;
   
   //////////
   // font //
   //////////
   
   public static Font labelStyle;
   public static Font valueStyle;
   public static Font meterStyle;
   
   ///////////
   // point //
   ///////////
   
   public static Point boardOrigin;
   public static Point scorePosition;
   public static Point timePosition;
   public static Point roundPosition;

   /////////////
   // various //
   /////////////
   
   public static Rectangle timerBarArea;
   public static int[] levelSizes;
   public static String[] labels;
   public static String[] names;
   
   ////////////
   // images //
   ////////////
   
   public static Image backgroundImage;
   public static Image tileBackImage;
   public static Image tileFrontImage;
   public static Image timerBarImage;
   public static Image borderImage;
   
   /////////////
   // special //
   /////////////
   
   public static String flipSound;
   public static String selectSound;
   public static String countSound;
   public static String roundDoneSound;
   public static String gameOverSound;
   public static String failSound;
   
   /**
    * Constructor, initialize Settings.
    */
   public Config () {
      // Sets the flag inherited from Settings each time an instance is built; load() and
      // loadImages() never change it.
      usesLocalConfig = true;
   }   
   
   /**
    * Scans over the available properties.
    * Implement all tags one by one.
    * @param aProperties the game properties
    * @param aLoader the resource loader
    */
   public void load (GameProperties aProperties, ResourceLoader aLoader) {
      // Both references are kept in static fields, so a later load() on any instance replaces them
      // for all callers, loadImages() included.
      properties = aProperties;
      loader = aLoader;
      // This is one try block: the first property call that throws aborts the rest. Every later
      // field then keeps its previous value, which is null, 0 or false before any load, and the
      // failure is rethrown, so the caller does not start on a partial load.
      try {
         // texts
         titleText = unescapeSpace(properties.getString("g2EloZjuvtP3ZY2HJvZi5Xb53"));
         quitKey = unescapeSpace(properties.getString("aQE3w2Za9wU31ZGLKd2Z5yQyO2"));
         soundToggleKey = unescapeSpace(properties.getString("fa_6c4ZcWqQaZsw_qwZQS6Tm2"));
         confirmKey = unescapeSpace(properties.getString("AJbxT3ZitJo03Zbn2tP1ZtzshV"));
         // Names not declared in this class (optionEnabled, logEnabled, trackingEnabled, logLevel,
         // messageDuration, licenseKey and the URL fields) are inherited from Settings. GameCanvas
         // reads several of them through Settings once load() has returned.
         optionEnabled = properties.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
         
         // generic
         logEnabled = properties.getBoolean("y53q53ZiiqIAZB_r0z2ZCpmcB2");
         musicEnabled = properties.getBoolean("RbgUP2ZG6I1f3ZgFBr11ZL78BM2");
         showLogo = properties.getBoolean("KKwRw2ZN2WRj1ZjDNim4ZFj_ly3");
         debug = properties.getBoolean("P7DbMZMIlO53Z3ywbK1ZzQjlc2");
         trackingEnabled = properties.getBoolean("h8k7F2ZgtyDT2ZhJVp92Z4e1s3");
         
         // numbers
         SHOW_LEVEL_TIME = properties.getInt("usd_94ZjgSke2Z6F7lA3Z1tTIf2");
         SHOW_TIME_DECREMENT = properties.getInt("6Evs0ZHGV1S3ZG4NFn1ZI8Jj32");
         MIN_SHOW_TIME = properties.getInt("yqFV_Znh9_c1ZxRp9L1ZC7e3D2");
         MIN_LEVEL_TIME = properties.getInt("pYJdi3Z4G4t02Zy_72e1ZJM8ow3");
         tileSpacingX = properties.getInt("S59Du4ZvRb361ZlbVQM1ZrFRQ12");
         maxRounds = properties.getInt("akklD4ZSzMSb4Z7BmsV3ZJYgiW3");
         roundTime = properties.getInt("SbwaO2Zq_gEdZvLCii4ZePP_14");
         showTime = properties.getInt("uD7cMZdGvFe1ZgozQK2ZjWEMo4");
         logLevel = properties.getInt("i11F34Z96AY74ZQdIw73Z2JuWk1");
         LEVEL_BONUS = properties.getInt("RNN7p1ZN5bv31Zdpmna1ZJrQcA2");
         LEVEL_TIME_DECREMENT = properties.getInt("YxXKs4ZQckOm2Z5IEkn2ZpH2gC1");
         blendFadeStep = properties.getInt("H0MdK1ZgPiqpZbc2xXZY4WFV1");
         columnCount = properties.getInt("HNaFf2Z2_5c24ZYAX3N3Zk6b3L3");
         rowCount = properties.getInt("wIHkr4ZFhOsi2Ztu2pq2ZGnpNJ2");
         messageDuration = properties.getInt("f_qi34ZMPiDq2ZvImF03Zn5EkW3");
         INITIAL_PLAY_TIME = properties.getInt("FldlO1Zq6kc02ZqFYENZiuYNh4");
         LEVEL_TIME = properties.getInt("ExSoyZR6SVK1ZDPWdUZAUpOU3");
         fadeSteps = properties.getInt("Rkylj2ZuR1rh4ZWAteE4ZBsS1X2");
         maskFadeStep = properties.getInt("maskFadeStep");
         bonusTickDelay = properties.getInt("0Jnss4ZESaiP3ZoUwWSZ4HE4e4");
         cardWidth = properties.getInt("GoaYE3ZlkmCj1Z1NQwp2Zz5Bv23");
         tileSpacingY = properties.getInt("ABuXX3ZiAPwOZBuSVe3ZrCoOU");
         
         // other numbers
         scoresUrl = properties.getNumber("xM4Lx3Zvy1nY2Z7NJim2Zjwm6");
         scaleX = properties.getDouble("tlV2R3Z6Hife2Z0Wj2sZ5yiOG1");
         TIME_BONUS_FACTOR = properties.getDouble("GMew44ZcD1ds3ZOLjhp1ZBHJCa2");
         
         // strings
         licenseKey = properties.getString("AbHTwQxkGq88HprmhN0PvsjGk");
         // GameCanvas.verifyLicense passes this format and the current time in milliseconds to
         // UrlBuilder.build, and the result is requested from the code host.
         verifyUrlFormat = properties.getString("FT2nr1Z72ffI1ZXsNfy1ZPrauL");
         backgroundPath = properties.getString("TAApH3ZXYwFF4ZGV7uw4ZGJYYq3");
         gameUrl = properties.getString("PdV372ZaL0Qj3ZMvsj3ZhNclK");
         continueUrl = properties.getString("FaUsoZVw23E3Z9CIi_1ZIOKRJ1");
         pagePath = properties.getString("74_F43ZEd_Ou2Z3S51e2Z3qODB4");
         // Target window name that GameCanvas.sendKeepAlive uses for the page it opens
         // periodically.
         keepAliveTarget = properties.getString("urOm23Z6lTB44ZBV3k92Z6f8En2");
         // Expanded by UrlBuilder.build with the current timestamp for each keep-alive request, so
         // every request gets a different URL.
         keepAliveUrlFormat = properties.getString("eJhcZfMzCDZVT2u43ZVGuO34");
         roundLabelArea = properties.getString("Y5p5F1Zyl2qb4ZBfkPa1Z6XjhB");
         roundValueArea = properties.getString("ShXIQ3Z6hkmC1ZhLH_mZTMA971");
         timeLabelArea = properties.getString("g3PUT1ZmICoLZQG4xpZAJCY11");
         timeValueArea = properties.getString("L8TvH3Zmk_oLZ1kaw94Z3cjPB4");
         bonusLabelArea = properties.getString("uWzPO2ZGElmm1ZLrYqm2ZY39At");
         loaderPath = properties.getString("XOAtQ2Z4Y2bG1Z7X4MB2ZLqtDg");
         bonusValueArea = properties.getString("VrSOC3ZvDkaG1ZwmeUj1ZX74Ey");
         messageArea = properties.getString("liui72ZjVxbE4ZNgppi1Z1IP2w3");
         scoreMeterArea = properties.getString("3PEYJ1ZlaGnqZ_cMYx1ZA2AbB2");
         levelMeterArea = properties.getString("bztnBZjHxQX3ZWMFM21Z_eBki3");
         scorePrefix = properties.getString("W0KP2Z0bIfE4ZXWR25ZBIH4q1");
         timeLabelText = properties.getString("uJlj8Zs2Pl84ZbtqD7Z02GvY");
         roundLabelText = properties.getString("OvS2l3ZGwbt53Zx7OKdZHPuyq");
         bonusLabelText = properties.getString("XifVLZxqf6b3Zlm2S4Za2PVH");
         hintText = properties.getString("yuOF52Z_XRnD3ZTysYPZnvY073");
         pauseText = properties.getString("2matS2ZwEnGd1Z_2IitZ4tMxf2");
         resumeText = properties.getString("a_fNCZJeENT2Z4H6rD2ZMJnEa3");
         quitPromptText = properties.getString("4QYpw2Zs63uxZwzVvv3ZgvWyg4");
         retryText = properties.getString("PEXfV1ZHVia51Zqnhgc1Zt294i");
         timeUpText = properties.getString("61GXqZUmKicZijmua2ZoocKX");
         gameOverText = properties.getString("qyiJP2ZLHGcV3ZiDndE1ZI8oCE2");
         // messageTitle, suspendedText and normalText are copied by GameCanvas.setupProperties
         // into its message box, which shows them when the game is paused or resumed.
         messageTitle = properties.getString("6AWt8ZXoRMg4ZQ_6v51Zn9Hwv");
         suspendedText = properties.getString("JcB9H3Zb5sYh1ZoLQjQ1ZI5o0D2");
         normalText = properties.getString("FV2W33Zs0fXd1Zp8kiwZMlHyC4");
         infoText = properties.getString("OjDSf1ZJdHW22Zl9B19ZsWQUh3");
         resultFormat = properties.getString("QAlqC2Zc051GZ_kj7qZOa14e1");
         // GameCanvas.verifyLicense uses this as the window name for its error page; an empty
         // value makes it fall back to the applet's own window.
         appName = properties.getString("WgMfR1Z5mLjs3ZKtM7V1Zhdrtu4");
         contactUrl = properties.getString("FEmc04ZgW5BY2ZhhqSG3ZW9UPN3");
         
         // colors
         headerColor = properties.getColor("nRYY63ZxoKNkZWQRb54ZtAvFC2");
         footerColor = properties.getColor("BAoft4Z8QR494ZAz2a31ZDnNpC");
         textColor = properties.getColor("R_mBK1ZMuOtn4ZE2XUk4ZxkCdX");
         backColor = properties.getColor("Kn84eZsOD443Zdu1kGZ9GmHn1");
         
         // fonts
         labelStyle = properties.getFont("T1wyz2ZlmA0tZ6j_mE3ZfRL9N1");
         valueStyle = properties.getFont("GmV6Q3ZTNtr_2ZDzj1AZC0HXV3");
         meterStyle = properties.getFont("Cirux3Zu65yH2ZToDQq3ZXSnWy1");
         
         // points
         boardOrigin = properties.getPoint("yqmG41ZEyGmi1ZIeyk82ZMPdbb1");
         startPoint = properties.getPoint("rw3hf2ZuF64rZiqAXSZC0ls12");
         timePoint = properties.getPoint("PBzzmZe2rO6ZmOPmpZY0BPv1");
         exitPoint = properties.getPoint("Aqit32ZU1h7B1Z29nnv2ZtkTxB");
         scorePosition = properties.getPoint("uIHxj1ZEWvBB1ZBnXxB1Z4TnyL3");
         timePosition = properties.getPoint("Ma8kg4ZwCNN33ZTDDE03Z_SUml4");
         roundPosition = properties.getPoint("a9U6QZ07y2s1ZarSmv1ZY5XT14");
         
         // rectangles
         timerBarArea = properties.getRectangle("hdGIW1Z6pmAU3Z52Ppu4ZBJFGl2");
         
         // arrays of integer
         levelSizes = properties.getIntArray("C6yfi3ZFcefrZENoYY1ZV0J423");
         
         // arrays of string
         levelNames = properties.getStringArray("8G9dW2ZkhTqSZ09QDFZ6lrDe");
         labels = properties.getStringArray("qpGK_ZaG4Jd1ZMW0xw4ZBDaxj1");
         names = properties.getStringArray("C7tT53ZYQBFM1Z7sRxQ1ZJDgdA3");
         
         // other special
         musicId = "fn39c4ZBTMVV1ZP0MTo1ZE114n4";
         flipSound = "WHpyX1ZlIBdS3ZVtXof4Zaqkg23";
         selectSound = "RFlHs2ZRvC0y3Z3f7H4ZY74eU";
         
         // keys
         roundDoneSound = "5Oh_R2Zfhuis2Z5rJmV3ZwcYff";
         countSound = "2L6o0ZQ64dR3ZFjnp24Zv425B1";
         failSound = "DUSca8OpaLxVKK6Nx_4B9VEfO8";
         gameOverSound = "FrTf34ZqHqwL2ZKI9zLZyUyEv1";
      } catch (Exception e) {
         // The trace is printed here before wrapping. GameCanvas.setupProperties catches the
         // wrapped exception, drops its properties and opens an error page instead of starting the
         // game.
         e.printStackTrace();
         throw new IllegalStateException("Settings could not be fully loaded", e);
      }
   }
   
   /**
    * Load some images and keep track of their possible absence.
    * @return <code>true</code> if everything went ok, otherwise <code>false</code>.
    */
   public boolean loadImages () {
      // The five images are fetched in order. The first getAsset call that throws, or that returns
      // null so that getImage throws, ends the block with false. Images assigned before that point
      // stay set, and later ones keep their previous values.
      try {
         backgroundImage = loader.getAsset("4gCtq4ZRa4r_Z1q9hM1Zzkthr").getImage();
         tileBackImage = loader.getAsset("bokug3ZYyxr11ZtTXyT3ZgvOOI2").getImage();
         tileFrontImage = loader.getAsset("4bgqc2Z0NUaY1ZXdxFv1Zn8PNv").getImage();
         timerBarImage = loader.getAsset("0LWMj1Z2Y4L_Zhgo7e4Z6NzL7").getImage();
         borderImage = loader.getAsset("DR2kT2ZUNlsy1Zl9Y651ZhIn_x2").getImage();
         return true;
      } catch (Exception e) {
         return false;
      }
   }
   
   /**
    * Replaces '_' by a space.
    * @param aText the string
    * @return a new string
    */
   public static String unescapeSpace (String aText) {
      // Only the exact one-character string matches, so "a_b" or "__" come back unchanged.
      if (aText.equals("_")) {
         return " ";
      } else {
         return aText;
      }
   }

}
