/*
 * Shows a mobile top-up's number, contact name and amount from the launching intent, asks for the
 * user's PIN in a dialog, and sends the top-up to a SOAP service on a background task. onCreate
 * reads the intent extras and the member data in shared preferences into fields, and draws a
 * transaction ID once per screen; the PIN dialog and the task read these fields later. On a zero
 * status code the task can store the payment as a saved payment, then opens the receipt screen
 * with the reply's fields and closes this one. A failed status uses up one PIN attempt, and once
 * none are left the confirm button starts a timed lockout instead of sending a request.
 */
package quatatra.com.easycoopay.Utility_Payment.Topup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.R;

import es.dmoral.toasty.Toasty;

import java.security.SecureRandom;
import java.util.Random;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_topup_payment_detail extends AppCompatActivity {
    /**
     * Intent extras from the launching screen; the background task reads them again when it builds
     * the request.
     */
    Bundle bb;

    TextView tnum, tname, tamount;
    /**
     * Copies of the extras, shown in onCreate and written to the saved-payment table on success.
     */
    String mnum, mcontactname, mamount, mackey, mopcode;

    Button proceedbtn,cancelbtn;
    Toolbar mToolbar;

    TextInputLayout til_save;

    Dialog dialog = null;
    ProgressDialog progressDialog;
    Boolean userlogin;

    CheckBox cksave;
    EditText name;

    /**
     * Member and co-operative codes come from the user_information preferences and default to "0";
     * PinCode is set from the dialog just before each request.
     */
    String CoOperativeCode = "", memid = "", TransactionID = "", PinCode = "";
    Random Number;
    /**
     * PIN tries left: each failed status code lowers it by one, and runcounter sets it back to 3
     * after the lockout.
     */
    int Rnumber,totalAttempts = 3;

    SavedPaymentDbhelper mdb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topup_payment_detail);
        til_save = findViewById(R.id.text_input_layout);
        progressDialog = new ProgressDialog(this);
        mdb = new SavedPaymentDbhelper(this);
        progressDialog.setCancelable(false);
        name = findViewById(R.id.et_acno);
        cksave = findViewById(R.id.ck);
        progressDialog.setMessage("On Process...Please wait");
        bb = getIntent().getExtras();

        proceedbtn = findViewById(R.id.btn_proceed);
        cancelbtn = findViewById(R.id.btn_login);

        SharedPreferences preferences = getSharedPreferences("userlogin_session", Context.MODE_PRIVATE);
        userlogin = preferences.getBoolean("Logined", false);
        mToolbar = findViewById(R.id.toolbar);

        SharedPreferences preferences1 = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = preferences1.getString("MemID", "0");
        CoOperativeCode = preferences1.getString("CoOperativeCode", "0");

        // The ID is drawn once per screen, so every PIN retry from this screen sends the same ID;
        // nextInt(10000000) gives 0 to 9,999,999, and for example 4821 is sent as the string
        // "4821" with no padding.
        Number = new SecureRandom();
        Rnumber = Number.nextInt(10000000);
        TransactionID = Integer.toString(Rnumber);

        Log.i("hhi", TransactionID);

        mToolbar.setTitle("Payment Detail");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cksave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The name field is shown only while saving is ticked; unchecking also empties it,
                // so a later re-check starts blank and Proceed rejects it until a name is typed.
                if(b){
                    findViewById(R.id.cdview).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.cdview).setVisibility(View.GONE);
                    name.setText("");
                }
            }
        });

        tnum = findViewById(R.id.et_num);
        tname = findViewById(R.id.et_name);
        tamount = findViewById(R.id.et_amt);
        mamount = bb.getString("Amount");
        mnum = bb.getString("MobileNum");
        mcontactname = bb.getString("contactname");
        mackey = bb.getString("ActionKey");
        mopcode = bb.getString("OperatorCode");
        tnum.setText(mnum);
        tname.setText(mcontactname);
        tamount.setText("Rs " + mamount);

        proceedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A payment name is required only when saving is ticked; otherwise Proceed opens
                // the PIN dialog directly.
                if(cksave.isChecked() && name.getText().toString().isEmpty()){
                    til_save.setError("Please enter payment name.");
                    name.requestFocus();
                }else {
                    showpin();
                }
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the name clears the error that Proceed set.
                til_save.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_save.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Builds a fresh PIN dialog on each Proceed press and keeps it in the dialog field so the task
     * can dismiss it after a success.
     */
    void showpin() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_set_pin);

        TextView view = dialog.findViewById(R.id.atv_head);
        TextView timerview = dialog.findViewById(R.id.timer);
        Button btn = dialog.findViewById(R.id.btn_confirm);

        view.setText("Enter your pin");

        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et = dialog.findViewById(R.id.et_pin);
                if (et.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_topup_payment_detail.this, "Please enter from amount.", Toast.LENGTH_SHORT).show();
                    et.requestFocus();
                } else if(totalAttempts == 0) {
                    runcounter(timerview, btn);
                } else {
                    if (CheckNetwork.isConnected(Activity_topup_payment_detail.this)) {
                        progressDialog.show();
                        // The PIN is copied into the field before the task starts, because
                        // doInBackground reads it from there.
                        PinCode = et.getText().toString();
                        new topupapi().execute();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_topup_payment_detail.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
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
    }


    // Locks the confirm button for five seconds, then resets the attempt count.
    void runcounter(final TextView tv, final Button btn) {
        // Ticks every second for five seconds; l is the remaining milliseconds and integer
        // division truncates, so 3999 shows "Please wait for 3 second".
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                tv.setVisibility(View.VISIBLE);
                btn.setEnabled(false);
                tv.setText("Please wait for " + l / 1000 + " second");
            }

            @Override
            public void onFinish() {
                tv.setVisibility(View.GONE);
                btn.setEnabled(true);
                totalAttempts = 3;
            }
        }.start();
    }



    /**
     * Makes the TopUp SOAP call off the main thread and handles the reply on the main thread;
     * params is not read, and every input comes from the activity's fields.
     */
    public class topupapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";

        private final String SOAP_ACTION_Authentication = "WebServices/TopUp";
        private final String METHOD_NAME_Authentication = "TopUp";

        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {
            // Amount, operator code, action key and mobile number come straight from the intent
            // extras; the other four values come from fields set in onCreate or the PIN dialog.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("Amount", bb.getString("Amount"));
            request.addProperty("OperatorCode", bb.getString("OperatorCode"));
            request.addProperty("ActionKey", bb.getString("ActionKey"));
            request.addProperty("TransactionID", TransactionID);
            request.addProperty("MobileNum", bb.getString("MobileNum"));
            request.addProperty("PinCode", PinCode);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the body in the form .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // Debug mode keeps the raw response text so responseDump can be logged below.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapEnvelope);
                Log.i("response", androidHttpTransport.responseDump);
                return (SoapObject) soapEnvelope.getResponse();

            } catch (Exception e) {
                // Any transport or parsing failure falls through to null, which onPostExecute
                // reports as "Service not available."
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The status block is the reply's first property; STATUS_CODE "0" means
                    // success, and any other value comes with a MESSAGE shown to the user.
                    SoapObject s_deals = (SoapObject) result.getProperty(0);
                    if (s_deals.getProperty("STATUS_CODE").toString().equals("0")) {
                        progressDialog.dismiss();

                        // The row is written only on success and only if saving is still ticked;
                        // the bound values fill name, amount, opcode, actionkey and number, while
                        // image and type are fixed literals.
                        if(cksave.isChecked()){
                            SQLiteDatabase mydb = mdb.getWritableDatabase();
                            mydb.execSQL("insert into savedpayment_tb(name,image,amount,opcode,actionkey,number,type) values(?,'image',?,?,?,?,'Topup')",
                                    new Object[]{name.getText().toString(), mamount, mopcode, mackey, mnum});
                            mydb.close();
                        }

                        String ResultDescription, AgentTransId, MobileNo, Amount, TxnDate;
                        // Under ksoap2 an empty reply element prints as anyType{}, so such values
                        // are replaced with "-" before they reach the receipt.
                        ResultDescription = result.getProperty("ResultDescription").toString().equals("anyType{}") ? "-" : result.getProperty("ResultDescription").toString();
                        AgentTransId = result.getProperty("AgentTransId").toString().equals("anyType{}") ? "-" : result.getProperty("AgentTransId").toString();
                        MobileNo = result.getProperty("MobileNo").toString().equals("anyType{}") ? "-" : result.getProperty("MobileNo").toString();
                        Amount = result.getProperty("Amount").toString().equals("anyType{}") ? "-" : result.getProperty("Amount").toString();
                        TxnDate = result.getProperty("TxnDate").toString().equals("anyType{}") ? "-" : result.getProperty("TxnDate").toString();

                        Toasty.success(Activity_topup_payment_detail.this, "Payment Success!", Toast.LENGTH_SHORT, true).show();

                        Intent intent = new Intent(Activity_topup_payment_detail.this, Activity_topup_payment_receipt.class);
                        intent.putExtra("ResultDescription", ResultDescription);
                        intent.putExtra("AgentTransId", AgentTransId);
                        intent.putExtra("MobileNo", MobileNo);
                        intent.putExtra("Amount", Amount);
                        intent.putExtra("TxnDate", TxnDate);
                        startActivity(intent);
                        // This screen closes after launching the receipt, so going back does not
                        // return to PIN entry.
                        finish();
                        dialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        // Only a failed status uses up an attempt; a null reply or an exception
                        // leaves the count unchanged.
                        totalAttempts--;
                        Toasty.error(Activity_topup_payment_detail.this, s_deals.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toasty.error(Activity_topup_payment_detail.this, "Service not available.", Toast.LENGTH_SHORT, true).show();
                }
            } catch (Exception e) {
                // Covers a malformed reply, for example a cast failure on property 0 or a missing
                // named property, by showing the exception's message.
                progressDialog.dismiss();
                Toasty.error(Activity_topup_payment_detail.this, e.getMessage(), Toast.LENGTH_SHORT, true).show();
            }
        }
    }


}
