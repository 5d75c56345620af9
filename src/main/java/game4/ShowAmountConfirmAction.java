package game4;

final class ShowAmountConfirmAction implements Action {

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(Strings.confirmPricePrefix());
        builder.append(TerrainMidlet.myInfo.coin);
        builder.append(Strings.coinUnit());
        // The prompt shows the upgrade's price (coin, set by UpgradeListener); yes runs BuyAtUpgradePriceAction.
        GameCanvas.sendYesNo(builder.toString(), new BuyAtUpgradePriceAction());
    }
}
