/*
 * Command that sends the trimmed text of MapScreen's static input field as a chat line.
 */
package game2;

/**
 * Sends the chat line of the room.
 */
final class SendAction implements Command {
   private final MapScreen owner;

   SendAction(MapScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      String text = MapScreen.inputField.getText().trim();
      // Input made only of whitespace trims to empty and sends nothing, but the field is still
      // cleared below.
      if (text.length() > 0) {
         PacketSender.getInstance().sendChat(text);
      }
      MapScreen.clearInput(this.owner);
   }
}
