/*
 * Command action that puts an item screen into quantity mode with a quantity of one. It clears
 * durability and the used flag on every visible item, then picks the left command from the
 * selected item's maxHp and zIndex and clears the right command.
 */
package game3;

final class ResumeGameCallback implements CommandAction {

    private ItemScreen screen;
    private final Command firstCommand;
    private final Command secondCommand;
    private final Command defaultCommand;

    ResumeGameCallback(ItemScreen screen, Command firstCommand, Command secondCommand, Command defaultCommand) {
        this.screen = screen;
        this.firstCommand = firstCommand;
        this.secondCommand = secondCommand;
        this.defaultCommand = defaultCommand;
    }

    @Override
    public final void run() {
        screen.quantityMode = true;
        screen.quantity = 1;
        for (int index = 0; index < screen.visibleItems.size(); index++) {
            ((Item) screen.visibleItems.elementAt(index)).durability = 0L;
            ((Item) screen.visibleItems.elementAt(index)).used = false;
        }
        // The selected item's fields are read without a null check, so an item must be selected.
        Item selected = screen.getSelectedItem();
        if (selected.maxHp != -1 && selected.zIndex != -1) {
            screen.leftCommand = firstCommand;
        } else if (selected.zIndex == -1 && selected.maxHp != -1) {
            screen.leftCommand = secondCommand;
        } else {
            screen.leftCommand = defaultCommand;
        }
        screen.rightCommand = null;
    }
}
