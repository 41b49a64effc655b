/*
 * Adds an int limit to the two-int pair, unchecked against either value.
 */
package app.model;

public class LimitedPair extends Pair2 {
  private int limit;

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }
}
