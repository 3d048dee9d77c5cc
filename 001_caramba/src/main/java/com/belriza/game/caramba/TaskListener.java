/*
 * Six task lifecycle callbacks, each receiving a TaskEvent whose result or error may be null.
 */
package com.belriza.game.caramba;

import java.util.EventListener;

public interface TaskListener extends EventListener {
  void taskStarted(TaskEvent event);

  void taskCompleted(TaskEvent event);

  void taskFailed(TaskEvent event);

  void taskCancelled(TaskEvent event);

  void taskProgressed(TaskEvent event);

  void taskPaused(TaskEvent event);
}
