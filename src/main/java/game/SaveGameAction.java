/*
 * Sends a save request through the shared MessageSender.
 */
package game;

final class SaveGameAction implements Action {
  @Override
  public final void execute() {
    MessageSender.getInstance().sendSave();
  }
}
