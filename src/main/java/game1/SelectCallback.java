package game1;

/**
 * Invites the selected player into the waiting room.
 */
final class SelectCallback implements Action {
    final ItemListScreen owner;

    SelectCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerInfo p = ViewCallback.selected(this.owner);
        if (p != null) {
            ServerMessenger.getInstance().sendBoolInt(false, p.id);
            GameCanvas.sendDialog(Strings.inviteSentText());
        }
    }

}
