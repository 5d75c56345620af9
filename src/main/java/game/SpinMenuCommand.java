package game;

import java.util.Vector;

/**
 * Opens a four-entry popup at entry 0: a 1000-gold entry, a 1-gem entry, and two entries opening
 * SpinMenu with mode byte 0 or 1; every action receives this command, whose owner field holds the
 * SpinWheelScreen.
 */
final class SpinMenuCommand implements Action {
   final SpinWheelScreen owner;

   @Override
   public final void execute() {
      Vector cl = new Vector();
      cl.addElement(new MenuItem("1000 " + Strings.goldUnit(), new ApplyPendingStateAction(this)));
      cl.addElement(new MenuItem("1 " + Strings.gemUnit(), new SyncValueAction(this)));
      cl.addElement(new MenuItem("Quay nhiều bằng xu", new SpinMenu(this, (byte) 0)));
      cl.addElement(new MenuItem("Quay nhiều bằng lượng", new SpinMenu(this, (byte) 1)));
      GameCanvas.menuPanel.show(cl, 0);
   }

   SpinMenuCommand(SpinWheelScreen spinWheelScreen) {
      this.owner = spinWheelScreen;
   }
}
