package quatatra.com.easycoopay.Adapter.Admin.Class;

/**
 * A collection entry row that always reports TYPE_GENERAL and wraps one PojoOfJsonArray.
 */
public class GeneralItem extends ListItem {

    private PojoOfJsonArray pojoOfJsonArray;

    @Override
    public int getType() {
        return TYPE_GENERAL;
    }

    public PojoOfJsonArray getPojoOfJsonArray() {
        return pojoOfJsonArray;
    }

    public void setPojoOfJsonArray(PojoOfJsonArray pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
    }

}
