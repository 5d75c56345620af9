package game0;

/**
 * Action behind the gift screen's select and centre commands; it runs useSelectedItem on that
 * screen.
 */
final class OpenGiftAction implements Action {
   private GiftCodeScreen owner;

   OpenGiftAction(GiftCodeScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.useSelectedItem();
   }
}
