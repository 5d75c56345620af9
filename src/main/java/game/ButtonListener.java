package game;

/**
 * The wheel's spin key. The spin itself is charged while the key is held and sent on release
 * (SpinWheelScreen.onLogic); choosing the command only labels that key.
 */
final class ButtonListener implements Action {
  public final void execute() {
  }
}
