/*
 * Shows a member's deposit statement for one account and date range. Identity, account and dates
 * come from SharedPreferences; the api_loan task fetches matching transactions from a SOAP
 * service, replaces the rows in the local deposit_tb table with the reply, and then calls
 * populate, which redraws the list and the debit, credit and balance totals from depositDbhelper.
 * onCreate wires the views and a filter dialog that saves the chosen account and dates before
 * starting a fetch. The task reads the fields defacc, memid, CoOperativeCode, todaydate and
 * nextdate when it runs, so these must be set before execute. Once the service answers, a
 * "deposit" flag in the "loandepositshare" preferences is set, and later launches skip the
 * automatic fetch and show the stored rows.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.vicmikhailau.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Adapter.Deposit.Adapter_deposit;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.DepositDbhelper;
import quatatra.com.easycoopay.NepaliDate.DateUtils;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_deposit extends AppCompatActivity {
    Toolbar mToolbar;
    TextView mdebit, mnodata, mcredit, mbalance,mname,mcoopname;
    ProgressDialog progressDialog;
    ListView mlist;
    /**
     * Running sums that populate recomputes from the stored rows on every call; they are not
     * carried over between calls.
     */
    double  totalcredit, totaldebit;
    AccountDbhelper dbhelper;
    String defacc,memid,CoOperativeCode;
    LinearLayout lynodata;
    ImageView nodata;
    /**
     * Copy of the "deposit" flag from "loandepositshare", read once in onCreate; when true, the
     * automatic fetch at the end of onCreate is skipped.
     */
    Boolean run;
    DepositDbhelper depositDbhelper;
    /**
     * Start and end of the requested range, sent as FromDate and ToDate; both are overwritten by
     * the filter dialog before a fetch.
     */
    String todaydate,nextdate;
    CircleImageView img;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_deposit);
        dbhelper = new AccountDbhelper(this);
        lynodata = (LinearLayout) findViewById(R.id.ly_nodatafound);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mdebit = (TextView) findViewById(R.id.tv_debit);
        mnodata = (TextView) findViewById(R.id.nodatafound);
        mcredit = (TextView) findViewById(R.id.tv_credit);
        // Shown just before each fetch; every branch of onPostExecute dismisses it, including the
        // exception branch.
        progressDialog = new ProgressDialog(Activity_deposit.this);
        progressDialog.setMessage("Fetching data...Please wait");
        mbalance = (TextView) findViewById(R.id.tv_balance);
        mlist = (ListView) findViewById(R.id.personallistview);
        mToolbar.setTitle("Deposit");
        mname = (TextView)findViewById(R.id.tv_account_studentname);
        mcoopname =(TextView)findViewById(R.id.tv_account_sectionclass);
        img = (CircleImageView) findViewById(R.id.imgvieww);
        depositDbhelper = new DepositDbhelper(this);
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // popname sets defacc, the AccountNumber the automatic fetch below sends, so it must run
        // before that fetch starts.
        popname();
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode","0");

        // Defaults to false, so with no stored value onCreate fetches from the service when
        // online.
        SharedPreferences run_sharedPreferences =getSharedPreferences("loandepositshare", Context.MODE_PRIVATE);
        run = run_sharedPreferences.getBoolean("deposit",false);
        SharedPreferences prefs = getSharedPreferences("deposit_date", MODE_PRIVATE);
        // With no saved filter, the start date is the year returned by Func.getnpyear followed by
        // "/04/01", and the end date is today's date from getnepalidate.
        todaydate = prefs.getString("datefrom", Func.getnpyear()+"/04/01");
        nextdate = prefs.getString("dateto",getnepalidate());
        // The filter button is shown only when the account helper lists at least one DEPOSIT
        // account; the dialog's spinner uses that same list.
        checkFilter();
        findViewById(R.id.btn_fiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(Activity_deposit.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_datepicker);

                final MaskedEditText etfrom = (MaskedEditText) dialog.findViewById(R.id.et_from);
                final EditText etto = (EditText) dialog.findViewById(R.id.et_to);
                final NoChangingBackgroundTextInputLayout til_to = (NoChangingBackgroundTextInputLayout) dialog.findViewById(R.id.til_to);
                final NoChangingBackgroundTextInputLayout til_from = (NoChangingBackgroundTextInputLayout) dialog.findViewById(R.id.til_from);
                SharedPreferences prefs = getSharedPreferences("deposit_date", MODE_PRIVATE);
                // The dialog is filled from the saved preferences, not from todaydate and
                // nextdate, although after a confirmed filter both hold the same values.
                String restoredText = prefs.getString("datefrom", Func.getnpyear()+"/04/01");
                String restoredText1 = prefs.getString("dateto",getnepalidate());
                etfrom.setText(restoredText);
                etto.setText(restoredText1);
                final Spinner acnumm =  dialog.findViewById(R.id.spn_accnum);
                SharedPreferences position_share =getSharedPreferences("spner_position", Context.MODE_PRIVATE);
                String spnposiiton = position_share.getString("position","0");
                acnumm.setAdapter(new ArrayAdapter<String>(Activity_deposit.this,android.R.layout.simple_spinner_dropdown_item,dbhelper.getaccountof("DEPOSIT")));
                // Restores the spinner index saved by the last confirmed filter; "0" selects the
                // first account when nothing has been saved.
                acnumm.setSelection(Integer.valueOf(spnposiiton));
                dialog.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked; the date text goes to the service as typed,
                        // with no check of its format or order.
                        if(etfrom.getText().toString().isEmpty()){

                            til_from.setError("Please enter from date.");
                            etfrom.requestFocus();
                        }else if(etto .getText().toString().isEmpty()){

                            til_to.setError("Please enter to date.");
                            etto.requestFocus();
                        }else {

                            // When offline, nothing is saved, the dialog stays open and no fetch
                            // starts.
                            if(CheckNetwork.isConnected(Activity_deposit.this)) {

                                // Both the spinner index and the account label are saved; popname
                                // then reads DefaultAcNum1 back into defacc, which the task sends
                                // as AccountNumber.
                                SharedPreferences.Editor spner_position = getSharedPreferences("spner_position",MODE_PRIVATE).edit();
                                spner_position.putString("position",String.valueOf(acnumm.getSelectedItemPosition()));
                                spner_position.apply();
                                SharedPreferences.Editor editor = getSharedPreferences("user_information", MODE_PRIVATE).edit();;
                                editor.putString("DefaultAcNum1",acnumm.getSelectedItem().toString());
                                editor.apply();
                                popname();
                                // The fields are set before execute because doInBackground reads
                                // them when the task runs.
                                todaydate = etfrom.getText().toString();
                                nextdate = etto.getText().toString();
                                progressDialog.show();
                                new api_loan().execute();
                                dialog.dismiss();
                                // The dates are stored once the task has started, so they are kept
                                // whatever the fetch returns and prefill both the next dialog and
                                // the next onCreate.
                                SharedPreferences.Editor editor2 = getSharedPreferences("deposit_date",MODE_PRIVATE).edit();
                                editor2.putString("datefrom", etfrom.getText().toString());
                                editor2.putString("dateto", etto.getText().toString());
                                editor2.apply();

                            }else {
                                progressDialog.dismiss();

                                Toast.makeText(Activity_deposit.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

                // Typing clears the "Please enter" error set by the confirm button.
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
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
        // The automatic fetch runs only when the flag is unset and a network is present. populate
        // below runs at once in every case, showing the stored rows until onPostExecute redraws
        // them.
        if (!run) {
            if (CheckNetwork.isConnected(this)) {
                progressDialog.show();
                new api_loan().execute();
            }
        }
        populate();

    }

    /**
     * Formats the current date as yyyy/MM/dd and cuts it at fixed positions: characters 0 to 3
     * give the year, 5 to 6 the month and 8 to 9 the day, so the slashes at 4 and 7 are skipped.
     * These numbers build the date passed to DateUtils.getNepaliDate, and that result's
     * String.valueOf text is returned.
     */
    public  String getnepalidate()
    {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String englishDate = format.format(currentDate);
        String partone = englishDate.substring(0, 4);
        String parttwo = englishDate.substring(5, 7);
        String partthree = englishDate.substring(8, 10);
        int eyear = Integer.valueOf(partone);
        int emonth = Integer.valueOf(parttwo);
        int eday = Integer.valueOf(partthree);
        return String.valueOf(DateUtils.getNepaliDate(new quatatra.com.easycoopay.NepaliDate.Date(eyear, emonth, eday)));
    }
    void checkFilter(){
        if(dbhelper.getaccountof("DEPOSIT").size()>0){

            findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.btn_fiter).setVisibility(View.GONE);
        }

    }
    void popname(){
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        String  studname= sharedPreferences.getString("CustomerName","-");
        // The account chosen in the filter dialog takes priority; otherwise the helper's default
        // DEPOSIT account number is used. This value is both shown in the header and sent by the
        // fetch.
        defacc = sharedPreferences.getString("DefaultAcNum1",dbhelper.getDefAccountNumberOf("DEPOSIT"));
        Log.i("vvar",defacc);
        String imgpath = sharedPreferences.getString("CoOperativeLogo","-");
        mcoopname.setText(defacc);
        mname.setText(studname);
        Picasso.with(this).load(imgpath).fit().into(img);
    }
    void populate() {
        // Reads whatever onPostExecute last stored, so the screen shows the previous result when
        // no fetch runs.
        ArrayList<LoanInfo> arr = depositDbhelper.getdepositlist();
        if (arr.size() > 0) {
            lynodata.setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);
            Adapter_deposit adper = new Adapter_deposit(arr, Activity_deposit.this);
            mlist.setAdapter(adper);
            //Calculation for Debit
            totaldebit = 0.00;
            for (int i = 0; i < arr.size(); i++) {
                // parseDouble needs numeric text; empty amounts in the reply are stored as "0" so
                // they parse here.
                totaldebit = totaldebit + Double.parseDouble(arr.get(i).getDebitAmt());
            }
            DecimalFormat df = new DecimalFormat("0.00");
            mdebit.setText("Dr : Rs " + df.format(Math.abs(totaldebit)));

            //Calculation for Credit
            totalcredit = 0.00;
            for (int j = 0; j < arr.size(); j++) {
                totalcredit = totalcredit + Double.parseDouble(arr.get(j).getCredtAmt());
            }
            // Balance is credits minus debits, shown as an absolute value. Credits 500 and debits
            // 100 plus 50 give "Dr : Rs 150.00", "Cr : Rs 500.00" and "Bal : Rs 350.00"; debits of
            // 700 against the same credits also show a balance of 200.00, with the sign dropped.
            double tebitbal = totalcredit-totaldebit;
            mcredit.setText("Cr : Rs " + df.format(Math.abs(totalcredit)));
            mbalance.setText("Bal : Rs " + df.format(Math.abs(tebitbal)));
        } else {
            // With no rows, fixed zero labels replace the totals and the no-data layout replaces
            // the list.
            mdebit.setText("Dr : Rs 00.00");
            mcredit.setText("Cr : Rs 00.00");
            mbalance.setText("Bal : Rs 00.00");
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }

    }
    /**
     * One-shot background fetch; a new instance is created for each request, because an AsyncTask
     * can be executed only once.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {

        private final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/LoanDepositShareInfo";
        private final String METHOD_NAME_Authentication = "LoanDepositShareInfo";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Property names and the fixed Type "DEPOSIT" make up the request body for the
            // LoanDepositShareInfo operation in the "WebServices" namespace.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            Request.addProperty("CoOperativeCode",CoOperativeCode);
            Request.addProperty("UserID",memid);
            Request.addProperty("AccountNumber",defacc);
            Request.addProperty("FromDate",todaydate);
            Request.addProperty("ToDate",nextdate);
            Request.addProperty("Type","DEPOSIT");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialise the envelope in the form expected by .NET web
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.i("12varchar", todaydate);
            Log.i("12varchar",nextdate);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // A failed call or a reply that is not a SoapObject ends in the catch, and null is
                // returned; onPostExecute treats null as having no connection.
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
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
                if (soapObject != null) {
                    // The reply's property 0 carries STATUS_CODE and MESSAGE; property 1 holds the
                    // transaction list, read only when the code is "0".
                    SoapObject req = (SoapObject) soapObject.getProperty(0);
                    if (req.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject res = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase sqLiteDatabase =depositDbhelper.getWritableDatabase();
                        // The table is emptied before the inserts, so it holds only rows from this
                        // reply, for the account and dates just requested.
                        sqLiteDatabase.execSQL("Delete from deposit_tb");
                        sqLiteDatabase.close();
                        for (int i = 0; i < res.getPropertyCount(); i++) {

                            SoapObject responsestd = (SoapObject) res.getProperty(i);
                            // ksoap renders an empty element as the text "anyType{}". Such values
                            // are stored as "-", except particular and the amounts, which are
                            // stored as "0".
                            String CoOperativeCode = responsestd.getProperty("CoOperativeCode").toString().equals("anyType{}") ? "-" : responsestd.getProperty("CoOperativeCode").toString();
                            String FullName = responsestd.getProperty("FullName").toString().equals("anyType{}") ? "-" : responsestd.getProperty("FullName").toString();
                            String Date = responsestd.getProperty("Date").toString().equals("anyType{}") ? "-" : responsestd.getProperty("Date").toString();
                            String particular = responsestd.getProperty("particular").toString().equals("anyType{}") ? "0" : responsestd.getProperty("particular").toString();
                            String DebitAmt = responsestd.getProperty("DebitAmt").toString().equals("anyType{}") ? "0" : responsestd.getProperty("DebitAmt").toString();
                            String CredtAmt = responsestd.getProperty("CredtAmt").toString().equals("anyType{}") ? "0" : responsestd.getProperty("CredtAmt").toString();
                            String AccountNumber = responsestd.getProperty("AccountNumber").toString().equals("anyType{}") ? "-" : responsestd.getProperty("AccountNumber").toString();


                            SQLiteDatabase sqLiteDatabase1 = depositDbhelper.getWritableDatabase();
                            // Bound parameters keep the reply's text out of the SQL; CredtAmt goes
                            // to the credit column and DebitAmt to debit, the order populate reads
                            // back through the helper.
                            sqLiteDatabase1.execSQL("insert into deposit_tb(accnumber,fullname,date,particular,credit,debit,coopcode) values(?,?,?,?,?,?,?)",
                                    new Object[]{AccountNumber, FullName, Date, particular, CredtAmt, DebitAmt, CoOperativeCode});
                            // Each row opens and closes its own database handle, so each insert is
                            // committed on its own.
                            sqLiteDatabase1.close();

                        }
                        // The screen is redrawn from the new rows before the flag is set, so the
                        // next launch shows these rows without fetching.
                        if (getApplicationContext() != null) {
                            populate();
                            progressDialog.dismiss();
                            SharedPreferences.Editor editor = getSharedPreferences("loandepositshare",MODE_PRIVATE).edit();
                            editor.putBoolean("deposit",true);
                            editor.apply();
                        }

                    } else if (req.getProperty("STATUS_CODE").toString().equals("01")) {
                        if (getApplicationContext() != null) {

                            SQLiteDatabase sqLiteDatabase = depositDbhelper.getWritableDatabase();
                            sqLiteDatabase.execSQL("Delete from deposit_tb");
                            sqLiteDatabase.close();
                            populate();
                            Toast.makeText(Activity_deposit.this, "No data found.", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = getSharedPreferences("loandepositshare",MODE_PRIVATE).edit();
                            editor.putBoolean("deposit",true);
                            editor.apply();
                            progressDialog.dismiss();
                            mdebit.setText("Debit : Rs 00.00");
                            mcredit.setText("Credit : Rs 00.00");
                            mbalance.setText("Balance : Rs 00.00");


                        }
                    } else {
                        // Any other code leaves the stored rows untouched and shows the service's
                        // MESSAGE, but still sets the flag.
                        if (getApplicationContext() != null) {

                            progressDialog.dismiss();
                            SharedPreferences.Editor editor = getSharedPreferences("loandepositshare",MODE_PRIVATE).edit();
                            editor.putBoolean("deposit",true);
                            editor.apply();
                            Toast.makeText(Activity_deposit.this, req.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                else {
                    // No reply at all closes the progress dialog and says so. The flag is not set,
                    // so the automatic fetch stays enabled.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_deposit.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception es) {
                // Raised by a missing property or a failed cast while reading the reply. Rows
                // inserted before the failure stay in the table; the flag is set and the exception
                // message is shown.
                if (getApplicationContext() != null) {

                    progressDialog.dismiss();
                    SharedPreferences.Editor editor = getSharedPreferences("loandepositshare",MODE_PRIVATE).edit();
                    editor.putBoolean("deposit",true);
                    editor.apply();
                    Toast.makeText(Activity_deposit.this, es.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header on every return to the screen, so the name, account label and logo
        // follow the current user_information values.
        popname();
    }
}
