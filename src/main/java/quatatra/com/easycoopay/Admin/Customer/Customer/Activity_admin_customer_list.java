/*
 * Shows a cooperative's customer list from a local SQLite table and refreshes that table from a
 * SOAP CustomerList call. onCreate first fills the list from the table. It then fetches from the
 * server only when the adminSession flag customerlist is false and the device is connected, while
 * the refresh button fetches whenever the device is connected. The background task's result
 * rewrites admincustomerlist_tb and calls populate again, so server data reaches the screen only
 * through that table. Two text fields narrow the shown rows through the adapter's filters, and
 * tapping a row opens the customer dashboard with that row's ids.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer;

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
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.CustomerListInfo;
import quatatra.com.easycoopay.DbFolder.AdminCustomerListDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_admin_customer_list extends AppCompatActivity {
    ListView mlist;

    EditText mname,macc;
    Adapter_admin_customer_list adapter;
    /**
     * Holds the rows last read by populate; the item click handler reads from this field by
     * position, so it must match the adapter built from it.
     */
    ArrayList<CustomerListInfo>list =new ArrayList<>();
    AdminCustomerListDbhelper dbhelper ;
    Toolbar mToolbar;
    ProgressDialog progressDialog;
    /**
     * Read once in onCreate from the customerlist flag; true means a fetch has already set the
     * flag, so the automatic fetch is skipped.
     */
    Boolean run;
  /**
   * Sent with every CustomerList request; taken from user_information in onCreate, and "0" when no
   * code is stored.
   */
  String CoOperativeCode="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_customer_list);
        SharedPreferences sh = getSharedPreferences("user_information", MODE_PRIVATE);
        CoOperativeCode = sh.getString("CoOperativeCode","0");
        progressDialog=new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it on one of its
        // paths.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching data...Please wait");

        mname = findViewById(R.id.nameacc);
        mlist = findViewById(R.id.list);
        mToolbar=findViewById(R.id.toolbar);
        mToolbar.setTitle(("Member list"));
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dbhelper = new AdminCustomerListDbhelper(this);
        macc = findViewById(R.id.et_acnum);


        // Shows the stored table before any network call, so the list appears even when offline.
        populate();

        SharedPreferences sh2 = getSharedPreferences("adminSession",MODE_PRIVATE);
        run = sh2.getBoolean("customerlist", false);
        macc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // adapter stays null until populate finds at least one row, so typing with an
                    // empty table makes this call fail; the catch only logs it.
                    adapter.filteracc(macc.getText().toString());
                }catch (Exception e){
                    Log.i("erorka",String.valueOf(e.getMessage()));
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
                    // Same as the account filter: a null adapter fails here and is only logged.
                    adapter.filtername(mname.getText().toString());
                }catch (Exception e){
                    Log.i("erorka",String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The automatic fetch runs only while the stored flag is false; when offline, the stored
        // list stays as shown and no message appears.
        if (run==false) {
            if (CheckNetwork.isConnected(Activity_admin_customer_list.this)) {
                progressDialog.show();
                new api_loan().execute();
            }
        }

        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isConnected(Activity_admin_customer_list.this)) {
                    progressDialog.show();
                    new api_loan().execute();
                    // This runs at once and shows the current table; the task calls populate again
                    // after it has stored the server data.
                    populate();
                }
            }
        });


    }

    /**
     * Replaces the list with the table contents. An empty table empties the list.
     */
    void populate(){
       // The old list object is cleared before the field is pointed at the rows newly read from
       // the table.
       list.clear();
        list = dbhelper.getmemberlist();
        if (list.size()>0) {
         adapter = new Adapter_admin_customer_list(list,Activity_admin_customer_list.this);
            mlist.setAdapter(adapter);
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                 // Memid carries the row's deposit id; position i indexes the field list as it
                 // stands when the row is tapped.
                 Intent go = new Intent(Activity_admin_customer_list.this,Activity_customer_dashboard.class);
                 go.putExtra("Memid",list.get(i).getDepositid());
                 go.putExtra("accnum",list.get(i).getAcnum());
                 go.putExtra("fullname",list.get(i).getFullname());
                 startActivity(go);

                }
            });
        } else {
            // An empty table shows no rows, for example after a 01 status has deleted every row.
            mlist.setAdapter(null);
        }

    }


    /**
     * Fetches the customers for CoOperativeCode off the UI thread, then stores them and refreshes
     * the screen in onPostExecute on the UI thread.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {

        private static final String NAMESPACE = "WebServices";
        private static final String SOAP_ACTION_Authentication = NAMESPACE + "/" + "CustomerList";
        private static final String METHOD_NAME_Authentication = "CustomerList";


        private final String URL = App_Url.main_url;

        HttpTransportSE androidHttpTransport;


        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = null;
            //Create request

                request = new SoapObject(NAMESPACE,METHOD_NAME_Authentication);
                // The request names CustomerList in the WebServices namespace and sends the
                // cooperative code with the fixed user type CUSTOMER.
                request.addProperty("CoOperativeCode",CoOperativeCode);
                request.addProperty("UserType","CUSTOMER");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the envelope in the form a .NET service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.debug = true;

            // Any transport or parsing failure falls through to return null, which onPostExecute
            // reports as no service.
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            try {
                if (soapObject!=null){
                    // The first property carries STATUS_CODE and MESSAGE; on status 0 the second
                    // property holds one child per customer.
                    SoapObject response = (SoapObject) soapObject.getProperty(0);
                    // Status 0 replaces the whole table with the returned customers and sets the
                    // flag, so later opens skip the automatic fetch.
                    if (response.getProperty("STATUS_CODE").toString().equals("0")) {
                        SharedPreferences sh2 = getSharedPreferences("adminSession",MODE_PRIVATE);
                        SharedPreferences.Editor myEdit = sh2.edit();
                        myEdit.putBoolean("customerlist",true );
                        myEdit.apply();

                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(1);
                        SQLiteDatabase sqLiteDatabase1 = dbhelper.getWritableDatabase();
                        // Deleting before inserting means customers absent from the response also
                        // disappear from the table.
                        sqLiteDatabase1.execSQL("Delete from admincustomerlist_tb");
                        sqLiteDatabase1.close();

                        for (int i = 0; i < soapObject1.getPropertyCount(); i++) {
                            SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(i);
                            // ksoap2 renders an empty element as "anyType{}"; the name then
                            // becomes "NULL-NULL", which the split below turns into name NULL and
                            // member id NULL.
                            String Name = soapObject2.getProperty("CustomerName").toString().equals("anyType{}")? "NULL-NULL" : soapObject2.getProperty("CustomerName").toString();

                            // CustomerName is read as "name - memberId" and split at its last
                            // hyphen, for example "A-B - 102" gives "A-B" and "102". A name with no
                            // hyphen keeps "-" as its member id.
                            String[] nameSplit = Name.split("-(?=[^-]*$)");
                            String Fullname = nameSplit[0].trim();
                            String memid = nameSplit.length > 1 ? nameSplit[1].trim() : "-";
                            // An empty account number or account type becomes "-", and an empty
                            // image becomes "0".
                            String ACCNUM = soapObject2.getProperty("AccountNum").toString().equals("anyType{}")? "-" : soapObject2.getProperty("AccountNum").toString();

                            String imagename = soapObject2.getProperty("Image").toString().equals("anyType{}")? "0" : soapObject2.getProperty("Image").toString();
                            String acctype = soapObject2.getProperty("AccountType").toString().equals("anyType{}")? "-" : soapObject2.getProperty("AccountType").toString();
                            // Each row opens and closes its own writable database, and its values
                            // are bound as arguments rather than built into the SQL text.
                            SQLiteDatabase sqLiteDatabase = dbhelper.getWritableDatabase();
                            sqLiteDatabase.execSQL("insert into admincustomerlist_tb(acnum,name,image,memid,AccountType) values(?,?,?,?,?)", new Object[]{ACCNUM, Fullname, imagename, memid, acctype});
                            sqLiteDatabase.close();
                        }
                        // Rebuilds the adapter from the new table before the dialog is dismissed.
                        populate();
                        progressDialog.dismiss();
                    }
                    else   if (response.getProperty("STATUS_CODE").toString().equals("01")) {
                        SharedPreferences sh2 = getSharedPreferences("adminSession",MODE_PRIVATE);
                        SharedPreferences.Editor myEdit = sh2.edit();
                        myEdit.putBoolean("customerlist",true );
                        myEdit.apply();
                        SQLiteDatabase sqLiteDatabase1 = dbhelper.getWritableDatabase();
                        sqLiteDatabase1.execSQL("Delete from admincustomerlist_tb");
                        sqLiteDatabase1.close();
                        populate();
                        progressDialog.dismiss();

                    }

                    else {

                        // Any other status shows the server message and leaves both the cache and
                        // the session flag unchanged.
                        Toast.makeText(Activity_admin_customer_list.this,response.getProperty("MESSAGE").toString(),Toast.LENGTH_SHORT).show();

                       progressDialog.dismiss();

                    }
                } else {
                    // A null result means the call itself failed; the table and flag are left as
                    // they were.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_admin_customer_list.this, "No service available.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e)
            {
                // A failure while reading the response, such as a missing property or a failed
                // cast, still sets the flag, so the next open skips the automatic fetch. Any rows
                // deleted or inserted before the failure stay as they are.
                if (getApplicationContext() !=null){
                    SharedPreferences sh2 = getSharedPreferences("adminSession",MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sh2.edit();
                    myEdit.putBoolean("customerlist",true );
                    myEdit.apply();

                   progressDialog.dismiss();
                    Toast.makeText(Activity_admin_customer_list.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

}
