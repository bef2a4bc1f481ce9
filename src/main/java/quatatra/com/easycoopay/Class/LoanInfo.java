/*
 * Mutable holder for one loan entry, with every value kept as a string. Three constructors fill
 * either the ten listed fields, only Date, or nothing. type, AccountNumber and UserID are only
 * ever set through their setters. Every field is public and also has a getter and setter.
 */
package quatatra.com.easycoopay.Class;

public class LoanInfo {
    /**
     * These ten fields are the only ones the long constructor fills.
     */
    public String Date,particular,DebitAmt,CredtAmt,ICR,IDR,LFD,LFC,ID,LFDI;
    public String type;

    public String AccountNumber,UserID;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * Arguments must follow this order: date, particular, debitAmt, credtAmt, ICR, IDR, LFD, LFC,
     * ID, LFDI. Swapping two strings compiles but stores them in the wrong fields.
     */
    public LoanInfo(String date, String particular, String debitAmt, String credtAmt, String ICR, String IDR, String LFD, String LFC, String ID, String LFDI){
        this.Date = date;
        this.particular = particular;
        // The parameters differ from the fields only by case, so no this. is needed here. Fields
        // whose parameter has the same name, such as ICR, use this.
        DebitAmt = debitAmt;
        CredtAmt = credtAmt;
        this.ICR = ICR;
        this.IDR = IDR;
        this.LFD = LFD;
        this.LFC = LFC;
        this.ID = ID;
        this.LFDI = LFDI;
    }

    /**
     * Leaves every field except Date null.
     */
    public LoanInfo(String date) {
        Date = date;
    }

    /**
     * Every field starts null until a setter or direct assignment fills it.
     */
    public LoanInfo() {

    }

    public String getICR() {
        return ICR;
    }

    public void setICR(String ICR) {
        this.ICR = ICR;
    }

    public String getIDR() {
        return IDR;
    }

    public void setIDR(String IDR) {
        this.IDR = IDR;
    }

    public String getLFD() {
        return LFD;
    }

    public void setLFD(String LFD) {
        this.LFD = LFD;
    }

    public String getLFC() {
        return LFC;
    }

    public void setLFC(String LFC) {
        this.LFC = LFC;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLFDI() {
        return LFDI;
    }

    public void setLFDI(String LFDI) {
        this.LFDI = LFDI;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getDebitAmt() {
        return DebitAmt;
    }

    public void setDebitAmt(String debitAmt) {
        DebitAmt = debitAmt;
    }

    public String getCredtAmt() {
        return CredtAmt;
    }

    public void setCredtAmt(String credtAmt) {
        CredtAmt = credtAmt;
    }
}
