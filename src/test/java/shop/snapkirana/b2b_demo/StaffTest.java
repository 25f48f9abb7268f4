/*
 * Robolectric tests of the staff roles: salesman, delivery user, area manager, sales officer and a
 * user holding two roles, each logged in with the seed pin. launchApp restarts the backend before
 * the base launches the app, so every test starts on the seed store. Helpers find and click rows
 * by their visible text, run drawer items after checking they are visible, and tap only views
 * actually shown. Tests check the screen reached, saved preferences and AppConfig fields, and the
 * JSON records of the store.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import shop.snapkirana.b2b_demo.Activity.FranchiseeTrackingActivity;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.fragment.AddTransactionFragment2;
import shop.snapkirana.b2b_demo.fragment.BeatRouteMappingFragment;
import shop.snapkirana.b2b_demo.fragment.ChangeRoleFragment;
import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.b2b_demo.fragment.NewOrderFragment;
import shop.snapkirana.b2b_demo.fragment.PerformanceReportFragment;
import shop.snapkirana.b2b_demo.fragment.ProcessOrderFragment;
import shop.snapkirana.b2b_demo.fragment.ProfileFragment;
import shop.snapkirana.b2b_demo.fragment.ReportsFilterFragment;
import shop.snapkirana.b2b_demo.fragment.RetailerFragment;
import shop.snapkirana.b2b_demo.fragment.SearchRetailerFragment;
import shop.snapkirana.b2b_demo.fragment.SelectRoleFragment;
import shop.snapkirana.b2b_demo.fragment.UserSignUpFragment;
import shop.snapkirana.s244_myfamilymart.R;

/** Field staff: salesman (FSO), delivery (DO), reports (ADMIN/SO), a user with two roles. */
public class StaffTest extends AppTestBase {

    /** Each test starts from the seed store: the jobs here change users, orders and pins. */
    @Override
    @Before
    public void launchApp() {
        // The backend is restarted before super.launchApp, so any request the app sends while
        // launching reaches the reset store.
        try {
            BackendServer.start();
        } catch (Exception e) {
            // The checked exception is wrapped so launchApp needs no throws clause.
            throw new IllegalStateException(e);
        }
        super.launchApp();
    }

    /** Logs in through the login screen with the seed pin. */
    private void login(String mobile) {
        ((EditText) activity.findViewById(R.id.etnumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        // Settled rather than waited on once, since the start screens after login fill pagers and
        // lists on layout.
        activity.findViewById(R.id.Login_btn).performClick();
        settle();
    }

    /** Lets frames run (pagers and lists fill their children on layout) and answers arrive, twice over. */
    private void settle() {
        // Three rounds of waiting for requests and moving the main looper 100 ms on, then a last
        // wait; a list whose layout sends a request gets it answered in the next round.
        for (int i = 0; i < 3; i++) {
            waitForRequests();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitForRequests();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Expects the latest dialog to have the standard message view.
     */
    private String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the shown row of the list whose texts contain the text. */
    private void clickRow(ListView list, String text) {
        // Looks only at laid-out children, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // Child index and adapter position differ once the list scrolls: with first
                // visible position 3, child 1 is position 4.
                int position = list.getFirstVisiblePosition() + i;
                // The adapter's item id is passed too, so a listener that reads the id gets the
                // real one.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + visibleTexts(list));
    }

    private void openMenuItem(int id) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // A role whose drawer hides the item fails here, before its screen is opened.
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        settle();
    }

    /**
     * The salesman starts on the retailer list of his beat; picking retailer 1001 opens a new
     * order with AppConfig.orderType set to newOrder and 1001 saved as the retailer in
     * LoginPreferences.
     */
    @Test
    public void salesmanLandsOnTheRetailersOfHisBeatAndStartsAnOrderForOne() {
        login("9000000003");
        assertTrue(screen() instanceof RetailerFragment);
        // The retailers sit in the first child fragment of RetailerFragment and are read from that
        // fragment's view.
        ListView all = (ListView) screen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listpost);
        assertTrue(visibleTexts(all).contains("Kavita Joshi - Joshi Mart Baner"));

        clickRow(all, "Asha Patil - Asha General Store");
        assertTrue(screen() instanceof NewOrderFragment);
        assertEquals("newOrder", AppConfig.orderType);
        assertEquals("1001", new LoginPreferences(activity).getRetailerNo());
    }

    /**
     * The toolbar search submits a mobile number; the found retailer's map button leads to beat
     * mapping, where checking a day and mapping stores the day on user 1001.
     */
    @Test
    public void salesmanFindsARetailerByMobileAndMapsHimToABeatDay() throws Exception {
        login("9000000003");
        openMenuItem(R.id.Retailer);
        assertTrue(screen() instanceof SearchRetailerFragment);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // The second argument true submits the query, as the keyboard's search key would.
        search.setQuery("9000000001", true);
        settle();
        ListView found = (ListView) screen().getView().findViewById(R.id.listpost);
        assertTrue(visibleTexts(found).contains("Asha General Store(Active)"));

        found.getChildAt(0).findViewById(R.id.Submit_map).performClick();
        settle();
        assertTrue(screen() instanceof BeatRouteMappingFragment);
        ListView days = (ListView) activity.findViewById(R.id.beatDay_lv);
        days.setItemChecked(3, true); // Thursday
        activity.findViewById(R.id.mapBeat_btn).performClick();
        settle();
        assertEquals("Retailer mapped to your beat.", dialogMessage());
        // List position 3 is stored as day 4, counted from one; optString gives an empty string
        // when the field is missing, so an unmapped user fails the equality instead of throwing.
        assertEquals("4", store().find("users", "UserNo", "1001").optString("day_num"));
    }

    /**
     * With ORD1002 Ready To Deliver, the delivery user's start screen lists it; marking it
     * delivered and confirming sets it Delivered, makes its invoice with the full 1227 due and
     * opens the collection screen.
     */
    @Test
    public void deliveryUserDeliversAReadyOrderAndTheInvoiceIsMade() throws Exception {
        store().order("ORD1002").put("Order_Status", "Ready To Deliver"); // the seller readied it
        login("9000000004");
        assertTrue(screen() instanceof ProcessOrderFragment);
        ListView ready = (ListView) screen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listpost);
        // Exactly one row: ORD1001, delivered in the seed, is not among the ready orders.
        assertEquals(1, ready.getChildCount());
        // The row's texts are joined because the order number may sit inside a longer label.
        assertTrue(String.join(" ", visibleTexts(ready)).contains("ORD1002"));
        assertTrue(visibleTexts(ready).contains("5.4km")); // from the store to the delivery address

        ready.getChildAt(0).findViewById(R.id.btn_delivered).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Delivered", store().order("ORD1002").getString("Order_Status"));
        assertEquals("1227", store().find("invoices", "Order_No", "ORD1002").getString("Balance_Amount"));
        assertTrue(screen() instanceof AddTransactionFragment2); // payment pending: the DO collects it next
    }

    /** On the collection screen: cash with a remark, submitted and confirmed. */
    private void collectInCash() {
        // Cash is chosen and a remark filled before submit; the submit only asks, and its positive
        // button saves the payment.
        activity.findViewById(R.id.rb_Cash).performClick();
        ((EditText) activity.findViewById(R.id.edt_Remark)).setText("Cash on delivery");
        activity.findViewById(R.id.btn_Submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * The amount is prefilled with 1177; collecting it leaves 1227 - 1177 = 50 on INV1002 and
     * marks ORD1002 Partial Paid, while a second collection of 1177 is refused because only 50 is
     * left, and the balance stays 50.
     */
    @Test
    public void deliveryUserCollectsOnTheInvoiceOfTheOrderAndNoMoreThanIsDue() throws Exception {
        store().order("ORD1002").put("Order_Status", "Ready To Deliver");
        login("9000000004");
        ListView ready = (ListView) screen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listpost);
        ready.getChildAt(0).findViewById(R.id.btn_delivered).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1177", ((EditText) activity.findViewById(R.id.edt_Amount)).getText().toString());
        collectInCash();
        assertEquals("Payment of Rs 1177 saved.", dialogMessage());
        assertEquals("50", store().find("invoices", "Order_No", "ORD1002").getString("Balance_Amount"));
        assertEquals("Partial Paid", store().order("ORD1002").getString("Payment_Status"));

        // back on the collection screen, the same amount again is more than the 50 still due
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        // The neutral button of the saved-payment dialog, then back, returns to the collection
        // screen for the second try.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof AddTransactionFragment2);
        collectInCash();
        assertEquals("Amount is more than the balance of invoice INV1002.", dialogMessage());
        assertEquals("50", store().find("invoices", "Order_No", "ORD1002").getString("Balance_Amount"));
    }

    /**
     * The shown page is the child fragment at the pager's current index, which takes the child
     * fragments to be in page order.
     */
    private ListView shownReport() {
        ViewPager pager = (ViewPager) screen().getView().findViewById(R.id.pager);
        Fragment page = screen().getChildFragmentManager().getFragments().get(pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.listpost);
    }

    /**
     * The buyer has asked to return 2 of the 2 Basmati Rice of the delivered ORD1001; the delivery user opens the
     * request's rows (Return Request tab, order details, Return order, Partial return) and submits the first row
     * ticked with the quantity given.
     */
    private void collectPartOfTheReturnRequest(int quantity) throws Exception {
        // The store is set up as after a buyer's request: ORD1001 in Return Request, its first
        // item with nothing returnable left, and return RET1 asking for 2 of A1001 worth 1198,
        // that is 2 × 599.
        JSONObject order = store().order("ORD1001").put("Order_Status", "Return Request");
        order.getJSONArray("items").getJSONObject(0).put("returnable_qty", "0");
        store().list("returns").put(new JSONObject().put("Return_Order_No", "RET1").put("Order_No", "ORD1001").put("PartialFlag", "Y")
                .put("items", new JSONArray().put(new JSONObject().put("ArticleID", "A1001").put("Order_Quantity", "2")))
                .put("value", 1198).put("by", "Self").put("Status", "Return Request"));
        login("9000000004");
        ((ViewPager) screen().getView().findViewById(R.id.pager)).setCurrentItem(1);
        // Moving the pager to page 1 and settling makes its tabs; the Return Request tab is then
        // found by its OrderStatus argument rather than by position.
        settle();
        // Every tab fragment is checked, and the one matching has the details of its first row
        // opened.
        for (Fragment tab : screen().getChildFragmentManager().getFragments())
            if ("Return Request".equals(tab.getArguments().getString("OrderStatus")))
                ((ListView) tab.getView().findViewById(R.id.listpost)).getChildAt(0).findViewById(R.id.txtdetails).performClick();
        settle();
        activity.findViewById(R.id.return_order_tv).performClick();
        activity.findViewById(R.id.rb_partial).performClick();
        settle();
        View basmati = ((ListView) activity.findViewById(R.id.myListView)).getChildAt(0);
        EditText count = basmati.findViewById(R.id.txtcount);
        // The count starts at the requested quantity before it is overwritten with the quantity
        // being collected.
        assertEquals("2", count.getText().toString()); // the quantity asked for
        ((CheckBox) basmati.findViewById(R.id.selectReturn_cb)).setChecked(true);
        count.setText(String.valueOf(quantity));
        activity.findViewById(R.id.btnRSubmit).performClick();
        assertEquals("Are you sure?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Collecting 1 of the 2 asked for sets ORD1001 to Goods Collected, cuts the return's quantity
     * to 1 and makes the other unit returnable again (returnable_qty from 0 to 1), then returns to
     * the delivery start screen.
     */
    @Test
    public void deliveryUserCollectsTheQuantitiesOfHisRowsFromAReturnRequest() throws Exception {
        collectPartOfTheReturnRequest(1);
        assertEquals("Goods Collected", store().order("ORD1001").getString("Order_Status"));
        JSONObject collected = store().find("returns", "Order_No", "ORD1001");
        assertEquals("1", collected.getJSONArray("items").getJSONObject(0).getString("Order_Quantity"));
        assertEquals("1", store().order("ORD1001").getJSONArray("items").getJSONObject(0).getString("returnable_qty"));
        assertTrue(screen() instanceof ProcessOrderFragment);
    }

    /**
     * Collecting 0 turns the request down: the order becomes Reject Return and both units are
     * returnable again (returnable_qty back to 2).
     */
    @Test
    public void deliveryUserCollectingNothingOfAReturnRequestRejectsIt() throws Exception {
        collectPartOfTheReturnRequest(0);
        assertEquals("Reject Return", store().order("ORD1001").getString("Order_Status"));
        assertEquals("2", store().order("ORD1001").getJSONArray("items").getJSONObject(0).getString("returnable_qty"));
    }

    /**
     * The area manager starts on the performance report with two rows, the first salesman's and a
     * Self row; the November filter keeps the first and drops Self.
     */
    @Test
    public void areaManagerSeesTheSalesmanReportAndFiltersItByMonth() {
        login("9000000005");
        assertTrue(screen() instanceof PerformanceReportFragment);
        List<String> all = visibleTexts(shownReport());
        // The ten texts are both rows in order, each row's figures following its name and store.
        assertEquals(Arrays.asList("Vikram Rao", "Fresh Basket Wholesale", "1", "1968", "1968", "Self", "Fresh Basket Wholesale", "1", "0", "1227"), all);

        ((TextView) shownReport().getRootView().findViewById(R.id.filter_orders_tv)).performClick();
        settle();
        assertTrue(screen() instanceof ReportsFilterFragment);
        // The month is picked by its label; btn_apply then leads back to the report with the
        // filter applied.
        clickRow((ListView) activity.findViewById(R.id.monthList), "November");
        activity.findViewById(R.id.btn_apply).performClick();
        settle();
        assertTrue(screen() instanceof PerformanceReportFragment);
        List<String> november = visibleTexts(shownReport());
        assertTrue(november.toString(), november.contains("Vikram Rao"));
        assertFalse(november.contains("Self"));
    }

    /**
     * A user with two roles must choose one after login; choosing delivery opens the delivery
     * start screen and saves 2007, the delivery role's user number, as the FSO id.
     */
    @Test
    public void userWithTwoRolesChoosesDeliveryAfterLogin() {
        login("9000000009");
        assertTrue(screen() instanceof ChangeRoleFragment);
        ListView roles = (ListView) activity.findViewById(R.id.rolesList);
        assertEquals(Arrays.asList("as Salesman", "as Delivery"), visibleTexts(roles));

        clickRow(roles, "as Delivery");
        assertTrue(screen() instanceof ProcessOrderFragment);
        assertEquals("2007", new LoginPreferences(activity).getFsoId());
    }

    /**
     * Forgot password with only the mobile typed asks which role; picking delivery resets the pin
     * of user 2007 and leaves user 2006, the salesman role of the same mobile, as it was.
     */
    @Test
    public void userWithTwoRolesResetsThePinOfTheChosenRoleOnly() throws Exception {
        ((EditText) activity.findViewById(R.id.etnumber)).setText("9000000009");
        activity.findViewById(R.id.Forgot_Password_tv).performClick();
        settle();
        assertTrue(screen() instanceof SelectRoleFragment);
        // Read before the reset, so afterwards it shows both that 2006 kept its value and that
        // 2007 no longer matches it.
        String salesmanPin = store().find("users", "UserNo", "2006").getString("password");

        clickRow((ListView) activity.findViewById(R.id.rolesList), "as Delivery");
        assertEquals("New password has been sent to your registered mobile number.", dialogMessage());
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(store().find("users", "UserNo", "2007").getString("password").equals(salesmanPin));
        assertEquals(salesmanPin, store().find("users", "UserNo", "2006").getString("password"));
    }

    /**
     * Changing the pin from the profile's dialog stores the new one for user 2003 and returns to
     * the login screen.
     */
    @Test
    public void areaManagerChangesHisPinFoundByHisMobileAndRole() throws Exception {
        login("9000000005");
        openMenuItem(R.id.profile);
        assertTrue(screen() instanceof ProfileFragment);
        activity.findViewById(R.id.btnchange_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editconfirmpwd)).setText("1234");
        ((EditText) dialog.findViewById(R.id.editnewpassword)).setText("2580");
        dialog.findViewById(R.id.btnsubmit).performClick();
        settle();
        // Compared with Store.md5, so the stored password is that hash and not the pin as typed.
        assertEquals(Store.md5("2580"), store().find("users", "UserNo", "2003").getString("password"));
        assertTrue(screen() instanceof LoginFragment);
    }

    /**
     * A sales officer's login starts FranchiseeTrackingActivity and finishes the main activity;
     * the tracking page loads with his so id 2005, and no request address contains the password.
     */
    @Test
    public void salesOfficerGetsTheFranchiseeTrackingPage() {
        login("9000000007");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FranchiseeTrackingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        List<String> urls = new ArrayList<>();
        // Registered before the tracking activity starts, so each request it makes is recorded;
        // Volley calls the listener on several events of a request, so a URL may be listed more
        // than once.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> urls.add(request.getUrl()));
        // setup() runs create, start, post-create, resume and visible, so the WebView gets its
        // address before it is read.
        FranchiseeTrackingActivity tracking = Robolectric.buildActivity(FranchiseeTrackingActivity.class, next).setup().get();
        settle();
        String page = shadowOf((WebView) tracking.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/tracking.html?so=2005"));
        // the pin goes in the request's body, not in its address
        assertFalse(urls.toString(), urls.toString().contains("password"));
    }

    /** The first shown view of that id under the screen. */
    private View shown(View root, int id) {
        // A view that is not VISIBLE hides its children too, so its whole subtree is skipped;
        // findViewById would return hidden views as well.
        if (root.getVisibility() != View.VISIBLE)
            return null;
        // The view is checked before its children, so the first shown match in depth-first order
        // wins.
        if (root.getId() == id)
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Fails with the id's resource name and the screen's texts when no shown view has the id;
     * otherwise clicks it and settles.
     */
    private void tap(int id) {
        View view = shown(activity.findViewById(R.id.frame), id);
        assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id) + " in " + screenTexts(), view);
        view.performClick();
        settle();
    }

    /**
     * The salesman picks retailer 1001, opens the stock count from the drawer, ticks and unticks
     * out of stock on the first product, adds two with the plus button and submits; the store gets
     * one stock record of quantity 2 for customer 1001 by FSO 2001.
     */
    @Test
    public void salesmanCountsTheStockOfARetailer() throws Exception {
        login("9000000003");
        clickRow((ListView) screen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listpost),
                "Asha Patil - Asha General Store");
        // on the retailer's catalogue the drawer also offers the retailer's payment
        assertTrue(((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.addtransaction).isVisible());
        openMenuItem(R.id.inventory);
        assertEquals("stockUpdate", AppConfig.orderType);
        GridView categories = (GridView) activity.findViewById(R.id.gridpost);
        // Category position 0 is clicked with its adapter id.
        categories.performItemClick(categories.getChildAt(0), 0, categories.getItemIdAtPosition(0));
        settle();
        tap(R.id.updateStock_btn);
        // ticked out of stock, the row keeps the tick and hides its count when drawn again
        tap(R.id.outOfStock_CB);
        View row = shown(activity.findViewById(R.id.frame), R.id.outOfStock_CB);
        assertTrue(((CheckBox) row).isChecked());
        // Climbs from the checkbox to the row, the ancestor whose parent is the ListView, so the
        // plus button is looked for only in that row.
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        // shown skips hidden views, so null means the row's plus button is hidden.
        assertNull(shown(row, R.id.imgplus));
        // Unticked again so the count can be set with the plus button.
        tap(R.id.outOfStock_CB);
        tap(R.id.imgplus);
        tap(R.id.imgplus);
        tap(R.id.reviewStock_btn);
        tap(R.id.submit_btn);

        JSONArray counted = store().list("stock");
        assertEquals(1, counted.length());
        assertEquals("2", counted.getJSONObject(0).getString("quantity"));
        assertEquals("1001", counted.getJSONObject(0).getString("cust_no"));
        assertEquals("2001", counted.getJSONObject(0).getString("FSO_No"));
    }

    /**
     * An unknown mobile gets the no-match message; the signed-up user is stored inactive with
     * City_Code 1 for spinner position 1, stays inactive after a wrong OTP and becomes active with
     * the OTP the store holds.
     */
    @Test
    public void salesmanRegistersAnUnknownRetailerWhoIsActivatedOnlyByTheRightOtp() throws Exception {
        login("9000000003");
        openMenuItem(R.id.Retailer);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("9876543210", true);
        settle();
        assertTrue(screenTexts().contains("Sorry, No Matching Retailers Found,Click Add New to Create New!!"));

        activity.findViewById(R.id.btn_new).performClick();
        settle();
        assertTrue(screen() instanceof UserSignUpFragment);
        ((EditText) activity.findViewById(R.id.Name_edt)).setText("Ravi Stores");
        ((EditText) activity.findViewById(R.id.Mobile_Number_edt)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.Password_edt)).setText("4321");
        ((Spinner) activity.findViewById(R.id.etcity)).setSelection(1);
        activity.findViewById(R.id.Next_btn).performClick();
        settle();
        JSONObject user = store().find("users", "mobile", "9876543210");
        assertEquals("0", user.getString("active"));
        assertEquals("1", user.getString("City_Code"));

        ((EditText) activity.findViewById(R.id.OTP_edt)).setText("0000".equals(store().otp("9876543210")) ? "1111" : "0000");
        // The OTP typed just before is made to differ from the real one: 1111 if the store's OTP
        // is 0000, otherwise 0000.
        activity.findViewById(R.id.Submit_btn).performClick();
        settle();
        assertEquals("Invalid OTP. Please enter the OTP sent to your mobile number.", dialogMessage());
        assertEquals("0", user.getString("active"));

        ((EditText) activity.findViewById(R.id.OTP_edt)).setText(store().otp("9876543210"));
        // This time the OTP typed is the one the store made for the mobile.
        activity.findViewById(R.id.Submit_btn).performClick();
        settle();
        assertEquals("1", user.getString("active"));
        // Success shows as a toast, not a dialog.
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
    }
}
