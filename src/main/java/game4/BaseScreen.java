package game4;

import javax.microedition.lcdui.Graphics;

public class BaseScreen extends BaseScreen2 {
   public int lines = 4;
   public String title;
   public int titleX;
   public int titleY;
   public int layoutY;
   private int frameCount;
   public boolean animating;
   public int x;

   // The frame as the screens set it: position, size, row count and title, and where their list
   // sits inside it. initLayout hands them to the frame above.
   public int left;
   public int top;
   public int menuX;
   public int menuY;
   public int frameHeight;
   public int menuMain = 4;
   public String menuSub;
   public int menuTab;
   public int listTop;
   public int listLeft;
   public int listWidth;
   public int listHeight;
   public static int scrollY;
   public boolean needsRedraw;
   public Command command;

   public final void initLayout() {
      this.lines = this.menuMain;
      this.title = this.menuSub;
      this.titleX = this.left != 0 ? this.left : this.menuX;
      this.titleY = this.top != 0 ? this.top : this.menuY;
      updateLayout();
   }

   /** The screens set their centre command as command; the soft keys run centerCommand. */
   @Override
   public void handleKeys() {
      if (this.command != null) {
         this.centerCommand = this.command;
      }
      super.handleKeys();
   }

   /** Shows the screen once its slide-in is set (ShopScreen's entry). */
   public final void resetState() {
      super.onShow();
   }

   /** The titled frame of the screen. */
   public final void paintOverlay(Graphics graphics) {
      drawFrame(graphics, this.titleX, this.lines, this.titleY, this.title);
   }

   public final void drawHeader(Graphics graphics) {
      paintOverlay(graphics);
   }

   public final void paintCommands(Graphics graphics) {
      paintSoftKeys(graphics);
   }

   public final void updateLayout() {
      // Height grows 32 px per line; the default 4 lines give 184.
      this.layoutY = (this.lines << 5) + 56;
   }

   public final void paintBase(Graphics graphics) {
      super.paint(graphics);
   }

   @Override
   public void enter(BaseScreen2 parent) {
      this.parent = parent;
      // Slides in from the left, starting a full screen width offscreen.
      offsetX = -GameCanvas.wdith;
      targetX = 0;
      super.onShow();
   }

   @Override
   public void paint(Graphics graphics) {
      // The parent is painted first, underneath this frame.
      this.parent.paint(graphics);
      graphics.translate(offsetX, 0);
      drawFrame(graphics, this.titleX, this.lines, this.titleY, this.title);
   }

   @Override
   public void tick() {
      slideStep();
      this.parent.tick();
      // While animating, slides back out; after 5 ticks it drops itself and re-shows the parent.
      if (this.animating) {
         targetX = -GameCanvas.wdith;
         this.frameCount++;
         if (this.frameCount == 5) {
            this.frameCount = 0;
            this.animating = false;
            GameCanvas.cScreen = null;
            this.parent.onShow();
         }
      }

   }
}
