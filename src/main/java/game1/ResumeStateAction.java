package game1;

/**
 * The menu's back command: closes the panel and steps back one level once it has closed.
 */
final class ResumeStateAction implements Action {
    final GameMenu owner;

    ResumeStateAction(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setPendingSelect(false);
    }
}
