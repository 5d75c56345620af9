/*
 * A view that scrolls queued strings from right to left, two pixels per update, showing one string
 * at a time. addMessage queues a string, and update restarts at the screen width and drops the
 * head once it has fully left the screen, removing the view from viewStack when the queue is
 * empty. paint draws the head at a lower y when GameScreen is the current screen.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollingMessage extends BaseView {
   private int limitX;
   private Vector messages;
   private int x;

   public ScrollingMessage() {
      this.messages = new Vector();
   }

   @Override
   public final void update() {
      this.x += -2;
      // limitX is minus the head's width, so the text leaves the screen completely before the next
      // message starts.
      if (this.x < this.limitX) {
         this.x = GameCanvas.wdith;
         this.messages.removeElementAt(0);
         if (this.messages.size() > 0) {
            this.limitX = -TextRenderer.messageFont.measureWidth((String)this.messages.elementAt(0));
         } else {
            GameCanvas.viewStack.removeElement(this);
         }
      }

   }

   @Override
   public final void ensureSingle() {
      // Skips the parent call when any ScrollingMessage is already on viewStack, so at most one is
      // added this way.
      for (int i = 0; i < GameCanvas.viewStack.size(); ++i) {
         if (GameCanvas.viewStack.elementAt(i) instanceof ScrollingMessage) {
            return;
         }
      }

      super.ensureSingle();
   }

   @Override
   public final void paint(Graphics graphics) {
      // The queue must not be empty, because paint reads element 0.
      String message = (String)this.messages.elementAt(0);
      if (GameCanvas.cScreen != GameScreen.instance) {
         TextRenderer.itemFont.drawText(graphics, message, this.x + 10, 2, 0);
      } else {
         TextRenderer.itemFont.drawText(graphics, message, this.x + 10, 20, 0);
      }
   }

   public final void addMessage(String message) {
      // Only the first queued message sets the limit and the start x; later messages wait their
      // turn in the queue.
      if (this.messages.size() == 0) {
         this.limitX = -TextRenderer.messageFont.measureWidth(message);
      }

      this.messages.addElement(message);
      if (this.messages.size() == 1) {
         this.x = GameCanvas.wdith;
      }

   }
}
