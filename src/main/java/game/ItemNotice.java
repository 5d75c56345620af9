/*
 * Builds a one-line reward message from type, item index and amount. The reward prefix is dropped
 * for amounts above 2, type 3 ignores the amount, and any other type leaves text null; for
 * example, type 2 with amount 50 gives "50XP.".
 */
package game;

public final class ItemNotice {
   byte type;
   byte itemIndex;
   int amount;
   public String text;

   public ItemNotice(byte type, byte itemIndex, int amount) {
      String prefix = Strings.rewardPrefix();
      if(amount > 2) {
         prefix = "";
      }

      this.type = type;
      this.itemIndex = itemIndex;
      this.amount = amount;
      if(type == 0) {
         this.text = prefix + amount + " item " + IconSprite.names[itemIndex] + ".";
      }

      if(type == 1) {
         this.text = prefix + amount + Strings.firstUnitLabel() + ".";
      }

      if(type == 2) {
         this.text = prefix + amount + "XP.";
      }

      if(type == 3) {
         this.text = Strings.specialRewardText();
      }

   }
}
