/*
 * Holds one reward's type, item id and count and builds its display text once in the constructor.
 * Types 0 to 2 add an item name, the primary unit or "XP", type 3 uses a fixed text, and other
 * types leave description null.
 */
package game3;

public final class RewardInfo {
   byte type;
   byte itemId;
   int count;
   public String description;

   public RewardInfo(byte type, byte itemId, int count) {
      String prefix = Strings.rewardPrefixText();
      // For counts above 2 the prefix is dropped, so 5 coins reads as "5" plus the unit.
      if (count > 2) {
         prefix = "";
      }

      this.type = type;
      this.itemId = itemId;
      this.count = count;
      if (type == 0) {
         this.description = prefix + count + " item " + ItemIcon.names[itemId] + ".";
      }

      if (type == 1) {
         this.description = prefix + count + Strings.primaryUnitText() + ".";
      }

      if (type == 2) {
         this.description = prefix + count + "XP.";
      }

      if (type == 3) {
         this.description = Strings.specialRewardText();
      }

   }
}
