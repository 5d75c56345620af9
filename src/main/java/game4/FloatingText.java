/*
 * Text that rises 2 pixels per step and is removed after 80 steps, which is a 160-pixel climb. It
 * can be driven in two ways. As an overlay, update runs it and it leaves GameCanvas.overlays. As a
 * game-screen component, tick runs it only while visible and it leaves
 * GameScreen.instance.components. paint draws the text offset by BulletManager's offsets, and when
 * an icon is set it adds a framed icon box below the text.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class FloatingText extends Overlay {
   public FloatingText() {
      this("", null);
   }

   /**
    * Shows text over (x, y), a chat bubble over a seat of the waiting room: it is drawn over the
    * screen as an overlay, rising as tick does, and leaves the overlays after 80 steps.
    */
   public final void show(int ticks, int x, int y, String text) {
      this.text = text;
      this.x = x;
      this.y = y;
      this.visible = true;
      // Restarting the count gives a reused instance its full 80 steps again.
      this.timer = 0;
      onAdd();
   }

   @Override
   public final void update() {
      this.y -= 2;
      if (++this.timer == 80) {
         GameCanvas.overlays.removeElement(this);
      }
   }


   private String text;
   private ItemData icon;
   private int y;
   private int timer = 0;
   private int x;
   public boolean visible;


   public FloatingText(String text, ItemData icon) {
      this.text = text;
      this.icon = icon;
      this.x = GameCanvas.wdith/2;
      // By default the text starts centered, 50 pixels above the bottom edge.
      this.y = GameCanvas.hieght - 50;
   }

   public final void tick() {
      if(this.visible) {
         ++this.timer;
         this.y -= 2;
         if(this.timer == 80) {
            // Resetting the count lets the instance run a full 80 steps again if it is added back.
            this.timer = 0;
            GameScreen.instance.components.removeElement(this);
         }

      }
   }

   public final void paint(Graphics g) {
      if(this.visible) {
         if(this.icon == null) {
            TextRenderer.textFont.drawString(g, this.text, this.x + BulletManager.offsetX, this.y + BulletManager.offsetY, 3);
         }

         if(this.icon != null) {
            TextRenderer.textFont.drawString(g, this.text, this.x + BulletManager.offsetX, this.y + BulletManager.offsetY, 3);
             // The icon box is always centered on the screen, whatever this.x is.
             int iconX = GameCanvas.wdith/2 + BulletManager.offsetX;
             int boxY = this.y + BulletManager.offsetY;
             int iconY = boxY + 17;
            // The box top is 15 pixels below the text and the icon is drawn at 17, 2 pixels inside
            // the 20-pixel box. For text at y 100, the box spans 115 to 135 and the icon sits at
            // 117.
            boxY = boxY + 15;
            g.setColor(4156571);
            g.fillRoundRect(iconX - 2, boxY, 20, 20, 4, 4);
            g.setColor(16774532);
            g.fillRect(iconX - 1, boxY + 1, 18, 18);
            this.icon.draw(g, iconX, iconY, this.icon.useCount);
         }

      }
   }
}
