/*
 * Asks a yes/no question that quotes the player's gold; a yes runs BuyAction.
 */
package game0;

final class ConfirmPurchaseAction implements Action {
    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.confirmPrefix() + TerrainMidlet.myInfo.gold + Strings.coinUnit(), new BuyAction());
    }
}
