/*
 * Forwards a navigation choice to GameScreen.switchMidlet with the chosen MIDlet index.
 */
package app.core;

import overlay.Navigation.Listener;

public final class MidletSwitcher implements Listener {
    @Override 
    public final void switchMidlet(int midletIdx) {
        GameScreen.switchMidlet(midletIdx);
    }
}
