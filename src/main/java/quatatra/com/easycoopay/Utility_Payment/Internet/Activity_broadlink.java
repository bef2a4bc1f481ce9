/*
 * Shows a Broadlink payment form that takes only an amount. It shows the wallet balance from
 * "balance" preferences on create and resume, and reads the member and co-operative IDs from
 * "user_information". The amount goes through the same 10 to 5000 checks as the ADSL screen, and
 * when they pass the screen shows a "Service not available." toast.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet;

import android.content.Context;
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

public class Activity_broadlink extends AppCompatActivity{
    TextInputLayout  mamount;
    Button mprocedd;
    TextView mbalance;
    EditText eamount;
    /**
     * These are read in onCreate, with "0" as the default when a key is missing.
     */
    String memid,CoOperativeCode;
    Toolbar mToolbar;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_broadlinkinternet);
        mamount = (TextInputLayout) findViewById(R.id.til_amount);
        mbalance = (TextView) findViewById(R.id.tv_balance);
        eamount = (EditText) findViewById(R.id.et_amount);
        mprocedd=(Button) findViewById(R.id.proced);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("user_information", Context.MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");
        mToolbar.setTitle("Broadlink");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        getbalance();


        // Any edit clears the amount error shown by the last proceed attempt.
        eamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mamount.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first failing check wins. "" shows Required, "9" and "5001" fail a bound, and "10"
        // or "5000" pass because both limits are inclusive.
        mprocedd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the range checks, the empty case sets the error without moving focus.
                if (eamount.getText().toString().isEmpty()) {
                    mamount.setError("Required");
                } else if (Double.valueOf(eamount.getText().toString()) < 10) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                } else if (Double.valueOf(eamount.getText().toString()) > 5000) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                }else
                    Toast.makeText(Activity_broadlink.this, "Service not available.", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * The balance is shown as "Rs " plus the stored string, or "Rs 00.00" when nothing is stored.
     * onResume calls this to refresh it.
     */
    void getbalance() {
        SharedPreferences sharedPreferences = getSharedPreferences("balance", Context.MODE_PRIVATE);
        String bal = sharedPreferences.getString("WalletBalance", "00.00");
        mbalance.setText("Rs " + bal);
    }
    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }
}
