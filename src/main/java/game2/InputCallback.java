package game2;

/**
 * A pending input and the screen to return to when it is cancelled.
 */
public final class InputCallback {
  public GameScreen target;
}
