/*
 * Runs the in-game scene. Each update steps the controller's numbered state machine and ages two
 * lists of cell effects. draw paints, in order, the background, menu panel, board, active piece,
 * effects, popups, message and screen wipe, so later layers cover earlier ones. The board reports
 * events through the GameListener callbacks, which queue CellEffect entries; update animates and
 * retires these, then hands each finished batch back to the board. Input handlers act by
 * controller state: 3 moves the piece, 7 dismisses the end message and 10 answers the pause or
 * quit question. loadAssets must run before enter, and enter and leave add and remove the same
 * four listeners.
 */
package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class GameRenderer extends Scene implements GameListener {
    /**
     * Host applet: source of input events, the state and screen managers, and the target of every
     * activateObject call here.
     */
    private GameApplet applet;
    private GameController controller;
    private ImageFrame logoFrame;
    private ImageFrame[] blockFrames;
    private ImageFrame[] gemFrames;
    private ImageFrame buttonFrame;
    private BoardRenderer boardRenderer;
    private PieceRenderer pieceRenderer;
    private MenuPanel menuPanel;
    private MenuButton resumeButton;
    private MenuButton menuButton;
    private MenuButton titleButton;
    private MenuButton quitButton;
    /**
     * CellEffects queued by onCellCleared. update adds maxLives to each tick, and once a tick
     * reaches startY it clears that cell on the board and drops the entry.
     */
    private Vector fallingCells = new Vector(20);
    /**
     * CellEffects queued by onMatchScored. update adds 1 to each tick and drops entries past
     * screenHeight, while draw turns the tick into glow and alpha.
     */
    private Vector floatingScores = new Vector(20);
    private PopupManager popups = new PopupManager();
    /**
     * Counts updates spent in state 5; the controller moves on once it exceeds timeLimit.
     */
    private int phaseTicks;
    /**
     * Board progress value passed to boardRenderer.setProgress. It is zeroed in state 8, raised by
     * one per update in state 9 and lowered by one per update in state 12.
     */
    private int wipeStep;
    private ScreenWipe wipe;
    /**
     * Text painted over every layer but the wipe; null means none, and state 7 relies on that null
     * to build its message only once.
     */
    private TextBox message;
    /**
     * Set to 25 by enter and counted down only in state 7. keyPressed ignores keys in state 7
     * until it reaches 0, while mousePressed does not wait for it.
     */
    private int messageTicks;

    public GameRenderer(GameApplet gameApplet, GameController gameController) {
        super("Renderer");
        applet = gameApplet;
        controller = gameController;
        // The wipe is sized from the applet bounds at construction, uses animFrames as its square
        // size, and starts out fully covering the screen.
        wipe = new ScreenWipe(
            GameConfig.backgroundColor, 
            applet.getBounds().width, 
            applet.getBounds().height, 
            GameConfig.animFrames);
    }

    // Slice the board and gem images into frames and initialize the renderers
    public void loadAssets() {
        // maxLevels sets both the number of slices taken from each strip image and the size of the
        // frame arrays. draw indexes those arrays by colorIndex, so every colorIndex must stay
        // below it.
        int count = GameConfig.maxLevels;
        logoFrame = new ImageFrame(GameConfig.logoImage);

        // Initialize arrays
        blockFrames = new ImageFrame[count];
        gemFrames = new ImageFrame[count];

        buttonFrame = new ImageFrame(GameConfig.buttonImage);

        // Prepare frames for the game board.
        Image[] imgArray = ImageSlicer.slice(GameConfig.boardImage, 1, count);
        // The loop reads count slices, so the slicer must return at least that many images; each
        // slice is wrapped in an ImageFrame before it is flushed and dropped.
        for (int iImg=0; iImg<count; iImg++) {
            blockFrames[iImg] = new ImageFrame(imgArray[iImg]);
            // Poor mans gc
            imgArray[iImg].flush();
            imgArray[iImg] = null;
        }

        // Prepare frames for the matching image overlay.
        imgArray = ImageSlicer.slice(GameConfig.gemImage, 1, count);
        for (int iImg=0; iImg<count; iImg++) {
            gemFrames[iImg] = new ImageFrame(imgArray[iImg]);
            // Poor mans gc
            imgArray[iImg].flush();
            imgArray[iImg] = null;
        }

        // The panel spans the whole applet; update and draw refresh its button values on each
        // frame.
        menuPanel = new MenuPanel(new Rectangle(0, 0, applet.getBounds().width, applet.getBounds().height), GameConfig.logoImage);
        resumeButton = new MenuButton(GameConfig.logoImage, GameConfig.resumeLabel, GameConfig.smallFont);
        menuButton = new MenuButton(GameConfig.logoImage, GameConfig.menuLabel, GameConfig.smallFont);
        menuPanel.addButton(resumeButton);
        menuPanel.addButton(menuButton);

        // The two extra buttons exist only in demo mode, and draw sets their values under the same
        // check, so they are never touched otherwise.
        if (GameBase.demoMode) {
            titleButton = new MenuButton(GameConfig.logoImage, GameConfig.titleKey, GameConfig.smallFont);
            quitButton = new MenuButton(GameConfig.logoImage, GameConfig.quitLabel, GameConfig.smallFont);

            menuPanel.addButton(titleButton);
            menuPanel.addButton(quitButton);
        }

        // Both renderers share the frame arrays built above; only the board renderer is bound to
        // the controller's board.
        boardRenderer = new BoardRenderer(
            controller.getBoard(), 
            logoFrame, 
            blockFrames, 
            gemFrames, 
            buttonFrame);

        pieceRenderer = new PieceRenderer(
            logoFrame, 
            blockFrames, 
            gemFrames, 
            buttonFrame);

    }

    // Initialize scene state for the current phase
    public void enter() {
        applet.getStateManager().showIdleState();
        // Gives 25 updates in state 7 before a key can dismiss the end message.
        messageTicks = 25;
        controller.reset();

        message = null;
        // The wipe is already full, from construction or from a previous state 13, and advance
        // clamps at the maximum. It therefore keeps covering the screen until state 1 retreats it.
        wipe.advance();

        applet.addMouseListener(this);
        applet.addKeyListener(this);
        applet.addFocusListener(this);
        // This registration feeds the effect lists through the callbacks below; leave removes it
        // again.
        controller.getBoard().addListener(this);
        // Zero progress matches the starting wipeStep that state 8 resets.
        boardRenderer.setProgress(0);
        boardRenderer.refresh();
    }

    // Handle cleanup when switching away from this scene
    public void leave() {
        // Undoes exactly the four registrations made in enter, so each enter needs a matching
        // leave.
        applet.removeFocusListener(this);
        applet.removeMouseListener(this);
        applet.removeKeyListener(this);
        controller.getBoard().removeListener(this);
    }

    public void release() {
        // Only the renderers are cleared here; listener removal is left to leave.
        boardRenderer.clear();
        pieceRenderer.clear();
    }

    // Advance the current simulation state
    public void update() {
        CellEffect effect;
        int count;

        // States 8, 9, 11 and 12 run on their own, without controller.update or effect ageing.
        // Every other state first ages the effects and then reaches the inner switch.
        switch (controller.getState()) {
            case 8:
                // Starts each board progress run from 0 and drops leftover popups before the
                // controller moves on.
                wipeStep = 0;
                popups.clear();
                controller.advanceState();
                break;
            case 9:
                // Step the board progress forward, then show the end message.
                if (wipeStep<GameConfig.startLevel+3+(255/GameConfig.speedLevel)) {
                    // The limit uses integer division and needs a nonzero speedLevel. For example,
                    // startLevel 5 and speedLevel 51 give 5+3+5 = 13 steps.
                    wipeStep++;
                    boardRenderer.setProgress(wipeStep);
                    boardRenderer.refresh();

                } else {
                    // A pending quit shows gameOverText; otherwise levelLabel is shown. The
                    // controller moves on after either.
                    if (controller.isQuitAsked()) {
                        showMessage(GameConfig.gameOverText);
                    }
                    else {
                        showMessage(GameConfig.levelLabel);
                    }
                    controller.advanceState();
                }
                break;
            case 11:
                controller.advanceState();
                break;
            case 12:
                // Step the board progress back.
                if (wipeStep>=0) {
                    wipeStep--;
                    boardRenderer.setProgress(wipeStep);
                    boardRenderer.refresh();
                } else {
                    // Once wipeStep has dropped below 0, the message is removed and the controller
                    // moves on.
                    message = null;
                    menuPanel.update();
                    controller.advanceState();
                }
                break;
            default:
                controller.update();
                popups.update();

                // The two menu buttons show the current score and level on every ordinary update.
                resumeButton.setValue(controller.getScore().getValue());
                menuButton.setValue(controller.getLevel().getValue());

                // The size before the loop lets the check below tell whether any cell finished.
                count = fallingCells.size();
                if (count>0) {
                    Enumeration enumeration;

                    // Iterating over a clone lets removeElement run inside the loop without
                    // disturbing the enumeration.
                    enumeration = ((Vector)fallingCells.clone()).elements();
                    while (enumeration.hasMoreElements()) {
                        effect = (CellEffect)enumeration.nextElement();
                        // draw adds tick to the cell's y offset, so reaching startY means the cell
                        // has dropped one full row. For example, startY 30 and maxLives 6 take 5
                        // updates.
                        effect.tick += GameConfig.maxLives;
                        if (effect.tick>=GameConfig.startY) {
                            // A landed cell activates the urlPrefix object when row+2 reaches
                            // startLevel+3, or when findCellAt reports a board cell at row+2.
                            if (effect.row+2>=GameConfig.startLevel+3) {
                                applet.activateObject(GameConfig.urlPrefix);
                            } else if (controller.getBoard().findCellAt(effect.column, effect.row+2)>=0) {
                                applet.activateObject(GameConfig.urlPrefix);
                            }
                            // The board cell is cleared only after its drop animation ends, and
                            // the sprite is disposed before the entry is dropped.
                            controller.getBoard().clearCell(effect.colorIndex, effect.column, effect.row);
                            effect.dispose();
                            fallingCells.removeElement(effect);
                        }
                    }
                    // This runs only while entries remain, so finishClearing is called once, on
                    // the update that empties the list.
                    if (fallingCells.size()==0) {
                        controller.getBoard().finishClearing();
                    }
                    // The board image is redrawn only when at least one cell finished during this
                    // update.
                    if (fallingCells.size()!=count) {
                        boardRenderer.refresh();
                    }
                }

                if (floatingScores.size()>0) {
                    Enumeration enumeration;

                    enumeration = ((Vector)floatingScores.clone()).elements();
                    while (enumeration.hasMoreElements()) {
                        effect = (CellEffect)enumeration.nextElement();
                        // Scored cells count up from tick 0 and expire once
                        // past screenHeight. draw splits that span into glow, show and fade.
                        effect.tick++;
                        if (effect.tick>GameConfig.screenHeight) {
                            effect.dispose();
                            floatingScores.removeElement(effect);
                        }
                    }
                    // As with falling cells, finishFloating runs on the update that removes the
                    // last entry.
                    if (floatingScores.size()==0) {
                        controller.getBoard().finishFloating();
                    }
                }
                switch (controller.getState()) {
                    // Each update pulls the wipe back one step; starting from full, the controller
                    // advances after maxProgress updates.
                    case 1:
                        wipe.retreat();
                        menuPanel.update();

                        if (wipe.isEmpty()) {
                            controller.advanceState();
                        }
                        break;
                    case 4:
                        // Activates the sessionKey object and centres a popup in playArea, then
                        // restarts phaseTicks for state 5.
                        applet.activateObject(GameConfig.sessionKey);
                        popups.add(new FloatingText(GameConfig.livesLabel, GameConfig.timeLimit, 0, GameConfig.bonusPoints,  
                            GameConfig.playArea.x+GameConfig.playArea.width/2, GameConfig.playArea.y+GameConfig.playArea.height/2, GameConfig.playArea, GameConfig.titleFont, GameConfig.highlightColor, GameConfig.textColor));
                        phaseTicks = 0;
                        controller.advanceState();
                        break;
                    case 5:
                        // Counting starts at 0, so the controller moves on at the update where
                        // phaseTicks reaches timeLimit+1.
                        phaseTicks++;
                        if (phaseTicks>GameConfig.timeLimit) {
                            controller.advanceState();
                        }
                        break;
                    case 6:
                        // Waits until both effect lists are empty so that no animation is cut
                        // short.
                        if (floatingScores.size()==0 && fallingCells.size()==0) {
                            controller.advanceState();
                        }
                        break;
                    case 7:
                        // The null check limits this block to the first update in state 7. The
                        // result is reported here only when musicEnabled is false; otherwise the
                        // input handlers report it.
                        if (message==null) {
                            applet.activateObject(GameConfig.submitUrl);
                            showMessage(GameConfig.timeLabel);
                            applet.getStateManager().recordHit();

                            if (!GameConfig.musicEnabled) {
                                applet.getStateManager().reportResult(controller.getScore(), controller.getLevel());
                            }
                        }
                        if (messageTicks>0) {
                            messageTicks--;
                        }
                        break;
                    case 13:
                        wipe.advance();
                        // Once the screen is fully covered, the piece is dropped and the scene
                        // manager moves on to the next scene.
                        if (wipe.isFull()) {
                            pieceRenderer.setPiece((FallingPiece)null);
                            clearScreens();
                        }
                        break;
                }
        }
    }

    public void clearScreens() {
        // Hands control to the screen manager's next screen.
        applet.getScreenManager().showNext();
    }

    // Paint the current frame
    public void draw(Graphics g) {
        // The background and the panel update happen only while visible, but the panel, board and
        // piece are drawn either way.
        if (visible) {
            // Paint the game background.
            g.drawImage(GameConfig.logoImage, 0, 0, null);
            menuPanel.update();
        }
        menuPanel.draw(g);
        boardRenderer.draw(g);
        pieceRenderer.draw(g);
        Enumeration enumeration;
        CellEffect effect;

        // Paint cells which are dropping onto the board.
        enumeration = fallingCells.elements();
        while (enumeration.hasMoreElements()) {
            effect = (CellEffect)enumeration.nextElement();
            // Positions are relative to the sprite's playArea origin. For example, column 2, row
            // 5, startX 30, startY 30 and tick 12 give (60, 72).
            effect.sprite.moveTo(
                effect.column*GameConfig.startX, 
                (effect.row-3)*GameConfig.startY + effect.tick);

            effect.sprite.setImages(
                blockFrames[effect.colorIndex], 
                gemFrames[effect.colorIndex]);

            // Falling cells are drawn fully opaque, with no glow.
            effect.sprite.setAlpha(255);
            effect.sprite.setGlow(0);

            effect.sprite.refresh();
            effect.sprite.draw(g);
        }
        // Paint cells of a scored match.
        enumeration = floatingScores.elements();
        while (enumeration.hasMoreElements()) {
            effect = (CellEffect)enumeration.nextElement();
            // Scored cells stay where they are; only their glow and alpha change with tick.
            effect.sprite.moveTo(
                effect.column*GameConfig.startX, 
                (effect.row-3)*GameConfig.startY);

            effect.sprite.setImages(
                blockFrames[effect.colorIndex], 
                gemFrames[effect.colorIndex]);

            // Implement three phases: glow, show, and fade.
            if (effect.tick<GameConfig.highScoreSlots) { // Glow.
                effect.sprite.setAlpha(255);
                // For example, with highScoreSlots 10, glow rises from 0 to 229 over ticks 0 to 9,
                // then falls from 255 to 25 over ticks 10 to 19.
                effect.sprite.setGlow((int)((float)effect.tick/(float)GameConfig.highScoreSlots*255));
            } else if (effect.tick<GameConfig.highScoreSlots*2) { // Show the cell.
                effect.sprite.setAlpha(255);
                effect.sprite.setGlow((int)((float)(GameConfig.highScoreSlots-(effect.tick-GameConfig.highScoreSlots))/(float)GameConfig.highScoreSlots*255));

            } else { // Hide the cell.
                // The fade spans screenHeight minus twice highScoreSlots ticks, so it needs
                // screenHeight above that. With screenHeight 40, alpha falls from 255 at tick 20
                // to 0 at tick 40.
                int count = GameConfig.screenHeight-GameConfig.highScoreSlots*2;
                effect.sprite.setAlpha((int)((float)(count-(effect.tick-GameConfig.highScoreSlots*2))/(float)count*255));
                effect.sprite.setGlow(0);
            }

            effect.sprite.refresh();
            effect.sprite.draw(g);
        }
        popups.draw(g);

        if (message!=null) {
            message.paint(g);
        }

        // The wipe is drawn only while it moves in or out, on top of every other layer.
        if (controller.getState()==13 ||
            controller.getState()==1) {
            wipe.paint(g);
        }

        if (GameBase.demoMode) {
            // The demo buttons read two values from the applet's current state on each draw.
            titleButton.setValue(applet.getCurrentState().getFirstValue());
            quitButton.setValue(applet.getCurrentState().getSecondValue());
        }
    }

    // Update the displayed message
    private void showMessage(String message) {
        // helpLabel serves as the property string, so it sets this box's layout and colours
        // through TextBox.setProperty.
        this.message = new TextBox(message, GameConfig.helpLabel);
        this.message.setFont(GameConfig.bodyFont);
    }

    // Handle mouse input
    public void mousePressed(MouseEvent event) {
        // A press dismisses the end message without waiting for messageTicks. With musicEnabled
        // the result is reported and the state set to 0; otherwise the controller just advances.
        if (controller.getState()==7) {
            if (GameConfig.musicEnabled) {
                applet.getStateManager().reportResult(controller.getScore(), controller.getLevel());
                controller.setState(0);
            } else {
                controller.advanceState();
            }
        }
        else if (controller.getState()==10) {
            // In state 10 any press resumes; the quit choice is offered only through keyPressed.
            applet.getStateManager().leaveButton();
            controller.resume();
        }
    }

    // Handle keyboard input
    public void keyTyped(KeyEvent event) {
        // The typed character is compared case-insensitively with the configured keys; the first
        // match acts and returns.
        String KEY = String.valueOf(event.getKeyChar());
        // No typed key acts while the end message shows or in state 0.
        if (controller.getState() == 7 || controller.getState() == 0) {
            return;
        }
        if (KEY.equalsIgnoreCase(GameConfig.soundKey)) {
            // soundKey flips the applet's paused flag.
            applet.setPaused(!applet.isPaused());
            return;
        }
        if (KEY.equalsIgnoreCase(GameConfig.pauseKey)) {
            applet.getStateManager().hoverButton();
            controller.requestPause();
            return;
        }
        // The quit key works only while musicEnabled is false.
        if (KEY.equalsIgnoreCase(GameConfig.quitKey) && !GameConfig.musicEnabled) {
            applet.getStateManager().hoverButton();
            controller.requestQuit();
            return;
        }
    }

    public void keyPressed(KeyEvent event) {
        String KEY = String.valueOf(event.getKeyChar());
        // States 7 and 10 are handled before the piece keys, and each returns afterwards.
        if (controller.getState() == 7 && messageTicks == 0) {
            if (GameConfig.musicEnabled) {
                applet.getStateManager().reportResult(controller.getScore(), controller.getLevel());
                controller.setState(0);
            }
            else {
                controller.advanceState();
            }
            return;
        }
        if (controller.getState() == 10) {
            // With the quit question asked, only the quitYesKey moves to state 13, and any other
            // key resumes. Without it, every key resumes.
            if (controller.isQuitAsked()) {
                if (KEY.equalsIgnoreCase(GameConfig.quitYesKey)) {
                    applet.getStateManager().recordClick();
                    controller.setState(13);
                }
                else {
                    applet.getStateManager().leaveButton();
                    controller.resume();
                }
            }
            else {
                applet.getStateManager().leaveButton();
                controller.resume();
            }
            return;
        }
        // Piece control runs only in state 3, and each key does nothing when the board has no
        // active piece.
        if (controller.getState() != 3) {
            return;
        }
        int code = event.getKeyCode();
        switch (code) {
            // 37 to 40 are the AWT arrow key codes: up rotates the piece's colours, down starts a
            // fast fall, and left and right enable sideways moves.
            case 38:
                FallingPiece piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    applet.activateObject(GameConfig.fileNameKey);
                    piece.rotateColors();
                }
                break;
            case 40:
                piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.startFastFall();
                }
                break;
            case 37:
                piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.enableLeftMove();
                }
                break;
            case 39:
                piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.enableRightMove();
                }
                break;
        }
    }

    public void keyReleased(KeyEvent event) {
        // Releasing left, right or down undoes the matching keyPressed action; up has no release
        // action.
        if (controller.getState() != 3) {
            return;
        }
        int code = event.getKeyCode();
        switch (code) {
            case 37:
                FallingPiece piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.disableLeftMove();
                    return;
                }
                break;
            case 39:
                piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.disableRightMove();
                    return;
                }
                break;
            case 40:
                piece = controller.getBoard().getActivePiece();
                if (piece != null) {
                    piece.stopFastFall();
                    return;
                }
                break;
        }
    return;
    }

    // Board notification handlers
    public void onCellCleared(int colorIndex, int column, int row) {
        CellSprite sprite;
        // The sprite draws onto the board renderer's surface, offset by the playArea origin.
        sprite = new CellSprite(buttonFrame, 
            boardRenderer.getSurface(), 
            GameConfig.playArea.x, 
            GameConfig.playArea.y);

        // The entry starts with value 0. update moves it down and clears the cell on the board
        // once it has landed.
        fallingCells.addElement(new CellEffect(colorIndex, column, row, 0, sprite));
    }

    public void onColumnsDropped() {
        boardRenderer.refresh();
    }

    public void onMatchScored(int colorIndex, int column, int row, int count) {
        CellSprite sprite;
        sprite = new CellSprite(buttonFrame, 
            boardRenderer.getSurface(), 
            GameConfig.playArea.x, 
            GameConfig.playArea.y);

        // Each scored cell is worth count*frameRate points, its value. For example, count 3 and
        // frameRate 5 give 15. The effect starts at tick 0.
        floatingScores.addElement(
            new CellEffect(colorIndex, column, row, count*GameConfig.frameRate, sprite));
    }

    public void onMoveMade(int count) {
        // The count picks one of three objects: for 0, for 1, and for 2 or more.
        switch (count) {
            case 0:
                applet.activateObject(GameConfig.emailKey);
                break;
            case 1:
                applet.activateObject(GameConfig.mailSubjectKey);
                break;
            default:
                applet.activateObject(GameConfig.mailBodyKey);
                break;
        }
        boardRenderer.refresh();
        int totalScore = 0;
        Enumeration enumeration;
        CellEffect cell;
        int x;
        int y;
        int sumX;
        int sumY;

        // Add up the positions of the scored cells.
        sumX = 0;
        sumY = 0;
        // From here on, count is reused as the number of scored cells found.
        count = 0;

        // Only cells already in floatingScores when this call runs are totalled, using each one's
        // value field.
        enumeration = floatingScores.elements();
        while (enumeration.hasMoreElements()) {
            cell = (CellEffect)enumeration.nextElement();
            sumX += cell.column * GameConfig.startX;
            sumY += (cell.row - 3) * GameConfig.startY;
            totalScore += cell.value;
            count++;
        }

        // Averages the scored cell offsets. With no scored cells (a move without a match) there is
        // no popup.
        if (count==0) {
            return;
        }
        // Integer division gives the average. For example, cells at columns 1 and 3 of row 5, with
        // startX and startY 30, give sumX 120, so x is 60 and y is 60.
        x = sumX/count;
        y = sumY/count;

        // A total above retryCount gets a "!" appended, so 45 with retryCount 30 shows "45!".
        // Adding half a cell centres the popup on the average cell.
        popups.add(new FloatingText( // Show the total as a single score popup.
            totalScore>GameConfig.retryCount?totalScore+"!":String.valueOf(totalScore), 
            GameConfig.rowCount, 
            GameConfig.hintCount, 
            GameConfig.gemCount,
            x+GameConfig.playArea.x+GameConfig.startX/2, 
            y+GameConfig.playArea.y+GameConfig.startY/2, 
            GameConfig.playArea, 
            GameConfig.titleFont, 
            GameConfig.highlightColor, 
            GameConfig.textColor));

    }

    public void onCellPlaced(int colorIndex, int column, int row) {
        // Each placed cell activates the urlPrefix object.
        applet.activateObject(GameConfig.urlPrefix);
    }

    public void onPieceLanded() {
        // The board image is refreshed before the board settles its columns.
        boardRenderer.refresh();
        controller.getBoard().settleColumns();
    }

    public void focusLost(FocusEvent event) {
        // Losing focus pauses the game only during active play in state 3.
        if (controller.getState() == 3) {
            applet.getStateManager().hoverButton();
            controller.requestPause();
        }
    }

    public void onPieceSpawned(FallingPiece piece) {
        // The piece renderer draws this piece until state 13 replaces it with null.
        pieceRenderer.setPiece(piece);
    }
}
