/*
 * Checks the sound controls on the shared applet: the mute key typed through GameDriver, with its
 * logo text, and the audio loaded with the page.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the mute key, with the logo text; music and effects come from the loaded sounds. */
public class SoundJobTest
{
	@Test
	public void muteKeyTogglesSoundAndShowsTheLogoText() throws Exception
	{
		GameDriver.playing();
		GameApplet applet = GameDriver.applet;
		// Both flags are reset first so earlier tests on the shared applet can't hide the key's
		// effect.
		applet.setMuted(false);
		applet.transitioning = false;
		GameDriver.type('m');
		assertTrue(applet.isMuted());
		assertTrue(applet.transitioning);
		assertEquals("Sound off", applet.logo.getText());
		// The effects player is dropped while muted and comes back on unmute.
		assertEquals(null, applet.sfxPlayer);

		// The upper-case key toggles the sound back on.
		GameDriver.type('M');
		assertTrue(!applet.isMuted());
		assertEquals("Sound on", applet.logo.getText());
		assertNotNull(applet.sfxPlayer);
	}

	@Test
	public void musicAndEffectsAreLoaded() throws Exception
	{
		GameDriver.open();
		GameApplet applet = GameDriver.applet;
		// The music is looked up by the label in the game's config, and it must be loaded, not
		// just present.
		assertTrue(applet.uiLayer.get(applet.gameConfig.musicLabel).isLoaded());
		assertNotNull(applet.uiLayer.get(Constants.SOUND_BALL_HIT));
		assertNotNull(applet.uiLayer.get(Constants.SOUND_WARNING));
		assertNotNull(applet.musicPlayer);
	}
}
