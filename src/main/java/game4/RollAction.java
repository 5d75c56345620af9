package game4;

/** Rolls the bau cua dice with the bets placed. */
final class RollAction implements Action {
    final RollScreen owner;

    RollAction(RollScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendEmpty23();
    }
}
