/*
 * A fragment that lists the parties booked under the email saved in default shared preferences. If
 * a mobile or wifi network is connected or connecting, GetParties posts that email to
 * Config.PARTYHISTORY through JSONParser. It turns each entry of the response's "product" array
 * into a partiesmodel off the UI thread. Back on the UI thread, the rows replace the adapter's
 * list; with none, the list is hidden and a text view is shown instead.
 */
package com.garnolin.restrobazar.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.partyadapter;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.model.partiesmodel;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class partyHistory extends Fragment {

	ListView lvparty;
	TextView view;
	public partyadapter adapter;
	JSONParser jps;
	/**
	 * Assigned in onCreateView before GetParties starts, and read by its background thread for the
	 * email.
	 */
	public static SharedPreferences prefs;
	List<partiesmodel> list = new ArrayList<partiesmodel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View partyview = inflater.inflate(R.layout.myparties, container, false);

		MainActivity.actionBar.setTitle("My Parties");
		view = (TextView) partyview.findViewById(R.id.textView24);
		lvparty = (ListView) partyview.findViewById(R.id.listView);
		jps = new JSONParser();
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The adapter wraps the same list that onPostExecute fills, so notifyDataSetChanged is
		// enough to show the new rows.
		adapter = new partyadapter(getActivity(), list);
		lvparty.setAdapter(adapter);
		// && binds tighter than ||, so the condition holds if mobile is connected or connecting,
		// or if wifi is connecting or connected. Only the mobile lookups are checked for null.
		if (FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
				FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
				FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
				FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			new GetParties().execute();
		} else {
			Toast.makeText(getActivity(), "Network is not Connected", Toast.LENGTH_LONG).show();
		}
		return partyview;
	}

	class GetParties extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdialog;
		int Success;
		JSONObject json;
		/**
		 * Filled on the background thread and moved into list only in onPostExecute, so the
		 * adapter's list changes only on the UI thread.
		 */
		List<partiesmodel> rows = new ArrayList<partiesmodel>();

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("Getting all booked Parties please wait..!!");
			pdialog.isIndeterminate();
			pdialog.setCancelable(true);
			pdialog.show();
			super.onPreExecute();
		}

		@TargetApi(19)
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> param1 = new ArrayList<NameValuePair>();
			param1.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
			// The key is sent as "emal"; an empty stored email is sent as an empty value.
			param1.add(new BasicNameValuePair("emal", prefs.getString("email", "").toString()));
			Log.e(null, "" + prefs.getString("email", ""));
			json = jps.makeHttpRequest(Config.PARTYHISTORY, "POST", param1);
			Log.e("JSON object Response: ", String.valueOf(json));
			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json.toString());
					Log.e("", jsonObj.toString());
					// Each row's email comes from preferences, not from the response. A missing
					// key throws partway through, and the rows built up to that point are kept.
					JSONArray parties = jsonObj.getJSONArray("product");
					// looping through All Contacts; onPostExecute puts the rows in the shown list
					Log.e("", "" + jsonObj);
					for (int i = 0; i < parties.length(); i++) {
						JSONObject c = parties.getJSONObject(i);
						String name = c.getString("username");
						String noperson = c.getString("noperson");
						String contact = c.getString("contact");
						String partytype = c.getString("partytype");
						String requiremnets = c.getString("requirments");
						Log.e("", name + noperson + contact + partytype + requiremnets);
						partiesmodel ol = new partiesmodel();
						ol.setSpecialreq(requiremnets);
						ol.setEmailid(prefs.getString("email", "").toString());
						ol.setPartytype(partytype);
						ol.setNumberofperson(noperson);
						ol.setContactno(contact);
						ol.setName(name);
						rows.add(ol);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Success stays 0 when json is null or has no "success" key.
			try {
				if (json != null)
					Success = json.getInt("success");
				Utils.printLog("" + json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the fragment has been detached, every UI step is skipped, including dismissing
			// the dialog.
			if (getActivity() == null)
				return;
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
			list.clear();
			list.addAll(rows);
			// Only the empty case changes visibility, and it hides the list view.
			if (list.size() <= 0) {
				lvparty.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
