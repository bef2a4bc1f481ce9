/*
 * Shows the set-PIN screen by inflating layout_set_pin in onCreate; no other behaviour is defined.
 */
package quatatra.com.easycoopay.Bottom_Menu.Security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import quatatra.com.easycoopay.R;

public class Activity_set_pin extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_set_pin);


    }


}
