/*
 * Shows one member's profile from a local profile_tb cache and refreshes it from the UserInfo SOAP
 * service. onCreate reads the memid extra and the co-operative code, starts a fetch when online,
 * and shows the cached profile at once. The refresh button starts another fetch and shows a
 * progress dialog. profileapi sends the code and memid in the background; on status "0" its
 * onPostExecute replaces the cached row for that memid with the response fields and calls
 * populate. Other statuses and parse errors show an alert, and onPostExecute dismisses the dialog
 * on every path.
 */
package quatatra.com.easycoopay.Admin.Customer.Customer.CustomerDashboardMenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Class.ProfileInfo;
import quatatra.com.easycoopay.DbFolder.Admin.A_ProfileDbhelper;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_A_customer_profile extends AppCompatActivity {
    ArrayList<ProfileInfo> list=new ArrayList<>();
    TextView mnum,mname,madress,mfathername,mdob,mbalance,maccount;
    CircleImageView mimage;
    A_ProfileDbhelper dbhelper;
    Bundle extras;
    TextView mmid;
    String memid,pwd,CoOperativeCode;
    LinearLayout lynodata;
    /**
     * Only the refresh button shows this dialog; the first fetch in onCreate runs without it, and
     * onPostExecute dismisses it on every path.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        lynodata=(LinearLayout)findViewById(R.id.ly_nodatafound);
        mbalance=(TextView)findViewById(R.id.prof_balance);
        maccount=(TextView)findViewById(R.id.prof_accnum);
        extras=getIntent().getExtras();
        dbhelper=new A_ProfileDbhelper(Activity_A_customer_profile.this);
        mname=(TextView)findViewById(R.id.prof_name);
        mimage=(CircleImageView)findViewById(R.id.stdphoto);
        mmid=(TextView)findViewById(R.id.prof_memid);
        madress=(TextView)findViewById(R.id.prof_adress);
        mdob=(TextView)findViewById(R.id.prof_dob);
        progressDialog=new ProgressDialog(Activity_A_customer_profile.this);
        progressDialog.setMessage("On Process...Please Wait");
        mnum=(TextView)findViewById(R.id.prof_num);
        mfathername=(TextView)findViewById(R.id.prof_fathername);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("User Information");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CoOperativeCode = Activity_A_customer_profile.this.getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("CoOperativeCode", "0");
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckNetwork.isConnected(Activity_A_customer_profile.this)) {
                    progressDialog.show();
                    new profileapi().execute();
                }else{
                    Alert.alertwithonebutton(Activity_A_customer_profile.this,"No Internet Connection !!!");
                }
            }
        });

        // Unlike the refresh button, this first fetch does nothing when offline apart from showing
        // the cache.
        if(CheckNetwork.isConnected(Activity_A_customer_profile.this)) {
            new profileapi().execute();
        }
        populate();
    }
    void populate(){
        list.clear();
        // Rows are looked up by the memid extra, the same key onPostExecute deletes and inserts
        // under.
        list=dbhelper.getprofilelist(extras.getString("memid"));
        if (list.size()>0){
            findViewById(R.id.cc).setVisibility(View.VISIBLE);
            lynodata.setVisibility(View.GONE);
            mmid.setText(extras.getString("memid"));
            // Every row overwrites the same views, so if several rows come back, the last one's
            // values remain displayed.
            for (ProfileInfo p:list){
                mname.setText(p.getName());
                madress.setText(p.getAdress());
                mnum.setText(p.getPhone());
                mdob.setText(p.getDob());
                mfathername.setText(p.getFathername());
                mbalance.setText(p.getBalance());
                maccount.setText(p.getAccnum());
                // The stored image string goes straight to Picasso, including the "-" placeholder
                // written when the response had no image.
                Picasso.with(Activity_A_customer_profile.this).load(p.getImage()).into(mimage);
            }
        }
        else{
            lynodata.setVisibility(View.VISIBLE);
            findViewById(R.id.cc).setVisibility(View.GONE);

        }
    }

    public class profileapi extends AsyncTask<String, Void, SoapObject> {
        private final String URL = App_Url.main_url;
        private static final String NAMESPACE = "WebServices";
        private final String SOAP_ACTION_Authentication = "WebServices/UserInfo";
        private final String METHOD_NAME_Authentication = "UserInfo";
        HttpTransportSE androidHttpTransport;


        public profileapi() {
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Authentication);
            request.addProperty("CoOperativeCode",CoOperativeCode);
            request.addProperty("MemID",extras.getString("memid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                SoapObject finalresponse = (SoapObject) envelope.getResponse();
                return finalresponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            SoapObject tabledata;
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Property 0 carries STATUS_CODE and MESSAGE, while the profile fields are
                    // read by name from the top-level response.
                    tabledata = (SoapObject) result.getProperty(0);
                    if (tabledata.getProperty("STATUS_CODE").toString().equals("0")) {

                        SQLiteDatabase dl=dbhelper.getWritableDatabase();
                        // The old row for this memid is removed first, so each successful refresh
                        // leaves one freshly inserted row.
                        dl.execSQL("Delete from profile_tb where userid=?", new Object[]{extras.getString("memid")});
                        dl.close();

                        // Every field that comes back as "anyType{}", ksoap2's text for an empty
                        // element, is stored as "-" instead.
                        String fullname="",adress="",phone="",dob="",fathername="",image="",accnum="",Balance="";

                        if (result.getProperty("CustomerName").toString().equals("anyType{}")){
                            fullname="-";
                        } else{
                            fullname=result.getProperty("CustomerName").toString();
                        }

                        if (result.getProperty("CustomerAddress").toString().equals("anyType{}")){
                            adress="-";
                        } else{
                            adress=result.getProperty("CustomerAddress").toString();
                        }

                        if (result.getProperty("DateOFBirth").toString().equals("anyType{}")){
                            dob="-";
                        } else{
                            dob=result.getProperty("DateOFBirth").toString();
                        }

                        if (result.getProperty("MobileNum").toString().equals("anyType{}")){
                            phone="-";
                        } else{
                            phone=result.getProperty("MobileNum").toString();
                        }

                        if (result.getProperty("FatherName").toString().equals("anyType{}")){
                            fathername="-";
                        } else{
                            fathername=result.getProperty("FatherName").toString();
                        }

                        if (result.getProperty("CustomerImage").toString().equals("anyType{}")){
                            image="-";
                        } else{
                            image=result.getProperty("CustomerImage").toString();
                        }

                        if (result.getProperty("Balance").toString().equals("anyType{}")){
                            Balance="-";
                        } else{
                            Balance=result.getProperty("Balance").toString();
                        }

                        if (result.getProperty("AccountNums").toString().equals("anyType{}")){
                            accnum="-";
                        } else{
                            accnum=result.getProperty("AccountNums").toString();
                        }


                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // The column list puts accnum before image, and the values array follows
                        // the same order.
                        db.execSQL("insert into profile_tb(userid,fullname,adress,phone,dob,fathername,accnum,image,balance)" +
                                " values(?,?,?,?,?,?,?,?,?)",
                                new Object[]{extras.getString("memid"), fullname, adress, phone, dob, fathername, accnum, image, Balance});
                        db.close();
                        // The screen is rebuilt from the table before the dialog is closed.
                        populate();
                        progressDialog.dismiss();
                    }

                    else{
                        // Any status other than "0" leaves the cache untouched and shows the
                        // server's MESSAGE text.
                        if (Activity_A_customer_profile.this.getApplicationContext()!=null){
                            progressDialog.dismiss();
                            Alert.alertwithonebutton(Activity_A_customer_profile.this,tabledata.getProperty("MESSAGE").toString());
                        }
                    }
                }
                else{
                    // A null result, from a failed call or a failed cast in doInBackground, only
                    // closes the dialog and shows no alert.
                    if (Activity_A_customer_profile.this.getApplicationContext()!=null){
                        progressDialog.dismiss();
                    }
                }

            }
            catch (Exception e){
                // A missing property or failed cast shows the exception message. If the delete has
                // already run, the old row is gone and nothing was inserted, until the next
                // successful refresh.
                if (Activity_A_customer_profile.this.getApplicationContext()!=null){
                    progressDialog.dismiss();
                    Alert.alertwithonebutton(Activity_A_customer_profile.this,e.getMessage());
                }
            }
        }

    }

}
