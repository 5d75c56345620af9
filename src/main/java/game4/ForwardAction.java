/*
 * Re-enters the screen that ItemScreen.instance stores in its previous field.
 */
package game4;

final class ForwardAction implements Action {
    @Override
    public final void run() {
        ItemScreen.instance.previous.onEnter();
    }
}
