/*
 * Moves money from the local player into the HUD's selected slot, using the text in the shared
 * number input: empty text adds one unit, and any other text adds the typed short amount. The
 * slot's count, total and flag are updated together. Once money reaches zero, all five slot states
 * are cleared.
 */
package game0;

final class FillSlotAction implements Action {
   private Hud hud;

   FillSlotAction(Hud hud) {
      this.hud = hud;
   }

   @Override
   public void run() {
      try {
    	  if(GameCanvas.fromInput.inputField.getText() != null) {
    		  String input = GameCanvas.fromInput.inputField.getText();
    		  String empty = "";
    		  int slotCount = 5;

    		  short value;
    		  // Compares contents, so this branch runs whenever the returned text is empty.
    		  if(input.equals(empty)) {
    			  if(TerrainMidlet.myInfo.money > 0L) {
    				  this.hud.slotCounts[this.hud.selectedSlot] += 1;
    				  TerrainMidlet.myInfo.money -= 1L;
    				  value = 1;
    				  this.hud.slotTotals[this.hud.selectedSlot] += 1L;
    				  this.hud.slotFlags[this.hud.selectedSlot] = (byte)value;
    			  }

    			  if(TerrainMidlet.myInfo.money == 0L) {
    				  for(value = 0; value < slotCount; ++value) {
    					  this.hud.slotStates[value] = 0;
    				  }

    				  return;
    			  }
    		  } else {
    			  // Text that is not a number, or that is outside the short range -32768 to 32767,
    			  // throws NumberFormatException; the exception is caught below, so no slot or
    			  // money changes. For example, with money 50, the input "20" adds 20 to the slot
    			  // and leaves 30.
    			  value = Short.parseShort(GameCanvas.fromInput.inputField.getText());
    			  // A typed amount larger than current money is ignored, as is a negative amount.
    			  if(value >= 0 && TerrainMidlet.myInfo.money >= (long)value) {
    				  this.hud.slotCounts[this.hud.selectedSlot] += value;
    				  TerrainMidlet.myInfo.money -= (long)value;
    				  this.hud.slotTotals[this.hud.selectedSlot] += (long)value;
    				  this.hud.slotFlags[this.hud.selectedSlot] = (byte)1;
    			  }

    			  if(TerrainMidlet.myInfo.money == 0L) {
    				  for(value = 0; value < slotCount; ++value) {
    					  this.hud.slotStates[value] = 0;
    				  }

    				  return;
    			  }
    		  }
    	  }

      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }
}
