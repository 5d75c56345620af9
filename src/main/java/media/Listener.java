package media;

/**
 * Shared callback type for player listeners.
 */
public interface Listener {
    // Common interface for media callbacks
}
