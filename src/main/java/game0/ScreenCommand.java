/*
 * Forwards run() to confirmSelection() on the Screen given at construction.
 */
package game0;

final class ScreenCommand implements Action {
    private Screen owner;

    ScreenCommand(Screen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.confirmSelection();
    }
}
