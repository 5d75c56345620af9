/*
 * Moves a unit at (x, y, z) that drops under gravity until it lands on solid map points; y acts as
 * the horizontal axis and z as the downward one. The constructor spawns a burst at its spot.
 * update runs once per tick and handles, in order, a finished unit, a start request and one
 * falling step.
 */
package game;

public final class MovingUnit {
    public int id;

    public static String[] serverNames;
    public static String serverHosts[];
    public static short[] serverPorts;

    public int x, y, z;

    public boolean finished,
            startRequested;

    private boolean falling;

    private int fallSpeed;

    public MovingUnit(int px, int py, int pz) {
        x = px;
        y = py;
        z = pz;
        new Burst(y, z, (byte) 1);
    }

    public final void update() {
        int y0;
        int z0;
        int[] hit;
        int[][] positions;
        int i;

        if (finished) {
            ActionQueueView.effectState = 2;

            // A finished unit spawns seven bursts along the wave points and removes itself from
            // GameState.projectiles, but the rest of this call still runs.
            positions = GameState.buildWavePoints(y, z);
            for (i = 0; i < 7; i += 1) {
                new Burst(positions[0][i], positions[1][i], (byte) 7);
            }

            GameState.projectiles.removeElement(this);
        }

        if (startRequested) {
            falling = true;

            // Probes the 14 columns y-7 through y+6 at the current depth; one hit means the unit
            // already rests and does not fall.
            for (i = 0; i < 14; i += 1) {
                if (MapManager.hitsPiece(y - 7 + i, z)) {
                    falling = false;
                    fallSpeed = 0;
                    break;
                }
            }
            startRequested = false;
        }

        if (falling) {
            y0 = y;
            z0 = z;

            // Speed grows by one each tick, so z moves 1, then 2, then 3, a total drop of 6 after
            // three ticks.
            fallSpeed += 1;

            z += fallSpeed;
            // stop on the first solid point under the unit's width
            for (i = 0; i < 14; i += 1) {
                if (MapManager.hitsPiece(y - 7 + i, z)) {
                    falling = false;
                    fallSpeed = 0;

                    // On landing, z snaps to the depth where the line from the previous position
                    // first meets the map, so a fast fall does not sink into the ground.
                    hit = Bullet.traceLine(y0, z0, y, z);
                    if (hit != null) {
                        z = hit[1];
                    }
                    break;
                }
            }
        }
    }
}
