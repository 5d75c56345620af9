package game2;

/**
 * Money as the screens show it: thousands grouped with dots, e.g. 1234567 as "1.234.567".
 */
public final class TextUtil {
  private TextUtil() {
  }

  public static String formatMoney(long amount) {
    String digits = String.valueOf(Math.abs(amount));
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < digits.length(); i++) {
      if (i > 0 && (digits.length() - i) % 3 == 0) {
        sb.append('.');
      }
      sb.append(digits.charAt(i));
    }
    return amount < 0 ? "-" + sb : sb.toString();
  }
}
