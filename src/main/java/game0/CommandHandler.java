package game0;

/**
 * The main menu's soft keys ("Chọn"): act on the chosen row.
 */
final class CommandHandler implements Action {
    private final Director owner;

    public CommandHandler(Director owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.requestClick(true);
    }
}
