package welvoto;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that records whether the iOS audio bindings load; not synchronized, so
 * concurrent first calls can build two instances.
 */
public class AudioManager {

    private static AudioManager instance;
    private Map entries = new HashMap();

    // Whether the MOE iOS bindings were found on the classpath
    private boolean moeAvailable = false;

    /**
     * Any exception from the probe leaves the manager in simulation mode instead of failing
     * construction.
     */
    private AudioManager() {
        try {
            // Try to detect if MOE iOS bindings are available
            probeBindings();
            moeAvailable = true;
            System.out.println("iOS Audio Manager initialized with MOE bindings");
        } catch (Exception e) {
            System.out.println("MOE bindings not available, using simulation mode: " + e.getMessage());
            moeAvailable = false;
        }
    }

    /**
     * The first call runs the probe; later calls reuse that result.
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Throws if any of the listed classes is missing; loading stops at the first missing class, so
     * later ones are not checked.
     */
    private void probeBindings() {
        // Try to load MOE iOS classes to see what's available
        try {
            Class.forName("org.robovm.apple.foundation.NSObject");

            // If we're here, we might have MOE, but let's verify basic functionality
            Class.forName("org.robovm.apple.foundation.NSURL");
            Class.forName("org.robovm.apple.foundation.NSString");

            System.out.println("MOE iOS foundation classes available");

            // Try AVFoundation
            Class.forName("org.robovm.apple.avfoundation.AVAudioPlayer");
            System.out.println("MOE AVAudioPlayer class available");
        } catch (ClassNotFoundException e) {
            System.out.println("MOE bindings not available, trying alternative iOS audio approach");
            // Rethrown unchecked so the constructor's catch switches to simulation mode.
            throw new RuntimeException("MOE iOS bindings not available", e);
        }
    }

    public boolean isMoeAvailable() {
        return moeAvailable;
    }
}
