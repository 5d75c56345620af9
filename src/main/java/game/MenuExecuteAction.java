package game;

final class MenuExecuteAction implements Action {
    MenuExecuteAction() {}

    @Override
    public final void execute() {
        MenuScreen2.instance.execute();
    }
}
