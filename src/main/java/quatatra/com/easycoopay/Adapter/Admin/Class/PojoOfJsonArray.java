/*
 * Plain holder for one collection entry, filled either through the five-argument constructor or
 * through the empty one plus setters. It does no parsing or checking, so any field may be null and
 * the amount stays text.
 */
package quatatra.com.easycoopay.Adapter.Admin.Class;

/**
 * One collection entry row: date, account number, account type, member name and amount, all
 * kept as text.
 */
public class PojoOfJsonArray {
    private String date;
    private String acnum;
    private String type;
    private String name;
    private String amount;

    public PojoOfJsonArray() {
    }

    /**
     * Arguments go in the order date, account number, type, name, amount; all are Strings, so a
     * swapped pair still compiles.
     */
    public PojoOfJsonArray(String date, String acnum, String type, String name, String amount) {
        this.date = date;
        this.acnum = acnum;
        this.type = type;
        this.name = name;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAcnum() {
        return acnum;
    }

    public void setAcnum(String acnum) {
        this.acnum = acnum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
