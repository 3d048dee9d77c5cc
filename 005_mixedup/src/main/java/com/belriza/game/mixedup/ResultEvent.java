/*
 * Event carrying either an HttpParams result or an exception from its source. The field not given
 * to the constructor stays null, and the source-only form leaves both null.
 */
package com.belriza.game.mixedup;

import java.util.EventObject;

public class ResultEvent extends EventObject {
	
	private HttpParams result;
	private Exception error;

	public ResultEvent(Object source) {
		super(source);
	}
	
	public ResultEvent(Object source, HttpParams r) {
		super(source);
		
		result = r;
	}
	
	public ResultEvent(Object source, Exception e) {
		super(source);
		
		error = e;
	}
	
	public HttpParams getResult() {
		return result;
	}
	
	public Exception getError() {
		return error;
	}
}
