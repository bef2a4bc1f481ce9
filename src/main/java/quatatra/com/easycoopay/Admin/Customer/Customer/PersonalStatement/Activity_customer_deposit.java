/*
 * Shows one member's deposit statement with debit, credit and balance totals. The rows come from a
 * local SQLite table for the member's UserID and type, and a SOAP web service refreshes them when
 * a network is available. onCreate stores the launching intent's extras in bb, which every later
 * step reads, starts the api_loan task when online, and then calls populate so cached rows appear
 * at once. The task's onPostExecute runs on the UI thread, rewrites the cached rows for that
 * UserID and type, and calls populate again, so the list is drawn from the table rather than from
 * the response.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_DepositDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Reads the extras tooltitle, name, AccountNumber, img, UserID and type; getString returns null
 * for an absent key, and a launch with no extras leaves bb null, so onCreate throws at the toolbar
 * title.
 */
public class Activity_customer_deposit extends AppCompatActivity {
    Bundle bb;
    ListView mlist;
    TextView mname,macc,mdr,mcr,mbal;
    ArrayList<LoanInfo> list=new ArrayList<>();
    String CoOperativeCode="";
    CircleImageView img;
    A_DepositDbhelper depositDbhelper;
    LinearLayout lynodata;
    ProgressBar prog;
    /**
     * Sums of the debit and credit amounts of the rows currently shown, reset to zero and
     * recomputed by each populate call.
     */
    double totalcredit,totaldebit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_deposit);
        prog=findViewById(R.id.btn_load);
        lynodata=findViewById(R.id.ly_nodatafound);
        depositDbhelper=new A_DepositDbhelper(Activity_customer_deposit.this);
        bb=getIntent().getExtras();
        img=findViewById(R.id.imgvieww);
        mlist=findViewById(R.id.personallistview);
        // Read from the user_information preference file, falling back to "0" when unset; it is
        // sent with the request.
        SharedPreferences getsharedpref    = getSharedPreferences("user_information", 0);
        CoOperativeCode=getsharedpref.getString("CoOperativeCode","0");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(bb.getString("tooltitle"));
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mname=findViewById(R.id.tv_account_studentname);
        macc=findViewById(R.id.tv_account_sectionclass);
        mdr=findViewById(R.id.tv_debit);
        mcr=findViewById(R.id.tv_credit);
        mbal=findViewById(R.id.tv_balance);
        mname.setText(bb.getString("name"));
        macc.setText(bb.getString("AccountNumber"));
        Picasso.with(this).load(bb.getString("img")).into(img);
        // While the request runs, the progress bar shows and the filter button hides;
        // onPostExecute swaps them back in its result branches.
        if (CheckNetwork.isConnected(Activity_customer_deposit.this))/*Returns true if net is connected*/{
            prog.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_fiter).setVisibility(View.GONE);
            new api_loan().execute();
        }else{
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
        }

        // Runs whether or not a request was started, so cached rows show at once and also offline;
        // a finished request calls populate again.
        populate();
    }
    /**
     * Reloads list from depositDbhelper for this UserID and type, binds a new adapter and
     * recomputes both totals; every stored amount must parse as a number, as Double.parseDouble
     * throws otherwise.
     */
    void populate(){
        list.clear();
        list=depositDbhelper.getdepositlist(bb.getString("UserID"),bb.getString("type"));
        if (list.size()>0){
            lynodata.setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);
            Adapter_deposit adapter_deposit=new Adapter_deposit(list,Activity_customer_deposit.this);
            mlist.setAdapter(adapter_deposit);
            totaldebit=0;
            for (int i=0;i<list.size();i++){
                totaldebit+=Double.parseDouble(list.get(i).getDebitAmt());
            }

            mdr.setText("Dr : Rs "+totaldebit);
            totalcredit=0;
            for (int i=0;i<list.size();i++){
                totalcredit+=Double.parseDouble(list.get(i).getCredtAmt());
            }
            // The balance label drops the sign: credit 500 and debit 800 give total -300, shown as
            // "Bal : Rs 300.0".
            double total=totalcredit-totaldebit;
            mcr.setText("Cr : Rs "+totalcredit);
            mbal.setText("Bal : Rs "+Math.abs(total));
        }else{
            mdr.setText("Debit : Rs 00.00");
            mcr.setText("Credit : Rs 00.00");
            mbal.setText("Balance : Rs 00.00");
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }
    /**
     * Calls the LoanDepositShareInfo operation; doInBackground runs off the UI thread and returns
     * the raw response, or null when the call throws, and onPostExecute reads it on the UI thread.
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
            // Empty FromDate and ToDate send no date range; Type selects which statement rows the
            // service returns.
            request.addProperty("FromDate","");
            request.addProperty("ToDate","");
            request.addProperty("Type", bb.getString("type"));


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form a .NET web service expects.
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
                    // Property 0 of the response carries STATUS_CODE and MESSAGE; when the status
                    // is "0", property 1 holds one SoapObject per row.
                    SoapObject res = (SoapObject) soapObject.getProperty(0);
                    if (res.getProperty("STATUS_CODE").toString().equals("0")) {

                        prog.setVisibility(View.GONE);
                        findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                        SoapObject loanz = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase db=depositDbhelper.getWritableDatabase();
                        // Deleting this member's rows of the same type before inserting keeps a
                        // refresh from duplicating them, while cached rows of other types stay.
                        db.execSQL("Delete from a_deposit_tb where userid=? and Type=?",new Object[]{bb.getString("UserID"),bb.getString("type")});
                        db.close();
                        for (int i = 0; i < loanz.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) loanz.getProperty(i);
                            // ksoap2 turns an empty element into the text "anyType{}", so each
                            // field falls back to a placeholder; amounts to "0", as they are summed.
                            String date=row.getProperty("Date").toString().equals("anyType{}")?"-":row.getProperty("Date").toString();
                            String particular=row.getProperty("particular").toString().equals("anyType{}")?"0":row.getProperty("particular").toString();
                            String PrincipalDebit=row.getProperty("DebitAmt").toString().equals("anyType{}")?"0":row.getProperty("DebitAmt").toString();
                            String PrincipalCredit=row.getProperty("CredtAmt").toString().equals("anyType{}")?"0":row.getProperty("CredtAmt").toString();

                            // A writable database is opened and closed for each row, so if the
                            // loop throws partway, the rows already inserted remain.
                            SQLiteDatabase db_insert = depositDbhelper.getWritableDatabase();
                            db_insert.execSQL("insert into a_deposit_tb(Type,userid,date,particular,credit,debit) values(?,?,?,?,?,?)",
                                    new Object[]{bb.getString("type"),bb.getString("UserID"),date,particular,PrincipalCredit,PrincipalDebit});
                            db_insert.close();

                        }

                        if (getApplicationContext() != null) {
                            // Redraws the list and totals from the rewritten table.
                            populate();
                        }

                    } else if (res.getProperty("STATUS_CODE").toString().equals("01")) {
                        // Status "01" clears this member's cached rows for the type, so populate
                        // falls through to the zero labels and no-data layout.
                        if (getApplicationContext() != null) {
                            SQLiteDatabase db=depositDbhelper.getWritableDatabase();
                            db.execSQL("Delete from a_deposit_tb where userid=? and Type=?",new Object[]{bb.getString("UserID"),bb.getString("type")});
                            db.close();
                            prog.setVisibility(View.GONE);
                            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                            populate();
                        }
                    }else{
                        // Any other status leaves the cache untouched and shows the server's
                        // MESSAGE.
                        if (getApplicationContext() != null) {
                            prog.setVisibility(View.GONE);
                            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                            Toast.makeText(Activity_customer_deposit.this, res.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A null result means the call in doInBackground threw; the cached rows drawn
                    // in onCreate stay on screen.
                    prog.setVisibility(View.GONE);
                    findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                }
            }catch (Exception f){
                if (getApplicationContext() != null) {
                    prog.setVisibility(View.GONE);
                    findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
                    Log.i("varchar",f.getMessage());
                    Toast.makeText(Activity_customer_deposit.this,f.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
