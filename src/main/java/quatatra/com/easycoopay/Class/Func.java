/*
 * Static helpers that give the current year or date as text. getengyear formats the device's
 * current date with "yyyy". getnpyear and getnepalidate split today's date into integers and pass
 * them to DateUtils.getNepaliDate. They return either the first four characters of that result's
 * text or the whole text.
 */
package quatatra.com.easycoopay.Class;

import quatatra.com.easycoopay.NepaliDate.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Func {
    public static String getengyear(){
        String myValue = "";
        Date date = new Date();
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        myValue=year.format(date);
        return myValue;
    }
    public static String getnpyear(){

        Calendar cal= Calendar.getInstance();
        Date date=cal.getTime();
        SimpleDateFormat newformat = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = newformat.format(date);
        // In "yyyy/MM/dd" the year is characters 0–3, the month 5–6 and the day 8–9. The slashes
        // at 4 and 7 are skipped.
        String y1 = dateString.substring(0, 4);
        String m1 = dateString.substring(5, 7);
        String d1 = dateString.substring(8, 10);

        int y = Integer.valueOf(y1);
        // The month comes from the formatted text, so it is 1-based, not the 0-based
        // Calendar.MONTH value.
        int m = Integer.valueOf(m1);
        int d = Integer.valueOf(d1);
       String  value = String.valueOf(DateUtils.getNepaliDate(new quatatra.com.easycoopay.NepaliDate.Date(y,m, d)));
        // Keeps only the first four characters of the converted date's text.
        return value.substring(0,4);
    }

    public static String getnepalidate(){
        Calendar cal= Calendar.getInstance();
        Date date=cal.getTime();
        SimpleDateFormat newformat = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = newformat.format(date);
        String y1 = dateString.substring(0, 4);
        String m1 = dateString.substring(5, 7);
        String d1 = dateString.substring(8, 10);

        int y = Integer.valueOf(y1);
        int m = Integer.valueOf(m1);
        int d = Integer.valueOf(d1);
        String  value = String.valueOf(DateUtils.getNepaliDate(new quatatra.com.easycoopay.NepaliDate.Date(y,m, d)));
        return value;
    }
}
