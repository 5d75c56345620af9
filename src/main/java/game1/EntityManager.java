/*
 * Keeps the match's entities in a static slot array, along with the turn state around them.
 * initEntities fills slots from the lobby player list. addBosses then appends extra entities
 * starting at baseIndex, so it must run after initEntities. specFix, called at the end of
 * initEntities, picks a slot to follow when this client owns none. Packet handlers reach
 * selectEntity, setPosition, setTarget and moveEntity through the short wrappers near the end.
 * entities, xs, ys and slotIndex must already be allocated, with xs and ys at least as long as
 * entities.
 */
package game1;

public final class EntityManager {
	/**
	 * Matches on the baseAngle field and returns the first match's name, or "" when no slot
	 * matches.
	 */
	public static String getNameById(int id) {
		for (int i = 0; i < entities.length; i++) {
			Player entity = entities[i];
			if (entity != null && entity.baseAngle == id) {
				return entity.name;
			}
		}
		return "";
	}

	public static int entityCount;

	public static int maxPlayers;

	public static Player[] entities;
	// The same array, under the name the packet handlers use.
	public static Player[] players;

	/**
	 * Snapshots every slot into xs and ys, writing -1 for empty slots; coordinates are narrowed to
	 * short.
	 */
	public static void storePositions() {
		for (int i = 0; i < entities.length; i++) {
			Player entity = entities[i];
			if (entity != null) {
				xs[i] = (short) entity.x;
				ys[i] = (short) entity.y;
			} else {
				xs[i] = -1;
				ys[i] = -1;
			}
		}
	}

	public static void selectEntity(byte index) {
		String text = GameScreen.notice;
		// The turn change is applied only when GameScreen.notice passes this == test against "";
		// otherwise the call has no effect.
		if (text == "") {
			EntityManager.entities[index].myTurn = true;
			// An entity in state 8 keeps its state and power; any other state is reset to 0 and
			// its power is recomputed.
			if (entities[index].state != 8) {
				EntityManager.entities[index].state = 0;
				entities[index].updatePower();
			}
			EntityManager.entities[index].fallCounter = 0;
			entities[index].itemId = -1;

			if (entities[index].isInjured)
				EntityManager.entities[index].isInjured = false;

			if (entities[index].gunType != 0xf && !entities[index].moving) {
				entities[index].moving = true;
			}
			Object entity = null;
			// Every occupied slot loses its ready flag, and also its started flag unless its state
			// is 5.
			for (int i = 0; i < entities.length; i++) {
				entity = entities[i];
				if (entity != null) {
					entities[i].isReady = false;
					if (entities[i].state != 5) {
						entities[i].isStarted = false;
					}
					BulletController.boomCount = 0;
					// Only the local player's slot is snapped back to its spawn point. Its
					// position is sent to the server just once, because isRunning stays set and
					// later turns reach the continue.
					if (i == GameScreen.playerIndex) {

						if (entities[i].x != entities[i].spawnX) {
							entities[i].x = entities[i].spawnX;
						}
						if (entities[i].y != entities[i].spawnY) {
							entities[i].y = entities[i].spawnY;
						}
						if (entities[i].isRunning) {
							continue;
						}

						ServerMessenger.getInstance().sendTwoShorts(
								(short) entities[i].x, (short) entities[i].y);
						entities[i].isRunning = true;
					}
				}
			}
			GameScreen.effectManager.reset();
			// Recorded after the loop, so isLocalTurn and getLocalEntity see the new turn holder.
			EntityManager.localIndex = index;
			GameScreen.inputHandler.selectPlayer(index);
		}

	}

	/**
	 * Slot of the entity whose turn it is; getLocalEntity uses it as an array index without a
	 * range check.
	 */
	public static byte localIndex;

	private int playerCount;

	/**
	 * First slot after the lobby players, where addBosses places its entities.
	 */
	private int baseIndex;

	public static short[] xs;

	public static short[] ys;

	public static int[] slotIndex;

	public static int bossCount;

	public static int bossIndex;

	/**
	 * Stores the destination and starts the entity's respawn with its timer at zero; the slot must
	 * be occupied.
	 */
	public static void setTarget(int index, short nextX, short nextY) {
		Player localVar2;
		new StringBuffer("[cp] LAST X= ").append(entities[index].x)
				.append("nexx=  ").append(nextX).append(" Last y= ")
				.append(entities[index].y).append("next y= ").append(nextY);
		entities[index].nextX = nextX;
		entities[index].nextY = nextY;
		(localVar2 = entities[index]).respawning = true;
		localVar2.respawnTimer = 0;
	}

	public final void initEntities(long[] ids, long[] hps,
			long[] extras) {
		GameScreen.playerIndex = -1;
		this.playerCount = 0;
		this.baseIndex = 0;
		// Eight slots are used, or maxPlayers when gameMode is 7; ids, hps and extras need at
		// least that many entries.
		int count = 8;
		if (BoardRoomScreen.gameMode == 7) {
			count = maxPlayers;
		}
		for (int i1 = 0; i1 < count; i1++) {
			entities[i1] = null;
			// An id of -1 leaves the slot empty. Even slots pass 2 and odd slots pass 0 as the
			// sixth constructor argument, so slot 0 gets 2 and slot 3 gets 0.
			if (!(ids[i1] == -1L)) {
				PlayerInfo info = (PlayerInfo) BoardRoomScreen.instance.players.elementAt(i1);
				new StringBuffer("[cp] IDDB= ").append(info.dbId)
						.append(" my IDDB= ").append(TerrainMidlet.myInfo.dbId)
						.append(" i=").append(i1);
				boolean isRemote = TerrainMidlet.myInfo.id != info.id;
				if (!info.isBoss) {
					entities[i1] = new Player(info.id, (byte) i1, ids[i1],
							hps[i1], isRemote, i1 % 2 == 0 ? 2 : 0, info.type,
							info.itemGroup, extras[i1]);
					entities[i1].icon = info.icon;
				} else {
					entities[i1] = new ItemEntity(info.id, (byte) i1, ids[i1],
							hps[i1], isRemote, i1 % 2 == 0 ? 2 : 0, info.type,
							extras[i1]);
				}
				entities[i1].name = info.name;
				entities[i1].face = info.face;
				// the slot that belongs to this client becomes the local player
				if (!isRemote) {
					entities[i1].pathPoints = BoardRoomScreen.instance
							.copySlots();
					GameScreen.playerIndex = (byte) i1;
				}
			}
			// Counted for every slot, empty or not, so baseIndex ends equal to count; with 8 slots
			// the bosses start at slot 8.
			this.playerCount += 1;
		}
		new StringBuffer("[cp] PLAYER COUNT= ").append(this.playerCount);
		this.baseIndex = this.playerCount;
		// slotIndex starts as the identity mapping, with slot i mapped to i.
		for (int i = 0; i < count; i++) {
			slotIndex[i] = i;
		}
		specFix();

	}

	/**
	 * bossX and bossY are read in parallel: element i goes to slot baseIndex + i and takes its
	 * info from spareList element i. An x of -1 leaves that slot empty.
	 */
	public final void addBosses(short[] bossX, short[] bossY) {
		new StringBuffer("[cp] BOSS NUMBER SEND= ").append(bossX.length);
		new StringBuffer("[cp] ALL COUNT = ").append(this.baseIndex);
		for (int i = 0; i < bossX.length; i++) {
			entities[i + this.baseIndex] = null;
			if (!(bossX[i] == -1)) {
				PlayerInfo info = (PlayerInfo) BoardRoomScreen.instance.spareList
						.elementAt(i);
				boolean isRemote = TerrainMidlet.myInfo.id != info.id;
				// HP comes from info.hp and also becomes maxHp, and the entity is marked as not on
				// the player team.
				entities[i + this.baseIndex] = new ItemEntity(info.id,
						(byte) 1, bossX[i], bossY[i], isRemote, 2, info.type,
						info.hp);
				entities[i + this.baseIndex].name = info.name;
				entities[i + this.baseIndex].hp = info.hp;
				entities[i + this.baseIndex].maxHp = entities[i
						+ this.baseIndex].hp;
				entities[i + this.baseIndex].isPlayerTeam = false;
				entities[i + this.baseIndex].team = info.team;
				new StringBuffer("[ca] Name:").append(info.name)
						.append(" HP=").append(info.hp).append(" X= ")
						.append(bossX[i]).append(" Y= ")
						.append(bossY[i]).append(" size: ")
						.append(entities.length);
			}
		}
		// baseIndex advances by spareList's size and spareList is then emptied, so a later call
		// appends after these slots.
		this.baseIndex += BoardRoomScreen.instance.spareList
				.size();
		BoardRoomScreen.instance.spareList
				.removeAllElements();

		for (int i = 0; i < entities.length; i++) {
			Player entity;
			if ((entity = entities[i]) != null) {

			}
		}
	}

	/**
	 * localIndex must be within the array; an empty slot yields null.
	 */
	public static Player getLocalEntity() {
		if (entities[localIndex] != null) {
			return entities[localIndex];
		}
		return null;
	}

	public static Player findById(int id) {
		for (int i = 0; i < entities.length; i++) {
			Player entity = entities[i];
			if (entity != null && entity.baseAngle == id) {
				return entity;
			}
		}
		return null;
	}

	public static void moveEntity(int index, short x, short y) {
		entities[index].setTarget(x, y);
	}

	/**
	 * A resting entity jumps to the new point with its reset and target coordinates matched, and
	 * for the local player the last position is updated as well. A moving entity only gets a new
	 * target. In both cases aimAngle is cleared to -1.
	 */
	public static void setPosition(int index, short x, short y) {
		Player localVar1;
		if (entities != null
				&& (localVar1 = entities[index]) != null) {
			if (!localVar1.moving) {
				localVar1.x = x;
				localVar1.y = y;
				localVar1.resetX = x;
				localVar1.nextX = x;
				localVar1.nextY = y;
				if (index == GameScreen.playerIndex)
					entities[index].setLastPos(x, y);
			} else {
				localVar1.nextX = x;
				localVar1.nextY = y;
			}
			entities[index].aimAngle = -1;
		}
	}

	/**
	 * A spectating client never has the turn, even though specFix points playerIndex at some slot.
	 */
	public static boolean isLocalTurn() {
		if (spec) {
			return false;
		}
		return localIndex == GameScreen.playerIndex;
	}

	public static Player findByCode(int team) {
		for (int i = 0; i < entities.length; i++) {
			Player entity = entities[i];
			if (entity != null && entity.team == team) {
				return entity;
			}
		}
		return null;
	}

	public static boolean spec;

	public static void specFix() {
		// without an own slot the client spectates and follows the first entity
		if (GameScreen.playerIndex == -1) {
			spec = true;

			// With slot 0 empty and slot 1 filled, playerIndex becomes 1; with every slot empty it
			// falls back to 0.
			for (int i = 0; i < entities.length; i++) {
				if (entities[i] != null) {
					GameScreen.playerIndex = (byte) i;
					return;
				}
			}
			GameScreen.playerIndex = 0;
		} else {
			spec = false;
		}
	}

	// ---- the names the packet handlers and players use ----
	public static byte turnTime;

	/**
	 * nextTurn, moveTo, fly, spawnAt and placeEntity only forward to the methods above. spawnAt
	 * and placeEntity both end in setPosition, and fly starts a respawn through setTarget.
	 */
	public static void nextTurn(byte index) {
		selectEntity(index);
	}

	public static void moveTo(byte index, short x, short y) {
		moveEntity(index, x, y);
	}

	public static void fly(byte index, short x, short y) {
		setTarget(index, x, y);
	}

	public static void spawnAt(byte index, short x, short y) {
		setPosition(index, x, y);
	}

	public static void placeEntity(byte index, short x, short y) {
		setPosition(index, x, y);
	}

	/**
	 * A bounds-checked read of any slot, boss or not; it returns null outside the array or while
	 * entities is unset.
	 */
	public static Player getBoss(byte index) {
		return entities == null || index < 0 || index >= entities.length ? null : entities[index];
	}

	/** Some entity has the turn. */
	public static boolean isTurnActive() {
		return entities != null && localIndex >= 0 && localIndex < entities.length && entities[localIndex] != null;
	}
}
