/*
 * Uses the same form layout as the notification sender, titled "Send SMS", with a title field, a
 * message field and a send button. Send validates the title first and then the message, shows an
 * error under the first empty field and focuses it. With both fields filled it only shows an alert
 * that no service is available, and nothing is sent. Editing a field clears its error.
 */
package quatatra.com.easycoopay.Admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.R;

public class Activity_A_send_sms extends AppCompatActivity {
    Toolbar mToolbar;
    EditText mtitle;
    EditText mbody;
    TextInputLayout til_title;
    TextInputLayout til_body;
    Bundle bb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_a_send_notification);
        mtitle=(EditText)findViewById(R.id.et_title);
        mbody=(EditText)findViewById(R.id.tl_body);
        til_title=(TextInputLayout)findViewById(R.id.tl_titl);
        til_body=(TextInputLayout)findViewById(R.id.tl_Body);

        bb=getIntent().getExtras();

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("Send SMS");
        mToolbar.setNavigationIcon(R.drawable.wback);
        // The back arrow finishes this activity, returning to whichever screen started it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty counts only zero-length text, so a title made of just spaces passes this
                // check.
                if (mtitle.getText().toString().isEmpty()) {
                    til_title.setError("Please enter title.");
                    mtitle.requestFocus();
                } else if (mbody.getText().toString().isEmpty()) {
                    til_body.setError("Please enter message.");
                    mbody.requestFocus();
                } else {

                    // This branch is reached only when both fields hold text, and the typed values
                    // are not read beyond the check.
                    Alert.alertwithonebutton(Activity_A_send_sms.this, "No service available.");
                }

            }
        });

        // The title watcher resets the error text before each change and disables the error
        // display during it, so the layout drops its error line as soon as typing starts.
        mtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_title.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_title.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the title watcher for the message field and til_body.
        mbody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_body.setError("");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                til_body.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
