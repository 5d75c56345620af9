/*
 * Asks a yes/no question showing the player's coinAmount followed by the coin unit; a yes runs a
 * new ConfirmPaymentAction.
 */
package game2;

final class ConfirmBuyAction
implements Command {
    ConfirmBuyAction() {
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Strings.coinConfirmPrefix());
        stringBuilder.append(TerrainMidlet.myInfo.coinAmount);
        stringBuilder.append(Strings.coinUnit());
        GameCanvas.sendYesNo(stringBuilder.toString(), new ConfirmPaymentAction());
    }
}
