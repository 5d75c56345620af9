/*
 * Builds a one-line reward text from a type id, an item index and a quantity, and keeps all three
 * with it.
 */
package game1;

public final class RewardDescription {
    byte type;  
    byte index; 
    int amount; 
    public String text; 

    public RewardDescription(byte typeId, byte itemIndex, int quantity) {
        String prefix = Strings.rewardPrefix();
        // The prefix is kept for quantities up to 2 and dropped above that, so 2 shows the prefix
        // and 3 starts with the number.
        if (quantity > 2)
            prefix = "";
        this.type = typeId;
        this.index = itemIndex;
        this.amount = quantity;
        // Type 0 names the item through UnitType.typeNames[itemIndex], so the index must exist
        // there. Type 1 is gold, type 2 is XP, and type 3 is fixed text without the quantity. Any
        // other type leaves text null.
        if (typeId == 0) {
            text = (new StringBuilder()).append(prefix).append(quantity).
                append(" item ").append(UnitType.typeNames[itemIndex]).
                append(".").toString();
        }
        if (typeId == 1) {
            text = (new StringBuilder()).append(prefix).append(quantity).append(Strings.goldUnit()).
                append(".").toString();
        }
        if (typeId == 2) {
            text = (new StringBuilder()).append(prefix).append(quantity).append("XP.").toString();
        }
        if (typeId == 3) {
            text = Strings.specialRewardText();
        }
    }


}
