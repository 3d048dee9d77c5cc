/*
 * Callbacks for the stages of a request, each handed a RequestEvent holding parameters or an
 * error.
 */
package com.belriza.game.snake;

import java.util.EventListener;

public interface RequestListener extends EventListener
{
    public void onRequestStarted(RequestEvent event);
    public void onResponseReceived(RequestEvent event);
    public void onDataReceived(RequestEvent event);
    public void onRequestFailed(RequestEvent event);
    public void onRedirect(RequestEvent event);
    public void onComplete(RequestEvent event);
    
}
