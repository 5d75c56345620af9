package game1;

/**
 * Keeps the chosen volume and goes on to the login form.
 */
final class VolumeOkAction implements Action {
    final PrepareTrainingTask owner;

    VolumeOkAction(PrepareTrainingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new SoundConfigAction(this.owner).run();
    }
}
