/*
 * Part of the cooperative stub service: the web methods. Each checks its input against the state,
 * changes it where the method does, and answers from it.
 */
package coopstub;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * call sends each web method name and its parameter map to one handler, or answers status "2" for
 * an unknown name. Each handler looks the caller up in the shared CoopData, checks the input, may
 * change that state, and builds its answer with Xml. The statuses are "1" for invalid input, "01"
 * for an empty list, "000" when a member's PIN is not yet set, and "0" with fields on success.
 * Writes go straight into the shared lists and member objects, so later calls see them. TopUp and
 * UtilityPayment both go through topUp, which debits the wallet and adds a Topup whose id is TXN
 * plus 1001 plus the list size. When flag is "i", ChequeRequest and RequestSent add an entry;
 * otherwise they list entries, newest first. TopupReport takes its end date from Todate when that
 * key is present and from ToDate otherwise.
 */
public class CoopMethods {

    private final CoopData data;
    private final String baseUrl;

    public CoopMethods(CoopData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    public Xml call(String method, Map<String, String> p) {
        switch (method) {
            case "CoOperativeInfo":
                return coOperativeInfo(p.get("CoOperativeCode"));
            case "Authentication":
                return authentication(p.get("CoOperativeCode"), p.get("MemID"), p.get("PwdCode"), p.get("AuthToken"));
            case "SetPinCode":
                return setPinCode(p.get("CoOperativeCode"), p.get("MemID"), p.get("NewPinCode"));
            case "BalanceList":
                return balanceList(p.get("CoOperativeCode"), p.get("MemID"));
            case "GetWalletBalance":
                return walletBalance(p.get("CoOperativeCode"), p.get("MemID"));
            case "UserInfo":
                return userInfo(p.get("CoOperativeCode"), p.get("MemID"));
            case "ChangePassword":
                return changePassword(p.get("CoOperativeCode"), p.get("MemID"), p.get("OldPwd"), p.get("NewPwd"));
            case "ChangePinCode":
                return changePinCode(p.get("CoOperativeCode"), p.get("MemID"), p.get("OldPinCode"), p.get("NewPinCode"));
            case "Notification":
                return notification(p.get("CoOperativeCode"), p.get("MemID"));
            case "FullSummaryInfo":
                return fullSummaryInfo(p.get("CoOperativeCode"), p.get("CustomerUserID"));
            case "LoanDepositShareInfo":
                return loanDepositShareInfo(p.get("CoOperativeCode"), p.get("UserID"), p.get("AccountNumber"), p.get("Type"),
                        p.get("FromDate"), p.get("ToDate"));
            case "TopupReport":
                return topupReport(p.get("CoOperativeCode"), p.get("MemID"), p.get("FromDate"),
                        p.containsKey("Todate") ? p.get("Todate") : p.get("ToDate"), p.get("Status"));
            case "ChequeRequest":
                return "i".equals(p.get("flag"))
                        ? addCheque(p.get("CoOperativeCode"), p.get("UserID"), p.get("AccountNumber"), p.get("ChequeQty"), p.get("Remarks"), p.get("ChequeType"))
                        : cheques(p.get("CoOperativeCode"), p.get("UserID"), p.get("ChequeType"));
            case "RequestSent":
                return "i".equals(p.get("flag"))
                        ? addRequest(p.get("CoOperativeCode"), p.get("MemID"), p.get("RequestDetails"), p.get("Nepali_date"))
                        : requests(p.get("CoOperativeCode"), p.get("MemID"));
            case "TopUp":
                return topUp(p.get("CoOperativeCode"), p.get("MemID"), p.get("Amount"), p.get("OperatorCode"), p.get("ActionKey"),
                        p.get("MobileNum"), p.get("PinCode"));
            case "UtilityPayment":
                return topUp(p.get("CoOperativeCode"), p.get("MemID"), p.get("Amount"), p.get("OperatorCode"), p.get("ActionKey"),
                        p.get("Number"), p.get("PinCode"));
            case "NEA_KP_Counters":
                return counters(p.get("OperatorCode"));
            case "CustomerList":
                return memberList(p.get("CoOperativeCode"), p.get("UserType"));
            case "CollectorList":
                return collectorList(p.get("CoOperativeCode"));
            case "CollectorEntry":
                return collectorEntry(p.get("CoOperativeCode"), p.get("CollectorMemID"));
            default:
                return Xml.status("2", "Unknown method " + method + ".");
        }
    }

    /** An amount; NaN (not given) is sent as an empty element. */
    static String money(double amount) {
        return Double.isNaN(amount) ? "" : String.format(Locale.US, "%.2f", amount);
    }

    private String logoUrl(CoopData.Cooperative c) {
        return c.logo.isEmpty() ? "" : baseUrl + c.logo;
    }

    private Xml coOperativeInfo(String code) {
        CoopData.Cooperative c = data.cooperatives.get(code);
        if (c == null) {
            return Xml.status("1", "Invalid Cooperative ID.");
        }
        return Xml.status("0", "Success").field("CoOperativeName", c.name).field("CoOperativeAddress", c.address)
                .field("CoOperativeTelNum", c.telephone).field("CoOperativeLogo", logoUrl(c)).field("CoOperativeCode", c.code);
    }

    private Xml authentication(String coop, String memId, String password, String token) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null || !m.password.equals(password)) {
            return Xml.status("1", "Invalid username or password.");
        }
        m.authToken = token;
        if (m.pin.isEmpty()) {
            return Xml.status("000", "Please set your pin code.");
        }
        return memberFields(Xml.status("0", "Success"), m);
    }

    /** The member's details, as Authentication and UserInfo answer them; a wallet of NaN answers an empty Balance. */
    Xml memberFields(Xml xml, CoopData.Member m) {
        CoopData.Cooperative c = data.cooperatives.get(m.coop);
        StringBuilder numbers = new StringBuilder();
        String defaultAccount = "";
        for (CoopData.Account a : data.accounts(m.memId)) {
            numbers.append(numbers.length() == 0 ? "" : ",").append(a.number);
            if (defaultAccount.isEmpty() && a.type.equals("DEPOSIT")) {
                defaultAccount = a.number;
            }
        }
        return xml.field("CoOperativeName", c.name).field("CoOperativeAddress", c.address).field("CoOperativeTelNum", c.telephone)
                .field("CoOperativeLogo", logoUrl(c)).field("MemID", m.memId).field("CustomerName", m.name)
                .field("CoOperativeCode", c.code).field("FirstTimeLogin", "N").field("CustomerAddress", m.address)
                .field("DateOFBirth", m.dateOfBirth).field("MobileNum", m.mobile).field("FatherName", m.father)
                .field("UserType", m.userType).field("CustomerImage", logoUrl(c)).field("Balance", money(m.wallet))
                .field("AccountNums", numbers).field("DefaultAcNum", defaultAccount);
    }

    private Xml setPinCode(String coop, String memId, String pin) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null) {
            return Xml.status("1", "Invalid member.");
        }
        if (pin == null || !pin.matches("\\d{4,6}")) {
            return Xml.status("1", "PinCode must be 4 to 6 digits.");
        }
        m.pin = pin;
        return Xml.status("0", "PinCode Set Successfully");
    }

    private Xml balanceList(String coop, String memId) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        List<CoopData.Account> accounts = data.accounts(memId);
        if (accounts.isEmpty()) {
            return Xml.status("01", "No Data Found");
        }
        Xml xml = Xml.status("0", "Success").open("AccountList");
        for (CoopData.Account a : accounts) {
            xml.open("Account").field("AccountNum", a.number).field("AccountType", a.accountType)
                    .field("ActualBalance", money(a.actual)).field("AvailableBalance", money(a.available))
                    .field("AccStatus", a.status).field("Type", a.type).close("Account");
        }
        return xml.close("AccountList");
    }

    private Xml walletBalance(String coop, String memId) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null) {
            return Xml.status("1", "Invalid member.");
        }
        return Xml.status("0", "Success").field("WalletBalance", money(m.wallet));
    }

    private Xml userInfo(String coop, String memId) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null) {
            return Xml.status("1", "Invalid member.");
        }
        return memberFields(Xml.status("0", "Success"), m);
    }

    private Xml changePassword(String coop, String memId, String oldPassword, String newPassword) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null || !m.password.equals(oldPassword)) {
            return Xml.status("1", "Old password does not match.");
        }
        if (newPassword == null || newPassword.length() < 4) {
            return Xml.status("1", "New password must have at least 4 characters.");
        }
        m.password = newPassword;
        return Xml.status("0", "Password changed successfully");
    }

    private Xml changePinCode(String coop, String memId, String oldPin, String newPin) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null || !m.pin.equals(oldPin)) {
            return Xml.status("1", "Old PinCode does not match.");
        }
        if (newPin == null || !newPin.matches("\\d{4,6}")) {
            return Xml.status("1", "PinCode must be 4 to 6 digits.");
        }
        m.pin = newPin;
        return Xml.status("0", "PinCode Updated Successfully");
    }

    private Xml notification(String coop, String memId) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        Xml xml = Xml.status("0", "Success").open("NotificationList");
        int rows = 0;
        for (CoopData.Notification n : data.notifications) {
            if (n.memId.equals(memId)) {
                rows++;
                xml.open("Notification").field("NotificationHeader", n.header).field("NoticationBody", n.body)
                        .field("NotificationImage", n.image).field("EnglishDate", n.date).close("Notification");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("NotificationList");
    }

    /** The member's accounts by category, each row with the counts the admin's member dashboard reads. */
    private Xml fullSummaryInfo(String coop, String memId) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        List<CoopData.Account> accounts = data.accounts(memId);
        if (accounts.isEmpty()) {
            return Xml.status("01", "No Data Found");
        }
        int requests = 0;
        for (CoopData.Request r : data.requests) {
            requests += r.memId.equals(memId) ? 1 : 0;
        }
        Xml xml = Xml.status("0", "Success").open("SummaryList");
        for (CoopData.Account a : accounts) {
            xml.open("Summary").field("CategoryType", a.type).field("AccountNum", a.number).field("AccountType", a.accountType)
                    .field("Balance", money(a.actual)).field("NoOfRequest", requests).field("ChequeRequest", count(memId, "CHEQUEREQUEST"))
                    .field("ChequeResume", count(memId, "CHEQUERESUME")).field("ChequeBlock", count(memId, "CHEQUEBLOCK"))
                    .field("SMS", 0).close("Summary");
        }
        return xml.close("SummaryList");
    }

    /**
     * The rows of the member's account of that type between the dates (an empty date leaves that
     * side open); for an account number of another type, the rows of all the member's accounts of
     * that type.
     */
    private Xml loanDepositShareInfo(String coop, String memId, String number, String type, String from, String to) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null) {
            return Xml.status("1", "Invalid member.");
        }
        CoopData.Account account = data.account(memId, number);
        boolean whole = account == null || !account.type.equals(type);
        Xml xml = Xml.status("0", "Success").open("StatementList");
        int rows = 0;
        for (CoopData.StatementRow r : data.statements) {
            CoopData.Account of = data.account(memId, r.account);
            if (of != null && of.type.equals(type) && (whole || r.account.equals(number)) && CoopData.inRange(r.date, from, to)) {
                rows++;
                xml.open("Statement").field("CoOperativeCode", coop).field("FullName", m.name).field("Date", r.date)
                        .field("particular", r.particular).field("DebitAmt", money(r.debit)).field("CredtAmt", money(r.credit))
                        .field("AccountNumber", r.account).field("PrincipalDebit", money(r.principalDebit))
                        .field("PrincipalCredit", money(r.principalCredit)).field("InterestDebit", money(r.interestDebit))
                        .field("InterestCredit", money(r.interestCredit)).field("LateFineDebit", money(r.fineDebit))
                        .field("LateFineCredit", money(r.fineCredit)).field("InterestDiscout", money(r.interestDiscount))
                        .field("LateFineDiscount", money(r.fineDiscount)).close("Statement");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("StatementList");
    }

    /** The member's top-ups between the dates, of the given status (all when empty). */
    private Xml topupReport(String coop, String memId, String from, String to, String status) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        Xml xml = Xml.status("0", "Success").open("TopupList");
        int rows = 0;
        for (CoopData.Topup t : data.topups) {
            if (t.memId.equals(memId) && CoopData.inRange(t.date, from, to) && (status == null || status.isEmpty() || status.equals(t.status))) {
                rows++;
                xml.open("Topup").field("Amount", t.amount).field("MobNum", t.mobile).field("TranID", t.tranId).field("CustomerID", memId)
                        .field("Operator", t.operator).field("TranDate", t.date).field("TranStatus", t.status)
                        .field("Balance", money(t.balance)).close("Topup");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("TopupList");
    }

    private Xml addCheque(String coop, String memId, String account, String quantity, String remark, String type) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        if (data.account(memId, account) == null) {
            return Xml.status("1", "Account number not found.");
        }
        if (quantity == null || !quantity.matches("\\d+")) {
            return Xml.status("1", "Cheque quantity or number must be a number.");
        }
        if (!type.matches("CHEQUEREQUEST|CHEQUEBLOCK|CHEQUERESUME")) {
            return Xml.status("1", "Unknown cheque service " + type + ".");
        }
        CoopData.Cheque cheque = new CoopData.Cheque();
        cheque.memId = memId; cheque.type = type; cheque.account = account; cheque.quantity = quantity; cheque.remark = remark;
        data.cheques.add(cheque);
        return Xml.status("0", "Success");
    }

    /** The member's cheque entries of that type, newest first. */
    private Xml cheques(String coop, String memId, String type) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        Xml xml = Xml.status("0", "Success").open("ChequeList");
        int rows = 0;
        for (int i = data.cheques.size() - 1; i >= 0; i--) {
            CoopData.Cheque c = data.cheques.get(i);
            if (c.memId.equals(memId) && c.type.equals(type)) {
                rows++;
                xml.open("Cheque").field("Quantity", c.quantity).field("Remark", c.remark).field("AccountNum", c.account).close("Cheque");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("ChequeList");
    }

    private Xml addRequest(String coop, String memId, String details, String date) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        if (details == null || details.trim().isEmpty()) {
            return Xml.status("1", "Request detail is empty.");
        }
        CoopData.Request request = new CoopData.Request();
        request.memId = memId; request.details = details; request.date = date;
        data.requests.add(request);
        return requests(coop, memId);
    }

    /** The member's sent requests, newest first. */
    private Xml requests(String coop, String memId) {
        if (data.member(coop, memId) == null) {
            return Xml.status("1", "Invalid member.");
        }
        Xml xml = Xml.status("0", "Success").open("RequestList");
        int rows = 0;
        for (int i = data.requests.size() - 1; i >= 0; i--) {
            CoopData.Request r = data.requests.get(i);
            if (r.memId.equals(memId)) {
                rows++;
                xml.open("Request").field("RequestDetails", r.details).field("Date", r.date).close("Request");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("RequestList");
    }

    /** Today's date in Bikram Sambat, as the cooperative records it. */
    static String today() {
        Calendar now = Calendar.getInstance();
        return String.valueOf(quatatra.com.easycoopay.NepaliDate.DateUtils.getNepaliDate(new quatatra.com.easycoopay.NepaliDate.Date(
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
    }

    static String operatorName(String operator, String actionKey) {
        switch (String.valueOf(actionKey)) {
            case "PREPAID": return "NTC Prepaid";
            case "POSTPAID": return "NTC Postpaid";
            case "CDMAPRE": return "CDMA Prepaid";
            case "CDMAPOST": return "CDMA Postpaid";
            case "PSTN": return "NTC Landline";
            default: return "NCELL".equals(operator) ? "Ncell" : "SMARTCELL".equals(operator) ? "Smart Cell" : operator;
        }
    }

    /** Pays a top-up from the member's wallet after checking the PIN, the amount and the balance. */
    private Xml topUp(String coop, String memId, String amount, String operator, String actionKey, String number, String pin) {
        CoopData.Member m = data.member(coop, memId);
        if (m == null) {
            return Xml.status("1", "Invalid member.");
        }
        if (!m.pin.equals(pin)) {
            return Xml.status("1", "Invalid PinCode.");
        }
        if (number == null || !number.matches("\\d{8,10}")) {
            return Xml.status("1", "Invalid number.");
        }
        if (amount == null || !amount.matches("\\d+") || Integer.parseInt(amount) < 10 || Integer.parseInt(amount) > 5000) {
            return Xml.status("1", "Amount must be from 10 to 5000.");
        }
        if (m.wallet < Integer.parseInt(amount)) {
            return Xml.status("1", "Insufficient balance in wallet.");
        }
        m.wallet -= Integer.parseInt(amount);
        CoopData.Topup t = new CoopData.Topup();
        t.memId = memId; t.tranId = "TXN" + (1001 + data.topups.size()); t.date = today(); t.operator = operatorName(operator, actionKey);
        t.mobile = number; t.amount = amount; t.status = "Success"; t.balance = m.wallet;
        data.topups.add(t);
        return Xml.status("0", "Success").field("ResultDescription", t.status).field("AgentTransId", t.tranId)
                .field("MobileNo", t.mobile).field("Amount", t.amount).field("TxnDate", t.date);
    }

    private Xml counters(String utility) {
        Xml xml = Xml.status("0", "Success").open("CounterList");
        int rows = 0;
        for (CoopData.Counter c : data.counters) {
            if (c.utility.equals(utility)) {
                rows++;
                xml.open("Counter").field("code", c.code).field("name", c.name).close("Counter");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("CounterList");
    }

    private int count(String memId, String chequeType) {
        int n = 0;
        for (CoopData.Cheque c : data.cheques) {
            n += c.memId.equals(memId) && c.type.equals(chequeType) ? 1 : 0;
        }
        return n;
    }

    /** The cooperative's members of that type ("name - MemID"), each with its first account. */
    private Xml memberList(String coop, String userType) {
        if (!data.cooperatives.containsKey(coop)) {
            return Xml.status("1", "Invalid Cooperative ID.");
        }
        Xml xml = Xml.status("0", "Success").open("MemberList");
        int rows = 0;
        for (CoopData.Member m : data.members) {
            if (m.coop.equals(coop) && m.userType.equalsIgnoreCase(userType)) {
                rows++;
                List<CoopData.Account> accounts = data.accounts(m.memId);
                xml.open("Member").field("CustomerName", m.name + " - " + m.memId)
                        .field("AccountNum", accounts.isEmpty() ? "" : accounts.get(0).number)
                        .field("Image", logoUrl(data.cooperatives.get(coop)))
                        .field("AccountType", accounts.isEmpty() ? "" : accounts.get(0).accountType).close("Member");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("MemberList");
    }

    private Xml collectorList(String coop) {
        if (!data.cooperatives.containsKey(coop)) {
            return Xml.status("1", "Invalid Cooperative ID.");
        }
        Xml xml = Xml.status("0", "Success").open("CollectorList");
        int rows = 0;
        for (CoopData.Member m : data.members) {
            if (m.coop.equals(coop) && m.userType.equals("Collector")) {
                rows++;
                xml.open("Collector").field("CollectorID", m.memId).field("FullName", m.name).close("Collector");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("CollectorList");
    }

    /** What the collector collected, each entry with its member's name. */
    private Xml collectorEntry(String coop, String collector) {
        if (data.member(coop, collector) == null) {
            return Xml.status("1", "Invalid collector.");
        }
        Xml xml = Xml.status("0", "Success").open("EntryList");
        int rows = 0;
        for (CoopData.Collection c : data.collections) {
            if (c.collector.equals(collector)) {
                rows++;
                CoopData.Member m = data.member(coop, c.memId);
                xml.open("Entry").field("Amount", c.amount).field("Date", c.date).field("CustomerName", m == null ? "" : m.name)
                        .field("AccountNum", c.account).field("AccountType", c.accountType).close("Entry");
            }
        }
        return rows == 0 ? Xml.status("01", "No Data Found") : xml.close("EntryList");
    }
}
