/*
 * Lists the requests sent by the member given in the intent extras as "Memid", drawing them from a
 * local SQLite cache that the RequestSent SOAP call refreshes. onCreate reads the co-operative
 * code from preferences, sets up the toolbar and swipe-to-refresh, starts a fetch when the network
 * is connected, and renders whatever is cached. When the fetch ends, api_request_send stops the
 * refresh indicator. It then replaces this member's cached rows on status "0", clears them on
 * "01", and calls populate. populate also attaches the scroll listener that decides when swiping
 * is allowed.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.RequestSend.Adapter_request_send;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.RequestSendInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_RequestDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_A_request_send extends AppCompatActivity
{
     Bundle bb;
    ListView mlist;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * CoOperativeCode comes from the "user_information" preferences, defaults to "0", and is sent
     * with every RequestSent call.
     */
    String memid,CoOperativeCode;
    A_RequestDbhelper dbhelper;
    TextView mnodata;
    LinearLayout lynodata;
    ProgressBar prog;
    Toolbar mToolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_request_send_list);
        prog=(ProgressBar)findViewById(R.id.btn_load);
        lynodata=(LinearLayout)findViewById(R.id.ly_nodatafound);
        bb=getIntent().getExtras();
        mlist=(ListView)findViewById(R.id.list);
        mySwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshly);
        dbhelper=new A_RequestDbhelper(this);
        mnodata=(TextView)findViewById(R.id.nodatafound);
        SharedPreferences share_interface = getSharedPreferences("user_information", 0);
        memid = share_interface.getString("MemID", "0");
        CoOperativeCode = share_interface.getString("CoOperativeCode", "0");
        // The refresh indicator spins until the fetch ends, and swiping stays disabled until the
        // scroll listener finds the list at its top; a swipe fetches again.
        mySwipeRefreshLayout.setRefreshing(true);
        mySwipeRefreshLayout.setEnabled(false);
        // A swipe starts another fetch. When offline, it just stops the spinner.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CheckNetwork.isConnected(Activity_A_request_send.this)) {
                    new api_request_send().execute();
                } else {
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.bgg).setVisibility(View.VISIBLE);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("Request Send");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The progress bar stays visible until onPostExecute hides it.
        if(CheckNetwork.isConnected(Activity_A_request_send.this))
        {
            prog.setVisibility(View.VISIBLE);
            new api_request_send().execute();
            populate();
        }
        else
        {
            prog.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
        // Renders the cache whether or not a fetch was started.
        populate();
    }

    /**
     * Reads the cached requests for "Memid" and shows them, or shows the no-data layout if there
     * are none. The scroll listener is attached only when rows exist. With an empty cache, swipe
     * keeps its last enabled state, which is disabled on first load.
     */
    public void populate()
    {
        ArrayList<RequestSendInfo> reqdetail=new ArrayList<>();

        reqdetail =dbhelper.getrequestsenddetail(bb.getString("Memid"));
        if(reqdetail.size()>0)
        {
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            final Adapter_request_send adapter_request_send=new Adapter_request_send(reqdetail,Activity_A_request_send.this);
            mlist.setAdapter(adapter_request_send);
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The top offset of the first visible child, or 0 when the list has no
                    // children.
                    int topRowVerticalPosition =
                            (mlist == null || mlist.getChildCount() == 0) ?
                                    0 : mlist.getChildAt(0).getTop();
                    // Swipe is enabled only when the first row is fully at the top. For example,
                    // firstVisibleItem 0 with top 0 enables it, but firstVisibleItem 0 with top
                    // -12 (scrolled a little) disables it, so swiping scrolls the list instead of
                    // refreshing.
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

                }
            });
        }

        else
        {
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }

    public class api_request_send extends AsyncTask<String,Void,SoapObject>
    {

        private static final String NAMESPACE="WebServices";
        private final String URL= App_Url.main_url;
        private final String SOAP_ACTION_Authentication="WebServices/RequestSent";
        private final String METHOD_NAME_Authentication = "RequestSent";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            Request.addProperty("CoOperativeCode", CoOperativeCode);
            Request.addProperty("MemID",bb.getString("Memid"));
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapSerializationEnvelope);
                SoapObject response=(SoapObject)soapSerializationEnvelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            // Stops the refresh spinner before the response is parsed, so it stops on every
            // outcome, including failures.
            mySwipeRefreshLayout.setRefreshing(false);
            try
            {
                if(s!=null)
                {
                    // Property 0 of the response holds STATUS_CODE; on status "0", property 1
                    // holds the request rows.
                    SoapObject statuscode=(SoapObject)s.getProperty(0);
                    if(statuscode.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        prog.setVisibility(View.GONE);
                        SoapObject sample=(SoapObject)s.getProperty(1);
                        SQLiteDatabase a=dbhelper.getWritableDatabase();
                        // Deletes this member's rows before inserting, so the cache matches the
                        // response without duplicates.
                        a.execSQL("Delete from a_requestsend_tb where userid=?",new Object[]{bb.getString("Memid")});
                        a.close();
                        for(int i=0;i<sample.getPropertyCount();i++)
                        {
                            SoapObject sample_item=(SoapObject)sample.getProperty(i);
                            String requestdetails,date;
                            // ksoap2 renders an empty element as "anyType{}". An empty
                            // RequestDetails is stored as "-".
                            if(sample_item.getProperty("RequestDetails").toString().equals("anyType{}"))
                            {
                                requestdetails="-";
                            }
                            else
                            {
                                requestdetails=sample_item.getProperty("RequestDetails").toString();
                            }
                            if(sample_item.getProperty("Date").toString().equals("anyType{}"))
                            {
                                // A missing date is stored as "0000/00/00", not as "-".
                                date="0000/00/00";
                            }
                            else
                            {
                                date=sample_item.getProperty("Date").toString();
                            }
                            SQLiteDatabase insertdata=dbhelper.getWritableDatabase();
                            // The response's Date value goes into the nepalidate column. Each row
                            // opens and closes its own writable handle.
                            insertdata.execSQL("insert into a_requestsend_tb(userid,nepalidate,requestdetail) values(?,?,?)",
                                    new Object[]{bb.getString("Memid"),date,requestdetails});
                            insertdata.close();
                        }
                        populate();



                    }
                    else if(statuscode.getProperty("STATUS_CODE").toString().equals("01"))
                    {
                        // Status "01" clears this member's cache without showing any message, then
                        // renders, which normally brings up the no-data layout.
                        SQLiteDatabase a=dbhelper.getWritableDatabase();
                        a.execSQL("Delete from a_requestsend_tb where userid=?",new Object[]{bb.getString("Memid")});
                        a.close();
                        prog.setVisibility(View.GONE);
                        populate();
                    }
                    else
                    {

                        // Any other status code leaves the cache untouched.
                        prog.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // A null result means the SOAP call failed in doInBackground. The cached rows
                    // stay, and no message is shown.
                    prog.setVisibility(View.GONE);
                }

            }
            catch(Exception e)
            {
                prog.setVisibility(View.GONE);
                // Covers failures such as a missing property or a failed cast while reading the
                // response.
                Toast.makeText(Activity_A_request_send.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
    }

}
