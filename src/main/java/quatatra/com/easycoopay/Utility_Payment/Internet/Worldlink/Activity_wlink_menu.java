/*
 * Shows a Worldlink customer's details and lets the member pay for one of the offered packages
 * through the "UtilityPayment" SOAP operation. popspinner lists the package names. Selecting a
 * name copies that package's id and discount value into packid and packamount. Confirming the PIN
 * dialog stores the PIN in pincode and starts balanceaccount. That task builds its request from
 * these fields, the member preferences and the "CustomerNo" extra, all read when it runs. A status
 * code of "0" reports success and opens Activity_wlinkinternet. Any other result shows the
 * server's message or the exception text.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.R;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Shows the customer details and package list passed in the launching intent's extras. Package
 * choices come from the parcelable list under "Packagelist". Proceed asks for the member's PIN and
 * pays for the chosen package.
 */
public class Activity_wlink_menu extends AppCompatActivity {
    /**
     * Replaced in onCreate by the list from the extras; popspinner and the selection listener read
     * it from there.
     */
    ArrayList<WlinkMenu> list=new ArrayList<>();
    TextView mname,mcustomerno,mpackage,mstatus,mamount,mbranch,mnote,mpkid,mrate,mdis;
    /**
     * packid and packamount are set only by the spinner's selection listener. With an empty
     * package list no listener is attached, so they are never set.
     */
    String memid,CoOperativeCode,pincode,packid,packamount,TransactionID;
    Bundle bb;

    Spinner mspinner;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wlink_menu);
        progressDialog=new ProgressDialog(this);
        bb=getIntent().getExtras();
        SharedPreferences sharedPreferences = getSharedPreferences("user_information",MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID","0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode","0");
        // Generated once per screen, as the mobile top-up does.
        TransactionID = Integer.toString(new SecureRandom().nextInt(10000000));
        // Must run before popspinner, which builds the spinner entries from this list.
        list=bb.getParcelableArrayList("Packagelist");

        mname=(TextView)findViewById(R.id.tv_custname);
        mcustomerno=(TextView)findViewById(R.id.tv_custid);
        mpackage=(TextView)findViewById(R.id.tv_package);
        mstatus=(TextView)findViewById(R.id.tv_status);
        mamount=(TextView)findViewById(R.id.tv_amount);
        mbranch=(TextView)findViewById(R.id.tv_branch);
        mnote=(TextView)findViewById(R.id.tv_note);
        mspinner=(Spinner)findViewById(R.id.spner_amt);
        mpkid=(TextView)findViewById(R.id.s);
        mrate=(TextView)findViewById(R.id.av);
        mdis=(TextView)findViewById(R.id.ac);

        mname.setText(bb.getString("Name"));
        mcustomerno.setText(bb.getString("CustomerNo"));
        mpackage.setText(bb.getString("packageName"));
        mstatus.setText(bb.getString("customerStatus"));
        // Shown for information only. The payment sends the selected package's discount value, not
        // PayableAmt.
        mamount.setText("Rs "+bb.getString("PayableAmt"));
        mbranch.setText(bb.getString("Branch"));
        mnote.setText(bb.getString("Message"));

        popspinner();
        findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpin();
            }
        });


        // This button only closes the screen, without sending anything.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Names are added in list order, so spinner position i shows list.get(i)'s name. The listener
     * still finds the package by name rather than by position.
     */
    void popspinner(){
        ArrayList aslist=new ArrayList();
        aslist.clear();

        for (int i=0;i<list.size();i++){
            aslist.add(list.get(i).getPname());
        }
        if (aslist.size()>0){
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, aslist);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(dataAdapter);

            mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The package is found by name, not by position. The loop does not stop at the
                    // first match, so if two packages share a name the later one's id, rate and
                    // discount are shown and paid.
                    String category=adapterView.getItemAtPosition(i).toString();
                    for (int j=0;j<list.size();j++){
                        if (list.get(j).getPname().equals(category)){
                            mpkid.setText(list.get(j).getPid());
                            mrate.setText("Rs "+list.get(j).getPrate());
                            mdis.setText("Rs "+list.get(j).getMdiscount());
                            packid=list.get(j).getPid();
                            // The amount paid is getMdiscount, the same value shown in mdis.
                            // getPrate is only displayed.
                            packamount=list.get(j).getMdiscount();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }else {
            // With no packages the spinner shows a single "-" and the labels show placeholders. No
            // selection listener is attached in this branch.
            ArrayList aslist1=new ArrayList();
            aslist1.add("-");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, aslist1);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(dataAdapter);
            mpkid.setText("-");
            mrate.setText("Rs 0.0");
            mdis.setText("Rs 0.0");

        }
    }

    /**
     * Asks for the member's PIN; confirm sends the payment with it.
     */
    void showpin() {
        // Created fresh on every proceed tap, so the PIN field starts empty each time.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_confirm_pin);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText pin = (EditText) dialog.findViewById(R.id.et_pin);
                // Any non-empty text is accepted as the PIN here.
                if (pin.getText().toString().isEmpty()) {
                    Toast.makeText(Activity_wlink_menu.this, "Please enter pin", Toast.LENGTH_SHORT).show();
                    pin.requestFocus();
                } else {
                    // pincode must be set before execute, because doInBackground reads this field
                    // on its worker thread.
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
     * Sends the payment off the main thread and handles the reply on the main thread. Its inputs
     * are the outer activity's fields and extras, read when doInBackground runs.
     */
    public class balanceaccount extends AsyncTask<String,Void,SoapObject> {
        private static final String NAMESPACE="WebServices";
        private final String URL= App_Url.main_url;
        private final String SOAP_ACTION_Authentication="WebServices/UtilityPayment";
        private final String METHOD_NAME_Authentication="UtilityPayment";
        HttpTransportSE androidHttpTransport;


        public balanceaccount() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject requestAuthentication=new SoapObject(NAMESPACE,METHOD_NAME_Authentication);

            requestAuthentication.addProperty("CoOperativeCode",CoOperativeCode);
            requestAuthentication.addProperty("MemID",memid);
            requestAuthentication.addProperty("OperatorCode","WORLDLINK");
            requestAuthentication.addProperty("ActionKey","WORLDLINKPAY");
            // The customer number from the extras, the same value shown in mcustomerno.
            requestAuthentication.addProperty("Number",bb.getString("CustomerNo"));
            requestAuthentication.addProperty("Amount",packamount);
            // TransactionID is set once in onCreate, so a second confirm on the same screen sends
            // the same id.
            requestAuthentication.addProperty("TransactionID",TransactionID);
            requestAuthentication.addProperty("PinCode",pincode);
            requestAuthentication.addProperty("PackID",packid);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style .NET web services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(requestAuthentication);
            androidHttpTransport=new HttpTransportSE(URL);
            // Makes the transport keep request and response dumps, which helps when debugging.
            androidHttpTransport.debug =true;

            try {
                // Any transport, fault or cast error ends here and returns null. onPostExecute
                // then says the service is not available.
                androidHttpTransport.call(SOAP_ACTION_Authentication,envelope);
                return (SoapObject)envelope.getResponse();

            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            try {
                if (s==null) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_wlink_menu.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }else {
                    // The reply wraps its result in its first property, which carries STATUS_CODE
                    // and MESSAGE. A missing property throws and is handled by the catch below.
                    SoapObject category = (SoapObject) s.getProperty(0);
                    // Success means exactly the string "0". Any other code shows the server's
                    // MESSAGE instead.
                    if (category.getProperty("STATUS_CODE").toString().equals("0")){
                        progressDialog.dismiss();
                        Toast.makeText(Activity_wlink_menu.this, "Payment Success", Toast.LENGTH_SHORT).show();


                        // This screen is not finished, so it stays on the back stack under
                        // Activity_wlinkinternet.
                        Intent intent=new Intent(Activity_wlink_menu.this,Activity_wlinkinternet.class);
                        startActivity(intent);

                    }else {
                        if (getApplicationContext()!=null){
                            progressDialog.dismiss();
                            Toast.makeText(Activity_wlink_menu.this, category.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }catch (Exception e){
                // Parsing or cast failures in the reply land here, and the exception's message is
                // shown in a toast.
                if (getApplicationContext()!=null){
                    progressDialog.dismiss();
                    Toast.makeText(Activity_wlink_menu.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
