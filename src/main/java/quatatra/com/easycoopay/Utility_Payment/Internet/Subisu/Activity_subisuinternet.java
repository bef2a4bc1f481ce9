/*
 * Builds a Subisu internet payment form with username, number and amount fields, and shows the
 * wallet balance cached in the "balance" preferences. onCreate reads the member id and
 * co-operative code from "user_information". It also sets each input so that typing clears its
 * error. The proceed button checks the fields in a fixed order and stops at the first failure.
 * When every check passes it only shows a "Service not available." toast and sends nothing.
 * getbalance runs in onCreate and again in onResume, so coming back to the screen reloads the
 * figure from preferences.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet.Subisu;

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

public class Activity_subisuinternet extends AppCompatActivity {

    EditText eusername,enumber,eamount;
    Button mbutton;
    Toolbar mToolbar;
    TextView mbalance;

    TextInputLayout musername,mnumber,mamount;
    /**
     * Both are filled from "user_information" in onCreate and hold "0" when the key is absent.
     */
    String memid,CoOperativeCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subisuinternet);

        mbalance=(TextView)findViewById(R.id.tv_balance);
        mbutton=(Button)findViewById(R.id.proced);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        musername=(TextInputLayout)findViewById(R.id.til_username);
        mnumber=(TextInputLayout)findViewById(R.id.til_number);
        mamount=(TextInputLayout)findViewById(R.id.til_amount);

        SharedPreferences sharedPreferences = getSharedPreferences("user_information",MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID","0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode","0");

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


        // beforeTextChanged fires before each edit, so any change to the username hides an error
        // set by a failed proceed. The other two callbacks do nothing.
        eusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                musername.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the cached balance at once. onResume calls getbalance again each time the screen
        // returns to the foreground.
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
            public void afterTextChanged(Editable editable) {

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
            public void afterTextChanged(Editable editable) {

            }
        });

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run top to bottom, and only the first failing field gets an error and
                // focus. For example, a 9-character number with an empty amount reports only the
                // number.
                if (eusername.getText().toString().isEmpty()){
                    musername.setError("Required");
                    eusername.requestFocus();
                }else if (enumber.getText().toString().isEmpty()){
                    mnumber.setError("Required");
                    enumber.requestFocus();
                }else if (enumber.getText().toString().length()!=10){
                    mnumber.setError("Number should be of 10 Digit.");
                    enumber.requestFocus();
                }else if (eamount.getText().toString().isEmpty()){
                    mamount.setError("Required");
                    mamount.requestFocus();
                }else if (Double.valueOf(eamount.getText().toString()) < 10){
                    eamount.requestFocus();
                    mamount.setError("Amount must be greater or equal to 10.00");
                }else if (Double.valueOf(eamount.getText().toString()) > 5000){
                    eamount.requestFocus();
                    mamount.setError("Amount must be less or equal to 5000.00");
                }else {
                    // Reached only when every check above passes.
                    Toast.makeText(Activity_subisuinternet.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Shows the stored string unchanged with an "Rs " prefix. When nothing is stored the label
     * reads "Rs 00.00".
     */
    void getbalance(){
        SharedPreferences sharedPreferences = getSharedPreferences("balance",MODE_PRIVATE);
        String balance=sharedPreferences.getString("WalletBalance","00.00");
        mbalance.setText("Rs "+balance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }
}
