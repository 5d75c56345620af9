/*
 * Command with an empty execute, for a menu entry that needs a handler doing nothing.
 */
package game2;

final class NoOpAction2 implements Command {
   @Override
   public final void execute() {
   }
}
