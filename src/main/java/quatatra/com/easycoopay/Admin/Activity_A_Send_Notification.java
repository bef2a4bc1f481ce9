/*
 * Presents a form with a title field, a message field and a send button. Pressing send checks the
 * title, then the message, marks the first empty one with an error on its TextInputLayout and
 * moves focus there. When both fields have text it only shows an alert saying no service is
 * available, and nothing is sent. Typing in either field removes that field's error, and the
 * toolbar's back arrow closes the screen.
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

public class Activity_A_Send_Notification extends AppCompatActivity {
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
        mToolbar.setTitle("Send Notification");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The checks run in order, so with both fields empty only the title error shows; text made
        // only of spaces is not empty and passes.
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtitle.getText().toString().isEmpty()) {
                    til_title.setError("Please enter title.");
                    mtitle.requestFocus();
                } else if (mbody.getText().toString().isEmpty()) {
                    til_body.setError("Please enter message.");
                    mbody.requestFocus();
                } else {

                    Alert.alertwithonebutton(Activity_A_Send_Notification.this, "No service available.");

                }

            }
        });

        // Any edit to the title clears its error message and turns the error display off, so an
        // error raised by the send button lasts only until the user types in that field.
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

        // The message field gets the same clearing, applied to til_body.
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
