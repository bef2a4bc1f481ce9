/*
 * Collects a 10-digit mobile number and a top-up amount, chooses an operator code and action key
 * from the number's first three digits, and passes them to Activity_topup_payment_detail. The
 * number can be typed, taken from the system contact picker, or chosen from an autocomplete list
 * that MyAsyncTask fills once the contacts permission is granted. The number watcher sets inputid,
 * which then decides whether the amount comes from the spinner or the typed field; the click
 * handler, SMARTCELL and showpin all read it. Each operator method sets opcode and ackey before
 * calling showpin, which reads them. The wallet balance is reloaded from shared preferences in
 * onCreate and again in onResume.
 */
package quatatra.com.easycoopay.Utility_Payment.Topup;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import quatatra.com.easycoopay.DrawableClickListener;
import quatatra.com.easycoopay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Activity_topup extends AppCompatActivity {
    Cursor people, phones;
    private SimpleAdapter simpleAdapter;
    Toolbar mToolbar;
    /**
     * Amount source flag: "0" means the typed field mamount and "1" means the spinner. It starts
     * as "0", so a prefilled launch uses the typed path until the number watcher picks a spinner
     * operator.
     */
    String inputid = "0";
    CardView simcard;
    AutoCompleteTextView autoCompleteTextView;
    String opcode;
    String ackey;
    CircleImageView cimg;
    String memid, CoOperativeCode;
    Boolean balance;
    /**
     * One map per contact phone number, keyed "Name" and "Phone". PopulatePeopleList fills it on a
     * background thread, and simpleAdapter shows it as autocomplete suggestions.
     */
    private ArrayList<Map<String, String>> arrayListMap;
    TextView mtext;
    TextView mcard;
    TextInputLayout til, til2;
    LinearLayout amountlayout;
    Button mbutton;
    /**
     * Set only when an autocomplete suggestion is chosen and later sent on as an extra. It stays
     * null if the number was typed or came from the picker, and it keeps an earlier suggestion's
     * name if the number is edited afterwards.
     */
    String contactname;
    Bundle bb;
    TextView mbalance;
    Spinner mspinner;
    EditText mamount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topup);
        // Non-null when the launcher supplied extras; "number" and "amount" are read from it below
        // to prefill the form.
        bb = getIntent().getExtras();
        mspinner = (Spinner) findViewById(R.id.spner_amt);
        cimg = (CircleImageView) findViewById(R.id.icon);
        mbalance = (TextView) findViewById(R.id.tv_balance);
        simcard = (CardView) findViewById(R.id.msimcard);
        mcard = (TextView) findViewById(R.id.yourcardid);
        mtext = (TextView) findViewById(R.id.tv_header);
        mbutton = (Button) findViewById(R.id.proced);
        amountlayout = (LinearLayout) findViewById(R.id.ly_amount);
        til = (TextInputLayout) findViewById(R.id.text_input_layout);
        // Both values fall back to "0" when the user_information preferences lack them.
        SharedPreferences sharedPreferences_user_information = getSharedPreferences("user_information", 0);
        memid = sharedPreferences_user_information.getString("MemID", "0");
        CoOperativeCode = sharedPreferences_user_information.getString("CoOperativeCode", "0");
        SharedPreferences sharedPreferencesci = getSharedPreferences("balance_session_topup", 0);
        balance = sharedPreferencesci.getBoolean("called", false);
        til2 = (TextInputLayout) findViewById(R.id.til_amount);
        mamount = (EditText) findViewById(R.id.et_amount);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Top Up");
        mToolbar.setNavigationIcon(R.drawable.wback);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asked on every creation. The answer arrives in onRequestPermissionsResult with request
        // code 1, and only a grant there turns on contact autocomplete.
        ActivityCompat.requestPermissions(Activity_topup.this,
                new String[]{Manifest.permission.READ_CONTACTS}, 1);
        arrayListMap = new ArrayList<Map<String, String>>();

        // Tapping the field's right-hand drawable opens the contact picker limited to phone
        // entries. The chosen row comes back in onActivityResult under request code 1.
        autoCompleteTextView.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(autoCompleteTextView) {
            @Override
            public boolean onDrawableClick() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
                return true; // event handled
            }
        });
        // The text watchers are added only after this block, so setting the prefilled number
        // neither clears the prefilled amount nor runs operator detection. The card stays hidden
        // and inputid stays "0" whatever the prefix.
        if (bb != null) {
            autoCompleteTextView.setText(bb.getString("number"));
            mamount.setText(bb.getString("amount"));
            findViewById(R.id.ly_amount).setVisibility(View.VISIBLE);
            mspinner.setVisibility(View.GONE);
            mamount.setVisibility(View.VISIBLE);
        }
        getbalance();
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change to the number, including suggestion picks and picker
                // results, so any edit empties the typed amount and the helper text.
                til.setHelperText("");
                mamount.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til.setErrorEnabled(false);
                // Detection runs only at exactly 10 characters and uses the first three. For
                // example, "9841234567" gives "984", which sets inputid to "1" and loads the
                // amount_ntc_prepaid list into the spinner.
                if (autoCompleteTextView.getText().toString().length() == 10) {
                    amountlayout.setVisibility(View.VISIBLE);
                    String z = autoCompleteTextView.getText().toString().substring(0, 3).trim();
                    //NCELL
                    if (z.equals("980") || z.equals("981") || z.equals("982")) {
                        simcard.setVisibility(View.VISIBLE);
                        mcard.setText("Ncell");
                        cimg.setImageDrawable(getDrawable(R.drawable.img_ncell));
                        inputid = "0";
                        mspinner.setVisibility(View.GONE);
                        mamount.setVisibility(View.VISIBLE);
                    }
                    // NTC PREPAID AND POSTPAID
                    else if (z.equals("984") || z.equals("986")) {
                        simcard.setVisibility(View.VISIBLE);
                        mcard.setText("NTC Prepaid");
                        mspinner.setVisibility(View.VISIBLE);
                        mamount.setVisibility(View.GONE);
                        cimg.setImageDrawable(getDrawable(R.drawable.img_ntc));
                        til2.setErrorEnabled(false);
                        inputid = "1";
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Activity_topup.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.amount_ntc_prepaid));
                        mspinner.setAdapter(adapter);
                    } else if (z.equals("985")) {
                        simcard.setVisibility(View.VISIBLE);
                        cimg.setImageDrawable(getDrawable(R.drawable.img_ntc));
                        mcard.setText("NTC Postpaid");
                        inputid = "0";
                        mspinner.setVisibility(View.GONE);
                        mamount.setVisibility(View.VISIBLE);
                    }
                    // NTC CDMA POSTPAID AND PREPAID
                    else if (z.equals("974")) {
                        simcard.setVisibility(View.VISIBLE);
                        mcard.setText("CDMA Pre-paid");
                        mspinner.setVisibility(View.GONE);
                        cimg.setImageDrawable(getDrawable(R.drawable.img_ntc));
                        inputid = "0";
                        mamount.setVisibility(View.VISIBLE);
                    } else if (z.equals("975")) {
                        simcard.setVisibility(View.VISIBLE);
                        mcard.setText("CDMA PostPaid");
                        inputid = "1";
                        cimg.setImageDrawable(getDrawable(R.drawable.img_ntc));
                        mspinner.setVisibility(View.VISIBLE);
                        mamount.setVisibility(View.GONE);
                        til2.setErrorEnabled(false);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Activity_topup.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.amount_ntc_cdma_postpaid));
                        mspinner.setAdapter(adapter);
                    }
                    // SMARTCELL
                    else if (z.equals("961") || z.equals("988") || z.equals("962")) {
                        simcard.setVisibility(View.VISIBLE);
                        mcard.setText("Smart Cell");
                        cimg.setImageDrawable(getDrawable(R.drawable.img_smart));
                        inputid = "1";
                        mspinner.setVisibility(View.VISIBLE);
                        mamount.setVisibility(View.GONE);
                        til2.setErrorEnabled(false);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Activity_topup.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.amount_smart_cell));
                        mspinner.setAdapter(adapter);
                    } else {
                        til.setError("Invalid Number");
                        amountlayout.setVisibility(View.GONE);
                    }
                } else {
                    // Any length other than 10 hides the operator card and the amount area without
                    // resetting inputid.
                    simcard.setVisibility(View.GONE);
                    amountlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clears the amount error as soon as the user edits the field, so a stale "Required" or
        // range message does not linger.
        mamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                til2.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                til2.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // The typed-amount path checks presence, length and the range 10 to 5000.
                // Double.valueOf also reads a fraction such as "10.5" and a long run of digits.
                if (inputid == "0") {
                    // The checks run in order and stop at the first failure, so only one error is
                    // shown per click.
                    if (autoCompleteTextView.getText().toString().isEmpty()) {
                        autoCompleteTextView.requestFocus();
                        til.setError("Required");
                        autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                    } else if (autoCompleteTextView.getText().toString().length() != 10) {
                        til.setError("Number should be of 10 Digit.");
                        autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                    } else if (mamount.getText().toString().isEmpty()) {
                        mamount.requestFocus();
                        til2.setError("Required");
                        autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                    } else if (Double.valueOf(mamount.getText().toString()) < 10) {
                        til2.setError("Amount must be greater or equal to 10.00");
                        autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                    } else if (Double.valueOf(mamount.getText().toString()) > 5000) {
                        til2.setError("Amount must be less or equal to 5000.00");
                        autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                    } else if (mbalance.getText().toString().equals("Rs 0.00")) {
                        Toast.makeText(Activity_topup.this, "No balance in wallet.", Toast.LENGTH_SHORT).show();
                    } else if (autoCompleteTextView.getText().toString().length() == 10) {
                        // Routes the number to the operator method that matches its prefix, using
                        // the same prefix groups as the number watcher.
                        String z = autoCompleteTextView.getText().toString().substring(0, 3).trim();
                        if (z.equals("980") || z.equals("981") || z.equals("982")) {
                            NCELL();
                        } else if (z.equals("974")) {
                            NTC_CDMA_PRE();
                        } else if (z.equals("975")) {
                            NTC_CDMA_POSTPAID();
                        } else if (z.equals("984") || z.equals("986")) {
                            NTC_PRE();
                        } else if (z.equals("985")) {
                            NTC_POST();
                        } else if (z.equals("961") || z.equals("962") || z.equals("988")) {
                            SMARTCELL();
                        } else {
                            autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                            til.setError("Invalid Number");
                        }
                    } else {
                        til2.setErrorEnabled(false);
                    }
                } else if (inputid == "1") {
                    // With a list-chosen amount there is nothing typed to check. A number that is
                    // not 10 characters long makes the click do nothing.
                    if (autoCompleteTextView.getText().toString().length() == 10) {
                        String z = autoCompleteTextView.getText().toString().substring(0, 3).trim();
                        if (z.equals("980") || z.equals("981") || z.equals("982")) {
                            NCELL();
                        } else if (z.equals("974")) {
                            NTC_CDMA_PRE();
                        } else if (z.equals("975")) {
                            NTC_CDMA_POSTPAID();
                        } else if (z.equals("984") || z.equals("986")) {
                            NTC_PRE();
                        } else if (z.equals("985")) {
                            NTC_POST();
                        } else if (z.equals("961") || z.equals("962") || z.equals("988")) {
                            SMARTCELL();
                        } else if (mbalance.getText().toString().equals("Rs 0.00")) {
                            Toast.makeText(Activity_topup.this, "No balance in wallet.", Toast.LENGTH_SHORT).show();
                        } else {
                            autoCompleteTextView.setBackgroundResource(R.drawable.bg_edittext);
                            til.setError("Invalid Number");
                        }
                    }
                }

            }
        });
    }

    // NCELL
    void NCELL() {
        // Every operator method follows this pattern: set opcode and ackey, then call showpin,
        // which copies both into the outgoing intent. Changing the order would send the previous
        // selection's values.
        opcode = "NCELL";
        ackey = "NCELL";
        showpin();
    }

    // NTC CDMA PREPAID
    void NTC_CDMA_PRE() {
        // Four methods share this operator code and differ only in ackey. For example, prefix 974
        // yields "CDMAPRE" and prefix 975 yields "CDMAPOST".
        opcode = "NTC";
        ackey = "CDMAPRE";
        showpin();
    }

    // NTC PREPAID
    void NTC_PRE() {
        opcode = "NTC";
        ackey = "PREPAID";
        showpin();
    }

    // NTC Postpaid
    void NTC_POST() {
        opcode = "NTC";
        ackey = "POSTPAID";
        showpin();
    }

    // NTC CDMA POSTPAID
    void NTC_CDMA_POSTPAID() {
        opcode = "NTC";
        ackey = "CDMAPOST";
        showpin();
    }

    // SMARTCELL
    void SMARTCELL() {
        opcode = "SMARTCELL";
        // For Smart Cell, the action key is the amount rather than a fixed key, read where showpin
        // reads it.
        ackey = inputid == "1" ? mspinner.getSelectedItem().toString() : mamount.getText().toString();
        // Uses the ackey value just set, so showpin sends the amount in both "Amount" and
        // "ActionKey".
        showpin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 matches the one passed with the permission request in onCreate.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay! Do the
                    // contacts-related task you need to do.
                    new MyAsyncTask().execute();

                    // Picking a suggestion sets the number. That fires the watcher, which clears
                    // the amount and helper text and re-detects the operator. The helper text is
                    // then set to the contact name, focus moves to the amount, and the caret goes
                    // to the end.
                    autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> parent, View view, int position, long id) {
                            // Each adapter item is one of the maps built in PopulatePeopleList, so
                            // "Name" and "Phone" are always the keys present.
                            Map<String, String> map = (Map) parent.getItemAtPosition(position);
                            //Get the text and phone no. into separate strings
                            contactname = map.get("Name");
                            String phone = map.get("Phone");
                            //Insert the phone number in the autocomplete textview box
                            autoCompleteTextView.setText(phone + "");
                            til.setHelperText(contactname);
                            mamount.requestFocus();
                            autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
                        }
                    });
                    // The adapter is bound right after the task starts and wraps the same list the
                    // task fills. Suggestions therefore come from whatever entries exist when the
                    // user types.
                    simpleAdapter = new SimpleAdapter(this, arrayListMap, R.layout.custcontview,
                            new String[]{"Name", "Phone"}, new int[]{R.id.ccontName, R.id.ccontNo});
                    autoCompleteTextView.setAdapter(simpleAdapter);
                } else {

                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    Toast.makeText(Activity_topup.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Moves PopulatePeopleList off the main thread. The pre and post hooks add nothing beyond the
     * superclass calls.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PopulatePeopleList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Reads "WalletBalance" from the "balance" preferences, defaulting to "0.00", and prefixes "Rs
     * "; for example "1500.00" shows as "Rs 1500.00". The click handler's zero-balance check
     * depends on this exact format.
     */
    void getbalance() {
        SharedPreferences sharedPreferencesc = getSharedPreferences("balance", 0);
        String walletbalance = sharedPreferencesc.getString("WalletBalance", "0.00");
        mbalance.setText("Rs " + walletbalance);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picker was limited to phone entries, so the URI points at one phone row.
                    // Column 0 of the projection is its number and column 1 is the display name.
                    Uri uri = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                    Cursor cursor = getContentResolver()
                            .query(uri, projection, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        // Setting the number first lets the watcher clear the helper text before
                        // the name is put in it on the next line.
                        autoCompleteTextView.setText(cursor.getString(0));
                        til.setHelperText(cursor.getString(1));
                    }
                } catch (Exception e) {
                    // Any failure in reading the picked row, such as a missing result intent, is
                    // only logged, and the form is left unchanged.
                    Log.i("heydear", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the suggestion list from scratch. It walks every contact and, for each one whose
     * HAS_PHONE_NUMBER is above 0, adds one entry per phone row, so a contact with two numbers
     * appears twice under the same name.
     */
    public void PopulatePeopleList() {
        arrayListMap.clear();
        people = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        while (people.moveToNext()) {
            String contactName = people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
            String hasPhone = people.getString(people.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            if ((Integer.parseInt(hasPhone) > 0)) {
                // You know have the number so now query it like this
                phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                while (phones.moveToNext()) {
                    //store numbers
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    Map<String, String> NamePhoneType = new HashMap<String, String>();
                    //Populate the Map object with the contact details
                    NamePhoneType.put("Name", contactName);
                    NamePhoneType.put("Phone", phoneNumber);

                    arrayListMap.add(NamePhoneType);
                }
                // Each contact's phone cursor is closed before moving on, while the contacts
                // cursor is handed to the activity at the end through startManagingCursor.
                phones.close();
            }
        }
        startManagingCursor(people);
    }

    /**
     * Takes the amount from the spinner when inputid is "1" and from the typed field when it is
     * "0", otherwise sending an empty string. It then starts the payment detail screen with the
     * operator code, action key, contact name and number.
     */
    void showpin() {
        Log.i("varc", opcode);
        Log.i("dfdsf", ackey);
        String amount = "";
        if (inputid == "1") {
            amount = mspinner.getSelectedItem().toString();
        } else if (inputid == "0") {
            amount = mamount.getText().toString();
        }
        Intent intent = new Intent(Activity_topup.this, Activity_topup_payment_detail.class);
        intent.putExtra("Amount", amount);
        intent.putExtra("OperatorCode", opcode);
        intent.putExtra("ActionKey", ackey);
        intent.putExtra("contactname", contactname);
        intent.putExtra("MobileNum", autoCompleteTextView.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the shown balance whenever the screen returns to the foreground, for example
        // after coming back from the payment detail screen.
        getbalance();
    }
}
