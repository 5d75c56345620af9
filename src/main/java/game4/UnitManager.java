/*
 * Keeps the battle's units in the static entities array, indexed by slot, and handles lookups,
 * moves and slot changes on them. loadPlayers fills the first slots from BattleMenu's player list
 * and sets GameScreen.playerIndex to the local player's slot, with specFix falling back to
 * spectator mode. loadBosses then appends monsters from the pending list after those slots, so it
 * must run after loadPlayers on the same instance. activateSlot makes one slot current and resets
 * per-unit flags.
 */
package game4;

public final class UnitManager {
    public static int slotCount;
    public static int maxPlayers;
    /**
     * Units by slot; empty slots are null.
     */
    public static Unit[] entities;
    public static int[] slotIds;
    /**
     * Slot made current by activateSlot and read by getCurrentEntity and isCurrentSlot.
     */
    public static byte currentSlot;
    /**
     * Parallel to entities: syncPositions writes each unit's position here, so these arrays must
     * be at least as long as entities.
     */
    public static short[] xPositions;
    public static short[] yPositions;
    public static int spareCount;
    public static int spareIndex;
    /**
     * Per instance; totalCount marks the first slot loadBosses writes to.
     */
    private int playerCount;
    private int totalCount;
    /**
     * True when no slot belongs to the local player; set by specFix.
     */
    public static boolean spec;

    /**
     * Compares id with each unit's startAngle field and returns the first match's nameText, or an
     * empty string when none matches.
     */
    public static String findNameById(int id) {
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] != null && entities[i].startAngle == id) {
                return entities[i].nameText;// name
            }
        }
        return "";
    }

    /**
     * Positions are cast to short, so values beyond the short range wrap. Empty slots get -1.
     */
    public static void syncPositions() {
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] != null) {
                xPositions[i] = (short) entities[i].posX;
                yPositions[i] = (short) entities[i].posY;
            } else {
                xPositions[i] = -1;
                yPositions[i] = -1;
            }
        }
    }

    /**
     * entities[slot] must be non-null. The chosen unit keeps state 8 but otherwise goes to state 0
     * with its facing refreshed. Its step count and weapon id are reset, and moving is set unless
     * gunType is 15.
     */
    public static void activateSlot(byte slot) {
        if (GameScreen.notice != "") {
            return;
        }
        entities[slot].aimed = true;
        if (entities[slot].state != 8) {
            entities[slot].state = 0;
            entities[slot].updateFacing();
        }
        Unit entity = entities[slot];
        entity.stepCount = 0;
        entity.weaponId = -1;
        if (entity.bulletMode) {
            entity.bulletMode = false;
        }
        if (entity.gunType != 15 && !entity.moving) {
            entity.moving = true;
        }
        for (int i = 0; i < entities.length; i++) {
            Unit unit = entities[i];
            if (unit != null) {
                unit.active = false;
                // Units in state 5 keep their landed flag.
                if (unit.state != 5) {
                    unit.landed = false;
                }
                BulletPattern.boomCount = 0;
                if (i == GameScreen.playerIndex) {
                    unit = entities[i];
                    // The local player is moved back to its recorded position.
                    if (unit.posX != unit.recordedX) {
                        unit.posX = unit.recordedX;
                    }
                    if (unit.posY != unit.recordedY) {
                        unit.posY = unit.recordedY;
                    }
                    // The position is sent only while facingSet is false, and setting the flag
                    // stops repeat sends.
                    if (!unit.facingSet) {
                        MessageSender.getInstance().sendShortPair53((short) entities[i].posX, (short) entities[i].posY);
                        entities[i].facingSet = true;
                    }
                }
            }
        }
        // After the unit loop, the backdrop is reset and then currentSlot and the action queue's
        // selection change.
        GameScreen.backdrop.resetSecond();
        currentSlot = slot;
        GameScreen.actionQueue.select(slot);
    }

    /**
     * Stores the target in nextX and groundY and restarts the teleport at tick 0; posX and posY
     * are left unchanged here.
     */
    public static void setMoveTarget(int index, short nextX, short nextY) {
        StringBuffer buffer = new StringBuffer("[cp] LAST X= ").append(entities[index].posX);
        buffer.append("nexx=  ");
        buffer.append(nextX);
        buffer.append(" Last y= ");
        buffer.append(entities[index].posY);
        buffer.append("next y= ");
        buffer.append(nextY);

        Unit unit = entities[index];
        unit.nextX = nextX;
        unit.groundY = nextY;
        unit.teleporting = true;
        unit.teleportTick = 0;
    }

    /**
     * Returns null when the current slot is empty.
     */
    public static Unit getCurrentEntity() {
        Unit entity = entities[currentSlot];
        return entity != null ? entity : null;
    }

    /**
     * Like findNameById, this matches id against startAngle and returns null when no unit matches.
     */
    public static Unit findEntityById(int id) {
        for (int i = 0; i < entities.length; i++) {
            Unit entity = entities[i];
            if (entity != null && entity.startAngle == id) {
                return entity;
            }
        }
        return null;
    }

    public static void moveEntity(int index, short x, short y) {
        entities[index].setTarget(x, y);
    }

    /**
     * Matches the argument against teamId and returns the first match, or null.
     */
    public static Unit findEntityByType(int type) {
        for (int i = 0; i < entities.length; i++) {
            Unit entity = entities[i];
            if (entity != null && entity.teamId == type) {
                return entity;
            }
        }
        return null;
    }

    /**
     * A unit that is not moving is snapped to x and y with its targets set to match, and the local
     * player's position is also recorded. A moving unit only gets new targets, so its motion
     * continues. In both cases lastGun resets to -1. Does nothing when entities or the slot is
     * null.
     */
    public static void placeEntity(int index, short x, short y) {
        if (entities != null) {
            Unit entity = entities[index];
            if (entity != null) {
                if (!entity.moving) {
                    entity.posX = x;
                    entity.posY = y;
                    entity.lastX = x;
                    entity.nextX = x;
                    entity.groundY = y;
                    if (index == GameScreen.playerIndex) {
                        entities[index].recordPosition(x, y);
                    }
                } else {
                    entity.nextX = x;
                    entity.groundY = y;
                }
                entities[index].lastGun = -1;
            }
        }
    }

    /**
     * Spectators never count as current, even when currentSlot equals the fallback playerIndex
     * that specFix chose.
     */
    public static boolean isCurrentSlot() {
        if (spec) {
            return false;
        }
        return currentSlot == GameScreen.playerIndex;
    }

    /**
     * An ids entry of -1 marks an empty slot. Mode 7 uses maxPlayers slots and other modes use 8;
     * the three arrays and the player list need at least that many entries.
     */
    public final void loadPlayers(long[] ids, long[] unusedPrimary, long[] unusedSecondary) {
        GameScreen.playerIndex = -1;
        this.playerCount = 0;
        this.totalCount = 0;

        int maxCount = BattleMenu.gameMode == 7 ? UnitManager.maxPlayers : 8;
        for (int i = 0; i < maxCount; i++) {
            UnitManager.entities[i] = null;
            if (ids[i] != -1L) {
                PlayerInfo info = (PlayerInfo) BattleMenu.instance.players.elementAt(i);
                StringBuffer buffer = new StringBuffer("[cp] IDDB= ").append(info.id);
                buffer.append(" my IDDB= ");
                buffer.append(TerrainMidlet.myInfo.id);
                buffer.append(" i=");
                buffer.append(i);
                // isNpc is true for every player other than the local one; info.isNpc only chooses
                // between Monster and Unit.
                boolean isNpc = TerrainMidlet.myInfo.id != info.id;
                if (!info.isNpc) {
                    // Even slots pass 2 and odd slots pass 0 for this argument.
                    entities[i] =
                            new Unit(
                                    info.id,
                                    (byte) i,
                                    ids[i],
                                    unusedPrimary[i],
                                    isNpc,
                                    (i % 2 == 0) ? 2 : 0,
                                    info.kind,
                                    info.terrain,
                                    unusedSecondary[i]);
                    entities[i].icon = info.icon;
                } else {
                    entities[i] =
                            new Monster(
                                    info.id,
                                    (byte) i,
                                    ids[i],
                                    unusedPrimary[i],
                                    isNpc,
                                    (i % 2 == 0) ? 2 : 0,
                                    info.kind,
                                    unusedSecondary[i]);
                }
                entities[i].nameText = info.name;
                entities[i].ammo = info.ammo;
                // The local player's slot becomes GameScreen.playerIndex and gets its slot states
                // from BattleMenu.
                if (!isNpc) {
                    entities[i].slots = BattleMenu.instance.copySlotStates();
                    GameScreen.playerIndex = (byte) i;
                }
            }
            // The count also grows for empty slots, so after the loop it equals maxCount; with 8
            // slots, bosses start at index 8.
            this.playerCount++;
        }

        new StringBuffer("[cp] PLAYER COUNT= ").append(this.playerCount);
        this.totalCount = this.playerCount;
        // Maps each slot number to itself.
        for (int i = 0; i < maxCount; i++) {
            UnitManager.slotIds[i] = i;
        }
        specFix();
    }

    /**
     * Boss i goes into slot totalCount + i and uses pendingPlayers entry i, so the pending list
     * must be at least as long as ids. An ids entry of -1 leaves that slot null. Each boss is
     * built with slot byte 1, side 2 and its hp as the last argument.
     */
    public final void loadBosses(short[] ids, short[] unusedPrimary) {
        new StringBuffer("[cp] BOSS NUMBER SEND= ").append(ids.length);
        new StringBuffer("[cp] ALL COUNT = ").append(this.totalCount);

        for (int i = 0; i < ids.length; i++) {
            UnitManager.entities[this.totalCount + i] = null;
            if (ids[i] != -1) {
                PlayerInfo info = (PlayerInfo) BattleMenu.instance.pendingPlayers.elementAt(i);
                boolean isNpc = TerrainMidlet.myInfo.id != info.id;
                entities[i + this.totalCount] =
                        new Monster(
                                info.id,
                                (byte) 1,
                                ids[i],
                                unusedPrimary[i],
                                isNpc,
                                2,
                                info.kind,
                                info.hp);
                entities[i + this.totalCount].nameText = info.name;
                entities[i + this.totalCount].hp = info.hp;
                entities[i + this.totalCount].maxHp = info.hp;
                entities[i + this.totalCount].hasAmmo = false;
                entities[i + this.totalCount].teamId = info.teamId;
                StringBuffer buffer = new StringBuffer("[ca] Name:").append(info.name);
                buffer.append(" HP=");
                buffer.append(info.hp);
                buffer.append(" X= ");
                buffer.append(ids[i]);
                buffer.append(" Y= ");
                buffer.append(unusedPrimary[i]);
                buffer.append(" size: ");
                buffer.append(UnitManager.entities.length);
            }
        }
        // totalCount grows by the pending list's size rather than ids.length, and the list is then
        // emptied, so a later call starts with no pending entries.
        this.totalCount += BattleMenu.instance.pendingPlayers.size();
        BattleMenu.instance.pendingPlayers.removeAllElements();
        for (int i = 0; i < UnitManager.entities.length; i++) {
            Unit unit = UnitManager.entities[i];
        }
    }

    /**
     * With no local player, switches to spectator mode and points playerIndex at the first
     * occupied slot, or at 0 when all slots are empty; otherwise clears spec.
     */
    public static void specFix() {
        if (GameScreen.playerIndex == -1) {
            spec = true;
            for (int i = 0; i < entities.length; i++) {
                if (entities[i] != null) {
                    GameScreen.playerIndex = (byte) i;
                    return;
                }
            }
            GameScreen.playerIndex = (byte) 0;
            return;
        }
        spec = false;
    }
}
