package game3;

final class BackAction2 implements Command2 {
    private PlayerMapScreen owner;

    BackAction2(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ScrollListScreen.instance.onEnter(owner);
    }
}
