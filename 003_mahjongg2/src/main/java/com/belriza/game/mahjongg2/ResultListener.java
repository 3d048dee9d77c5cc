/*
 * Callbacks a Connection makes for each outcome: opened, closed, loaded, saved, failed and
 * cancelled, each passed a ResultEvent.
 */
package com.belriza.game.mahjongg2;

import java.util.EventListener;

/**
 * Listens to a Connection.
 */
public interface ResultListener extends EventListener
{
	void onOpened(ResultEvent event);

	void onClosed(ResultEvent event);

	void onLoaded(ResultEvent event);

	void onSaved(ResultEvent event);

	void onFailed(ResultEvent event);

	void onCancelled(ResultEvent event);
}
