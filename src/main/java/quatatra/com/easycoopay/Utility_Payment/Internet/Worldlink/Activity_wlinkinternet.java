/*
 * Shows a WorldLink payment screen with the wallet balance, a username field that must not be
 * empty, and a Proceed button that answers with a "Service not available." toast. onCreate reads
 * the member and cooperative codes from the "user_information" preferences. topapi sends those
 * codes and the typed username in a PaymentDetails SOAP request. On status "0" it turns the reply
 * into display strings plus a list of WlinkMenu packages and passes them to Activity_wlink_menu.
 * getbalance runs on create and again on every post-resume, so a balance changed elsewhere shows
 * when the user comes back.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink;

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

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_wlinkinternet extends AppCompatActivity{

    Toolbar mToolbar;

    Button mproceed;
    TextView mbalance;
    ProgressDialog progressDialog;

    String CoOperativeCode;
    TextInputLayout musername;
    EditText eusername;
    /**
     * Both codes are filled in onCreate and default to "0" when the preference is absent; topapi
     * sends them with every request.
     */
    String pincode,memid;

    /**
     * Runs the SOAP call off the UI thread in doInBackground, then reads the reply in
     * onPostExecute on the UI thread, where it may raise alerts and start activities.
     */
    public class topapi extends AsyncTask<String,Void,SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;

        private final String SOAP_ACTION_Authentication = "WebServices/PaymentDetails";
        private final String METHOD_NAME_Authentication = "PaymentDetails";
        HttpTransportSE androidHttpTransport;


        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("OperatorCode","WORLDLINK");
            request.addProperty("ActionKey","WORLDLINKBILL");
            request.addProperty("Number",eusername.getText().toString());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 serialise the request in the namespace style that a .NET
            // web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, the transport keeps the raw request and response dumps, which helps
            // when inspecting what the server returned.
            androidHttpTransport.debug = true;

            try {

                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result!=null){

                try {
                    // The first property of the reply is a table holding STATUS_CODE and, on
                    // failure, MESSAGE; the other fields are read by name from the reply itself.
                    SoapObject tables = (SoapObject) result.getProperty(0);
                    String STATUS_CODE = tables.getProperty("STATUS_CODE").toString();

                    // Only status "0" counts as success; any other code shows the table's MESSAGE
                    // in a one-button alert.
                    if (STATUS_CODE.equals("0")){

                        // A field whose text is the ksoap2 empty-element form anyType{} is
                        // replaced with "-", so the next screen shows a dash instead; for example,
                        // an empty Branch element becomes "-".
                        String packageName = result.getProperty("packageName").toString();
                        if (packageName.equals("anyType{}")){
                            packageName="-";
                        }else {
                            packageName=result.getProperty("packageName").toString();
                        }

                        String customerStatus = result.getProperty("customerStatus").toString();
                        if (customerStatus.equals("anyType{}")){
                            customerStatus="-";
                        }else {
                            customerStatus=result.getProperty("customerStatus").toString();
                        }

                        String CustomerNo = result.getProperty("CustomerNo").toString();
                        if (CustomerNo.equals("anyType{}")){
                            CustomerNo="-";
                        }else {
                            CustomerNo=result.getProperty("CustomerNo").toString();
                        }

                        String PayableAmt = result.getProperty("PayableAmt").toString();
                        if (PayableAmt.equals("anyType{}")){
                            PayableAmt="-";
                        }else {
                            PayableAmt=result.getProperty("PayableAmt").toString();
                        }

                        String Message = result.getProperty("Message").toString();
                        if (Message.equals("anyType{}")){
                            Message="-";
                        }else {
                            Message=result.getProperty("Message").toString();
                        }

                        String Branch = result.getProperty("Branch").toString();
                        if (Branch.equals("anyType{}")){
                            Branch="-";
                        }else {
                            Branch=result.getProperty("Branch").toString();
                        }

                        String Name = result.getProperty("Name").toString();
                        if (Name.equals("anyType{}")){
                            Name="-";
                        }else {
                            Name=result.getProperty("Name").toString();
                        }


                        String AcceptPayment = result.getProperty("AcceptPayment").toString();
                        if (!AcceptPayment.equals("anyType{}")){
                            AcceptPayment=result.getProperty("AcceptPayment").toString();
                        }

                        // Packages has one child per package, and each child becomes a WlinkMenu
                        // appended to menulist; if it has no children, the loop is skipped.
                        SoapObject Packages = (SoapObject) result.getProperty("Packages");
                        for (int i = 0; i < Packages.getPropertyCount(); i++) {
                            SoapObject packageItem = (SoapObject) Packages.getProperty(i);


                            // packageId, packageName, Rate and DiscountedRate each follow the same
                            // rule, so anyType{} becomes "-".
                            String p_id = packageItem.getProperty("packageId").toString();
                            if (p_id.equals("anyType{}")){
                                p_id="-";
                            }else {
                                p_id=packageItem.getProperty("packageId").toString();
                            }

                            String p_name = packageItem.getProperty("packageName").toString();
                            if (p_name.equals("anyType{}")){
                                p_name="-";
                            }else {
                                p_name=packageItem.getProperty("packageName").toString();
                            }

                            String p_rate = packageItem.getProperty("Rate").toString();
                            if (p_rate.equals("anyType{}")){
                                p_rate="-";
                            }else {
                                p_rate=packageItem.getProperty("Rate").toString();
                            }

                            String discounted_rate = packageItem.getProperty("DiscountedRate").toString();
                            if (discounted_rate.equals("anyType{}")){
                                discounted_rate="-";
                            }else {
                                discounted_rate=packageItem.getProperty("DiscountedRate").toString();
                            }

                            String selected = packageItem.getProperty("selected").toString();
                            if (!selected.equals("anyType{}")){
                                selected=packageItem.getProperty("selected").toString();

                            }

                            WlinkMenu menu = new WlinkMenu();

                            menu.setPid(p_id);
                            menu.setPname(p_name);
                            menu.setPrate(p_rate);
                            menu.setMdiscount(discounted_rate);
                            menulist.add(menu);



                        }

                        // Each value goes as a String extra under the same name as its SOAP field,
                        // and the package rows go under "Packagelist".
                        Intent intent = new Intent(Activity_wlinkinternet.this, Activity_wlink_menu.class);
                        intent.putExtra("packageName",packageName);
                        intent.putExtra("customerStatus",customerStatus);
                        intent.putExtra("CustomerNo",CustomerNo);
                        intent.putExtra("PayableAmt",PayableAmt);
                        intent.putExtra("Message",Message);
                        intent.putExtra("Branch",Branch);
                        intent.putExtra("Name",Name);
                        intent.putExtra("Packagelist",menulist);
                        startActivity(intent);

                    }else {

                        Alert.alertwithonebutton(Activity_wlinkinternet.this,tables.getProperty("MESSAGE").toString());

                    }

                }catch (Exception e){

                    // A missing property or a failed cast in the success path lands here, and the
                    // exception message is shown in an alert instead of crashing the activity.
                    Alert.alertwithonebutton(Activity_wlinkinternet.this,e.getMessage());
                }

            }

        }

    }

    /**
     * Holds the package rows that onPostExecute builds; the whole list is passed to the next
     * screen as the "Packagelist" extra.
     */
    ArrayList<WlinkMenu> menulist = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wlinkinternet);
        progressDialog = new ProgressDialog(this);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mproceed = (Button)findViewById(R.id.proced);
        mbalance = (TextView)findViewById(R.id.tv_balance);
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");
        musername = (TextInputLayout)findViewById(R.id.til_username);
        eusername = (EditText)findViewById(R.id.et_username);


        mToolbar.setTitle("WorldLink");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Shows the stored balance at once; onPostResume refreshes it later.
        getbalance();

        eusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                // Editing the field clears the "Required" error that the Proceed handler may have
                // set.
                musername.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty username marks the field "Required" and moves focus to it; any text
                // gives the toast.
                if (eusername.getText().toString().isEmpty()){
                    musername.setError("Required");
                    eusername.requestFocus();
                }else{
                    Toast.makeText(Activity_wlinkinternet.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the stored WalletBalance string as is, behind "Rs "; when the key is absent it shows
     * "Rs 00.00".
     */
    void getbalance(){

        SharedPreferences sharedPreferences = getSharedPreferences("balance", MODE_PRIVATE);
        String balance_main = sharedPreferences.getString("WalletBalance", "00.00");

        mbalance.setText("Rs "+balance_main);
    }

    @Override
    protected void onPostResume() {
        // Re-reading after resume picks up a balance saved while another screen was in front.
        super.onPostResume();
        getbalance();
    }
}
