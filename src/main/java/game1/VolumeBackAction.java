/*
 * Puts the owner's screen back to state 0, clears both soft keys and sets the owner task itself as
 * the Next command again.
 */
package game1;

/**
 * Back from the volume step to the graphics step.
 */
final class VolumeBackAction implements Action {
    final PrepareTrainingTask owner;

    VolumeBackAction(PrepareTrainingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.state = 0;
        this.owner.owner.leftCommand = null;
        this.owner.owner.rightCommand = null;
        this.owner.owner.Current = new MenuCommand(Strings.textNext(), this.owner);
    }
}
