/*
 * Returns the config screen to state mode 2, restoring the selection from listIndex and the saved
 * scroll offsets.
 */
package game3;

final class ResetStateAction implements CommandAction {
  ResetStateAction(ConnectCommand outerObj) {
    this.parent = outerObj;
  }

  private ConnectCommand parent;

  @Override
  public final void run() {
      ConfigScreen c = this.parent.outer;
      c.stateMode = 2;
      c.selectedIndex = c.listIndex;
      c.scrollX = c.savedScrollX;
      c.scrollY = c.savedScrollY;
  }
}
