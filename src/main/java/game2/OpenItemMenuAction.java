/*
 * When the room list's selection is in range, shows a command dialog with that entry's detail. It
 * offers a message command, a blank-labelled command with the same action, and a cancel command,
 * then makes the dialog the active input handler.
 */
package game2;

final class OpenItemMenuAction implements Command {
  final RoomListScreen screen;

  OpenItemMenuAction(RoomListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void execute() {
    if ((screen.selectedIndex >= 0) && 
      (screen.selectedIndex < screen.items.size())) {
      ShopEntry shopEntry = (ShopEntry)screen.items
        .elementAt(screen.selectedIndex);
      MessageEntryAction messageAction = new MessageEntryAction(this);

    	GameCanvas.commandDialog.show(shopEntry.detail, 
          new MenuCommand(Strings.messageLabel(), messageAction), 
          new MenuCommand("", messageAction), 
          new MenuCommand(Strings.cancelText(), new ClearScreenTask()));
        GameCanvas.inputSystem = GameCanvas.commandDialog;
    }
  }
}
