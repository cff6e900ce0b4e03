/*
 * Activity that shows the vendor's details next to a map. onCreate binds the views, starts
 * GetVendor, then sets up the map fragment. GetVendor fills the text views once its POST returns.
 * Meanwhile the map's load callback places a marker at fixed coordinates and animates the camera
 * there. Tapping the marker hands a geo query to whatever app handles ACTION_VIEW. The two flows
 * run independently, and neither waits for the other.
 */
package com.garnolin.restrobazar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.utils.Config;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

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

public class Contact_Main_Activity extends AppCompatActivity {
    GoogleMap map;
    Toolbar toolbar;
    ActionBar actionbar;
    ProgressDialog pDialog;
    TextView nameshop, address1, address2, address3, contact,pincode;

    int Success;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact__main_);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set on the activity, whose title the toolbar shows now that it is the action bar.
        setTitle("About Us");

        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowCustomEnabled(false);

        nameshop = (TextView) findViewById(R.id.textView16);
        address1 = (TextView) findViewById(R.id.textView17);
        address2 = (TextView) findViewById(R.id.textView18);
        address3 = (TextView) findViewById(R.id.textView19);
        // This screen binds pincode to textView10, not textView20.
        pincode = (TextView) findViewById(R.id.textView10);
        contact = (TextView) findViewById(R.id.textView21);

        // Started before the map setup, so the request overlaps with map loading.
        new GetVendor().execute();

        MapFragment mp = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        map = mp.getMap();
        // The my-location layer needs the app to hold a location permission; the Maps library
        // throws a SecurityException otherwise.
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        map.setMyLocationEnabled(true);

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            // Runs once the map has finished rendering, so the marker and the camera move are
            // applied to a drawn map.
            @Override
            public void onMapLoaded() {
                MarkerOptions opt = new MarkerOptions();
                // Takes whatever nameshop shows at this moment. If GetVendor has not finished yet,
                // that is the layout's initial text, and the title is not updated later.
                opt.title(nameshop.getText().toString());
                // Same coordinates as the camera target below; change both together to move the
                // marker and the view.
                opt.position(new LatLng(26.935804D, 75.791536D));
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.location);
                opt.icon(icon);
                map.addMarker(opt);
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker arg0) {
                        // A geo URI with 0,0 and a q parameter asks the map app to search for the
                        // query text rather than open a fixed point.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("geo:0,0?q=sample eatery, springfield, "));
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // URI; it is caught and logged so the tap does not end the activity.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets the map also run its default marker handling, which
                        // centres on the marker and shows its info window.
                        return false;
                    }
                });
                // animateCamera moves to zoom level 15 smoothly rather than jumping.
                CameraUpdate update1 = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(26.935804D, 75.791536D), 15);
                map.animateCamera(update1);
            }
        });
    }

    /**
     * Same request and parsing as AboutUs.GetVendor. An empty body means failure, and only the first
     * array element is used.
     */
    class GetVendor extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new ProgressDialog(Contact_Main_Activity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returned unchanged when the request fails before reading; onPostExecute treats an
            // empty body as failure.
            String er="";
            HttpURLConnection linkConnection=null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Config.GETVENDOR);

                List<NameValuePair> param=new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("clientid", Config.TABLEIDSPECIFIC));
                httppost.setEntity(new UrlEncodedFormEntity(param));

                HttpResponse response = httpclient.execute(httppost);
                Log.e("Response", response.toString());
                InputStream in = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line = "";
                // Lines are joined without breaks, which the JSON parser tolerates.
                while ((line = rd.readLine()) != null) {
                    er=er+line;
                }
                rd.close();
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (linkConnection != null) {
                    linkConnection.disconnect();
                }
            }
            return er;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject jsonObj;
            Log.e("",s);

            if(!s.equals("")){

                try {

                    // A non-array body throws JSONException here. The views keep their previous
                    // text and the failure toast is shown.
                    JSONArray Data = new JSONArray(s);

                    jsonObj = Data.getJSONObject(0);
                    nameshop.setText(jsonObj.getString("titleshop"));
                    address1.setText(jsonObj.getString("username"));
                    address2.setText(jsonObj.getString("address"));
                    // City and state run together with no separator.
                    address3.setText(jsonObj.getString("city")+ jsonObj.getString("state"));
                    pincode.setText(jsonObj.getString("zipcode"));
                    contact.setText("Contact Number : "+jsonObj.getString("phone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Contact_Main_Activity.this,"Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
                }
            }

            // Dismissed after parsing and before the empty-body toast, so that toast does not
            // appear behind the dialog.
            if(pDialog.isShowing())
                pDialog.dismiss();

            if(s.equals("")){
                Toast.makeText(Contact_Main_Activity.this,"Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
            }
        }
    }
}
