/*
 * A form that sends a cheque resume request. The account spinner is filled from the
 * comma-separated "AccountNums" preference. Text watchers clear validation errors as the user
 * types. The proceed button checks account, quantity and detail in that order, checks
 * connectivity, asks for confirmation, shows a progress dialog and starts api_request_send_cheque
 * with the three values. The task posts a ChequeRequest of type CHEQUERESUME. On status "0" it
 * clears both text fields; for any other outcome it shows the server MESSAGE or an error alert.
 */
package quatatra.com.easycoopay.Cheque_service.Resume;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_resume_cheque extends Fragment{
    Spinner macc;
    EditText mchequeqty,mdetail;
    /**
     * Read from the "user_information" preferences with "0" as the default, and sent with the
     * request.
     */
    String memid,CoOperativeCode;
    NoChangingBackgroundTextInputLayout til_cq, til_detail;
    Button mproced;
    /**
     * Created once per view and reused for every submission. Only onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resumecq=inflater.inflate(R.layout.layout_resumecq,container,false);
        progressDialog=new ProgressDialog(getActivity());
        til_cq=(NoChangingBackgroundTextInputLayout)resumecq.findViewById(R.id.til_cqq);
        til_detail=(NoChangingBackgroundTextInputLayout)resumecq.findViewById(R.id.til_detaill);
        mdetail=(EditText)resumecq.findViewById(R.id.et_mdetail);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_information", 0);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");
        macc=(Spinner)resumecq.findViewById(R.id.et_accnum);
        mchequeqty=(EditText)resumecq.findViewById(R.id.et_chqty);
        mproced=(Button)resumecq.findViewById(R.id.proced);
        // beforeTextChanged blanks the message and onTextChanged hides the error area, so any edit
        // removes an error set by the proceed check. The watcher on mdetail below does the same
        // for the detail field.
        mchequeqty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                til_cq.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_cq.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mdetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                til_detail.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til_detail.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mproced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure. split always yields at least one item, so
                // the spinner is never empty. Example: a stored "AccountNums" of "" gives a single
                // item "", and this alert appears.
                if(macc.getSelectedItem().toString().isEmpty()){
                    Alert.alertwithonebutton(getActivity(),"Account number not found.");
                }else if(mchequeqty.getText().toString().isEmpty()){
                    til_cq.setError("Please enter cheque number.");
                    mchequeqty.requestFocus();
                }else if(mdetail.getText().toString().isEmpty()){
                    til_detail.setError("Please enter detail.");
                    mdetail.requestFocus();
                }else{
                    if(CheckNetwork.isConnected(getActivity())){
                        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
                        alert.setMessage("Are you sure want to resume cheque ?");
                        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The window background and content view are set after show(),
                                // once the dialog exists, so the custom layout replaces the
                                // default progress view. Because the dialog is cancelable, the
                                // user can dismiss it while the task keeps running.
                                progressDialog.show();
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.setContentView(R.layout.custom_progressdialog);
                                progressDialog.setCancelable(true);
                                // The task reads its parameters by position, so the order must
                                // stay account, quantity, remarks.
                                new api_request_send_cheque().execute(macc.getSelectedItem().toString(),mchequeqty.getText().toString(),mdetail.getText().toString());
                            }
                        });
                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }else{
                        Alert.alertwithonebutton(getActivity(),"No Internet Connection !!!");
                    }
                }
            }
        });

        SharedPreferences sharedPreference = getActivity().getSharedPreferences("user_information", 0);
        // The default "0" yields a single spinner item "0". Arrays.asList returns a fixed-size
        // list backed by the split array.
        String accountnumbers = sharedPreference.getString("AccountNums", "0");
        List<String> accnumbers= Arrays.asList(accountnumbers.split(","));
        ArrayAdapter<String> staticAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, accnumbers);
        macc.setAdapter(staticAdapter);
        return resumecq;
    }
    public class api_request_send_cheque extends AsyncTask<String, Void, SoapObject> {
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;

        public api_request_send_cheque() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject soapobject = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            soapobject.addProperty("CoOperativeCode", CoOperativeCode);
            soapobject.addProperty("UserID", memid);
            // All inputs are read from the views on the UI thread when Yes is tapped.
            soapobject.addProperty("AccountNumber", params[0]);
            soapobject.addProperty("ChequeQty",params[1]);
            soapobject.addProperty("Remarks",params[2]);
            soapobject.addProperty("ChequeType","CHEQUERESUME");
            // Sent as a fixed value for every resume request.
            soapobject.addProperty("flag","i");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapobject);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject != null) {
                    SoapObject result=(SoapObject) soapObject.getProperty(0);
                    // On success the dialog is dismissed even when detached. The fields are
                    // cleared but the account selection is kept.
                    if(result.getProperty("STATUS_CODE").toString().equals("0")){
                        progressDialog.dismiss();
                        if(getActivity()!=null) {
                            Toast.makeText(getActivity(), "Resume cheque sent successfully.", Toast.LENGTH_SHORT).show();
                        }
                        mdetail.setText("");
                        mchequeqty.setText("");
                    } else{
                        if(getActivity()!=null) {
                            progressDialog.dismiss();
                            // Any status other than "0" shows the server's MESSAGE text. If the
                            // fragment is detached, the dialog is not dismissed here.
                            Alert.alertwithonebutton(getActivity(),result.getProperty("MESSAGE").toString());
                        }
                    }
                } else {
                    // A null result means the call failed or the reply was of another type.
                    if(getActivity()!=null) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(getActivity(),"Resume cheque could not be sent.");
                    }
                }
            } catch (Exception e) {
                // Covers parsing errors such as a missing STATUS_CODE or MESSAGE property, and
                // shows the exception message in an alert.
                if(getActivity()!=null) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(getActivity(),e.getMessage());
                }
            }
        }
    }

}
