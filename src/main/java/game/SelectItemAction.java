package game;

final class SelectItemAction implements Action {
    final OpenEntryAction entry;

    SelectItemAction(OpenEntryAction entry) {
        this.entry = entry;
    }

    @Override
    public final void execute() {
        ServerListScreen list = this.entry.list;
        if (list.selected >= 0 && list.selected < this.entry.list.items.size()) {
            if (GameCanvas.delayTicks > 0) {
                GameCanvas.sendDialog(Strings.blockedText());
            } else {
                ItemInfo2 info = (ItemInfo2)this.entry.list.items.elementAt(this.entry.list.selected);
                GameCanvas.fromInput.setMessage(
                    new StringBuilder().append(Strings.renamePrompt()).append(info.label).append(":").toString(),
                    new RenameSlotAction(this), new ClearCanvasAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
