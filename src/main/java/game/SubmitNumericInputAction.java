package game;

final class SubmitNumericInputAction implements Action {
    SubmitNumericInputAction() {}

    @Override
    public void execute() {
        if (GameCanvas.fromInput.menu.getText() == null || GameCanvas.fromInput.menu.getText().equals("")) {
            return;
        }
        MessageSender.getInstance().sendGoldPurchaseCmd((byte)1, Integer.parseInt(GameCanvas.fromInput.menu.getText()));
        GameCanvas.clean();
    }
}
