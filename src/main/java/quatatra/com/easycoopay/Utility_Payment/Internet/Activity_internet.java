/*
 * Shows a grid of five internet providers and opens the screen for the tile the user taps. Each
 * label and its icon share an array index, and that index is the click position that chooses which
 * activity to start.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import quatatra.com.easycoopay.Adapter.Home.CustomGridViewAdapter;
import quatatra.com.easycoopay.Adapter.Home.ExpandableHeightGridView;
import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.Utility_Payment.Internet.Subisu.Activity_subisuinternet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Vianet.Activity_vianet;
import quatatra.com.easycoopay.Utility_Payment.Internet.Worldlink.Activity_wlinkinternet;

public class Activity_internet extends AppCompatActivity {
    ExpandableHeightGridView mgridview;
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_internet);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mgridview=(ExpandableHeightGridView)findViewById(R.id.gridview_internet);
        mToolbar.setTitle("Internet");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // st and icons must stay the same length and in the same order, because the adapter pairs
        // them by index. Adding a provider means adding to both arrays and adding a matching case
        // below.
        String[] st = new String[]{"ADSL", "Worldlink", "Subisu", "Broadlink", "Vianet"};
        int icons[] = new int[]{ R.drawable.img_subisu, R.drawable.img_wordlink, R.drawable.img_subisu, R.drawable.img_subisu, R.drawable.img_vianet};
        CustomGridViewAdapter customGridViewAdapter = new CustomGridViewAdapter(this, icons, st);
        mgridview.setAdapter(customGridViewAdapter);
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position is the tile's index in st. For example, tapping "Subisu" at index 2
                // starts Activity_subisuinternet, and any position without a case does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(Activity_internet.this, Activity_adslinternet.class));
                        break;
                    case 1:
                        startActivity(new Intent(Activity_internet.this, Activity_wlinkinternet.class));
                        break;
                    case 2:
                        startActivity(new Intent(Activity_internet.this, Activity_subisuinternet.class));
                        break;
                    case 3:
                        startActivity(new Intent(Activity_internet.this, Activity_broadlink.class));
                        break;
                    case 4:
                        startActivity(new Intent(Activity_internet.this, Activity_vianet.class));
                        break;

                }
            }
        });

    }
}
