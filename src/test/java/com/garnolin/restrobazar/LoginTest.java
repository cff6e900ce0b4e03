/*
 * Checks FirstPage login. A successful login stores the customer's id, name and email in
 * preferences and starts MainActivity. A stored customer skips straight to the main screen. Empty
 * or wrong credentials start nothing. Throughout, the accepted pair is EMAIL with CID as the
 * password.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginStoresTheCustomerAndOpensTheMainScreen() {
        MainActivity main = login();
        assertNotNull(main);
        assertEquals(CID, pref("cid"));
        assertEquals("Demo User", pref("nameuser"));
        assertEquals(EMAIL, pref("email"));
    }

    @Test
    public void loggedInCustomerSkipsTheLogin() {
        login();
        FirstPage again = firstPage();
        // With a customer already stored, FirstPage starts the main screen by itself and toasts
        // that id.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("You are logged in with id : " + CID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() {
        FirstPage page = firstPage();
        page.findViewById(R.id.button).performClick();
        settle();
        assertNotNull(((EditText) page.findViewById(R.id.editText)).getError());
        assertNotNull(((EditText) page.findViewById(R.id.editText11)).getError());
        // Empty fields raise errors on both inputs, and no screen is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void wrongPairIsRefused() {
        FirstPage page = loginAs(EMAIL, "102");
        assertEquals("Not completed!! please try again with correct email id and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A refused login leaves the customer id unset (null), not an empty string.
        assertNull(pref("cid"));
    }

    @Test
    public void wifiOnlyDeviceLogsIn() {
        // Applied before the login so that the request goes out on the Wi-Fi-only setup.
        wifiOnly();
        FirstPage page = loginAs(EMAIL, CID);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CID, pref("cid"));
    }
}
