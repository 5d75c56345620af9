/*
 * A client screen for a dice betting table with six items, three dice and up to eight seats, where
 * one seat is the host (ownerId). The screen holds each seat's chips per item in bets, the local
 * player's own counts in pendingBets, and the dice and their per-item tallies; it draws these on a
 * two-row grid of three tiles with the seats around it. Calls from outside feed it state:
 * startRound switches between a bet phase and a transfer phase, while applyRemoteBets,
 * transferChips, setPayouts and startRoll apply results. update turns keys and touches into bets
 * or transfers sent through ServerMessages, and canActNow gates this input. render reveals the
 * roll 3 seconds after startRoll, and updateTimers, driven by tick, logs the roll and calls
 * resetGame 6 seconds after it.
 */
package game3;

import java.sql.Timestamp;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BauCuaTable extends PlayerMapScreen {
   /** Money a player needs to join a round: one bet step. */
   static int requiredMoney(BauCuaTable table) {
      // betStep is final and set to 1 in the constructor, so this always returns 1.
      return table.betStep;
   }

   public Command current;
   public int ownerId;
   /**
    * resetGame clears this table's bets as well as its own, so it must be assigned before any
    * reset runs, or that call throws NullPointerException.
    */
   public static BauCuaTable currentTable;
   private static Image baucuaImage = new Image();
   private static Image tileImage = new Image();
   private static Image lineImage = new Image();
   private static Image chipImage = new Image();
   /**
    * Shared by every instance; logRoll keeps it at ten entries at most by dropping the oldest
    * entry before adding one.
    */
   public static Vector messageLog = new Vector();
   private boolean showingResult;
   /**
    * Indexed by item 0..5 (same order as itemNames): how many of the three dice show that item.
    * countFaces only adds, so every path that starts a new roll zeroes this first.
    */
   private int[] faceCounts;
   /**
    * Face index 0..5 of each die; countFaces uses these directly as indexes into faceCounts.
    */
   private int[] dice;
   /**
    * Stored as minutes times 60 by setRoundMinutes; updateTimers and render divide it back by 60
    * and use the result as a count of seconds.
    */
   private int roundTime;
   /**
    * Chips per seat (first index, 0..7, the position in players) and per item (second index,
    * 0..5), filled from the server by applyRemoteBets and moved by transferChips.
    */
   private int[][] bets;
   /**
    * The local player's own chip count per item, each capped at 6; the whole array is sent on each
    * change, not a delta.
    */
   private int[] pendingBets;
   /**
    * Signed result per seat from setPayouts: above zero is shown as a win, below zero as a loss,
    * and zero shows nothing.
    */
   private long[] payouts;
   private boolean betting;
   private boolean transferring;
   private int selectedSlot;
   private String[] itemNames;
   private final int betStep;
   private long timerStart;
   private int sourceItem;
   private int targetItem;
   private boolean choosingSource;
   /**
    * Selected tile in row-major order: 0..2 is the upper row and 3..5 the lower one, so adding or
    * subtracting 3 switches rows in the same column.
    */
   private int cursor;
   /**
    * Seat index whose turn it is in the transfer phase, or -1 outside it; canActNow and
    * isOwnerSlot compare against it.
    */
   private int turnSlot;
   private boolean allReady;
   private boolean gameStarted;
   private int betSecondsLeft;
   private int transferSecondsLeft;
   /**
    * Set by startRound; transferSecondsLeft counts down from this, while betSecondsLeft counts
    * from timerStart, which is only cleared by resetGame.
    */
   private long phaseStart;
   private boolean betPhase;
   private boolean transferPhase;
   public int myReady;
   /**
    * Time of startRoll; render reveals the dice 3000 ms after it and updateTimers resets the table
    * 6000 ms after it while resultPending is set.
    */
   private long resultTime;
   private boolean resultPending;
   private final int resetDelay;
   private long lastShuffle;
   private final int shuffleInterval;

   /**
    * Sets every field to its idle value, then builds the soft-key commands and clears the round.
    * Exceptions from those two calls are printed and the instance is still created.
    */
   public BauCuaTable() {
      this.faceCounts = new int[6];
      this.dice = new int[3];
      this.roundTime = 600;
      this.bets = new int[8][6];
      this.pendingBets = new int[6];
      this.payouts = new long[8];
      this.betting = false;
      this.transferring = false;
      this.selectedSlot = -1;
      this.itemNames = new String[]{"Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
      this.betStep = 1;
      this.sourceItem = -1;
      this.targetItem = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.turnSlot = -1;
      this.allReady = false;
      this.gameStarted = false;
      this.betSecondsLeft = 0;
      this.transferSecondsLeft = 0;
      this.phaseStart = 0L;
      this.betPhase = false;
      this.transferPhase = false;
      this.myReady = 0;
      this.resultTime = 0L;
      this.resultPending = false;
      this.resetDelay = 6000;
      this.lastShuffle = 0L;
      this.shuffleInterval = 200;

      try {
         this.updateCommands();
         this.resetRound();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Copies the ready flag of the local player's seat into myReady as 1 or 0; a player without a
    * seat counts as not ready.
    */
   private void updateMyReady() {
      int myIndex = this.findMyPlayerIndex();
      if (myIndex >= 0 && myIndex < players.size()) {
         this.myReady = ((PlayerInfo)players.elementAt(myIndex)).ready ? 1 : 0;
      } else {
         this.myReady = 0;
      }

   }

   /**
    * Adds one line such as "hh:mm:ss: Bầu x2, Cua x1" for a roll of items 1, 1, 4, listing only
    * items with a nonzero count, joined by commas. The oldest entry is dropped whenever ten are
    * held, even if no line ends up added.
    */
   private void logRoll() {
      if (messageLog.size() >= 10) {
         messageLog.removeElementAt(0);
      }

      long now = System.currentTimeMillis();
      // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so characters 11 to 18 are the
      // hh:mm:ss time of day.
      String time = (new Timestamp(now)).toString().substring(11, 19);
      StringBuilder builder = new StringBuilder();
      String entry = builder.append(time).append(": ").toString();
      boolean hasFaces = false;

      for(int item = 0; item < this.itemNames.length; ++item) {
         if (this.faceCounts[item] > 0) {
            if (hasFaces) {
               entry = entry + ", ";
            }

            entry = entry + this.itemNames[item] + " x" + this.faceCounts[item];
            hasFaces = true;
         }
      }

      if (hasFaces) {
         messageLog.addElement(entry);
      }

   }

   /**
    * Tallies the three dice into faceCounts without clearing it first; a die value outside 0..5
    * throws ArrayIndexOutOfBoundsException.
    */
   private void countFaces() {
      for(int die = 0; die < 3; ++die) {
         ++this.faceCounts[this.dice[die]];
      }

   }

   /**
    * Truncating division to one unit: 1,234,567 becomes "1tr", 1,500 becomes "1k", 999 stays
    * "999". Negative amounts fail every test and are printed as they are.
    */
   private String formatMoney(long amount) {
      if (amount >= 1000000000L) {
         return amount / 1000000000L + "tỷ";
      } else if (amount >= 1000000L) {
         return amount / 1000000L + "tr";
      } else {
         return amount >= 1000L ? amount / 1000L + "k" : String.valueOf(amount);
      }
   }

   /**
    * Linear search of players by the local player's id; returns -1 when the local player holds no
    * seat, which callers treat as "cannot act".
    */
   private int findMyPlayerIndex() {
      for(int slot = 0; slot < players.size(); ++slot) {
         if (((PlayerInfo)players.elementAt(slot)).id == TerrainMidlet.myInfo.id) {
            return slot;
         }
      }

      return -1;
   }

   /**
    * Touch counterpart of the number-key handling in update. In the bet phase, each pick adds one
    * chip (up to 6) and resends the whole pendingBets array. In the transfer phase, the first pick
    * sets the source and the second sets the target, which sends the transfer and resets the
    * selection.
    */
   private void onItemChosen(int item) {
      if (this.canActNow()) {
         if (this.betting) {
            ++this.pendingBets[item];
            if (this.pendingBets[item] > 6) {
               this.pendingBets[item] = 6;
            }

            this.sendPendingBets();
         } else if (this.transferring) {
            if (this.findMyPlayerIndex() < 0) {
               return;
            }

            // A source is accepted only if some seated non-host player has chips on that item. The
            // local seat's own chips are not required here, unlike in confirmTransfer.
            if (this.choosingSource) {
               for(int slot = 0; slot < 8; ++slot) {
                  if (slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId && this.bets[slot][item] > 0) {
                     this.sourceItem = item;
                     this.choosingSource = false;
                     GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[item] + ". Chọn đích để tả.");
                     return;
                  }
               }

               GameCanvas.sendDialog("Con vật này không có chip để tả!");
            } else if (item != this.sourceItem) {
               this.targetItem = item;
               this.sendTransfer(this.sourceItem, this.targetItem);
               GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceItem] + " -> " + this.itemNames[this.targetItem]);
               this.sourceItem = this.targetItem = -1;
               this.choosingSource = true;
            } else {
               GameCanvas.sendDialog("Không thể tả cùng một con vật!");
            }
         }
      }

   }

   /**
    * Hit-tests the two rows of 40 by 40 tiles, spaced 45 px apart and starting 65 px left of
    * screen centre. For a 240 px wide screen the columns start at x 55, 100 and 145. The first hit
    * moves the cursor and is handled as an item pick.
    */
   private void handleTouch() {
      if (this.canActNow()) {
         if (GameCanvas.onClick) {
            int gridX = GameCanvas.wdith / 2 - 65;

            int col;
            for(col = 0; col < 3; ++col) {
               if (GameCanvas.checkClick(gridX + col * 45, 84, 40, 40)) {
                  this.cursor = col;
                  this.onItemChosen(col);
                  return;
               }
            }

            for(col = 0; col < 3; ++col) {
               if (GameCanvas.checkClick(gridX + col * 45, 134, 40, 40)) {
                  this.cursor = 3 + col;
                  this.onItemChosen(this.cursor);
                  return;
               }
            }

         }
      }
   }

   /**
    * Clears only this instance's round state without any server message, unlike resetGame, which
    * also clears currentTable and notifies the server.
    */
   private void resetRound() {
      this.showingResult = false;
      this.betting = false;
      this.transferring = false;
      this.selectedSlot = -1;
      this.sourceItem = -1;
      this.targetItem = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.turnSlot = -1;
      this.allReady = false;
      this.gameStarted = false;
      this.betSecondsLeft = 0;
      this.transferSecondsLeft = 0;
      this.betPhase = false;
      this.transferPhase = false;
      this.resultPending = false;
      this.resultTime = 0L;

      for(int item = 0; item < 6; ++item) {
         this.faceCounts[item] = 0;
         this.pendingBets[item] = 0;
      }

      for(int die = 0; die < 3; ++die) {
         this.dice[die] = 0;
      }

      for(int slot = 0; slot < 8; ++slot) {
         this.payouts[slot] = 0L;

         for(int item = 0; item < 6; ++item) {
            this.bets[slot][item] = 0;
         }
      }

   }

   /**
    * Draws at most four chips on one tile, one per non-host seat with chips on that item, in seat
    * order. They run leftward 12 px apart from the tile's bottom-right corner, each showing its
    * chip count.
    */
   private void drawBetChips(Graphics g, int x, int y, int size, int item) {
      int chipStartX = x + size - 16;
      int chipY = y + size - 16;
      int count = 0;

      for(int slot = 0; slot < 8 && count < 4; ++slot) {
         if (slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId) {
            int amount = this.bets[slot][item];
            if (amount > 0) {
               int chipX = chipStartX - count * 12;

               try {
                  // chip colour follows the player's order among occupied seats
                  int colorIndex = 0;

                  for(int other = 0; other <= slot; ++other) {
                     if (other < players.size() && ((PlayerInfo)players.elementAt(other)).id != -1 && ((PlayerInfo)players.elementAt(other)).id != this.ownerId) {
                        if (other == slot) {
                           break;
                        }

                        ++colorIndex;
                     }
                  }

                  // The chip image holds one 12 px tall row per colour, and colorIndex % 4 selects
                  // the row, so a fifth betting seat reuses the first colour.
                  g.drawRegion(chipImage, 0, colorIndex % 4 * 12, 12, 12, 0, chipX, chipY, 0);
                  g.setColor(0);
                  TextRenderer.regular.drawString(g, String.valueOf(amount), chipX + 6, y + size - 8, 2);
               } catch (Exception e) {
                  // plain coloured square when the chip image cannot be drawn
                  g.setColor((new int[]{65280, 16776960, 16711680, 16711935})[count % 4]);
                  g.fillRect(chipX, chipY, 12, 12);
                  TextRenderer.softkey.drawString(g, String.valueOf(amount), chipX + 6, y + size - 8, 2);
               }

               ++count;
            }
         }
      }

   }

   /**
    * Shown only to the player whose transfer turn it is, and only after a source item has been
    * chosen.
    */
   private void drawTransferHint(Graphics g, int baseY) {
      if (this.transferring && this.canActNow() && this.sourceItem >= 0) {
         if (this.targetItem < 0) {
            TextRenderer.regular.drawString(g, "Nguồn: " + this.itemNames[this.sourceItem] + " - Chọn đích", 10, baseY + 115, 0);
         } else {
            TextRenderer.regular.drawString(g, "Tả: " + this.itemNames[this.sourceItem] + " -> " + this.itemNames[this.targetItem], 10, baseY + 115, 0);
         }
      }

   }

   /**
    * Draws one chip under a non-host seat with the sum of its chips over all six items. It uses
    * the same colour order as drawBetChips and draws nothing when the sum is zero.
    */
   private void drawItemBetTotal(Graphics g, int slot, int x, int y) {
      if (slot >= 0 && slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId) {
         int total = 0;

         for(int item = 0; item < 6; ++item) {
            total += this.bets[slot][item];
         }

         if (total > 0) {
            try {
               int colorIndex = 0;

               for(int other = 0; other <= slot; ++other) {
                  if (other < players.size() && ((PlayerInfo)players.elementAt(other)).id != -1 && ((PlayerInfo)players.elementAt(other)).id != this.ownerId) {
                     if (other == slot) {
                        break;
                     }

                     ++colorIndex;
                  }
               }

               g.drawRegion(chipImage, 0, colorIndex % 4 * 12, 12, 12, 0, x - 6, y, 0);
               g.setColor(0);
               TextRenderer.regular.drawString(g, String.valueOf(total), x, y + 8, 2);
            } catch (Exception e) {
               // If the chip image cannot be drawn, a filled square with an outline is drawn
               // instead. Its colour is picked by the same seat order, so a seat keeps the same
               // colour in both cases.
               int[] colors = new int[]{65280, 16776960, 16711680, 16711935};
               int colorIndex = 0;

               for(int other = 0; other <= slot; ++other) {
                  if (other < players.size() && ((PlayerInfo)players.elementAt(other)).id != -1 && ((PlayerInfo)players.elementAt(other)).id != this.ownerId) {
                     if (other == slot) {
                        break;
                     }

                     ++colorIndex;
                  }
               }

               g.setColor(colors[colorIndex % 4]);
               g.fillRect(x - 6, y, 12, 12);
               g.setColor(0);
               g.drawRect(x - 6, y, 12, 12);
               TextRenderer.softkey.drawString(g, String.valueOf(total), x, y + 8, 2);
            }
         }
      }

   }

   /**
    * Shows the seat's money in the short form from formatMoney, followed by the currency unit;
    * empty seats (id -1) and null players are skipped.
    */
   private void drawPlayerBalance(Graphics g, PlayerInfo player, int x, int y) {
      if (player != null && player.id != -1) {
         String balance = this.formatMoney(player.money) + Strings.currencyUnit();
         TextRenderer.regular.drawString(g, balance, x, y, 2);
      }

   }

   /**
    * The "ok" mark appears above non-host seats that are ready, or above all non-host seats once
    * allReady is set before the game starts. It is hidden throughout the bet phase and for the
    * turn seat during the transfer phase. The host label is drawn regardless of phase.
    */
   private void drawPlayerStatus(Graphics g, PlayerInfo player, int x, int y, int slot) {
      if ((!this.transferPhase || !this.isOwnerSlot(slot)) && !this.betPhase) {
         if (this.allReady && !this.gameStarted) {
            if (player.id != this.ownerId) {
               TextRenderer.regular.drawString(g, "ok", x, y - 32, 2);
            }
         } else if (player.ready && player.id != this.ownerId) {
            TextRenderer.regular.drawString(g, "ok", x, y - 32, 2);
         }
      }

      if (player.id == this.ownerId) {
         TextRenderer.regular.drawString(g, Strings.hostLabel(), x, y - 32, 2);
      }

   }

   /**
    * Tells the server the local transfer turn is over, passing playerLevel and mapIndex + 1.
    * Nothing is sent outside the transfer phase.
    */
   public void sendEndTurn() {
      if (this.transferring) {
         ServerMessages.getInstance().sendByteFlags(playerLevel, (byte)(mapIndex + 1));
      }

   }

   /**
    * Same guard as sendEndTurn, so calling it outside the transfer phase does nothing.
    */
   public void endTurnIfBetting() {
      if (this.transferring) {
         this.sendEndTurn();
      }

   }

   /**
    * Type 1 opens the bet phase for everyone; any other type opens the transfer phase for the
    * given seat. Both branches clear the dice and tallies but keep bets, so chips placed while
    * betting are still there to be moved. Both then rebuild the soft keys for the new phase.
    */
   public void startRound(byte type, byte slot) {
      this.phaseStart = System.currentTimeMillis();
      if (type == 1) {
         this.showingResult = false;
         this.betting = true;
         this.transferring = false;
         this.betPhase = true;
         this.betSecondsLeft = 15;
         this.transferPhase = false;
         this.turnSlot = -1;

         int i;
         for(i = 0; i < 6; ++i) {
            this.faceCounts[i] = 0;
         }

         for(i = 0; i < 3; ++i) {
            this.dice[i] = 0;
         }

         this.updateCommands();
      } else {
         this.showingResult = false;
         this.betting = false;
         this.transferring = true;
         this.betPhase = false;
         this.betSecondsLeft = 15;
         this.transferPhase = true;
         this.turnSlot = slot;

         int i;
         for(i = 0; i < 6; ++i) {
            this.faceCounts[i] = 0;
         }

         for(i = 0; i < 3; ++i) {
            this.dice[i] = 0;
         }

         this.updateCommands();
      }
   }

   public void setSelectedSlot(int slot) {
      this.selectedSlot = slot;
   }

   /** The ready key follows the own ready flag that ReadyToggleAction has just flipped (not the seat's, which the server's answer sets). */
   public void refreshState() {
      centerCommand = new Command(this.myReady == 0 ? "Sẵn sàng" : "Hủy Sẵn sàng", new ReadyToggleAction(this, 0));
   }

   /**
    * Chooses the three soft keys from the phase. When idle there is Menu plus a start key for the
    * host, or a ready or unready key for others based on the seat's flag. The transfer turn seat
    * gets a pass key, plus a transfer key if its own seat holds chips. Other seats get only Menu
    * during a transfer, and every player gets a bet key while betting. The transfer tests come
    * first, so they win if both flags were set.
    */
   public void updateCommands() {
      if (!this.betting && !this.transferring) {
         this.leftCommand = new Command("Menu", new PlayerMenuAction(this));
         if (this.ownerId == TerrainMidlet.myInfo.id) {
            centerCommand = new Command("Bắt đầu", new ReadyToggleAction(this, 0));
         } else {
            this.updateMyReady();
            if (this.myReady == 0) {
               centerCommand = new Command("Sẵn sàng", new ReadyToggleAction(this, 0));
            } else {
               centerCommand = new Command("Hủy Sẵn sàng", new ReadyToggleAction(this, 0));
            }
         }

         this.rightCommand = null;
      } else if (this.transferring && this.turnSlot != this.findMyPlayerIndex()) {
         this.leftCommand = new Command("Menu", new PlayerMenuAction(this));
         centerCommand = null;
         this.rightCommand = null;
      } else if (this.transferring && this.turnSlot == this.findMyPlayerIndex()) {
         this.leftCommand = new Command("Menu", new PlayerMenuAction(this));
         if (this.hasBetsOnMe()) {
            centerCommand = new Command("Tả", new ReadyToggleAction(this, 6));
         } else {
            centerCommand = null;
         }

         this.rightCommand = new Command("Bỏ lượt", new ReadyToggleAction(this, 3));
      } else if (this.betting) {
         this.leftCommand = new Command("Menu", new PlayerMenuAction(this));
         centerCommand = new Command("Cược", new ReadyToggleAction(this, 1));
         this.rightCommand = null;
      }

   }

   /**
    * Six seconds after startRoll it logs the roll and resets the whole table; otherwise, while no
    * result is shown, it refreshes both countdowns. With roundTime 600 the limit is 10, so 3.5 s
    * after timerStart betSecondsLeft is 10 - 3 = 7. Once the limit is reached, the counters simply
    * stop being updated.
    */
   public void updateTimers() {
      long now = System.currentTimeMillis();
      if (this.resultPending && this.resultTime > 0L && now - this.resultTime >= 6000L) {
         this.logRoll();
         this.resetGame();
      } else {
         if (!this.showingResult) {
            // timerStart is taken on the first timer update after a reset, not at phase start, so
            // betSecondsLeft runs across both phases.
            if (this.timerStart == 0L) {
               this.timerStart = now;
            }

            long elapsed = (now - this.timerStart) / 1000L;
            long phaseElapsed = (now - this.phaseStart) / 1000L;
            if (elapsed < this.roundTime / 60) {
               this.betSecondsLeft = this.roundTime / 60 - (int)elapsed;
            }

            if (phaseElapsed < this.roundTime / 60) {
               this.transferSecondsLeft = this.roundTime / 60 - (int)phaseElapsed;
            }
         }

      }
   }

   /**
    * Replaces one seat's chip counts with the server's bytes, read as unsigned 0..255; a short
    * array updates only its leading items. When the seat is the local player's, pendingBets is
    * synced too, so the next local increment starts from the server's value.
    */
   public void applyRemoteBets(int slot, byte[] data) {
      if (slot >= 0 && slot < 8) {
         int item;
         for(item = 0; item < 6 && item < data.length; ++item) {
            this.bets[slot][item] = data[item] & 255;
         }

         if (this.findMyPlayerIndex() == slot) {
            for(item = 0; item < 6 && item < data.length; ++item) {
               this.pendingBets[item] = data[item] & 255;
            }
         }

      }
   }

   /**
    * False for any seat index outside 0..7, including the -1 that findMyPlayerIndex returns for a
    * player without a seat.
    */
   public boolean hasBetsOn(int slot) {
      if (slot >= 0 && slot < 8) {
         for(int item = 0; item < 6; ++item) {
            if (this.bets[slot][item] > 0) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public boolean hasBetsOnMe() {
      return this.hasBetsOn(this.findMyPlayerIndex());
   }

   /**
    * The host can never act. In the bet phase every other player can act; in the transfer phase
    * only the player seated at turnSlot can. Outside both phases, or if turnSlot is out of range,
    * nobody can act.
    */
   public boolean canActNow() {
      if (TerrainMidlet.myInfo.id == this.ownerId) {
         return false;
      } else if (this.betPhase) {
         return true;
      } else if (this.transferPhase) {
         return this.turnSlot >= 0 && this.turnSlot < players.size() ? ((PlayerInfo)players.elementAt(this.turnSlot)).id == TerrainMidlet.myInfo.id : false;
      } else {
         return false;
      }
   }

   /**
    * Runs once per frame in a fixed order: touch, then the end-turn key, cursor movement, bet
    * keys, transfer keys and finally the three soft keys. Each handled key flag is cleared, so
    * later steps do not see it again. Any exception is printed and the rest of the frame's input
    * is skipped.
    */
   @Override
   public final void update() {
      try {
         this.handleTouch();
         if (GameCanvas.inputKey[0] && this.transferPhase && this.canActNow()) {
            GameCanvas.inputKey[0] = false;
            this.sendEndTurn();
         }

         // Each cursor key returns right after moving. Cursor 1 with key 2 becomes 4, and cursor 0
         // with key 4 wraps to 5. A key used here is cleared before the item shortcuts below are
         // checked.
         if ((this.betting || this.transferring) && this.canActNow()) {
            if (GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               if (this.cursor >= 3) {
                  this.cursor -= 3;
               } else {
                  this.cursor += 3;
               }

               return;
            }

            if (GameCanvas.inputKey[4]) {
               GameCanvas.inputKey[4] = false;
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor = 5;
               }

               return;
            }

            if (GameCanvas.inputKey[6]) {
               GameCanvas.inputKey[6] = false;
               ++this.cursor;
               if (this.cursor > 5) {
                  this.cursor = 0;
               }

               return;
            }

            if (GameCanvas.inputKey[8]) {
               GameCanvas.inputKey[8] = false;
               if (this.cursor < 3) {
                  this.cursor += 3;
               } else {
                  this.cursor -= 3;
               }

               return;
            }
         }

         int item;
         if (this.betting && this.canActNow()) {
            for(item = 0; item < 6; ++item) {
               // Key n picks item n - 1 directly. Item 4 is skipped because key 5 is handled next
               // as the act-on-cursor key.
               if (item != 4 && GameCanvas.inputKey[item + 1]) {
                  GameCanvas.inputKey[item + 1] = false;
                  this.cursor = item;
                  ++this.pendingBets[item];
                  if (this.pendingBets[item] > 6) {
                     this.pendingBets[item] = 6;
                  }

                  this.sendPendingBets();
               }
            }

            // Key 5 adds a chip to the item under the cursor. Clearing the flag here means the
            // centre soft-key check below only fires from the soft key itself in this frame.
            if (GameCanvas.inputKey[5] && !this.showingResult && this.betting) {
               GameCanvas.inputKey[5] = false;
               ++this.pendingBets[this.cursor];
               if (this.pendingBets[this.cursor] > 6) {
                  this.pendingBets[this.cursor] = 6;
               }

               this.sendPendingBets();
            }

            if (GameCanvas.inputKey[0]) {
               GameCanvas.inputKey[0] = false;
               this.sendPendingBets();
            }
         }

         // Same source-then-target choice as onItemChosen, reached through number keys or key 5 on
         // the cursor. Key 0 ends the turn.
         if (this.transferring && this.canActNow()) {
            if (this.findMyPlayerIndex() < 0) {
               return;
            }

            for(item = 0; item < 6; ++item) {
               if (item != 4 && GameCanvas.inputKey[item + 1]) {
                  GameCanvas.inputKey[item + 1] = false;
                  this.cursor = item;
                  if (this.choosingSource) {
                     boolean found = false;

                     for(int slot = 0; slot < 8; ++slot) {
                        if (slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId && this.bets[slot][item] > 0) {
                           this.sourceItem = item;
                           this.choosingSource = false;
                           found = true;
                           GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[item] + ". Chọn đích để tả.");
                           break;
                        }
                     }

                     if (!found) {
                        GameCanvas.sendDialog("Con vật này không có chip để tả!");
                     }
                  } else if (item != this.sourceItem) {
                     this.targetItem = item;
                     this.sendTransfer(this.sourceItem, this.targetItem);
                     GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceItem] + " -> " + this.itemNames[this.targetItem]);
                     this.sourceItem = this.targetItem = -1;
                     this.choosingSource = true;
                  } else {
                     GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                  }
               }
            }

            if (GameCanvas.inputKey[5] && !this.showingResult) {
               GameCanvas.inputKey[5] = false;
               if (this.choosingSource) {
                  boolean found = false;

                  for(int slot = 0; slot < 8; ++slot) {
                     if (slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId && this.bets[slot][this.cursor] > 0) {
                        this.sourceItem = this.cursor;
                        this.choosingSource = false;
                        found = true;
                        GameCanvas.sendDialog("Đã chọn nguồn: " + this.itemNames[this.cursor] + ". Chọn đích để tả.");
                        break;
                     }
                  }

                  if (!found) {
                     GameCanvas.sendDialog("Con vật này không có chip để tả!");
                  }
               } else if (this.cursor != this.sourceItem) {
                  this.targetItem = this.cursor;
                  this.sendTransfer(this.sourceItem, this.targetItem);
                  GameCanvas.sendDialog("Đã tả: " + this.itemNames[this.sourceItem] + " -> " + this.itemNames[this.targetItem]);
                  this.sourceItem = this.targetItem = -1;
                  this.choosingSource = true;
               } else {
                  GameCanvas.sendDialog("Không thể tả cùng một con vật!");
               }
            }

            if (GameCanvas.inputKey[0]) {
               GameCanvas.inputKey[0] = false;
               this.sendEndTurn();
            }
         }

         // Runs whatever action the centre soft key currently holds, so its effect depends on the
         // last updateCommands or refreshState call.
         if (GameCanvas.inputKey[5] || Screen.isSoftKeyPressed((byte)2)) {
            GameCanvas.inputKey[5] = false;
            if (this.centerCommand != null && this.centerCommand.action != null) {
               this.centerCommand.action.run();
            }
         }

         // The left and right soft keys are ignored while keyReleased[5] is set.
         if ((GameCanvas.inputKey[12] || Screen.isSoftKeyPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (this.leftCommand != null && this.leftCommand.action != null) {
               this.leftCommand.action.run();
            }
         }

         if (!GameCanvas.inputKey[13] && (!Screen.isSoftKeyPressed((byte)1) || GameCanvas.keyReleased[5])) {
            return;
         }

         GameCanvas.inputKey[13] = false;
         if (this.rightCommand != null && this.rightCommand.action != null) {
            this.rightCommand.action.run();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Despite the name, this checks against turnSlot, that is, whether the given seat holds the
    * current transfer turn, not the host seat.
    */
   public boolean isOwnerSlot(int slot) {
      return this.turnSlot == slot;
   }

   /**
    * Paints the table background, then the dice, then the two tile rows with the cursor ring,
    * winning highlight and chips, then the seats, status texts and soft-key labels. A failure
    * while painting the background abandons the whole frame. Failures inside a single tile are
    * swallowed, so the other tiles still draw.
    */
   @Override
   public void render(Graphics g) {
      int frameCount;
      int centerX;
      int diceX;
      try {
         Background.paint(g);
         g.setColor(0, 102, 102);
         g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         // On touch screens the background is shifted up before drawing, and after the translation
         // is reset it is shifted up 15 px again for the rest of the frame.
         if (GameCanvas.isTouch) {
            g.translate(0, -15);
            g.translate(0, -5);
         }

         g.setColor(12965614);
         g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

         for(int col = 0; col < GameCanvas.wdith / lineImage.getWidth(); ++col) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, (col + 1) * 33, GameCanvas.hieght - 96, 0);
         }

         g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
         g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
         g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
         g.setColor(6985149);
         g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
         g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
         g.setColor(9289);
         g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
         g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

         for(int col = 0; col < GameCanvas.wdith; ++col) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, col * 33, GameCanvas.hieght - 68, 0);
         }

         g.setColor(6985149);
         g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

         for(int col = 0; col < 2; ++col) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, col * 33, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - col * 33, GameCanvas.hieght - 116, 24);
         }

         g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
         g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
         // Subtracting the current Y translation returns Y to zero, so the shifts above apply only
         // to the background bands.
         g.translate(0, -g.getTranslateY());
         if (GameCanvas.isTouch) {
            g.translate(0, -15);
         }

         // The dice sheet is a column of 54 px square frames, so its height divided by 54 gives
         // the number of faces available.
         frameCount = baucuaImage.getHeight() / 54;
         centerX = GameCanvas.gameCanvas.getWidth() / 2;
         diceX = centerX - 89;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      // Dice are drawn only between startRoll and the reset. For a centre of 120 px they sit at x
      // 31, 93 and 155, 62 px apart.
      if (this.resultPending) {
         for(int die = 0; die < 3; ++die) {
            int x = diceX + die * 62;
            int face;

            try {
               long now = System.currentTimeMillis();
               long elapsed = now - this.resultTime;
               // The real faces appear only 3000 ms after startRoll. Until then, a random frame is
               // drawn while a phase flag is still set, or frame 0 otherwise.
               if (this.showingResult && elapsed >= 3000L) {
                  face = this.dice[die];
               } else if (!this.betting && !this.transferring) {
                  face = 0;
               } else {
                  if (now - this.lastShuffle >= (long)this.shuffleInterval) {
                     this.lastShuffle = now;
                  }

                  // lastShuffle is stamped at most once per shuffleInterval, but the frame is
                  // drawn again on every render call.
                  face = GameUtils.randomRange(6, 8);
               }
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }

            // Any frame index the sheet does not contain is drawn as frame 0 instead of failing.
            if (face >= frameCount) {
               face = 0;
            }

            try {
               g.drawRegion(baucuaImage, 0, face * 54, 54, 54, 0, x, 10, 0);
            } catch (Exception e) {
            }
         }
      }

      int gridX = centerX - 65;

      for(int col = 0; col < 3; ++col) {
         int x = gridX + col * 45;

         try {
            if (this.canActNow() && this.cursor == col) {
               g.setColor(65280);
               int ringX = x + 20;

               // Builds the cursor ring from single pixels every 10 degrees at radii 23 to 21
               // around the tile centre, skipping pixels off screen.
               for(int radius = 23; radius >= 21; --radius) {
                  for(int angle = 0; angle < 360; angle += 10) {
                     double rad = (double)angle * 3.141592653589793D / 180.0D;
                     int px = (int)((double)radius * Math.cos(rad)) + ringX;
                     int py = (int)((double)radius * Math.sin(rad)) + 114;
                     if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                        g.drawLine(px, py, px, py);
                     }
                  }
               }

               g.setColor(16776960);
               g.fillRect(x + 19, 138, 3, 6);
               int arrowY = 134;

               // Draws a small triangle whose rows widen from 3 to 9 px going down, with a stem
               // under it, centred below the ring.
               for(int half = 0; half < 4; ++half) {
                  int right = ringX + half + 1;

                  for(int px = ringX - half - 1; px <= right; ++px) {
                     g.drawLine(px, arrowY, px, arrowY);
                  }

                  ++arrowY;
               }
            }

            g.drawRegion(tileImage, 0, col * 40, 40, 40, 0, x, 94, 0);
            long elapsed = System.currentTimeMillis() - this.resultTime;
            // Items that came up are filled and redrawn with their count, but only after the same
            // 3000 ms reveal delay as the dice.
            if (this.showingResult && this.faceCounts[col] > 0 && elapsed >= 3000L) {
               g.setColor(65280);
               g.fillRect(x, 94, 40, 40);
               g.drawRegion(tileImage, 0, col * 40, 40, 40, 0, x, 94, 0);
               TextRenderer.large.drawString(g, String.valueOf(this.faceCounts[col]), x + 20, 114, 2);
            }

            this.drawBetChips(g, x, 94, 40, col);
         } catch (Exception e) {
         }
      }

      for(int col = 0; col < 3; ++col) {
         int x = gridX + col * 45;
         // The lower row shows items 3..5; the tile sheet is one column of 40 px frames, so item n
         // is drawn from y n * 40.
         int item = col + 3;

         try {
            if (this.canActNow() && this.cursor == item) {
               g.setColor(65280);
               int ringX = x + 20;

               for(int radius = 23; radius >= 21; --radius) {
                  for(int angle = 0; angle < 360; angle += 10) {
                     double rad = (double)angle * 3.141592653589793D / 180.0D;
                     int px = (int)((double)radius * Math.cos(rad)) + ringX;
                     int py = (int)((double)radius * Math.sin(rad)) + 164;
                     if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                        g.drawLine(px, py, px, py);
                     }
                  }
               }

               g.setColor(16776960);
               g.fillRect(x + 19, 188, 3, 6);
               int arrowY = 184;

               for(int half = 0; half < 4; ++half) {
                  int right = ringX + half + 1;

                  for(int px = ringX - half - 1; px <= right; ++px) {
                     g.drawLine(px, arrowY, px, arrowY);
                  }

                  ++arrowY;
               }
            }

            g.drawRegion(tileImage, 0, item * 40, 40, 40, 0, x, 144, 0);
            long elapsed = System.currentTimeMillis() - this.resultTime;
            if (this.showingResult && this.faceCounts[item] > 0 && elapsed >= 3000L) {
               g.setColor(65280);
               g.fillRect(x, 144, 40, 40);
               g.drawRegion(tileImage, 0, item * 40, 40, 40, 0, x, 144, 0);
               TextRenderer.large.drawString(g, String.valueOf(this.faceCounts[item]), x + 20, 164, 2);
            }

            this.drawBetChips(g, x, 144, 40, item);
         } catch (Exception e) {
         }
      }

      try {
         g.setColor(0, 102, 102);
         g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
         this.drawPlayers(g);
         if (this.showingResult) {
            TextRenderer.large.drawString(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);

            for(int slot = 0; slot < players.size(); ++slot) {
               if (((PlayerInfo)players.elementAt(slot)).id == TerrainMidlet.myInfo.id && this.payouts[slot] != 0L) {
                  String resultText;
                  if (this.payouts[slot] > 0L) {
                     resultText = "Thắng: +" + this.payouts[slot] + " xu";
                  } else {
                     resultText = "Thua: " + this.payouts[slot] + " xu";
                  }

                  TextRenderer.regular.drawString(g, resultText, GameCanvas.hw, 182, 2);
               }
            }

            // With 2,500 ms left the label reads 3 s (2 + 1). It is hidden while more than three
            // seconds remain, so it shows at the same time as the dice reveal.
            if (this.resultPending && this.resultTime > 0L) {
               long remaining = 6000L - (System.currentTimeMillis() - this.resultTime);
               if (remaining > 0L) {
                  int seconds = (int)(remaining / 1000L) + 1;
                  if (seconds <= 3) {
                     TextRenderer.regular.drawString(g, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
                  }
               }
            }
         } else {
            int minutes = this.roundTime / 60;
            TextRenderer.regular.drawString(g, "Thời gian: " + minutes + "s", GameCanvas.hw, 59, 2);
            if (this.betPhase) {
               TextRenderer.regular.drawString(g, "Giai đoạn cược - " + this.betSecondsLeft + "s", GameCanvas.hw, 74, 2);
            } else if (this.transferPhase) {
               // A zero countdown is replaced by roundTime itself before display.
               if (this.transferSecondsLeft == 0) {
                  this.transferSecondsLeft = this.roundTime;
               }

               String phaseText = "Giai đoạn tả - " + this.transferSecondsLeft + "s";
               if (this.turnSlot >= 0 && this.turnSlot < players.size()) {
                  PlayerInfo player = (PlayerInfo)players.elementAt(this.turnSlot);
                  phaseText = "Tả cược - " + player.name + " - " + this.transferSecondsLeft + "s";
               }

               TextRenderer.regular.drawString(g, phaseText, GameCanvas.hw, 74, 2);
            } else if (this.allReady && !this.gameStarted) {
               TextRenderer.regular.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
            }
         }

         this.drawTransferHint(g, 204);
         TextRenderer.regular.drawString(g, GameStrings.footerText, GameCanvas.hw, 230, 2);
         if (this.betStep != 0) {
            TextRenderer.regular.drawString(g, this.betStep + Strings.currencyUnit(), GameCanvas.wdith / 2, 250, 3);
         }

         // Clears all translation and the clip so the overlay and soft-key labels are drawn in
         // plain screen coordinates.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         Screen.paintOverlay(g);
         byte bottomMargin = 3;
         if (GameCanvas.isTouch) {
            bottomMargin = 12;
         }

         // Labels are drawn only when there is no input system and the view config is hidden; the
         // bottom margin is larger on touch screens.
         if (GameCanvas.inputSystem == null && !PlayerMapScreen.viewConfig.visible) {
            if (this.leftCommand != null) {
               TextRenderer.softkey.drawString(g, this.leftCommand.label, 5, GameCanvas.hieght - TextRenderer.softkey.getHeight() - bottomMargin, 0);
            }

            if (this.centerCommand != null) {
               TextRenderer.softkey.drawString(g, this.centerCommand.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.softkey.getHeight() - bottomMargin, 2);
            }

            if (this.rightCommand != null) {
               TextRenderer.softkey.drawString(g, this.rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.softkey.getHeight() - bottomMargin, 1);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Called each tick: scene decoration always updates, and timers run only during a bet or
    * transfer phase, which is also the only time the delayed reset in updateTimers can fire.
    */
   @Override
   public final void tick() {
      SceneDecor.update();
      if (this.betting || this.transferring) {
         this.updateTimers();
      }

   }

   /**
    * For each occupied seat, draws the gun icon, avatar, skill icon, name, bet chip, balance and
    * status. Odd and even seats differ in a ±2 px gun offset, a gun direction and the name font.
    */
   public void drawPlayers(Graphics g) {
      if (players.size() != 0) {
         PlayerInfo player;
         // Any other map type places each of the first eight seats at its own slotX/slotY
         // position. The name uses nameEven for even seats unless mapType is 5.
         if (mapType != 7) {
            for(int slot = 0; slot < 8; ++slot) {
               if (slot < players.size() && (player = (PlayerInfo)players.elementAt(slot)).id != -1) {
                  boolean odd = slot % 2 != 0;
                  byte gunType = player.gunType;
                  byte offsetX;
                  if (odd) {
                     offsetX = -2;
                  } else {
                     offsetX = 2;
                  }

                  int gunX = offsetX + this.slotX[slot];
                  int offsetY = GameCanvas.isTouch ? 8 : 13;
                  int direction;
                  if (odd) {
                     direction = 0;
                  } else {
                     direction = 2;
                  }

                  Tank.drawGunIcon(g, gunType, 5, gunX, offsetY + this.slotY[slot], direction, player.parts);
                  if (player.icon != null) {
                     g.drawImage(player.icon, this.slotX[slot] - 18, this.slotY[slot] - (Screen.iconOffset - 4), 0);
                  }

                  drawIcon(g, player.skill, this.slotX[slot], this.slotY[slot] - 21, 3);
                  if (this.transferPhase && this.isOwnerSlot(slot)) {
                     if (mapType != 5 && !odd) {
                        TextRenderer.nameEven.drawString(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                     } else {
                        TextRenderer.nameOdd.drawString(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                     }
                  } else if (mapType != 5 && !odd) {
                     TextRenderer.nameEven.drawString(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                  } else {
                     TextRenderer.nameOdd.drawString(g, player.name, this.slotX[slot], this.slotY[slot] + 15, 2);
                  }

                  this.drawItemBetTotal(g, slot, this.slotX[slot], this.slotY[slot] + 5);
                  this.drawPlayerBalance(g, player, this.slotX[slot], this.slotY[slot] + 25);
                  this.drawPlayerStatus(g, player, this.slotX[slot], this.slotY[slot], slot);
               }
            }
         } else {
            // Map type 7 draws every seat at the position of slot 0, so all seats overlap; the
            // name font here depends only on seat parity.
            for(int slot = 0; slot < players.size(); ++slot) {
               player = (PlayerInfo)players.elementAt(slot);
               if (player.id != -1) {
                  boolean odd = slot % 2 != 0;
                  byte gunType = player.gunType;
                  int gunX = this.slotX[0];
                  byte offsetX;
                  if (odd) {
                     offsetX = -2;
                  } else {
                     offsetX = 2;
                  }

                  gunX += offsetX;
                  int baseY = this.slotY[0];
                  int offsetY = GameCanvas.isTouch ? 8 : 13;
                  int direction;
                  if (odd) {
                     direction = 0;
                  } else {
                     direction = 2;
                  }

                  Tank.drawGunIcon(g, gunType, 5, gunX, baseY + offsetY, direction, player.parts);
                  if (player.icon != null) {
                     g.drawImage(player.icon, this.slotX[0] - 18, this.slotY[0] - (Screen.iconOffset - 4), 0);
                  }

                  drawIcon(g, player.skill, this.slotX[0], this.slotY[0] - 21, 3);
                  TextRenderer nameFont;
                  if (odd) {
                     nameFont = TextRenderer.nameOdd;
                  } else {
                     nameFont = TextRenderer.nameEven;
                  }

                  nameFont.drawString(g, player.name, this.slotX[0], this.slotY[0] + 15, 2);
                  this.drawItemBetTotal(g, slot, this.slotX[0], this.slotY[0] + 5);
                  this.drawPlayerBalance(g, player, this.slotX[0], this.slotY[0] + 25);
                  this.drawPlayerStatus(g, player, this.slotX[0], this.slotY[0], slot);
               }
            }
         }
      }

   }

   /**
    * Sends the chosen transfer only if the local player is seated, both items are chosen and the
    * own seat has chips on the source. A missing choice shows a dialog naming the step to do next.
    */
   public void confirmTransfer() {
      if (this.transferring) {
         int myIndex = this.findMyPlayerIndex();
         if (myIndex >= 0) {
            if (this.sourceItem >= 0 && this.targetItem >= 0) {
               // When the own seat has no chips on the source, nothing is sent and the selection
               // is kept.
               if (this.bets[myIndex][this.sourceItem] > 0) {
                  this.sendTransfer(this.sourceItem, this.targetItem);
                  this.sourceItem = this.targetItem = -1;
                  this.choosingSource = true;
               }

            } else {
               if (this.sourceItem < 0) {
                  GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
               } else if (this.targetItem < 0) {
                  GameCanvas.sendDialog("Chọn con vật đích để tả cược");
               }

            }
         }
      }
   }

   public void onPlayerChanged(int slot, int value, long amount) {
   }

   public void clearBets() {
      for(int slot = 0; slot < 8; ++slot) {
         for(int item = 0; item < 6; ++item) {
            this.bets[slot][item] = 0;
         }
      }

   }

   /**
    * Returns the table to idle after a roll: clears every array and flag, and also clears the bets
    * of currentTable. It tells the server through sendBool(false) and rebuilds the soft keys.
    * Clearing timerStart makes the next bet countdown start again from the next timer update.
    */
   public void resetGame() {
      this.clearBets();

      int i;
      for(i = 0; i < 6; ++i) {
         this.pendingBets[i] = 0;
      }

      for(i = 0; i < 3; ++i) {
         this.dice[i] = 0;
      }

      for(i = 0; i < 6; ++i) {
         this.faceCounts[i] = 0;
      }

      for(i = 0; i < 8; ++i) {
         this.payouts[i] = 0L;
      }

      this.showingResult = false;
      this.betting = false;
      this.transferring = false;
      this.betPhase = false;
      this.transferPhase = false;
      this.resultPending = false;
      this.myReady = 0;
      currentTable.clearBets();
      ServerMessages.getInstance().sendBool(false);
      this.selectedSlot = -1;
      this.turnSlot = -1;
      this.sourceItem = -1;
      this.targetItem = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.allReady = false;
      this.gameStarted = false;
      this.betSecondsLeft = 0;
      this.transferSecondsLeft = 0;
      this.resultTime = 0L;
      this.timerStart = 0L;
      this.lastShuffle = 0L;
      this.updateCommands();

   }

   /**
    * The whole six-item array is sent only in the bet phase; calls at other times do nothing.
    */
   public void sendPendingBets() {
      if (this.betting) {
         byte[] data = new byte[6];

         for(int item = 0; item < 6; ++item) {
            // Each count is at most 6 after the caps applied before sending, so it fits a byte
            // unchanged.
            data[item] = (byte)this.pendingBets[item];
         }

         ServerMessages.getInstance().sendByteArray(data);
      }
   }

   /**
    * Sums chips on fromItem over all seated non-host players and sends the move with that total.
    * If the sum is zero it shows a dialog instead of sending. Nothing happens outside the transfer
    * phase.
    */
   public void sendTransfer(int fromItem, int toItem) {
      if (this.transferring) {
         int total = 0;

         for(int slot = 0; slot < 8; ++slot) {
            if (slot < players.size() && ((PlayerInfo)players.elementAt(slot)).id != -1 && ((PlayerInfo)players.elementAt(slot)).id != this.ownerId) {
               total += this.bets[slot][fromItem];
            }
         }

         if (total > 0) {
            ServerMessages.getInstance().sendBytesSix(playerLevel, (byte)(mapIndex + 1), (byte)fromItem, (byte)toItem, (byte)total);
         } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + this.itemNames[fromItem] + "!");
         }

      }
   }

   /**
    * A value of 10 stores 600, which updateTimers and render read back as a 10-second limit.
    */
   public void setRoundMinutes(int minutes) {
      this.roundTime = minutes * 60;
   }

   /**
    * Copies at most eight values; a shorter array leaves the later seats' payouts unchanged.
    */
   public void setPayouts(long[] values) {
      for(int slot = 0; slot < 8 && slot < values.length; ++slot) {
         this.payouts[slot] = values[slot];
      }

   }

   /**
    * Each value must be 0..5, because countFaces indexes faceCounts with it. This starts the
    * reveal delay in render and the reset delay in updateTimers.
    */
   public void startRoll(int first, int second, int third) {
      this.dice[0] = first;
      this.dice[1] = second;
      this.dice[2] = third;
      this.showingResult = true;
      this.countFaces();
      this.resultTime = System.currentTimeMillis();
      this.resultPending = true;
   }

   /**
    * Applies a transfer announced by the server. Up to amount chips of the seated non-host players
    * on fromItem move to toItem, each seat keeping its own chips in its own row.
    */
   public void transferChips(int slot, int fromItem, int toItem, int amount) {
      if (slot >= 0 && slot < 8) {
         if (fromItem >= 0 && fromItem < 6) {
            if (toItem >= 0 && toItem < 6) {
               int total = 0;

               int other;
               for(other = 0; other < 8; ++other) {
                  if (other < players.size() && ((PlayerInfo)players.elementAt(other)).id != -1 && ((PlayerInfo)players.elementAt(other)).id != this.ownerId) {
                     total += this.bets[other][fromItem];
                  }
               }

               if (total > 0) {
                  // With seat 1 holding 2 and seat 2 holding 3 chips on fromItem and amount 4, the
                  // sum is 5 and the cap gives 4. Seat 1 moves 2, and seat 2 moves the remaining 2
                  // and keeps 1.
                  total = Math.min(total, amount);
                  int remaining = total;

                  // at most total chips move, taken from seats in order, each onto its own seat's target item
                  for(other = 0; other < 8; ++other) {
                     if (other < players.size() && ((PlayerInfo)players.elementAt(other)).id != -1 && ((PlayerInfo)players.elementAt(other)).id != this.ownerId) {
                        int moved = Math.min(this.bets[other][fromItem], remaining);
                        if (moved > 0) {
                           this.bets[other][fromItem] -= moved;
                           this.bets[other][toItem] += moved;
                           remaining -= moved;
                        }
                     }
                  }

                  // The dialog reports the capped total and names the seat's player only when that
                  // seat exists in players. It then resends pendingBets, which has an effect only
                  // during the bet phase.
                  if (slot < players.size()) {
                     PlayerInfo player = (PlayerInfo)players.elementAt(slot);
                     GameCanvas.sendDialog(player.name + " tả " + total + " chip từ " + this.itemNames[fromItem] + " sang " + this.itemNames[toItem]);
                     this.sendPendingBets();
                  }

               } else {
                  GameCanvas.sendDialog("Không có chip để tả ở " + this.itemNames[fromItem]);
               }
            }
         }
      }
   }

   static {
      // Replaces the placeholder images with the four resource images when the class is
      // initialised. Any load failure is rethrown as RuntimeException, so the class fails to
      // initialise.
      String baucuaPath = "/baucua.png";

      try {
         baucuaImage = Image.createImage(baucuaPath);
         tileImage = Image.createImage("/odat.png");
         lineImage = Image.createImage("/map/line.png");
         chipImage = Image.createImage("/chip.png");
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
