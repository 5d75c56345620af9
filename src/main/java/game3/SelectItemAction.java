package game3;

final class SelectItemAction implements Command2 {
    private LevelListScreen screen;

    private GameStrings rooms;

    SelectItemAction(LevelListScreen screen) {
        this.screen = screen;
    }

    /** The room list's select: joins the room at the chosen level. */
    SelectItemAction(GameStrings rooms) {
        this.rooms = rooms;
    }

    @Override
    public final void run() {
        if (this.rooms != null) {
            GameStrings.confirmLevel(this.rooms);
            return;
        }
        // Assumes a valid selected index; the loading flag is set after the request is sent.
        ServerMessages.getInstance().sendShort(((LevelItem)this.screen.items.elementAt(this.screen.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.loadingText());
        LevelListScreen.loading = true;
    }
}
