/*
 * Shows a member's loan statement for one account and date range, kept in a local SQLite table so
 * the screen can be rendered from cache. onCreate loads the saved range, the member and
 * cooperative codes and the chosen loan account, then either starts a fetch or just renders the
 * cache. The api_loan task sends those values as a LoanDepositShareInfo SOAP request, replaces
 * every row of loan_tb with the response rows and calls populate, which sums the cached columns
 * into principal, interest, fine and total. The filter dialog saves new dates and an account to
 * preferences, and popname must run before each fetch so defacc holds that account.
 */
package quatatra.com.easycoopay.Personal_Statement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Adapter.Loan.Adapter_new_list;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.LoanDbhelper;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_loan extends AppCompatActivity {
    /**
     * Total views filled by populate: principal, interest, fine and the overall total, in that
     * order.
     */
    TextView mp,mi,mf,mt;
    /**
     * Read from user_information key MemID (default "0") and sent to the service as UserID.
     */
    String memid;
    /**
     * Account sent as AccountNumber and shown in the header; set only by popname, so popname must
     * run before any api_loan starts.
     */
    String defacc;
    AccountDbhelper dbhelper;
    String CoOperativeCode;
    RecyclerView mlist;
    ProgressDialog progressDialog;
    /**
     * Start of the range, sent as FromDate; loaded from loan_date preferences and replaced by the
     * filter dialog.
     */
    String todaydate;
    /**
     * End of the range, sent as ToDate; kept in step with the "dateto" preference.
     */
    String nextdate;
    LoanDbhelper loanDbhelper ;
    CircleImageView img;
    TextView mname,mcoopname;
    Toolbar mToolbar;
    /**
     * Copy of the "loan" flag taken once in onCreate; later changes to the flag only matter on the
     * next creation.
     */
    Boolean run;
    TextView mnodata;
    LinearLayout mcontainer;
    LinearLayout lynodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loan);
        dbhelper = new AccountDbhelper(this);
        mp = findViewById(R.id.tv_principle);
        mi = findViewById(R.id.tv_interest);
        mf = findViewById(R.id.tv_fine);
        mt = findViewById(R.id.tv_total);
        lynodata = findViewById(R.id.ly_nodatafound);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Loan");
        progressDialog = new ProgressDialog(Activity_loan.this);
        progressDialog.setMessage("Fetching data...Please wait");
        mnodata = findViewById(R.id.nodatafound);
        mlist = findViewById(R.id.personallistview);
        mlist.setFocusable(false);
        mname = findViewById(R.id.tv_account_studentname);
        img = findViewById(R.id.imgvieww);
        mcoopname = findViewById(R.id.tv_account_sectionclass);
        loanDbhelper = new LoanDbhelper(this);

        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The "loan" flag is set after every answered request, whether it succeeded, failed or
        // threw. Once set, opening the screen shows only the cache until the filter is used.
        SharedPreferences sharedPreferences = getSharedPreferences("loandepositshare", Context.MODE_PRIVATE);
        run = sharedPreferences.getBoolean("loan",false);
        SharedPreferences sharedPreferences1 = getSharedPreferences("loan_date", Context.MODE_PRIVATE);
        // The default start is the value from Func.getnpyear() with "/04/01" appended, used only
        // when no range has been saved.
        String currentyear =  Func.getnpyear() + "/04/01";
        todaydate = sharedPreferences1.getString("datefrom",currentyear);
        nextdate = sharedPreferences1.getString("dateto",Func.getnepalidate());
        // Runs before the fetch further down so that defacc is already set when doInBackground
        // reads it.
        popname();
        checkFilter();

        // These must be read before the first api_loan starts, because doInBackground reads the
        // fields directly.
        SharedPreferences user = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid =  user.getString("MemID","0");
        CoOperativeCode =  user.getString("CoOperativeCode","0");

        findViewById(R.id.btn_fiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and new listeners are built on each click, so nothing from an
                // earlier dialog carries over.
                final Dialog dialog = new Dialog(Activity_loan.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_datepicker);
                final EditText etfrom = dialog.findViewById(R.id.et_from);
                final EditText etto = dialog.findViewById(R.id.et_to);
                final NoChangingBackgroundTextInputLayout til_to = dialog.findViewById(R.id.til_to);
                final NoChangingBackgroundTextInputLayout til_from = dialog.findViewById(R.id.til_from);
                SharedPreferences sharedPreferences = getSharedPreferences("loan_date", Context.MODE_PRIVATE);
                String currentyear =  Func.getnpyear() + "/04/01";
                String todaydate = sharedPreferences.getString("datefrom",currentyear);
                String nextdate = sharedPreferences.getString("dateto",Func.getnepalidate());
                etfrom.setText(todaydate);
                etto.setText(nextdate);
                etfrom.setText(Activity_loan.this.todaydate);
                etto.setText(Activity_loan.this.nextdate);
                final Spinner accnumsp = (Spinner)dialog.findViewById(R.id.spn_accnum);
                // The spinner lists the same loan accounts that checkFilter counts; since the
                // button is hidden when that list is empty, the spinner has an item whenever the
                // dialog opens, which getSelectedItem below relies on.
                final ArrayAdapter<String> accounts = new ArrayAdapter<>
                        (Activity_loan.this, android.R.layout.simple_spinner_dropdown_item,
                                dbhelper.getaccountof("LOAN"));
                accnumsp.setAdapter(accounts);

                dialog.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked; the text is sent to the service exactly as
                        // typed.
                        if (etfrom.getText().toString().isEmpty()) {
                            til_from.setError("Please enter from date.");
                            etfrom.requestFocus();
                        } else if (etto.getText().toString().isEmpty()) {
                            til_to.setError("Please enter to date.");
                            etto.requestFocus();
                        } else {
                            // The range and account are committed only when online; offline, the
                            // dialog stays open and the old range is kept.
                            if (CheckNetwork.isConnected(Activity_loan.this)) {
                                Activity_loan.this.todaydate = etfrom.getText().toString();
                                Activity_loan.this.nextdate = etto.getText().toString();

                                SharedPreferences sharedPreferences = getSharedPreferences("loan_date", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("datefrom", etfrom.getText().toString()).apply();
                                sharedPreferences.edit().putString("dateto", etto.getText().toString()).apply();

                                SharedPreferences.Editor user = getSharedPreferences("user_information", Context.MODE_PRIVATE).edit();
                                // DefaultAcNum2 takes priority over the database default in
                                // popname, so the chosen account sticks for later visits.
                                user.putString("DefaultAcNum2", accnumsp.getSelectedItem().toString());
                                user.apply();
                                // apply updates the in-memory preferences at once, so popname
                                // reads the account just chosen and defacc is current before the
                                // task starts.
                                popname();
                                progressDialog.show();
                                // A fresh task is needed on every run because an AsyncTask
                                // instance can execute only once.
                                new api_loan().execute();
                                dialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Activity_loan.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });



                // Both watchers clear the field's error as soon as the user edits it.
                etfrom.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        til_from.setError("");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        til_from.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                etto.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        til_to.setError("");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        til_to.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        // Fetch from the server only until a response has been stored once
        if (!run) {
            if (CheckNetwork.isConnected(Activity_loan.this)) {
                progressDialog.show();
                new api_loan().execute();
            }
        }

        // The cache is shown at once, even while a fetch is running; a successful fetch calls
        // populate again with the new rows.
        populate();
    }

    /**
     * Shows the filter button only when at least one loan account exists; evaluated only in
     * onCreate.
     */
    void checkFilter(){
        if(dbhelper.getaccountof("LOAN").size()>0)
        {
            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.btn_fiter).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header with the customer name, the selected account and the cooperative logo.
     * Called from onCreate, after a filter choice and from onResume, so the header follows the
     * latest saved choice.
     */
    void popname(){
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);

        String name = sharedPreferences.getString("CustomerName","-");
        // The database default is only the fallback: a saved DefaultAcNum2 wins. The argument is
        // evaluated on every call, even when the preference exists.
        defacc = sharedPreferences.getString("DefaultAcNum2",dbhelper.getDefAccountNumberOf("LOAN")) ;
        String url =  sharedPreferences.getString("CoOperativeLogo","-") ;
        mcoopname.setText(defacc);
        mname.setText(name);
        Picasso.with(this).load(url).fit().into(img);
    }

    /**
     * Reads every cached row, adds up eight amount columns as doubles and shows four derived
     * totals. Each stored amount must parse as a number; onPostExecute stores "0" for missing
     * amounts so empty fields still add up.
     */
    void populate(){
        ArrayList<LoanInfo> list=loanDbhelper.getloanlist();
        double debit_loan=0.00,credit_loan=0.00,icr_loan=0.00,idr_loan=0.00,lfd_loan=0.00,lfc_loan=0.00,id_loan=0.00,lfdi_loan=0.00;
        if(list.size()>0) {
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            Adapter_new_list loadapter = new Adapter_new_list(list, this);
            mlist.setHasFixedSize(true);
            mlist.setLayoutManager(new LinearLayoutManager(this));
            mlist.setAdapter(loadapter);
            mlist.setNestedScrollingEnabled(false);

            // Each sum covers all cached rows, which after a fetch are all rows for one account
            // and range.
            for (int i = 0; i < list.size(); i++) {
                debit_loan = debit_loan + Double.parseDouble(list.get(i).getDebitAmt());
                credit_loan = credit_loan + Double.parseDouble(list.get(i).getCredtAmt());
                idr_loan = idr_loan + Double.parseDouble(list.get(i).getIDR());
                icr_loan = icr_loan + Double.parseDouble(list.get(i).getICR());
                id_loan = id_loan + Double.parseDouble(list.get(i).getID());
                lfd_loan = lfd_loan + Double.parseDouble(list.get(i).getLFD());
                lfc_loan = lfc_loan + Double.parseDouble(list.get(i).getLFC());
                lfdi_loan = lfdi_loan + Double.parseDouble(list.get(i).getLFDI());
            }

            // The pattern always gives two decimals, e.g. 1234.5 becomes "1234.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            // Net principal is debits minus credits; debits of 5000 and credits of 2000 give 3000.
            // Interest and fine discounts come off their net debits.
            double totalprincipal=debit_loan-credit_loan;
            double totalinterest=(idr_loan-icr_loan)-id_loan;
            double totalfine =(lfd_loan-lfc_loan)-lfdi_loan;

            // Only the magnitude is shown, so a net credit of 200 displays as "Rs 200.00", the
            // same as a net debit.
            mp.setText("Rs " + decimalFormat.format(Math.abs(totalprincipal)));
            mi.setText("Rs " + decimalFormat.format(Math.abs(totalinterest)));
            mf.setText("Rs " + decimalFormat.format(Math.abs(totalfine)));
            // The total is the absolute value of the signed sum, not the sum of magnitudes:
            // principal 3000, interest -100 and fine 0 give 2900.
            mt.setText("Rs " + decimalFormat.format(Math.abs(totalprincipal+totalinterest+totalfine)));
        }else{
            // An empty cache shows zeros and swaps the list for the no-data layout.
            mp.setText("Rs 0.00");
            mi.setText("Rs 0.00");
            mf.setText("Rs 0.00");
            mt.setText("Rs 0.00");
            mlist.setVisibility(View.GONE);
            lynodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the statement for the current defacc, todaydate and nextdate, then refreshes the
     * cache and the UI on the main thread.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE    = "WebServices";
        private final String URL      = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/LoanDepositShareInfo";
        private final String METHOD_NAME_Authentication = "LoanDepositShareInfo";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... args) {
            SoapObject soapObject1;
            // Property names must match the service's parameters; all values come from activity
            // fields at run time.
            SoapObject request = new SoapObject(NAMESPACE, "LoanDepositShareInfo");
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("UserID", memid);
            request.addProperty("AccountNumber", defacc);
            request.addProperty("FromDate", todaydate);
            request.addProperty("ToDate", nextdate);
            request.addProperty("Type","LOAN");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.debug = true;
            // Every failure, whether network, server fault or a bad cast, becomes null, which
            // onPostExecute reports as no connection.
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                soapObject1 = (SoapObject) envelope.getResponse();

            } catch (Exception exception) {
                exception.printStackTrace();
                soapObject1=null;
            }
            return soapObject1;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject1){
            super.onPostExecute(soapObject1);
            try{
                if(soapObject1!=null){
                    // Property 0 of the response holds STATUS_CODE and MESSAGE; on success
                    // property 1 holds one child per statement row.
                    SoapObject apiResponse = (SoapObject) soapObject1.getProperty(0);

                    // "0" means rows are present, "01" means no data, and any other code shows the
                    // server's MESSAGE.
                    if (apiResponse.getProperty("STATUS_CODE").toString().equals("0")){
                        SoapObject personalinfo = (SoapObject)soapObject1.getProperty(1);

                        // The table is emptied before inserting, so the cache only ever holds the
                        // latest account and range. If parsing throws partway, the rows inserted
                        // so far stay and the catch below still sets the flag.
                        SQLiteDatabase db2= loanDbhelper.getWritableDatabase();
                        db2.execSQL("Delete from loan_tb");
                        db2.close();

                        for(int i = 0; i < personalinfo.getPropertyCount(); i++) {
                            SoapObject soa = (SoapObject) personalinfo.getProperty(i);

                            // ksoap2 renders empty or nil elements as "anyType{}". They are
                            // replaced with placeholder text before storing: "0" for amounts.
                            String ee = (soa.getProperty("particular").toString().equals("anyType{}"))? "-":soa.getProperty("particular").toString();
                            String debit_loan = (soa.getProperty("DebitAmt").toString().equals("anyType{}"))? "0":soa.getProperty("DebitAmt").toString();
                            String credit_loan = (soa.getProperty("CredtAmt").toString().equals("anyType{}"))? "0":soa.getProperty("CredtAmt").toString();

                            // These two values are read from the response but never written to
                            // loan_tb.
                            String princil_d=0+"";
                            String princil_c=0+"";
                            if(!soa.getProperty("PrincipalDebit").toString().equals("anyType{}"))
                                princil_d = soa.getProperty("PrincipalDebit").toString();
                            if(!soa.getProperty("PrincipalCredit").toString().equals("anyType{}"))
                                princil_c = soa.getProperty("PrincipalCredit").toString();

                            String idr= (soa.getProperty("InterestDebit").toString().equals("anyType{}"))? "0":soa.getProperty("InterestDebit").toString();
                            String icr= (soa.getProperty("InterestCredit").toString().equals("anyType{}"))? "0":soa.getProperty("InterestCredit").toString();

                            String lfd= (soa.getProperty("LateFineDebit").toString().equals("anyType{}"))? "0":soa.getProperty("LateFineDebit").toString();
                            String lfc= (soa.getProperty("LateFineCredit").toString().equals("anyType{}"))? "0":soa.getProperty("LateFineCredit").toString();

                            String id= (soa.getProperty("InterestDiscout").toString().equals("anyType{}"))? "0":soa.getProperty("InterestDiscout").toString();
                            String lfdi= (soa.getProperty("LateFineDiscount").toString().equals("anyType{}"))? "0":soa.getProperty("LateFineDiscount").toString();

                            String acc= (soa.getProperty("AccountNumber").toString().equals("anyType{}"))? "-":soa.getProperty("AccountNumber").toString();

                            String date= (soa.getProperty("Date").toString().equals("anyType{}"))? "-":soa.getProperty("Date").toString();

                            // A writable database is opened and closed for each row.
                            SQLiteDatabase db3= loanDbhelper.getWritableDatabase();
                            // The placeholders follow the column list, so credit comes before
                            // debit here; populate reads them back through LoanInfo getters.
                            db3.execSQL("insert into loan_tb(accnumber,date,particular,credit,debit,icr,idr,lfd,lfc,id,lfdi) " +
                                    "values(?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{acc, date, ee, credit_loan, debit_loan, icr, idr, lfd, lfc, id, lfdi});
                            db3.close();
                        }
                        if(getApplicationContext()!=null) {
                            populate();
                        }
                        // Set only after the rows are stored, so the next screen open shows this
                        // cache instead of fetching.
                        getSharedPreferences("loandepositshare", Context.MODE_PRIVATE).edit().putBoolean("loan", true).apply();
                        progressDialog.dismiss();

                    }else if(apiResponse.getProperty("STATUS_CODE").toString().equals("01")){
                        //No Data found.
                        if(getApplicationContext()!=null) {

                            // With no data, the cache is emptied too, so populate shows zeros and
                            // the no-data layout instead of old rows.
                            SQLiteDatabase db2= loanDbhelper.getWritableDatabase();
                            db2.execSQL("Delete from loan_tb");
                            db2.close();
                            progressDialog.dismiss();

                            getSharedPreferences("loandepositshare", Context.MODE_PRIVATE).edit().putBoolean("loan", true).apply();
                            Toast.makeText(Activity_loan.this,"No data found.",Toast.LENGTH_SHORT).show();
                            populate();
                        }

                    }else {
                        // Other codes keep the old cache untouched but still set the flag, so
                        // later opens show it without fetching.
                        if(getApplicationContext()!=null) {
                            progressDialog.dismiss();
                            getSharedPreferences("loandepositshare", Context.MODE_PRIVATE).edit().putBoolean("loan", true).apply();
                            Toast.makeText(Activity_loan.this, apiResponse.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A null response keeps the cached rows and clears the flag, so the next
                    // open fetches again.
                    getSharedPreferences("loandepositshare", Context.MODE_PRIVATE).edit().putBoolean("loan", false).apply();
                    progressDialog.dismiss();
                    Toast.makeText(Activity_loan.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                if(getApplicationContext()!=null) {
                    progressDialog.dismiss();
                    getSharedPreferences("loandepositshare", Context.MODE_PRIVATE).edit().putBoolean("loan", true).apply();
                    Toast.makeText(Activity_loan.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Only the header is refreshed on resume; the list and totals change only through populate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popname();
    }
}
