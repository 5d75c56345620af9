package game0;

/**
 * One line of reward text built from kind, item and amount. Kind 0 names an item from
 * ItemIcon.names, 1 gives coins, 2 gives XP and 3 uses a fixed bonus text; any other kind leaves
 * text null. The prefix is dropped for amounts above 2, so kind 2 with amount 5 gives "5XP.".
 */
public final class ItemDescription {
   byte kind;
   byte item;
   int amount;
   public String text;

   public ItemDescription(byte kind, byte item, int amount) {
      String prefix = Strings.prefixText();
      if (amount > 2) {
         prefix = "";
      }

      this.kind = kind;
      this.item = item;
      this.amount = amount;
      if (kind == 0) {
         this.text = prefix + amount + " item " + ItemIcon.names[item] + ".";
      }

      if (kind == 1) {
         this.text = prefix + amount + Strings.coinUnit() + ".";
      }

      if (kind == 2) {
         this.text = prefix + amount + "XP.";
      }

      if (kind == 3) {
         this.text = Strings.bonusText();
      }

   }
}
