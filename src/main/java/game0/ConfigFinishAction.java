package game0;

final class ConfigFinishAction implements Action {
    public void run() {
    }
    public ConfigFinishAction(ConfigDoneAction a0) {
    }
}
