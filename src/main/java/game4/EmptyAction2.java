package game4;

/** Opens the item shop from the battle room. */
final class EmptyAction2 implements Action {

    EmptyAction2() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt56(1);
    }
}
