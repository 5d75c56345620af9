/*
 * Shows a dialog with the current time and date, read from a Calendar after a fixed shift.
 */
package game;

import java.util.Calendar;
import java.util.Date;

final class ShowClockAction implements Action {
   @Override
   public final void execute() {
      // Shifts the current time by 7 hours before formatting
      Date now;
      (now = new Date()).setTime(now.getTime() + 25200000L);
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(now);
      // Calendar fields 11, 12 and 13 are hour of day, minute and second, 5 is day of month and 1
      // is year. Month is zero-based, hence the added one.
      StringBuilder message = (new StringBuilder()).append("Bây giờ là: ").append(calendar.get(11)).append(":").append(calendar.get(12)).append(":").append(calendar.get(13)).append("\nNgày: ");
      message.append(calendar.get(5)).append(" tháng ");
      message.append(calendar.get(2) + 1).append(" năm ").append(calendar.get(1));
      message.append(".");
      GameCanvas.sendDialog(message.toString());
   }
}
