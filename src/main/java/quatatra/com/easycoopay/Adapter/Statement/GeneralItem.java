/*
 * Wraps one statement transaction as a TYPE_GENERAL entry, bound by the statement adapter as a
 * transaction row.
 */
package quatatra.com.easycoopay.Adapter.Statement;

import quatatra.com.easycoopay.Class.StatementInfo;

public class GeneralItem extends ListItem {


    /**
     * Null until setPojoOfJsonArray is called; read on bind.
     */
    private StatementInfo pojoOfJsonArray;

    @Override
    public int getType() {
        return TYPE_GENERAL;
    }

    public StatementInfo getPojoOfJsonArray() {
        return pojoOfJsonArray;
    }

    public void setPojoOfJsonArray(StatementInfo pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
    }

}
