package game3;

/**
 * Declines the offered link.
 */
final class LinkCancelAction implements CommandAction {
    LinkCancelAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
