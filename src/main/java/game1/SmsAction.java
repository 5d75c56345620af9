package game1;

final class SmsAction implements Action {
   private final String number;
   private final String port;

   SmsAction(String number, String port) {
      this.number = number;
      this.port = port;
   }

   @Override
   public final void run() {
	String number = this.number;
	StringBuilder sb = new StringBuilder();
	sb.append("sms://");
	sb.append(port);
	TerrainMidlet.sendSms(number, sb.toString(),
		new ShowInfoDialogCommand(), new ShowNoticeAction());
   }
}
