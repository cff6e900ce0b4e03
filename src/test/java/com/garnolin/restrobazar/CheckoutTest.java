/*
 * Drives the whole order flow under Robolectric. A cart of two products is built through CartTest
 * and the checkout screen opens. The address screen then asks for confirmation and a delivery
 * mode, and the Thank-you screen reports a new order id. The static helpers checkout, confirm and
 * orderId are called in that order, and OrderHistoryTest reuses them. Each test reads
 * AddressMainActivity.orderid before ordering so orderId can tell a fresh id from the previous
 * one, and afterwards checks what is left in the local cart table and shared preferences.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.AddressMainActivity;
import com.garnolin.restrobazar.activity.Checkout_Main_Activity;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.MyCartFinal;
import com.garnolin.restrobazar.activity.Thank_MainActivity;
import com.garnolin.restrobazar.utils.DatabaseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTest {

    /** Logs in, fills the cart with Veg Roll x2 (60) and Paneer Tikka x1 (180) and taps checkout. */
    static Checkout_Main_Activity checkout() {
        return checkout(login());
    }

    static Checkout_Main_Activity checkout(MainActivity main) {
        // The cart holds two rows; at unit prices 60 and 180 the order totals 2 × 60 + 1 × 180 =
        // 300 for 3 items, the figures later checked in order history.
        MyCartFinal cart = CartTest.openCart(main, CartTest.vegRoll(2), CartTest.paneerTikka(1));
        // textView1 of the cart screen acts as its checkout button.
        cart.findViewById(R.id.textView1).performClick();
        return next(cart, Checkout_Main_Activity.class);
    }

    /** Answers Yes to "place order", picks a delivery mode and returns the Thank-you screen. */
    static Thank_MainActivity confirm(AddressMainActivity address, int mode) {
        // Only the latest dialog is inspected, so the Yes tap must happen before any other dialog
        // opens.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure You want to place order???", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending work runs before the second dialog is fetched, because the delivery-mode dialog
        // appears only after the Yes tap is handled.
        settle();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Your Delivery Mode", shadowOf(modes).getTitle().toString());
        // mode is a DialogInterface button constant; the tests pass BUTTON_POSITIVE or
        // BUTTON_NEGATIVE to choose one of the two delivery modes.
        modes.getButton(mode).performClick();
        settle();
        return next(address, Thank_MainActivity.class);
    }

    /** The order id the Thank-you screen shows, checked to be a new number from the backend. */
    static String orderId(Thank_MainActivity thanks, String before) {
        String text = text(thanks, R.id.textView15);
        // matches() needs the whole text to fit the pattern, so extra words around the id fail;
        // for example "Your Order Id is : 512" yields group "512".
        Matcher id = Pattern.compile("Your Order Id is : (\\d+)").matcher(text);
        assertTrue(text, id.matches());
        // before is the static orderid read before ordering; an equal id would mean the screen
        // shows an earlier order.
        assertNotEquals(before, id.group(1));
        return id.group(1);
    }

    @Test
    public void proceedWithTheSavedAddressPlacesTheOrderAndThanksWithItsId() {
        Checkout_Main_Activity checkout = checkout();
        // The stored address of the logged-in customer fills the checkout card.
        assertEquals("Demo User", text(checkout, R.id.textView5));
        assertEquals("House No.: 42, Street No.:7, Civil Lines", text(checkout, R.id.textView6));
        assertEquals("Near City Park, C-Scheme, Rajasthan, 302006", text(checkout, R.id.textView7));
        assertEquals("9000000001", text(checkout, R.id.textView8));
        assertEquals(EMAIL, text(checkout, R.id.textView9));

        // Read before ordering so orderId can reject an id left over from an earlier order.
        String before = AddressMainActivity.orderid;
        checkout.findViewById(R.id.button2).performClick();
        Thank_MainActivity thanks = confirm(next(checkout, AddressMainActivity.class), DialogInterface.BUTTON_POSITIVE);
        orderId(thanks, before);
        // A placed order empties the local cart table and resets the stored quantity to "0".
        assertTrue(new DatabaseHandler(thanks).getAllContacts().isEmpty());
        assertEquals("0", pref("quantity"));

        // button2 of the Thank-you screen closes that screen.
        thanks.findViewById(R.id.button2).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void newAddressIsCheckedFieldByFieldSavedAndThenOrderedForTheCustomer() {
        // a customer of its own, whose stored address the new one replaces
        String email = newEmail();
        MainActivity main = next(signUp(email), MainActivity.class);
        // Kept to prove that saving a new address later leaves the customer id unchanged.
        String cid = pref("cid");
        Checkout_Main_Activity checkout = checkout(main);
        checkout.findViewById(R.id.button1).performClick();
        AddressMainActivity form = next(checkout, AddressMainActivity.class);
        // The form opens with the signed-up email already filled in.
        assertEquals(email, text(form, R.id.email));

        // Each row holds a field, the text to type and the error expected on submit, or null to
        // type without submitting. Rows run in order, so each refused submit sees all earlier
        // fields already valid. The editText4 row leaves that field empty with no submit, and the
        // final save still succeeds, so that field is not required.
        Object[][] steps = {
                {R.id.email, "not an email", "Email address should contains a valid maild_id format !!"},
                {R.id.email, email, null},
                {R.id.editText1, "", "Enter name"},
                {R.id.editText1, "New Buyer", null},
                {R.id.editText2, "98765", "Mobile Number must contain 10 Digit..."},
                {R.id.editText2, "9876543210", null},
                {R.id.editText3, "", "Enter your house number"},
                {R.id.editText3, "5", null},
                {R.id.editText4, "", null},
                {R.id.editText5, "", "Enter your location"},
                {R.id.editText5, "Malviya Nagar", null},
                {R.id.editText6, "", "Enter your landmark"},
                {R.id.editText6, "Near Temple", null},
                {R.id.editText7, "", "Enter your area"},
                {R.id.editText7, "Sector 4", null},
                {R.id.editText9, "30201", "Enter your valid pincode of 6 digit"},
        };
        for (Object[] step : steps) {
            type(form, (Integer) step[0], (String) step[1]);
            if (step[2] != null) {
                form.findViewById(R.id.button1).performClick();
                settle();
                EditText field = form.findViewById((Integer) step[0]);
                // String.valueOf turns a missing error into "null", which fails the comparison
                // instead of throwing.
                assertEquals(step[2], String.valueOf(field.getError()));
                assertTrue(field.hasFocus());
                // The stored name stays "New Guest" after every refused submit, so nothing is
                // saved until all checks pass.
                assertEquals("New Guest", pref("nameuser"));
            }
        }
        // Six digits pass the pincode check that refused the five-digit 30201.
        type(form, R.id.editText9, "302017");
        form.findViewById(R.id.button1).performClick();
        settle();
        assertEquals(email, pref("email"));
        // Saving keeps the same customer id while name, mobile, pincode and state are overwritten
        // in preferences.
        assertEquals(cid, pref("cid"));
        assertEquals("New Buyer", pref("nameuser"));
        assertEquals("9876543210", pref("mobilenumber"));
        assertEquals("302017", pref("pincodek"));
        assertEquals("Andhra Pradesh (AP)", pref("statek"));

        String before = AddressMainActivity.orderid;
        // The negative button picks the other delivery mode; the order is still placed.
        Thank_MainActivity thanks = confirm(form, DialogInterface.BUTTON_NEGATIVE);
        String id = orderId(thanks, before);

        thanks.findViewById(R.id.button1).performClick();
        Intent home = shadowOf(thanks).peekNextStartedActivity();
        // Continue starts the main screen as the root of a fresh task, clearing the checkout
        // screens behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        main = next(thanks, MainActivity.class);
        // Drawer row 5 opens Order History, where the new order is found by its id.
        drawer(main, 5);
        ListView orders = shown(main).getView().findViewById(R.id.listView1);
        int position = OrderHistoryTest.position(orders, id);
        assertEquals("Order id : " + id + "\nStatus : Pending", text(orders.getAdapter().getView(position, null, orders), R.id.textView2));
        pick(orders, position);
        TextView sum = (TextView) ((ViewGroup) shown(main).getView()).getChildAt(1);
        // Opening the order shows the 300 total and 3 items of the cart built by checkout.
        assertEquals("Total Price : 300   Total Quantity : 3", sum.getText().toString());
    }

    @Test
    public void withNoCustomerStoredCheckoutOffersToPickAnAddress() {
        forgetCustomer();
        // The activity is built directly, without login or cart, so no customer is stored when it
        // starts.
        Checkout_Main_Activity checkout = Robolectric.buildActivity(Checkout_Main_Activity.class).setup().get();
        // The prompt to pick an address shows in place of the address card.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.beforedd).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.afteraddress).getVisibility());
    }

    @Test
    public void aWifiOnlyDeviceOrders() {
        Checkout_Main_Activity checkout = checkout();
        // Called only after checkout has opened, so it affects the order request alone.
        wifiOnly();
        String before = AddressMainActivity.orderid;
        checkout.findViewById(R.id.button2).performClick();
        orderId(confirm(next(checkout, AddressMainActivity.class), DialogInterface.BUTTON_POSITIVE), before);
    }

    @Test
    public void anOrderConfirmedOfflineKeepsTheCartForTheNextTry() {
        Checkout_Main_Activity checkout = checkout();
        ConnectivityManager cm = (ConnectivityManager) checkout.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the device appears offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        checkout.findViewById(R.id.button2).performClick();
        AddressMainActivity offline = next(checkout, AddressMainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming offline shows a toast and closes the address screen without reaching a
        // Thank-you screen.
        assertEquals("Not Completed Try Again!!", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        // Both cart rows remain, so the retry below orders the same items.
        assertEquals(2, new DatabaseHandler(checkout).getAllContacts().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry must still produce a fresh id and then clear the cart.
        String before = AddressMainActivity.orderid;
        checkout.findViewById(R.id.button2).performClick();
        Thank_MainActivity thanks = confirm(next(checkout, AddressMainActivity.class), DialogInterface.BUTTON_POSITIVE);
        orderId(thanks, before);
        assertTrue(new DatabaseHandler(thanks).getAllContacts().isEmpty());
    }
}
