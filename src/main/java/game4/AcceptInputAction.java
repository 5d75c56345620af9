package game4;

/** Sends the text typed in the input panel and closes it. */
final class AcceptInputAction implements Action {
    final OpenCodeInputAction owner;

    AcceptInputAction(OpenCodeInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String text = GameCanvas.fromInput.itemList.getText();
        if (text != null && text.length() > 0) {
            MessageSender.getInstance().sendString18(text);
        }
        GameCanvas.clean();
    }
}
