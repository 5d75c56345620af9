/*
 * Marks the shared item grid as paged only when RoomScreen.mode is 5, then calls its onEnter.
 */
package game0;

final class ShopUpdater implements Action {
   @Override
   public final void run() {
      if (RoomScreen.mode == 5) {
         ItemGridScreen.instance.paged = true;
      } else {
         ItemGridScreen.instance.paged = false;
      }

      ItemGridScreen.instance.onEnter();
   }
}
