/*
 * Shows the menu categories as a list, first from a serialized copy on external storage and then
 * refreshed from the server. onCreateView loads the cached list, wraps it in the adapter and
 * starts GetAllMenu. GetAllMenu's onPostExecute refills the same list, notifies the adapter and
 * writes the cache back. Tapping a row puts its id into Config.Category_id_value and replaces the
 * content with the Product fragment. The adapter and the background task both depend on menulist1
 * staying the same list object once the adapter exists.
 */
package com.garnolin.restrobazar.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.Menu_Adapter;
import com.garnolin.restrobazar.model.Menu_Model;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Menunu extends Fragment {
	Menu_Adapter adaptermenu;

	/**
	 * The adapter holds this exact list; after the adapter is built, the list is updated in place
	 * with clear and add, never reassigned.
	 */
	List<Menu_Model> menulist1 = new ArrayList<Menu_Model>();

	ListView menulist;
	public static String menuidid;

	public Menunu() {
	}

	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View dialog = inflater.inflate(R.layout.menu_layout, container, false);
		menulist = (ListView) dialog.findViewById(R.id.listView2);
		// Runs before the adapter is built because readDirectory may replace menulist1; built
		// afterwards, the adapter wraps the loaded list.
		readDirectory();
		adaptermenu = new Menu_Adapter(getActivity(), menulist1);
		menulist.setAdapter(adaptermenu);
		// The request starts only after the adapter exists, since onPostExecute notifies it.
		new GetAllMenu().execute();
		menulist.setAnimation(Utils.animation);
		menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				Menu_Model mm = menulist1.get(position);
				// The row's id travels through the static Config field, so it is set before the
				// Product fragment is created and added.
				Config.Category_id_value = mm.getId();
				getFragmentManager().beginTransaction().replace(R.id.container_body, new Product()).addToBackStack("null").commit();
			}
		});
		return dialog;

	}

	@Override
	public void onResume() {
		super.onResume();
		menulist.setAnimation(Utils.animation);
		// onResume runs after onCreateView and installs a listener that replaces the one set
		// there; it also animates the list before navigating.
		menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				menulist.startAnimation(Utils.animation);
				Menu_Model mm = menulist1.get(position);
				Config.Category_id_value = mm.getId();
				getFragmentManager().beginTransaction().replace(R.id.container_body, new Product()).addToBackStack("null").commit();
			}
		});
	}

	public void writeDirectory() {
		try {
			// Uses the same fixed path as readDirectory; if the folder is missing, the stream
			// cannot be opened and the failure is only logged.
			String appPath = Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/menu";
			FileOutputStream foss = new FileOutputStream(appPath);
			ObjectOutputStream ooss = new ObjectOutputStream(foss);
			// Writes the whole list, replacing any earlier file contents.
			ooss.writeObject(menulist1);
			ooss.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void readDirectory() {
		try {
			String appPath = Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/menu";
			File readPath = new File(appPath);
			// A missing file clears the list so no stale entries show. A file that exists but
			// cannot be read throws into the catch block, which keeps the list as it was.
			if (readPath.exists()) {
				String appPath1 = Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/menu";
				InputStream fis = new
						FileInputStream(appPath1);
				ObjectInputStream ois = new
						ObjectInputStream(fis) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
								// Only ArrayList, Menu_Model and String may appear in the stream.
								// Any other class name makes reading throw; the exception is
								// caught below and the cached menu is skipped.
								String name = desc.getName();
								if (!name.equals(ArrayList.class.getName())
										&& !name.equals(Menu_Model.class.getName())
										&& !name.equals(String.class.getName())) {
									throw new InvalidClassException(name, "Unexpected class in menu file");
								}
								return super.resolveClass(desc);
							}
						};
				// Assigning a new list here detaches menulist1 from any adapter that already holds
				// the previous list; the adapter does not exist yet on the call from onCreateView.
				menulist1 = (ArrayList<Menu_Model>) ois.readObject();
				if (menulist1 != null && adaptermenu != null) {
					adaptermenu.notifyDataSetChanged();
				}
				ois.close();
			} else {
				menulist1.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class GetAllMenu extends AsyncTask<String, Void, String> {
		ProgressDialog pdialog;
		int Success;

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("Please wait..!!");
			pdialog.isIndeterminate();
			pdialog.setCancelable(false);
			// The dialog is shown only when no menu is cached.
			if (menulist1.size() == 0) {
				pdialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = null;
			String result = "";

			HttpURLConnection urlConnection = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://api.example/restrofinal/appbazarfinalapis/shopi.php");
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// The table id from Config is sent as the form field tblid in a URL-encoded POST
				// body.
				param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);

				Log.e("Response", response.toString());
				is = response.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line;
				// Lines are joined without separators, which does not affect parsing of the JSON
				// reply.
				while ((line = rd.readLine()) != null) {
					result += line;
				}
				rd.close();
				httpclient.getConnectionManager().shutdown();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			// Any network failure returns an empty string, which then fails JSON parsing in
			// onPostExecute and leaves the list as it is.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			Log.e("result", result);
			try {
				// Expects an object whose "product" array holds entries with "$title", "$add" and
				// "$image". A missing key inside an entry throws after the clear, so the entries
				// added so far stay, and the cache is not written.
				JSONObject jarray = new JSONObject(result);
				JSONArray jsonarray = jarray.getJSONArray("product");
				// Cleared only once the reply parses, so a bad response keeps the list shown from cache.
				menulist1.clear();
				for (int i = 0; i <= jsonarray.length() - 1; i++) {
					JSONObject c = jsonarray.getJSONObject(i);
					String title = c.getString("$title");
					String resource = c.getString("$add");
					// Spaces in the image name become %20 before it is appended to
					// Config.IMAGEURL; for example "veg thali.jpg" gives Config.IMAGEURL +
					// "veg%20thali.jpg".
					String image = c.getString("$image").replace(" ", "%20");
					Menu_Model mm = new Menu_Model();
					mm.setMenuname(title);
					mm.setImagesource(Config.IMAGEURL + image);
					// The "$add" value becomes the row id, which a tap later hands to Product
					// through Config.Category_id_value.
					mm.setId(resource);
					menulist1.add(mm);
				}
				adaptermenu.notifyDataSetChanged();
				// The cache is rewritten only after every entry parses, so the next onCreateView
				// starts from this list.
				writeDirectory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
