package game4;

/** Asks for the members of the clan shown (118 [page 0, clan id]), the list that ItemListScreen's mode 5 pages. */
final class OptionsSubmenuAction implements Action {
    final OptionsMenuAction owner;

    OptionsSubmenuAction(OptionsMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        MessageSender.getInstance().sendByteShort((byte) 0, this.owner.owner.level.id);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
