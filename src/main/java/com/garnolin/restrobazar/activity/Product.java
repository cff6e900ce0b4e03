/*
 * Shows the products of one category, with a bottom sliding drawer for switching categories. The
 * category id in value drives every load. readDirectory first fills the shared static productlist
 * from a cache file named after that id, so products show at once. GetProducts then posts the id,
 * builds a new list from the "product" array, and swaps it in on the main thread, and
 * writeDirectory saves it back when the server reports success 1. Picking a drawer category sets
 * value and repeats this cache-then-network sequence through the add-category button's click
 * handler.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.Custom_Bottom_drawer;
import com.garnolin.restrobazar.adapter.Product_adapter;
import com.garnolin.restrobazar.model.CategoryData;
import com.garnolin.restrobazar.model.Drawer_Bottom_Item;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends Fragment{
	
	public static TextView totalcart;
	static int posti;
	View arg;
	public static TextView mycart,quanty;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor ;
 	LayoutInflater vi;
 	JSONParser jps;
 	public List<Drawer_Bottom_Item> drawerlistitem=new ArrayList<Drawer_Bottom_Item>();
 	ImageView add;
 	LinearLayout listlayout,gonelayout,lvl;
 	LinearLayout bottomlayout;
 	ListView drawerlist;
 	public static SlidingDrawer drawer;
	Button handle;
	/**
	 * The current category id. It is sent as the "category" parameter and also names the cache
	 * file, which is why cacheFile checks it before use.
	 */
	public static String value;
	String names[]={""};
	ImageView clickmycart;
	String value1="";
	/**
	 * Static, so the last loaded list outlives a re-created view. readDirectory may replace this
	 * reference with a new list object, so an adapter built earlier must be rebuilt after a read.
	 */
	static List<ProductModel> productlist=new ArrayList<ProductModel>();
	
	String items[]={""};
	JSONArray productarray = null;
	private static final String TAG_PRODUCTS = "product";
	static ListView lvpro;
	static Button addcategory,mycartfinal;
	Product_adapter second;
	AlertDialog.Builder builder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vfin=inflater.inflate(R.layout.my_product, container, false);
		 MainActivity.actionBar.setTitle("RestroBazar");
		handle=(Button) vfin.findViewById(R.id.handle);
		drawer = (SlidingDrawer) vfin.findViewById(R.id.slidingDrawer);
		drawerlist=(ListView) vfin.findViewById(R.id.drawerlistview);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = prefs.edit();
		clickmycart=(ImageView) vfin.findViewById(R.id.img_image_media);
		totalcart=(TextView) vfin.findViewById(R.id.img_delete_media);
		// The cart badge starts from the stored "quantity" string, or "0" when none has been
		// saved.
		totalcart.setText(prefs.getString("quantity", "0"));
		listlayout=(LinearLayout) vfin.findViewById(R.id.listlayout1);
		gonelayout=(LinearLayout)vfin.findViewById(R.id.incasenodata1);
		bottomlayout=(LinearLayout)vfin.findViewById(R.id.bottomlayout2);
		lvl=(LinearLayout)vfin.findViewById(R.id.layoutsecond);
		listlayout.setVisibility(View.VISIBLE);
		gonelayout.setVisibility(View.GONE);
		quanty=(TextView) vfin.findViewById(R.id.quntitytotal);
		// onCreateView can run again for the same fragment instance when its view is re-created.
		// This list is an instance field, so it is emptied first to avoid duplicate drawer rows.
		drawerlistitem.clear();
		

		// Makes one drawer row per Home.catlist entry, in the same order, so a drawer position
		// maps straight to a category. Each row keeps the category id that a tap later puts into
		// value.
		for(int i=0;i<=Home.catlist.size()-1;i++){
			CategoryData catdata=Home.catlist.get(i);
			Drawer_Bottom_Item dbi=new Drawer_Bottom_Item();
			dbi.setName(catdata.getCat_name());
			dbi.setImage(catdata.getCat_image());
			dbi.setId(catdata.getCat_id());
			
			drawerlistitem.add(dbi);
		}
		
		
		Custom_Bottom_drawer customdrawer = new Custom_Bottom_drawer(getActivity(), drawerlistitem);
		drawerlist.setAdapter(customdrawer);
 		// value1 starts empty, so the first load uses Config.Category_id_value. Because value is
 		// static, this also replaces any category chosen in an earlier view.
 		if(value1.equals("")){
			value=Config.Category_id_value;
		}else{
			value=value1;
		}
 		 		
		mycartfinal=(Button)vfin.findViewById(R.id.textView1);
		
		addcategory=(Button)vfin.findViewById(R.id.btnAddCourse);
		lvpro = (ListView) vfin.findViewById(R.id.listView1);
		
 		// The adapter must exist before the first readDirectory call, because readDirectory calls
 		// second.notifyDataSetChanged.
 		second = new Product_adapter(getActivity(), productlist);
 		lvpro.setAdapter(second);
		jps=new JSONParser();
		mycart=(TextView)vfin.findViewById(R.id.bottom);

		addcategory.setAnimation(Utils.animation);
		
		addcategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			
				addcategory.startAnimation(Utils.animation);
				
				// The list is reloaded from the cache for the current value before the network is
				// asked. The adapter is rebuilt because readDirectory may have put a new object
				// into productlist that the old adapter does not hold.
				readDirectory();
				second = new Product_adapter(getActivity(), productlist);
		 		lvpro.setAdapter(second);
				// The fetch is skipped only when mobile info is absent or mobile is neither
				// connected nor connecting, and Wi-Fi is neither. With no network, the cached list
				// alone stays on screen.
				if((FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
					    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() !=  NetworkInfo.State.CONNECTING)
					    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() !=  NetworkInfo.State.CONNECTING
					    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() !=  NetworkInfo.State.CONNECTED) {

					}else {
						
						new GetProducts().execute();}			}
		});
		
		clickmycart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				clickmycart.startAnimation(Utils.animation);
				Intent i = new Intent(getActivity(), MyCartFinal.class);
				getActivity().startActivity(i);
			}
		});
		
				drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						handle.setText("swipe down for Hide");

					}

				});
								// update view after closing
			
				drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						handle.setText("swipe up for categro");

					}
				});
		
				drawerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						drawerlist.startAnimation(Utils.animation);
                         Drawer_Bottom_Item dbi=drawerlistitem.get(position);
						 // performClick runs the add-category listener at once on this thread, so
						 // the cache read and fetch use the id just set, before the drawer closes.
						 value=dbi.getId();
						addcategory.performClick();
						
						drawer.close();
					}
				});
				
		// The initial load follows the same order as the button: cache first, then a rebuilt
		// adapter, then a fetch when a network is up.
		readDirectory();
		second = new Product_adapter(getActivity(), productlist);
 		lvpro.setAdapter(second);
 		
		if((FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
			    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() !=  NetworkInfo.State.CONNECTING)
			    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() !=  NetworkInfo.State.CONNECTING
			    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() !=  NetworkInfo.State.CONNECTED) {

			}else {
				
				new GetProducts().execute();}
		return vfin;
	}
	
	/**
	 * Fetches the current category's products. doInBackground parses into fetched, which no view
	 * reads, and only onPostExecute copies it into productlist, so the adapter's data changes on
	 * the main thread. fetched stays null when the response is null or has no parsable array, and
	 * the cached list is then kept.
	 */
	class GetProducts extends AsyncTask<Void, Void, Void>{
 		ProgressDialog pdialog;
 		int Success;
 		List<ProductModel> fetched;
 		@Override
 		protected void onPreExecute() {
 			listlayout.setVisibility(View.VISIBLE);
 			gonelayout.setVisibility(View.GONE);
 			pdialog = new ProgressDialog(getActivity());
 			pdialog.setMessage("Getting all Products please wait..!!");
 			pdialog.isIndeterminate();
 			pdialog.setCancelable(true);
 			// The progress dialog appears only when nothing is listed yet. When cached products
 			// are on screen, the fetch runs without blocking them.
 			if(productlist.size()==0){
 			pdialog.show();
 			}
 			super.onPreExecute();
 		}

 		protected Void doInBackground(Void... arg0) {

 			List<NameValuePair> param1 = new ArrayList<NameValuePair>();
 			Log.e("",value);
 			param1.add(new BasicNameValuePair("category",value));
 			param1.add(new BasicNameValuePair("tblid",Config.TABLEIDSPECIFIC));
 			JSONObject json = jps.makeHttpRequest("http://shop.example/restrofinal/appbazarfinalapis/shopicat.php", "POST", param1);
 			
			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json.toString());
					// Getting JSON Array node
					productarray = jsonObj.getJSONArray(TAG_PRODUCTS);
					// The new list is started only after the array is parsed, so a null or
					// malformed response keeps the cached list.
					fetched=new ArrayList<ProductModel>();
					// looping through all products
					for (int i = 0; i < productarray.length(); i++) {
						JSONObject c = productarray.getJSONObject(i);
						ProductModel product=new ProductModel();
						// Every field is read with getString, so a product missing any of these
						// keys throws and ends the loop. The products parsed before it stay in
						// fetched and are still shown.
						String name = c.getString("$nam");
						String desc = c.getString("$desc");
						String pr = c.getString("$pr");
						// Spaces become %20 before the name is appended to Config.IMAGEURL. For
						// example, "veg roll.jpg" turns into "veg%20roll.jpg".
						String img = (c.getString("$img")).replace(" ", "%20");
 						String id = c.getString("$product_id");
 						
 						product.setName(name);
 						product.setDescription(desc);
 						product.setImage(Config.IMAGEURL + img);
 						product.setPrice(pr);
 						product.setPid(id);

						fetched.add(product);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
            try {

            	// A null json throws NullPointerException here, and a missing key throws
            	// JSONException. Both are caught, so Success stays 0 and no cache is written.
            	Success = json.getInt("success");

            } catch (Exception e) {
            	e.printStackTrace();
            }

            return null;
        }
 		@Override
 		protected void onPostExecute(Void result) {
 			if (pdialog.isShowing())
 			{
 				pdialog.dismiss();
 			}
 			// The list behind the adapter changes here on the main thread, never in the background.
 			if(fetched!=null){
 				productlist.clear();
 				productlist.addAll(fetched);
 				second.notifyDataSetChanged();
 			}
 			
 			// An empty list after the swap switches to the no-data layout. This also happens when
 			// no cache existed and the response gave nothing usable.
 			if(productlist.size()==0){
 				listlayout.setVisibility(View.GONE);
 				gonelayout.setVisibility(View.VISIBLE);
 			}else {
 				// Only a response with success 1 and at least one product is cached, so a failed
 				// or empty fetch never overwrites this category's file.
 				if(Success==1){
 					writeDirectory();
 					second.notifyDataSetChanged();
 				}	
 				if(Success==0){
 					
 				}
 			}
 			
 			super.onPostExecute(result);
 		}
 	}
	
	/**
	 * Serializes the whole productlist, an ArrayList of ProductModel, into the file for the
	 * current value, which readDirectory reads back. Any failure, including an id that cacheFile
	 * rejects, is only logged, and the list on screen is unaffected.
	 */
	public void writeDirectory() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(cacheFile());
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(productlist);
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null) fos.close();
			} catch (IOException ignored) {
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void readDirectory() {
		FileInputStream fis = null;
		try {
			File f1=cacheFile();
			if(f1.exists()){
			
			fis = new FileInputStream(f1);
			// Only ArrayList, ProductModel and java.lang classes may be deserialized. Any other
			// class in the stream throws InvalidClassException, which is caught below and empties
			// productlist.
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(ArrayList.class.getName())
							&& !name.equals(ProductModel.class.getName())
							&& !name.startsWith("java.lang.")) {
						throw new InvalidClassException(name,
								"Unexpected class in product cache");
					}
					return super.resolveClass(desc);
				}
			};
			// The unchecked cast relies on the file having been written by writeDirectory. The
			// list read here replaces productlist outright rather than refilling it.
			productlist = (ArrayList<ProductModel>) ois.readObject();
			second.notifyDataSetChanged();
			ois.close();
			}else{
				// There is no cache for this category yet, so the list is emptied rather than
				// showing the previous category's products until the fetch returns.
				productlist.clear();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// an unreadable file shows no products rather than those of the previous category
			productlist.clear();
			try {
				if (fis != null) fis.close();
			} catch (IOException ignored) {
			}
		}
		
	} 

	/**
	 * Resolves value to a file inside the temp directory on external storage and refuses ids that
	 * lead out of it. For example, "7" gives …/MyRestroBazar/temp/7 and passes, while "../x"
	 * canonicalizes to …/MyRestroBazar/x, which lacks the temp-directory prefix and throws
	 * IOException. Both callers catch that exception.
	 */
	private File cacheFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/MyRestroBazar/temp/");
		File f = new File(dir, value);
		if (!f.getCanonicalPath().startsWith(
				dir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid category id: " + value);
		}
		return f;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

}
