package game1;

/**
 * Asks the battle to be played again.
 */
final class ResetGameStateAction implements Action {
    ResetGameStateAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        ServerMessenger.getInstance().sendRefresh();
    }
}
