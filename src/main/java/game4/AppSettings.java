/*
 * Reads each stored option by key through GameUtil.loadFirstByte and copies it into the static
 * fields of the classes that use it.
 */
package game4;

/** The options kept in the record store, read back when the game starts. */
final class AppSettings {
    static final AppSettings settings = new AppSettings();

    void load() {
        int speed = GameUtil.loadFirstByte("speed");
        // Speed takes only positive values, while angle and graphic also accept 0.
        if (speed > 0) {
            TerrainMidlet.Speed = speed;
        }
        int angle = GameUtil.loadFirstByte("anglespeed");
        if (angle >= 0) {
            TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(angle);
        }
        int graphic = GameUtil.loadFirstByte("graphic");
        if (graphic >= 0) {
            GameScreen.gameMode = (byte) graphic;
        }
        // useRgb is set only for an exact 0, the reverse of the three show flags below.
        Config.useRgb = GameUtil.loadFirstByte("drawRGB") == 0;
        Unit.showAim = GameUtil.loadFirstByte("showAim") != 0;
        Unit.showHp = GameUtil.loadFirstByte("showHp") != 0;
        Unit.showTrail = GameUtil.loadFirstByte("showTrail") != 0;
    }
}
