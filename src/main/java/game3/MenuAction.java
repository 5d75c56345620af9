/*
 * Builds a four-entry list of name input, input dialog, player option and text input commands. It
 * shows the list in the shared GameCanvas.optionList, aligned left.
 */
package game3;

import java.util.Vector;

final class MenuAction implements Action {
   final PlayerMenuAction owner;

   MenuAction( PlayerMenuAction owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      options.addElement( new Command( Strings.inputNameLabel(), new InputNameCommand( this ) ) );
      options.addElement( new Command( Strings.inputDialogLabel(), new OpenInputDialogCommand() ) );
      options.addElement( new Command( Strings.playerOptionLabel(), new PlayerOptionAction() ) );
      options.addElement( new Command( Strings.openInputLabel(), new OpenTextInputAction() ) );
      GameCanvas.optionList.layout( options, 0 );
   }
}
