/*
 * Turn countdown. tick takes one from second each wall-clock second while running is set.
 * drawTimer shows the count at the top right on the game or item grid screen. When the count
 * reaches 0 on the game screen, the unit's weapon is cleared and onTimeout runs. resetSecond
 * restarts the count from the level given to setLevel, and stop or a handled time-out freezes it.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class Popup {
   private long startTime = System.currentTimeMillis();
   private int level;
   /**
    * The count can go below zero, because ticking goes on past 0 while running is still set.
    */
   public int second;
   private boolean running = true;

   /**
    * Restarts the count from the value last given to setLevel and sets running again.
    */
   public final void resetSecond() {
      this.second = this.level;
      (new StringBuffer("[z] second= ")).append(this.second);
      this.running = true;
   }

   public final void setLevel(byte level) {
      this.level = level;
   }

   public final void drawTimer(Graphics graphics) {
      if (this.running) {
         if (GameCanvas.cScreen == GameScreen.instance) {
            String text = Integer.toString(this.second);
            int x = GameCanvas.wdith - 16;
            int offsetY;
            // On touch devices the game-screen timer is drawn 25 px lower.
            if (GameCanvas.isTouch) {
               offsetY = 25;
            } else {
               offsetY = 0;
            }

            TextRenderer.large.drawString(graphics, text, x, offsetY + 2, 2);
         }

         if (GameCanvas.cScreen == ItemGridScreen.instance) {
            TextRenderer.large.drawString(graphics, Integer.toString(this.second), GameCanvas.wdith - 16, 2, 2);
         }
      }

   }

   public final void onTimeout() {
      // This runs only when UnitManager.isCurrentSlot holds. The player's unit stops aiming,
      // message 49 is sent and the countdown stops. Otherwise the timer keeps running.
      if (UnitManager.isCurrentSlot()) {
         Unit unit;
         (unit = UnitManager.entities[GameScreen.playerIndex]).aimed = false;
         MessageSender.getInstance().sendEmpty49();
         this.running = false;
      }

   }

   public final void tick() {
      // startTime is reset to now rather than advanced by a second, so a late tick takes off only
      // one second.
      if (System.currentTimeMillis() - this.startTime >= 1000L) {
         this.startTime = System.currentTimeMillis();
         if (this.running) {
            --this.second;
            // Once the count is below -10, threads waiting on PacketHandler.lock are woken every
            // fifth second: at -15, -20 and so on.
            if (this.second < -10 && this.second % 5 == 0) {
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notifyAll();
               }
            }

            if (GameCanvas.cScreen == GameScreen.instance && this.second == 0 && UnitManager.getCurrentEntity() != null && UnitManager.getCurrentEntity().weaponId != -1) {
               UnitManager.getCurrentEntity().weaponId = -1;
            }
            // The turn's time-out: the local turn ends and the server is told (49).
            if (GameCanvas.cScreen == GameScreen.instance && this.second == 0) {
               this.onTimeout();
            }
         }
      }

   }

   public final void stop() {
      this.running = false;
   }
}
