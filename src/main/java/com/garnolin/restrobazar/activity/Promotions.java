/*
 * Shows a list of promotions loaded from the server once the view is built. onCreateView inflates
 * the layout, puts the shared action bar in standard mode and binds a Promotion_Adapter to an
 * empty list. If FirstPage.cnm reports a mobile or Wi-Fi link, it then starts promotiondata. That
 * task posts the table id and reads the reply into one string. A non-empty reply is parsed as a
 * JSON array into PromotionVariables entries and the adapter is notified; an empty reply shows a
 * toast and restarts MainActivity in a fresh task.
 */
package com.garnolin.restrobazar.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.PromotionVariables;
import com.garnolin.restrobazar.adapter.Promotion_Adapter;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.utils.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Promotions extends Fragment {
	
	ListView promotionlist;
	Promotion_Adapter adapter;
	List<PromotionVariables> promotionlistdata;
	String jsonStr;
	ProgressDialog pdialog;
	JSONArray promotionarray=null;
	JSONParser jspd;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vlt=inflater.inflate(R.layout.promotions_layout, container, false);
		
		MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		MainActivity.actionBar.setTitle("Promotions");
		

		promotionlist=(ListView)vlt.findViewById(R.id.listView1);
		promotionlistdata=new ArrayList<PromotionVariables>();
		jspd=new JSONParser();
		
		adapter=new Promotion_Adapter(getActivity(), promotionlistdata);

		promotionlist.setAdapter(adapter);
		
		// The toast path is taken when mobile is absent or neither connected nor connecting, and
		// Wi-Fi is neither connecting nor connected; inside the parentheses && binds tighter than
		// ||. Example: with mobile DISCONNECTED and Wi-Fi CONNECTED the last test fails, so the
		// task runs.
		if(	(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!= NetworkInfo.State.CONNECTED  && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTING)    && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTING && 
				   FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED   )
		{	
			Toast.makeText(getActivity(), "Network is not Connected", Toast.LENGTH_LONG ).show();
			
		}
		else
			new promotiondata().execute();	
		
		
		return vlt;
	}
	
class promotiondata extends AsyncTask<String ,Void, String>
{
	int Success;
	ProgressDialog pdialog;
	protected void onPreExecute()
	{
		super.onPreExecute();
	    pdialog=new ProgressDialog(getActivity());
	    pdialog.setMessage("Wait your Promotions are loading....");
	    pdialog.setCancelable(true);
	    // The dialog is shown only while the list is empty, so a reload over promotions that are
	    // already loaded runs without it.
	    if(promotionlistdata.size()==0)
	     pdialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		 // Stays empty if the request throws before any line is read, and an empty string sends
		 // onPostExecute to the no-promotions branch.
		 String sb="";
	     HttpURLConnection linkConnection = null;
		try{
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost("http://backend.example/restrofinal/appbazarfinalapis/mco_prom.php");
		    
		    List<NameValuePair> param = new ArrayList<NameValuePair>();
		    param.add(new BasicNameValuePair("tblid",Config.TABLEIDSPECIFIC));
		    httppost.setEntity(new UrlEncodedFormEntity(param)); 
	        
	        HttpResponse response = httpclient.execute(httppost);
	        Log.e("Response",response.toString());	
	        
	        InputStream content = response.getEntity().getContent();
	        BufferedReader rd = new BufferedReader(new InputStreamReader(content));
	        String  line;
	        while ((line = rd.readLine()) != null) 
	        {
	        	// Lines are joined without separators, which the JSON parse below does not need.
	        	sb += line;
	        }
	        rd.close();
	        httpclient.getConnectionManager().shutdown();
		}
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally 
	    {
		   if (linkConnection != null) {
		   linkConnection.disconnect();
		     }
		}
		return sb;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		// A detached fragment has no activity for the dialog, toasts or intents, so the result is
		// dropped here.
		if(getActivity()==null)
			return;
		pdialog.dismiss();
		Log.e("", result)	;
		
		if(!result.equals("")){	
		try {
			JSONObject c;
			String pid2,catid,catname,provalue,dis;
			// Cleared before parsing so a reload replaces the entries. If a JSONException stops
			// the loop, the entries added before it stay and are still shown by the notify below.
			promotionlistdata.clear();		
				
			// The reply must be a top-level array whose objects each carry all five keys read
			// below; a missing key throws and ends the loop.
			promotionarray=new JSONArray(result);
			for(int i=0;i<promotionarray.length();i++)
            {
			c =promotionarray.getJSONObject(i);
			
			pid2=c.getString("promotion_id");	
			catid=c.getString("p_id");	
			catname=c.getString("nam");	
			provalue=c.getString("price");		
			dis=c.getString("dis");		
			
			

			// Keys map as promotion_id to pro_id, p_id to cat_id, nam to cat_name, price to
			// min_p_value and dis to pro_dis.
			PromotionVariables fvm=new PromotionVariables();

			fvm.setPro_id(pid2);
			fvm.setCat_id(catid);
			fvm.setCat_name(catname);	
			fvm.setMin_p_value(provalue);				
			fvm.setPro_dis(dis);
			
			promotionlistdata.add(fvm);	
			
            }
			
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
	    	
	    	adapter.notifyDataSetChanged();	    
		}
		
		else
		{
			Toast.makeText(getActivity(), "You don't have any promotions yet!!!", Toast.LENGTH_LONG ).show();

			Intent i=new Intent(getActivity(),MainActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the activities of the current task, so
			// MainActivity starts as its only one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
	}
	
}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the list and re-applies standard navigation mode each time the fragment
		// returns to the foreground.
		adapter.notifyDataSetChanged();
		MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	
	}

	
}
