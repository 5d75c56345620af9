/*
 * Reads a number from the input panel into Unit.barrelLength and, for gun types 6 and 8, opens a
 * second prompt prefilled with Unit.ammoLimit.
 */
package game4;

final class ParseTimeAction implements Action {
    public static int lastResult;

    @Override
    public void run() {
        int seconds;
        try {
            // Unparsable text gives 30.
            seconds = Integer.parseInt(GameCanvas.fromInput.itemList.getText());
        } catch (Exception e) {
            seconds = 30;
        }

        // Outside a match there are no entities, so nothing is stored and lastResult keeps its old
        // value.
        if (UnitManager.entities == null) {
            GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
            return;
        }

        Unit.barrelLength = seconds;

        byte gunType = UnitManager.entities[GameScreen.playerIndex].gunType;
        int targetType = 6;
        int flag = 1;

        if (gunType != targetType && gunType != 8) {
            GameCanvas.clean();
        } else {
            GameCanvas.fromInput.showMessage("Lực bắn 2", new ParseDurationAction(), new ClearScreenAction(), flag);
            // Set after showMessage, because showMessage clears the text.
            GameCanvas.fromInput.itemList.setText(String.valueOf(Unit.ammoLimit));
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

        lastResult = flag;
    }
}
