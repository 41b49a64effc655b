/*
 * Mutable Holder wrapping a single int that defaults to zero.
 */
package app.model;

import app.entity.Holder;

public class IntValue implements Holder {
  private int value;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
