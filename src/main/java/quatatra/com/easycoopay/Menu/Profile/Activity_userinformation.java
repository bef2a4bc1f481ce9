/*
 * Shows the signed-in member's profile from values saved on the device, and lets the user reload
 * them from the UserInfo SOAP operation. onCreate binds the views, fills them at once through
 * populate(), and reads MemID and CoOperativeCode for the request. The refresh button checks
 * connectivity, shows the progress dialog and runs profileapi. The task's background step calls
 * the service; onPostExecute then writes the returned fields into the "user_information" and
 * "balance" preference files and calls populate() again, so the screen shows the new values. The
 * two preference files are the only state shared between populate() and the task.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.R;

import java.text.DecimalFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_userinformation extends AppCompatActivity {
    TextView mbalance,maccount,mname,mmid,mfathername,madress,mdob,mnum;
    CircleImageView mimage;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate from "user_information", with "0" when a key is missing. They are sent
     * as the request's CoOperativeCode and MemID. A refresh that stores a different MemID does not
     * change these fields, because onPostExecute writes to a local variable of the same name.
     */
    String CoOperativeCode,memid;
    String pwd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        mbalance=(TextView)findViewById(R.id.prof_balance);
        maccount=findViewById(R.id.prof_accnum);
        mname=findViewById(R.id.prof_name);
        mimage=(CircleImageView) findViewById(R.id.stdphoto);
        mmid=findViewById(R.id.prof_memid);
        madress=findViewById(R.id.prof_adress);
        mdob=findViewById(R.id.prof_dob);
        // One dialog serves every refresh. The click handler shows it before the task starts, and
        // onPostExecute dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please Wait");
        mnum=findViewById(R.id.prof_num);
        mfathername=findViewById(R.id.prof_fathername);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("User Information");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs before any network call, so the screen opens with the last saved values, or "0" for
        // anything never saved.
        populate();

        getSharedPreferences("userlogin_session", MODE_PRIVATE);
        SharedPreferences sharedPreferencesinfo = getSharedPreferences("user_information", MODE_PRIVATE);
        memid = sharedPreferencesinfo.getString("MemID", "0");
        CoOperativeCode = sharedPreferencesinfo.getString("CoOperativeCode", "0");
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the dialog is shown, so the spinner never appears
                // for a task that was not started.
                if (CheckNetwork.isConnected(Activity_userinformation.this)){
                    progressDialog.show();
                    new profileapi().execute();
                }
                else{
                    Alert.alertwithonebutton(Activity_userinformation.this,"No Internet Connection !!!");
                }
            }
        });
    }

    /**
     * Reads from two preference files: profile fields from "user_information" and the formatted
     * balance from "balance". Every read falls back to "0", so a missing key shows as "0" rather
     * than blank. onPostExecute calls this again after saving, and it rebinds every field the same
     * way.
     */
    void populate() {
        SharedPreferences sharedPreferencesb= getSharedPreferences("balance", MODE_PRIVATE);
        SharedPreferences sharedPreferencesp = getSharedPreferences("user_information", MODE_PRIVATE);
        String name = sharedPreferencesp.getString("CustomerName", "0");
        String memid = sharedPreferencesp.getString("MemID", "0");
        String adress = sharedPreferencesp.getString("CustomerAddress", "0");
        String dob = sharedPreferencesp.getString("DateOFBirth", "0");
        String mobnum = sharedPreferencesp.getString("MobileNum", "0");
        String fname = sharedPreferencesp.getString("FatherName", "0");
        String Image = sharedPreferencesp.getString("CustomerImage", "0");
        String AccountNum = sharedPreferencesp.getString("AccountNums","0");

        String Balance = sharedPreferencesb.getString("WalletBalance", "0");
        // Picasso loads the saved image address off the main thread and scales it to the view's
        // size with fit(). It is the only field here not set synchronously.
        Picasso.with(this).load(Image).fit().into(mimage);
        mname.setText(name);
        mmid.setText(memid);
        madress.setText(adress);
        mdob.setText(dob);
        mnum.setText(mobnum);
        mfathername.setText(fname);
        mbalance.setText(Balance);


        maccount.setText(AccountNum);

    }
    /**
     * The String parameters are unused, because the request takes its values from the activity's
     * fields. doInBackground runs on a worker thread; onPostExecute runs on the UI thread, so it
     * can touch views and dialogs.
     */
    public class profileapi extends AsyncTask<String,Void,SoapObject> {

        private final String SOAP_ACTION_Authentication = "WebServices/UserInfo";
        private final String METHOD_NAME_Authentication = "UserInfo";
        private final String URL= App_Url.main_url;
        private final static String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 write the request in the form .NET SOAP services
            // expect. The action and namespace must match the service's own.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            SoapObject response=null;
            try {
                // This blocks until the service answers. A network error, a SOAP fault or a
                // response that is not a SoapObject is only printed, leaving response null.
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means the call or parse failed; onPostExecute then closes the progress dialog
            // and says the service is not available.
            return  response;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if(soapObject!=null){
                    // Property 0 of the response is a status object holding STATUS_CODE and
                    // MESSAGE. The member's fields are read by name from the top-level object.
                    // Only "0" counts as success; any other code shows the server's MESSAGE.
                    SoapObject s = (SoapObject) soapObject.getProperty(0);
                    String statuscode = s.getProperty("STATUS_CODE").toString();
                    if (statuscode.equals("0")) {
                        // ksoap2 turns an empty element into the text "anyType{}". Each field
                        // swaps that for a placeholder: "-" for text fields, "0" for the logo and
                        // balance. So a member with no address is saved and shown as "-", not as
                        // "anyType{}".
                        String cooperativename = soapObject.getProperty("CoOperativeName").toString().equals("anyType{}")?"-":soapObject.getProperty("CoOperativeName").toString();
                        String cooperativeadd = soapObject.getProperty("CoOperativeAddress").toString().equals("anyType{}")?"-":soapObject.getProperty("CoOperativeAddress").toString();
                        String cooperativenum = soapObject.getProperty("CoOperativeTelNum").toString().equals("anyType{}")?"-":soapObject.getProperty("CoOperativeTelNum").toString();
                        String cooperativelogo = soapObject.getProperty("CoOperativeLogo").toString().equals("anyType{}")?"0":soapObject.getProperty("CoOperativeLogo").toString();
                        String memid = soapObject.getProperty("MemID").toString().equals("anyType{}")?"-":soapObject.getProperty("MemID").toString();
                        String name = soapObject.getProperty("CustomerName").toString().equals("anyType{}")?"-":soapObject.getProperty("CustomerName").toString();
                        String cooperativecode = soapObject.getProperty("CoOperativeCode").toString().equals("anyType{}")?"-":soapObject.getProperty("CoOperativeCode").toString();
                        String isfirst = soapObject.getProperty("FirstTimeLogin").toString().equals("anyType{}")?"-":soapObject.getProperty("FirstTimeLogin").toString();
                        String address = soapObject.getProperty("CustomerAddress").toString().equals("anyType{}")?"-":soapObject.getProperty("CustomerAddress").toString();
                        String dob = soapObject.getProperty("DateOFBirth").toString().equals("anyType{}")?"-":soapObject.getProperty("DateOFBirth").toString();
                        String mob = soapObject.getProperty("MobileNum").toString().equals("anyType{}")?"-":soapObject.getProperty("MobileNum").toString();
                        String fatname = soapObject.getProperty("FatherName").toString().equals("anyType{}")?"-":soapObject.getProperty("FatherName").toString();
                        String typeam = soapObject.getProperty("UserType").toString().equals("anyType{}")?"-":soapObject.getProperty("UserType").toString();
                        String image = soapObject.getProperty("CustomerImage").toString().equals("anyType{}")?"-":soapObject.getProperty("CustomerImage").toString();
                        String balance = soapObject.getProperty("Balance").toString().equals("anyType{}")?"0":soapObject.getProperty("Balance").toString();
                        String acnums = soapObject.getProperty("AccountNums").toString().equals("anyType{}")?"-":soapObject.getProperty("AccountNums").toString();
                        String defaultacnum =soapObject.getProperty("DefaultAcNum").toString().equals("anyType{}")?"-":soapObject.getProperty("DefaultAcNum").toString();

                        // These keys include every profile key populate() reads, plus others it
                        // does not read (CoOperative fields, FirstTimeLogin, DefaultAcNum,
                        // UserType). apply() changes the in-memory preferences at once and writes
                        // to disk later, so the populate() call below already sees the new values.
                        SharedPreferences sharedPreferences2 = getSharedPreferences("user_information", MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                        editor2.putString("CoOperativeName",cooperativename);
                        editor2.putString("CoOperativeAddress", cooperativeadd);
                        editor2.putString("CoOperativeTelNum", cooperativenum);
                        editor2.putString("CoOperativeLogo", cooperativelogo);
                        editor2.putString("MemID", memid);
                        editor2.putString("CustomerName", name);
                        editor2.putString("FirstTimeLogin", isfirst);
                        editor2.putString("CustomerAddress", address);
                        editor2.putString("DateOFBirth", dob);
                        editor2.putString("MobileNum", mob);
                        editor2.putString("FatherName", fatname);
                        editor2.putString("CustomerImage", image);
                        editor2.putString("CoOperativeCode", cooperativecode);
                        editor2.putString("AccountNums", acnums);
                        editor2.putString("DefaultAcNum", defaultacnum);
                        editor2.putString("UserType", typeam);
                        editor2.apply();
                        // An empty Balance reads as "0" above, so it parses like any other amount.
                        Double balanceNum=Double.valueOf(balance) ;
                        // If Balance is not a number, Double.valueOf above throws. The catch block
                        // then shows the exception message, and the profile fields just applied
                        // stay saved while the old balance is kept.
                        SharedPreferences sharedPreferences7 = getSharedPreferences("balance", MODE_PRIVATE);
                        SharedPreferences.Editor editor7 = sharedPreferences7.edit();
                        // DecimalFormat("0.00") always keeps two decimals and at least one whole
                        // digit. For example, "1234.5" becomes "1234.50", "7" becomes "7.00", and
                        // ".5" becomes "0.50".
                        editor7.putString("WalletBalance", new DecimalFormat("0.00").format(balanceNum));
                        editor7.apply();
                        // Runs only after both editors have applied, so name, account numbers and
                        // balance all come from the same response.
                        populate();
                        progressDialog.dismiss();
                        // The task can finish after the user has left with the back arrow. Showing
                        // a dialog on a destroyed activity fails, so the success alert is skipped
                        // in that case.
                        if(!isDestroyed()){
                            Alert.alertwithonebutton(Activity_userinformation.this, "Data refreshed successfully.");
                        }

                    } else {
                        // Errors are shown only while the screen is still there.
                        if(!isDestroyed()){
                            progressDialog.dismiss();
                             Alert.alertwithonebutton(Activity_userinformation.this, s.getProperty("MESSAGE").toString());
                        }
                    }
                }
                else{
                    if(!isDestroyed()){
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_userinformation.this, "Service not available.");
                    }
                }
            }
            catch (Exception e){
                // Reached when a named property is missing, a cast fails or the balance does not
                // parse. The exception's message is shown as is.
                if(!isDestroyed()){
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_userinformation.this, e.getMessage());
                }

            }
        }

    }
}
