/*
 * Action whose execute does nothing.
 */
package game;

final class NoOpAction2 implements Action {
   @Override
   public final void execute() {
   }
}
