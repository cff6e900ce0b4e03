package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Signup;

import org.junit.Test;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsEditsAndUpdatesTheCustomer() {
        String email = newEmail();
        Signup signup = signupForm(email);
        signup.findViewById(R.id.button1).performClick();
        settle();
        String cid = pref("cid");
        MainActivity main = next(signup, MainActivity.class);

        drawer(main, 8);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        assertEquals("Name:New Guest", ((TextView) profile.findViewById(R.id.FullName)).getText().toString());
        assertEquals("Email Id:" + email, ((TextView) profile.findViewById(R.id.Email)).getText().toString());
        assertEquals("Pincode:302002", ((TextView) profile.findViewById(R.id.pincode)).getText().toString());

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
        FirstPage page = firstPage();
        type(page, R.id.editText, email);
        type(page, R.id.editText11, cid);
        page.findViewById(R.id.button).performClick();
        settle();
        assertEquals("Renamed Guest", pref("nameuser"));
        assertEquals("9000011111", pref("mobilenumber"));
    }
}
