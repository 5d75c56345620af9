package game2;

final class SendRequestAction implements Command {

	SendRequestAction(ButtonClickAction a) {
		this.owner = a;
	}

	@Override
	public final void execute() {
		// Buys the battle shop's selected item kind, in the current buyAmount, through the owner's
		// owner. The first argument passed is 1.
		this.owner.owner.purchase((byte) 1, BattleItemShopScreen.getSelected().kind, BattleItemShopScreen.buyAmount);
	}

	private ButtonClickAction owner;
}
