/*
 * Event carrying its source plus either a TaskResult or an Exception, depending on the
 * constructor. The other field stays null, and the one-argument constructor leaves both null.
 */
package com.belriza.game.caramba;

import java.util.EventObject;

public class TaskEvent extends EventObject {
  private TaskResult result;
  private Exception error;

  public TaskEvent(Object source) {
    super(source);
  }

  public TaskEvent(Object source, TaskResult result) {
    super(source);
    this.result = result;
  }

  public TaskEvent(Object source, Exception error) {
    super(source);
    this.error = error;
  }

  public TaskResult getResult() {
    return result;
  }

  public Exception getError() {
    return error;
  }
}
