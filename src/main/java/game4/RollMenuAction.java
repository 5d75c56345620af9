/*
 * Opens a four-entry list menu for the wheel. Two entries pair an amount with the coin or luong
 * unit and run ResetStateAction or SelectionCommitAction. Two entries with fixed labels open
 * SpinDialog in modes 0 and 1.
 */
package game4;

import java.util.Vector;

final class RollMenuAction implements Action {
   final LuckyWheel wheel;

   RollMenuAction(LuckyWheel wheel) {
	  this.wheel = wheel;
   }

   @Override
   public final void run() {
	  Vector options = new Vector();
	  StringBuilder label = new StringBuilder();
	  label.append("1000 ");
	  label.append(Strings.coinUnit());
	  options.addElement(new Command(label.toString(), new ResetStateAction(this)));
	  label = new StringBuilder();
	  label.append("1 ");
	  label.append(Strings.luongUnit());
	  options.addElement(new Command(label.toString(), new SelectionCommitAction(this)));
	  options.addElement(new Command("Quay nhiều bằng xu", new SpinDialog(this, (byte)0)));
	  options.addElement(new Command("Quay nhiều bằng lượng", new SpinDialog(this, (byte)1)));
	  GameCanvas.listMenu.show(options, 0);
   }
}
