/*
 * Shows the member's statement as a list grouped under transaction-date headers, read from a local
 * SQLite table, and refreshes that table from a SOAP service. onCreate sets the default date
 * range, fetches once unless the "statement_session" flag is already true, and always draws the
 * cached rows through populate() immediately. The filter dialog saves a new range, copies it into
 * todaydate and nextdate, and starts statementapi, which reads those fields off the main thread.
 * On a reply, onPostExecute clears the table, inserts the new rows and calls populate() again, so
 * the table is the only path from the service to the screen.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Statement.Adapter_statement;
import quatatra.com.easycoopay.Adapter.Statement.GeneralItem;
import quatatra.com.easycoopay.Adapter.Statement.HeaderItem;
import quatatra.com.easycoopay.Adapter.Statement.ListItem;
import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.StatementInfo;
import quatatra.com.easycoopay.DbFolder.Statement.StatementDbhelper;
import quatatra.com.easycoopay.NepaliDate.DateUtils;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_statement extends AppCompatActivity {
    RecyclerView mRecyclerView;
    Adapter_statement adapter;
    StatementDbhelper statementDbhelper;
    /**
     * Replaced by the helper's returned list on each populate() call, so it never accumulates rows
     * across refreshes.
     */
    ArrayList<StatementInfo> list = new ArrayList<>();
    /**
     * Copy of the database rows, rebuilt from scratch in populate() and then grouped by date.
     */
    private List<StatementInfo> myOptions = new ArrayList<>();
    /**
     * Flat sequence the adapter renders: a HeaderItem for each date, followed by a GeneralItem for
     * each row with that date.
     */
    List<ListItem> consolidatedList = new ArrayList<>();

    /**
     * todaydate and nextdate are the range sent as FromDate and Todate; they start from
     * getnepalidate and getnextmonth and are overwritten only by a filter submitted while online.
     * memid and CoOperativeCode fall back to "0" when the login preferences lack them.
     */
    String CoOperativeCode, memid, todaydate, nextdate;
    ProgressDialog progressDialog;
    LinearLayout lynodata;
    TextView mnodata;
    /**
     * When true, onCreate skips the automatic fetch and shows only what the table already holds.
     */
    Boolean session = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_statement);
        lynodata = findViewById(R.id.ly_nodatafound);
        Toolbar toolbar = findViewById(R.id.toolbar);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please wait");
        // Both defaults must exist before the filter dialog or the first statementapi reads them.
        getnepalidate();
        getnextmonth();
        mnodata = findViewById(R.id.nodatafound);
        statementDbhelper = new StatementDbhelper(this);
        mRecyclerView = findViewById(R.id.recycler);

        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");

        SharedPreferences preferences = getSharedPreferences("statement_session", Context.MODE_PRIVATE);
        session = preferences.getBoolean("statement", false);

        toolbar.setTitle("Statement");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_fiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Activity_statement.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_alert_filter_statement);

                final EditText etfrom = dialog.findViewById(R.id.et_from);
                final EditText etto = dialog.findViewById(R.id.et_to);
                final NoChangingBackgroundTextInputLayout til_to = dialog.findViewById(R.id.til_to);
                final NoChangingBackgroundTextInputLayout til_from = dialog.findViewById(R.id.til_from);

                // The dialog shows the last submitted range, falling back to the computed
                // defaults; note the "todaydate" key stores the from date and "nextdate" the to
                // date.
                SharedPreferences preferences = getSharedPreferences("statement_date_session", Context.MODE_PRIVATE);
                String fromdate = preferences.getString("todaydate", todaydate);
                String todate = preferences.getString("nextdate", nextdate);

                etfrom.setText(fromdate);
                etto.setText(todate);


                dialog.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only emptiness is checked; any non-empty text is accepted and sent
                        // unchanged to the service.
                        if (etfrom.getText().toString().isEmpty()) {
                            til_from.setError("Please enter from date.");
                            etfrom.requestFocus();
                        } else if (etto.getText().toString().isEmpty()) {
                            til_to.setError("Please enter to date.");
                            etto.requestFocus();
                        } else {
                            // The range is saved before the network check, so an offline attempt
                            // still changes what the dialog shows next time, though the fields
                            // used for fetching stay as they were.
                            SharedPreferences.Editor editor = getSharedPreferences("statement_date_session", Context.MODE_PRIVATE).edit();
                            editor.putString("todaydate", etfrom.getText().toString());
                            editor.putString("nextdate", etto.getText().toString());
                            editor.apply();

                            if (CheckNetwork.isConnected(Activity_statement.this)) {
                                // The fields are set before execute() because doInBackground reads
                                // them directly rather than taking parameters.
                                todaydate = etfrom.getText().toString();
                                nextdate = etto.getText().toString();
                                progressDialog.show();
                                new statementapi().execute();
                                // The dialog closes only on this path; when offline it stays open
                                // with the entered dates after the toast.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(Activity_statement.this, "No Internet Connection !!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Added after setText, so filling in the saved dates does not fire these watchers;
                // typing clears the error text and collapses the error space.
                etfrom.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        til_from.setError("");
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        til_from.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                etto.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        til_to.setError("");
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        til_to.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // The fetch runs in the background, so populate() below first draws the cached rows, and
        // onPostExecute redraws them once the new rows are stored.
        if (!session && CheckNetwork.isConnected(this)) {
            progressDialog.show();

            new statementapi().execute();
        }

        populate();

    }

    /**
     * Formats the current date as yyyy/MM/dd and cuts it at fixed positions: year from 0 to 4,
     * month from 5 to 7, day from 8 to 10; Integer.valueOf turns a leading-zero part such as "09"
     * into 9. The three numbers build a NepaliDate.Date, and the string form of
     * DateUtils.getNepaliDate's result becomes todaydate.
     */
    public void getnepalidate() {
        //for nepali calendar
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String strDate = dateFormat.format(date);

        String year = strDate.substring(0, 4);
        String month = strDate.substring(5, 7);
        String date_ = strDate.substring(8, 10);

        int year_current = Integer.valueOf(year);
        int month_current = Integer.valueOf(month);
        int date_current = Integer.valueOf(date_);

        quatatra.com.easycoopay.NepaliDate.Date date_nepali;
        date_nepali = new quatatra.com.easycoopay.NepaliDate.Date(year_current, month_current, date_current);
        todaydate = String.valueOf(DateUtils.getNepaliDate(date_nepali));

    }

    /**
     * Same conversion as getnepalidate, but three months ahead; Calendar.add clamps the day, so
     * the 31st becomes the 30th when the target month has 30 days. The result becomes nextdate,
     * the default end of the range.
     */
    public void getnextmonth() {
        //for nepali calendar
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        calendar.getTime();
        Date date = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String strDate = dateFormat.format(date);

        String year = strDate.substring(0, 4);
        String month = strDate.substring(5, 7);
        String date_ = strDate.substring(8, 10);

        int year_current = Integer.valueOf(year);
        int month_current = Integer.valueOf(month);
        int date_current = Integer.valueOf(date_);

        quatatra.com.easycoopay.NepaliDate.Date date_nepali;
        date_nepali = new quatatra.com.easycoopay.NepaliDate.Date(year_current, month_current, date_current);
        nextdate = String.valueOf(DateUtils.getNepaliDate(date_nepali));
    }

    /**
     * Rebuilds the whole view from the table: rows are copied, grouped by TranDate and flattened
     * into headers and items. A new adapter and layout manager are attached on every call.
     */
    public void populate() {
        list.clear();
        list = statementDbhelper.getstatementreport();
        myOptions.clear();
        if (list.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);

            for (StatementInfo bean : list) {
                // Each row is copied field by field into a new StatementInfo, so the grouped list
                // holds its own objects rather than the helper's.
                myOptions.add(new StatementInfo(bean.getAmount(), bean.getMobNum(), bean.getTranID(), bean.getCustomerID(),
                        bean.getOperator(), bean.getTranDate(), bean.getTranStatus(),bean.getBalance()));
            }

            HashMap<String, List<StatementInfo>> groupedHashMap = groupDataIntoHashMap(myOptions);
            consolidatedList.clear();
            // Header order follows the HashMap's iteration order, which is not tied to date or
            // insertion order; rows under one header keep the table's order. For rows dated A, B,
            // A the result is header A, rows one and three, and header B, row two, with the two
            // groups possibly swapped.
            for (String date : groupedHashMap.keySet()) {
                HeaderItem headerItem = new HeaderItem();
                headerItem.setDate(date);
                consolidatedList.add(headerItem);

                for (StatementInfo myDataObject : groupedHashMap.get(date)) {
                    GeneralItem generalItem = new GeneralItem();
                    generalItem.setPojoOfJsonArray(myDataObject);
                    consolidatedList.add(generalItem);
                }
            }
            // load to recycler view
            adapter = new Adapter_statement(Activity_statement.this, consolidatedList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(Activity_statement.this);

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            lynodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups rows by exact TranDate string, so any formatting difference makes a separate header,
     * and every row that arrived without a date shares the "0000/00/00" key.
     */
    private HashMap<String, List<StatementInfo>> groupDataIntoHashMap(List<StatementInfo> listOfPojosOfJsonArray) {
        HashMap<String, List<StatementInfo>> groupedListHashMap = new HashMap<>();

        for (StatementInfo pojoOfJsonArray : listOfPojosOfJsonArray) {
            String hashMapKey = pojoOfJsonArray.getTranDate();

            if (groupedListHashMap.containsKey(hashMapKey)) {
                // The key is already in the HashMap; add the pojo object
                // against the existing key.
                groupedListHashMap.get(hashMapKey).add(pojoOfJsonArray);
            } else {
                // The key is not there in the HashMap; create a new key-value pair
                List<StatementInfo> list = new ArrayList<>();
                list.add(pojoOfJsonArray);
                groupedListHashMap.put(hashMapKey, list);
            }
        }

        return groupedListHashMap;
    }


    /**
     * Sends the TopupReport request with the member, cooperative and current date range, and turns
     * the reply into table rows and UI updates on the main thread.
     */
    public class statementapi extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String METHOD_NAME_Authentication = "TopupReport";
        private final String SOAP_ACTION_Authentication = "WebServices/TopupReport";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, this.METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode", CoOperativeCode);
            request.addProperty("MemID", memid);
            request.addProperty("FromDate", todaydate);
            request.addProperty("Todate", nextdate);
            // Status is sent empty; the request carries no status filter.
            request.addProperty("Status", "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the envelope to the encoding .NET web services expect for parameters and
            // responses.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(this.URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(this.SOAP_ACTION_Authentication, envelope);

                // Any transport or parse failure returns null. onPostExecute then closes the
                // progress dialog and says the service is not available.
                return (SoapObject) envelope.getResponse();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 of the response carries STATUS_CODE and MESSAGE; the transaction
                    // list, used only for code "0", is property 1.
                    SoapObject ob = (SoapObject) result.getProperty(0);
                    if (ob.getProperty("STATUS_CODE").toString().equals("0")) {
                        SoapObject transaction = (SoapObject) result.getProperty(1);

                        SQLiteDatabase db = statementDbhelper.getWritableDatabase();
                        // The old rows are wiped before inserting, so the table holds just this
                        // response; if a cast fails partway through the loop, the catch runs, the
                        // table is left partly filled, and populate() is not called, so the screen
                        // keeps its earlier rows.
                        db.execSQL("Delete from statement_tb");
                        db.close();

                        for (int i = 0; i < transaction.getPropertyCount(); i++) {
                            SoapObject Obj = (SoapObject) transaction.getProperty(i);

                            // ksoap2 renders an empty element as "anyType{}", which is swapped for
                            // a placeholder: "-" for most fields, "0000/00/00" for MobNum,
                            // CustomerID and TranDate.
                            String amount = Obj.getProperty("Amount").toString().equals("anyType{}") ? "-" : Obj.getProperty("Amount").toString();
                            String mobNum = Obj.getProperty("MobNum").toString().equals("anyType{}") ? "0000/00/00" : Obj.getProperty("MobNum").toString();
                            String tranID = Obj.getProperty("TranID").toString().equals("anyType{}") ? "-" : Obj.getProperty("TranID").toString();
                            String customerID = Obj.getProperty("CustomerID").toString().equals("anyType{}") ? "0000/00/00" : Obj.getProperty("CustomerID").toString();
                            String operator = Obj.getProperty("Operator").toString().equals("anyType{}") ? "-" : Obj.getProperty("Operator").toString();
                            String tranDate = Obj.getProperty("TranDate").toString().equals("anyType{}") ? "0000/00/00" : Obj.getProperty("TranDate").toString();
                            String tranStatus = Obj.getProperty("TranStatus").toString().equals("anyType{}") ? "-" : Obj.getProperty("TranStatus").toString();
                            String balance = Obj.getProperty("Balance").toString().equals("anyType{}") ? "-" : Obj.getProperty("Balance").toString();

                            SQLiteDatabase db2 = statementDbhelper.getWritableDatabase();
                            // The column list puts Balance first, matching the first entry of the
                            // values array; each row opens and closes its own writable connection.
                            db2.execSQL("insert into statement_tb"
                                    + "(Balance,Amount,MobNum,TranID,CustomerID,Operator,TranDate,TranStatus)"
                                    + " values(?,?,?,?,?,?,?,?)",
                                    new Object[]{balance, amount, mobNum, tranID, customerID, operator, tranDate, tranStatus});
                            db2.close();
                        }

                        // Redrawn once the table holds this response, also when it has no rows.
                        if (getApplicationContext() != null) {
                            populate();
                        }

                        // The flag is set on every answer with a status, including error codes, so
                        // automatic fetching stops after the first attempt. A null result leaves it
                        // as it was; an exception below sets it false, so the next visit retries.
                        SharedPreferences.Editor editor = getSharedPreferences("statement_session", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("statement", true);
                        editor.apply();

                        progressDialog.dismiss();
                    } else if (ob.getProperty("STATUS_CODE").toString().equals("01")) {
                        SQLiteDatabase db = statementDbhelper.getWritableDatabase();
                        db.execSQL("Delete from statement_tb");
                        db.close();
                        if (getApplicationContext() != null) {
                            populate();
                        }
                        progressDialog.dismiss();

                        SharedPreferences.Editor editor = getSharedPreferences("statement_session", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("statement", true);
                        editor.apply();
                    } else {
                        // Other codes leave the table untouched and show the server's MESSAGE;
                        // when the activity is already destroyed, nothing is saved, shown or
                        // dismissed.
                        if (!isDestroyed()) {
                            SharedPreferences.Editor editor = getSharedPreferences("statement_session", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("statement", true);
                            editor.apply();

                            Alert.alertwithonebutton(Activity_statement.this, ob.getProperty("MESSAGE").toString());
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // A null result comes from doInBackground's catch; the dialog is dismissed
                    // first so it closes even if the activity is gone.
                    progressDialog.dismiss();
                    if (!isDestroyed()) {
                        Alert.alertwithonebutton(Activity_statement.this, "Service not available.");
                    }
                }
            } catch (Exception e) {
                // Failed casts or missing properties end up here. The flag is set to false, so
                // the next visit fetches again, and the exception message is shown.
                SharedPreferences.Editor editor = getSharedPreferences("statement_session", Context.MODE_PRIVATE).edit();
                editor.putBoolean("statement", false);
                editor.apply();

                if (!isDestroyed()) {
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_statement.this, e.getMessage());
                }
            }
        }
    }
}
