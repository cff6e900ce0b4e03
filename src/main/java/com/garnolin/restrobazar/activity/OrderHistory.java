/*
 * Lists the customer's past orders, fetched from a server, and opens the details of the order the
 * user taps. The static orders list is shared with OrderHistoryTotal. onCreateView binds an
 * adapter to that list, GetOrders replaces its contents after a POST keyed by the stored customer
 * id, and a tap saves the position in positionororderlist before replacing this screen with
 * OrderHistoryTotal, which reads both statics. With no stored id, no request is made and the
 * no-data text is shown.
 */
package com.garnolin.restrobazar.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.orderAdapter;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.model.OrderList;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends Fragment {
	ListView lvlorder;
	JSONParser jps;
	TextView nodata;
	ArrayAdapter<String> adapter;
	private List<String> itemlist = new ArrayList<String>();
	/**
	 * Static so that it survives recreating the fragment and can be read by OrderHistoryTotal. It
	 * is changed only on the UI thread in onPostExecute.
	 */
	public static List<OrderList> orders = new ArrayList<OrderList>();
	String[] items = { };
	SharedPreferences prefs;
	String cid;
	/**
	 * Index into orders of the last tapped row, read by OrderHistoryTotal when it builds its view.
	 */
	public static int positionororderlist;

	orderAdapter order;

	private static final String TAG_PRODUCTS = "product";

	JSONArray orderarray = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vtl = inflater.inflate(R.layout.order_history, container, false);

		MainActivity.actionBar
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		jps = new JSONParser();
		lvlorder = (ListView) vtl.findViewById(R.id.listView1);
		nodata = (TextView) vtl.findViewById(R.id.nodata);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		cid = prefs.getString("cid", "");
		// An empty customer id means no one is signed in, so the list is hidden and no request is
		// sent.
		if (cid.equals("")) {
			MainActivity.menu1.setVisible(false);
			lvlorder.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);

		} else {
			MainActivity.menu1.setVisible(false);
			new GetOrders().execute();
		}
		// items is empty, so this loop adds nothing to itemlist.
		for (int i = 0; i <= items.length - 1; i++) {
			itemlist.add(items[i]);

		}

		// The adapter wraps the static list, so orders kept from an earlier visit show immediately
		// while the new request runs.
		order = new orderAdapter(this.getActivity(), orders);
		lvlorder.setAdapter(order);

		return vtl;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.actionBar
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		lvlorder.setAnimation(Utils.animation);
		lvlorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lvlorder.startAnimation(Utils.animation);
				// Taps are ignored while there are no orders, so OrderHistoryTotal is never opened
				// with an out-of-range position.
				if (orders.size() == 0) {

				} else {
					positionororderlist = position;
					OrderHistoryTotal f = new OrderHistoryTotal();
					// Adding the transaction to the back stack lets Back return to this list.
					getFragmentManager().beginTransaction()
							.replace(R.id.container_body, f)
							.addToBackStack("null").commit();
				}

			}
		});
	}

	class GetOrders extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdialog;
		int Success;
		JSONObject json;
		/**
		 * Parsed orders are collected here in the background and copied into the shared list only
		 * in onPostExecute, on the UI thread.
		 */
		List<OrderList> fetched = new ArrayList<OrderList>();

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("Loading OrderHistory please wait..!!");
			pdialog.isIndeterminate();
			pdialog.setCancelable(true);
			// The dialog is shown only on the first load, when there is nothing cached to display.
			if (orders.size() <= 0) {
				pdialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			Utils.printLog(cid);

			List<NameValuePair> param1 = new ArrayList<NameValuePair>();

			param1.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
			// The customer id is sent under the Email_Id key.
			param1.add(new BasicNameValuePair("Email_Id", cid));
			Log.e("", cid);

			json = jps.makeHttpRequest("http://restaurant-api.example/restrofinal/appbazarfinalapis/ordercidfilter.php", "POST",
					param1);

			if (json != null) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(json.toString());

					orderarray = jsonObj.getJSONArray(TAG_PRODUCTS);
					Log.e("", jsonObj + "");

					// looping through All Contacts
					for (int i = 0; i < orderarray.length(); i++) {
						JSONObject c = orderarray.getJSONObject(i);

						// JSON keys are mapped to setters as written: comments to setOid, oid to
						// setComments, ol to setTotalorder and to to setOrderlist.
						String orderid = c.getString("comments");
						String customename = c.getString("$cname");
						String mobileno = c.getString("mblno");
						String time = c.getString("time");
						String orderlist = c.getString("ol");
						String totalorder = c.getString("to");
						String status = c.getString("oid");
						String dlboy = c.getString("boy");
						String dlno = c.getString("nu");

						OrderList ol = new OrderList();

						ol.setOid(orderid);
						ol.setCname(customename);
						ol.setMblno(mobileno);
						ol.setTime(time);
						ol.setOrderlist(totalorder);
						ol.setTotalorder(orderlist);
						ol.setDlboy(dlboy);
						ol.setDlcontact(dlno);
						ol.setComments(status);

						fetched.add(ol);

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					// Any parse error sets json to null, so onPostExecute treats the whole load as
					// failed even if some orders were parsed before the error.
					json = null;
				}
			}

			if (json != null) {
				try {
					Success = json.getInt("success");
					Utils.printLog("" + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}

			if (json != null) {
				// The list is replaced rather than appended to, so reloading does not create
				// duplicate orders.
				orders.clear();
				orders.addAll(fetched);
				if (orders.size() == 0) {
					lvlorder.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);

				} else {
					order.notifyDataSetChanged();
				}

				super.onPostExecute(result);

			} else {
				Toast.makeText(getActivity(), "Not Completed! Try Again!!!",
						Toast.LENGTH_LONG).show();
				// On failure the app restarts MainActivity in a new, cleared task.
				Intent i = new Intent(getActivity(), MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}

		}

	}

}
