/*
 * Leaves the item selection screen by showing the screen it was opened from.
 */
package game0;

final class ForwardAction implements Action {
    @Override
    public final void run() {
        ItemSelectScreen.instance.parent.show();
    }
}
