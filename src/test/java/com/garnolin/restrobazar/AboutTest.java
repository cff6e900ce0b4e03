/*
 * Logs in and taps drawer row 6, which must open Contact_Main_Activity. The test checks the shop's
 * name, address, pin and contact number. It then taps the last child of the map fragment's view
 * and expects a view intent with a geo uri.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.garnolin.restrobazar.activity.Contact_Main_Activity;
import com.garnolin.restrobazar.activity.MainActivity;

import org.junit.Test;

public class AboutTest extends AppTest {

    @Test
    public void aboutUsShowsTheShopAndItsMarkerOpensTheMap() {
        MainActivity main = login();
        drawer(main, 6);
        Contact_Main_Activity about = next(main, Contact_Main_Activity.class);
        assertEquals("Spice Garden", text(about, R.id.textView16));
        assertEquals("12 Market Road", text(about, R.id.textView18));
        // City and state arrive joined with no space between them, and the assertion requires
        // exactly that.
        assertEquals("JaipurRajasthan", text(about, R.id.textView19));
        assertEquals("302001", text(about, R.id.textView10));
        assertEquals("Contact Number : 9876543210", text(about, R.id.textView21));

        ViewGroup map = (ViewGroup) about.getFragmentManager().findFragmentById(R.id.map).getView();
        map.getChildAt(map.getChildCount() - 1).performClick();
        Intent geo = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo", geo.getData().getScheme());
    }
}
