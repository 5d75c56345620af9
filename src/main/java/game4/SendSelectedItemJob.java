/*
 * When run, sends the menu's selected entry id, code 2 and the selected index as bytes.
 */
package game4;

final class SendSelectedItemJob implements Action {
  private ItemScreen menu;

  SendSelectedItemJob(ItemScreen menu) {
    this.menu = menu;
  }

  @Override
  public final void run() {
    ItemScreen screen = this.menu;
    // Throws if selected is outside items or the entry is not a MenuItem2.
    MenuItem2 item = (MenuItem2)screen.items.elementAt(screen.selected);
    MessageSender.getInstance().sendConditionalBytes((byte)item.id, (byte)2, (byte)this.menu.selected);
  }
}
