/*
 * Builds the home screen: a horizontal category list, a banner image, a promotion image that
 * cross-fades through a drawable array, and buttons into promotions and contact. Categories first
 * come from a serialized cache file on external storage. A POST reply then replaces the static
 * catlist, refills MainActivity's navigation spinner and is written back to the cache. The
 * category task then starts the banner task, which closes the progress dialog the category task
 * created, so the two must run in that order. A Handler repeats a fade-out every four seconds, and
 * onAnimationEnd answers each fade-out with a fade-in of the next image.
 */
package com.garnolin.restrobazar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.Category_Adapter;
import com.garnolin.restrobazar.model.CategoryData;
import com.garnolin.restrobazar.model.SpinnerNavItem;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.ImageLoader;
import com.garnolin.restrobazar.utils.Utils;
import com.devsmart.android.ui.HorizontalListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment implements Animation.AnimationListener {
    ImageView niv,promotionhome,bannerimage;
    Button contactkeeper;
    /**
     * Static, so the category list outlives this fragment's views. Category_Adapter and the item
     * click handler both read it, and a tapped position indexes directly into it.
     */
    public static ArrayList<CategoryData> catlist=new ArrayList<CategoryData>();
    HorizontalListView hlv;
    /**
     * Filled in step with catlist and written to the cache file after it, but readDirectory reads
     * back only catlist.
     */
    static ArrayList<CategoryData> catlistcopy=new ArrayList<CategoryData>();
    Category_Adapter catadapter;
    /**
     * Index of the last tapped category, public and static so it can be read outside this
     * fragment.
     */
    public static int positionitem=0;
    ProgressDialog pDialog;
    private static final String TAG_PRODUCTS = "product";
    private static final String TAG_NAME = "$title";
    JSONArray categories = null,banners=null;
    ArrayList<String>bannerImage=new ArrayList<String>();
    // drawable array for animation
    int imageArray[] = {R.drawable.capture,
            R.drawable.capture, R.drawable.capture, R.drawable.capture,R.drawable.capture, R.drawable.capture, R.drawable.capture,
            R.drawable.capture, R.drawable.capture, R.drawable.capture,R.drawable.capture};

    /**
     * onAnimationEnd compares the finished animation against this one to tell which of the two
     * fades has ended.
     */
    public Animation anim_in;
    /**
     * Next index into imageArray for fade-ins; with 11 entries it runs 0 to 10 and then wraps back
     * to 0.
     */
    public int i=0;
    ImageLoader imgLoader;
    int loader;
    String imagereal;
    Handler handler;
    Runnable runnable;


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // when the fade-out completes, fade the next image in
        if (arg0 == anim_in) return;
        // Starting the fade-in and then swapping the drawable makes the new image fade in where
        // the old one faded out.
        promotionhome.startAnimation(anim_in);
        promotionhome.setImageResource(imageArray[i]);
        i++;
        if (i > imageArray.length - 1) {
            i = 0;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        View home=inflater.inflate(R.layout.home_layout, container, false);
        // actionBar is a static on MainActivity, so this fragment relies on MainActivity having
        // set it before the view is created.
        MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        MainActivity.actionBar.setTitle("My Restro Bazar");
        promotionhome=(ImageView)home.findViewById(R.id.button1);
        contactkeeper=(Button)home.findViewById(R.id.button2);
        hlv=(HorizontalListView)home.findViewById(R.id.listView1);
        bannerimage=(ImageView)home.findViewById(R.id.imageView1);

        loader = R.drawable.trolly;
        imgLoader=new ImageLoader(getActivity());
        // Loads cached categories before the adapter is built, so the list can show them before
        // the network reply arrives.
        this.readDirectory();
        catadapter=new Category_Adapter(getActivity(),catlist);
        hlv.setAdapter(catadapter);

        // bannerImage belongs to this fragment instance, so it holds entries here only if
        // BannerImage already filled it for the same instance; otherwise the design drawable is
        // shown.
        if (bannerImage.size()!=0)
        {
            imgLoader.DisplayImage(Config.IMAGEURL+bannerImage.get(bannerImage.size()-1), R.drawable.design, bannerimage);
        }
        else
        {
            bannerimage.setImageResource(R.drawable.design);
        }

        new category().execute();


        promotionhome.setAnimation(Utils.animation);
        promotionhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionhome.startAnimation(Utils.animation);
                Promotions promo=new Promotions();
                // Adding the replacement to the back stack lets Back return to this home screen.
                getFragmentManager().beginTransaction().replace(R.id.container_body,promo).addToBackStack("null").commit();

            }
        });

        contactkeeper.setAnimation(Utils.animation);
        contactkeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactkeeper.startAnimation(Utils.animation);
                Intent i=new Intent(getActivity(), Contact_Main_Activity.class);
                startActivity(i);
            }
        });
        // for animation
        Animation anim_out = AnimationUtils.loadAnimation(getActivity(),android.R.anim.fade_out);

        // Each fade lasts 2000 ms. With the runnable firing every 4000 ms, each cycle is 2 s of
        // fade-out followed by 2 s of fade-in started from onAnimationEnd.
        anim_out.setDuration(2000); //set for fade out duration time
        anim_in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        anim_in.setDuration(2000); //set for fade in duration time
        anim_in.setAnimationListener(this);
        anim_out.setAnimationListener(this);
        // The first fade-out runs immediately on the starting image, and the runnable's first tick
        // comes 2000 ms later.
        promotionhome.startAnimation(anim_out);
        handler = new Handler();
        runnable = new Runnable() {
            // The runnable keeps its own counter, separate from the field i, so its image index
            // advances independently of the one used for fade-ins.
            int i = 0;

            public void run() {
                promotionhome.startAnimation(anim_out);
                promotionhome.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                // Reschedules itself, so the cycle continues until onDestroyView removes it.
                handler.postDelayed(this, 4000);
            }
        };
        handler.postDelayed(runnable, 2000); // for interval...
        return home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending callback stops the loop from touching promotionhome after the view
        // is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Rebuilt on every resume, so the adapter wraps whichever list object catlist currently
        // points to.
        catadapter=new Category_Adapter(getActivity(),catlist);
        hlv.setAdapter(catadapter);

        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hlv.startAnimation(Utils.animation);
                positionitem=i;
                // The chosen category id is placed in Config.Category_id_value before the Product
                // fragment replaces this one.
                Config.Category_id_value=catlist.get(i).getCat_id();
                Product product=new Product();
                getFragmentManager().beginTransaction().replace(R.id.container_body, product).addToBackStack("null").commit();

            }
        });
    }

    class category extends AsyncTask<String,Void,String>
    {
        int Success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            // The dialog is shown only when no categories are cached, so a cached start refreshes
            // silently. It is still created here so that later dismiss calls have an object.
            if (catlist.size()==0)
            {
                pDialog.show();
            }


        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            HttpURLConnection linkConnection = null;
            try
            {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://backend.example/restro/api/shopi.php");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
                param.add(new BasicNameValuePair("TYPE", "c"));


                httppost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse response = httpclient.execute(httppost);
                Log.e("Response", response.toString());


                InputStream content = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(content));
                String line1;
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
            Log.e("",result);

            // An empty result means the request failed. The dialog is closed here because
            // BannerImage, which normally closes it, is not started on this path.
            if (!result.equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    categories = jsonObj.getJSONArray(TAG_PRODUCTS);
                    // All three lists are cleared before refilling, so the reply replaces the
                    // cached categories and spinner entries instead of appending to them.
                    catlist.clear();
                    catlistcopy.clear();
                    MainActivity.navSpinner.clear();

                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject c = categories.getJSONObject(i);
                        String name = c.getString(TAG_NAME);
                        String image = c.getString("$image");
                        // Spaces are escaped for use in URLs; for example, "veg rolls.png" becomes
                        // "veg%20rolls.png".
                        image = image.replace(" ", "%20");
                        Log.e("", image);
                        // $add becomes the category id that is handed on when the item is tapped.
                        String id = c.getString("$add");

                        SpinnerNavItem snt=new SpinnerNavItem();
                        snt.setTitle(name);
                        // The spinner item keeps the relative image path, while the category item
                        // below gets it prefixed with Config.IMAGEURL.
                        snt.setIcon(image);
                        MainActivity.navSpinner.add(snt);

                        CategoryData mov = new CategoryData();
                        mov.setCat_name(name);
                        mov.setCat_id(id);
                        mov.setCat_image(Config.IMAGEURL + image);
                        catlist.add(mov);
                        catlistcopy.add(mov);
                    }

                    catadapter.notifyDataSetChanged();
                    // Started only after the categories are in place; its onPostExecute is what
                    // dismisses pDialog on this path.
                    new BannerImage().execute();


                    // Caches the fresh lists so the next onCreateView can show them before any
                    // network reply.
                    writeDirectory();


                } catch (JSONException e) {
                    // Because the lists were cleared before the loop, a JSON error part-way
                    // through leaves them partly refilled.
                    e.printStackTrace();
                    pDialog.dismiss();
                }


            }
            else
            {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Serializes catlist followed by catlistcopy into one file. The MyRestroBazar/temp directory
     * must already exist, since FileOutputStream does not create parent directories, and any
     * failure is only logged.
     */
    public void writeDirectory()
    {
        FileOutputStream fos=null;
        {
            try {
                fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/category");
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(catlist);
                oos.writeObject(catlistcopy);
                oos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Restores catlist from the first object in the cache file. A missing file empties catlist,
     * and a read error leaves it as it was.
     */
    public void readDirectory()
    {
        FileInputStream fis=null;
        ObjectInputStream ois=null;
        try {
            File readPath=new File(Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/category");
            if (readPath.exists())
            {
                fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/MyRestroBazar/temp/category");
                ois = new ObjectInputStream(fis) {
                    // Only ArrayList, CategoryData and String class descriptors are resolved. Any
                    // other name in the stream raises InvalidClassException, which the outer catch
                    // logs.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals(ArrayList.class.getName())
                                && !name.equals(CategoryData.class.getName())
                                && !name.equals(String.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in category file");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // The cast is unchecked; which classes can appear inside the list is limited only
                // by the resolveClass filter above.
                catlist = (ArrayList<CategoryData>) ois.readObject();
                // the adapter does not exist yet on the first call from onCreateView
                if (catlist!=null && catadapter!=null)
                {

                    catadapter.notifyDataSetChanged();
                }
                ois.close();
            }
            else
            {
                // With no cache file the list starts empty, which also makes the category task
                // show its progress dialog.
                catlist.clear();
            }



        }
        catch (Exception e)
        {
            e.printStackTrace();
            try {
                // Only the file stream is closed on failure; the object stream, when it exists,
                // wraps this same stream.
                if (fis!=null) fis.close();
            } catch (IOException ignored) {
            }
        }

    }

    class BannerImage extends AsyncTask<String,Void,String>
    {
        int Success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            HttpURLConnection linkConnection = null;
            try
            {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://backend.example/restro/api/shopica_banner.php");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Only the table id is sent, and the reply is read under the same product array
                // key as the category reply.
                param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));


                httppost.setEntity(new UrlEncodedFormEntity(param));
                HttpResponse response = httpclient.execute(httppost);
                Log.e("Response", response.toString());


                InputStream content = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(content));
                String line1;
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
            // Closes the dialog the category task created before any parsing, so it goes away
            // whatever the reply holds.
            pDialog.dismiss();
            if (!result.equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    banners = jsonObj.getJSONArray(TAG_PRODUCTS);
                    bannerImage.clear();
                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject c = banners.getJSONObject(i);
                        String image = c.getString("banner_file");
                        image = image.replace(" ", "%20");
                        bannerImage.add(image);
                    }

                    // The last banner in the array is shown, with the trolly drawable as the
                    // placeholder while it loads.
                    if (bannerImage.size()!=0)
                    {
                        imgLoader.DisplayImage(Config.IMAGEURL+bannerImage.get(bannerImage.size()-1), loader, bannerimage);

                    }
                    else
                    {
                        // With an empty banner array, a fixed external image address is loaded,
                        // with the design drawable as placeholder.
                        imgLoader.DisplayImage("https://in.images.search.yahoo.com/images/view;_ylt=A2oKiavREO1VFDYAykEO9olQ;_ylu=X3oDMTIzOWJoYm04BHNlYwNzcgRzbGsDaW1nBG9pZAM5NmNiNzYxMDE5OTQ5MDgwODUzYTBkNzlhMjg2YjNhZARncG9zAzM0BGl0A2Jpbmc-?.origin=&back=https%3A%2F%2Fin.images.search.yahoo.com%2Fyhs%2Fsearch%3F_adv_prop%3Dimage%26va%3Dfood%2Bimage%26fr%3Dyhs-ddc-ddc_bd%26hsimp%3Dyhs-ddc_bd%26hspart%3Dddc%26tab%3Dorganic%26ri%3D34&w=640&h=360&imgurl=abcnews.go.com%2Fimages%2FEntertainment%2Fht_wendys_cheeseburger_ll_121004_wmain.jpg&rurl=http%3A%2F%2Fabcnews.go.com%2Fblogs%2Flifestyle%2F2012%2F10%2Fzagat-ranks-top-fast-food-chains%2F&size=59.8KB&name=Zagat+Ranks+Top+Fast+%3Cb%3EFood%3C%2Fb%3E+Chains&p=food+image&oid=96cb761019949080853a0d79a286b3ad&fr2=&fr=yhs-ddc-ddc_bd&tt=Zagat+Ranks+Top+Fast+%3Cb%3EFood%3C%2Fb%3E+Chains&b=0&ni=21&no=34&ts=&tab=organic&sigr=12fa6v5ut&sigb=14bm87utc&sigi=12e41vcue&sigt=117c624mm&sign=117c624mm&.crumb=TKZSy5kq5tY&fr=yhs-ddc-ddc_bd&hsimp=yhs-ddc_bd&hspart=ddc", R.drawable.design, bannerimage);
                    }


                } catch (JSONException e) {
                    // On a JSON error the banner keeps whatever image it already shows.
                    e.printStackTrace();
                }


            }
        }
    }


}
