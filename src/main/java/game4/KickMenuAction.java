package game4;

/**
 * The room Menu's "Kick..": lists the other players of the room, each one sending the kick (11).
 */
final class KickMenuAction implements Action {
   private MenuBuilder owner;

   KickMenuAction(MenuBuilder owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      new ShowPlayerListAction(this.owner.menu).run();
   }
}
