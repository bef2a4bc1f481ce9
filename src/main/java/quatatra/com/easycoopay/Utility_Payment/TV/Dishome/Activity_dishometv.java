/*
 * Collects a Dish Home customer ID and an amount and validates them when Proceed is tapped. With
 * valid input, the tap only shows a "Service not available" message. The inner SOAP task performs
 * a PaymentDetails lookup for the entered customer, sending the member ID and co-operative code
 * from preferences. On a success status it turns the reply into text extras and opens the Dish
 * Home payment detail screen, which displays them and carries the amount forward. The wallet
 * balance label is refreshed from preferences in onCreate and on every resume.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.Dishome;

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

public class Activity_dishometv extends AppCompatActivity {

    TextInputLayout mcustomer,mamount;
    TextView mbalance;
    Button mproceed;
    Toolbar mToolbar;
    EditText eamount,ecustomer;
    String memid,CoOperativeCode;
    Boolean balance,userlogin;
    /**
     * Dismissed by the lookup task in each of its outcome branches. One instance serves every
     * lookup made from this screen.
     */
    ProgressDialog progressDialog;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dishhometv);
        progressDialog=new ProgressDialog(this);
        mbalance=findViewById(R.id.tv_balance);
        mToolbar=findViewById(R.id.toolbar);
        mcustomer=findViewById(R.id.til_customerid);
        mamount=findViewById(R.id.til_amount);
        ecustomer=findViewById(R.id.et_customerid);
        eamount=findViewById(R.id.et_amount);

        mproceed=findViewById(R.id.proced);




        SharedPreferences s=getSharedPreferences("user_information", MODE_PRIVATE);
        memid=s.getString("MemID","0");
        // Either value is "0" when member information has not been stored, and that "0" is then
        // sent in the lookup request.
        CoOperativeCode=s.getString("CoOperativeCode","0");

        SharedPreferences preferences1 = getSharedPreferences("balance_session_dishhome", MODE_PRIVATE);
        balance = preferences1.getBoolean("called", false);
        // This flag and the balance flag above are read here but are not used.
        SharedPreferences preferences = getSharedPreferences("userlogin_session", MODE_PRIVATE);
        userlogin = preferences.getBoolean("Logined", false);


        mToolbar.setTitle("Dish Home");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getbalance();

        eamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the amount error as soon as the user starts editing the field again.
                mamount.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ecustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the customer ID error as soon as that field is edited.
                mcustomer.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure. The amount must be from 10 to 5000 inclusive.
                if (ecustomer.getText().toString().isEmpty())
                {
                    mcustomer.setError("Required");
                    ecustomer.requestFocus();
                }

                else if (eamount.getText().toString().isEmpty())
                {
                    mamount.setError("Required");
                    eamount.requestFocus();
                }
                else if (Double.valueOf(eamount.getText().toString())<10)
                {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                }
                else if (Double.valueOf(eamount.getText().toString())>5000)
                {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                }
                else {

                    // Reached only when every check passes. This tap sends no request.
                    Toast.makeText(Activity_dishometv.this,"Service not available",Toast.LENGTH_SHORT).show();
                }
            }


        });

    }

    public void getbalance(){
        SharedPreferences sharedPreferences=getSharedPreferences("balance", MODE_PRIVATE);
        // The fallback here is "00.00", so with nothing stored the label reads "Rs 00.00".
        String strbalance=sharedPreferences.getString("WalletBalance","00.00");
        mbalance.setText("Rs "+strbalance);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance label on every return to this screen.
        getbalance();
    }

    /**
     * Looks up a Dish Home customer with the PaymentDetails SOAP operation and opens the payment
     * detail screen when the service reports success. doInBackground runs off the main thread and
     * returns the parsed response or null. onPostExecute runs on the main thread and handles the
     * dialog and all UI updates.
     */
    public class balanceaccount extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE ="WebServices";
        HttpTransportSE androidHttpTransport;

        private final String URL = App_Url.main_url;
        /**
         * The SOAP action joins the namespace and method with a slash, giving
         * "WebServices/PaymentDetails".
         */
        private final String SOAP_ACTION_Authentication = NAMESPACE+ "/PaymentDetails";
        private final String METHOD_NAME_Authentication = "PaymentDetails";



        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("MemID",memid);
            request.addProperty("OperatorCode","DTHPINLESS");
            request.addProperty("ActionKey","500");
            // The customer ID is sent under the key Number, read from the field when the task
            // runs.
            request.addProperty("Number",ecustomer.getText().toString());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding style expected by .NET web services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and response text.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);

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
                    // The first child holds STATUS_CODE and MESSAGE. The customer fields below are
                    // read by name from the top-level result instead.
                    SoapObject object=(SoapObject)result.getProperty(0);


                    // Status "0" is success and "01" means no customer was found. Any other code
                    // shows the MESSAGE text from the service.
                    if (object.getProperty("STATUS_CODE").toString().equals("0")) {
                        progressDialog.dismiss();
                        String customerId ,packageName,quantity,expiryDate,zone,district,customerStatus,customerType;

                        // ksoap reports empty values as "anyType{}"
                        if(result.getProperty("customerId").toString().equals("anyType{}")){
                            customerId="-";
                        }
                        else {
                            customerId=result.getProperty("customerId").toString();
                        }

                        if(result.getProperty("packageName").toString().equals("anyType{}")){
                            packageName="-";
                        }
                        else {
                            packageName=result.getProperty("packageName").toString();
                        }

                        if(result.getProperty("quantity").toString().equals("anyType{}")){
                            quantity="-";
                        }
                        else {
                            quantity=result.getProperty("quantity").toString();
                        }

                        if(result.getProperty("expiryDate").toString().equals("anyType{}")){
                            // Unlike the other fields, a missing expiry date becomes "0" rather
                            // than "-".
                            expiryDate="0";
                        }
                        else {
                            expiryDate=result.getProperty("expiryDate").toString();
                        }

                        if(result.getProperty("zone").toString().equals("anyType{}")){
                            zone="-";
                        }
                        else {
                            zone=result.getProperty("zone").toString();
                        }

                        if(result.getProperty("district").toString().equals("anyType{}")){
                            district="-";
                        }
                        else {
                            district=result.getProperty("district").toString();
                        }

                        if(result.getProperty("customerType").toString().equals("anyType{}")){
                            customerType="-";
                        }
                        else {
                            customerType=result.getProperty("customerType").toString();
                        }

                        if(result.getProperty("customerStatus").toString().equals("anyType{}")){
                            customerStatus="-";
                        }
                        else {
                            customerStatus=result.getProperty("customerStatus").toString();
                        }


                        // Every extra is a String, and the detail screen reads them back by these
                        // exact keys. The amount is passed as typed, for example "250".
                        if(getApplicationContext()!=null) {
                            progressDialog.dismiss();
                            Intent i=new Intent(Activity_dishometv.this,Activty_D_payment_detail.class);
                            i.putExtra("customerId", customerId);
                            i.putExtra("packageName",packageName);
                            i.putExtra("quantity",quantity);
                            i.putExtra("expiryDate",expiryDate);
                            i.putExtra("zone",zone);
                            i.putExtra("district",district);
                            i.putExtra("customerType",customerType);
                            i.putExtra("customerStatus",customerStatus);
                            i.putExtra("Amount",eamount.getText().toString());
                            startActivity(i);
                        }
                    }
                    else if (object.getProperty("STATUS_CODE").toString().equals("01")) {
                        if (getApplicationContext() != null) {
                            Toast.makeText(Activity_dishometv.this, "No data found.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                    else {
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_dishometv.this, object.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    // A null result only closes the dialog. The user sees no message.
                    progressDialog.dismiss();
                }
            }
            catch (Exception e){
                // A reply with a missing property or an unexpected type ends here, and the
                // exception's message is shown.
                if(getApplicationContext()!=null){
                    progressDialog.dismiss();
                    Toast.makeText(Activity_dishometv.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
