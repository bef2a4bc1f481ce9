/*
 * Lets a member enter a NetTv customer ID and an amount, and shows the wallet balance cached in
 * the "balance" preferences. Proceed only validates the two fields; a valid entry ends in a
 * "Service not available." toast. The inner balanceaccount task holds the lookup path. It sends
 * PaymentDetails for the typed customer ID with the member and cooperative codes that onCreate
 * reads into fields. On STATUS_CODE "0" it opens Activity_N_payment_detail with the customer
 * number, name and TV count.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.NetTv;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_nettv extends AppCompatActivity {
    /**
     * Dismissed in each outcome of balanceaccount.onPostExecute.
     */
    ProgressDialog progressDialog;
    TextInputLayout mcustomer, mamount;
    TextView mbalance;
    Button mproceed;
    Toolbar mToolbar;
    EditText ecustomer, eamount;
    /**
     * Member and cooperative codes from the "user_information" preferences. Both fall back to "0"
     * when nothing is stored, and balanceaccount sends them unchanged.
     */
    String CoOperativeCode, memid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nettv);
        progressDialog = new ProgressDialog(Activity_nettv.this);
        mbalance = (TextView) findViewById(R.id.tv_balance);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mcustomer = (TextInputLayout) findViewById(R.id.til_customerid);
        mamount = (TextInputLayout) findViewById(R.id.til_amount);
        ecustomer = (EditText) findViewById(R.id.et_customerid);
        eamount = (EditText) findViewById(R.id.et_amount);

        // Mode 0 is MODE_PRIVATE. The values are read once here, so a member change saved while
        // this screen is open is not seen until the activity is recreated.
        SharedPreferences pp = getSharedPreferences("user_information", 0);
        memid = pp.getString("MemID", "0");
        CoOperativeCode = pp.getString("CoOperativeCode", "0");

        mproceed = (Button) findViewById(R.id.proced);
        mToolbar.setTitle("Net Tv");
        mToolbar.setNavigationIcon(R.drawable.wback);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Any edit to the amount hides the error left by the proceed check; only beforeTextChanged
        // does anything.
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
        // Needs mbalance, which is bound above. onResume repeats this on every return to the
        // screen, so a balance saved while another screen was in front is shown.
        getbalance();
        // Any edit to the customer ID likewise clears its "Required" error.
        ecustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mcustomer.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in this order and stop at the first failure, which sets an error on that
        // field's TextInputLayout and focuses it. Empty text is caught before Double.valueOf
        // parses it. Both bounds are inclusive: "10" and "5000" pass, "9.99" fails the lower check
        // and "5000.01" the upper.
        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ecustomer.getText().toString().isEmpty()) {
                    mcustomer.setError("Required");
                    ecustomer.requestFocus();
                } else if (eamount.getText().toString().isEmpty()) {
                    mamount.setError("Required");
                    eamount.requestFocus();
                } else if ((Double.valueOf(eamount.getText().toString())) < 10) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                } else if ((Double.valueOf(eamount.getText().toString())) > 5000) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                } else {
                    // A fully valid entry ends here; this handler sends no request.
                    Toast.makeText(Activity_nettv.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the cached balance after "Rs "; with nothing stored the label reads "Rs 00.00".
     */
    void getbalance() {
        SharedPreferences pp = getSharedPreferences("balance", 0);
        String balance = pp.getString("WalletBalance", "00.00");
        mbalance.setText("Rs " + balance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }

    /**
     * Looks up a NetTv customer. doInBackground sends PaymentDetails off the main thread, and
     * onPostExecute turns the reply into a toast or the detail screen.
     */
    public class balanceaccount extends AsyncTask<String, Void, SoapObject> {

        private final String URL = App_Url.main_url;

        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/PaymentDetails";
        private final String METHOD_NAME_Authentication = "PaymentDetails";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            // OperatorCode NETTV and ActionKey NETTVBILL pick the NetTv bill lookup. Number is the
            // customer ID as typed, read when the task runs.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("OperatorCode", "NETTV");
            request.addProperty("ActionKey", "NETTVBILL");
            request.addProperty("Number", ecustomer.getText().toString());

            // SOAP 1.1 envelope with dotNet set, so ksoap2 uses its encoding for .NET services.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            // Any network, parse or cast failure is printed and becomes null. onPostExecute then
            // only dismisses the dialog and shows no message.
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                return result;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                if (result != null) {

                    // The first property of the reply is a status object holding STATUS_CODE and,
                    // on failure, MESSAGE. Codes are compared as exact strings, so "00" or "1"
                    // match neither "0" nor "01" and fall to the MESSAGE branch.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String statusCODE = status.getProperty("STATUS_CODE").toString();
                    if(statusCODE.equals("0")){
                        progressDialog.dismiss();

                        // A property missing here throws, and the catch below shows the exception
                        // text.
                        String CustomerNo = result.getProperty("CustomerNo").toString();
                        String Name = result.getProperty("Name").toString();
                        String TotalTvConnected = result.getProperty("TotalTvConnected").toString();

                        // Empty SOAP values arrive as "anyType{}"
                        if (CustomerNo.equals("anyType{}")) {
                            CustomerNo="-";
                        } else {
                            CustomerNo = result.getProperty("CustomerNo").toString();
                        }
                        if (Name.equals("anyType{}")) {
                            Name="-";
                        } else {
                            Name= result.getProperty("Name").toString();
                        }
                        if (TotalTvConnected.equals("anyType{}")) {
                            TotalTvConnected="-";
                        } else {
                            TotalTvConnected= result.getProperty("TotalTvConnected").toString();
                        }

                        // Hands the three values, each either the service's text or "-", to
                        // Activity_N_payment_detail as string extras under the same names.
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Intent intent=new Intent(Activity_nettv.this,Activity_N_payment_detail.class);
                            intent.putExtra("CustomerNo",CustomerNo);
                            intent.putExtra("Name",Name);
                            intent.putExtra("TotalTvConnected",TotalTvConnected);
                            startActivity(intent);
                        }
                    }else if (statusCODE.equals("01")){
                        if (getApplicationContext() != null) {
                            Toast.makeText(Activity_nettv.this, "No data found.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }else{
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_nettv.this, status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                if (getApplicationContext() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_nettv.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
