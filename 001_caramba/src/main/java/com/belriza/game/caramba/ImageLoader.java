/*
 * Loads an image through the parent loader and, only when that succeeds, copies it into a
 * PixelBuffer for getBitmap; until then getBitmap returns null.
 */
package com.belriza.game.caramba;

import java.applet.Applet;

public class ImageLoader extends AssetLoader
{
	public PixelBuffer image;
	
	public ImageLoader( String _label, String _path, Applet _applet )
	{
		super( _label, _path, _applet );
		
		image = null;
        super.type = 3;
	}
	
	public PixelBuffer getBitmap()
	{
		return image;
	}
	
	public boolean load()
	{
		if( !super.load() )
		{
			return false;
		}
		image = new PixelBuffer( getImage() );
		
		return true;
	}
}
