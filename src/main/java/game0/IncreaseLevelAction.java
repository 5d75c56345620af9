/*
 * Asks the server for the level one above the owner target's current level, then shows a request
 * dialog.
 */
package game0;

final class IncreaseLevelAction implements Action {
   private LevelUpPrompt owner;

   IncreaseLevelAction(LevelUpPrompt owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // The byte cast keeps only the low eight bits, so a current level of 127 goes out as -128.
      PacketSender.getInstance().sendByteLater((byte)(this.owner.target.level + 1));
      GameCanvas.sendDialog(Strings.levelRequestText());
   }
}
