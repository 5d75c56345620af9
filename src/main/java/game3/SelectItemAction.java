package game3;

final class SelectItemAction implements Command2 {
    private LevelListScreen screen;

    SelectItemAction(LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Assumes a valid selected index; the loading flag is set after the request is sent.
        ServerMessages.getInstance().sendShort(((LevelItem)this.screen.items.elementAt(this.screen.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.loadingText());
        LevelListScreen.loading = true;
    }
}
