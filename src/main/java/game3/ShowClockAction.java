/*
 * Shows a dialog with the current time and date, taken from the system clock.
 */
package game3;

import java.util.Calendar;
import java.util.Date;

final class ShowClockAction implements Action {
   @Override
   public final void run() {
      Date now = new Date();
      // shift the time by seven hours
      now.setTime(now.getTime() + 25200000L);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(now);
      // Calendar months start at zero, hence the +1; fields are not zero-padded, so 9:05 shows as
      // 9:5.
      GameCanvas.sendDialog("Bây giờ là: " + calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13) + "\nNgày: " + calendar.get(5) + " tháng " + (calendar.get(2) + 1) + " năm " + calendar.get(1) + ".");
   }
}
