/*
 * Clears the game canvas, then moves the bound screen's selection back to index zero.
 */
package game4;

final class CanvasResetJob implements Action {
  private ItemListScreen4 screen;

  CanvasResetJob(ItemListScreen4 screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    GameCanvas.clean();
    this.screen.selectedIndex = 0;
  }
}
