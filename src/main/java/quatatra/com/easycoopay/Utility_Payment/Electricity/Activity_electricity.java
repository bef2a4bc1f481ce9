/*
 * Shows the electricity payment form: a wallet balance read from shared preferences, a branch
 * field filled by picking from Activity_searchbranch, and two typed fields, with a proceed button
 * that checks that each of the three is non-empty. Tapping the branch field starts the picker with
 * request code 1. onActivityResult then copies the picked name into the field and keeps the branch
 * code in elecCode. An error set on a field by the proceed check is cleared by that field's text
 * watcher as soon as the field is edited.
 */
package quatatra.com.easycoopay.Utility_Payment.Electricity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quatatra.com.easycoopay.R;

public class Activity_electricity extends AppCompatActivity {

    Boolean balance;
    EditText ebranch, esc, ecustomer;
    String memid, CoOperativeCode;
    TextInputLayout mbranch, msc, mcustomer;
    Button mproced;
    Toolbar mToolbar;
    TextView mbalance;
    Neabranch_dbhelper neabranch_dbhelper;
    /**
     * Code of the branch picked in Activity_searchbranch; it stays empty until a pick comes back
     * with RESULT_OK.
     */
    String elecCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_electricity);

        mToolbar = findViewById(R.id.toolbar);
        mbalance = findViewById(R.id.tv_balance);

        ebranch = findViewById(R.id.et_branch);
        esc = findViewById(R.id.et_sc);


        // Mode 0 is MODE_PRIVATE. A missing MemID or CoOperativeCode reads as "0" rather than
        // null.
        SharedPreferences sharedPreferences = getSharedPreferences("user_information", 0);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");

        ecustomer = findViewById(R.id.et_customerid);

        mbranch = findViewById(R.id.til_branch);
        msc = findViewById(R.id.til_sc);
        mcustomer = findViewById(R.id.til_customer);

        mproced = findViewById(R.id.btn_proceed);

        // Building the helper creates the neabranch_tb table if it is absent, through
        // Neabranch_dbhelper's constructor.
        neabranch_dbhelper = new Neabranch_dbhelper(this);

        getbalance();

        ebranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, including setText from onActivityResult, so a "Required"
                // error disappears on the first change to the field.
                mbranch.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        esc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                msc.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ecustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mcustomer.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mproced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order, and only the first empty one gets focus and
                // the error. For example, with the branch filled and the other two empty, only the
                // second field is flagged.
                if (ebranch.getText().toString().isEmpty()) {
                    ebranch.requestFocus();
                    mbranch.setError("Required");
                } else if (esc.getText().toString().isEmpty()) {
                    esc.requestFocus();
                    msc.setError("Required");
                } else if (ecustomer.getText().toString().isEmpty()) {
                    ecustomer.requestFocus();
                    mcustomer.setError("Required");
                }
            }
        });
        ebranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_electricity.this, Activity_searchbranch.class);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        mToolbar.setTitle("Electricity");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the branch picker are handled. On cancel the intent is not read,
        // because going back from the picker sets no result data.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                elecCode = data.getStringExtra("resultCode");
                ebranch.setText(result);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void getbalance() {
        SharedPreferences ss = getSharedPreferences("balance", 0);
        // Shows "Rs 00.00" when no value has been saved under WalletBalance.
        String balan = ss.getString("WalletBalance", "00.00");
        mbalance.setText("Rs " + balan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read again on each resume, so a value saved while another screen was open
        // shows on return.
        getbalance();
    }

}
