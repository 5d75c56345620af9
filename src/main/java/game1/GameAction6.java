package game1;

/**
 * Keeps the chosen volume and goes on to the login form.
 */
final class GameAction6 implements Action {
    final PrepareTrainingTask owner;

    GameAction6(PrepareTrainingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new SoundConfigAction(this.owner).run();
    }
}
