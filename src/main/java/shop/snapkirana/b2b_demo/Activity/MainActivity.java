/*
 * The app's single activity: it hosts every screen as a Fragment in R.id.frame, with a toolbar and
 * a navigation drawer. onCreate wires the toolbar, drawer toggle and drawer header, then opens
 * either the category grid or the login screen, depending on the stored session. Fragments call
 * back into its public methods to navigate, to choose the drawer items for their role, to set the
 * toolbar and header, and to report Volley errors. Every navigation method ends in
 * replaceFragmentNoBundle. The backend methods all send through sendJson and fill the static lists
 * AppUtils.items (cart), AppUtils.results (favourites) and AppUtils.transactions (addresses),
 * which resetLoginState empties at logout.
 */
package shop.snapkirana.b2b_demo.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.ActivateAccountFragment;
import shop.snapkirana.b2b_demo.fragment.AddTransactionOrderInvoiceFragment;
import shop.snapkirana.b2b_demo.fragment.AddressFragment;
import shop.snapkirana.b2b_demo.fragment.BuyerProfileFragment;
import shop.snapkirana.b2b_demo.fragment.CustomerServiceFragment;
import shop.snapkirana.b2b_demo.fragment.FeedbackFragment;
import shop.snapkirana.b2b_demo.fragment.GridCategoryFragment;
import shop.snapkirana.b2b_demo.fragment.LedgerFragment;
import shop.snapkirana.b2b_demo.fragment.LicensesFragment;
import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.b2b_demo.fragment.MyCartFragment;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;
import shop.snapkirana.b2b_demo.fragment.NotificationsFragment;
import shop.snapkirana.b2b_demo.fragment.PerformanceReportFragment;
import shop.snapkirana.b2b_demo.fragment.PoliciesFragment;
import shop.snapkirana.b2b_demo.fragment.ProcessOrderFragment;
import shop.snapkirana.b2b_demo.fragment.ProfileFragment;
import shop.snapkirana.b2b_demo.fragment.RetailerFragment;
import shop.snapkirana.b2b_demo.fragment.SearchRetailerFragment;
import shop.snapkirana.b2b_demo.fragment.SelectReturnTypeFragment;
import shop.snapkirana.b2b_demo.fragment.TransactionHistoryFragment;
import shop.snapkirana.b2b_demo.fragment.UserSignUpFragment;
import shop.snapkirana.b2b_demo.handler.CrashHandler;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The one activity of the app: a toolbar, the navigation drawer and the container R.id.frame into
 * which every screen (a Fragment) is replaced. It also keeps the shared cart, favourites and
 * addresses of the logged-in customer in step with the backend.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Two names for the one DrawerLayout (SearchFragment uses drawer, RetailerFragment2 drawerLayout).
    public static DrawerLayout drawer;
    /**
     * Both fields get the same DrawerLayout in onCreate, so either one can be used once the
     * activity exists.
     */
    public static DrawerLayout drawerLayout;

    Toolbar toolbar;
    TextView toolbarTitle, toolbarAddress;
    ImageView searchIcon;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    TextView welcomeText, userText, retailerText;
    /**
     * The stored login, which holds the customer, FSO and retailer ids and names that the menus,
     * header and backend bodies read.
     */
    LoginPreferences userSession;
    /**
     * This is true only while onBackPressed runs collapseActionView. A Back that the collapse
     * listener starts during that call is then posted, not handled at once.
     */
    private boolean closingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an exception that nothing catches opens CrashScreen, from which the user restarts the app
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_main);

        // It must be created before the session checks and updateWelcomeText in the rest of
        // onCreate.
        userSession = new LoginPreferences(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is off because titles go into the custom TextView toolbar_title
        // through setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarAddress = (TextView) findViewById(R.id.toolbar_address);
        searchIcon = (ImageView) findViewById(R.id.imgsearch);

        drawer = drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the hamburger in the toolbar and opens or closes the drawer. Adding it
        // as a drawer listener keeps its icon in step with swipes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.central_drawer_open, R.string.central_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // This sets the icon to match whether the drawer is open right now.
        drawerToggle.syncState();
        // When showBackButton turns the drawer indicator off, clicks on the toolbar's up arrow
        // come here. They act as Back: first the drawer closes, then the search view collapses,
        // then the back stack pops.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view of the NavigationView, which holds the welcome, user
        // and retailer texts.
        View header = navigationView.getHeaderView(0);
        welcomeText = (TextView) header.findViewById(R.id.nav_welcome_tv);
        userText = (TextView) header.findViewById(R.id.nav_user_tv);
        retailerText = (TextView) header.findViewById(R.id.nav_retailer_tv);

        // This runs only on a fresh start. After a recreation the FragmentManager restores the
        // fragments in R.id.frame itself, and replacing them here would discard the restored
        // screen.
        if (savedInstanceState == null) {
            // CrashScreen restarts the app with "login": start from the login screen again.
            if (userSession.isLoggedIn() && userSession.getCustId() != null && getIntent().getStringExtra("login") == null) {
                // The header is filled only on this path. The login path leaves it to be set once
                // login succeeds.
                updateWelcomeText();
                Bundle bundle = new Bundle();
                // "newOrder" is the ordering mode of the grid. The drawer's inventory item opens
                // the same grid with "stockUpdate".
                bundle.putString("orderType", "newOrder");
                showFirstScreen(new GridCategoryFragment(), bundle);
            } else {
                showFirstScreen(new LoginFragment(), null);
            }
        }
    }

    // The first screen is not put on the back stack, so Back from it leaves the app.
    private void showFirstScreen(Fragment fragment, Bundle bundle) {
        // With a null bundle the fragment is added with no arguments at all.
        if (bundle != null)
            fragment.setArguments(bundle);
        // There is no addToBackStack here, unlike replaceFragmentNoBundle.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order: an open drawer first, then a search collapse already
        // in progress, then an expanded search view, and only then the normal back stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (closingSearch) {
            // the screen's collapse listener goes back (SearchFragment): once the toolbar has its views again
            toolbar.post(super::onBackPressed);
        } else if (toolbar.hasExpandedActionView()) {
            // As the action bar does on a device, Back first closes an expanded search view, which
            // keeps the toolbar's own views (the title) out of the toolbar while it is open.
            closingSearch = true;
            toolbar.collapseActionView();
            // The flag is reset straight after the collapse call, so later Back presses take the
            // normal path.
            closingSearch = false;
        } else {
            super.onBackPressed();
        }
    }

    /*
    Fragment navigation
    */

    public void replaceFragment(Fragment fragment, Bundle bundle) {
        // The arguments are set before the transaction adds the fragment. Each call therefore
        // needs a fresh fragment instance that has not been added yet.
        fragment.setArguments(bundle);
        replaceFragmentNoBundle(fragment);
    }

    /**
     * Every navigation alias below ends here, so every screen opened this way goes on the back
     * stack. The two-argument setCustomAnimations sets only the enter and exit slides, so popping
     * back plays no animation. replace destroys the previous fragment's view, but the back stack
     * keeps the fragment so Back can restore it.
     */
    public void replaceFragmentNoBundle(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Despite its name, this overload does attach the bundle, by way of replaceFragment.
     */
    public void replaceFragmentNoBundle(Fragment fragment, Bundle bundle) {
        replaceFragment(fragment, bundle);
    }

    /**
     * loadFragment, loadFragmentWithArgs and the three openFragment methods are aliases for
     * replaceFragmentNoBundle or replaceFragment, with the same back-stack behaviour.
     */
    public void loadFragment(Fragment fragment) {
        replaceFragmentNoBundle(fragment);
    }

    public void loadFragmentWithArgs(Fragment fragment, Bundle bundle) {
        replaceFragment(fragment, bundle);
    }

    public void openFragment(Fragment fragment) {
        replaceFragmentNoBundle(fragment);
    }

    public void openFragment(Fragment fragment, Bundle bundle) {
        replaceFragment(fragment, bundle);
    }

    public void openFragmentWithArgs(Fragment fragment, Bundle bundle) {
        replaceFragment(fragment, bundle);
    }

    /*
    Drawer menu
    */

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, so the new screen slides in over an uncovered frame.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        // One bundle is made for each selection. Only the branches that call replaceFragment pass
        // it on.
        Bundle bundle = new Bundle();

        if (id == R.id.home) {
            // Home depends on the role. A "Self" customer gets the category grid in order mode,
            // and every other role gets openStaffHome, the same screen as the fsoorder item.
            if (AppConfig.selfType.equals("Self")) {
                bundle.putString("orderType", "newOrder");
                replaceFragment(new GridCategoryFragment(), bundle);
            } else {
                openStaffHome();
            }
        } else if (id == R.id.fsoorder) {
            openStaffHome();
        } else if (id == R.id.Retailer) {
            replaceFragmentNoBundle(new SearchRetailerFragment());
        } else if (id == R.id.ActiveUser) {
            replaceFragmentNoBundle(new ActivateAccountFragment());
        } else if (id == R.id.myorders) {
            bundle.putString("source", "MainActivity");
            bundle.putString("OrderStatus", "All");
            bundle.putString("OrderYear", "Last 30 Days");
            replaceFragment(new MyOrderFragment(), bundle);
        } else if (id == R.id.report) {
            // These are the same report arguments as the fallback in openStaffHome: the logged-in
            // FSO id, with every store, year, quarter and month.
            bundle.putString("source", "menu");
            bundle.putString("User_No", userSession.getFsoId());
            bundle.putString("Store_No", "All");
            bundle.putString("ReportType", "Salesman");
            bundle.putString("Order_Year", "All");
            bundle.putString("Order_Quarter", "All");
            bundle.putString("Order_Month", "All");
            replaceFragment(new PerformanceReportFragment(), bundle);
        } else if (id == R.id.addoutlet) {
            // "B" is the customer type that the sign-up screen receives when a new outlet is added
            // from the drawer.
            bundle.putString("cust_type", "B");
            replaceFragment(new UserSignUpFragment(), bundle);
        } else if (id == R.id.addtransaction) {
            // A payment starts from the open invoices; AddTransactionFragment2 returns there too.
            replaceFragmentNoBundle(new AddTransactionOrderInvoiceFragment());
        } else if (id == R.id.ledger) {
            replaceFragmentNoBundle(new LedgerFragment());
        } else if (id == R.id.transactions) {
            replaceFragmentNoBundle(new TransactionHistoryFragment());
        } else if (id == R.id.returns) {
            replaceFragmentNoBundle(new SelectReturnTypeFragment());
        } else if (id == R.id.inventory) {
            bundle.putString("orderType", "stockUpdate");
            replaceFragment(new GridCategoryFragment(), bundle);
        } else if (id == R.id.notifications) {
            replaceFragmentNoBundle(new NotificationsFragment());
        } else if (id == R.id.profile) {
            if (isRetailerType())
                replaceFragmentNoBundle(new BuyerProfileFragment());
            else
                replaceFragmentNoBundle(new ProfileFragment());
        } else if (id == R.id.addresses) {
            replaceFragmentNoBundle(new AddressFragment());
        } else if (id == R.id.feedback) {
            bundle.putString("source", "MainActivity");
            bundle.putString("Feedback", "null");
            replaceFragment(new FeedbackFragment(), bundle);
        } else if (id == R.id.logout) {
            // Logout goes through resetLoginState, which also empties the shared lists and the
            // back stack.
            resetLoginState();
        } else if (id == R.id.customerservice) {
            replaceFragmentNoBundle(new CustomerServiceFragment());
        } else if (id == R.id.terms) {
            bundle.putString("param_pdf", "terms");
            replaceFragment(new PoliciesFragment(), bundle);
        } else if (id == R.id.privacy) {
            bundle.putString("param_pdf", "privacy");
            replaceFragment(new PoliciesFragment(), bundle);
        } else if (id == R.id.return_cancel) {
            bundle.putString("param_pdf", "return_cancel");
            replaceFragment(new PoliciesFragment(), bundle);
        } else if (id == R.id.licenses) {
            replaceFragmentNoBundle(new LicensesFragment());
        }
        // Returning true makes the NavigationView show the tapped item as selected. Ids that match
        // no branch only close the drawer.
        return true;
    }

    // Home of the staff roles, as LoginFragment chooses it.
    private void openStaffHome() {
        // The role string picks the screen. "FSO" gets the retailer list and "DO" gets the order
        // processing pages for all statuses over the last 30 days. Any other role gets the
        // salesman performance report for the stored FSO id.
        if (AppConfig.selfType.equals("FSO")) {
            replaceFragmentNoBundle(new RetailerFragment());
        } else if (AppConfig.selfType.equals("DO")) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "MainActivity");
            bundle.putString("OrderStatus", "All");
            bundle.putString("OrderYear", "Last 30 Days");
            replaceFragment(new ProcessOrderFragment(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("source", "menu");
            bundle.putString("User_No", userSession.getFsoId());
            bundle.putString("Store_No", "All");
            bundle.putString("ReportType", "Salesman");
            bundle.putString("Order_Year", "All");
            bundle.putString("Order_Quarter", "All");
            bundle.putString("Order_Month", "All");
            replaceFragment(new PerformanceReportFragment(), bundle);
        }
    }

    /**
     * Each id must be an item of the drawer menu, because findItem returns null for an unknown id
     * and the call then fails.
     */
    private void setMenuItemsVisible(boolean visible, int... ids) {
        Menu menu = navigationView.getMenu();
        for (int id : ids)
            menu.findItem(id).setVisible(visible);
    }

    // Login screen: nothing but the info items (added by showInfoMenuItems).
    public void hideAllMenuItems() {
        // Hiding both groups is the starting point of every show*Menu method, so no item stays
        // visible from the previous role's menu.
        navigationView.getMenu().setGroupVisible(R.id.group_main, false);
        navigationView.getMenu().setGroupVisible(R.id.group_info, false);
    }

    public void showInfoMenuItems() {
        // This only adds the info group. Because every show*Menu method hides it again, this must
        // be called after them.
        navigationView.getMenu().setGroupVisible(R.id.group_info, true);
    }

    // A logged-in user: home, orders, notifications, profile (and the buyer's addresses) and logout.
    public void showLoggedInMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.home, R.id.myorders, R.id.notifications, R.id.profile, R.id.logout);
        // Addresses are shown only to a "Self" customer. For staff roles the item is hidden here
        // explicitly.
        setMenuItemsVisible(isRetailerType(), R.id.addresses);
    }

    // A logged-in customer on the home screen: everything a customer can open, and a new outlet
    // of his own. A salesman on the catalogue of his retailer also takes the retailer's payment
    // and counts his stock.
    public void showFullMenu() {
        showLoggedInMenu();
        setMenuItemsVisible(true, R.id.ledger, R.id.transactions, R.id.returns, R.id.feedback);
        // For a "Self" customer, addoutlet becomes visible while addtransaction and inventory stay
        // hidden from hideAllMenuItems. For an FSO it is the other way round.
        setMenuItemsVisible(isRetailerType(), R.id.addoutlet);
        if (!isRetailerType())
            setMenuItemsVisible(true, R.id.addtransaction, R.id.inventory);
    }

    // The FSO's retailer list.
    public void showMinimalMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.fsoorder, R.id.Retailer, R.id.profile, R.id.logout);
    }

    // The delivery user's orders (ProcessOrderFragment): the orders item (titled "Deliver Orders" at login), profile, logout.
    public void showDeliveryMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.fsoorder, R.id.profile, R.id.logout);
    }

    // The admin and state admin roles on their report: the report, profile and logout.
    public void showReportMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.report, R.id.profile, R.id.logout);
    }

    // Outlet choice: nothing is open yet but logging out.
    public void showNoProfileMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.logout);
    }

    // Role choice: nothing is open yet but logging out.
    public void showChangeRoleMenu() {
        hideAllMenuItems();
        setMenuItemsVisible(true, R.id.logout);
    }

    /*
    Toolbar and drawer header
    */

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setActionBarTitle(String title) {
        setToolbarTitle(title);
    }

    public void showBackButton() {
        // The indicator is turned off before the up arrow is enabled, and syncState then redraws
        // the icon. Clicks then reach the toolbar navigation listener set in onCreate.
        drawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
    }

    public void showDrawerButton() {
        // This reverses showBackButton, so the hamburger opens the drawer again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    // Checkout chrome: back arrow, and the drawer locked shut.
    public void showCheckoutLayout() {
        // A closed lock stops a swipe from the edge from opening the drawer. It stays that way
        // until showDefaultLayout unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showBackButton();
    }

    public void showDefaultLayout() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showDrawerButton();
    }

    public void onCheckoutOpened() {
        showCheckoutLayout();
    }

    public void onCheckoutClosed() {
        showDefaultLayout();
    }

    public void updateWelcomeText() {
        // Customers see their own name and number. Every staff role sees the FSO name and the FSO
        // id from the same session.
        String name = AppConfig.selfType.equals("Self") ? userSession.getCustName() : userSession.getFsoName();
        String number = AppConfig.selfType.equals("Self") ? userSession.getCustNumber() : userSession.getFsoId();
        // A missing name becomes an empty string, so the welcome text never shows "null".
        welcomeText.setText(getString(R.string.central_welcome, name == null ? "" : name));
        userText.setText(number == null ? "" : number);
        welcomeText.setVisibility(View.VISIBLE);
        userText.setVisibility(View.VISIBLE);
    }

    public void hideHeaderViews() {
        welcomeText.setVisibility(View.GONE);
        userText.setVisibility(View.GONE);
    }

    public void showRetailerName(String name) {
        retailerText.setText(name);
        retailerText.setVisibility(View.VISIBLE);
    }

    public void hideRetailerName() {
        retailerText.setVisibility(View.GONE);
    }

    public boolean isRetailerType() {
        // This is true only for the "Self" login type. It throws if AppConfig.selfType has not
        // been set.
        return AppConfig.selfType.equals("Self");
    }

    // Logout, or a changed password: forget the login and the customer's data, back to login.
    public void resetLoginState() {
        // This clears the stored session first, so the isLoggedIn checks in Save_Cart and
        // save_favourite stop sending from here on.
        userSession.clearLoginData();
        // the remembered password would log straight back in
        SharedPreferences.Editor editor = getSharedPreferences("savedPWD", Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes the cleared preferences at once, before the login screen can read them.
        editor.commit();
        // The cart, favourites and addresses are shared static lists, so they must be emptied or
        // the next login would see this user's data.
        AppUtils.items.clear();
        AppUtils.results.clear();
        AppUtils.transactions.clear();
        // the state admin's name, which the category grid puts before the store name
        AppConfig.currentStore = "";
        hideHeaderViews();
        hideRetailerName();
        // Popping the whole back stack inclusively means Back from the login screen cannot return
        // to the logged-out user's screens. The login screen is then added without a back-stack
        // entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new LoginFragment()).commit();
    }

    /*
    Errors
    */

    public void handleVolleyError(VolleyError error) {
        // Each Volley error type is matched to a string resource and shown in an alert. A
        // ParseError reuses the server error text, and a timeout reuses the no-connection text.
        // AuthFailureError and any other VolleyError are only logged.
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        String message;
        if (error instanceof NetworkError) {
            message = getString(R.string.NetworkError);
            AppUtils.showAlert("Error", message, this);
        } else if (error instanceof ServerError) {
            message = getString(R.string.ServerError);
            AppUtils.showAlert("Error", message, this);
        } else if (error instanceof AuthFailureError) {
            return;
        } else if (error instanceof ParseError) {
            message = getString(R.string.ServerError);
            AppUtils.showAlert("Error", message, this);
        } else if (error instanceof NoConnectionError) {
            message = getString(R.string.NoConnectionError);
            AppUtils.showAlert("Error", message, this);
        } else if (error instanceof TimeoutError) {
            message = getString(R.string.NoConnectionError);
            AppUtils.showAlert("Error", message, this);
        }
    }

    public void handleRequestError(VolleyError error) {
        handleVolleyError(error);
    }

    /*
    Backend: addresses, cart, favourites of the logged-in customer
    */

    private void sendJson(int method, String url, JSONObject body, Response.Listener<JSONObject> listener) {
        // All backend calls of this activity are sent through here. Failures go to
        // handleVolleyError, and every request carries AppUtils.getDemoAuthHeaders.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // With caching off, each call goes to the server and never gets an earlier reply from
        // Volley's cache.
        request.setShouldCache(false);
        // The request joins the app's shared queue, and Volley delivers the listener on the main
        // thread.
        AppController.getInstance().addToRequestQueue(request);
    }

    // Loads the customer's addresses into AppUtils.transactions.
    public void fetchAddresses() {
        // The customer id is appended straight to the path, so a null id sends the text "null".
        String url = getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + userSession.getCustId();
        sendJson(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("YTag", "addresses in MainActivity: " + response.toString());
                        // The list is emptied before the flag check, so a reply without a "1" in
                        // its flag leaves no addresses at all.
                        AppUtils.transactions.clear();
                        if (!response.optString("flag").contains("1"))
                            return;
                        try {
                            JSONArray addresses = response.getJSONArray("addresses");
                            for (int i = 0; i < addresses.length(); i++) {
                                JSONObject a = addresses.getJSONObject(i);
                                Address2 address = new Address2();
                                address.setCustNo(a.getString("cust_no"));
                                address.setAddressId(a.getString("add_id"));
                                address.setName(a.getString("name"));
                                address.setFlatNo(a.getString("flat_no"));
                                address.setPincode(a.getString("pincode"));
                                address.setLocality(a.getString("locality"));
                                address.setCityCode(a.getString("city_code"));
                                address.setCityName(a.getString("city_name"));
                                address.setStateCode(a.getString("state_code"));
                                address.setStateName(a.getString("state_name"));
                                // Each of these getString calls throws if its key is missing. The
                                // catch below then ends the loop, and only the addresses read so
                                // far stay in the list.
                                address.setDefaultFlag(a.getString("def_flag"));
                                address.setAddress(a.getString("address"));
                                address.setLandmark(a.getString("landmark"));
                                AppUtils.transactions.add(address);
                                // An address flagged "A" becomes the customer's current address.
                                // If several are flagged "A", the last one wins.
                                if (a.getString("def_flag").equals("A")) {
                                    AppController.custAddress = a.getString("address");
                                    AppController.custLandmark = a.getString("landmark");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onAddressChanged() {
        fetchAddresses();
    }

    /**
     * Loads the customer's saved cart into AppUtils.items. body = {City_Code, Cust_No[, Business_ID]};
     * openCart: show the cart once it is loaded (after a re-order); tag names the caller in the log.
     */
    public void requestCart(JSONObject body, final boolean openCart, final String tag) {
        // The body is built by the caller and sent as it is. The backend replies with status,
        // city_name and data lines.
        String url = getString(R.string.domain_name) + getString(R.string.get_cart);
        Log.d("YTag", "requestCart from " + tag + ": " + body.toString());
        sendJson(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("YTag", "cart in MainActivity (" + tag + "): " + response.toString());
                // Unlike fetchAddresses, a failed status leaves AppUtils.items as it was.
                if (!response.optString("status").equals("true"))
                    return;
                AppUtils.items.clear();
                AppConfig.cartCityName = response.optString("city_name");
                JSONArray lines = response.optJSONArray("data");
                // A missing data array gives an empty cart, because the null check stops the loop
                // before it starts.
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    JSONObject line = lines.optJSONObject(i);
                    OrderDetails item = readLine(line);
                    // optInt and optDouble give 0 when quantity or amount is missing.
                    item.setQuantity(line.optInt("quantity"));
                    item.setAmount(line.optDouble("amount"));
                    AppUtils.items.add(item);
                }
                // The options menu is rebuilt so that it reflects the newly loaded cart.
                invalidateOptionsMenu();
                if (openCart)
                    replaceFragmentNoBundle(new MyCartFragment());
            }
        });
    }

    // Sends the cart (AppUtils.items) to the backend; product screens call it when they pause.
    public void Save_Cart(View view) {
        // When logged out, nothing is sent, and the options menu is not rebuilt either.
        if (!userSession.isLoggedIn())
            return;
        JSONObject body = new JSONObject();
        try {
            body.put("Cust_No", userSession.getCustId());
            body.put("City_Code", AppConfig.selectedCityCode);
            body.put("Business_ID", AppConfig.businessId);
            JSONArray lines = new JSONArray();
            // The loop runs over a copy of the cart, so the shared list itself is only read.
            for (OrderDetails item : new ArrayList<OrderDetails>(AppUtils.items)) {
                JSONObject line = writeLine(item);
                line.put("quantity", item.getQuantity());
                line.put("amount", item.getAmount());
                lines.put(line);
            }
            body.put("cart", lines);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The save is fire-and-forget: the reply is only logged, and errors go to
        // handleVolleyError.
        sendJson(Request.Method.POST, getString(R.string.domain_name) + getString(R.string.save_cart), body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("YTag", "save_cart in MainActivity: " + response.toString());
            }
        });
        // The menu is rebuilt at once, without waiting for the save to finish.
        invalidateOptionsMenu();
    }

    // Loads the favourites of the customer into AppUtils.results; tag names the caller in the log.
    public void fetchFavourites(final String tag) {
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing customer id leaves
            // Cust_No out of the body.
            body.put("Cust_No", userSession.getCustId());
            body.put("Business_ID", AppConfig.businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJson(Request.Method.POST, getString(R.string.domain_name) + getString(R.string.get_favourites), body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("YTag", "favourites in MainActivity (" + tag + "): " + response.toString());
                if (!response.optString("status").equals("true"))
                    return;
                // The favourites are replaced only after a "true" status. Any other reply keeps
                // the old list.
                AppUtils.results.clear();
                JSONArray lines = response.optJSONArray("data");
                for (int i = 0; lines != null && i < lines.length(); i++)
                    AppUtils.results.add(readLine(lines.optJSONObject(i)));
            }
        });
    }

    // Sends the favourites (AppUtils.results) to the backend; screens call it when they pause.
    public void save_favourite(View view) {
        if (!userSession.isLoggedIn())
            return;
        JSONObject body = new JSONObject();
        try {
            body.put("Cust_No", userSession.getCustId());
            body.put("Business_ID", AppConfig.businessId);
            JSONArray lines = new JSONArray();
            // Favourite lines carry only writeLine's product fields, without the quantity and
            // amount that cart lines add.
            for (OrderDetails item : new ArrayList<OrderDetails>(AppUtils.results))
                lines.put(writeLine(item));
            body.put("favourites", lines);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJson(Request.Method.POST, getString(R.string.domain_name) + getString(R.string.save_favourites), body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("YTag", "save_favourites in MainActivity: " + response.toString());
            }
        });
    }

    // One product line of the cart or favourites, in the backend's keys.
    private JSONObject writeLine(OrderDetails item) throws JSONException {
        // These keys are the ones readLine reads back. The backend may also send keys that
        // readLine reads but this method never writes, such as slabs_flag, scheme_name, volume,
        // unit, case_size, unit_rate and offer_rate.
        JSONObject line = new JSONObject();
        line.put("articleId", item.getArticleId());
        line.put("desc", item.getArticleDesc());
        line.put("brand", item.getBrandName());
        line.put("store_no", item.getStoreNo());
        line.put("store_name", item.getStoreName());
        line.put("unit_price", item.getUnitPrice());
        line.put("offer_price", item.getOfferPrice());
        line.put("scheme_id", item.getSchemeId());
        line.put("scheme_price", item.getSchemePrice());
        line.put("gst", item.getGst());
        line.put("img", item.getImage());
        return line;
    }

    /**
     * optString returns an empty string for any missing key, so every field of the line is set,
     * even when the reply lacks it.
     */
    private OrderDetails readLine(JSONObject line) {
        OrderDetails item = new OrderDetails();
        item.setArticleId(line.optString("articleId"));
        // the product screens and the cart find a line by its product id and read its slab flag
        item.setProductId(line.optString("articleId"));
        // Lines without a slab flag are read as "N".
        item.setPriceSlabFlag(line.optString("slabs_flag", "N"));
        // the supplier's order rules, as the product screens give a line they add
        item.setMinAmount(AppConfig.minOrderAmount);
        item.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
        item.setDeliveryCharge(AppConfig.deliveryCharge);
        item.setArticleDesc(line.optString("desc"));
        item.setBrandName(line.optString("brand"));
        item.setStoreNo(line.optString("store_no"));
        // The store id and the store number both come from store_no.
        item.setStoreId(line.optString("store_no"));
        item.setStoreName(line.optString("store_name"));
        item.setUnitPrice(line.optString("unit_price"));
        item.setOfferPrice(line.optString("offer_price"));
        item.setSchemeId(line.optString("scheme_id"));
        item.setSchemePrice(line.optString("scheme_price"));
        item.setSchemeName(line.optString("scheme_name"));
        item.setGst(line.optString("gst"));
        item.setImage(line.optString("img"));
        // the pack and its rates, as the cart screen's rows show them
        item.setVolume(line.optString("volume"));
        item.setUnit(line.optString("unit"));
        item.setCaseSize(line.optString("case_size"));
        item.setUnitRate(line.optString("unit_rate"));
        item.setOfferRate(line.optString("offer_rate"));
        return item;
    }
}
