package game;

final class CheckListAction implements Action {
   private final ShowGiftMenuAction owner;

   CheckListAction(ShowGiftMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // With no equipment owned a dialog says so; else the equipment screen is marked closing and
      // the grid of the equipment owned opens over the main menu.
      if (EquipmentScreen.equipItems.size() == 0) {
         GameCanvas.sendDialog(Strings.getEmptyLine1());
         return;
      }

      this.owner.owner.closing = true;
      if (EquipListScreen.instance == null) {
         EquipListScreen.instance = new EquipListScreen();
      }

      EquipListScreen.instance.enter(MainMenuScreen.instance);
   }
}
