/*
 * Shows an ADSL top-up form with the wallet balance, checks the entered number and amount, and
 * holds the pieces of a PIN-confirmed SOAP top-up. In onCreate the member ID and co-operative code
 * are read from "user_information" preferences. The balance is read from "balance" preferences,
 * both there and in onResume. The proceed button runs the checks and then only shows a "Service
 * not available." toast. showpin stores the entered PIN and starts topapi. topapi reads the
 * activity's fields and the current text of both inputs, sends them to the TopUp service, and
 * reports the STATUS_CODE it gets back.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.R;

import java.security.SecureRandom;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_adslinternet extends AppCompatActivity {
    /**
     * The TextInputLayout wrappers show the validation errors, while enumber and eamount hold the
     * text that is checked and later sent.
     */
    TextInputLayout mnumber, mamount;
    Button mproceed;
    TextView mbalance;
    EditText enumber, eamount;
    /**
     * memid and CoOperativeCode come from preferences, pincode is set by the PIN dialog just
     * before topapi runs, and topapi sends ackey and opcode as ActionKey and OperatorCode.
     */
    String memid, CoOperativeCode, ackey, pincode, opcode, TransactionID;
    Toolbar mToolbar;
    RadioButton munlimited, mvolume;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_internetadsl);
        mnumber = (TextInputLayout) findViewById(R.id.til_number);
        mbalance = (TextView) findViewById(R.id.tv_balance);
        mamount = (TextInputLayout) findViewById(R.id.til_amount);
        enumber = (EditText) findViewById(R.id.et_number);
        eamount = (EditText) findViewById(R.id.et_amount);
        // If a key has never been stored, it falls back to the string "0", so the request never
        // carries null for these two values.
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");
        // Generated once per screen, as the mobile top-up does.
        TransactionID = Integer.toString(new SecureRandom().nextInt(10000000));
        mproceed = (Button) findViewById(R.id.proced);
        munlimited = (RadioButton) findViewById(R.id.radiounlimited);
        mvolume = (RadioButton) findViewById(R.id.radiovolume);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("ADSL");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // onResume calls this again, so a balance changed on another screen shows when the user
        // comes back.
        getbalance();

        // The error is cleared in beforeTextChanged, so any keystroke hides the last "Required" or
        // length message at once.
        enumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mnumber.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mamount.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The checks run in order and the first one that fails sets its error and stops. For
        // example, a 7-character number fails the length check before the amount is looked at. An
        // amount of "9.99" fails the lower bound, "5000" passes because both bounds are inclusive,
        // and "5000.01" fails. If every check passes, only a toast is shown.
        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enumber.getText().toString().isEmpty()) {
                    mnumber.setError("Required");
                    enumber.requestFocus();
                } else if (!(enumber.getText().toString().length() == 8)) {
                    mnumber.setError("Number should be of 8 digit");
                    enumber.requestFocus();
                } else if (eamount.getText().toString().isEmpty()) {
                    mamount.setError("Required");
                    eamount.requestFocus();
                } else if (Double.valueOf(eamount.getText().toString()) < 10) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                } else if (Double.valueOf(eamount.getText().toString()) > 5000) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                } else
                    Toast.makeText(Activity_adslinternet.this, "Service not available.", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * The dialog is dismissed only after the task starts or when cancel is pressed, so an empty
     * PIN or no network leaves it open for another try. pincode is assigned before execute so the
     * background task reads the new PIN.
     */
    void showpin() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_confirm_pin);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText pin = (EditText) dialog.findViewById(R.id.et_pin);
                if (pin.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_adslinternet.this, "Please enter pin", Toast.LENGTH_SHORT).show();
                    pin.requestFocus();
                } else {
                    if (CheckNetwork.isConnected(Activity_adslinternet.this)) {
                        pincode = pin.getText().toString();
                        new topapi().execute();
                        dialog.dismiss();
                    } else
                        Toast.makeText(Activity_adslinternet.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }

    /**
     * If no balance has been stored, this shows "Rs 00.00".
     */
    void getbalance() {
        SharedPreferences sharedPreferences = getSharedPreferences("balance", Context.MODE_PRIVATE);
        String bal = sharedPreferences.getString("WalletBalance", "00.00");
        mbalance.setText("Rs " + bal);
    }

    /**
     * Sends a SOAP 1.1 TopUp call. Any exception during the call makes doInBackground return null,
     * and onPostExecute then says the service is not available.
     */
    public class topapi extends AsyncTask<String, Void, SoapObject> {
        /**
         * Together, the namespace and method name give the SOAP action "WebServices/TopUp".
         */
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION = NAMESPACE + "/TopUp";

        private final String METHOD_NAME_Authentication = "TopUp";

        /**
         * debug is switched on below, so ksoap2 keeps the request and response dumps on this
         * transport object.
         */
        HttpTransportSE androidHttpTransport;

        public topapi() {
        }

        @Override
        protected SoapObject doInBackground(String... objects) {
            // Eight properties are added. The amount and number are taken from the inputs at the
            // moment the task runs, not when the PIN was confirmed.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("Amount", eamount.getText().toString());
            request.addProperty("OperatorCode", opcode);
            request.addProperty("ActionKey", ackey);
            request.addProperty("TransactionID", TransactionID);
            request.addProperty("MobileNum", enumber.getText().toString());
            request.addProperty("PinCode", pincode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // This tells ksoap2 to encode the envelope in the form a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A response that is not a SoapObject fails this cast, and the catch below turns
                // that into a null result too.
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
            if (soapObject != null)
                try {
                    SoapObject so = (SoapObject) soapObject.getProperty(0);
                    String statuscode = so.getProperty("STATUS_CODE").toString();

                    if (statuscode.equals("0")) {
                        Toast.makeText(Activity_adslinternet.this, "Topup Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Alert.alertwithonebutton(Activity_adslinternet.this, so.getProperty("MESSAGE").toString());
                    }
                } catch (Exception e) {
                    Alert.alertwithonebutton(Activity_adslinternet.this, e.getMessage());
                }
            else
                Alert.alertwithonebutton(Activity_adslinternet.this, "Service not available.");
        }
    }
}
