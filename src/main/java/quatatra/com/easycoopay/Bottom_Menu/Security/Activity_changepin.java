/*
 * Lets a member change their pin through a SOAP call. onCreate reads MemID and CoOperativeCode
 * from the user_information preferences, both defaulting to "0" when absent. The change button
 * checks that both fields are filled, asks for confirmation and, if the network is up, shows the
 * progress dialog and starts ApiAsync. ApiAsync sends the four values to ChangePinCode and keeps
 * the raw request and response dumps; end_on_process then pulls the MESSAGE text out of the
 * response and shows it in an alert. Each branch of onPostExecute that shows an alert dismisses
 * the progress dialog first.
 */
package quatatra.com.easycoopay.Bottom_Menu.Security;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import quatatra.com.easycoopay.Alert.Alert;
import quatatra.com.easycoopay.App_Url;
import quatatra.com.easycoopay.CheckNetwork;
import quatatra.com.easycoopay.DrawableClickListener;
import quatatra.com.easycoopay.NoChangingBackgroundTextInputLayout;
import quatatra.com.easycoopay.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activity_changepin extends AppCompatActivity {

	EditText mold,mnew;
	String total_HTML_tag = "";
	/**
	 * Static, so the last response dump is shared across instances of this screen. It is written
	 * in onPostExecute and parsed right after by end_on_process.
	 */
	private static String total_Response_tag = "";
	ProgressDialog progressDialog;
	Toolbar mToolbar;
	Boolean oldPinShown=false;
	Boolean newPinShown=false;
	String memid;
	String CoOperativeCode;
	NoChangingBackgroundTextInputLayout til_old,til_new;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_changepin);

		mold=findViewById(R.id.et_oldpin);
		til_old=findViewById(R.id.tl_old);
		til_new=findViewById(R.id.tl_new);
		mnew=findViewById(R.id.et_newpwd);
		mToolbar = findViewById(R.id.toolbar);
		progressDialog = new ProgressDialog(Activity_changepin.this);
		progressDialog.setMessage("On process...Please wait");
		progressDialog.setCancelable(false);
		mToolbar.setTitle("Change pin");
		mToolbar.setNavigationIcon(R.drawable.wback);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		SharedPreferences sharedPreferences_userdetail=getSharedPreferences("user_information", Context.MODE_PRIVATE);
		// Both values are read once here and sent as they are, so with the default the server
		// receives "0" rather than a missing field.
		memid=sharedPreferences_userdetail.getString("MemID", "0");
		CoOperativeCode=sharedPreferences_userdetail.getString("CoOperativeCode", "0");

		findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks are ordered: an empty old pin is reported first, and the new pin is
				// only checked once the old one is filled. Only emptiness is tested; no length or
				// digit rule is applied here.
				if(mold.getText().toString().isEmpty()){

					til_old.setError("Please enter old pin.");
					mold.requestFocus();

				}
				else if(mnew.getText().toString().isEmpty()){

					til_new.setError("Please enter new pin.");
					mnew.requestFocus();
				}
				else{



					AlertDialog.Builder builder=new AlertDialog.Builder(Activity_changepin.this);
					builder.setMessage("Are you sure want to change pin ?");
					builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

							// The network check runs after the user confirms, so declining never
							// shows the no-connection alert.
							if(CheckNetwork.isConnected(Activity_changepin.this)){

								progressDialog.show();

								// A new ApiAsync is created for each attempt because an AsyncTask
								// instance can execute only once.
								new ApiAsync().execute();

							}else{

								progressDialog.dismiss();

								Alert.alertwithonebutton(Activity_changepin.this, "No Internet Connection !!!.");
							}
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

							dialogInterface.dismiss();

						}
					});

					AlertDialog alertDialog2 = builder.create();
					alertDialog2.show();
				}


			}
		});



		// Tapping the right drawable toggles between masked and plain pin
		mold.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(mold) {
			@Override
			public boolean onDrawableClick() {

				// Each field has its own flag. False means masked, so the first tap reveals the
				// pin.
				if(oldPinShown==true){
					oldPinShown=false;
					// Masking again sets both the password input variation and the password
					// transformation, while the unmask branch below only resets the input type.
					mold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mold.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				else{

					mold.setInputType(InputType.TYPE_CLASS_TEXT);
					oldPinShown=true;
				}

				return true;
			}

		});

		mnew.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(mnew) {
			@Override
			public boolean onDrawableClick() {

				if(newPinShown==true){
					newPinShown=false;
					mnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mnew.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				else{

					mnew.setInputType(InputType.TYPE_CLASS_TEXT);
					newPinShown=true;
				}

				return true;
			}

		});

		mold.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Any edit clears the error that the change button set, so the message disappears
				// as soon as the user starts correcting the field.
				til_old.setError("");

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Disabling the error also collapses the space the error text took up under the
				// field.
				til_old.setErrorEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mnew.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Same error clearing as for the old pin field, applied to the new pin's layout.
				til_new.setError("");

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				til_new.setErrorEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}



	private class ApiAsync extends AsyncTask<String, Void, SoapObject> {

		/**
		 * SOAP_ACTION is NAMESPACE and METHOD_NAME joined by a slash, and must stay in step with
		 * those two constants.
		 */
		private final String URL=App_Url.main_url;
		private static final String NAMESPACE = "WebServices";
		private static final String METHOD_NAME = "ChangePinCode";
		private static final String SOAP_ACTION = "WebServices/ChangePinCode";
		HttpTransportSE androidHttpTransport;



		@Override
		protected SoapObject doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("CoOperativeCode", CoOperativeCode);
			request.addProperty("MemID", memid);
			// Both pins are taken from the fields as typed, untrimmed, at the moment the request
			// is built.
			request.addProperty("NewPinCode", mnew.getText().toString());
			request.addProperty("OldPinCode", mold.getText().toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 serialize the request the way .NET web services expect,
			// with the parameters in the method's namespace.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			androidHttpTransport = new HttpTransportSE(URL);
			// debug must stay true: it makes the transport keep requestDump and responseDump, and
			// onPostExecute parses responseDump rather than the returned SoapObject.
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION,envelope);
				SoapObject response =(SoapObject)envelope.getResponse();
				return response;

			} catch (Exception e2)
			{
				e2.printStackTrace();
				// On any failure the task returns null, but onPostExecute ignores output and works
				// from the dumps, so a failed call surfaces in its catch block instead.
				return null;
			}

		}

		@Override
		protected void onPostExecute(final SoapObject output){

			super.onPostExecute(output);

			try {

				total_HTML_tag = androidHttpTransport.requestDump;
				total_Response_tag = androidHttpTransport.responseDump;

				end_on_process();

			}
			catch (Exception e){

				// A failed parse or a missing dump lands here, and the exception's own message is
				// shown to the user.
				if(getApplicationContext()!=null){

					progressDialog.dismiss();

					Alert.alertwithonebutton(Activity_changepin.this, e.getMessage());

				}
			}
		}
		private void end_on_process(){

			// Pull the MESSAGE element's text out of the raw response
			String[] table = total_Response_tag.split("MESSAGE>");
			// Example: "<MESSAGE>PinCode Updated Successfully</MESSAGE>" splits into "<", "PinCode
			// Updated Successfully</" and ""; removing "</" from the second part leaves the bare
			// text. If the response has no MESSAGE tag, table[1] throws, and the catch in
			// onPostExecute handles it.
			String Message=table[1].replace("</","");

			// The text must match exactly after trimming; any other server message is shown
			// unchanged in the else branch.
			if(Message.trim().toString().equals("PinCode Updated Successfully")){

				if(getApplicationContext()!=null){

					progressDialog.dismiss();

					Alert.alertwithonebutton(Activity_changepin.this, "Pin code changed successfully.");

				}
			}else{
				if(getApplicationContext()!=null){

					progressDialog.dismiss();

					Alert.alertwithonebutton(Activity_changepin.this, Message);

				}
			}


		}

	}




}
