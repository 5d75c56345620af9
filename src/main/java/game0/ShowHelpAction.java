/*
 * Shows a dialog titled with the help title and backed by HelpTextAction.
 */
package game0;

final class ShowHelpAction implements Action {
    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.helpTitle(), new HelpTextAction());
    }
}
