/*
 * Command that shows a dialog with the current time and date, read from Calendar fields after the
 * shift.
 */
package game2;

import java.util.Calendar;
import java.util.Date;

final class ShowTimeAction
        implements Command
{

    @Override
    public final void run() {
        Date date = new Date();
        // Shift by seven hours (UTC+7) before reading the fields.
        date.setTime(date.getTime() + 25200000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Fields 11, 12 and 13 are hour, minute and second, 5 is the day of the month, 2 is the
        // zero-based month, hence the + 1, and 1 is the year.
        String s = (new StringBuilder()).append("Bây giờ là: ").append(calendar.get(11)).append(":").append(calendar.get(12)).append(":").append(calendar.get(13)).append("\nNgày: ").append(calendar.get(5)).append(" tháng ").append(calendar.get(2) + 1).append(" năm ").append(calendar.get(1)).append(".").toString();
        GameCanvas.sendDialog(s);
    }
}
