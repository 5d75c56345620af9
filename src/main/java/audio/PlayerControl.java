package audio;

/**
 * A control of one player, such as its volume.
 */
public interface PlayerControl extends Control {
}
