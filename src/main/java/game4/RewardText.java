/*
 * Builds the display line for one reward from its type, item index and amount.
 */
package game4;

public final class RewardText {

    byte type;
    byte itemIndex;
    int amount;
    public String text;

    public RewardText(byte type, byte itemIndex, int amount) {

        String empty = "";
        String prefix = Strings.rewardPrefix();
        // Amounts above 2 drop the reward prefix.
        if (amount > 2) {
            prefix = empty;
        }
        this.type = type;
        this.itemIndex = itemIndex;
        this.amount = amount;
        if (type == 0) {
            // Type 2 with amount 5, for example, gives "5XP.". Types other than 0–3 leave text
            // null.
            this.text = prefix + amount + " item " + SpriteTile.itemNames[itemIndex] + ".";
        }
        if (type == 1) {
            this.text = prefix + amount + Strings.coinUnit() + ".";
        }
        if (type == 2) {
            this.text = prefix + amount + "XP.";
        }
        if (type == 3) {
            this.text = Strings.specialRewardText();
        }
    }
}
