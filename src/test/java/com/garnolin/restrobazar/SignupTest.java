/*
 * Checks the signup screen against three outcomes. A fresh email gets a numeric customer id, a
 * toast quoting that id, and stored preferences, and the same id logs that email in again
 * afterwards. An email that is already registered is refused with a toast, with no id stored and
 * no next screen started. An invalid field shows its own error and stops the form.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Signup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    @Test
    public void signUpLogsTheNewCustomerIn() {
        String email = newEmail();
        Signup signup = signUp(email);
        String cid = pref("cid");
        // The stored id must be one or more digits, so an empty or missing value fails here.
        assertTrue(cid.matches("[0-9]+"));
        assertEquals("You are logged in with id : " + cid, ShadowToast.getTextOfLatestToast());
        assertEquals(email, pref("email"));
        assertEquals("New Guest", pref("nameuser"));
        assertEquals("302002", pref("pincodek"));
        next(signup, MainActivity.class);

        // the id shown is the one that logs the customer in later
        forgetCustomer();
        next(loginAs(email, cid), MainActivity.class);
        assertEquals("New Guest", pref("nameuser"));
    }

    @Test
    public void registeredEmailIsRefused() {
        Signup signup = signUp(EMAIL);
        assertEquals("Email Already Exists Please Use Another EmailID", ShadowToast.getTextOfLatestToast());
        assertNull(pref("cid"));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void eachBadFieldStopsTheFormWithItsError() {
        Signup signup = signupForm(newEmail());
        // Each row holds a field's view id as text, the bad input and the exact error expected.
        // For example, "912345678" is nine digits, one short of ten, and "30200" is a five-digit
        // pincode.
        String[][] cases = {
                {"" + R.id.email, "guest.example", "Email address should contains a valid maild_id format !!"},
                {"" + R.id.editText1, " ", "Enter name"},
                {"" + R.id.editText2, "912345678", "Mobile Number must contain 10 Digit..."},
                {"" + R.id.editText3, "", "Enter your house number"},
                {"" + R.id.editText5, "", "Enter your location"},
                {"" + R.id.editText6, "", "Enter your landmark"},
                {"" + R.id.editText7, "", "Enter your area"},
                {"" + R.id.editText9, "30200", "Enter your valid pincode"},
        };
        // Only one field is bad per pass, because the good text is put back at the end, so each
        // error can only come from its own field.
        for (String[] c : cases) {
            EditText field = (EditText) signup.findViewById(Integer.parseInt(c[0]));
            String good = field.getText().toString();
            field.setText(c[1]);
            // The old error is cleared first, so a non-null error afterwards must have been set by
            // this click.
            field.setError(null);
            signup.findViewById(R.id.button1).performClick();
            settle();
            // The expected text is the failure message, so a failing case names itself.
            assertNotNull(c[2], field.getError());
            assertEquals(c[2], field.getError().toString());
            field.setText(good);
        }
        // After every case, no toast and no stored id show that no click got past validation.
        assertNull(ShadowToast.getLatestToast());
        assertNull(pref("cid"));
    }
}
