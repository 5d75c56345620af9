package game1;

/**
 * The equipment screen's menu: equip the selection or show its details.
 */
final class FinishAction implements Action {
    final EquipmentScreen owner;

    FinishAction(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        java.util.Vector items = new java.util.Vector();
        items.addElement(new MenuCommand2(Strings.getEquipLabel(), new EquipSelectedStep(this.owner)));
        items.addElement(new MenuCommand2(Strings.detailLabel(), new InfoStep(this.owner)));
        GameCanvas.scrollMenu.show(items, 0);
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
