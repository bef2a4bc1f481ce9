/*
 * Shows a payment form for a TV service account. On creation it reads the member id and
 * cooperative code from the "user_information" preferences, shows the wallet balance saved in the
 * "balance" preferences, and gives each input field a watcher that clears its error as soon as
 * editing starts. On a button press the username, number and amount are checked in order, and the
 * first failure is marked on its field. Input that passes every check only shows a "Service not
 * available." toast. The balance is read again on every resume.
 */
package quatatra.com.easycoopay.Utility_Payment.TV.SubisuTv;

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

public class Activity_subisutv extends AppCompatActivity {


    TextView mbalance;
    Button mbutton;
    Toolbar mToolbar;
/**
 * Each TextInputLayout wraps the EditText of the same role on the next line, and error messages
 * are set on the layout, not on the text field.
 */
TextInputLayout musername,mnumber,mamount;
EditText eusername,enumber,eamount;
    String memid, CoOperativeCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subisutv);


        mbalance=(TextView)findViewById(R.id.tv_balance);
        mbutton=(Button)findViewById(R.id.proced);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        musername=(TextInputLayout)findViewById(R.id.til_username);
        mnumber=(TextInputLayout)findViewById(R.id.til_number);
        mamount=(TextInputLayout)findViewById(R.id.til_amount);


        // Missing keys fall back to "0", so both fields hold a string even before any login data
        // is saved.
        SharedPreferences preferences = getSharedPreferences("user_information", MODE_PRIVATE);
        memid = preferences.getString("MemID", "0");
        CoOperativeCode = preferences.getString("CoOperativeCode", "0");

        eusername=(EditText)findViewById(R.id.et_username);
        enumber=(EditText)findViewById(R.id.et_number);
        eamount=(EditText)findViewById(R.id.et_amount);

        mToolbar.setTitle("Subisu");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The error is cleared in beforeTextChanged, so it goes away on the first keystroke in the
        // field instead of staying until the next button press.
        eusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                musername.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The balance view must already be bound by findViewById above, because getbalance writes
        // to it straight away.
        getbalance();

        enumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mnumber.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks form one if-else chain, so only the first failing field gets an error
                // and focus. For example, with both username and number empty, only the username
                // is marked.
                if (eusername.getText().toString().isEmpty()) {
                    musername.setError("Required");
                    eusername.requestFocus();
                } else if (enumber.getText().toString().isEmpty()) {
                    mnumber.setError("Required");
                    enumber.requestFocus();
                } else if (enumber.getText().toString().length() != 10) {
                    mnumber.setError("Number should be of 10 Digit.");
                    enumber.requestFocus();
                } else if (eamount.getText().toString().isEmpty()) {
                    mamount.setError("Required");
                    eamount.requestFocus();
                } else if (Double.valueOf(eamount.getText().toString()) < 10) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");

                } else if (Double.valueOf(eamount.getText().toString()) > 5000) {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");

                }
                else
                {
                    // This is the only branch reached when all input is valid, and it sends
                    // nothing anywhere.
                    Toast.makeText(Activity_subisutv.this,"Service not available.",Toast.LENGTH_SHORT).show();

                }

            }
        });



    }

    /**
     * Shows the stored balance string as it is, or "Rs 00.00" if no WalletBalance has been saved
     * yet.
     */
    void getbalance() {
        SharedPreferences preferences = getSharedPreferences("balance", MODE_PRIVATE);
        String bal = preferences.getString("WalletBalance", "Rs 00.00");
        mbalance.setText(bal);
    }

    /**
     * Reading the balance again here means a value saved while another screen was open shows when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }
}
