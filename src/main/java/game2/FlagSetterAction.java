package game2;

final class FlagSetterAction
        implements Command {

    FlagSetterAction(SoundSetupAction setup) {
        this.setup = setup;
    }

    @Override
    public final void run() {
        // Only sets the confirmation flag; the owning screen acts on it.
        setup.owner.screen.confirmed = true;
    }

    private SoundSetupAction setup;
}
