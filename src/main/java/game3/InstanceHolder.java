/*
 * Holds the single SpinnerRenderer, created when this class initialises, which getInstance
 * returns.
 */
package game3;

final class InstanceHolder {
    public static final SpinnerRenderer instance = new SpinnerRenderer();
}
