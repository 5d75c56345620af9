/*
 * Invites the player highlighted in an item list screen. It sends that player's id through
 * sendBoolInt with false, then shows a confirmation dialog. Nothing is sent when the selected
 * index is past the end of the list.
 */
package game3;

final class InviteAction implements Action {
   private ItemListScreen owner;

   InviteAction( ItemListScreen owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if( this.owner.items != null && this.owner.items.size() > this.owner.selectedIndex ) {
         PlayerInfo player = (PlayerInfo)this.owner.items.elementAt( this.owner.selectedIndex );
         if( player != null ) {
            new StringBuffer( "[fy] ID invite = " ).append( player.id );
            ServerMessages.getInstance().sendBoolInt( false, player.id );
            GameCanvas.sendDialog( Strings.inviteSentText() );
         }
      }

   }
}
