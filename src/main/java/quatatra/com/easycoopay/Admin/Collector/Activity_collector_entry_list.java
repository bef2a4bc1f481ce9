/*
 * Shows one member's collection entries in a list, grouped under date headers with the newest date
 * first, and lets the user filter them by name, account number or date. The member comes from the
 * intent extras as "Memid", and the list is always drawn from a local SQLite cache. onCreate first
 * starts the CollectorEntry SOAP fetch when the network is up, then calls populate at once, so
 * cached rows show while the fetch runs. When the fetch ends, api_loan rewrites this member's
 * cached rows from the response and calls populate again. populate builds the adapter that the
 * three text watchers filter.
 */
package quatatra.com.easycoopay.Admin.Collector;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Admin.Adapter_admin_collector_entry_list;
import quatatra.com.easycoopay.Adapter.Admin.Class.GeneralItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.HeaderItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.ListItem;
import quatatra.com.easycoopay.Adapter.Admin.Class.PojoOfJsonArray;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DbFolder.Admin.A_CollectionEntryDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_collector_entry_list extends AppCompatActivity
{
    RecyclerView mlist;
    EditText mdate,macc,mname;
    TextView nodatafound;
    ProgressDialog progressDialog;
Toolbar mToolbar;
Bundle bb;
    /**
     * Rows read from the cache for the current member; populate replaces this on every call.
     */
    ArrayList<PojoOfJsonArray> list=new ArrayList<>();
A_CollectionEntryDbhelper dbhelper;
    /**
     * Null until populate finds at least one cached row. Until then, typing in a filter field
     * throws inside the watcher's try block, and the exception is only logged.
     */
    Adapter_admin_collector_entry_list adapter_sec_purchase;
    /**
     * Copies of the sorted rows, handed to the adapter along with the flattened header/item list;
     * cleared at the start of each non-empty populate.
     */
    private List<PojoOfJsonArray> myOptions = new ArrayList<>();
    GeneralItem generalItem;
    /**
     * Flattened rows for the RecyclerView: each date's HeaderItem is followed by one GeneralItem
     * per entry on that date.
     */
    List<ListItem> consolidatedList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_collection_entry_list);

        nodatafound=(TextView)findViewById(R.id.nodatafound);

        // The extras must carry "fullname" for the title and "Memid" for the cache and the
        // request. getExtras returns null when none were passed, and the getString calls would
        // then throw.
        bb=getIntent().getExtras();
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle(bb.getString("fullname"));
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        mname=(EditText)findViewById(R.id.nameacc);
        macc=(EditText)findViewById(R.id.et_acnum);
        mdate=(EditText)findViewById(R.id.datee);
        progressDialog = new ProgressDialog(this);
        mlist=(RecyclerView)findViewById(R.id.list);
        dbhelper=new A_CollectionEntryDbhelper(this);
        // When offline, no fetch starts, and the populate call at the end of onCreate shows only
        // what is already cached.
        if(CheckNetwork.isConnected(Activity_collector_entry_list.this))
        {
            // The dialog is dismissed in onPostExecute on each outcome of the fetch.
            progressDialog.show();
            new api_loan().execute();
        }
        else
        {
            progressDialog.dismiss();

        }
        mname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    adapter_sec_purchase.filterbymember((mname.getText().toString()));
                }
                catch (Exception e)
                {
                    Log.i("ramlvar",e.getMessage());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        macc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    adapter_sec_purchase.filterbyacnum((macc.getText().toString()));
                }
                catch (Exception e)
                {
                    Log.i("ramlvar",e.getMessage());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    adapter_sec_purchase.filterbydate((mdate.getText().toString()));
                } catch (Exception e) {
                    Log.i("ramlvar", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs before the background fetch finishes, so the first render uses the existing cache;
        // onPostExecute renders again afterwards.
        populate();
    }

    /**
     * Reads the cached entries for "Memid", sorts them, groups them by date, and binds a new
     * adapter. If the cache is empty, it hides the list and shows the no-data view instead.
     */
    void populate()
    {
        list.clear();
        list =dbhelper.getcollectionentry(bb.getString("Memid"));
        if(list.size()>0)
        {
            mlist.setVisibility(View.VISIBLE);
            nodatafound.setVisibility(View.GONE);
            myOptions.clear();
            // Dates are compared as plain strings, in descending order. For example, "2078/05/12"
            // comes before "2078/04/30" only because the fields have a fixed width; "2078/5/12"
            // would sort after "2078/10/01".
            Collections.sort(list, new Comparator<PojoOfJsonArray>() {
                public int compare(PojoOfJsonArray emp1, PojoOfJsonArray emp2) {
                    return emp2.getDate().compareTo(emp1.getDate());
                }
            });
            for(PojoOfJsonArray e:list)
            {
                myOptions.add(new PojoOfJsonArray(e.getDate(),e.getAcnum(),e.getType(),e.getName(),e.getAmount()));
            }


            // The returned map iterates its keys in descending string order, so headers appear
            // newest first, matching the row sort above.
            TreeMap<String,List<PojoOfJsonArray>> groupedByDate=groupDataIntoHashMap(myOptions);
            consolidatedList.clear();
            for(String date:groupedByDate.keySet())
            {
                HeaderItem headerItem = new HeaderItem();
                headerItem.setDate(date);
                consolidatedList.add(headerItem);
                for(PojoOfJsonArray package1:groupedByDate.get(date))
                {
                    generalItem=new GeneralItem();
                    generalItem.setPojoOfJsonArray(package1);
                    consolidatedList.add(generalItem);

                }
            }
            // A new adapter is built on every populate and replaces the one the text watchers
            // call.
            adapter_sec_purchase=new Adapter_admin_collector_entry_list(this,consolidatedList,myOptions);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mlist.setLayoutManager(linearLayoutManager);
            mlist.setAdapter(adapter_sec_purchase);
        }
        else
        {
            mlist.setVisibility(View.GONE);
            nodatafound.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Groups entries by their exact date string and keeps input order within each group. For
     * example, entries dated A, B, A become {A: [first, third], B: [second]}.
     */
    private TreeMap<String ,List<PojoOfJsonArray>> groupDataIntoHashMap(List<PojoOfJsonArray> listOfPojosOfJsonArray) {

        HashMap<String ,List<PojoOfJsonArray>> groupedHashMap = new HashMap<>();

        for (PojoOfJsonArray pojoOfJsonArray : listOfPojosOfJsonArray) {

            String hashMapKey = pojoOfJsonArray.getDate();

            if (groupedHashMap.containsKey(hashMapKey)) {
                //The key is already in the HashMap; add the pojo object
                //against the existing key.
                groupedHashMap.get(hashMapKey).add(pojoOfJsonArray);
            } else {
                //The key is not there in the HashMap; create a new key-value pair
                List<PojoOfJsonArray> list1 = new ArrayList<>();
                list1.add(pojoOfJsonArray);
                Collections.sort(list1, new Comparator<PojoOfJsonArray>() {
                    public int compare(PojoOfJsonArray emp1, PojoOfJsonArray emp2) {
                        return emp2.getDate().compareTo(emp1.getDate());
                    }
                });
                groupedHashMap.put(hashMapKey, list1);
            }
        }

        // The reverse-order TreeMap sorts the date keys descending. A row whose date was stored as
        // "-" sorts below any date that starts with a digit, so its header comes last.
        TreeMap<String ,List<PojoOfJsonArray>> map = new TreeMap<>(Collections.reverseOrder());
        map.putAll(new TreeMap<>(groupedHashMap));

        return map;
    }
    public class api_loan extends AsyncTask<String,Void,SoapObject>
    {

        /**
         * The namespace, SOAP action and method name together select the CollectorEntry operation
         * on the service at App_Url.main_url.
         */
        private static final String NAMESPACE="WebServices";
        private final String URL= App_Url.main_url;
        private final String SOAP_ACTION_Authentication="WebServices/CollectorEntry";
        private final String METHOD_NAME_Authentication = "CollectorEntry";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME_Authentication);
            // The co-operative code is read from the "user_information" preferences and falls back
            // to "0" if it was never saved.
            Request.addProperty("CoOperativeCode",getSharedPreferences("user_information", MODE_PRIVATE).getString("CoOperativeCode", "0"));
            Request.addProperty("MemID",bb.getString("Memid"));
            // The same extras "Memid" is sent as both MemID and CollectorMemID.
            Request.addProperty("CollectorMemID",bb.getString("Memid"));
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2 to encode the request the way a .NET SOAP service expects.
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(Request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                // Any transport or parse failure is printed and turns into a null result, which
                // onPostExecute reports.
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
            try
            {
                if(s!=null)
                {
                    // Property 0 of the response carries STATUS_CODE and MESSAGE. On status "0",
                    // property 1 holds the list of entries.
                    SoapObject statuscode=(SoapObject)s.getProperty(0);
                    if(statuscode.getProperty("STATUS_CODE").toString().equals("0"))
                    {
                        progressDialog.dismiss();
                        SoapObject sample=(SoapObject)s.getProperty(1);
                        SQLiteDatabase a=dbhelper.getWritableDatabase();
                        // Deletes this member's rows before inserting the fresh ones, so the cache
                        // mirrors the response and no duplicates build up. Rows for other members
                        // are left alone.
                        a.execSQL("delete from a_collection_entry where userid=?",new Object[]{bb.getString("Memid")});
                        a.close();
                        for(int i=0;i<sample.getPropertyCount();i++)
                        {
                            SoapObject sample_item=(SoapObject)sample.getProperty(i);
                            String amount,date,customername,accountnum,accounttype;
                            // ksoap2 renders an empty element as "anyType{}". Each such field is
                            // stored as "-" so the list shows a placeholder.
                            if(sample_item.getProperty("Amount").toString().equals("anyType{}"))
                            {
                                amount="-";
                            }
                            else
                            {
                                amount=sample_item.getProperty("Amount").toString();
                            }

                            if(sample_item.getProperty("Date").toString().equals("anyType{}"))
                            {
                                date="-";
                            }
                            else
                            {
                                date=sample_item.getProperty("Date").toString();
                            }
                            if(sample_item.getProperty("CustomerName").toString().equals("anyType{}"))
                            {
                                customername="-";
                            }
                            else
                            {
                                customername=sample_item.getProperty("CustomerName").toString();
                            }
                            if(sample_item.getProperty("AccountNum").toString().equals("anyType{}"))
                            {
                                accountnum="-";
                            }
                            else
                            {
                                accountnum=sample_item.getProperty("AccountNum").toString();
                            }
                            if(sample_item.getProperty("AccountType").toString().equals("anyType{}"))
                            {
                                accounttype="-";
                            }
                            else
                            {
                                accounttype=sample_item.getProperty("AccountType").toString();
                            }


                            // Each row opens and closes its own writable database handle.
                            SQLiteDatabase insertdata=dbhelper.getWritableDatabase();
                            insertdata.execSQL("insert into a_collection_entry(userid,Type,acnum,name,amount,date) values(?,?,?,?,?,?)",
                                    new Object[]{bb.getString("Memid"),accounttype,accountnum,customername,amount,date});
                            insertdata.close();
                        }
                        // Renders again from the newly written cache.
                        populate();



                    }
                    else if(statuscode.getProperty("STATUS_CODE").toString().equals("01"))
                    {
                        // Status "01" clears this member's cache, shows the server's message and
                        // renders, which normally brings up the no-data view.
                        progressDialog.dismiss();
                        SQLiteDatabase a=dbhelper.getWritableDatabase();
                        a.execSQL("delete from a_collection_entry where userid=?",new Object[]{bb.getString("Memid")});
                        a.close();
                        Toast.makeText(Activity_collector_entry_list.this,statuscode.getProperty("MESSAGE").toString(),Toast.LENGTH_SHORT).show();
                        populate();
                    }
                    else
                    {
                        // Any other status keeps the existing cache and only shows the server's
                        // message.
                        progressDialog.dismiss();
                        Toast.makeText(Activity_collector_entry_list.this,statuscode.getProperty("MESSAGE").toString(),Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // A null result means the SOAP call failed in doInBackground.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_collector_entry_list.this,"No service available.",Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception e)
            {
                // Catches failures such as a missing property or a failed cast while reading the
                // response.
                if(getApplicationContext()!=null)
                {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_collector_entry_list.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
