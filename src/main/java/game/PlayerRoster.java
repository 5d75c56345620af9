/*
 * Holds the static table of units in a match, built by initPlayers from the lobby player list and
 * extended by addBosses. GameState.playerIndex marks the local player's own unit, and localIndex
 * marks the unit chosen by selectLocal, whose myTurn it sets. isLocalTurn is true when the two
 * match and spec is false. setPosition, setTarget and moveEntity apply positions and moves by slot
 * index, and copyPositions mirrors unit coordinates into xPositions and yPositions. players,
 * aliveOrder and the position arrays are used without allocation here, so they must already hold
 * enough slots.
 */
package game;

public final class PlayerRoster {

    /**
     * Counts every slot initPlayers walks, filled or not, so it ends equal to playerMax.
     */
    private int count;
    /**
     * Next free slot after initPlayers, where addBosses starts writing before it advances this
     * value.
     */
    private int total;

    public static Unit[] players;
    public static boolean spec;
    public static byte localIndex;
    public static short[] xPositions;
    public static short[] yPositions;
    public static int[] slotOrder;
    public static int entityLimit;
    public static int entityCount;
    public static int reserveCount;
    public static int maxPlayers;
    // The idle bob of the units: bobOffset rises for 5 ticks of bobTick, then falls.
    public static int bobTick;
    public static int bobOffset;
    // Indices of the live units, packed at the front.
    public static int[] aliveOrder;

    /**
     * When playerIndex is -1, sets spec and points playerIndex at the first filled slot, or at 0
     * if every slot is empty. Otherwise it clears spec.
     */
    public static void specFix() {
        if (GameState.playerIndex == -1) {
            spec = true;
            for (int i = 0; i < players.length; i++) {
                if (players[i] != null) {
                    GameState.playerIndex = (byte) i;
                    return;
                }
            }
            GameState.playerIndex = 0;
        } else {
            spec = false;
        }
    }

    public static boolean isLocalTurn() {
        return !spec && localIndex == GameState.playerIndex;
    }

    /**
     * Returns the name of the first unit with this userId, or an empty string if no unit matches.
     */
    public static String findName(int code) {
        for (int i = 0; i < players.length; i++) {
            Unit w = players[i];
            if (w != null && w.userId == code) {
                return w.name;
            }
        }
        return "";
    }

    /**
     * Same scan as findName, but it returns the unit, or null.
     */
    public static Unit findByCode(int code) {
        for (int i = 0; i < players.length; i++) {
            Unit w = players[i];
            if (w != null && w.userId == code) {
                return w;
            }
        }
        return null;
    }

    /**
     * Returns the first unit whose teamId matches, or null.
     */
    public static Unit findByTeam(int teamId) {
        for (int i = 0; i < players.length; i++) {
            Unit w = players[i];
            if (w != null && w.teamId == teamId) {
                return w;
            }
        }
        return null;
    }

    /**
     * ids, ammos and data need playerMax entries, and the lobby list needs an entry at every index
     * whose id is not -1.
     */
    public final void initPlayers(long[] ids, long[] ammos, long[] data) {
        GameState.playerIndex = (byte) -1;
        count = 0;
        total = 0;
        int playerMax;
        if (LobbyScreen.gameMode == 7) {
            playerMax = maxPlayers;
        } else {
            playerMax = 8;
        }
        boolean local = false;
        for (int i = 0; i < playerMax; i++) {
            players[i] = null;
            if (ids[i] != -1L) {
                PlayerInfo player = (PlayerInfo) LobbyScreen.instance.players.elementAt(i);
                StringBuffer log = new StringBuffer("[cp] IDDB= ");
                log.append(player.dbId);
                log.append(" my IDDB= ");
                log.append(TerrainMidlet.myInfo.dbId);
                log.append(" i=");
                log.append(i);
                // local is true when the dbId differs from mine, so it marks other players, and
                // the !local branch below picks out my own unit.
                local = TerrainMidlet.myInfo.dbId != player.dbId;

                // Entries with chestFlag become a ChestEntity, which gets no glass set and no
                // label image.
                if (!player.chestFlag) {
                    players[i] = new Unit(player.dbId, (byte) i, ids[i], ammos[i], local, (i % 2 == 0) ? 2 : 0, player.kindCode, player.glassSet, data[i]);
                    players[i].labelImage = player.labelImage;
                } else {
                    players[i] = new ChestEntity(player.dbId, (byte) i, ids[i], ammos[i], local, (i % 2 == 0) ? 2 : 0, player.kindCode, data[i]);
                }

                players[i].name    = player.name;
                players[i].iconId = player.iconId;

                // My unit gets my item states and sets playerIndex, and if my dbId appears twice,
                // the later slot wins.
                if (!local) {
                    players[i].items = LobbyScreen.instance.getMyStates();
                    GameState.playerIndex = (byte) i;
                }
            }
            count++;
        }

        new StringBuffer("[cp] PLAYER COUNT= ").append(count);
        total = count;
        // aliveOrder is reset to the order 0 to playerMax-1.
        for (int i = 0; i < playerMax; i++) {
            aliveOrder[i] = i;
        }

        // Runs after the loop so it sees any playerIndex the loop set.
        specFix();
    }

    /**
     * Boss i goes into slot total + i and reads waitingPlayers at i, so with total 8, boss 2 lands
     * in slot 10. The waiting list needs an entry for each x that is not -1.
     */
    public final void addBosses(short[] xPositions, short[] yPositions) {
        new StringBuffer("[cp] BOSS NUMBER SEND= ").append(xPositions.length);
        new StringBuffer("[cp] ALL COUNT = ").append(total);
        for (int i = 0; i < xPositions.length; i++) {
            players[i + total] = null;
            int x = xPositions[i];
            if (x != -1) {
                PlayerInfo player = (PlayerInfo) LobbyScreen.instance.waitingPlayers.elementAt(i);
                boolean isLocal;
                if (TerrainMidlet.myInfo.dbId != player.dbId) {
                    isLocal = true;
                } else {
                    isLocal = false;
                }
                players[i + total] = new ChestEntity(player.dbId, (byte) 1, xPositions[i], yPositions[i], isLocal, 2, player.kindCode, player.hp);
                players[i + total].name    = player.name;
                players[i + total].health  = player.hp;
                players[i + total].maxHealth = player.hp;
                players[i + total].flipped = false;
                players[i + total].teamId  = player.teamId;
                StringBuffer log = new StringBuffer("[ca] Name:");
                log.append(player.name);
                log.append(" HP=");
                log.append(player.hp);
                log.append(" X= ");
                log.append(xPositions[i]);
                log.append(" Y= ");
                log.append(yPositions[i]);
                log.append(" size: ");
                log.append(players.length);
            }
        }
        // total grows by the size of the waiting list, not by the number of positions. The list is
        // then cleared, so a later call appends after these slots.
        total += LobbyScreen.instance.waitingPlayers.size();
        LobbyScreen.instance.waitingPlayers.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            Unit w = players[i];
        }
    }

    // ── Position sync ─────────────────────────────────────────────────────────
    public static void copyPositions() {
        // xPositions and yPositions need at least as many entries as players.
        for (int i = 0; i < players.length; i++) {
            Unit e = players[i];
            if (e != null) {
                xPositions[i] = (short) e.x;
                yPositions[i] = (short) e.y;
            } else {
                // -1 in both arrays marks an empty slot.
                xPositions[i] = -1;
                yPositions[i] = -1;
            }
        }
    }

    // ── Place entity at a new position ───────────────────────────────────────
    public static void setPosition(int playerId, short targetX, short targetY) {
        // Does nothing before the table exists, and playerId must be a valid index.
        if (players == null) {
            return;
        }
        Unit e = players[playerId];
        if (e != null) {
            // A unit with no move requested jumps straight to the position, and its next and
            // last-sent x are set to match it.
            if (e.moveRequested == false) {
                e.x = targetX;
                e.y = targetY;
                e.lastSentX = targetX;
                e.nextX = targetX;
                e.nextY = targetY;
                // Only the local player's own unit also calls syncPosition.
                if (playerId == GameState.playerIndex) {
                    players[playerId].syncPosition(targetX, targetY);
                }
            } else {
                // a moving entity only gets the position as its next target
                e.nextX = targetX;
                e.nextY = targetY;
            }
            // In both branches the current weapon is reset to -1.
            players[playerId].currentWeapon = -1;
        }
    }

    /**
     * Hands the move to the unit's own setTarget, so the slot must be filled.
     */
    public static void moveEntity(int idx, short moveX, short moveY) {
        players[idx].setTarget(moveX, moveY);
    }

    /**
     * Returns the unit in the localIndex slot, or null when that slot is empty.
     */
    public static Unit getLocal() {
        Unit current = players[localIndex];
        if (current == null) {
            return null;
        }
        return current;
    }

    public static void selectLocal(byte index) {
        if (GameState.pendingText != "") {
            return;
        }

        Unit selected = players[index];
        selected.myTurn = true;
        // A unit in state 8 keeps its state, and any other state is reset to 0 with its frame
        // refreshed.
        if (selected.state != 8) {
            selected.state = 0;
            selected.updateFrame();
        }

        players[index].walkSteps   = 0;
        players[index].currentWeapon = -1;

        if (players[index].controlledByKeys) {
            players[index].controlledByKeys = false;
        }

        // A unit with gunType 15 never gets moveRequested set here.
        if (players[index].gunType != 15 && !players[index].moveRequested) {
            players[index].moveRequested = true;
        }

        // Every filled unit, the selected one included, has ready cleared, and alive cleared
        // unless its state is 5.
        for (int i = 0; i < players.length; i++) {
            Unit other = players[i];
            if (other == null) continue;
            other.ready = false;
            if (other.state != 5) other.alive = false;
            BulletSpawner.boomCount = 0;
            // The local player's own unit snaps back to its saved position. If it is not facing
            // right, the position is sent and it turns right.
            if (i == GameState.playerIndex) {
                Unit local = players[i];
                if (local.x != local.savedX) local.x = local.savedX;
                if (local.y != local.savedY) local.y = local.savedY;
                if (!local.facingRight) {
                    MessageSender.getInstance().sendShortPairIfIdle(
                        (short) players[i].x,
                        (short) players[i].y);
                    players[i].facingRight = true;
                }
            }
        }

        // localIndex changes only after the loop, because the loop compares slots against
        // playerIndex.
        GameState.shaker.reset();
        localIndex = index;
        GameState.actionQueue.select(index);
    }

    public static void setTarget(int idx, short moveX, short moveY) {
        StringBuffer log = new StringBuffer("[cp] LAST X= ");
        log.append(players[idx].x);
        log.append("nexx=  ");
        log.append(moveX);
        log.append(" Last y= ");
        log.append(players[idx].y);
        log.append("next y= ");
        log.append(moveY);
        Unit entity = players[idx];
        // Only the target fields change and moveTicks restarts at 0, while x and y stay as they
        // are.
        entity.nextX          = moveX;
        entity.nextY          = moveY;
        entity.hasNextTarget  = true;
        entity.moveTicks      = 0;
    }

    /**
     * This and each method below forward to a method above with no logic of their own.
     */
    public static Unit current() {
        return getLocal();
    }

    public static Unit getCurrent() {
        return getLocal();
    }

    public static boolean isMyTurn() {
        return isLocalTurn();
    }

    public static boolean isTurnActive() {
        return isLocalTurn();
    }

    public static Unit findById(int code) {
        return findByCode(code);
    }

    public static String nameOf(int code) {
        return findName(code);
    }
}
