package audio;

/**
 * A control that a player hands out by name (see Player.getControl).
 */
public interface Control {
}
