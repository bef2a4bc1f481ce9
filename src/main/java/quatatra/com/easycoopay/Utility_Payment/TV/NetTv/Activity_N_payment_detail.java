/*
 * Shows the NetTv payment detail layout only; it reads none of the extras that Activity_nettv's
 * balanceaccount task puts on its intent.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.NetTv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import quatatra.com.easycoopay.R;

public class Activity_N_payment_detail extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_n_payment_detail);
    }
}
