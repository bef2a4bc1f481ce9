/*
 * Lists the notifications stored for one member in the local a_notification_tb table and refreshes
 * them through a SOAP Notification call when the device is online. onCreate reads the co-operative
 * code from the user_information preferences and starts the api_loan task if a network is present.
 * It then calls populate at once, so stored rows appear while the request runs. On a success
 * status the task deletes the member's stored rows, inserts each returned record and calls
 * populate again. Offline, the btn_not view is shown and only stored rows are listed.
 */
package quatatra.com.easycoopay.Admin;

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
import quatatra.com.easycoopay.DbFolder.Admin.A_NotificationDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_A_notification extends AppCompatActivity {
    LinearLayout lynodata;
    ListView mlist;
    ProgressBar prog;
    TextView nodata;
    Bundle bb;
    String memid,CoOperativeCode;

    A_NotificationDbhelper notificationDbhelper;


    List<NotificationInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_notification);

            lynodata = (LinearLayout) findViewById(R.id.ly_nodatafound);
            prog = (ProgressBar) findViewById(R.id.btn_load);

            bb=getIntent().getExtras();

            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setTitle("Notification");
            mToolbar.setNavigationIcon(R.drawable.wback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            }
            });

            // A missing CoOperativeCode falls back to "0", and that value is sent to the service
            // unchanged.
            SharedPreferences pref =  getSharedPreferences("user_information", 0); // 0 - for private mode
            memid = (pref.getString("MemID", "0"));
            CoOperativeCode = (pref.getString("CoOperativeCode", "0"));

            nodata=(TextView)findViewById(R.id.nodatafound);
            mlist=(ListView)findViewById(R.id.list);

            notificationDbhelper = new A_NotificationDbhelper(this);

            // Stored rows are looked up by the "Memid" intent extra, the member the service call
            // asks for. The extras bundle must be present.
            list=notificationDbhelper.getnotificationlist(bb.getString("Memid"));


            // The progress bar stays visible until onPostExecute hides it, which each of its
            // branches does.
            if(CheckNetwork.isConnected(this)) {
                prog.setVisibility(View.VISIBLE);
                new Activity_A_notification.api_loan().execute();
            }
            else {
                prog.setVisibility(View.GONE);
                findViewById(R.id.btn_not).setVisibility(View.VISIBLE);

            }
            // This runs right after the task is started, not after it ends, so the screen first
            // shows the stored rows and is redrawn only if the response succeeds or reports no
            // data.
            populate();


            }



            /**
             * Re-reads the member's rows and switches between the list and the no-data layout.
             * Each call builds a new Adapter_notification over the fresh list, so calling it again
             * after the table changes is enough to update the screen.
             */
            void populate(){

            list.clear();

            list=notificationDbhelper.getnotificationlist(bb.getString("Memid"));

            if(list.size()>0){
            lynodata.setVisibility(View.GONE);
            mlist.setVisibility(View.VISIBLE);

                Adapter_notification adapter=new Adapter_notification(list,this);
                mlist.setAdapter(adapter);


            }
            else{
            lynodata.setVisibility(View.VISIBLE);
            mlist.setVisibility(View.GONE);
            }
            }



    /**
     * Fetches the member's notifications off the main thread, then writes them to the table in
     * onPostExecute, which runs on the main thread where the views can be changed.
     */
    public class api_loan extends AsyncTask<String, Void, SoapObject> {
        private static final String NAMESPACE = "WebServices";
        private final String URL = App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/Notification";
        private final String METHOD_NAME_Authentication = "Notification";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... para) {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);

            // The service takes two parameters: the co-operative code from preferences and the
            // member id from the intent extras.
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("MemID",bb.getString("Memid"));



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            SoapObject response = null;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                response = (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {


                    // The first property of the response is a status node holding STATUS_CODE and
                    // MESSAGE; the second holds the records and is read only when the code is "0".
                    SoapObject recNode = (SoapObject)result.getProperty(0);

                    if (recNode.getProperty("STATUS_CODE").toString().equals("0")) {

                        SoapObject  array = (SoapObject) result.getProperty(1);

                        SQLiteDatabase notifi=notificationDbhelper.getWritableDatabase();
                        // All of this member's rows are removed before the new ones go in, so the
                        // table mirrors the latest response instead of gathering duplicates; rows
                        // of other members are left alone.
                        notifi.execSQL("Delete from a_notification_tb where userid=?", new Object[]{bb.getString("Memid")});
                        notifi.close();

                        for (int i=0;i<array.getPropertyCount();i++) {

                            SoapObject User_Details = (SoapObject) array.getProperty(i);

                            // ksoap2 renders an empty element as "anyType{}", so empty fields are
                            // stored as "-"; for example, a record with no NotificationImage is
                            // saved with not_img "-".
                            String title=User_Details.getProperty("NotificationHeader").toString().equals("anyType{}")?"-":User_Details.getProperty("NotificationHeader").toString();
                            String body=User_Details.getProperty("NoticationBody").toString().equals("anyType{}")?"-":User_Details.getProperty("NoticationBody").toString();
                            String img=User_Details.getProperty("NotificationImage").toString().equals("anyType{}")?"-":User_Details.getProperty("NotificationImage").toString();
                            String date=User_Details.getProperty("EnglishDate").toString().equals("anyType{}")?"-":User_Details.getProperty("EnglishDate").toString();

                            // Each record opens and closes its own writable connection, and values
                            // go in the order userid, title, body, date, image.
                            SQLiteDatabase notification=notificationDbhelper.getWritableDatabase();
                            notification.execSQL("insert into a_notification_tb(userid,not_title,not_body,not_date,not_img) " +
                                    "values(?,?,?,?,?)", new Object[]{bb.getString("Memid"), title, body, date, img});
                            notification.close();

                        }
                        prog.setVisibility(View.GONE);
                        if (getApplicationContext() != null) {
                            populate();
                        }
                    }

                    else if(recNode.getProperty("MESSAGE").toString().equals("No Data Found")){

                        // A "No Data Found" message means the member has no notifications, so the
                        // stored rows are cleared and populate shows the no-data layout.
                        SQLiteDatabase notifi=notificationDbhelper.getWritableDatabase();
                        notifi.execSQL("Delete from a_notification_tb where userid=?", new Object[]{bb.getString("Memid")});
                        notifi.close();
                        populate();
                        prog.setVisibility(View.GONE);
                    }


                    else {
                        // Any other status leaves the stored rows as they are and shows the
                        // server's MESSAGE.
                        prog.setVisibility(View.GONE);
                        if (getApplicationContext() != null) {
                            Toast.makeText(Activity_A_notification.this, recNode.getProperty("MESSAGE").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    prog.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // A response of an unexpected shape, such as a missing property or a failed cast,
                // ends up here, and its exception message is shown in an alert.
                prog.setVisibility(View.GONE);
                if (getApplicationContext() != null) {
                    Alert.alertwithonebutton(Activity_A_notification.this, e.getMessage());
                }
            }
        }
    }
}
