/*
 * Keeps MIDlets in a static map by integer id and starts them all at once.
 */
package engine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MidletRegistry {
    public static Map midlets = new HashMap();

    public static javax.microedition.midlet.MIDlet getMidlet(int id) {
        return (javax.microedition.midlet.MIDlet) midlets.get(id);
    }

    public static void putMidlet(int id, javax.microedition.midlet.MIDlet midlet) {
        // A second put with the same id replaces the earlier MIDlet.
        midlets.put(id, midlet);
    }

    public static int getMidletCount() {
        return midlets.size();
    }

    public static void startMidlets() {
        // HashMap order, so the start order is unspecified.
        for (javax.microedition.midlet.MIDlet midlet : (Collection<javax.microedition.midlet.MIDlet>) midlets.values()) {
            midlet.start();
        }
    }
}
