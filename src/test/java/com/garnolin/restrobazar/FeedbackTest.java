/*
 * Exercises the Feedback fragment that drawer row 9 opens. A complete form is sent once and then
 * replaced by a thank-you, and an empty comment is refused. A visitor with no stored customer is
 * told the profile is inactive. The "Success" preference records a sent form, and later visits
 * then show only the thank-you.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedbackTest extends AppTest {

    static View feedback(MainActivity main) {
        drawer(main, 9);
        return shown(main).getView();
    }

    @Test
    public void feedbackIsSentOnceThenThanked() {
        MainActivity main = login();
        View form = feedback(main);
        // The name field is prefilled with the logged-in customer's name.
        assertEquals("Demo User", ((EditText) form.findViewById(R.id.pname)).getText().toString());
        ((RatingBar) form.findViewById(R.id.ratingBar1)).setRating(4);
        ((EditText) form.findViewById(R.id.comments)).setText("Lovely food");
        form.findViewById(R.id.button1).performClick();
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.feedback).getVisibility());
        assertEquals("1", pref("Success"));

        // Opening the form a second time reads the stored flag and hides the send button.
        View again = feedback(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void anEmptyCommentOrNoCustomerStopsIt() {
        View form = feedback(login());
        form.findViewById(R.id.button1).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.comments)).getError());
        // A refused form leaves the flag unset.
        assertEquals(null, pref("Success"));

        forgetCustomer();
        // A fresh main screen built without login acts as a visitor with no customer.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View guestForm = feedback(guest);
        ((EditText) guestForm.findViewById(R.id.comments)).setText("Lovely food");
        guestForm.findViewById(R.id.button1).performClick();
        AlertDialog inactive = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your profile is currently inactivity...", shadowOf(inactive).getTitle().toString());
    }
}
