/*
 * Shows the signed-in member's profile screen: the name and picture stored in the
 * "user_information" preferences, a wallet balance line, and a five-entry menu. The balance line
 * always comes from the cached "balance" preferences through getbalance. When the user is logged
 * in and the network is connected, onCreate also starts balanceapi, which fetches the balance over
 * SOAP, stores it in that cache and calls getbalance again. The last menu entry logs out: it
 * clears a set of preference files, empties twelve local tables through the helpers created in
 * onCreate, and returns to the login screen.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.Bottom_Menu.AppSetting.Activity_setting;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.BlockChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.RequestChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.ResumeChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Notification.NotificationDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.DepositDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.LoanDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.ShareDbhelper;
import quatatra.com.easycoopay.DbFolder.RequestSend.RequestSendDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.StatementDbhelper;
import quatatra.com.easycoopay.DbFolder.Summary.LSDDbhelper;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose fields are all filled in onCreate; the nested balanceapi task reads memid and
 * CoOperativeCode from it and writes back to the shared "balance" preferences.
 */
public class Activity_profile extends AppCompatActivity {

    ListView mlist;

    /**
     * Shows the text built by getbalance, so it always mirrors the cached balance rather than the
     * network reply itself.
     */
    TextView mbalance;
    Toolbar mToolbar;
    ProgressDialog progressDialog;

    /**
     * These helpers are created in onCreate; each is used only by the logout handler to delete
     * every row of one table.
     */
    AccountDbhelper accountDbhelper;
    StatementDbhelper statementDbhelper;
    RequestSendDbhelper requestSendDbhelper;
    RequestChequeDbhelper requestChequeDbhelper;
    ResumeChequeDbhelper resumeChequeDbhelper;
    NotificationDbhelper notificationDbhelper;
    ShareDbhelper shareDbhelper;
    LSDDbhelper lsdDbhelper;
    LoanDbhelper loanDbhelper;
    DepositDbhelper depositDbhelper;
    BlockChequeDbhelper blockChequeDbhelper;
    SavedPaymentDbhelper savedPaymentDbhelper;

    CircleImageView img;
    TextView username;
    /**
     * memid and CoOperativeCode come from "user_information" with "0" as the fallback; balanceapi
     * sends them as SOAP properties, so they must be assigned before the task is executed.
     */
    String pwd, memid, CoOperativeCode;
    /**
     * Read from the "Logined" flag, false when absent; it gates whether the balance request is
     * sent at all.
     */
    Boolean userlogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        mbalance = (TextView) findViewById(R.id.balance);

        blockChequeDbhelper = new BlockChequeDbhelper(this);
        requestChequeDbhelper = new RequestChequeDbhelper(this);
        resumeChequeDbhelper = new ResumeChequeDbhelper(this);
        accountDbhelper = new AccountDbhelper(this);
        lsdDbhelper = new LSDDbhelper(this);
        notificationDbhelper = new NotificationDbhelper(this);
        depositDbhelper = new DepositDbhelper(this);
        loanDbhelper = new LoanDbhelper(this);
        shareDbhelper = new ShareDbhelper(this);
        requestSendDbhelper = new RequestSendDbhelper(this);
        statementDbhelper = new StatementDbhelper(this);
        savedPaymentDbhelper = new SavedPaymentDbhelper(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please Wait");

        username = (TextView) findViewById(R.id.et_name);

        SharedPreferences item_prefs = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        String user_type = item_prefs.getString("UserType", "");
        SharedPreferences session_prefs = getSharedPreferences("userlogin_session", Context.MODE_PRIVATE);
        pwd = session_prefs.getString("Password", "0");
        userlogin = session_prefs.getBoolean("Logined", false);

        img = (CircleImageView) findViewById(R.id.profilepic);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Profile");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        SharedPreferences pref1 = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = pref1.getString("MemID", "0");
        CoOperativeCode = pref1.getString("CoOperativeCode", "0");
        String usrname = pref1.getString("CustomerName", "0");
        username.setText(usrname);

        SharedPreferences profile = getSharedPreferences("user_information", MODE_PRIVATE);
        String mprofile = profile.getString("CustomerImage", "0");

        // Picasso loads the image reference stored under "CustomerImage", shows the placeholder
        // colour meanwhile, and fit() with centerCrop() scales it to fill the circular view.
        Picasso.with(this).load(mprofile).placeholder(R.color.placeholder).centerCrop().fit().into(img);

        mlist = (ListView) findViewById(R.id.list_view);


        // The order of these labels must match listimages and the switch positions in the click
        // handler: index 0 opens the statement and index 4 logs out, so reordering one means
        // reordering all three.
        final String[] Arrays_list_text = {"Statement", "User Information", "Device & Credential", "Setting", "Logout"};


        final int listimages[] = new int[]{R.drawable.statementicon, R.drawable.profileicon, R.drawable.topupicon, R.drawable.ic_sett, R.drawable.ic_logout};


        // Used only as a HashMap key; the row map stores the menu label under it.
        String[] listviewTitle = new String[]{
                "listview_title"
        };

        // Also a HashMap key: the drawable id is stored under it as a decimal string, which
        // SimpleAdapter parses back into an image resource when binding an ImageView.
        String[] listviewShortDescription = new String[]{
                "listview_image"
        };

        List<HashMap<String, String>> aList = new ArrayList<>();


        // The fixed bound 5 must equal the length of both arrays above, or the loop throws
        // ArrayIndexOutOfBoundsException or silently drops entries.
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put(listviewTitle[0], Arrays_list_text[i]);
            hm.put(listviewShortDescription[0], Integer.toString(listimages[i]));
            aList.add(hm);
        }
        // from and to pair by index: the image key binds to imageViewFolderIcon and the title key
        // binds to textViewFolderName.
        String[] from = {"listview_image", "listview_title"};

        int[] to = {R.id.imageViewFolderIcon, R.id.textViewFolderName};

        SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.ly_item_profile_menu, from, to);

        mlist.setAdapter(simpleAdapter);
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in aList, which follows the label order, so 2 is
                // "Device & Credential" and 3 is "Setting".
                switch(position){
                    case 0:
                        startActivity(new Intent(Activity_profile.this,Activity_statement.class));
                        break;
                    case 1:
                        startActivity(new Intent(Activity_profile.this,Activity_userinformation.class));
                        break;
                    case 2:
                        startActivity(new Intent(Activity_profile.this,Activity_devicecredential.class));
                        break;
                    case 3:
                        startActivity(new Intent(Activity_profile.this,Activity_setting.class));
                        break;
                    case 4:
                        // Logout only runs from the positive button; the dialog gives no other
                        // path to the wipe below.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_profile.this);
                        dialog.setMessage("Are you sure want to logout ??");
                        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Each named preference file is emptied in turn; commit() writes
                                // synchronously, so every file is already empty on disk before the
                                // login screen starts.
                                SharedPreferences cheque_service_prefs = getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor cheque_service_editor = cheque_service_prefs.edit();
                                cheque_service_editor.clear();
                                cheque_service_editor.commit();


                                SharedPreferences cooperative_info_prefs = getSharedPreferences("cooperative_information", Context.MODE_PRIVATE);
                                SharedPreferences.Editor cooperative_info_editor = cooperative_info_prefs.edit();
                                cooperative_info_editor.clear();
                                cooperative_info_editor.commit();

                                SharedPreferences cooperative_session_prefs = getSharedPreferences("cooperative_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor cooperative_session_editor = cooperative_session_prefs.edit();
                                cooperative_session_editor.clear();
                                cooperative_session_editor.commit();


                                // Clearing "user_information" removes MemID, CoOperativeCode,
                                // CustomerName and CustomerImage, which this screen reads on its
                                // next creation.
                                SharedPreferences pref = getSharedPreferences("user_information", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.clear();
                                editor.commit();

                                // With "balance" cleared, getbalance falls back to its "00.00"
                                // default until a new balance is fetched.
                                SharedPreferences balance_prefs = getSharedPreferences("balance", Context.MODE_PRIVATE);
                                SharedPreferences.Editor balance_editor = balance_prefs.edit();
                                balance_editor.clear();
                                balance_editor.commit();

                                // Clearing "userlogin_session" drops the "Logined" flag, so a
                                // later profile screen sends no balance request until the user
                                // logs in again.
                                SharedPreferences session_prefs = getSharedPreferences("userlogin_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ses_editor = session_prefs.edit();
                                ses_editor.clear();
                                ses_editor.commit();

                                SharedPreferences statement_prefs = getSharedPreferences("statement_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor statement_editor = statement_prefs.edit();
                                statement_editor.clear();
                                statement_editor.commit();

                                SharedPreferences statement_session = getSharedPreferences("statement_date_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor statement_session_editor = statement_session.edit();
                                statement_session_editor.clear();
                                statement_session_editor.commit();

                                SharedPreferences loandepositshare_session = getSharedPreferences("loandepositshare", Context.MODE_PRIVATE);
                                SharedPreferences.Editor loandepositshare_session_editor = loandepositshare_session.edit();
                                loandepositshare_session_editor.clear();
                                loandepositshare_session_editor.commit();

                                SharedPreferences spinnerposition_session = getSharedPreferences("spner_position", Context.MODE_PRIVATE);
                                SharedPreferences.Editor spinnerposition_session_editor = spinnerposition_session.edit();
                                spinnerposition_session_editor.clear();
                                spinnerposition_session_editor.commit();

                                SharedPreferences deposit_date = getSharedPreferences("deposit_date", Context.MODE_PRIVATE);
                                SharedPreferences.Editor deposit_date_editor = deposit_date.edit();
                                deposit_date_editor.clear();
                                deposit_date_editor.commit();

                                SharedPreferences loan_date = getSharedPreferences("loan_date", Context.MODE_PRIVATE);
                                SharedPreferences.Editor loan_date_editor = loan_date.edit();
                                loan_date_editor.clear();
                                loan_date_editor.commit();

                                SharedPreferences share_date = getSharedPreferences("share_date", Context.MODE_PRIVATE);
                                SharedPreferences.Editor share_date_editor = share_date.edit();
                                share_date_editor.clear();
                                share_date_editor.commit();

                                SharedPreferences summarysession = getSharedPreferences("summary_session", Context.MODE_PRIVATE);
                                SharedPreferences.Editor summarysession_editor = summarysession.edit();
                                summarysession_editor.clear();
                                summarysession_editor.commit();



                                // Each helper opens its writable database, deletes all rows of one
                                // table and closes it before the next, so only one handle is open
                                // at a time.
                                SQLiteDatabase db1 = blockChequeDbhelper.getWritableDatabase();
                                String qry1 = "Delete from blockcheque_tb";
                                db1.execSQL(qry1);
                                db1.close();

                                SQLiteDatabase db2 = requestChequeDbhelper.getWritableDatabase();
                                String qry2 = "Delete from requestcheque_tb";
                                db2.execSQL(qry2);
                                db2.close();

                                SQLiteDatabase db3 = resumeChequeDbhelper.getWritableDatabase();
                                String qry3 = "Delete from resumecheque_tb";
                                db3.execSQL(qry3);
                                db3.close();

                                SQLiteDatabase db4 = notificationDbhelper.getWritableDatabase();
                                String qry4 = "Delete from notification_tb";
                                db4.execSQL(qry4);
                                db4.close();

                                SQLiteDatabase db5 = depositDbhelper.getWritableDatabase();
                                String qry5 = "Delete from deposit_tb";
                                db5.execSQL(qry5);
                                db5.close();

                                SQLiteDatabase db6 = loanDbhelper.getWritableDatabase();
                                String qry6 = "Delete from loan_tb";
                                db6.execSQL(qry6);
                                db6.close();

                                SQLiteDatabase db7 = shareDbhelper.getWritableDatabase();
                                String qry7 = "Delete from share_tb";
                                db7.execSQL(qry7);
                                db7.close();

                                SQLiteDatabase db8 = requestSendDbhelper.getWritableDatabase();
                                String qry8 = "Delete from requestsend_tb";
                                db8.execSQL(qry8);
                                db8.close();

                                SQLiteDatabase db9 = statementDbhelper.getWritableDatabase();
                                String qry9 = "Delete from statement_tb";
                                db9.execSQL(qry9);
                                db9.close();

                                SQLiteDatabase db10 = lsdDbhelper.getWritableDatabase();
                                String qry10 = "Delete from lsd_tb";
                                db10.execSQL(qry10);
                                db10.close();

                                SQLiteDatabase db11 = accountDbhelper.getWritableDatabase();
                                String qry11 = "Delete from accountinfo_tb";
                                db11.execSQL(qry11);
                                db11.close();

                                SQLiteDatabase db12 = savedPaymentDbhelper.getWritableDatabase();
                                String qry12 = "Delete from savedpayment_tb";
                                db12.execSQL(qry12);
                                db12.close();


                                // CLEAR_TOP together with NEW_TASK brings the login screen up on a
                                // cleared stack, and finish() removes this profile screen too.
                                Intent intent2 = new Intent(Activity_profile.this, Activity_cop_login.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                                finish();
                            }
                        });

                        // "No" only dismisses the dialog; no preferences or tables are touched.
                        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        break;

                    default: break;
                }
            }
        });

        // getbalance runs right away whether or not the request is sent, so the cached value shows
        // at once and onPostExecute overwrites it later if the call succeeds.
        if(userlogin&&CheckNetwork.isConnected(Activity_profile.this))
            new balanceapi().execute();
        getbalance();
    }

    /**
     * Reads the cached string unchanged and uses "00.00" when nothing is stored; for example a
     * stored "1234.50" is shown as "Balance : Rs 1234.50".
     */
    void getbalance() {
        SharedPreferences balance_prefs = getSharedPreferences("balance", Context.MODE_PRIVATE);
        String db_balance = balance_prefs.getString("WalletBalance", "00.00");
        mbalance.setText("Balance : Rs " + db_balance);
    }

    /**
     * Refreshes the line whenever the screen returns to the foreground, so a balance cached by
     * another screen shows up without a new request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }

    /**
     * Fetches the wallet balance off the main thread and caches it in the "balance" preferences.
     * The outer activity must still be alive when onPostExecute runs, since that method reads
     * preferences and shows alerts through it.
     */
    public class balanceapi extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        /**
         * The SOAP action is the namespace and method name joined with a slash, and it has to
         * agree with NAMESPACE and METHOD_NAME_Authentication below.
         */
        private final String SOAP_ACTION_Authentication = "WebServices/GetWalletBalance";
        private static final String NAMESPACE = "WebServices";
        private final String METHOD_NAME_Authentication = "GetWalletBalance";
        private final String URL = App_Url.main_url;


        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // debug = true makes ksoap2 keep the raw request and response dumps on the transport
            // object.
            androidHttpTransport.debug = true;
            SoapObject result;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // The response is cast to SoapObject; a primitive response throws
                // ClassCastException, which the catch block turns into a null result.
                result = (SoapObject) envelope.getResponse();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The first child of the response carries STATUS_CODE and MESSAGE; "0" means
                    // success, and any other code shows MESSAGE to the user.
                    SoapObject data = (SoapObject) result.getProperty(0);
                    String status_code = data.getProperty("STATUS_CODE").toString();
                    if (status_code.equals("0")) {
                        // The balance is read by name from the top-level result, not from the
                        // status child above.
                        String balnce = result.getProperty("WalletBalance").toString();
                        // ksoap2 renders an empty element as "anyType{}", which is read as "0" so
                        // that Double.valueOf parses it.
                        balnce = balnce.equals("anyType{}") ? "0" : result.getProperty("WalletBalance").toString();
                        // A value that is not numeric throws NumberFormatException here; the catch
                        // below shows its message and nothing is cached.
                        Double b = Double.valueOf(balnce);
                        SharedPreferences pref = getSharedPreferences("balance", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        // "0.00" forces exactly two decimals with DecimalFormat's default
                        // HALF_EVEN rounding: 1234.5 becomes "1234.50", 7 becomes "7.00" and 0.125
                        // becomes "0.12".
                        DecimalFormat df = new DecimalFormat("0.00");

                        editor.putString("WalletBalance", df.format(b));
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so the getbalance call right after already sees the new value.
                        editor.apply();
                        getbalance();
                    } else {
                        // The isDestroyed() check stops the alert from being shown on an activity
                        // that was closed while the request was running.
                        if(!isDestroyed())
                            Alert.alertwithonebutton(Activity_profile.this,data.getProperty("MESSAGE").toString());
                    }
                } catch (Exception e) {
                    // Covers failures in reading the reply, such as a missing property or a bad
                    // cast, by showing the exception message in the same single-button alert.
                    if(!isDestroyed())
                        Alert.alertwithonebutton(Activity_profile.this,e.getMessage());
                }
            }
        }
    }
}
