/*
 * Shows a dialog with the current date and time, shifted forward, as hour:minute:second followed
 * by day, month and year.
 */
package game1;

import java.util.Calendar;
import java.util.Date;

final class ShowClockAction
    implements Action
{

    ShowClockAction()
    {
    }

    @Override
    public void run()
    {
        Date date = new Date();
        // Shifts the current time forward by 7 hours.
        date.setTime(date.getTime() + 25200000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar fields 11, 12, 13, 5, 2 and 1 are HOUR_OF_DAY, MINUTE, SECOND, DAY_OF_MONTH,
        // MONTH and YEAR, and MONTH counts from 0, hence the +1.
        GameCanvas.sendDialog((new StringBuilder()).append("Bây giờ là: ").append(calendar.get(11)).append(":").append(calendar.get(12)).append(":").append(calendar.get(13)).append("\nNgày: ").append(calendar.get(5)).append(" tháng ").append(calendar.get(2) + 1).append(" năm ").append(calendar.get(1)).append(".").toString());
    }
}
