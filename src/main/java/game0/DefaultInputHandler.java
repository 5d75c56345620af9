package game0;

/**
 * The room options' "Tốc độ game": the typed game speed (0..10, the settings screen's range) is
 * applied and kept in the record store as "speed", as the settings screen does.
 */
final class DefaultInputHandler implements Action {
    public void run() {
        try {
            int speed = Math.max(0, Math.min(10, Integer.parseInt(GameCanvas.fromInput.inputField.getText().trim())));
            GameUtil.saveByte("speed", speed);
            TerrainMidlet.Speed = speed;
        } catch (NumberFormatException ex) {
        }
        GameCanvas.clean();
    }
}
