/*
 * Displays the eight customer fields from the Dish Home lookup and, after the PIN dialog, sends a
 * TopUp for the customer ID and amount carried in the same extras. The dialog stores the entered
 * PIN in a field. The SOAP task reads that field together with the member ID, the co-operative
 * code and the transaction ID fixed in onCreate. A success status shows a confirmation and starts
 * the Dish Home entry screen again. Other outcomes show the service's message or a failure notice.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.Dishome;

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
 * Shows the Dish Home customer details passed in extras. Proceed asks for the member's PIN and
 * sends a TopUp request.
 */
public class Activty_D_payment_detail extends AppCompatActivity {
    TextView mcid, mpkname, mqty, mexdate, mzone, mdistrict, mtype, mstatus;
    Bundle bb;
    /**
     * pincode is set by the PIN dialog just before the TopUp task starts. TransactionID is fixed
     * in onCreate, so every confirm from one screen instance sends the same ID.
     */
    String memid, CoOperativeCode, pincode, TransactionID;
    ProgressDialog progressDialog;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_d_payment_detail);
        progressDialog=new ProgressDialog(this);
        // The extras must hold the keys written by the lookup screen. A missing key reads as null,
        // which shows as an empty label here and as null in the request.
        bb = getIntent().getExtras();
        mcid = findViewById(R.id.et_num);
        mpkname = findViewById(R.id.et_name);
        mqty = findViewById(R.id.et_amt);
        mexdate = findViewById(R.id.erer);
        mzone = findViewById(R.id.etsdsd_amt);
        mdistrict = findViewById(R.id.et_adfsdfmt);
        mtype = findViewById(R.id.et_dfdamt);
        mstatus = findViewById(R.id.et_erweramt);

        SharedPreferences s=getSharedPreferences("user_information", MODE_PRIVATE);
        memid=s.getString("MemID","0");
        CoOperativeCode=s.getString("CoOperativeCode","0");
        // Generated once per screen, as the mobile top-up does.
        TransactionID = Integer.toString(new SecureRandom().nextInt(10000000));

        mcid.setText(bb.getString("customerId"));
        mpkname.setText(bb.getString("packageName"));
        mqty.setText(bb.getString("quantity"));
        mexdate.setText(bb.getString("expiryDate"));
        mzone.setText(bb.getString("zone"));
        mdistrict.setText(bb.getString("district"));
        mtype.setText(bb.getString("customerType"));
        mstatus.setText(bb.getString("customerStatus"));

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The btn_login button closes this screen and returns to the previous one.
                finish();
            }
        });

        findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN is asked for only when CheckNetwork reports a connection. Otherwise the
                // tap does nothing here.
                if (CheckNetwork.isConnected(Activty_D_payment_detail.this)){
                    showpin();
                }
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
                EditText pin = dialog.findViewById(R.id.et_pin);
                // An empty PIN keeps the dialog open and shows a prompt. Nothing is sent.
                if (pin.getText().toString().isEmpty()) {
                    Toast.makeText(Activty_D_payment_detail.this, "Please enter pin", Toast.LENGTH_SHORT).show();
                    pin.requestFocus();
                } else {
                    pincode = pin.getText().toString();
                    // The PIN must be stored before execute, because doInBackground reads pincode
                    // from this field.
                    new balanceaccount().execute();
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and sends nothing.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the TopUp request off the main thread and reports the outcome on the main thread.
     */
    public class balanceaccount extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE ="WebServices";
        HttpTransportSE androidHttpTransport;

        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = NAMESPACE+ "/TopUp";
        private final String METHOD_NAME_Authentication = "TopUp";



        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("MemID",memid);
            request.addProperty("OperatorCode","DTHPINLESS");
            request.addProperty("ActionKey","500");
            // The customer ID is sent under the MobileNum key. If the lookup replaced an empty ID
            // with "-", that dash is what gets sent.
            request.addProperty("MobileNum",bb.getString("customerId"));
            request.addProperty("Amount",bb.getString("Amount"));
            request.addProperty("TransactionID",TransactionID);
            request.addProperty("PinCode",pincode);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);

                // A transport error, or a response that is not a SoapObject, returns null.
                // onPostExecute then says the service is not available.
                SoapObject response = (SoapObject)envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(SoapObject result) {

            super.onPostExecute(result);
            try {
                if (result != null) {
                    SoapObject object=(SoapObject)result.getProperty(0);


                    // Only "0" counts as success. Any other status, including "01", shows the
                    // MESSAGE returned by the service.
                    if (object.getProperty("STATUS_CODE").toString().equals("0")) {

                        progressDialog.dismiss();
                        Toast.makeText(Activty_D_payment_detail.this, "Payment Success", Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(Activty_D_payment_detail.this,Activity_dishometv.class);
                        // Success starts a new Dish Home entry screen. This screen is not
                        // finished, so it stays on the back stack.
                        startActivity(i);
                    }
                    else {
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(Activty_D_payment_detail.this, object.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    progressDialog.dismiss();
                    Toast.makeText(Activty_D_payment_detail.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                // A reply without the expected child or properties ends here, and the exception's
                // message is shown.
                if(getApplicationContext()!=null){
                    progressDialog.dismiss();
                    Toast.makeText(Activty_D_payment_detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
