package game;

final class ResetFlagAction implements Action {
    private ItemListScreen4 screen;

    ResetFlagAction(final ItemListScreen4 screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        ItemListScreen4.submitSave();
        ItemListScreen4.autoScroll = false;
    }
}
