/*
 * Title screen that a pixel wipe reveals, showing a sliding and optionally blinking board. It
 * waits for any mouse press or key, then covers itself again and hands over to the renderer's next
 * screen. start registers input listeners and resets state, update drives the wipe and the state
 * changes, and stop undoes the listener and cursor changes.
 */
package com.belriza.game.mixedup;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScreen extends Screen {

    private static final int STATE_START = 0;
    private static final int STATE_RUN = 1;
    private static final int STATE_WAIT = 2;
	
	public GameApplet applet;

	private int state;

	private PixelWipe wipe;

	public TextLabel board;
	
	public SplashScreen(GameApplet app) {
		super("Splash");
		
		applet = app;
 
		wipe = new PixelWipe(GameResources.color5, applet.getBounds().width, applet.getBounds().height, GameResources.setting22);
	}
	
	public void createBoard() {
		
		board = new TextLabel(GameResources.label22, GameResources.label12);
	}

	public void start() {
		
		state = STATE_START;
		// A fresh board each visit, so no mover or blinker of the last one stays on it.
		createBoard();
		// Moves the wipe one step toward full cover, clamped at its end, and marks it for repaint;
		// in the start state, update then steps it back to reveal the screen.
		wipe.stepForward();
		
		applet.getLoader().finish();
		
    	applet.addMouseListener(this);
    	applet.addKeyListener(this);
		applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
  	
  		addChild(wipe);
	}
	
	public void stop() {
		
    	applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    	applet.removeMouseListener(this);
    	applet.removeKeyListener(this);
	}

	public void onIdle() {
	}

    public void update() {
    	
    	switch(state) {
    	case STATE_RUN:
    		break;
    		
    	case STATE_WAIT:
       		wipe.stepForward();
       		
    		if (wipe.isFinished())
    			exit();
    		break;
    	
    	case STATE_START:
       		wipe.stepBack();
       		
    		if (wipe.isStart()) {
    			state = STATE_RUN;
    			
    			SlideMover mover = new SlideMover(
    					board, 
    					GameResources.point1.x, 
    					GameResources.point1.y, 
    					GameResources.point2.x, 
    					GameResources.point2.y, 
    					(float)GameResources.scale1);
    			
    			board.addChild(mover);
    			
    			board.setZOrder(10);
    			
    			if (GameResources.setting3 > 0 || GameResources.setting4 > 0) {
    				
    				BlinkTimer blinker = new BlinkTimer(GameResources.setting4, GameResources.setting3);
    				
    				board.addChild(blinker);
    			}
    			addChild(board);
    		}
    		break;
    	}
    }
    
    public void paint(Graphics g) {
    	
    	if (!isDirty()) return;
    	
    	g.setColor(GameResources.color4);
    	g.fillRect(0, 0, applet.getBounds().width, applet.getBounds().height); 
    	
    	g.drawImage(GameResources.image4, GameResources.point3.x, GameResources.point3.y, null); 
    }
    
	public void exit() {
		
		detachAll();
		applet.getRenderer().advance();
	}
    
    public void mousePressed(MouseEvent evt) {
		
    	// A press in any state starts covering, and exit runs when the wipe reaches its end.
    	state = STATE_WAIT;
	}
	
	public void keyPressed(KeyEvent evt) {
		
    	state = STATE_WAIT;
	}

}
