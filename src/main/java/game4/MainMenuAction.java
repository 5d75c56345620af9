/*
 * Opens GameCanvas.listMenu at entry 0 with remove, clear, sort and send-request commands for the
 * mail list. Every action except sorting receives this object so it can reach the screen.
 */
package game4;

import java.util.Vector;

final class MainMenuAction implements Action {
   final MailListScreen screen;

   MainMenuAction(MailListScreen screen) {
	  this.screen = screen;
   }

   @Override
   public final void run() {
	  Vector options = new Vector();
	  options.addElement(new Command(Strings.removeLabel(), new RemoveItemAction(this)));
	  options.addElement(new Command(Strings.clearLabel(), new ClearListAction(this)));
	  options.addElement(new Command(Strings.sortLabel(), new SortAction()));
	  options.addElement(new Command(Strings.sendRequestLabel(), new SendRequestAction(this)));
	  GameCanvas.listMenu.show(options, 0);
   }
}
