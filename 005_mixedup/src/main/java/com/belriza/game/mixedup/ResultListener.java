/*
 * Callbacks for the start, progress, completion, error, cancellation and finish of work reported
 * through ResultEvent.
 */
package com.belriza.game.mixedup;

import java.util.EventListener;

public interface ResultListener extends EventListener {

	public void onStart(ResultEvent evt);
	
	public void onProgress(ResultEvent evt);
	
	public void onComplete(ResultEvent evt);
	
	public void onError(ResultEvent evt);
	
	public void onCancel(ResultEvent evt);
	
	public void onFinish(ResultEvent evt);
	
}
