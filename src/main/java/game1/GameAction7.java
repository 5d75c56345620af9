package game1;

/**
 * Back from the volume step to the graphics step.
 */
final class GameAction7 implements Action {
    final PrepareTrainingTask owner;

    GameAction7(PrepareTrainingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.state = 0;
        this.owner.owner.leftCommand = null;
        this.owner.owner.rightCommand = null;
        this.owner.owner.Current = new MenuCommand2(Strings.textNext(), this.owner);
    }
}
