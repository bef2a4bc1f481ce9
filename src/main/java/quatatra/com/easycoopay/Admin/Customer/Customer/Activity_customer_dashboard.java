/*
 * Shows an admin a single customer's summary counters and links to that customer's statements,
 * cheque services, notifications and requests. The member id, full name and account number come
 * from the launching intent's extras, and the co-operative code comes from shared preferences.
 * populate fills the screen from rows cached in the local a_dashboard table. When a network is
 * available, api_loan calls the FullSummaryInfo SOAP service off the main thread, replaces the
 * member's cached Customer rows with the reply and calls populate again. The tile click handlers
 * are registered inside populate, so they exist only once cached rows exist.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Admin.Activity_A_Send_Notification;
import quatatra.com.easycoopay.Admin.Activity_A_notification;
import quatatra.com.easycoopay.Admin.Activity_A_send_sms;
import quatatra.com.easycoopay.Admin.Customer.Customer.ChequeService.Activity_cq_service;
import quatatra.com.easycoopay.Admin.Customer.Customer.CustomerDashboardMenu.Activity_A_customer_profile;
import quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement.Activity_customer_deposit;
import quatatra.com.easycoopay.Admin.Customer.Customer.PersonalStatement.Activity_customer_loan;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.CDashboardInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_DashboardDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_customer_dashboard extends AppCompatActivity {

    /**
     * Counter views filled by populate from the cached dashboard row, in the order balance,
     * deposit, loan, share, cheque request/resume/block, requests sent, notifications and SMS.
     */
    TextView mbalance, mdeposit, mloan, mshare, mcqreq, mcqres, mcqbl, mrqse, mnoti, msms;
    /**
     * Shared by populate, which reads the cache, and api_loan, which deletes and inserts rows in
     * the same a_dashboard table.
     */
    A_DashboardDbhelper dbhelper;
    TextView tv_name, tv_acc;
    /**
     * Extras of the launching intent; Memid, fullname and accnum are read from it in onCreate,
     * populate, every click handler and the background task, so the caller must supply them.
     */
    Bundle extras;
    Toolbar mToolbar;
    /**
     * Falls back to "0" when no co-operative code has been saved under user_information, and is
     * sent unchanged to the web service.
     */
    String CoOperativeCode;
    /**
     * Replaced by each populate call with the rows returned by the helper.
     */
    ArrayList<CDashboardInfo> list = new ArrayList<>();
    LinearLayout lynodata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_customer_dashboard);
        lynodata = (LinearLayout)findViewById(R.id.ly_nodatafound);
        mbalance = (TextView) findViewById(R.id.bala);
        mdeposit = (TextView) findViewById(R.id.dep);
        mloan = (TextView) findViewById(R.id.lon);
        mshare = (TextView) findViewById(R.id.sha);
        mcqreq = (TextView) findViewById(R.id.req);
        mcqres = (TextView) findViewById(R.id.resu);
        mcqbl = (TextView) findViewById(R.id.block);
        mrqse = (TextView) findViewById(R.id.send);
        mnoti = (TextView) findViewById(R.id.no);
        msms = (TextView) findViewById(R.id.sm);
        dbhelper = new A_DashboardDbhelper(this);
        tv_name = (TextView)findViewById(R.id.tv_account_studentname);
        tv_acc = (TextView)findViewById(R.id.tv_account_sectionclass);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("Dashboard");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must be assigned before populate runs, because populate looks up the cache by the Memid
        // extra.
        extras = getIntent().getExtras();
        SharedPreferences prefs = getSharedPreferences(
                "user_information", Context.MODE_PRIVATE);
        CoOperativeCode  = prefs.getString("CoOperativeCode", "0");
        tv_name.setText(extras.getString("fullname"));
        tv_acc.setText(extras.getString("accnum"));
        // Shows whatever is already cached straight away, so the screen has content even offline.
        populate();
        if(CheckNetwork.isConnected(this))
        {
            // execute returns immediately, so the populate on the next line usually reads the
            // cache before the task has finished; the fresh values appear through the populate
            // call in onPostExecute.
            new api_loan().execute();
            populate();
        }
        // Manual refresh that repeats the online path of onCreate, or only shows a toast when
        // there is no connection.
        findViewById(R.id.btn_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CheckNetwork.isConnected(Activity_customer_dashboard.this))
                {
                    new api_loan().execute();
                    populate();
                }
                else
                {
                    Toast.makeText(Activity_customer_dashboard.this, "No internet connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ly_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_profile = new Intent(Activity_customer_dashboard.this,Activity_A_customer_profile.class);
                // The profile screen receives the member id under the lowercase key memid, unlike
                // the Memid key used elsewhere.
                int_profile.putExtra("memid",extras.getString("Memid"));
                startActivity(int_profile);
            }
        });
        findViewById(R.id.ly_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_notification = new Intent(Activity_customer_dashboard.this, Activity_A_Send_Notification.class);
                startActivity(int_notification);
            }
        });
        findViewById(R.id.ly_send_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_sms = new Intent(Activity_customer_dashboard.this,Activity_A_send_sms.class);
                startActivity(int_sms);
            }
        });
    }
    /**
     * Reloads the Customer rows for this member and toggles between the counters card and the
     * no-data layout. Every field is overwritten on each pass of the loop, so with several rows
     * the last row's values are what stays on screen. For example, rows with balances 500 and 700
     * leave the balance view showing "Rs 700".
     */
    void populate()
    {
        list.clear();
        list = dbhelper.getdashboard(extras.getString("Memid"),"Customer");
        // An empty result hides the counters card and shows ly_nodatafound, which is the state
        // after a "01" reply or after a success reply with no rows.
        if (list.size()>0)
        {
            lynodata.setVisibility(View.GONE);
            findViewById(R.id.cd_collection).setVisibility(View.VISIBLE);
            for(CDashboardInfo info : list) {
                mbalance.setText("Rs "+info.getBalance());
                // Rows written by api_loan store an empty string for Deposit, Loan, Share and
                // notification, so these views are blank when the cache was filled by that task.
                mdeposit.setText(info.getDeposit());
                mloan.setText(info.getLoan());
                mshare.setText(info.getShare());
                mcqreq.setText(info.getCq_request());
                mcqres.setText(info.getCq_resume());
                mcqbl.setText(info.getCq_block());
                mrqse.setText(info.getRequestsend());
                mnoti.setText(info.getNotification());
                msms.setText(info.getSms());
            }
            // Handlers are attached only when data exists, so the tiles do nothing on a member
            // with no cached rows; later calls replace the earlier listeners on the same views.
            setitemclick();
        }
        else
        {
            lynodata.setVisibility(View.VISIBLE);
            findViewById(R.id.cd_collection).setVisibility(View.GONE);
        }
    }
    /**
     * Wires each summary tile to its detail screen. Deposit and share both open
     * Activity_customer_deposit and differ only in the type extra, DEPOSIT or SHARE, and in the
     * title. The three cheque tiles share Activity_cq_service and differ in apitype and in the
     * label prefix passed as type.
     */
    void setitemclick()
    {
        findViewById(R.id.ly_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_customer_deposit.class);
                i.putExtra("UserID",extras.getString("Memid"));
                i.putExtra("AccountNumber",extras.getString("accnum"));
                i.putExtra("type","DEPOSIT");
                i.putExtra("name",extras.getString("fullname"));
                // Passes the literal text "null", not a null reference.
                i.putExtra("img","null");
                i.putExtra("tooltitle","Deposit");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_customer_loan.class);
                i.putExtra("UserID",extras.getString("Memid"));
                i.putExtra("AccountNumber",extras.getString("accnum"));
                i.putExtra("type","LOAN");
                i.putExtra("name",extras.getString("fullname"));
                i.putExtra("img","null");
                i.putExtra("tooltitle","Loan");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_customer_deposit.class);
                i.putExtra("UserID",extras.getString("Memid"));
                i.putExtra("AccountNumber",extras.getString("accnum"));
                i.putExtra("type","SHARE");
                i.putExtra("name",extras.getString("fullname"));
                i.putExtra("img","null");
                i.putExtra("tooltitle","Share");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_cq_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_cq_service.class);
                i.putExtra("type","Cheque Quantity : ");
                i.putExtra("apitype","CHEQUEREQUEST");
                // The cheque screens take the member id under the key username, whereas the
                // statement screens use UserID.
                i.putExtra("username",extras.getString("Memid"));
                i.putExtra("tooltitle","Cheque request");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_cq_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_cq_service.class);
                i.putExtra("type","Cheque number : ");
                i.putExtra("apitype","CHEQUERESUME");
                i.putExtra("username",extras.getString("Memid"));
                i.putExtra("tooltitle","Cheque resume");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_cq_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_cq_service.class);
                i.putExtra("type","Cheque number : ");
                i.putExtra("apitype","CHEQUEBLOCK");
                i.putExtra("username",extras.getString("Memid"));
                i.putExtra("tooltitle","Cheque block");
                startActivity(i);
            }
        });
        findViewById(R.id.ly_notifiction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification list receives the member id under Memid.
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_A_notification.class);
                i.putExtra("Memid",extras.getString("Memid"));
                startActivity(i);
            }
        });
        findViewById(R.id.ly_req_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_customer_dashboard.this,Activity_A_request_send.class);
                i.putExtra("Memid",extras.getString("Memid"));
                startActivity(i);
            }
        });
    }

    // Fetches the customer's summary from the web service and caches it in a_dashboard
    public class  api_loan extends AsyncTask<String, Void, SoapObject>
    {

        /**
         * The namespace and SOAP action together select the FullSummaryInfo operation; the
         * endpoint comes from App_Url.main_url.
         */
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/FullSummaryInfo";
        private final String METHOD_NAME_Authentication = "FullSummaryInfo";

        HttpTransportSE androidHttpTransport;

        /**
         * Ignores params and builds the request from the activity's CoOperativeCode field and the
         * Memid extra. Any transport or parsing exception is printed and turned into a null
         * result.
         */
        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("CustomerUserID",extras.getString("Memid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Makes ksoap2 format the envelope for a .NET web service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // Makes the transport keep the raw request and response dumps.
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication,envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, so it may touch the database and views. A null response means
         * the call failed, and then nothing changes: no toast is shown and the cache is left as it
         * was.
         */
        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if (response != null)
            {
                try
                {
                    // The first child is the status block, carrying STATUS_CODE and, for other
                    // outcomes, MESSAGE. The second child carries the summary rows.
                    SoapObject status = (SoapObject) response.getProperty(0);
                    if (status.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        SoapObject CustomerBalanceInfo = (SoapObject) response.getProperty(1);
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // The old Customer rows are deleted before inserting so that repeated
                        // refreshes do not add duplicate rows. If the reply has zero rows, the
                        // cache ends up empty and populate shows the no-data layout.
                        db.execSQL("Delete from a_dashboard where memid=? and Type='Customer'", new Object[]{extras.getString("Memid")});
                        db.close();
                        for (int i = 0;i<CustomerBalanceInfo.getPropertyCount();i++)
                        {
                            SoapObject dashObj = (SoapObject) CustomerBalanceInfo.getProperty(i);
                            //balance, no of request, chequequantity, chequeblock, chequeresume, sms
                            String balance,noofrequest,chequerequest,chequeblock,chequeresume,sms;
                            // ksoap2 renders an empty or nil element as the text anyType{}, which
                            // is stored as "-" so the view shows a dash instead.
                            balance = dashObj.getProperty("Balance").toString().equals("anyType{}") ? "-" : dashObj.getProperty("Balance").toString() ;
                            noofrequest = dashObj.getProperty("NoOfRequest").toString().equals("anyType{}") ? "-" : dashObj.getProperty("NoOfRequest").toString() ;
                            chequerequest = dashObj.getProperty("ChequeRequest").toString().equals("anyType{}") ? "-" : dashObj.getProperty("ChequeRequest").toString() ;
                            // Unlike the other fields, an empty ChequeResume is stored as "0".
                            chequeresume = dashObj.getProperty("ChequeResume").toString().equals("anyType{}") ? "0" : dashObj.getProperty("ChequeResume").toString() ;
                            chequeblock = dashObj.getProperty("ChequeBlock").toString().equals("anyType{}") ? "-" : dashObj.getProperty("ChequeBlock").toString() ;
                            sms = dashObj.getProperty("SMS").toString().equals("anyType{}") ? "-" : dashObj.getProperty("SMS").toString() ;
                            // The database is reopened and closed around each insert. NoOfRequest
                            // is written into the reqsend column, which populate reads back
                            // through getRequestsend.
                            db = dbhelper.getWritableDatabase();
                            //memid,Type,Balance,Deposit,Loan,Share,cq_request,cq_block,cq_resume,reqsend,notification,sms
                            db.execSQL("insert into a_dashboard(memid,Type,Balance,Deposit,Loan,Share,cq_request,cq_block,cq_resume,reqsend,notification,sms)" +
                                    " values(?,'Customer',?,'','','',?,?,?,?,'',?)",
                                    new Object[]{extras.getString("Memid"), balance, chequerequest, chequeblock, chequeresume, noofrequest, sms});
                            db.close();
                        }
                        // The refreshed cache is displayed only after all rows have been inserted.
                        if (getApplicationContext()!=null)
                        {
                            populate();
                        }
                    }
                    else if (status.getProperty("STATUS_CODE").toString().equals("01"))
                    {
                        // The code "01" is compared as text, so a reply of "1" would fall through
                        // to the MESSAGE branch instead. This branch clears the member's cache so
                        // stale counters disappear, then shows the no-data layout and a toast.
                        if (getApplicationContext()!=null)
                        {
                            SQLiteDatabase db = dbhelper.getWritableDatabase();
                            db.execSQL("Delete from a_dashboard  where memid=? and Type='Customer'", new Object[]{extras.getString("Memid")});
                            db.close();
                            populate();
                            Toast.makeText(Activity_customer_dashboard.this, "No data found.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Any other status code leaves the cache untouched and shows the server's
                        // MESSAGE text.
                        if (getApplicationContext()!=null)
                            Toast.makeText(Activity_customer_dashboard.this, status.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // A missing property or a failed cast lands here. If it happens partway
                    // through the success branch, the delete and any inserts already done are
                    // kept, so the cache can hold only some of the rows.
                    if (getApplicationContext()!=null)
                        Toast.makeText(Activity_customer_dashboard.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
