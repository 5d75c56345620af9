package game3;

final class ForwardAction implements Command2 {
    @Override
    public final void run() {
        ItemDetailScreen.instance.parentScreen.onShow();
    }
}
