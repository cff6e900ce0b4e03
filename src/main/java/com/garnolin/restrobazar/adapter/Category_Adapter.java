/*
 * Feeds a list of CategoryData into rows of R.layout.list_category. getView inflates a row only
 * when no recycled one is given, then fills the icon, the category id and the category name for
 * that position.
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
import com.garnolin.restrobazar.model.CategoryData;
import com.garnolin.restrobazar.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Category_Adapter extends BaseAdapter {

    List<CategoryData> categorylist=new ArrayList<CategoryData>();

    LayoutInflater inflater;

    Activity activity;

    /**
     * Keeps the caller's list by reference, replacing the empty default list.
     */
    public Category_Adapter(Activity activity,List<CategoryData> categorylist) {

        this.activity=activity;
        this.categorylist = categorylist;
    }

    @Override
    public int getCount() {

        return categorylist.size();

    }

    @Override
    public Object getItem(int i) {

        return  categorylist.get(i);

    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The inflater is fetched once from the activity and reused for later rows.
        if (inflater == null)

            inflater = (LayoutInflater) activity

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null)

            view = inflater.inflate(R.layout.list_category, null);


        int loader = R.drawable.trolly;

        // A new ImageLoader is made for each bound row and given the category image, the trolly
        // drawable and the target view.
        ImageLoader imgLoader = new ImageLoader(activity);
        ImageView catimage=(ImageView)view.findViewById(R.id.imageViewIcon);
        TextView catname=(TextView)view.findViewById(R.id.textViewId);
        TextView title=(TextView)view.findViewById(R.id.textViewName);

        CategoryData cd =categorylist.get(i);

        catname.setText(cd.getCat_id());

        title.setText(cd.getCat_name());

        imgLoader.DisplayImage(cd.getCat_image(), loader, catimage);

        catimage.setImageResource(R.drawable.trolly);

        return view;
    }
}
