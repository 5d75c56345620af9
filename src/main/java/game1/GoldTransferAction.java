/*
 * Moves gold from the player's own total into the selected slot of a PlayerData, taking the amount
 * from the text typed in the shared input screen. The slot's amount, its running total and its
 * changed flag are updated together. Once gold reaches zero, the first five states entries are set
 * to 0.
 */
package game1;

final class GoldTransferAction implements Action {
	private PlayerData state;

	GoldTransferAction(PlayerData state) {
		this.state = state;
	}

	@Override
	public void run() {
		try {
			if (GameCanvas.fromInput.menu.getText() != null) {
				if (GameCanvas.fromInput.menu.getText() == "") {
					// This path moves a single gold, and only while gold is above zero.
					int count = 0;
					if (TerrainMidlet.myInfo.gold > 0L) {
						short[] amounts = this.state.amounts;
						amounts[this.state.selected] = (short) (amounts[this.state.selected] + 1);
						PlayerInfo info = TerrainMidlet.myInfo;
						info.gold -= 1L;
						this.state.totals[this.state.selected] += 1L;
						this.state.changed[this.state.selected] = 1;
					}

					if (TerrainMidlet.myInfo.gold == 0L) {
						while (count < 5) {
							this.state.states[count] = 0;
							++count;
						}
					}
				} else {
					short amount = Short.parseShort(GameCanvas.fromInput.menu.getText());
					// A negative typed amount fails this check, so nothing is moved.
					// Text that does not parse as a short throws and is only logged, so nothing
					// changes.
					if (amount >= 0 && TerrainMidlet.myInfo.gold >= amount) {
						short[] amounts = this.state.amounts;
						// amounts holds shorts, so the cast keeps only the low 16 bits: 32000 plus
						// 1000 is stored as -32536.
						amounts[this.state.selected] = (short) (amounts[this.state.selected] + amount);
						PlayerInfo info = TerrainMidlet.myInfo;
						info.gold -= amount;
						this.state.totals[this.state.selected] += amount;
						this.state.changed[this.state.selected] = 1;
					}

					if (TerrainMidlet.myInfo.gold == 0L) {
						int i = 0;

						while (i < 5) {
							this.state.states[i] = 0;
							++i;
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
}
