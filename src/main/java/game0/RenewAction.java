package game0;

/** Renews the selected piece of equipment that has run out (as the sisters' menus do): a request, then a wait. */
final class RenewAction implements Action {
    private final MenuBuilderAction owner;

    public RenewAction(MenuBuilderAction owner) {
        this.owner = owner;
    }

    public void run() {
        PacketSender.getInstance().sendByteIntSimple((byte) 2, this.owner.owner.getSelected().id);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
