package game1;

/**
 * The map pack has been read: the room screens know the maps are there.
 */
public final class MapRegistry {
    public static MapRegistry instance;
}
