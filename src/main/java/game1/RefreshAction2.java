package game1;

final class RefreshAction2 implements Action {
	private GameScreen2 host;

	RefreshAction2(GameScreen2 host) {
		this.host = host;
	}

	@Override
	public final void run() {
		ItemListScreen3.instance.showSubScreen(host);
	}
}
