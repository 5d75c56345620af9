/*
 * Shows the item list screen while it is paused, otherwise the director screen.
 */
package game0;

final class DispatchAction implements Action {
    @Override
    public final void run() {
        if (!ItemListScreen.paused) {
            Director.instance.show();
        } else {
            ItemListScreen.instance.show();
        }

    }
}
