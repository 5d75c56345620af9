package game4;

/**
 * Returns the carousel to its previous screen.
 */
final class StopAction implements Action {

    private CarouselScreen target;

    StopAction(final CarouselScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.returnToPrevious();
    }
}
