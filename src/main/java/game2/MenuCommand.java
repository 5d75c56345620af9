package game2;

/**
 * A soft-key or menu entry: the label it shows and the command it runs when chosen. The screens
 * read the command as action or as command; both hold the same one.
 */
public final class MenuCommand {
   public String label;
   public final Command action;
   public final Command command;
   public final Command handler;

   public MenuCommand(String label, Command action) {
      this.label = label;
      this.action = action;
      this.command = action;
      this.handler = action;
   }
}
