/*
 * Command that sends an invite for the player at the list's selected index and then shows the
 * invite-sent dialog.
 */
package game2;

final class InviteAcceptAction implements Command {

    private PlayerListScreen owner;

    InviteAcceptAction(final PlayerListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The size check keeps elementAt from throwing when the selected index is past the end of
        // the list.
        if (owner.items != null && owner.items.size() > owner.selectedIndex) {
            final PlayerInfo player = (PlayerInfo) owner.items
                    .elementAt(owner.selectedIndex);
            if (player != null) {
                final StringBuffer buf = new StringBuffer();
                buf.append("[fy] ID invite = ");
                buf.append(player.playerId);
                // The packet carries false and the chosen player's id; the dialog is shown only
                // after it is sent.
                PacketSender.getInstance().sendBoolInt(false, player.playerId);
                GameCanvas.sendDialog(Strings.inviteSentText());
            }
        }
    }
}
