/*
 * Checks the profile screen at drawer position 8. A fresh sign-up sees its name, email and
 * pincode. Saving an edit stores the new name and starts MainActivity, and after forgetCustomer a
 * fresh login reads the edit back from the backend. A save with an empty name is refused and
 * leaves the edit panel open. A save still running when the activity is destroyed starts nothing.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Signup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsEditsAndUpdatesTheCustomer() {
        String email = newEmail();
        Signup signup = signUp(email);
        // The customer id is kept before leaving Signup so the same customer can log in again
        // after forgetCustomer.
        String cid = pref("cid");
        MainActivity main = next(signup, MainActivity.class);

        drawer(main, 8);
        View profile = shown(main).getView();
        assertEquals("Name:New Guest", ((TextView) profile.findViewById(R.id.FullName)).getText().toString());
        assertEquals("Email Id:" + email, ((TextView) profile.findViewById(R.id.Email)).getText().toString());
        assertEquals("Pincode:302002", ((TextView) profile.findViewById(R.id.pincode)).getText().toString());

        // button1 opens the edit panel, and button2 saves it.
        profile.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.afteredit).getVisibility());
        ((TextView) profile.findViewById(R.id.editText1)).setText("Renamed Guest");
        ((TextView) profile.findViewById(R.id.editText2)).setText("9000011111");
        profile.findViewById(R.id.button2).performClick();
        settle();
        assertEquals("Renamed Guest", pref("nameuser"));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the backend keeps the update: a later login reads it back
        forgetCustomer();
        loginAs(email, cid);
        assertEquals("Renamed Guest", pref("nameuser"));
        assertEquals("9000011111", pref("mobilenumber"));
    }

    @Test
    public void refusedUpdateKeepsTheProfileAndTheForm() {
        MainActivity main = login();
        drawer(main, 8);
        View profile = shown(main).getView();
        profile.findViewById(R.id.button1).performClick();
        ((TextView) profile.findViewById(R.id.editText1)).setText("");
        profile.findViewById(R.id.button2).performClick();
        settle();
        assertEquals("Not Completed!! Try Again!!!", ShadowToast.getTextOfLatestToast());
        // The stored name keeps the logged-in user's value, so nothing was saved locally.
        assertEquals("Demo User", pref("nameuser"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.afteredit).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateFinishingAfterTheScreenIsDestroyedStartsNothing() {
        Intent intent = shadowOf(signUp(newEmail())).getNextStartedActivity();
        // Building MainActivity from Signup's intent through a controller keeps the controller at
        // hand to destroy the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        drawer(controller.get(), 8);
        // The save is clicked with no settle, so its request is still running when the activity is
        // torn down.
        shown(controller.get()).getView().findViewById(R.id.button2).performClick();
        controller.pause().stop().destroy(); // a rotation's first half
        settle();
        // settle lets the request end after destroy, and the destroyed activity must not have
        // started anything.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
