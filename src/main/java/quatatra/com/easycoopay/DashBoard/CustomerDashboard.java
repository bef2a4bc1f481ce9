/*
 * Builds a customer's home screen from data cached on the device: the cooperative name and logo
 * and the customer name come from shared preferences, while saved payments, recent statements and
 * account balances come from SQLite helpers. Account balances are refreshed on demand by a SOAP
 * BalanceList call. Its result replaces every row of accountinfo_tb, and popspinner then rereads
 * that table into the account spinner. onResume reruns the three populate steps so that changes
 * made in the screens launched from here show on return. Logout empties a set of preference files
 * and cached tables before returning to the login screen.
 */
package quatatra.com.easycoopay.DashBoard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.Adapter.Adapter_today_transaction_list;
import quatatra.com.easycoopay.Adapter.Home.CustomGridViewAdapter;
import quatatra.com.easycoopay.Adapter.Home.ExpandableHeightGridView;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.Cheque_service.Block.Activity_block;
import quatatra.com.easycoopay.Cheque_service.Request.Activity_request_cheque;
import quatatra.com.easycoopay.Cheque_service.Resume.Activity_resume;
import quatatra.com.easycoopay.Class.SavedPaymentInfo;
import quatatra.com.easycoopay.Class.StatementInfo;
import quatatra.com.easycoopay.DbFolder.AccountDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.BlockChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.RequestChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.ResumeChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Notification.NotificationDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.DepositDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.LoanDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.ShareDbhelper;
import quatatra.com.easycoopay.DbFolder.RequestSend.RequestSendDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.SavedPaymentDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.StatementDbhelper;
import quatatra.com.easycoopay.DbFolder.Summary.LSDDbhelper;
import quatatra.com.easycoopay.Login_Session.Activity_userlogin;
import quatatra.com.easycoopay.Menu.Profile.Activity_LDS_summary;
import quatatra.com.easycoopay.Menu.Profile.Activity_notification;
import quatatra.com.easycoopay.Menu.Profile.Activity_profile;
import quatatra.com.easycoopay.Menu.Request_send.Activity_request_send;
import quatatra.com.easycoopay.Personal_Statement.Activity_deposit;
import quatatra.com.easycoopay.Personal_Statement.Activity_loan;
import quatatra.com.easycoopay.Personal_Statement.Activity_share;
import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_saved_payment;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One activity holds the views, the per-table database helpers and the showhide flag. These are
 * shared by the populate methods, the click listeners and the inner balanceaccount task.
 */
public class CustomerDashboard extends AppCompatActivity {
    ListView mlist ;
    /**
     * This helper is used for reading the recent statements in populatetransactionhistory. The
     * statementDbhelper field below opens the same helper class and is used only to delete
     * statement rows at logout.
     */
    StatementDbhelper dbhelper;
    /**
     * This list is replaced by a new list each time populatetransactionhistory runs, and it backs
     * the adapter built in that call.
     */
    ArrayList<StatementInfo>list=new ArrayList<>();
    StatementDbhelper statementDbhelper;
    LinearLayout mcontainer;
    /**
     * Helper for the saved payments table: it is read by populate_add_payment and emptied at
     * logout.
     */
    SavedPaymentDbhelper db;
    BlockChequeDbhelper blockChequeDbhelper;
    RequestChequeDbhelper requestChequeDbhelper;
    ResumeChequeDbhelper resumeChequeDbhelper;
    NotificationDbhelper notificationDbhelper;
    DepositDbhelper depositDbhelper;
    ShareDbhelper shareDbhelper;
    LoanDbhelper loanDbhelper;
    RequestSendDbhelper requestSendDbhelper;
    LSDDbhelper lsdDbhelper;
    Spinner mspinner;
    ProgressDialog progressDialog;
    TextView mname,mnumber,mtype,mstatus,mavbal,macbal;
    String Coopname,Coopnum,Copcode,Coplogo,memid;
    CircleImageView mlogo;
    AccountDbhelper accountDbhelper;
    ImageView img;
    Adapter_today_transaction_list adapter;
    /**
     * Tracks whether the R.id.ly details panel is open. It is false while the panel is hidden and
     * the arrow shows ic_down. The showhide click listener flips it, and popspinner forces it back
     * to false when no accounts are cached.
     */
    Boolean showhide=false;
    ExpandableHeightGridView mgridview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_dashboard);

        // These calls scroll to the top before the content has been laid out, when the ScrollView
        // may not yet know its content height. The layout listener below repeats the scroll once
        // real sizes exist.
        final ScrollView sv = (ScrollView) findViewById(R.id.vs);
        sv.fullScroll(ScrollView.FOCUS_UP);
        View focusView =  findViewById(R.id.ly_load);
        focusView.setFocusable(true);
        sv.smoothScrollTo(0,0);
        ViewTreeObserver observer = sv.getViewTreeObserver();
        // The listener removes itself before scrolling, so it runs once after the first layout and
        // not on every later layout pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // removeOnGlobalLayoutListener exists only from API 16, which is why the callback
            // carries this annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                sv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        mtype=(TextView) findViewById(R.id.s);

        lsdDbhelper=new LSDDbhelper(this);
        mavbal=(TextView)findViewById(R.id.av);
        macbal=(TextView)findViewById(R.id.ac);
        mstatus=(TextView)findViewById(R.id.status);
        accountDbhelper=new AccountDbhelper(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("On Process...Please wait");
        mspinner=(Spinner)findViewById(R.id.spner_amt);
        db=new SavedPaymentDbhelper(this);
        mlist=(ListView)findViewById(R.id.listy);
        img=(ImageView) findViewById(R.id.hideshow);
        View v = findViewById(R.id.cdvv);
        v.requestFocus();


        mname=(TextView)findViewById(R.id.tv_account_studentname);
        mlogo=(CircleImageView)findViewById(R.id.imgvieww);
        mnumber=(TextView)findViewById(R.id.tv_account_sectionclass);
        // Any key that is missing from these preference files yields an empty string. The header
        // text and the request values are then blank rather than null.
        final SharedPreferences sp=getSharedPreferences("cooperative_information",MODE_PRIVATE);
        Copcode=sp.getString("CoOperativeCode","");
        Coplogo=sp.getString("CoOperativeLogo","");
        Coopname=sp.getString("CoOperativeName","");
        Coopnum=sp.getString("CoOperativeTelNum","");
        final SharedPreferences sf=getSharedPreferences("user_information",MODE_PRIVATE);

        String custname=sf.getString("CustomerName","");
         // memid and Copcode are the two values that balanceaccount sends with each balance
         // request.
         memid=sf.getString("MemID","");

        blockChequeDbhelper=new BlockChequeDbhelper(this);
        requestChequeDbhelper=new RequestChequeDbhelper(this);
        resumeChequeDbhelper=new ResumeChequeDbhelper(this);
        notificationDbhelper=new NotificationDbhelper(this);
        depositDbhelper=new DepositDbhelper(this);
        loanDbhelper=new LoanDbhelper(this);
        shareDbhelper=new ShareDbhelper(this);
        requestSendDbhelper=new RequestSendDbhelper(this);
        statementDbhelper=new StatementDbhelper(this);




        mname.setText(Coopname);
        // Picasso loads the logo in the background. The placeholder colour is shown while loading
        // and is kept if the load fails.
        Picasso.with(this)
                .load(Coplogo)
                .placeholder(R.color.placeholder)
                .error(R.color.placeholder)
                .into(mlogo);
        mnumber.setText(custname);


        findViewById(R.id.btn_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomerDashboard.this,Activity_notification.class));
            }
        });


        dbhelper=new StatementDbhelper(this);
        mcontainer=(LinearLayout)findViewById(R.id.ly_payment_add);
        mgridview = (ExpandableHeightGridView) findViewById(R.id.customgridview);
        // The saved payments are drawn here and again in onResume. This is safe because
        // populate_add_payment clears the container first.
        populate_add_payment();
        // The labels are paired by index with topimage below. Position i in the grid click handler
        // refers to the same entry, so both arrays must keep the same order and length.
        String[] toptext = {"Recharge","Landline","Internet","Electricity", "Tv/Cable", "Khanepani"};
        findViewById(R.id.view_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_LDS_summary.class));
            }
        });

        // Only registers the toggle listener; the panel's starting visibility comes from the
        // layout.
        showhide();
        popspinner();
        View vi =  findViewById(R.id.mcccc);
        vi.setFocusable(true);
        // When the device is online, the refresh button shows the progress dialog and starts the
        // network request. popspinner runs at once in every case, so the spinner first shows what
        // is cached. The task calls popspinner again after it stores new rows. When offline, no
        // request is made and no dialog appears; only the cached accounts are reloaded.
        findViewById(R.id.btn_r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isConnected(CustomerDashboard.this)) {
                    progressDialog.show();
                    new balanceaccount().execute();
                }
                popspinner();
            }
        });
        populatetransactionhistory();

        // The six icons line up one to one with toptext, and the adapter takes both arrays in that
        // order.
        int[] topimage = {R.drawable.topupicon,R.drawable.landlineicon,R.drawable.interneticon,R.drawable.electricicon, R.drawable.tvicon, R.drawable.khanepanicon};
        CustomGridViewAdapter topAdapter = new CustomGridViewAdapter(this, topimage, toptext);
        mgridview.setAdapter(topAdapter);

        // setExpanded(true) tells the grid to size itself to all its cells, so it can sit inside
        // the ScrollView without scrolling on its own.
        mgridview.setExpanded(true);
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every one of the six tiles shows the same "User not allowed." toast, and none of
                // them opens a screen. Positions outside 0 to 5 fall through and do nothing.
                switch (i) {
                    case 0:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(CustomerDashboard.this, "User not allowed.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });


        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_saved_payment.class));
            }
        });

        findViewById(R.id.ly_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this, Activity_profile.class));
            }
        });

        findViewById(R.id.ly_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout only goes ahead once the user confirms in this dialog.
                AlertDialog.Builder adb = new AlertDialog.Builder(CustomerDashboard.this);
                adb.setMessage("Are you sure want to log-out ?");
                adb.setPositiveButton("yes", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


               // Each session-related preference file is emptied with commit, which writes
               // synchronously. userlogin_session is the exception: only its Logined flag is set
               // to false, through apply, and its other keys are kept.
               final SharedPreferences sharedPreferences = getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                final SharedPreferences s = getSharedPreferences("userlogin_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = s.edit();
                editor2.putBoolean("Logined", false);
                editor2.apply();

                final SharedPreferences sg= getSharedPreferences("balance", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor5 = sg.edit();
                editor5.clear();
                editor5.commit();

                final SharedPreferences sfe= getSharedPreferences("user_information", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor23 = sfe.edit();
                editor23.clear();
                editor23.commit();

                final SharedPreferences sge= getSharedPreferences("statement_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor53 = sge.edit();
                editor53.clear();
                editor53.commit();

                final SharedPreferences sgeg= getSharedPreferences("statement_date_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor533 = sgeg.edit();
                editor533.clear();
                editor533.commit();

                final SharedPreferences sgg= getSharedPreferences("loandepositshare", Context.MODE_PRIVATE);
                SharedPreferences.Editor editors = sgg.edit();
                editors.clear();
                editors.commit();

                final SharedPreferences sgwvw= getSharedPreferences("spner_position", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorss = sgwvw.edit();
                editorss.clear();
                editorss.commit();

                final SharedPreferences sgwvw1= getSharedPreferences("deposit_date", Context.MODE_PRIVATE);
                SharedPreferences.Editor editors1 = sgwvw1.edit();
                editors1.clear();
                editors1.commit();

                final SharedPreferences sgwvw2= getSharedPreferences("loan_date", Context.MODE_PRIVATE);
                SharedPreferences.Editor editors2 = sgwvw2.edit();
                editors2.clear();
                editors2.commit();

                final SharedPreferences sgwvw3= getSharedPreferences("share_date", Context.MODE_PRIVATE);
                SharedPreferences.Editor editors3 = sgwvw3.edit();
                editors3.clear();
                editors3.commit();

                final SharedPreferences sgwvw4= getSharedPreferences("summary_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editors4 = sgwvw4.edit();
                editors4.clear();
                editors4.commit();

                // Every cached table is emptied with an unconditional DELETE. Each helper opens
                // its own writable database and closes it after its statement. The rows of the
                // next user are then loaded from the server rather than mixed with these.
                SQLiteDatabase sq= blockChequeDbhelper.getWritableDatabase();
                String q="Delete from blockcheque_tb";
                sq.execSQL(q);
                sq.close();

                SQLiteDatabase sqq= requestChequeDbhelper.getWritableDatabase();
                String qq="Delete from requestcheque_tb";
                sqq.execSQL(qq);
                sqq.close();

                SQLiteDatabase sq2= resumeChequeDbhelper.getWritableDatabase();
                String q2="Delete from resumecheque_tb";
                sq2.execSQL(q2);
                sq2.close();
                SQLiteDatabase sql= notificationDbhelper.getWritableDatabase();
                String qs="Delete from notification_tb";

                sql.execSQL(qs);
                sql.close();

                SQLiteDatabase sqlq= depositDbhelper.getWritableDatabase();
                String qsq="Delete from deposit_tb";

                sqlq.execSQL(qsq);
                sqlq.close();

                SQLiteDatabase sqlload= loanDbhelper.getWritableDatabase();
                String qload="Delete from loan_tb";
                sqlload.execSQL(qload);
                sqlload.close();

                SQLiteDatabase sqsq= shareDbhelper.getWritableDatabase();
                String sqsqq="Delete from share_tb";
                sqsq.execSQL(sqsqq);
                sqsq.close();

                SQLiteDatabase sqiq= requestSendDbhelper.getWritableDatabase();
                String qiq="Delete from requestsend_tb";
                sqiq.execSQL(qiq);
                sqiq.close();

                SQLiteDatabase sqlis= statementDbhelper.getWritableDatabase();
                String qlis="Delete from statement_tb";
                sqlis.execSQL(qlis);
                sqlis.close();

                SQLiteDatabase sqlsum= lsdDbhelper.getWritableDatabase();
                String qsum="Delete from lsd_tb";
                sqlsum.execSQL(qsum);
                sqlsum.close();

                SQLiteDatabase sqq2= accountDbhelper.getWritableDatabase();
                String qq2="Delete from accountinfo_tb";
                sqq2.execSQL(qq2);
                sqq2.close();

                SQLiteDatabase sqsaved= db.getWritableDatabase();
                String qsaved="Delete from savedpayment_tb";
                sqsaved.execSQL(qsaved);
                sqsaved.close();

                // CLEAR_TOP together with NEW_TASK, followed by finish, keeps Back from returning
                // to this dashboard once the login screen is shown.
                Intent aa=new Intent(CustomerDashboard.this,Activity_userlogin.class);
                aa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(aa);
                finish();







                    }
                });
                // Declining only closes the dialog; no preferences or tables are touched.
                adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();



            }
        });

        findViewById(R.id.ly_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_request_send.class));
            }
        });

        findViewById(R.id.ly_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_deposit.class));
            }
        });
        findViewById(R.id.ly_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_loan.class));
            }
        });
        findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_share.class));
            }
        });
        findViewById(R.id.ly_requestcq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_request_cheque.class));
            }
        });
        findViewById(R.id.ly_resumecq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_resume.class));
            }
        });
        findViewById(R.id.ly_blockcq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_block.class));
            }
        });
        findViewById(R.id.ly_summs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerDashboard.this,Activity_LDS_summary.class));

            }
        });






    }


    /**
     * Installs the click handler that opens and closes the R.id.ly details panel and swaps the
     * arrow icon to match. The current state lives in the showhide field, so popspinner can reset
     * it.
     */
    void showhide(){

        findViewById(R.id.hideshow).setOnClickListener(new View.OnClickListener() {
            // Context.getDrawable(int) exists only from API 21, which is why the callback carries
            // this annotation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                if(showhide==false) {
                    findViewById(R.id.ly).setVisibility(View.VISIBLE);
                    img.setImageDrawable(getDrawable(R.drawable.ic_up));
                    showhide=true;
                }
                else{
                    img.setImageDrawable(getDrawable(R.drawable.ic_down));
                    findViewById(R.id.ly).setVisibility(View.GONE);
                    showhide=false;

                }
            }
        });
    }


    /**
     * Rebuilds the saved payment rows from the table on each call. The container is emptied first,
     * so calling this from both onCreate and onResume never doubles the rows. When the table is
     * empty, the section and its title R.id.lt are hidden.
     */
    void populate_add_payment(){
        final ArrayList<SavedPaymentInfo>temp=db.getsavedpayments();
        mcontainer.removeAllViews();
        if(temp.size()>0){
            findViewById(R.id.lt).setVisibility(View.VISIBLE);
            mcontainer.setVisibility(View.VISIBLE);
            for(final SavedPaymentInfo info:temp){
                // The item is inflated with no parent, so the layout parameters on its root
                // element are not applied. addView below gives the item the container's default
                // parameters.
                View view= LayoutInflater.from(CustomerDashboard.this).inflate(R.layout.ly_item_add_payment,null);
                CircleImageView logo=(CircleImageView)view.findViewById(R.id.icon);
                LinearLayout layout=(LinearLayout)view.findViewById(R.id.lyset);
                TextView txt_lable=(TextView)view.findViewById(R.id.lable);
                // Every entry gets the same fixed icon, whatever its type.
                logo.setImageResource(R.drawable.img_ntc);
                txt_lable.setText(info.getName());

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only entries whose type is exactly "Topup" react to a tap; any other
                        // type does nothing. The stored number, amount, opcode and action key are
                        // handed to the top-up screen along with on set to "1".
                        if(info.getType().equals("Topup")){
                            Intent aa=new Intent(CustomerDashboard.this,Activity_topup.class);
                            aa.putExtra("number",info.getNumber());
                            aa.putExtra("amount",info.getAmount());
                            aa.putExtra("opcode",info.getOpcode());
                            aa.putExtra("actionkey",info.getActionkey());
                            aa.putExtra("on","1");
                            startActivity(aa);
                        }

                    }
                });

                mcontainer.addView(view);

            }
        }else{
            findViewById(R.id.lt).setVisibility(View.GONE);
            mcontainer.removeAllViews();
            mcontainer.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the statements returned by dbhelper.gettop4() in the history list, and sizes the list
     * to fit them. When none are returned, the list and its two surrounding views are hidden.
     */
    void populatetransactionhistory(){
        // Clearing here empties the list that the previous adapter still holds, before the field
        // is pointed at a fresh result.
        list.clear();
        list=dbhelper.gettop4();
        if(list.size()>0){
            mlist.setVisibility(View.VISIBLE);
            findViewById(R.id.ly_history).setVisibility(View.VISIBLE);
            findViewById(R.id.cd).setVisibility(View.VISIBLE);
            adapter=new Adapter_today_transaction_list(list,CustomerDashboard.this);
            adapter.notifyDataSetChanged();
            mlist.setAdapter(adapter);
            // The ListView sits inside a ScrollView and cannot scroll by itself, so its height is
            // set to the full height of its rows.
            setCustomListViewHeightBasedOnChildren(mlist, adapter);
            int balance = 0;
            for(int i=0;i<list.size();i++){
                balance = Integer.valueOf(list.get(i).getAmount());

            }
        }else{
            findViewById(R.id.ly_history).setVisibility(View.GONE);
            findViewById(R.id.cd).setVisibility(View.GONE);
            mlist.setVisibility(View.GONE);
        }



    }

    /**
     * This runs after onCreate on the first start and again each time the user returns from
     * another screen. It picks up saved payments, statements or accounts that were changed
     * elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populatetransactionhistory();
        populate_add_payment();
        popspinner();
    }

    /**
     * Fills the account spinner with the account numbers cached in accountinfo_tb. Choosing an
     * account looks up its row and shows its type, both balances and its status. When no accounts
     * are cached, the spinner shows a single "-" entry with zero balances, and the details panel
     * is closed.
     */
    void popspinner(){
        // This local list shadows the list field. It is used only to hold the "-" placeholder in
        // the empty branch.
        final ArrayList<String>list=new ArrayList<>();
        ArrayList<String> temp= accountDbhelper.getAccountnumber();
        if(temp.size()>0) {
             ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(CustomerDashboard.this, android.R.layout.simple_spinner_item, temp);
            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(adapter5);
            // A spinner reports its initial selection once it is laid out, so the first account's
            // details appear without a tap.
            mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String knm=adapterView.getItemAtPosition(i).toString();
                    // The account number is bound as a query argument rather than placed in the
                    // SQL text. If several rows share the number, the loop leaves the last row's
                    // values on screen.
                    String neq="select * from accountinfo_tb where accnum=?";
                    SQLiteDatabase teqq=accountDbhelper.getReadableDatabase();
                    Cursor qq=teqq.rawQuery(neq,new String[]{knm});
                    while (qq.moveToNext()){
                        String type=qq.getString(qq.getColumnIndex("type"));
                        String avbal=qq.getString(qq.getColumnIndex("avbal"));
                        String acbal=qq.getString(qq.getColumnIndex("acbal"));
                        String status=qq.getString(qq.getColumnIndex("status"));
                        mtype.setText(type);
                        mavbal.setText("Rs "+avbal);
                        macbal.setText("Rs "+acbal);
                        mstatus.setText(status);

                    }
                    qq.close();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }else{
            // The placeholder state also closes the details panel and resets showhide, so the next
            // tap on the arrow opens the panel rather than closing it.
            list.add("-");
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(CustomerDashboard.this, android.R.layout.simple_spinner_item,list);
            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mspinner.setAdapter(adapter5);
            mtype.setText("-");
            mavbal.setText("Rs 0.0");
            macbal.setText("Rs 0.0");
            mstatus.setText("-");
            img.setImageDrawable(getDrawable(R.drawable.ic_down));
            findViewById(R.id.ly).setVisibility(View.GONE);
            showhide=false;
        }
    }

    /**
     * Fetches the member's account balances from the BalanceList web service off the main thread.
     * The server result replaces the cached accounts, and the spinner is then rebuilt. It expects
     * to be started only after the progress dialog is shown, since every result path except a
     * successful empty parse dismisses that dialog.
     */
    public class balanceaccount extends AsyncTask<String,Void,SoapObject> {

        private static final String NAMESPACE = "WebServices";
        /**
         * The endpoint comes from App_Url.main_url and is read when the task object is created.
         */
        private final String URL =App_Url.main_url;
        private final String SOAP_ACTION_Authentication = "WebServices/BalanceList";
        private final String METHOD_NAME_Authentication = "BalanceList";
        HttpTransportSE androidHttpTransport;

        @Override
        protected SoapObject doInBackground(String... strings) {
            // The request carries exactly two parameters, the cooperative code and the member id
            // read in onCreate.
            SoapObject soapObject=new SoapObject(NAMESPACE,METHOD_NAME_Authentication );
            soapObject.addProperty("CoOperativeCode",Copcode);
            soapObject.addProperty("MemID",memid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                    (SoapEnvelope.VER11);
            // dotNet set to true makes ksoap2 format the envelope the way a .NET web service
            // expects, including how the parameters are namespaced.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            androidHttpTransport = new HttpTransportSE(URL);
            // With debug enabled, the transport keeps copies of the raw request and response text.
            androidHttpTransport.debug = true;

            try {

                androidHttpTransport.call(SOAP_ACTION_Authentication, envelope);
                // Any failure in the call, or a body that is not a SoapObject, ends up in the
                // catch block. The result is then null, which onPostExecute reports as "Service
                // not available."
                SoapObject response = (SoapObject) envelope.getResponse();
                return  response;

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            try{
                if(response!=null){
                    // The response is read by position: property 0 holds the status with
                    // STATUS_CODE and MESSAGE, and property 1 holds the list of accounts.
                    SoapObject jk=(SoapObject)response.getProperty(0);
                    String code=jk.getProperty("STATUS_CODE").toString();
                    // STATUS_CODE is compared as text. "0" means accounts were returned, "01"
                    // means none exist, and anything else is shown to the user through its
                    // MESSAGE.
                    if(code.equals("0")){
                        SoapObject array=(SoapObject)response.getProperty(1);
                        SQLiteDatabase sef=accountDbhelper.getWritableDatabase();
                        // The old rows are deleted before the new ones are inserted, so accounts
                        // the server no longer returns also disappear from the spinner.
                        String del="Delete from accountinfo_tb";
                        sef.execSQL(del);
                        sef.close();
                        for(int i=0;i<array.getPropertyCount();i++){
                            SoapObject rp=(SoapObject)array.getProperty(i);
                            // ksoap2 renders an empty element as the text anyType{}. Such values
                            // are stored as "-", except AvailableBalance, which becomes "0". An
                            // account with no available balance therefore shows "Rs 0" rather than
                            // "Rs -".
                            String accountnumber= rp.getProperty("AccountNum").toString().equals("anyType{}")? "-":rp.getProperty("AccountNum").toString();
                            String accounttype= rp.getProperty("AccountType").toString().equals("anyType{}")? "-":rp.getProperty("AccountType").toString();
                            String actualbalance= rp.getProperty("ActualBalance").toString().equals("anyType{}")? "-":rp.getProperty("ActualBalance").toString();
                            String avbal=  rp.getProperty("AvailableBalance").toString().equals("anyType{}")? "0":rp.getProperty("AvailableBalance").toString();
                            String status= rp.getProperty("AccStatus").toString().equals("anyType{}")? "-":rp.getProperty("AccStatus").toString();
                            String type= rp.getProperty("Type").toString().equals("anyType{}")? "-":rp.getProperty("Type").toString();

                            SQLiteDatabase as=accountDbhelper.getWritableDatabase();
                            String qq="insert into accountinfo_tb(lsdtype,accnum,type,avbal,acbal,status) values(?,?,?,?,?,?)";
                            // The values are mapped onto columns in this order: the service's Type
                            // goes into lsdtype, and AccountType goes into type. popspinner reads
                            // the type column, so an account returned with AccountType "Saving"
                            // and Type "D" is shown as "Saving".
                            as.execSQL(qq,new Object[]{type,accountnumber,accounttype,avbal,actualbalance,status});
                            as.close();
                        }
                        // On success the spinner is rebuilt from the fresh rows before the dialog
                        // is closed.
                        if(getApplicationContext()!=null){
                            popspinner();
                            progressDialog.dismiss();
                        }

                    }else if(code.equals("01")){
                        // When the server reports no accounts, the cache is emptied too, so
                        // popspinner falls back to the "-" placeholder and zero balances.
                        if(getApplicationContext()!=null){
                            SQLiteDatabase sef=accountDbhelper.getWritableDatabase();
                            String del="Delete from accountinfo_tb";
                            sef.execSQL(del);
                            sef.close();
                            popspinner();

                            Toast.makeText(CustomerDashboard.this, "No data found.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                    else{
                        if(getApplicationContext()!=null){
                            progressDialog.dismiss();
                            // For any other status code, the server's own MESSAGE text is what the
                            // user sees.
                            String message=jk.getProperty("MESSAGE").toString();
                            Toast.makeText(CustomerDashboard.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    // A null result means the call or the cast failed in doInBackground; the
                    // dialog is closed, the user is told the service is not available, and the
                    // cached accounts stay as they were.
                    progressDialog.dismiss();
                    Toast.makeText(CustomerDashboard.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                // Any parsing error, such as a missing property or a different response shape,
                // closes the dialog and shows the exception's message. Rows written before the
                // error stay in the table.
                if(getApplicationContext()!=null){
                    progressDialog.dismiss();
                    Toast.makeText(CustomerDashboard.this, e.getMessage(), Toast.LENGTH_SHORT).show();




                }
            }
        }
    }



    /**
     * Gives a ListView a fixed height equal to its row count times the height of its first row,
     * measured at the list's current width. For example, 4 rows with a first row 120 px tall give
     * a height of 480. The result is only right when all rows are the same height. A null adapter
     * leaves the list unchanged, and an empty adapter sets the height to 0.
     */
    public void setCustomListViewHeightBasedOnChildren(ListView listView, Adapter_today_transaction_list listAdapter) {
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int totalItemView = listAdapter.getCount();
        if (totalItemView != 0) {
            View listItem = listAdapter.getView(0, null, listView);
            // The width is fixed at the list's measured width so that text wraps as it will on
            // screen. The height is left unspecified, so the row reports the full height it needs.
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight = totalItemView * listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }
}
