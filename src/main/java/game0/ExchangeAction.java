package game0;

final class ExchangeAction implements Action {
    public EventShopScreen owner;
    public void run() {
    }
    public ExchangeAction(EventShopScreen a0) {
    }
}
