package game1;

/**
 * Uses the selected inventory item after confirming.
 */
final class MenuAction implements Action {
    final EquipMenu owner;

    MenuAction(EquipMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.showUseConfirm(Strings.getUseItemLabel() + "?");
    }
}
