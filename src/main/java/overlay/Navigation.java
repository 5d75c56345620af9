package overlay;

/**
 * Navigation between the hosted MIDlets.
 */
public final class Navigation {
    private Navigation() {}

    /** Told the index of the MIDlet chosen in the menu. */
    public interface Listener {
        void switchMidlet(int midletIdx);
    }
}
