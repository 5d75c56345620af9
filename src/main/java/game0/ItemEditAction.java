package game0;

final class ItemEditAction implements Action {
   final ItemListScreen2 owner;

   ItemEditAction(ItemListScreen2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      ItemListScreen2 screen = this.owner;
      int index = this.owner.selectedIndex;
      if (screen.selectedIndex >= 0 && index < screen.items.size()) {
         if (GameCanvas.busyTimer > 0) {
            GameCanvas.sendDialog(Strings.getBusyMessage());
         } else {
            PlayerInfo player = (PlayerInfo)this.owner.items.elementAt(this.owner.selectedIndex);
            InputDialogScreen inputScreen = GameCanvas.fromInput;
            StringBuilder prompt = new StringBuilder();
            inputScreen.show(prompt.append(Strings.getNamePrompt()).append(player.name).append(":").toString(), new SaveNameAction(this), new DismissAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         }
      }
   }
}
