/*
 * A client-side table screen for a three-dice game with six faces and up to eight seats. It keeps
 * a chip count per seat and face. The local player raises their own bets during a betting phase,
 * or, as the chosen seat, moves chips between faces during a transfer phase, and the screen shows
 * the rolled dice and each seat's winnings. Public entry points change the shared arrays and
 * flags: setPhase, onBetsReceived, applyTransfer, setWinnings and showResult. handleInput and
 * handleTouch turn keys and taps into packets sent through PacketSender, and paint draws
 * everything from the same state. After showResult, tickTimers waits 6000 ms, appends a log line
 * and calls resetGame, which returns the screen to its idle soft keys.
 */
package game2;

import java.sql.Timestamp;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen uses players, playerX, playerY, current and myTurnIndex from its superclass. Seat
 * numbers here are positions in players, and myTurnIndex is compared against player ids, not seat
 * positions.
 */
public final class BauCuaGame extends game2.MapScreen {
   /**
    * Left soft key. paint draws its label bottom-left, and key 12 or GameScreen.isPressed(0) runs
    * it. updateMenu rebuilds it in every state.
    */
   public MenuCommand menuMain;
   /**
    * Right soft key. updateMenu gives it a value only for the banker seat during the transfer
    * phase. Key 13 or isPressed(1) runs it.
    */
   public MenuCommand skipCommand;
   /**
    * Drawn with the currency unit under the table only when nonzero; nothing in this class assigns
    * it.
    */
   public int betAmount;
   /**
    * True from showResult until the next setPhase or reset. It gates the result text, the
    * highlighted faces and the timer updates in tickTimers.
    */
   private boolean revealed;
   /**
    * How many of the three dice show each face 0–5, filled by applyRolls. For example, dice 2, 2,
    * 5 give faceCounts[2] = 2 and faceCounts[5] = 1.
    */
   private int[] faceCounts;
   /**
    * Face index 0–5 per die. paint also uses it as the frame number in baucuaImage.
    */
   private int[] diceResults;
   /**
    * Stored as minutes × 60, but the countdowns and the time label use roundSeconds / 60. The
    * default 600 therefore yields a 10-second countdown.
    */
   private int roundSeconds;
   /**
    * Chip count per [seat][face]: seats 0–7 as positions in players, faces 0–5. onBetsReceived and
    * applyTransfer write it, and the chip drawings and transfer checks read it.
    */
   private int[][] chipBets;
   /**
    * The local player's own bet per face, kept at 6 or below by every increment path. saveBets
    * sends all six.
    */
   private int[] pendingBets;
   /**
    * Per-seat result set by setWinnings. paint shows a positive value as a win and a negative one
    * as a loss, and only for the local player's seat.
    */
   private long[] winnings;
   /**
    * Betting phase flag. isBetting and isPaying are never both set by setPhase, and both are false
    * between rounds.
    */
   private boolean isBetting;
   private boolean isPaying;
   private int targetIndex;
   /**
    * Display labels for faces 0–5, in the same order as the 40-pixel rows of odatImage.
    */
   private String[] faceNames;
   private final int initialState;
   /**
    * Zero means the phase start has not been latched yet. tickTimers stamps it on its next run, so
    * zeroing it restarts betCountdown.
    */
   private long phaseStart;
   /**
    * Face picked as the transfer source, or -1 while none is picked.
    */
   private int sourceIndex;
   /**
    * Face picked as the transfer destination. It is -1 again right after each transfer is sent.
    */
   private int destIndex;
   /**
    * True while the next face pick in the transfer phase chooses the source. False while it
    * chooses the destination.
    */
   private boolean choosingSource;
   /**
    * Selected face 0–5: the top grid row is 0–2 and the bottom row is 3–5. Arrow keys and taps
    * move it, and paint rings it.
    */
   private int cursor;
   /**
    * Seat given to setPhase for the transfer phase, -1 otherwise. canAct, updateMenu and
    * drawStatus compare seats against it.
    */
   private int bankerIndex;
   private boolean allReady;
   private boolean allDone;
   /**
    * Seconds left in the betting phase. setPhase starts it at 15, and tickTimers recomputes it
    * from phaseStart.
    */
   private int betCountdown;
   /**
    * Seconds left in the transfer phase, counted from lastActionTime. paint shows roundSeconds
    * instead while it is still 0.
    */
   private int payCountdown;
   private long lastActionTime;
   /**
    * Loaded once by the static block. A load failure there aborts class initialisation, so the
    * draw code can assume a loaded image object.
    */
   private static Image baucuaImage;
   private static Image odatImage;
   private static Image lineImage;
   private static Image chipImage;
   /**
    * Result history shared by every instance. appendLog keeps it at 10 lines or fewer by removing
    * the oldest first.
    */
   public static Vector logLines;
   /**
    * resetGame calls resetRound through this reference, so it must point at a live screen before
    * any round resets.
    */
   public static BauCuaGame instance;
   /**
    * True only during the betting phase. canAct lets every non-host player act while it is set,
    * and paint shows the betting countdown.
    */
   private boolean settling;
   /**
    * True only during the transfer phase. Together with bankerIndex, it decides who may act in
    * canAct.
    */
   private boolean inPayPhase;
   /**
    * 1 when the local seat is marked ready, else 0. It selects between the ready and cancel-ready
    * labels, and resetGame sets it back to 0.
    */
   public int myReady;
   /**
    * Time of showResult. paint waits 3000 ms from it before showing the real dice, and tickTimers
    * resets the table 6000 ms after it.
    */
   private long roundStart;
   /**
    * Set by showResult and cleared by the resets. While set, paint draws the dice and tickTimers
    * watches for the reset delay.
    */
   private boolean resetPending;
   /**
    * tickTimers and paint use the same 6000 ms as literals, so a change here must be repeated
    * there.
    */
   private final int RESET_DELAY_MS;
   private long lastBlinkTime;
   /**
    * paint compares against 200 ms as a literal, matching this value.
    */
   private final int BLINK_MS;

   static {
      // Blank images stand in until the loads below replace them.
      baucuaImage = new Image();
      odatImage = new Image();
      lineImage = new Image();
      chipImage = new Image();
      logLines = new Vector();
      String path = "/baucua.png";

      try {
         baucuaImage = Image.createImage(path);
         odatImage = Image.createImage("/odat.png");
         lineImage = Image.createImage("/map/line.png");
         chipImage = Image.createImage("/chip.png");
      } catch (Exception e) {
         // Wrapping the failure as an unchecked exception is required, since a static block cannot
         // throw a checked one.
         throw new RuntimeException(e);
      }
   }

   /**
    * Sets defaults, then builds the menu and clears the round. Both phase flags are already false,
    * so updateMenu picks the idle soft keys. Any exception is only printed, leaving the screen
    * constructed.
    */
   public BauCuaGame() {
      this.faceCounts = new int[6];
      this.diceResults = new int[3];
      this.roundSeconds = 600;
      this.chipBets = new int[8][6];
      this.pendingBets = new int[6];
      this.winnings = new long[8];
      this.isBetting = false;
      this.isPaying = false;
      this.targetIndex = -1;
      this.faceNames = new String[]{"Nai", "B\u1ea7u", "G\u00e0", "C\u00e1", "Cua", "T\u00f4m"};
      this.initialState = 1;
      this.sourceIndex = -1;
      this.destIndex = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.bankerIndex = -1;
      this.allReady = false;
      this.allDone = false;
      this.betCountdown = 0;
      this.payCountdown = 0;
      this.lastActionTime = 0L;
      this.settling = false;
      this.inPayPhase = false;
      this.myReady = 0;
      this.roundStart = 0L;
      this.resetPending = false;
      this.RESET_DELAY_MS = 6000;
      this.lastBlinkTime = 0L;
      this.BLINK_MS = 200;

      try {
         // The idle branch calls findMyIndex, which reads TerrainMidlet.myInfo, so that must be
         // set before the screen is built.
         this.updateMenu();
         this.resetRound();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Puts every round field back to idle and zeroes all four arrays. phaseStart, lastActionTime,
    * lastBlinkTime and myReady are left as they are, and resetGame clears those itself.
    */
   private void resetRound() {
      this.revealed = false;
      this.isBetting = false;
      this.isPaying = false;
      this.targetIndex = -1;
      this.sourceIndex = -1;
      this.destIndex = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.bankerIndex = -1;
      this.allReady = false;
      this.allDone = false;
      this.betCountdown = 0;
      this.payCountdown = 0;
      this.settling = false;
      this.inPayPhase = false;
      this.resetPending = false;
      this.roundStart = 0L;

      for(int face = 0; face < 6; ++face) {
         this.faceCounts[face] = 0;
         this.pendingBets[face] = 0;
      }

      for(int die = 0; die < 3; ++die) {
         this.diceResults[die] = 0;
      }

      for(int seat = 0; seat < 8; ++seat) {
         this.winnings[seat] = 0L;

         for(int face = 0; face < 6; ++face) {
            this.chipBets[seat][face] = 0;
         }
      }

   }

   public void setTargetIndex(int index) {
      this.targetIndex = index;
   }

   /**
    * Copies the local seat's isReady into myReady. When the local player has no seat, findMyIndex
    * gives -1 and myReady becomes 0.
    */
   private void updateReadyState() {
      int myIndex = this.findMyIndex();
      if (myIndex >= 0 && myIndex < players.size()) {
         this.myReady = ((PlayerInfo)players.elementAt(myIndex)).isReady ? 1 : 0;
      } else {
         this.myReady = 0;
      }

   }

   /**
    * Builds a line such as "hh:mm:ss: faceNames[1] x2, faceNames[4] x1" from faceCounts. It is
    * added only when at least one face was counted.
    */
   private void appendLog() {
      // Removal happens before the new line is known, so a full list loses its oldest line even
      // when nothing is added.
      if (logLines.size() >= 10) {
         logLines.removeElementAt(0);
      }

      long now = System.currentTimeMillis();
      // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so characters 11–18 are the hh:mm:ss
      // part.
      String time = (new Timestamp(now)).toString().substring(11, 19);
      StringBuilder header = new StringBuilder();
      header.append(time);
      header.append(": ");
      String line = header.toString();
      boolean hasEntry = false;

      for(int face = 0; face < this.faceNames.length; ++face) {
         if (this.faceCounts[face] > 0) {
            // A comma goes before every face after the first one listed, so faces with no count
            // leave no empty separators.
            if (hasEntry) {
               StringBuilder separated = new StringBuilder();
               separated.append(line);
               separated.append(", ");
               line = separated.toString();
            }

            StringBuilder entry = new StringBuilder();
            entry.append(line);
            entry.append(this.faceNames[face]);
            entry.append(" x");
            entry.append(this.faceCounts[face]);
            line = entry.toString();
            hasEntry = true;
         }
      }

      if (hasEntry) {
         logLines.addElement(line);
      }

   }

   /**
    * Phase 1 opens betting. Any other value opens the transfer phase, with banker as the acting
    * seat. Both paths clear the previous dice and face counts but keep chipBets and pendingBets,
    * then rebuild the soft keys.
    */
   public void setPhase(byte phase, byte banker) {
      this.lastActionTime = System.currentTimeMillis();
      // Zeroing phaseStart makes tickTimers latch a new start on its next run. lastActionTime
      // restarts the transfer countdown.
      this.phaseStart = 0L;
      if (phase == 1) {
         this.revealed = false;
         this.isBetting = true;
         this.isPaying = false;
         this.settling = true;
         this.betCountdown = 15;
         this.inPayPhase = false;
         this.bankerIndex = -1;

         for(int face = 0; face < 6; ++face) {
            this.faceCounts[face] = 0;
         }

         for(int die = 0; die < 3; ++die) {
            this.diceResults[die] = 0;
         }

         this.updateMenu();
      } else {
         this.revealed = false;
         this.isBetting = false;
         this.isPaying = true;
         this.settling = false;
         this.betCountdown = 15;
         this.inPayPhase = true;
         // The byte is widened with its sign, so a seat byte of -1 gives bankerIndex -1 and nobody
         // can act.
         this.bankerIndex = banker;

         for(int face = 0; face < 6; ++face) {
            this.faceCounts[face] = 0;
         }

         for(int die = 0; die < 3; ++die) {
            this.diceResults[die] = 0;
         }

         this.updateMenu();
      }

   }

   /**
    * Each die adds one to its face's count. Calling it twice for the same dice would double the
    * counts, so showResult is its only caller.
    */
   private void applyRolls() {
      for(int die = 0; die < 3; ++die) {
         ++this.faceCounts[this.diceResults[die]];
      }

   }

   /**
    * Shortens a value by truncating division, for example 2,500,000 → "2tr" and 1,999 → "1k".
    * Values under 1000, including negatives, are printed as they are.
    */
   private String formatMoney(long amount) {
      if (amount >= 1000000000L) {
         StringBuilder builder = new StringBuilder();
         builder.append(amount / 1000000000L);
         builder.append("t\u1ef7");
         return builder.toString();
      } else if (amount >= 1000000L) {
         StringBuilder builder = new StringBuilder();
         builder.append(amount / 1000000L);
         builder.append("tr");
         return builder.toString();
      } else if (amount >= 1000L) {
         StringBuilder builder = new StringBuilder();
         builder.append(amount / 1000L);
         builder.append("k");
         return builder.toString();
      } else {
         return String.valueOf(amount);
      }
   }

   /**
    * Returns the first seat whose player id equals the local id, or -1 when the local player is
    * not seated.
    */
   private int findMyIndex() {
      for(int seat = 0; seat < players.size(); ++seat) {
         if (((PlayerInfo)players.elementAt(seat)).id == TerrainMidlet.myInfo.id) {
            return seat;
         }
      }

      return -1;
   }

   /**
    * Handles a tapped face. handleInput repeats the same rules for number keys and the select key.
    * While betting, it adds one chip, capped at 6, and sends all six counts. While transferring,
    * the first pick sets the source and the second sends the move.
    */
   private void onFaceSelected(int face) {
      if (this.canAct()) {
         if (this.isBetting) {
            int bet = this.pendingBets[face] + 1;
            this.pendingBets[face] = bet;
            // The cap applies after the increment, so a face at 6 stays at 6 but is still resent.
            if (bet > 6) {
               this.pendingBets[face] = 6;
            }

            this.saveBets();
         } else if (this.isPaying) {
            if (this.findMyIndex() < 0) {
               return;
            }

            if (this.choosingSource) {
               // A face is a valid source when any seated player other than the host (id ≠ -1 and
               // ≠ myTurnIndex) has chips on it. The local player's own chips are not required.
               for(int seat = 0; seat < 8; ++seat) {
                  if (seat < players.size()) {
                     int id = ((PlayerInfo)players.elementAt(seat)).id;
                     if (id != -1 && id != this.myTurnIndex && this.chipBets[seat][face] > 0) {
                        this.sourceIndex = face;
                        this.choosingSource = false;
                        StringBuilder message = new StringBuilder();
                        message.append("Đã chọn nguồn: ");
                        message.append(this.faceNames[face]);
                        message.append(". Chọn đích để tả.");
                        GameCanvas.sendDialog(message.toString());
                        return;
                     }
                  }
               }

               GameCanvas.sendDialog("Con vật này không có chip để tả!");
            } else if (face != this.sourceIndex) {
               this.destIndex = face;
               this.sendTransfer(this.sourceIndex, face);
               StringBuilder message = new StringBuilder();
               message.append("Đã tả: ");
               message.append(this.faceNames[this.sourceIndex]);
               message.append(" -> ");
               message.append(this.faceNames[this.destIndex]);
               GameCanvas.sendDialog(message.toString());
               // The selection is cleared straight after sending, so the next pick starts a new
               // source.
               this.sourceIndex = -1;
               this.destIndex = -1;
               this.choosingSource = true;
            } else {
               GameCanvas.sendDialog("Không thể tả cùng một con vật!");
            }
         }

      }
   }

   /**
    * Maps a tap to one of six 40×40 cells spaced 45 px apart from left = width/2 − 65. With width
    * 240, the columns start at x 55, 100 and 145. The top row at y 84 holds faces 0–2 and the
    * bottom row at y 134 holds faces 3–5.
    */
   private void handleTouch() {
      if (this.canAct()) {
         if (GameCanvas.onClick) {
            int left = GameCanvas.wdith / 2 - 65;

            for(int column = 0; column < 3; ++column) {
               int x = column * 45 + left;
               if (GameCanvas.checkClick(x, 84, 40, 40)) {
                  // The cursor follows the tap, so the ring in paint marks the tapped face.
                  this.cursor = column;
                  this.onFaceSelected(column);
                  return;
               }
            }

            for(int column = 0; column < 3; ++column) {
               int x = column * 45 + left;
               int face = column + 3;
               if (GameCanvas.checkClick(x, 134, 40, 40)) {
                  this.cursor = face;
                  this.onFaceSelected(face);
                  return;
               }
            }
         }

      }
   }

   /** The ready key follows the own ready flag that ReadyToggleAction has just flipped (not the seat's, which the server's answer sets). */
   public void refreshReadyState() {
      this.current = new MenuCommand(this.myReady == 0 ? "Sẵn sàng" : "Hủy Sẵn sàng", new ReadyToggleAction(this, 0));
   }

   /**
    * Picks the soft keys for four states: idle, transfer for other seats, transfer for the banker
    * seat, and betting. Callers must run it after any phase or banker change, since paint and
    * handleInput only read the commands built here.
    */
   public void updateMenu() {
      if (!this.isBetting && !this.isPaying) {
         this.menuMain = new MenuCommand("Menu", new RoomMenuAction(this));
         String label;
         // The player whose id equals myTurnIndex gets the start key instead of a ready toggle.
         if (this.myTurnIndex == TerrainMidlet.myInfo.id) {
            label = "Bắt đầu";
            ReadyToggleAction action = new ReadyToggleAction(this, 0);
            this.current = new MenuCommand(label, action);
         } else {
            this.updateReadyState();
            if (this.myReady == 0) {
               label = "Sẵn sàng";
               this.current = new MenuCommand(label, new ReadyToggleAction(this, 0));
            } else {
               label = "Hủy Sẵn sàng";
               this.current = new MenuCommand(label, new ReadyToggleAction(this, 0));
            }
         }

         this.skipCommand = null;
      } else if (this.isPaying && this.bankerIndex != this.findMyIndex()) {
         this.menuMain = new MenuCommand("Menu", new RoomMenuAction(this));
         this.current = null;
         this.skipCommand = null;
      } else if (this.isPaying && this.bankerIndex == this.findMyIndex()) {
         this.menuMain = new MenuCommand("Menu", new RoomMenuAction(this));
         // The banker's transfer key appears only when the banker's own seat holds chips.
         if (this.hasMyBets()) {
            this.current = new MenuCommand("Tả", new ReadyToggleAction(this, 6));
         } else {
            this.current = null;
         }

         this.skipCommand = new MenuCommand("Bỏ lượt", new ReadyToggleAction(this, 3));
      } else if (this.isBetting) {
         this.menuMain = new MenuCommand("Menu", new RoomMenuAction(this));
         this.current = new MenuCommand("Cược", new ReadyToggleAction(this, 1));
         this.skipCommand = null;
      }

   }

   /**
    * Runs from refresh only while isBetting or isPaying is set. It handles the delayed reset after
    * a result and otherwise recomputes both countdowns.
    */
   public void tickTimers() {
      long now = System.currentTimeMillis();
      // When a result has been shown, this wins over the countdowns. 6000 ms after showResult the
      // face counts are logged before resetGame clears them.
      if (this.resetPending && this.roundStart > 0L && now - this.roundStart >= 6000L) {
         this.appendLog();
         this.resetGame();
      } else if (!this.revealed) {
         // phaseStart is latched on the first tick after a reset or a setPhase.
         if (this.phaseStart == 0L) {
            this.phaseStart = now;
         }

         long phaseElapsed = now - this.phaseStart;
         long phaseSeconds = phaseElapsed / 1000L;
         long actionSeconds = (now - this.lastActionTime) / 1000L;
         // Example with roundSeconds 600: the limit is 10, so after 3.5 s phaseSeconds is 3 and
         // betCountdown is 7. From 10 s on the value is no longer updated and stays at 1.
         if (phaseSeconds < (long)(this.roundSeconds / 60)) {
            this.betCountdown = this.roundSeconds / 60 - (int)phaseSeconds;
         }

         // payCountdown counts from lastActionTime, set on each setPhase; betCountdown from
         // phaseStart, cleared by resetGame and setPhase.
         if (actionSeconds < (long)(this.roundSeconds / 60)) {
            this.payCountdown = this.roundSeconds / 60 - (int)actionSeconds;
         }
      }

   }

   /**
    * Stores one seat's six counts. Bytes are read as unsigned, so -1 becomes 255. A shorter array
    * updates only its leading faces, and a seat outside 0–7 is ignored.
    */
   public void onBetsReceived(int seat, byte[] bets) {
      if (seat >= 0 && seat < 8) {
         for(int face = 0; face < 6 && face < bets.length; ++face) {
            this.chipBets[seat][face] = bets[face] & 255;
         }

         // For the local seat, the copy into pendingBets makes the next increment start from the
         // count just received.
         if (this.findMyIndex() == seat) {
            for(int face = 0; face < 6 && face < bets.length; ++face) {
               this.pendingBets[face] = bets[face] & 255;
            }
         }

      }
   }

   /**
    * Out-of-range seats, including the -1 from findMyIndex, count as having no bets.
    */
   public boolean hasBets(int seat) {
      if (seat >= 0 && seat < 8) {
         for(int face = 0; face < 6; ++face) {
            if (this.chipBets[seat][face] > 0) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean hasMyBets() {
      return this.hasBets(this.findMyIndex());
   }

   public boolean isBanker(int seat) {
      return this.bankerIndex == seat;
   }

   /**
    * Decides whether the local player may act. The player whose id equals myTurnIndex never may.
    * During betting everyone else may. During transfer only the player in the banker seat may.
    * Between rounds nobody may.
    */
   public boolean canAct() {
      if (TerrainMidlet.myInfo.id == this.myTurnIndex) {
         return false;
      } else if (this.settling) {
         return true;
      } else if (this.inPayPhase && this.bankerIndex >= 0 && this.bankerIndex < players.size()) {
         PlayerInfo banker = (PlayerInfo)players.elementAt(this.bankerIndex);
         return banker.id == TerrainMidlet.myInfo.id;
      } else {
         return false;
      }
   }

   /** Per frame: the scenery and the round's timers; the table's keys are read in handleInput, which an open menu takes first. */
   @Override
   public final void update() {
      this.refresh();
   }

   /**
    * Input is checked in a fixed order: taps first, then keys. An arrow key returns after moving
    * the cursor, so each call handles at most one arrow. Exceptions are printed and drop the rest
    * of that call's keys.
    */
   @Override
   public final void handleInput() {
      try {
         this.handleTouch();
         // Key 0 in the transfer phase asks for the roll for the acting seat. It is cleared here,
         // so the key 0 checks further down see it only on a later press.
         if (GameCanvas.inputKey[0] && this.inPayPhase && this.canAct()) {
            GameCanvas.inputKey[0] = false;
            this.sendRollRequest();
         }

         if ((this.isBetting || this.isPaying) && this.canAct()) {
            // Keys 2 and 8 both swap rows, for example cursor 4 → 1 and 1 → 4.
            if (GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               if (this.cursor >= 3) {
                  this.cursor -= 3;
               } else {
                  this.cursor += 3;
               }

               return;
            }

            // Keys 4 and 6 wrap through 0–5 across both rows, for example cursor 2 → 3 on key 6
            // and 0 → 5 on key 4.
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

         if (this.isBetting && this.canAct()) {
            for(int face = 0; face < 6; ++face) {
               // Keys 1–6 pick faces 0–5, except key 5 for face 4, because key 5 is the select
               // key. Face 4 is reached only through the cursor.
               if (face != 4 && GameCanvas.inputKey[face + 1]) {
                  GameCanvas.inputKey[face + 1] = false;
                  this.cursor = face;
                  int bet = this.pendingBets[face] + 1;
                  this.pendingBets[face] = bet;
                  if (bet > 6) {
                     this.pendingBets[face] = 6;
                  }

                  this.saveBets();
               }
            }

            // Key 5 adds a chip on the cursor face and clears the key. During betting, the centre
            // command below then runs only through GameScreen.isPressed(2).
            if (GameCanvas.inputKey[5] && !this.revealed && this.isBetting) {
               GameCanvas.inputKey[5] = false;
               int bet = this.pendingBets[this.cursor] + 1;
               this.pendingBets[this.cursor] = bet;
               if (bet > 6) {
                  this.pendingBets[this.cursor] = 6;
               }

               this.saveBets();
            }

            // Key 0 during betting resends the current counts without changing them.
            if (GameCanvas.inputKey[0]) {
               GameCanvas.inputKey[0] = false;
               this.saveBets();
            }
         }

         if (this.isPaying && this.canAct()) {
            // A banker without a seat cannot pick or send transfers.
            if (this.findMyIndex() < 0) {
               return;
            }

            keys:
            for(int face = 0; face < 6; ++face) {
               if (face != 4 && GameCanvas.inputKey[face + 1]) {
                  GameCanvas.inputKey[face + 1] = false;
                  this.cursor = face;
                  if (this.choosingSource) {
                     for(int seat = 0; seat < 8; ++seat) {
                        if (seat < players.size()) {
                           int id = ((PlayerInfo)players.elementAt(seat)).id;
                           if (id != -1 && id != this.myTurnIndex && this.chipBets[seat][face] > 0) {
                              this.sourceIndex = face;
                              this.choosingSource = false;
                              StringBuilder message = new StringBuilder();
                              message.append("Đã chọn nguồn: ");
                              message.append(this.faceNames[face]);
                              message.append(". Chọn đích để tả.");
                              GameCanvas.sendDialog(message.toString());
                              // Continuing with the next face lets another key held in the same
                              // call act as the destination.
                              continue keys;
                           }
                        }
                     }

                     GameCanvas.sendDialog("Con vật này không có chip để tả!");
                  } else if (face != this.sourceIndex) {
                     this.destIndex = face;
                     this.sendTransfer(this.sourceIndex, face);
                     StringBuilder message = new StringBuilder();
                     message.append("Đã tả: ");
                     message.append(this.faceNames[this.sourceIndex]);
                     message.append(" -> ");
                     message.append(this.faceNames[this.destIndex]);
                     GameCanvas.sendDialog(message.toString());
                     this.sourceIndex = -1;
                     this.destIndex = -1;
                     this.choosingSource = true;
                  } else {
                     GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                  }
               }
            }

            // Key 5 picks the cursor face as source or destination, using the same rules as the
            // number keys.
            if (GameCanvas.inputKey[5] && !this.revealed) {
               GameCanvas.inputKey[5] = false;
               if (this.choosingSource) {
                  pick: {
                     for(int seat = 0; seat < 8; ++seat) {
                        if (seat < players.size()) {
                           int id = ((PlayerInfo)players.elementAt(seat)).id;
                           if (id != -1 && id != this.myTurnIndex && this.chipBets[seat][this.cursor] > 0) {
                              this.sourceIndex = this.cursor;
                              this.choosingSource = false;
                              StringBuilder message = new StringBuilder();
                              message.append("Đã chọn nguồn: ");
                              message.append(this.faceNames[this.cursor]);
                              message.append(". Chọn đích để tả.");
                              GameCanvas.sendDialog(message.toString());
                              break pick;
                           }
                        }
                     }

                     GameCanvas.sendDialog("Con vật này không có chip để tả!");
                  }
               } else if (this.cursor != this.sourceIndex) {
                  this.destIndex = this.cursor;
                  this.sendTransfer(this.sourceIndex, this.destIndex);
                  StringBuilder message = new StringBuilder();
                  message.append("Đã tả: ");
                  message.append(this.faceNames[this.sourceIndex]);
                  message.append(" -> ");
                  message.append(this.faceNames[this.destIndex]);
                  GameCanvas.sendDialog(message.toString());
                  this.sourceIndex = -1;
                  this.destIndex = -1;
                  this.choosingSource = true;
               } else {
                  GameCanvas.sendDialog("Không thể tả cùng một con vật!");
               }
            }

            if (GameCanvas.inputKey[0]) {
               GameCanvas.inputKey[0] = false;
               this.sendRollRequest();
            }
         }

         // Runs the centre command only when no branch above has cleared key 5 in this call.
         if (GameCanvas.inputKey[5] || GameScreen.isPressed((byte)2)) {
            GameCanvas.inputKey[5] = false;
            if (this.current != null && this.current.action != null) {
               this.current.action.execute();
            }
         }

         if ((GameCanvas.inputKey[12] || GameScreen.isPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (this.menuMain != null && this.menuMain.action != null) {
               this.menuMain.action.execute();
            }
         }

         // Because && binds tighter than ||, the keyReleased[5] check applies here only to
         // isPressed(1), unlike the menu key above.
         if (GameCanvas.inputKey[13] || GameScreen.isPressed((byte)1) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[13] = false;
            if (this.skipCommand != null && this.skipCommand.action != null) {
               this.skipCommand.action.execute();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draws, in order: the backdrop and bottom panels, then the dice (only after a result), the 2×3
    * face grid with cursor ring, result highlights and chips, the players and status texts, and
    * last the overlay and soft-key labels. Drawing fails softly: most steps catch their own
    * exceptions.
    */
   @Override
   public void paint(Graphics g) {
      int frameCount;
      int centerX;
      int diceX;
      try {
         Backdrop.paint(g);
         g.setColor(0, 102, 102);
         g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         if (GameCanvas.isTouch) {
            g.translate(0, -15);
            g.translate(0, -5);
         }

         g.setColor(12965614);
         g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

         for(int tile = 0; tile < GameCanvas.wdith / lineImage.getWidth(); ++tile) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, (tile + 1) * 33, GameCanvas.hieght - 96, 0);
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

         for(int tile = 0; tile < GameCanvas.wdith; ++tile) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, tile * 33, GameCanvas.hieght - 68, 0);
         }

         g.setColor(6985149);
         g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

         for(int tile = 0; tile < 2; ++tile) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, tile * 33, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - tile * 33, GameCanvas.hieght - 116, 24);
         }

         g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
         g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
         // Undoing the vertical translation makes the dice and grid use fixed y values. On touch
         // screens only a 15 px lift is applied on top.
         g.translate(0, -g.getTranslateY());
         if (GameCanvas.isTouch) {
            g.translate(0, -15);
         }

         // baucuaImage is a vertical strip of 54 px frames, so its height divided by 54 is the
         // frame count.
         frameCount = baucuaImage.getHeight() / 54;
         centerX = GameCanvas.gameCanvas.getWidth() / 2;
         // Three 54 px dice spaced 62 px apart span 2 × 62 + 54 = 178 px, so starting 89 px left
         // of centre centres them.
         diceX = centerX - 89;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      if (this.resetPending) {
         for(int die = 0; die < 3; ++die) {
            int x = diceX + die * 62;

            int frame;
            try {
               long now = System.currentTimeMillis();
               long elapsed = now - this.roundStart;
               // The real faces appear only 3000 ms after showResult. Before that, while a phase
               // flag is set, a frame from GameUtil.randomBetween(6, 8) is shown.
               if (this.revealed && elapsed >= 3000L) {
                  frame = this.diceResults[die];
               } else if (this.isBetting || this.isPaying) {
                  if (now - this.lastBlinkTime >= 200L) {
                     this.lastBlinkTime = now;
                  }

                  // rolling dice show a random frame
                  frame = GameUtil.randomBetween(6, 8);
               } else {
                  frame = 0;
               }
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }

            // Frames past the end of the strip fall back to frame 0, so a short image never draws
            // outside itself.
            if (frame >= frameCount) {
               frame = 0;
            }

            try {
               g.drawRegion(baucuaImage, 0, frame * 54, 54, 54, 0, x, 10, 0);
            } catch (Exception e) {
            }
         }
      }

      // Same grid geometry as handleTouch, but based on the canvas width and drawn 10 px lower, at
      // y 94 and 144.
      int gridX = centerX - 65;

      for(int face = 0; face < 3; ++face) {
         int x = gridX + face * 45;

         try {
            if (this.canAct() && this.cursor == face) {
               g.setColor(65280);
               int ringX = x + 20;

               // dotted ring around the selected face
               for(int radius = 23; radius >= 21; --radius) {
                  for(int angle = 0; angle < 360; angle += 10) {
                     double rad = angle * Math.PI / 180.0;
                     int px = (int)(radius * Math.cos(rad)) + ringX;
                     int py = 114 + (int)(radius * Math.sin(rad));
                     if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                        g.drawLine(px, py, px, py);
                     }
                  }
               }

               g.setColor(16776960);
               g.fillRect(x + 19, 138, 3, 6);
               int arrowY = 134;

               // Four rows of growing width, 3, 5, 7 and 9 px, form a small triangle under the
               // ring.
               for(int half = 1; half <= 4; ++half) {
                  for(int px = ringX - half; px <= ringX + half; ++px) {
                     g.drawLine(px, arrowY, px, arrowY);
                  }

                  ++arrowY;
               }
            }

            g.drawRegion(odatImage, 0, face * 40, 40, 40, 0, x, 94, 0);
            long elapsed = System.currentTimeMillis() - this.roundStart;
            // After the 3000 ms reveal delay, each face rolled at least once is redrawn on green
            // with its count.
            if (this.revealed && this.faceCounts[face] > 0 && elapsed >= 3000L) {
               g.setColor(65280);
               g.fillRect(x, 94, 40, 40);
               g.drawRegion(odatImage, 0, face * 40, 40, 40, 0, x, 94, 0);
               TextRenderer.bold.draw(g, String.valueOf(this.faceCounts[face]), x + 20, 114, 2);
            }

            this.drawChipStack(g, x, 94, 40, face);
         } catch (Exception e) {
         }
      }

      for(int column = 0; column < 3; ++column) {
         int x = gridX + column * 45;
         int face = column + 3;

         try {
            if (this.canAct() && this.cursor == face) {
               g.setColor(65280);
               int ringX = x + 20;

               for(int radius = 23; radius >= 21; --radius) {
                  for(int angle = 0; angle < 360; angle += 10) {
                     double rad = angle * Math.PI / 180.0;
                     int px = (int)(radius * Math.cos(rad)) + ringX;
                     int py = 164 + (int)(radius * Math.sin(rad));
                     if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                        g.drawLine(px, py, px, py);
                     }
                  }
               }

               g.setColor(16776960);
               g.fillRect(x + 19, 188, 3, 6);
               int arrowY = 184;

               for(int half = 1; half <= 4; ++half) {
                  for(int px = ringX - half; px <= ringX + half; ++px) {
                     g.drawLine(px, arrowY, px, arrowY);
                  }

                  ++arrowY;
               }
            }

            g.drawRegion(odatImage, 0, face * 40, 40, 40, 0, x, 144, 0);
            long elapsed = System.currentTimeMillis() - this.roundStart;
            if (this.revealed && this.faceCounts[face] > 0 && elapsed >= 3000L) {
               g.setColor(65280);
               g.fillRect(x, 144, 40, 40);
               g.drawRegion(odatImage, 0, face * 40, 40, 40, 0, x, 144, 0);
               TextRenderer.bold.draw(g, String.valueOf(this.faceCounts[face]), x + 20, 164, 2);
            }

            this.drawChipStack(g, x, 144, 40, face);
         } catch (Exception e) {
         }
      }

      try {
         g.setColor(0, 102, 102);
         // Repaints the bottom strip before the players so earlier panel drawing does not show
         // behind them.
         g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
         this.drawPlayers(g);
         StringBuilder builder;
         if (this.revealed) {
            TextRenderer.bold.draw(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);

            for(int seat = 0; seat < players.size(); ++seat) {
               if (((PlayerInfo)players.elementAt(seat)).id == TerrainMidlet.myInfo.id && this.winnings[seat] != 0L) {
                  String result;
                  if (this.winnings[seat] > 0L) {
                     builder = new StringBuilder();
                     builder.append("Thắng: +");
                     builder.append(this.winnings[seat]);
                     builder.append(" xu");
                     result = builder.toString();
                  } else {
                     builder = new StringBuilder();
                     builder.append("Thua: ");
                     builder.append(this.winnings[seat]);
                     builder.append(" xu");
                     result = builder.toString();
                  }

                  TextRenderer.regular.draw(g, result, GameCanvas.hw, 182, 2);
               }
            }

            if (this.resetPending && this.roundStart > 0L) {
               // The reset notice shows only in the last 3 s. For example, 2500 ms left gives 2500
               // / 1000 + 1 = 3 and is shown, while 5500 ms gives 6 and is not.
               long remaining = 6000L - (System.currentTimeMillis() - this.roundStart);
               if (remaining > 0L) {
                  int seconds = (int)(remaining / 1000L) + 1;
                  if (seconds <= 3) {
                     StringBuilder countdown = new StringBuilder();
                     countdown.append("Reset sau: ");
                     countdown.append(seconds);
                     countdown.append("s");
                     TextRenderer.regular.draw(g, countdown.toString(), GameCanvas.hw, 197, 2);
                  }
               }
            }
         } else {
            // Shows roundSeconds / 60, the same figure the countdowns start from.
            int minutes = this.roundSeconds / 60;
            builder = new StringBuilder();
            builder.append("Thời gian: ");
            builder.append(minutes);
            builder.append("s");
            TextRenderer.regular.draw(g, builder.toString(), GameCanvas.hw, 59, 2);
            if (this.settling) {
               StringBuilder phase = new StringBuilder();
               phase.append("Giai đoạn cược - ");
               phase.append(this.betCountdown);
               phase.append("s");
               TextRenderer.regular.draw(g, phase.toString(), GameCanvas.hw, 74, 2);
            } else if (this.inPayPhase) {
               // Before tickTimers first sets it, a zero countdown is replaced by roundSeconds and
               // stored, so this paint call writes state.
               if (this.payCountdown == 0) {
                  this.payCountdown = this.roundSeconds;
               }

               StringBuilder phase = new StringBuilder();
               phase.append("Giai đoạn tả - ");
               phase.append(this.payCountdown);
               phase.append("s");
               String status = phase.toString();
               // With a valid banker seat, the status names the banker and replaces the plain
               // phase text.
               if (this.bankerIndex >= 0 && this.bankerIndex < players.size()) {
                  PlayerInfo banker = (PlayerInfo)players.elementAt(this.bankerIndex);
                  StringBuilder bankerStatus = new StringBuilder();
                  bankerStatus.append("Tả cược - ");
                  bankerStatus.append(banker.name);
                  bankerStatus.append(" - ");
                  bankerStatus.append(this.payCountdown);
                  bankerStatus.append("s");
                  status = bankerStatus.toString();
               }

               TextRenderer.regular.draw(g, status, GameCanvas.hw, 74, 2);
            } else if (this.allReady && !this.allDone) {
               TextRenderer.regular.draw(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
            }
         }

         this.drawTransferInfo(g, 204);
         TextRenderer.regular.draw(g, SessionManager.infoText, GameCanvas.hw, 230, 2);
         if (this.betAmount != 0) {
            StringBuilder amount = new StringBuilder();
            amount.append(this.betAmount);
            amount.append(Strings.currencyUnit());
            TextRenderer.regular.draw(g, amount.toString(), GameCanvas.wdith / 2, 250, 3);
         }

         // Translation and clip are reset so the overlay and soft-key labels sit at screen
         // coordinates whatever the shifts above.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         GameScreen.drawOverlay(g);
         int labelPad;
         if (GameCanvas.isTouch) {
            labelPad = 12;
         } else {
            labelPad = 3;
         }

         // Soft-key labels are hidden while a text input or the item menu is open.
         if (GameCanvas.inputSystem == null && !GameCanvas.itemMenu.active) {
            if (this.menuMain != null) {
               TextRenderer.plain.draw(g, this.menuMain.label, 5, GameCanvas.hieght - TextRenderer.plain.lineHeight() - labelPad, 0);
            }

            if (this.current != null) {
               TextRenderer.plain.draw(g, this.current.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.plain.lineHeight() - labelPad, 2);
            }

            if (this.skipCommand != null) {
               TextRenderer.plain.draw(g, this.skipCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.plain.lineHeight() - labelPad, 1);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Moves the background planes every frame. The round timers run only while a phase is active,
    * and so does the delayed reset.
    */
   @Override
   public final void refresh() {
      ScrollingBackdrop.updatePlanes();
      if (this.isBetting || this.isPaying) {
         this.tickTimers();
      }

   }

   /**
    * Draws up to four chips at the bottom-right of a face cell, one per seat with chips there,
    * each 12 px further left. Seats are skipped when empty (id -1) or when their id equals
    * myTurnIndex.
    */
   private void drawChipStack(Graphics g, int x, int y, int size, int face) {
      int chipX = x + size - 16;
      int bottom = y + size;
      int top = bottom - 16;
      int drawn = 0;

      for(int seat = 0; seat < 8 && drawn < 4; ++seat) {
         if (seat < players.size()) {
            int id = ((PlayerInfo)players.elementAt(seat)).id;
            if (id != -1 && id != this.myTurnIndex) {
               int count = this.chipBets[seat][face];
               if (count > 0) {
                  int left = chipX - drawn * 12;

                  try {
                     // colour slot = position among the betting players
                     int slot = 0;

                     // Counts the eligible seats before this one. With seat 0 as the host and
                     // seats 1 and 2 betting, seat 2 gets slot 1, and the chip row is slot % 4.
                     for(int other = 0; other <= seat; ++other) {
                        if (other < players.size()) {
                           int otherId = ((PlayerInfo)players.elementAt(other)).id;
                           if (otherId != -1 && otherId != this.myTurnIndex) {
                              if (other == seat) {
                                 break;
                              }

                              ++slot;
                           }
                        }
                     }

                     g.drawRegion(chipImage, 0, slot % 4 * 12, 12, 12, 0, left, top, 0);
                     g.setColor(0);
                     TextRenderer.regular.draw(g, String.valueOf(count), left + 6, bottom - 8, 2);
                  } catch (Exception e) {
                     // chip image unusable: draw a coloured square instead
                     g.setColor((new int[]{65280, 16776960, 16711680, 16711935})[drawn % 4]);
                     g.fillRect(left, top, 12, 12);
                     TextRenderer.plain.draw(g, String.valueOf(count), left + 6, bottom - 8, 2);
                  }

                  ++drawn;
               }
            }
         }
      }

   }

   /**
    * Shows the chosen source, or the source and destination, but only to the acting player during
    * the transfer phase.
    */
   private void drawTransferInfo(Graphics g, int y) {
      if (this.isPaying && this.canAct() && this.sourceIndex >= 0) {
         StringBuilder builder;
         if (this.destIndex < 0) {
            TextRenderer renderer = TextRenderer.regular;
            builder = new StringBuilder();
            builder.append("Nguồn: ");
            builder.append(this.faceNames[this.sourceIndex]);
            builder.append(" - Chọn đích");
            renderer.draw(g, builder.toString(), 10, y + 115, 0);
         } else {
            TextRenderer renderer = TextRenderer.regular;
            builder = new StringBuilder();
            builder.append("Tả: ");
            builder.append(this.faceNames[this.sourceIndex]);
            builder.append(" -> ");
            builder.append(this.faceNames[this.destIndex]);
            renderer.draw(g, builder.toString(), 10, y + 115, 0);
         }
      }

   }

   /**
    * Draws one chip under a player with the total of their chips over all six faces, colour-coded
    * by the same slot rule as drawChipStack. If the chip image fails, it falls back to an outlined
    * coloured square.
    */
   private void drawBetCount(Graphics g, int seat, int x, int y) {
      if (seat >= 0 && seat < players.size()) {
         int id = ((PlayerInfo)players.elementAt(seat)).id;
         if (id != -1 && id != this.myTurnIndex) {
            int total = 0;

            for(int face = 0; face < 6; ++face) {
               total += this.chipBets[seat][face];
            }

            if (total > 0) {
               try {
                  int slot = 0;

                  for(int other = 0; other <= seat; ++other) {
                     if (other < players.size()) {
                        int otherId = ((PlayerInfo)players.elementAt(other)).id;
                        if (otherId != -1 && otherId != this.myTurnIndex) {
                           if (other == seat) {
                              break;
                           }

                           ++slot;
                        }
                     }
                  }

                  g.drawRegion(chipImage, 0, slot % 4 * 12, 12, 12, 0, x - 6, y, 0);
                  g.setColor(0);
                  TextRenderer.regular.draw(g, String.valueOf(total), x, y + 8, 2);
                  return;
               } catch (Exception e) {
                  // falls through to the coloured square below
               }

               int[] colors = new int[]{65280, 16776960, 16711680, 16711935};
               int slot = 0;

               for(int other = 0; other <= seat; ++other) {
                  if (other < players.size()) {
                     int otherId = ((PlayerInfo)players.elementAt(other)).id;
                     if (otherId != -1 && otherId != this.myTurnIndex) {
                        if (other == seat) {
                           break;
                        }

                        ++slot;
                     }
                  }
               }

               g.setColor(colors[slot % 4]);
               g.fillRect(x - 6, y, 12, 12);
               g.setColor(0);
               g.drawRect(x - 6, y, 12, 12);
               TextRenderer.plain.draw(g, String.valueOf(total), x, y + 8, 2);
            }
         }
      }

   }

   /**
    * Draws every seated player with figure, avatar, skill icon, name, chip total, money and
    * status. Odd seats use the mirrored anchor and a 2 px offset the other way.
    */
   public void drawPlayers(Graphics g) {
      if (players.size() != 0) {
         PlayerInfo player;
         if (MapScreen.mapType == 7) {
            // On map type 7, anchorSeat stays 0, so every seat is drawn at playerX[0] and
            // playerY[0].
            int anchorSeat = 0;
            int yOffset = GameCanvas.isTouch ? 8 : 13;

            for(int seat = 0; seat < players.size(); ++seat) {
               player = (PlayerInfo)players.elementAt(seat);
               if (player.id != -1) {
                  boolean odd = seat % 2 != 0;
                  Character.drawItem(g, player.figure, 5, this.playerX[anchorSeat] + (odd ? -2 : 2), this.playerY[anchorSeat] + yOffset, odd ? 0 : 2, player.equipment);
                  if (player.avatarImage != null) {
                     g.drawImage(player.avatarImage, this.playerX[anchorSeat] - 18, this.playerY[anchorSeat] - (GameScreen.softkeyHeight - 4), 0);
                  }

                  drawIcon(g, player.skill, this.playerX[anchorSeat], this.playerY[anchorSeat] - 21, 3);
                  (odd ? TextRenderer.large : TextRenderer.small).draw(g, player.name, this.playerX[anchorSeat], this.playerY[anchorSeat] + 15, 2);
                  this.drawBetCount(g, seat, this.playerX[anchorSeat], this.playerY[anchorSeat] + 5);
                  this.drawPlayerMoney(g, player, this.playerX[anchorSeat], this.playerY[anchorSeat] + 25);
                  this.drawStatus(g, player, this.playerX[anchorSeat], this.playerY[anchorSeat], seat);
               }
            }
         } else {
            for(int seat = 0; seat < 8; ++seat) {
               if (seat < players.size() && (player = (PlayerInfo)players.elementAt(seat)).id != -1) {
                  boolean odd = seat % 2 != 0;
                  int figureX = this.playerX[seat] + (odd ? -2 : 2);
                  int figureY = this.playerY[seat] + (GameCanvas.isTouch ? 8 : 13);
                  int anchor = odd ? 0 : 2;
                  Character.drawItem(g, player.figure, 5, figureX, figureY, anchor, player.equipment);
                  if (player.avatarImage != null) {
                     g.drawImage(player.avatarImage, this.playerX[seat] - 18, this.playerY[seat] - (GameScreen.softkeyHeight - 4), 0);
                  }

                  drawIcon(g, player.skill, this.playerX[seat], this.playerY[seat] - 21, 3);
                  if (this.inPayPhase && this.isBanker(seat)) {
                     (MapScreen.mapType != 5 && seat % 2 == 0 ? TextRenderer.small : TextRenderer.large).draw(g, player.name, this.playerX[seat], this.playerY[seat] + 15, 2);
                  } else {
                     (MapScreen.mapType != 5 && seat % 2 == 0 ? TextRenderer.small : TextRenderer.large).draw(g, player.name, this.playerX[seat], this.playerY[seat] + 15, 2);
                  }

                  this.drawBetCount(g, seat, this.playerX[seat], this.playerY[seat] + 5);
                  this.drawPlayerMoney(g, player, this.playerX[seat], this.playerY[seat] + 25);
                  this.drawStatus(g, player, this.playerX[seat], this.playerY[seat], seat);
               }
            }
         }
      }

   }

   /**
    * Money is shortened by formatMoney, for example 1,500,000 → "1tr", then the currency unit is
    * appended.
    */
   private void drawPlayerMoney(Graphics g, PlayerInfo player, int x, int y) {
      if (player != null && player.id != -1) {
         TextRenderer renderer = TextRenderer.regular;
         StringBuilder builder = new StringBuilder();
         builder.append(this.formatMoney(player.money));
         builder.append(Strings.currencyUnit());
         renderer.draw(g, builder.toString(), x, y, 2);
      }

   }

   /**
    * "ok" marks ready non-host players, or all non-host players once allReady is set and allDone
    * is not. It is hidden during betting and on the banker seat during transfer. The host seat
    * always gets Strings.getLabel().
    */
   private void drawStatus(Graphics g, PlayerInfo player, int x, int y, int seat) {
      if ((!this.inPayPhase || !this.isBanker(seat)) && !this.settling) {
         if (this.allReady && !this.allDone) {
            if (player.id != this.myTurnIndex) {
               TextRenderer.regular.draw(g, "ok", x, y - 32, 2);
            }
         } else if (player.isReady && player.id != this.myTurnIndex) {
            TextRenderer.regular.draw(g, "ok", x, y - 32, 2);
         }
      }

      if (player.id == this.myTurnIndex) {
         TextRenderer.regular.draw(g, Strings.getLabel(), x, y - 32, 2);
      }

   }

   /**
    * Sends the selected move only when both faces are picked and the local seat itself has chips
    * on the source. If the source is missing the player is prompted for it first, otherwise for
    * the destination.
    */
   public void confirmTransfer() {
      if (this.isPaying) {
         int myIndex = this.findMyIndex();
         if (myIndex < 0) {
            return;
         }

         if (this.sourceIndex >= 0 && this.destIndex >= 0) {
            if (this.chipBets[myIndex][this.sourceIndex] > 0) {
               this.sendTransfer(this.sourceIndex, this.destIndex);
               this.sourceIndex = -1;
               this.destIndex = -1;
               this.choosingSource = true;
            }

         } else if (this.sourceIndex < 0) {
            GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
         } else if (this.destIndex < 0) {
            GameCanvas.sendDialog("Chọn con vật đích để tả cược");
         }
      }
   }

   public void onResult(int seat, int face, long amount) {
   }

   public void clearChipBets() {
      for(int seat = 0; seat < 8; ++seat) {
         for(int face = 0; face < 6; ++face) {
            this.chipBets[seat][face] = 0;
         }
      }

   }

   /**
    * Clears the arrays and flags, then calls resetRound on the shared instance and sends
    * sendBoolOp16(false). The explicit resets after that cover this object's fields whichever
    * screen instance refers to, and updateMenu then shows the idle keys.
    */
   public void resetGame() {
      this.clearChipBets();

      int index;
      for(index = 0; index < 6; ++index) {
         this.pendingBets[index] = 0;
      }

      for(index = 0; index < 3; ++index) {
         this.diceResults[index] = 0;
      }

      for(index = 0; index < 6; ++index) {
         this.faceCounts[index] = 0;
      }

      for(index = 0; index < 8; ++index) {
         this.winnings[index] = 0L;
      }

      this.revealed = false;
      this.isBetting = false;
      this.isPaying = false;
      this.settling = false;
      this.inPayPhase = false;
      this.resetPending = false;
      this.myReady = 0;
      instance.resetRound();
      PacketSender.getInstance().sendBoolOp16(false);
      this.targetIndex = -1;
      this.bankerIndex = -1;
      this.sourceIndex = -1;
      this.destIndex = -1;
      this.choosingSource = true;
      this.cursor = 0;
      this.allReady = false;
      this.allDone = false;
      this.betCountdown = 0;
      this.payCountdown = 0;
      this.roundStart = 0L;
      // Zeroing phaseStart and myReady lets the next setPhase start fresh countdowns and the idle
      // menu show the ready label.
      this.phaseStart = 0L;
      this.lastBlinkTime = 0L;
      this.updateMenu();
   }

   /**
    * Sends all six pendingBets as bytes, but only during betting. A stored 255 goes out as (byte)
    * -1 and reads back as 255 through onBetsReceived.
    */
   public void saveBets() {
      if (this.isBetting) {
         byte[] bets = new byte[6];

         for(int face = 0; face < 6; ++face) {
            bets[face] = (byte)this.pendingBets[face];
         }

         PacketSender.getInstance().sendByteArray(bets);
      }
   }

   /**
    * Only during the transfer phase, sends the player level and mapIndex + 1 as its two bytes.
    */
   public void sendRollRequest() {
      if (this.isPaying) {
         PacketSender.getInstance().sendBytePairOp98(MapScreen.playerLevel, (byte)(MapScreen.mapIndex + 1));
      }
   }

   public void rollIfPaying() {
      if (this.isPaying) {
         this.sendRollRequest();
      }
   }

   /**
    * Adds up every non-host seat's chips on fromFace and sends them with both faces. The (byte)
    * cast keeps only the low 8 bits, so a total of 300 goes out as 44. With no chips it shows a
    * notice instead of sending.
    */
   public void sendTransfer(int fromFace, int toFace) {
      if (this.isPaying) {
         int total = 0;

         for(int seat = 0; seat < 8; ++seat) {
            if (seat < players.size()) {
               int id = ((PlayerInfo)players.elementAt(seat)).id;
               if (id != -1 && id != this.myTurnIndex) {
                  total += this.chipBets[seat][fromFace];
               }
            }
         }

         if (total > 0) {
            PacketSender.getInstance().sendSixBytes(MapScreen.playerLevel, (byte)(MapScreen.mapIndex + 1), (byte)fromFace, (byte)toFace, (byte)total);
         } else {
            StringBuilder message = new StringBuilder();
            message.append("Không có chip để tả ở ");
            message.append(this.faceNames[fromFace]);
            message.append("!");
            GameCanvas.sendDialog(message.toString());
         }
      }
   }

   /**
    * Stores minutes × 60, so setRoundTime(15) gives 900 and countdowns starting at 15.
    */
   public void setRoundTime(int minutes) {
      this.roundSeconds = minutes * 60;
   }

   /**
    * Copies at most eight values. Seats beyond a shorter array keep their previous winnings.
    */
   public void setWinnings(long[] amounts) {
      for(int seat = 0; seat < 8 && seat < amounts.length; ++seat) {
         this.winnings[seat] = amounts[seat];
      }

   }

   /**
    * Stores the three dice, counts them into faceCounts and starts the reveal clock. faceCounts
    * must be cleared by setPhase or a reset before each call, since applyRolls adds to it.
    */
   public void showResult(int first, int second, int third) {
      this.diceResults[0] = first;
      this.diceResults[1] = second;
      this.diceResults[2] = third;
      this.revealed = true;
      this.applyRolls();
      this.roundStart = System.currentTimeMillis();
      this.resetPending = true;
   }

   /**
    * Moves every non-host seat's chips on fromFace onto the given seat's toFace, leaving fromFace
    * empty for them. For example, 2 and 3 chips there give chipBets[seat][toFace] += 5.
    * Out-of-range seat or faces are ignored.
    */
   public void applyTransfer(int seat, int fromFace, int toFace, int count) {
      if (seat >= 0 && seat < 8 && fromFace >= 0 && fromFace < 6 && toFace >= 0 && toFace < 6) {
         int total = 0;

         for(int other = 0; other < 8; ++other) {
            if (other < players.size()) {
               int id = ((PlayerInfo)players.elementAt(other)).id;
               if (id != -1 && id != this.myTurnIndex) {
                  total += this.chipBets[other][fromFace];
               }
            }
         }

         if (total > 0) {
            Math.min(total, count);

            for(int other = 0; other < 8; ++other) {
               if (other < players.size()) {
                  int id = ((PlayerInfo)players.elementAt(other)).id;
                  if (id != -1 && id != this.myTurnIndex) {
                     int moved = this.chipBets[other][fromFace];
                     if (moved > 0) {
                        this.chipBets[other][fromFace] = 0;
                        this.chipBets[seat][toFace] += moved;
                     }
                  }
               }
            }

            if (seat < players.size()) {
               PlayerInfo player = (PlayerInfo)players.elementAt(seat);
               StringBuilder message = new StringBuilder();
               message.append(player.name);
               message.append(" tả ");
               message.append(total);
               message.append(" chip từ ");
               message.append(this.faceNames[fromFace]);
               message.append(" sang ");
               message.append(this.faceNames[toFace]);
               GameCanvas.sendDialog(message.toString());
               // saveBets sends only while isBetting is set.
               this.saveBets();
            }
         } else {
            StringBuilder message = new StringBuilder();
            message.append("Không có chip để tả ở ");
            message.append(this.faceNames[fromFace]);
            GameCanvas.sendDialog(message.toString());
         }

      }
   }
}
