/*
 * Maps a Gregorian date to Bikram Sambat by counting whole days from 2013-04-14, taken as
 * 2070/01/01 BS. It then walks the month-length table from that year on, subtracting each month
 * until the remainder fits inside one. daysSinceStart does the counting in UTC; getNepaliDate does
 * the walk and rejects dates outside the table.
 */
package quatatra.com.easycoopay.NepaliDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts Gregorian dates to Bikram Sambat, counting days from 2070/01/01 BS (14 April 2013)
 * through the month lengths of each BS year.
 */
public class DateUtils {

    private static final int FIRST_YEAR = 2070;
    /**
     * One row per BS year from FIRST_YEAR, twelve month lengths each; row index plus FIRST_YEAR
     * gives the year, so adding a row raises the upper limit by one year.
     */
    private static final int[][] MONTH_DAYS = {
            {31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30}, // 2070
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30},
            {31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30},
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31},
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30},
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30}, // 2075
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30},
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31},
            {31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30},
            {31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30},
            {31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30}, // 2080
            {31, 31, 32, 32, 31, 30, 30, 30, 29, 30, 30, 30},
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30},
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30},
            {31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30},
            {31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30}, // 2085
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30},
            {31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30},
            {30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30},
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30},
            {30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30}, // 2090
    };
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * The Bikram Sambat date of a Gregorian date (month 1-12) between 2013/04/14 and the end of
     * 2090 BS.
     */
    public static Date getNepaliDate(Date englishDate) {
        long days = daysSinceStart(englishDate);
        // A date before the anchor gives a negative count.
        if (days < 0) {
            throw new IllegalArgumentException("Date before 2070 BS: " + englishDate);
        }
        // Example: 2013-05-20 is 36 days after the anchor; the first month has 31 days, leaving 5,
        // which fits in month 2, so the result is 2070/02/06.
        for (int y = 0; y < MONTH_DAYS.length; y++) {
            for (int m = 0; m < 12; m++) {
                if (days < MONTH_DAYS[y][m]) {
                    return new Date(FIRST_YEAR + y, m + 1, (int) days + 1);
                }
                days -= MONTH_DAYS[y][m];
            }
        }
        // Reached only when the count outlasts every month in the table.
        throw new IllegalArgumentException("Date after 2090 BS: " + englishDate);
    }

    private static long daysSinceStart(Date date) {
        // UTC has no daylight-saving shifts, so the millisecond difference is an exact multiple of
        // DAY_MS and the division loses nothing.
        Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields so both calendars sit at midnight rather than the current
        // time.
        start.clear();
        start.set(2013, Calendar.APRIL, 14);
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.clear();
        // Date months run 1-12 while Calendar months start at 0, hence the minus one.
        day.set(date.year, date.month - 1, date.day);
        return (day.getTimeInMillis() - start.getTimeInMillis()) / DAY_MS;
    }
}
