/*
 * Items keep a reference to their owning screen and are deactivated whenever detached from one.
 */
package javax.microedition.lcdui;

public abstract class Item {

  Screen screen;
  private boolean active;

  void setActive(boolean isActive) {
    active = isActive;
  }

  void setScreen(Screen screen) {
    this.screen = screen;
    if (screen == null) {
      setActive(false);
    }
  }
}
