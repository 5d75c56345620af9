package game4;

final class SelectionCommitAction implements Action {
    private RollMenuAction owner;

    SelectionCommitAction(final RollMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Sets the money tier to the bet step, the one-luong spin.
        this.owner.wheel.money = this.owner.wheel.betStep;
    }
}
