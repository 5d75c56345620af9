package sound;

/**
 * Marker type for line listeners.
 */
public interface LineListener {
    // Marker interface for line event listeners
}
