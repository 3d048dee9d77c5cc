/*
 * Carries a source plus either request parameters or an error; each constructor sets at most one,
 * leaving the other getter returning null.
 */
package com.belriza.game.snake;

import java.util.EventObject;

public class RequestEvent extends EventObject
{
    private UrlParams params;
    private Exception error;
    
    public RequestEvent(Object source)
    {
        super(source);
    }

    public RequestEvent(Object source, UrlParams params) {
        super(source);
        this.params = params;
    }

    public RequestEvent(Object source, Exception error) {
        super(source);
        this.error = error;
    }

    public UrlParams getParams() {
        return params;
    }

    public Exception getError() {
        return error;
    }
}
