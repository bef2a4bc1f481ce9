/*
 * Runs the member login screen for a cooperative whose code was stored earlier in the
 * "cooperative_session" preferences. The login button checks the two fields and the network, shows
 * the shared progress dialog and starts login_apisync, which calls the SOAP Authentication method.
 * On status "0" it saves the profile, wallet balance and session flag to preferences, then routes
 * by UserType: Customer runs balanceaccount to rebuild the local accountinfo_tb table before
 * opening CustomerDashboard, and Admin opens AdminDashboard directly. On status "000" it opens a
 * PIN dialog, which stores the PIN in pwd and runs setpinapi. Each task's onPostExecute is
 * responsible for dismissing progressDialog, which the caller shows before execute().
 */
package quatatra.com.easycoopay.Login_Session;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DashBoard.AdminDashboard;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DrawableClickListener;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Login activity; its three AsyncTask inner classes read its fields (CooperativeCode, pwd, the two
 * EditTexts) directly, so they must only be created from an instance of it.
 */
public class Activity_userlogin extends AppCompatActivity {
    EditText musername, mpassword;
    Toolbar mToolbar;
    CircleImageView img;
    /**
     * One dialog is shared by all three tasks: the code that starts a task shows it, and every
     * branch of that task's onPostExecute dismisses it, except the Customer branch of
     * login_apisync, which leaves it to balanceaccount.
     */
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate and sent as CoOperativeCode in every request below; it is an empty
     * string when the preference was never written.
     */
    String CooperativeCode;
    /**
     * Holds the PIN typed in the set-PIN dialog until setpinapi reads it on its background thread.
     */
    String pwd;
    AccountDbhelper accountDbhelper;
    /**
     * Tracks whether the password is currently shown as plain text; starts false to match the
     * password input type of the field.
     */
    Boolean passwordShown = false;
    NoChangingBackgroundTextInputLayout til_user, til_pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        // Used only by balanceaccount, which clears accountinfo_tb and refills it from the
        // BalanceList response.
        accountDbhelper = new AccountDbhelper(Activity_userlogin.this);
        til_user = (NoChangingBackgroundTextInputLayout) findViewById(R.id.til_user);
        til_pwd = (NoChangingBackgroundTextInputLayout) findViewById(R.id.til_pwd);
        progressDialog = new ProgressDialog(Activity_userlogin.this);
        progressDialog.setMessage("On process....Please wait");
        // The cooperative chosen on the previous screen; the back navigation below clears this
        // same preferences file.
        CooperativeCode = getSharedPreferences("cooperative_session", MODE_PRIVATE).getString("CoOperativeCode", "");
        img = (CircleImageView) findViewById(R.id.sclogo);
        musername = findViewById(R.id.et_username);
        mpassword = findViewById(R.id.et_password);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.bback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the whole "cooperative_session" file drops the stored cooperative code,
                // so Activity_cop_login starts fresh and the user has to pick a cooperative again.
                // commit() writes synchronously, unlike the apply() calls used elsewhere in this
                // class.
                SharedPreferences.Editor editor = getSharedPreferences("cooperative_session", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                startActivity(new Intent(Activity_userlogin.this, Activity_cop_login.class));
                finish();
            }
        });

        findViewById(R.id.nologin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the same
                // task, so this button leaves the app's task instead of going back.
                finish();
                ActivityCompat.finishAffinity(Activity_userlogin.this);
            }
        });
        findViewById(R.id.et_fp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot password has no flow of its own; it only shows this message.
                Alert.alertwithonebutton(Activity_userlogin.this, "Please contact to service provider.");
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first empty field, so only one error shows
                // at a time. isEmpty does not trim, so a field holding only spaces passes.
                if (musername.getText().toString().isEmpty()) {
                    til_user.setError("Please enter username.");
                    musername.requestFocus();
                } else if (mpassword.getText().toString().isEmpty()) {
                    til_pwd.setError("Please enter Password.");
                    mpassword.requestFocus();
                } else {
                    // Without a connection no task starts; the dismiss in the else branch acts on
                    // a dialog that is not showing at that point.
                    if (CheckNetwork.isConnected(Activity_userlogin.this)) {
                        progressDialog.show();
                        // A fresh task object is created on each tap because an AsyncTask instance
                        // can be executed only once.
                        new Activity_userlogin.login_apisync().execute();
                    } else {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userlogin.this, "No Internet Connection !!!");
                    }
                }

            }
        });

        musername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears the error text and then turns the error display off, so the
                // message from the login button disappears as soon as the user types.
                til_user.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_user.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                til_pwd.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_pwd.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The logo URL comes from the separate "cooperative_information" file; an empty value
        // skips the Picasso load and leaves the layout's default image.
        String logo = getSharedPreferences("cooperative_information", MODE_PRIVATE).getString("CoOperativeLogo", "");
        if (!logo.isEmpty()) {
            Picasso.with(Activity_userlogin.this).load(logo).into(img);
        }
        // Tapping the right drawable toggles the password between hidden and plain text; passwordShown is true while shown
        mpassword.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(mpassword) {
            @Override
            public boolean onDrawableClick() {

                // Hiding sets the password input type and transformation method again. Showing
                // sets plain text class without the password variation, which is what makes the
                // characters visible.
                if (passwordShown) {
                    passwordShown = false;
                    mpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordShown = true;
                }
                // Returning true consumes the touch on the drawable, so it does not also move the
                // cursor.
                return true;
            }
        });
    }


    /**
     * Sends CoOperativeCode, the password field as PwdCode, the username field as MemID and the
     * Firebase instance token as AuthToken. The String params passed to execute() are not used.
     */
    public class login_apisync extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/Authentication";
        private final String METHOD_NAME_Authentication = "Authentication";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            Request.addProperty("CoOperativeCode", CooperativeCode);
            // The field texts are read when the background work runs, not when the button was
            // tapped.
            Request.addProperty("PwdCode", mpassword.getText().toString());
            Request.addProperty("MemID", musername.getText().toString());
            Request.addProperty("AuthToken", FirebaseInstanceId.getInstance().getToken());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet true makes ksoap2 serialize the parameters the way a .NET ASMX service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and response XML for inspection
            // after the call.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // A response that is not a SoapObject, such as a bare primitive, throws
                // ClassCastException here and falls into the catch that returns null.
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any transport or parse failure returns null. onPostExecute then hides the progress
            // dialog and says the service is not available.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The first child of the result is a status object whose STATUS_CODE selects
                    // one of three paths: "0" logs in, "000" asks for a new PIN, and anything else
                    // shows its MESSAGE.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    if (status.getProperty("STATUS_CODE").toString().equals("0")) {

                        String cooperative_name, cooperative_address, cooperative_phn, cooperative_logo, mem_id, customer_name;
                        String father_name, mobile_num, customer_image, cooperative_code, account_nums, default_account_num, userType;
                        String dob, customer_address, firstLogin, balance;

                        // ksoap2 prints an empty XML element as "anyType{}", so each field
                        // replaces that value with a placeholder, "-" for text. Any exception
                        // while reading these properties lands in the catch at the end, which
                        // shows the exception message.
                        if (result.getProperty("CoOperativeName").toString().equals("anyType{}")) {
                            cooperative_name = "-";
                        } else {
                            cooperative_name = result.getProperty("CoOperativeName").toString();
                        }
                        if (result.getProperty("CoOperativeAddress").toString().equals("anyType{}")) {
                            cooperative_address = "-";
                        } else {
                            cooperative_address = result.getProperty("CoOperativeAddress").toString();
                        }

                        if (result.getProperty("CoOperativeTelNum").toString().equals("anyType{}")) {
                            cooperative_phn = "-";
                        } else {
                            cooperative_phn = result.getProperty("CoOperativeTelNum").toString();
                        }

                        // An empty logo is stored as "0" rather than "-", unlike the other text
                        // fields.
                        if (result.getProperty("CoOperativeLogo").toString().equals("anyType{}")) {
                            cooperative_logo = "0";
                        } else {
                            cooperative_logo = result.getProperty("CoOperativeLogo").toString();
                        }

                        if (result.getProperty("MemID").toString().equals("anyType{}")) {
                            mem_id = "-";
                        } else {
                            mem_id = result.getProperty("MemID").toString();
                        }
                        if (result.getProperty("CustomerName").toString().equals("anyType{}")) {
                            customer_name = "-";
                        } else {
                            customer_name = result.getProperty("CustomerName").toString();
                        }

                        if (result.getProperty("CoOperativeCode").toString().equals("anyType{}")) {
                            cooperative_code = "-";
                        } else {
                            cooperative_code = result.getProperty("CoOperativeCode").toString();
                        }
                        if (result.getProperty("FirstTimeLogin").toString().equals("anyType{}")) {
                            firstLogin = "-";
                        } else {
                            firstLogin = result.getProperty("FirstTimeLogin").toString();
                        }
                        if (result.getProperty("CustomerAddress").toString().equals("anyType{}")) {
                            customer_address = "-";
                        } else {
                            customer_address = result.getProperty("CustomerAddress").toString();
                        }
                        if (result.getProperty("DateOFBirth").toString().equals("anyType{}")) {
                            dob = "-";
                        } else {
                            dob = result.getProperty("DateOFBirth").toString();
                        }
                        if (result.getProperty("MobileNum").toString().equals("anyType{}")) {
                            mobile_num = "-";
                        } else {
                            mobile_num = result.getProperty("MobileNum").toString();
                        }
                        if (result.getProperty("FatherName").toString().equals("anyType{}")) {
                            father_name = "-";
                        } else {
                            father_name = result.getProperty("FatherName").toString();
                        }
                        if (result.getProperty("UserType").toString().equals("anyType{}")) {
                            userType = "-";
                        } else {
                            userType = result.getProperty("UserType").toString();
                        }


                        if (result.getProperty("CustomerImage").toString().equals("anyType{}")) {
                            customer_image = "-";
                        } else {
                            customer_image = result.getProperty("CustomerImage").toString();
                        }
                        // An empty balance is kept as "0", not "-", so that it parses below.
                        if (result.getProperty("Balance").toString().equals("anyType{}")) {
                            balance = "0";
                        } else {
                            balance = result.getProperty("Balance").toString();
                        }

                        if (result.getProperty("AccountNums").toString().equals("anyType{}")) {
                            account_nums = "-";
                        } else {
                            account_nums = result.getProperty("AccountNums").toString();
                        }

                        if (result.getProperty("DefaultAcNum").toString().equals("anyType{}")) {
                            default_account_num = "-";
                        } else {
                            default_account_num = result.getProperty("DefaultAcNum").toString();
                        }


                        // The profile goes to "user_information". The default account number is
                        // written twice, under DefaultAcNum and DefaultAcNum1, so both keys start
                        // with the same value.
                        SharedPreferences.Editor pref = getSharedPreferences("user_information", Context.MODE_PRIVATE).edit();
                        pref.putString("CoOperativeName", cooperative_name);
                        pref.putString("CoOperativeAddress", cooperative_address);
                        pref.putString("CoOperativeTelNum", cooperative_phn);
                        pref.putString("CoOperativeLogo", cooperative_logo);
                        pref.putString("MemID", mem_id);
                        pref.putString("CustomerName", customer_name);
                        pref.putString("FirstTimeLogin", firstLogin);
                        pref.putString("CustomerAddress", customer_address);
                        pref.putString("DateOFBirth", dob);
                        pref.putString("MobileNum", mobile_num);
                        pref.putString("FatherName", father_name);
                        pref.putString("CustomerImage", customer_image);
                        pref.putString("CoOperativeCode", cooperative_code);
                        pref.putString("AccountNums", account_nums);
                        pref.putString("DefaultAcNum", default_account_num);
                        pref.putString("DefaultAcNum1", default_account_num);
                        pref.putString("UserType", userType);

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the dashboards started below can read these values
                        // immediately.
                        pref.apply();

                        // For example, "1234.5" becomes 1234.5 and is stored as "1234.50", and an
                        // empty balance ("0") is stored as "0.00". A value that is not a number
                        // throws here, after user_information was already saved but before the
                        // session flag is set. DecimalFormat follows the device locale, so the
                        // decimal separator may be a comma.
                        double parseBalance = Double.valueOf(balance);
                        SharedPreferences.Editor balanceEdit = getSharedPreferences("balance", MODE_PRIVATE).edit();
                        balanceEdit.putString("WalletBalance", new DecimalFormat("0.00").format(parseBalance));
                        balanceEdit.apply();

                        // The session stores the MemID returned by the server, which may differ
                        // from the text typed in the username field.
                        SharedPreferences.Editor edit = getSharedPreferences("userlogin_session", MODE_PRIVATE).edit();
                        edit.putBoolean("Logined", true);
                        edit.putString("MemID", mem_id);
                        edit.apply();
                        // Customers wait for the account list, so the progress dialog stays up
                        // until balanceaccount finishes. Admin goes straight to AdminDashboard.
                        // Any other UserType value is not allowed and is logged out again.
                        if (userType.equals("Customer")) {
                            // balanceaccount sends the typed username, not mem_id, as MemID.
                            new Activity_userlogin.balanceaccount().execute();
                        } else {
                            if (userType.equals("Admin")) {
                                Intent intent = new Intent(Activity_userlogin.this, AdminDashboard.class);
                                // CLEAR_TOP with NEW_TASK starts the dashboard on top, and
                                // finish() removes the login screen so back does not return to it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                progressDialog.dismiss();
                                // The same editor is reused to write Logined false, undoing the
                                // true saved just above. The profile and balance preferences are
                                // left as written.
                                edit.putBoolean("Logined", false).apply();
                                Alert.alertwithonebutton(Activity_userlogin.this, "User not allowed.");
                            }
                        }

                    } else if (status.getProperty("STATUS_CODE").toString().equals("000")) {

                        // Status "000" asks the member to set a PIN. The dialog has a fixed size
                        // of 700 by 750 pixels, and the progress dialog closes once it is shown.
                        final Dialog dialog = new Dialog(Activity_userlogin.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.layout_set_pin);
                        dialog.getWindow().setLayout(700, 750);
                        final EditText etpin = (EditText) dialog.findViewById(R.id.et_pin);

                        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The PIN goes into the activity field so that setpinapi can send
                                // it; it is copied even when empty, but only non-empty values
                                // reach the request.
                                pwd = etpin.getText().toString();
                                if (etpin.getText().toString().isEmpty()) {
                                    Toast.makeText(Activity_userlogin.this, "Please enter pin.", Toast.LENGTH_SHORT).show();
                                } else {

                                    // The dialog closes in both branches, so after a network
                                    // failure the user has to tap login again to get it back.
                                    if (CheckNetwork.isConnected(Activity_userlogin.this)) {
                                        progressDialog.show();
                                        new Activity_userlogin.setpinapi().execute();
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(Activity_userlogin.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        progressDialog.dismiss();
                    } else {
                        // isDestroyed guards against showing an alert on an activity that finished
                        // while the request was running.
                        if (!isDestroyed()) {
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_userlogin.this, status.getProperty("MESSAGE").toString());

                        }
                    }
                } catch (Exception ex) {
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userlogin.this, ex.getMessage());
                    }
                }
            } else {
                // A null result means the call failed in the background. The progress dialog
                // closes and the user is told the service is not available.
                try {
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userlogin.this, "Service not available.");
                    }
                } catch (Exception ex) {
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userlogin.this, ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Sends the PIN held in pwd as NewPinCode, with the cooperative code and the typed username.
     * Success shows only a toast and writes no login state, so the user stays on this screen to
     * log in.
     */
    public class setpinapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/SetPinCode";
        private final String METHOD_NAME_Authentication = "SetPinCode";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            Request.addProperty("CoOperativeCode", CooperativeCode);
            Request.addProperty("NewPinCode", pwd);
            Request.addProperty("MemID", musername.getText().toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The response has the same shape as Authentication: the first child carries
                    // STATUS_CODE and MESSAGE.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    if (status.getProperty("STATUS_CODE").toString().equals("0")) {

                        Toast.makeText(Activity_userlogin.this, "Success", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userlogin.this, status.getProperty("MESSAGE").toString());

                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_userlogin.this, ex.getMessage());
                }
            } else {
                progressDialog.dismiss();
                Alert.alertwithonebutton(Activity_userlogin.this, "Service not available.");
            }
        }
    }


    /**
     * Started only after a successful Customer login. It calls BalanceList with the stored
     * cooperative code and the typed username, copies each returned account into accountinfo_tb,
     * then opens CustomerDashboard.
     */
    public class balanceaccount extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/BalanceList";
        private final String METHOD_NAME_Authentication = "BalanceList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            Request.addProperty("CoOperativeCode", CooperativeCode);
            Request.addProperty("MemID", musername.getText().toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    SoapObject status = (SoapObject) result.getProperty(0);
                    // Status "0" carries a list of accounts, "01" is handled like a login with no
                    // accounts, and any other code shows its MESSAGE in a toast.
                    if (status.getProperty("STATUS_CODE").toString().equals("0")) {
                        String ln, acnt, type, avbl, acbl, sts;
                        // The second child holds one SoapObject per account.
                        SoapObject getresult = (SoapObject) result.getProperty(1);

                        // The table is emptied before the loop, so it holds only the accounts from
                        // this response; this runs on the main thread in onPostExecute.
                        SQLiteDatabase db = accountDbhelper.getWritableDatabase();
                        db.execSQL("Delete from accountinfo_tb");
                        db.close();

                        // With zero children the loop does nothing and the table stays empty, but
                        // the dashboard still opens.
                        for (int i = 0; i < getresult.getPropertyCount(); i++) {

                            SoapObject user_info = (SoapObject) getresult.getProperty(i);

                            if (user_info.getProperty("AccountNum").toString().equals("anyType{}")) {
                                acnt = "-";
                            } else {
                                acnt = user_info.getProperty("AccountNum").toString();
                            }
                            if (user_info.getProperty("AccountType").toString().equals("anyType{}")) {
                                type = "-";
                            } else {
                                type = user_info.getProperty("AccountType").toString();
                            }
                            if (user_info.getProperty("ActualBalance").toString().equals("anyType{}")) {
                                acbl = "-";
                            } else {
                                acbl = user_info.getProperty("ActualBalance").toString();
                            }
                            // An empty available balance defaults to "0", while an empty actual
                            // balance becomes "-".
                            if (user_info.getProperty("AvailableBalance").toString().equals("anyType{}")) {
                                avbl = "0";
                            } else {
                                avbl = user_info.getProperty("AvailableBalance").toString();
                            }
                            if (user_info.getProperty("AccStatus").toString().equals("anyType{}")) {
                                sts = "-";
                            } else {
                                sts = user_info.getProperty("AccStatus").toString();
                            }

                            if (user_info.getProperty("Type").toString().equals("anyType{}")) {
                                ln = "-";
                            } else {
                                ln = user_info.getProperty("Type").toString();
                            }
                            // Each row opens and closes its own database handle. The bound
                            // arguments map Type to lsdtype, AccountNum to accnum, AccountType to
                            // type, AvailableBalance to avbal, ActualBalance to acbal and
                            // AccStatus to status.
                            SQLiteDatabase db1 = accountDbhelper.getWritableDatabase();
                            db1.execSQL("insert into accountinfo_tb(lsdtype,accnum,type,avbal,acbal,status) " +
                                    "values(?,?,?,?,?,?)", new Object[]{ln, acnt, type, avbl, acbl, sts});
                            db1.close();
                        }
                        // This is where the progress dialog shown by the login button finally
                        // closes on the Customer path.
                        progressDialog.dismiss();
                        Toasty.success(Activity_userlogin.this, "Login Success!", Toast.LENGTH_SHORT, true).show();
                        Intent main_intent = new Intent(Activity_userlogin.this, CustomerDashboard.class);
                        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main_intent);
                        finish();
                    } else if (status.getProperty("STATUS_CODE").toString().equals("01")) {
                        // Status "01" clears any stored accounts and still counts as a successful
                        // login, opening CustomerDashboard with an empty account table.
                        if (getApplicationContext() != null) {
                            Toasty.success(Activity_userlogin.this, "Login Success!", Toast.LENGTH_SHORT, true).show();

                            SQLiteDatabase db = accountDbhelper.getWritableDatabase();
                            db.execSQL("Delete from accountinfo_tb");
                            db.close();
                            Intent main_intent = new Intent(Activity_userlogin.this, CustomerDashboard.class);
                            main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main_intent);
                            finish();
                            progressDialog.dismiss();
                        }
                    } else {
                        // For any other status the login preferences written earlier are not
                        // changed here; only the toast reports the server message.
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_userlogin.this, status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    if (getApplicationContext() != null) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_userlogin.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null result means the BalanceList call or its cast failed in doInBackground.
                progressDialog.dismiss();
                Toast.makeText(Activity_userlogin.this, "Service not available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back closes this activity and every activity below it in the task, then the event still
        // goes to the default handler.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                ActivityCompat.finishAffinity(this);
                break;
        }

        return super.onKeyDown(keycode, e);
    }


}
