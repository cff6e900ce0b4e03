/*
 * Gates entry to the app. A saved customer id in the default shared preferences sends the user
 * straight to MainActivity; otherwise, when a mobile or Wi-Fi network is up, the login, skip and
 * signup controls are wired. Login copies the trimmed email and user id into fields, and the inner
 * Login task posts them off the UI thread. On a JSON reply with success 1, the task writes the
 * profile into preferences before opening MainActivity. The progress dialog is shared between the
 * task's pre- and post-execute steps, and without a network a non-cancellable dialog closes the
 * activity.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPage extends AppCompatActivity {
    EditText email, userid;
    String loginid, loginuser;
    Button login;
    TextView skip, signup;
    /**
     * Kept static so other screens can reach the same preferences and editor; the editor created
     * in onCreate is the one Login commits the profile through.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static ConnectivityManager cnm;
    public static NetworkInfo networkInfo;
    ProgressDialog pDialog;
    /**
     * Holds the last parsed success flag from the login reply; only the value 1 is treated as a
     * successful login.
     */
    int Success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);



        email=(EditText)findViewById(R.id.editText);
        userid=(EditText)findViewById(R.id.editText11);
        skip=(TextView)findViewById(R.id.textView16);
        signup=(TextView)findViewById(R.id.textView17);
        login=(Button)findViewById(R.id.button);
        skip.setVisibility(View.GONE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        cnm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cnm.getActiveNetworkInfo();

        // A non-empty cid, written by an earlier successful login, bypasses the form entirely, and
        // returning here leaves none of the listeners below attached.
        if (!prefs.getString("cid", "").toString().equals("")) {
            Toast.makeText(FirstPage.this, "You are logged in with id : " + prefs.getString("cid", "").toString(), Toast.LENGTH_LONG).show();
            Intent i = new Intent(FirstPage.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops this activity from the back stack, so Back
            // from MainActivity does not lead back to the login form.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return;
        }


        // Because && binds tighter than ||, each mobile test is guarded by its own null check; the
        // form is usable when mobile or Wi-Fi is connected or still connecting.
        if (cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING || cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            if (!prefs.getString("cid", "").toString().equals(""))
            {
                Toast.makeText(FirstPage.this, "You are logged in with id : "+prefs.getString("cid","").toString(), Toast.LENGTH_LONG).show();
                Intent i=new Intent(FirstPage.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            login.setAnimation(Utils.animation);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login.startAnimation(Utils.animation);

                    // Both fields must be non-blank after trimming. If either is blank, both get
                    // an error marker, and because userid requests focus last, it ends up focused.
                    if (email.getText().toString().trim().equals("")|| userid.getText().toString().trim().equals(""))
                    {
                        email.setError("Please enter a valid mail id");
                        userid.setError("Please enter your user id");
                        email.requestFocus();
                        userid.requestFocus();
                    }
                    else
                    {
                        // Stored in fields because the Login task reads them in doInBackground
                        // instead of receiving them as execute parameters.
                        loginid=email.getText().toString().trim();
                        loginuser=userid.getText().toString().trim();
                        new Login().execute();


                    }



                }
            });

            skip.setAnimation(Utils.animation);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    skip.startAnimation(Utils.animation);
                    Intent i=new Intent(FirstPage.this,MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });

            signup.setAnimation(Utils.animation);
            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signup.startAnimation(Utils.animation);
                    // Signup is started without the clearing flags, so Back from it returns to
                    // this form.
                    Intent i=new Intent(FirstPage.this,Signup.class);
                    startActivity(i);
                }
            });


        }

        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FirstPage.this);

            // Not cancellable, so OK is the only way out, and it finishes the activity.
            builder.setCancelable(false);
            builder.setMessage("You are not connected with internet. To continue please connect with internet.");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    });

            AlertDialog alert = builder.create();

            alert.show();
        }

    }

    ////////****************************************To LOGIN

    class Login extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread here and dismissed in onPostExecute; because it is
            // cancellable, the user may already have closed it when the reply arrives.
            pDialog = new ProgressDialog(FirstPage.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            HttpURLConnection linkConnection = null;
            try
            {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Config.LOGINURL);
                // Form-encoded fields are the table id from Config, cid taken from the user id box
                // and email taken from the email box.
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("tblid",Config.TABLEIDSPECIFIC));
                param.add(new BasicNameValuePair("cid", loginuser));
                param.add(new BasicNameValuePair("email", loginid));
                httppost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse response = httpclient.execute(httppost);
                Log.e("Response", response.toString());


                InputStream content = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(content));
                String line1;
                // readLine drops line breaks, so a multi-line JSON reply is joined into one line,
                // which the parser still accepts.
                while((line1 = rd.readLine()) != null){
                    result += line1;
                }
                rd.close();
                httpclient.getConnectionManager().shutdown();
            } catch(Exception exception) {
                exception.printStackTrace();
            }finally{
                if(linkConnection != null) {
                    linkConnection.disconnect();
                }
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("", result);

            if (!result.equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // getInt throws JSONException when success is missing or not numeric, which
                    // lands in the catch below with the retry toast.
                    Success = jsonObj.getInt("success");


                    if (Success == 1) {
                        Log.e("", Success + "");


                        // Every field below is required: getString throws on a missing key. In
                        // that case nothing is stored, because the puts and commit come only after
                        // all nine reads succeed.
                        String id = jsonObj.getString("id");

                        String phn = jsonObj.getString("phn");

                        String house = jsonObj.getString("house");

                        String street = jsonObj.getString("street");

                        String location = jsonObj.getString("location");

                        String landmark = jsonObj.getString("landmark");

                        String pincode = jsonObj.getString("pincode");

                        String area = jsonObj.getString("area");

                        String state = jsonObj.getString("state");

                        // The reply's id is saved under nameuser, while the typed user id is saved
                        // under cid, which is the key onCreate checks on the next launch to skip
                        // this form.
                        editor.putString("email",loginid);
                        editor.putString("cid",loginuser);
                        editor.putString("nameuser",id);
                        editor.putString("mobilenumber",phn);
                        editor.putString("landmark",landmark);
                        editor.putString("housek",house);
                        editor.putString("street",street);
                        editor.putString("location",location);
                        editor.putString("pincodek",pincode);
                        editor.putString("areak",area);
                        editor.putString("statek",state);
                        // commit writes synchronously, so the cid is persisted before MainActivity
                        // starts.
                        editor.commit();

                        Intent i=new Intent(FirstPage.this,MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                    else
                    {
                        Toast.makeText(FirstPage.this, "Not completed!! please try again with correct email id and password",Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FirstPage.this, "Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
                }
                // Runs after every parsed outcome, success or not, and only dismisses if the
                // dialog is still up, since the user may have cancelled it.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
            else {
                pDialog.dismiss();
                Toast.makeText(FirstPage.this, "Not Completed!! Try Again!!!",Toast.LENGTH_LONG).show();
            }
        }

    }

}
