/*
 * Shows the signed-in customer's saved profile and address from default SharedPreferences, and
 * lets the user edit them and send them to a server. onCreateView fills both the read-only text
 * views and the edit fields from the same preference keys. A tap on the edit button swaps the
 * read-only layout for the editable one. The update button runs UpdateProfile, which copies the
 * fields on the UI thread, posts them as a form in the background and, when the reply's success
 * value is 1, writes the fields back under those keys and restarts MainActivity. With no stored
 * email, the no-data message is shown instead of the profile.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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

public class Myprofile extends Fragment {
	
	LinearLayout beforeedit,afteredit;
	Button editupdate;
	Button update;
	TextView fullname,mobno,emailid,add1,add2,add3,landmark,pincode,eemail;
	EditText ename,emob,ehouse,estreet,elocation,elandmark,earea,epincode;
	/**
	 * State choices for the spinner. The saved state is matched against these exact strings, so
	 * each entry must be spelled exactly as it was stored under statek.
	 */
	String []statename={"Andhra Pradesh (AP)","Arunachal Pradesh (AR)","Assam (AS)","Bihar (BR)","Chhattisgarh (CG)","Goa (GA)","Gujarat (GJ)","Haryana (HR)",
						"Himachal Pradesh (HP)","Jammu and Kashmir (JK)","Jharkhand (JH)","Karnataka (KA)","Kerala (KL)","Madhya Pradesh (MP)","Maharashtra (MH)",
						"Manipur (MN)","Meghalaya (ML)","Mizoram (MZ)","Nagaland (NL)","Odisha(OR)","Punjab (PB)","Rajasthan (RJ)","Sikkim (SK)","Tamil Nadu (TN)",
						"Tripura (TR)","Uttar Pradesh (UP)","West Bengal (WB)","Andaman and Nicobar Islands","Chandigarh","Dadar and Nagar Haveli","Daman and Diu","Delhi",
						"Lakshadweep","Puducherry"};
	/**
	 * Backing list for the spinner. It is cleared before being refilled in onCreateView, so
	 * rebuilding the view does not append the states twice.
	 */
	public List<String> listnam=new ArrayList<String>();
	Spinner estate;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	JSONParser jsn=new JSONParser();
	
	TextView nodata;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vprofile= inflater.inflate(R.layout.myprofile_layout, container,false);
		
		// Resets MainActivity's static flag and action bar mode each time the view is built;
		// onResume repeats this for returns from the back stack.
		MainActivity.menureturn=false;
		MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A single editor is shared with UpdateProfile, which commits the updated profile through
		// it.
		editor = prefs.edit();
		
		
		// Layout of before update data
		beforeedit=(LinearLayout) vprofile.findViewById(R.id.beforeedit);
		//Layout of after update data
		afteredit=(LinearLayout) vprofile.findViewById(R.id.afteredit);
		//edit button 
		editupdate=(Button) vprofile.findViewById(R.id.button1);
		//update button
		update=(Button) vprofile.findViewById(R.id.button2);
		
		//edit text filed data
		ename=(EditText) vprofile.findViewById(R.id.editText1);
		emob=(EditText) vprofile.findViewById(R.id.editText2);
		// The email is shown in a TextView rather than an EditText, so the user cannot change it,
		// but its text is still sent and saved on update.
		eemail=(TextView) vprofile.findViewById(R.id.editText3);
		ehouse=(EditText) vprofile.findViewById(R.id.editText4);
		estreet=(EditText) vprofile.findViewById(R.id.editText8);
		elocation=(EditText) vprofile.findViewById(R.id.editText5);
		earea=(EditText) vprofile.findViewById(R.id.editText6);
		estate=(Spinner) vprofile.findViewById(R.id.editText10);
		elandmark=(EditText) vprofile.findViewById(R.id.editText7);
		epincode=(EditText) vprofile.findViewById(R.id.editText9);
		
		nodata=(TextView) vprofile.findViewById(R.id.textView1);
		
		
		listnam.clear();
		for(int i=0;i<=statename.length-1;i++)
		{
			listnam.add(statename[i]);
		}
		 ArrayAdapter<String> listn = new ArrayAdapter<String>(
		 getActivity(),
			android.R.layout.simple_spinner_item,
			listnam);
	 	 
	 	 listn.setDropDownViewResource(
	 	 android.R.layout.simple_spinner_dropdown_item);
	 	 estate.setAdapter(listn);
	 	// The same shared animation is attached here and replayed on every tap.
	 	editupdate.setAnimation(Utils.animation);
		editupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editupdate.startAnimation(Utils.animation);
				beforeedit.setVisibility(View.GONE);
				afteredit.setVisibility(View.VISIBLE);
				
			}
		});
	 	 
	 	 // An email that was never stored returns the default "hii", which is taken to mean there
	 	 // is no profile. In that case the read-only block is hidden, the no-data text is shown
	 	 // and the edit fields stay empty.
	 	 if(prefs.getString("email", "hii").equals("hii"))
	 	 {
	 		beforeedit.setVisibility(View.GONE);
	 		nodata.setVisibility(View.VISIBLE);
	 	 }
	 	 else
	 	 {
	 		//  text view name
		 fullname=(TextView) vprofile.findViewById(R.id.FullName);
		 mobno=(TextView) vprofile.findViewById(R.id.mobile);
		 emailid=(TextView) vprofile.findViewById(R.id.Email);
		 add1=(TextView) vprofile.findViewById(R.id.address1);
		 add2=(TextView) vprofile.findViewById(R.id.address2);
		 add3=(TextView) vprofile.findViewById(R.id.address3);
		 landmark=(TextView) vprofile.findViewById(R.id.landmark);
		 pincode=(TextView) vprofile.findViewById(R.id.pincode);
	 	 
		 //fetching saved data
		 String email_Id=prefs.getString("email", "hii");
		 String cid=prefs.getString("cid", "");
		 String nameuser =prefs.getString("nameuser", "");
		 String mob =prefs.getString("mobilenumber", "");
		 String landk =prefs.getString("landmark", "");
		 String housek=prefs.getString("housek", "");
		 String streetk=prefs.getString("street", "");
		 String locationk=prefs.getString("location", "");
		 String pinkode=prefs.getString("pincodek", "");
		 String areak =prefs.getString("areak", "");   
		 String statek =prefs.getString("statek", "");
		 
		 //Setting saved data into textviewa
		 fullname.setText("Name:"+nameuser);
		 mobno.setText("Mobile No.:"+mob);
		 emailid.setText("Email Id:"+email_Id);
		 landmark.setText("Landmark:"+landk);
		 pincode.setText("Pincode:"+pinkode);
		 add3.setText("Area:"+areak+", State:"+statek);
		 add2.setText("Location:"+locationk);
		 add1.setText("House No."+housek+", Street No."+streetk);
		 
		 //editing text
		 ename.setText(nameuser);
		 
		 emob.setText(mob);
		 
		 eemail.setText(email_Id);
		 
		
		 ehouse.setText(housek);
		 
		 estreet.setText(streetk);
		 
		 elocation.setText(locationk);
		 
		 earea.setText(areak);
		 
		 // Selects the spinner entry whose text equals the saved state exactly. If nothing
		 // matches, the spinner keeps its first entry, and that entry is what an update will send.
		 for(int i=0;i<=statename.length-1;i++)
		 {
			 if(statename[i].toString().equals(statek))
			 estate.setSelection(i);
		 }
		 
		 elandmark.setText(landk); 
		 
		 epincode.setText(pinkode);
	 	 }
	 	update.setAnimation(Utils.animation);
		 update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update.startAnimation(Utils.animation);		
				// Each tap starts a new task, and the non-cancelable dialog shown in onPreExecute
				// covers the screen until it is dismissed.
				new UpdateProfile().execute();
				
				
			}
		});
		 
		
		return vprofile;
	}
	@Override
	public void onResume() {
		super.onResume();
		MainActivity.menureturn=false;
		MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	/**
	 * Sends the edited profile and, on success, stores it locally and restarts MainActivity. The
	 * f-prefixed fields carry the view values from onPreExecute to doInBackground.
	 */
	class UpdateProfile extends AsyncTask<String, Void, String>
	{
		String femaill;
		String fname;
		String fmob;
		String fhouse;
		String fstreet;
		String flocation;
		String flandmark;
		String fpincode;
		String farea;
		String fstate;
		/**
		 * Stays 0 unless the reply parses as JSON with an integer success field, so any network or
		 * parse failure is treated as not completed.
		 */
		int Success;
		ProgressDialog pdialog;
		@Override
		protected void onPreExecute() {	
			pdialog =new ProgressDialog(getActivity());
			pdialog.setMessage("Updating Profile please wait..!!");
			pdialog.isIndeterminate();
			pdialog.setCancelable(false);
			pdialog.show();
			super.onPreExecute();
			// The values are copied here on the UI thread because doInBackground runs on a worker
			// thread and must not read views.
			femaill=eemail.getText().toString();
			fname=ename.getText().toString();
			fmob=emob.getText().toString();
			fhouse=ehouse.getText().toString();
			fstreet=estreet.getText().toString();
			flocation=elocation.getText().toString();
			flandmark=elandmark.getText().toString();
			fpincode=epincode.getText().toString();
			farea=earea.getText().toString();
			fstate=estate.getSelectedItem().toString();
			
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			// Stays empty if the request throws; the later JSON parse then fails and the failure
			// toast is shown.
			String result=""; 
			InputStream isr=null;
			int himu = 0;
			HttpURLConnection linkConnection = null;
			try{

				//http post
				HttpClient httpclient = new DefaultHttpClient();
				
				 HttpPost httppost = new HttpPost("https://restaurant-api.example/restrofinal/appbazarfinalapis/shopiadress.php");
	            
	            // Add your data
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	            nameValuePairs.add(new BasicNameValuePair("tblid",Config.TABLEIDSPECIFIC));
	            // The customer id is read from preferences at send time rather than captured in
	            // onPreExecute.
	            nameValuePairs.add(new BasicNameValuePair("CID",prefs.getString("cid", "")));
	            nameValuePairs.add(new BasicNameValuePair("key_email", femaill));
				nameValuePairs.add(new BasicNameValuePair("key_uName", fname));
				nameValuePairs.add(new BasicNameValuePair("phonek", fmob));
				nameValuePairs.add(new BasicNameValuePair("housek", fhouse));
				nameValuePairs.add(new BasicNameValuePair("street", fstreet));
				nameValuePairs.add(new BasicNameValuePair("location", flocation));
				nameValuePairs.add(new BasicNameValuePair("landmark", flandmark));
				nameValuePairs.add(new BasicNameValuePair("pincodek", fpincode));
				nameValuePairs.add(new BasicNameValuePair("areak", farea));
				nameValuePairs.add(new BasicNameValuePair("statek", fstate));

	         
				// The pairs are sent form-URL-encoded, with each key being the name the server
				// reads.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            
				HttpResponse response = httpclient.execute(httppost);
				
				HttpEntity entity = response.getEntity();
				isr = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(isr));
				String line = null;
				// Lines are joined without newlines, which JSON parsing does not need.
				while ((line = reader.readLine()) != null) {
				   result = result+line;
				}
				reader.close();
				httpclient.getConnectionManager().shutdown();

				 


			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			finally {
				if (himu != 0) {
					linkConnection.disconnect();
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the fragment is no longer attached, getActivity returns null, so the method
			// stops before touching the dialog, Toast or Intent.
			if (getActivity() == null) {
				return;
			}
			pdialog.dismiss();
			try {
				Success = new JSONObject(result).getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (Success != 1) {
				Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
				return;
			}
			
			// The fields are read again from the views here, not taken from the copies that were
			// sent.
			editor.putString("email", eemail.getText().toString());
			// Writes cid back with its current value, which is the empty string if it was never
			// set.
			editor.putString("cid", prefs.getString("cid", "")+"");
			editor.putString("nameuser", ename.getText().toString());
			editor.putString("mobilenumber", emob.getText().toString());
			editor.putString("landmark", elandmark.getText().toString());
			editor.putString("housek", ehouse.getText().toString());
			editor.putString("street", estreet.getText().toString());
			editor.putString("location", elocation.getText().toString());
			editor.putString("pincodek", epincode.getText().toString());
			editor.putString("areak", earea.getText().toString());
			editor.putString("statek", estate.getSelectedItem().toString());
			editor.commit();
			
			  // Restarts MainActivity with flags that clear the activities above it, so the menus
			  // are rebuilt from the updated preferences.
			  Intent i = new Intent(getActivity(),
                      MainActivity.class);
          i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP
                  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i);
			
			
		}
	}
}
