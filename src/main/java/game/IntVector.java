package game;

/**
 * A step as an x and y pair.
 */
public final class IntVector {
  public int x;
  public int y;

  public IntVector(int x, int y) {
    this.x = x;
    this.y = y;
  }
}
