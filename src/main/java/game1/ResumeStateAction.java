package game1;

/**
 * Goes back to the first page of the main menu.
 */
final class ResumeStateAction implements Action {
    final GameMenu owner;

    ResumeStateAction(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameMenu.setMode(0);
        this.owner.resetScroll();
    }
}
