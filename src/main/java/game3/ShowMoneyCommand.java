package game3;

final class ShowMoneyCommand implements CommandAction {
    @Override
    public final void run() {
        // The prompt names the price in the alternate currency; yes runs BuyItemAction.
        GameCanvas.sendYesNo(Strings.buyConfirmText() + UpgradeScreen.levels[UpgradeScreen.selection] + Strings.altCurrencyText(), new BuyItemAction());
    }
}
