package game1;

/**
 * The bau cua table's menu.
 */
final class OpenMenuAction implements Action {
    final BauCuaScreen owner;

    OpenMenuAction(BauCuaScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        items.addElement(new MenuCommand2(Strings.leaveLabel(), new LeaveGameAction()));
        items.addElement(new MenuCommand2(Strings.closeLabel(), new CloseDialogAction()));
        GameCanvas.scrollMenu.show(items, 0);
    }
}
