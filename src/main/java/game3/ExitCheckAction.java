package game3;

/**
 * Cancels waiting for the server: the connection closes and the login form returns.
 */
final class ExitCheckAction implements CommandAction {
    ExitCheckAction() {
    }

    @Override
    public final void run() {
        NetworkConnection.getInstance().close();
        NetworkConnection.connected = false;
        GameCanvas.clean();
        ConfigScreen.instance.onShow();
    }
}
