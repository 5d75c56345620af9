package game3;

/**
 * Back: from a list, to the screen it was opened over (else the main menu); from the battle
 * menu, leaving the room after a yes.
 */
final class BackAction implements CommandAction {
    private EquipListScreen owner;

    BackAction() {
    }

    BackAction(EquipListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner == null) {
            GameCanvas.sendYesNo(Strings.confirmMessage(), new ExitCommand());
        } else if (this.owner.lastScreen != null) {
            this.owner.lastScreen.onShow();
        } else {
            GameMenuScreen.instance.onShow();
        }
    }
}
