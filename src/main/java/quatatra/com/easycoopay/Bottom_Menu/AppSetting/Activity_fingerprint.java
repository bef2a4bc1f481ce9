/*
 * Shows the fingerprint settings screen using the shared no-data layout, titled "Finger Print",
 * with a toolbar back arrow that simply finishes the activity and returns to whichever screen
 * started it; no fingerprint logic runs here.
 */
package quatatra.com.easycoopay.Bottom_Menu.AppSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import quatatra.com.easycoopay.R;

public class Activity_fingerprint extends AppCompatActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nodatafound);
		Toolbar toolbar=findViewById(R.id.toolbar);
		toolbar.setTitle("Finger Print");
		toolbar.setNavigationIcon(R.drawable.wback);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}
}
