package game4;

/** Leaves the battle after the player confirmed it. */
final class LeaveBattleAction implements Action {

    LeaveBattleAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        MessageSender.getInstance().sendEmpty15();
        EventMenuScreen.instance.show();
    }
}
