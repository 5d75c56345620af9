/*
 * Asks the screen that owns the equip menu action to run its showDescription.
 */
package game2;

final class ShowDescriptionAction
implements Command {
    private EquipMenuAction owner;

    ShowDescriptionAction(EquipMenuAction menuAction) {
        this.owner = menuAction;
    }

    @Override
    public final void run() {
        this.owner.owner.showDescription();
    }
}
