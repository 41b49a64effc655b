/*
 * Mutable record of an x and y offset as ints, defaulting to zero, with no bounds check.
 */
package app.model;

public class Position extends BaseRecord {
  private int offsetX;
  private int offsetY;

  public int getOffsetX() {
    return offsetX;
  }

  public int getOffsetY() {
    return offsetY;
  }

  public void setOffsetX(int offsetX) {
    this.offsetX = offsetX;
  }

  public void setOffsetY(int offsetY) {
    this.offsetY = offsetY;
  }
}
