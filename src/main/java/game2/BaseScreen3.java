package game2;

public abstract class BaseScreen3 extends GameScreen {

  public static int commandBarHeight = 25;

  /** Forgets the keys once a soft-key command has run. */
  public static void processCommandInput() {
    clearKeys();
  }

  public BaseScreen3 parentScreen;

  /** Opens this screen over its parent. */
  public void enter(BaseScreen3 parent) {
    this.parentScreen = parent;
    onEnter();
  }

  /** Opened from another screen; a screen of this kind becomes the parent. */
  public void enter(GameScreen previous) {
    if (previous instanceof BaseScreen3) {
      enter((BaseScreen3) previous);
    } else {
      super.enter(previous);
    }
  }
}
