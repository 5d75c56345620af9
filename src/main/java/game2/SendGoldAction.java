/*
 * Sends a gold transfer to the selected player using the shared input dialog's text. Empty text
 * sends the screen's stored amount; any other text is parsed as a number. Before sending, it shows
 * a wait dialog and zeroes the player's transferAmount, and afterwards it clears the canvas.
 */
package game2;

final class SendGoldAction implements Command {
  private ExchangeAction owner;

  SendGoldAction(ExchangeAction owner) {
    this.owner = owner;
  }

  @Override
  public void execute() {
    try {
      if (GameCanvas.fromInput.panel.getText() != null) {
        if (GameCanvas.fromInput.panel.getText().equals("")) {
          GameCanvas.sendDialog(Strings.pleaseWaitText());
          owner.screen.getSelectedPlayer().transferAmount = 0L;
          PacketSender.getInstance().sendLongPair((byte)1, 
            (byte)0, owner.screen.getSelectedPlayer().id, (byte)owner.screen.amount);
          
          GameCanvas.clean();
        } else {
          GameCanvas.sendDialog(Strings.pleaseWaitText());
          owner.screen.getSelectedPlayer().transferAmount = 0L;
          // Text that is not a number throws here, after the wait dialog and the reset. The
          // handler below prints it and nothing is sent.
          long d = Long.parseLong(GameCanvas.fromInput.panel
            .getText());
          PacketSender.getInstance().sendLongPair((byte)1, 
            (byte)0, owner.screen.getSelectedPlayer().id, d);
          
          GameCanvas.clean();
        }
      }
    }
    catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }
}
