/*
 * Collects a landline number and a top-up amount and checks them when Proceed is tapped. Valid
 * input goes to the shared top-up payment detail screen as intent extras, and that screen takes
 * the payment from there. The wallet balance at the top is read from local preferences in onCreate
 * and again on every resume.
 */
package quatatra.com.easycoopay.Utility_Payment.Landline;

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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quatatra.com.easycoopay.R;
import quatatra.com.easycoopay.Utility_Payment.Topup.Activity_topup_payment_detail;

public class Activity_landline extends AppCompatActivity {

    TextInputLayout mnumber;
    TextView mbalance;
    Button mproceed;
    Toolbar mToolbar;
    EditText eamount;
    AutoCompleteTextView enumber;
    TextInputLayout mamount;
    Boolean balance;
    String memid,CoOperativeCode,pincode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_landline);
        mnumber=findViewById(R.id.til_number);
        mbalance=findViewById(R.id.tv_balance);
        SharedPreferences preferences = getSharedPreferences("balance_session_landline", MODE_PRIVATE);
        balance = preferences.getBoolean("called", false);

        mamount=findViewById(R.id.til_amount);
        mproceed=findViewById(R.id.proced);
        enumber=findViewById(R.id.et_number);
        eamount=findViewById(R.id.et_amount);

        mToolbar=findViewById(R.id.toolbar);

        SharedPreferences s=getSharedPreferences("user_information", MODE_PRIVATE);
        // Both values fall back to "0" when member information has not been stored.
        memid=s.getString("MemID","0");
        CoOperativeCode=s.getString("CoOperativeCode","0");
        mToolbar.setTitle("Landline");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getbalance();
        enumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears an error left by an earlier Proceed tap as soon as the number is edited.
                // An empty message hides the error text.
                mnumber.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        eamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mamount.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // error. Length counts characters, so "01234567" passes and "1234567" fails. The
                // amount bounds are inclusive, so 10 and 5000 pass while 9.99 and 5000.01 fail.
                if (enumber.getText().toString().isEmpty())
                {
                    enumber.requestFocus();
                    mnumber.setError("Required");
                }
                else if(enumber.getText().toString().length()!=8)
                {
                    mnumber.setError("Number should be of 8 digit.");
                    enumber.requestFocus();
                }
                else if (eamount.getText().toString().isEmpty())
                {
                    eamount.requestFocus();
                    mamount.setError("Required");
                }
                else if (Double.valueOf(eamount.getText().toString())<10)
                {
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                }
                else if (Double.valueOf(eamount.getText().toString())>5000)
                {
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                }
                else {
                    // Reached only when every check passes.
                    showpin();
                }
            }


        });
    }
    /**
     * Opens the top-up payment detail screen with the raw text of both fields as extras. Operator
     * and action codes are fixed values for landline, and the landline number is sent under the
     * MobileNum key.
     */
    void showpin(){

        Intent i=new Intent(this, Activity_topup_payment_detail.class);
        i.putExtra("Amount",eamount.getText().toString());
        i.putExtra("OperatorCode","NTC");
        i.putExtra("ActionKey","PSTN");
        i.putExtra("contactname","Landline");
        i.putExtra("MobileNum",enumber.getText().toString());
        startActivity(i);

    }

    /**
     * Shows the stored wallet balance after "Rs ". When nothing is stored, the label reads "Rs
     * 0.00".
     */
    void getbalance(){
        SharedPreferences sharedPreferences=getSharedPreferences("balance",MODE_PRIVATE);
        String strbalance=sharedPreferences.getString("WalletBalance","0.00");
        mbalance.setText("Rs "+strbalance);
    }

    @Override
    protected void onResume() {
        // Re-reads the balance each time the screen returns to the front, so a value stored while
        // another screen was open appears here.
        super.onResume();
        getbalance();
    }
}
