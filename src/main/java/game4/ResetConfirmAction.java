/*
 * Asks the reset prompt through a confirmation dialog, passing ResetDataAction and
 * ResetAndClearAction, built on the same host, as its two outcomes.
 */
package game4;

final class ResetConfirmAction implements Action {
    private GameContext host;

    ResetConfirmAction(GameContext host) {
       this.host = host;
    }

    @Override
    public final void execute() {
       GameCanvas.showConfirm(
         Strings.resetPrompt(),
         new ResetDataAction(this.host),
         new ResetAndClearAction(this.host)
       );
    }
 }
