/*
 * Action whose run does nothing when invoked.
 */
package game1;

final class NoOpAction implements Action {
      public final void run() {
      }
   }
