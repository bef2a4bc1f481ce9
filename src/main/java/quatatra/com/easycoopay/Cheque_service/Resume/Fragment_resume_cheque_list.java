/*
 * Shows the member's cheque-resume request rows from a local SQLite table and refreshes that table
 * from a SOAP web service. onCreateView reads the member id and cooperative code from shared
 * preferences, draws the cached rows with populate, and starts api_request_send only when the
 * stored "resume_cq" flag is false and the device is online. The task asks the ChequeRequest
 * method for type CHEQUERESUME. On status "0" it replaces the table with the returned rows, and on
 * status "01" it empties the table. Both of these set the flag, so later openings show only the
 * cache until the user swipes to refresh. Each swipe runs the fetch again after a 2000 ms delay,
 * and populate redraws the list once the reply is written.
 */
package quatatra.com.easycoopay.Cheque_service.Resume;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Request_Cheque.Adapter_cq_request;
import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.ChequeRequestinfo;
import quatatra.com.easycoopay.DbFolder.Cheque.ResumeChequeDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_resume_cheque_list  extends Fragment{
    /**
     * Member id from "user_information", or "0" when absent; it is sent to the service as UserID.
     */
    String memid;
    ListView mlist;
    /**
     * Sent to the service as CoOperativeCode, with the same "0" default as memid.
     */
    String CoOperativeCode;
    TextView mnodatafound;
    LinearLayout lynodata;
    SwipeRefreshLayout mySwipeRefreshLayout;
    ResumeChequeDbhelper dbhelper;
    /**
     * Holds the stored "resume_cq" flag. While it is true, opening the screen skips the automatic
     * fetch.
     */
    Boolean session=false;
    /**
     * Fragments need a public no-argument constructor so Android can recreate them after a
     * configuration change.
     */
    public Fragment_resume_cheque_list(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_request_send_list, container, false);
        // The helper has to exist before populate runs below, because populate reads its rows
        // through it.
        dbhelper=new ResumeChequeDbhelper(getActivity());
        lynodata=(LinearLayout)rootView.findViewById(R.id.ly_nodatafound);
        mySwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshly);
        mnodatafound=(TextView)rootView.findViewById(R.id.nodatafound);

        SharedPreferences shr = getActivity().getSharedPreferences("user_information", getActivity().MODE_PRIVATE);
        memid = shr.getString("MemID", "0");
        CoOperativeCode = shr.getString("CoOperativeCode", "0");

        mlist=(ListView)rootView.findViewById(R.id.list);
        // The cache is drawn first so rows appear at once. A later reply redraws the list through
        // populate.
        populate();
        SharedPreferences prfs = getActivity().getSharedPreferences("cheque_service_session", getActivity().MODE_PRIVATE);
        session = prfs.getBoolean("resume_cq",false);
        // After any reply with status "0" or "01" the flag is true, so this block is skipped on
        // later openings. Other status codes and failures leave the flag false, and the next
        // opening tries again.
        if(session.equals(false)){
            if (CheckNetwork.isConnected(getActivity())) {

                // An exception while starting the task is dropped, and the cached list stays as
                // drawn.
                try {
                    new api_request_send().execute();
                } catch (Exception e) {


                }
            }

        }
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh body runs 2000 ms after the swipe, if the screen is
                        // still open.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached during the 2000 ms delay,
                                // and the code below needs the activity.
                                if(getActivity()==null){
                                    return;
                                }
                                // The spinner is turned off in onPostExecute, or in the offline
                                // branch below.
                                mySwipeRefreshLayout.setRefreshing(true);

                                if (CheckNetwork.isConnected(getActivity())) {

                                    new api_request_send().execute();
                                    // This redraws from the cache right away, before the reply
                                    // arrives. onPostExecute calls populate again after it
                                    // rewrites the table.
                                    populate();
                                } else {

                                    Alert.alertwithonebutton(getActivity(), "No internet connection !!!");
                                    // No task was started, so the spinner is stopped here instead.
                                    mySwipeRefreshLayout.setRefreshing(false);

                                }
                            }
                        }, 2000);
                    }
                }
        );
        return rootView;
    }

    /**
     * Reloads every row through getresumecqdetail and sets a new adapter on each call, labelled
     * "Cheque Number : ". An empty result hides the list and shows the no-data layout.
     */
    public void populate(){

        ArrayList<ChequeRequestinfo> arrayaccnum = dbhelper.getresumecqdetail();
        if(!(arrayaccnum.size()==0)) {
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);


            Adapter_cq_request adapter = new Adapter_cq_request(arrayaccnum, getActivity(),"Cheque Number : ");
            mlist.setAdapter(adapter);

            // The listener is only installed when there are rows, and swipe enablement is only
            // changed from here.
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView listView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    // only allow pull-to-refresh when the list is scrolled to the very top
                    int topRowVerticalPosition = (mlist == null || mlist.getChildCount() == 0) ?
                            0 : mlist.getChildAt(0).getTop();
                    // For example, with the first row visible and top == 0 the swipe is enabled.
                    // After a 10 px scroll top is -10, or i is above 0, and the swipe is disabled,
                    // so pulling scrolls the list instead.
                    mySwipeRefreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
                }
            });
        }
        else{

            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);

        }

    }

    /**
     * Runs the SOAP call off the main thread and returns the response object, or null on any
     * exception. onPostExecute then writes the reply into the table on the main thread.
     */
    public class api_request_send extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        /**
         * The action is the namespace and method joined with a slash: "WebServices/ChequeRequest".
         */
        private final String SOAP_ACTION_Authentication = "WebServices/"+"ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... params) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("UserID",memid);
            request.addProperty("ChequeType","CHEQUERESUME");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2 uses this flag to serialize the request in the style .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;


            SoapObject resultsRequestSOAP = null;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // If the response is not a SoapObject, the ClassCastException is caught below and
                // the result is null as well.
                resultsRequestSOAP = (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                resultsRequestSOAP = null;


            }

            return resultsRequestSOAP;

        }

        @Override
        protected void onPostExecute(SoapObject resultsRequestSOAP) {
            super.onPostExecute(resultsRequestSOAP);
            // The spinner of a swipe stops when the fetch's reply, or its failure, is handled.
            mySwipeRefreshLayout.setRefreshing(false);

            // A null result only stops the spinner. The table, the list and the flag are left
            // unchanged.
            if(resultsRequestSOAP!=null){
                try{
                    // Property 0 carries STATUS_CODE. On status "0", property 1 holds one child
                    // object per row.
                    SoapObject response1 = (SoapObject) resultsRequestSOAP.getProperty(0);
                    // "0" and "01" are compared as distinct strings. Any other code changes
                    // nothing and leaves the flag false.
                    if(response1.getProperty("STATUS_CODE").toString().equals("0")){
                        SoapObject object = (SoapObject) resultsRequestSOAP.getProperty(1);
                        SQLiteDatabase database = dbhelper.getWritableDatabase();
                        // The table is cleared before the inserts so it holds only this reply's
                        // rows. An exception part way through leaves the rows inserted so far,
                        // with the flag still unset.
                        database.execSQL("Delete from resumecheque_tb");
                        database.close();
                        for(int i=0;i<object.getPropertyCount();i++) {

                            SoapObject child_array = (SoapObject) object.getProperty(i);
                            // ksoap2 renders an empty element as "anyType{}". A missing Quantity
                            // is stored as "-", and a missing Remark or AccountNum is stored as
                            // "0000/00/00".
                            String Quantity = child_array.getProperty("Quantity").toString().equals("anyType{}")?"-":child_array.getProperty("Quantity").toString();
                            String Remarks = child_array.getProperty("Remark").toString().equals("anyType{}")?"0000/00/00":child_array.getProperty("Remark").toString();
                            String AccountNum = child_array.getProperty("AccountNum").toString().equals("anyType{}")?"0000/00/00":child_array.getProperty("AccountNum").toString();

                            SQLiteDatabase db=dbhelper.getWritableDatabase();
                            // The bound values go to accnumber, chqty and detail in that order, so
                            // the argument order must match the column list.
                            db.execSQL("insert into resumecheque_tb(accnumber,chqty,detail) values(?,?,?)", new Object[]{AccountNum, Quantity, Remarks});
                            db.close();


                        }
                        // The list's context stays valid after the fragment is detached.
                        SharedPreferences session_cq = mlist.getContext().getSharedPreferences("cheque_service_session", mlist.getContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor= session_cq.edit();
                        // From now on onCreateView shows only the cache, and a swipe is needed to
                        // fetch again.
                        editor.putBoolean("resume_cq",true);
                        editor.apply();
                        // populate builds the adapter with getActivity(), so it only runs while
                        // the fragment is attached.
                        if(getActivity()!=null) {
                            populate();
                        }
                    }
                    else if(response1.getProperty("STATUS_CODE").toString().equals("01")){
                        SharedPreferences session_cq = mlist.getContext().getSharedPreferences("cheque_service_session", mlist.getContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor= session_cq.edit();
                        editor.putBoolean("resume_cq",true);
                        editor.apply();
                        SQLiteDatabase database = dbhelper.getWritableDatabase();
                        database.execSQL("Delete from resumecheque_tb");
                        database.close();
                        if(getActivity()!=null) {
                            populate();
                        }
                    }
                }catch (Exception ex){
                    // The toast shows the exception message. The table may be partly rewritten,
                    // and the flag stays as it was.
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
