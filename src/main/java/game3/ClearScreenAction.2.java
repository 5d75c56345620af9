package game3;

/**
 * Command that clears the current canvas dialogs.
 */
final class ClearScreenAction implements Command2 {
  @Override
  public final void execute() {
    GameCanvas.clean();
  }
}
