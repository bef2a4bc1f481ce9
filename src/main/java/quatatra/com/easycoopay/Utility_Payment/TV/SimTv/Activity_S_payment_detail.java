/*
 * Confirms a SimTv top-up and submits it. onCreate fills three labels from the intent extras and
 * fixes the member codes and a TransactionID. Proceed opens the PIN dialog, and its confirm stores
 * pincode before starting balanceaccount, which sends TopUp with the CustomerNo and Amount extras.
 * The task reads pincode from the field, so each confirm sends the PIN just typed. TransactionID
 * stays the same for every attempt made from this screen. A STATUS_CODE of "0" opens
 * Activity_simtv again; any other code shows the service's MESSAGE.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.SimTv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.R;

import java.security.SecureRandom;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SimTv confirmation screen. It shows the customer number, name and TV count sent by
 * Activity_simtv and, after the member's PIN, sends a TopUp request on proceed.
 */
public class Activity_S_payment_detail extends AppCompatActivity {
    ProgressDialog progressDialog;
    /**
     * Extras of the starting intent. getExtras returns null when there are none, so this screen
     * must be opened with extras; balanceaccount later reads CustomerNo and Amount from it.
     */
    Bundle bb;
    TextView TotalTvConnected, CustomerNo, Name;
    /**
     * pincode stays null until showpin accepts a PIN. TransactionID is a decimal string from 0 to
     * 9999999 with no zero padding, so 4821 gives "4821".
     */
    String CoOperativeCode, memid, pincode, TransactionID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_s_payment_detail);

        progressDialog = new ProgressDialog(this);
        bb = getIntent().getExtras();

        CustomerNo = (TextView) findViewById(R.id.et_num);
        Name = (TextView) findViewById(R.id.et_name);
        TotalTvConnected = (TextView) findViewById(R.id.et_amt);

        // The values come from Activity_simtv, which has already turned empty service values into
        // "-".
        CustomerNo.setText(bb.getString("CustomerNo"));
        Name.setText(bb.getString("Name"));
        TotalTvConnected.setText(bb.getString("TotalTvConnected"));

        // Same preferences and "0" defaults as the entry screen; TopUp sends these codes
        // unchanged.
        SharedPreferences pp = getSharedPreferences("user_information", 0);
        memid = pp.getString("MemID", "0");
        CoOperativeCode = pp.getString("CoOperativeCode", "0");
        // Generated once per screen, as the mobile top-up does.
        TransactionID = Integer.toString(new SecureRandom().nextInt(10000000));

        findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is asked for only when CheckNetwork reports a connection. Otherwise the
                // tap does nothing.
                if (CheckNetwork.isConnected(Activity_S_payment_detail.this)) {
                    showpin();
                }
            }
        });

        // Closes this screen without sending anything.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for the member's PIN; confirm sends the TopUp with it.
     */
    void showpin() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_confirm_pin);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap, so the current text is used. An empty PIN keeps
                // the dialog open and sends nothing.
                EditText pin = (EditText) dialog.findViewById(R.id.et_pin);
                if (pin.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_S_payment_detail.this, "Please enter pin", Toast.LENGTH_SHORT).show();
                    pin.requestFocus();
                } else {
                    // pincode must be set before execute because doInBackground reads the field. A
                    // later proceed and confirm starts another task with the same TransactionID.
                    pincode = pin.getText().toString();
                    new balanceaccount().execute();
                    dialog.dismiss();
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

    /**
     * Sends the TopUp. doInBackground builds and calls it off the main thread; onPostExecute turns
     * the status into a toast and, on success, opens Activity_simtv.
     */
    public class balanceaccount extends AsyncTask<String, Void, SoapObject> {

        private final String URL = App_Url.main_url;

        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/TopUp";
        private final String METHOD_NAME_Authentication = "TopUp";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... param) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            // SIMTV with ActionKey "500" is the same pair Activity_simtv uses for its lookup.
            // MobileNum carries the customer ID and Amount the text typed on that screen, both as
            // unparsed strings.
            request.addProperty("OperatorCode", "SIMTV");
            request.addProperty("ActionKey", "500");
            request.addProperty("MobileNum", bb.getString("CustomerNo"));
            request.addProperty("Amount", bb.getString("Amount"));
            request.addProperty("TransactionID", TransactionID);
            request.addProperty("PinCode", pincode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            // Any transport or cast failure is logged and returned as null. onPostExecute then
            // says the service is not available.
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

                    // Only "0" counts as success. Every other code, "01" included, shows the
                    // service's MESSAGE.
                    SoapObject status = (SoapObject) result.getProperty(0);
                    String statusCODE = status.getProperty("STATUS_CODE").toString();

                    if (statusCODE.equals("0")) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_S_payment_detail.this, "Payment Success", Toast.LENGTH_SHORT).show();

                        // Starts a new Activity_simtv on top; this screen is not finished, so it
                        // stays in the back stack.
                        Intent intent=new Intent(Activity_S_payment_detail.this,Activity_simtv.class);
                        startActivity(intent);
                    } else {
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_S_payment_detail.this, status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_S_payment_detail.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Reached when the status is not a SoapObject or a property is missing; the
                // exception text is shown.
                if (getApplicationContext() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_S_payment_detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
