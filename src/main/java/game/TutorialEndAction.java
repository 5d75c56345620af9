package game;

/**
 * Ends the tutorial after its last hint: practice mode is left and the main menu shows again.
 */
final class TutorialEndAction implements Action {
  public final void execute() {
    GameCanvas.clean();
    GameState.practiceMode = false;
    if (MainMenuScreen.instance != null) {
      MainMenuScreen.instance.onShow();
    }
  }
}
