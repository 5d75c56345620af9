package game0;

/**
 * Yes on the equip screen's message: closes the message.
 */
final class MessageYesAction implements Action {
    private final EquipScreen owner;

    public MessageYesAction(EquipScreen a0) {
        this.owner = a0;
    }
    public void run() {
        GameCanvas.clean();
    }
}
