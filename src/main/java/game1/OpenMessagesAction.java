package game1;

final class OpenMessagesAction implements Action {
	private GameScreen2 host;

	OpenMessagesAction(GameScreen2 host) {
		this.host = host;
	}

	@Override
	public final void run() {
		ItemListScreen3.instance.showSubScreen(host);
	}
}
