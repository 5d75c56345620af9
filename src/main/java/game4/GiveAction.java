package game4;

/** Gives the selected item to the player whose turn it is. */
final class GiveAction implements Action {
    final BattleMenu owner;

    GiveAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt11(BattleMenu.getCurrentTurn(this.owner));
    }
}
