package game3;

final class ShowMoneyCommand implements Command2 {
    @Override
    public final void run() {
        // The prompt appends the alternate-currency balance; yes runs BuyItemAction.
        GameCanvas.sendYesNo(Strings.buyConfirmText() + TerrainMidlet.myInfo.luong + Strings.altCurrencyText(), new BuyItemAction());
    }
}
