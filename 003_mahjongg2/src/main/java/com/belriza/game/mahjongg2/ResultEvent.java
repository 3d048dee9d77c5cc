package com.belriza.game.mahjongg2;

import java.util.EventObject;

/**
 * What a Connection reports to its listeners, with the request concerned if any.
 */
public class ResultEvent extends EventObject
{
	public RequestParams request;

	public ResultEvent(Object source)
	{
		super(source);
	}

	public ResultEvent(Object source, RequestParams request)
	{
		super(source);
		this.request = request;
	}
}
