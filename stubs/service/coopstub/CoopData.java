/*
 * Part of the cooperative stub service: its in-memory state, seeded from the data file. Each line of
 * the file is one record, "kind|field|field|...", as the file's comments describe.
 */
package coopstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole state of the stub service in public, mutable lists plus a map of cooperatives
 * keyed by code (a repeated code replaces the earlier entry), all filled once by load from the
 * data file. Lines are split on "|" with limit -1, so trailing empty fields are kept and a record
 * must still have all its columns. Blank lines and lines starting with # are skipped. An unknown
 * first field stops loading with an IOException, and a short line or a non-numeric amount throws
 * from indexing or parseDouble. Lookups scan the lists in order: member matches on cooperative and
 * id, and account searches only that member's accounts. inRange compares yyyy/MM/dd text as
 * strings, so it orders dates correctly only while every date is zero-padded.
 */
public class CoopData {

    public static class Cooperative {
        public String code, name, address, telephone, logo;
    }

    public static class Member {
        public String coop, memId, password, pin, userType, name, address, dateOfBirth, mobile, father, authToken;
        public double wallet;
    }

    public static class Account {
        public String memId, type, number, accountType, status;
        public double available, actual;
    }

    public static class Notification {
        public String memId, header, body, image, date;
    }

    /** A statement row of an account; the loan columns are 0 for deposit and share accounts. */
    public static class StatementRow {
        public String account, date, particular;
        public double debit, credit, principalDebit, principalCredit, interestDebit, interestCredit,
                fineDebit, fineCredit, interestDiscount, fineDiscount;
    }

    /** A mobile top-up paid from a member's wallet. */
    public static class Topup {
        public String memId, tranId, date, operator, mobile, amount, status;
        public double balance;
    }

    /** A cheque request, block or resume of a member (type CHEQUEREQUEST, CHEQUEBLOCK or CHEQUERESUME). */
    public static class Cheque {
        public String memId, type, account, quantity, remark;
    }

    /** A request a member sent to the cooperative, with its Nepali date. */
    public static class Request {
        public String memId, details, date;
    }

    /** A payment counter of a utility: NEA (electricity) or KP (drinking water). */
    public static class Counter {
        public String utility, code, name;
    }

    /** An amount a collector collected from a member's account. */
    public static class Collection {
        public String collector, memId, account, accountType, amount, date;
    }

    public final Map<String, Cooperative> cooperatives = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<StatementRow> statements = new ArrayList<>();
    public final List<Topup> topups = new ArrayList<>();
    public final List<Cheque> cheques = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();
    public final List<Counter> counters = new ArrayList<>();
    public final List<Collection> collections = new ArrayList<>();

    public static CoopData load(File file) throws IOException {
        CoopData data = new CoopData();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "cooperative":
                    Cooperative c = new Cooperative();
                    c.code = f[1]; c.name = f[2]; c.address = f[3]; c.telephone = f[4]; c.logo = f[5];
                    data.cooperatives.put(c.code, c);
                    break;
                case "member":
                    Member m = new Member();
                    m.coop = f[1]; m.memId = f[2]; m.password = f[3]; m.pin = f[4]; m.userType = f[5]; m.name = f[6];
                    m.address = f[7]; m.dateOfBirth = f[8]; m.mobile = f[9]; m.father = f[10]; m.wallet = Double.parseDouble(f[11]);
                    data.members.add(m);
                    break;
                case "account":
                    Account a = new Account();
                    a.memId = f[1]; a.type = f[2]; a.number = f[3]; a.accountType = f[4];
                    a.available = Double.parseDouble(f[5]); a.actual = Double.parseDouble(f[6]); a.status = f[7];
                    data.accounts.add(a);
                    break;
                case "notification":
                    Notification n = new Notification();
                    n.memId = f[1]; n.header = f[2]; n.body = f[3]; n.image = f[4]; n.date = f[5];
                    data.notifications.add(n);
                    break;
                case "statement":
                    StatementRow r = new StatementRow();
                    r.account = f[1]; r.date = f[2]; r.particular = f[3];
                    double[] v = new double[10];
                    for (int i = 0; i < 10; i++) {
                        v[i] = Double.parseDouble(f[4 + i]);
                    }
                    r.debit = v[0]; r.credit = v[1]; r.principalDebit = v[2]; r.principalCredit = v[3]; r.interestDebit = v[4];
                    r.interestCredit = v[5]; r.fineDebit = v[6]; r.fineCredit = v[7]; r.interestDiscount = v[8]; r.fineDiscount = v[9];
                    data.statements.add(r);
                    break;
                case "topup":
                    Topup t = new Topup();
                    t.memId = f[1]; t.tranId = f[2]; t.date = f[3]; t.operator = f[4]; t.mobile = f[5]; t.amount = f[6]; t.status = f[7];
                    t.balance = Double.parseDouble(f[8]);
                    data.topups.add(t);
                    break;
                case "cheque":
                    Cheque q = new Cheque();
                    q.memId = f[1]; q.type = f[2]; q.account = f[3]; q.quantity = f[4]; q.remark = f[5];
                    data.cheques.add(q);
                    break;
                case "request":
                    Request rq = new Request();
                    rq.memId = f[1]; rq.date = f[2]; rq.details = f[3];
                    data.requests.add(rq);
                    break;
                case "counter":
                    Counter ct = new Counter();
                    ct.utility = f[1]; ct.code = f[2]; ct.name = f[3];
                    data.counters.add(ct);
                    break;
                case "collection":
                    Collection cl = new Collection();
                    cl.collector = f[1]; cl.memId = f[2]; cl.account = f[3]; cl.accountType = f[4]; cl.amount = f[5]; cl.date = f[6];
                    data.collections.add(cl);
                    break;
                default:
                    throw new IOException("Unknown record kind in " + file + ": " + f[0]);
            }
        }
        return data;
    }

    public Member member(String coop, String memId) {
        for (Member m : members) {
            if (m.coop.equals(coop) && m.memId.equals(memId)) {
                return m;
            }
        }
        return null;
    }

    public Account account(String memId, String number) {
        for (Account a : accounts(memId)) {
            if (a.number.equals(number)) {
                return a;
            }
        }
        return null;
    }

    /** Whether the yyyy/MM/dd date lies in the range; an empty bound leaves that side open. */
    public static boolean inRange(String date, String from, String to) {
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0);
    }

    public List<Account> accounts(String memId) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts) {
            if (a.memId.equals(memId)) {
                list.add(a);
            }
        }
        return list;
    }
}
