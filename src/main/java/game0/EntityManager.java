/*
 * Keeps the match's units in a static slot array and answers lookups, position updates and turn
 * changes against it. initPlayers fills the player slots from the room's player list, addBosses
 * appends boss units after them, and specFix then picks a slot to view when the local player owns
 * none. selectSlot hands the turn to a slot, clears per-turn flags on every unit and snaps the
 * local unit back to its last confirmed position. The state is static and shared with GameScreen,
 * RoomScreen and the packet sender, and the slot arrays are allocated elsewhere before any method
 * here runs.
 */
package game0;

public final class EntityManager {
    public static int slotCount;
    public static int maxSlots;
    /**
     * One unit per slot, where null marks an empty slot; players fill the front and bosses follow
     * from totalCount.
     */
    public static Gunner[] slots;
    public static int[] slotIndices;
    /**
     * Slot whose turn it is, set by selectSlot and read by getCurrent, getLocalSlot and
     * isLocalSlot.
     */
    public static byte localSlot;
    /**
     * Per-slot snapshot of unit coordinates truncated to short, filled by syncPositions, where -1
     * marks an empty slot.
     */
    public static short[] xPositions;
    public static short[] yPositions;
    public static int turnCount;
    public static int tickCount;
    /**
     * Counts every slot examined by initPlayers, empty ones included, so it ends equal to the
     * number of player slots.
     */
    private int activeCount;
    private int totalCount;
    /**
     * True when the local player has no unit of its own and only watches the match.
     */
    public static boolean spec;

    /**
     * Returns the name of the first unit whose startAngle equals id, or an empty string when no
     * unit matches.
     */
    public static String findNameById(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].startAngle == id) {
                return slots[i].name;
            }
        }
        return "";
    }

    public static void syncPositions() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                xPositions[i] = (short) slots[i].x;
                yPositions[i] = (short) slots[i].y;
            } else {
                xPositions[i] = (short) -1;
                yPositions[i] = (short) -1;
            }
        }
    }

    /**
     * Gives the turn to slot and resets per-turn state on every unit. The guard compares
     * references, so it lets the call through only when statusText holds the interned empty
     * literal.
     */
    public static void selectSlot(byte slot) {
        if (GameScreen.statusText != "") {
            return;
        }
        slots[slot].canFire = true;
        // A unit in state 8 keeps its state; any other state is reset to 0 and its aim state
        // recomputed.
        if (slots[slot].state != 8) {
            slots[slot].state = 0;
            slots[slot].updateAimState();
        }
        slots[slot].walkTicks = 0;
        slots[slot].actionId = -1;
        if (slots[slot].scripted) {
            slots[slot].scripted = false;
        }
        // Units with gunType 15 are never switched to moving here.
        if (slots[slot].gunType != 15 && !slots[slot].moving) {
            slots[slot].moving = true;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].dirty = false;
                // Units in state 5 keep their visibility; all others are hidden.
                if (slots[i].state != 5) {
                    slots[i].visible = false;
                }
                // Runs once per occupied slot but only ever sets zero, so the count ends at 0
                // whenever any slot is occupied.
                BulletController.boomCount = 0;
                // Only the local player's unit is snapped back to lastX and lastY; if it could not
                // move, its position is sent once through the packet sender and canMove is set
                // again.
                if (i == GameScreen.localPlayer) {
                    if (slots[i].x != slots[i].lastX) {
                        slots[i].x = slots[i].lastX;
                    }
                    if (slots[i].y != slots[i].lastY) {
                        slots[i].y = slots[i].lastY;
                    }
                    if (!slots[i].canMove) {
                        PacketSender.getInstance().sendShortPair((short) slots[i].x, (short) slots[i].y);
                        slots[i].canMove = true;
                    }
                }
            }
        }
        // These four steps run after the loop, so localSlot and currentPlayer always hold the same
        // slot when selectSlot returns.
        GameScreen.cameraShake.reset();
        localSlot = slot;
        currentPlayer = slot;
        GameScreen.actionManager.setActiveSlot(slot);
    }

    /**
     * Stores a target for the unit, flags a pending sync and restarts its return timer at 0; x and
     * y are left for the unit to move toward.
     */
    public static void setNextPosition(int index, short nextX, short nextY) {
        StringBuffer buffer = new StringBuffer("[cp] LAST X= ");
        buffer.append(slots[index].x);
        buffer.append("nexx=  ");
        buffer.append((int) nextX);
        buffer.append(" Last y= ");
        buffer.append(slots[index].y);
        buffer.append("next y= ");
        buffer.append((int) nextY);
        slots[index].targetX = nextX;
        slots[index].targetY = nextY;
        slots[index].syncPending = true;
        slots[index].returnTimer = 0;
    }

    /**
     * Returns the unit in the turn slot, or null when that slot is empty.
     */
    public static Gunner getLocalSlot() {
        return slots[localSlot] == null ? null : slots[localSlot];
    }

    public static Gunner findById(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].startAngle == id) {
                return slots[i];
            }
        }
        return null;
    }

    public static void moveEntity(int index, short x, short y) {
        slots[index].setWaypoint(x, y);
    }

    /**
     * Matches against the unit's team field, returning the first unit with that team or null.
     */
    public static Gunner findByCode(int code) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].team == code) {
                return slots[i];
            }
        }
        return null;
    }

    /**
     * Ignored when the array or the slot is empty. A stationary unit jumps to the point at once
     * and has its target and lastSentX aligned (the local unit also records it as its last
     * position), while a moving unit only gets a new target. Either way weaponId becomes -1.
     */
    public static void setPosition(int index, short x, short y) {
        if (slots == null || slots[index] == null) {
            return;
        }
        if (!slots[index].moving) {
            slots[index].x = x;
            slots[index].y = y;
            slots[index].lastSentX = x;
            slots[index].targetX = x;
            slots[index].targetY = y;
            if (index == GameScreen.localPlayer) {
                slots[index].setLastPos(x, y);
            }
        } else {
            slots[index].targetX = x;
            slots[index].targetY = y;
        }
        slots[index].weaponId = -1;
    }

    /**
     * Spectators never count as holding the turn, even when localSlot matches the slot they view.
     */
    public static boolean isLocalSlot() {
        return spec ? false : localSlot == GameScreen.localPlayer;
    }

    /**
     * Rebuilds the player slots from the room's player list: ids[i] of -1 leaves slot i empty,
     * non-NPC entries become Gunner and NPC entries ItemBox. Even slots pass 2 and odd slots 0 as
     * the sixth constructor argument.
     */
    public final void initPlayers(long[] ids, long[] firstValues, long[] secondValues) {
        GameScreen.localPlayer = -1;
        this.totalCount = 0;
        this.activeCount = 0;
        // Mode 7 fills maxSlots slots, any other mode exactly 8; ids, firstValues, secondValues
        // and the player list need at least that many entries.
        int slotLength = RoomScreen.mode == 7 ? maxSlots : 8;
        for (int i = 0; i < slotLength; i++) {
            slots[i] = null;
            if (ids[i] != -1L) {
                PlayerInfo playerInfo = (PlayerInfo) RoomScreen.instance.players.elementAt(i);
                StringBuffer sb = new StringBuffer("[cp] IDDB= ");
                sb.append(playerInfo.id);
                sb.append(" my IDDB= ");
                sb.append(TerrainMidlet.myInfo.id);
                sb.append(" i=");
                sb.append(i);
                // True for every entry but the one whose id matches the local player's, which
                // becomes localPlayer and gets a copy of the room's item slots.
                boolean flag = TerrainMidlet.myInfo.id != playerInfo.id;
                if (!playerInfo.npc) {
                    slots[i] = new Gunner(playerInfo.id, (byte) i, ids[i], firstValues[i], flag, i % 2 == 0 ? 2 : 0, playerInfo.kind, playerInfo.hud, secondValues[i]);
                    slots[i].overlayImage = playerInfo.overlay;
                } else {
                    slots[i] = new ItemBox(playerInfo.id, (byte) i, ids[i], firstValues[i], flag, i % 2 == 0 ? 2 : 0, playerInfo.kind, secondValues[i]);
                }
                slots[i].name = playerInfo.name;
                slots[i].flashId = playerInfo.flash;
                if (!flag) {
                    slots[i].itemSlots = RoomScreen.instance.copySlots();
                    GameScreen.localPlayer = (byte) i;
                }
            }
            this.activeCount++;
        }
        new StringBuffer("[cp] PLAYER COUNT= ").append(this.activeCount);
        // Bosses are appended from this index; for example with 8 player slots the first boss goes
        // to slot 8.
        this.totalCount = this.activeCount;
        for (int i = 0; i < slotLength; i++) {
            slotIndices[i] = i;
        }
        // Must run after the loop so localPlayer is final before specFix decides whether this
        // client only watches.
        specFix();
    }

    /**
     * Appends boss units after the player slots, reading the spectator list in step with x and y;
     * x[i] of -1 leaves that slot empty. slots needs room for totalCount + x.length entries.
     */
    public final void addBosses(short[] x, short[] y) {
        new StringBuffer("[cp] BOSS NUMBER SEND= ").append(x.length);
        new StringBuffer("[cp] ALL COUNT = ").append(this.totalCount);
        for (int i = 0; i < x.length; i++) {
            slots[this.totalCount + i] = null;
            if (x[i] != -1) {
                PlayerInfo playerInfo = (PlayerInfo) RoomScreen.instance.spectators.elementAt(i);
                boolean flag = TerrainMidlet.myInfo.id != playerInfo.id;
                // The slot argument is always 1 here rather than the array position, and the
                // spectator's hp is both the last argument and, below, hp and maxHp.
                slots[this.totalCount + i] = new ItemBox(playerInfo.id, (byte) 1, x[i], y[i], flag, 2, playerInfo.kind, playerInfo.hp);
                slots[this.totalCount + i].name = playerInfo.name;
                slots[this.totalCount + i].hp = playerInfo.hp;
                slots[this.totalCount + i].maxHp = playerInfo.hp;
                slots[this.totalCount + i].hasShield = false;
                slots[this.totalCount + i].team = playerInfo.team;
                StringBuffer sb = new StringBuffer("[ca] Name:");
                sb.append(playerInfo.name);
                sb.append(" HP=");
                sb.append(playerInfo.hp);
                sb.append(" X= ");
                sb.append(x[i]);
                sb.append(" Y= ");
                sb.append(y[i]);
                sb.append(" size: ");
                sb.append(slots.length);
            }
        }
        // Advances by the spectator count and empties the list, so with totalCount 8 and two
        // bosses the next call starts at 10 with a fresh list.
        this.totalCount += RoomScreen.instance.spectators.size();
        RoomScreen.instance.spectators.removeAllElements();
        for (int i = 0; i < slots.length; i++) {
            Gunner slot = slots[i];
        }
    }

    /**
     * Sets spec from whether the local player owns a slot.
     */
    public static void specFix() {
        if (GameScreen.localPlayer == -1) {
            // no own slot: watch as spectator from the first occupied slot
            spec = true;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    GameScreen.localPlayer = (byte) i;
                    return;
                }
            }
            // Falls back to slot 0 when every slot is empty.
            GameScreen.localPlayer = 0;
        } else {
            spec = false;
        }
    }
    /** The unit whose turn it is. */
    public static Gunner getCurrent() {
        return slots[localSlot];
    }
    /** Puts a unit at the point a teleporting bullet reached. */
    public static void teleport(byte index, short x, short y) {
        setPosition(index, x, y);
    }
    /**
     * Mirrors localSlot; selectSlot sets both together.
     */
    public static int currentPlayer;
    /**
     * Same answer as isLocalSlot, so it is false for spectators.
     */
    public static boolean isTurnActive() {
        return isLocalSlot();
    }
    public static int scrollY;
}
