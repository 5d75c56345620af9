/*
 * Command that flips BattleScreen.running each time it runs.
 */
package game2;

final class ToggleFlagAction implements Command
{
   @Override
   public final void execute()
   {
      BattleScreen.running = !BattleScreen.running;
   }
}
