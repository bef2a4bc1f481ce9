/*
 * Lists electricity branches fetched from a SOAP web service and returns the one the user taps to
 * the activity that started it. If the device is online, onCreate shows a progress dialog and runs
 * apiElectricity in the background. Its onPostExecute refills the list field, calls populate to
 * attach an adapter, and dismisses the dialog. The action-bar search builds a fresh adapter over
 * the matching subset of list without changing list itself, so clearing the query brings back
 * every branch. A tap puts the branch name under "result" and its code under "resultCode", then
 * finishes with RESULT_OK.
 */
package quatatra.com.easycoopay.Utility_Payment.Electricity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_searchbranch extends AppCompatActivity {
    ListView mListView;
    Adapter_neabranch adapter;
    ArrayList<NeaBranchInfo> list = new ArrayList<>();
    Neabranch_dbhelper neabranch_dbhelper;
    TextView mEmptyView;
    Toolbar mToolbar;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_searchbranch);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please wait");

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        list = new ArrayList<NeaBranchInfo>();

        mListView = findViewById(R.id.list);
        mEmptyView = findViewById(R.id.emptyView);

        neabranch_dbhelper = new Neabranch_dbhelper(this);
        mListView.setEmptyView(mEmptyView);
        mToolbar.setTitle("Branch");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no connection nothing is fetched, so list stays empty and the ListView gets no
        // adapter.
        if (CheckNetwork.isConnected(Activity_searchbranch.this)) {
            progressDialog.show();
            apiElectricity apiElectricity=new apiElectricity();
            apiElectricity.execute();
        } else {
            Toast.makeText(Activity_searchbranch.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds a new adapter from list on each call. With no branches the ListView is hidden
     * instead.
     */
    void populate() {
        if (list.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            adapter = new Adapter_neabranch(list, Activity_searchbranch.this);
            mListView.setAdapter(adapter);

            // Each non-empty populate sets this listener again, and the new one replaces the
            // previous one.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // take the item from the adapter shown, which may be a filtered list
                    NeaBranchInfo selected = (NeaBranchInfo) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra("result", selected.getBranchname());
                    intent.putExtra("resultCode", selected.getBranchcode());
                    // RESULT_OK is what makes Activity_electricity copy these two extras into its
                    // branch field and elecCode.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the NEA_KP_Counters method at App_Url.main_url for the branches of operator code "NEA".
     * The SOAP action is the namespace, a slash, then the method name.
     */
    public class apiElectricity extends AsyncTask<String, Void, SoapObject> {
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String METHOD_NAME_Authentication = "NEA_KP_Counters";
        private final String SOAP_ACTION_Authentication = NAMESPACE + "/" + METHOD_NAME_Authentication;
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... urls) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("OperatorCode", "NEA");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // Makes ksoap2 encode the request in the style that .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;
            SoapObject response = null;
            // Any network or SOAP failure leaves response null. onPostExecute then clears the list
            // and says the service is not available.
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, soapEnvelope);
                response = (SoapObject) soapEnvelope.getResponse();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            try {
                if (response != null) {
                    // The response is read by position: property 0 holds STATUS_CODE and MESSAGE,
                    // and property 1 holds the branch items, each with a code and a name child.
                    SoapObject xmlResponse = (SoapObject) response.getProperty(0);
                    // Status "0" means success and "01" means no branches. Any other status shows
                    // the service's own MESSAGE with an empty list.
                    if (xmlResponse.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject xmlResponse_result = (SoapObject) response.getProperty(1);
                        // Cleared before the loop so that the fetched items replace, rather than
                        // add to, what list held.
                        list.clear();
                        for (int i = 0; i < xmlResponse_result.getPropertyCount(); i++) {
                            SoapObject xsmap_item = (SoapObject) xmlResponse_result.getProperty(i);
                            // ksoap2 renders an empty element as "anyType{}", and such a value is
                            // stored as "-". For example, an item with an empty name is listed as
                            // "-".
                            String code = xsmap_item.getProperty("code").toString().equals("anyType{}") ? "-" : xsmap_item.getProperty("code").toString();
                            String name = xsmap_item.getProperty("name").toString().equals("anyType{}") ? "-" : xsmap_item.getProperty("name").toString();
                            NeaBranchInfo neaBranchInfo = new NeaBranchInfo();
                            neaBranchInfo.setBranchname(name);
                            neaBranchInfo.setBranchcode(code);
                            list.add(neaBranchInfo);
                        }
                        // populate and the dialog dismissal run only when getApplicationContext()
                        // is non-null.
                        if (getApplicationContext() != null) {
                            populate();
                            progressDialog.dismiss();
                        }
                    } else if (xmlResponse.getProperty("STATUS_CODE").toString().equals("01")) {
                        if (getApplicationContext() != null) {
                            list.clear();
                            populate();
                            Toast.makeText(Activity_searchbranch.this, "No data found.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    } else {
                        if (getApplicationContext() != null) {
                            list.clear();
                            populate();
                            progressDialog.dismiss();
                            Toast.makeText(Activity_searchbranch.this, xmlResponse.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    list.clear();
                    populate();
                    progressDialog.dismiss();
                    Toast.makeText(Activity_searchbranch.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (getApplicationContext() != null) {
                    list.clear();
                    populate();
                    progressDialog.dismiss();
                    Toast.makeText(Activity_searchbranch.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);


        MenuItem item = menu.findItem(R.id.action_search);
        // The cast needs the menu item's action view to be an
        // android.support.v7.widget.SearchView.
        SearchView search = (SearchView) item.getActionView();
        search.setQueryHint("Search");
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Matches on the displayed branch name, as a case-insensitive substring. Each search runs over the full list, and an empty query matches every
                // branch.
                ArrayList<NeaBranchInfo> filterdNames = new ArrayList<NeaBranchInfo>();

                int textlength = s.length();

                for (NeaBranchInfo eleName : list) {
                    // For example, the query "ran" matches both "Branch" and "BRANCH".
                    if (textlength <= eleName.getBranchname().length() && eleName.getBranchname().toLowerCase().contains(s.toString().toLowerCase())) {
                        filterdNames.add(eleName);
                    }
                }

                // Only the adapter is swapped and list keeps every fetched branch, so the next
                // query again searches all branches.
                adapter = new Adapter_neabranch(filterdNames, Activity_searchbranch.this);
                mListView.setAdapter(adapter);


                // Returning true tells the SearchView that the change was handled.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
