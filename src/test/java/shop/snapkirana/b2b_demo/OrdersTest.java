/*
 * Robolectric tests that drive the app's screens by clicks and typed text, mostly as the seed
 * buyer and, for invoice payments, as the seed salesman, against a local backend that is restarted
 * before every test. Helpers log in through the form, run drawer items, find order rows by their
 * "Order Id: " label, press dialog buttons and pump the main looper so lists and pagers make their
 * rows. Each test checks both what the screen shows and the JSON records the backend store holds.
 * Some tests edit the store first, for example moving ORD1001 into the 30-day default, so they
 * must do it before the screen that fetches that data opens.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.billdesk.sdk.PaymentOptions;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.fragment.AddTransactionFragment;
import shop.snapkirana.b2b_demo.fragment.AddTransactionFragment2;
import shop.snapkirana.b2b_demo.fragment.AddTransactionOrderInvoiceFragment;
import shop.snapkirana.b2b_demo.fragment.FeedbackFragment;
import shop.snapkirana.b2b_demo.fragment.GridCategoryFragment;
import shop.snapkirana.b2b_demo.fragment.LedgerFragment;
import shop.snapkirana.b2b_demo.fragment.MyCartFragment;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;
import shop.snapkirana.b2b_demo.fragment.RetryPaymentFragment;
import shop.snapkirana.b2b_demo.fragment.ReturnDetailsFragment2;
import shop.snapkirana.b2b_demo.fragment.ReviewReturnFragment;
import shop.snapkirana.b2b_demo.fragment.SelectReturnTypeFragment;
import shop.snapkirana.b2b_demo.fragment.TransactionHistoryFragment;
import shop.snapkirana.s244_myfamilymart.R;

/** The buyer's orders: list and filter, details, cancel, re-order, returns, feedback, ledger and payments. */
public class OrdersTest extends AppTestBase {

    /** These tests change the seed orders (cancel, pay, re-order): each starts from the seed again. */
    @Before
    public void freshStore() throws Exception {
        // Runs ahead of every test body, so a store edit a test makes first (placedToday, extra
        // invoices or transactions) lands on the fresh seed and not on what an earlier test left.
        BackendServer.start();
    }

    /** Logs the seed buyer (customer 1001, store 4) in through the login screen. */
    private void logInAsBuyer() {
        ((EditText) activity.findViewById(R.id.etnumber)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        // The click only starts the login request; waiting for it lets the next step find the
        // screen the login leads to instead of the login form.
        activity.findViewById(R.id.Login_btn).performClick();
        waitForRequests();
    }

    /** Picks an item of the navigation drawer, as a tap on it does. */
    private void openMenu(int id) {
        // performIdentifierAction runs the item's action with no flags, the path a tap in the open
        // drawer takes, so the drawer itself never has to be opened.
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(id, 0);
        // The chosen screen fetches its data when it opens; the wait lets that answer fill it
        // before the caller reads it.
        waitForRequests();
    }

    /**
     * The fragment now held by the main container; tests compare its class to learn which screen a
     * click led to.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The rows of the shown order list (all of them, laid out or not). */
    private List<View> orderRows() {
        // Rows come from the adapter with no view to reuse, so every item is built even if the
        // list would not lay it out; each call yields new, detached views, so callers look a row
        // up again after anything changes instead of keeping an old one.
        ListView list = activity.findViewById(R.id.listpost);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /**
     * Labels are stripped, e.g. "Order Id: ORD1002" gives "ORD1002", and keep the adapter's order,
     * so tests can check the list's order as well as its contents.
     */
    private List<String> orderNumbersShown() {
        List<String> numbers = new ArrayList<>();
        for (View row : orderRows())
            numbers.add(((TextView) row.findViewById(R.id.txtorderid)).getText().toString().replace("Order Id: ", ""));
        return numbers;
    }

    /** The row of the shown order list that holds the order. */
    private View orderRow(String orderNo) {
        for (View row : orderRows()) {
            // The whole label must match, so "ORD100" would not pick the row of ORD1002.
            if (((TextView) row.findViewById(R.id.txtorderid)).getText().toString().equals("Order Id: " + orderNo))
                return row;
        }
        // The message lists the numbers the list does hold, which tells an order left out by the
        // date filter apart from one missing altogether.
        throw new AssertionError("no row for " + orderNo + " in " + orderNumbersShown());
    }

    /** Moves the seed order into the list's default period (the last 30 days). */
    private static void placedToday(String orderNo) throws Exception {
        // Writes today's date in the list's own "dd-MMM-yyyy" form, e.g. 05-Nov-2025;
        // Locale.ENGLISH keeps the month abbreviation English whatever the default locale is. Call
        // it before the order list opens, since the list is read from the store when it is
        // fetched.
        store().order(orderNo).put("Order_Date", new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Works only for an order the default period shows; for any other, orderRow throws with the
     * numbers it found.
     */
    private void openOrderDetails(String orderNo) {
        openMenu(R.id.myorders);
        orderRow(orderNo).findViewById(R.id.txtdetails).performClick();
        waitForRequests();
    }

    /** Clicks the button of the latest dialog and waits for what it sends. */
    private void clickDialogButton(int which) {
        // The latest dialog is the last one shown, so if the expected dialog never appeared, a
        // dialog left from an earlier step would be pressed instead; the cast needs an androidx
        // AlertDialog, and which is a DialogInterface.BUTTON_* constant such as BUTTON_POSITIVE.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((AlertDialog) dialog).getButton(which).performClick();
        waitForRequests();
    }

    /**
     * Gives an empty string for a dialog without the standard message view, such as one with its
     * own layout, so a text check fails on its content rather than with a null pointer.
     */
    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The first view under the root that is a TextView (a RadioButton too) with that text, case ignored. */
    private static View viewWithText(View root, String text) {
        // RadioButton and CheckBox extend TextView, so they match here too; a parent is checked
        // before its children.
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Returns on the first hit, so of two matching views the one reached earlier in child
            // order wins; null comes back only when the whole tree has no match.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Lets frames run too (lists and recycler views fill their rows on layout). */
    private void settle() {
        // Each round waits for pending requests, then moves the main looper's clock on by 100 ms
        // and runs whatever falls due, so a request sent from a layout pass or a posted task is
        // answered within the three rounds.
        for (int i = 0; i < 3; i++) {
            waitForRequests();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A last wait, so the answer to a request sent during the third frame is in too.
        waitForRequests();
    }

    /** Lays the window out, as a frame does, so grids and pagers make their cells and pages. */
    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at exactly 1080 by 1920, as a phone screen would; adapter
        // views make their children only during layout, so getChildAt on grids and lists gives
        // null before this.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        waitForRequests();
    }

    /** The first row of the product list the category screen shows. */
    private View firstProductRow() {
        // Laid out again on every call, since a click on the previous row (the plus button) can
        // change the list and its rows.
        layOut();
        ViewPager pager = activity.findViewById(com.billdesk.sdk.R.id.pager);
        // instantiateItem at the current position hands back the page fragment the pager shows,
        // whose list holds the products of the chosen category.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((ListView) page.getView().findViewById(R.id.listpost)).getChildAt(0);
    }

    /**
     * The default period holds only ORD1002; after "Last 6 Months" is picked and applied, the
     * older ORD1001 shows after it, with its invoice number on its row.
     */
    @Test
    public void orderListShowsTheLast30DaysAndTheFilterWidensIt() {
        logInAsBuyer();
        openMenu(R.id.myorders);
        assertTrue(screen() instanceof MyOrderFragment);
        assertEquals(Arrays.asList("ORD1002"), orderNumbersShown());

        activity.findViewById(R.id.filter_orders_tv).performClick();
        waitForRequests();
        ListView years = activity.findViewById(R.id.time_filterList);
        // Only laid-out children of the period list are scanned, and the click passes the child
        // index as both position and id.
        for (int i = 0; i < years.getChildCount(); i++) {
            TextView label = years.getChildAt(i).findViewById(R.id.radio_button);
            if (label.getText().toString().equals("Last 6 Months"))
                years.performItemClick(years.getChildAt(i), i, i);
        }
        // Waiting after apply lets the refetched list arrive before its rows are read.
        activity.findViewById(R.id.btn_apply).performClick();
        waitForRequests();
        assertEquals(Arrays.asList("ORD1002", "ORD1001"), orderNumbersShown());
        assertEquals("INV1001", ((TextView) orderRow("ORD1001").findViewById(R.id.txtinvoicenumber)).getText().toString());
    }

    /**
     * ORD1002 is the seed's open order; once the cancel is confirmed the store's record must read
     * Cancelled and the next dialog names the order.
     */
    @Test
    public void cancellingAnOpenOrderCancelsItOnTheServer() throws Exception {
        logInAsBuyer();
        openOrderDetails("ORD1002");
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("ORD1002"));
        assertTrue(texts.contains("Open"));

        activity.findViewById(R.id.btnordercancel).performClick();
        // The cancel button only asks; the order changes on the server only after the positive
        // button.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cancelled", store().order("ORD1002").getString("Order_Status"));
        assertTrue(dialogMessage(), dialogMessage().contains("ORD1002"));
    }

    /**
     * A delivered order shows its invoice, the selling store and the delivery address, and cannot
     * be cancelled.
     */
    @Test
    public void aDeliveredOrderShowsItsInvoiceAndCannotBeCancelled() throws Exception {
        logInAsBuyer();
        // ORD1001 lies before the default period, so it is moved into it first; otherwise
        // openOrderDetails would not find its row.
        placedToday("ORD1001");
        openOrderDetails("ORD1001");
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Delivered"));
        assertEquals("INV1001", ((TextView) activity.findViewById(R.id.tvinvoiceno)).getText().toString());
        // Delivered means no cancel but a re-order: the cancel button is gone and the re-order
        // button shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btnordercancel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reorder).getVisibility());
        // the store it came from and the address it went to
        assertEquals("Fresh Basket Wholesale", ((TextView) activity.findViewById(R.id.tvstore_name)).getText().toString());
        // startsWith is used because the address text goes on past the road line; only its first
        // two lines are pinned.
        assertTrue(((TextView) activity.findViewById(R.id.tvflat)).getText().toString().startsWith("B-204 Green Park\nPaud Road"));
    }

    /** Returns, with reference: the delivered ORD1001 is the one listed; opens its return section. */
    private void openReturnOfTheDeliveredOrder() throws Exception {
        // placedToday comes before login, so the returns list fetched after login already sees the
        // new date.
        placedToday("ORD1001");
        logInAsBuyer();
        openMenu(R.id.returns);
        assertTrue(screen() instanceof SelectReturnTypeFragment);
        ListView types = activity.findViewById(R.id.rolesList);
        // Position 0 of the return types is the one with reference; it shows the order list again,
        // here with only the delivered ORD1001 and not the open ORD1002.
        types.performItemClick(types.getChildAt(0), 0, 0);
        settle();
        assertTrue(screen() instanceof MyOrderFragment);
        assertEquals(Arrays.asList("ORD1001"), orderNumbersShown());
        orderRow("ORD1001").findViewById(R.id.txtdetails).performClick();
        settle();
        View header = activity.findViewById(R.id.return_order_tv);
        // isShown also needs every parent visible, so the return section must really be on screen
        // for a delivered order, not just present in the layout.
        assertTrue(header.isShown());
        header.performClick();
        settle();
    }

    /**
     * A full return sends every item: the stored request lists both items of ORD1001 with
     * PartialFlag N, and the order moves to Return Request.
     */
    @Test
    public void returnWithReferenceReturnsADeliveredOrderInFull() throws Exception {
        openReturnOfTheDeliveredOrder();
        activity.findViewById(R.id.rb_full).performClick();
        // Picking the full return must leave the submit button on screen.
        assertTrue(activity.findViewById(R.id.btnRSubmit).isShown());
        activity.findViewById(R.id.btnRSubmit).performClick();
        assertEquals("Are you sure to return full order?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Return Request", store().order("ORD1001").getString("Order_Status"));
        JSONObject request = store().find("returns", "Order_No", "ORD1001");
        assertEquals("N", request.getString("PartialFlag"));
        assertEquals(2, request.getJSONArray("items").length());
    }

    /**
     * A partial return with nothing ticked is refused with a dialog; once the first row, A1001, is
     * ticked with a count of 1, the request carries just that item and quantity, with PartialFlag
     * Y.
     */
    @Test
    public void returnWithReferenceReturnsPartOfADeliveredOrder() throws Exception {
        openReturnOfTheDeliveredOrder();
        activity.findViewById(R.id.rb_partial).performClick();
        settle();
        // the rows, each with its own choice, are on screen with the Items section closed
        activity.findViewById(R.id.btnRSubmit).performClick();
        assertEquals("Please select item(s) to return.", dialogMessage());
        // Dismissed so that the next dialogMessage reads the confirmation and not this warning.
        ShadowDialog.getLatestDialog().dismiss();
        ListView items = activity.findViewById(R.id.myListView);
        // Child 0 of the laid-out item list is the first item of ORD1001, article A1001.
        View basmati = items.getChildAt(0);
        ((CheckBox) basmati.findViewById(R.id.selectReturn_cb)).setChecked(true);
        ((EditText) basmati.findViewById(R.id.txtcount)).setText("1");
        activity.findViewById(R.id.btnRSubmit).performClick();
        assertEquals("Are you sure to return partial order?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Return Request", store().order("ORD1001").getString("Order_Status"));
        JSONObject request = store().find("returns", "Order_No", "ORD1001");
        assertEquals("Y", request.getString("PartialFlag"));
        JSONObject item = request.getJSONArray("items").getJSONObject(0);
        assertEquals("A1001", item.getString("ArticleID"));
        assertEquals("1", item.getString("Order_Quantity"));
        assertEquals(1, request.getJSONArray("items").length());

        // back on the orders: the item's return details on the order details
        orderRow("ORD1001").findViewById(R.id.txtdetails).performClick();
        settle();
        ((ListView) activity.findViewById(R.id.myListView)).getChildAt(0).findViewById(R.id.viewReturnDetails_btn).performClick();
        settle();
        assertEquals("Basmati Rice 5kg", ((TextView) activity.findViewById(R.id.returning_item)).getText().toString());
    }

    /**
     * Re-ordering ORD1002 opens the cart, and customer 1001's cart in the store holds its item
     * A1003 at the ordered quantity of 5.
     */
    @Test
    public void reorderPutsTheOrderedItemsBackIntoTheCart() throws Exception {
        logInAsBuyer();
        openOrderDetails("ORD1002");
        activity.findViewById(R.id.btn_reorder).performClick();
        settle();
        assertTrue(String.valueOf(screen()), screen() instanceof MyCartFragment);
        JSONObject line = store().cart("1001").getJSONObject(0);
        assertEquals("A1003", line.getString("articleId"));
        assertEquals(5, line.getInt("quantity"));
    }

    /**
     * Feedback is tied to the order: an empty description is refused with nothing stored, while a
     * filled one is stored with the order number as Title and Order as Type.
     */
    @Test
    public void feedbackOnAnOpenOrderIsSavedUnderTheOrderNumber() throws Exception {
        logInAsBuyer();
        openMenu(R.id.myorders);
        orderRow("ORD1002").findViewById(R.id.feedback_icon).performClick();
        settle();
        assertTrue(screen() instanceof FeedbackFragment);
        activity.findViewById(R.id.btnfeedback).performClick();
        assertEquals("Description cannot be empty", dialogMessage());
        assertEquals(0, store().list("feedback").length());

        ((EditText) activity.findViewById(R.id.etdescription)).setText("Please deliver before noon");
        activity.findViewById(R.id.btnfeedback).performClick();
        settle();
        // Read at the last index, the entry just appended.
        JSONObject saved = store().list("feedback").getJSONObject(store().list("feedback").length() - 1);
        assertEquals("ORD1002", saved.getString("Title"));
        assertEquals("Order", saved.getString("Type"));
        assertEquals("Please deliver before noon", saved.getString("Message"));
        assertEquals("Thank you for your feedback.", dialogMessage());

        // the order keeps it: the feedback screen opens with it again
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Reopening the feedback screen from the list after the thank-you dialog is closed shows
        // the saved text is fetched back for the order.
        openMenu(R.id.myorders);
        orderRow("ORD1002").findViewById(R.id.feedback_icon).performClick();
        settle();
        assertEquals("Please deliver before noon", ((EditText) activity.findViewById(R.id.etdescription)).getText().toString());
    }

    /**
     * Only an invoiced order shows the invoice section; tapping its PDF link starts
     * ViewPdfActivity with the full link, the app's domain_name string followed by the document
     * path.
     */
    @Test
    public void anInvoicedOrderOffersItsInvoicePdf() throws Exception {
        placedToday("ORD1001");
        logInAsBuyer();
        openMenu(R.id.myorders);
        assertEquals(View.GONE, orderRow("ORD1002").findViewById(R.id.show_invoice_ll).getVisibility());
        assertEquals(View.VISIBLE, orderRow("ORD1001").findViewById(R.id.show_invoice_ll).getVisibility());
        orderRow("ORD1001").findViewById(R.id.txtpdf).performClick();
        // getNextStartedActivity hands back an intent started from the activity and takes it off
        // the queue, so each start can be read once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.domain_name) + "images/assets/samplestore/document/Invoice.pdf", next.getStringExtra("pdf_link"));
    }

    /**
     * The ledger shows the credit limit, the outstanding balance, the available credit and three
     * entries; after another screen and a back step it is drawn again with three entries, so a
     * second fill that appended to the first would fail the count.
     */
    @Test
    public void ledgerShowsTheCreditAccountAndTheEntries() {
        logInAsBuyer();
        openMenu(R.id.ledger);
        settle();
        assertTrue(screen() instanceof LedgerFragment);
        assertEquals("₹50000.00", ((TextView) activity.findViewById(R.id.tv_ws_Credit_Limit)).getText().toString());
        assertEquals("₹1968.00", ((TextView) activity.findViewById(R.id.tv_ws_Outstanding_Bal)).getText().toString());
        // available credit = limit + balance (-1968 - 1227 for the two orders)
        assertEquals("₹46805.00", ((TextView) activity.findViewById(R.id.tv_ws_Avail_Cred)).getText().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.ledgerListView)).getAdapter().getCount());
        // back from another screen, the ledger is drawn again with the same three entries
        openMenu(R.id.myorders);
        // popBackStackImmediate goes back at once, without a posted transaction, so settle only
        // has to wait for the ledger's refetch.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(screen() instanceof LedgerFragment);
        assertEquals(3, ((ListView) activity.findViewById(R.id.ledgerListView)).getAdapter().getCount());
    }

    /**
     * Each screen is opened and left before its request is answered; the test passes when the late
     * answers arrive with the screen gone and the home category grid is still the one shown.
     */
    @Test
    public void leavingTheLedgerOrTheOrdersBeforeTheyAnswerShowsNothing() throws Exception {
        // no order in the last 30 days: the order list answers with none
        for (JSONObject order : store().all("orders", "Cust_No", "1001"))
            order.put("Order_Date", "05-Nov-2025");
        logInAsBuyer();
        for (int id : new int[]{R.id.ledger, R.id.myorders}) {
            ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
            // executePendingTransactions makes the fragment start now, so its request is sent
            // before it is popped.
            activity.getSupportFragmentManager().executePendingTransactions();
            // Left before the answer, which settle then lets arrive while the screen is no longer
            // attached.
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
        assertTrue(screen() instanceof GridCategoryFragment);
    }

    /**
     * Retrying ORD1002's payment through BillDesk records a Pending transaction and starts the
     * SDK's PaymentOptions screen; created from that intent, it shows the app's ErrorMsg toast and
     * the order's payment stays Pending.
     */
    @Test
    public void retryingAPendingPaymentOpensBillDeskWhichAnswersNotPaid() throws Exception {
        logInAsBuyer();
        openMenu(R.id.myorders);
        orderRow("ORD1002").findViewById(R.id.btn_retry).performClick();
        settle();
        assertTrue(screen() instanceof RetryPaymentFragment);
        // nothing of the order is to be paid by meal card
        assertFalse(viewWithText(activity.findViewById(R.id.payment_layout), "sodexo").isEnabled());
        // viewWithText ignores case, so "sodexo" and "billdesk" match the option labels whatever
        // their capitals.
        viewWithText(activity.findViewById(R.id.payment_layout), "billdesk").performClick();
        settle();
        RecyclerView options = activity.findViewById(R.id.online_payment_options);
        // measure(0, 0) is an UNSPECIFIED spec of size 0 both ways; the layout that follows gives
        // the recycler 480 by 800 pixels so it creates its first option rows.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        options.getChildAt(0).findViewById(com.billdesk.sdk.R.id.title).performClick();
        settle();
        // The intent is taken from the application's shadow, and the same intent, extras included,
        // builds PaymentOptions below.
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), payment.getComponent().getClassName());
        JSONObject transaction = store().find("transactions", "Order_No", "ORD1002");
        assertEquals("Pending", transaction.getString("Status"));

        // create() runs only onCreate of the payment screen with the intent it was started with;
        // its outcome is read from the latest toast.
        Robolectric.buildActivity(PaymentOptions.class, payment).create();
        assertEquals(activity.getString(R.string.ErrorMsg), ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", store().order("ORD1002").getString("Payment_Status"));
    }

    /**
     * A failed online transaction for customer 1001 is put straight into the store before login,
     * so the history fetched after login lists it under its id and status labels.
     */
    @Test
    public void transactionHistoryListsTheCustomersOnlinePayments() throws Exception {
        store().list("transactions").put(new JSONObject().put("Transaction_Id", "TXN77").put("Ref_Transaction_Id", "")
                .put("Order_No", "ORD1002").put("Cust_No", "1001").put("Store_No", "4").put("Store_Name", "Fresh Basket Wholesale")
                .put("Amount", "1227").put("Status", "Failed").put("Source", "billdesk").put("Remark", "")
                .put("Created_Date", "10-Dec-2026 10:20 AM").put("Updated_Date", "10-Dec-2026 10:21 AM"));
        logInAsBuyer();
        openMenu(R.id.transactions);
        settle();
        assertTrue(screen() instanceof TransactionHistoryFragment);
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Transaction Id: TXN77"));
        assertTrue(texts.contains("Status: Failed"));
    }

    /** The salesman logs in, picks Asha's shop and opens the payment's invoice list. */
    private void openPaymentOfAshaAsSalesman() {
        ((EditText) activity.findViewById(R.id.etnumber)).setText("9000000003");
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        activity.findViewById(R.id.Login_btn).performClick();
        settle();
        // Relies on the retailer list being the first child fragment of the salesman's start
        // screen and on the wanted retailer's row being laid out.
        ListView retailers = (ListView) screen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listpost);
        // Only laid-out rows are checked, and the loop does not stop at a match, so a second row
        // with the same text would be clicked too.
        for (int i = 0; i < retailers.getChildCount(); i++) {
            if (visibleTexts(retailers.getChildAt(i)).contains("Asha Patil - Asha General Store"))
                retailers.performItemClick(retailers.getChildAt(i), i, i);
        }
        settle();
        // The drawer's payment entry leads to the invoice list of the retailer just chosen.
        openMenu(R.id.addtransaction);
        settle();
        assertTrue(screen() instanceof AddTransactionOrderInvoiceFragment);
    }

    /**
     * Paying 500 in cash on INV1001 leaves 1968 - 500 = 1468 due, marks ORD1001 Partial Paid and
     * shows a message naming the sum paid.
     */
    @Test
    public void salesmanPaysPartOfAnInvoiceOfHisRetailer() throws Exception {
        openPaymentOfAshaAsSalesman();
        activity.findViewById(R.id.orderInvoiceNext_btn).performClick();
        // Next with no invoice ticked is refused with a message.
        assertEquals("Nothing selected, please select at least one order/invoice to proceed.", dialogMessage());

        ListView invoices = activity.findViewById(R.id.OrderInvoiceListView);
        assertEquals("INV1001", ((TextView) invoices.getChildAt(0).findViewById(R.id.invoice_invoiceNo_tv)).getText().toString());
        ((CheckBox) invoices.getChildAt(0).findViewById(R.id.invoice_CB)).setChecked(true);
        activity.findViewById(R.id.orderInvoiceNext_btn).performClick();
        settle();
        assertTrue(screen() instanceof AddTransactionFragment);
        ListView selected = activity.findViewById(R.id.selectedOrderInvoiceListView);
        ((EditText) selected.getChildAt(0).findViewById(R.id.amount_ws_tv)).setText("500");
        activity.findViewById(R.id.paymentDetailsNext_btn).performClick();
        settle();
        assertTrue(screen() instanceof AddTransactionFragment2);
        activity.findViewById(R.id.rb_Cash).performClick();
        ((EditText) activity.findViewById(R.id.edt_Remark)).setText("Collected at the shop");
        activity.findViewById(R.id.btn_Submit).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("1468", store().find("invoices", "Invoice_No", "INV1001").getString("Balance_Amount"));
        assertEquals("Partial Paid", store().order("ORD1001").getString("Payment_Status"));
        assertTrue(dialogMessage(), dialogMessage().contains("500"));
    }

    /**
     * Invoices the screen never lays out must still count toward the total carried to the payment
     * step.
     */
    @Test
    public void invoicesBeyondTheScreenArePaidToo() throws Exception {
        // Eleven invoices of 100 each, INV2011 to INV2021, are added to ORD1001, so twelve are
        // listed in all.
        for (int i = 11; i <= 21; i++)
            store().list("invoices").put(new JSONObject().put("Order_No", "ORD1001").put("Invoice_No", "INV20" + i)
                    .put("Cust_No", "1001").put("Store_No", "4").put("Amount", "100").put("Balance_Amount", "100"));
        openPaymentOfAshaAsSalesman();
        ListView invoices = activity.findViewById(R.id.OrderInvoiceListView);
        // Ticked through adapter views rather than laid-out children, so rows never laid out are
        // ticked as well.
        for (int i = 0; i < invoices.getAdapter().getCount(); i++)
            ((CheckBox) invoices.getAdapter().getView(i, null, invoices).findViewById(R.id.invoice_CB)).setChecked(true);
        activity.findViewById(R.id.orderInvoiceNext_btn).performClick();
        settle();
        ListView selected = activity.findViewById(R.id.selectedOrderInvoiceListView);
        // Fewer than twelve rows are laid out, so the total checked below cannot come from the
        // visible rows alone.
        assertTrue(selected.getChildCount() < 12);
        activity.findViewById(R.id.paymentDetailsNext_btn).performClick();
        settle();
        assertTrue(screen() instanceof AddTransactionFragment2);
        // Expected total: INV1001's 1968 plus 11 × 100 = 3068, handed to the next screen as its
        // total_paying_amt argument.
        assertEquals(1968 + 11 * 100, screen().getArguments().getDouble("total_paying_amt"), 0.001);
    }

    /**
     * A return without reference goes through the catalogue: category Staples, the first product
     * raised by one with the plus button, a batch of 1 numbered B12 entered on its return details,
     * then review and submit; the stored request, found by cust_no, holds A1001 and that batch.
     */
    @Test
    public void aReturnWithoutReferenceIsRequestedWithItsBatchDetails() throws Exception {
        logInAsBuyer();
        openMenu(R.id.returns);
        layOut();
        ListView types = activity.findViewById(R.id.rolesList);
        // Position 1 of the return types is the one without reference.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitForRequests();
        // The category grid makes its cells only on layout, so the window is laid out before
        // getChildAt.
        layOut();
        GridView categories = activity.findViewById(R.id.gridpost);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (visibleTexts(categories.getChildAt(i)).contains("Staples"))
                categories.performItemClick(categories.getChildAt(i), i, i);
        }
        waitForRequests();
        firstProductRow().findViewById(R.id.imgplus).performClick();
        waitForRequests();
        firstProductRow().findViewById(R.id.returnDetails_btn).performClick();
        waitForRequests();
        assertTrue(screen() instanceof ReturnDetailsFragment2);

        activity.findViewById(R.id.addBatch_btn).performClick();
        // Batch rows are added under parent_ll_batch_details; child 0 is the batch just added.
        View batch = ((ViewGroup) activity.findViewById(R.id.parent_ll_batch_details)).getChildAt(0);
        ((EditText) batch.findViewById(R.id.batchQty)).setText("1");
        ((EditText) batch.findViewById(R.id.batchNo)).setText("B12");
        ((TextView) batch.findViewById(R.id.batchDate1)).setText("01-12-2026");
        activity.findViewById(R.id.saveReturnDetails_btn).performClick();
        waitForRequests();
        // Laid out again so the screen shown after saving has its views in place before the review
        // button is clicked.
        layOut();
        activity.findViewById(R.id.reviewReturn_btn).performClick();
        waitForRequests();
        assertTrue(screen() instanceof ReviewReturnFragment);
        // its return details name the 5 kg pack
        ListView review = activity.findViewById(R.id.reviewReturn_List);
        // The first review row is built from the adapter, since the list may not have laid it out
        // yet.
        review.getAdapter().getView(0, null, review).findViewById(R.id.viewReturnDetails_btn).performClick();
        waitForRequests();
        assertEquals("Basmati Rice 5kg", ((TextView) activity.findViewById(R.id.returning_item)).getText().toString());
        // Back from the return details must land on the review screen again, not leave the return.
        activity.onBackPressed();
        waitForRequests();
        assertTrue(screen() instanceof ReviewReturnFragment);
        activity.findViewById(R.id.submit_btn).performClick();
        waitForRequests();

        JSONObject request = store().find("returns", "cust_no", "1001");
        assertEquals("Return Request", request.getString("Status"));
        assertEquals(599, request.getDouble("value"), 0.001); // one A1001 at its price of 599
        JSONObject item = request.getJSONArray("items").getJSONObject(0);
        assertEquals("A1001", item.getString("no"));
        assertEquals("B12", item.getJSONArray("batches").getJSONObject(0).getString("Batch_No"));
    }
}
