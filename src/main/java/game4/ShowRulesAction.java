/*
 * Shows the rules dialog; closing it runs SetFlagAction.
 */
package game4;

final class ShowRulesAction implements Action {

    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.rulesMessage(), new SetFlagAction());
    }
}
