/*
 * Shows a party booking form and sends it to the server. onCreateView pre-fills the email field
 * from the stored "email" preference and loads five party types into the spinner. The submit
 * listener checks that name, person count and contact number are not blank, copies all six values
 * into the g* fields, and starts SetParty when the network check passes. SetParty reads those g*
 * fields on a background thread when it builds the POST, so they must be set before execute. Only
 * a "success" value of 1 in the returned JSON leads to the follow-up dialog.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Parties extends Fragment {


	/**
	 * Reassigned on each onCreateView. Its "email" key fills the email field here and again after
	 * a "Yes" in the thank-you dialog.
	 */
	public static SharedPreferences prefs;
	Spinner spinner;
	List<String> list;
	ArrayAdapter<String> adapter;
	Button submit;
	/**
	 * A snapshot of the form taken on the main thread at submit. doInBackground reads these
	 * strings instead of the views, which may only be touched on the main thread.
	 */
	String gname, gemail, gpersonno, gcontact, gspecial, gspinner;
	EditText givername;
	/**
	 * The email field is not validated below, so an empty stored email is sent as an empty value.
	 */
	TextView giveremail;
	EditText giverpersonno;
	EditText givercontaactno;
	EditText giverspecialreq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View partyview = inflater.inflate(R.layout.parties_layout, container,
				false);
		MainActivity.actionBar.setTitle("Parties");
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		givername = (EditText) partyview.findViewById(R.id.editText);
		giveremail = (TextView) partyview.findViewById(R.id.editText2);
		giverpersonno = (EditText) partyview.findViewById(R.id.editText3);
		givercontaactno = (EditText) partyview.findViewById(R.id.editText4);
		giverspecialreq = (EditText) partyview.findViewById(R.id.editText5);
		spinner = (Spinner) partyview.findViewById(R.id.spinner);
		submit = (Button) partyview.findViewById(R.id.button);
		list = new ArrayList<String>();
		list.add("Birthday Party");
		list.add("Anniversary Party");
		list.add("Merriage Party");
		list.add("Engagement Party");
		list.add("Job Party");

		giveremail.setText(prefs.getString("email", ""));
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, list);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		submit.setAnimation(Utils.animation);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit.startAnimation(Utils.animation);
				// The checks run in field order and stop at the first blank one, so only that
				// field gets the error and focus. Values are trimmed, so a field holding only
				// spaces counts as blank. The special-request field is never checked.
				if (givername.getText().toString().trim().equals("")) {
					givername.setError("Please enter partry giver name");
					givername.requestFocus();
				} else if (giverpersonno.getText().toString().trim().equals("")) {
					giverpersonno.setError("Please enter number of persons");
					giverpersonno.requestFocus();
				} else if (givercontaactno.getText().toString().trim()
						.equals("")) {
					givercontaactno.setError("Please enter contact number");
					givercontaactno.requestFocus();
				} else {

					gname = givername.getText().toString().trim();
					gemail = giveremail.getText().toString().trim();
					gpersonno = giverpersonno.getText().toString().trim();
					gcontact = givercontaactno.getText().toString().trim();
					gspecial = giverspecialreq.getText().toString().trim();
					// With five items in the adapter, the spinner has an item selected from the
					// start, the first one by default.
					gspinner = spinner.getSelectedItem().toString().trim();
					Log.e("", gname + gemail + gpersonno + gcontact + gspecial
							+ gspinner);
					// Because && binds tighter than ||, this reads: (mobile info is null, or
					// mobile is neither connected nor connecting) and Wi-Fi is neither connecting
					// nor connected. For example, mobile CONNECTING with Wi-Fi DISCONNECTED makes
					// the first group false, so the request goes ahead.
					if ((FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
							|| FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
							&& FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTING)
							&& FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTING
							&& FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
						Toast.makeText(getActivity(),
								"Network is not Connected", Toast.LENGTH_LONG)
								.show();
					} else {
						// A new task is made on each submit, because an AsyncTask instance can be
						// executed only once.
						new SetParty().execute();
					}
				}

			}
		});
		return partyview;
	}

	/**
	 * Runs one booking request. A non-cancelable progress dialog covers the screen, the background
	 * step returns the response body, and onPostExecute turns it into a toast or the thank-you
	 * dialog. Success keeps its default of 0 unless the body parses.
	 */
	class SetParty extends AsyncTask<String, Void, String> {
		ProgressDialog pdialog;
		int Success;

		@Override
		protected void onPreExecute() {

			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("Please wait..!!");
			pdialog.isIndeterminate();
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
		}

		/* Posts the party booking to the server and returns the raw response */
		@Override
		protected String doInBackground(String... arg0) {
			HttpClient httpclient = new DefaultHttpClient();
			// Stays empty if the request throws; onPostExecute then shows the failure.
			String responseStr = "";
			HttpURLConnection linkConnection=null;
			try {
				HttpPost httppost = new HttpPost(Config.SETPARTY);

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// The form-encoded keys pair with the g* values. The table id comes from
				// Config.TABLEIDSPECIFIC, not from the form.
				param.add(new BasicNameValuePair("tblid",
						Config.TABLEIDSPECIFIC));
				param.add(new BasicNameValuePair("namek",gname));
				param.add(new BasicNameValuePair("emailk",gemail));
				param.add(new BasicNameValuePair("nok",gpersonno));
				param.add(new BasicNameValuePair("reqk",gspecial));
				param.add(new BasicNameValuePair("contactk",gcontact));
				param.add(new BasicNameValuePair("partyk",gspinner));
				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				Log.e("Response", response.toString());
				HttpEntity resEntity = response.getEntity();
				InputStream is = resEntity.getContent();
				String line = "";
				BufferedReader rd = new BufferedReader(
						new InputStreamReader(is));
				// The lines are joined without separators. This does not change a JSON body,
				// because line breaks between JSON tokens carry no meaning.
				while ((line = rd.readLine()) != null) {
					responseStr += line;
				}
				rd.close();
				// Each task creates its own client, so shutting down its connection manager
				// releases only this request's connections.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();

			} finally{
 		        if(linkConnection !=null) linkConnection.disconnect();
 		     }

			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the fragment was detached while the request ran, getActivity() is null and no
			// dialog or toast can be shown, so the method returns before touching pdialog.
			if (getActivity() == null)
				return;
			pdialog.dismiss();
			try {
				// An empty or non-JSON result, such as "" after a failed request, throws
				// JSONException, and so does a missing "success" key. In both cases Success stays
				// 0 and the retry toast is shown.
				Success = new JSONObject(result).getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (Success != 1) {
				Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Only a booking the server took is followed by this prompt.
			builder.setMessage("Do you want to book more parties ?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// "Yes" clears the text fields for another entry but keeps
									// the stored email and the spinner selection as they were.
									givername.setText("");
									giveremail.setText(prefs.getString("email", ""));
									giverpersonno.setText("");
									givercontaactno.setText("");
									giverspecialreq.setText("");
									dialog.cancel();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// NEW_TASK with CLEAR_TASK removes the activities already in
									// the task before MainActivity starts, so Back does not return
									// to this form.
									Intent i = new Intent(getActivity(),
											MainActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
								}
							});
			AlertDialog alert = builder.create();
			alert.setTitle("Thank You!!");
			alert.show();

		}
	}
}
