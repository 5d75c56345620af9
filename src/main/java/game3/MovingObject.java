/*
 * Positioned object that creates a kind-1 Bullet at its spot when constructed and changes state on
 * each update. A removal request sets Camera.mode to 2, spawns seven kind-7 bullets along a
 * trajectory and drops the object from GameState.markers. Setting launched checks for ground and
 * starts a fall if none is found. The fall speeds up each update until ground is hit.
 */
package game3;

public final class MovingObject {
   public int id;
   public boolean removed;
    public int type;
    public int x;
    public int y;
    public boolean removeRequested;
    public boolean launched;
    private boolean falling;
    private int fallSpeed;
    public static String[] serverHosts;

    public static short[] serverPorts;
    public static String[] serverNames;


    public MovingObject(int t, int x, int y) {
        this.type = t;
        this.x = x;
        this.y = y;
        // The Bullet is created only for what its constructor does; no reference is kept.
        new Bullet(x, y, (byte) 1);
    }
    
    public final void update() {
        if (removeRequested) {
            Camera.mode = 2;
            int mx = x;
            int my = y;
            int[][] points = GameState.buildTrajectory(mx, my);
            // Uses the first seven points; points[0] holds the x values and points[1] the y
            // values. Update continues after removal within the same call.
            for (int i = 0; i < 7; i++) {
                new Bullet(points[0][i], points[1][i], (byte) 7);
            }
            GameState.markers.removeElement(this);
        }
        if (launched) {
            falling = true;
            // Probes a 14 px strip from x-7 to x+6 at the current y.
            for (int i = 0; i < 14; i++) {
                if (ObjectManager.isHit(x - 7 + i, y)) {
                    falling = false;
                    fallSpeed = 0;
                    break;
                }
            }
            launched = false;
        }
        
        if (falling) {
            int prevX = x;
            int prevY = y;
            // The speed grows by 1 per update, so the drops are 1, 2, 3 px: 6 px after three
            // updates.
            fallSpeed++;
            y += fallSpeed;
            boolean hit = false;
            for (int i = 0; i < 14; i++) {
                if (ObjectManager.isHit(x - 7 + i, y)) {
                    hit = true;
                    break;
                }
            }

            if (hit) {
                falling = false;
                fallSpeed = 0;
                // On a hit, y snaps to the point traceLine returns between the old and new
                // positions; if it returns null, the overshot y is kept.
                int[] pos = Projectile.traceLine(prevX, prevY, x, y);
                if (pos != null) {
                    y = pos[1];
                    return;
                }
            }
        }
    }
}
