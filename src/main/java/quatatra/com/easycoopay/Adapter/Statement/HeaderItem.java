package quatatra.com.easycoopay.Adapter.Statement;

/**
 * A date header row that always reports TYPE_DATE and holds the date text shown above its rows.
 */
public class HeaderItem extends ListItem {

    private String date;

    @Override
    public int getType() {
        return TYPE_DATE;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
