package game4;

/** Sends the defend choice of the turn. */
final class DefendAction implements Action {
    final BattleMenu owner;

    DefendAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendFlag((byte) 1);
    }
}
