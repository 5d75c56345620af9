/*
 * Holds the battle's combatants in static slot arrays, along with the lookups, turn checks and
 * position updates that act on them. initPlayers fills the first slots from MapScreen's player
 * list, and addBosses appends monsters after them; both write into arrays that must already be
 * large enough. initPlayers ends by calling specFix, which picks a viewing slot when the local
 * user has none. activateSlot starts a slot's turn, and isLocalTurn compares that slot with
 * BattleScreen.localPlayerIndex. Positions arrive through setPosition, logMove and moveEntity, and
 * syncPositions copies them into the parallel short arrays.
 */
package game2;

public final class EntityList {
   public static int spareInt;
   /**
    * Number of slots initPlayers walks on map type 7; on every other map it walks 8.
    */
   public static int entityCount;
   public static Character[] entities;
   /** The same array as entities, under the name the shots read. */
   public static Character[] gunArray;
   public static int floatOffset;
   /**
    * initPlayers sets this so that slot i maps to i for each slot it walks.
    */
   public static int[] slotIndices;
   /**
    * Slot whose turn it is; activateSlot sets it, and isLocalTurn and getActiveEntity read it.
    */
   public static byte activeSlot = 0;
   /**
    * Parallel to entities and refreshed by syncPositions, with -1 marking an empty slot.
    */
   public static short[] xPositions;
   public static short[] yPositions;
   public static int spareShortA = 0;
   public static int spareShortB = 0;
   /**
    * initPlayers counts every slot it walks, filled or empty, so this ends equal to the slot
    * total.
    */
   private int playerCount = 0;
   /**
    * First free slot after players and bosses; addBosses places its monsters from here on and then
    * advances it.
    */
   private int totalCount = 0;
   /**
    * Set by specFix when no local player was found, which makes isLocalTurn return false.
    */
   public static boolean spec = false;

   /**
    * Matches on userId rather than item id, and returns the empty string when no slot matches.
    */
   public static String findNameById(int itemId) {
      for(int i = 0; i < entities.length; ++i) {
         Character c = entities[i];
         if(c != null && c.userId == itemId) {
            return c.name;
         }
      }

      return "";
   }

   /**
    * For example, with slots {null, A, B} and no local player the view slot becomes 1; if every
    * slot is empty it falls back to 0.
    */
   public static void specFix() {
      if(BattleScreen.localPlayerIndex == -1) {
         spec = true;
         int i = 0;

         do {
            if(i >= entities.length) {
               BattleScreen.localPlayerIndex = 0;
               return;
            }

            if(entities[i] != null) {
               BattleScreen.localPlayerIndex = (byte)i;
               return;
            }

            ++i;
         } while(true);
      } else {
         spec = false;
      }
   }

   /**
    * The casts to short mean coordinates outside the short range wrap around.
    */
   public static void syncPositions() {
      for(int i = 0; i < entities.length; ++i) {
         Character c = entities[i];
         if(c != null) {
            xPositions[i] = (short)c.posX;
            yPositions[i] = (short)c.posY;
         } else {
            xPositions[i] = -1;
            yPositions[i] = -1;
         }
      }

   }

   /**
    * Needs entities[slot] to be non-null. It prepares the new actor, clears the ready flag and
    * most landed flags on every combatant, and rolls the local player back to lastX/lastY before
    * recording the slot as active.
    */
   public static void activateSlot(byte slot) {
      if(BattleScreen.pendingMessage == "") {
         Character self = entities[slot];
         self.aiming = true;
         // State 8 is kept as it is; any other state goes back to 0 and the facing is recomputed.
         if(self.state != 8) {
            self.state = 0;
            self.updateDirection();
         }

         self.walkSteps = 0;
         self.weaponId = -1;
         if(self.manual) {
            self.manual = false;
         }

         // Gun type 15 leaves moving unchanged; any other gun type sets it.
         if(self.gunType != 15 && !self.moving) {
            self.moving = true;
         }

         for(int i = 0; i < entities.length; ++i) {
            Character e = entities[i];
            if(e != null) {
               e.ready = false;
               // Entities in state 5 keep their landed flag.
               if(e.state != 5) {
                  e.landed = false;
               }

               ShotController.boomCount = 0;
               // Only the local player is rolled back. Its position is sent only when canFire is
               // false, and setting canFire afterwards stops later calls from resending until
               // something clears it.
               if(i == BattleScreen.localPlayerIndex) {
                  if(e.posX != e.lastX) {
                     e.posX = e.lastX;
                  }

                  if(e.posY != e.lastY) {
                     e.posY = e.lastY;
                  }

                  if(!e.canFire) {
                     PacketSender.getInstance().sendShortPair((short)entities[i].posX, (short)entities[i].posY);
                     entities[i].canFire = true;
                  }
               }
            }
         }

         // The clock reset and the handoff to the command queue come last, after every entity is
         // prepared.
         BattleScreen.frameClock.reset();
         activeSlot = slot;
         BattleScreen.commandQueue.setActiveSlot(slot);
      }
   }

   /**
    * Stores the target as pending, marks the entity as returning and restarts its respawn tick
    * count.
    */
   public static void logMove(int entityId, short x, short y) {
      (new StringBuffer("[cp] LAST X= ")).append(entities[entityId].posX).append("nexx=  ").append(x).append(" Last y= ").append(entities[entityId].posY).append("next y= ").append(y);
      entities[entityId].pendingX = x;
      entities[entityId].pendingY = y;
      entities[entityId].returning = true;
      entities[entityId].respawnTicks = 0;
   }

   /**
    * An itemIds entry of -1 leaves its slot empty, and the other arrays are read at the same
    * index. All three arrays need at least as many entries as the slot total: 8, or entityCount on
    * map type 7.
    */
   public final void initPlayers(long[] itemIds, long[] hpValues, long[] bigValues) {
      int total = 8;
      // Reset to -1 so that specFix can tell whether the local user got a slot.
      BattleScreen.localPlayerIndex = -1;
      this.playerCount = 0;
      this.totalCount = 0;
      if(MapScreen.mapType == 7) {
         total = entityCount;
      }

      for(int i = 0; i < total; ++i) {
         entities[i] = null;
         if(itemIds[i] != -1L) {
            PlayerInfo info = (PlayerInfo)MapScreen.instance.players.elementAt(i);
            (new StringBuffer("[cp] IDDB= ")).append(info.userId).append(" my IDDB= ").append(TerrainMidlet.myInfo.userId).append(" i=").append(i);
            // True when this entry belongs to someone other than the local user, so false marks
            // the local player's slot.
            boolean isHost = TerrainMidlet.myInfo.userId != info.userId;
            if(info.isMonster) {
               // Even slots pass 2 and odd slots pass 0 for that constructor argument; slot 3, for
               // example, passes 0.
               entities[i] = new Monster(info.userId, (byte)i, itemIds[i], hpValues[i], isHost, i % 2 == 0?2:0, info.classType, bigValues[i]);
            } else {
               entities[i] = new Character(info.userId, (byte)i, itemIds[i], hpValues[i], isHost, i % 2 == 0?2:0, info.classType, info.equipment, bigValues[i]);
               entities[i].icon = info.icon;
            }

            entities[i].name = info.name;
            entities[i].itemId = info.itemId;
            if(!isHost) {
               // Only the local player receives a copy of the map screen's cells and becomes
               // localPlayerIndex.
               entities[i].itemSlots = MapScreen.instance.copyCells();
               BattleScreen.localPlayerIndex = (byte)i;
            }
         }

         this.playerCount = 1 + this.playerCount;
      }

      (new StringBuffer("[cp] PLAYER COUNT= ")).append(this.playerCount);
      this.totalCount = this.playerCount;

      for(int i = 0; i < total; ++i) {
         slotIndices[i] = i;
      }

      specFix();
   }

   /**
    * Places one monster per bossIds entry in the slots after totalCount, taking the name, HP and
    * team from MapScreen's chatLog at the same index, so chatLog needs at least bossIds.length
    * entries. For example, with totalCount 8 and two bosses, slots 8 and 9 are filled.
    */
   public final void addBosses(short[] bossIds, short[] hpValues) {
      (new StringBuffer("[cp] BOSS NUMBER SEND= ")).append(bossIds.length);
      (new StringBuffer("[cp] ALL COUNT = ")).append(this.totalCount);

      for(int i = 0; i < bossIds.length; ++i) {
         entities[i + this.totalCount] = null;
         if(bossIds[i] != -1) {
            PlayerInfo info = (PlayerInfo)MapScreen.instance.chatLog.elementAt(i);
            boolean isHost = TerrainMidlet.myInfo.userId != info.userId;
            entities[i + this.totalCount] = new Monster(info.userId, (byte)1, bossIds[i], hpValues[i], isHost, 2, info.classType, info.hp);
            entities[i + this.totalCount].name = info.name;
            entities[i + this.totalCount].hp = info.hp;
            entities[i + this.totalCount].maxHp = info.hp;
            entities[i + this.totalCount].side = false;
            entities[i + this.totalCount].team = info.team;
            (new StringBuffer("[ca] Name:")).append(info.name).append(" HP=").append(info.hp).append(" X= ").append(bossIds[i]).append(" Y= ").append(hpValues[i]).append(" size: ").append(entities.length);
         }
      }

      // Advances by chatLog's size rather than by bossIds.length, then empties chatLog so the next
      // call reads from index 0 again.
      this.totalCount += MapScreen.instance.chatLog.size();
      MapScreen.instance.chatLog.removeAllElements();

      for(int i = 0; i < entities.length; ++i) {
         if(entities[i] != null) {
            ;
         }
      }

   }

   public static boolean isLocalTurn() {
      return spec?false:activeSlot == BattleScreen.localPlayerIndex;
   }

   /**
    * Returns null when the active slot is empty.
    */
   public static Character getActiveEntity() {
      Character activeEntity = entities[activeSlot];
      if(activeEntity == null) {
         activeEntity = null;
      }

      return activeEntity;
   }

   /**
    * An entity standing still is placed at once, and for the local player its saved last position
    * is updated too; an entity that is moving only gets a new pending target. A null array or an
    * empty slot is ignored.
    */
   public static void setPosition(int slot, short x, short y) {
      if(entities != null && entities[slot] != null) {
         if(!entities[slot].moving) {
            entities[slot].posX = x;
            entities[slot].posY = y;
            entities[slot].lastShotX = x;
            entities[slot].pendingX = x;
            entities[slot].pendingY = y;
            if(slot == BattleScreen.localPlayerIndex) {
               entities[slot].setLastPos(x, y);
            }
         } else {
            entities[slot].pendingX = x;
            entities[slot].pendingY = y;
         }

         // Cleared on both branches.
         entities[slot].gunCode = -1;
      }
   }

   public static Character findById(int itemId) {
      for(int i = 0; i < entities.length; ++i) {
         Character c = entities[i];
         if(c != null && c.userId == itemId) {
            return c;
         }
      }

      return null;
   }

   /**
    * Returns the first entity in slot order whose team equals group, or null if there is none.
    */
   public static Character findByGroup(int group) {
      for(int i = 0; i < entities.length; ++i) {
         Character c = entities[i];
         if(c != null && c.team == group) {
            return c;
         }
      }

      return null;
   }

   public static void moveEntity(int slot, short targetX, short targetY) {
      entities[slot].setTarget(targetX, targetY);
   }

   // The callers' names for the lookups above.
   public static Character getCurrent() { return getActiveEntity(); }
   public static Character get(int id) { return findById(id); }
   /**
    * isReady gives the same answer as isMyTurn, and placeAt and teleport both just call
    * setPosition.
    */
   public static boolean isMyTurn() { return isLocalTurn(); }
   public static boolean isReady() { return isLocalTurn(); }
   public static void create(byte slot) { activateSlot(slot); }
   public static void rebuild() { syncPositions(); }
   public static void placeAt(byte slot, short x, short y) { setPosition(slot, x, y); }
   public static void teleport(byte slot, short x, short y) { setPosition(slot, x, y); }
}
