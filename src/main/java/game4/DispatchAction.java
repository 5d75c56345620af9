/*
 * Enters EventMenuScreen when MenuScreen.vibrateOn is false, and otherwise enters MenuScreen
 * itself.
 */
package game4;

final class DispatchAction implements Action {
    @Override
    public final void run() {
        if(!MenuScreen.vibrateOn) {
            EventMenuScreen.instance.onEnter();
        }
        else {
            MenuScreen.instance.onEnter();
        }
    }
}
