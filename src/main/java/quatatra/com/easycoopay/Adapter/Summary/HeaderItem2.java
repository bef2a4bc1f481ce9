package quatatra.com.easycoopay.Adapter.Summary;

/**
 * Entry for one group header in the mixed summary list. It holds the header text and always
 * reports TYPE_DATE.
 */
public class HeaderItem2 extends ListItem2 {

private String date;

public String getDate() {
        return date;
        }

public void setDate(String date) {
        this.date = date;
        }

@Override
public int getType() {
        return TYPE_DATE;
        }

}
