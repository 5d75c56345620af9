package game3;

/**
 * Does nothing; used where a command needs an action.
 */
final class NoopAction2 implements Action {
   @Override
   public final void run() {}
}
