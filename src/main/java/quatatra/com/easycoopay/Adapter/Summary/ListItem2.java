package quatatra.com.easycoopay.Adapter.Summary;

/**
 * Base type for the mixed summary list. The constants below also serve as RecyclerView view types.
 */
public abstract class ListItem2 {
public static final int TYPE_GENERAL = 1;
public static final int TYPE_DATE = 0;

public abstract int getType(); //Returns the type for the item
}
