package game4;

/** Skips the turn. */
final class SkipAction implements Action {

    SkipAction() {
    }

    @Override
    public final void run() {
        // Clears the canvas first, then sends the empty message 49.
        GameCanvas.clean();
        MessageSender.getInstance().sendEmpty49();
    }
}
