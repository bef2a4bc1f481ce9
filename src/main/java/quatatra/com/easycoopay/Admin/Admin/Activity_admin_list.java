/*
 * Shows the cooperative's admin-side customer list from a local SQLite table and refreshes that
 * table from the CustomerList SOAP service. onCreate reads the cooperative code and fills the list
 * from the table. It fetches from the service when the adminSession flag "adminlist" is still
 * false, or when the refresh button is pressed, and in both cases only with a network. The
 * api_loan task makes the call off the main thread. Its onPostExecute runs on the main thread,
 * rewrites adminlist_tb from the reply, sets the flag and calls populate again. Two text fields
 * filter the adapter by account and by name, and a tap opens the customer dashboard.
 */
package quatatra.com.easycoopay.Admin.Admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Admin.Adapter_admin_customer_list;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_customer_dashboard;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.CustomerListInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_AdminDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_admin_list extends AppCompatActivity {
    EditText macc;
    EditText mname;
    ListView mlist;
    /**
     * Rows last read from adminlist_tb. populate points this field at a new list object each time,
     * and the item click handler reads from it by position.
     */
    ArrayList<CustomerListInfo> list = new ArrayList<>();
    Toolbar mToolbar;
    /**
     * Stays null until populate finds at least one row, so the filter watchers can call it before
     * it exists; their try blocks catch that.
     */
    Adapter_admin_customer_list adapter;
    A_AdminDbhelper dbhelper;
    ProgressDialog progressDialog;
    /**
     * Copy of the adminSession flag "adminlist", read once in onCreate. It becomes true once an
     * earlier api_loan run got a non-null reply, except when that reply carried an unrecognised
     * status.
     */
    Boolean run;
    /**
     * Sent with each request. It is read in onCreate from user_information and is "0" when nothing
     * was stored.
     */
    String CoOperativeCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_customer_list);

        SharedPreferences sp = getSharedPreferences("user_information", MODE_PRIVATE);

        CoOperativeCode = sp.getString("CoOperativeCode", "0");

        progressDialog = new ProgressDialog(Activity_admin_list.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching data...Please wait");

        mname = findViewById(R.id.nameacc);
        mlist = findViewById(R.id.list);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Admin list");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        dbhelper = new A_AdminDbhelper(Activity_admin_list.this);
        macc = (EditText) findViewById(R.id.et_acnum);

        // Shows the stored rows at once, whatever the network does. It also creates the adapter
        // that the watchers below filter.
        populate();

        SharedPreferences get = getSharedPreferences("adminSession", MODE_PRIVATE);

        run = get.getBoolean("adminlist", false);

        macc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filters the adapter by the typed account text on each keystroke. With no
                    // adapter yet this throws, and the exception is only logged.
                    adapter.filteracc(macc.getText().toString());
                } catch (Exception e) {
                    Log.i("erorka", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Works like the account field but filters by name.
                    adapter.filtername(mname.getText().toString());
                } catch (Exception e) {
                    Log.i("erorka", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The automatic fetch runs only while the flag is false and a network is present. Without
        // a network nothing is fetched and the stored rows stay.
        if (!run) {
            if (CheckNetwork.isConnected(Activity_admin_list.this)) {
                progressDialog.show();
                new api_loan().execute();
            }
        }

        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isConnected(Activity_admin_list.this)) {
                    progressDialog.show();
                    new api_loan().execute();
                    // Runs at once on the main thread, before the task can finish, so it shows the
                    // table as it stands now. onPostExecute calls populate again with the new
                    // rows.
                    populate();
                }
            }
        });

    }


    /**
     * Replaces the list with the current table contents. An empty table empties the list.
     */
    void populate() {
        list.clear();
        list = dbhelper.getmemberlist();

        if (list.size()>0) {
            adapter = new Adapter_admin_customer_list(list, Activity_admin_list.this);
            mlist.setAdapter(adapter);
            // The extras come from the row at the tapped position: its deposit id goes as Memid,
            // along with its account number and full name.
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Activity_admin_list.this, Activity_customer_dashboard.class);
                    intent.putExtra("Memid", list.get(position).getDepositid());
                    intent.putExtra("accnum", list.get(position).getAcnum());
                    intent.putExtra("fullname", list.get(position).getFullname());
                    startActivity(intent);
                }
            });
        } else {
            mlist.setAdapter(null);
        }

    }


    /**
     * Runs one CustomerList SOAP call in the background and applies the reply on the main thread.
     * An AsyncTask can be executed only once, so each fetch creates a new instance.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/CustomerList";
        private final String METHOD_NAME_Authentication = "CustomerList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... args) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("UserType", "Admin");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet makes ksoap2 write the request in the form .NET web services expect, with the
            // parameters in the service namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            // debug keeps the raw request and response text on the transport object.
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null stands for any transport or parse failure, and onPostExecute then closes the
            // dialog and says so.
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject so1) {
            super.onPostExecute(so1);
            // The reply is read as follows. Property 0 holds a status object with STATUS_CODE and
            // MESSAGE. Property 1 is read only on status "0" and holds one child object per
            // customer.
            if (so1 != null) {

                try {

                    SoapObject so = (SoapObject) so1.getProperty(0);

                    String statuscode = so.getProperty("STATUS_CODE").toString();

                    // On "0" the flag is set, so later visits skip the automatic fetch. The table
                    // is emptied before the loop, so it ends up holding only this reply's rows.
                    if (statuscode.equals("0")) {
                        SharedPreferences adminlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = adminlist.edit();

                        editor.putBoolean("adminlist", true);

                        editor.apply();


                        SoapObject jj = (SoapObject) so1.getProperty(1);

                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        db.execSQL("Delete from adminlist_tb");
                        db.close();

                        // Each row opens and closes its own writable connection. Account number,
                        // name, image and account type fall back to placeholders when they arrive
                        // as the text anyType{}, which is how ksoap2 prints an empty element.
                        for (int i = 0; i < jj.getPropertyCount(); i++) {
                            SoapObject kk = (SoapObject) jj.getProperty(i);

                            String name = kk.getProperty("CustomerName").toString();
                            if (name.equals("anyType{}")) {
                                // NULL-NULL goes through the split below as f1 "NULL" and f2
                                // "NULL", so a row without a name is still stored with both
                                // columns filled.
                                name = "NULL-NULL";
                            }
                            String acnum = kk.getProperty("AccountNum").toString();
                            if (acnum.equals("anyType{}")) {
                                acnum = "-";
                            }
                            String col8 = kk.getProperty("Image").toString();
                            if (col8.equals("anyType{}")) {
                                col8 = "0";
                            }
                            String acctype = kk.getProperty("AccountType").toString();
                            if (acctype.equals("anyType{}")) {
                                acctype = "-";
                            }


                            // CustomerName holds "name - memberId", split at its last hyphen, as
                            // a name may hold one: "Rai-Jane - 17" gives f1 "Rai-Jane" and f2
                            // "17", and f2 is stored as memid. Without a hyphen memid is "-".
                            String temparr[] = name.split("-(?=[^-]*$)");
                            String f1 = temparr[0].trim();
                            String f2 = temparr.length > 1 ? temparr[1].trim() : "-";

                            db = dbhelper.getWritableDatabase();
                            db.execSQL("insert into adminlist_tb(acnum,name,image,memid,AccountType) values(?,?,?,?,?)", new Object[]{acnum, f1, col8, f2, acctype});
                            db.close();
                        }
                        // Rebuilds the list and adapter from the rewritten table, then closes the
                        // dialog shown by whoever started the task.
                        populate();
                        progressDialog.dismiss();
                    } else if (statuscode.equals("01")) {
                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("adminlist", true);

                        editor.apply();
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        db.execSQL("Delete from adminlist_tb");
                        db.close();
                        populate();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(Activity_admin_list.this, so.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (getApplicationContext() != null)
                    {
                        SharedPreferences customerlist = getSharedPreferences("adminSession", MODE_PRIVATE);

                        SharedPreferences.Editor editor = customerlist.edit();

                        editor.putBoolean("adminlist", true);

                        editor.apply();
                        progressDialog.dismiss();
                        Toast.makeText(Activity_admin_list.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(Activity_admin_list.this, "No service available.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
