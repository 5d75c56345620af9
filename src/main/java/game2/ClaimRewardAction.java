package game2;

/**
 * The waiting room's ready key: once the room's wait (chatTimer) reaches 0 it sends the item slots
 * and the ready flag flipped from the own seat's; becoming ready costs coins and starts a 30-unit wait.
 */
final class ClaimRewardAction implements Command {
    private MapScreen room;

    ClaimRewardAction(MapScreen room) {
        this.room = room;
    }

    @Override
    public final void run() {
        MapScreen claimRewardRoom;
        boolean hasLoss;
        if (room.chatTimer == 0) {
            claimRewardRoom = room;
            hasLoss = !((PlayerInfo) claimRewardRoom.players.elementAt(MapScreen.getSelectedIndex(room))).ready;
            if (hasLoss) {
                // Without enough coins the claim stops here and no cooldown is set.
                if (TerrainMidlet.myInfo.money < MapScreen.getCost(room)) {
                    GameCanvas.sendDialog(Strings.getNotEnoughMoneyText());
                    return;
                }
                room.chatTimer = 30;
            }
            GameCanvas.sendDialogWating(Strings.getProcessingText());
            PacketSender.getInstance().sendIntArrayLogged(room.cellTypes);
            PacketSender.getInstance().sendBoolOp16(hasLoss);
        }
    }
}
