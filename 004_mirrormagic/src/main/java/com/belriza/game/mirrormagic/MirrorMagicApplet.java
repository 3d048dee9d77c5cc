/*
 * Builds the scenes shown around a game run, on top of the MirrorMagicApplet2 base. onBeforeGame
 * sizes a TileGrid to the applet, starts a TickThread with this applet as a listener, and
 * dispatches the splash image location. Once the game info reports finished, onAfterGame queues
 * scenes in a fixed order: an optional game over view, a PlayScene, and then, when ads are shown,
 * an optional CommercialScene and an AdScene. Every scene receives the grid built in onBeforeGame,
 * which stays null until that method has run.
 */
package com.belriza.game.mirrormagic;

public class MirrorMagicApplet extends MirrorMagicApplet2
{
    /**
     * mainView
     */
    public AdScene mainView;

    /**
     * commercialView
     */
    public CommercialScene commercialView;

    /**
     * When set, the game over view is not added.
     */
    private boolean adShown = false;

    /**
     * Grid sized to the applet, passed to the scenes.
     */
    private TileGrid dimensions;

    public MirrorMagicApplet()
    {
        // The base class gets its own fresh GameConstants instance.
        super(new GameConstants());
    }

    /**
     * Empty hook: the end of a game triggers nothing here.
     */
    public void onGameEnd()
    {

    }

    /**
     * Empty hook: stopping a game triggers nothing here.
     */
    public void onGameStop()
    {

    }

    /**
     * getVersion
     * @return String
     */
    public String getVersion()
    {
        // A new AppInfo is built on each call just to read its version field.
        return new AppInfo().version;
    }

    /**
     * Does nothing unless the game is finished; scenes reach the scene manager in the order they
     * are added below, so moving a block changes the order they are queued in.
     */
    public void onAfterGame()
    {
        //Add the end-of-game scenes
        if (__gameInfo.isFinished())
        {
            //Add the game over view
            if (adShown == false)
            {
                // The screen config takes the applet's current bounds, so its size matches the
                // applet at the moment the game ends.
                ScreenConfig s =
                    new ScreenConfig(
                        GameConstants.GAME_OVER_SCREEN,
                        getBounds().width,
                        getBounds().height,
                        GameConstants.SCREEN_MODE);
                PanelOptions p = new PanelOptions(s);
                p.titleFont = GameConstants.GAME_OVER_GAME_TITLE_FONT;
                p.gameOverFont = GameConstants.GAME_OVER_GAME_OVER_FONT;
                p.gameOverFontColor = GameConstants.GAME_OVER_GAME_OVER_FONT_COLOR;
                p.gameOverFontSize = GameConstants.GAME_OVER_GAME_OVER_FONT_SIZE;
                p.scoreLabelFontColor = GameConstants.GAME_OVER_SCORE_LABEL_FONT_COLOR;
                p.scoreLabelFontSize = GameConstants.GAME_OVER_SCORE_LABEL_FONT_SIZE;
                p.scoreLabelFont = GameConstants.GAME_OVER_SCORE_LABEL_FONT;
                p.buttonLabelFontSize = GameConstants.GAME_OVER_BUTTON_LABEL_FONT_SIZE;
                p.buttonLabelFontColor = GameConstants.GAME_OVER_BUTTON_LABEL_FONT_COLOR;
                p.buttonLabelHoverFontColor = GameConstants.GAME_OVER_BUTTON_LABEL_HOVER_FONT_COLOR;
                p.buttonLabelFont = GameConstants.GAME_OVER_BUTTON_LABEL_FONT;
                p.musicOn = __gameInfo.musicOn;
                String musicLogo = getParam(ParamNames.doMusicLogo);
                if (musicLogo != null)
                {
                    // The doMusicLogo parameter overrides the game's music flag; new Boolean gives
                    // true only for "true" in any letter case, so "TRUE" turns music on while
                    // "yes" or "1" turns it off.
                    p.musicOn = new Boolean(musicLogo);
                }
                p.statusText = __gameInfo.statusText;
                getSceneManager().addScene(new ViewFactory(this, dimensions, p));
            }
            // The PlayScene is added for every finished game, whether or not the game over view
            // was skipped.
            PlayScene ps = new PlayScene(this, dimensions);
            getSceneManager().addScene(ps);
            
            if (isShowAds() == true)
            {
                if(hasCommercial() == true)
                {
                    ElementTemplate t = new ElementTemplate();
                    t.shape = new ScreenConfig(GameConstants.GAME_OVER_SCREEN, getBounds().width, getBounds().height, GameConstants.SCREEN_MODE);
                    t.tag = GameConstants.COMMERCIAL_TAG;
                    t.name = GameConstants.COMMERCIAL_BITMAP_NAME;
                    t.layer = GameConstants.COMMERCIAL_LAYER;
                    t.height = GameConstants.COMMERCIAL_INDEX;
                    t.idleAnimation = GameConstants.AD_1_BACKGROUND_IMAGE;
                    t.label = GameConstants.COMMERCIAL_FONT;
                    t.foreground = GameConstants.COMMERCIAL_SCORE_COLOR;
                    t.alpha=(float) GameConstants.COMMERCIAL_SCORE_ALPHA;
                    // Speed is one above the default font size, so a default of 12 gives 13. The
                    // width set next holds the display time: the __commercialTime parameter when
                    // present, else COMMERCIAL_DISPLAY_TIME; a non-numeric parameter makes
                    // Integer.parseInt throw NumberFormatException out of onAfterGame.
                    t.speed=GameConstants.DEFAULT_FONT_SIZE+1;

					// Pull out override time for commercial display
					if (getParam(ParamNames.__commercialTime) == null)
						t.width = GameConstants.COMMERCIAL_DISPLAY_TIME;
					else
						t.width = Integer.parseInt(getParam(ParamNames.__commercialTime));
					
                    // Needs the "IMAGE_COMMERCIAL" resource to be present in getImageCache.
                    t.icon = getImageCache().getImage("IMAGE_COMMERCIAL").getImage();
                    t.background=getBackgroundColor();
                    t.hitAnimation = GameConstants.COMMERCIAL_HIT_ANIMATION;
                    t.deathAnimation = GameConstants.COMMERCIAL_DEATH_ANIMATION;
                    t.delay = GameConstants.COMMERCIAL_DELAY;
                    // The template is visible only when the DEBUG constant is set.
                    t.visible = GameConstants.DEBUG;
                    // commercialView is replaced only when both ads and a commercial are enabled;
                    // otherwise it keeps its earlier value.
                    commercialView = new CommercialScene(this, dimensions, t);
                    getSceneManager().addScene(commercialView);
                }
                // The ad panel is configured from the AD_1 constants; hover and selected images
                // are left null.
                AdConfig config = new AdConfig();
                config.okImage = GameConstants.AD_1_BUTTON_OK_IMG2;
                config.okHoverImage = null;
                config.downloadImage = GameConstants.AD_1_BUTTON_DOWNLOAD_IMG2;
                config.downloadHoverImage = null;
                config.fontImage = GameConstants.AD_1_ICON_IMG2;
                config.panelImage = GameConstants.AD_1_IMG2;
                config.optionImage = GameConstants.AD_1_OPTION_IMG2;
                config.selectedOptionImage = null;
                config.backgroundImage = GameConstants.AD_1_BACKGROUND_IMAGE;
                config.downloadX = GameConstants.AD_1_DOWNLOAD_BUTTON_X;
                config.downloadY = GameConstants.AD_1_DOWNLOAD_BUTTON_Y;
                config.okX = GameConstants.AD_1_BUTTON_OK_X;
                config.okY = GameConstants.AD_1_BUTTON_OK_Y;
                config.spriteX = GameConstants.AD_1_ICON_X;
                config.spriteY = GameConstants.AD_1_ICON_Y;
                config.delayMillis = GameConstants.AD_1_DELAY_MILLIS;
                config.bounceCount = GameConstants.AD_1_BOUNCE_COUNT;
                config.fontChars = GameConstants.COMMERCIAL_FONT;
                config.fillColor = GameConstants.AD_1_FILL_COLOR;
                config.borderColor = GameConstants.AD_1_BORDER_COLOR;
                // The scale reuses the commercial score alpha constant, as the template's alpha
                // does.
                config.scale = (float) GameConstants.COMMERCIAL_SCORE_ALPHA;
                config.fontSize = GameConstants.DEFAULT_FONT_SIZE;
                config.headline = GameConstants.AD_1_IMAGE;
                config.bounds = GameConstants.AD_BOUNDS;
                config.caption = GameConstants.AD_2_CAPTION;
                config.optionLabels = GameConstants.AD_OPTION_LABELS;
                config.textX = GameConstants.AD_1_TEXT_X;
                config.textY = GameConstants.AD_1_TEXT_Y;
                config.optionWidth = GameConstants.AD_OPTION_WIDTH;
                config.optionSpacing = GameConstants.AD_OPTION_SPACING;
                config.optionOffsetY = GameConstants.AD_OPTIONS_OFFSET_Y;
                // mainView is replaced only when ads are shown; otherwise it keeps its earlier
                // value.
                mainView = new AdScene(this, dimensions, config);
                
                getSceneManager().addScene(mainView);
            }
        }
    }

    public void onBeforeGame()
    {
        //Initialize values not available at compile time

        dimensions = new TileGrid(getSize().width, getSize().height);
        // The tick thread gets THREAD_DELAY and MAX_FPS; the applet registers as its listener
        // before ticking starts.
        setCurrentScreen(new TickThread(GameConstants.THREAD_DELAY, GameConstants.MAX_FPS));
        getCurrentScreen().addListener(this);
        getCurrentScreen().startTicking();
        String src = getParameter("urlImage");

        // Without the urlImage parameter, the built-in splash image URL is used.
        if (src == null)
        {
            src = GameConstants.MIRROR_MAGIC_URL_SPLASH_IMAGE;
        }
        // The chosen source is published under the key IMAGE_URL_SPLASH, with this applet
        // attached.
        Dispatcher.dispatch(
            new Environment("IMAGE_URL_SPLASH", src, this));
    }
}
