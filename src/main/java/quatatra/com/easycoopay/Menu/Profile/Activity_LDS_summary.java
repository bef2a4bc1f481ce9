/*
 * Shows a member's account summary from the local lsd_tb SQLite table and refreshes that table
 * from the FullSummaryInfo SOAP service. onCreate reads the member and co-operative codes from the
 * "user_information" preferences and draws both views from the cached rows through populate and
 * getsummary. It starts statementapi only when the "summary" flag in "summary_session" is false
 * and a network is present, or whenever the filter button is tapped while online. The task's
 * onPostExecute runs on the UI thread, replaces the table rows, redraws both views and sets the
 * flag to true, so later visits show the cache without fetching.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Summary.Adapter_LSD_summary;
import quatatra.com.easycoopay.Adapter.Summary.Adapter_total_LSD_summary;
import quatatra.com.easycoopay.Adapter.Summary.GeneralItem2;
import quatatra.com.easycoopay.Adapter.Summary.HeaderItem2;
import quatatra.com.easycoopay.Adapter.Summary.ListItem2;
import quatatra.com.easycoopay.Adapter.Summary.SummaryInfo;
import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DbFolder.Summary.LSDDbhelper;
import quatatra.com.easycoopay.NonScrollListView;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_LDS_summary extends AppCompatActivity {
    RecyclerView mRecyclerView;
    NonScrollListView mlist;
    /**
     * Rows read by populate; the call to dbhelper.getreport() replaces this list object each time,
     * so the initial ArrayList is only a placeholder until the first populate.
     */
    ArrayList<SummaryInfo> list=new ArrayList<>();
    LSDDbhelper dbhelper;
    LinearLayout lynodata;
    /**
     * memid and CoOperativeCode come from "user_information" with "0" when the key is missing, and
     * are sent as the CustomerUserID and CoOperativeCode request properties.
     */
    String memid,CoOperativeCode,nextdate,todaydate;
    TextView mnodata;
    Adapter_LSD_summary adapter;
    /**
     * Copies of every cached row, rebuilt on each populate and passed to groupDataIntoHashMap.
     */
    private List<SummaryInfo> myOptions = new ArrayList<>();
    /**
     * Flat list the recycler adapter renders: one HeaderItem2 per title, followed by a
     * GeneralItem2 for each row with that title.
     */
    List<ListItem2> consolidatedList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Mirrors the persisted "summary" flag; true means a service reply was already handled, so
     * onCreate skips the automatic fetch.
     */
    Boolean session=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lds_summary);
        mlist=findViewById(R.id.list);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please wait");
        dbhelper=new LSDDbhelper(this);
        lynodata=findViewById(R.id.ly_nodatafound);
        Toolbar toolbar=findViewById(R.id.toolbar);
        mnodata=findViewById(R.id.nodatafound);
        mRecyclerView=findViewById(R.id.recycler);
        SharedPreferences shared= getSharedPreferences("user_information",MODE_PRIVATE);
        memid=shared.getString("MemID","0");
        CoOperativeCode=shared.getString("CoOperativeCode","0");
        toolbar.setTitle("Statement");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //read
        SharedPreferences settings= getSharedPreferences("summary_session",MODE_PRIVATE);
        // The task writes true after a status "0", "01" or other-status reply (the last only while
        // the activity is alive), and false when onPostExecute throws; a null reply leaves the
        // flag as it was.
        session=settings.getBoolean("summary",false);
        // When the flag is false but there is no connection, nothing is fetched and no message
        // appears; the cached rows are still drawn below.
        if (session==false) {
            if (CheckNetwork.isConnected(Activity_LDS_summary.this)) {
                progressDialog.show();
                new statementapi().execute();
            }

        }
        // The filter button ignores the flag and always refetches when online, which is the way to
        // refresh once the flag is true.
        findViewById(R.id.btn_fiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isConnected(Activity_LDS_summary.this)) {
                    progressDialog.show();
                    new statementapi().execute();
                }else {
                    Toast.makeText(Activity_LDS_summary.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both views are drawn from the cache before any reply arrives; the task calls them again
        // after it rewrites the table.
        populate();
        getsummary();
    }
    /**
     * Reads every cached row, groups the rows by title and flattens the groups into header and
     * item entries for the recycler, building a new adapter on each call. With no rows it hides
     * the recycler and shows the no-data layout, leaving any earlier adapter attached but hidden.
     */
    public void populate(){
        list.clear();
        list=dbhelper.getreport();
        myOptions.clear();
        if (list.size()>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);

            for (SummaryInfo bean : list) {
                // Each copy keeps title, account number, account type and amount, in that
                // constructor order.
                myOptions.add(new SummaryInfo(bean.getTitle(), bean.getAccnum(), bean.getActype(), bean.getAmt()));
            }

            HashMap<String, List<SummaryInfo>> groupedHashMap = groupDataIntoHashMap(myOptions);
            consolidatedList.clear();
            // HashMap iteration order is not defined, so title groups can appear in a different
            // order than the table rows, while rows inside a group keep table order. Example: rows
            // (Loan, A1), (Saving, S1), (Loan, A2) give groups Loan [A1, A2] and Saving [S1], and
            // the list becomes header Loan, A1, A2, header Saving, S1, or the Saving group first.
            for (String date : groupedHashMap.keySet()) {
                HeaderItem2 dateItem = new HeaderItem2();
                // The header's date field carries the title text here.
                dateItem.setDate(date);
                consolidatedList.add(dateItem);
                for (SummaryInfo myDataObject : groupedHashMap.get(date)) {
                    GeneralItem2 generalItem = new GeneralItem2();
                    generalItem.setPojoOfJsonArray(myDataObject);
                    consolidatedList.add(generalItem);
                }
            }
            adapter=new Adapter_LSD_summary(this,consolidatedList);
            LinearLayoutManager l=new LinearLayoutManager(Activity_LDS_summary.this);
            l.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(l);
            mRecyclerView.setAdapter(adapter);

        }else {
            mRecyclerView.setVisibility(View.GONE);
            lynodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Draws the totals list from dbhelper.gettottalsummary() into the non-scrolling list and shows
     * the cd view with it; an empty result hides both. The local list shadows the field of the
     * same name, so populate's rows are untouched.
     */
    public void getsummary(){
        ArrayList<SummaryInfo> list=new ArrayList<>();
        list.clear();
        list=dbhelper.gettottalsummary();
        if (list.size()>0){
            mlist.setVisibility(View.VISIBLE);
            findViewById(R.id.cd).setVisibility(View.VISIBLE);
            Adapter_total_LSD_summary adapter_total_lsd_summary=new Adapter_total_LSD_summary(list,this);
            mlist.setAdapter(adapter_total_lsd_summary);
        }else {
            findViewById(R.id.cd).setVisibility(View.GONE);
            mlist.setVisibility(View.GONE);
        }
    }
    /**
     * Groups rows by getTitle(), adding each row to the list for its key in input order; a null
     * title is a legal HashMap key, so such rows share one group.
     */
    private HashMap<String, List<SummaryInfo>> groupDataIntoHashMap(List<SummaryInfo> listOfPojosOfJsonArray) {
        HashMap<String, List<SummaryInfo>> groupedHashMap = new HashMap<>();

        for (SummaryInfo pojoOfJsonArray : listOfPojosOfJsonArray) {

            String hashMapKey = pojoOfJsonArray.getTitle();

            if (groupedHashMap.containsKey(hashMapKey)) {
                groupedHashMap.get(hashMapKey).add(pojoOfJsonArray);
            } else {
                List<SummaryInfo> list = new ArrayList<>();
                list.add(pojoOfJsonArray);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }
    /**
     * doInBackground builds and sends the request on a worker thread; onPostExecute handles the
     * reply on the UI thread, where it can touch views and the database helper.
     */
    public class statementapi extends AsyncTask<String,Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/FullSummaryInfo";
        private final String METHOD_NAME_Authentication = "FullSummaryInfo";
        HttpTransportSE androidHttpTransport;
        protected SoapObject doInBackground(String... arg0) {
            SoapObject soapObject = new SoapObject(NAMESPACE,METHOD_NAME_Authentication);
            soapObject.addProperty("CoOperativeCode",CoOperativeCode);
            soapObject.addProperty("CustomerUserID",memid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Puts ksoap2 into its .NET-compatible mode for encoding the request, with a SOAP 1.1
            // envelope.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(soapObject);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Any failure here, including a reply that is not a SoapObject, returns null, which
            // onPostExecute reports as "Service not available."
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication,envelope);
                SoapObject s=(SoapObject)envelope.getResponse();
                return s;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null){
                    // The reply's property 0 carries STATUS_CODE and MESSAGE; for status "0",
                    // property 1 holds one child object per summary row.
                    SoapObject soapObjectMain = (SoapObject) result.getProperty(0);
                    String responcestatuscode = soapObjectMain.getProperty("STATUS_CODE").toString();
                    // "0" rewrites the table from the rows, "01" only empties it, and any other
                    // code shows the service MESSAGE and keeps the cache.
                    if(responcestatuscode.equals("0")) {
                        SoapObject s=(SoapObject)result.getProperty(1);
                        SQLiteDatabase db=dbhelper.getWritableDatabase();
                        // The table is emptied before inserting, so it holds only the latest
                        // response. If a row fails to parse, the rows inserted before it stay, the
                        // ones after are lost, and the catch below leaves the flag false.
                        db.execSQL("Delete from lsd_tb");
                        db.close();
                        for (int k = 0; k < s.getPropertyCount(); k++) {
                            SoapObject soapObject_One_Array = (SoapObject) s.getProperty(k);
                            String BALANCE=soapObject_One_Array.getProperty("Balance").toString();
                            // ksoap2 renders an empty element as the text "anyType{}", so each
                            // field is checked for it and given a placeholder: "-" for balance and
                            // account number, "0000/00/00" for category type and account type.
                            // Since category type becomes the title, all rows with an empty
                            // category fall under one "0000/00/00" header.
                            if (BALANCE.equals("anyType{}")){
                                BALANCE="-";
                            }else {
                                BALANCE = soapObject_One_Array.getProperty("Balance").toString();
                            }
                            String TITLE=soapObject_One_Array.getProperty("CategoryType").toString();
                            if (TITLE.equals("anyType{}")){
                                TITLE="0000/00/00";
                            }else {
                                TITLE = soapObject_One_Array.getProperty("CategoryType").toString();
                            }
                            String ACNUN=soapObject_One_Array.getProperty("AccountNum").toString();
                            if (ACNUN.equals("anyType{}")){
                                ACNUN="-";
                            }else {
                                ACNUN = soapObject_One_Array.getProperty("AccountNum").toString();
                            }
                            String ACTYPE=soapObject_One_Array.getProperty("AccountType").toString();
                            if (ACTYPE.equals("anyType{}")){
                                ACTYPE="0000/00/00";
                            }else {
                                ACTYPE = soapObject_One_Array.getProperty("AccountType").toString();
                            }
                            // A writable database is opened and closed for each row.
                            SQLiteDatabase sdb=dbhelper.getWritableDatabase();
                            // Values are bound as arguments in the order title, account number,
                            // account type, balance, matching the column list.
                            sdb.execSQL("insert into lsd_tb(title,acnum,actype,balance) values(?,?,?,?)",
                                    new Object[]{TITLE, ACNUN, ACTYPE, BALANCE});
                            sdb.close();
                        }
                        // Both views are rebuilt once the table holds this response, also when it
                        // has no rows.
                        if (getApplicationContext()!=null) {
                            populate();
                        }
                        getsummary();
                        SharedPreferences settings= getSharedPreferences("summary_session",MODE_PRIVATE);
                        SharedPreferences.Editor editor=settings.edit();
                        editor.putBoolean("summary",true);
                        editor.apply();
                        progressDialog.dismiss();
                    }else if (responcestatuscode.equals("01")){
                        SQLiteDatabase db=dbhelper.getWritableDatabase();
                        db.execSQL("Delete from lsd_tb");
                        db.close();
                        if (getApplicationContext()!=null) {
                            populate();
                        }
                        getsummary();
                        progressDialog.dismiss();
                        SharedPreferences settings= getSharedPreferences("summary_session",MODE_PRIVATE);
                        SharedPreferences.Editor editor=settings.edit();
                        editor.putBoolean("summary",true);
                        editor.apply();
                    }
                    else {
                        // If the activity is already destroyed, the flag is not written and the
                        // dialog is not dismissed.
                        if (!isDestroyed()) {
                            SharedPreferences settings= getSharedPreferences("summary_session",MODE_PRIVATE);
                            SharedPreferences.Editor editor=settings.edit();
                            editor.putBoolean("summary",true);
                            editor.apply();
                            Alert.alertwithonebutton(Activity_LDS_summary.this,soapObjectMain.getProperty("MESSAGE").toString());
                            progressDialog.dismiss();
                        }
                    }
                }else {
                    // The dialog is dismissed even after destruction; the alert is shown only
                    // while the activity is alive.
                    progressDialog.dismiss();
                    if (!isDestroyed()) {
                        Alert.alertwithonebutton(Activity_LDS_summary.this, "Service not available.");
                    }
                }
            }catch (Exception e){
                // The flag is set to false, so the next visit loads the summary again.
                SharedPreferences settings= getSharedPreferences("summary_session",MODE_PRIVATE);
                SharedPreferences.Editor editor=settings.edit();
                editor.putBoolean("summary",false);
                editor.apply();
                if (!isDestroyed()) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_LDS_summary.this, e.getMessage());
                }
            }
        }
    }

}
