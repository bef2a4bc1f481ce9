/*
 * Shows a member's share account statement: transactions cached in the local table share_tb,
 * listed with debit, credit and balance totals. onCreate binds the views, loads the date range and
 * user details from SharedPreferences, and shows the cached rows at once. If the "share" flag is
 * still false and the device is online, it also starts api_loan. That SOAP call replaces the
 * cached rows and calls populate again. The filter dialog saves a new date range and account, then
 * runs the same fetch. popname must run before each fetch, because it refreshes defacc, which
 * api_loan sends as AccountNumber.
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
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Adapter.Deposit.Adapter_deposit;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.Func;
import quatatra.com.easycoopay.Class.LoanInfo;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.ShareDbhelper;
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

 /**
  * Its fields are shared by the filter dialog, popname, populate and api_loan. doInBackground
  * reads the request fields on a worker thread, while every other method reads and writes them on
  * the main thread.
  */
 public class Activity_share extends AppCompatActivity {
     LinearLayout mcontainer;
     TextView mdebit,mcredit,mbalance,mnodata,mname,mcoopname;
     ListView mlist;
     LinearLayout lynodata;
     ShareDbhelper dbhelper;
     CircleImageView img;
     Toolbar mToolbar;
     AccountDbhelper mdbhelper;
    /**
     * todaydate and nextdate are sent as FromDate and ToDate; defacc is sent as AccountNumber and
     * is reset by every popname call.
     */
    String memid,CoOperativeCode,todaydate,nextdate,defacc;
    ProgressDialog progressDialog;
    /**
     * True once any server reply or parsing failure has been handled; it is read from the "share"
     * key of the "loandepositshare" preferences in onCreate.
     */
    Boolean run;
    /**
     * Recomputed from scratch on every populate call, so earlier values never carry over.
     */
    double totaldebit,totalcredit;
     @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.layout_share);
         mdbhelper=new AccountDbhelper(this);
         mToolbar=(Toolbar)findViewById(R.id.toolbar);
         lynodata=(LinearLayout)findViewById(R.id.ly_nodatafound);
         mdebit=(TextView)findViewById(R.id.tv_debit);
         // One dialog is reused for every fetch: it is shown just before api_loan.execute and
         // dismissed in each onPostExecute branch.
         progressDialog=new ProgressDialog(this);
         progressDialog.setMessage("Fetching data...Please wait");
         mcredit=(TextView)findViewById(R.id.tv_credit);
         mlist=(ListView)findViewById(R.id.personallistview);
         mnodata=(TextView)findViewById(R.id.nodatafound);
         mbalance=(TextView) findViewById(R.id.tv_balance);
         img=(CircleImageView)findViewById(R.id.imgvieww);
         mname=(TextView)findViewById(R.id.tv_account_studentname);
         mcoopname=(TextView)findViewById(R.id.tv_account_sectionclass);
         mToolbar.setTitle("Share");
         dbhelper=new ShareDbhelper(this);
         mToolbar.setNavigationIcon(R.drawable.wback);
         mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });
         // Once this flag is true, later openings of the screen skip the automatic fetch and show
         // only the cached rows until the user applies a filter.
         SharedPreferences sharedPreferences1=getSharedPreferences("loandepositshare",Context.MODE_PRIVATE);
         run=sharedPreferences1.getBoolean("share",false);
         checkFilter();

         SharedPreferences sharedPreferences=getSharedPreferences("share_date",Context.MODE_PRIVATE);
         // With no saved range, the start date is the year returned by Func.getnpyear followed by
         // "/04/01", and the end date is today's Nepali date from getnepalidate.
         todaydate=sharedPreferences.getString("datefrom",Func.getnpyear()+"/04/01");
         nextdate=sharedPreferences.getString("dateto",getnepalidate());

         // The dialog is built anew on each click, so its fields always start from the activity's
         // current range.
         findViewById(R.id.btn_fiter).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 final Dialog dialog=new Dialog(Activity_share.this);
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dialog.setContentView(R.layout.layout_datepicker);
                 final EditText etfrom=(EditText)dialog.findViewById(R.id.et_from);
                 final EditText etto=(EditText)dialog.findViewById(R.id.et_to);
                 final NoChangingBackgroundTextInputLayout til_to=(NoChangingBackgroundTextInputLayout)dialog.findViewById(R.id.til_to);
                 final NoChangingBackgroundTextInputLayout til_from=(NoChangingBackgroundTextInputLayout)dialog.findViewById(R.id.til_from);
                 SharedPreferences sharedPreferences=getSharedPreferences("share_date",Context.MODE_PRIVATE);
                 String aa=sharedPreferences.getString("datefrom",Func.getnpyear()+"/04/01");
                 String bb=sharedPreferences.getString("dateto",getnepalidate());
                 etfrom.setText(aa);
                 etto.setText(bb);
                 // These lines overwrite the values just loaded. The fields end up showing
                 // todaydate and nextdate, which match the saved preferences once a filter has
                 // been applied.
                 etfrom.setText(todaydate);
                 etto.setText(nextdate);
                 final Spinner acnumm=(Spinner)dialog.findViewById(R.id.spn_accnum);
                 // checkFilter hides this button when the SHARE account list is empty at creation,
                 // so the spinner normally has an item for getSelectedItem below.
                 acnumm.setAdapter(new ArrayAdapter(Activity_share.this,android.R.layout.simple_spinner_dropdown_item,mdbhelper.getaccountof("SHARE")));
                 dialog.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // Only emptiness is checked; the date text goes to the service exactly as
                         // typed, with no format check.
                         if (etfrom.getText().toString().isEmpty()) {
                             til_from.setError("Please enter from date.");
                             etfrom.requestFocus();
                         } else if (etto.getText().toString().isEmpty()) {
                             til_to.setError("Please enter to date.");
                             etto.requestFocus();
                         } else {
                             // The new range is stored only when online. Offline, a toast is shown
                             // and todaydate, nextdate and the saved preferences keep their
                             // earlier values.
                             if (CheckNetwork.isConnected(Activity_share.this)) {
                                 todaydate=etfrom.getText().toString();
                                 nextdate=etto.getText().toString();
                                 SharedPreferences sharedPreferences=getSharedPreferences("share_date",Context.MODE_PRIVATE);
                                 SharedPreferences.Editor editor=sharedPreferences.edit();
                                 editor.putString("datefrom",etfrom.getText().toString());
                                 editor.putString("dateto",etto.getText().toString());
                                 editor.apply();
                                 SharedPreferences sharedPreferences3 = getSharedPreferences("user_information", Context.MODE_PRIVATE);
                                 SharedPreferences.Editor editor3 = sharedPreferences3.edit();
                                 // The chosen account is saved under DefaultAcNum3. popname then
                                 // reads it back into defacc, so it must run before execute, or
                                 // the request would carry the previous account.
                                 editor3.putString("DefaultAcNum3",acnumm.getSelectedItem().toString());
                                 editor3.apply();
                                 popname();
                                 progressDialog.show();
                                 new api_loan().execute();
                                 dialog.dismiss();
                             } else {
                                 Toast.makeText(Activity_share.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                                 progressDialog.dismiss();
                             }
                         }
                     }
                 });
                 // Editing either field clears its error, so a message from a failed validation
                 // disappears as soon as the user types.
                 etfrom.addTextChangedListener(new TextWatcher() {
                     @Override
                     public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                         til_from.setError("");
                     }

                     @Override
                     public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                         til_from.setErrorEnabled(false);
                     }

                     @Override
                     public void afterTextChanged(Editable editable) {

                     }
                 });
                 etto.addTextChangedListener(new TextWatcher() {
                     @Override
                     public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                         til_to.setError("");
                     }

                     @Override
                     public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                         til_to.setErrorEnabled(false);
                     }

                     @Override
                     public void afterTextChanged(Editable editable) {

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


         // Both default to "0" when absent. They are read before the first fetch below, and a
         // filter fetch can only start after onCreate returns, so every request has them set.
         SharedPreferences sharedPreferences2=getSharedPreferences("user_information",Context.MODE_PRIVATE);
         memid=sharedPreferences2.getString("MemID","0");
         CoOperativeCode=sharedPreferences2.getString("CoOperativeCode","0");

         // Must precede the fetch below, since it sets defacc, which the request sends.
         popname();
         // With no connection nothing is requested and no message is shown; populate still shows
         // whatever share_tb already holds.
         if(!run) {
             if (CheckNetwork.isConnected(Activity_share.this)) {
                progressDialog.show();
                new api_loan().execute();

             }

         }
         // execute returns at once, so this shows the cached rows while the request runs.
         // onPostExecute calls populate again after replacing them.
         populate();
     }
     /**
      * The filter button stays visible only when the account table has at least one SHARE account;
      * this is checked once, in onCreate.
      */
     void checkFilter(){
         if(mdbhelper.getaccountof("SHARE").size()>0){
             findViewById(R.id.btn_fiter).setVisibility(View.VISIBLE);
         }
         else{
             findViewById(R.id.btn_fiter).setVisibility(View.GONE);
         }
     }
     /**
      * Fills the header from the "user_information" preferences. A saved DefaultAcNum3 wins over
      * the default SHARE account from AccountDbhelper. onResume calls it too, so a changed
      * selection shows on return.
      */
     void popname(){
         SharedPreferences sharedPreferences1=getSharedPreferences("user_information",Context.MODE_PRIVATE);
         String name=sharedPreferences1.getString("CustomerName","-");
         defacc=sharedPreferences1.getString("DefaultAcNum3",mdbhelper.getDefAccountNumberOf("SHARE"));
         String logo=sharedPreferences1.getString("CoOperativeLogo","-");
         // The account number, not a cooperative name, goes into this header TextView.
         mcoopname.setText(defacc);
         mname.setText(name);
         Picasso.with(Activity_share.this).load(logo).fit().into(img);
     }
     /**
      * Rebuilds the list from share_tb and sums the amounts. Example: two rows with debit 100 and
      * 0 and credit 0 and 500 give "Dr : Rs 100.00", "Cr : Rs 500.00" and "Bal : Rs 400.00".
      */
     void populate(){
         ArrayList<LoanInfo> loanlist=dbhelper.getsharelist();
         if(loanlist.size()>0) {
             mlist.setVisibility(View.VISIBLE);
             lynodata.setVisibility(View.GONE);
             Adapter_deposit myadapter=new Adapter_deposit(loanlist,Activity_share.this);
             mlist.setAdapter(myadapter);
             totaldebit=0.0;
             DecimalFormat df=new DecimalFormat("0.00");
             for(int i=0;i<loanlist.size();i++){
                double debit=0.0;
                 // Amounts are stored as text. onPostExecute replaces empty amounts with "0" so
                 // they parse; any other non-numeric text makes parseDouble throw.
                 debit=Double.parseDouble(loanlist.get(i).getDebitAmt());
                 totaldebit=totaldebit+debit;
             }
            mdebit.setText("Dr : Rs "+df.format(Math.abs(totaldebit)));
            totalcredit=0.0;
             for(int i=0;i<loanlist.size();i++){
                 double credit=0.0;
                 credit=Double.parseDouble(loanlist.get(i).getCredtAmt());
                 totalcredit=totalcredit+credit;
             }
             // Math.abs drops the sign: debits of 600 against credits of 500 give -100, which is
             // shown as "Bal : Rs 100.00", the same as a surplus of 100.
             double total=totalcredit-totaldebit;
             mcredit.setText("Cr : Rs "+df.format(Math.abs(totalcredit)));
             mbalance.setText("Bal : Rs "+df.format(Math.abs(total)));
         }
         else{
             // With no rows the list is hidden and the no-data layout is shown; the fields keep
             // their earlier totals.
             mdebit.setText("Dr : Rs 00.00");
             mcredit.setText("Cr : Rs 00.00");
             mbalance.setText("Bal : Rs 00.00");
             mlist.setVisibility(View.GONE);
             lynodata.setVisibility(View.VISIBLE);
         }
     }
     /**
      * Formats today's device date as yyyy/MM/dd, takes year, month and day from fixed character
      * positions, and converts that Gregorian date with DateUtils.getNepaliDate.
      */
     public String getnepalidate() {
         Date currentTime = Calendar.getInstance().getTime();
         SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
         String formattedDate = formatter.format(currentTime);
         // The substring offsets rely on the four-digit year and the two-digit month and day that
         // the pattern produces.
         int year = Integer.valueOf(formattedDate.substring(0, 4));
         int month = Integer.valueOf(formattedDate.substring(5, 7));
         int day = Integer.valueOf(formattedDate.substring(8, 10));
         quatatra.com.easycoopay.NepaliDate.Date date = new quatatra.com.easycoopay.NepaliDate.Date(year, month, day);
         // The returned text is whatever the converted object's string form is; it becomes the
         // default end date and is sent as ToDate.
         return String.valueOf(DateUtils.getNepaliDate(date));
     }
     /**
      * One SOAP call to LoanDepositShareInfo with Type "SHARE". It reads the activity's fields
      * when doInBackground runs, not when the task is created, so values set before execute are
      * the ones sent.
      */
     public class api_loan extends AsyncTask<String,Void,SoapObject> {
         private final String URL = App_Url.main_url;
         private static final String SOAP_ACTION_Authentication="WebServices/LoanDepositShareInfo";
         private static final String NAMESPACE = "WebServices";
         private static final String METHOD_NAME_Authentication = "LoanDepositShareInfo";
         HttpTransportSE androidHttpTransport;
         @Override
         protected SoapObject doInBackground(String... strings) {
             SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME_Authentication );
             Request.addProperty("CoOperativeCode", CoOperativeCode);
             Request.addProperty("UserID", memid);
             Request.addProperty("AccountNumber", defacc);
             Request.addProperty("FromDate", todaydate);
             Request.addProperty("ToDate", nextdate);
             Request.addProperty("Type", "SHARE");
             SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
             // ksoap2 then serialises the properties in the form .NET web services expect.
             envelope.dotNet=true;
             envelope.setOutputSoapObject(Request);
             androidHttpTransport=new HttpTransportSE(URL);
             // debug makes the transport keep copies of the raw request and response.
             androidHttpTransport.debug=true;
             try{
                 androidHttpTransport.call(SOAP_ACTION_Authentication,envelope);
                 SoapObject result;
                 // A reply that is not a SoapObject throws ClassCastException here, which the
                 // catch below handles like a transport failure.
                 result= (SoapObject) envelope.getResponse();
                 return result;
             } catch (Exception e) {
                 e.printStackTrace();
             }
             // Any transport or response-cast failure ends up here. onPostExecute then
             // dismisses the progress dialog, says so and leaves the cache untouched.
             return null;
         }
         @Override
         protected void onPostExecute(SoapObject result) {
             super.onPostExecute(result);
             try {
                 if (result != null) {
                     SoapObject object1 = (SoapObject) result.getProperty(0);
                     String status_code = object1.getProperty("STATUS_CODE").toString();
                     if (status_code.equals("0")) {
                         SoapObject object2 = (SoapObject) result.getProperty(1);
                         SQLiteDatabase db = dbhelper.getWritableDatabase();
                         // Clearing before inserting leaves the cache holding exactly the rows for
                         // this range and account. If an insert throws, the table keeps only the
                         // rows inserted so far, and the catch runs without calling populate.
                         db.execSQL("Delete from share_tb");
                         db.close();
                         // empty SOAP values arrive as "anyType{}" and are stored as placeholders
                         for (int i = 0; i < object2.getPropertyCount(); i++) {
                             SoapObject object3 = (SoapObject) object2.getProperty(i);
                             String coopcode = object3.getProperty("CoOperativeCode").toString();
                             if (coopcode.equals("anyType{}")) {
                                 coopcode = "-";
                             } else {
                                 coopcode = object3.getProperty("CoOperativeCode").toString();
                             }
                             String fullname = object3.getProperty("FullName").toString();
                             if (fullname.equals("anyType{}")) {
                                 fullname = "-";
                             } else {
                                 fullname = object3.getProperty("FullName").toString();
                             }
                             String date = object3.getProperty("Date").toString();
                             if (date.equals("anyType{}")) {
                                 date = "-";
                             } else {
                                 date = object3.getProperty("Date").toString();
                             }
                             String particular = object3.getProperty("particular").toString();
                             if (particular.equals("anyType{}")) {
                                 // An empty particular or amount is stored as "0", while the
                                 // other empty fields are stored as "-".
                                 particular = "0";
                             } else {
                                 particular = object3.getProperty("particular").toString();
                             }
                             // Amounts default to "0" rather than "-", because populate parses
                             // them with Double.parseDouble.
                             String debit = object3.getProperty("DebitAmt").toString();
                             if (debit.equals("anyType{}")) {
                                 debit = "0";
                             } else {
                                 debit = object3.getProperty("DebitAmt").toString();
                             }
                             String credit = object3.getProperty("CredtAmt").toString();
                             if (credit.equals("anyType{}")) {
                                 credit = "0";
                             } else {
                                 credit = object3.getProperty("CredtAmt").toString();
                             }
                             String accountnumber = object3.getProperty("AccountNumber").toString();
                             if (accountnumber.equals("anyType{}")) {
                                 accountnumber = "-";
                             } else {
                                 accountnumber = object3.getProperty("AccountNumber").toString();
                             }
                             SQLiteDatabase db1 = dbhelper.getWritableDatabase();
                             // The values are bound by position, so credit and debit must stay in
                             // the same order as the column list.
                             db1.execSQL("insert into share_tb(accnumber,fullname,date,particular,credit,debit,coopcode) values(?,?,?,?,?,?,?)", new Object[]{accountnumber, fullname, date, particular, credit, debit, coopcode});
                             db1.close();
                         }
                         // populate runs only after all rows are in, so the list and totals
                         // reflect the whole reply.
                         if (getApplicationContext() != null) {
                             populate();
                         }
                         progressDialog.dismiss();
                         // The flag is set only after the list is rebuilt, so a parse failure in
                         // the loop still ends in the catch, which also sets it.
                         SharedPreferences sharedPreferences1=getSharedPreferences("loandepositshare",Context.MODE_PRIVATE);
                         SharedPreferences.Editor editor1=sharedPreferences1.edit();
                         editor1.putBoolean("share",true);
                         editor1.apply();
                     }
                     else if (status_code.equals("01")){
                         if (getApplicationContext() != null) {
                             SQLiteDatabase db = dbhelper.getWritableDatabase();
                             db.execSQL("Delete from share_tb");
                             db.close();
                             progressDialog.dismiss();
                             SharedPreferences sharedPreferences1=getSharedPreferences("loandepositshare",Context.MODE_PRIVATE);
                             SharedPreferences.Editor editor1=sharedPreferences1.edit();
                             editor1.putBoolean("share",true);
                             editor1.apply();
                             Toast.makeText(Activity_share.this,"No data found.", Toast.LENGTH_SHORT).show();
                             populate();
                             // These run after populate, so the empty state shows "Debit",
                             // "Credit" and "Balance" labels instead of the "Dr", "Cr" and "Bal"
                             // ones.
                             mdebit.setText("Debit : Rs 00.00");
                             mcredit.setText("Credit : Rs 00.00");
                             mbalance.setText("Balance : Rs 00.00");
                         }
                     } else {
                         // The cache stays as it was, but the flag is still set, so the next
                         // opening of the screen will not fetch on its own.
                         SharedPreferences sharedPreferences1=getSharedPreferences("loandepositshare",Context.MODE_PRIVATE);
                         SharedPreferences.Editor editor1=sharedPreferences1.edit();
                         editor1.putBoolean("share",true);
                         editor1.apply();
                         if (getApplicationContext() != null) {
                             progressDialog.dismiss();
                             String message = object1.getProperty("MESSAGE").toString();
                             Toast.makeText(Activity_share.this,message, Toast.LENGTH_SHORT).show();
                         }
                     }
                 }
                 else {
                     // Only this path leaves the "share" flag unchanged, so a later onCreate will
                     // try the automatic fetch again.
                     progressDialog.dismiss();
                     Toast.makeText(Activity_share.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                 }
             } catch (Exception e) {
                 // Any missing property or failed cast in the reply lands here. The dialog is
                 // dismissed, the flag is set, and the exception message is shown as a toast.
                 if(getApplicationContext()!=null){
                     progressDialog.dismiss();
                 }
                 SharedPreferences sharedPreferences1=getSharedPreferences("loandepositshare",Context.MODE_PRIVATE);
                 SharedPreferences.Editor editor1=sharedPreferences1.edit();
                 editor1.putBoolean("share",true);
                 editor1.apply();
                 Toast.makeText(Activity_share.this, e.getMessage(), Toast.LENGTH_SHORT).show();
             }
         }
     }
     @Override
     protected void onResume() {
         super.onResume();
         popname();
     }
 }
