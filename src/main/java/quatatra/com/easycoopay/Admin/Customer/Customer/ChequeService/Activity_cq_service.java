/*
 * Shows a user's cheque-request rows from a local SQLite cache and refreshes them from the
 * ChequeRequest SOAP service. onCreate reads the username, apitype, type and tooltitle extras and
 * the co-operative code from shared preferences, starts a fetch when the device is online, and
 * shows whatever is cached. populate reads rows through A_ChequeDbhelper for the current username
 * and apitype and binds them to the ListView, or shows the no-data layout. api_request_send runs
 * the SOAP call off the main thread, then on the UI thread replaces the cached rows for that same
 * username and apitype and calls populate again. A pull on the swipe layout starts another fetch.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer.ChequeService;

import android.content.Context;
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

import quatatra.com.easycoopay.Adapter.Request_Cheque.Adapter_cq_request;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.ChequeRequestinfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_ChequeDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_cq_service extends AppCompatActivity {

    /**
     * Replaced by the helper's result on every populate, so the clear only empties the previous
     * list object before it is dropped.
     */
    ArrayList<ChequeRequestinfo> list=new ArrayList<>();
    ListView mlist;
    SwipeRefreshLayout mySwipeRefreshLayout;
    Toolbar mToolbar;
    Bundle extras;
    LinearLayout lynodata;
    ProgressBar prog;
    /**
     * Sent with every request; falls back to "0" when nothing was stored under that key.
     */
    String CoOperativeCode;
    A_ChequeDbhelper dbhelper;
    TextView mnodata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_request_send_list);
        prog=(ProgressBar)findViewById(R.id.btn_load);
        dbhelper=new A_ChequeDbhelper(Activity_cq_service.this);
        extras=getIntent().getExtras();
        lynodata=(LinearLayout)findViewById(R.id.ly_nodatafound);
        findViewById(R.id.bgg).setVisibility(View.VISIBLE);
        mlist=(ListView)findViewById(R.id.list);
        mySwipeRefreshLayout = findViewById(R.id.refreshly);
        // The refresh spinner runs from the start and is turned off at the top of onPostExecute,
        // whatever the result.
        mySwipeRefreshLayout.setRefreshing(true);
        // Pull-to-refresh stays off until the scroll listener set in populate() sees the list at
        // its top; a pull fetches again.
        mySwipeRefreshLayout.setEnabled(false);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CheckNetwork.isConnected(Activity_cq_service.this)) {
                    new api_request_send().execute();
                } else {
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        CoOperativeCode= Activity_cq_service.this.getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("CoOperativeCode", "0");
        mnodata=(TextView)findViewById(R.id.nodatafound);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setTitle(extras.getString("tooltitle"));
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When online, the cached rows are shown at once while the fetch runs, and onPostExecute
        // calls populate again when server data arrives; offline, only the cache is shown and both
        // loaders are hidden.
        if(CheckNetwork.isConnected(Activity_cq_service.this)) {
            prog.setVisibility(View.VISIBLE);
            new api_request_send().execute();
            populate();
         }else{
            prog.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
         }
        populate();

    }

    public void populate(){
        list.clear();
        // Rows are keyed by the username and apitype extras, the same pair the delete and insert
        // statements in onPostExecute use.
        list = dbhelper.getchequedetail(extras.getString("username"),extras.getString("apitype"));
        if (list.size()!=0){
            mlist.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            // The type extra goes to the adapter separately from apitype, which is what selects
            // the rows.
            Adapter_cq_request adapter_cheque=new Adapter_cq_request(list,Activity_cq_service.this,extras.getString("type"));
            mlist.setAdapter(adapter_cheque);
            mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view,
                                                 final int scrollState) {
                }

                @Override
                public void onScroll(final AbsListView view,
                                     final int firstVisibleItem, final int visibleItemCount,
                                     final int totalItemCount) {
                    // Swipe-to-refresh is only enabled while the list sits at its very top
                    int top = (mlist == null || mlist.getChildCount() == 0) ? 0 : mlist
                            .getChildAt(0).getTop();
                    mySwipeRefreshLayout.setEnabled(firstVisibleItem == 0
                            && top >= 0);
                }
            });
        }else{
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }


    /**
     * A non-static inner task, so it reads the activity's extras, CoOperativeCode, views and
     * dbhelper directly.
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
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("UserID",extras.getString("username"));
            request.addProperty("ChequeType",extras.getString("apitype"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the call in the style a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // A primitive response fails this cast; the ClassCastException is caught below
                // like any network error.
                SoapObject finalresponse = (SoapObject) envelope.getResponse();
                return finalresponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any network, SOAP or cast failure ends here, and onPostExecute reports a null
            // result.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            SoapObject tabledata, row;
            super.onPostExecute(result);
            mySwipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                try {
                    // Property 0 of the response holds the status record with STATUS_CODE; on
                    // success, property 1 holds one child object per cheque row.
                    tabledata = (SoapObject) result.getProperty(0);
                    if (tabledata.getProperty("STATUS_CODE").toString().equals("0")) {
                        row= (SoapObject) result.getProperty(1);
                        prog.setVisibility(View.GONE);
                        SQLiteDatabase dl=dbhelper.getWritableDatabase();
                        // The old rows for this user and type are deleted before the inserts, so a
                        // refresh replaces the cache instead of adding duplicates.
                        dl.execSQL("Delete from a_cheque_tb where userid=? and Type=?",
                                new Object[]{extras.getString("username"), extras.getString("apitype")});
                        dl.close();
                        for (int i = 0; i < row.getPropertyCount(); i++) {
                            SoapObject data = (SoapObject) row.getProperty(i);
                            // Each field the server left empty is stored as a fixed placeholder,
                            // so no column gets the literal text "anyType{}".
                            String qty="",remark="",acc="";

                            if (data.getProperty("Quantity").toString().equals("anyType{}")){
                                qty="-";
                            } else{
                                qty=data.getProperty("Quantity").toString();
                            }

                            if (data.getProperty("Remark").toString().equals("anyType{}")){
                                remark="0000/00/00";
                            } else{
                                remark=data.getProperty("Remark").toString();
                            }

                            if (data.getProperty("AccountNum").toString().equals("anyType{}")){
                                acc="00000000";
                            } else{
                                acc=data.getProperty("AccountNum").toString();
                            }

                            // Each row opens and closes its own writable database handle.
                            SQLiteDatabase db = dbhelper.getWritableDatabase();
                            db.execSQL("insert into a_cheque_tb(userid,Type,accnumber,chqty,detail)" +
                                    " values(?,?,?,?,?)",
                                    new Object[]{extras.getString("username"), extras.getString("apitype"), acc, qty, remark});
                            db.close();
                        }

                        if (Activity_cq_service.this.getApplicationContext() != null) {
                            populate();
                        }

                    } else if (tabledata.getProperty("STATUS_CODE").toString().equals("01")) {
                        if (Activity_cq_service.this.getApplicationContext() != null) {
                            SQLiteDatabase dl=dbhelper.getWritableDatabase();
                            dl.execSQL("Delete from a_cheque_tb where userid=? and Type=?",
                                    new Object[]{extras.getString("username"), extras.getString("apitype")});
                            dl.close();
                            prog.setVisibility(View.GONE);
                        }
                        populate();
                    }
                    else {
                        SQLiteDatabase dl=dbhelper.getWritableDatabase();
                        prog.setVisibility(View.GONE);
                        dl.execSQL("Delete from a_cheque_tb where userid=? and Type=?",
                                new Object[]{extras.getString("username"), extras.getString("apitype")});
                        dl.close();
                    }

                }

                catch (Exception e){
                    prog.setVisibility(View.GONE);
                    if (Activity_cq_service.this.getApplicationContext()!=null){
                        Toast.makeText(Activity_cq_service.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


            } else {
                prog.setVisibility(View.GONE);
                Toast.makeText(Activity_cq_service.this, "No service available.", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
