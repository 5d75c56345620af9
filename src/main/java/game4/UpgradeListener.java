package game4;

/** Upgrades the character shown in the carousel. */
final class UpgradeListener implements Action {

    UpgradeListener() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendByte26((byte) TerrainMidlet.myInfo.characterId);
    }
}
