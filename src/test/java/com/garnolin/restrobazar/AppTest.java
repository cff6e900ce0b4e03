package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Common ground of the tests: the app entered at FirstPage as a user enters it, against the
 * backend stub (customer 101 can log in).
 */
@RunWith(RestroRunner.class)
public abstract class AppTest {

    static final String EMAIL = "demo@restrobazar.example";
    static final String CID = "101";

    @Before
    public void pauseFrames() {
        RestroRunner.pauseFrames();
    }

    static void settle() {
        RestroRunner.settle();
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static FirstPage firstPage() {
        FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
        settle();
        return page;
    }

    /** Starts the activity that the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs in as the demo customer from FirstPage and opens the main screen. */
    static MainActivity login() {
        FirstPage page = firstPage();
        type(page, R.id.editText, EMAIL);
        type(page, R.id.editText11, CID);
        page.findViewById(R.id.button).performClick();
        settle();
        return next(page, MainActivity.class);
    }

    /** Taps a row of the navigation drawer. */
    static void drawer(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.drawerList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }
}
