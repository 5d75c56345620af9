/*
 * When ItemListScreen is active, shows a waiting dialog, sends the player's slot as a short and
 * clears ItemListScreen.paused; otherwise shows the Director screen again.
 */
package game0;

final class ConfirmReturnAction implements Action {

    @Override
    public final void run() {
        StringBuffer log = new StringBuffer("[dp] isFrommenu= ");
        boolean isFromMenu = ItemListScreen.active;
        log.append(isFromMenu);
        if (ItemListScreen.active) {
            GameCanvas.sendDialog(Strings.getWaitingText());
            PacketSender.getInstance().sendShortValue(TerrainMidlet.myInfo.slot);
            isFromMenu = false;
            ItemListScreen.paused = isFromMenu;
        } else {
            Director.instance.show();
        }
    }
}
