/*
 * Asks the server for the selected player's profile, then shows a wait dialog.
 */
package game2;

/**
 * Shows the selected entry of the list.
 */
final class ViewItemAction implements Command {
   private final PlayerListScreen owner;

   ViewItemAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      // elementAt throws if selectedIndex is outside items.
      PacketSender.getInstance().requestProfile(((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
      GameCanvas.sendDialog(Strings.pleaseWaitText());
   }
}
