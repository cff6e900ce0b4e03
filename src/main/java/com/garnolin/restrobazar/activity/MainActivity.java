/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content area whose fragment
 * is swapped by drawer picks and by search. onCreate sets up the action bar, shared preferences
 * and drawer, then shows the first destination. Drawer picks arrive through onDrawerItemSelected,
 * which sets the search item's visibility before displayView builds a fragment or starts another
 * activity. A submitted search replaces the content with a results fragment. Back closes the
 * drawer first, then pops fragments, and finishes the activity at the last one. Several views and
 * preferences sit in public static fields, so they are reachable from other classes and hold
 * whatever the most recently created instance assigned.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.TitleNavigationAdapter;
import com.garnolin.restrobazar.model.SpinnerNavItem;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

	/**
	 * Assigned in onCreateOptionsMenu, so it stays null until the options menu has been built.
	 */
	public static SearchView searchView;
	/**
	 * The search menu item, kept so drawer picks and displayView can show or hide it; it is null
	 * until onCreateOptionsMenu runs, and the case 0 branch used from onCreate does not read it.
	 */
	static MenuItem menu1;
	public static ActionBar actionBar;
	public static TitleNavigationAdapter adapter1;
	public static ArrayList<SpinnerNavItem> navSpinner;
	/**
	 * Both are set in onCreate from the default shared preferences; the logout branch of
	 * displayView reads prefs to decide whether anyone is logged in.
	 */
	public static SharedPreferences.Editor editor;
	public static boolean menureturn = true;
	private static String TAG = MainActivity.class.getSimpleName();
	/**
	 * Holds the last submitted search text, including an empty one, which opens no results screen.
	 */
	public static String querydata;
	public static SharedPreferences prefs;
	public boolean menumy = false;
	static List<String> categorycat = new ArrayList<String>();
	static List<String> id = new ArrayList<String>();
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mToolbar.setTitle("Name");

		actionBar = getSupportActionBar();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		Utils.checkdirectory();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		navSpinner = new ArrayList<SpinnerNavItem>();

		drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);

		// display the first navigation drawer view on app launch
		displayView(0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// menureturn is reset to true on every inflate and nothing changes it before the return,
		// so the menu is always reported as shown.
		menureturn = true;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu1 = menu.findItem(R.id.action_search);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// The search icon and text field are platform views without public ids, so their ids are
		// looked up by name at run time; getIdentifier gives 0 for a name it cannot find.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView img = (ImageView) searchView.findViewById(id);

		img.setImageResource(R.drawable.ic_searche);
		int ids = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(ids);
		textView.setTextColor(Color.WHITE);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// querydata is assigned before the results fragment is created, so it already
				// holds the new text when that fragment exists.
				querydata = query;
				menumy = true;
				// An empty submission only sets the fields; the content and back stack stay
				// unchanged.
				if (!querydata.equals("")) {
					// This goes through the support fragment manager, like displayView, so the
					// search replaces the shown destination and Back pops it.
					getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new SearchedData()).addToBackStack("null").commit();
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing only marks the search as used; results appear on submit, not while
				// typing.
				searchView.setFocusable(true);
				menumy = true;
				return true;
			}
		});

		return menureturn;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		boolean itemClicked = true;
		// Clicks on the search item are consumed and only mark the search as used; every other
		// item falls through to the default handling.
		if (item.getItemId() == R.id.action_search) {
			menumy = true;
		} else {
			itemClicked = super.onOptionsItemSelected(item);
		}
		return itemClicked;
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 */

	@Override
	public void onDrawerItemSelected(View view, int position) {
		// Shown for Home and Menu, which keep search, and hidden on every other drawer pick.
		menu1.setVisible(position == 0 || position == 1);
		// Utils.animation is one shared object, started on the picked row before the content
		// changes.
		view.startAnimation(Utils.animation);
		displayView(position);
	}

	/**
	 * Builds the fragment and title for a drawer position. Positions 2 and 6 start separate
	 * activities and 7 handles logout, so fragment stays null for them; for those and for any
	 * unknown position the content and title stay as they were. Example: position 6 starts the
	 * contact screen, and its "About Us" title is never applied.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);
		switch (position) {
			case 0:
				fragment = new Home();
				title = "RestroBazar";
				break;
			case 1:
				fragment = new Menunu();
				title = "Menu";
				break;
			case 2:
				Intent i = new Intent(MainActivity.this, MyCartFinal.class);
				startActivity(i);
				title = "MyCart";
				menu1.setVisible(false);
				break;
			case 3:
				fragment = new Parties();
				title = "Parties";
				menu1.setVisible(false);
				break;
			case 4:
				fragment = new partyHistory();
				title = "My Parties";
				break;
			case 5:
				fragment = new OrderHistory();
				title = "Order History";
				menu1.setVisible(false);
				break;
			case 6:
				Intent intent = new Intent(MainActivity.this, Contact_Main_Activity.class);
				startActivity(intent);
				title = "About Us";
				menu1.setVisible(false);
				break;
			case 7:
				title = "Logout";
				// A missing or empty "cid" counts as logged out; then only a toast appears and no
				// dialog is built.
				if (prefs.getString("cid", "").toString().equals("")) {
					Toast.makeText(MainActivity.this, "Currently you are not logged in", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					// set dialog message
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder
							.setMessage("Are you sure You want to LogOut?");
					alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							// Logout blanks the stored profile through FirstPage's static editor
							// and commits before leaving; most of these keys are the ones
							// MyCartFinal reads back.
							FirstPage.editor.putString("email", "");
							FirstPage.editor.putString("cid", "");
							FirstPage.editor.putString("nameuser", "");
							FirstPage.editor.putString("mobilenumber", "");
							FirstPage.editor.putString("landmark", "");
							FirstPage.editor.putString("housek", "");
							FirstPage.editor.putString("street", "");
							FirstPage.editor.putString("location", "");
							FirstPage.editor.putString("pincodek", "");
							FirstPage.editor.putString("areak", "");
							FirstPage.editor.putString("statek", "");
							FirstPage.editor.putString("Success", "");
							FirstPage.editor.commit();
							Intent i = new Intent(MainActivity.this, FirstPage.class);
							// NEW_TASK with CLEAR_TASK discards every activity in the task, this
							// one included, so Back from FirstPage cannot return to the logged-in
							// screens.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}
					});
					alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.dismiss();
						}
					});
					// create alert dialog
					alertDialogBuilder.create();

					//  show it
					alertDialogBuilder.show();
				}

				break;
			case 8:
				fragment = new Myprofile();
				title = "My Profile";
				break;
			case 9:
				fragment = new Feedback();
				title = "Feedback";
				break;
			default:
				title = "AppBazar";
				break;
		}

		// Only fragment destinations change the content and the toolbar title; each is added to
		// the back stack under the same "null" name.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack("null").commit();

			getSupportActionBar().setTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes Back first and is only closed.
		if (FragmentDrawer.isDrawerOpened) {
			FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
		} else {
			// The first destination, shown from onCreate, is itself on the back stack, so a count
			// of one means only it is left; popping it would leave the container empty, so the
			// activity finishes instead.
			if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
				this.finish();
			} else {
				super.onBackPressed();
			}

		}

	}

}
