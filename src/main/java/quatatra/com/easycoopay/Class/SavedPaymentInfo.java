/*
 * Holder for one saved payment; the seven fields are package-private Strings that start as null
 * and are filled through setters.
 */
package quatatra.com.easycoopay.Class;

/**
 * A saved payment of savedpayment_tb, kept as strings.
 */
public class SavedPaymentInfo {
    /**
     * image has a setter but no getter, so code outside this package cannot read it back.
     */
    String name, image, amount, opcode, actionkey, type, number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getActionkey() {
        return actionkey;
    }

    public void setActionkey(String actionkey) {
        this.actionkey = actionkey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
