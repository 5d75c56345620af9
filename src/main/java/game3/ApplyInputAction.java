package game3;

final class ApplyInputAction implements CommandAction {
    private SpriteSheet sheet;

    ApplyInputAction(SpriteSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        try {
            if(GameCanvas.fromInput.inputField.getText() != null) {
                byte slot;
                PlayerInfo info;
                // an empty entry adds a single unit to the selected slot
                if(GameCanvas.fromInput.inputField.getText().equals("")) {
                    info = TerrainMidlet.myInfo;
                    if(info.money > 0L) {
                        this.sheet.slotAmounts[this.sheet.selectedSlot] = (short)(this.sheet.slotAmounts[this.sheet.selectedSlot] + 1);
                        --info.money;
                        SpriteSheet target = this.sheet;
                        target.slotTotals[target.selectedSlot] += 1L;
                        this.sheet.slotDirty[this.sheet.selectedSlot] = 1;
                    }

                    if(info.money == 0L) {
                        for(slot = 0; slot < '\u0005'; ++slot) {
                            this.sheet.slotStatus[slot] = 0;
                        }
                    }
                } else {
                    PlayerInfo player;
                    short amount = Short.parseShort(GameCanvas.fromInput.inputField.getText());
                    player = TerrainMidlet.myInfo;
                    if(amount >= 0 && player.money >= (long)amount) {
                        this.sheet.slotAmounts[this.sheet.selectedSlot] = (short)(this.sheet.slotAmounts[this.sheet.selectedSlot] + amount);
                        player.money -= (long)amount;
                        SpriteSheet target = this.sheet;
                        target.slotTotals[target.selectedSlot] += (long)amount;
                        this.sheet.slotDirty[this.sheet.selectedSlot] = 1;
                    }

                    if(player.money == 0L) {
                        for(slot = 0; slot < '\u0005'; ++slot) {
                            this.sheet.slotStatus[slot] = 0;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
