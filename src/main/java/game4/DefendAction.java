package game4;

/** The room's owner starts the battle. */
final class DefendAction implements Action {
    final BattleMenu owner;

    DefendAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        MessageSender.getInstance().sendEmpty20();
    }
}
