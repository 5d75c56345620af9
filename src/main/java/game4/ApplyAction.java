package game4;

final class ApplyAction implements Action {
    private BattleMenu host;

    ApplyAction(final BattleMenu battleMenu) {
        super();
        this.host = battleMenu;
    }

    @Override
    public final void run() {
        MailListScreen.instance.onEnter(this.host);
    }
}
