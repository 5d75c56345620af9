/*
 * Holds the shared OrbitRenderer, which is built when this holder class is first used.
 */
package game2;

final class InstanceHolder {
  public static final OrbitRenderer INSTANCE = new OrbitRenderer();
}
