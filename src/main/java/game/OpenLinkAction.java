package game;

/**
 * Follows a link the server sent with a notice: kind 0 asks first, kind 1 opens the address and
 * ends the game, and any other kind opens it and closes the dialog.
 */
final class OpenLinkAction implements Action {
  private final byte kind;
  private final String url;

  OpenLinkAction(byte kind, String url) {
    this.kind = kind;
    this.url = url;
  }

  public final void execute() {
    if (kind == 0) {
      GameCanvas.showConfirmDialog(Strings.openLinkPrompt(), new OpenUrlExitAction(url));
    } else if (kind == 1) {
      new OpenUrlExitAction(url).execute();
    } else {
      new OpenUrlAction3(url).execute();
    }
  }
}
