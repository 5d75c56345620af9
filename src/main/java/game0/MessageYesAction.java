package game0;

final class MessageYesAction implements Action {
    public MessageYesAction(EquipScreen a0) {
    }
    public void run() {
    }
}
