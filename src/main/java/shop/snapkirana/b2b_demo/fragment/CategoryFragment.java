/*
 * Shows one level of a category tree as tabs over a ViewPager, with a cart bar and a slide-up cart
 * panel. onCreate reads the arguments and copies store and order settings from AppConfig,
 * onCreateView binds the views, and onActivityCreated sets the cart bar and the panel listeners.
 * Each onResume requests the subcategory list, from the Volley cache or the network, and
 * loadCategories rebuilds the shared static categories list and the pager from it. Choosing a tab
 * whose leaf flag contains "N" replaces this fragment with a deeper CategoryFragment; other tabs
 * only fetch a product count. The cart panel groups AppUtils.items by store number into an
 * expandable list, and edits there rebuild AppUtils.items, while AppConfig.orderType decides which
 * cart buttons are shown.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.astuetz.PagerSlidingTabStrip;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.CartAdapter;
import shop.snapkirana.b2b_demo.adapter.CategoryPagerAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ProductOrder;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.b2b_demo.model.SimpleRecord;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Product pages report cart changes through OrderTotalListener, and this class passes them on to
 * updateCartTotal; it also handles clicks for the checkout, cart and count views and for both
 * cart-action buttons.
 */
public class CategoryFragment extends Fragment implements ProductFragment.OrderTotalListener, View.OnClickListener {
    /**
     * Static, so every instance shares one list, and each loadCategories call replaces it. Index 0
     * is always the synthetic ALL record, and the tab handlers read it by tab position, so it must
     * line up with the pager's tabs.
     */
    public static ArrayList<SimpleRecord> categories = new ArrayList<>();
    /**
     * Sent as the Page parameter of every fetchCategoryPage URL built here; nothing in this class
     * changes it.
     */
    public int page = 0;
    /**
     * Filled by loadCart with one ProductOrder per distinct store number in the cart.
     * updateGroupSummary and the cart-change callback index into it.
     */
    ArrayList<ProductOrder> cartGroups;
    ArrayList<InvoiceRecord> cartItems;
    /**
     * Identify the category whose children this fragment lists. They come from the first_cat_id
     * and first_cat_name arguments, and both default to "" when the key is absent.
     */
    String firstCatId, firstCatName;
    /**
     * Starts from the prod_count argument and is overwritten by updateProductCount with the last
     * product_count in a product-page reply.
     */
    int productCount;
    /**
     * One more than the cat_level argument. It is sent as Cat_Level in the subcategory query and,
     * at value 2, makes onPrepareOptionsMenu keep the parent name in the toolbar.
     */
    int catLevel;
    ImageView cartImage;
    LoginPreferences session;
    TextView toggleIcon, totalText, countText, toolbarTitle;
    RelativeLayout cartLayout, cartOverlayLayout;
    Button checkoutButton, reviewReturnButton, reviewStockButton;
    RelativeLayout cartPanel;
    Button submitButton;
    RelativeLayout emptyCartLayout;
    AnimatedExpandableListView cartList;
    CartAdapter cartAdapter;
    TextView errorMessage;
    RelativeLayout errorLayout, progressLayout;
    MenuItem refreshItem;
    PagerSlidingTabStrip tabStrip;
    CategoryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    FrameLayout checkoutFrame;
    View rootView;
    TextView minShopText;
    String currentCatName;
    TextView minShopText2;
    /**
     * Index of the cart group expanded in cartList, or -1 when none is expanded. The group click
     * handler keeps at most one group open by means of it.
     */
    private int selectedGroup = -1;
    /**
     * Tab to reopen when onResume rebuilds the pager. Tab clicks and page changes update it.
     */
    int currentPosition;
    String storeName, storeId;
    /**
     * When it contains "inventory", onActivityCreated labels the screen "Inventory Update" and
     * onClick skips opening checkout.
     */
    String fragmentName;
    /**
     * Snapshots of AppConfig values taken in onCreate. They are handed to every
     * CategoryPagerAdapter and copied into the bundles for deeper fragments, so later AppConfig
     * changes do not reach this instance.
     */
    String minAmount, deliveryCharges, freeAmount, message, showMessage;
    /**
     * Set in onAttach and again in onCreateView. Casts to MainActivity and FragmentActivity below
     * assume the host activity is a MainActivity.
     */
    private Context context;

    // store numbers present in the cart, without duplicates
    private ArrayList<String> getDistinctCodes(ArrayList<OrderDetails> list) {
        new HashSet<>(list);
        ArrayList<String> uniqueVehicles = new ArrayList<>();
        ArrayList<String> mylist = new ArrayList<>();
        // Each item's store number is appended in cart order; the HashSet built next removes the
        // repeats.
        for (OrderDetails value : list) {
            if (!mylist.equals(value.storeNo()))
                mylist.add(value.storeNo());
        }
        // The returned order follows the HashSet's iteration order, not the cart's, so cart groups
        // can appear in any order. For example, items from stores A, B, A give exactly two groups,
        // A and B.
        HashSet<String> set = new HashSet<>(mylist);

        for (String value : set) {
            uniqueVehicles.add(value);
        }


        return uniqueVehicles;
    }
    /**
     * Saves favourites through the host activity when the session is logged in, passing the root
     * view being destroyed. The cast requires the host to be a MainActivity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (session.isLoggedIn() == true)
            ((MainActivity) context).save_favourite(rootView);
    }

    /**
     * Passed into each CategoryPagerAdapter; no code in this class assigns either field.
     */
    String categoryPath;
    String categoryCode;
    /**
     * Runs on every return to this fragment. It requests fresh subcategories and rebuilds the
     * pager, its tab styling and its listeners, so tabs reflect the latest categories list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Page name", firstCatName + currentCatName);

        getActivity().setTitle(firstCatName);
        getActivity().invalidateOptionsMenu();
        // For "Self" users FSO_No is sent empty; otherwise it carries the session's FSO id.
        // fetchSubCategories puts the domain and the LevelWise_Cat path in front of this query;
        // with catLevel 2 and firstCatId "15" it contains "&Cat_Level=2&Parent_Cat=15".
        if (AppConfig.selfType.equals("Self")) {
            fetchSubCategories("?City_Code=" + AppConfig.userCityCode + "&Business_ID=" + AppConfig.businessId + "&Cat_Level=" + catLevel + "&Parent_Cat=" + firstCatId + "&FSO_No=" + "&Cust_No=" + session.getCustId() + "&Store_No=" + AppConfig.storeNo + "&Brand_No=" + AppConfig.brandNo);
        } else {
            fetchSubCategories("?City_Code=" + AppConfig.userCityCode + "&Business_ID=" + AppConfig.businessId + "&Cat_Level=" + catLevel + "&Parent_Cat=" + firstCatId + "&FSO_No=" + session.getFsoId() + "&Cust_No=" + session.getCustId() + "&Store_No=" + AppConfig.storeNo + "&Brand_No=" + AppConfig.brandNo);

        }
        // On a cache hit, fetchSubCategories has already run loadCategories and hidden the
        // progress layout before this line shows it again; on a network request the reply hides
        // it.
        progressLayout.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
tabStrip.setBackgroundColor(getResources().getColor(R.color.secondary_text));
        // This adapter is built from whatever categories holds now. On a cache hit that is the
        // fresh list; otherwise it is the previous list, and the network reply's loadCategories
        // builds another adapter.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), firstCatId, firstCatName, categoryCode, categoryPath, catLevel, categories, AppConfig.storeNo, AppConfig.storeName, minAmount, freeAmount, deliveryCharges, message, showMessage);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        // Keeps three pages on each side of the current one alive, so nearby category pages are
        // not rebuilt when swiping.
        viewPager.setOffscreenPageLimit(3);
        // Restores the tab chosen before the fragment was paused. The index refers to the list the
        // adapter was just built from.
        viewPager.setCurrentItem(currentPosition);


        // The asset font is applied to all tab labels; style 0 is Typeface.NORMAL, although each
        // tab is set to bold below.
        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(tf1, 0);

        // Child 0 of the tab strip is the LinearLayout holding one TextView per tab. The loop
        // styles each tab and installs its click handler.
        LinearLayout vg = (LinearLayout) tabStrip.getChildAt(0);
        for (int j = 0; j < vg.getChildCount(); j++) {
            final TextView tvTab = (TextView) vg.getChildAt(j);
            // scaledDensity is cast to int before the multiply, so a density of 2.75 gives 2 × 150
            // = 300 px, not 412.
            tvTab.setWidth((int) getResources().getDisplayMetrics().scaledDensity * 150);
            tvTab.setTextSize(12);
            tvTab.setLines(2);
            tvTab.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are raw pixels and are not scaled by density.
            lp.setMargins(5, 7, 5, 7);
            lp.gravity = Gravity.CENTER;
            tvTab.setLayoutParams(lp);
            tvTab.setTypeface(null, Typeface.BOLD);
            tvTab.setGravity(Gravity.CENTER);
            tvTab.setHorizontallyScrolling(false);
            tvTab.setBackground(getResources().getDrawable(R.drawable.custom_tab_border));
            // Copied into a final local so each click handler keeps its own tab index.
            final int position = j;
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG", "This page was clicked: " + position);
                    Log.v("Page", position + categories.get(position).leafFlag());
                    currentPosition = position;
                    // Catalogue id "0" is the synthetic ALL tab made by loadCategories, so the
                    // request asks for products of the parent category firstCatId itself.
                    if (categories.get(position).catId().equals("0")) {
                        fetchCategoryPage(getString(R.string.domain_name) +getString(R.string.Products_For_Cat) + "?Merch_Cat=" + firstCatId + "&Store_No=" + storeId + "&Page=" + page + "&Business_ID=" + AppConfig.businessId + "&Brand_No=" + AppConfig.brandNo + "&Cust_No=" + session.getCustId());
                        currentCatName = firstCatName;
                    } else {
                        fetchCategoryPage(getString(R.string.domain_name) +getString(R.string.Products_For_Cat) + "?Merch_Cat=" + categories.get(position).catId() + "&Store_No=" + storeId + "&Page=" + page + "&Business_ID=" + AppConfig.businessId + "&Brand_No=" + AppConfig.brandNo + "&Cust_No=" + session.getCustId());
                        currentCatName = categories.get(position).desc();
                    }

                    // On a cache hit, updateProductCount has already run inside fetchCategoryPage,
                    // so the count is fresh, for example "Rice(24)". After a network request the
                    // reply later sets the title to the name alone.
                    getActivity().setTitle(currentCatName+"("+productCount+")");
                    getActivity().invalidateOptionsMenu();
                    // A leafFlag containing "N" marks a category with children. It opens a new
                    // CategoryFragment one level deeper instead of showing products, and onCreate() adds
                    // 1 to the cat_level passed here.
                    if(categories.get(position).leafFlag().contains("N")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("first_cat_id", categories.get(position).catId());
                        bundle.putString("first_cat_name", categories.get(position).desc());
                        // A depth of "2" makes the child send Cat_Level=3. A depth that is not a
                        // whole number throws NumberFormatException here.
                        bundle.putInt("cat_level", Integer.parseInt(categories.get(position).depth()));
                        bundle.putString("store_id", storeId);
                        bundle.putString("store_name", storeName);
                        bundle.putString("minamount", minAmount);
                        bundle.putString("freeamount", freeAmount);
                        bundle.putString("delivery_charges", deliveryCharges);
                        // The child's onCreate reads only first_cat_id, first_cat_name, cat_level,
                        // prod_count and fragment_name from its arguments and takes store and
                        // amount values from AppConfig. It therefore gets fragment_name "" and is
                        // never in inventory mode.
                        bundle.putString("show_message", showMessage);

                        CategoryFragment newFragment = new CategoryFragment();

                        // The activity's fragment manager is used, not the child manager, so this
                        // whole fragment is swapped for the deeper one, and the back stack entry
                        // returns here.
                        FragmentTransaction transaction = ((FragmentActivity)
                                context).getSupportFragmentManager().beginTransaction();

                        // Animations
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        newFragment.setArguments(bundle);

                        // Replace whatever is in the fragment_container view with this fragment,
                        // and add the transaction to the back stack
                        transaction.replace(R.id.frame, newFragment);
                        transaction.addToBackStack((String) null);

                        // Commit the transaction
                        transaction.commit();

                    }
                    else {

                        Log.v("Page", currentCatName);


                        // Leaf tabs only move the pager; the matching page comes from
                        // CategoryPagerAdapter.
                        viewPager.setCurrentItem(position);
                    }
                }
            });
        }


        // The tab strip passes pager page changes on to this listener, so swiping onto a tab runs
        // the same checks as tapping it, including opening a deeper fragment for non-leaf
        // categories.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int position) {


                // Indexes categories by pager position, which assumes the adapter was built from
                // the list as it stands now.
                Log.v("Page", position + categories.get(position).leafFlag());
                currentPosition = position;

                if (categories.get(position).catId().equals("0")) {
                    currentCatName = firstCatName;
                } else {
                    currentCatName = categories.get(position).desc();
                }
                getActivity().setTitle(currentCatName);
                getActivity().invalidateOptionsMenu();
                // Same navigation as the tab click handler. Here the title is set without the
                // product count, and no product-count request is made.
                if (categories.get(position).leafFlag().contains("N")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("first_cat_id", categories.get(position).catId());
                    bundle.putString("first_cat_name", categories.get(position).desc());
                    bundle.putInt("cat_level", Integer.parseInt(categories.get(position).depth()));
                    bundle.putString("store_id", storeId);
                    bundle.putString("store_name", storeName);
                    bundle.putString("minamount", minAmount);
                    bundle.putString("freeamount", freeAmount);
                    bundle.putString("delivery_charges", deliveryCharges);
                    bundle.putString("show_message", showMessage);


                    CategoryFragment newFragment = new CategoryFragment();

                    FragmentTransaction transaction = ((FragmentActivity)
                            context).getSupportFragmentManager().beginTransaction();

                    // Animations
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    newFragment.setArguments(bundle);

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(R.id.frame, newFragment);
                    transaction.addToBackStack((String) null);

                    // Commit the transaction
                    transaction.commit();

                } else {

                    Log.v("Page", currentCatName);

                    Bundle bundle = new Bundle();

                    Log.v("Page", currentCatName);
                    bundle.putInt("cat_level", Integer.parseInt(categories.get(position).depth()));
                    bundle.putString("store_id", storeId);
                    bundle.putString("store_name", storeName);
                    bundle.putString("minamount", minAmount);
                    bundle.putString("freeamount", freeAmount);
                    bundle.putString("delivery_charges", deliveryCharges);
                    bundle.putString("message", message);
                    bundle.putString("show_message", showMessage);


                    ProductFragment productFragment = new ProductFragment();
                    productFragment.setArguments(bundle);


                }
            }
        });


    }

    /**
     * Binds every view the other methods use. It must run before onResume and onActivityCreated,
     * which touch these fields without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        context = getActivity();


        // The toolbar title belongs to the activity layout, so it is looked up on the activity,
        // not in rootView.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) rootView.findViewById(com.billdesk.sdk.R.id.pager);
        session = new LoginPreferences(getActivity());
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(com.billdesk.sdk.R.id.tabs);
        // Needed for onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected to be
        // called for this fragment.
        setHasOptionsMenu(true);

        // Keeps this instance and its fields across configuration changes while its views are
        // recreated, so onCreateView runs again on the same object.
        setRetainInstance(true);


        // Clears any search text left in the shared AppConfig field each time the view is created.
        AppConfig.searchedString = "";
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessage = (TextView) rootView.findViewById(R.id.txterrormsg);
        totalText = (TextView) rootView.findViewById(R.id.txttotal);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessage = (TextView) rootView.findViewById(R.id.txterrormsg);
        countText = (TextView) rootView.findViewById(R.id.txtcount);
        checkoutButton = (Button) rootView.findViewById(R.id.btncheckout);
        reviewReturnButton = (Button) rootView.findViewById(R.id.reviewReturn_btn);
        reviewStockButton = (Button) rootView.findViewById(R.id.reviewStock_btn);

        checkoutButton.setOnClickListener(this);

        cartOverlayLayout = (RelativeLayout) rootView.findViewById(R.id.cart_overlay_layout);
        cartLayout = (RelativeLayout) rootView.findViewById(R.id.cartlayout);

        minShopText = (TextView) rootView.findViewById(R.id.txtmin_shop);
        // TextView marquee scrolling runs only while the view is selected, so both minimum-shop
        // labels are marked selected.
        minShopText.setSelected(true);
        minShopText2 = (TextView) rootView.findViewById(R.id.txtmin_shop1);
        minShopText2.setSelected(true);

        cartPanel = (RelativeLayout) rootView.findViewById(R.id.cart);
        submitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        emptyCartLayout = (RelativeLayout) rootView.findViewById(R.id.emptycart);
        cartList = (AnimatedExpandableListView) rootView.findViewById(R.id.listpost);
        checkoutFrame = (FrameLayout) rootView.findViewById(R.id.framecheckout);
        cartImage = (ImageView) rootView.findViewById(R.id.imgcart);
        toggleIcon = (TextView) rootView.findViewById(R.id.icon_android);
        // The toggle icon shows icon-font glyphs from the icon_up and icon_down strings. The
        // toggle listener tells the panel state by comparing this text.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome.ttf");
        toggleIcon.setTypeface(font1);
        // The root view must hold focus for the key listener set in onActivityCreated to receive
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        reviewReturnButton.setOnClickListener(this);
        reviewStockButton.setOnClickListener(this);
        // These views share this fragment's onClick; the checkout frame, cart image and count text
        // all open the cart screen.
        checkoutFrame.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        countText.setOnClickListener(this);
        tabStrip.setOnClickListener(this);
        tabStrip.setVisibility(View.VISIBLE);
        Log.d("second Category request", firstCatId + productCount);


        session = new LoginPreferences(getActivity());
        return rootView;
    }


    /**
     * Called by product pages through OrderTotalListener with the new line count and total.
     */
    @Override
    public void onTotalChanged(int countit, Double total) {
        updateCartTotal(countit, total);

    }

    /**
     * Sets context as soon as the fragment attaches, before onCreate and the view callbacks use
     * it.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Inflates no menu itself, so it relies on a menu that already holds action_refresh and
     * action_search; findItem returns null otherwise. refreshItem is kept so the cart toggle can
     * hide and show it later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);

        MenuItem menuItem1 = menu.findItem(R.id.action_search);
        if (AppConfig.orderType.equals("newOrder")) {
            refreshItem.setVisible(true);
            menuItem1.setVisible(true);


        } else {
            refreshItem.setVisible(false);
            menuItem1.setVisible(false);
        }
    }

    /**
     * Rebuilds the shared categories list from a subcategory reply and rebuilds the pager and tab
     * styling from it. Every result starts with the synthetic ALL record, so an empty reply still
     * yields one tab.
     */
    public void loadCategories(JSONArray response) {
        // A new list object is assigned rather than the old one being cleared, so earlier holders
        // of the old list keep their copy.
        categories = new ArrayList<SimpleRecord>();

        try {

            // ALL gets catId "0", leaf flag "Y" and this fragment's own level as depth. The tab
            // handlers use catId "0" to request the parent category's products and the "Y" flag to
            // stay on this screen.
            if (response.length() > 0) {
                SimpleRecord record1 = new SimpleRecord();


                record1.catId("0");
                record1.desc("ALL");
                record1.imageUrl("");
                record1.leafFlag("Y");
                record1.depth(String.valueOf(catLevel));


                categories.add(record1);
                // With three objects in the reply, categories ends with four entries: ALL followed
                // by the three in reply order.
                for (int i = 0; i < response.length(); i++) {

                    JSONObject leadObj = response.getJSONObject(i);

                    SimpleRecord record = new SimpleRecord();

                    // optString returns "" for a missing key, so a record with absent fields is
                    // still added with empty values.
                    record.catId(leadObj.optString("cat"));
                    record.desc(leadObj.optString("desc"));
                    record.imageUrl(leadObj.optString("Image_Url"));
                    record.leafFlag(leadObj.optString("Is_Leaf_Node"));
                    record.depth(leadObj.optString("depth"));

                    categories.add(record);
                    Integer.parseInt(leadObj.optString("depth"));
                    Log.d("Item added", "added" + categories);
                }
            } else {
                // An empty reply hides the progress layout here and still goes on to build a
                // single ALL tab below.
                progressLayout.setVisibility(View.GONE);
                SimpleRecord record1 = new SimpleRecord();


                record1.catId("0");
                record1.desc("ALL");
                record1.imageUrl("");
                record1.leafFlag("Y");
                record1.depth(String.valueOf(catLevel));


                categories.add(record1);
            }

            if (categories.size() > 0) {

                progressLayout.setVisibility(View.GONE);
                //Set the layout visibility
                errorLayout.setVisibility(View.GONE);
                try {


                    // Builds the adapter and tab styling in the same way as onResume, but installs
                    // no tab click listeners.
                    pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), firstCatId, firstCatName, categoryCode, categoryPath, catLevel, categories, AppConfig.storeNo, AppConfig.storeName, minAmount, freeAmount, deliveryCharges, message, showMessage);
                    viewPager.setAdapter(pagerAdapter);

                    tabStrip.setViewPager(viewPager);
                    // Same tab styling as onResume: 150 × int(scaledDensity) px wide, two lines,
                    // ellipsized at the end.
                    LinearLayout vg = (LinearLayout) tabStrip.getChildAt(0);
                    for (int j = 0; j < vg.getChildCount(); j++) {
                        TextView tvTab = (TextView) vg.getChildAt(j);
                        tvTab.setWidth((int) getResources().getDisplayMetrics().scaledDensity * 150);
                        tvTab.setTextSize(12);
                        tvTab.setLines(2);
                        tvTab.setEllipsize(TextUtils.TruncateAt.END);


                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(5, 7, 5, 7);
                        lp.gravity = Gravity.CENTER;

                        tvTab.setLayoutParams(lp);
                        tvTab.setTypeface(null, Typeface.BOLD);
                        tvTab.setGravity(Gravity.CENTER);
                        tvTab.setHorizontallyScrolling(false);
                        tvTab.setBackground(getResources().getDrawable(R.drawable.custom_tab_border));


                    }


                } catch (Exception ex) {
                    // Any failure while building the pager or styling its tabs is printed, and the
                    // error layout stays hidden.
                    ex.printStackTrace();
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates the cart bar's total and count, then chooses which cart controls to show from the
     * count and AppConfig.orderType.
     */
    public void updateCartTotal(int count, Double total) {
        // "#.00" always prints two decimals but no forced leading digit, so 1234.5 shows as
        // 1234.50 and 0.5 as .50.
        DecimalFormat df = new DecimalFormat("#.00");
        totalText.setText(context.getString(R.string.Rs) + df.format(total));
        Log.d("CartSize", String.valueOf(AppUtils.items.size()));

        // count is the number the caller passes, which for product pages is their line count.
        countText.setText(String.valueOf(count));
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                -countText.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        countText.setVisibility(View.VISIBLE);
        // The cart bar appears only for a non-empty new order. Otherwise the overlay is shown,
        // with reviewReturnButton for return orders, reviewStockButton for stock updates, and
        // neither for other order types.
        if (count > 0 && AppConfig.orderType.equals("newOrder")) {
            cartOverlayLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            reviewReturnButton.setVisibility(View.GONE);

        } else {
            cartOverlayLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            if (AppConfig.orderType.equals("returnOrder")) {
                reviewReturnButton.setVisibility(View.VISIBLE);
            } else if (AppConfig.orderType.equals("stockUpdate")) {
                reviewReturnButton.setVisibility(View.GONE);
                reviewStockButton.setVisibility(View.VISIBLE);
                // Returns early so the final line does not hide reviewStockButton again in
                // stock-update mode.
                return;
            } else {
                reviewReturnButton.setVisibility(View.GONE);
            }
        }
        reviewStockButton.setVisibility(View.GONE);

    }

    /**
     * Sets the initial cart controls and installs the cart panel, submit, group-click and back-key
     * listeners. The listeners use views bound in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.v("OnActivity", "Created");
        // fragmentName must be non-null here, which holds once onCreate() has read arguments.
        if (fragmentName.contains("inventory"))
            minShopText.setText("Inventory Update");
        else
            minShopText.setText("");

        // Same visibility rules as updateCartTotal, but the count is the size of AppUtils.items.
        if (AppUtils.items.size() > 0 && AppConfig.orderType.equals("newOrder")) {
            cartOverlayLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            reviewReturnButton.setVisibility(View.GONE);
            reviewStockButton.setVisibility(View.GONE);

        } else {

            cartOverlayLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            if (AppConfig.orderType.equals("returnOrder")) {
                reviewReturnButton.setVisibility(View.VISIBLE);
                reviewStockButton.setVisibility(View.GONE);
            } else if (AppConfig.orderType.equals("stockUpdate")) {
                reviewReturnButton.setVisibility(View.GONE);
                reviewStockButton.setVisibility(View.VISIBLE);
            } else {
                reviewReturnButton.setVisibility(View.GONE);
                reviewStockButton.setVisibility(View.GONE);
            }
        }

        // Text containing icon_up means the panel is closed, so a tap opens it. Opening it shows
        // the panel, builds the cart and hides refresh; closing it restores the title and
        // refreshes the product pages.
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The toolbar title "My Cart" set when opening is what the back-key handler checks
                // to tell that the panel is open.
                if (toggleIcon.getText().toString().contains(context.getString(R.string.icon_up))) {
                    Animation bottomUp = AnimationUtils.loadAnimation(context,
                            R.anim.bottomtotop);
                    cartPanel.setAnimation(bottomUp);
                    cartPanel.setVisibility(View.VISIBLE);
                    toolbarTitle.setText("My Cart");
                    // loadCart sets selectedGroup to 0 when the cart has items, so the summary
                    // that follows shows the first group's totals.
                    loadCart();
                    updateGroupSummary(selectedGroup);
                    toggleIcon.setText(R.string.icon_down);
                    refreshItem.setVisible(false);

                } else {
                    toggleIcon.setText(R.string.icon_up);
                    cartPanel.setVisibility(View.GONE);

                    // Refreshing the pager lets product pages show quantities edited in the panel.
                    pagerAdapter.refresh();


                    toolbarTitle.setText(firstCatName);
                    if (AppConfig.orderType.equals("newOrder")) {
                        refreshItem.setVisible(true);
                    } else {
                        refreshItem.setVisible(false);
                    }
                }


            }
        });
        // Closes the panel with the top-to-bottom animation and refreshes the product pages, the
        // same steps the back key takes.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation topDown = AnimationUtils.loadAnimation(context,
                        R.anim.toptobottom);
                cartPanel.setAnimation(topDown);
                cartPanel.setVisibility(View.GONE);
                toolbarTitle.setText(firstCatName);
                pagerAdapter.refresh();
            }
        });
        // Keeps at most one cart group open. If group 1 is open and group 2 is tapped, 2 expands,
        // 1 collapses, and selectedGroup becomes 2.
        cartList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Tapping the open group collapses it and leaves no group selected.
                if (cartList.isGroupExpanded(groupPosition)) {
                    cartList.collapseGroupWithAnimation(groupPosition);
                    selectedGroup = -1;
                } else {
                    cartList.expandGroupWithAnimation(groupPosition);
                    updateGroupSummary(groupPosition);
                    if (selectedGroup != -1) {
                        cartList.collapseGroupWithAnimation(selectedGroup);
                    }
                    selectedGroup = groupPosition;

                    parent.setSelection(groupPosition);
                }
                // Returning true stops the list from also expanding or collapsing the group
                // itself.
                return true;
            }
        });


        // Attached to the root view, so it works only while that view has focus. With the panel
        // open, back closes it and is consumed; otherwise false lets the normal back handling run.
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // back closes the cart panel when it is open
                        if (toolbarTitle.getText().toString().contains("My Cart")) {
                            toggleIcon.setText(R.string.icon_up);

                            Animation topDown = AnimationUtils.loadAnimation(context,
                                    R.anim.toptobottom);
                            cartPanel.setAnimation(topDown);
                            cartPanel.setVisibility(View.GONE);
                            toolbarTitle.setText(firstCatName);
                            pagerAdapter.refresh();
                            // Consuming the event keeps the fragment on screen; the next back
                            // press passes through.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Invalidating the options menu, as the tab handlers and updateProductCount do, brings the
     * toolbar title here. At level 2 it keeps the parent name; deeper levels show the current
     * tab's name.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.v("Menu", "Updated");

        if (catLevel == 2) {
            toolbarTitle.setText(firstCatName);
        } else {
            toolbarTitle.setText(currentCatName);
        }
    }

    /**
     * Reads a product-page reply and keeps the product_count of its last object in productCount. A
     * getInt on a missing or non-numeric key throws JSONException, which ends the loop and hides
     * the progress layout.
     */
    public void updateProductCount(JSONArray response1) {
        try {

            if (response1.length() > 0) {
                for (int i = 0; i < response1.length(); i++) {

                    JSONObject leadObj = response1.getJSONObject(i);


                    // The value is discarded, but a reply object without a pages number still
                    // throws JSONException here.
                    leadObj.getInt("pages");
                    productCount = leadObj.getInt("product_count");
                    // A reply can arrive after the fragment has detached, when getActivity()
                    // returns null.
                    if (getActivity() != null) {
                        getActivity().setTitle(currentCatName);
                        getActivity().invalidateOptionsMenu();
                    }
                    Log.v("Product Count", "" + productCount);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Cart and search items replace the current screen through MainActivity; the search branch
     * reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cart) {
            ((MainActivity) getActivity()).replaceFragmentNoBundle(new MyCartFragment());

        }
        if (id == R.id.action_search) {
            ((MainActivity) getActivity()).replaceFragmentNoBundle(new SearchFragment());


            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "1" when AppUtils.results has an entry whose articleDesc equals the argument and
     * whose storeNo equals the current AppConfig.storeNo, else "0". The result is a string flag
     * that loadCart stores on each invoice record.
     */
    public String isInCart(String articleCode) {
        String result = "0";
        for (int i = 0; i < AppUtils.results.size(); i++) {
            // Returns at the first match, so duplicate entries do not matter.
            if (AppUtils.results.get(i).articleDesc().equals(articleCode) && AppUtils.results.get(i).storeNo().equals(AppConfig.storeNo)) {
                result = "1";
                return result;
            }

        }
        return result;

    }

    /**
     * Reads the navigation arguments. Without arguments every field stays at its default, and
     * fragmentName stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            firstCatId = getArguments().getString("first_cat_id", "");
            firstCatName = getArguments().getString("first_cat_name", "");
            currentCatName = firstCatName;
            currentPosition = 0;
            // Defaults to the current productCount, which is 0 for a new instance.
            productCount = getArguments().getInt("prod_count", productCount);
            // With no cat_level argument the level becomes 1; a parent passing depth 2 yields 3.
            catLevel = getArguments().getInt("cat_level", 0) + 1;
            fragmentName = getArguments().getString("fragment_name", "");
            // Store and order-amount values come from AppConfig at creation, not from the bundle
            // keys parents put them under.
            storeId = AppConfig.storeNo;
            storeName = AppConfig.storeName;
            minAmount = AppConfig.minOrderAmount;
            freeAmount = AppConfig.minOrderAmountWithoutCharge;
            deliveryCharges = AppConfig.deliveryCharge;
            message = AppConfig.greeting;
            showMessage = AppConfig.zeroCount;
        }

    }

    /**
     * Shows one cart group's line count and total in the cart bar and applies the same visibility
     * rules as updateCartTotal. i must be a valid index into cartGroups, which loadCart must
     * already have built.
     */
    public void updateGroupSummary(int i) {
        // Counts lines in the group, not the sum of their quantities.
        int itemcount = cartGroups.get(i).items().size();
        countText.setVisibility(View.VISIBLE);
        if (itemcount > 0 && AppConfig.orderType.equals("newOrder")) {
            cartOverlayLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            reviewReturnButton.setVisibility(View.GONE);
            reviewStockButton.setVisibility(View.GONE);

        } else {
            cartOverlayLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            if (AppConfig.orderType.equals("returnOrder")) {
                reviewReturnButton.setVisibility(View.VISIBLE);
                reviewStockButton.setVisibility(View.GONE);
            } else if (AppConfig.orderType.equals("stockUpdate")) {
                reviewReturnButton.setVisibility(View.GONE);
                reviewStockButton.setVisibility(View.VISIBLE);
            } else {
                reviewReturnButton.setVisibility(View.GONE);
                reviewStockButton.setVisibility(View.GONE);
            }
        }
        // The group total is appended as it is, without the two-decimal formatting updateCartTotal
        // uses.
        totalText.setText((getString(R.string.Rs)) + cartGroups.get(i).total());
        Log.d("CartSize", String.valueOf(AppUtils.items.size()));
        countText.setText(String.valueOf(itemcount));

    }


    /**
     * Shows the error layout with message, fading the text in. Callers hide the progress layout
     * first.
     */
    public void showError(String message) {

        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
        errorMessage.setFocusable(true);
        //Launch the animation
        errorMessage.setAnimation(fadeInAnimation);
        errorMessage.setText(message);
    }

    /**
     * Turns AppUtils.items into one ProductOrder per store number, each with an InvoiceRecord per
     * cart item of that store, and shows them in cartList with the first group expanded. An empty
     * cart shows the empty layout instead.
     */
    public void loadCart() {
        if (AppUtils.items.size() > 0) {
            emptyCartLayout.setVisibility(View.GONE);
            cartList.setVisibility(View.VISIBLE);

            cartGroups = new ArrayList<ProductOrder>();
            cartItems = new ArrayList<>();
            Log.d("cart", String.valueOf(AppUtils.items.size()));
            // The group order follows getDistinctCodes, which is set order, not cart order.
            ArrayList<String> distinctValues = getDistinctCodes(AppUtils.items);


            for (int k = 0; k < distinctValues.size(); k++) {

                Log.d("cartfilter", distinctValues.get(k));

            }

            // Each store scans the whole cart, so the work grows with stores × items.
            for (int i = 0; i < distinctValues.size(); i++) {
                ProductOrder order = new ProductOrder();
                order.storeNo(distinctValues.get(i));

                Double amount = 0.0;
                cartItems = new ArrayList<InvoiceRecord>();
                // The group-level fields below are copied from each matching item in turn, so the
                // last matching item's values are the ones kept.
                for (int j = 0; j < AppUtils.items.size(); j++) {
                    OrderDetails details = AppUtils.items.get(j);

                    if (details.storeNo().equals(order.storeNo())) {
                        order.storeName(details.storeName());
                        order.warehouse(details.gst());
                        order.category(details.barcode());
                        order.unit(details.volume());
                        order.oem(details.offer());
                        order.volume(details.stock());
                        order.year(details.packQty());
                        order.vendor(details.discount());
                        order.articleDesc(details.model());
                        order.brand(details.year());

                        // One InvoiceRecord per cart item, filled from that item's fields; later
                        // setters on the same field replace earlier ones.
                        InvoiceRecord record = new InvoiceRecord();

                        record.articleCode(details.articleCode());
                        record.warehouse(details.delivery());
                        record.stock(details.expiry());


                        record.orderedQty(details.batch());
                        record.status(details.region());
                        record.typeCode(details.weight());
                        record.unit(details.unit());
                        record.schema(details.rate());
                        record.articleDesc(details.tax());
                        record.articleCode(details.brand());
                        record.vendor(details.supplier());

                        // Stores the "1" or "0" flag from isInCart for this item's articleDesc.
                        record.volume(isInCart(details.articleDesc()));
                        record.articleDesc(details.articleDesc());

                        record.articleCode(details.orderedQty());
                        record.barcode(details.mrp());
                        record.oem(details.quantity());
                        record.slabPrice(details.typeCode());
                        record.caseSize(details.status());
                        record.gst(details.schema());
                        record.discount(details.unitName());
                        record.slabs(details.hsn());
                        record.scheme(details.pack());
                        record.articleCode(details.lineAmount());
                        record.quantity(details.offer());
                        record.mrp(details.stock());
                        record.tax(details.packQty());
                        record.year(details.discount());
                        record.category(details.model());
                        record.delivery(details.year());
                        record.unit(details.slabs());


                        record.supplier(details.slabFlag());
                        // pick the slab price that matches the ordered quantity
                        if (details.slabFlag().contains("Y")) {
                            // Finds the slab with the smallest minQty and the one with the largest
                            // maxQty. Quantities at or below the smallest minimum take the first
                            // price, those at or above the largest maximum take the second, and
                            // others search for the slab that contains them.
                            int min_amount = 99999;
                            int max_amount = 0;
                            String largePrice = "0.0";
                            String smallPrice = "0.0";
                            int size = details.slabs().size();
                            for (int k = 0; k < size; k++) {
                                PriceSlab priceSlab = (PriceSlab) details.slabs().get(k);
                                if (Integer.parseInt(priceSlab.minQty()) < min_amount) {
                                    min_amount = Integer.parseInt(priceSlab.minQty());
                                    smallPrice = priceSlab.price();
                                }

                            }

                            for (int k = 0; k < size; k++) {
                                PriceSlab priceSlab = (PriceSlab) details.slabs().get(k);
                                if (Integer.parseInt(priceSlab.maxQty()) > max_amount) {
                                    max_amount = Integer.parseInt(priceSlab.maxQty());
                                    largePrice = priceSlab.price();
                                }

                            }
                            // With slabs 1–9 at 10.0, 10–49 at 9.5 and 50–99 at 9.0, quantity 1
                            // gives 10.0, 120 gives 9.0 and 30 gives 9.5 from the search below.
                            if (details.orderedQty() <= min_amount) {
                                details.slabPrice(smallPrice);
                            } else if (details.orderedQty() >= max_amount) {
                                details.slabPrice(largePrice);

                            } else {
                                // The first slab whose inclusive range holds the quantity wins. A
                                // quantity in a gap between slabs matches none and keeps its
                                // previous slab price.
                                for (int k = 0; k < size; k++) {
                                    PriceSlab priceSlab = (PriceSlab) details.slabs().get(k);
                                    if (details.orderedQty() >= Integer.parseInt(priceSlab.minQty()) && details.orderedQty() <= Integer.parseInt(priceSlab.maxQty())) {
                                        details.slabPrice(priceSlab.price());
                                        Log.v("slab", priceSlab.price());
                                        break;
                                    }
                                }
                            }
                        }

                        // The group amount is the sum of each item's stored lineAmount.
                        amount = amount + details.lineAmount();
                        cartItems.add(record);


                    }


                }


                order.amount(amount);

                order.items(cartItems);


                cartGroups.add(order);


                // A new adapter is built on every pass of the store loop, so after the last pass
                // the list holds all groups. The listener's handler rebuilds the cart from the
                // edited groups.
                cartAdapter = new CartAdapter(context, cartGroups, new CartAdapter.CartChangeListener() {
                    @Override
                    public void onCartChanged(int groupPosition, double total, int itemnumber) {

                        Log.d("groupsize", String.valueOf(cartGroups.size()));
                        // Replaces the shared cart list with a new one rebuilt entirely from the
                        // edited groups, so items removed in the adapter disappear from
                        // AppUtils.items.
                        AppUtils.items = new ArrayList<OrderDetails>();
                        if (cartGroups.size() > 0) {
                            // rebuild the cart items from the edited groups
                            for (int j = 0; j < cartGroups.size(); j++) {
                                for (int i = 0; i < cartGroups.get(j).items().size(); i++) {
                                    // Each invoice record is copied back into a new OrderDetails,
                                    // and the store-level fields are taken from its group.
                                    OrderDetails orderDetails = new OrderDetails();
                                    orderDetails.articleDesc(((InvoiceRecord) cartGroups.get(j).items().get(i)).articleDesc());
                                    orderDetails.articleCode(((InvoiceRecord) cartGroups.get(j).items().get(i)).articleCode());
                                    orderDetails.vendor(((InvoiceRecord) cartGroups.get(j).items().get(i)).vendor());
                                    orderDetails.storeNo(((InvoiceRecord) cartGroups.get(j).items().get(i)).schema());
                                    orderDetails.offer(((InvoiceRecord) cartGroups.get(j).items().get(i)).note());
                                    orderDetails.unitName(((InvoiceRecord) cartGroups.get(j).items().get(i)).storeName());

                                    orderDetails.lineAmount(((InvoiceRecord) cartGroups.get(j).items().get(i)).price());
                                    orderDetails.unit(((InvoiceRecord) cartGroups.get(j).items().get(i)).unit());
                                    orderDetails.pack(((InvoiceRecord) cartGroups.get(j).items().get(i)).storeNo());
                                    orderDetails.articleDesc(((InvoiceRecord) cartGroups.get(j).items().get(i)).slabPrice());
                                    orderDetails.articleCode(((InvoiceRecord) cartGroups.get(j).items().get(i)).category());
                                    orderDetails.delivery(((InvoiceRecord) cartGroups.get(j).items().get(i)).delivery());
                                    orderDetails.year(((InvoiceRecord) cartGroups.get(j).items().get(i)).oem());

                                    orderDetails.schema(((InvoiceRecord) cartGroups.get(j).items().get(i)).stock());
                                    orderDetails.storeName(((InvoiceRecord) cartGroups.get(j).items().get(i)).status());
                                    orderDetails.note(((InvoiceRecord) cartGroups.get(j).items().get(i)).orderedQty());
                                    orderDetails.slabPrice(String.valueOf(((InvoiceRecord) cartGroups.get(j).items().get(i)).year()));
                                    orderDetails.discount(String.valueOf(((InvoiceRecord) cartGroups.get(j).items().get(i)).discount()));
                                    orderDetails.scheme(((InvoiceRecord) cartGroups.get(j).items().get(i)).scheme());
                                    orderDetails.tax(String.valueOf(((InvoiceRecord) cartGroups.get(j).items().get(i)).tax()));
                                    orderDetails.category(((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity());
                                    // The line amount is the quantity times one of two price
                                    // strings, picked by the type-code test; quantity 3 and price
                                    // "12.50" give 37.5.
                                    double amount;
                                    if (Integer.parseInt(orderDetails.typeCode()) == 0) {
                                        amount = ((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() * Double.parseDouble(((InvoiceRecord) cartGroups.get(j).items().get(i)).year());
                                    } else {
                                        amount = ((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() * Double.parseDouble(((InvoiceRecord) cartGroups.get(j).items().get(i)).tax());
                                    }
                                    orderDetails.articleCode(Double.valueOf(amount));

                                    orderDetails.typeCode(cartGroups.get(j).storeNo());
                                    orderDetails.orderedQty(cartGroups.get(j).oem());
                                    orderDetails.mrp(cartGroups.get(j).vendor());
                                    orderDetails.supplier(cartGroups.get(j).category());
                                    orderDetails.warehouse(cartGroups.get(j).unit());


                                    orderDetails.status(cartGroups.get(j).year());
                                    orderDetails.quantity(cartGroups.get(j).delivery());
                                    orderDetails.price(cartGroups.get(j).weight());
                                    orderDetails.caseSize(cartGroups.get(j).volume());
                                    orderDetails.category(cartGroups.get(j).articleDesc());
                                    orderDetails.barcode(cartGroups.get(j).brand());


                                    orderDetails.unit(((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs());
                                    orderDetails.oem(((InvoiceRecord) cartGroups.get(j).items().get(i)).barcode());


                                    // pick the slab price that matches the quantity
                                    if (((InvoiceRecord) cartGroups.get(j).items().get(i)).barcode().contains("Y")) {
                                        int min_amount = 99999;
                                        int max_amount = 0;
                                        String largePrice = "0.0";
                                        String smallPrice = "0.0";
                                        int size = ((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs().size();
                                        for (int k = 0; k < size; k++) {
                                            PriceSlab priceSlab = (PriceSlab) ((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs().get(k);

                                            if (Integer.parseInt(priceSlab.minQty()) < min_amount) {
                                                min_amount = Integer.parseInt(priceSlab.minQty());
                                                smallPrice = priceSlab.price();

                                            }

                                        }
                                        for (int k = 0; k < size; k++) {
                                            PriceSlab priceSlab = (PriceSlab) ((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs().get(k);

                                            if (Integer.parseInt(priceSlab.maxQty()) > max_amount) {
                                                max_amount = Integer.parseInt(priceSlab.maxQty());
                                                largePrice = priceSlab.price();

                                            }

                                        }


                                        // Same slab rule as loadCart, using the record's edited
                                        // quantity, so raising a quantity from 9 to 10 with the
                                        // slabs in that example moves the price from 10.0 to 9.5.
                                        if (((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() <= min_amount) {

                                            ((InvoiceRecord) cartGroups.get(j).items().get(i)).oem(smallPrice);

                                        } else if (((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() >= max_amount) {


                                            ((InvoiceRecord) cartGroups.get(j).items().get(i)).oem(largePrice);

                                        } else {
                                            int size2 = ((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs().size();
                                            for (int k = 0; k < size2; k++) {
                                                PriceSlab priceSlab = (PriceSlab) ((InvoiceRecord) cartGroups.get(j).items().get(i)).slabs().get(k);
                                                if (((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() >= Integer.parseInt(priceSlab.minQty()) && ((InvoiceRecord) cartGroups.get(j).items().get(i)).quantity() <= Integer.parseInt(priceSlab.maxQty())) {

                                                    ((InvoiceRecord) cartGroups.get(j).items().get(i)).oem(priceSlab.price());
                                                    Log.v("slab", priceSlab.price());

                                                    break;
                                                }
                                            }


                                        }
                                    }

                                    AppUtils.items.add(orderDetails);
                                }
                                // Refreshes the cart bar for the expanded group after each group
                                // is rebuilt.
                                updateGroupSummary(selectedGroup);


                            }
                        } else {

                            // With no groups left, the empty-cart layout and the overlay are shown
                            // and all cart actions are hidden.
                            emptyCartLayout.setVisibility(View.VISIBLE);
                            cartOverlayLayout.setVisibility(View.VISIBLE);
                            cartLayout.setVisibility(View.GONE);

                            reviewReturnButton.setVisibility(View.GONE);
                            reviewStockButton.setVisibility(View.GONE);


                        }


                    }
                });

                // Each pass installs the newest adapter on the same list view.
                cartList.setAdapter(cartAdapter);
                // A null indicator hides the list's default expand arrow.
                cartList.setGroupIndicator(null);
                cartList.setVisibility(View.VISIBLE);
                // Opens the first group and records it in selectedGroup, so the accordion logic in
                // the group click handler starts consistent.
                cartList.expandGroup(0);
                selectedGroup = 0;


            }

        } else {
            // An empty cart shows only the empty-cart layout.
            emptyCartLayout.setVisibility(View.VISIBLE);
            cartList.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the subcategories for the given query string and passes them to loadCategories. A
     * cached reply is used at once; otherwise a GET request is queued.
     */
    public void fetchSubCategories(String CategoryUrl) {

        progressLayout.setVisibility(View.VISIBLE);

        Log.d("second_sub", getString(R.string.domain_name) +getString(R.string.LevelWise_Cat) + CategoryUrl);
        // The cache key is the full request URL, the same string the request below uses, so a
        // stored reply for this exact query is found here.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(getString(R.string.domain_name) +getString(R.string.LevelWise_Cat) + CategoryUrl);
        // The entry is used without checking isExpired(), so a stored reply is reused until it
        // leaves the cache.
        if (entry != null) {
            try {
                progressLayout.setVisibility(View.GONE);
                //Set the layout visibility
                errorLayout.setVisibility(View.GONE);
                // The cached body is decoded as UTF-8 and parsed as a JSON array, then loaded on
                // this thread.
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONArray response = new JSONArray(data);
                loadCategories(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


            // The listeners run on the main thread when the reply or the error arrives.
            Request<JSONArray> strReq = new JsonArrayRequest(Request.Method.GET,
                    getString(R.string.domain_name) +getString(R.string.LevelWise_Cat) + CategoryUrl, null,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            progressLayout.setVisibility(View.GONE);

                            //Set the layout visibility
                            errorLayout.setVisibility(View.GONE);

                            if (response != null) {
                                loadCategories(response);

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // getString throws IllegalStateException once the fragment is detached; the
                    // empty catch keeps a late error from crashing.
                    try {

                        progressLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());


                        // Each error type maps to a message string. Parse and timeout errors show
                        // the server-error text.
                        if (error instanceof NetworkError) {
                            showError(CategoryFragment.this.getString(R.string.NetworkError));
                        } else if (error instanceof ServerError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        } else if (error instanceof AuthFailureError) {
                            // Authentication failures show no message; the progress layout is
                            // already hidden.
                            return;

                        } else if (error instanceof ParseError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        } else if (error instanceof NoConnectionError) {
                            showError(CategoryFragment.this.getString(R.string.NoConnectionError));

                        } else if (error instanceof TimeoutError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        }
                    } catch (Exception e) {

                    }
                }

            }

            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    // Every request carries the headers AppUtils supplies.
                    return AppUtils.getDemoAuthHeaders();
                }

            };

            // A 50 s timeout, one retry and backoff 1.0: Volley doubles the timeout for the retry,
            // so a silent server gives 50 s + 100 s before the error listener runs.
            strReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                    1,
                    1.0f));

            // Storing the reply lets the cache check above find it on the next onResume.
            strReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(strReq);


        }
    }

    /**
     * Loads a product-page reply for the full URL given and updates productCount from it. The
     * cache and error handling follow fetchSubCategories, but this method does not show the
     * progress layout.
     */
    public void fetchCategoryPage(String CategoryUrl) {

        Log.d("thirdlevel", CategoryUrl);
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // The URL itself is the cache key, so each category and page number is stored separately.
        Cache.Entry entry = cache.get(CategoryUrl);
        if (entry != null) {
            try {
                progressLayout.setVisibility(View.GONE);
                //Set the layout visibility
                errorLayout.setVisibility(View.GONE);
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONArray response = new JSONArray(data);
                updateProductCount(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // make a jsonarray request
            Request<JSONArray> strReq = new JsonArrayRequest(Request.Method.GET,
                    CategoryUrl, null,
                    new Response.Listener<JSONArray>() {

                        // updateProductCount only changes the count and the title; the pages
                        // themselves come from the pager adapter.
                        @Override
                        public void onResponse(JSONArray response) {

                            progressLayout.setVisibility(View.GONE);
                            //Set the layout visibility
                            errorLayout.setVisibility(View.GONE);

                            if (response != null) {
                                updateProductCount(response);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // The catch guards against getString failing after the fragment has detached.
                    try {

                        progressLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());


                        if (error instanceof NetworkError) {
                            showError(CategoryFragment.this.getString(R.string.NetworkError));
                        } else if (error instanceof ServerError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        } else if (error instanceof AuthFailureError) {
                            return;

                        } else if (error instanceof ParseError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        } else if (error instanceof NoConnectionError) {
                            showError(CategoryFragment.this.getString(R.string.NoConnectionError));

                        } else if (error instanceof TimeoutError) {
                            showError(CategoryFragment.this.getString(R.string.ServerError));

                        }
                    } catch (Exception e) {

                    }
                }

            }

            ) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtils.getDemoAuthHeaders();
                }

            };

            // Same timing as the subcategory request: up to 50 s, then one retry with a 100 s
            // timeout.
            strReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                    1,
                    1.0f));

            strReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(strReq);
        }
    }

    /**
     * Routes clicks from the views registered in onCreateView. Only the checkout views,
     * reviewReturnButton and reviewStockButton have branches.
     */
    @Override
    public void onClick(View v) {
        // The checkout frame, cart image and count text all open MyCartFragment in checkout mode
        // unless this screen is in inventory mode.
        if (v == checkoutFrame || v == cartImage || v == countText) {
            if (!fragmentName.contains("inventory")) {
                Bundle bundle = new Bundle();
                // This is the fragment's own argument Bundle, so the cart fragment receives every
                // key passed here plus type "Checkout". The same object also holds the type key if
                // this fragment is recreated from its arguments.
                bundle = getArguments();
                bundle.putString("type", "Checkout");
                MyCartFragment newFragment = new MyCartFragment();

                // Replaces R.id.frame in the activity's manager and adds a back stack entry, so
                // back returns to this category screen.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Animations
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                newFragment.setArguments(bundle);
                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack

                transaction.replace(R.id.frame, newFragment);
                transaction.addToBackStack((String) null);

                // Commit the transaction
                transaction.commit();

            }
        }
        // Opens ReviewReturnFragment only when AppUtils.brands is non-empty and every entry has
        // return details; otherwise an alert is shown.
        if (v == reviewReturnButton) {
            if (AppUtils.brands.size() > 0) {
                // Stops at the first item without return details and names it in the alert, for
                // example its description, volume and unit.
                for (int i = 0; i < AppUtils.brands.size(); i++) {
                    ReturnCartItem temp = AppUtils.brands.get(i);
                    Log.d("YTag", "getReturnDetailsAvailable in DynamicSecndCategoryFragment: " + temp.returnDetailsAvailable());
                    Log.d("YTag", "getBatchQTY_list: " + temp.batchQtyList());
                    Log.d("YTag", "getBatchNO_list: " + temp.batchNoList());
                    Log.d("YTag", "getArticleDesc: " + temp.articleDesc());

                    if (!temp.returnDetailsAvailable()) {
                        AppUtils.showAlert("Error", "Return details not available for " + temp.articleDesc() + " " + temp.volume() + temp.unit() + ".", context);
                        return;
                    }
                }
                ReviewReturnFragment fragment = new ReviewReturnFragment();
                ((MainActivity) context).replaceFragmentNoBundle(fragment);

            } else {
                AppUtils.showAlert("Error", "Nothing to review.", context);

            }

        }
        // Opens ReviewStockFragment only when AppUtils.categories holds at least one entry.
        if (v == reviewStockButton) {
            if (AppUtils.categories.size() > 0) {

                ReviewStockFragment fragment = new ReviewStockFragment();
                ((MainActivity) context).replaceFragmentNoBundle(fragment);

            } else {
                AppUtils.showAlert("Error", "Nothing to review.", context);

            }

        }

    }

}
