/*
 * Restores the owner's money to startMoney and sets quality back to 1.
 */
package game1;

final class ResetTargetAction implements Action {
	private SpinMenuAction owner;

	ResetTargetAction(SpinMenuAction action) {
		this.owner = action;
	}

	@Override
	public final void run() {
		owner.owner.money = owner.owner.startMoney;
		owner.owner.quality = 1;
	}
}
