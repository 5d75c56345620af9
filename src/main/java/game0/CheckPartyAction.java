/*
 * Shows a dialog and stops when the equipment list is empty. Otherwise it flags the menu builder's
 * owner as pending and enters the equip screen from the Director.
 */
package game0;

final class CheckPartyAction implements Action {
    private MenuBuilderAction menuBuilder;
    
    CheckPartyAction(final MenuBuilderAction menuBuilder) {
        this.menuBuilder = menuBuilder;
    }
    
    @Override
    public final void run() {
        if (OutfitScreen.allEquips.size() == 0) {
            GameCanvas.sendDialog(Strings.partyEmptyMessage());
            return;
        }
        // The flag is set before enter, so it is already up when the equip screen takes over.
        this.menuBuilder.owner.pending = true;
        EquipScreen.instance.enter(Director.instance);
    }
}
