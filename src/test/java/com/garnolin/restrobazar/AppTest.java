package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Signup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Forgets the stored customer, as a new install would. */
    static void forgetCustomer() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** A device without a mobile radio, on wifi: there is no network info of the mobile type. */
    static void wifiOnly() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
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

    /** Types an email and customer id on a new FirstPage and taps Login. */
    static FirstPage loginAs(String email, String cid) {
        FirstPage page = firstPage();
        type(page, R.id.editText, email);
        type(page, R.id.editText11, cid);
        page.findViewById(R.id.button).performClick();
        settle();
        return page;
    }

    /** Logs in as the demo customer from FirstPage and opens the main screen. */
    static MainActivity login() {
        return next(loginAs(EMAIL, CID), MainActivity.class);
    }

    /** Opens sign-up from FirstPage and fills the form with valid values for the given email. */
    static Signup signupForm(String email) {
        FirstPage page = firstPage();
        page.findViewById(R.id.textView17).performClick();
        Signup signup = next(page, Signup.class);
        type(signup, R.id.email, email);
        type(signup, R.id.editText1, "New Guest");
        type(signup, R.id.editText2, "9123456780");
        type(signup, R.id.editText3, "7");
        type(signup, R.id.editText4, "2");
        type(signup, R.id.editText5, "Civil Lines");
        type(signup, R.id.editText6, "Near the park");
        type(signup, R.id.editText7, "North");
        type(signup, R.id.editText9, "302002");
        return signup;
    }

    /** Signs up with the given email and waits for the reply. */
    static Signup signUp(String email) {
        Signup signup = signupForm(email);
        signup.findViewById(R.id.button1).performClick();
        settle();
        return signup;
    }

    static String newEmail() {
        return "guest" + System.nanoTime() + "@restrobazar.example";
    }

    /** The drawer destination that the main screen shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Taps a row of a list and lets what it starts finish. */
    static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Taps a row of the navigation drawer. */
    static void drawer(MainActivity main, int position) {
        pick((ListView) main.findViewById(R.id.drawerList), position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of one view of each row of a list. */
    static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return texts;
    }
}
