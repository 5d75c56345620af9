/*
 * Shows the info text in a dialog that runs SetFlagAction.
 */
package game3;

final class ShowInfoCommand implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.infoText(), new SetFlagAction());
    }
}
