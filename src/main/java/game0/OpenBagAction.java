package game0;

final class OpenBagAction implements Action {
    private RoomScreen session;

    OpenBagAction(RoomScreen roomscreen) {
        this.session = roomscreen;
    }

    @Override
    public final void run() {
        InboxScreen.instance.setSubScreen(this.session);
    }
}
