/*
 * Shows a paged, searchable list of retailers for one day number. When a retailer is picked, it
 * becomes the active one and the fragment moves to the screen that fits that retailer's supplier
 * count. Each list load goes through fetchRetailers, which installs the list response listener in
 * the shared callback field, builds a JsonRequester with it and posts the day, the page and an
 * optional name keyword. That listener appends rows to retailers, the list the adapter wraps, and
 * sets hasMorePages from the server's page count. Scrolling to the end, the debounced search box,
 * submitting or collapsing the search, and onResume all reset or advance pageNumber before calling
 * fetchRetailers. A row tap saves the retailer, asks MainActivity to refresh its data, and swaps
 * callback to the supplier listener before posting the supplier request.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.melnykov.fab.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.PrefsInitializer;
import shop.snapkirana.b2b_demo.adapter.RetailerAdapter2;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.b2b_demo.model.Session;
import shop.snapkirana.s244_myfamilymart.R;

public class RetailerFragment2 extends Fragment implements View.OnClickListener  {
    /**
     * Listener handed to the next JsonRequester. setupRetailerCallback and setupSupplierCallback
     * each overwrite it, so it has to be set just before each requester is built.
     */
    ResponseListener callback = null;
    JsonRequester apiClient;
    LoginPreferences session;
    FloatingActionButton fab;
    String routeCode;
    ListView retailerList;
    TextView errorText;
    RelativeLayout progressLayout, errorLayout;
    RetailerAdapter2 adapter;
    MenuItem searchItem,menuSearchItem,refreshItem;
    View footerView;
    /**
     * Supplier count as the server sends it, kept as text so it can be compared with "0" and "1"
     * after trimming.
     */
    String supplierCount = "0";
    /**
     * True only while the last loaded page is not the final one. onScroll clears it before asking
     * for the next page, so a burst of scroll events sends one request; the list response then
     * sets it again.
     */
    public boolean hasMorePages = false;
    /**
     * Decides whether a page request triggered by scrolling carries searchText as the Cust_Name
     * filter.
     */
    public boolean isSearching = false;
    /**
     * Zero-based page sent as Page. Every fresh load resets it to 0, and onScroll increments it.
     */
    public int pageNumber = 0;
    public int totalPages = 0;
    private Handler searchHandler;
    String dayNum;
    /**
     * List shared with the adapter. The loading paths clear and fill it in place so the adapter
     * keeps seeing the same list object.
     */
    ArrayList<Session> retailers = new ArrayList<>();
    ArrayList<Session>	allRetailers	= new ArrayList<>();
    /**
     * Latest query text. The delayed search task reads it when it runs, so it searches the newest
     * text rather than the text that scheduled it.
     */
    String searchText;

    /**
     * Empty override, so the call from onCreateView has no effect.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only day_num is kept, defaulting to "0", and it is sent with every list request. The
        // other values read here stay in locals and go no further.
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
            String imgUrl = AppConfig.storeNo;
            String storeName = AppConfig.storeName;
            String minAmount = getArguments().getString("minamount", "0");
            String freeAmount = getArguments().getString("freeamount", "0");
            String chargeAmount = getArguments().getString("delivery_charges", "0");
            String showMessage = getArguments().getString("show_message", "");
            String message = getArguments().getString("message", "");
            dayNum = getArguments().getString("day_num", "0");
            Log.v("Position", dayNum);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The search action locks the drawer closed. Unlocking here keeps it from staying locked
        // if the view goes away while a search is open.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // All three items are looked up in the activity menu and used without null checks, so the
        // menu must define each of them. At first only the plain search icon is visible; tapping
        // it swaps in the expandable menu_search item.
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(false);
    }

    @Override
    public void onResume() {
        Log.e("Method", "onResume: called");
        super.onResume();
        ((MainActivity) getActivity()).showMinimalMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();
        // Runs after onActivityCreated, so the adapter already exists. Each return to this screen
        // drops the loaded rows and reloads page 0 without a keyword.
        pageNumber = 0;
        // Clearing in place rather than reassigning keeps the adapter bound to the same list.
        retailers.clear();
        adapter.notifyDataSetChanged();
        // Rebuilds the options menu so onCreateOptionsMenu runs again and the search items return
        // to their starting visibility.
        getActivity().invalidateOptionsMenu();
        Log.e("1212", "onResume: getDaywiseRetailers");
        fetchRetailers(null);
        Log.e("Retailer_Fragment", "requestfrom : onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("object", "pos : " + dayNum);
        Log.e("Retailer_Fragment", "************ Retailer_Fragment onCreateView: ");

        View view = inflater.inflate(R.layout.fragment_retailer_list, container, false);
        // Views are looked up here, but the adapter and list listeners are attached in
        // onActivityCreated, which runs afterwards.
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);

        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        retailerList = (ListView) view.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText = (TextView) view.findViewById(R.id.txterrormsg);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        view.findViewById(R.id.v);
        // Footer row shown while a further page loads. onScroll adds it, and hideFooter removes it
        // once a response arrives.
        footerView = inflater.inflate(R.layout.listview_retailer_footer, null);
        session = new LoginPreferences(getActivity());
        // routeCode is saved together with the retailer when a row is tapped.
        routeCode = session.getRouteCode();
        String userId = session.getFsoId();

        fab.setOnClickListener(this);
        fab.setVisibility(View.INVISIBLE);
        onAttachFragment(getParentFragment());
        retailers.clear();
        // The Handler is created on the UI thread, so delayed search tasks posted to it run there
        // and can update views directly.
        searchHandler = new Handler();

        return view;
    }
    /*
    Handle Menu Actions
     */

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            retailers = new ArrayList<Session>();
            Log.d("Size", String.valueOf(retailers.size()));
            adapter.notifyDataSetChanged();
        }
        if (item.getItemId() == R.id.action_search) {
            String data = "retailer search";
            Log.v("Search", data);
            // The drawer stays locked closed while the search box is open. Collapsing the search
            // or destroying the view unlocks it.
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Swaps the plain search icon for the expandable search item and opens it at once, so
            // the text field gets focus without a second tap.
            searchItem.setVisible(false);
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();
            final SearchView searchView = (SearchView) menuSearchItem.getActionView();
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.windowBackground));
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Retailer Search...");

            AutoCompleteTextView search_text = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            try {
                // Uses reflection to point the text field's private cursor resource at a custom
                // drawable. If the field does not exist on the running platform, the exception is
                // ignored and the default cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(search_text, R.drawable.cursor); //Sets a custom cursor drawable on the search text field
            } catch (Exception e) {
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.e("Retailer_Fragment", "1515 onQueryTextChange: " + newText);

                    searchText = newText;
                    // Debounce: each keystroke cancels the pending task and schedules a new one
                    // 1000 ms out, so only a one-second pause sends a request. For example, typing
                    // "ram" quickly posts three tasks, but only the last one runs and it searches
                    // "ram".
                    searchHandler.removeCallbacksAndMessages(null);
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Text of two characters or fewer does nothing here. The list stays as
                            // it is until more text is typed or the search is submitted or closed.
                            if (searchText.length() > 2) {
                                pageNumber = 0;
                                isSearching = true;
                                errorLayout.setVisibility(View.GONE);
                                retailers.clear();
                                adapter.notifyDataSetChanged();
                                Log.e("1212", "onQueryTextChange11: getDaywiseRetailers");
                                fetchRetailers(searchText);
                                Log.e("Retailer_Fragment", "requestfrom : onQueryTextChange");
                            }
                        }
                    }, 1000);
                    // Returning false leaves the SearchView's default text handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.e("Retailer_Fragment", "1515 onQueryTextSubmit: " + query);

                    // A submitted query longer than two characters starts a fresh keyword search
                    // from page 0. A shorter one, for example "ab", ends search mode and reloads
                    // the unfiltered list from page 0.
                    if (query.length() > 2) {
                        pageNumber = 0;
                        searchText = query;
                        isSearching = true;
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, getActivity());
                        adapter.reset();
                        retailers.clear();
                        adapter.notifyDataSetChanged();
                        Log.e("1212", "onQueryTextSubmit: getDaywiseRetailers");
                        fetchRetailers(query);
                    } else {
                        isSearching = false;
                        pageNumber = 0;
                        retailers.clear();
                        adapter.notifyDataSetChanged();
                        Log.e("1212", "onQueryTextSubmit: getDaywiseRetailers");
                        fetchRetailers(null);
                    }
                    Log.e("Retailer_Fragment", "requestfrom : onQueryTextSubmit");
                    // Dropping focus ends text entry once the query has been handled.
                    searchView.clearFocus();
                    return false;
                }
            });
            // Tapping the search icon shows the progress layout straight away.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressLayout.setVisibility(View.VISIBLE);
                    Log.v("here", "clicked");
                }

            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    Log.i("SearchView:", "onClose");
                    // Collapses the action view. Returning false lets the SearchView continue with
                    // its own close handling.
                    searchView.onActionViewCollapsed();
                    return false;
                }
            });

            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Closing the search returns to the unfiltered list from page 0, shows the
                    // plain search icon again and unlocks the drawer. Returning true lets the
                    // collapse go ahead.
                    Log.d("Size", String.valueOf(retailers.size()));
                    errorLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    isSearching = false;
                    pageNumber = 0;
                    retailers.clear();
                    adapter.notifyDataSetChanged();
                    Log.e("1212", "onMenuItemActionCollapse: getDaywiseRetailers");
                    fetchRetailers(null);
                    Log.e("Retailer_Fragment", "requestfrom : onMenuItemActionCollapse");
                    menuSearchItem.setVisible(false);
                    searchItem.setVisible(true);
                    MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getActivity().invalidateOptionsMenu();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true allows the item to expand.
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }


    /*
Handle List Items
 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built over retailers, so later in-place changes to that list show up
        // after notifyDataSetChanged.
        adapter = new RetailerAdapter2(getActivity(), retailers);
        errorLayout.setVisibility(View.GONE);
        retailerList.setAdapter(adapter);
        retailerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        retailerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row highlighted by the last tap. It is kept in the listener so the old highlight can
            // be cleared before a new row is marked.
            View previousView;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap hides the keyboard, hides the expandable search item and brings back
                // the plain search icon.
                AppUtils.hideKeyboard(view, getActivity());
                menuSearchItem.setVisible(false);
                searchItem.setVisible(true);
                getActivity().invalidateOptionsMenu();
                if (previousView != null) {
                    previousView.setBackgroundColor(getResources().getColor(R.color.windowBackground));
                }
                view.setBackgroundColor(getResources().getColor(R.color.bg));
                // The tapped item is read from the adapter rather than from retailers, so it
                // matches what the adapter is currently showing.
                Session info = adapter.getItem(position);
                previousView = view;
                Log.d("search", info.getCustNo());
                AppConfig.isOnline = true;
                // Saves the tapped retailer as the active one, passing its outlet name for both
                // name arguments. It then sets the shared AppConfig values, including the city
                // code that the cart request below reads.
                session.saveRetailer(info.getCustNo(), routeCode, info.getOutletName(), info.getOutletName());
                AppConfig.searchQuery = info.getRetailerName();
                AppConfig.selectedCityCode = AppConfig.outletCityCode = info.getCityCode();

                // This thread only sleeps for two seconds. The calls that follow do not wait for
                // it.
                Thread t = new Thread() {

                    public void run() {
                        try {
                            sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
                ((MainActivity) getActivity()).updateWelcomeText();
                ((MainActivity) getActivity()).showRetailerName(info.getRetailerName());
                ((MainActivity) getActivity()).fetchAddresses();
                // By this point MainActivity has been told to update its welcome text, show the
                // retailer's name and fetch addresses for the saved retailer.
                Log.d("Retailer Id", session.getRetailerNo());
                Log.d("FSO Name", session.getFsoName());
                new PrefsInitializer(getActivity());
                String fragment_type = "Retailer_Fragment";
                ((MainActivity) getActivity()).fetchFavourites(fragment_type);
                // Cart request body: the city code, the retailer number just saved and the
                // business id. It is sent through MainActivity.requestCart with false as its
                // second argument.
                JSONObject details = new JSONObject();
                try {
                    details.put("City_Code", AppConfig.selectedCityCode);
                    details.put("Cust_No", session.getRetailerNo());
                    details.put("Business_ID", AppConfig.businessId);
                } catch (JSONException e) {
                    { e.printStackTrace(); }
                }
                String fragment_type1 = "Retailer_Fragment";
                ((MainActivity) getActivity()).requestCart(details, false, fragment_type1);

                Log.d("RETAILNO", info.getCustNo());
                Bundle args = new Bundle();
                args.putString("retailer_no", session.getRetailerNo());
                // Installs the supplier listener before the requester is built, so this request's
                // reply goes to the supplier handler and not to the list parser.
                setupSupplierCallback();
                apiClient = new JsonRequester(callback, getContext());
                String url = RetailerFragment2.this.getString(R.string.domain_name) + RetailerFragment2.this.getString(R.string.get_retailer_suppliers);
                Log.d("-----", "url: " + url);

                JSONObject object = new JSONObject();
                try {
                    object.put("User_No", session.getRetailerNo());
                    object.put("LoginType", AppConfig.selfType);
                    // FSO_No carries the FSO id only when the login type is "FSO". For any other
                    // login type it is an empty string.
                    object.put("FSO_No", AppConfig.selfType.equals("FSO") ? session.getFsoId() : "");
                } catch (JSONException e) {
                    { e.printStackTrace(); }
                }

                Log.d("-----", "get_suppliers input obj in Retailer_Fragment: " + object.toString());
                apiClient.sendJsonRequest("POSTCALL", url, object);
            }
        });
        retailerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list is reached when the first visible position plus the visible
                // count equals the item count, for example 10 + 5 == 15. The zero check skips an
                // empty list, where 0 + 0 == 0 would otherwise match.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    Log.e("Retailer_Fragment", "notifySuccess : firstVisibleItem + visibleItemCount ---> TRUE");
                    if (hasMorePages) {
                        Log.e("Retailer_Fragment", "notifySuccess : : morerdata ---> TRUE");
                        // Moves to the next page and keeps the current mode. During a search, the
                        // stored searchText is sent again so later pages stay filtered.
                        pageNumber++;
                        hasMorePages = false;
                        retailerList.addFooterView(footerView);
                        Log.e("1212", "onScroll: getDaywiseRetailers");
                        fetchRetailers(isSearching ? searchText : null);
                        Log.e("Retailer_Fragment", "requestfrom : onScroll");
                    } else {
                        Log.e("Retailer_Fragment", "notifySuccess : : morerdata FALSE");
                    }
                } else {
                    Log.e("Retailer_Fragment", "notifySuccess : firstVisibleItem + visibleItemCount ---> FALSE");
                }
            }
        });
    }

    public void showErrorMessage(String message) {
        // Any exception while showing the message is swallowed, so it cannot interrupt the
        // response handling that calls this.
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            errorText.setFocusable(true);
            errorText.setAnimation(slideUp);
            errorText.setText(message);
        } catch (Exception e) {
        }
    }

    /*Networking
     *
     */

    void setupRetailerCallback() {
        Log.e("feedSize b4", "" + retailers.size());
        // The full-screen spinner only appears when nothing is loaded yet. Later pages rely on the
        // list footer instead.
        if (retailers.size() == 0) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        callback = new ResponseListener() {
            @Override
            public void onResponse(String requester, JSONObject response) {
                Log.d("-----", "Volley requester " + requester);
                Log.d("-----", "Volley JSON post in get_daywise_retailers of Retailer_Fragment: " + response);
                Log.e("feedSize", "" + response);

                try {
                    // optString returns "" for a missing status, so such a reply falls through to
                    // the last branch.
                    if (response.optString("status").equals("true")) {
                        JSONObject dataobj = response.getJSONObject("data");
                        JSONArray resultobj = dataobj.getJSONArray("result");
                        for (int i = 0; i < resultobj.length(); i++) {
                            Session info = new Session();
                            JSONObject feedObj = resultobj.getJSONObject(i);
                            info.setCustNo(feedObj.getString("Cust_No"));
                            // The displayed name joins the two fields: customer "A" with outlet
                            // "B" becomes "A - B". A missing field throws JSONException, which
                            // ends the loop through the catch; rows added before it stay in
                            // retailers.
                            info.setCustName(feedObj.getString("Cust_Name") + " - " + feedObj.getString("Outlet_Name"));
                            info.setOutletName(feedObj.getString("Outlet_Name"));
                            info.setLatitude(feedObj.getString("Latitude"));
                            info.setLongitude(feedObj.getString("Longitude"));
                            info.setCityCode(feedObj.getString("City_Code"));
                            info.setLicenseNo(feedObj.getString("License_No"));
                            info.setLicenseExpiryDate(feedObj.getString("License_Expiry_Date"));

                            // A non-empty Order_No marks the retailer as already having an order.
                            if (!feedObj.getString("Order_No").equals("")) {
                                info.setHasOrder(true);
                                Log.d("-----", "inside if, Order_No:" + feedObj.getString("Order_No") + "Name:" + feedObj.getString("Outlet_Name"));
                            } else {
                                info.setHasOrder(false);
                                Log.d("-----", "inside else, Order_No:" + feedObj.getString("Order_No"));
                            }

                            retailers.add(info);
                            Log.d("Retailer Added", feedObj.getString("Cust_Name"));
                        }

                        JSONObject paginationjson = response.getJSONObject("data");

                        // totalpages arrives as text. hasMorePages stays true while another
                        // zero-based page remains. With totalpages 3, pages 0 and 1 leave more; at
                        // page 2 the test 3 > 3 is false.
                        totalPages = Integer.parseInt(paginationjson.getString("totalpages"));

                        if (totalPages > pageNumber + 1) {
                            hasMorePages = true;
                        } else {
                            hasMorePages = false;
                        }

                        Log.e("Retailer_Fragment", "notifySuccess: totalpages : " + totalPages + " pagenumber : " + pageNumber + " moredata : " + hasMorePages);

                        // Checks the whole accumulated list, not just this page, so an empty later
                        // page still keeps the earlier rows.
                        if (retailers.size() > 0) {
                            progressLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            retailerList.setVisibility(View.VISIBLE);
                        } else {
                            retailers.clear();
                            adapter.notifyDataSetChanged();
                            progressLayout.setVisibility(View.GONE);
                            retailerList.setVisibility(View.GONE);
                            showErrorMessage("Sorry,No Buyer Found!!");
                        }
                        // Removes the footer that onScroll added, now that its page has arrived.
                        hideFooter();
                    } else if (response.optString("status").equals("false") && retailers.size() > 0) {
                        progressLayout.setVisibility(View.GONE);
                        hideFooter();
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        if (retailers.size() == 0) {
                            showErrorMessage("Sorry,No Buyer Found!!Use Search.");
                        }
                    }
                } catch (JSONException e) {
                    { e.printStackTrace(); }
                }
            }

            @Override
            public void onError(String requester, VolleyError error) {
                Log.d("-----", "Volley requester " + requester);
                Log.d("-----", "Volley JSON postThat didn't work in get_daywise_retailers of Retailer_Fragment!");
                // The activity may be gone when a late error arrives, and the null check skips
                // error handling in that case.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).handleVolleyError(error);
                }
            }
        };
    }


    void setupSupplierCallback() {
        callback = new ResponseListener() {
            @Override
            public void onResponse(String requester, JSONObject response) {
                Log.d("-----", "Volley JSON post in get_suppliers of Retailer_Fragment: " + response);

                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            Bundle args = new Bundle();
                            args.putString("retailer_no", session.getRetailerNo());
                            Log.d("parse suppliers", response.toString());
                            Log.d("supplier_count", response.getJSONObject("data").getString("supplier_count"));
                            supplierCount = (response.getJSONObject("data").getString("supplier_count"));
                            Log.d("-----", "supplier_count: " + supplierCount);
                            // The count is trimmed and parsed into AppConfig.supplierCount before
                            // branching. A non-numeric value throws NumberFormatException, which
                            // is caught below, and the screen does not change. "0" opens
                            // NoSupplierFragment, "1" loads that supplier's settings and opens an
                            // order screen, and any other count opens SupplierListFragment with
                            // the retailer number.
                            AppConfig.supplierCount = Integer.parseInt(supplierCount.trim());
                            if (supplierCount.trim().equals("0")) {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new NoSupplierFragment());
                            } else if (supplierCount.trim().equals("1")) {
                                JSONArray dataobj = response.getJSONObject("data").getJSONArray("result");
                                JSONObject obj = dataobj.getJSONObject(0);
                                // With exactly one supplier, the first result's fields are copied
                                // into AppConfig. Keys read with optString fall back to "" when
                                // absent; the others throw JSONException if missing, which skips
                                // the navigation.
                                AppConfig.storeNo = obj.getString("store_no");
                                AppConfig.storeName = obj.getString("store_name");
                                AppConfig.minOrderAmount = obj.getString("min_order_amt");
                                AppConfig.minOrderAmountWithoutCharge = obj.getString("min_order_amt_without_chrg");
                                AppConfig.deliveryCharge = obj.getString("delivery_charge");
                                AppConfig.minOrder = obj.getString("ratings");
                                AppConfig.placeholderImage = obj.getString("image_url");
                                AppConfig.deliveryLimit = obj.getString("delivery_limit");
                                AppConfig.successText = obj.getString("latitude");
                                AppConfig.sessionKey = obj.getString("longitude");
                                AppConfig.errorText = obj.getString("promotional_message");
                                AppConfig.splitOrder = obj.optString("Split_Order");
                                AppConfig.splitRule = obj.optString("Split_Rule");
                                AppConfig.orderEdit=obj.optString("Order_Edit");
                                AppConfig.appVersion=obj.optString("Order_Edit_Max_Percent");
                                AppConfig.osVersion=obj.optString("Offer_Edit");
                                AppConfig.buildNumber=obj.optString("Offer_Edit_Max_Percent");
                                AppConfig.channel=obj.optString("Seller_Type");

                                // banners is emptied and refilled with a single ReceiptData that
                                // mirrors the AppConfig values just set.
                                AppUtils.banners.clear();
                                ReceiptData sessionInfo = new ReceiptData();
                                sessionInfo.setStoreNo(AppConfig.storeNo);
                                sessionInfo.setStoreName(AppConfig.storeName);
                                sessionInfo.setMinOrderAmt(AppConfig.minOrderAmount);
                                sessionInfo.setMinOrderAmtWithoutCharge(AppConfig.minOrderAmountWithoutCharge);
                                sessionInfo.setRatings(AppConfig.minOrder);
                                sessionInfo.setImageUrl(AppConfig.placeholderImage);
                                sessionInfo.setDeliveryLimit(AppConfig.deliveryLimit);
                                sessionInfo.setDeliveryCharge(AppConfig.deliveryCharge);
                                sessionInfo.setLatitude(AppConfig.successText);
                                sessionInfo.setLongitude(AppConfig.sessionKey);
                                sessionInfo.setPromotionalMessage(AppConfig.errorText);
                                sessionInfo.setSplitOrder(AppConfig.splitOrder);
                                sessionInfo.setSplitRule(AppConfig.splitRule);
                                sessionInfo.setOrderEdit(AppConfig.orderEdit);
                                sessionInfo.setOrderEditMaxPercent(AppConfig.appVersion);
                                sessionInfo.setOfferEdit(AppConfig.osVersion);
                                sessionInfo.setOfferEditMaxPercent(AppConfig.buildNumber);
                                sessionInfo.setSellerType(AppConfig.channel);

                                AppUtils.banners.add(sessionInfo);
                                // FSO logins go to NewOrderFragment marked as a new order. Other
                                // login types go to OrderListFragment showing all orders from the
                                // last 30 days.
                                if (AppConfig.selfType.equals("FSO")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderType", "newOrder");
                                    ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new NewOrderFragment(), bundle);
                                }else {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("source", "MainActivity");
                                    bundle2.putString("OrderStatus", "All");
                                    bundle2.putString("OrderYear", "Last 30 Days");
                                    ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new OrderListFragment(), bundle2);
                                }

                            } else {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new SupplierListFragment(), args);
                            }
                        } else {
                            // A status other than "true" shows the server's message, or a default
                            // text when the reply has none.
                            AppUtils.showAlert("Error", response.optString("message", "No suppliers mapped. Please contact customer care."), getActivity());
                        }
                    } catch (JSONException | NumberFormatException e) {
                        { e.printStackTrace(); }
                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String requester, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in get_suppliers of Retailer_Fragment!");
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }

    /**
     * A null keyword sends no Cust_Name, giving the plain day-wise list; otherwise the keyword
     * filters by customer name. Callers set pageNumber first, and it is sent as Page.
     */
    private void fetchRetailers(String keyword) {
        Log.e("Retailer_Fragment", "1515 getDaywiseRetailers: " + keyword);
        Log.e("Req11", "Request day : " + dayNum);
        Log.e("Req11", "Request pagenumber : " + pageNumber);


        // Order matters: the list listener has to be in callback before JsonRequester is built
        // with it.
        setupRetailerCallback();
        apiClient = new JsonRequester(callback, getContext());
        String url = getString(R.string.domain_name) + getString(R.string.get_daywise_retailers);
        JSONObject object = new JSONObject();
        try {
            // User_No is the FSO id from LoginPreferences, and day_num comes from the arguments
            // read in onCreate.
            object.put("User_No", session.getFsoId());
            object.put("LoginType", AppConfig.selfType);
            object.put("day_num", this.dayNum );
            if (keyword != null) {
                object.put("Cust_Name", keyword);
            }
            object.put("Page", pageNumber);
        } catch (JSONException e) {
            { e.printStackTrace(); }
        }
        Log.d("-----", "get_daywise_retailers url: " + url);
        Log.d("-----", "get_daywise_retailers input object: " + object.toString());
        apiClient.sendJsonRequest("POSTCALL", url, object);
    }

    public void hideFooter() {
        try {
            // removeFooterView returns false when the footer is not attached. Any exception is
            // ignored, so this can be called after every response.
            retailerList.removeFooterView(footerView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(final View view) {
        // Opens a filter dialog from the custom_filter layout with the sort options hidden,
        // leaving only the retailer-name filter.
        if (view == fab) {
            AppUtils.hideKeyboard(view, getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogTheme);
            builder.setCancelable(true);

            // The layout is inflated into the FrameLayout already set as the dialog's view, so it
            // appears inside the dialog.
            FrameLayout container = new FrameLayout(getActivity());
            builder.setView(container);
            final AlertDialog alertDialog = builder.create();
            LayoutInflater li = alertDialog.getLayoutInflater();
            View dialogView = li.inflate(R.layout.custom_filter, container);
            ImageView imclose = (ImageView) dialogView.findViewById(R.id.imclose);
            RadioButton rbtnatoz = (RadioButton) dialogView.findViewById(R.id.rbtnatoz);
            RadioButton rbtnztoa = (RadioButton) dialogView.findViewById(R.id.rbtnztoa);
            RadioButton rbtnprice = (RadioButton) dialogView.findViewById(R.id.rbtnprice);
            RadioButton rbtnname = (RadioButton) dialogView.findViewById(R.id.rbtnname);
            TextView textViewtitle = (TextView) dialogView.findViewById(R.id.textViewtitle);
            EditText etsearch = (EditText) dialogView.findViewById(R.id.etsearch);
            //get button
            Button btnsubmit = (Button) dialogView.findViewById(R.id.btnsubmit);
            Button btnreset = (Button) dialogView.findViewById(R.id.btnreset);
            rbtnatoz.setVisibility(View.GONE);
            rbtnztoa.setVisibility(View.GONE);
            rbtnprice.setVisibility(View.GONE);
            rbtnname.setText("Retailer Name");
            textViewtitle.setText("Filter Retailer");
            etsearch.setHint("Enter Retailer Name");
            rbtnname.setVisibility(View.VISIBLE);
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(v, getActivity());
                    retailers = allRetailers;
                    // The name filter runs only when its radio button is checked. Otherwise submit
                    // just closes the dialog.
                    if (rbtnname.isChecked() == true) {
                        RetailerAdapter2 filterAdapter = adapter;
                        Filter f = filterAdapter.getNameFilter();
                        f.filter(etsearch.getText().toString());
                    }
                    alertDialog.dismiss();
                }
            });

            btnreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retailers = new ArrayList<Session>();
                    retailers = allRetailers;
                    Log.d("Size", String.valueOf(retailers.size()));
                    retailers = allRetailers;
                    RetailerAdapter2 filterAdapter = adapter;
                    Filter f = filterAdapter.getNameFilter();
                    // Resets by running the adapter's name filter with an empty string, then
                    // refreshes the adapter and closes the dialog.
                    f.filter("");
                    adapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                }
            });

            imclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
