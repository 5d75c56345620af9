/*
 * Asks a yes/no question with the player's nickname set between two strings, passing a new
 * BuyItemAction.
 */
package game;

final class ShowConfirmDialogAction implements Action {
    @Override
    public final void execute() {
       GameCanvas.sendYesNo(
           new StringBuilder().append(Strings.confirmPrefix()).append(TerrainMidlet.myInfo.nickname).append(Strings.confirmSuffix()).toString(),
           new BuyItemAction());
    }
}
