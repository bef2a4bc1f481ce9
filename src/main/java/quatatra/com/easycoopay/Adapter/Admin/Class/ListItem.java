/*
 * Abstract list row base that reports a date or general type.
 */
package quatatra.com.easycoopay.Adapter.Admin.Class;

public abstract class ListItem {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_GENERAL = 1;

    public abstract int getType();
}
