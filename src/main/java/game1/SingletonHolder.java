/*
 * Holds the single OrbitEffect that getInstance returns, created when this class is first
 * initialized.
 */
package game1;

final class SingletonHolder {
   public static final OrbitEffect INSTANCE = new OrbitEffect();
}
