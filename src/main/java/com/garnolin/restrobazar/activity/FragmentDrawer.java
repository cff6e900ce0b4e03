/*
 * Builds the drawer's rows from the nav_drawer_labels array and ties an ActionBarDrawerToggle to
 * the host's DrawerLayout. onCreateView must run before the drawer first opens, because the open
 * callback refreshes the static adapter that onCreateView creates. setUp stores the container view
 * and layout in statics, and the row click handler uses them to close the drawer, so setUp must
 * also run before any tap. Each opening redraws the rows, so the cart badge re-reads the stored
 * quantity. A tap closes the drawer first, then passes the view and position to the listener.
 */
package com.garnolin.restrobazar.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.R;

/**
 * The navigation drawer: one row per destination of MainActivity.displayView, the My Cart row
 * showing the stored cart "quantity". The statics let other screens close the drawer and refresh
 * the count.
 */
public class FragmentDrawer extends Fragment {

	/**
	 * Position of the My Cart row in nav_drawer_labels; getView shows the count badge on no other
	 * row.
	 */
	private static final int MY_CART = 2;
	/**
	 * True from onDrawerOpened until onDrawerClosed; setUp resets it to false.
	 */
	public static boolean isDrawerOpened;
	/**
	 * These three are static, so a later onCreateView or setUp replaces them for every reader,
	 * including click handlers of older instances.
	 */
	public static DrawerLayout mDrawerLayout;
	public static View containerView;
	public static BaseAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	private FragmentDrawerListener drawerListener;

	public interface FragmentDrawerListener {
		void onDrawerItemSelected(View view, int position);
	}

	public void setDrawerListener(FragmentDrawerListener listener) {
		this.drawerListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		ListView drawerList = (ListView) layout.findViewById(R.id.drawerList);
		final Context context = getActivity();
		adapter = new ArrayAdapter<String>(context, R.layout.nav_drawer_row, R.id.title,
				getResources().getStringArray(R.array.nav_drawer_labels)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				TextView count = (TextView) row.findViewById(R.id.count);
				// Read on every getView call rather than cached, so a redraw always shows the
				// current stored value; a missing key counts as "0".
				String quantity = PreferenceManager.getDefaultSharedPreferences(context).getString("quantity", "0");
				// For example, "3" on row 2 is shown, while "0", "" or any other row is hidden.
				boolean shown = position == MY_CART && !quantity.equals("0") && !quantity.equals("");
				count.setText(quantity);
				// Visibility is set both ways because a recycled row may carry the badge state of
				// the row it last showed.
				count.setVisibility(shown ? View.VISIBLE : View.GONE);
				return row;
			}
		};
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the statics from setUp; a tap before setUp has no layout to close.
				mDrawerLayout.closeDrawer(containerView);
				if (drawerListener != null)
					drawerListener.onDrawerItemSelected(view, position);
			}
		});
		return layout;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				isDrawerOpened = true;
				// Redraws the rows so a quantity changed while the drawer was shut appears in the
				// badge.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				isDrawerOpened = false;
			}
		};
		isDrawerOpened = false;
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Posted to the layout's queue, so the toggle icon is synced after the current layout pass
		// rather than during setUp.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}
}
