package com.belriza.game.twoofakind;

import java.util.Vector;

/**
 * Assets waiting to load and those loaded, found by name. loadNext loads one in the caller's
 * thread; finishLoading loads the rest in the background.
 */
public class AssetQueue {
	private Vector pending = new Vector();
	private Vector loaded = new Vector();
	private Vector listeners = new Vector();

	public synchronized void add(Asset asset) {
		pending.addElement(asset);
	}

	public synchronized void addLoaded(Asset asset) {
		loaded.addElement(asset);
	}

	public void addListener(AssetListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListeners() {
		listeners.removeAllElements();
	}

	public synchronized void clear() {
		pending.removeAllElements();
		loaded.removeAllElements();
	}

	/** Nothing to sort: assets load in the order they were added. */
	public void prepare() {
	}

	public synchronized int getTotal() {
		return pending.size();
	}

	public synchronized boolean hasPending() {
		return pending.size() > 0;
	}

	private Asset loadOne() {
		Asset asset;
		synchronized (this) {
			if (pending.size() == 0) {
				return null;
			}
			asset = (Asset) pending.firstElement();
			pending.removeElementAt(0);
		}
		asset.load();
		synchronized (this) {
			loaded.addElement(asset);
		}
		return asset;
	}

	public void loadNext() {
		Asset asset = loadOne();
		if (asset != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((AssetListener) listeners.elementAt(i)).onAssetEvent(this, asset);
			}
		}
	}

	/**
	 * Loads what is left in a background thread and reports each loaded asset as a sound request.
	 */
	public void finishLoading() {
		Thread loader = new Thread("soundLoader") {
			public void run() {
				for (Asset asset = loadOne(); asset != null; asset = loadOne()) {
					for (int i = 0; i < listeners.size(); i++) {
						((AssetListener) listeners.elementAt(i)).onSoundRequest(AssetQueue.this, asset);
					}
				}
			}
		};
		loader.setDaemon(true);
		loader.start();
	}

	private synchronized Asset findAsset(String name) {
		if (name == null) {
			return null;
		}
		for (int i = 0; i < loaded.size(); i++) {
			Asset asset = (Asset) loaded.elementAt(i);
			if (name.equalsIgnoreCase(asset.getName())) {
				return asset;
			}
		}
		return null;
	}

	/** The loaded sound of that name, or null. */
	public SoundAsset find(String name) {
		Asset asset = findAsset(name);
		return asset instanceof SoundAsset ? (SoundAsset) asset : null;
	}

	/** The loaded image of that name, or null. */
	public Bitmap findImage(String name) {
		Asset asset = findAsset(name);
		return asset instanceof ImageAsset ? ((ImageAsset) asset).getBitmap() : null;
	}
}
