/*
 * Spends stat points on the target's selected stat, taking the amount from the shared input
 * dialog. Empty text spends one point. Any other text is parsed as a count. Each spend that goes
 * through does four things: it raises the stat value, takes the points from the player's pool,
 * adds them to that stat's added count, and marks the stat changed. Once the pool reaches zero,
 * all five increase flags are cleared.
 */
package game2;

final class BuyStatAction implements Command {
  private ImageAssets target;

  BuyStatAction(ImageAssets target) {
    this.target = target;
  }

  @Override
  public void execute() {
    try {
		if(GameCanvas.fromInput.panel.getText() != null) {
	    // empty input buys a single point
	    if (GameCanvas.fromInput.panel.getText().equals("")) {
	      if (TerrainMidlet.myInfo.statPoints > 0L) {
	    	  
	        target.statValues[target.selectedStat] = 
	          (short)(target.statValues[target.selectedStat] + 1);
	        
	        TerrainMidlet.myInfo.statPoints -= 1L;
	        target.addedPoints[target.selectedStat] += 1L;
	        target.changedFlags[target.selectedStat] = 1;
	      }
	      if (TerrainMidlet.myInfo.statPoints == 0L) {
	        for (int i1 = 0; i1 < 5; i1++) {
	          target.canIncrease[i1] = 0;
	        }
	      }
	    }
	      else{
			  // Text that is not a number, or is out of short range, throws NumberFormatException,
			  // which the handler below catches, leaving everything unchanged. For example, typing
			  // 3 with 5 points left adds 3 to the stat and leaves 2.
			  short info = Short.parseShort(GameCanvas.fromInput.panel
					  .getText());
		        // Nothing is applied when the typed amount is not positive or exceeds the remaining pool.
		        if (info > 0 && TerrainMidlet.myInfo.statPoints >= info) {
		          target.statValues[target.selectedStat] = 
		            (short)(target.statValues[target.selectedStat] + info);
		         
		          TerrainMidlet.myInfo.statPoints -= info;
		          target.addedPoints[target.selectedStat] += info;
		          target.changedFlags[target.selectedStat] = 1;
		        }
		        if (TerrainMidlet.myInfo.statPoints == 0L) {
		          for (int i1 = 0; i1 < 5; i1++) {
		            target.canIncrease[i1] = 0;
		          }
		        }
	      }
		}
    }
    catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }
}
