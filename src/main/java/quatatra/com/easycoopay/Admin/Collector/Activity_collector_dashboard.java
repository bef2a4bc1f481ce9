/*
 * Collector dashboard: shows the name and id it was given and offers four tiles that open other
 * admin screens for that collector. It needs the extras membername and Memid, which
 * Activity_admin_collector_list supplies. Each tile forwards Memid, and the balance tile also
 * forwards the name as fullname.
 */
package quatatra.com.easycoopay.Admin.Collector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import quatatra.com.easycoopay.Admin.Activity_A_Send_Notification;
import quatatra.com.easycoopay.Admin.Activity_A_notification;
import quatatra.com.easycoopay.Admin.Activity_A_send_sms;
import quatatra.com.easycoopay.R;

public class Activity_collector_dashboard extends AppCompatActivity {

    TextView tv_name, tv_memid;
    Bundle bb;
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_admin_collector_dashboard);
        // The extras are read once and kept in bb. The click handlers below read from bb again
        // each time a tile is tapped.
        bb = getIntent().getExtras();

        tv_name = findViewById(R.id.tv_account_studentname);
        tv_memid = findViewById(R.id.tv_account_sectionclass);
        // Name and id are shown as passed in; a missing key gives null, which leaves the view
        // empty.
        tv_name.setText(bb.getString("membername"));
        tv_memid.setText(bb.getString("Memid"));

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Dashboard");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ly_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_collector_dashboard.this, Activity_A_Send_Notification.class);
                intent.putExtra("Memid", bb.getString("Memid"));
                startActivity(intent);
            }
        });

        findViewById(R.id.ly_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance tile opens the entry list. It is the only tile that also passes the
                // name, under the key fullname.
                Intent intent = new Intent(Activity_collector_dashboard.this, Activity_collector_entry_list.class);
                intent.putExtra("Memid", bb.getString("Memid"));
                intent.putExtra("fullname", bb.getString("membername"));
                startActivity(intent);
            }
        });

        findViewById(R.id.ly_send_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_collector_dashboard.this, Activity_A_send_sms.class);
                intent.putExtra("Memid", bb.getString("Memid"));
                startActivity(intent);
            }
        });

        // A second notification tile with its own view id; this one opens Activity_A_notification
        // rather than the send screen.
        findViewById(R.id.ly_notifiction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_collector_dashboard.this, Activity_A_notification.class);
                intent.putExtra("Memid", bb.getString("Memid"));
                startActivity(intent);
            }
        });
    }
}
