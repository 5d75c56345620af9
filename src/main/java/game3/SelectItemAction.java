/*
 * Select handler for two lists, chosen by constructor. With a GameStrings room, it shows a wait
 * dialog and joins the highlighted board through SetStateCommand. Otherwise it sends the
 * highlighted level's id, shows a loading dialog and sets LevelListScreen.loading.
 */
package game3;

final class SelectItemAction implements CommandAction {
    private LevelListScreen screen;

    private GameStrings rooms;

    SelectItemAction(LevelListScreen screen) {
        this.screen = screen;
    }

    /** The board list's select: joins the highlighted board of the room (8: room, board). */
    SelectItemAction(GameStrings rooms) {
        this.rooms = rooms;
    }

    @Override
    public final void run() {
        if (this.rooms != null) {
            // Reads the static GameStrings items and selectedIndex. A missing list or an index
            // past its end does nothing, and the item's number is narrowed to a byte.
            if (GameStrings.items != null && GameStrings.selectedIndex < GameStrings.items.size()) {
                GameCanvas.sendDialogWating(Strings.waitText());
                new SetStateCommand(this.rooms.level, (byte) ((ActionData) GameStrings.items.elementAt(GameStrings.selectedIndex)).number, "").run();
            }
            return;
        }
        // No bounds check is made on screen.selectedIndex here before it indexes items.
        ServerMessages.getInstance().sendShort(((LevelItem)this.screen.items.elementAt(this.screen.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.loadingText());
        LevelListScreen.loading = true;
    }
}
