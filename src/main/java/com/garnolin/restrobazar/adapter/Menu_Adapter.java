/*
 * Feeds Menu_Model entries into rows of R.layout.custom_menu, each showing a menu image, name and
 * id. The inflater is fetched once from the activity and recycled rows are reused, with every
 * field reset per position.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.Menu_Model;
import com.garnolin.restrobazar.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Menu_Adapter extends BaseAdapter {

    Activity activity;

    LayoutInflater inflater;

    List<Menu_Model> menulist=new ArrayList<Menu_Model>();

    /**
     * With this constructor activity stays null and the list stays empty, so getCount returns 0.
     */
    public Menu_Adapter(){
    }

    public Menu_Adapter(Activity activity, List<Menu_Model> menulist){

         this.activity=activity;

         this.menulist=menulist;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return menulist.size();
    }

    @Override
    public Object getItem(int position) {
        return menulist.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (inflater == null)

            inflater = (LayoutInflater) activity

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)

            convertView = inflater.inflate(R.layout.custom_menu, null);

        // A new ImageLoader is made for each bound row and given the image source, the trolly
        // drawable and the target view.
        ImageLoader imgLoader = new ImageLoader(activity);

        ImageView menuimage = (ImageView) convertView.findViewById(R.id.imageView9);

        TextView menuname = (TextView) convertView.findViewById(R.id.textView9);

        TextView idid=(TextView)convertView.findViewById(R.id.textView23);

        Menu_Model mt = menulist.get(position);

        // Menuname data

        imgLoader.DisplayImage(mt.getImagesource(),R.drawable.trolly,menuimage);

        menuname.setText(mt.getMenuname());

        idid.setText(mt.getId());

        return convertView;

    }
}
