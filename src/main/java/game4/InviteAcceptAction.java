/*
 * Sends an invite for the player at the owner list's selected index, then shows the invite-sent
 * dialog.
 */
package game4;

final class InviteAcceptAction implements Action {
    private ItemListScreen owner;

    InviteAcceptAction(final ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Acts only when the list exists and selectedIndex is below its size; otherwise nothing is
        // sent or shown.
        if (this.owner.items != null && this.owner.items.size() > this.owner.selectedIndex) {
            final PlayerInfo playerInfo = (PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex);
            if (playerInfo != null) {
                new StringBuffer("[fy] ID invite = ").append(playerInfo.playerId);
                // The first argument is false and the second is the chosen player's id.
                MessageSender.getInstance().sendBoolInt(false, playerInfo.playerId);
                GameCanvas.sendDialog(Strings.inviteSentText());
            }
        }
    }
}
