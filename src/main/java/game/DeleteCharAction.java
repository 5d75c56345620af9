package game;

/**
 * The command of a DialogInfo field: deletes its last character.
 */
final class DeleteCharAction implements Action {
  private final DialogInfo field;

  DeleteCharAction(DialogInfo field) {
    this.field = field;
  }

  public final void execute() {
    field.deleteLast();
  }
}
