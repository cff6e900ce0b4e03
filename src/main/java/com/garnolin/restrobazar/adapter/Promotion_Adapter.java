/*
 * Shows each PromotionVariables entry in a promotions_item row with its category name, minimum
 * purchase value and discount percentage. A Toast is shown instead when the list is empty.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.CategoryData;

import java.util.ArrayList;
import java.util.List;

public class Promotion_Adapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	LinearLayout lvclick;
	/**
	 * Starts as an empty list, so an adapter made with the no-argument constructor reports a count
	 * of 0.
	 */
	private List<PromotionVariables> promotionlist=new ArrayList<PromotionVariables>();
	CategoryData categoryData;
	int position;


	/**
	 * Leaves activity unset, so getView needs the two-argument constructor to inflate rows.
	 */
	public Promotion_Adapter() {
	}



	public Promotion_Adapter(Activity activity, List<PromotionVariables> promotionlist) {
		this.activity = activity;

		this.promotionlist = promotionlist;
	}

	@Override
	public int getCount() {
		return promotionlist.size();
	}

	@Override
	public Object getItem(int index) {
		return promotionlist.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.promotions_item, null);
		
		
		// membuat object text ke masing-masing textView dengan id dari setiap
		// elemen dalam listview
				TextView categoryname = (TextView) convertView.findViewById(R.id.textView1);
				TextView monpurchasevalue = (TextView) convertView.findViewById(R.id.textView2);
				TextView discount=(TextView)convertView.findViewById(R.id.textView3);

		
				
				 // With an empty list no entry is read; a long Toast is shown and the view is
				 // returned unbound.
				 if (promotionlist.size() != 0) {
					 PromotionVariables fvm = promotionlist.get(position);

			categoryname.setText(fvm.getCat_name());
			// The minimum value is appended to fixed text, and the discount gets a "%" suffix, for
			// example 10 shows as "10%".
			monpurchasevalue.setText("At minimum Purchase value of "+fvm.getMin_p_value());
			discount.setText(fvm.getPro_dis()+"%");
} else {
	Toast.makeText(activity, "No Promotions are Available", Toast.LENGTH_LONG).show();
}
		return convertView;
	}
}
