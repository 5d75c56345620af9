/*
 * Marks the tab menu reached through the owner's command as needing a refresh; nothing is redrawn
 * here.
 */
package game;

final class SetFlagTask implements Action {

    private SoundSetupAction owner;

    SetFlagTask(SoundSetupAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.command.tabMenu.needsRefresh = true;
    }
}
