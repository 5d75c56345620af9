package game3;

/**
 * Declines the offered link.
 */
final class LinkCancelAction implements Command2 {
    LinkCancelAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
