/*
 * Hosts the settings screen, which links to the password and pin change screens and performs
 * logout. Logout runs only after the user confirms in a dialog. It then wipes fourteen
 * SharedPreferences files, empties twelve local SQLite tables through the helpers built in
 * onCreate, and opens the login screen on a cleared back stack. The helper fields are used only by
 * that wipe. onCreate builds them all before wiring any listener, so they exist by the time logout
 * can be tapped.
 */
package quatatra.com.easycoopay.Bottom_Menu.AppSetting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import quatatra.com.easycoopay.Bottom_Menu.Security.Activity_changepin;
import quatatra.com.easycoopay.Bottom_Menu.Security.Activity_changepwd;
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
import quatatra.com.easycoopay.Login_Session.Activity_cop_login;
import quatatra.com.easycoopay.R;

public class Activity_setting extends AppCompatActivity {
	Toolbar mToolbar;

	/**
	 * Each helper below owns one local table that the logout handler empties. A new cached table
	 * needs its helper declared here, constructed in onCreate and deleted in the logout handler,
	 * or its rows survive logout.
	 */
	BlockChequeDbhelper blockChequeDbhelper;
	RequestChequeDbhelper requestChequeDbhelper;
	ResumeChequeDbhelper resumeChequeDbhelper;
	NotificationDbhelper notificationDbhelper;
	AccountDbhelper accountDbhelper;
	DepositDbhelper depositDbhelper;
	LoanDbhelper loanDbhelper;
	ShareDbhelper shareDbhelper;
	RequestSendDbhelper requestSendDbhelper;
	StatementDbhelper statementDbhelper;
	LSDDbhelper lsdDbhelper;
	SavedPaymentDbhelper savedPaymentDbhelper;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		mToolbar = findViewById(R.id.toolbar);

		// All twelve helpers are built up front, so the logout handler can reach every table
		// without extra setup.
		accountDbhelper=new AccountDbhelper(this);
		lsdDbhelper=new LSDDbhelper(this);
		blockChequeDbhelper=new BlockChequeDbhelper(this);
		requestChequeDbhelper=new RequestChequeDbhelper(this);
		resumeChequeDbhelper=new ResumeChequeDbhelper(this);
		notificationDbhelper=new NotificationDbhelper(this);

		depositDbhelper=new DepositDbhelper(this);
		loanDbhelper=new LoanDbhelper(this);
		shareDbhelper=new ShareDbhelper(this);
		requestSendDbhelper=new RequestSendDbhelper(this);
		statementDbhelper=new StatementDbhelper(this);
		savedPaymentDbhelper=new SavedPaymentDbhelper(this);

		mToolbar.setTitle("Setting");
		mToolbar.setNavigationIcon(R.drawable.wback);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Opens the password change screen on top of this one; pressing back there returns here.
		findViewById(R.id.rl_addtoken2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Activity_setting.this,Activity_changepwd.class);
				startActivity(intent);
			}
		});
		// Opens the pin change screen, which reads MemID and CoOperativeCode from the
		// user_information preferences that logout clears.
		findViewById(R.id.ly_collection_entry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Activity_setting.this,Activity_changepin.class);
				startActivity(intent);
			}
		});

		// Logout is two-step: this click only builds and shows a yes/no dialog, and nothing is
		// cleared unless "yes" is chosen.
		findViewById(R.id.ry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(Activity_setting.this);
				builder.setMessage("Are you sure want to log-out ?");
				builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// commit() writes synchronously, so each cleared preferences file is
						// already empty on disk before the login screen starts; apply() would
						// write in the background instead. Each file is cleared whole rather than
						// key by key, so any key added later to one of these files is wiped too.
						SharedPreferences sharedPreferences = getSharedPreferences("cheque_service_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.clear();
						editor.commit();
						// user_information holds MemID and CoOperativeCode, which the pin change
						// screen reads; once it is cleared, those reads fall back to their "0"
						// default.
						SharedPreferences sharedPreferences2 = getSharedPreferences("cooperative_information", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor2 = sharedPreferences2.edit();
						editor2.clear();
						editor2.commit();
						SharedPreferences sharedPreferences3 = getSharedPreferences("cooperative_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor3 = sharedPreferences3.edit();
						editor3.clear();
						editor3.commit();
						SharedPreferences sharedPreferences4 = getSharedPreferences("user_information", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor4 = sharedPreferences4.edit();
						editor4.clear();
						editor4.commit();
						SharedPreferences sharedPreferences5 = getSharedPreferences("balance", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor5 = sharedPreferences5.edit();
						editor5.clear();
						editor5.commit();
						SharedPreferences sharedPreferences6 = getSharedPreferences("userlogin_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor6 = sharedPreferences6.edit();
						editor6.clear();
						editor6.commit();
						SharedPreferences sharedPreferences7 = getSharedPreferences("statement_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor7 = sharedPreferences7.edit();
						editor7.clear();
						editor7.commit();
						SharedPreferences sharedPreferences8 = getSharedPreferences("statement_date_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor8 = sharedPreferences8.edit();
						editor8.clear();
						editor8.commit();
						SharedPreferences sharedPreferences9 = getSharedPreferences("loandepositshare", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor9 = sharedPreferences9.edit();
						editor9.clear();
						editor9.commit();
						SharedPreferences sharedPreferences10 = getSharedPreferences("spner_position", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor10 = sharedPreferences10.edit();
						editor10.clear();
						editor10.commit();
						SharedPreferences sharedPreferences11 = getSharedPreferences("deposit_date", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor11 = sharedPreferences11.edit();
						editor11.clear();
						editor11.commit();

						SharedPreferences sharedPreferences12 = getSharedPreferences("loan_date", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor12 = sharedPreferences12.edit();
						editor12.clear();
						editor12.commit();

						SharedPreferences sharedPreferences13 = getSharedPreferences("share_date", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor13 = sharedPreferences13.edit();
						editor13.clear();
						editor13.commit();

						SharedPreferences sharedPreferences14 = getSharedPreferences("summary_session", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor14 = sharedPreferences14.edit();
						editor14.clear();
						editor14.commit();
						// Database Delete

						SQLiteDatabase db_blockcheque = blockChequeDbhelper.getWritableDatabase();
						// A DELETE with no WHERE clause empties the table but keeps its schema, so
						// the same helper can fill it again later without recreating it. Each
						// database is closed right after its delete, so no connection stays open
						// once this activity finishes.
						db_blockcheque.execSQL("Delete from blockcheque_tb");
						db_blockcheque.close();

						SQLiteDatabase db_requestcheque = requestChequeDbhelper.getWritableDatabase();
						db_requestcheque.execSQL("Delete from requestcheque_tb");
						db_requestcheque.close();

						SQLiteDatabase db_resumecheque = resumeChequeDbhelper.getWritableDatabase();
						db_resumecheque.execSQL("Delete from resumecheque_tb");
						db_resumecheque.close();

						SQLiteDatabase db_notification = notificationDbhelper.getWritableDatabase();
						db_notification.execSQL("Delete from notification_tb");
						db_notification.close();

						SQLiteDatabase db_deposit = depositDbhelper.getWritableDatabase();
						db_deposit.execSQL("Delete from deposit_tb");
						db_deposit.close();

						SQLiteDatabase db_loan = loanDbhelper.getWritableDatabase();
						db_loan.execSQL("Delete from loan_tb");
						db_loan.close();

						SQLiteDatabase db_share = shareDbhelper.getWritableDatabase();
						db_share.execSQL("Delete from share_tb");
						db_share.close();

						SQLiteDatabase db_requestsend = requestSendDbhelper.getWritableDatabase();
						db_requestsend.execSQL("Delete from requestsend_tb");
						db_requestsend.close();

						SQLiteDatabase db_statement = statementDbhelper.getWritableDatabase();
						db_statement.execSQL("Delete from statement_tb");
						db_statement.close();

						SQLiteDatabase db_lsd = lsdDbhelper.getWritableDatabase();
						db_lsd.execSQL("Delete from lsd_tb");
						db_lsd.close();

						// The deletes run in a fixed sequence. If any execSQL throws, the
						// remaining deletes and the navigation below are skipped, and the
						// exception leaves the click handler.
						SQLiteDatabase db_account = accountDbhelper.getWritableDatabase();
						db_account.execSQL("Delete from accountinfo_tb");
						db_account.close();

						SQLiteDatabase db_savedpayment = savedPaymentDbhelper.getWritableDatabase();
						db_savedpayment.execSQL("Delete from savedpayment_tb");
						db_savedpayment.close();


						Intent intent = new Intent(Activity_setting.this, Activity_cop_login.class);
						// NEW_TASK with CLEAR_TOP means that if a login activity is already in the
						// back stack, the activities above it are removed and it is brought
						// forward, so back cannot return to screens of the ended session. finish()
						// then removes this settings screen as well.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Choosing no only closes the dialog; no preferences or tables are
						// touched.
						dialogInterface.dismiss();
					}
				});
				AlertDialog alertDialog2 = builder.create();
				alertDialog2.show();
			}
		});
	}
}
