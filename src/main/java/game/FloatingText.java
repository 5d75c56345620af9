/*
 * A text popup that starts at the bottom centre of the screen, rises two pixels per tick while
 * visible and removes itself from the game's widget list after 80 ticks. Nothing moves or draws
 * until visible is set. Painting shifts it by the queue view's offsets; with an icon it also draws
 * a framed box 17 pixels below the text's y, with the item drawn inside showing its count. update
 * and draw only forward to tick and paint.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FloatingText {
   private String text;
   private EquipItem icon;
   private int posX;
   private int posY;
   /**
    * Counts ticks while visible; 80 ticks move the text 160 pixels up.
    */
   private int frames = 0;
   public boolean visible;

   public FloatingText(String text, EquipItem icon) {
      this.text = text;
      this.icon = icon;
      this.posX = GameCanvas.wdith / 2;
      this.posY = GameCanvas.hieght - 50;
   }

   public final void tick() {
      if (this.visible) {
         ++this.frames;
         this.posY -= 2;
         if (this.frames == 80) {
            this.frames = 0;
            GameState.instance.widgets.removeElement(this);
         }
      }
   }

   public final void paint(Graphics g) {
      if (this.visible) {
         if (this.icon == null) {
            TextRenderer.popupFont.drawString(g, this.text, this.posX + ActionQueueView.offsetX, this.posY + ActionQueueView.offsetY, 3);
         }

         if (this.icon != null) {
        	TextRenderer.popupFont.drawString(g, this.text, this.posX + ActionQueueView.offsetX, this.posY + ActionQueueView.offsetY, 3);
            
        	int x = GameCanvas.wdith / 2 +ActionQueueView.offsetX;
            int y = this.posY + ActionQueueView.offsetY;
            y += 17;
            g.setColor(4156571);
            g.fillRoundRect(x - 2, y - 2, 20, 20, 4, 4);
            g.setColor(16774532);
            g.fillRect(x - 1, y - 1, 18, 18);
            this.icon.drawWithCount(g, x, y, this.icon.count);
         }
      }

   }

   public final void update() {
      tick();
   }

   public final void draw(Graphics g) {
      paint(g);
   }
}
