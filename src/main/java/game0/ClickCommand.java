/*
 * Runs one table command picked by index: 0 leaves the table or toggles ready, 3 rolls, 6 confirms
 * a transfer, and any other index does nothing.
 */
package game0;

public class ClickCommand implements Action {
	private final int index;
	private final BauCuaTable table;
	
	public ClickCommand(BauCuaTable table, int index) {
		this.index = index;
		this.table = table;
	}
	
	@Override
	public void run() {
		switch (this.index) {
		case 0: {
		// When the selected id is the local player's own id, the close packet is sent whether or
		// not the level check shows its dialog.
		if (this.table.selectedId == TerrainMidlet.myInfo.id) {
			int requiredLevel = RoomScreen.getMinimumLevel(this.table);
			if(requiredLevel > TerrainMidlet.myInfo.level) {
				GameCanvas.sendDialog(Strings.getInsufficientText());
			 }

			 PacketSender.getInstance().sendEmptyClose();
		} else {
			// Toggles readyState between 0 and 1 and sends the new state as a boolean. The right
			// command is rebuilt with index 0, so the next press toggles back.
			if (table.readyState == 0) {
				table.readyState = 1;
				this.table.refresh();
				GameCanvas.sendDialogWating(Strings.getWaitingText());
				PacketSender.getInstance().sendBool(table.readyState == 1);
				table.rightCommand = new MenuCommand("H\u1ee7y S\u1eb5n s\u00e0ng", new ClickCommand(this.table, 0));
			} else {
				table.readyState = 0;
				this.table.refresh();
				table.rightCommand = new MenuCommand("S\u1eb5n s\u00e0ng", new ClickCommand(this.table, 0));
				GameCanvas.sendDialogWating(Strings.getWaitingText());
				PacketSender.getInstance().sendBool(table.readyState == 1);
			}
		}
		break;
		
		}
		case 3: {
			this.table.rollIfPlaying();
			break;
		}
		case 6:{
			this.table.confirmTransfer();
			break;
		}
		default:
			break;
		}
	}

}
