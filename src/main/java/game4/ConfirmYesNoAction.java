/*
 * Builds a confirmation question around the local player's display name and shows a yes/no prompt
 * whose yes runs BuyUpgradeAction.
 */
package game4;

final class ConfirmYesNoAction implements Action {
    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(Strings.confirmPrefix());
        builder.append(TerrainMidlet.myInfo.displayName);
        builder.append(Strings.confirmSuffix());
        GameCanvas.sendYesNo(builder.toString(), new BuyUpgradeAction());
    }
}
