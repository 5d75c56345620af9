/*
 * Holds a reward's type, subtype and amount, and builds its display text once. Type 0 names an
 * item from Unit.names by subtype, 1 uses the primary currency, 2 experience, and 3 a fixed
 * special text.
 */
package game2;

public final class ItemDescription {

    byte type;
    byte subType;
    int amount;
    public String description;

    public ItemDescription(final byte type, final byte subType, final int amount) {
        String unit = Strings.rewardPrefix();

        // The reward prefix is dropped for amounts above 2, and types outside 0..3 leave
        // description null.
        if (amount > 2) {
            unit = "";
        }
        this.type = type;
        this.subType = subType;
        this.amount = amount;
        if (type == 0) {
            description = (new StringBuilder()).append(unit).append(amount).append(
                    " item ").append(Unit.names[subType]).append(".").toString();
        }
        if (type == 1) {
            description = (new StringBuilder()).append(unit).append(amount).append(
                    Strings.primaryCurrency()).append(".").toString();
        }
        if (type == 2) {
            description = (new StringBuilder()).append(unit).append(amount).append(
                    "XP.").toString();
        }
        if (type == 3) {
            description = Strings.specialRewardText();
        }
    }
}
