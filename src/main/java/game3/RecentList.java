package game3;

import java.util.Vector;

/**
 * The last players met, newest first, at most 20.
 */
final class RecentList {
    private final Vector items = new Vector();

    RecentList() {
    }
}
