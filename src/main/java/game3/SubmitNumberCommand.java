package game3;

final class SubmitNumberCommand implements Action {
    SubmitNumberCommand() {
    }

    @Override
    public void run() {
        if (GameCanvas.fromInput.textField.getText() == null || GameCanvas.fromInput.textField.getText().equals("")) {
            return;
        }
        ServerMessages.getInstance().sendGoldBuy((byte) 1, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
        GameCanvas.clean();
    }
}
