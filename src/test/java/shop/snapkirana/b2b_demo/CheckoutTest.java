/*
 * Drives the activity through a logged-in buyer's checkout: adding products from lists or offer
 * pages, editing the cart, then choosing slot, address, promo code and payment. Each test checks
 * both what the screen shows and what store() holds for customer 1001. Helpers find views by their
 * shown text beneath the frame container, click them, then call waitForRequests so that step's
 * requests finish before the next lookup or assertion. A @Before hook removes that customer's
 * saved cart, and some tests seed store() directly before logging in.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.billdesk.sdk.PaymentOptions;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import shop.snapkirana.b2b_demo.fragment.AddressFragment;
import shop.snapkirana.b2b_demo.fragment.CheckoutFragment;
import shop.snapkirana.b2b_demo.fragment.MyCartFragment;
import shop.snapkirana.b2b_demo.fragment.OrderConfirmationFragment;
import shop.snapkirana.s244_myfamilymart.R;

/** The checkout jobs of a logged-in buyer: cart, checkout, payment, addresses. */
public class CheckoutTest extends AppTestBase {

    /**
     * Fills the login form and submits it; every account used here signs in with the same
     * password, and only the mobile number picks the buyer or salesman.
     */
    private void logIn(String mobile) {
        ((EditText) activity.findViewById(R.id.etnumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        activity.findViewById(R.id.Login_btn).performClick();
        // Login triggers requests, and the next screen is only in place after they are drained.
        waitForRequests();
    }

    private Fragment screen() {
        // The fragment held in the frame container is taken as the current screen; the helpers
        // below search only its view, not the toolbar or drawer.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private String shown() {
        // Joins the screen's texts with " | " and turns line breaks into " / ", so an assertion
        // message built from it stays on one line.
        return String.join(" | ", screenTexts()).replace("\n", " / ");
    }

    /** Clicks the shown view (under the screen) whose text is the given one. */
    private void click(String text) {
        // The search starts at the frame container, so text in the toolbar, drawer or dialogs is
        // never matched.
        View view = find(activity.findViewById(R.id.frame), text);
        if (view == null)
            throw new AssertionError(text + " not shown in: " + shown());
        view.performClick();
        waitForRequests();
    }

    private void click(int id) {
        // The id must exist in the current screen's view; the lookup does not fall back to the
        // activity.
        screen().getView().findViewById(id).performClick();
        waitForRequests();
    }

    /** Clicks the item of the grid or list (under the screen) whose row shows the text. */
    private void clickItem(int listId, String text) {
        AdapterView<?> list = screen().getView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for the row with no view to recycle, so rows scrolled out of view
            // are still checked.
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(text)) {
                // The position is passed as both position and id, so an item-click listener
                // reading the id sees the position.
                list.performItemClick(row, i, i);
                waitForRequests();
                return;
            }
        }
        // Reached when no row of the adapter shows the text, including an empty adapter.
        throw new AssertionError(text + " not listed");
    }

    /** The row (of the list with the id, under the screen) with a text view showing the text. */
    private View row(int listId, String text) {
        AdapterView<?> list = screen().getView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Unlike clickItem, this matches only a single text view's exact text, not any of the
            // row's visible texts.
            if (find(row, text) != null)
                return row;
        }
        throw new AssertionError(text + " not listed in: " + shown());
    }

    /** The shown row of a list (the child of an AdapterView) with a text view showing the text. */
    private View row(String text) {
        // Only rows actually attached under the screen are found here, unlike row(int, String),
        // which asks the adapter.
        View found = find(activity.findViewById(R.id.frame), text);
        if (found == null)
            throw new AssertionError(text + " not shown in: " + shown());
        // Climbs from the matching text view to the child of the nearest AdapterView; the text
        // must therefore sit inside such a row.
        while (!(found.getParent() instanceof AdapterView))
            found = (View) found.getParent();
        return found;
    }

    private static View find(View view, String text) {
        // Views that are GONE or INVISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // The match is on the full text; a view showing "Basmati Rice 1kg" does not match "Basmati
        // Rice".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order: the first match in layout order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Texts of the dialog shown last ("(none)" when none is showing). */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return "(none)";
        // Reads texts from the whole dialog window, so titles, messages and button labels all
        // count.
        return String.join(" | ", visibleTexts(dialog.getWindow().getDecorView()));
    }

    private void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitForRequests();
    }

    /** Logs the buyer in, opens Staples and taps + on Basmati Rice the given times. */
    private void addBasmatiRice(int times) {
        // The buyer account used here places orders as Cust_No 1001, the customer whose cart
        // emptySavedCart clears.
        logIn("9000000001");
        clickItem(R.id.gridpost, "Staples");
        View row = row("Basmati Rice");
        // All taps land before one waitForRequests, so the requests of every tap are drained
        // together.
        for (int i = 0; i < times; i++)
            row.findViewById(R.id.imgplus).performClick();
        // Without this wait, a request from the last tap could still be pending when the test
        // reads the cart.
        waitForRequests();
    }

    /** Taps + on the product's row of the product list the given times. */
    private void tapPlus(String product, int times) {
        View row = row(R.id.listpost, product);
        for (int i = 0; i < times; i++)
            row.findViewById(R.id.imgplus).performClick();
        waitForRequests();
    }

    /** Types the quantity into the product's row of the cart screen, as the keyboard's Done does. */
    private void typeQuantity(String product, int quantity) {
        // The row is found among the cart rows now shown, through the count field's row.
        EditText count = row(product).findViewById(R.id.txtcount);
        count.setText(String.valueOf(quantity));
        // Simulates the keyboard's Done on the field; setting the text alone is not the step the
        // tests rely on to apply the new quantity.
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForRequests();
    }

    /** The saved cart line of the article. */
    private JSONObject savedLine(String articleId) throws Exception {
        JSONArray cart = savedCart();
        for (int i = 0; i < cart.length(); i++)
            if (cart.getJSONObject(i).getString("articleId").equals(articleId))
                return cart.getJSONObject(i);
        // A missing article fails with the whole saved cart in the message.
        throw new AssertionError(articleId + " not in the saved cart " + cart);
    }

    /** From the product list: the cart, then its checkout. */
    private void openCheckout() {
        // The same id is the cart button on the product list and the checkout button on the cart
        // screen, so two clicks go list, cart, checkout.
        click(R.id.framecheckout);
        click(R.id.framecheckout);
        assertTrue(shown(), screen() instanceof CheckoutFragment);
    }

    private static JSONObject lastOrder() throws Exception {
        JSONArray orders = store().list("orders");
        // Takes the last entry of the orders list as the newest order; with no orders,
        // getJSONObject(-1) throws.
        return orders.getJSONObject(orders.length() - 1);
    }

    private JSONArray savedCart() throws Exception {
        return store().cart("1001");
    }

    @Before
    public void emptySavedCart() throws Exception {
        // the store lives as long as the test class: each test starts with an empty saved cart
        store().map("carts").remove("1001");
    }

    @Test
    public void plusAndMinusOnTheProductListKeepTheCartOnTheServer() throws Exception {
        // Three taps then one minus leave quantity 2, which the saved line must show.
        addBasmatiRice(3);
        row("Basmati Rice").findViewById(R.id.imgminus).performClick();
        waitForRequests();

        JSONObject line = savedCart().getJSONObject(0);
        assertEquals("A1001", line.getString("articleId"));
        assertEquals(2, line.getInt("quantity"));

        click(R.id.framecheckout);
        assertTrue(screen() instanceof MyCartFragment);
        // Two units of Basmati Rice total ₹1198.00 on the cart screen.
        assertTrue(shown(), screenTexts().contains("₹1198.00"));
    }

    @Test
    public void aLocaleWritingADecimalCommaStillTotalsTheCart() throws Exception {
        Locale before = Locale.getDefault();
        // GERMANY writes decimals with a comma; the cart total must still be computed and the cart
        // screen still reached.
        Locale.setDefault(Locale.GERMANY);
        try {
            addBasmatiRice(2);
            click(R.id.framecheckout);
            assertTrue(shown(), screen() instanceof MyCartFragment);
            assertEquals(2, savedCart().getJSONObject(0).getInt("quantity"));
        } finally {
            // Restoring the default keeps the German locale from leaking into later tests run in
            // the same JVM.
            Locale.setDefault(before);
        }
    }

    @Test
    public void theCartScreenListsTheRowsAndPlusAndRemoveChangeTheCartOnTheServer() throws Exception {
        addBasmatiRice(2);
        click(R.id.framecheckout);
        // Plus on the cart screen raises the saved quantity from 2 to 3.
        row("Basmati Rice").findViewById(R.id.imgplus).performClick();
        waitForRequests();
        JSONObject line = savedCart().getJSONObject(0);
        assertEquals("A1001", line.getString("articleId"));
        assertEquals(3, line.getInt("quantity"));

        row("Basmati Rice").findViewById(R.id.deleteArt_tv).performClick();
        // Removing a row asks for confirmation; only the positive answer empties the cart.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(), screenTexts().contains("Your cart is empty"));
        assertEquals(0, savedCart().length());
    }

    @Test
    public void quantitiesTypedOnTheCartScreenKeepTheOfferAndSlabPricesUpToTheOrder() throws Exception {
        logIn("9000000001");
        clickItem(R.id.gridpost, "Staples");
        tapPlus("Basmati Rice", 1);
        tapPlus("Toor Dal", 1);
        tapPlus("Moong Dal", 1);
        click(R.id.framecheckout);
        typeQuantity("Basmati Rice", 12);
        typeQuantity("Toor Dal", 4);
        typeQuantity("Moong Dal", 6);

        // 12 x 579 (Basmati's slab from 10 on) + 4 x 149 + 6 x 135
        assertTrue(shown(), screenTexts().contains("₹8354.00"));
        // At quantity 12 the row shows the MRP of 650 and the slab offer of 579.
        assertTrue(shown(), visibleTexts(row("Basmati Rice")).containsAll(List.of("MRP ₹650", "Offer ₹579")));
        assertEquals("149", savedLine("A1003").getString("offer_price"));
        // Moong Dal's saved amount is 6 x 135 = 810.
        assertEquals(810, savedLine("A1004").getInt("amount"));

        click(R.id.framecheckout);
        click("Cash on delivery");
        click(R.id.txtconform);
        assertTrue(shown(), screen() instanceof OrderConfirmationFragment);
        // The order total matches the cart screen's 8354, showing typed quantities and slab prices
        // carry through to the order.
        assertEquals("8354", lastOrder().getString("Order_Tot_Amt"));
    }

    @Test
    public void aSchemeArticleChecksOutAndIsOrderedAtItsSchemePrice() throws Exception {
        logIn("9000000001");
        clickItem(R.id.gridpost, "Staples");
        tapPlus("Toor Dal", 4);
        openCheckout();
        // Checkout shows the scheme line as quantity times rate, here 4 x 149.
        assertTrue(shown(), screenTexts().contains("(4*₹149.0)"));
        click("Cash on delivery");
        click(R.id.txtconform);

        assertTrue(shown(), screen() instanceof OrderConfirmationFragment);
        JSONObject line = lastOrder().getJSONArray("items").getJSONObject(0);
        assertEquals("A1003", line.getString("ArticleID"));
        assertEquals("4", line.getString("Order_Quantity"));
        // 4 x 149 = 596 is the order total.
        assertEquals("596", lastOrder().getString("Order_Tot_Amt"));
    }

    /** The page of the home screen's offers that shows the product. */
    private View offerPage(String product) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the window at 1080x1920 lets the home screen's offer pages
        // attach their views before they are searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        waitForRequests();
        // Each offer page is a child fragment of the home screen; pages with no view yet are
        // skipped.
        for (Fragment page : screen().getChildFragmentManager().getFragments())
            if (page.getView() != null && visibleTexts(page.getView()).contains(product))
                return page.getView();
        throw new AssertionError(product + " has no offer page in: " + shown());
    }

    @Test
    public void plusOnAnOfferPageAddsOneLineOfTheTappedQuantity() throws Exception {
        logIn("9000000001");
        View page = offerPage("Moong Dal");
        // Four taps on the offer page's + with no wait between them.
        for (int i = 0; i < 4; i++)
            page.findViewById(R.id.imgplus).performClick();
        clickItem(R.id.gridpost, "Staples");
        click(R.id.framecheckout);

        assertEquals("4", ((TextView) row("Moong Dal").findViewById(R.id.txtcount)).getText().toString());
        // The four taps must give one cart line of quantity 4, not four lines.
        assertEquals(1, savedCart().length());
        assertEquals(4, savedLine("A1004").getInt("quantity"));
        // priced at the offer (4 x 135) before any change on the cart screen, enough for the minimum of 500
        assertTrue(shown(), screenTexts().contains("₹540.00"));
        // A 540 total passes the minimum, so checkout opens.
        click(R.id.framecheckout);
        assertTrue(shown(), screen() instanceof CheckoutFragment);
    }

    @Test
    public void theCartSavedOnTheServerComesBackAtLoginAndResettingEmptiesIt() throws Exception {
        // Seeds a Toor Dal line of 4 x 149 = 596 straight into the saved cart before login, so
        // only the app's reload at login can show it.
        savedCart().put(new JSONObject().put("articleId", "A1003").put("desc", "Toor Dal").put("brand", "Khetika")
                .put("store_no", "4").put("unit_price", "160").put("offer_price", "149").put("scheme_id", "0")
                .put("scheme_price", "0").put("gst", "0").put("quantity", 4).put("amount", 596));
        logIn("9000000001");
        clickItem(R.id.gridpost, "Staples");
        click(R.id.framecheckout);
        // The cart screen's total matches the seeded amount of 596.
        assertTrue(shown(), screenTexts().contains("₹596.00"));
        // the row: volume and unit, unit rate and offer rate, MRP and offer
        assertTrue(shown(), visibleTexts(row("Toor Dal")).containsAll(List.of("1", "kg", "₹160", "₹149", "MRP ₹160", "Offer ₹149")));

        click(R.id.btn_ResetCart);
        // Reset asks for confirmation like row removal; afterwards both the screen and the saved
        // cart are empty.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(), screenTexts().contains("Your cart is empty"));
        assertEquals(0, savedCart().length());
    }

    @Test
    public void payingOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        addBasmatiRice(2);
        openCheckout();
        click("Cash on delivery");
        click(R.id.txtconform);

        assertTrue(shown(), screen() instanceof OrderConfirmationFragment);
        // The confirmation screen shows the pay-on-delivery text for this payment type.
        assertTrue(shown(), screenTexts().contains("Pay on delivery."));
        JSONObject order = lastOrder();
        assertEquals("1001", order.getString("Cust_No"));
        assertEquals("cash_on_delivery", order.getString("Payment_Type"));
        assertEquals("A1001", order.getJSONArray("items").getJSONObject(0).getString("ArticleID"));
        assertEquals("2", order.getJSONArray("items").getJSONObject(0).getString("Order_Quantity"));
        // Placing the order also empties the saved cart on the server.
        assertEquals(0, savedCart().length());
    }

    @Test
    public void aSalesmansOrderOnDeliveryLetsTheLocationGoAtTheFirstFix() throws Exception {
        // Location permission is granted up front so the salesman flow can request location
        // updates.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This login is a salesman, who first picks a retailer from a list before shopping.
        logIn("9000000003");
        View asha = row("Asha Patil - Asha General Store");
        AdapterView<?> retailers = (AdapterView<?>) asha.getParent();
        // The retailer row is clicked through its own AdapterView at its real position, with id 0.
        retailers.performItemClick(asha, retailers.getPositionForView(asha), 0);
        waitForRequests();
        clickItem(R.id.gridpost, "Staples");
        row("Basmati Rice").findViewById(R.id.imgplus).performClick();
        waitForRequests();
        openCheckout();
        click("Cash on delivery");
        // Orders are counted before confirming so the assertion checks that exactly one order was
        // added.
        int orders = store().list("orders").length();
        click(R.id.txtconform);
        assertEquals(orders + 1, store().list("orders").length());
        // The order placed by the salesman is booked to the chosen retailer's customer number,
        // 1001.
        assertEquals("1001", lastOrder().getString("Cust_No"));

        ShadowLocationManager location = shadowOf(activity.getSystemService(LocationManager.class));
        // A single simulated GPS fix; after it no location listener may remain registered.
        location.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        waitForRequests();
        assertTrue(location.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theDeliverySlotPickedGoesWithTheOrder() throws Exception {
        addBasmatiRice(2);
        openCheckout();
        // Choosing the day first fills the slot spinner that is set next.
        click("Today");
        Spinner slots = screen().getView().findViewById(R.id.sptime_slot);
        // Index 1 is the second slot, which the order must carry as 03:00 PM - 06:00 PM.
        slots.setSelection(1);
        waitForRequests();
        click("Cash on delivery");
        click(R.id.txtconform);

        assertTrue(shown(), screen() instanceof OrderConfirmationFragment);
        assertEquals("03:00 PM - 06:00 PM", lastOrder().getString("time_slot"));
    }

    @Test
    public void anUnknownPromoCodeIsRefusedAndAKnownOneLowersThePayableAmount() throws Exception {
        addBasmatiRice(2);
        openCheckout();
        click("Have a promo code?");
        EditText code = screen().getView().findViewById(R.id.edtpromocode);
        code.setText("NOSUCH");
        click(R.id.btnOk);
        // An unknown code shows a dialog saying Invalid Promo Code; it is dismissed before
        // retrying.
        assertTrue(dialogText(), dialogText().contains("Invalid Promo Code"));
        ShadowDialog.getLatestDialog().dismiss();

        // The code is typed in lower case; the order records it upper-cased as SAVE10.
        code.setText("save10");
        click(R.id.btnOk);
        // The accepted code shows a discount of -₹100.0, recorded on the order as Header_Discount
        // 100.
        assertTrue(shown(), screenTexts().contains("-₹100.0"));
        ShadowDialog.getLatestDialog().dismiss();
        click("Cash on delivery");
        click(R.id.txtconform);

        assertEquals("SAVE10", lastOrder().getString("Promo_Code"));
        assertEquals("100", lastOrder().getString("Header_Discount"));
    }

    @Test
    public void payingOnlineGetsTheGatewaysNotPaidAndTheOrderStaysUnpaid() throws Exception {
        logIn("9000000001");
        clickItem(R.id.gridpost, "Staples");
        // Ten Toor Dal and one Moong Dal bring in the scheme's free article A1009 as an extra line
        // at price 0.
        tapPlus("Toor Dal", 10);
        tapPlus("Basmati Rice", 10);
        tapPlus("Moong Dal", 1);
        openCheckout();
        click("Billdesk");
        click(R.id.txtconform);
        RecyclerView options = screen().getView().findViewById(R.id.online_payment_options);
        // Measure specs of 0 are UNSPECIFIED; laying out at 480x800 then lets the RecyclerView
        // create its first option row.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        options.getChildAt(0).findViewById(com.billdesk.sdk.R.id.title).performClick();
        waitForRequests();

        // Tapping the first payment option starts the gateway's PaymentOptions activity; its
        // intent is taken from the started-activity queue.
        Intent payment = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PaymentOptions.class.getName(), payment.getComponent().getClassName());
        // Running the gateway activity ends with the app's ErrorMsg toast, the not-paid outcome.
        Robolectric.buildActivity(PaymentOptions.class, payment).setup();
        assertEquals(activity.getString(R.string.ErrorMsg), ShadowToast.getTextOfLatestToast());
        assertEquals("billdesk", lastOrder().getString("Payment_Type"));
        // the lines and prices of the same cart on delivery: offer, slab and scheme prices, the scheme's free article at 0
        JSONArray items = lastOrder().getJSONArray("items");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < items.length(); i++)
            lines.append(items.getJSONObject(i).getString("ArticleID")).append(' ').append(items.getJSONObject(i).getString("Order_Quantity"))
                    .append(" @").append(items.getJSONObject(i).getString("Order_Offer_Price")).append("; ");
        // Worked lines: 10 x 149 = 1490, 10 x 579 = 5790, 1 x 135 = 135, free article 0, together
        // 7415.
        assertEquals("A1003 10 @149.0; A1001 10 @579; A1004 1 @135; A1009 1 @0.0; ", lines.toString());
        assertEquals("7415", lastOrder().getString("Order_Tot_Amt"));
        // After the not-paid result the order stays with Payment_Status Pending.
        assertEquals("Pending", lastOrder().getString("Payment_Status"));
    }

    /** A second address of the buyer, not the default one. */
    private static String addSecondAddress(String name) throws Exception {
        // store().next("address") gives the id; Default_Flag "I" keeps the new address from being
        // the default.
        String id = String.valueOf(store().next("address"));
        store().list("addresses").put(new JSONObject().put("Address_ID", id).put("Cust_No", "1001").put("Name", name)
                .put("Flat_No", "C-12").put("Address", "Karve Road").put("Locality", "11").put("landmark", "Lake View")
                .put("pincode", "411038").put("City_Code", "1").put("State_Code", "MH").put("Email_ID", "ravi@example.com")
                .put("Latitude", "18.5").put("Longitude", "73.8").put("Default_Flag", "I").put("Contact_No", "9000000001"));
        return id;
    }

    @Test
    public void theAddressPickedAtCheckoutIsWhereTheOrderGoes() throws Exception {
        String second = addSecondAddress("Ravi Patil");
        addBasmatiRice(2);
        openCheckout();
        click(R.id.txtaddicon);
        // Ticking the address on the list opened from checkout returns to checkout with that
        // address chosen.
        row(R.id.listaddress, "Ravi Patil").findViewById(R.id.imcheck).performClick();
        waitForRequests();
        assertTrue(shown(), screen() instanceof CheckoutFragment);
        click("Cash on delivery");
        click(R.id.txtconform);

        // The order carries the id of the address picked, not the buyer's default.
        assertEquals(second, lastOrder().getString("Address_ID"));
    }

    @Test
    public void theAddressListSetsTheDefaultAndDeletes() throws Exception {
        String second = addSecondAddress("Meera Joshi");
        logIn("9000000001");
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The drawer's addresses entry must be visible for this buyer before it is opened.
        assertTrue(drawer.findItem(R.id.addresses).isVisible());
        drawer.performIdentifierAction(R.id.addresses, 0);
        waitForRequests();
        assertTrue(shown(), screen() instanceof AddressFragment);
        row(R.id.listaddress, "Meera Joshi").findViewById(R.id.imcheck).performClick();
        waitForRequests();
        // Ticking an address makes it the default (A) and turns the old default, address 1, to I.
        assertEquals("A", store().find("addresses", "Address_ID", second).getString("Default_Flag"));
        assertEquals("I", store().find("addresses", "Address_ID", "1").getString("Default_Flag"));
        View asha = row(R.id.listaddress, "Asha Patil");
        // Asha's row shows the flat and street joined and the landmark on its own.
        assertEquals("B-204 Paud Road", ((TextView) asha.findViewById(R.id.txtaddress)).getText().toString());
        assertEquals("Green Park", ((TextView) asha.findViewById(R.id.txtlandmark)).getText().toString());

        row(R.id.listaddress, "Asha Patil").findViewById(R.id.delete_tv).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // After the confirmed delete, address 1 is gone from the store.
        assertEquals(null, store().find("addresses", "Address_ID", "1"));
        // row throws when the text is missing, so this call alone checks that the other address is
        // still listed.
        row(R.id.listaddress, "Meera Joshi");
    }
}
