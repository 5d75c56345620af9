/*
 * Buys only when money covers GameState.bonuses[first], sending the byte pair (first - second, 1).
 */
package game1;

final class ShowPurchaseAction implements Action {

    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.money >= GameState.bonuses[GameState.first]) {
            ServerMessenger.getInstance().sendBytePair((byte) (GameState.first - GameState.second), (byte) 1);
            // The success dialog shows at once, without waiting for a server reply.
            GameCanvas.showDialog(Strings.purchaseSuccessText());
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoneyText());
        }
    }
}
