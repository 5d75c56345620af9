package game;

/**
 * The touch fire button: state 1 while a press waits to be taken by the unit in its turn, 0 once
 * taken.
 */
public final class FireButton {
  public static int state;

  private FireButton() {
  }
}
