package com.belriza.game.caramba;

import java.applet.Applet;
import java.applet.AudioClip;

/** Loader for audio assets. */
public class AudioLoader extends LoadTask
{
	public AudioClip clip;
	private Applet applet;
	
	/** Loader for audio assets.
	 * @param _label Label of piece to load
	 * @param _path Path to load
	 * @param _applet Applet used to fetch the clip */
	public AudioLoader( String _label, String _path, Applet _applet )
	{
		super( 2, _label, _path );
		
		applet = _applet;
	}
	
	/** Returns the last-loaded AudioClip. */
	public AudioClip getClip()
	{
		return clip;
	}
	
	/** Loads the audio clip and tests it.
	 * @return True if successful */
	public boolean load()
	{
		// The attempt is counted before fetching, so failed attempts count too.
		super.attempts++;
		
		try
		{
			clip = applet.getAudioClip( applet.getCodeBase(), getPath() );
		}
		catch( Exception e )
		{
			clip = null;
		}
		
		if( clip == null )
		{
			ready = false;
			return false;
		}
		
		// Playing and at once stopping checks that the clip is usable; any exception marks the
		// load failed.
		try
		{
			clip.play();
			clip.stop();
		}
		catch( Exception e )
		{
			ready = false;
			return false;
		}
		
		ready = true;
		return true;
	}
}
