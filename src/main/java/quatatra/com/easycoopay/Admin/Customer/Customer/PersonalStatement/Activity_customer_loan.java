/*
 * Shows one member's loan statement rows, which are cached in a local SQLite table keyed by
 * UserID. It refreshes them from the same SOAP operation the deposit screen uses, but sends a from
 * and to date. onCreate reads that date range from the a_loandepositshare_date preferences, and
 * apply then writes the default range back. When online, onCreate starts api_loan and draws the
 * cached rows only after the result arrives; offline, it draws them at once. onPostExecute
 * replaces the member's rows with the response rows and calls populate, so the list shows what the
 * table holds.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Adapter.Deposit.Adapter_deposit;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_LoanDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Expects the extras tooltitle, UserID, AccountNumber, type, name and img from the launching
 * intent.
 */
public class Activity_customer_loan extends AppCompatActivity {
    Bundle bb;
    ListView mlist;
    TextView mname,macc,mnodata;
    ArrayList<LoanInfo> list=new ArrayList<>();
    String CoOperativeCode="";
    CircleImageView img;
    A_LoanDbhelper dbhelper;
    LinearLayout lynodata;
    ProgressBar prog;
    /**
     * The FromDate and ToDate sent with the request, read once in onCreate.
     */
    String todaydate="",nextdate="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_deposit);
        dbhelper=new A_LoanDbhelper(Activity_customer_loan.this);
        img=findViewById(R.id.imgvieww);
        bb=getIntent().getExtras();
        mnodata=findViewById(R.id.nodatafound);
        lynodata=findViewById(R.id.ly_nodatafound);
        prog=findViewById(R.id.btn_load);
        mlist=findViewById(R.id.personallistview);
        SharedPreferences getsharedpref    = getSharedPreferences("user_information", 0);
        CoOperativeCode=getsharedpref.getString("CoOperativeCode","0");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle((bb.getString("tooltitle")));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mname=findViewById(R.id.tv_account_studentname);
        macc=findViewById(R.id.tv_account_sectionclass);
        SharedPreferences sharedPreferences=getSharedPreferences("a_loandepositshare_date",MODE_PRIVATE);
        // These reads run before apply, so they see whatever the preference file held beforehand.
        // On first use they fall back to the defaults apply writes: Func.getnpyear() followed by
        // "/04/01", and Func.getnepalidate().
        todaydate=sharedPreferences.getString("datefrom",Func.getnpyear()+"/04/01");
        nextdate=sharedPreferences.getString("dateto",Func.getnepalidate());
        // apply overwrites both stored dates with the defaults; onResume repeats this each time
        // the screen returns to the foreground.
        apply();
        // Online, populate waits for the response; offline, the cached rows are drawn at once.
        if (CheckNetwork.isConnected(Activity_customer_loan.this))/*Returns true if net is connected*/{
            prog.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_fiter).setVisibility(View.GONE);
            new api_loan().execute();
        }else{
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
            populate();
        }
        mname.setText(bb.getString("name"));
        macc.setText(bb.getString("AccountNumber"));
        Picasso.with(this).load(bb.getString("img")).into(img);

    }
    void apply(){
        SharedPreferences.Editor editor=getSharedPreferences("a_loandepositshare_date",MODE_PRIVATE).edit();
        editor.putString("datefrom",Func.getnpyear()+"/04/01");
        editor.putString("dateto",Func.getnepalidate());
        // Editor.apply updates the in-memory preferences immediately and writes them to disk in
        // the background.
        editor.apply();
    }
    /**
     * Loads rows by UserID alone, although the request also sends a type, and reuses
     * Adapter_deposit; this screen computes no totals.
     */
    void populate(){
        list.clear();
        list=dbhelper.getloanlist(bb.getString("UserID"));
        if (list.size()>0){
            lynodata.setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);
            Adapter_deposit adapter_deposit=new Adapter_deposit(list,Activity_customer_loan.this);
            mlist.setAdapter(adapter_deposit);
        }else{
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the stored range to the defaults whenever the screen resumes, including right after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        apply();
    }

    /**
     * Same LoanDepositShareInfo call as the deposit screen, plus the date range read in onCreate;
     * doInBackground returns null when the call throws.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/LoanDepositShareInfo";
        private final String METHOD_NAME_Authentication = "LoanDepositShareInfo";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject("WebServices", "LoanDepositShareInfo");
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("UserID", bb.getString("UserID"));
            request.addProperty("AccountNumber", bb.getString("AccountNumber"));
            // Unlike the deposit request, this one sends the stored range rather than empty dates.
            request.addProperty("FromDate",todaydate);
            request.addProperty("ToDate",nextdate);
            request.addProperty("Type", bb.getString("type"));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();

                return response;
            } catch (Exception exception) {
                exception.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject!=null) {
                    // Property 0 carries STATUS_CODE and MESSAGE; on status "0", property 1 holds
                    // one SoapObject per statement row.
                    SoapObject res = (SoapObject) soapObject.getProperty(0);
                    if (res.getProperty("STATUS_CODE").toString().equals("0")) {

                        prog.setVisibility(View.GONE);
                        findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                        SoapObject loanz = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db=dbhelper.getWritableDatabase();
                        // The member's rows are removed before the inserts, so a refresh replaces
                        // rather than appends. Rows are keyed by UserID alone, so this clears
                        // every cached loan row of that member.
                        db.execSQL("Delete from a_loan_tb where UserID=?",new Object[]{bb.getString("UserID")});
                        db.close();
                        for (int i = 0; i < loanz.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) loanz.getProperty(i);
                            String particular=row.getProperty("particular").toString().equals("anyType{}")?"-":row.getProperty("particular").toString();
                            // A missing DebitAmt or CredtAmt becomes "0", as the list reads them as
                            // numbers, while the other fields fall back to "-".
                            String PrincipalDebit=row.getProperty("DebitAmt").toString().equals("anyType{}")?"0":row.getProperty("DebitAmt").toString();
                            String PrincipalCredit=row.getProperty("CredtAmt").toString().equals("anyType{}")?"0":row.getProperty("CredtAmt").toString();
                            // principal fields are read but not stored
                            if (!row.getProperty("PrincipalDebit").toString().equals("anyType{}")) {
                                row.getProperty("PrincipalDebit").toString();
                            }
                            if (!row.getProperty("PrincipalCredit").toString().equals("anyType{}")) {
                                row.getProperty("PrincipalCredit").toString();
                            }
                            // Interest, late-fine and discount fields keep "-" when empty; the
                            // interest discount is read from the field named InterestDiscout.
                            String InterestDebit=row.getProperty("InterestDebit").toString().equals("anyType{}")?"-":row.getProperty("InterestDebit").toString();
                            String InterestCredit=row.getProperty("InterestCredit").toString().equals("anyType{}")?"-":row.getProperty("InterestCredit").toString();
                            String LateFineDebit=row.getProperty("LateFineDebit").toString().equals("anyType{}")?"-":row.getProperty("LateFineDebit").toString();
                            String LateFineCredit=row.getProperty("LateFineCredit").toString().equals("anyType{}")?"-":row.getProperty("LateFineCredit").toString();
                            String InterestDiscount=row.getProperty("InterestDiscout").toString().equals("anyType{}")?"-":row.getProperty("InterestDiscout").toString();
                            String LateFineDiscount=row.getProperty("LateFineDiscount").toString().equals("anyType{}")?"-":row.getProperty("LateFineDiscount").toString();
                            String AccountNumber=row.getProperty("AccountNumber").toString().equals("anyType{}")?"-":row.getProperty("AccountNumber").toString();
                            String date=row.getProperty("Date").toString().equals("anyType{}")?"-":row.getProperty("Date").toString();
                            // Values follow the column list pair by pair: InterestCredit to icr,
                            // InterestDebit to idr, LateFineDebit to lfd, LateFineCredit to lfc,
                            // InterestDiscount to id and LateFineDiscount to lfdi. The database is
                            // opened and closed for every row.
                            SQLiteDatabase db_insert = dbhelper.getWritableDatabase();
                            db_insert.execSQL("insert into a_loan_tb(UserID,accnumber,date,particular,credit,debit,icr,idr,lfd,lfc,id,lfdi) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{bb.getString("UserID"),AccountNumber,date,particular,PrincipalCredit,
                                            PrincipalDebit,InterestCredit,InterestDebit,LateFineDebit,LateFineCredit,InterestDiscount,LateFineDiscount});
                            db_insert.close();

                        }

                        // Redraws the list from the rewritten table.
                        if (getApplicationContext() != null) {
                            populate();
                        }

                    } else if (res.getProperty("STATUS_CODE").toString().equals("01")) {
                        // Status "01" empties both the in-memory list and this member's cached
                        // rows, so populate shows the no-data layout.
                        if (getApplicationContext() != null) {
                            list.clear();
                            prog.setVisibility(View.GONE);
                            SQLiteDatabase db=dbhelper.getWritableDatabase();
                            db.execSQL("Delete from a_loan_tb where UserID=?",new Object[]{bb.getString("UserID")});
                            db.close();
                            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                            populate();
                        }
                    }else{
                        // Any other status leaves the cache untouched and shows the server's
                        // MESSAGE.
                        if (getApplicationContext() != null) {
                            prog.setVisibility(View.GONE);
                            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                            Toast.makeText(Activity_customer_loan.this, res.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A null result means the call in doInBackground threw. Because an online
                    // start skipped populate in onCreate, the cached rows are drawn here, along
                    // with a notice.
                    prog.setVisibility(View.GONE);
                    findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                    populate();
                    Toast.makeText(Activity_customer_loan.this, "No service available.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception f){
                // An exception while reading the response, such as a failed cast, ends here. Rows
                // already deleted or written stay as they are, and populate is not called on this
                // path.
                if (getApplicationContext() != null) {
                    prog.setVisibility(View.GONE);
                    findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                    Toast.makeText(Activity_customer_loan.this,f.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
