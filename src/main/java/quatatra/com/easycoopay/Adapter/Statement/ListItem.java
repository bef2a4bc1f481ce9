/*
 * Base for statement list entries; getType selects each row's view type.
 */
package quatatra.com.easycoopay.Adapter.Statement;

public abstract class ListItem {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_GENERAL = 1;

    abstract public int getType();
}
