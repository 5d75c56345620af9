/*
 * Runs one of the owner screen's commands, chosen by mode. In mode 0, a player whose id differs
 * from the owner's myTurnIndex toggles their ready flag, refreshes the screen, shows a waiting
 * dialog, sends the flag, and relabels the right command. The matching player instead asks to
 * start, but only if they can afford the required money. Modes 3 and 6 hand off to the owner, and
 * any other mode does nothing.
 */
package game2;

public class ReadyToggleAction implements Command {
  private final int mode;
  private final BauCuaGame owner;

  public ReadyToggleAction(BauCuaGame owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public void execute() {
	  switch(mode){
	  case 0:
    if (owner.myTurnIndex != 
      TerrainMidlet.myInfo.id)
    {
      if (owner.myReady == 0)
      {
        owner.myReady = 1;
        owner.refreshReadyState();
        GameCanvas.sendDialogWating(Strings.waitingText());
        PacketSender.getInstance()
          .sendBoolOp16(owner.myReady == 1);
        // The new command keeps mode 0, so the next press toggles back.
        owner.rightCommand = new MenuCommand("Hủy Sẵn sàng", new ReadyToggleAction(owner, 0));
      }
      else
      {
        owner.myReady = 0;
        owner.refreshReadyState();
        owner.rightCommand = new MenuCommand("Sẵn sàng", new ReadyToggleAction(owner, 0));
        GameCanvas.sendDialogWating(Strings.waitingText());
        PacketSender.getInstance()
          .sendBoolOp16(owner.myReady == 1);
      }
    }
    else
    {
      // The owner is warned when short of money, and the start request is not sent.
      if (
        MapScreen.requiredMoney(owner) > 
        TerrainMidlet.myInfo.money) {
        GameCanvas.sendDialog(Strings.notEnoughMoneyText());
        return;
      }
      PacketSender.getInstance().sendEmptyOp20();
    }
    break;
	  case 3:
		  owner.rollIfPaying();
	    break;
	  case 6:
		  owner.confirmTransfer();
		  break;
	  
	  }
  }
}
