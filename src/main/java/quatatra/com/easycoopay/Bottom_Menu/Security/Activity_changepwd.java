/*
 * Lets a signed-in member change their password. Two fields are checked for emptiness, a yes/no
 * dialog confirms the change, and a background SOAP call to ChangePassword sends the old and new
 * passwords. The call also sends the cooperative code and member ID, which onCreate reads from the
 * "user_information" preferences before any listener can fire. The inner task reads those fields
 * and both EditTexts of the enclosing activity. The first property of the reply holds STATUS_CODE,
 * where "0" means success and any other value shows the server's MESSAGE, and one ProgressDialog
 * built in onCreate covers the request until onPostExecute handles the reply.
 */
package quatatra.com.easycoopay.Bottom_Menu.Security;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DrawableClickListener;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_changepwd extends AppCompatActivity {

    Toolbar mToolbar;
    EditText mold, mnew;
    Button mbtn;
    /**
     * Loaded in onCreate; either value falls back to "0" when its key is missing, and it is sent
     * to the service as is.
     */
    String memid, CoOperativeCode;
    ProgressDialog progressDialog;

    /**
     * Visibility state per password field, flipped on each tap of the field's right drawable;
     * false means the text is masked.
     */
    Boolean oldPasswordShown = false;
    Boolean newPasswordShown = false;

    /**
     * Hold the empty-field errors set by the change button; the text watchers clear them as soon
     * as the user edits the field.
     */
    NoChangingBackgroundTextInputLayout til_old, til_new;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changepassword);

        til_old = (NoChangingBackgroundTextInputLayout) findViewById(R.id.tl_old);
        til_new = (NoChangingBackgroundTextInputLayout) findViewById(R.id.tl_new);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Built once and reused for every request; setCancelable(false) stops a back press from
        // closing it, so it stays up until code dismisses it.
        progressDialog = new ProgressDialog(Activity_changepwd.this);
        progressDialog.setMessage("On process...Please wait");
        progressDialog.setCancelable(false);
        mToolbar.setTitle("Change Password");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mold = (EditText) findViewById(R.id.et_oldpwd);
        mnew = (EditText) findViewById(R.id.et_newpwd);
        mbtn = (Button) findViewById(R.id.btn_change);

        // Private app preferences shared with other screens; the IDs are read once here, so a
        // later change to them is not seen until the activity is recreated.
        SharedPreferences user_information = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = user_information.getString("MemID", "0");
        CoOperativeCode = user_information.getString("CoOperativeCode", "0");

        mbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first empty field gets an error and focus, so with both fields empty
                // only the old-password error is shown.
                if (mold.getText().toString().isEmpty()) {
                    til_old.setError("Please enter old password.");
                    mold.requestFocus();
                } else if (mnew.getText().toString().isEmpty()) {
                    til_new.setError("Please enter new password.");
                    mnew.requestFocus();
                }
                else {

                    // The connectivity check runs only after "yes", so an offline user still sees
                    // this dialog before the no-internet alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_changepwd.this);
                    builder.setMessage("Are you sure want to change password ?");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (CheckNetwork.isConnected(Activity_changepwd.this)) {
                                // Shown before execute() so it is already visible when
                                // onPostExecute dismisses it.
                                progressDialog.show();
                                new api_changepassword().execute();
                            } else {
                                progressDialog.dismiss();
                                Alert.alertwithonebutton(Activity_changepwd.this, "No Internet Connection !!!.");
                            }
                        }

                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alert = builder.create();
                    alert.show();


                }
            }
        });

        // Tapping the right drawable toggles password visibility
        mold.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(mold) {
            @Override
            public boolean onDrawableClick() {
                // Shown to hidden restores the password variation and masking; hidden to shown
                // switches to plain text, which stops masking the characters.
                if (oldPasswordShown) {
                    oldPasswordShown = false;
                    mold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mold.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mold.setInputType(InputType.TYPE_CLASS_TEXT);
                    oldPasswordShown = true;
                }
                return true;
            }
        });

        mnew.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(mnew) {
            @Override
            public boolean onDrawableClick() {
                if (newPasswordShown) {
                    newPasswordShown = false;
                    mnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mnew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mnew.setInputType(InputType.TYPE_CLASS_TEXT);
                    newPasswordShown = true;
                }
                return true;
            }
        });

        mold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit and blanks the error text; onTextChanged then turns error
                // mode off, removing the error line entirely.
                til_old.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_old.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                til_new.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_new.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes no parameters; the passwords are read from the activity's EditTexts and the IDs from
     * its fields.
     */
    public class api_changepassword extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;

        /**
         * Joins namespace and method into the action "WebServices/ChangePassword".
         */
        private final String SOAP_ACTION_Authentication = NAMESPACE + "/" + "ChangePassword";
        private final String METHOD_NAME_Authentication = "ChangePassword";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("OldPwd", mold.getText().toString());
            request.addProperty("NewPwd", mnew.getText().toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // Lets the transport keep dumps of the raw request and response.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // A reply that is not a SoapObject throws ClassCastException here, which is caught
                // so the task returns null.
                SoapObject result = (SoapObject) envelope.getResponse();
                return result;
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
                    // The reply is expected to wrap a nested object carrying STATUS_CODE and
                    // MESSAGE; a different shape throws and is handled by the catch below.
                    SoapObject object = (SoapObject) result.getProperty(0);
                    if (object.getProperty("STATUS_CODE").toString().equals("0")) {

                        if (getApplicationContext() != null) {
                            Alert.alertwithonebutton(Activity_changepwd.this, "Password changed successfully.");
                        }
                        // Both fields are cleared only on success; on failure the typed passwords
                        // stay for another try.
                        mold.setText("");
                        progressDialog.dismiss();
                        mnew.setText("");

                    } else {
                        if (getApplicationContext() != null) {
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_changepwd.this, object.getProperty("MESSAGE").toString());
                        }
                    }

                } else {
                    // A null result means the call failed and the password was not changed.
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_changepwd.this, "Service not available.");
                }
            } catch (Exception ex) {
                // Any exception while reading the reply shows its message and closes the progress
                // dialog.
                if (getApplicationContext() != null) {
                    Alert.alertwithonebutton(Activity_changepwd.this, ex.getMessage());
                    progressDialog.dismiss();
                }
            }
        }
    }
}
