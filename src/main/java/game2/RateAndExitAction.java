/*
 * Asks the platform to open NoticeScreen.linkUrl, then calls TerrainMidlet.exitGame().
 */
package game2;

final class RateAndExitAction
implements Command {
    RateAndExitAction() {
    }

    @Override
    public final void run() {
        TerrainMidlet.midlet.platformRequest(NoticeScreen.linkUrl);
        TerrainMidlet.exitGame();
    }
}
