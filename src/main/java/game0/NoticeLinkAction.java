/*
 * Asks the platform to open the notice link, then calls returnToGame.
 */
package game0;

final class NoticeLinkAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.midlet.platformRequest(NoticeScreen.linkUrl);
        TerrainMidlet.returnToGame();
    }
}
