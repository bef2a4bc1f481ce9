/*
 * Lets a member type a free-text request and send it to the RequestSent SOAP operation, then
 * stores the request list the server returns in the local table requestsend_tb. onCreateView reads
 * MemID and CoOperativeCode from "user_information", computes today's Nepali date once through
 * getnepalidate(), and wires the proceed button. Empty text shows an inline error. Otherwise a
 * yes/no dialog, followed by a second connectivity check, starts api_request_send. On success the
 * task replaces every row of the table with the returned list and clears the input; on failure it
 * keeps the typed text and shows an alert.
 */
package quatatra.com.easycoopay.Menu.Request_send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DbFolder.RequestSend.RequestSendDbhelper;
import quatatra.com.easycoopay.NepaliDate.Date;
import quatatra.com.easycoopay.NepaliDate.DateUtils;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_send_request extends Fragment {
    EditText mdetail;
    ProgressDialog progressDialog;
    RequestSendDbhelper requestSendDbhelper;
    /**
     * date is set once when the view is created, so a screen left open past midnight still sends
     * the earlier day.
     */
    String memid,date,CoOperativeCode;
    NoChangingBackgroundTextInputLayout til_rq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.layout_request_send,container,false);
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("On Process...Please wait");
        til_rq=(NoChangingBackgroundTextInputLayout)v.findViewById(R.id.tl_rq);
        requestSendDbhelper=new RequestSendDbhelper(getActivity());
        mdetail=(EditText) v.findViewById(R.id.et_Detail);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid=sharedPreferences.getString("MemID","0");
        CoOperativeCode=sharedPreferences.getString("CoOperativeCode","0");
        getnepalidate();
        v.findViewById(R.id.proced).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only completely empty text is rejected; text of spaces alone passes and is sent.
                if (mdetail.getText().toString().isEmpty()){
                    til_rq.setError("Please enter request detail.");
                    mdetail.requestFocus();
                }
                else {
                    if (CheckNetwork.isConnected(getActivity())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure want to send request ?");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked again because the network can drop while
                                // the confirmation dialog is open.
                                if (CheckNetwork.isConnected(getActivity())){
                                    progressDialog.show();
                                    new api_request_send().execute();
                                }
                                else{
                                    progressDialog.dismiss();
                                    Alert.alertwithonebutton(getActivity(), "No Internet Connection !!!.");
                                }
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
        // Any edit clears the error message and collapses the error area, so the hint set on an
        // empty submit goes away as soon as the user types.
        mdetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_rq.setError("");
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_rq.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return v;
    }

    /**
     * Same request pattern as the other SOAP tasks: the worker thread builds and sends the
     * request, and onPostExecute handles the response on the UI thread. The String parameters are
     * unused.
     */
    public class api_request_send extends AsyncTask<String,Void,SoapObject> {
        private final String SOAP_ACTION_Authentication = "WebServices/RequestSent";
        private final String METHOD_NAME_Authentication = "RequestSent";
        private final String URL= App_Url.main_url;
        private final static String NAMESPACE = "WebServices";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("MemID", memid);
            // The detail is read from the EditText when the task runs, not when the button was
            // pressed.
            request.addProperty("RequestDetails", mdetail.getText().toString());
            request.addProperty("Nepali_date", date);
            request.addProperty("flag", "i");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            SoapObject response=null;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  response;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if(soapObject!=null){
                    Log.i("resssp", soapObject+"");
                    // Property 0 is the status object with STATUS_CODE and MESSAGE. On success,
                    // property 1 is the list of the member's requests, each with RequestDetails
                    // and Date.
                    SoapObject s=(SoapObject)soapObject.getProperty(0);
                    String statuscode=s.getProperty("STATUS_CODE").toString();
                    if(statuscode.equals("0")){
                        progressDialog.dismiss();
                        SoapObject requestlist=(SoapObject) soapObject.getProperty(1);
                        String nepalidate;
                        String requestdetail;

                        SQLiteDatabase dba=requestSendDbhelper.getWritableDatabase();
                        // Every existing row is deleted first, so the table ends up matching
                        // exactly the list in this response. An empty list leaves the table empty.
                        dba.execSQL("Delete from requestsend_tb");
                        dba.close();
                        // Each record is written on its own, opening and closing a writable
                        // database per row. Missing details become "-" and a missing date becomes
                        // "0000/00/00".
                        for(int i=0;i<requestlist.getPropertyCount();i++){
                            SoapObject temp=(SoapObject)requestlist.getProperty(i);

                            requestdetail = temp.getProperty("RequestDetails").toString().equals("anyType{}")?"-":temp.getProperty("RequestDetails").toString();
                            nepalidate = temp.getProperty("Date").toString().equals("anyType{}")?"0000/00/00":temp.getProperty("Date").toString();

                            SQLiteDatabase db=requestSendDbhelper.getWritableDatabase();
                            // Values are passed as bind arguments, so quotes or other SQL
                            // characters in the request text are stored as typed.
                            db.execSQL("insert into requestsend_tb(nepalidate,requestdetail)"+"" +
                                    " values(?,?)", new Object[]{nepalidate, requestdetail});
                            db.close();
                        }
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "Request detail sent successfully.", Toast.LENGTH_SHORT).show();
                        }
                        // The input is cleared only on success. A failed or unreachable send keeps
                        // the typed text so the user can try again.
                        mdetail.setText("");
                        mdetail.requestFocus();
                    }
                    else{
                        if(getActivity()!=null){
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(getActivity(),s.getProperty("MESSAGE").toString());
                        }
                    }
                }
                else{
                    if(getActivity()!=null){
                        progressDialog.dismiss();
                        Alert.alertwithonebutton(getActivity(), "Service not available.");
                    }
                }
            }
            catch (Exception e){
                // Catches a missing status or list property, a failed cast, or a database error.
                // Any rows written before the failure stay in the table.
                if(getActivity()!=null){
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(getActivity(),e.getMessage());
                }
            }
        }
    }


    /**
     * Formats the current device time as yyyy/MM/dd and cuts it at fixed positions: characters 0–4
     * give the year, 5–7 the month and 8–10 the day. These are parsed to ints and passed to
     * DateUtils.getNepaliDate. The fixed positions depend on the pattern's zero-padded two-digit
     * month and day. The result is stored in the date field as the text form of whatever
     * getNepaliDate returns.
     */
    public void getnepalidate(){
        java.util.Date currentTime  = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd");
        String dtime = dateFormat.format(currentTime);
        String year=dtime.substring(0,4);
        String mnt=dtime.substring(5,7);
        String day=dtime.substring(8,10);
        int y=Integer.valueOf(year);
        int m=Integer.valueOf(mnt);
        int d=Integer.valueOf(day);
        Date englishDate = new Date(y, m, d);
        date=String.valueOf(DateUtils.getNepaliDate(englishDate));
    }
}
