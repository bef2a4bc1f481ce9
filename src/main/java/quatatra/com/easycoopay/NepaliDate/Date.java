package quatatra.com.easycoopay.NepaliDate;

import java.util.Locale;

/**
 * A calendar date as year, month (1-12) and day; prints as yyyy/MM/dd.
 */
public class Date {
    public final int year;
    public final int month;
    public final int day;

    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }
}
