package game4;

/** Holds the map registry that GameCanvas.createScreens makes. */
final class PlayScreen {
    static SpriteRegistry registry;
}
