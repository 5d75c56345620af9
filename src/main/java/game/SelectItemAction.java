package game;

final class SelectItemAction implements Action {
    final OpenEntryAction entry;

    SelectItemAction(OpenEntryAction entry) {
        this.entry = entry;
    }

    @Override
    public final void execute() {
        ServerListScreen list = this.entry.screen;
        if (list.selected >= 0 && list.selected < this.entry.screen.items.size()) {
            if (GameCanvas.delayTicks > 0) {
                GameCanvas.sendDialog(Strings.blockedText());
            } else {
                ItemInfo2 info = (ItemInfo2)this.entry.screen.items.elementAt(this.entry.screen.selected);
                GameCanvas.fromInput.setMessage(
                    new StringBuilder().append(Strings.renamePrompt()).append(info.label).append(":").toString(),
                    new RenameSlotAction(this), new ClearCanvasAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
