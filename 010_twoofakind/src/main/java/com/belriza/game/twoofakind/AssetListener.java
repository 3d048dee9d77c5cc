package com.belriza.game.twoofakind;

/**
 * Told about assets as a queue loads them.
 */
public interface AssetListener {
	/** A sound finished loading in the background. */
	public void onSoundRequest(AssetQueue queue, Asset asset);

	/** An asset finished loading in the loading loop. */
	public void onAssetEvent(AssetQueue queue, Asset asset);
}
