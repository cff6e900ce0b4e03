/*
 * Fragment that collects one feedback entry (name, star rating and comment) and posts it. A stored
 * "Success" flag decides the view: "0", which is also the default, shows the form, and any other
 * value shows only the thank-you text. Submitting checks that a customer id is stored and that the
 * comment is not blank. SendFeedback then posts the fields through JSONParser and saves them to
 * preferences. On a success value of 1 it stores "Success" as "1" and hides the form, so later
 * visits open on the thank-you text.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Fragment {
    EditText pna, fed;
    RatingBar rb;
    JSONParser jps;
    String cidd, fedb, rtt, ff;
    LinearLayout feedbacklayout;
    TextView banner, finalentry;
    Button subm;
    JSONObject json;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Stored user name, read once when the view is created; SendFeedback saves this value back,
     * not the text of the editable name field.
     */
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the rootView
        View vfin = inflater.inflate(R.layout.feedback_layout, container, false);

        // MainActivity.actionBar is static and shared, so this fragment resets it to standard
        // navigation when its view is built; onResume repeats this for returns from other screens.
        MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        feedbacklayout = (LinearLayout) vfin.findViewById(R.id.feedback);
        banner = (TextView) vfin.findViewById(R.id.textView1);
        finalentry = (TextView) vfin.findViewById(R.id.textView2);

        subm = (Button) vfin.findViewById(R.id.button1);
        rb = (RatingBar) vfin.findViewById(R.id.ratingBar1);
        pna = (EditText) vfin.findViewById(R.id.pname);
        fed = (EditText) vfin.findViewById(R.id.comments);


        name = prefs.getString("nameuser", "");

        pna.setText(name);
        // Compared as a string; the default "0" applies when the key was never stored.
        if ((prefs.getString("Success", "0")).equals("0")) {

            jps = new JSONParser();
            cidd = prefs.getString("cid", "");
            prefs.getString("cooments", "");

            prefs.getString("rating", "12.12");
            // rtt follows the rating bar; onPreExecute reads it again, so an untouched bar sends
            // the shown rating.
            rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    // Updates on every change, whether made by the user or programmatically.
                    rtt = Float.toString(rating);

                    Log.e("", rtt);
                }
            });
            subm.setAnimation(Utils.animation);
            subm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subm.startAnimation(Utils.animation);
                    // An empty customer id is treated as an inactive profile. The dialog offers
                    // only a way back to MainActivity and clears the activities above it.
                    if (cidd.equals("")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Your profile is currently inactivity...");
                        alertDialogBuilder
                                .setMessage("To activate your profile please place your first order.\n\n Thank You!!")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else if (fed.getText().toString().trim().equals("")) {
                        // Comments of only spaces count as empty because of the trim.
                        fed.setError("Please enter your comment");
                        fed.requestFocus();
                    } else {
                        fedb = fed.getText().toString().trim();
                        // A blank name field makes the tap do nothing, with no error shown.
                        if (!(pna.getText().toString().trim().equals("")))
                            new SendFeedback().execute();
                    }
                }
            });


        } else {
            rb.setVisibility(View.GONE);
            fed.setVisibility(View.GONE);
            pna.setVisibility(View.GONE);
            subm.setVisibility(View.GONE);
            finalentry.setVisibility(View.VISIBLE);
            feedbacklayout.setVisibility(View.GONE);
        }
        return vfin;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }

    class SendFeedback extends AsyncTask<Void, Void, Void> {

        ProgressDialog pdialog;
        /**
         * Stays 0 when the response is null or lacks an integer "success", and onPostExecute
         * treats that as failure.
         */
        int Success;

        @Override
        protected Void doInBackground(Void... params) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();

            param.add(new BasicNameValuePair("cid", prefs.getString("cid", "")));
            param.add(new BasicNameValuePair("name", ff));
            param.add(new BasicNameValuePair("rating", rtt));
            param.add(new BasicNameValuePair("comments", fedb));

            param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
            // The editor is created here and reused by onPostExecute, so that method depends on
            // this one having run. Values are committed before the request and persist even when
            // the post fails; the comment is stored under the key "cooments".
            editor = prefs.edit();
            editor.putString("cid", cidd);
            editor.putString("nameuser", name);
            editor.putString("rating", rtt);
            editor.putString("cooments", fedb);
            editor.commit();

            // The result goes into the fragment field json, which onPostExecute reads to choose
            // between the retry toast and the restart.
            json = jps.makeHttpRequest("https://api.example/restrofinal/appbazarfinalapis/shopica_feedback.php",
                    "POST", param);

            Log.d("JSON object Response: ", String.valueOf(json));

            try {
                if (json != null)
                    Success = json.getInt("success");
                Log.d("Value of Success: ", "---" + Success);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            pdialog = new ProgressDialog(getActivity());
            pdialog.setMessage("Thankyou for give the feedback please wait..!!");
            pdialog.isIndeterminate();
            pdialog.setCancelable(false);
            pdialog.show();
            // Re-read here on the UI thread. This replaces the trimmed comment from onClick with
            // the raw text, so the post carries any surrounding spaces.
            fedb = fed.getText().toString();
            ff = pna.getText().toString();
            // Float.toString gives values such as "3.5", "4.0" for four whole stars, and "0.0"
            // when no star is set.
            rtt = Float.toString(rb.getRating());

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            // Skips all UI work if the fragment was detached during the request.
            if (getActivity() == null)
                return;

            if (pdialog.isShowing())
                pdialog.dismiss();

            // A null response sends the user back to MainActivity and clears the activities above
            // it, while a non-null failure keeps the form for another try.
            if (json != null) {

                // Only a success value of 1 marks the feedback as done and hides the form; any
                // other value keeps the form for another try.
                if (Success == 1) {
                    editor.putString("Success", "1");
                    editor.commit();
                    rb.setVisibility(View.GONE);
                    fed.setVisibility(View.GONE);
                    pna.setVisibility(View.GONE);
                    subm.setVisibility(View.GONE);
                    finalentry.setVisibility(View.VISIBLE);
                    feedbacklayout.setVisibility(View.GONE);
                }
                if (Success != 1) {
                    Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
                }

                super.onPostExecute(result);

            } else {
                Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        }


    }

}
