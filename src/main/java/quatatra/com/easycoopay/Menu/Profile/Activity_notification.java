/*
 * Lists notifications cached in the notification_tb SQLite table and refreshes them from the
 * Notification SOAP service. onCreate reads the member and co-operative codes, starts api_loan at
 * once when online with the progress bar showing, or reveals the btn_not button when offline, and
 * then populate draws whatever is cached. No flag gates the request, so it runs on every creation
 * while online. The task's onPostExecute replaces the table contents on success or "No Data Found"
 * and redraws through populate; btn_not sends the request again.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.Adapter.Notification.Adapter_notification;
import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.NotificationInfo;
import quatatra.com.easycoopay.DbFolder.Notification.NotificationDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_notification extends AppCompatActivity {
    String memid,CoOperativeCode;
    NotificationDbhelper notificationDbhelper;
    ListView mlist;
    ProgressBar prog;
    /**
     * Rows shown by populate; each populate replaces this list object with the helper's result.
     */
    List<NotificationInfo> list=new ArrayList<>();
    TextView nodata;
    LinearLayout lynodata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification);
        prog=findViewById(R.id.btn_load);
        lynodata=findViewById(R.id.ly_nodatafound);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences shared= getSharedPreferences("user_information",MODE_PRIVATE);
        memid=shared.getString("MemID","0");
        CoOperativeCode=shared.getString("CoOperativeCode","0");
        nodata=findViewById(R.id.nodatafound);
        mlist=findViewById(R.id.list);
        notificationDbhelper=new NotificationDbhelper(this);
        // This read is overwritten by the populate call at the end of onCreate.
        list=notificationDbhelper.getnotification();
        // Online, btn_not keeps its layout visibility until the reply handler shows it; offline,
        // it is shown at once as the retry control.
        if (CheckNetwork.isConnected(this)){
            prog.setVisibility(View.VISIBLE);
            new api_loan().execute();
        }else {
            prog.setVisibility(View.GONE);
            findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
        }
        // Retry hides the button while the request runs; the populate right after execute redraws
        // from the old cache, and the reply calls populate again after writing.
        findViewById(R.id.btn_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isConnected(Activity_notification.this)){
                    prog.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_not).setVisibility(View.GONE);
                    new api_loan().execute();
                    populate();
                }else {
                    findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                    Toast.makeText(Activity_notification.this, "No internet connection !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        populate();
    }
    /**
     * Builds a new adapter from the cached rows whenever any exist; otherwise it hides the list
     * and shows the no-data layout.
     */
    void populate(){
        list.clear();
        list=notificationDbhelper.getnotification();
        if (list.size()>0){
            lynodata.setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);
            Adapter_notification adapter_notification=new Adapter_notification(list,this);
            mlist.setAdapter(adapter_notification);
        }else {
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
        }
    }
    /**
     * Sends CoOperativeCode and MemID to the Notification operation; every onPostExecute path
     * hides the progress bar and shows btn_not again.
     */
    public class api_loan extends AsyncTask<String,Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/Notification";
        private final String METHOD_NAME_Authentication = "Notification";
        HttpTransportSE androidHttpTransport;
        protected SoapObject doInBackground(String... arg0) {
            SoapObject soapObject = new SoapObject(NAMESPACE,METHOD_NAME_Authentication);
            soapObject.addProperty("CoOperativeCode",CoOperativeCode);
            soapObject.addProperty("MemID",memid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(soapObject);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication,envelope);
                // Any failure, including a reply that is not a SoapObject, returns null and leads
                // to the "Service not available." toast.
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
                    // Property 0 carries STATUS_CODE and MESSAGE; for status "0", property 1 holds
                    // one child object per notification.
                    SoapObject soapObjectMain = (SoapObject) result.getProperty(0);
                    String responcestatuscode = soapObjectMain.getProperty("STATUS_CODE").toString();
                    if(responcestatuscode.equals("0")) {
                        SoapObject s=(SoapObject)result.getProperty(1);
                        SQLiteDatabase db=notificationDbhelper.getWritableDatabase();
                        // The table is emptied before inserting, so it holds only the latest
                        // reply; if a row fails to parse, earlier rows stay and the catch below
                        // reports the error.
                        db.execSQL("Delete from notification_tb");
                        db.close();
                        for (int k = 0; k < s.getPropertyCount(); k++) {
                            SoapObject soapObject_One_Array = (SoapObject) s.getProperty(k);
                            String TITLE=soapObject_One_Array.getProperty("NotificationHeader").toString();
                            // ksoap2 renders an empty element as the text "anyType{}"; each of the
                            // four fields then gets "-" as a placeholder.
                            if (TITLE.equals("anyType{}")){
                                TITLE="-";
                            }else {
                                TITLE = soapObject_One_Array.getProperty("NotificationHeader").toString();
                            }
                            String BODY=soapObject_One_Array.getProperty("NoticationBody").toString();
                            if (BODY.equals("anyType{}")){
                                BODY="-";
                            }else {
                                BODY = soapObject_One_Array.getProperty("NoticationBody").toString();
                            }
                            String IMAGE=soapObject_One_Array.getProperty("NotificationImage").toString();
                            if (IMAGE.equals("anyType{}")){
                                IMAGE="-";
                            }else {
                                IMAGE = soapObject_One_Array.getProperty("NotificationImage").toString();
                            }
                            String DATE=soapObject_One_Array.getProperty("EnglishDate").toString();
                            if (DATE.equals("anyType{}")){
                                DATE="-";
                            }else {
                                DATE = soapObject_One_Array.getProperty("EnglishDate").toString();
                            }
                            SQLiteDatabase sdb=notificationDbhelper.getWritableDatabase();
                            // Values come from NotificationHeader, NoticationBody, EnglishDate and
                            // NotificationImage, bound in the column order title, body, date,
                            // image.
                            sdb.execSQL("insert into notification_tb(title,body,date,image) values(?,?,?,?)",
                                    new Object[]{TITLE, BODY, DATE, IMAGE});
                            sdb.close();
                        }
                        prog.setVisibility(View.GONE);
                        findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                        if (getApplicationContext()!=null) {
                            populate();
                        }
                    }else if (soapObjectMain.getProperty("MESSAGE").toString().equals("No Data Found")){
                        prog.setVisibility(View.GONE);
                        findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                        SQLiteDatabase db=notificationDbhelper.getWritableDatabase();
                        db.execSQL("Delete from notification_tb");
                        db.close();
                        populate();
                    }
                    else {
                        prog.setVisibility(View.GONE);
                        findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                        if (getApplicationContext()!=null) {
                            Toast.makeText(Activity_notification.this, soapObjectMain.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    prog.setVisibility(View.GONE);
                    findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                    Toast.makeText(Activity_notification.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Parsing errors hide the progress bar, and the exception message is shown only
                // while the activity is alive.
                prog.setVisibility(View.GONE);
                findViewById(R.id.btn_not).setVisibility(View.VISIBLE);
                if (!isDestroyed()) {
                    Alert.alertwithonebutton(Activity_notification.this, e.getMessage());
                }
            }
        }
    }
}
