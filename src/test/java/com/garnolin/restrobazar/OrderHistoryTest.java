/*
 * Tests Order History. Orders placed through CheckoutTest's helpers appear in the list as Pending,
 * and a tapped order opens OrderHistoryTotal with its lines and totals. orderAdapter shows
 * delivery details only when they apply. position finds an order's row by id, and CheckoutTest
 * uses it too. The last test taps a row while a newer list is still loading and checks that the
 * list ends up with the newer count.
 */
package com.garnolin.restrobazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.activity.AddressMainActivity;
import com.garnolin.restrobazar.activity.Checkout_Main_Activity;
import com.garnolin.restrobazar.activity.FirstPage;
import com.garnolin.restrobazar.activity.MainActivity;
import com.garnolin.restrobazar.activity.OrderHistory;
import com.garnolin.restrobazar.activity.OrderHistoryTotal;
import com.garnolin.restrobazar.activity.Thank_MainActivity;
import com.garnolin.restrobazar.adapter.orderAdapter;
import com.garnolin.restrobazar.model.OrderList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class OrderHistoryTest extends AppTest {

    /**
     * Builds an order with a fixed id 7 and time, varying only the status, delivery boy and
     * contact that decide whether delivery details show.
     */
    private static OrderList order(String status, String boy, String contact) {
        OrderList order = new OrderList();
        order.setOid("7");
        order.setTime("2026-12-18 10:30:00");
        order.setComments(status);
        order.setDlboy(boy);
        order.setDlcontact(contact);
        return order;
    }

    /** The row of Order History's list that shows the given order id, checked to be there. */
    static int position(ListView orders, String id) {
        ListAdapter adapter = orders.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The newline in the prefix stops id 7 from matching the row of order 71.
            if (text(adapter.getView(i, null, orders), R.id.textView2).startsWith("Order id : " + id + "\n")) {
                return i;
            }
        }
        // Failing here names the missing id instead of returning an index that does not exist.
        throw new AssertionError("order " + id + " is not listed");
    }

    @Test
    public void placedOrderIsListedAndATapShowsItsLinesWithTotals() {
        Checkout_Main_Activity checkout = CheckoutTest.checkout();
        String before = AddressMainActivity.orderid;
        checkout.findViewById(R.id.button2).performClick();
        // The negative button picks the other delivery mode; the order is listed either way.
        Thank_MainActivity thanks = CheckoutTest.confirm(next(checkout, AddressMainActivity.class), DialogInterface.BUTTON_NEGATIVE);
        String id = CheckoutTest.orderId(thanks, before);
        thanks.findViewById(R.id.button1).performClick();
        MainActivity main = next(thanks, MainActivity.class);

        drawer(main, 5);
        assertTrue(shown(main) instanceof OrderHistory);
        ListView orders = shown(main).getView().findViewById(R.id.listView1);
        int position = position(orders, id);
        View row = orders.getAdapter().getView(position, null, orders);
        assertEquals("Order id : " + id + "\nStatus : Pending", text(row, R.id.textView2));
        // The row shows only the date part of the order time.
        assertTrue(text(row, R.id.textView1).matches("Date&Time: \\d{4}-\\d{2}-\\d{2}"));
        // A Pending order hides the delivery details.
        assertEquals(View.GONE, row.findViewById(R.id.textView18).getVisibility());

        pick(orders, position);
        assertTrue(shown(main) instanceof OrderHistoryTotal);
        View total = shown(main).getView();
        ListView lines = total.findViewById(R.id.listView1);
        // Two lines, one per cart product, each with name, quantity and unit price.
        assertEquals(2, lines.getAdapter().getCount());
        View first = lines.getAdapter().getView(0, null, lines);
        View second = lines.getAdapter().getView(1, null, lines);
        assertEquals("Veg Roll 2 60", text(first, R.id.textView1) + " " + text(first, R.id.textView3) + " " + text(first, R.id.textView5));
        assertEquals("Paneer Tikka 1 180", text(second, R.id.textView1) + " " + text(second, R.id.textView3) + " " + text(second, R.id.textView5));
        // the total line follows the list, whose rows hold a textView1 of their own
        TextView sum = (TextView) ((ViewGroup) total).getChildAt(1);
        assertEquals("Total Price : 300   Total Quantity : 3", sum.getText().toString());
    }

    @Test
    public void deliveryDetailsShowOnlyForANamedBoyOfAnOrderNoLongerPending() {
        FirstPage activity = firstPage();
        List<OrderList> rows = new ArrayList<>();
        rows.add(order("Dispatched", "Ravi", "9000000002"));
        rows.add(order("Pending", "Ravi", "9000000002"));
        // A boy given as the text "null" counts as none and hides the details too.
        rows.add(order("Dispatched", "null", "null"));
        orderAdapter adapter = new orderAdapter(activity, rows);
        ListView parent = new ListView(activity);

        View named = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, named.findViewById(R.id.textView18).getVisibility());
        assertEquals("Delivery Boy name : Ravi\nDelivery Boy ContactNo. : 9000000002", text(named, R.id.textView18));
        assertEquals("Date&Time: 2026-12-18", text(named, R.id.textView1));
        assertEquals("Order id : 7\nStatus : Dispatched", text(named, R.id.textView2));

        // Reuses the view that showed details, so the adapter must hide them again rather than
        // rely on a fresh view.
        View pending = adapter.getView(1, named, parent);
        assertEquals(View.GONE, pending.findViewById(R.id.textView18).getVisibility());
        // Also handed a recycled view with details visible.
        View noBoy = adapter.getView(2, adapter.getView(0, null, parent), parent);
        assertEquals(View.GONE, noBoy.findViewById(R.id.textView18).getVisibility());
    }

    /** Places the checkout's order from the given main screen and returns the one Continue opens. */
    private static MainActivity placeOrder(MainActivity main) {
        Checkout_Main_Activity checkout = CheckoutTest.checkout(main);
        checkout.findViewById(R.id.button2).performClick();
        Thank_MainActivity thanks = CheckoutTest.confirm(next(checkout, AddressMainActivity.class), DialogInterface.BUTTON_NEGATIVE);
        thanks.findViewById(R.id.button1).performClick();
        return next(thanks, MainActivity.class);
    }

    @Test
    public void orderTappedWhileANewerHistoryLoadsKeepsTheListInStep() throws InterruptedException {
        // One order is placed before counting, so the list is known to be non-empty.
        MainActivity main = placeOrder(login());
        drawer(main, 5);
        int listed = ((ListView) shown(main).getView().findViewById(R.id.listView1)).getAdapter().getCount();
        assertTrue(listed > 0);

        main = placeOrder(main);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Clicks the drawer row without letting background work finish, so the newer list is still
        // loading.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        // Pending transactions run so the history fragment and its list exist right away.
        main.getSupportFragmentManager().executePendingTransactions();
        ListView orders = shown(main).getView().findViewById(R.id.listView1);
        // Measuring and laying out at 480 by 800 gives the rows bounds, so a touch at (10, 10)
        // lands on the first row.
        orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 480, 800);
        CountDownLatch read = new CountDownLatch(1);
        // The serial executor runs tasks in submission order, so this countdown runs only after
        // the work queued before it on that executor has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
        // Waits up to 60 seconds on the test thread while the main looper stays idle, so results
        // posted back to it are still pending at the tap.
        assertTrue(read.await(60, TimeUnit.SECONDS));
        // the first order is tapped while the newer list is read
        long now = SystemClock.uptimeMillis();
        orders.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        orders.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        // Once the tap and the delayed result are handled, the list holds the one order placed
        // after the first count.
        assertEquals(listed + 1, orders.getAdapter().getCount());
    }
}
