/*
 * Shows a short splash and then routes to a screen chosen from saved login state. With no
 * cooperative login it goes to cooperative login. A cooperative login without a user login goes to
 * user login, and a logged-in user goes to the customer or admin dashboard by user type.
 */
package quatatra.com.easycoopay.Login_Session;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.DashBoard.AdminDashboard;
import quatatra.com.easycoopay.DashBoard.CustomerDashboard;
import quatatra.com.easycoopay.R;

public class Activity_splash extends AppCompatActivity {

    TextView mname;
    CircleImageView img;

    Boolean cooplogin, userlogin;

    String Coplogo, Coopname, usertype, CooperativeCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        mname = findViewById(R.id.tv_name);
        img = findViewById(R.id.img);

        // The cooperative_session and cooperative_information files are written by the cooperative
        // login screen; missing keys fall back to false or empty.
        SharedPreferences sharedPreferences = getSharedPreferences("cooperative_session", MODE_PRIVATE);
        cooplogin = sharedPreferences.getBoolean("Logined", false);

        cooplogin = getSharedPreferences("cooperative_session", MODE_PRIVATE).getBoolean("Logined", false);
        userlogin = getSharedPreferences("userlogin_session", MODE_PRIVATE).getBoolean("Logined", false);
        usertype = getSharedPreferences("user_information", MODE_PRIVATE).getString("UserType", "");

        SharedPreferences sharedPreferences1 = getSharedPreferences("cooperative_information", MODE_PRIVATE);
        Coplogo = sharedPreferences1.getString("CoOperativeLogo", "");
        Coopname = sharedPreferences1.getString("CoOperativeName", "");
        // The code is read from the session file, which the login screen writes with the same
        // value it puts in the information file.
        CooperativeCode = sharedPreferences.getString("CoOperativeCode", "");

        // Name and logo are shown only once a cooperative is stored; otherwise the layout's own
        // content stays.
        if (cooplogin) {
            mname.setText(Coopname);
            Picasso.with(this).load(Coplogo).into(img);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // After 1500 ms the handler runs the routing on the main thread; each chosen screen is
        // started and the splash is finished so back does not return to it.
        int SPLASH_TIME_OUT = 1500;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cooplogin) {
                    if (userlogin) {
                        if (usertype.equals("Customer")) {
                            startActivity(new Intent(Activity_splash.this, CustomerDashboard.class));
                            finish();
                        } else if (usertype.equals("Admin")) {
                            startActivity(new Intent(Activity_splash.this, AdminDashboard.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(Activity_splash.this, Activity_userlogin.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(Activity_splash.this, Activity_cop_login.class));
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
