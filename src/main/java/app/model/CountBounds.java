/*
 * Mutable holder for a current count with its minimum and maximum; the setters are independent, so
 * nothing keeps currentCount between minCount and maxCount.
 */
package app.model;

import app.entity.Holder;

public class CountBounds implements Holder {
  private int currentCount;
  private int minCount;
  private int maxCount;

  public int getMaxCount() {
    return maxCount;
  }

  public int getCurrentCount() {
    return currentCount;
  }

  public int getMinCount() {
    return minCount;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public void setCurrentCount(int currentCount) {
    this.currentCount = currentCount;
  }

  public void setMinCount(int minCount) {
    this.minCount = minCount;
  }
}
