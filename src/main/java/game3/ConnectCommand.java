/*
 * Validates the config screen's two text fields, then either switches the screen to a server-list
 * state or starts a background startup task. An empty field stops the flow with a dialog.
 */
package game3;

final class ConnectCommand implements CommandAction {
    final ConfigScreen outer;

    ConnectCommand(ConfigScreen outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        String empty = "";

        try {
            // The first field is checked lower-cased and trimmed, but the second is checked as
            // typed, so whitespace alone passes.
            String firstText = this.outer.firstItem.getText().toLowerCase().trim();
            String secondText = this.outer.secondItem.getText();
            if (firstText.equals(empty)) {
                GameCanvas.sendDialog(Strings.emptyFirstFieldText());
                return;
            }

            if (secondText.equals(empty)) {
                GameCanvas.dialog.show(Strings.emptySecondFieldText(), null, new Command("OK", new ResultDismissCallback(this)), null);
                GameCanvas.inputSystem = GameCanvas.dialog;
                return;
            }

            // A non-empty server name list switches the screen to state 3 with connect, exit and
            // back commands, instead of starting the task.
            if (MovingObject.serverNames != null && MovingObject.serverNames.length != 0) {
                this.outer.stateMode = 3;
                // The list index comes from the first byte stored under mcntn_data; any negative
                // result becomes 0.
                this.outer.listIndex = GameUtils.loadFirstByte("mcntn_data");
                if (this.outer.listIndex < 0) {
                    this.outer.listIndex = 0;
                }

                this.outer.leftCommand = new Command(Strings.connectText(), new ConnectAction(this));
                this.outer.centerCommand = new Command(Strings.exitText(), new ExitAppCommand());
                this.outer.rightCommand = new Command(Strings.backText(), new ResetStateAction(this));
                return;
            }

            (new Thread(new StartupTask(this))).start();
            // The index is reset only after the task thread has been started.
            this.outer.listIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
}
