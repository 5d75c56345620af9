/*
 * Opens an SMS with the stored text to the stored phone number, passing two follow-up actions to
 * openSms.
 */
package game3;

final class SmsAction implements CommandAction {
  SmsAction(String msg, String phone) {
    this.msg = msg;
    this.phone = phone;
  }

  private final String msg;
  private final String phone;

  @Override
  public final void run() {
      TerrainMidlet.openSms(this.msg, "sms://" + this.phone, new ShowMessageAction(),
              new ShowNoticeMessageAction());
  }
}
