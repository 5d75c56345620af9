package game3;

/**
 * Uses the item shown on the item screen; the friend list's entry (no owner) opens the name input
 * whose name goes to the server (ShowInputAction, 36 [name]), as the sister packages' friend lists.
 */
final class UseAction implements CommandAction {
    private ItemScreen owner;

    UseAction() {
    }

    UseAction(ItemScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner != null) {
            Item item = this.owner.getSelectedItem();
            if (item != null) {
                new ItemUseCallback((int) item.itemId).run();
            }
        } else {
            new ShowInputAction().run();
            return;
        }
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
