/*
 * Models a unit that falls with growing speed until it meets solid ground and can burst into
 * effects on request. Hit tests use posY as the horizontal coordinate and targetY as the vertical
 * one, over columns posY - 7 to posY + 6. update handles moveRequested, then jumpRequested, then
 * one falling step.
 */
package game4;

public final class MovingUnit {

	public static String[] names;
    public int posX;
    public int posY;
    public int targetY;
    public boolean moveRequested;
    public boolean jumpRequested;
    private boolean airborne;
    private int fallCounter;
    public static String[] nameList;
    public static short[] shortCodes;

   public MovingUnit(int posX, int posY, int targetY) {
      this.posX = posX;
      this.posY = posY;
      this.targetY = targetY;
      // The new Effect of kind 1 is not stored here.
      new Effect(posY, targetY, (byte)1);
   }

   public final void update() {
      if(this.moveRequested) {
         // After spawning 7 effects and leaving GameScreen.objects, the rest of update still runs
         // this frame.
         BulletManager.mode = 2;
         int[][] points = GameScreen.buildAnglePoints(this.posY, this.targetY);

         for(int i = 0; i < 7; ++i) {
            new Effect(points[0][i], points[1][i], (byte)7);
         }

         GameScreen.objects.removeElement(this);
      }

      int checkX;
      // the unit stays on ground if any of the 14 columns around it is solid
      if(this.jumpRequested) {
         this.airborne = true;
         int offset = 0;

         while(true) {
            if(offset < 14) {
               checkX = this.posY - 7 + offset;
               if(!SpriteRegistry.isHit(checkX, this.targetY)) {
                  ++offset;
                  continue;
               }

               this.airborne = false;
               this.fallCounter = 0;
            }

            // Cleared after one check, whether or not the unit lifts off.
            this.jumpRequested = false;
            break;
         }
      }

      if(this.airborne) {
         int startX = this.posY;
         int startY = this.targetY;
         // Each step falls one pixel further: from targetY 100 it reaches 101, 103, 106.
         this.targetY = ++this.fallCounter + startY;
         int offset = 0;

         int[] landing;
         while(true) {
            if(offset < 14) {
               checkX = this.posY - 7 + offset;
               // On ground the fall ends and targetY snaps to the y Bullet.traceLine returns, if
               // any; with no ground the method returns still airborne.
               if(SpriteRegistry.isHit(checkX, this.targetY)) {
                  this.airborne = false;
                  this.fallCounter = 0;
                  landing = Bullet.traceLine(startX, startY, this.posY, this.targetY);
                  break;
               }

               ++offset;
               continue;
            }

            return;
         }

         if(landing != null) {
            this.targetY = landing[1];
         }
      }

   }
}
