/*
 * Exercises the buyer's catalogue screens through their real views: login and supplier choice, the
 * category grid, a category's tabbed product lists with slabs, details and filtering, search,
 * favourites, brands and the drawer's information screens. Lists, grids and pagers build rows only
 * once laid out, so reads go through layOut, directly or via shown, clickRow and shownPageView,
 * and each action waits for requests before it is asserted on. Product rows are read from the
 * shown tab's adapter, so rows below the screen count too. The store outlives single tests, so
 * favourite tests clear or set customer 1001's favourites first, and the supplier test restores
 * the outlet's stores in a finally block.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.fragment.BrandListFragment;
import shop.snapkirana.b2b_demo.fragment.CategoryFragment;
import shop.snapkirana.b2b_demo.fragment.ChangeSupplierFragment;
import shop.snapkirana.b2b_demo.fragment.CustomerServiceFragment;
import shop.snapkirana.b2b_demo.fragment.GridCategoryFragment;
import shop.snapkirana.b2b_demo.fragment.LicensesFragment;
import shop.snapkirana.b2b_demo.fragment.NotificationsFragment;
import shop.snapkirana.b2b_demo.fragment.PoliciesFragment;
import shop.snapkirana.b2b_demo.fragment.ProductDetailsFragment;
import shop.snapkirana.b2b_demo.fragment.SearchFragment;
import shop.snapkirana.b2b_demo.fragment.SelectStoreFragment;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.s244_myfamilymart.R;

/** Catalogue: store choice, category grid, products and their tabs, slabs, search, details, favourites, brands, offers, info screens. */
public class CatalogueTest extends AppTestBase {

    /** Logs the buyer in through the login screen with the seed pin. */
    private void login(String mobile) {
        ((EditText) activity.findViewById(R.id.etnumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        // The click is followed by a wait, so the screen the login leads to is in place when the
        // caller asserts.
        activity.findViewById(R.id.Login_btn).performClick();
        waitForRequests();
    }

    /**
     * The fragment now in the frame container; tests compare its class to learn which screen they
     * reached.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Lays the window out, as a frame does, so lists, grids and pagers make their rows and pages. */
    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Measures the whole decor view at exactly 1080 by 1920 and lays it out at that size, so
        // adapter views create child rows for their visible part before the wait.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        waitForRequests();
    }

    private List<String> shown() {
        // Lays out first, so the texts of list, grid and pager rows are among the screen texts.
        layOut();
        return screenTexts();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Clicks the row of the list or grid (by id) that shows the text. */
    private void clickRow(int listId, String text) {
        // Only rows laid out as children are searched, so a row below the 1920-pixel frame is not
        // found.
        layOut();
        AdapterView<?> list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                // Adding the first visible position to the child index keeps the position an
                // adapter position even if the list is scrolled; the id argument is the child
                // index.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                waitForRequests();
                return;
            }
        }
        // The message lists the texts the list view showed, to tell what was there instead.
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** The texts of all rows of a list as its adapter makes them (not only the part on screen). */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Calls getView with no view to reuse for each position, so every row is built fresh and
        // rows beyond the screen are included, in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    /** The view of the tab the category screen shows. */
    private View shownPageView() {
        layOut();
        // The pager and tab ids come from a library's R class rather than the app's; the shown
        // tab's fragment is taken from the adapter for the pager's current item, and its view
        // holds that tab's list.
        ViewPager pager = activity.findViewById(com.billdesk.sdk.R.id.pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    /** The product list of the tab the category screen shows. */
    private ListView shownPage() {
        return shownPageView().findViewById(R.id.listpost);
    }

    /** The tabs of the category screen. */
    private List<View> tabs() {
        // The tab strip is the first child of the tabs view, and each of its children is one tab
        // in tab order; the category test reads each one as a TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(com.billdesk.sdk.R.id.tabs)).getChildAt(0);
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++)
            tabs.add(strip.getChildAt(i));
        return tabs;
    }

    /** The row of the shown product list for the product. */
    private View productRow(String name) {
        // Searches by exact product name; the returned row is built by the adapter, not attached
        // to the list, and tests tap its child views directly.
        ListView list = shownPage();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txtproduct)).getText().toString().equals(name))
                return row;
        }
        throw new AssertionError("no product " + name + " in " + rowTexts(list));
    }

    private void openStaples() {
        // Logs in seed buyer 9000000001 and opens the Staples tile, the starting point of most
        // product tests.
        login("9000000001");
        clickRow(R.id.gridpost, "Staples");
    }

    private void openDrawerItem(int id) {
        // Unlike the accounts tests, this does not check that the item is visible before running
        // its action.
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(id, 0);
        waitForRequests();
    }

    private static SearchView searchView(View v) {
        // Depth-first search of the view tree for the first SearchView; returns null when there is
        // none.
        if (v instanceof SearchView)
            return (SearchView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView s = searchView(((ViewGroup) v).getChildAt(i));
                if (s != null)
                    return s;
            }
        return null;
    }

    private void search(String query) {
        // Opening the search action puts a SearchView in the toolbar; layOut lets it be found, and
        // setQuery with submit set to true sends the query as if it had been entered.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitForRequests();
        layOut();
        searchView(activity.findViewById(R.id.toolbar)).setQuery(query, true);
        waitForRequests();
    }

    private static String favouritesOf(String custNo) throws Exception {
        // Favourites are kept in a map keyed by customer number; a customer with no entry reads as
        // "[]", so contains checks on it fail.
        JSONArray lines = store().map("favourites").optJSONArray(custNo);
        return lines == null ? "[]" : lines.toString();
    }

    @Test
    public void buyerSeesTheCategoriesAndOffersOfHisStore() {
        login("9000000001");
        assertTrue(screen() instanceof GridCategoryFragment);
        assertEquals("Fresh Basket Wholesale", title());
        // Texts are taken after layout, so both the grid tiles and the offers pager appear; the
        // caption counts pages, here page 1 of 3, one per offered product.
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("Staples", "Beverages", "Snacks", "Shop by Brand")));
        // the offers pager: the store's offered products
        assertTrue(texts.contains("Offers and Promotions (1/3)"));
        assertTrue(texts.contains("Basmati Rice"));
    }

    @Test
    public void buyerWithTwoSuppliersPicksTheStore() {
        // Mobile 9000000008 has two supplier stores, so login stops on the supplier chooser; the
        // chosen store then sets the title and the offers.
        login("9000000008");
        assertTrue(screen() instanceof ChangeSupplierFragment);
        assertTrue(shown().containsAll(List.of("Fresh Basket Wholesale", "City Grocery Supply")));
        clickRow(R.id.SupplierList, "City Grocery Supply");
        assertTrue(screen() instanceof GridCategoryFragment);
        assertEquals("City Grocery Supply", title());
        // store 5 offers two products, Moong Dal is not among them
        List<String> texts = shown();
        assertTrue(texts.contains("Offers and Promotions (1/2)"));
        assertFalse(texts.contains("Moong Dal"));
    }

    @Test
    public void buyerWithoutSupplierFindsAStoreByCityAndArea() throws Exception {
        JSONObject outlet = store().find("users", "UserNo", "1004");
        // The original array is kept and put back in finally, so later tests see the seed
        // suppliers even if an assertion fails.
        JSONArray suppliers = outlet.getJSONArray("stores");
        outlet.put("stores", new JSONArray());   // the Kothrud outlet has no supplier yet
        try {
            login("9000000010");
            clickRow(R.id.OutletList, "Joshi Mart Kothrud");
            assertTrue(screen() instanceof SelectStoreFragment);
            ((EditText) activity.findViewById(R.id.atv_city)).setText("Pune");
            // Each field change is waited on before the next step, so the store list is searched
            // only after both city and area are in.
            waitForRequests();
            ((EditText) activity.findViewById(R.id.atv_area)).setText("Baner");
            waitForRequests();
            clickRow(R.id.storesList, "City Grocery Supply");
            assertTrue(screen() instanceof GridCategoryFragment);
            assertEquals("City Grocery Supply", title());
            assertTrue(shown().contains("Offers and Promotions (1/2)"));
        } finally {
            outlet.put("stores", suppliers);
        }
    }

    @Test
    public void categoryShowsItsProductsUnderItsTabs() {
        openStaples();
        assertTrue(screen() instanceof CategoryFragment);
        // ALL is the tab for the whole category: its list holds the products of both
        // sub-categories and none from other categories.
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("ALL", "Rice", "Pulses")));
        List<String> all = rowTexts(shownPage());
        assertTrue(all.containsAll(List.of("Basmati Rice", "Sona Masoori Rice", "Toor Dal", "Moong Dal")));
        assertFalse(all.contains("Assam Tea"));
        // a sub-category's tab shows its own products only
        View pulses = null;
        // Finds the tab labelled Pulses; if none matches, pulses stays null and the click below
        // throws.
        for (View tab : tabs())
            if (((TextView) tab).getText().toString().equals("Pulses"))
                pulses = tab;
        pulses.performClick();
        waitForRequests();
        List<String> pulseProducts = rowTexts(shownPage());
        assertTrue(pulseProducts.containsAll(List.of("Toor Dal", "Moong Dal")));
        assertFalse(pulseProducts.contains("Basmati Rice"));
        // the filter by name keeps the products whose name holds the text
        shownPageView().findViewById(R.id.fab12).performClick();
        // The filter opens as a dialog; with filter by name checked, the lower-case text toor must
        // still keep Toor Dal, so the test expects a case-insensitive match.
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.rbtnname)).setChecked(true);
        ((EditText) filter.findViewById(R.id.etsearch)).setText("toor");
        filter.findViewById(R.id.btnsubmit).performClick();
        // Polls until Moong Dal is gone, as the filtered list shows up some time after the submit
        // click.
        waitUntil(() -> !rowTexts(shownPage()).contains("Moong Dal"));
        assertTrue(rowTexts(shownPage()).contains("Toor Dal"));
    }

    @Test
    public void productShowsItsPriceSlabs() {
        openStaples();
        // Tapping the offers label of the row opens the slab dialog, one row per quantity range
        // with its price.
        productRow("Basmati Rice").findViewById(R.id.txtOffers).performClick();
        ListView slabs = ShadowDialog.getLatestDialog().findViewById(R.id.mainListView);
        List<String> texts = new ArrayList<>();
        for (String text : rowTexts(slabs))
            texts.add(text.replaceAll("[\\s\\u00a0]+", " ").trim());
        assertEquals(List.of("1 - 9", "₹599", "10 - 99", "₹579"), texts);
    }

    @Test
    public void productDetailsShowTheProduct() {
        openStaples();
        // Tapping the name area of the row opens the product's details, where its brand and list
        // price 650 are shown.
        productRow("Basmati Rice").findViewById(R.id.rl_prodName).performClick();
        waitForRequests();
        assertTrue(screen() instanceof ProductDetailsFragment);
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("Basmati Rice", "Rajbhog", "₹650")));
        assertFalse(texts.contains("Out of stock"));
    }

    @Test
    public void plusOnTheProductDetailsAddsOneLineOfTheTappedQuantity() {
        openStaples();
        productRow("Basmati Rice").findViewById(R.id.rl_prodName).performClick();
        waitForRequests();
        for (int i = 0; i < 2; i++) {
            // Two taps on plus raise the count to 2 while the cart still holds a single line for
            // the product.
            screen().getView().findViewById(R.id.imgplus).performClick();
            waitForRequests();
        }
        assertEquals("2", ((TextView) screen().getView().findViewById(R.id.edtcount)).getText().toString());
        // the cart count of the checkout bar: one line
        assertEquals("1", ((TextView) screen().getView().findViewById(R.id.txtcount)).getText().toString());
    }

    @Test
    public void whereUseListsWhereTheProductIsUsed() {
        openStaples();
        // Tapping the row's where-use label opens a screen listing the product with its brand and
        // a year.
        productRow("Toor Dal").findViewById(R.id.txtWhereUse).performClick();
        waitForRequests();
        assertTrue(screen() instanceof WhereUseFragment);
        assertTrue(shown().containsAll(List.of("Khetika", "Toor Dal", "2026")));
    }

    @Test
    public void searchFindsTheProductsOfTheWords() {
        login("9000000001");
        // Words are matched against product names: dal finds both dals and not the rice.
        search("dal");
        assertTrue(screen() instanceof SearchFragment);
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("Toor Dal", "Moong Dal")));
        assertFalse(texts.contains("Basmati Rice"));
    }

    @Test
    public void backFromSearchResultsReturnsToTheCategories() {
        login("9000000001");
        search("rice");
        assertTrue(shown().containsAll(List.of("Basmati Rice", "Sona Masoori Rice")));
        // Back from the results must bring back the grid and the store title, not leave the search
        // title.
        activity.onBackPressed();
        waitForRequests();
        assertTrue(screen() instanceof GridCategoryFragment);
        assertEquals("Fresh Basket Wholesale", title());
        assertTrue(shown().contains("Staples"));
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        login("9000000001");
        search("xyzzy");
        assertTrue(shown().contains("No product Found!!"));
    }

    @Test
    public void favouriteIsSavedAndDropped() throws Exception {
        store().map("favourites").remove("1001");   // the store lives as long as the test class
        openStaples();
        // The first tap marks the product; the second round below taps the same heart on a fresh
        // category screen, and leaving again must drop it.
        productRow("Basmati Rice").findViewById(R.id.txtfav).performClick();
        activity.onBackPressed();   // leaving the category screen saves the favourites
        waitForRequests();
        assertTrue(favouritesOf("1001").contains("A1001"));

        clickRow(R.id.gridpost, "Staples");
        productRow("Basmati Rice").findViewById(R.id.txtfav).performClick();
        activity.onBackPressed();
        waitForRequests();
        assertFalse(favouritesOf("1001").contains("A1001"));
    }

    @Test
    public void favouriteAddedOnTheProductListShowsOnTheFavouritesScreen() throws Exception {
        store().map("favourites").remove("1001");
        openStaples();
        View row = productRow("Basmati Rice");
        assertTrue(visibleTexts(row).contains("8%\nOff"));   // offer 599 against price 650
        row.findViewById(R.id.txtfav).performClick();
        activity.onBackPressed();
        waitForRequests();
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        waitForRequests();
        // grouped under its store, with its prices and its discount against the price
        List<String> texts = shown();
        // The list row rounds the discount to a whole 8%, while this screen shows two decimals:
        // (650 − 599) / 650 × 100 = 7.846…, shown as 7.85%.
        assertTrue(texts.containsAll(List.of("Fresh Basket Wholesale", "Basmati Rice", "MRP ₹650", "Offer ₹599", "7.85%\nOff")));
        // each + there puts the favourite in the cart once, with its count (a favourite shows 1) raised
        layOut();
        ListView favourites = activity.findViewById(R.id.gridsecond);
        View favourite = favourites.getAdapter().getView(0, null, favourites);
        favourite.findViewById(R.id.imgadd).performClick();
        favourite.findViewById(R.id.imgadd).performClick();
        // AppUtils.items holds the cart lines: two taps give one line, quantity 1 + 2 = 3.
        assertEquals(1, AppUtils.items.size());
        assertEquals(3, AppUtils.items.get(0).getQuantity());
    }

    private void openFavourites() {
        // The cart action of the menu is what opens the favourites screen.
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        waitForRequests();
    }

    /** Taps the heart of the product's row on the favourites screen and confirms. */
    private void removeFavourite(String name) {
        // The heart opens a confirmation dialog, and only its positive button removes the
        // favourite; the wait lets the screen update before the caller reads it.
        layOut();
        ListView list = activity.findViewById(R.id.gridsecond);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txtproduct)).getText().toString().equals(name)) {
                row.findViewById(R.id.txtfav).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                waitForRequests();
                return;
            }
        }
        throw new AssertionError("no favourite " + name);
    }

    @Test
    public void favouriteRemovedOnTheFavouritesScreenStaysRemoved() throws Exception {
        // Salted Chips was saved before; Filter Coffee and Assam Tea are added now
        store().map("favourites").put("1001", new JSONArray().put(new JSONObject().put("articleId", "A1007").put("store_no", "4")));
        login("9000000001");
        clickRow(R.id.gridpost, "Beverages");
        productRow("Filter Coffee").findViewById(R.id.txtfav).performClick();
        productRow("Assam Tea").findViewById(R.id.txtfav).performClick();
        activity.onBackPressed();
        waitForRequests();
        openFavourites();
        assertTrue(shown().containsAll(List.of("Filter Coffee", "Assam Tea", "Salted Chips")));

        removeFavourite("Assam Tea");
        assertFalse(shown().contains("Assam Tea"));
        activity.onBackPressed();   // leaving the screen saves the favourites
        waitForRequests();
        // After saving, Assam Tea's article A1005 is gone while Filter Coffee's A1006 stays.
        assertFalse(favouritesOf("1001").contains("A1005"));
        assertTrue(favouritesOf("1001").contains("A1006"));
        openFavourites();
        List<String> texts = shown();
        assertFalse(texts.contains("Assam Tea"));
        assertTrue(texts.containsAll(List.of("Filter Coffee", "Salted Chips")));

        // one loaded from the server goes the same way
        removeFavourite("Salted Chips");
        activity.onBackPressed();
        waitForRequests();
        assertFalse(favouritesOf("1001").contains("A1007"));
        assertTrue(favouritesOf("1001").contains("A1006"));
    }

    @Test
    public void favouritesScreenWithoutFavouritesIsEmpty() throws Exception {
        // Clears 1001's favourites first, as earlier tests in the class may have saved some.
        store().map("favourites").remove("1001");
        login("9000000001");
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        waitForRequests();
        assertTrue(shown().contains("No favourites yet"));
    }

    @Test
    public void shopByBrandShowsTheCategoriesOfTheBrand() {
        login("9000000001");
        clickRow(R.id.gridpost, "Shop by Brand");
        assertTrue(screen() instanceof BrandListFragment);
        assertTrue(shown().containsAll(List.of("Beantown", "Chaiwala", "Crunchy", "Khetika", "Rajbhog")));
        // Picking a brand narrows the grid to the categories holding that brand's products.
        clickRow(R.id.listpost, "Chaiwala");
        assertTrue(screen() instanceof GridCategoryFragment);
        List<String> texts = shown();
        assertTrue(texts.contains("Beverages"));
        assertFalse(texts.contains("Staples"));
    }

    @Test
    public void notificationsOfTheCustomerAndHisStore() {
        login("9000000001");
        openDrawerItem(R.id.notifications);
        assertTrue(screen() instanceof NotificationsFragment);
        // Called for its layout; the notification texts are then read from every adapter row,
        // including rows off screen.
        shown();
        List<String> texts = rowTexts(activity.findViewById(R.id.notifications_lv));
        assertTrue(texts.containsAll(List.of("Order delivered", "Diwali offers")));
    }

    @Test
    public void licencesListTheProjects() {
        login("9000000001");
        openDrawerItem(R.id.licenses);
        assertTrue(screen() instanceof LicensesFragment);
        assertTrue(shown().containsAll(List.of("Volley", "Fresco")));
    }

    @Test
    public void customerServiceShowsTheNumber() {
        login("9000000001");
        openDrawerItem(R.id.customerservice);
        assertTrue(screen() instanceof CustomerServiceFragment);
        assertTrue(shown().contains("18001234567"));
    }

    @Test
    public void policiesShowTheChosenDocument() {
        login("9000000001");
        openDrawerItem(R.id.privacy);
        assertTrue(screen() instanceof PoliciesFragment);
        assertTrue(shown().contains("Privacy Policy"));
        // the document is fetched from the backend; its loading dialog closes when it is in
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // Polls until the loading dialog shown while the document is fetched has closed.
        waitUntil(() -> !loading.isShowing());
    }
}
