package game4;

/** Leaves the battle after the player confirmed it. */
final class CancelAction2 implements Action {

    CancelAction2() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        MessageSender.getInstance().sendEmpty15();
        EventMenuScreen.instance.show();
    }
}
