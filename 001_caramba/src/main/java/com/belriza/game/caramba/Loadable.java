/*
 * Declares start and stop calls plus queries for readiness and a label.
 */
package com.belriza.game.caramba;

public interface Loadable
{
	public void start();
	public void stop();
	public boolean isReady();
	public String getLabel();
}
