package quatatra.com.easycoopay.Adapter.Admin.Class;

/**
 * A date header row that always reports TYPE_DATE.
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
