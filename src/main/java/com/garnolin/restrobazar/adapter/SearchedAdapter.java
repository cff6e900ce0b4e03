/*
 * Binds a list of ProductModel items to product rows showing name, description, price ("0" when
 * empty), product id, image, and a count taken from stored DatabaseHandler rows whose name matches
 * the product. The plus and minus controls in each row change that count. They also keep several
 * shared totals in step: the "quantity" value in FirstPage's preferences, the drawer adapter, and
 * SearchedData's totalcart, quanty and mycart views. After each change, the row's product id is
 * looked up among the stored rows to update, delete or add a cart entry, so the database follows
 * the on-screen count.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.FragmentDrawer;
import com.garnolin.restrobazar.activity.SearchedData;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.DatabaseHandler;
import com.garnolin.restrobazar.utils.ImageLoader;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchedAdapter extends BaseAdapter {
 
	ProductModel m;
	/**
	 * Scratch copies of the clicked row's name, description, price, count and product id, shared
	 * by all rows and overwritten by each click before a Contact is built from them.
	 */
	String sid,sname,sdesc,sprice,sqnty;
	private Activity activity;
	private LayoutInflater inflater;
	private List<ProductModel> products;
	LinearLayout lvclick;	
	ImageLoader loader;
	View convertView;
 TextView quan; 
		 Spinner gender;	
	/**
	 * Parallel lists of stored product ids and row ids, rebuilt from the database on each click so
	 * that index row in one refers to the same record as index row in the other.
	 */
	private List<String> productid =new ArrayList<String>();
	private List<String> productid1 =new ArrayList<String>();
	String[] emptyStrings = new String[0];

	public SearchedAdapter(Activity activity,List<ProductModel> products)
	{
		this.activity=activity;
		this.products=products;
		
	}

	@Override
	public int getCount() {
		
		return products.size(); 
	}
	
	public Object getItem(int location) {
		return products.get(location);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int post, View convertView, ViewGroup parent) {
		if(inflater==null)
			inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are recycled, so every view found below is refilled from the item at post instead
		// of keeping old contents.
		if(convertView==null)
			convertView=inflater.inflate(R.layout.produt_list, null);

		loader=new ImageLoader(activity);
		final TextView name=(TextView)convertView.findViewById(R.id.textName);
		final TextView desc=(TextView)convertView.findViewById(R.id.textDesc);
		final TextView price=(TextView)convertView.findViewById(R.id.textPrice);

		final ImageView img=(ImageView)convertView.findViewById(R.id.imageView1);
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.visibleoff);

		ImageView minusplus=(ImageView)convertView.findViewById(R.id.imageView3);
		final TextView count =(TextView)convertView.findViewById(R.id.textView2);
		final ImageView addd=(ImageView)convertView.findViewById(R.id.imageView4);

		LinearLayout layout1=(LinearLayout)convertView.findViewById(R.id.liner);		

		final TextView view=(TextView)convertView.findViewById(R.id.textView3);
		final TextView qntyyy=(TextView)convertView.findViewById(R.id.qnty);


		final DatabaseHandler db = new DatabaseHandler(activity);
		// Parallel lists of stored quantities and names, read once per row bind; if reading fails
		// they stay empty and the count below stays "0".
		List<Integer> qntry=new ArrayList<Integer>();
		List<String> nameprod=new ArrayList<String>();

		try{
			qntry.clear();
			nameprod.clear();
			List<Contact> contacts = db.getAllContacts();    
			for (Contact cn : contacts) {
				qntry.add(cn.getQun());
				nameprod.add(cn.getName());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			ProductModel mt = products.get(post);
			name.setText(mt.getName());

			final String text=mt.getName();

			desc.setText(mt.getDescription());
			if(mt.getPrice().isEmpty())
			{			
				price.setText("0");
			}
			else
			{
				price.setText(mt.getPrice());
			}
			// The product id is kept as this view's text; both click handlers read it back as sid
			// to find the matching stored row.
			qntyyy.setText(mt.getPid());
			loader.DisplayImage(mt.getImage(),R.drawable.trolly, img);
			int t = 0;			        	
			count.setText("0");
			try {
				// Every stored row whose name equals this product's name writes its quantity into
				// the count view, so the last match wins; with no match it stays "0".
				for (t=0;t<=nameprod.size()-1;t++)
				{
					String textmatch =nameprod.get(t);
					if (textmatch.equals(text)){ 
						count.setText(""+String.valueOf(qntry.get(t)));				                		
					}       			         			
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}


		addd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {				
				addd.startAnimation(Utils.animation);

				// Adds one to the shared quantity preference, counting from 0 when the key is
				// missing. It then refreshes the drawer adapter and shows the new value in
				// totalcart.
				int quntityshred=Integer.parseInt(FirstPage.prefs.getString("quantity", "0"));
				FirstPage.editor.putString("quantity", ""+(quntityshred+1));
				FirstPage.editor.commit();
				FragmentDrawer.adapter.notifyDataSetChanged();

				SearchedData.totalcart.setText(""+(quntityshred+1));


				String val=count.getText().toString();
				final int i=Integer.parseInt(val);
				final int newcount=i+1;
				count.setText(""+newcount);


				String quantity=SearchedData.quanty.getText().toString();
				int quntyvalue=Integer.parseInt(quantity);
				int newtotal=quntyvalue+1;				
				SearchedData.quanty.setText(""+newtotal);

				sprice=price.getText().toString();				
				String value=SearchedData.mycart.getText().toString();
				int b=Integer.parseInt(value);


				// The cart sum in mycart grows by this row's price, and a zero price leaves it
				// untouched; for example, mycart 120 with price 40 becomes 160.
				int in=Integer.parseInt(sprice);
				int a=b+in;
				if(in == 0){

				}
				else{			
					SearchedData.mycart.setText(""+a);
				}

				sname=name.getText().toString();				
				sdesc=desc.getText().toString();	
				sprice=price.getText().toString();	
				sqnty=""+newcount;	
				sid=qntyyy.getText().toString();




				List<Contact> contacts = db.getAllContacts(); 

				productid1.clear();
				productid.clear();
				for (Contact cn : contacts) {

					productid1.add(""+cn.getId());
					productid.add(""+cn.getPid());
				}

				// Scans the stored rows for this product id: a match is updated in place with the
				// new count. If the scan ends with no match, one new row is added, and an empty
				// table adds directly.
				if(productid.size()!=0){
					for(int row=0;row<=productid.size()-1;row++){

						if(productid.get(row).equals(sid)){

							// After an increment newcount is at least 1, so here the matching row is
							// always updated.
							if(newcount !=0){
								db.updateContact(new Contact(Integer.parseInt(productid1.get(row)),Integer.parseInt(sid),sname,sdesc,Integer.parseInt(sprice),newcount));					   
							}else{

								db.deleteContact(new Contact(Integer.parseInt(productid1.get(row)),Integer.parseInt(sid),sname,sdesc,Integer.parseInt(sprice),newcount));
							}



						}
						else{
							// Add as a new cart entry only when no stored row has this product id
							if(row == productid.size()-1 && !productid.contains(sid)){
								db.addContact(new Contact(sname,sdesc,Integer.parseInt(sid),Integer.parseInt(sprice),newcount));
							}
						}

					}

				}
				else{
					db.addContact(new Contact(sname,sdesc,Integer.parseInt(sid),Integer.parseInt(sprice),newcount));
				}
			}

		});

		minusplus.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {				



				// The shared totals drop only when both the screen total quanty and this row's
				// count differ from "0", so a row already at zero leaves them alone.
				if(SearchedData.quanty.getText().toString().equals("0")){
				}else if(count.getText().toString().equals("0")){
				}
				else{

					int quntityshred=Integer.parseInt(FirstPage.prefs.getString("quantity", "0"));
					FirstPage.editor.putString("quantity", ""+(quntityshred-1));
					FirstPage.editor.commit();
					FragmentDrawer.adapter.notifyDataSetChanged();

					SearchedData.totalcart.setText(""+(quntityshred-1));

					String quantity=SearchedData.quanty.getText().toString();
					int quntyvalue=Integer.parseInt(quantity);
					int newtotal=quntyvalue-1;				
					SearchedData.quanty.setText(""+newtotal);


				}


				// A row showing "0" stops here, so neither the cart sum nor the database changes
				// for it.
				if(count.getText().toString().equals("0")){
				}else{	
					String val=count.getText().toString();
					final int i=Integer.parseInt(val);
					final int newcount=i-1;
					count.setText(""+newcount);

					sprice=price.getText().toString();				
					String value=SearchedData.mycart.getText().toString();
					int b=Integer.parseInt(value);


					int in=Integer.parseInt(sprice);
					// mycart drops by the row's price unless it already reads 0; for example, 160
					// with price 40 becomes 120.
					int a=b-in;
					if(b == 0){

					}
					else{			
						SearchedData.mycart.setText(""+a);
					}

					sname=name.getText().toString();				
					sdesc=desc.getText().toString();	
					sprice=price.getText().toString();	
					sqnty=""+newcount;	
					sid=qntyyy.getText().toString();




					// Runs the same stored-row scan as the plus handler, but with the lowered
					// count.
					List<Contact> contacts = db.getAllContacts(); 

					productid1.clear();
					productid.clear();
					for (Contact cn : contacts) {

						productid1.add(""+cn.getId());
						productid.add(""+cn.getPid());
					}

					if(productid.size()!=0){
						for(int row=0;row<=productid.size()-1;row++){

							if(productid.get(row).equals(sid)){

								// When the count reaches 0, the matching stored row is deleted
								// instead of updated, which takes the product out of the cart.
								if(newcount !=0){
									db.updateContact(new Contact(Integer.parseInt(productid1.get(row)),Integer.parseInt(sid),sname,sdesc,Integer.parseInt(sprice),newcount));					   
								}else{

									db.deleteContact(new Contact(Integer.parseInt(productid1.get(row)),Integer.parseInt(sid),sname,sdesc,Integer.parseInt(sprice),newcount));
								}



							}
							else{
								// Add as a new cart entry only when no stored row has this product id
								if(row == productid.size()-1 && !productid.contains(sid)){
									db.addContact(new Contact(sname,sdesc,Integer.parseInt(sid),Integer.parseInt(sprice),newcount));
								}
							}

						}

					}
					else{
						db.addContact(new Contact(sname,sdesc,Integer.parseInt(sid),Integer.parseInt(sprice),newcount));
					}
				}
			}

		});


		return convertView;



	}
	}
