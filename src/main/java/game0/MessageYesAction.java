package game0;

/**
 * Yes on the equip screen's message: closes the message.
 */
final class MessageYesAction implements Action {
    private final EquipScreen owner;

    public MessageYesAction(EquipScreen owner) {
        this.owner = owner;
    }
    public void run() {
        GameCanvas.clean();
    }
}
