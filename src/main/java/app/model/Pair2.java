/*
 * Mutable Holder for two ints, first and second, each defaulting to zero and set independently.
 */
package app.model;

import app.entity.Holder;

public class Pair2 implements Holder {
  private int first;
  private int second;

  public int getSecond() {
    return second;
  }

  public int getFirst() {
    return first;
  }

  public void setSecond(int second) {
    this.second = second;
  }

  public void setFirst(int first) {
    this.first = first;
  }
}
