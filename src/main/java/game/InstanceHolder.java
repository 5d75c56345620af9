/*
 * Holds the one shared OrbitAnimation, built when this holder class is initialized and returned by
 * getInstance.
 */
package game;

final class InstanceHolder {
    public static final OrbitAnimation instance = new OrbitAnimation();
}
