/*
 * Shows the TV and cable providers as a grid of names and icons, and opens the matching provider
 * screen when a tile is tapped.
 */
package quatatra.com.easycoopay.Utility_Payment.TV;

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
import quatatra.com.easycoopay.Utility_Payment.TV.Dishome.Activity_dishometv;
import quatatra.com.easycoopay.Utility_Payment.TV.NetTv.Activity_nettv;
import quatatra.com.easycoopay.Utility_Payment.TV.SimTv.Activity_simtv;
import quatatra.com.easycoopay.Utility_Payment.TV.SubisuTv.Activity_subisutv;

public class Activity_tv extends AppCompatActivity {

    Toolbar mToolbar;
    ExpandableHeightGridView mgridview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tv);
        mToolbar = findViewById(R.id.toolbar);
        mgridview=findViewById(R.id.gridview_tv);
        mToolbar.setTitle("TV/Cable");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the one that started it.
                finish();
            }
        });
        // The names and images arrays are parallel: index i of each describes the same tile. Both
        // are handed to the adapter, so they must keep the same length and order.
        String[] homeItemNames = {"Dish Home","Sim TV","Subisu Tv","NET Tv"};

        int homeItemImages[] = {R.drawable.img_dish,R.drawable.img_sim,R.drawable.img_subisu,R.drawable.img_nettv};


        CustomGridViewAdapter customGridViewAdapter;
        customGridViewAdapter = new CustomGridViewAdapter(this, homeItemImages,homeItemNames);
        mgridview.setAdapter(customGridViewAdapter);
        mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Grid position follows array order, so position 0 is Dish Home and position 3 is
                // NET Tv. To add or reorder a provider, change both arrays and these cases
                // together. A position with no case does nothing.
                switch (position){
                    case 0 :startActivity(new Intent(Activity_tv.this,Activity_dishometv.class));
                        break;
                    case 1 :startActivity(new Intent(Activity_tv.this,Activity_simtv.class));
                        break;
                    case 2 :startActivity(new Intent(Activity_tv.this,Activity_subisutv.class));
                        break;
                    case 3 :startActivity(new Intent(Activity_tv.this,Activity_nettv.class));
                        break;
                }
            }
        });
    }
}
