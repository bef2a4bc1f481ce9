/*
 * Shows the member's blocked-cheque entries from a local SQLite table and refreshes that table
 * from the SOAP "ChequeRequest" call with ChequeType "CHEQUEBLOCK". The first time the screen
 * opens with a network connection, and while the "block_cq" flag is unset, onCreateView starts
 * api_request_send. Its onPostExecute replaces the table's rows, sets the flag and calls populate
 * again. Pull-to-refresh starts the same fetch after a 2000 ms delay. populate always draws from
 * the table, never from the response, so the screen shows cached rows until a fetch finishes.
 */
package quatatra.com.easycoopay.Cheque_service.Block;

import android.content.Context;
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
import quatatra.com.easycoopay.DbFolder.Cheque.BlockChequeDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_block_cheque_list extends Fragment {
    /**
     * Read from "user_information" in onCreateView, defaulting to "0", and sent as CoOperativeCode
     * and UserID by each fetch.
     */
    String memid, CoOperativeCode;
    /**
     * True once a fetch has stored a "0" or "01" response; it then suppresses the automatic fetch
     * on later opens.
     */
    Boolean session = false;
    ListView mlist;
    TextView mnodata;
    LinearLayout lynodata;
    /**
     * Created in onCreateView and shared by populate and the task's onPostExecute, which both go
     * through it to reach blockcheque_tb.
     */
    BlockChequeDbhelper dbhelper;
    SwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_request_send_list, container, false);
        lynodata = v.findViewById(R.id.ly_nodatafound);
        dbhelper = new BlockChequeDbhelper(getActivity());
        mySwipeRefreshLayout = v.findViewById(R.id.refreshly);
        mlist = v.findViewById(R.id.list);
        mnodata = v.findViewById(R.id.nodatafound);

        SharedPreferences shared = getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = (shared.getString("MemID", "0"));
        CoOperativeCode = (shared.getString("CoOperativeCode", "0"));

        SharedPreferences session_cq = getActivity().getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
        session = session_cq.getBoolean("block_cq", false);

        // onPostExecute sets the flag, so later opens show the cached table without a network
        // call; pull-to-refresh still fetches regardless of the flag.
        if (!session) {
            if (CheckNetwork.isConnected(getActivity())) {
                // If the task cannot start, the cached rows that populate shows below stay on
                // screen.
                try {
                    new api_request_send().execute();
                } catch (Exception e) {

                }
            }
        }

        // Runs at once on the cached table, before the fetch can finish; the task repopulates when
        // its result arrives.
        populate();

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        // The task's onPostExecute calls setRefreshing(false) when it's finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 2000 ms after the pull, and only while the member is still
                                // on the screen. The populate() below reads the table as it
                                // stands; new rows appear when the task's onPostExecute repopulates.
                                if (getActivity() == null)
                                    return;
                                // Stays visible until the task's onPostExecute or the offline
                                // branch below turns it off.
                                mySwipeRefreshLayout.setRefreshing(true);
                                if (CheckNetwork.isConnected(getActivity())) {
                                    new api_request_send().execute();
                                    populate();
                                } else {
                                    Alert.alertwithonebutton(getActivity(), "No internet connection !!!");
                                    // Stop the refresh animation
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 2000); //time taken for refreshing

                    }
                }
        );
        return v;
    }

    //*****************get user chq request details******************
    public class api_request_send extends AsyncTask<String, Void, SoapObject> {

        //////////////////////////////////url of webService//////////////////////////////////////

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;


        public api_request_send() {

        }

        @Override
        protected SoapObject doInBackground(String... uri) {

            // Same SOAP action as the cheque request screen; ChequeType "CHEQUEBLOCK" and the lack
            // of account fields make it a list query.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("UserID", memid);
            request.addProperty("ChequeType", "CHEQUEBLOCK");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serialises the request in the form a .NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // Any transport or cast failure returns null. onPostExecute then only stops the
                // animation, leaving the table and flag unchanged.
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The fetch has ended: stop the refresh animation of a pull.
            mySwipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                try {

                    // Property 0 carries STATUS_CODE; property 1 holds one nested object per
                    // blocked entry.
                    SoapObject s_deals = (SoapObject) result.getProperty(0);
                    String statuscode = s_deals.getProperty("STATUS_CODE").toString();
                    // "0" replaces the table with the returned rows and "01" empties it. Any other
                    // code changes neither the table nor the flag.
                    if (statuscode.equals("0")) {
                        s_deals = (SoapObject) result.getProperty(1);

                        //start db
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // Clearing first makes the table mirror this response exactly; a response
                        // with no entries leaves it empty.
                        db.execSQL("Delete from blockcheque_tb");
                        db.close();
                        for (int i = 0; i < s_deals.getPropertyCount(); i++) {
                            SoapObject s_deals1 = (SoapObject) s_deals.getProperty(i);
                            // "anyType{}" is the text ksoap2 gives for an empty element. Quantity
                            // then becomes "-", while Remark and AccountNum become "0000/00/00".
                            // For example, an entry with an empty Quantity and Remark "Lost" is
                            // stored as (account, "-", "Lost").
                            String quantity = s_deals1.getProperty("Quantity").toString().equals("anyType{}") ? "-" : s_deals1.getProperty("Quantity").toString();
                            String remark = s_deals1.getProperty("Remark").toString().equals("anyType{}") ? "0000/00/00" : s_deals1.getProperty("Remark").toString();
                            String AccountNum = s_deals1.getProperty("AccountNum").toString().equals("anyType{}") ? "0000/00/00" : s_deals1.getProperty("AccountNum").toString();

                            //add data to db
                            SQLiteDatabase db_insert = dbhelper.getWritableDatabase();
                            db_insert.execSQL("insert into blockcheque_tb(accnumber,chqty,detail) values(?,?,?)", new Object[]{AccountNum, quantity, remark});
                            db_insert.close();
                        }

                        //*******add session***********
                        // The list's context stays valid after the fragment is detached.
                        SharedPreferences session_cq = mlist.getContext().getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = session_cq.edit();
                        editor.putBoolean("block_cq", true);
                        editor.apply();

                        // The table and flag are already updated, so skipping populate when
                        // detached loses nothing; the next view reads the new rows.
                        if (getActivity() != null)
                            populate();

                    } else if (statuscode.equals("01")) {
                        // "01" sets the flag as well, so an empty result is also treated as loaded
                        // and not fetched again automatically.
                        SharedPreferences session_cq = mlist.getContext().getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = session_cq.edit();
                        editor.putBoolean("block_cq", true);
                        editor.apply();

                        //clear old data from db
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        db.execSQL("Delete from blockcheque_tb");
                        db.close();
                        if (getActivity() != null)
                            populate();
                    }
                } catch (Exception e) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    //*****populate data**********
    public void populate() {
        // Rebuilds the list from every row in blockcheque_tb. The list is shown when there is at
        // least one row, otherwise the no-data layout.
        ArrayList<ChequeRequestinfo> userArray = dbhelper.getblockcqdetail();
        if (userArray.size() > 0) {
            ////////////////list view //////////////////
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            // The label string is handed to the shared request adapter for each row.
            Adapter_cq_request popsadap = new Adapter_cq_request(userArray, getActivity(), "Cheque Number : ");
            mlist.setAdapter(popsadap);
            ///////////////end listview//////////////
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Takes the pixel offset of the first visible child, or 0 when the list has no
                    // children.
                    int topRowVerticalPosition =
                            (mlist == null || mlist.getChildCount() == 0) ?
                                    0 : mlist.getChildAt(0).getTop();
                    // Pull-to-refresh is allowed only at the very top. With firstVisibleItem 0 and
                    // a top of 0 it is enabled; with a top of -12 it is disabled, so dragging down
                    // scrolls the list instead of refreshing.
                    mySwipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
                }
            });

        } else {
            // The swipe layout keeps whatever enabled state the scroll listener last set.
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }

}
