/*
 * Takes the PlayerInfo at the list's selected index, passes its playerId to
 * PacketSender.sendBoolInt with false, then shows the invite-sent dialog.
 */
package game0;

final class InviteAcceptAction implements Action {
    private PlayerListScreen invites;

    InviteAcceptAction(PlayerListScreen invites) {
        this.invites = invites;
    }

    @Override
    public final void run() {
        if (this.invites.items == null) return;
        // Returns quietly when nothing valid is selected, e.g. selectedIndex 3 in a list of size
        // 3.
        if (this.invites.items.size() <= this.invites.selectedIndex) return;
        PlayerInfo playerInfo = (PlayerInfo) this.invites.items.elementAt(this.invites.selectedIndex);
        if (playerInfo == null) return;
        new StringBuffer("[fy] ID invite = ").append(playerInfo.playerId);
        PacketSender.getInstance().sendBoolInt(false, playerInfo.playerId);
        GameCanvas.sendDialog(Strings.inviteSentText());
    }
}
