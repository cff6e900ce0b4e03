/*
 * Checks the product screen opened from Home's category strip. It covers names and prices per
 * category, switching category from the bottom drawer, and the plus and minus buttons kept in step
 * with the cart rows in DatabaseHandler and the screen's counters. It also covers the serialized
 * product cache, which is written after each reply and read when FirstPage.cnm reports mobile data
 * as down. Two helpers stop between a request ending and its main-thread work so a test can check
 * that the list changes only together with its adapter. The last test uses the category id "../x"
 * to check that no file outside the cache folder is read or changed.
 */
package com.garnolin.restrobazar;

import static com.garnolin.restrobazar.HomeMenuTest.CATEGORIES;
import static com.garnolin.restrobazar.HomeMenuTest.cache;
import static com.garnolin.restrobazar.HomeMenuTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Product;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.DatabaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ProductTest extends AppTest {

    static final List<String> DESSERTS = Arrays.asList("Gulab Jamun", "Rasmalai", "Kulfi");

    /** Taps a category in Home's strip and returns the product screen. */
    static View openCategory(MainActivity main, int index) {
        ((AdapterView<?>) shown(main).getView().findViewById(R.id.listView1)).getChildAt(index).performClick();
        // settle lets the chosen category's products load before the new screen is fetched.
        settle();
        return shown(main).getView();
    }

    static void mobileData(NetworkInfo.State state) {
        // DetailedState is looked up by the State's name, which works for CONNECTED and
        // DISCONNECTED; a State with no same-named DetailedState, such as UNKNOWN, makes valueOf
        // throw IllegalArgumentException.
        shadowOf(FirstPage.cnm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    static void writeCache(File file, ArrayList<ProductModel> products) throws Exception {
        // Replaces the file with the whole list written as one serialized object, so read() gets
        // back an ArrayList of ProductModel.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(products);
        }
    }

    static List<String> cartRows() {
        List<String> rows = new ArrayList<>();
        for (Contact c : new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllContacts()) {
            // One string per cart row, in the order getAllContacts gives, for example "Rasmalai
            // 1302 x1 @90" for one Rasmalai, id 1302, at 90.
            rows.add(c.getName() + " " + c.getPid() + " x" + c.getQun() + " @" + c.getPrice());
        }
        return rows;
    }

    /** Counts of the first two rows, then the quantity, cart total and badge texts and the stored quantity. */
    static String counters(ListView list) {
        // For example, "2 1 | 3 300 3 3" means two of the first row and one of the second, then 3
        // items, a total of 300, a badge of 3 and a stored quantity of 3. The list must have at
        // least two laid-out rows, or getChildAt returns null.
        return ((TextView) list.getChildAt(0).findViewById(R.id.textView2)).getText() + " "
                + ((TextView) list.getChildAt(1).findViewById(R.id.textView2)).getText() + " | "
                + Product.quanty.getText() + " " + Product.mycart.getText() + " " + Product.totalcart.getText()
                + " " + pref("quantity");
    }

    static void tap(ListView list, int row, int button) {
        // getChildAt counts laid-out children, so row matches the adapter position only while the
        // list is scrolled to its top.
        list.getChildAt(row).findViewById(button).performClick();
    }

    /** Waits for the app's requests, runs nothing they post to the main thread, then lays the list out anew. */
    static void layoutBeforeReplies(ListView list) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The marker runs only after every AsyncTask queued before it; the main looper is not
        // idled, so their results stay unhandled.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        // Growing the bounds by one pixel forces a fresh layout pass, in which ListView compares
        // its item count with the adapter's and throws IllegalStateException if the data changed
        // without a notification.
        list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
    }

    @Test
    public void onAWifiOnlyDeviceProductsLoadAndTheListChangesOnlyWithItsAdapter() throws Exception {
        MainActivity main = login();
        wifiOnly();
        View screen = openCategory(main, 2);
        ListView products = (ListView) screen.findViewById(R.id.listView1);
        assertEquals(DESSERTS, rows(products, R.id.textName));

        // a cache of two rows is shown, then the reply of three arrives
        ArrayList<ProductModel> cached = read(cache("13"));
        // Dropping the first dessert leaves a cached list of two, so the cached list and the reply
        // of three differ in size.
        cached.remove(0);
        writeCache(cache("13"), cached);
        ListView drawer = (ListView) screen.findViewById(R.id.drawerlistview);
        // The click is not followed by settle, so the cached two rows are shown and the request
        // for three is still pending when the list is laid out.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        layoutBeforeReplies(products);
        settle();
        assertEquals(DESSERTS, rows(products, R.id.textName));
    }

    @Test
    public void productsOfACategoryShowAndTheBottomDrawerSwitchesCategory() {
        MainActivity main = login();
        View screen = openCategory(main, 0);
        ListView products = (ListView) screen.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Veg Roll", "Paneer Tikka", "Spring Rolls"), rows(products, R.id.textName));
        assertEquals(Arrays.asList("60", "180", "90"), rows(products, R.id.textPrice));

        ListView drawer = (ListView) screen.findViewById(R.id.drawerlistview);
        assertEquals(CATEGORIES, rows(drawer, R.id.txtTitle));
        pick(drawer, 2);
        assertEquals(DESSERTS, rows(products, R.id.textName));
        assertEquals(Arrays.asList("70", "90", "80"), rows(products, R.id.textPrice));

        // imageView4 adds one of the row's product: Rasmalai at 90 enters the cart once, giving
        // row counts 0 and 1, 1 item, a total of 90, a badge of 1 and a stored quantity of 1.
        tap(products, 1, R.id.imageView4);
        assertEquals(Collections.singletonList("Rasmalai 1302 x1 @90"), cartRows());
        assertEquals("0 1 | 1 90 1 1", counters(products));
    }

    @Test
    public void plusAndMinusKeepTheCartAndCountersInStep() {
        MainActivity main = login();
        ListView list = (ListView) openCategory(main, 0).findViewById(R.id.listView1);
        String start = counters(list);
        tap(list, 0, R.id.imageView3); // minus at 0 does nothing
        assertEquals(start, counters(list));
        assertEquals(Collections.emptyList(), cartRows());

        tap(list, 0, R.id.imageView4);
        tap(list, 0, R.id.imageView4);
        // Two of Veg Roll at 60 make 2 items and 2 × 60 = 120.
        assertEquals("2 0 | 2 120 2 2", counters(list));
        assertEquals(Collections.singletonList("Veg Roll 1101 x2 @60"), cartRows());
        tap(list, 1, R.id.imageView4);
        // One Paneer Tikka at 180 makes 3 items and 120 + 180 = 300; the cart keeps one row per
        // product.
        assertEquals("2 1 | 3 300 3 3", counters(list));
        assertEquals(Arrays.asList("Veg Roll 1101 x2 @60", "Paneer Tikka 1102 x1 @180"), cartRows());

        tap(list, 0, R.id.imageView3);
        // imageView3 removes one: Veg Roll drops to 1 and the total to 60 + 180 = 240.
        assertEquals("1 1 | 2 240 2 2", counters(list));
        assertEquals(Arrays.asList("Veg Roll 1101 x1 @60", "Paneer Tikka 1102 x1 @180"), cartRows());
        tap(list, 0, R.id.imageView3); // down to 0: the row leaves the cart
        // A second minus at 0 changes nothing, so the total stays at Paneer Tikka's 180 and no
        // count goes below zero.
        tap(list, 0, R.id.imageView3);
        assertEquals("0 1 | 1 180 1 1", counters(list));
        assertEquals(Collections.singletonList("Paneer Tikka 1102 x1 @180"), cartRows());
    }

    @Test
    public void productCacheIsWrittenAfterAReplyAndShownOffline() throws Exception {
        MainActivity main = login();
        View screen = openCategory(main, 2);
        // After the reply the desserts' cache holds the server's list, with Kulfi at 80 third.
        ArrayList<ProductModel> cached = read(cache("13"));
        assertEquals("Kulfi", cached.get(2).getName());
        assertEquals("80", cached.get(2).getPrice());
        ListView drawer = (ListView) screen.findViewById(R.id.drawerlistview);
        ListView products = (ListView) screen.findViewById(R.id.listView1);
        pick(drawer, 0);
        assertEquals("Veg Roll", rows(products, R.id.textName).get(0));

        // offline the file alone is shown (edited here to tell it from the server's list)
        cached.get(2).setName("Old Kulfi");
        writeCache(cache("13"), cached);
        // With mobile data down, the next pick can only fill the list from the file.
        mobileData(NetworkInfo.State.DISCONNECTED);
        pick(drawer, 2);
        assertEquals(Arrays.asList("Gulab Jamun", "Rasmalai", "Old Kulfi"), rows(products, R.id.textName));

        // online again the reply replaces both the list and the file
        mobileData(NetworkInfo.State.CONNECTED);
        pick(drawer, 2);
        assertEquals(DESSERTS, rows(products, R.id.textName));
        // The file is rewritten from the reply, so "Old Kulfi" is gone from it too.
        assertEquals("Kulfi", ((ProductModel) read(cache("13")).get(2)).getName());
    }

    @Test
    public void unknownCategoryShowsNoDataAndAnIdLeavingTheCacheFolderTouchesNothingOutside() throws Exception {
        MainActivity main = login();
        // The planted file sits directly in MyRestroBazar; FileOutputStream does not create
        // folders, so that folder must already exist once login() returns.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyRestroBazar");
        File outside = new File(folder, "x");
        ProductModel planted = new ProductModel();
        planted.setName("Planted");
        planted.setPrice("1");
        planted.setPid("1");
        writeCache(outside, new ArrayList<>(Collections.singletonList(planted)));
        byte[] before = Files.readAllBytes(outside.toPath());

        // Joined to a path one folder below MyRestroBazar, "../x" would name the planted file; the
        // Product fragment below is created after this static is set.
        Config.Category_id_value = "../x";
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new Product()).commit();
        settle();
        View screen = shown(main).getView();
        // An unknown category shows the no-data view and removes the list layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incasenodata1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listlayout1).getVisibility());

        // offline only the cache could fill the list: the file outside the folder is not read
        mobileData(NetworkInfo.State.DISCONNECTED);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new Product()).commit();
        settle();
        assertEquals(Collections.emptyList(), rows((ListView) shown(main).getView().findViewById(R.id.listView1), R.id.textName));
        // File.list has no fixed order, so the names are sorted first; only "temp" and "x" may be
        // present, the planted bytes must be unchanged, and the empty list shows the planted file
        // was not read.
        String[] names = folder.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"temp", "x"}, names);
        assertArrayEquals(before, Files.readAllBytes(outside.toPath()));
    }
}
