package game4;

/** Says the player is ready. */
final class ReadyAction implements Action {
    final BattleMenu owner;

    ReadyAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendBool16(true);
    }
}
