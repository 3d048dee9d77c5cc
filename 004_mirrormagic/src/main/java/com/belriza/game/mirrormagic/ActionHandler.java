package com.belriza.game.mirrormagic;

/// <summary>
/// Action handler interface.
/// </summary>
public interface ActionHandler {
	/// <summary>
	/// Handles the first type of action.
	/// </summary>
	/// <param name="value">
	/// Value of the action.
	/// </param>
	void onFirstAction(ValueAnimator value);
	
	/// <summary>
	/// Handles the second type of action.
	/// </summary>
	/// <param name="value">
	/// Value of the action.
	/// </param>
	void onSecondAction(ValueAnimator value);
	
	/// <summary>
	/// Third type of action.
	/// </summary>
	/// <param name="value">
	/// Value of the action.
	/// </param>
	void onThirdAction(ValueAnimator value);
}
