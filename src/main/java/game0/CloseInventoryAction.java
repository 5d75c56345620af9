package game0;

/**
 * Done: goes back to the screen the slot grid was opened from, or to the main menu.
 */
final class CloseInventoryAction implements Action {
    private final InventoryScreen owner;

    public CloseInventoryAction(InventoryScreen owner) {
        this.owner = owner;
    }
    public void run() {
        if (this.owner.returnScreen != null) {
            this.owner.returnScreen.onEnter();
        } else {
            Director.instance.show();
        }
    }
}
