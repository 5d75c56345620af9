package game4;

/** Spins the lucky wheel once. */
final class SpinAction implements Action {

    SpinAction() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendByteIntPair((byte) 0, 1);
    }
}
