/*
 * Checks the search results that MainActivity's static search view opens. It covers which products
 * match a query, adding a result to the cart, and refilling the same results list from a category
 * picker. On the wifiOnly() path it checks that the results replace Home and that back brings Home
 * back. A query with no match lists no product and changes nothing.
 */
package com.garnolin.restrobazar;

import static com.garnolin.restrobazar.HomeMenuTest.CATEGORIES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garnolin.restrobazar.activity.Home;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.SearchedData;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTest {

    static ListView search(MainActivity main, String text) {
        // Passing true submits the query; the helper fails at once if anything but SearchedData is
        // then shown.
        MainActivity.searchView.setQuery(text, true);
        settle();
        Fragment shown = shown(main);
        assertTrue(shown instanceof SearchedData);
        return (ListView) shown.getView().findViewById(R.id.listView1);
    }

    @Test
    public void searchShowsMatchesPutsOneInTheCartAndPicksACategory() {
        MainActivity main = login();
        // The lower-case query finds "Veg Roll" and "Spring Rolls" but not "Paneer Tikka", so the
        // match ignores case and looks inside names.
        ListView results = search(main, "roll");
        assertEquals(Arrays.asList("Veg Roll", "Spring Rolls"), rows(results, R.id.textName));
        assertEquals(Arrays.asList("60", "90"), rows(results, R.id.textPrice));

        // The plus button on the second result stores Spring Rolls, id 1103, once at 90, and sets
        // the stored quantity and the cart total to match.
        results.getChildAt(1).findViewById(R.id.imageView4).performClick();
        List<Contact> cart = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllContacts();
        assertEquals(1, cart.size());
        assertEquals("Spring Rolls", cart.get(0).getName());
        assertEquals(1103, cart.get(0).getPid());
        assertEquals(1, cart.get(0).getQun());
        assertEquals(90, cart.get(0).getPrice());
        assertEquals("1", pref("quantity"));
        assertEquals("90", SearchedData.mycart.getText().toString());

        // btnAddCourse opens a dialog listing the same categories as Home; picking item 2 refills
        // this same results list with the desserts.
        shown(main).getView().findViewById(R.id.btnAddCourse).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(picker).getItems()) {
            items.add(item.toString());
        }
        assertEquals(CATEGORIES, items);
        ListView choices = picker.getListView();
        pick(choices, 2);
        assertEquals(Arrays.asList("Gulab Jamun", "Rasmalai", "Kulfi"), rows(results, R.id.textName));
    }

    @Test
    public void searchTakesThePlaceOfHomeAndPicksACategoryOnAWifiOnlyDevice() throws Exception {
        MainActivity main = login();
        wifiOnly();
        ListView results = search(main, "roll");
        // Exactly one child in container_body means the results replaced Home rather than being
        // laid over it.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.container_body)).getChildCount());

        shown(main).getView().findViewById(R.id.btnAddCourse).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        // The list is laid out after the category's request ends but before its reply is handled
        // on the main thread, so a list changed behind its adapter would throw here.
        ProductTest.layoutBeforeReplies(results);
        settle();
        assertEquals(Arrays.asList("Gulab Jamun", "Rasmalai", "Kulfi"), rows(results, R.id.textName));

        // Back from the results returns to Home without finishing the activity.
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof Home);
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchWithoutMatchShowsNoProduct() {
        MainActivity main = login();
        ListView results = search(main, "pizza");
        // Every row the adapter offers must lack a product name view, so no product is listed; an
        // adapter with no rows passes as well.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            assertNull(results.getAdapter().getView(i, null, results).findViewById(R.id.textName));
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // The cart stays empty, and nothing was started by the search.
        assertTrue(new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllContacts().isEmpty());
    }
}
