/*
 * Shows the member's cheque requests from a local SQLite table and refreshes that table from a
 * SOAP service. When the view is created, the member ID and cooperative code are read from
 * preferences. If the "request_cq" flag is unset and the device is online, api_request_send
 * starts. populate() then draws whatever rows are already cached. The task's onPostExecute
 * replaces the table contents from the response, sets the flag, and calls populate() again. A
 * swipe gesture runs the same task again, and a scroll listener allows swiping only when the list
 * is at its top.
 */
package quatatra.com.easycoopay.Cheque_service.Request;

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
import quatatra.com.easycoopay.DbFolder.Cheque.RequestChequeDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Fragment_request_cheque_list extends Fragment {
    ListView mlist;
    LinearLayout lynodata;
    RequestChequeDbhelper dbhelper;
    TextView mnodata;
    /**
     * Both values come from the "user_information" preferences, default to "0" when missing, and
     * are sent with every request.
     */
    String memid, CoOperativeCode;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Mirrors the "request_cq" preference. When true, the automatic fetch is skipped on view
     * creation and only cached rows are shown.
     */
    Boolean session = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewrequestsend = inflater.inflate(R.layout.layout_request_send_list, container, false);
        mlist = (ListView) viewrequestsend.findViewById(R.id.list);
        lynodata = (LinearLayout) viewrequestsend.findViewById(R.id.ly_nodatafound);
        dbhelper = new RequestChequeDbhelper(getActivity());
        mnodata = (TextView) viewrequestsend.findViewById(R.id.nodatafound);
        //===========refresh listener===========================
        mySwipeRefreshLayout = (SwipeRefreshLayout) viewrequestsend.findViewById(R.id.refreshly);
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file belongs to this app only.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_information", 0);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");
        SharedPreferences sessiondata = getActivity().getSharedPreferences("cheque_service_session", 0);
        session = sessiondata.getBoolean("request_cq", false);
        // The fetch runs only when the flag is unset and a connection exists. Otherwise the screen
        // shows only what the table already holds.
        if (session == false) {
            if (CheckNetwork.isConnected(getActivity())) {
                try {
                    new api_request_send().execute();
                } catch (Exception e) {

                }
            }
        }
        // Runs at once, without waiting for the task, so cached rows appear immediately. The task
        // calls populate() again when its response is stored.
        populate();
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                      @Override
                                                      public void onRefresh() {
                                                          // Refresh work starts 2000 ms after the gesture, if the
                                                          // screen is still open. The task is asynchronous, so
                                                          // the populate() call after it shows the table as it
                                                          // was before the response; onPostExecute redraws the
                                                          // list later and stops the spinner.
                                                          new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  // Returns if the fragment was detached during the
                                                                  // delay, because the network check and the alert
                                                                  // both need a non-null activity.
                                                                  if (getActivity() == null) {
                                                                      return;
                                                                  }
                                                                  // The spinner stays on until onPostExecute, or the
                                                                  // offline branch below, turns it off.
                                                                  mySwipeRefreshLayout.setRefreshing(true);
                                                                  if (CheckNetwork.isConnected(getActivity())) {
                                                                      new api_request_send().execute();
                                                                      populate();
                                                                  } else {
                                                                      Alert.alertwithonebutton(getActivity(), "No internet connection !!!");
                                                                      mySwipeRefreshLayout.setRefreshing(false);
                                                                  }
                                                              }
                                                          }, 2000);
                                                      }

                                                  }
        );
        return viewrequestsend;
    }

    /**
     * Reads every row through dbhelper and builds a new adapter on each call. With no rows it
     * shows the no-data layout and attaches no scroll listener, so the swipe layout keeps whatever
     * enabled state it last had.
     */
    public void populate() {
        ArrayList<ChequeRequestinfo> datalist = dbhelper.getrequestchequedetail();
        if (datalist.size() != 0) {
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            Adapter_cq_request adapter = new Adapter_cq_request(datalist, getActivity(), "Cheque Quantity : ");
            mlist.setAdapter(adapter);
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // This is the top edge of the first visible child, or 0 when the list has no
                    // children. Example: the first item is visible but scrolled up by 30 px, so
                    // the top is -30 and swiping is disabled; the pull then scrolls the list
                    // instead of refreshing it.
                    int topRowVerticalPosition =
                            (mlist == null || mlist.getChildCount() == 0) ? 0 : mlist.getChildAt(0).getTop();
                    mySwipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
                }
            });
        } else {
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a ChequeRequest with ChequeType CHEQUEREQUEST and no account or quantity.
     * doInBackground returns null on any exception, including a response that is not a SoapObject,
     * because the cast sits inside the try.
     */
    public class api_request_send extends AsyncTask<String, Void, SoapObject> {
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/ChequeRequest";
        private final String METHOD_NAME_Authentication = "ChequeRequest";
        HttpTransportSE androidHttpTransport;

        public api_request_send() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject soapobject = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            soapobject.addProperty("CoOperativeCode", CoOperativeCode);
            soapobject.addProperty("UserID", memid);
            soapobject.addProperty("ChequeType", "CHEQUEREQUEST");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style service, which affects how ksoap2 writes element
            // namespaces.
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
            // The spinner is cleared before any checks, so it also stops on a null or failing
            // response.
            mySwipeRefreshLayout.setRefreshing(false);
            if (soapObject != null) {
                try {
                    // Property 0 is a status block carrying STATUS_CODE, and property 1 holds one
                    // child per request record. A missing property or a failed cast throws, and
                    // the catch below turns that into a toast.
                    SoapObject result = (SoapObject) soapObject.getProperty(0);
                    if (result.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject soapObjectchqdata = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
                        // The table is emptied first, so after the loop it holds exactly the
                        // records in this response. If an insert throws partway through, the
                        // earlier rows stay and the flag below is not set.
                        String quary = "Delete from requestcheque_tb";
                        sqLiteDatabase.execSQL(quary);
                        sqLiteDatabase.close();
                        for (int i = 0; i < soapObjectchqdata.getPropertyCount(); i++) {
                            SoapObject soapObjectchqsend = (SoapObject) soapObjectchqdata.getProperty(i);
                            String chqty;
                            // ksoap2 renders an empty element as "anyType{}". Empty fields get
                            // placeholders: quantity "-", remark "0000/00/00", account "00000000".
                            if (soapObjectchqsend.getProperty("Quantity").toString().equals("anyType{}")) {
                                chqty = "-";
                            } else {
                                chqty = soapObjectchqsend.getProperty("Quantity").toString();
                            }
                            String detail;
                            if (soapObjectchqsend.getProperty("Remark").toString().equals("anyType{}")) {
                                detail = "0000/00/00";
                            } else {
                                detail = soapObjectchqsend.getProperty("Remark").toString();
                            }
                            String accnumber;
                            if (soapObjectchqsend.getProperty("AccountNum").toString().equals("anyType{}")) {
                                accnumber = "00000000";
                            } else {
                                accnumber = soapObjectchqsend.getProperty("AccountNum").toString();
                            }
                            // Each record opens and closes its own writable handle. The values are
                            // bound as arguments rather than concatenated into the SQL.
                            SQLiteDatabase sqLiteDatabase1 = dbhelper.getWritableDatabase();
                            String insertquary = "insert into requestcheque_tb(accnumber,chqty,detail) " +
                                    "values(?,?,?)";
                            sqLiteDatabase1.execSQL(insertquary, new Object[]{accnumber, chqty, detail});
                            sqLiteDatabase1.close();
                        }
                        // populate() builds an adapter from getActivity(), so it is skipped when
                        // the fragment is detached.
                        if (getActivity() != null) {
                            populate();
                        }
                        // The flag is set only after the rows are stored. A failed or null
                        // response leaves it unset, so the next open of the screen fetches again. The
                        // list's context stays valid after the fragment is detached.
                        SharedPreferences sessiondata = mlist.getContext().getSharedPreferences("cheque_service_session", 0);
                        SharedPreferences.Editor edit = sessiondata.edit();
                        edit.putBoolean("request_cq", true);
                        edit.apply();
                    } else if (result.getProperty("STATUS_CODE").toString().equals("01")) {
                        SharedPreferences sessiondata = mlist.getContext().getSharedPreferences("cheque_service_session", 0);
                        SharedPreferences.Editor edit = sessiondata.edit();
                        edit.putBoolean("request_cq", true);
                        edit.apply();
                        SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
                        String quary = "Delete from requestcheque_tb";
                        sqLiteDatabase.execSQL(quary);
                        sqLiteDatabase.close();
                        if (getActivity() != null) {
                            populate();
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }}
