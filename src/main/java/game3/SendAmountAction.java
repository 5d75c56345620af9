/*
 * Reads the shared number prompt's text and sends an exchange request for the owner's selected
 * item, first setting that item's local count to 0. A null text does nothing.
 */
package game3;

final class SendAmountAction implements CommandAction {
    private ExchangeAction exchange;

    SendAmountAction(ExchangeAction exchange) {
        this.exchange = exchange;
    }

    @Override
    public void run() {
        try {
            if(GameCanvas.fromInput.inputField.getText() != null) {
                // An empty entry sends the owner's defaultAmount, cast to byte first, so only
                // values from -128 to 127 arrive unchanged.
                if(GameCanvas.fromInput.inputField.getText().equals("")) {
                    GameCanvas.sendDialog(Strings.loadingText());
                    this.exchange.owner.getSelectedItem().count = 0L;
                    ServerMessages.getInstance().sendLongs((byte)1, (byte)0, this.exchange.owner.getSelectedItem().itemId, (byte)this.exchange.owner.defaultAmount);
                    GameCanvas.clean();
                } else {
                    GameCanvas.sendDialog(Strings.loadingText());
                    this.exchange.owner.getSelectedItem().count = 0L;
                    // Non-numeric text throws here after the loading dialog is shown and the count
                    // is zeroed. The catch only prints the trace, so clean is not called.
                    long amount = Long.parseLong(GameCanvas.fromInput.inputField.getText());
                    ServerMessages.getInstance().sendLongs((byte)1, (byte)0, this.exchange.owner.getSelectedItem().itemId, amount);
                    GameCanvas.clean();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
