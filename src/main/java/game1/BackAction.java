package game1;

final class BackAction
        implements Action {

    private SlotGridScreen nNow;

    BackAction(SlotGridScreen nNow) {
        this.nNow = nNow;
    }

    @Override
    public final void run() {
        // When locked, goes back to the saved screen, or to the shared item list when none was
        // saved; otherwise only a status byte is sent.
        if (this.nNow.locked) {
            if (this.nNow.returnScreen != null) {
                this.nNow.returnScreen.show();
            } else {
                ItemListScreen2.instance.show();
            }
        } else {
            ServerMessenger.getInstance().sendStatus((byte) -2);
        }
    }
}
