/*
 * Checks the navigation drawer of MainActivity: which fragment or activity each row opens, when
 * the toolbar search item shows, the cart count badge, and logout with and without a stored
 * customer. Rows are addressed by position: 0 Home, 1 Menunu, 2 cart screen, 3 Parties, 4
 * partyHistory, 5 OrderHistory, 6 contact screen, 7 logout, 8 Myprofile, 9 Feedback.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.Contact_Main_Activity;
import com.garnolin.restrobazar.activity.Feedback;
import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.Home;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.Menunu;
import com.garnolin.restrobazar.activity.MyCartFinal;
import com.garnolin.restrobazar.activity.Myprofile;
import com.garnolin.restrobazar.activity.OrderHistory;
import com.garnolin.restrobazar.activity.Parties;
import com.garnolin.restrobazar.activity.partyHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    @Test
    public void everyRowOpensItsDestination() {
        MainActivity main = login();
        assertEquals(Home.class, shown(main).getClass());
        // Row 0 comes last so the loop ends back on Home. Rows 2 and 6 are left out here because
        // they start activities instead of swapping fragments.
        Object[][] fragments = {{1, Menunu.class}, {3, Parties.class}, {4, partyHistory.class},
                {5, OrderHistory.class}, {8, Myprofile.class}, {9, Feedback.class}, {0, Home.class}};
        for (Object[] row : fragments) {
            drawer(main, (Integer) row[0]);
            assertEquals(row[1], shown(main).getClass());
        }
        drawer(main, 2);
        // getNextStartedActivity consumes the intent, so the following check sees only the
        // activity that row 6 starts.
        assertEquals(MyCartFinal.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main, 6);
        assertEquals(Contact_Main_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchIsShownAgainOnHomeAndMenu() {
        MainActivity main = login();
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Search is hidden on Parties and returns on Menu; passing through Order History before
        // Home checks that Home brings it back too.
        drawer(main, 3);
        assertFalse(search.isVisible());
        drawer(main, 1);
        assertTrue(search.isVisible());
        drawer(main, 5);
        drawer(main, 0);
        assertTrue(search.isVisible());
    }

    @Test
    public void myCartRowCountsWhatIsAddedToTheCart() {
        MainActivity main = login();
        ListView rows = (ListView) main.findViewById(R.id.drawerList);
        // The badge is read from a view freshly built by the adapter, so it reflects the count at
        // the moment of the call.
        View cart = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.GONE, cart.findViewById(R.id.count).getVisibility());

        ListView products = (ListView) ProductTest.openCategory(main, 0).findViewById(R.id.listView1);
        View product = products.getAdapter().getView(0, null, products);
        // Two taps on the first product of category 0 add it twice, so the badge reads "2".
        product.findViewById(R.id.imageView4).performClick();
        product.findViewById(R.id.imageView4).performClick();

        cart = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.count).getVisibility());
        assertEquals("2", ((TextView) cart.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void logoutAsksThenForgetsTheCustomer() {
        MainActivity main = login();
        drawer(main, 7);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure You want to LogOut?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Logout sets both stored values to empty strings rather than leaving them unset.
        assertEquals("", pref("cid"));
        assertEquals("", pref("email"));
        assertEquals(FirstPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithNoCustomerOnlySaysSo() {
        firstPage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Recorded so the test can prove that logout opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        drawer(main, 7);
        assertEquals("Currently you are not logged in", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
