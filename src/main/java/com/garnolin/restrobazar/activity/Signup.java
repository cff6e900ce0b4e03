/*
 * Collects a customer's name, contact and delivery address, checks them when the submit button is
 * clicked, and posts them as a form from the background task Register. The click handler copies
 * the trimmed view values into the activity's string fields before starting Register, because both
 * its background and result steps read those fields rather than the views. When the parsed
 * response has success equal to 3, the returned st_pass number and every submitted value are
 * written through FirstPage's preferences editor, and MainActivity is started as a fresh task. Any
 * other parsed response is reported as an email that is already in use.
 */
package com.garnolin.restrobazar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {

Toolbar mToolbar;
	EditText name, mobile, pincode, email, house, street, location, landmark, area;
	/**
	 * Shown in the state spinner through listnam. None of the entries is empty, which the state
	 * check in the click handler relies on.
	 */
	String statename[] = {"Andhra Pradesh (AP)",
			"Arunachal Pradesh (AR)",
			"Assam (AS)",
			"Bihar (BR)",
			"Chhattisgarh (CG)",
			"Goa (GA)",
			"Gujarat (GJ)",
			"Haryana (HR)",
			"Himachal Pradesh (HP)",
			"Jammu and Kashmir (JK)",
			"Jharkhand (JH)",
			"Karnataka (KA)",
			"Kerala (KL)",
			"Madhya Pradesh (MP)",
			"Maharashtra (MH)",
			"Manipur (MN)",
			"Meghalaya (ML)",
			"Mizoram (MZ)",
			"Nagaland (NL)",
			"Odisha(OR)",
			"Punjab (PB)",
			"Rajasthan (RJ)",
			"Sikkim (SK)",
			"Tamil Nadu (TN)",
			"Tripura (TR)",
			"Uttar Pradesh (UP)",
			"West Bengal (WB)",
			"Andaman and Nicobar Islands",
			"Chandigarh",
			"Dadar and Nagar Haveli",
			"Daman and Diu",
			"Delhi",
			"Lakshadweep",
			"Puducherry"

	};
	/**
	 * Snapshots of the form taken on a successful click; Register sends them and stores them, so
	 * they must be set before it starts.
	 */
	String sname, shouse, smobile, spincode, sstreet, slocation, slandmark, sstate, sarea, smail;
	/*--Declairing object-----*/
	public List<String> listnam = new ArrayList<>();

	/*---Declairing Button and veriables----*/
	Button submit;
	String currentall;
	int cid1;
	JSONParser jsn = new JSONParser();
	/**
	 * matches() needs the whole string to fit, so this means exactly ten digits. For example
	 * "12345 67890" fails because of the inner space, since trim only strips the ends.
	 */
	String MobilePattern = "[0-9]{10}";
	/**
	 * Exactly six digits, for example "560001".
	 */
	String pinpattern = "[0-9]{6}";
	Spinner state;
ActionBar actionbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_main);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mToolbar.setTitle("Pick an Address");
		actionbar = getSupportActionBar();

		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayShowCustomEnabled(false);
		Date d = new Date();
		state = (Spinner) findViewById(R.id.spinner);
		listnam.clear();
		// Copies every state name in order, so spinner position i shows statename[i].
		for (int i = 0; i <= statename.length - 1; i++) {
			listnam.add(statename[i]);
		}
		ArrayAdapter<String> listn = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listnam);
		listn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		state.setAdapter(listn);
		CharSequence s = android.text.format.DateFormat.format("yyyy-MM-dd", d.getTime());
		currentall = s.toString();
		name = (EditText) findViewById(R.id.editText1);
		mobile = (EditText) findViewById(R.id.editText2);
		house = (EditText) findViewById(R.id.editText3);
		street = (EditText) findViewById(R.id.editText4);
		location = (EditText) findViewById(R.id.editText5);
		landmark = (EditText) findViewById(R.id.editText6);
		area = (EditText) findViewById(R.id.editText7);
		pincode = (EditText) findViewById(R.id.editText9);
		email = (EditText) findViewById(R.id.email);

		submit = (Button) findViewById(R.id.button1);
		submit.setAnimation(Utils.animation);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit.startAnimation(Utils.animation);
				// Checks run in this order and stop at the first failure, which gets the error
				// text and the focus. Street is never checked and may be sent blank.
				if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
					email.setError("Email address should contains a valid maild_id format !!");
					email.requestFocus();
				} else if (name.getText().toString().trim().isEmpty()) {
					name.setError("Enter name");
					name.requestFocus();
				} else if (!mobile.getText().toString().trim().matches(MobilePattern)) {
					mobile.setError("Mobile Number must contain 10 Digit...");
					mobile.requestFocus();
				} else if (house.getText().toString().trim().isEmpty()) {
					house.setError("Enter your house number");
					house.requestFocus();
				} else if (location.getText().toString().trim().isEmpty()) {
					location.setError("Enter your location");
					location.requestFocus();
				} else if (landmark.getText().toString().trim().isEmpty()) {
					landmark.setError("Enter your landmark");
					landmark.requestFocus();
				} else if (area.getText().toString().trim().isEmpty()) {
					area.setError("Enter your area");
					area.requestFocus();
				} else if (!state.getSelectedItem().toString().trim().isEmpty()) {
					// The pincode is matched before trimming, so a leading or trailing space fails
					// here even though the stored value is trimmed.
					if (!pincode.getText().toString().matches(pinpattern)) {
						pincode.setError("Enter your valid pincode");
						pincode.requestFocus();
					} else {
						// Copied here on the UI thread so that doInBackground only reads plain
						// strings and never touches views.
						sname = name.getText().toString().trim();
						smobile = mobile.getText().toString().trim();
						shouse = house.getText().toString().trim();
						sstreet = street.getText().toString().trim();
						slocation = location.getText().toString().trim();
						slandmark = landmark.getText().toString().trim();
						spincode = pincode.getText().toString().trim();
						sarea = area.getText().toString().trim();
						sstate = state.getSelectedItem().toString().trim();
						smail = email.getText().toString().trim();
						// A fresh task on each valid click, because an AsyncTask instance can
						// execute only once. Clicking again while a request is pending sends a
						// second request.
						new Register().execute();
					}
				}
			}
		});
	}
	/**
	 * Shows a progress dialog, posts the form on a background thread and returns the raw body.
	 * Back on the UI thread it parses that body and either stores the login or reports the
	 * failure.
	 */
	class Register extends AsyncTask<String, Void, String> {
		ProgressDialog pdialog;
		int Success;

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(Signup.this);
			pdialog.setMessage("Saving Address please wait..!!");
			pdialog.isIndeterminate();
			// Cancelling the dialog only hides it; the request keeps running and onPostExecute
			// still acts on the result.
			pdialog.setCancelable(true);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if the request throws, and onPostExecute then fails to parse it and
			// shows the retry toast.
			String myresp = "";
			HttpURLConnection linkConnection = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://restro.example/restrofinal/appbazarfinalapis/shopiadress.php");
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// Parameter names as the endpoint receives them. The values are the snapshots
				// taken at click time.
				param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
				param.add(new BasicNameValuePair("key_email", smail));
				param.add(new BasicNameValuePair("key_uName", sname));
				param.add(new BasicNameValuePair("phonek", smobile));
				param.add(new BasicNameValuePair("housek", shouse));
				param.add(new BasicNameValuePair("street", sstreet));
				param.add(new BasicNameValuePair("location", slocation));
				param.add(new BasicNameValuePair("landmark", slandmark));
				param.add(new BasicNameValuePair("pincodek", spincode));
				param.add(new BasicNameValuePair("areak", sarea));
				param.add(new BasicNameValuePair("statek", sstate));

				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				InputStream content = response.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(content));
				String return_content = "";
				// readLine drops line breaks, so a body spread over several lines is joined into
				// one string before it is parsed.
				while ((return_content = rd.readLine()) != null) {
					myresp += return_content;
				}
				rd.close();
				// Called only after the body has been read, because the stream comes from this
				// client's connection.
				httpclient.getConnectionManager().shutdown();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (linkConnection != null) {
						linkConnection.disconnect();
					}
				} catch (Exception e) {
				}
			}
			return myresp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			Log.e("", result);
			Log.e("dara ;l\nbfandl", smail);
			JSONObject objJson = null;
			try {
				// An empty or non-JSON body ends up in the catch, which shows the toast and leaves
				// objJson null so the block below is skipped.
				objJson = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(Signup.this, "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
			}


			if (objJson != null) {
				try {
					// Only 3 counts as success; for example a value of 1 shows the email message.
					// A missing "success" or "st_pass" key throws and is caught below without any
					// toast.
					if (objJson.getInt("success") == 3) {
						cid1 = objJson.getInt("st_pass");
						Log.e("successcode", "" + cid1);
						Log.e("cid", "" + cid1);
						FirstPage.editor.putString("email", smail);
						// Stored as text, so an st_pass of 42 is saved as "42".
						FirstPage.editor.putString("cid", "" + cid1);
						FirstPage.editor.putString("nameuser", sname);
						FirstPage.editor.putString("mobilenumber", smobile);
						FirstPage.editor.putString("landmark", slandmark);
						FirstPage.editor.putString("housek", shouse);
						FirstPage.editor.putString("street", sstreet);
						FirstPage.editor.putString("location", slocation);
						FirstPage.editor.putString("pincodek", spincode);
						FirstPage.editor.putString("areak", sarea);
						FirstPage.editor.putString("statek", sstate);
						// commit writes synchronously, so the values are saved before MainActivity
						// starts.
						FirstPage.editor.commit();
						Toast.makeText(Signup.this, "You are logged in with id : " + FirstPage.prefs.getString("cid", "").toString(), Toast.LENGTH_LONG).show();
						Intent i= new Intent(Signup.this, MainActivity.class);
						// Clearing the task means that pressing back from MainActivity does not
						// return to this form.
						i.setFlags(i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TOP | i.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
					} else {
						Toast.makeText(Signup.this, "Email Already Exists Please Use Another EmailID", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
