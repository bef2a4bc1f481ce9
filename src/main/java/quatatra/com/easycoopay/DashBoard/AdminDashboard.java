/*
 * An Android activity that serves as an administrator's home screen. It shows three record counts
 * read from local SQLite helpers and opens the notification, customer-list, collector-list and
 * admin-list screens. It also offers a confirmed logout that wipes the session's SharedPreferences
 * files and empties the local tables. The counts are filled in onCreate, once every helper exists,
 * and refreshed in onResume, so they change after the user comes back from a list screen. Logout
 * clears preferences first, then tables, and only then starts the login activity and finishes this
 * one.
 */
package quatatra.com.easycoopay.DashBoard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import quatatra.com.easycoopay.Admin.Admin.Activity_admin_list;
import quatatra.com.easycoopay.Admin.Collector.Activity_admin_collector_list;
import quatatra.com.easycoopay.Admin.Customer.Customer.Activity_admin_customer_list;
import quatatra.com.easycoopay.DbFolder.Admin.A_AdminDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_ChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_DashboardDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_DepositDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_NotificationDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_ProfileDbhelper;
import quatatra.com.easycoopay.DbFolder.Admin.A_RequestDbhelper;
import quatatra.com.easycoopay.DbFolder.AdminCollectorListDbhelper;
import quatatra.com.easycoopay.DbFolder.AdminCustomerListDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.BlockChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.RequestChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Cheque.ResumeChequeDbhelper;
import quatatra.com.easycoopay.DbFolder.Notification.NotificationDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.DepositDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.LoanDbhelper;
import quatatra.com.easycoopay.DbFolder.PersonalStatement.ShareDbhelper;
import quatatra.com.easycoopay.DbFolder.RequestSend.RequestSendDbhelper;
import quatatra.com.easycoopay.DbFolder.Statement.StatementDbhelper;
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.Menu.Profile.Activity_notification;
import quatatra.com.easycoopay.Notepad.DatabaseHelper;
import quatatra.com.easycoopay.R;

public class AdminDashboard extends AppCompatActivity {

    /**
     * Each helper field below is created in onCreate and kept for the activity's lifetime; the
     * logout handler and populatecount reach them through these fields rather than creating new
     * ones.
     */
    AdminCollectorListDbhelper adminCollectorListDb;
    /**
     * The three count labels: mmemb shows the customer-list count, mcollector the collector-list
     * count and madmin the admin-list count, as populatecount assigns them.
     */
    TextView mmemb, mcollector, madmin;
    DepositDbhelper depositDb;
    LoanDbhelper loanDb;
    ShareDbhelper shareDb;
    BlockChequeDbhelper blockChequeDb;
    RequestChequeDbhelper requestChequeDb;
    ResumeChequeDbhelper resumeChequeDb;
    NotificationDbhelper notificationDb;
    StatementDbhelper statementDb;
    RequestSendDbhelper requestSendDb;
    /**
     * Helper for a table named "notes"; at logout it is emptied along with the statement, cheque
     * and request tables.
     */
    DatabaseHelper notesDb;
    A_AdminDbhelper adminListDb;
    A_ChequeDbhelper adminChequeDb;
    A_ProfileDbhelper adminProfileDb;
    A_DepositDbhelper adminDepositDb;
    A_RequestDbhelper adminRequestDb;
    AdminCustomerListDbhelper adminCustomerListDb;
    A_DashboardDbhelper adminDashboardDb;
    A_NotificationDbhelper adminNotificationDb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null
        // and the casts and listener setup fail.
        setContentView(R.layout.layout_admin_dashboard);

        // The same helper is assigned again further down; this earlier assignment is overwritten
        // there, so only the later instance is used.
        shareDb = new ShareDbhelper(this);


        // The view ids do not match the field names: R.id.count feeds mmemb, R.id.no feeds
        // mcollector and R.id.sum feeds madmin.
        mmemb = (TextView) findViewById(R.id.count);
        mcollector = (TextView) findViewById(R.id.no);
        madmin = (TextView) findViewById(R.id.sum);

        // The scroll calls below keep the dashboard opened at its top rather than wherever a
        // focusable child might pull it.
        final ScrollView sv = (ScrollView) findViewById(R.id.sdasd);
        sv.fullScroll(ScrollView.FOCUS_UP);
        // Making this child focusable lets it take focus first, which keeps focus from moving the
        // view to a lower child.
        findViewById(R.id.sadadsdada).setFocusable(true);
        sv.smoothScrollTo(0, 0);
        // Scrolling before the first layout may act on a view that has not been measured yet, so
        // the scroll is repeated once layout has finished.
        sv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so it runs after only the first layout pass
                // and later layouts do not force the view back to the top. This removal method
                // needs API 16, which is why the method carries the JELLY_BEAN annotation.
                sv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });



        // The user-side helpers are opened here only so the logout handler can empty their tables;
        // apart from logout, this screen does not read from them.
        blockChequeDb = new BlockChequeDbhelper(this);
        requestChequeDb = new RequestChequeDbhelper(this);
        resumeChequeDb = new ResumeChequeDbhelper(this);
        notificationDb = new NotificationDbhelper(this);
        statementDb = new StatementDbhelper(this);
        requestSendDb = new RequestSendDbhelper(this);
        notesDb = new DatabaseHelper(this);
        depositDb = new DepositDbhelper(this);
        loanDb = new LoanDbhelper(this);
        shareDb = new ShareDbhelper(this);

        // Three of these admin helpers (admin list, collector list, customer list) also supply the
        // dashboard counts.
        adminListDb = new A_AdminDbhelper(this);
        adminCollectorListDb = new AdminCollectorListDbhelper(this);
        adminChequeDb = new A_ChequeDbhelper(this);
        adminProfileDb = new A_ProfileDbhelper(this);
        adminDepositDb = new A_DepositDbhelper(this);
        adminRequestDb = new A_RequestDbhelper(this);
        adminCustomerListDb = new AdminCustomerListDbhelper(this);
        adminDashboardDb = new A_DashboardDbhelper(this);
        adminNotificationDb = new A_NotificationDbhelper(this);



        // This call must come after the three list helpers above are assigned, since populatecount
        // dereferences them. onResume calls it again right after onCreate, so on first launch the
        // counts are read twice.
        populatecount();

        // Each click handler below only starts another activity; this dashboard stays on the back
        // stack, and onResume refreshes the counts when the user returns.
        findViewById(R.id.btn_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdminDashboard.this, Activity_notification.class));
            }
        });
        findViewById(R.id.cd_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdminDashboard.this, Activity_admin_customer_list.class));
            }
        });
        findViewById(R.id.ly_collectorlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdminDashboard.this, Activity_admin_collector_list.class));
            }
        });
        // The collection-entry card opens the admin list screen, not a collection screen.
        findViewById(R.id.cd_collection_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdminDashboard.this, Activity_admin_list.class));
            }
        });
        // Logout asks for confirmation first; nothing is cleared unless the positive button is
        // pressed.
        findViewById(R.id.ly_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AdminDashboard.this);
                dialogBuilder.setMessage("Are you sure want to log-out ?");
                dialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Each name passed to getSharedPreferences is a separate preferences file.
                        // clear() removes every key in that file, and commit() writes
                        // synchronously, so every file is empty before the login screen starts.
                        // Context.MODE_PRIVATE and the bare MODE_PRIVATE used below are the same
                        // inherited constant.
                        SharedPreferences sharedPreferencesChequeService = getSharedPreferences("cheque_service_session",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorChequeService = sharedPreferencesChequeService.edit();
                        editorChequeService.clear();
                        editorChequeService.commit();

                        SharedPreferences sharedPreferencesCooperativeInformation = getSharedPreferences("cooperative_information",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorCooperativeInformation = sharedPreferencesCooperativeInformation.edit();
                        editorCooperativeInformation.clear();
                        editorCooperativeInformation.commit();


                        SharedPreferences sharedPreferencesCooperativeSession = getSharedPreferences("cooperative_session",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorCooperativeSession = sharedPreferencesCooperativeSession.edit();
                        editorCooperativeSession.clear();
                        editorCooperativeSession.commit();


                        SharedPreferences sharedPreferencesUserInoformation = getSharedPreferences("user_information",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorUserInformation = sharedPreferencesUserInoformation.edit();
                        editorUserInformation.clear();
                        editorUserInformation.commit();


                        SharedPreferences sharedPreferencesBalance = getSharedPreferences("balance",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorBalance = sharedPreferencesBalance.edit();
                        editorBalance.clear();
                        editorBalance.commit();


                        // This file is cleared together with the others, so a fresh launch cannot
                        // find login state left from this session.
                        SharedPreferences sharedPreferences = getSharedPreferences("userlogin_session",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();


                        SharedPreferences sharedPreferencesStatementMonth = getSharedPreferences("statement_session",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorStatementMonth = sharedPreferencesStatementMonth.edit();
                        editorStatementMonth.clear();
                        editorStatementMonth.commit();


                        SharedPreferences sharedPreferencesStatementYear = getSharedPreferences("statement_date_session",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorStatementYear = sharedPreferencesStatementYear.edit();
                        editorStatementYear.clear();
                        editorStatementYear.commit();


                        SharedPreferences sharedPreferencesLoanDepositShare = getSharedPreferences("loandepositshare",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorLoanDepositShare = sharedPreferencesLoanDepositShare.edit();
                        editorLoanDepositShare.clear();
                        editorLoanDepositShare.commit();


                        SharedPreferences sharedPreferencesSpinnerPostion = getSharedPreferences("spner_position",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorSpinnerPosition = sharedPreferencesSpinnerPostion.edit();
                        editorSpinnerPosition.clear();
                        editorSpinnerPosition.commit();


                        SharedPreferences sharedPreferencesDepositDate = getSharedPreferences("deposit_date",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorDepositDate = sharedPreferencesDepositDate.edit();
                        editorDepositDate.clear();
                        editorDepositDate.commit();

                        SharedPreferences sharedPreferencesLoanDate = getSharedPreferences("loan_date",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorLoanDate = sharedPreferencesLoanDate.edit();
                        editorLoanDate.clear();
                        editorLoanDate.commit();

                        SharedPreferences sharedPreferencesShareDate = getSharedPreferences("share_date",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editorShareDate = sharedPreferencesShareDate.edit();
                        editorShareDate.clear();
                        editorShareDate.commit();


                        // The admin session preferences file is the last one cleared before the
                        // table deletes begin.
                        SharedPreferences adminSession = getSharedPreferences("adminSession",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editoradminSession = adminSession.edit();
                        editoradminSession.clear();
                        editoradminSession.commit();


                        // Each block opens a writable database, deletes every row of one table and
                        // closes it before the next helper reuses the variable db. DELETE with no
                        // WHERE clause keeps the table and its schema and drops only its rows. If
                        // the database file does not exist yet, getWritableDatabase creates it
                        // through the helper before the delete runs.
                        SQLiteDatabase db = blockChequeDb.getWritableDatabase();
                        String deleteQuery = "Delete from blockcheque_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = requestChequeDb.getWritableDatabase();
                        deleteQuery = "Delete from requestcheque_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = resumeChequeDb.getWritableDatabase();
                        deleteQuery = "Delete from resumecheque_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = notificationDb.getWritableDatabase();
                        deleteQuery = "Delete from notification_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = statementDb.getWritableDatabase();
                        deleteQuery = "Delete from statement_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = requestSendDb.getWritableDatabase();
                        deleteQuery = "Delete from requestsend_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        // The notes table is emptied too, so any notes stored on the device are
                        // lost at logout.
                        db = notesDb.getWritableDatabase();
                        deleteQuery = "Delete from notes";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = depositDb.getWritableDatabase();
                        deleteQuery = "Delete from deposit_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = loanDb.getWritableDatabase();
                        deleteQuery = "Delete from loan_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = shareDb.getWritableDatabase();
                        deleteQuery = "Delete from share_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        // From here the admin-side tables are emptied, including the three that
                        // back the dashboard counts.
                        db = adminListDb.getWritableDatabase();
                        deleteQuery = "Delete from adminlist_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminCollectorListDb.getWritableDatabase();
                        deleteQuery = "Delete from admincollectorlist_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminChequeDb.getWritableDatabase();
                        deleteQuery = "Delete from a_cheque_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminProfileDb.getWritableDatabase();
                        deleteQuery = "Delete from profile_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminDepositDb.getWritableDatabase();
                        deleteQuery = "Delete from a_deposit_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminRequestDb.getWritableDatabase();
                        deleteQuery = "Delete from a_requestsend_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminCustomerListDb.getWritableDatabase();
                        deleteQuery = "Delete from admincustomerlist_tb";
                        db.execSQL(deleteQuery);
                        db.close();

                        // After the admin-side deletes, the dashboard and notification tables are
                        // emptied last, just before the login screen is started.
                        db = adminDashboardDb.getWritableDatabase();
                        deleteQuery = "Delete from a_dashboard";
                        db.execSQL(deleteQuery);
                        db.close();

                        db = adminNotificationDb.getWritableDatabase();
                        deleteQuery = "Delete from a_notification_tb";
                        db.execSQL(deleteQuery);
                        db.close();


                        // The login screen is started only after every preferences file and table
                        // above has been emptied, so it starts with no stored session data.
                        Intent intent = new Intent(AdminDashboard.this, Activity_cop_login.class);
                        // CLEAR_TOP drops any activities above an existing login instance in the
                        // task; together with finish() below, this dashboard is removed so Back
                        // does not return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                });

                // The negative button just dismisses the dialog; no preferences or tables are
                // touched.
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The dialog is built and shown anew on every logout click; nothing is kept
                // between clicks.
                AlertDialog b = dialogBuilder.create();
                b.show();
            }
        });


    }


    /**
     * Converts each helper's count to text for its label, for example a count of 0 shows as "0".
     * The helpers must already exist, so this may run only after onCreate has assigned them.
     */
    void populatecount() {
        mmemb.setText(String.valueOf(adminCustomerListDb.getProfilesCount()));
        mcollector.setText(String.valueOf(adminCollectorListDb.getProfilesCount()));
        madmin.setText(String.valueOf(adminListDb.getProfilesCount()));
    }

    /**
     * onResume runs after onCreate and each time the user returns from a list screen, so counts
     * changed there are shown without restarting the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populatecount();
    }
}
