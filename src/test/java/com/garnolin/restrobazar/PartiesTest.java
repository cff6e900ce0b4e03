/*
 * Drives the party booking form, reached at drawer position 3, and the party list, reached at
 * position 4, through MainActivity under Robolectric. A logged-in user's bookings must show in the
 * list whether the user books more or stops, and also when wifiOnly() is in force, where rows are
 * loaded by background tasks. Without login() a booking is refused with a toast. Each blank
 * required field stops a booking. An empty list is replaced by a message.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.MainActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PartiesTest extends AppTest {

    /**
     * Puts name in the editText field and fixed valid values in three other fields; editText2 is
     * left alone because the tests expect it to already hold EMAIL.
     */
    static void fill(View form, String name) {
        ((EditText) form.findViewById(R.id.editText)).setText(name);
        ((EditText) form.findViewById(R.id.editText3)).setText("12");
        ((EditText) form.findViewById(R.id.editText4)).setText("9988776655");
        ((EditText) form.findViewById(R.id.editText5)).setText("A cake");
    }

    @Test
    public void bookedPartiesShowInMyParties() {
        MainActivity main = login();
        drawer(main, 3);
        View form = shown(main).getView();
        assertEquals(EMAIL, ((TextView) form.findViewById(R.id.editText2)).getText().toString());
        // System.nanoTime gives each run a different name, so a row kept by the backend from an
        // earlier run cannot satisfy the contains checks at the end.
        String first = "Host " + System.nanoTime();
        fill(form, first);
        form.findViewById(R.id.button).performClick();
        settle();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to book more parties ?", shadowOf(more).getMessage().toString());
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After the positive answer the form is emptied for the next party, but the email field
        // keeps EMAIL.
        assertEquals("", ((EditText) form.findViewById(R.id.editText)).getText().toString());
        assertEquals(EMAIL, ((TextView) form.findViewById(R.id.editText2)).getText().toString());

        String second = "Host " + System.nanoTime();
        fill(form, second);
        form.findViewById(R.id.button).performClick();
        settle();
        // The negative answer ends booking by starting MainActivity anew instead of returning to
        // the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        drawer(main, 4);
        ListView list = (ListView) shown(main).getView().findViewById(R.id.listView);
        // Each row's partyName text carries a "Name : " prefix, so the expected values add it; the
        // list's toString is the failure message.
        List<String> names = rows(list, R.id.partyName);
        assertTrue(names.toString(), names.contains("Name : " + first));
        assertTrue(names.toString(), names.contains("Name : " + second));
    }

    @Test
    public void withoutAMobileRadioABookingShowsInMyParties() throws Exception {
        MainActivity main = login();
        wifiOnly();
        drawer(main, 3);
        View form = shown(main).getView();
        String name = "Host " + System.nanoTime();
        fill(form, name);
        form.findViewById(R.id.button).performClick();
        settle();
        assertEquals("Do you want to book more parties ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the rows change only on the main thread, where the list is told of them
        CountDownLatch gate = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocker holds back every AsyncTask
        // queued after it until gate is counted down; the list's loading can start but cannot
        // finish.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> await(gate));
        ListView drawerList = (ListView) main.findViewById(R.id.drawerList);
        drawerList.performItemClick(drawerList.getAdapter().getView(4, null, drawerList), 4, 4);
        // Idling the main looper switches to the party list while its background work is still
        // held.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shown(main).getView().findViewById(R.id.listView);
        CountDownLatch done = new CountDownLatch(1);
        // This marker runs only after every task queued before it, so once it counts down the
        // loading has ended but nothing it posted to the main thread has run.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        gate.countDown();
        done.await(60, TimeUnit.SECONDS);
        // At that point the adapter still reports no rows, so the loaded rows were not put into
        // the list from the background thread; settle then runs the posted part and the booking
        // appears.
        assertEquals(0, list.getAdapter().getCount());
        settle();
        assertTrue(rows(list, R.id.partyName).contains("Name : " + name));
    }

    /**
     * Lets a Runnable lambda wait on a latch: an interrupt becomes an AssertionError, and after 60
     * seconds the wait ends quietly instead of blocking the executor for ever.
     */
    static void await(CountDownLatch latch) {
        try {
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGuestsRefusedBookingIsAFailure() {
        firstPage();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        drawer(guest, 3);
        View form = shown(guest).getView();
        fill(form, "Guest host");
        form.findViewById(R.id.button).performClick();
        settle();
        assertEquals("Not Completed!! Try Again!!!", ShadowToast.getTextOfLatestToast());
        // The latest dialog must exist but not be showing, so no book-more question is up, and the
        // typed name stays for another try.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Guest host", ((EditText) form.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void eachEmptyFieldStopsTheBookingWithItsError() {
        MainActivity main = login();
        drawer(main, 3);
        View form = shown(main).getView();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int[] fields = {R.id.editText, R.id.editText3, R.id.editText4};
        for (int id : fields) {
            fill(form, "Host");
            EditText field = (EditText) form.findViewById(id);
            // A single space counts as empty, so whitespace alone is rejected too.
            field.setText(" ");
            // No settle is needed, because the check sets the field's error within the click.
            form.findViewById(R.id.button).performClick();
            assertNotNull(field.getError());
            field.setError(null);
        }
        // The dialog from before the loop is still the latest, so none of the clicks went as far
        // as the book-more question.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noPartiesShowsTheMessage() {
        firstPage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        drawer(main, 4);
        View parties = shown(main).getView();
        // With no one logged in there are no parties, so the message shows and the list is removed
        // from the layout.
        assertEquals(View.VISIBLE, parties.findViewById(R.id.textView24).getVisibility());
        assertEquals(View.GONE, parties.findViewById(R.id.listView).getVisibility());
    }
}
