/*
 * Wraps one SummaryInfo as an account row that reports TYPE_GENERAL, so Adapter_LSD_summary binds
 * it with the account layout.
 */
package quatatra.com.easycoopay.Adapter.Summary;

public class GeneralItem2 extends ListItem2 {

private SummaryInfo pojoOfJsonArray;

public SummaryInfo getPojoOfJsonArray() {
        return pojoOfJsonArray;
        }

public void setPojoOfJsonArray(SummaryInfo pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
        }

@Override
public int getType() {
        return TYPE_GENERAL;
        }

}
