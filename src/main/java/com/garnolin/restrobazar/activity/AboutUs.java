/*
 * Fragment that fetches one vendor record from the server and fills six text views with the shop
 * name, contact name, address, city and state, pincode and phone. onCreateView binds the views and
 * starts GetVendor at once. GetVendor's onPreExecute shows a progress dialog, doInBackground posts
 * the client id and returns the raw body, and onPostExecute parses that body on the UI thread. An
 * empty body, a non-array body or missing keys all end in the same failure toast.
 */
package com.garnolin.restrobazar.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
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

public class AboutUs extends Fragment{
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so the task and the fragment share
     * it.
     */
    ProgressDialog pDialog;
    TextView nameshop, address1, address2, address3, contact,pincode;

    int Success;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View aboutview = inflater.inflate(R.layout.aboutus_layout, container, false);
        nameshop = (TextView) aboutview.findViewById(R.id.textView16);
        address1 = (TextView) aboutview.findViewById(R.id.textView17);
        address2 = (TextView) aboutview.findViewById(R.id.textView18);
        address3 = (TextView) aboutview.findViewById(R.id.textView19);
        pincode = (TextView) aboutview.findViewById(R.id.textView20);
        contact = (TextView) aboutview.findViewById(R.id.textView21);

        // Started before the view is returned, so the request runs while the layout is shown; the
        // views it writes to are already bound above.
        new GetVendor().execute();
        return aboutview;
    }
    /**
     * Does the network read off the UI thread and passes the response body as one string to
     * onPostExecute.
     */
    class GetVendor extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the request throws before any line is read, and onPostExecute treats
            // that as failure.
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
                // readLine drops line breaks, so a multi-line body is joined into one string; JSON
                // parsing is unaffected because breaks there are only whitespace.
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
            // The fragment may be detached by the time the request ends; without this check the
            // toasts below would get a null context.
            if (getActivity() == null)
                return;
            JSONObject jsonObj;
            Log.e("",s);

            if(!s.equals("")){

                try {
                    JSONArray Data = new JSONArray(s);

                    // Only the first element of the array is used; any further entries are
                    // ignored. An empty array throws JSONException, leaves the views unchanged and
                    // shows the failure toast.
                    jsonObj = Data.getJSONObject(0);
                    nameshop.setText(jsonObj.getString("titleshop"));
                    address1.setText(jsonObj.getString("username"));
                    address2.setText(jsonObj.getString("address"));
                    // City and state are joined with no separator, so "Town" and "Region" show as
                    // "TownRegion".
                    address3.setText(jsonObj.getString("city")+ jsonObj.getString("state"));
                    pincode.setText(jsonObj.getString("zipcode"));
                    contact.setText("Contact Number : "+jsonObj.getString("phone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
                }
            }

            // The dialog is dismissed on every path, before the empty-body toast appears.
            if(pDialog.isShowing())
                pDialog.dismiss();

            if(s.equals("")){
                Toast.makeText(getActivity(),"Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
            }
        }
    }
}
