package game1;

/**
 * The battle Menu's reset, offered once on the own turn: sends 26 [100] (as game4's first-commit
 * ResetGameStateAction) and marks the own player's reset as done.
 */
final class ResetGameStateAction implements Action {
    ResetGameStateAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        ServerMessenger.getInstance().sendGuarded((byte) 100);
        EntityManager.getLocalEntity().resetDone = true;
    }
}
