/*
 * Collects a cheque request and sends it as the SOAP "ChequeRequest" call with ChequeType
 * "CHEQUEREQUEST" and flag "i". The account comes from a spinner filled with the comma-separated
 * "AccountNums" preference; quantity and detail come from two text fields. Proceed checks the
 * account, then the quantity, then the detail, checks the network and asks for confirmation. Only
 * then does it show the progress dialog and start api_request_send_cheque with the three values.
 * onPostExecute dismisses the dialog and either clears the form on status "0" or shows the
 * server's or exception's message. Text watchers remove each field's error as soon as the user
 * types.
 */
package quatatra.com.easycoopay.Cheque_service.Request;

import android.app.ProgressDialog;
import android.content.Context;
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

public class Fragment_request_cheque extends Fragment {
    /**
     * Read once in onCreateView from "user_information", defaulting to "0", and sent as
     * CoOperativeCode and UserID.
     */
    String memid,CoOperativeCode;
    /**
     * Shown when the user confirms and dismissed in onPostExecute on the outcomes where it runs;
     * it is cancelable, so back also closes it while the task keeps running.
     */
    ProgressDialog progressDialog;
    Spinner macc;
    EditText mdetail,mchequeqty;
    Button mproced;
    /**
     * Wrap the quantity and detail fields; proceed puts its validation errors on them.
     */
    NoChangingBackgroundTextInputLayout til_cq,til_detail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_requestcq, container, false);
        progressDialog =new ProgressDialog(getActivity());
        mdetail=v.findViewById(R.id.et_mdetail);
        macc=v.findViewById(R.id.et_accnum);
        til_cq=v.findViewById(R.id.til_cqq);
        til_detail=v.findViewById(R.id.til_detaill);

        mchequeqty=v.findViewById(R.id.et_chqty);
        SharedPreferences shared = getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid=(shared.getString("MemID", "0"));
        CoOperativeCode=(shared.getString("CoOperativeCode", "0"));

        mproced=v.findViewById(R.id.proced);

        mchequeqty.requestFocus();
        mchequeqty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the text here and hides the error area in onTextChanged, so an error from
                // proceed disappears at the first keystroke.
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
                // Same clearing as the quantity field, for the detail field's error.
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
                // The spinner always holds at least one entry. The check catches an empty one: an
                // "AccountNums" value of "" splits into [""], so this alert appears.
                if(macc.getSelectedItem().toString().isEmpty()){
                    Alert.alertwithonebutton(getActivity(),"Account number not found.");
                }
                else if(mchequeqty.getText().toString().isEmpty()){
                    til_cq.setError("Please enter Cheque quantity.");
                    mchequeqty.requestFocus();
                }
                else if(mdetail.getText().toString().isEmpty()){
                    til_detail.setError("Please enter detail.");
                    mdetail.requestFocus();
                }
                else {
                    // When offline, no confirmation dialog appears and nothing is sent.
                    if(CheckNetwork.isConnected(getActivity())) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure want to request cheque ?");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.setContentView(R.layout.custom_progressdialog);
                                progressDialog.setCancelable(true);
                                // The three values are read when the user confirms, not when
                                // proceed is clicked, and arrive as params[0..2].
                                new api_request_send_cheque().execute(macc.getSelectedItem().toString(), mchequeqty.getText().toString(), mdetail.getText().toString());
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog=builder.create();
                        alertDialog.show();
                    }
                    else {
                        Alert.alertwithonebutton(getActivity(),"No Internet Connection !!!");
                    }
                }
            }
        });

        // Splits the stored list on commas: "1001,1002" gives two entries, and the default "0"
        // gives a single "0". String.split drops trailing empty entries, so "1001," gives one.
        List<String> items = Arrays.asList(getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("AccountNums","0").split(","));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, items);
        macc.setAdapter(dataAdapter);
        return v;
    }

    //*************request_cheque_API*****************
    public class api_request_send_cheque extends AsyncTask<String, Void, SoapObject> {

        //////////////////////////////////url of webService//////////////////////////////////////

        private static final String NAMESPACE = "WebServices";
        /**
         * Points at the same endpoint as the blocked-cheque list screen.
         */
        private final String URL= App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;

        public api_request_send_cheque() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("UserID",memid);
            // The account, quantity and remarks are read on the UI thread when the user confirms.
            request.addProperty("AccountNumber",params[0]);
            request.addProperty("ChequeQty",params[1]);
            request.addProperty("Remarks",params[2]);
            request.addProperty("ChequeType","CHEQUEREQUEST");
            // Together with ChequeType, this separates a new request from the list query that uses
            // the same SOAP action.
            request.addProperty("flag","i");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // Any failure returns null, which onPostExecute handles by closing the progress
                // dialog and telling the user the request was not sent.
                return (SoapObject)envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if(result!=null) {
                    // Property 0 carries STATUS_CODE and, on failure, MESSAGE.
                    SoapObject s_deals = (SoapObject) result.getProperty(0);
                    String statuscode = s_deals.getProperty("STATUS_CODE").toString();
                    // Status "0" is the only success. The dialog is dismissed even when detached;
                    // the form is reset only while attached, clearing quantity and detail and
                    // returning focus to quantity.
                    if(statuscode.equals("0")) {
                        progressDialog.dismiss();
                        if(getActivity()!=null) {
                            Toast.makeText(getActivity(), "Request cheque sent successfully.", Toast.LENGTH_SHORT).show();
                            til_cq.setError(null);
                            mdetail.setText("");
                            mchequeqty.setText("");
                            mchequeqty.requestFocus();
                        }
                    }
                    else{
                        // Any other code shows the server's MESSAGE, but only while the fragment
                        // is attached.
                        if(getActivity()!=null) {
                            progressDialog.dismiss();
                            String message = s_deals.getProperty("MESSAGE").toString();
                            Alert.alertwithonebutton(getActivity(), message);
                        }
                    }

                }
                else {
                    // A null result from doInBackground means the call itself failed.
                    if (getActivity() != null) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(getActivity(), "Request cheque could not be sent.");
                    }
                }
            }
            catch (Exception e){
                // A missing property or failed cast lands here, and the exception's own message is
                // shown.
                if(getActivity()!=null) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(getActivity(),e.getMessage());
                }
            }
        }
    }

}
