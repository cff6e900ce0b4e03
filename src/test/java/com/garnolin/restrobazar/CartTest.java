/*
 * Drives My Cart through the real screens under Robolectric. Rows go straight into the cart
 * database, and the cart opens through drawer row 2. After each tap the test checks the list,
 * totals, dialogs, the stored quantity preference and the database. quantities turns the database
 * into pid-by-quantity pairs, so one assertion compares the whole stored cart. row idles the main
 * looper before reading list children, and answer checks a dialog's message, presses a button and
 * confirms the dialog closed.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garnolin.restrobazar.activity.Checkout_Main_Activity;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.MyCartFinal;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.utils.DatabaseHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTest extends AppTest {

    /** Logs in, puts the given rows into the cart database and opens My Cart from the drawer. */
    static MyCartFinal openCart(Contact... rows) {
        return openCart(login(), rows);
    }

    static MyCartFinal openCart(MainActivity main, Contact... rows) {
        // Rows are inserted before the drawer tap, so the cart screen finds them when it starts.
        DatabaseHandler db = new DatabaseHandler(main);
        for (Contact row : rows) {
            db.addContact(row);
        }
        drawer(main, 2);
        return next(main, MyCartFinal.class);
    }

    static Contact vegRoll(int qty) {
        // Product 1101 at 60 each; the totals below follow from this price, for example 2 rolls
        // and 1 tikka give 2×60+180 = 300.
        return new Contact("Veg Roll", "Crisp roll stuffed with spiced vegetables", 1101, 60, qty);
    }

    /**
     * Product 1102 at 180 each.
     */
    static Contact paneerTikka(int qty) {
        return new Contact("Paneer Tikka", "Grilled cottage cheese cubes with mint chutney", 1102, 180, qty);
    }

    private static View row(MyCartFinal cart, int position) {
        // Idling lets the ListView lay out its children; getChildAt reaches only visible rows,
        // hence the offset by the first visible position.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = cart.findViewById(R.id.listView1);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Settles before the visibility check, so whatever the button started has finished.
        settle();
        assertFalse(dialog.isShowing());
    }

    private static String quantities(Context cart) {
        StringBuilder out = new StringBuilder();
        for (Contact row : new DatabaseHandler(cart).getAllContacts()) {
            // Each row becomes "pid x qty", for example "1101x3 1102x1".
            out.append(row.getPid()).append('x').append(row.getQun()).append(' ');
        }
        // trim drops the trailing space, so an empty cart gives "".
        return out.toString().trim();
    }

    @Test
    public void cartListsTheRowsWithTotalsAndChecksOut() {
        MyCartFinal cart = openCart(vegRoll(2), paneerTikka(1));
        ListView list = cart.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Veg Roll", text(row(cart, 0), R.id.textName));
        assertEquals("2", text(row(cart, 0), R.id.textView2));
        assertEquals("Paneer Tikka", text(row(cart, 1), R.id.textName));
        assertEquals("180", text(row(cart, 1), R.id.textPrice));
        // 2×60 + 1×180 = 300, and the item count is 2 + 1 = 3.
        assertEquals("300", text(cart, R.id.bottom));
        assertEquals("3", text(cart, R.id.quntitytotal));
        // The empty-cart view stays hidden while rows exist.
        assertEquals(View.GONE, cart.findViewById(R.id.incasenodata).getVisibility());

        cart.findViewById(R.id.textView1).performClick();
        assertEquals(Checkout_Main_Activity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusAndMinusMoveTotalsCountAndDatabaseTogether() {
        MyCartFinal cart = openCart(vegRoll(2), paneerTikka(1));
        // imageView4 is plus: the roll goes from 2 to 3, the total from 300 to 360 and the count
        // from 3 to 4, and the preference and database follow.
        row(cart, 0).findViewById(R.id.imageView4).performClick();
        assertEquals("3", text(row(cart, 0), R.id.textView2));
        assertEquals("360", MyCartFinal.ruppee.getText().toString());
        assertEquals("4", MyCartFinal.quanty.getText().toString());
        assertEquals("4", pref("quantity"));
        assertEquals("1101x3 1102x1", quantities(cart));

        // The tikka goes from 1 to 2 (+180), then two minus taps take the roll from 3 to 1 (−120):
        // 360+180−120 = 420, and the count is 4+1−2 = 3.
        row(cart, 1).findViewById(R.id.imageView4).performClick();
        row(cart, 0).findViewById(R.id.imageView3).performClick();
        row(cart, 0).findViewById(R.id.imageView3).performClick();
        assertEquals("1", text(row(cart, 0), R.id.textView2));
        assertEquals("420", MyCartFinal.ruppee.getText().toString());
        assertEquals("3", MyCartFinal.quanty.getText().toString());
        assertEquals("3", pref("quantity"));
        assertEquals("1101x1 1102x2", quantities(cart));
    }

    @Test
    public void minusFromOneAndRemoveAskBeforeDeleting() {
        MyCartFinal cart = openCart(vegRoll(1), paneerTikka(2));
        // Minus on a quantity of 1 asks before deleting instead of storing 0; the negative answer
        // keeps the row and the total of 60+360 = 420.
        row(cart, 0).findViewById(R.id.imageView3).performClick();
        String askZero = "Item with quantity 0 cannot be added to MyCart!! Do you want to delete item from MyCart??";
        answer(askZero, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1101x1 1102x2", quantities(cart));
        assertEquals("420", MyCartFinal.ruppee.getText().toString());

        row(cart, 0).findViewById(R.id.imageView3).performClick();
        // The positive answer deletes the roll: 420−60 = 360, and the count drops to the tikka's
        // 2.
        answer(askZero, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1102x2", quantities(cart));
        assertEquals(1, ((ListView) cart.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("Paneer Tikka", text(row(cart, 0), R.id.textName));
        assertEquals("360", MyCartFinal.ruppee.getText().toString());
        assertEquals("2", MyCartFinal.quanty.getText().toString());

        // textView4 removes a row; removing the last one shows the empty view, hides the list and
        // bottom bar, and stores quantity "0".
        row(cart, 0).findViewById(R.id.textView4).performClick();
        answer("Are you sure You want to delete order???", DialogInterface.BUTTON_POSITIVE);
        assertEquals("", quantities(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.incasenodata).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.listlayout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.bottomlayout).getVisibility());
        assertEquals("0", pref("quantity"));
    }

    @Test
    public void zeroQuantityRowsAreLeftOutAndAnEmptyCartSaysSo() {
        // A quantity-0 row stays in the database but is not listed, so the cart counts as empty.
        MyCartFinal cart = openCart(vegRoll(0));
        List<Contact> stored = new DatabaseHandler(cart).getAllContacts();
        assertEquals(1, stored.size());
        assertEquals(0, ((ListView) cart.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.incasenodata).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.listlayout).getVisibility());
        assertEquals("0", pref("quantity"));

        // button1 in the empty view leads back to MainActivity.
        cart.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAfterPlusTapsRebuildsTheCartOnce() {
        MyCartFinal cart = openCart(vegRoll(2), paneerTikka(1));
        // After these taps the roll is at 4 and the tikka goes 1 → 2 → 1; the observer is added
        // afterwards, so only the removal is counted.
        row(cart, 0).findViewById(R.id.imageView4).performClick();
        row(cart, 0).findViewById(R.id.imageView4).performClick();
        row(cart, 1).findViewById(R.id.imageView4).performClick();
        row(cart, 1).findViewById(R.id.imageView3).performClick();
        int[] rebuilt = {0};
        ((ListView) cart.findViewById(R.id.listView1)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuilt[0]++;
            }
        });
        row(cart, 1).findViewById(R.id.textView4).performClick();
        // Removing the tikka leaves 1101x4, a total of 4×60 = 240 and a count of 4; exactly one
        // onChanged means the list was rebuilt once, not once per earlier tap.
        answer("Are you sure You want to delete order???", DialogInterface.BUTTON_POSITIVE);
        assertEquals("1101x4", quantities(cart));
        assertEquals(1, rebuilt[0]);
        assertEquals("240", MyCartFinal.ruppee.getText().toString());
        assertEquals("4", pref("quantity"));
    }

    @Test
    public void aSearchRowReusedForAProductNotInTheCartCountsFromZero() {
        MainActivity main = login();
        new DatabaseHandler(main).addContact(vegRoll(2));
        ListView results = SearchTest.search(main, "roll");
        View row = results.getAdapter().getView(0, null, results);
        // The first result shows quantity 2, from the roll already in the cart.
        assertEquals("2", text(row, R.id.textView2));
        // scrolled: Spring Rolls gets Veg Roll's row
        View reused = results.getAdapter().getView(1, row, results);
        // Passing the first row as convertView reuses it; the second product is not in the cart,
        // so it must read 0, not the 2 left in the view.
        assertEquals("0", text(reused, R.id.textView2));
        reused.findViewById(R.id.imageView4).performClick();
        assertEquals("1", text(reused, R.id.textView2));
        // Plus on the reused row adds product 1103 with quantity 1 and leaves the roll at 2.
        assertEquals("1101x2 1103x1", quantities(main));
    }
}
