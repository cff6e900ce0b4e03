/*
 * Shows search results for MainActivity.querydata and lets the user switch to the products of a
 * chosen category. onCreateView binds the views and shows the cart quantity from FirstPage.prefs.
 * It also copies names and ids from Home.catlist into two parallel lists, puts a one-blank-row
 * placeholder adapter on lvpro and starts Search. Search posts the query and table id, parses the
 * product array into products and shows them through SearchedAdapter when success is 1; a null
 * reply shows a toast and restarts MainActivity. Picking a category in the dialog stores its id in
 * value and runs GetProducts, which builds its own list off the main thread and then swaps it into
 * products through Product_adapter.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.Product_adapter;
import com.garnolin.restrobazar.adapter.SearchedAdapter;
import com.garnolin.restrobazar.model.CategoryData;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchedData extends Fragment{
	
	
	
    ImageView clickmycart,add;
    JSONParser jps;	
    String value,value1="";
    static int posti;
	private static final String TAG_PRODUCTS = "product";
    AlertDialog.Builder builder;
    String[] items;
 
    View arg;
    LayoutInflater vi;
    public static TextView mycart;
    public static TextView totalcart;
    LinearLayout lvl;
    public static TextView quanty;
	static Button mycartfinal;
	static Button addcategory;
     
	JSONArray productarray=null;
	final String URL="http://backend.example/restrofinal/appbazarfinalapis/shopica_search.php";
	
	
	
	private List<ProductModel> products = new ArrayList<ProductModel>();
   List<String> categorycat=new ArrayList<String>();
   List<String> id=new ArrayList<String>();
    /**
     * Holds a single empty string, so lvpro shows one blank row until a task sets a result
     * adapter.
     */
    String[] a={""};
    
    /**List Variable Set**/    
	static ListView lvpro;
	


  @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
			
	    View vfin= inflater.inflate(R.layout.my_product, container, false);
	    // The fragment instance and this list outlive the view, so old results are dropped
	    // whenever the view is rebuilt.
	    products.clear();	 
	    /**Layout FindViewById**/
	    lvl=(LinearLayout) vfin.findViewById(R.id.layoutsecond);
	    
	    /**Mycart Activity ImageView Click**/
	    clickmycart=(ImageView) vfin.findViewById(R.id.img_image_media);
	    
	    /**TotalCart Product Count**/
	    
	    quanty=(TextView) vfin.findViewById(R.id.quntitytotal);

        
        /**To view of products of cart**/
	    
	    totalcart=(TextView) vfin.findViewById(R.id.img_delete_media);
		// The cart count comes from the quantity preference as text, and is 0 when that preference
		// was never stored.
		totalcart.setText( FirstPage.prefs.getString("quantity", "0"));
	    
		mycartfinal=(Button) vfin.findViewById(R.id.textView1);
		addcategory=(Button)vfin.findViewById(R.id.btnAddCourse);
		
		
	    
	    
		lvpro=(ListView)vfin.findViewById(R.id.listView1);
	    
	/**Category Fetching from Home**/
      try {
	  // categorycat and id are filled at the same indexes, so position i in the dialog's items
	  // matches id.get(i).
	  for(int i=0;i<=Home.catlist.size()-1;i++)
		{
		  
	      CategoryData mov1 = Home.catlist.get(i);
	      categorycat.add(mov1.getCat_name());
	      id.add(mov1.getCat_id());
	      
		}
	  // "null," starts the joined names, as the split below expects
	  String m="null";
	  for(int c=0;c<=categorycat.size()-1;c++)
	  {
		   m+=","+categorycat.get(c);
	  }
	  // For names Veg and Drinks, m is null,Veg,Drinks. Splitting on null, gives an empty string
	  // and Veg,Drinks, and the second split gives Veg and Drinks. With no categories m is just
	  // null and c1 has one element, so c1[1] throws ArrayIndexOutOfBoundsException; the catch
	  // below takes it and items stays null.
	  String[] c1=m.split("null,");
		items= c1[1].split(",");
      }
		catch (IndexOutOfBoundsException e) {			
		}
      
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1, a);
		lvpro.setAdapter(adapter);
		/**To fetch product Using JSON**/

		jps=new JSONParser();
		/** Mycart Display in Relative **/
		mycart=(TextView) vfin.findViewById(R.id.bottom);
		
		
		try { 
		 new Search().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		mycartfinal.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {		
				
					
				}
			});
		
			
		/**Click on MyCart**/
		clickmycart.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					// Plays the shared Utils.animation on the icon, then opens MyCartFinal.
					clickmycart.startAnimation(Utils.animation);
					Intent i=new Intent(getActivity(),MyCartFinal.class);
					getActivity().startActivity(i);
				}
			});
		
		addcategory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				builder=new AlertDialog.Builder(getActivity());
				builder.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
					     // arg1 is the position in items and is used as an index into id. value is
					     // what GetProducts posts as the category.
					     value=id.get(arg1);
					    	 
		// The same test as the promotions screen: products load only if mobile or Wi-Fi is
		// connected or connecting.
		if(	(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!= NetworkInfo.State.CONNECTED  && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTING)    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTING && 
	   FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED   )
				{	
								
			    Toast.makeText(getActivity(), "Network is not Connected", Toast.LENGTH_LONG ).show();
				
				}
				else
					new GetProducts().execute();
					
				
						}
				});
				builder.create();
				builder.show();
			}
		});
       
		return vfin;
		
	}

						
	/**Async Task to fetch the Product**/
	class Search extends AsyncTask<Void, Void, Void>{
	
		/**
		 * Kept as a field so onPostExecute can tell a null reply, which leads to a restart, from a
		 * parsed one.
		 */
		JSONObject jsonObj ;
	/** int Success Variable Initialized**/
	    int Success;
	    ProgressDialog pdialog;
	    
	    @Override
	    protected void onPreExecute()
	    {
	    	/**removeAll Operations**/
	        if(products.size()!=0)
	    	 products.clear();
	    
	        /**ProgressDialog Initilisation**/
		    pdialog=new ProgressDialog(getActivity());
            
		    /**ProgressDialog Message**/
	        pdialog.setMessage("Searching please wait..!!");
	        
	        /**ProgressDialog IsIndeterminate**/
	        pdialog.isIndeterminate();
	        
	        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
	        pdialog.setCancelable(false);
	        pdialog.show();
	 		super.onPreExecute();
	    }
	
		@Override
			protected Void doInBackground(Void... arg0) {
				
			    List<NameValuePair> param1=new ArrayList<NameValuePair>();	
			   
			    param1.add(new BasicNameValuePair("name",MainActivity.querydata));
			    param1.add(new BasicNameValuePair("tblid",Config.TABLEIDSPECIFIC));
			    // A null return skips all parsing and leaves jsonObj null for the restart branch
			    // in onPostExecute.
			    jsonObj=jps.makeHttpRequest(URL, "POST", param1);
		        if (jsonObj != null) 
		        {
		            try{
		            		
                      jsonObj = new JSONObject(jsonObj.toString());

		                // Getting JSON Array node
		                productarray = jsonObj.getJSONArray(TAG_PRODUCTS);
		 				
		                // looping through all products
		                for (int i = 0; i < productarray.length(); i++)
		               {
		                    JSONObject c = productarray.getJSONObject(i);
		                    ProductModel product =new ProductModel();
		                    
		                 // Keys map as title to name, add to description, coun to price,
		                 // postalcode to image and pid to pid.
		                 String name = c.getString("title");
		 				String desc = c.getString("add");
		 				String pr=c.getString("coun");		
		 				String img = c.getString("postalcode");
		 				String id = c.getString("pid");
		 				// Spaces become %20 so the value can be used in a URL, for example a b.jpg
		 				// becomes a%20b.jpg.
		 				img=img.replace(" ", "%20");
		 				product.setName(name);
	                    product.setDescription(desc);
	                    product.setImage(img);
	                    product.setPrice(pr);
	                    	product.setPid(id);
	                    
	                    
	                    	products.add(product);
	               }
		            } 
		            catch (JSONException e)
		            {
		                e.printStackTrace();
		            }
		            try {
		            	// Read in its own try so that a broken product array still lets success be
		            	// read. If the key is missing, Success keeps its default of 0.
		            	Success = jsonObj.getInt("success");	
		            } catch (Exception e) {
						e.printStackTrace();
					}
		        }
				return null;
			}
		
		@Override
	    	protected void onPostExecute(Void result) {
			
			   if(pdialog.isShowing())
				   pdialog.dismiss();
			   
			   /** If Json object is not null**/			   
			  if(jsonObj!=null)
			  {
				// Any success value other than 1 leaves lvpro on its current adapter and shows no
				// message.
				if(Success==1)
			    {
			         SearchedAdapter second=new SearchedAdapter(getActivity(), products);
			    	lvpro.setAdapter(second);	
			    	
		    	}
			  super.onPostExecute(result);

			  }
			  
			  else
			  {
				  Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG ).show();
					Intent i=new Intent(getActivity(),MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

			  }

			   	}
		 }
	
	class GetProducts extends AsyncTask<Void, Void, Void>
{

/** int Success Variable Initialized**/
    int Success;
    ProgressDialog pdialog;
    /**
     * Filled on the worker thread and copied into products only in onPostExecute.
     */
    List<ProductModel> fetched=new ArrayList<ProductModel>();
    
    @Override
    protected void onPreExecute()
    {
        /**ProgressDialog Initilisation**/
	    pdialog=new ProgressDialog(getActivity());
        
	    /**ProgressDialog Message**/
        pdialog.setMessage("Logging In please wait..!!");
        
        /**ProgressDialog IsIndeterminate**/
        pdialog.isIndeterminate();
        
        pdialog.setCancelable(true);
        pdialog.show();
 		super.onPreExecute();
    }
	
	@Override
	protected Void doInBackground(Void... arg0) {
		List<NameValuePair> param1=new ArrayList<NameValuePair>();	
	    param1.add(new BasicNameValuePair("category",value));
	    // Only the chosen category id is sent, without the search query or table id.
	    JSONObject json=jps.makeHttpRequest("http://catalog.example/shopica/shopicat.php", "POST", param1);
        if (json != null) 
        {
            try{
                JSONObject jsonObj = new JSONObject(json.toString());

                // Getting JSON Array node
                 productarray = jsonObj.getJSONArray(TAG_PRODUCTS);
 				
                // looping through all products
                for (int i = 0; i < productarray.length(); i++)
               {
                    JSONObject c = productarray.getJSONObject(i);
                    ProductModel product =new ProductModel();

                   // These keys carry a leading $. After its spaces become %20, the image name is
                   // prefixed with Config.IMAGEURL.
                   String name = c.getString("$nam");
		           String desc = c.getString("$desc");
		 				String pr=c.getString("$pr");		
		 				String img = c.getString("$img");
		 				String id = c.getString("$product_id");
		 				img=img.replace(" ", "%20");
		 				product.setName(name);
	                    product.setDescription(desc);
	                    product.setImage(Config.IMAGEURL+img);
	                    product.setPrice(pr);
	                    product.setPid(id);
	                    
	                    
	                    	fetched.add(product);
	               }
		            } 
		            catch (JSONException e)
		            {
		                e.printStackTrace();
		            }
		        }
		
		/** To Check Success Json Object**/
		if (json != null) {
		// Success is read from a fresh parse of the same reply, even when the product loop failed.
		try {
		JSONObject  json1=new JSONObject(json.toString());
		Success=json1.getInt("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	
		return null;
	}
	
@Override
	protected void onPostExecute(Void result) {
	/**Dismissing of Progressbar**/
	   if(pdialog.isShowing())
		   pdialog.dismiss();
	
	/**Product Data Set According to their Json Object**/
	if(Success==1)	
	{
		/**The shown list changes here on the main thread, with its new adapter**/
		products.clear();
		products.addAll(fetched);
		// Replaces whichever adapter lvpro had, either the placeholder or the search results.
		Product_adapter second=new Product_adapter(getActivity(), products);
		lvpro.setAdapter(second);		
	}
	// Success is also 0 when the reply was null or had no success key, since the field keeps its
	// default. Values other than 0 and 1 show nothing.
	if(Success==0 && getActivity()!=null){
		Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG ).show();
	}
	super.onPostExecute(result);
	}
	
	
	}
	
}
