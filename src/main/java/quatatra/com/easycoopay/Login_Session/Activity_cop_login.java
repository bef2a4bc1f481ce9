/*
 * Lets the user enter a cooperative code and checks it against a SOAP web service before moving on
 * to user login. A click on continue checks the field, shows a progress dialog and starts the
 * inner background task. That task builds the request from the text field, and its result handler
 * runs on the UI thread. On success it stores the cooperative details and a session flag in shared
 * preferences and opens the user login screen; otherwise it dismisses the dialog and shows the
 * server message or the error. The cancel button and the back key both close this activity
 * together with the activities below it in the task.
 */
package quatatra.com.easycoopay.Login_Session;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_cop_login extends AppCompatActivity {

    EditText mid;
    Button mlogin;
    NoChangingBackgroundTextInputLayout til_cop;

    /**
     * Shared with the background task: it is shown before the task starts and dismissed from the
     * task's result handler.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coplogin);

        til_cop = findViewById(R.id.til_cop);

        progressDialog = new ProgressDialog(this);
        mid = (EditText) findViewById(R.id.et_copid);
        mlogin = (Button) findViewById(R.id.btn_continue);

        progressDialog.setMessage("On Process...Please Wait");

        mlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty code stops here with an error on the layout and focus back on the
                // field, so no network check or request is made.
                if (mid.getText().toString().isEmpty()) {
                    til_cop.setError("Please enter Cooperative ID.");
                    mid.requestFocus();
                } else if (CheckNetwork.isConnected(Activity_cop_login.this)) {
                    progressDialog.show();
                    new login_apisync().execute();
                } else {
                    Toast.makeText(Activity_cop_login.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish alone would only close this screen; finishAffinity also closes the
                // activities below it that share its affinity.
                ActivityCompat.finishAffinity(Activity_cop_login.this);
            }
        });

        // Any edit to the field clears the error set by the empty check: the message is blanked
        // before the change and the error display is turned off during it.
        mid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_cop.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_cop.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Runs the cooperative lookup off the UI thread. It is an inner class so it can read the code
     * field, the dialog and the activity's preferences directly, and it is started with no
     * arguments because the code comes from the field.
     */
    public class login_apisync extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;

        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String METHOD_NAME_Authentication = "CoOperativeInfo";
        private final String SOAP_ACTION_Authentication = "WebServices/CoOperativeInfo";

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            // The typed code is sent exactly as typed, without trimming, under the parameter name
            // the service expects.
            request.addProperty("CoOperativeCode", mid.getText().toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 write the envelope in the form a .NET style service reads.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // Any transport failure, or a response that is not a SoapObject (the cast throws),
                // is printed and turned into null, which the result handler reports as service not
                // available.
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The status is read from the first child object of the response, while the
                    // cooperative fields below are read from the top-level result itself.
                    SoapObject mresult = (SoapObject) result.getProperty(0);
                    // Status "0" means success; any other code shows the MESSAGE property from the
                    // same child object.
                    if (mresult.getProperty("STATUS_CODE").toString().equals("0")) {
                        progressDialog.dismiss();

                        String CoopName;
                        String CoopAddress;
                        String CoopTelNumber;
                        String CoopLog;
                        String CoopID;

                        // ksoap2 prints an empty element as "anyType{}", so each empty field is
                        // stored as "-", except the logo, which becomes "0".
                        if (result.getProperty("CoOperativeName").toString().equals("anyType{}"))
                            CoopName = "-";
                        else
                            CoopName = result.getProperty("CoOperativeName").toString();

                        if (result.getProperty("CoOperativeAddress").toString().equals("anyType{}"))
                            CoopAddress = "-";
                        else
                            CoopAddress = result.getProperty("CoOperativeAddress").toString();

                        if (result.getProperty("CoOperativeTelNum").toString().equals("anyType{}"))
                            CoopTelNumber = "-";
                        else
                            CoopTelNumber = result.getProperty("CoOperativeTelNum").toString();

                        if (result.getProperty("CoOperativeLogo").toString().equals("anyType{}"))
                            CoopLog = "0";
                        else
                            CoopLog = result.getProperty("CoOperativeLogo").toString();

                        if (result.getProperty("CoOperativeCode").toString().equals("anyType{}"))
                            CoopID = "-";
                        else
                            CoopID = result.getProperty("CoOperativeCode").toString();

                        // Details go to one preference file, and the login flag with the code goes
                        // to a second; the splash screen reads both to decide whether to skip this
                        // screen.
                        SharedPreferences.Editor editor = getSharedPreferences("cooperative_information", MODE_PRIVATE).edit();
                        editor.putString("CoOperativeName", CoopName);
                        editor.putString("CoOperativeAddress", CoopAddress);
                        editor.putString("CoOperativeTelNum", CoopTelNumber);
                        editor.putString("CoOperativeLogo", CoopLog);
                        editor.putString("CoOperativeCode", CoopID);
                        editor.apply();

                        SharedPreferences.Editor ed = getSharedPreferences("cooperative_session", MODE_PRIVATE).edit();
                        ed.putBoolean("Logined", true);
                        ed.putString("CoOperativeCode", CoopID);
                        ed.apply();

                        Toasty.success(Activity_cop_login.this, "Login Success!", Toast.LENGTH_SHORT, true).show();

                        Intent intent = new Intent(Activity_cop_login.this, Activity_userlogin.class);
                        // Together with finish() below, this keeps this screen out of the back
                        // stack, so back from user login does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        progressDialog.dismiss();
                        finish();
                    } else {
                        // The isDestroyed check keeps the dialog and alert from being touched once
                        // the activity is gone, for example if the user left during the call.
                        if (!isDestroyed()) {
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_cop_login.this, mresult.getProperty("MESSAGE").toString());
                        }
                    }
                } else {
                    // A null result means the call failed. The dialog closes and the user is told
                    // the service is not available.
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(Activity_cop_login.this, "Service not available.");
                    }
                }

            } catch (Exception e) {
                // Any exception while reading the response, such as a child that is not a
                // SoapObject, is shown to the user as its raw message.
                if (!isDestroyed()) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_cop_login.this, e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen and the activities below it, as cancel does, and the
        // event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityCompat.finishAffinity(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
