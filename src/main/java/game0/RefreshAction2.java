package game0;

final class RefreshAction2 implements Action {
    private RoomScreen session;

    RefreshAction2(RoomScreen roomscreen) {
        this.session = roomscreen;
    }

    @Override
    public final void run() {
        BagScreen.instance.setSubScreen(this.session);
    }
}
