/*
 * Asks for confirmation of a reset, passing ResetAction and FinishCommand, both bound to the
 * owning SpriteSheet, as the two choices.
 */
package game3;

final class OpenDataAction implements CommandAction {

   private SpriteSheet owner;


   OpenDataAction(SpriteSheet owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      SpriteSheet sheet = this.owner;
      GameCanvas.showConfirm(Strings.resetPrompt(), new ResetAction(sheet), new FinishCommand(sheet));
   }
}
