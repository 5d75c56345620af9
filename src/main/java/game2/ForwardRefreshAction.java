/*
 * Command that opens the room list, handing it the map screen this command was built with.
 */
package game2;

final class ForwardRefreshAction implements Command {
   private MapScreen owner;

   ForwardRefreshAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      RoomListScreen.instance.onEnter(this.owner);
   }
}
