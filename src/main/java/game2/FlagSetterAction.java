package game2;

final class FlagSetterAction
        implements Command {

    FlagSetterAction(SoundSetupAction setup) {
        this.setup = setup;
    }

    @Override
    public final void run() {
        // Skips the rest of the intro race, as the right key does while it runs.
        setup.owner.screen.submitPending = true;
    }

    private SoundSetupAction setup;
}
