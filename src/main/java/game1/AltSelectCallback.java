package game1;

/**
 * Sends a friend request to the selected player.
 */
final class AltSelectCallback implements Action {
    final ItemListScreen owner;

    AltSelectCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerInfo p = ViewCallback.selected(this.owner);
        if (p != null) {
            ServerMessenger.getInstance().sendBoolInt(true, p.id);
            GameCanvas.sendDialog(Strings.requestSentText());
        }
    }

}
