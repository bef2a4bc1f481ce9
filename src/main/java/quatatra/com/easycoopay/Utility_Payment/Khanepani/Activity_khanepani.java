/*
 * Collects a branch and a customer number for a Khanepani bill and shows the wallet balance from
 * the "balance" preferences. Tapping the branch field opens Activity_kpsearchbranch with request
 * code 1, and onActivityResult copies the chosen name from the "result" extra into the field.
 * Proceed checks the branch first and then the customer number, marking only the first empty one
 * "Required". With both filled it shows a "Service not available." toast. getbalance runs on
 * create and on every resume.
 */
package quatatra.com.easycoopay.Utility_Payment.Khanepani;

import android.app.Activity;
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

public class Activity_khanepani extends AppCompatActivity{

    TextView mbalance;
    TextInputLayout mbranch,mcustomer;
    EditText ebranch,ecustomer;
    Button mproceed;
    Toolbar mToolbar;
    /**
     * Constructing the helper ensures the kpbranch_tb table exists.
     */
    kpbranch_dbhelper kpbranch_dbhelper;
    String memid,CoOperativeCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_khanepani);
        mbalance = (TextView)findViewById(R.id.tv_balance);
        mbranch = (TextInputLayout)findViewById(R.id.til_branch);
        mcustomer = (TextInputLayout)findViewById(R.id.til_customer);
        ebranch = (EditText)findViewById(R.id.et_branch);
        ecustomer= (EditText)findViewById(R.id.et_customer);
        mproceed = (Button)findViewById(R.id.proced);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("Khanepani");

        SharedPreferences sharedPreferences = getSharedPreferences("user_information", MODE_PRIVATE);
        // Both values default to "0" when the "user_information" preferences lack them.
        memid = sharedPreferences.getString("MemID", "0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode", "0");

        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        kpbranch_dbhelper = new kpbranch_dbhelper(this);

        mproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Because of the else-if chain, the customer field is checked only after a branch
                // is present, so at most one error shows per tap.
                if (ebranch.getText().toString().isEmpty()){
                    mbranch.setError("Required");
                }else if (ecustomer.getText().toString().isEmpty()){
                    mcustomer.setError("Required");
                }else {
                    Toast.makeText(Activity_khanepani.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        getbalance();

        ebranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit clears the branch error set by Proceed; the customer watcher below does
                // the same for its field.
                mbranch.setErrorEnabled(false);

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ecustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                mcustomer.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ebranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 1 ties the search screen's reply to the branch check in
                // onActivityResult.
                Intent intent = new Intent(Activity_khanepani.this, Activity_kpsearchbranch.class);
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. RESULT_OK carries the branch name under "result";
        // leaving the search screen by back press or by the toolbar arrow gives RESULT_CANCELED,
        // shown as a toast.
        if(requestCode==1) {

            if(resultCode== Activity.RESULT_OK) {
                String result=data.getStringExtra("result");

                ebranch.setText(result);
            }
            if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(this, "User Cancelled", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows the stored WalletBalance behind "Rs ", or "Rs 00.00" when the key is absent.
     */
    void getbalance(){

        SharedPreferences sharedPreferences = getSharedPreferences("balance", MODE_PRIVATE);
        String balance_main = sharedPreferences.getString("WalletBalance", "00.00");

        mbalance.setText("Rs "+balance_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also covers the return from the branch search screen.
        getbalance();
    }
}
