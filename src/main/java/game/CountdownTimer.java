/*
 * Counts turn seconds down once per wall-clock second and draws the remaining count at the top
 * right of the game screen or the slot grid panel. start(level) stores the level, and reset copies
 * it into seconds and resumes counting. When the count reaches 0 on the game screen, tick clears
 * the local weapon and calls dismiss. Once the count passes below -10, the lock is notified every
 * fifth second.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class CountdownTimer {
   public final void start() {
      this.start((byte) 0);
   }
   public int seconds;
   private int level;
   /**
    * The clock starts at construction, so the first tick may come sooner than a full second after
    * start().
    */
   private long startTime = System.currentTimeMillis();
   private boolean running = true;

   public final void reset() {
      this.seconds = this.level;
      new StringBuffer("[z] second= ").append(this.seconds);
      this.running = true;
   }

   public final void setLevel(byte level) {
      this.level = level;
   }

   public final void paint(Graphics g) {
      if (this.running) {
         if (GameCanvas.cScreen == GameState.instance) {
            TextRenderer renderer = TextRenderer.large;
            String text = Integer.toString(this.seconds);
            // The count sits 16 px from the right edge, and touch devices shift it 25 px down on
            // the game screen only.
            int x = GameCanvas.wdith - 16;
            int top = GameCanvas.isTouch ? 25 : 0;
            renderer.drawString(g, text, x, top + 2, 2);
         }

         if (GameCanvas.cScreen == SlotGridPanel.instance) {
            TextRenderer.large.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16, 2, 2);
         }

      }
   }

   /**
    * This acts only during the local player's turn: it clears myTurn, sends command 49 if idle and
    * stops the count. Otherwise the timer keeps running.
    */
   public final void dismiss() {
      if (PlayerRoster.isLocalTurn()) {
         PlayerRoster.players[GameState.playerIndex].myTurn = false;
         MessageSender.getInstance().sendEmptyCmd49IfIdle();
         this.running = false;
      }

   }

   public final void tick() {
      // startTime resets to now rather than advancing by 1000, so a late call still removes only
      // one second. For example, a tick at 1300 ms makes the next one due at 2300 ms.
      if (System.currentTimeMillis() - this.startTime >= 1000L) {
         this.startTime = System.currentTimeMillis();
         if (this.running) {
            int remaining = this.seconds - 1;
            this.seconds = remaining;
            // At -15, -20 and so on, threads waiting on PacketHandler.lock are woken. -10 itself
            // is excluded because the test is strict.
            if (remaining < -10 && remaining % 5 == 0) {
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notifyAll();
               }
            }

            // At zero, a selected weapon is cleared to -1 before the turn ends.
            if (GameCanvas.cScreen == GameState.instance && this.seconds == 0 && PlayerRoster.getLocal() != null && PlayerRoster.getLocal().currentWeapon != -1) {
               PlayerRoster.getLocal().currentWeapon = -1;
            }
            // The turn's time-out: the local turn ends and the server is told (49).
            if (GameCanvas.cScreen == GameState.instance && this.seconds == 0) {
               this.dismiss();
            }

         }
      }
   }

   public final void stop() {
      this.running = false;
   }

   /** Starts counting again for a turn at this level. */
   public final void start(byte level) {
      setLevel(level);
      reset();
   }

   public final void draw(Graphics g) {
      paint(g);
   }
}
