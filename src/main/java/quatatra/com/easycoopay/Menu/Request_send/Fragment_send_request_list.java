/*
 * Shows the member's sent requests from a local SQLite table and refreshes that table from a SOAP
 * web service. onCreateView reads the member and cooperative codes from shared preferences. If the
 * stored "request_send" flag is false and the device is online, it starts api_request_send; either
 * way it then calls populate to show the cached rows. When the task succeeds, onPostExecute
 * replaces the table contents, sets the flag so later views skip the automatic fetch, and calls
 * populate again. Swipe-to-refresh runs the same task after a delay.
 */
package quatatra.com.easycoopay.Menu.Request_send;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import quatatra.com.easycoopay.Adapter.RequestSend.Adapter_request_send;
import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.RequestSendInfo;
import quatatra.com.easycoopay.DbFolder.RequestSend.RequestSendDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static android.content.Context.MODE_PRIVATE;

public class Fragment_send_request_list extends Fragment {
    ListView mlist;
    /**
     * Both values default to "0" when the preference file lacks the key, and are sent as the
     * request properties of every fetch.
     */
    String memid,CoOperativeCode;
    RequestSendDbhelper dbhelper;
    LinearLayout lynodata;
    SwipeRefreshLayout mySwipeRefreshLayout;
    TextView mnodata;
    /**
     * Mirrors the stored "request_send" flag; true means a fetch already got a status reply, so
     * opening the screen shows only the cached rows.
     */
    Boolean session=false;

    public Fragment_send_request_list() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_request_send_list, container, false);
        mlist = (ListView) v.findViewById(R.id.list);
        lynodata = (LinearLayout) v.findViewById(R.id.ly_nodatafound);
        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshly);
        dbhelper = new RequestSendDbhelper(getActivity());
        mnodata = (TextView) v.findViewById(R.id.nodatafound);
        SharedPreferences spuser = getActivity().getSharedPreferences("user_information", MODE_PRIVATE);
        memid = spuser.getString("MemID", "0");
        CoOperativeCode = spuser.getString("CoOperativeCode", "0");

        SharedPreferences chequeservice=getActivity().getSharedPreferences("cheque_service_session", MODE_PRIVATE);
        session=chequeservice.getBoolean("request_send",false);

        // The automatic fetch needs both a false flag and a connection; otherwise the screen
        // relies on the table alone until the user swipes.
        if(session==false){
            if(CheckNetwork.isConnected(getActivity())==true){
                new api_request_send().execute();
            }
        }



        // Runs before the async task finishes, so cached rows appear at once; the task calls
        // populate again when its results are stored.
        populate();

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        // The method calls setRefreshing(false) when it's finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Runs on the main thread 2000 ms after the swipe gesture.
                                mySwipeRefreshLayout.setRefreshing(true);
                                // Checking internet connection
                                if (CheckNetwork.isConnected(getActivity()) == true) {
                                    new api_request_send().execute();
                                    // This redraws the rows already stored, because the task has
                                    // only been started here; the new rows appear when
                                    // onPostExecute calls populate.
                                    populate();
                                } else {
                                    //No network connection
                                    Alert.alertwithonebutton(getActivity(),"No internet connection !!!");
                                }
                                // The spinner is cleared in the same run, right after the task
                                // starts, so it does not wait for the network call.
                                mySwipeRefreshLayout.setRefreshing(false);

                            }
                        }, 2000);

                    }
                });

        return v;
    }

    /**
     * Reads every stored row through getrequestsenddetail and either shows the list with a fresh
     * adapter or hides it behind the no-data layout; each call replaces the previous adapter and
     * scroll listener.
     */
    public void populate() {
        ArrayList<RequestSendInfo> sandhra = new ArrayList<RequestSendInfo>();
        sandhra = dbhelper.getrequestsenddetail();


        if (sandhra.size()>0) {

            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            Adapter_request_send ladapter = new Adapter_request_send(sandhra, getActivity());
            mlist.setAdapter(ladapter);

            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Top edge of the first visible child, or 0 when the list has no children.
                    int topRowVerticalPosition = (mlist == null || mlist.getChildCount() == 0) ? 0
                            : mlist.getChildAt(0).getTop();
                    // Swipe-to-refresh stays enabled only when row 0 is visible with its top not
                    // above the list edge; for example firstVisibleItem 0 with top -12 disables
                    // it, so scrolling back up inside the list is not taken as a refresh.
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                }
            });

        } else {
            //no data found visible
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);

        }

    }



    /**
     * Sends CoOperativeCode and MemID in a RequestSent call and returns the response object, or
     * null on any failure, for onPostExecute to store.
     */
    public class api_request_send extends AsyncTask<String, Void, SoapObject> {
        HttpTransportSE androidHttpTransport;
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/RequestSent";
        private final String METHOD_NAME_Authentication = "RequestSent";


        public api_request_send() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on ksoap2's .NET-compatible encoding for the request.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // Keeps the raw request and response dumps on the transport object.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // A response that is not a SoapObject throws ClassCastException, which the catch
                // below turns into a null result.
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed call returns null, so onPostExecute skips all work and the session flag
            // stays as it was.
            return null;

        }


            @Override
            protected void onPostExecute(SoapObject object){
            super.onPostExecute(object);
            if(object!=null)
            {
                try
                {
                    // Property 0 holds the status object with STATUS_CODE; property 1 holds one
                    // child per sent request.
                    SoapObject status_infoo = (SoapObject)object.getProperty(0);
                    // Status "0" means data is present: the table is emptied, refilled from the
                    // reply and the flag set.
                    if(status_infoo.getProperty("STATUS_CODE").toString().equals("0")){
                        SoapObject detail_info=(SoapObject)object.getProperty(1);
                        String Query,requestdetail,requestdate;
                        //delete offline storage record
                        SQLiteDatabase sqlcmd;
                        sqlcmd = dbhelper.getWritableDatabase();
                        // Clearing the whole table first keeps repeated fetches from duplicating
                        // rows.
                        Query = "Delete from requestsend_tb";
                        sqlcmd.execSQL(Query);
                        sqlcmd.close();

                        //load new Data
                        for(int i=0;i<detail_info.getPropertyCount();i++){
                            SoapObject details=(SoapObject)detail_info.getProperty(i);

                            //Get request detail
                            if(details.getProperty("RequestDetails").toString().equals("anyType{}")){
                                requestdetail="-";
                            }else {
                                requestdetail=details.getProperty("RequestDetails").toString();
                            }

                            //Get date
                            if(details.getProperty("Date").toString().equals("anyType{}")){
                                // A missing date is stored as the "0000/00/00" placeholder.
                                requestdate="0000/00/00";
                            }else {
                                requestdate=details.getProperty("Date").toString();
                            }


                            //data Save to the offline storage
                            sqlcmd = dbhelper.getWritableDatabase();
                            Query = "insert into requestsend_tb(nepalidate,requestdetail) values(?,?)";
                            // Values are passed as bound arguments, so quotes in the text cannot
                            // break the statement.
                            sqlcmd.execSQL(Query, new Object[]{requestdate, requestdetail});
                            sqlcmd.close();
                        }

                        // Setting the flag makes later onCreateView calls skip the automatic
                        // fetch.
                        SharedPreferences chequeservice=getActivity().getSharedPreferences("cheque_service_session",MODE_PRIVATE);
                        SharedPreferences.Editor editor=chequeservice.edit();
                        editor.putBoolean("request_send",true);
                        editor.apply();

                        // The fragment may be detached by the time the task ends, and populate
                        // needs the activity to build its adapter.
                        if (getActivity()!=null){
                            populate();
                        }

                    } //if ends for request send

                    else if(status_infoo.getProperty("STATUS_CODE").toString().equals("01")){

                        //delete offline storage record
                        SQLiteDatabase     sqlcmd;
                        String Query;

                        // Status "01" sets the flag and empties the table, so populate then shows
                        // the no-data layout.
                        SharedPreferences chequeservice=getActivity().getSharedPreferences("cheque_service_session",MODE_PRIVATE);
                        SharedPreferences.Editor editor=chequeservice.edit();
                        editor.putBoolean("request_send",true);
                        editor.apply();

                        sqlcmd = dbhelper.getWritableDatabase();
                        Query = "Delete from requestsend_tb";
                        sqlcmd.execSQL(Query);
                        sqlcmd.close();

                        if (getActivity()!=null){
                            populate();
                        }

                    }

                }
                catch (Exception ex)
                {
                    // A missing property or failed cast while parsing ends up here; rows deleted
                    // or inserted before the failure stay as they are, and the exception message
                    // is shown as a toast.
                    if (getActivity()!=null){
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }
    }

}
