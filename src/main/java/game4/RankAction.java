package game4;

/** Asks the server for the ranking. */
final class RankAction implements Action {
    final BattleMenu owner;

    RankAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendByte56(3);
    }
}
