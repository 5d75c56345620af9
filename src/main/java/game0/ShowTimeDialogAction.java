package game0;

import java.util.Calendar;
import java.util.Date;

/**
 * Action that shows the current time and date, shifted, in a dialog.
 */
final class ShowTimeDialogAction implements Action {
   @Override
   public final void run() {
      Date now;
      // shift the current time by seven hours
      (now = new Date()).setTime(now.getTime() + 25200000L);
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(now);
      StringBuilder text;
      (text = new StringBuilder()).append("Bây giờ là: ");
      // Calendar fields 11, 12 and 13 are hour of day, minute and second. They are not
      // zero-padded, so 9:05:03 shows as 9:5:3.
      text.append(calendar.get(11));
      text.append(":");
      text.append(calendar.get(12));
      text.append(":");
      text.append(calendar.get(13));
      text.append("\nNgày: ");
      // Field 5 is the day of month.
      text.append(calendar.get(5));
      text.append(" tháng ");
      // Field 2 is the month, counted from 0, hence the +1. Field 1 is the year.
      text.append(calendar.get(2) + 1);
      text.append(" năm ");
      text.append(calendar.get(1));
      text.append(".");
      GameCanvas.sendDialog(text.toString());
   }
}
