/*
 * Sends command 18 for the item currently selected on the referenced screen, with fixed arguments
 * 1 and -1.
 */
package game;

final class ItemUseAction implements Action {
   private MenuOpenAction screen;

   ItemUseAction(MenuOpenAction screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      // The item code is narrowed to int and then byte, so only its low eight bits are sent.
      MessageSender.getInstance().sendByteTripleCmd18((byte)((int)this.screen.screen.getSelectedItem().code), (byte)1, (byte)-1);
   }
}
