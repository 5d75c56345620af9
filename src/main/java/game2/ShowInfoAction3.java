/*
 * Shows the notice message in a dialog whose action is a new SetFlagAction2.
 */
package game2;

final class ShowInfoAction3
implements Command {
    ShowInfoAction3() {
    }

    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.noticeMessage(), new SetFlagAction2());
    }
}
