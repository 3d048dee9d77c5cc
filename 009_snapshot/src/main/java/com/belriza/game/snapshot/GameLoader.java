package com.belriza.game.snapshot;

import java.awt.Cursor;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * Tracks the game session for the site: reads the session parameters of the page, times loading,
 * play and idle time, counts the games played and quit, opens the score page at game over and
 * posts the session report when the game stops.
 */
public class GameLoader {
   public static final int STATE_IDLE = 0;
   public static final int STATE_LOADING = 1;
   public static final int STATE_PLAYING = 2;
   public static final int STATE_WAITING = 3;
   public static final int STATE_QUIT = 4;

   /** Nothing is painted while this is STATE_IDLE, before loading starts. */
   public int state = STATE_IDLE;

   public boolean reportEnabled = true;
   public boolean scoresEnabled = true;
   public boolean showCursor = true;

   public int maxLevel = -1;
   public int maxScore = -1;
   public int gamesPlayed;
   public int gamesQuit;
   public long activeMillis;
   public long loadMillis;
   public long idleMillis;

   public String visitId;
   public String skinnedGameId;
   public String gameSetId;
   public String gameId;
   public String gameParameter;
   public String prizeGameId;
   public Integer personalHighscore;

   public String[] keys;
   public String[] values;

   private long startMillis;
   private long lastMarkMillis;
   private boolean active;
   private GameCanvas canvas;
   private Settings settings;

   public GameLoader (GameCanvas aCanvas, Settings aSettings) {
      canvas = aCanvas;
      settings = aSettings;
   }

   /** Loading starts. */
   public void prepare () {
      state = STATE_LOADING;
      startMillis = System.currentTimeMillis();
      lastMarkMillis = startMillis;
      setCursor(Cursor.WAIT_CURSOR);
   }

   /** Reads the session parameters of the page. */
   public void show () {
      visitId = param(ParameterKeys.KEY_VISIT_ID);
      skinnedGameId = param(ParameterKeys.KEY_SKINNED_GAME_ID);
      gameSetId = param(ParameterKeys.KEY_GAME_SET_ID);
      gameId = param(ParameterKeys.KEY_GAME_ID);
      gameParameter = canvas.getParam(ParameterKeys.KEY_GAME_PARAMETER);
      prizeGameId = canvas.getParam(ParameterKeys.KEY_PRIZE_GAME_ID);
      personalHighscore = null;
      try {
         personalHighscore = new Integer(ColorParser.parseInt(canvas.getParam(ParameterKeys.KEY_PERSONAL_HIGHSCORE)));
      } catch (Exception e) {}
      // The mere presence of the parameter switches the report or the score page off.
      reportEnabled = canvas.getParam(ParameterKeys.KEY_NO_DATA_GATHERING) == null;
      scoresEnabled = canvas.getParam(ParameterKeys.KEY_NO_SCORES) == null;
   }

   private String param (String aKey) {
      String value = canvas.getParam(aKey);
      return value == null ? "" : value;
   }

   /**
    * The photo set the game parameter asks for, or 0.
    * @param aCount the number of photo sets
    */
   public int getLevelIndex (int aCount) {
      try {
         int index = ColorParser.parseInt(gameParameter);
         return (index >= 0 && index < aCount) ? index : 0;
      } catch (Exception e) {
         return 0;
      }
   }

   /** Loading is done; from here time counts as idle until a game starts. */
   public void hide () {
      state = STATE_WAITING;
      long now = System.currentTimeMillis();
      loadMillis = now - startMillis;
      lastMarkMillis = now;
      active = false;
      setCursor(Cursor.DEFAULT_CURSOR);
   }

   public void gameStarted () {
      setActive(true);
      state = STATE_PLAYING;
      gamesPlayed++;
   }

   /** A level's tally is done and the game waits for a click. */
   public void gameEnded () {
      setActive(false);
   }

   /** The player clicked on to the next level. */
   public void skipWait () {
      setActive(true);
   }

   public void gameQuit () {
      gamesQuit++;
      state = STATE_QUIT;
      setActive(false);
   }

   /** The game is over: play time stops. */
   public void prepareSubmit () {
      setActive(false);
      state = STATE_WAITING;
   }

   /**
    * Records the result and opens the score page: the end-game page of the page's parameters if it
    * names one, else the settings' score page with the game id, score and level.
    */
   public void submit (Counter aScore, Counter aLevel) {
      maxScore = Math.max(maxScore, aScore.get());
      maxLevel = Math.max(maxLevel, aLevel.get());
      if (!scoresEnabled) return;
      try {
         String url = canvas.getParam(ParameterKeys.KEY_END_GAME_PAGE_URL);
         String target = canvas.getParam(ParameterKeys.KEY_END_GAME_PAGE_TARGET);
         if (url != null && target != null) {
            canvas.showRelativePage(url, target);
         } else {
            String page = Settings.contactUrl + encode(gameId) + "," + aScore.get() + "," + aLevel.get();
            canvas.showPage(page, Settings.appName.equals("") ? ParameterKeys.SELF_TARGET : Settings.appName);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Fills the report fields, named by the settings. */
   public void cancel () {
      keys = Settings.levelNames;
      setActive(false);
      values = new String[] { visitId, skinnedGameId, gameSetId, String.valueOf(!canvas.isSuspended()),
            maxLevel == -1 ? null : String.valueOf(maxLevel), maxScore == -1 ? null : String.valueOf(maxScore),
            String.valueOf(gamesPlayed), String.valueOf(gamesQuit), String.valueOf(activeMillis / 1000),
            String.valueOf(loadMillis / 1000), String.valueOf(state), String.valueOf(idleMillis / 1000), gameParameter };
      if (prizeGameId != null && keys != null) {
         String[] moreKeys = new String[keys.length + 1];
         System.arraycopy(keys, 0, moreKeys, 0, keys.length);
         moreKeys[keys.length] = ParameterKeys.KEY_PRIZE_GAME_ID;
         keys = moreKeys;
         String[] moreValues = new String[values.length + 1];
         System.arraycopy(values, 0, moreValues, 0, values.length);
         moreValues[values.length] = prizeGameId;
         values = moreValues;
      }
   }

   /** Posts the report to the settings' report address. */
   public void release () {
      if (!reportEnabled || keys == null) return;
      try {
         ParameterMap fields = new ParameterMap();
         for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i] != null && values[i] != null) {
               fields.putString(keys[i], values[i]);
            }
         }
         StringBuffer body = new StringBuffer();
         for (Enumeration e = fields.getKeys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            body.append(body.length() == 0 ? "" : "&").append(encode(key)).append('=').append(encode(fields.getString(key)));
         }
         HttpURLConnection connection = (HttpURLConnection)new URL(UrlBuilder.build(Settings.licenseKey, canvas.getCodeHost())).openConnection();
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         try {
            OutputStream out = connection.getOutputStream();
            try {
               out.write(body.toString().getBytes("UTF-8"));
            } finally {
               out.close();
            }
            connection.getResponseCode();
         } finally {
            connection.disconnect();
         }
      } catch (Exception e) {
         Log.info("Report not sent: " + e);
      }
   }

   private static String encode (String aText) throws Exception {
      return URLEncoder.encode(aText == null ? "" : aText, "UTF-8");
   }

   /** Play time counts while active, idle time while not. */
   public void setActive (boolean aActive) {
      if (aActive == active) return;
      long now = System.currentTimeMillis();
      if (active) {
         activeMillis += now - lastMarkMillis;
      } else {
         idleMillis += now - lastMarkMillis;
      }
      active = aActive;
      lastMarkMillis = now;
   }

   private void setCursor (int aCursor) {
      if (showCursor) {
         canvas.setCursor(new Cursor(aCursor));
      }
   }
}
