/*
 * Lets a member ask the server to block a cheque. The user picks an account from a spinner filled
 * from the comma-separated "AccountNums" preference, enters a cheque number and a detail, and
 * confirms, after which a background SOAP call to ChequeRequest sends them with ChequeType
 * "CHEQUEBLOCK" and flag "i". The account, cheque number and detail are read on the UI thread and
 * passed to the task as parameters, while the member ID and cooperative code come from fields set
 * in onCreateView. A STATUS_CODE of "0" in the reply gives a toast and clears the text fields;
 * otherwise the server's MESSAGE is shown.
 */
package quatatra.com.easycoopay.Cheque_service.Block;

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

public class Fragment_block_cheque extends Fragment {

    /**
     * Set in onCreateView from preferences, defaulting to "0", and read by the task when it builds
     * the request.
     */
    String CoOperativeCode, memid;
    ProgressDialog progressDialog;
    EditText mchequeqty,mdetail;
    Spinner macc;
    Button mproced;

    NoChangingBackgroundTextInputLayout til_cq,til_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.layout_blockcq, container, false);
        // One dialog per created view, reused for each request and restyled every time "yes" is
        // tapped.
        progressDialog = new ProgressDialog(getActivity());

        til_cq = view.findViewById(R.id.til_cqq);
        til_detail = view.findViewById(R.id.til_detaill);

        macc = view.findViewById(R.id.et_accnum);
        mdetail = view.findViewById(R.id.et_mdetail);

        SharedPreferences user_info = getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = user_info.getString("MemID", "0");
        CoOperativeCode = user_info.getString("CoOperativeCode", "0");

        mchequeqty = view.findViewById(R.id.et_chqty);
        mproced = view.findViewById(R.id.proced);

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

                // A blank account entry, which comes from an empty stored account list, is
                // rejected before the cheque fields are checked.
                if (macc.getSelectedItem().toString().isEmpty()) {
                    Alert.alertwithonebutton(getActivity(), "Account number not found.");

                } else if (mchequeqty.getText().toString().isEmpty()) {
                    // Cheque number, then detail: only the first empty field gets the error and
                    // focus.
                    til_cq.setError("Please enter cheque number.");
                    mchequeqty.requestFocus();
                } else if (mdetail.getText().toString().isEmpty()) {
                    til_detail.setError("Please enter detail.");
                    mdetail.requestFocus();
                }  else {
                    // Connectivity is checked before confirming, so an offline user gets the alert
                    // without the confirmation dialog.
                    if (CheckNetwork.isConnected(getActivity())) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure want to block cheque ?");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.show();
                                // Background and content are set after show(), replacing the
                                // default look with the custom layout on each request.
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.setContentView(R.layout.custom_progressdialog);
                                // Unlike the initial state, the dialog can now be closed with
                                // back; that hides it without stopping the running task.
                                progressDialog.setCancelable(true);
                                // The order of these three arguments fixes params[0], params[1]
                                // and params[2] in doInBackground.
                                new api_request_send_cheque().execute(macc.getSelectedItem().toString(), mchequeqty.getText().toString(), mdetail.getText().toString());

                            }

                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog alert = builder.create();
                        alert.show();


                    } else {

                        Alert.alertwithonebutton(getActivity(), "No Internet Connection !!!");

                    }
                }
            }
        });


        // Splits the stored list: "1001,1002" gives two entries, a missing key gives the single
        // entry "0", and an empty stored string gives one blank entry that the click check
        // rejects.
        List<String> items = Arrays.asList(user_info.getString("AccountNums", "0").split(","));
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,items);
        macc.setAdapter(adapter);

        return view;
    }

    public class api_request_send_cheque extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;

        /**
         * Joins namespace and method into the action "WebServices/ChequeRequest".
         */
        private final String SOAP_ACTION_Authentication = NAMESPACE + "/" + "ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            // The member ID is sent under the key "UserID" here, not "MemID".
            request.addProperty("UserID", memid);
            // Account, cheque number and detail are read on the UI thread when "yes" is tapped.
            request.addProperty("AccountNumber", params[0]);
            // The cheque number typed by the user is sent as ChequeQty.
            request.addProperty("ChequeQty", params[1]);
            request.addProperty("Remarks", params[2]);
            // These fixed values mark the request as a block; the rest of the request shape is
            // shared with the ChequeRequest operation.
            request.addProperty("ChequeType", "CHEQUEBLOCK");
            request.addProperty("flag", "i");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // A reply that is not a SoapObject throws here and is caught, so the task returns
                // null.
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
                    // The first property is expected to be an object holding STATUS_CODE and
                    // MESSAGE; anything else throws into the catch below.
                    SoapObject object = (SoapObject) result.getProperty(0);
                    if (object.getProperty("STATUS_CODE").toString().equals("0")) {

                        // On success the dialog is dismissed before the attached check, so it
                        // closes even if the fragment has been detached.
                        progressDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Block cheque sent successfully.", Toast.LENGTH_SHORT).show();
                        }
                        // Clears detail and cheque number but keeps the selected account for the
                        // next request.
                        mdetail.setText("");
                        mchequeqty.setText("");
                    } else {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(getActivity(), object.getProperty("MESSAGE").toString());
                    }

                } else {
                    // A null result (network error, timeout or a reply of another type) closes
                    // the dialog and tells the user, while the fragment is attached.
                    if (getActivity() != null) {
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(getActivity(), "Block cheque could not be sent.");
                    }
                }
            } catch (Exception ex) {
                // Shows the exception message and closes the dialog, but only while the fragment
                // is still attached to an activity.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(getActivity(), ex.getMessage());
                }
            }
        }
    }

}
