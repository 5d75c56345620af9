/*
 * Marks the bet screen as waiting and stores a bet command as its next command, then opens a
 * confirm. The nested step sends byte 0, the current item's type id and the static bet amount.
 */
package game1;

/**
 * The bet command: asks to confirm, then the next command (placing the bet) runs.
 */
final class RouteAction implements Action {
    final BetScreen owner;
    final BetScreen target;

    RouteAction(BetScreen owner) {
        this.owner = owner;
        this.target = owner;
    }

    @Override
    public void run() {
        this.owner.waiting = true;
        this.target.nextCommand = new MenuCommand(Strings.getBetLabel(), new PlaceBetStep(this.owner));
        // The confirm's yes runs ResumeAction and its no runs ClearCallback; both get this action,
        // whose owner and target are the same screen.
        GameCanvas.showConfirm(Strings.getBetLabel() + "?", new ResumeAction(this), new ClearCallback(this));
    }

    static final class PlaceBetStep implements Action {
        private final BetScreen screen;

        PlaceBetStep(BetScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            this.screen.placeBet((byte) 0, BetScreen.currentItem().typeId, BetScreen.betAmount);
        }
    }
}
