/*
 * Builds the equipment screen's three-entry menu and hands it to the scroll menu; each entry runs
 * a small Action, and the two that act on the current selection keep the EquipmentScreen they were
 * built with and call back into it.
 */
package game1;

/**
 * The equipment screen's menu: the grid of all equipment, equip the selection, or its details.
 */
final class FinishAction implements Action {
    final EquipmentScreen owner;

    FinishAction(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The order of the entries is the order of the menu, and show(items, 0) places the cursor
        // on the first entry, the equipment grid.
        java.util.Vector items = new java.util.Vector();
        items.addElement(new MenuCommand(Strings.getEquipLabel(), new EquipListStep()));
        items.addElement(new MenuCommand("Dùng", new EquipSelectedStep(this.owner)));
        items.addElement(new MenuCommand(Strings.detailLabel(), new InfoStep(this.owner)));
        GameCanvas.scrollMenu.show(items, 0);
    }

    /** Opens the grid of all owned equipment (EquipMenu), or says there is none. */
    static final class EquipListStep implements Action {
        @Override
        public void run() {
            // An empty equipment list and a missing EquipMenu end in the same dialog, so the grid
            // only opens when there is something to show.
            if (EquipmentScreen.allEquips.size() == 0 || EquipMenu.instance == null) {
                GameCanvas.sendDialog("Bạn chưa có trang bị");
                return;
            }
            EquipMenu.instance.showFrom(GameMenu.instance);
        }
    }

    static final class EquipSelectedStep implements Action {
        private final EquipmentScreen screen;

        EquipSelectedStep(EquipmentScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            this.screen.equipSelected();
        }
    }

    static final class InfoStep implements Action {
        private final EquipmentScreen screen;

        InfoStep(EquipmentScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            this.screen.showInfoDialog();
        }
    }
}
