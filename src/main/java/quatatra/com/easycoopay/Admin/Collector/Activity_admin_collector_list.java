/*
 * Lists the cooperative's collectors from the local table admincollectorlist_tb and refreshes it
 * from the CollectorList SOAP service. If the adminSession flag "collectorlist" is false and a
 * network is present, onCreate starts the api_loan task, then fills the list from the table
 * straight away. The task's onPostExecute later clears and rewrites the table and calls populate
 * again. One text field filters the list, and the refresh button repeats the fetch. A tap opens
 * Activity_collector_dashboard with the collector's id and name.
 */
package quatatra.com.easycoopay.Admin.Collector;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Admin.Adapter_admin_collector_list;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.CustomerListInfo;
import quatatra.com.easycoopay.DbFolder.AdminCollectorListDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_admin_collector_list extends AppCompatActivity {
    AutoCompleteTextView mname;
    ListView mlist;
    ArrayList<CustomerListInfo> list = new ArrayList<>();
    Adapter_admin_collector_list adapter;
    AdminCollectorListDbhelper dbhelper;
    Toolbar mToolbar;
    ProgressDialog progressDialog;
    /**
     * Copy of the collectorlist flag. Every onPostExecute branch that gets a non-null reply sets
     * it true, so only a null reply keeps the automatic fetch on for the next visit.
     */
    Boolean run;
    String CoOperativeCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_collector_list);

        SharedPreferences sp = getSharedPreferences("user_information", MODE_PRIVATE);

        CoOperativeCode = sp.getString("CoOperativeCode", "0");

        progressDialog = new ProgressDialog(Activity_admin_collector_list.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching data...Please wait");


        mname = findViewById(R.id.et_acnum);
        dbhelper = new AdminCollectorListDbhelper(Activity_admin_collector_list.this);
        mlist = findViewById(R.id.list);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Collector list");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        SharedPreferences get = getSharedPreferences("adminSession", MODE_PRIVATE);

        run = get.getBoolean("collectorlist", false);


        // The task is only started here. Its onPostExecute runs on the main thread after onCreate
        // returns, so the populate call below always shows the stored rows first.
        if (!run) {
            if (CheckNetwork.isConnected(Activity_admin_collector_list.this)) {
                progressDialog.show();
                new api_loan().execute();
            }
        }


        // Also creates the adapter that the filter watcher needs. With an empty table the adapter
        // stays null, and the watcher's catch logs the failure.
        populate();


        mname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filters on each keystroke, passing the single field's text to the adapter's
                    // account filter.
                    adapter.filteracc(mname.getText().toString());
                } catch (Exception e) {
                    Log.i("erorka", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(Activity_admin_collector_list.this)) {
                    progressDialog.show();
                    new api_loan().execute();
                    // Shows the table as it is now; the task repopulates it when its reply
                    // arrives.
                    populate();
                }
            }
        });

    }


    /**
     * Replaces the list with the table contents. An empty table empties the list.
     */
    void populate() {
        list.clear();
        list = dbhelper.getmemberlist();

        if (list.size() > 0) {
            adapter = new Adapter_admin_collector_list(list, Activity_admin_collector_list.this);
            mlist.setAdapter(adapter);
            // The tapped row's deposit id is sent as Memid and its full name as membername, the
            // two extras Activity_collector_dashboard reads.
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Activity_admin_collector_list.this, Activity_collector_dashboard.class);
                    intent.putExtra("Memid", list.get(position).getDepositid());
                    intent.putExtra("membername", list.get(position).getFullname());
                    startActivity(intent);
                }
            });
        } else {
            mlist.setAdapter(null);
        }
    }


    /**
     * Makes one CollectorList call per instance, sending only the cooperative code, and applies
     * the reply on the main thread.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/CollectorList";
        private final String METHOD_NAME_Authentication = "CollectorList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... args) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject so1) {
            super.onPostExecute(so1);
            if (so1 != null) {

                try {

                    // Property 0 is the status object with STATUS_CODE and MESSAGE. Property 1 is
                    // read only on "0" and holds one child per collector.
                    SoapObject so = (SoapObject) so1.getProperty(0);

                    String statuscode = so.getProperty("STATUS_CODE").toString();

                    if (statuscode.equals("0")) {
                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("collectorlist", true);

                        editor.apply();
                        progressDialog.dismiss();


                        SoapObject jj = (SoapObject) so1.getProperty(1);

                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // Emptied first, so that after the loop the table holds only this reply's
                        // collectors.
                        db.execSQL("delete from admincollectorlist_tb");
                        db.close();

                        // CollectorID becomes memid and FullName becomes name. Either falls back
                        // to "-" when it arrives as the text anyType{}, and each insert opens and
                        // closes its own connection.
                        for (int i = 0; i < jj.getPropertyCount(); i++) {
                            SoapObject kk = (SoapObject) jj.getProperty(i);

                            String col1 = kk.getProperty("CollectorID").toString();
                            if (col1.equals("anyType{}")) {
                                col1 = "-";
                            }
                            String col2 = kk.getProperty("FullName").toString();
                            if (col2.equals("anyType{}")) {
                                col2 = "-";
                            }

                            db = dbhelper.getWritableDatabase();

                            db.execSQL("insert into admincollectorlist_tb(name,memid) values(?,?)", new Object[]{col2, col1});

                            db.close();
                        }

                        populate();
                    } else if (statuscode.equals("01")) {
                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("collectorlist", true);

                        editor.apply();
                        progressDialog.dismiss();
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        db.execSQL("Delete from admincollectorlist_tb");
                        db.close();

                        Toast.makeText(Activity_admin_collector_list.this, so.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        populate();
                    } else {

                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("collectorlist", true);

                        editor.apply();
                        progressDialog.dismiss();
                        Toast.makeText(Activity_admin_collector_list.this, so.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (getApplicationContext() != null) {
                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("collectorlist", true);

                        editor.apply();
                        progressDialog.dismiss();
                        Toast.makeText(Activity_admin_collector_list.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Activity_admin_collector_list.this, "No service available.", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
