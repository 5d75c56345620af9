/*
 * An Action whose run is empty, so invoking it has no effect.
 */
package game3;

final class V9MenuBackAction implements Action {
   @Override
   public final void run() {}
}
