package game2;

public final class Mover {
  public int id, x, y;
  public boolean pendingStep;
  private boolean blocked;
  public boolean moving;
  public static short[] offsets;
  private int stepCount;
  public static String[] stateNames;
  public static String[] tagNames;

  public Mover(int id, int x, int y) {
    this.id = id; this.x = x; this.y = y;
    new Effect(x, y, (byte)1);
  }

  public final void step() {
    // A moving Mover shakes the camera, spawns seven effects at the aim points and removes itself
    // from the sprite list. The remaining code still runs this frame.
    if (this.moving) {
      Camera.shakeLevel = 2;
      int[][] points = BattleScreen.computeAimPoints(this.x, this.y);
      for(int i = 0; i < 7; ++i) {
         new Effect(points[0][i], points[1][i], (byte)7);
      }

      BattleScreen.sprites.removeElement(this);
   }

   // check once whether there is ground below; if not, start falling
   if (this.pendingStep) {
      this.blocked = true;

      // A ground test scans 14 columns centred on x at the current height.
      for(int i = 0; i < 14; ++i) {
        if (StageManager.isPointHit(this.x - 7 + i, this.y)) {
          this.blocked = false;
          this.stepCount = 0;
          break;
        }
      }
      this.pendingStep = false;
   }

   // fall with growing speed until the ground is hit
   if (this.blocked == true) {
      int prevX=this.x,prevY=this.y;
      // The fall speed grows by one every frame: 1, 2, 3 and so on. On landing, the position snaps
      // to the first hit along the line traced from the previous point.
      this.y = ++this.stepCount + this.y;
      for(int k = 0; k < 14; ++k) {
        if (StageManager.isPointHit(this.x - 7 + k, this.y)) {
          this.blocked = false;
          this.stepCount = 0;
          int[] hit = Bullet.traceLine(prevX, prevY, this.x, this.y);
          if (hit != null) {
            this.y = hit[1];
          }
          break;
        }
      }
   }
  }
}
