package com.belriza.game.caramba;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/** A uniform RGB image buffer. */
public class PixelBuffer
{
	public int width;
	public int height;
	public int[] pixels;
	public int[] backup;

	/** Crops a rectangular portion of the given image.
	 * @param _image Any Java AWT image
	 * @param _rect Crop region */
	public PixelBuffer( Image _image, Rectangle _rect )
	{
		width = _rect.width;
		height = _rect.height;
		pixels = new int[ width * height ];

		int sw = _image.getWidth( null );
		int sh = _image.getHeight( null );

		int[] spixels = new int[ sw * sh ];

		PixelGrabber grabber = new PixelGrabber( _image, 0, 0, sw, sh, spixels, 0, sw );

		// One grab: a false result (abort or error) or an interrupt leaves the pixels ungrabbed,
		// and the interrupt is restored.
		try
		{
			grabber.grabPixels();
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		for( int b = 0; b < pixels.length; b++ )
		{
			pixels[ b ] = 0xFF000000;
		}

		int cropX = _rect.x < 0 ? -1 * _rect.x : 0;
		int cropY = _rect.y < 0 ? -1 * _rect.y : 0;

		int cropWidth = _rect.x < 0 ? _rect.width + _rect.x : _rect.width;
		int cropHeight = _rect.y < 0 ? _rect.height + _rect.y : _rect.height;

		int sourceX = _rect.x < 0 ? 0 : _rect.x;
		int sourceY = _rect.y < 0 ? 0 : _rect.y;

		cropWidth = Math.max( 0, Math.min( cropWidth, sw - sourceX ) );
		cropHeight = Math.max( 0, Math.min( cropHeight, sh - sourceY ) );

		for( int y = 0; y < cropHeight; ++y )
		{
			System.arraycopy( spixels, ( sourceY + y ) * sw + sourceX, pixels, ( ( cropY + y ) * _rect.width ) + cropX, cropWidth );
		}
	}

	/** Full image copy. */
	public PixelBuffer( Image _image )
	{
		this( _image, new Rectangle( 0, 0, _image.getWidth( null ), _image.getHeight( null ) ) );
	}

	/** Creates a new pixel buffer using the supplied dimensions. */
	public PixelBuffer( int _width, int _height )
	{
		resize( _width, _height );
	}

	/** Saves a backup of the pixel buffer. */
	public void saveBackup()
	{
		// Reallocated only when missing or of another size, so repeated saves reuse the array.
		if( backup == null || backup.length != pixels.length )
		{
			backup = new int[ pixels.length ];
		}

		System.arraycopy( pixels, 0, backup, 0, pixels.length );
	}

	/** Resizes this buffer. */
	public void resize( int _width, int _height )
	{
		// Clearing first drops any backup; the new pixels are all 0.
		clear();

		width = _width;
		height = _height;

		pixels = new int[ width * height ];
	}

	/** Releases all memory associated with this pixel buffer. */
	public void clear()
	{
		width = 0;
		height = 0;
		pixels = null;
		backup = null;
	}

	/** Retrieves the color value of the pixel at the given location. */
	public int getPixel( int x, int y )
	{
		// Row-major index x + y * width; bad coordinates are only caught by the array bounds.
		return pixels[ x + ( y * width ) ];
	}

	/** Returns an exact copy of the pixels in this buffer. */
	public int[] copyPixels()
	{
		int[] copy = new int[ pixels.length ];
		System.arraycopy( pixels, 0, copy, 0, pixels.length );

		return copy;
	}

	/** Restores a saved backup. */
	public void restoreBackup()
	{
		if( backup == null )
		{
			return;
		}

		// Copies pixels.length values, so the backup must match the current size; with no backup,
		// the pixels are left as they are.
		System.arraycopy( backup, 0, pixels, 0, pixels.length );
	}

	/** Sets the color value of the pixel at the given location. */
	public void setPixel( int x, int y, int value )
	{
		pixels[ x + ( y * width ) ] = value;
	}
}
