package game0;

final class ShopUpdater implements Action {
   @Override
   public final void run() {
      if (RoomScreen.mode == 5) {
         ItemGridScreen.instance.specialRoomMode = true;
      } else {
         ItemGridScreen.instance.specialRoomMode = false;
      }

      ItemGridScreen.instance.show();
   }
}
