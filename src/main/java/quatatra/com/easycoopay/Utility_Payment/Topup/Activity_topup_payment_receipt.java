/*
 * Shows the receipt of a completed top-up using the five string extras that the payment-detail
 * screen sends, one per text view; that screen has already replaced empty values with "-".
 */
package quatatra.com.easycoopay.Utility_Payment.Topup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import quatatra.com.easycoopay.R;

public class Activity_topup_payment_receipt extends AppCompatActivity {
    Bundle bb;
    TextView tid,mobilenum,amount,status,date;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topup_payment_receipt);
        bb = getIntent().getExtras();
        tid = findViewById(R.id.transacid);
        mobilenum = findViewById(R.id.textViewShortDesc);
        amount = findViewById(R.id.textViewShortDesc1);
        status = findViewById(R.id.sts);
        date = findViewById(R.id.datee);

        // Each key matches a putExtra in the payment-detail activity's success branch; a key that
        // is absent gives null, which leaves that view empty.
        tid.setText(bb.getString("AgentTransId"));
        mobilenum.setText(bb.getString("MobileNo"));
        amount.setText(bb.getString("Amount"));
        status.setText(bb.getString("ResultDescription"));
        date.setText(bb.getString("TxnDate"));
    }


}
