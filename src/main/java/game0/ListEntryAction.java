package game0;

/** The clan page's members: asks for their first page (118 [0, clan id]), as the members list's own paging does. */
final class ListEntryAction implements Action {
    public void run() {
        GameCanvas.clean();
        PacketSender.getInstance().sendByteShort((byte) 0, ItemListScreen.detailInstance.data.value);
        GameCanvas.sendDialogWating(Strings.getLoadingText());
    }
}
