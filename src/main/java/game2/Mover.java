package game2;

public final class Mover {
  public int tileX, tileY, tileZ;
  public boolean pendingStep;
  private boolean blocked;
  public boolean moving;
  public static short[] offsets;
  private int stepCount;
  public static String[] stateNames;
  public static String[] tagNames;

  public Mover(int x, int y, int z) {
    this.tileX = x; this.tileY = y; this.tileZ = z;
    new Effect(y, z, (byte)1);
  }

  public final void step() {
    // A moving Mover shakes the camera, spawns seven effects at the aim points and removes itself
    // from the sprite list. The remaining code still runs this frame.
    if (this.moving) {
      Camera.shakeLevel = 2;
      int[][] points = BattleScreen.computeAimPoints(this.tileY, this.tileZ);
      for(int i = 0; i < 7; ++i) {
         new Effect(points[0][i], points[1][i], (byte)7);
      }

      BattleScreen.sprites.removeElement(this);
   }

   // check once whether there is ground below; if not, start falling
   if (this.pendingStep) {
      this.blocked = true;

      // A ground test scans 14 columns centred on tileY at the current height.
      for(int i = 0; i < 14; ++i) {
        if (StageManager.isPointHit(this.tileY - 7 + i, this.tileZ)) {
          this.blocked = false;
          this.stepCount = 0;
          break;
        }
      }
      this.pendingStep = false;
   }

   // fall with growing speed until the ground is hit
   if (this.blocked == true) {
      int y=this.tileY,z=this.tileZ;
      // The fall speed grows by one every frame: 1, 2, 3 and so on. On landing, the position snaps
      // to the first hit along the line traced from the previous point.
      this.tileZ = ++this.stepCount + this.tileZ;
      for(int k = 0; k < 14; ++k) {
        if (StageManager.isPointHit(this.tileY - 7 + k, this.tileZ)) {
          this.blocked = false;
          this.stepCount = 0;
          int[] hit = Bullet.traceLine(y, z, this.tileY, this.tileZ);
          if (hit != null) {
            this.tileZ = hit[1];
          }
          break;
        }
      }
   }
  }
}
