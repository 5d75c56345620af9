package game3;

final class ForwardAction implements Command2 {
    @Override
    public final void run() {
        ItemListScreen2.instance.parentScreen.onShow();
    }
}
