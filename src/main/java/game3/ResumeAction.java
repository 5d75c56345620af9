/*
 * Command action that resumes from a paused level list by asking the server again, or otherwise
 * returns to the game menu.
 */
package game3;

final class ResumeAction implements CommandAction {

    @Override
    public final void run() {
        new StringBuffer().append("[dp] isFrommenu= ").append(LevelListScreen.paused);
        // While paused, it shows a wait dialog, sends the player's imageId as a short and clears
        // the loading flag.
        if (LevelListScreen.paused) {
            GameCanvas.sendDialog(Strings.waitText());
            ServerMessages.getInstance().sendShort(TerrainMidlet.myInfo.imageId);
            LevelListScreen.loading = false;
        } else {
            GameMenuScreen.instance.onShow();
        }
    }
}
