/*
 * Shows an integer that counts toward a target: setTarget stores the value in the ClampedValue
 * model, and each update() call moves the shown number one step closer and redraws it through the
 * parent's setText.
 */
package com.belriza.game.pixelpanic;

/**
 * Displays and animates a numeric count value.
 *
 */
public class CountLabel extends TextBlock {
  public ClampedValue model;
  public int target;
  public int current;

  public CountLabel(int initialValue, String label) {
    super(String.valueOf(initialValue), label);
    model = new ClampedValue(initialValue);
    setTarget(initialValue);
    current = initialValue;
  }

  public CountLabel(String label) {
    this(0, label);
  }

  public void setValue(int value) {
    setTarget(value);
    current = ensurePoints();
    super.setText(String.valueOf(current));
  }

  public void setTarget(int value) {
    model.setValue(value);
    target = model.getValue();
    if (current == target) {
      super.setText(String.valueOf(current));
    }
  }

  /**
   * Left empty so outside text cannot replace the number; this class draws only through
   * super.setText.
   */
  public void setText(String text) {
  }

  public int ensurePoints() {
    return model.getValue();
  }

  public ClampedValue getModel() {
    return model;
  }

  public void update() {
    if (current < target) {
      // Steps a tenth of the remaining gap, at least 1: from 0 toward 100 the shown values go 10,
      // 19, 27 and so on, slowing near the end.
      int diff = (target - current) / 10;
      if (diff <= 0) {
        diff = 1;
      }
      current += diff;
      super.setText(String.valueOf(current));
    }
    else if (current > target) {
      int diff = (current - target) / 10;
      if (diff <= 0) {
        diff = 1;
      }
      current -= diff;
      super.setText(String.valueOf(current));
    }
  }

  public int adjust(int pointsAwarded) {
    int result = ensurePoints() + pointsAwarded;
    setTarget(result);
    return result;
  }
}
