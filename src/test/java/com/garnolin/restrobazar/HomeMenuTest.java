/*
 * Covers the Home and Menu fragments against the stub server: the category strip, banner,
 * promotions and product lists they show, and the serialized caches under external storage that
 * they fall back to. cache and read reach those files directly. tapHeld blocks AsyncTask's serial
 * executor, so a screen can be inspected while it shows cached data, before the server's reply is
 * applied. Tests that change Config's static values restore them before returning.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnolin.restrobazar.activity.Contact_Main_Activity;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Menunu;
import com.garnolin.restrobazar.activity.Product;
import com.garnolin.restrobazar.activity.Promotions;
import com.garnolin.restrobazar.model.CategoryData;
import com.garnolin.restrobazar.model.Menu_Model;
import com.garnolin.restrobazar.utils.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeMenuTest extends AppTest {

    static final List<String> CATEGORIES = Arrays.asList("Starters", "Main Course", "Desserts");

    /**
     * Files sit in MyRestroBazar/temp under external storage, for example cache("menu") for the
     * menu list.
     */
    static File cache(String name) {
        return new File(Environment.getExternalStorageDirectory(), "MyRestroBazar/temp/" + name);
    }

    @SuppressWarnings("unchecked")
    static <T> ArrayList<T> read(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<T>) in.readObject();
        }
    }

    /** Taps a drawer row while the app's requests wait until the returned latch is released. */
    static CountDownLatch tapHeld(MainActivity main, int position) {
        // Released by the caller; until then the blocking task below keeps every later task on the
        // serial executor waiting.
        CountDownLatch release = new CountDownLatch(1);
        // Queued before the tap, so any task the new screen submits to this executor runs only
        // after it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                // Gives up after 30 seconds so a test that never releases the latch cannot hang.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        });
        ListView list = (ListView) main.findViewById(R.id.drawerList);
        // Clicks the row as the list itself would, passing position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A short idle lets the fragment swap in and show its cached rows while the request is
        // still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return release;
    }

    @Test
    public void homeShowsCategoriesBannerAndContactAndATapOpensProducts() throws Exception {
        MainActivity main = login();
        View home = shown(main).getView();
        AdapterView<?> strip = (AdapterView<?>) home.findViewById(R.id.listView1);
        // Three categories arrive, each with its own child view in the strip.
        assertEquals(3, strip.getChildCount());
        assertEquals(CATEGORIES, rows(strip, R.id.textViewName));
        assertEquals(Arrays.asList("11", "12", "13"), rows(strip, R.id.textViewId));

        // the last banner the server names is fetched and shown (the stub serves 32 px squares)
        ImageView banner = (ImageView) home.findViewById(R.id.imageView1);
        Drawable picture = null;
        // Polls up to 300 times at 100 ms, about 30 seconds, running the main looper between
        // sleeps until a 32-pixel-wide bitmap is shown.
        for (int i = 0; i < 300 && !(picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 32); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            picture = banner.getDrawable();
        }
        assertEquals(32, ((BitmapDrawable) picture).getBitmap().getWidth());

        home.findViewById(R.id.button2).performClick();
        assertEquals(Contact_Main_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second category, id 12, opens its products and sets the shared category id.
        strip.getChildAt(1).performClick();
        settle();
        assertTrue(shown(main) instanceof Product);
        assertEquals("12", Config.Category_id_value);
        ListView products = (ListView) shown(main).getView().findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Dal Makhani", "Veg Biryani", "Butter Naan"), rows(products, R.id.textName));
    }

    @Test
    public void aFailedCategoryRequestClosesItsDialogKeepsTheCachedMenuAndSearchStillOpens() {
        MainActivity main = login();
        drawer(main, 1);
        // Deleting the cache and blanking the table id leaves Home with neither stored nor served
        // categories.
        assertTrue(cache("category").delete());
        Config.TABLEIDSPECIFIC = ""; // the server answers {"success":0}, with no list
        try {
            drawer(main, 0); // as on a first launch: no categories cached
            // The loading dialog was shown and then closed even though the request failed.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            drawer(main, 1);
            // Menu still lists all three categories, from the menu cache that was left in place.
            assertEquals(CATEGORIES, rows((ListView) shown(main).getView().findViewById(R.id.listView2), R.id.textView9));
            SearchTest.search(main, "roll"); // opens with no categories to pick from
        } finally {
            // Restored even when an assertion fails, since Config's fields are static and shared
            // by later tests.
            Config.TABLEIDSPECIFIC = "83";
        }
    }

    @Test
    public void homeLeftBehindStopsTurningItsPromotionImage() {
        MainActivity main = login();
        ImageView promotion = (ImageView) shown(main).getView().findViewById(R.id.button1);
        drawer(main, 1);
        // The animation is cleared after Home was replaced; if Home kept turning the image, a new
        // animation would be set during the 10 idle seconds.
        promotion.setAnimation(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(promotion.getAnimation());
    }

    @Test
    public void promotionImageOpensBothPromotions() {
        MainActivity main = login();
        shown(main).getView().findViewById(R.id.button1).performClick();
        settle();
        assertTrue(shown(main) instanceof Promotions);
        ListView list = (ListView) shown(main).getView().findViewById(R.id.listView1);
        // Each promotion shows its name, minimum purchase and discount in matching rows.
        assertEquals(Arrays.asList("Starters Saver", "Sweet Sunday"), rows(list, R.id.textView1));
        assertEquals(Arrays.asList("At minimum Purchase value of 300", "At minimum Purchase value of 200"),
                rows(list, R.id.textView2));
        assertEquals(Arrays.asList("10%", "15%"), rows(list, R.id.textView3));
    }

    @Test
    public void menuListsCategoriesAndAPickOpensItsProducts() {
        MainActivity main = login();
        drawer(main, 1);
        assertTrue(shown(main) instanceof Menunu);
        ListView menu = (ListView) shown(main).getView().findViewById(R.id.listView2);
        assertEquals(CATEGORIES, rows(menu, R.id.textView9));
        assertEquals(Arrays.asList("11", "12", "13"), rows(menu, R.id.textView23));

        // Position 2 is Desserts, id 13.
        pick(menu, 2);
        assertTrue(shown(main) instanceof Product);
        assertEquals("13", Config.Category_id_value);
        ListView products = (ListView) shown(main).getView().findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Gulab Jamun", "Rasmalai", "Kulfi"), rows(products, R.id.textName));
        assertEquals(Arrays.asList("70", "90", "80"), rows(products, R.id.textPrice));
    }

    @Test
    public void categoryCachesAreWrittenAfterAReplyAndShownByTheNextScreen() throws Exception {
        MainActivity main = login();
        List<String> names = new ArrayList<>();
        // The login's Home screen has already written this cache from the server's reply.
        ArrayList<CategoryData> categories = read(cache("category"));
        categories.forEach(c -> names.add(c.getCat_name()));
        assertEquals(CATEGORIES, names);

        // an edited cache shows in a new Home until the server's reply replaces it
        categories.get(0).setCat_name("Chef's Starters");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache("category")))) {
            out.writeObject(categories);
            out.writeObject(categories);
        }
        // The Home request is held, so the strip first shows the edited cache.
        CountDownLatch release = tapHeld(main, 0);
        AdapterView<?> strip = (AdapterView<?>) shown(main).getView().findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Chef's Starters", "Main Course", "Desserts"), rows(strip, R.id.textViewName));
        // Releasing the latch lets the server's reply replace both the shown rows and the cached
        // file.
        release.countDown();
        settle();
        assertEquals(CATEGORIES, rows(strip, R.id.textViewName));
        assertEquals("Starters", ((CategoryData) read(cache("category")).get(0)).getCat_name());

        // the same for the menu
        drawer(main, 1);
        ArrayList<Menu_Model> menu = read(cache("menu"));
        assertEquals(3, menu.size());
        assertEquals("13", menu.get(2).getId());
        // Renames the third entry, id 13, so cached names can be told apart from served ones.
        menu.get(2).setMenuname("Old Desserts");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache("menu")))) {
            out.writeObject(menu);
        }
        release = tapHeld(main, 1);
        ListView list = (ListView) shown(main).getView().findViewById(R.id.listView2);
        assertEquals(Arrays.asList("Starters", "Main Course", "Old Desserts"), rows(list, R.id.textView9));
        release.countDown();
        settle();
        assertEquals(CATEGORIES, rows(list, R.id.textView9));
        assertEquals("Desserts", ((Menu_Model) read(cache("menu")).get(2)).getMenuname());
    }
}
