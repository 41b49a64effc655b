/*
 * Mutable record of a box's width, height, depth and mass as plain ints with paired getters and
 * setters; no range is enforced, so zero or negative values are stored unchanged.
 */
package app.model;

public class BoxDimensions extends BaseRecord {

  private int width;
  private int height;
  private int depth;
  private int mass;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getDepth() {
    return depth;
  }

  public int getMass() {
    return mass;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public void setMass(int mass) {
    this.mass = mass;
  }
}
