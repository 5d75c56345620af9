package game2;

/**
 * Stand-in for the operator's SMS billing service, which cannot be reached from here. Every
 * message is answered unpaid; only a test may set paid to see the other branch.
 */
final class BillingStandIn {
  static boolean paid;

  private BillingStandIn() {
  }

  /** Sends one premium SMS to url; true when the operator charged it. */
  static boolean send(String message, String url) {
    return paid && message != null && url != null && url.startsWith("sms://");
  }
}
