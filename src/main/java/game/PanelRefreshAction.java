/*
 * Re-enters the screen that HistoryPanel recorded as its parent; it serves as that panel's left
 * command.
 */
package game;

final class PanelRefreshAction implements Action {
   private final HistoryPanel panel;

   PanelRefreshAction(HistoryPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void execute() {
      BaseScreen parent = this.panel.parentPanel;
      parent.onEnter();
   }
}
