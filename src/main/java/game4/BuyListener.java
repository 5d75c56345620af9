package game4;

/** Buys the character shown in the carousel. */
final class BuyListener implements Action {

    BuyListener() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendByte75((byte) TerrainMidlet.myInfo.characterId);
    }
}
