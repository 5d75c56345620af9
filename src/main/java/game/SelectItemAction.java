package game;

final class SelectItemAction implements Action {
    final OpenEntryAction entry;
    /** The friend list whose Menu > Xem thông tin asks for the selected friend's profile. */
    private PlayerListScreen friends;

    SelectItemAction(OpenEntryAction entry) {
        this.entry = entry;
    }

    SelectItemAction(PlayerListScreen friends) {
        this.entry = null;
        this.friends = friends;
    }

    @Override
    public final void execute() {
        if (this.friends != null) {
            // 34 [id], as the room's player list asks it; 34's answer shows the profile over the list.
            MessageSender.getInstance().sendIntCmd34(((PlayerInfo) this.friends.items.elementAt(this.friends.selectedIndex)).id);
            GameCanvas.sendDialog(Strings.waitMessage());
            return;
        }
        MessageListScreen list = this.entry.screen;
        if (list.selected >= 0 && list.selected < this.entry.screen.items.size()) {
            if (GameCanvas.delayTicks > 0) {
                GameCanvas.sendDialog(Strings.blockedText());
            } else {
                MessageItem info = (MessageItem)this.entry.screen.items.elementAt(this.entry.screen.selected);
                GameCanvas.fromInput.setMessage(
                    new StringBuilder().append(Strings.renamePrompt()).append(info.label).append(":").toString(),
                    new RenameSlotAction(this), new ClearCanvasAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
