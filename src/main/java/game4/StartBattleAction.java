/*
 * When run, shows a waiting dialog with Strings.waitingText, then calls sendEmpty20 on the shared
 * MessageSender instance.
 */
package game4;

/** The room's owner starts the battle. */
final class StartBattleAction implements Action {
    final BattleMenu owner;

    StartBattleAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        MessageSender.getInstance().sendEmpty20();
    }
}
