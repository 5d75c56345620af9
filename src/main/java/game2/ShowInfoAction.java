/*
 * Command that shows the upgrade-request-sent text in a dialog.
 */
package game2;

final class ShowInfoAction implements Command {
    ShowInfoAction() {
    }

    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.upgradeRequestSentText());
    }
}
