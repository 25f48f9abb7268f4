/*
 * Builds the home catalogue screen for the current store: a city picker, an auto-scrolling banner
 * of offered products, and a grid of top-level categories where each cell opens a category or
 * brand list. The lifecycle order matters: onAttach stores the context, onCreate reads the session
 * and arguments, onCreateView binds views and starts one offers load, onActivityCreated fetches or
 * reuses the city list, and onResume resets the grid and requests categories and offers again.
 * Categories and offers come back from separate Volley GET requests. They are parsed into the
 * static lists CategoryItems and Productitems, which the grid adapter and the nested pager adapter
 * read. Changing the city writes AppConfig globals and re-runs onResume, which refreshes both
 * lists.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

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
import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.melnykov.fab.FloatingActionButton;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CityPreferences;
import shop.snapkirana.b2b_demo.Util.ExpandableHeightGridView;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.CategoryGridAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.Notifier;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.SimpleRecord;
import shop.snapkirana.b2b_demo.model.SingleValue;
import shop.snapkirana.b2b_demo.model.WhereUse;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * This class handles clicks on the toolbar title, the address line, the search icon, the floating
 * button and the cart badge views through its own onClick.
 */
public class GridCategoryFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private Context context;
    /**
     * The list is static, so it outlives the fragment and every instance shares it. onResume
     * replaces it with a new list, and populateCategories then fills that same list in place,
     * because the grid adapter holds that exact reference.
     */
    public static ArrayList<SimpleRecord> CategoryItems = new ArrayList<>();
    /**
     * Static list of offered products that CategoryPagerAdapter reads. populateProducts clears and
     * refills it on each offers response.
     */
    public static ArrayList<Invoice> Productitems = new ArrayList<>();
    RelativeLayout loadingLayout;
    RelativeLayout errorLayout;
    ExpandableHeightGridView gridView;
    TextView cartBadge, toolbarTitle, toolbarAddress, errorMessageView, minShopText;
    ImageView searchIcon, notificationIcon;
    LoginPreferences userSession;
    CategoryGridAdapter categoryAdapter;
    MenuItem cartMenuItem;
    FloatingActionButton fab;
    AutoScrollViewPager bannerPager;
    CategoryPagerAdapter pagerAdapter;
    LinearLayout pagerContainer;
    ArrayList<PriceSlab> sliceprice;
    ArrayList<WhereUse> whereuse;
    /**
     * Set only from the "brand_no" argument, so it stays null for the plain home grid. When it is
     * null, string concatenation sends the text "null" as the Brand_No query value.
     */
    String brandNo;
    /**
     * Starts as the global store number at construction and is read again from AppConfig in
     * onCreate and onCreateView.
     */
    String storeId = AppConfig.storeNo;
    String storeName;
    String minAmount;
    String freeAmount;
    String deliveryCharges;
    String message;
    String showMessage;
    ProgressDialog progressDialog;
    JsonRequester jsonRequester;
    TextInputLayout cityInputLayout;
    Spinner citySpinner;
    ArrayList<String> cityCodes;
    ArrayList<String> cityNames;
    /**
     * Stays null until initCityListener builds it. JsonRequester receives whatever this field
     * holds at the moment the requester is constructed.
     */
    ResponseListener jsonListener = null;
    FrameLayout frameLayout;
    NavigationView navigationView;
    /**
     * Sent to the next screen as prod_count with every category tap.
     */
    public int ProductCount = 0;
    StorePreferences prefHelper;
    CityPreferences configStore;

    public GridCategoryFragment() {
        new Date();
    }

    @Override
    public void onDestroyView() {
        // The toolbar views belong to the activity and outlive this view, so the changes this
        // fragment made to them are undone here before the next fragment shows.
        super.onDestroyView();
        toolbarAddress.setVisibility(View.GONE);
        toolbarTitle.setClickable(false);
        toolbarTitle.setOnClickListener(null);
        // Removing the adapter means no banner pages stay attached to the pager once the view is
        // gone.
        bannerPager.setAdapter(null);
        searchIcon.setVisibility(View.GONE);
    }

    /**
     * Every call rebuilds the screen from scratch: it shows the loader, swaps in a fresh
     * CategoryItems list and adapter, and requests categories and offers again. The city spinner
     * and the city-list callback call this method directly after changing AppConfig.selectedCityCode, so
     * the refresh is immediate and does not wait for a real resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // the category and product pages opened from here filter by this grid's brand (none unless shopping by brand)
        AppConfig.brandNo = brandNo;
        ((MainActivity) Objects.requireNonNull(getActivity())).showFullMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();

        // In stock-update mode, the offers banner and its container stay hidden for this pass.
        if (AppConfig.orderType.equals("stockUpdate")) {
            bannerPager.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.GONE);
        }

        // With the debug flag set, the activity swaps in the debug screen, but the rest of this
        // method still runs and starts both loads.
        if (AppConfig.debugFlag.equals("true")) {
            ((MainActivity) getActivity()).replaceFragmentNoBundle(new DebugFragment());
        }

        // The screen is put back into its loading state before the requests go out: loader
        // visible, error and content frame hidden. populateCategories or the error listeners undo
        // this.
        fab.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        // A fresh list goes to a fresh adapter. populateCategories must fill this list in place,
        // because the adapter keeps this reference and would not see a replacement list.
        CategoryItems = new ArrayList<>();
        categoryAdapter = new CategoryGridAdapter(context, CategoryItems, storeId, storeName, minAmount, freeAmount, deliveryCharges, message, showMessage);
        // The navigation drawer shows the profile entry and hides the active-user entry on every
        // resume.
        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        if (brandNo!=null)
            Log.v("Brand No", brandNo);
        // Self users send an empty FSO_No, and every other type sends the session's FSO id. All
        // values are concatenated into the query without URL encoding.
        if (AppConfig.selfType.equals("Self"))
            loadCategories("?City_Code=" + AppConfig.selectedCityCode + "&Business_ID=" + AppConfig.businessId + "&Cat_Level=" + AppConfig.pageSize + "&Parent_Cat=" + AppConfig.requestTimeout + "&FSO_No=" + "&Cust_No=" + userSession.getCustId() + "&Store_No=" + AppConfig.storeNo + "&Brand_No=" + brandNo);
        else
            loadCategories("?City_Code=" + AppConfig.selectedCityCode + "&Business_ID=" + AppConfig.businessId + "&Cat_Level=" + AppConfig.pageSize + "&Parent_Cat=" + AppConfig.requestTimeout + "&FSO_No=" + userSession.getFsoId() + "&Cust_No=" + userSession.getCustId() + "&Store_No=" + AppConfig.storeNo + "&Brand_No=" + brandNo);

        gridView.setAdapter(categoryAdapter);
        // Single choice mode keeps the tapped cell marked as checked.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int groupPosition, long l) {
                Log.d("group Position", String.valueOf(groupPosition));
                Log.d("Cat Position", CategoryItems.get(groupPosition).getDepth() + CategoryItems.get(groupPosition).getName() + CategoryItems.get(groupPosition).getLeafNode());
                Bundle bundle = new Bundle();
                bundle.putString("first_cat_id", CategoryItems.get(groupPosition).getCatId());
                bundle.putString("first_cat_name", CategoryItems.get(groupPosition).getName());
                // depth must parse as an int here. The appended "Shop by Brand" entry uses "1", so
                // it passes this step too.
                bundle.putInt("cat_level", Integer.parseInt(CategoryItems.get(groupPosition).getDepth()));
                // The second category level starts unset, as id "0" with the label "ALL", so the
                // next screen shows the whole first-level category.
                bundle.putString("second_cat_id", "0");
                bundle.putString("second_cat_name", "ALL");
                bundle.putString("store_id", storeId);
                bundle.putString("store_name", storeName);
                bundle.putString("minamount", minAmount);
                bundle.putString("freeamount", freeAmount);
                bundle.putString("delivery_charges", deliveryCharges);
                bundle.putString("show_message", showMessage);
                bundle.putString("message", message);
                bundle.putInt("position", groupPosition);
                bundle.putInt("prod_count", ProductCount);
                bundle.putString("fragment_name", "new");
                Fragment f = null;
                Log.v("Open next", "Cat page");
                // The "0" entry is the added "Shop by Brand" item
                if (CategoryItems.get(groupPosition).getCatId().equals("0")) {
                    f = new BrandListFragment();
                } else {
                    f = new CategoryFragment();
                }
                // The transaction replaces the activity's R.id.frame container and goes on the
                // back stack. Pressing Back therefore recreates this grid's view, which runs
                // onCreateView and onResume again and reloads both lists.
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                f.setArguments(bundle);
                ft.replace(R.id.frame, f);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        // Unlike the call in onCreateView, this query adds Business_ID, so the two offer requests
        // use different URLs and different cache keys. Only the store number is URL-encoded.
        if (AppConfig.selfType.contains("Self"))
            loadOfferedProducts("?City_Code=" + AppConfig.selectedCityCode + "&Store_No=" + URLEncoder.encode(AppConfig.storeNo) + "&Login_Type=Buyer" + "&Cust_No=" + userSession.getCustId() + "&Business_ID=" + AppConfig.businessId);
        else
            loadOfferedProducts("?City_Code=" + AppConfig.selectedCityCode + "&Store_No=" + URLEncoder.encode(AppConfig.storeNo) + "&Login_Type=" + AppConfig.selfType + "&FSO_No=" + userSession.getFsoId() + "&Cust_No=" + userSession.getCustId() + "&Business_ID=" + AppConfig.businessId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grid_category2, container, false);
        AppConfig.searchedString = "";
        // The toolbar title, address, search icon and minimum-shop text are looked up on the
        // activity, not on rootView. Their state therefore persists after this fragment leaves,
        // which is why onDestroyView resets them.
        toolbarTitle = (TextView) Objects.requireNonNull(getActivity()).findViewById(R.id.toolbar_title);
        toolbarAddress = (TextView) getActivity().findViewById(R.id.toolbar_address);
        searchIcon = (ImageView) getActivity().findViewById(R.id.imgsearch);
        minShopText = (TextView) getActivity().findViewById(R.id.txtmin_shop1);
        // Selecting the TextView lets its marquee scroll while it is single-line.
        minShopText.setSelected(true);
        minShopText.setText(AppConfig.freeAmount);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        // Without this call, Android would never call this fragment's onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        cityInputLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addcity);
        citySpinner = (Spinner) rootView.findViewById(R.id.etcity);
        // The same dialog instance is reused by showCityProgress and dismissed by the city
        // listener.
        progressDialog = new ProgressDialog(getActivity());
        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.gridpost);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessageView = (TextView) rootView.findViewById(R.id.txterrormsg);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        frameLayout.setVisibility(View.GONE);
        bannerPager = (AutoScrollViewPager) rootView.findViewById(com.billdesk.sdk.R.id.pager);
        pagerContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayout_ViewPager);
        cityInputLayout.setVisibility(View.VISIBLE);
        Log.d("YTag", "GlobalClass.selectedCity_flag in onCreate of Dynamic_GridCategoryFragment: " + AppConfig.selectedCityFlag);

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    AppUtils.hideKeyboard(view, Objects.requireNonNull(getActivity()));

                    Log.d("YTag", "GlobalClass.selectedCity_Code OnItemSelectedListener: " + AppConfig.selectedCityCode);
                    Log.d("YTag", "etcity.getSelectedItem() OnItemSelectedListener: " + citySpinner.getSelectedItem());
                    Log.d("YTag", "((TextView) parent.getChildAt(0)).getText().toString() OnItemSelectedListener: " + ((TextView) parent.getChildAt(0)).getText().toString());

                    // When the cart is empty, switching city loses nothing, so the change is
                    // applied at once without asking.
                    if (AppUtils.items.size() <= 0) {
                        citySpinner.setSelection(position);
                        AppConfig.selectedCityName = citySpinner.getSelectedItem().toString();
                        // The position indexes AppConfig.cityCodes directly, so the spinner's
                        // adapter must be built from the matching AppConfig.cityNames, as both
                        // adapter setups in this fragment do.
                        AppConfig.selectedCityCode = AppConfig.cityCodes.get(position);

                        Log.d("YTag", "GlobalClass.selectedCity_Code in IF of OnItemSelectedListener: " + AppConfig.selectedCityCode);

                        // Calling onResume directly reloads categories and offers for the new city
                        // code without waiting for a real lifecycle resume.
                        onResume();

                        // The cart request sends the new city code and the customer number. The
                        // false flag and the tag are passed to the activity as given.
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("City_Code", AppConfig.selectedCityCode);
                            jObj.put("Cust_No", userSession.getCustId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((MainActivity) Objects.requireNonNull(getActivity())).requestCart(jObj, false, "Dynamic_GridCategoryFragment");
                    } else {
                        // Only prompts when the chosen name differs from AppConfig.selectedCityName.
                        // Selecting the current city again does nothing here.
                        if (!AppConfig.selectedCityName.equals(citySpinner.getSelectedItem().toString())) {
                            // The warning names the picked city, and no global state changes until
                            // the user answers.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("If you change city, some of the items in your cart will be deleted if they are not available in " + citySpinner.getSelectedItem().toString() + ".\nDo you want to continue?");
                            // Yes applies the same change as the empty-cart path, but first
                            // empties the shared cart list.
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    citySpinner.setSelection(position);
                                    AppConfig.selectedCityName = citySpinner.getSelectedItem().toString();
                                    AppConfig.selectedCityCode = AppConfig.cityCodes.get(position);

                                    // Clear all the previous cart items
                                    AppUtils.items.clear();
                                    // Rebuilding the menu reruns onCreateOptionsMenu. The badge
                                    // count there is now 0, so the cart item hides.
                                    getActivity().invalidateOptionsMenu();

                                    onResume();

                                    JSONObject jObj = new JSONObject();
                                    try {
                                        jObj.put("City_Code", AppConfig.selectedCityCode);
                                        jObj.put("Cust_No", userSession.getCustId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ((MainActivity) getActivity()).requestCart(jObj, false, "Dynamic_GridCategoryFragment");
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // No keeps the old city. The loop finds the index whose code
                                // equals the unchanged selectedCityCode and moves the spinner back
                                // there. Example: with codes [A, B, C], B selected and C picked,
                                // it calls setSelection(1).
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    for (int i = 0; i < AppConfig.cityCodes.size(); i++) {
                                        if (AppConfig.selectedCityCode.equals(AppConfig.cityCodes.get(i))) {
                                            citySpinner.setSelection(i);
                                            AppConfig.selectedCityName = AppConfig.cityNames.get(i);
                                        }
                                    }
                                }
                            });
                            builder.create().show();
                        }

                        Log.d("YTag", "GlobalClass.selectedCity_Code in Else of OnItemSelectedListener: " + AppConfig.selectedCityCode);
                    }

                    ((TextView) parent.getChildAt(0)).setText(citySpinner.getSelectedItem().toString() + "'s Catalogue");
                    ((TextView) parent.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
                } catch (NullPointerException ignored) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Log.d("YTagY", "orderType in Dynamic_GridCategoryFragment: " + AppConfig.orderType);

        // Self users lose the add-transaction entry and gain the ledger entry. For other types
        // these items are left alone here and set again in onActivityCreated.
        if (AppConfig.selfType.equals("Self"))
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        if (AppConfig.selfType.equals("Self"))
            navigationView.getMenu().findItem(R.id.ledger).setVisible(true);

        // The inventory entry is hidden and the home and feedback entries are shown on every view
        // creation, whatever the user type.
        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);

        navigationView.getMenu().findItem(R.id.home).setVisible(true);

        navigationView.getMenu().findItem(R.id.feedback).setVisible(true);

        toolbarTitle.setMaxLines(1);
        configStore = new CityPreferences(getActivity());
        prefHelper = new StorePreferences(getActivity());

        Log.d("prefcity", String.valueOf(configStore.isLoggedIn()));
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setVisibility(View.INVISIBLE);
        // The title and address are made clickable so onClick can open the customer list for FSO
        // users. onDestroyView turns the title's click off again.
        toolbarTitle.setClickable(true);
        toolbarTitle.setOnClickListener(this);
        toolbarAddress.setOnClickListener(this);
        // The search icon is hidden for Self users and shown for every other type.
        if (AppConfig.selfType.equals("Self"))
            searchIcon.setVisibility(View.GONE);
        else
            searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(this);
        // This is the first offers load. It starts before any city list is fetched, so it uses
        // whatever selectedCityCode holds now, and onResume issues another load right after.
        if (AppConfig.selfType.contains("Self"))
            loadOfferedProducts("?City_Code=" + AppConfig.selectedCityCode + "&Store_No=" + URLEncoder.encode(AppConfig.storeNo) + "&Login_Type=Buyer" + "&Cust_No=" + userSession.getCustId());
        else
            loadOfferedProducts("?City_Code=" + AppConfig.selectedCityCode + "&Store_No=" + URLEncoder.encode(AppConfig.storeNo) + "&Login_Type=" + AppConfig.selfType + "&FSO_No=" + userSession.getFsoId() + "&Cust_No=" + userSession.getCustId());

        // The initial adapter gives the pager one placeholder page while Productitems is empty.
        // The pager stays hidden until populateProducts or populateCategories finds offers.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        new InfinitePagerAdapter(pagerAdapter);
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setVisibility(View.GONE);

        // With a saved store choice, the minimum and free-delivery amounts and the address line
        // come from AppConfig. Otherwise only the id and name are copied, and the amount fields
        // keep whatever onCreate set.
        if (prefHelper.isStoreSelected()) {
            storeId = AppConfig.storeNo;
            storeName = AppConfig.storeName;
            minAmount = AppConfig.minOrderAmount;
            freeAmount = AppConfig.minOrderAmountWithoutCharge;
            deliveryCharges = AppConfig.deliveryCharge;
            toolbarAddress.setVisibility(View.VISIBLE);
            toolbarAddress.setText(AppConfig.quantity);
        } else {
            storeId = AppConfig.storeNo;
            storeName = AppConfig.storeName;
        }
        // The title joins the current-store text with the store name. STADM users see the invoice
        // prefix in place of the store name.
        toolbarTitle.setText(AppConfig.currentStore + (storeName));

        if (AppConfig.selfType.equals("STADM")) {
            toolbarTitle.setText(AppConfig.currentStore + AppConfig.invoicePrefix);
        }
        // The shared favorites list is cleared every time this view is created.
        AppUtils.favorites.clear();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used by the adapters, the online checks and the category-click
        // transaction. It is set before onCreate and before every later callback.
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        cartMenuItem = menu.findItem(R.id.action_cart);
        // The cart item is made visible here so its action view can be read, and its final
        // visibility is decided at the end of this method.
        cartMenuItem.setVisible(true);

        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);

        // The cart item uses a custom action view. Its badge text and icon are given this fragment
        // as click listener, because clicks on a custom action view do not reach
        // onOptionsItemSelected.
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(cartMenuItem);
        cartBadge = (TextView) notifCount.findViewById(R.id.actionbar_notifcation_textview);
        cartBadge.setText("");
        notificationIcon = (ImageView) notifCount.findViewById(R.id.actionbar_notifcation_imgview);
        notificationIcon.setOnClickListener(this);
        cartBadge.setOnClickListener(this);

        // updateCartBadge writes into cartBadge, so it must run after the badge is bound above.
        // The cart item is shown only when this store has at least one cart entry, the session is
        // logged in and the order type is not stockUpdate.
        if ((updateCartBadge() != 0) && userSession.isLoggedIn() && !AppConfig.orderType.equals("stockUpdate"))
            cartMenuItem.setVisible(true);
        else cartMenuItem.setVisible(false);
    }

    /**
     * Fills the static CategoryItems from an array of category objects and appends the brand cell
     * when it applies. It then switches the screen from loading to either the grid or an error.
     * loadCategories calls it for both cached and network responses.
     */
    public void populateCategories(JSONArray parent) {
        JSONObject res;
        try {

            // The list is cleared rather than replaced, so the adapter created in onResume, which
            // holds this list, sees the new rows.
            CategoryItems.clear();
            if (parent.length() > 0) {
                Log.d("YTag respose: ", parent.toString());
                for (int j = 0; j < (parent.length()); j++) {
                    res = parent.getJSONObject(j);
                    SimpleRecord simpleRecord = new SimpleRecord();
                    // optString returns an empty string for a missing key, so an absent field
                    // never stops a row from being built here.
                    simpleRecord.setCatId(res.optString("cat"));
                    simpleRecord.setName(res.optString("desc"));
                    simpleRecord.setImageUrl(res.optString("Image_Url"));
                    simpleRecord.setDepth(res.optString("depth"));
                    simpleRecord.setLeafNode(res.optString("Is_Leaf_Node"));
                    CategoryItems.add(simpleRecord);
                    Integer.parseInt(res.optString("depth"));

                }
            } else {
                // With an empty array, the grid is shown empty under a "No Category Found"
                // message, and the loader is hidden.
                gridView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                showError("No Category Found!!!");
                loadingLayout.setVisibility(View.GONE);
            }
            if (CategoryItems.size() > 0) {
                // The brand cell is appended last, only in normal ordering and only on the plain
                // grid, not when this grid already belongs to a brand. Example: six server
                // categories become seven cells, and the seventh has category id "0".
                if(!AppConfig.orderType.equals("stockUpdate") && brandNo==null) {
                    SimpleRecord simpleRecord = new SimpleRecord();
                    simpleRecord.setCatId("0");
                    simpleRecord.setName("Shop by Brand");
                    simpleRecord.setImageUrl("");
                    simpleRecord.setDepth("1");
                    simpleRecord.setLeafNode("N");
                    CategoryItems.add(simpleRecord);
                }
                // If the offers arrived before the categories, the banner is made visible here. If
                // they arrive later, populateProducts shows it.
                if (Productitems.size() > 0) {
                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int height = size.y;
                    int width = size.x;
                    android.widget.AbsListView.LayoutParams param = new android.widget.AbsListView.LayoutParams(width, height / 4);
                    bannerPager.setVisibility(View.VISIBLE);
                }
                // Rebinding and notifying the adapter shows the filled list. The loader and error
                // views are hidden only on this non-empty path.
                gridView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }
            // The content frame is shown on both the empty and the filled paths. Only a
            // JSONException from a malformed row leaves it hidden.
            frameLayout.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Self users get the add-outlet entry in place of add-transaction. Every other type gets
        // the reverse.
        if (AppConfig.selfType.equals("Self")) {
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
            navigationView.getMenu().findItem(R.id.addoutlet).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(true);
            navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        }
        navigationView.getMenu().findItem(R.id.ledger).setVisible(true);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);

        Log.d("YTag", "GlobalClass.selectedCity_flag in onActivityCreated of Dynamic_GridCategoryFragment: " + AppConfig.selectedCityFlag);

        // The city listener sets this flag to true after a successful fetch. While it is false,
        // each new view fetches the city list again; afterwards, views reuse AppConfig.cityNames
        // and cityCodes.
        if (!AppConfig.selectedCityFlag) {
            // The listener must exist before JsonRequester is built, because the requester
            // receives the jsonListener value at construction.
            initCityListener();

            if (AppUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                jsonRequester = new JsonRequester(jsonListener, getContext());

                // This blocking dialog is dismissed only by the listener's onResponse or onError.
                showCityProgress();
                String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);

                Log.d("YTag", "city url in Dynamic_GridCategoryFragment: " + url);

                JSONObject jObj = new JSONObject();
                try {
                    // The city request always sends an empty State_Code.
                    jObj.put("State_Code", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("YTag", "get_all_cities input obj in Dynamic_GridCategoryFragment: " + jObj.toString());

                jsonRequester.sendJsonRequest("POSTCALL", url, jObj);
            } else
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
        } else {
            // Rebuilds the spinner from the city lists that an earlier fetch kept in AppConfig.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, AppConfig.cityNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(adapter);

            // Selects the entry that matches the current city code. When no outlet city is set, an
            // entry with the hard-coded default city name is also selected, and the screen reloads
            // for it. Example: with codes [X, Y], X selected, no outlet city and Y as the default
            // name, index 0 selects X, then index 1 selects Y, sets the code to Y and calls
            // onResume.
            for (int i = 0; i < AppConfig.cityCodes.size(); i++) {
                if (AppConfig.selectedCityCode.equals(AppConfig.cityCodes.get(i))) {
                    citySpinner.setSelection(i);
                    AppConfig.selectedCityName = AppConfig.cityNames.get(i);
                } else if (AppConfig.outletCityCode.equals("") && AppConfig.cityNames.get(i).equals("Pune")) {
                    citySpinner.setSelection(i);
                    AppConfig.selectedCityCode = AppConfig.cityCodes.get(i);
                    AppConfig.selectedCityName = AppConfig.cityNames.get(i);

                    Log.d("YTag", "GlobalClass.selectedCity_Code in get_all_cities if user's default city isn't available: " + AppConfig.selectedCityCode);

                    onResume();
                }
            }

            Log.d("YTag", "GlobalClass.selectedCity_Code in Else: " + AppConfig.selectedCityCode);
        }

        // The scroll listener only logs each scroll callback.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("ListViewFragment", "onScroll()");
            }
        });


    }

    /**
     * Rebuilds the static Productitems from the offers array, computing a discount percentage per
     * product, then installs a fresh banner adapter. Every key read with getString, and the
     * where_use array, must be present. A missing one throws a JSONException that ends the loop at
     * the outer catch: the products parsed so far are kept, the banner adapter is not replaced,
     * and the loader stays visible.
     */
    public void populateProducts(JSONArray result) {
        try {
            // The loader is shown during parsing and hidden again once there is at least one
            // product or the array is empty.
            loadingLayout.setVisibility(View.VISIBLE);
            Productitems.clear();
            Log.d("YTag", "get_offered_products JSON Array request response: " + result.toString());

            if (result.length() > 0) {
                Log.d("-------", "-----JSONArray in IF" + result.toString());

                for (int k = 0; k < (result.length()); k++) {
                    Invoice feedcart = new Invoice();
                    JSONObject e = result.getJSONObject(k);

                    Log.d("-------", "-----JSONArray object e:" + e.toString());

                    // Invoice is used as a product holder: its setters take the product keys, so
                    // the getters used later return these fields. For example, getBillEmail
                    // returns unit_price, getBillPhone returns offer_price, getShippingCharge
                    // returns scheme_id and getGrandTotal returns scheme_price.
                    feedcart.setInvoiceNo(e.getString("article_no"));
                    feedcart.setInvoiceDate(e.getString("desc"));
                    feedcart.setSignature(e.getString("dietary_code"));
                    feedcart.setStatus(e.getString("make"));
                    feedcart.setTotal(e.getString("model"));
                    feedcart.setSubtotal(e.getString("year"));
                    feedcart.setBalance(e.getString("oemno"));
                    feedcart.setTax(e.getString("brandname"));

                    // split_store_no is the only scalar product key here read with optString, so
                    // it may be absent and becomes an empty string.
                    feedcart.setDiscount(e.optString("split_store_no"));
                    feedcart.setBillAddress(e.getString("img"));
                    feedcart.setBillName(e.getString("unit"));
                    feedcart.setDueDate(e.getString("volume"));
                    feedcart.setBillEmail(e.getString("unit_price"));
                    feedcart.setBillPhone(e.getString("offer_price"));
                    feedcart.setShippingCharge(e.getString("scheme_id"));
                    feedcart.setGrandTotal(e.getString("scheme_price"));
                    feedcart.setRoundOff(e.getString("scheme_name"));
                    feedcart.setRef(e.getString("cust_type"));
                    feedcart.setRemark(e.getString("cust_margin"));
                    feedcart.setCustomerId(e.getString("unit_rate"));
                    feedcart.setTerms(e.getString("offer_rate"));
                    // The cart quantity and the in-cart flag come from the shared cart lists,
                    // matched by article number and the current store.
                    feedcart.setItemCount(getCartQuantity(e.optString("article_no")));
                    feedcart.setShipAddress(isInCart(e.getString("article_no")));
                    feedcart.setPoNumber(e.getString("case_size"));
                    feedcart.setShipEmail(e.getString("tech_spec"));
                    feedcart.setCurrency(e.getString("product_pdf"));
                    feedcart.setNotes(e.getString("gst"));
                    feedcart.setShipPhone(e.getString("out_of_stock"));

                    Double percentage;

                    // When scheme_id parses to 0, the discount is measured from offer_price. Any
                    // other id uses scheme_price.
                    int getShippingCharge = Integer.parseInt(feedcart.getShippingCharge());

                    try {
                        // discount = 100 − 100 × price / unit_price. Example: unit_price 200 and
                        // offer_price 150 give 100 − 75 = 25. A price that is not a number falls
                        // to 0 in the catch.
                        if (getShippingCharge == 0) {
                            percentage = 100 - ((100 * Double.valueOf(feedcart.getBillPhone())) / Double.valueOf(feedcart.getBillEmail()));
                        } else {
                            percentage = 100 - ((100 * Double.valueOf(feedcart.getGrandTotal())) / Double.valueOf(feedcart.getBillEmail()));
                        }
                    } catch (NumberFormatException ex) {
                        percentage = 0.0;
                    }

                    // The "#" pattern keeps no decimals and rounds half-even, so 33.33 becomes
                    // "33" and 12.5 becomes "12".
                    DecimalFormat df = new DecimalFormat("#");

                    feedcart.setShipName(df.format(percentage));
                    feedcart.setCustomerName(e.getString("slabs_flag"));
                    // Each slab becomes a PriceSlab. Only Min_Qty is required; the other slab
                    // fields default to an empty string when absent.
                    JSONArray jsonArraySlavePrices = (JSONArray) e.optJSONArray("slabs");
                    sliceprice = new ArrayList<>();
                    for (int l = 0; l < (jsonArraySlavePrices.length()); l++) {
                        JSONObject jo = jsonArraySlavePrices.getJSONObject(l);
                        PriceSlab slice = new PriceSlab();
                        slice.setMinQty(jo.getString("Min_Qty"));
                        slice.setMaxQty(jo.optString("Max_Qty"));
                        slice.setOfferPrice(jo.optString("SK_Offer_Price"));
                        slice.setOfferFrom(jo.optString("Offer_From"));
                        slice.setOfferTo(jo.optString("Offer_To"));
                        sliceprice.add(slice);
                        Log.d("-------", "-----feedchild array in Dynamic_LitCategoryFragment:" + sliceprice.toString());
                    }
                    feedcart.setDiscounts(sliceprice);

                    // The extra image URLs are stored in the product's tax-lines list as
                    // SingleValue entries holding Large_Image_Url.
                    JSONArray jsonArrayImages = e.optJSONArray("more_images");
                    ArrayList<SingleValue> feedImages = new ArrayList<>();
                    for (int i = 0; i < jsonArrayImages.length(); i++) {
                        JSONObject jo = jsonArrayImages.getJSONObject(i);
                        SingleValue img = new SingleValue();
                        img.setValue(jo.optString("Large_Image_Url"));
                        feedImages.add(img);
                        Log.d("-------", "-----feedImages in Dynamic_GridCategoryFragment" + feedImages.get(i).toString());
                    }
                    feedcart.setTaxLines(feedImages);

                    // Each where_use entry keeps make, model and year, each defaulting to an empty
                    // string when absent, and is stored in the product's payments list.
                    JSONArray whereInfo = e.getJSONArray("where_use");
                    whereuse = new ArrayList<WhereUse>();
                    for (int i = 0; i < (whereInfo.length()); i++) {
                        JSONObject jo = whereInfo.getJSONObject(i);
                        WhereUse where = new WhereUse();
                        where.setMake(jo.optString("make"));
                        where.setModel(jo.optString("model"));
                        where.setYear(jo.optString("year"));
                        whereuse.add(where);

                        Log.i("---", "whereUse in getCart in Dynamic_GridCategoryFragment" + whereuse.get(i).toString());
                    }
                    feedcart.setPayments(whereuse);

                    Productitems.add(feedcart);

                    Log.d("-------", "-----feedcart in Dynamic_GridCatFrag:" + Productitems);
                }
                Log.d("-----Cart Size-->>>", String.valueOf(Productitems.size()));
            } else {
                loadingLayout.setVisibility(View.GONE);
                bannerPager.setVisibility(View.GONE);
                pagerContainer.setVisibility(View.GONE);
            }
            if (Productitems.size() > 0) {
                loadingLayout.setVisibility(View.GONE);
                bannerPager.setVisibility(View.VISIBLE);
            }
            Log.d("Feedcart", String.valueOf(Productitems.size()));
            // New adapters are built on every response, and getItemPosition returning
            // POSITION_NONE makes the pager rebuild every page when notified, so a changed offer
            // list always redraws.
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            new InfinitePagerAdapter(pagerAdapter);
            PagerAdapter adapter2 = new CategoryPagerAdapter(getChildFragmentManager());
            InfinitePagerAdapter wrappedAdapter = new InfinitePagerAdapter(adapter2);
            // Auto-scroll setup: swipes take 7.5 times the normal duration, the pager advances
            // every 5000 ms with no border animation at the ends, and one page is kept loaded on
            // each side.
            bannerPager.setScrollDurationFactor(7.5);
            bannerPager.setInterval(5000);
            bannerPager.startAutoScroll();
            bannerPager.setBorderAnimation(false);
            bannerPager.setOffscreenPageLimit(1);
            // More than four offers use the infinite wrapper, so swiping wraps around. Four or
            // fewer use the plain adapter. Example: five offers are wrapped, four are not.
            if (Productitems.size() > 4) {
                bannerPager.setAdapter(wrappedAdapter);
                wrappedAdapter.notifyDataSetChanged();
            } else {
                bannerPager.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }
            // Cycling lets auto-scroll jump from the last page back to the first.
            bannerPager.setCycle(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart branch does not return, so after opening the cart it still falls through to the
        // superclass result. The search branch returns true.
        if (item.getItemId() == R.id.action_cart) {
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new CartFragment());
        }
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new SearchFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the quantity of the first cart entry that has this product id in the current store,
     * or 0 when none matches. Objects.equals lets a null store number on an entry match a null
     * AppConfig.storeNo.
     */
    public Integer getCartQuantity(String productId) {
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            if (AppUtils.items.get(i).getProductId().equals(productId) && Objects.equals(AppUtils.items.get(i).getStoreNo(), AppConfig.storeNo)) {
                quantity = AppUtils.items.get(i).getQuantity();
                break;
            }
        }
        return quantity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is created here because onCreateView and onResume read the customer and FSO
        // ids from it.
        userSession = new LoginPreferences(getContext());
        // The store values, brand and order type are copied only when arguments exist. Without
        // arguments, message and showMessage stay null and the global order type is left
        // untouched.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            storeId = AppConfig.storeNo;
            storeName = AppConfig.storeName;
            minAmount = AppConfig.minOrderAmount;
            freeAmount = AppConfig.minOrderAmountWithoutCharge;
            deliveryCharges = AppConfig.deliveryCharge;
            message = AppConfig.greeting;
            showMessage = AppConfig.zeroCount;
            brandNo = getArguments().getString("brand_no");
            // The argument replaces AppConfig.orderType for every screen, and onResume,
            // populateCategories and onCreateOptionsMenu branch on it.
            AppConfig.orderType = getArguments().getString("orderType");
        }
    }

    /**
     * Checks AppUtils.results rather than the cart quantity list. It returns the string "1" or
     * "0", which populateProducts stores per product.
     */
    public String isInCart(String productId) {
        for (int i = 0; i < AppUtils.results.size(); i++) {

            if (AppUtils.results.get(i).getProductId().equals(productId) && AppUtils.results.get(i).getStoreNo().equals(AppConfig.storeNo)) {
                return "1";
            }
        }

        return "0";
    }

    /**
     * Counts cart entries for the current store, not their quantities: three entries of quantity 5
     * each give 3. It writes to cartBadge, so it must run after onCreateOptionsMenu binds the
     * badge.
     */
    public int updateCartBadge() {
        int count = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            if (AppUtils.items.get(i).getStoreNo().equals(AppConfig.storeNo))
                count++;
        }
        Log.d("CartSize", String.valueOf(AppUtils.items.size()));

        cartBadge.setText(String.valueOf(count));

        return count;
    }

    /**
     * Shows the error panel and fades in the message. It does not touch the loader, so callers
     * hide it themselves.
     */
    public void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessageView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        errorMessageView.setFocusable(true);
        errorMessageView.setAnimation(animation);
        errorMessageView.setText(message);
    }

    /**
     * Builds the callback for the city-list request and stores it in jsonListener, so it must run
     * before JsonRequester is constructed. On success, the callback refills the city lists, binds
     * the spinner, marks the list as loaded and picks the starting city.
     */
    void initCityListener() {
        jsonListener = new ResponseListener() {

            @Override
            public void onError(String tag, VolleyError volleyError) {
                Log.d("YTag", "Volley JSON postget_all_cities didn't work in Dynamic_GridCategoryFragment!");

                // Both callbacks dismiss the progress dialog first, so it never stays up after a
                // reply.
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(volleyError);
            }

            @Override
            public void onResponse(String tag, JSONObject resp) {
                Log.d("YTag", "Volley JSON post in get_all_cities of Dynamic_GridCategoryFragment: " + resp);

                progressDialog.dismiss();

                if (resp != null) {
                    try {
                        boolean status = false;
                        // status arrives as a string, and only the exact text "true" counts as
                        // success.
                        if (resp.getString("status").equals("true"))
                            status = true;

                        if (status) {
                            String citycode, cityname;

                            // All the lists are replaced rather than appended to, so a repeated
                            // fetch leaves no duplicates. AppConfig.productList gets one Notifier
                            // per city, carrying the same name and code.
                            cityCodes = new ArrayList<>();
                            cityNames = new ArrayList<>();
                            AppConfig.cityCodes = new ArrayList<>();
                            AppConfig.cityNames = new ArrayList<>();
                            AppConfig.productList = new ArrayList<>();

                            for (int i = 0; i < resp.getJSONArray("data").length(); i++) {
                                Notifier notifier = new Notifier();
                                notifier.setName(resp.getJSONArray("data").getJSONObject(i).getString("name"));
                                notifier.setCode(resp.getJSONArray("data").getJSONObject(i).getString("code"));
                                AppConfig.productList.add(notifier);

                                citycode = resp.getJSONArray("data").getJSONObject(i).getString("code");
                                cityCodes.add(citycode);

                                cityname = resp.getJSONArray("data").getJSONObject(i).getString("name");
                                cityNames.add(cityname);

                                AppConfig.cityCodes.add(resp.getJSONArray("data").getJSONObject(i).getString("code"));
                                AppConfig.cityNames.add(resp.getJSONArray("data").getJSONObject(i).getString("name"));
                            }

                            Log.d("YTag", "city code: " + cityCodes.toString());
                            Log.d("YTag", "city name: " + cityNames.toString());

                            // The spinner is bound to AppConfig.cityNames, whose indexes line up
                            // with AppConfig.cityCodes, as the spinner listener relies on.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, AppConfig.cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(adapter);

                            // The flag is set before the selection runs, so any view created
                            // afterwards reuses these lists instead of fetching again.
                            AppConfig.selectedCityFlag = true;

                            // The outlet's own city wins when it is present. With no outlet city,
                            // an entry with the hard-coded default city name is chosen instead.
                            // Each match calls onResume to reload the grid for that city.
                            for (int i = 0; i < cityCodes.size(); i++) {
                                if (AppConfig.outletCityCode.equals(cityCodes.get(i))) {
                                    citySpinner.setSelection(i);
                                    AppConfig.selectedCityCode = AppConfig.outletCityCode;
                                    AppConfig.selectedCityName = AppConfig.cityNames.get(i);

                                    Log.d("YTag", "GlobalClass.selectedCity_Code in get_all_cities: " + AppConfig.selectedCityCode);

                                    onResume();
                                }

                                if (AppConfig.outletCityCode.equals("") && AppConfig.cityNames.get(i).equals("Pune")) {
                                    citySpinner.setSelection(i);
                                    AppConfig.selectedCityCode = AppConfig.cityCodes.get(i);
                                    AppConfig.selectedCityName = AppConfig.cityNames.get(i);

                                    Log.d("YTag", "GlobalClass.selectedCity_Code in get_all_cities if user's default city isn't available: " + AppConfig.selectedCityCode);

                                    onResume();
                                }
                            }
                        } else {
                            // A false status shows the server's message to the user.
                            AppUtils.showAlert("Error", resp.getString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
            }
        };
    }

    /**
     * Fetches the category list for the given query string and passes it to populateCategories.
     * When offline with a cache entry for the exact URL, the cached body is parsed instead.
     * Otherwise a GET request goes out with the demo auth headers.
     */
    public void loadCategories(String urlParam) {
        Log.d("YTag", "selected city code in get_all_categories_for_level: " + AppConfig.selectedCityCode);

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.LevelWise_Cat) + urlParam);
        Log.d("TAG", cache.toString());
        // The cache is consulted only when offline. Online, a fresh request is always made.
        if (!AppUtils.isOnline(context) && entry != null) {
            try {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                // The cached bytes are decoded as UTF-8 before parsing.
                String data = new String(entry.data, StandardCharsets.UTF_8);

                populateCategories(new JSONArray(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("YTag URL", getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.LevelWise_Cat) + urlParam);
            Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET,
                    context.getString(R.string.domain_name) + context.getString(R.string.LevelWise_Cat) + urlParam, null,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            // The loader is shown again here. populateCategories hides it on both
                            // its non-empty and empty paths.
                            if (response != null) {
                                loadingLayout.setVisibility(View.VISIBLE);
                                populateCategories(response);
                            } else {
                                gridView.setAdapter(categoryAdapter);
                                categoryAdapter.notifyDataSetChanged();
                                gridView.setVisibility(View.VISIBLE);
                                showError("No Category Found!!!");
                                loadingLayout.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());

                        // Each error type maps to a message. An auth failure, or any type not
                        // listed, only hides the loader.
                        if (error instanceof NetworkError) {

                            showError(getString(R.string.NetworkError));
                        } else if (error instanceof ServerError) {

                            showError(getString(R.string.ServerError));
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {

                            showError(getString(R.string.ServerError));
                        } else if (error instanceof NoConnectionError) {

                            showError(getString(R.string.NoConnectionError));
                        } else if (error instanceof TimeoutError) {

                            showError(getString(R.string.NoConnectionError));
                        }
                    } catch (Exception e) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtils.getDemoAuthHeaders();
                }
            };
            // add the request object to the queue to be executed
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            // Responses to this request are not stored in Volley's cache.
            request.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    void showCityProgress() {
        // The dialog ignores Back and outside taps, so the screen stays blocked until the city
        // listener dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

    /**
     * Uses the same cache-or-request pattern as loadCategories, for the offered-products URL, and
     * feeds populateProducts.
     */
    public void loadOfferedProducts(String urlParam) {

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        String url = getString(R.string.domain_name) + getString(R.string.Get_Offerred_Products) + urlParam;
        Log.d("YTag URL", ": " + url);
        Cache.Entry entry = cache.get(url);
        Log.d("TAG", cache.toString());
        if (!AppUtils.isOnline(context) && entry != null) {
            try {
                Log.d("Cached", "Cached Offers");
                String data = new String(entry.data, StandardCharsets.UTF_8);
                populateProducts(new JSONArray(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("Not Cached Offers", "Not Cached Offers");
            Log.d("-----", "---link:" + getString(R.string.domain_name) + getString(R.string.Get_Offerred_Products) + urlParam);
            Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Get_Offerred_Products) + urlParam, null,

                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            populateProducts(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());

                        if (error instanceof NetworkError) {

                            showError(getString(R.string.NetworkError));
                        } else if (error instanceof ServerError) {

                            showError(getString(R.string.ServerError));
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {

                            showError(getString(R.string.ServerError));
                        } else if (error instanceof NoConnectionError) {

                            showError(getString(R.string.NoConnectionError));
                        } else if (error instanceof TimeoutError) {

                            showError(getString(R.string.NoConnectionError));
                        }
                    } catch (Exception e) {

                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    return AppUtils.getDemoAuthHeaders();
                }


            };

            // Uses the same retry policy as loadCategories: up to two attempts, waiting 50 s and
            // then 100 s.
            request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            request.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public void onClick(View view) {
        // Title and address clicks open the customer list only for FSO users. Any other view,
        // including the cart badge and icon, first opens store search, and the cart views then
        // also request the cart screen.
        if (view == toolbarTitle || view == toolbarAddress) {

            if (AppConfig.selfType.equals("FSO")) {
                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new CustomerListFragment());
            }

        } else {
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new StoreSearchFragment());
        }
        if ((view == cartBadge) || (view == notificationIcon)) {
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new CartFragment());
        }

    }

    /**
     * Banner adapter over the static Productitems. It is given the child fragment manager, so the
     * banner pages belong to this fragment.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Productitems.size();
            // Never returns 0: an empty list still yields one placeholder page.
            if (Productitems.size() > 0)
                return Productitems.size();
            else
                return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("Here Cat size", String.valueOf(Productitems.size()) + position);
            // Alternates the page layout by position: even positions use OfferProductFragment2 and
            // odd ones use OfferProductFragment, each given its 1-based number and the total. With
            // three offers, pages 0 and 2 use the first type and page 1 the second. With no
            // offers, the single page is OfferProductsFragment.
            if (Productitems.size() > 0)
                if (position % 2 == 0)
                    return OfferProductFragment2.newInstance(context, Productitems.get(position), position + 1, Productitems.size());
                else
                    return OfferProductFragment.newInstance(context, Productitems.get(position), position + 1, Productitems.size());
            else {
                return OfferProductsFragment.newInstance(context);
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, and restoreState ignores its input, so pages are
            // always rebuilt rather than restored.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            //do nothing
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // A NullPointerException from the base class's finishUpdate is caught and printed,
                // so it does not propagate out of the pager's update.
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }


    }
}
