package game0;

final class ExchangeAction implements Action {
    public int owner;
    public void run() {
    }
    public ExchangeAction(EventShopScreen a0) {
    }
}
