/*
 * Holds the match's tanks in the static slots array, along with the slot that controls and camera
 * follow (localSlot) and whether the client only spectates. loadPlayers fills the first slots from
 * PlayerMapScreen's player list, then loadBosses appends bosses after them; both must run on the
 * same instance, since the running count totalPlayers is an instance field. The static helpers
 * find tanks by initialAngle or team, set positions and move targets, and switch the controlled
 * slot. slots, slotIndex, slotX and slotY are never allocated in this class and must be long
 * enough for the slot counts used.
 */
package game3;

public final class PlayerSlots {
    public static int slotTotal, maxSlots;
    public static Tank[] slots;
    public static int[] slotIndex;
    public static byte localSlot;
    public static short[] slotX;
    public static short[] slotY;
    public static int spawnCount;
    public static int spawnLimit;
    private int playerCount, totalPlayers;
    public static boolean spec;

    /**
     * Returns the name of the first tank whose initialAngle equals id, or an empty string when
     * none matches.
     */
    public static String nameById(int id) {
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null && slots[i].initialAngle == id)
                return slots[i].name;
        return "";
    }

    /**
     * Snapshots each slot's position, narrowed to short, into slotX and slotY; empty slots get -1
     * in both.
     */
    public static void syncPositions() {
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null) {
                slotX[i] = (short) slots[i].x;
                slotY[i] = (short) slots[i].y;
            } else {
                slotX[i] = slotY[i] = -1;
            }
    }

    /**
     * Switches control and camera to the given slot, which must hold a tank.
     */
    public static void selectLocal(byte slot) {
        if (GameState.statusText != "") return;

        // The chosen tank is made controllable with walk and weapon state reset; actionState 8 is
        // kept, and the tank is set in motion unless its gunType is 15.
        slots[slot].controllable = true;
        if (slots[slot].actionState != 8) {
            slots[slot].actionState = 0;
            slots[slot].updateFacing();
        }
        slots[slot].walkTicks = 0;
        slots[slot].weaponType = -1;

        if (slots[slot].jumping) slots[slot].jumping = false;
        if (slots[slot].gunType != 15)
            if (!slots[slot].inMotion) slots[slot].inMotion = true;

        // Every occupied slot loses active and, unless its actionState is 5, justLanded; the tank
        // at GameState.myIndex is also snapped back to its last synced position.
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null) {
                slots[i].active = false;
                if (slots[i].actionState != 5) slots[i].justLanded = false;
                ShotController.hitCount = 0;

                if (i == GameState.myIndex) {
                    if (slots[i].x != slots[i].lastSyncX)
                        slots[i].x = slots[i].lastSyncX;
                    if (slots[i].y != slots[i].lastSyncY)
                        slots[i].y = slots[i].lastSyncY;
                    // If the own tank could not move, its snapped position is sent once before
                    // canMove is set again.
                    if (!slots[i].canMove) {
                        ServerMessages.getInstance().sendShortPair((short) slots[i].x, (short) slots[i].y);
                        slots[i].canMove = true;
                    }
                }
            }
        GameState.radar.reset();
        localSlot = slot;
        Camera.followPlayer((byte) slot);
    }

    /**
     * Stores a move target and restarts its stepping by clearing pendingStep; the tank's current
     * position is left untouched.
     */
    public static void setTarget(int slot, short x, short y) {
        new StringBuffer().append("[cp] LAST X= ").append(slots[slot].x).append("nexx=  ").append(x).append(" Last y= ").append(slots[slot].y).append("next y= ").append(y);
        slots[slot].nextX = x;
        slots[slot].nextY = y;
        slots[slot].pendingTarget = true;
        slots[slot].pendingStep = 0;
    }

    public static Tank getLocalSlot() {
        return slots[localSlot] == null ? null : slots[localSlot];
    }

    /**
     * Returns the first occupied slot whose initialAngle equals id, or null; findByGroup below
     * does the same by team.
     */
    public static Tank findById(int id) {
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null && slots[i].initialAngle == id)
                return slots[i];
        return null;
    }

    public static void moveSlot(int slot, short x, short y) {
        slots[slot].moveTo(x, y);
    }

    public static Tank findByGroup(int group) {
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null && slots[i].team == group)
                return slots[i];
        return null;
    }

    /**
     * Ignored when slots is unset or the slot is empty. A stationary tank is placed at once with
     * its target on the same point so it stays; a tank in motion only gets the new target.
     * ammoType is reset to -1 either way.
     */
    public static void placeSlot(int slot, short x, short y) {
        if (slots != null && slots[slot] != null) {
            if (!slots[slot].inMotion) {
                slots[slot].x = x;
                slots[slot].y = y;
                slots[slot].lastX = x;
                slots[slot].nextX = x;
                slots[slot].nextY = y;
                // For the own tank the last position is also recorded through setLastPos.
                if (slot == GameState.myIndex)
                    slots[slot].setLastPos(x, y);
            } else {
                slots[slot].nextX = x;
                slots[slot].nextY = y;
            }
            slots[slot].ammoType = -1;
        }
    }

    /**
     * True only when not spectating and the followed slot is the own one.
     */
    public static boolean isLocal() {
        return spec ? false : (localSlot == GameState.myIndex);
    }

    /**
     * xs, ys and hps are read per slot index, and an xs entry of -1 leaves that slot empty. The
     * own tank is the one whose playerId matches TerrainMidlet.myInfo; it sets myIndex and gets a
     * copy of the map screen's item selections.
     */
    public final void loadPlayers(long[] xs, long[] ys, long[] hps) {
        GameState.myIndex = -1;
        playerCount = 0;
        totalPlayers = 0;
        // Map type 7 uses maxSlots; every other type uses 8 slots.
        int slotCount = PlayerMapScreen.mapType == 7 ? maxSlots : 8;
        for (int i = 0; i < slotCount; i++) {
            slots[i] = null;
            if (xs[i] != -1) {
                PlayerInfo info = (PlayerInfo) PlayerMapScreen.instance.players.elementAt(i);
                new StringBuffer().append("[cp] IDDB= ").append(info.playerId).append(" my IDDB= ").append(TerrainMidlet.myInfo.playerId).append(" i=").append(i);
                boolean isRemote = TerrainMidlet.myInfo.playerId != info.playerId;
                if (info.boss) {
                    // The sixth argument is 0 for odd slots and 2 for even ones.
                    slots[i] = new BossTank(info.playerId, (byte) i, xs[i], ys[i], isRemote, i % 2 != 0 ? 0 : 2, info.kind, hps[i]);
                } else {
                    slots[i] = new Tank(info.playerId, (byte) i, xs[i], ys[i], isRemote, i % 2 != 0 ? 0 : 2, info.kind, info.avatar, hps[i]);
                    slots[i].nameTexture = info.textureId;
                }
                slots[i].name = info.name;
                slots[i].badgeId = info.badgeId;
                if (!isRemote) {
                    slots[i].itemSlots = PlayerMapScreen.instance.copySelections();
                    GameState.myIndex = (byte) i;
                }
            }
            // Counted for every index, empty or not, so totalPlayers ends equal to slotCount and
            // bosses go after all player slots: with 8 slots the first boss lands in slot 8.
            playerCount++;
        }
        new StringBuffer().append("[cp] PLAYER COUNT= ").append(playerCount);
        totalPlayers = playerCount;
        for (int i = 0; i < slotCount; i++)
            slotIndex[i] = i;
        // Runs last because it reads myIndex as set above, or as left at -1.
        specFix();
    }

    // Without an own tank the client spectates from the first occupied slot.
    public static void specFix() {
        if (GameState.myIndex == -1) {
            spec = true;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    GameState.myIndex = (byte) i;
                    return;
                }
            }
            // When no slot is occupied at all, myIndex falls back to 0.
            GameState.myIndex = 0;
        } else {
            spec = false;
        }
    }

    /**
     * Boss i goes into slot totalPlayers + i, and an idList entry of -1 leaves it empty. idList
     * and teamList fill the constructor positions that loadPlayers gives to x and y; the boss's
     * team comes from its PlayerInfo.
     */
    public final void loadBosses(short[] idList, short[] teamList) {
        new StringBuffer().append("[cp] BOSS NUMBER SEND= ").append(idList.length);
        new StringBuffer().append("[cp] ALL COUNT = ").append(totalPlayers);
        for (int i = 0; i < idList.length; i++) {
            slots[i + totalPlayers] = null;
            if (idList[i] != -1) {
                PlayerInfo info = (PlayerInfo) PlayerMapScreen.instance.bosses.elementAt(i);
                boolean remote = TerrainMidlet.myInfo.playerId != info.playerId;
                slots[i + totalPlayers] = new BossTank(info.playerId, (byte) 1, idList[i], teamList[i], remote, 2, info.kind, info.hp);
                slots[i + totalPlayers].name = info.name;
                slots[i + totalPlayers].hp = info.hp;
                // A boss starts at full health, with hp and maxHp both from info.hp, and is marked
                // as not on the player side.
                slots[i + totalPlayers].maxHp = info.hp;
                slots[i + totalPlayers].isPlayerSide = false;
                slots[i + totalPlayers].team = info.team;
                new StringBuffer().append("[ca] Name:").append(info.name).append(" HP=").append(info.hp).append(" X= ").append(idList[i]).append(" Y= ").append(teamList[i]).append(" size: ").append(slots.length);
            }
        }
        // The offset grows by the size of the bosses list, not of idList, and the list is then
        // cleared, so a later call places its bosses after these.
        totalPlayers += PlayerMapScreen.instance.bosses.size();
        PlayerMapScreen.instance.bosses.removeAllElements();
        for (int i = 0; i < slots.length; i++) {
            Tank slot = slots[i];
        }
    }
}
