/*
 * Three callbacks, each handed the Control that was opened, closed or changed.
 */
package com.belriza.game.caramba;

public interface SceneListener {
  void onOpened(Control control);

  void onClosed(Control control);

  void onChanged(Control control);
}
