package game;

/**
 * A labelled menu entry or soft-key command; choosing it runs its action.
 */
public final class MenuItem {
  public String label;
  public Action action;

  public MenuItem(String label, Action action) {
    this.label = label;
    this.action = action;
  }
}
