/*
 * Builds a Vianet internet payment form with a single customer-id field, under a header showing
 * the wallet balance from the "balance" preferences. Proceed only checks that the id is non-empty
 * and then shows a "Service not available." toast. Editing the id clears any error shown. The
 * balance is loaded in onCreate and reloaded in onResume.
 */
package quatatra.com.easycoopay.Utility_Payment.Internet.Vianet;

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

public class Activity_vianet extends AppCompatActivity {

    String memid,CoOperativeCode;
    TextView mbalance;
    Toolbar mToolbar;
    Button mproced;
    TextInputLayout mcustomerid;
    EditText ecustomerid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vianetinternet);
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mbalance=(TextView)findViewById(R.id.tv_balance);
        mcustomerid=(TextInputLayout)findViewById(R.id.til_customerid);

        // Member id and co-operative code fall back to "0" when they are not stored.
        SharedPreferences sharedPreferences = getSharedPreferences("user_information",MODE_PRIVATE);
        memid = sharedPreferences.getString("MemID","0");
        CoOperativeCode = sharedPreferences.getString("CoOperativeCode","0");

        ecustomerid=(EditText)findViewById(R.id.et_customerid);
        mproced=(Button)findViewById(R.id.proced);

        mToolbar.setTitle("Vianet");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The only check is emptiness, so any text passes, even a single space. Passing the check
        // leads only to the toast, and no request is made.
        mproced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ecustomerid.getText().toString().isEmpty()){
                    mcustomerid.setError("Required");
                    ecustomerid.requestFocus();
                }else {
                    Toast.makeText(Activity_vianet.this, "Service not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        getbalance();

        // Clears the "Required" error as soon as the user starts editing the id.
        ecustomerid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mcustomerid.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Reads "WalletBalance" as a string and shows it unchanged after "Rs ". It falls back to
     * "00.00" when the key is missing.
     */
    void getbalance(){
        SharedPreferences sharedPreferences = getSharedPreferences("balance",MODE_PRIVATE);
        String balance=sharedPreferences.getString("WalletBalance","00.00");
        mbalance.setText("Rs "+balance);
    }

    /**
     * Reloads the cached balance whenever the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getbalance();
    }
}
