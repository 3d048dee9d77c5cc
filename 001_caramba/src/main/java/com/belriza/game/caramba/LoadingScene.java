/*
 * Shows a loading screen while other code reports progress through setTotal, advance and finish,
 * then replaces the canvas screen list with the next scene. When the logo is enabled and all three
 * images load, the constructor cuts the logo strip into five frames and prepares the name and URL
 * sprites. Each update steps a phase counter, and paint reads it to fade, scale, pulse, slide and
 * wobble the logo. update also eases the shown percentage toward the real one, and paint writes it
 * into the status box. The scene leaves once finish has been called, the shown value has reached
 * 100 and the minimum time since onShow has passed.
 */
package com.belriza.game.caramba;

import java.awt.Graphics;
import java.awt.Point;
import java.text.MessageFormat;

/** This scene displays a game logo/loading animation, and moves on to the next scene when finished. */
public class LoadingScene extends Scene
{
	private GameApplet canvas;
	
	private OffscreenBuffer urlSprite;
	private OffscreenBuffer nameSprite;
	private LogoAnimation statusBox;
	private OffscreenBuffer logoSprite;
	
	/**
	 * Five equal-height frames cut from the logo strip, top to bottom; in blendInto, D is the skip
	 * mask and E the alpha source for layer C.
	 */
	private PixelBuffer logoFrame;
	private PixelBuffer logoFrameB;
	private PixelBuffer logoFrameC;
	private PixelBuffer logoFrameD;
	private PixelBuffer logoFrameE;
	private PixelBuffer urlFrame;
	private PixelBuffer urlAlpha;
	private PixelBuffer nameFrame;
	private PixelBuffer nameAlpha;
	
	/**
	 * Its meaning depends on phase: a delay tick, a fade shift, a percentage, or a pixel offset in
	 * phase 4.
	 */
	private int animValue;
	private int frameWidth;
	private int frameHeight;
	
	private int total = 0;
	private int loadedCount = 0;
	private int displayedProgress = 0;
	
	/**
	 * loaded starts as the useLogo setting and drops to false when any logo image fails, which
	 * turns off all logo drawing.
	 */
	private boolean finished = false;
	private boolean loaded = false;
	
	/** Controls animation. */
	private int phase;
	
	private long startTime;
	private long elapsedMillis;

	private Point origin = null;
	private Point logoPosition = null;
	private Point nameOffset = null;
	private Point urlPosition = null;
	
	private boolean exitRequested = false;
	private boolean soundEnabled;
	
	/** Controls the minimum amount of time to spend in this scene. */
	private long minTimeMillis;
	
	/** Creates a new loading scene. */
	public LoadingScene( GameApplet _canvas )
	{
		super( "Loading scene" );
		
		soundEnabled = false;
		
		canvas = _canvas;
		canvas.addMouseMotionListener( this );
		
		statusBox = new LogoAnimation( GameConfig.loadingText, GameConfig.statusFont );
		addScreen( statusBox );
		// Hidden at first; update shows it when the logo animation ends, or after one second when
		// there is no logo, unless loading has already finished.
		statusBox.setActive( false );
		
		minTimeMillis = GameConfig.minTimeMillis;
		
		loaded = GameConfig.useLogo;
		
		//LOAD LOGO ANIMATION ASSETS
		if( loaded )
		{
			String logoFile = GameConfig.logoFile;
			String nameFile = GameConfig.nameFile;
			String urlFile = GameConfig.urlFile;
			
			origin = GameConfig.logoOrigin;
			urlPosition = GameConfig.urlOrigin;
			nameOffset = GameConfig.nameOffset;
			
			// The strip holds five frames stacked vertically, so a 200x500 image gives five
			// 200x100 frames; rows left over from the integer division are dropped.
			PixelBuffer anim = loadImage( "LOGO_IMAGE", logoFile );
			
			if( loaded )
			{
				frameWidth = anim.width;
				frameHeight = anim.height / 5;
				
				logoFrame = new PixelBuffer( frameWidth, frameHeight );
				logoFrameB = new PixelBuffer( frameWidth, frameHeight );
				logoFrameC = new PixelBuffer( frameWidth, frameHeight );
				logoFrameD = new PixelBuffer( frameWidth, frameHeight );
				logoFrameE = new PixelBuffer( frameWidth, frameHeight );

				Blitter.blitRegion( anim, 0, frameHeight * 0, frameWidth, frameHeight, logoFrame, 0, 0 );
				Blitter.blitRegion( anim, 0, frameHeight * 1, frameWidth, frameHeight, logoFrameB, 0, 0 );
				Blitter.blitRegion( anim, 0, frameHeight * 2, frameWidth, frameHeight, logoFrameC, 0, 0 );
				Blitter.blitRegion( anim, 0, frameHeight * 3, frameWidth, frameHeight, logoFrameD, 0, 0 );
				Blitter.blitRegion( anim, 0, frameHeight * 4, frameWidth, frameHeight, logoFrameE, 0, 0 );
			}
			
			if( loaded )
			{
				nameAlpha = loadImage( "NAME_IMAGE_ALPHA", nameFile );
			}
			
			if( loaded )
			{
				urlAlpha = loadImage( "URL_IMAGE_ALPHA", urlFile );
			}
			
			if( loaded )
			{
				// Filled with the background colour and saved, so each restoreBackup resets the
				// sprite to a blank background.
				logoSprite = new OffscreenBuffer( logoFrame.width, logoFrame.height, true );
				Blitter.fill( logoSprite.getBuffer(), canvas.getBackgroundColor().getRGB() );
				
				logoSprite.getBuffer().saveBackup();
				
				//PREMIX LOGO
				logoSprite.getBuffer().restoreBackup();
				// Composites logoFrame onto the background through B, then refills it with
				// background and copies the result back through B, leaving logoFrame pre-blended
				// over the background; the sprite is then reset.
				Blitter.composite( logoFrame, logoSprite.getBuffer(), logoFrameB );
				Blitter.fill( logoFrame, canvas.getBackgroundColor().getRGB() );
				Blitter.composite( logoSprite.getBuffer(), logoFrame, logoFrameB );
				logoSprite.getBuffer().restoreBackup();
				
				nameFrame = new PixelBuffer( nameAlpha.width, nameAlpha.height );
				Blitter.fill( nameFrame, GameConfig.nameColor.getRGB() );
				nameSprite = new OffscreenBuffer( nameAlpha.width, nameAlpha.height );
				Blitter.fill( nameSprite.getBuffer(), canvas.getBackgroundColor().getRGB() );
				Blitter.composite( nameFrame, nameSprite.getBuffer(), nameAlpha );
				
				urlFrame = new PixelBuffer( urlAlpha.width, urlAlpha.height );
				Blitter.fill( urlFrame, GameConfig.urlColor.getRGB() );
				urlSprite = new OffscreenBuffer( urlAlpha.width, urlAlpha.height );
				Blitter.fill( urlSprite.getBuffer(), canvas.getBackgroundColor().getRGB() );
				
				Blitter.composite( urlFrame, urlSprite.getBuffer(), urlAlpha );
				urlSprite.refreshImage();
				
				// Centres the logo horizontally at the configured height: a canvas width of 640
				// and a frame width of 200 give x 220.
				logoPosition = new Point( ( canvas.getBounds().width - logoFrame.width ) / 2, origin.y );
			}
		}
		
		// The applet parameter overrides the configured default; only "true", in any letter case,
		// turns sound on.
		soundEnabled = GameConfig.soundOnByDefault;
		
		String doSound = canvas.getParam( ParamNames.doMusicLogo );
		if( doSound != null )
		{
			soundEnabled = new Boolean( doSound ).booleanValue();
		}
	}
	
	public void markStart()
	{
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Indexes src, mask and maskAlpha with the same offsets, so both masks must be at least as
	 * large as srcImg, and dstImg must hold the whole image placed at (dstX, dstY). Only the low
	 * byte of each mask pixel is read.
	 */
	private static void blendInto( PixelBuffer srcImg, PixelBuffer dstImg, int dstX, int dstY, PixelBuffer mask, PixelBuffer maskAlpha, int compVal )
	{
		int i;
		
		for( int y = 0; y < srcImg.height; ++y )
		{
			for( int x = 0; x < srcImg.width; ++x )
			{
				i = ( y * srcImg.width ) + x;
				int di = ( ( dstY + y ) * dstImg.width ) + dstX + x;
				
				int alpha = mask.pixels[ i ] & 0xFF;
				int newAlpha = maskAlpha.pixels[ i ] & 0xFF;
				
				if( alpha == 0 )
				{
					continue;
				}
				
				// compVal shifts every alpha and the result is clamped to 0..255; in phase 1 it
				// runs from -255 to past 255, fading layer C in.
				newAlpha += compVal;
				
				if( newAlpha < 0 )
				{
					newAlpha = 0;
				}
				else if( newAlpha > 255 )
				{
					newAlpha = 255;
				}
				
				// Each channel becomes dst + (src - dst) * alpha / 256: dst 0, src 200 and alpha
				// 128 give 100.
				int r = dstImg.pixels[ di ] >> 16 & 0xFF;
				r += ( ( ( srcImg.pixels[ i ] >> 16 & 0xFF ) - r ) * newAlpha ) >> 8;
				
				int g = dstImg.pixels[ di ] >> 8 & 0xFF;
				g += ( ( ( srcImg.pixels[ i ] >> 8 & 0xFF ) - g ) * newAlpha ) >> 8;
				
				int b = dstImg.pixels[ di ] & 0xFF;
				b += ( ( ( srcImg.pixels[ i ] & 0xFF ) - b ) * newAlpha ) >> 8;
				
				dstImg.pixels[ di ] = 0xFF000000 | ( r << 16 ) | ( g << 8 ) | b;
			}
		}
	}
	
	/** @see Screen#onShow() */
	public void onShow()
	{
		markStart();
	}
	
	/** @see Screen#onHide() */
	public void onHide()
	{
		
	}
	
	public int getProgress()
	{
		// The result is truncated, so a total of 3 with 2 loaded gives 66; counts past the total
		// are capped at 100.
		if( total > 0 )
		{
			if( loadedCount >= total )
			{
				return 100;
			}
			else
			{
				return (int)( 100.0 / total * loadedCount );
			}
		}
		else
		{
			return 0;
		}
	}
	
	/** Advances the progress count. */
	public void advance()
	{
		loadedCount++;
	}
	
	/** Indicates the process is complete. */
	public void finish()
	{
		finished = true;
	}
	
	/** Sets the total number of steps in the process. */
	public void setTotal( int n )
	{
		// A non-positive n clears the total, which keeps progress at 0 and stops paint from
		// updating the status text.
		if( n > 0 )
		{
			total = n;
			loadedCount = 0;
			displayedProgress = 0;
		}
		else
		{
			total = 0;
			loadedCount = 0;
			displayedProgress = 0;
		}
	}
	
	/** @see Screen#onExit() */
	public void onExit()
	{
		canvas.removeMouseMotionListener( this );
	}
	
	/** Replaces the current scene with the next scene in the sequence. */
	public void goNext()
	{
		canvas.getScreens().clear();
		canvas.getScreens().add( getNextScreen() );
	}
	
	private PixelBuffer loadImage( String label, String path )
	{
		// On failure, loaded is cleared so the constructor skips the remaining logo steps and
		// paint draws no logo.
		AssetLoader loader = new AssetLoader( label, path, canvas );
		
		if( loader.load() )
		{
			return new PixelBuffer( loader.getImage() );
		}
		
		loaded = false;
		return null;
	}
	
	/** @see Screen#update() */
	public void update()
	{
		int progress = getProgress();
		
		// Moves up by a tenth of the gap, at least 1 per update: going from 0 toward 50 gives 5,
		// 9, 13. A lower real value, such as after setTotal, snaps it down.
		if( displayedProgress < progress )
		{
			int increment = ( progress - displayedProgress ) / 10;
			if( increment < 1 )
			{
				increment = 1;
			}
			displayedProgress += increment;
		}
		else
		{
			displayedProgress = progress;
		}
		
		if( displayedProgress >= 100 )
		{
			displayedProgress = 100;
		}
		
		elapsedMillis = System.currentTimeMillis() - startTime;
		
		// Each phase runs until animValue passes a threshold, then sets the next start value:
		// phases 0 to 5 last 21, 35, 10, 7, about canvasWidth/20, and 10 updates.
		if( loaded )
		{
			switch( phase )
			{
				case 0:
				{
					animValue++;
					
					if( animValue > 20 )
					{
						phase = 1;
						animValue = -255;
					}
				}
				break;
				case 1:
				{
					animValue += 15;
					
					if( animValue > 255 )
					{
						phase = 2;
						animValue = 5;
					}
				}
				break;
				case 2:
				{
					animValue += 10;
					
					if( animValue > 100 )
					{
						phase = 3;
						animValue = 0;
						
						// Leaving phase 2 draws the final logo into the sprite once; phases 3 to 6
						// only draw that image.
						logoSprite.getBuffer().restoreBackup();
						Blitter.composite( logoFrame, logoSprite.getBuffer(), logoFrameB );
						Blitter.composite( logoFrameC, logoSprite.getBuffer(), logoFrameD );
						logoSprite.refreshImage();
					}
				}
				break;
				case 3:
				{
					animValue += 15;
					
					if( animValue > 100 )
					{
						phase = 4;
						animValue = canvas.getBounds().width;
					}
				}
				break;
				case 4:
				{
					animValue -= 20;
					
					if( animValue <= 0 )
					{
						phase = 5;
						animValue = 0;
					}
				}
				break;
				case 5:
				{
					animValue += 10;
					
					if( animValue >= 100 )
					{
						phase = 6;
						animValue = 0;
						if( !finished )
						{
							statusBox.setActive( true );
						}
					}
				}
				break;
				case 6:
				{
					if( soundEnabled )
					{
						if( !exitRequested && canvas.jumpURL == null )
						{
							canvas.playAudio( GameConfig.finishSound );
							exitRequested = true;
						}
					}
					
					animValue++;
				}
				break;
			}
		}
		else
		{
			if( elapsedMillis > 1000 )
			{
				if( !statusBox.isActive() && !finished )
				{
					statusBox.setActive( true );
				}
			}
		}
		
		// Exit does not wait for the animation; it needs finish, a shown value of 100 and more
		// than minTimeMillis since markStart.
		if( finished && displayedProgress >= 100 )
		{
			if( elapsedMillis > minTimeMillis )
			{
				goNext();
			}
		}
	}
	
	/** @see Screen#paint( Graphics ) */
	public void paint( Graphics g )
	{
		g.setColor( canvas.getBackgroundColor() );
		g.fillRect( 0, 0, canvas.getSize().width, canvas.getSize().height );
		
		if( loaded )
		{
			// horizontal offset of the name sprite; starts off-screen until the logo has slid in
			int offset = canvas.getBounds().width;
			
			switch( phase )
			{
				case 1:
				{
					logoSprite.getBuffer().restoreBackup();
					blendInto( logoFrameC, logoSprite.getBuffer(), 0, 0, logoFrameD, logoFrameE, animValue );
					logoSprite.refreshImage();
					
					g.drawImage( logoSprite.getImage(), logoPosition.x, logoPosition.y, canvas );
				}
				break;
				case 2:
				{
					logoSprite.getBuffer().restoreBackup();
					// Draws logoFrame through SpriteRotator with animValue/100 as the last
					// argument, about 0.05 to 0.95 over this phase, then applies layer C at full
					// strength.
					SpriteRotator.drawRotated( logoFrame, logoSprite.getBuffer(), 0, 0, 0.0, animValue / 100.0 );
					blendInto( logoFrameC, logoSprite.getBuffer(), 0, 0, logoFrameD, logoFrameE, 255 );
					logoSprite.refreshImage();
					
					g.drawImage( logoSprite.getImage(), logoPosition.x, logoPosition.y, canvas );
				}
				break;
				case 3:
				{
					// One sine cycle over the phase: animValue 25 gives ga 5, drawn from 2 pixels
					// up and left across w+7 by h+7; at 75, ga is -5 and the sprite shrinks.
					double a = ( animValue / 100.0 ) * Math.PI * 2.0;
					int ga = (int)( Math.sin( a ) * 5.0 );
					
					int sx = logoPosition.x;
					int sy = logoPosition.y;
					int w = logoSprite.width;
					int h = logoSprite.height;
					
					g.drawImage( logoSprite.getImage(), sx - ( ga / 2 ), sy - ( ga / 2 ), sx + w + ga, sy + h + ga, 0, 0, w, h, null );
				}
				break;
				case 4:
				{
					// The name slides in as offset counts down from the canvas width. The logo
					// stays at logoPosition until origin.x + offset passes left of it, then moves
					// with the name.
					offset = animValue;
					
					if( origin.x + offset < logoPosition.x )
					{
						g.drawImage( logoSprite.getImage(), origin.x + offset, logoPosition.y, canvas );
					}
					else
					{
						g.drawImage( logoSprite.getImage(), logoPosition.x, logoPosition.y, canvas );
					}
				}
				break;
				case 5:
				{
					// Damped wobble of (100 - animValue)/10 pixels: at animValue 20, sin(1.68) is
					// about 0.99 and the amplitude is 8, giving an offset of -7.
					double a = ( animValue / 75.0 ) * Math.PI * 2.0;
					offset = -(int)( Math.sin( a ) * ( ( 100 - animValue ) / 10.0f ) );
					
					g.drawImage( logoSprite.getImage(), origin.x + offset, origin.y, canvas );
				}
				break;
				case 6:
				{
					g.drawImage( logoSprite.getImage(), origin.x, origin.y, canvas );
					
					if( !canvas.isPremium() )
					{
						g.drawImage( urlSprite.getImage(), urlPosition.x, urlPosition.y, canvas );
					}
					
					offset = 0;
				}
				break;
			}
			
			// Drawn in every logo phase; in phases 0 to 3 the offset stays at the canvas width, so
			// the name sits one canvas width to the right.
			g.drawImage( nameSprite.getImage(), origin.x + nameOffset.x + offset, origin.y + nameOffset.y, canvas );
		}
		
		if( total != 0 )
		{
			Object[] arg = new Object[] { new Integer( displayedProgress ) };
			String message = MessageFormat.format( GameConfig.loadingText, arg );
			
			statusBox.setText( message );
		}
	}
}
