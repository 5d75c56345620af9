package game4;

final class SelectionCommitAction implements Action {
    private RollMenuAction owner;

    SelectionCommitAction(final RollMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Copies the current bet step into the committed value.
        this.owner.wheel.committedStep = this.owner.wheel.betStep;
    }
}
