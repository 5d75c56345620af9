/*
 * Returns to the event menu by re-entering its shared instance.
 */
package game4;

final class ReturnToListAction implements Action {

    @Override
    public final void run() {
        EventMenuScreen.instance.onEnter();
    }
}
