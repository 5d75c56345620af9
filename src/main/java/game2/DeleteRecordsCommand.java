/*
 * Delegates to GameUtil.deleteRecordsWithPrefix; it takes no input and holds no state.
 */
package game2;

final class DeleteRecordsCommand implements Command {
   @Override
   public final void execute() {
      GameUtil.deleteRecordsWithPrefix();
   }
}
