/*
 * Shows the device credentials layout under a toolbar titled "Device Credentials", whose back icon
 * finishes the activity; the class sets up nothing else.
 */
package quatatra.com.easycoopay.Menu.Profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import quatatra.com.easycoopay.R;

public class Activity_devicecredential extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_devicecredential);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Device Credentials");
        toolbar.setNavigationIcon(R.drawable.wback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
