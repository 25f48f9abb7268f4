/*
 * Shows the cart held in AppUtils.items, grouped by store in an expandable list, reprices items by
 * quantity slabs, and starts checkout for the expanded store. onActivityCreated builds one
 * ProductOrder group per store, with the current store first when it is present, and hands the
 * groups to CartAdapter. The adapter's change callback rebuilds AppUtils.items from the groups and
 * passes rootView to MainActivity.Save_Cart. A click on any checkout view calls fetchTimeSlots,
 * which reads the time-slot response from the Volley cache when offline and from the network
 * otherwise, then passes it to handleDeliveryDetails. That method picks a default address, packs
 * the delivery options into fragmentArgs, requests the outstanding balance and opens
 * CheckoutFragment, or routes to login when nobody is signed in; selectedIndex must name a built
 * group before this runs.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CityPreferences;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.CartAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ProductOrder;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The fragment is itself the click listener for checkoutFrame, cartImage, countText,
 * checkoutButton and resetButton, and onClick tells them apart by comparing view references. State
 * passes between onCreateView, onActivityCreated, the list callbacks and the clicks through the
 * fields below.
 */
public class MyCartFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept after onCreateView so that MainActivity.Save_Cart and
     * AppUtils.hideKeyboard can be handed the same view later.
     */
    View rootView;
    TextView totalText, countText, freeText;
    Button submitButton, checkoutButton, resetButton;
    RelativeLayout progressLayout, errorLayout, emptyLayout, cartLayout;
    AnimatedExpandableListView listView;
    /**
     * One ProductOrder per store in the cart, built in onActivityCreated and shared by reference
     * with CartAdapter. Only the non-empty-cart branch assigns it, so it stays null while the cart
     * is empty.
     */
    ArrayList< ProductOrder> storeGroups;
    /**
     * Scratch list. The grouping loop gives each store a fresh list that becomes that group's
     * items, so after the loop this field refers only to the last group's items.
     */
    ArrayList<InvoiceRecord> cartItems;
    CartAdapter adapter;
    FrameLayout checkoutFrame;
    ImageView cartImage;
    LoginPreferences userSession;
    /**
     * Single dialog shared by the balance request. showProgressDialog shows it and both
     * balanceCallback methods dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the "Data" object of a successful outstanding-balance response; they stay null
     * until then.
     */
    String creditDays, outstandingBalance;
    JsonRequester apiClient;
    /**
     * Recreated by createBalanceCallback on every requestOutstandingBalance call, so each request
     * gets its own listener instance.
     */
    ResponseListener balanceCallback = null;
    /**
     * Used as the toolbar title and as the tag of every fragment transaction this class commits.
     * onCreate overwrites it from the "type" argument when arguments exist.
     */
    public String cartType = "Saved Carts";
    /**
     * Index into storeGroups of the expanded group, which is also the store that checkout uses. It
     * is -1 until onActivityCreated builds the groups and sets it to 0; onGroupClick and the
     * adapter callback move it afterwards.
     */
    private int selectedIndex = -1;
    /**
     * Filled by balanceCallback from Credit_Limit and Credit_Balance_Amt. Both are parsed as
     * floats there, so the response must carry numeric text.
     */
    String creditLimit = "", creditBalance = "";

    /**
     * Checked before CheckoutFragment is pushed in both checkout branches of
     * handleDeliveryDetails.
     */
    Boolean canNavigate = true;
    /**
     * A field, not a local, so keys put by an earlier checkout stay in it unless a later call
     * overwrites them. The same Bundle instance is passed to each CheckoutFragment this fragment
     * creates.
     */
    Bundle fragmentArgs = new Bundle();

    // Current store first, then every other store once, in cart order
    private ArrayList<String> getStoreNames(ArrayList<OrderDetails> items) {
        HashSet<OrderDetails> storeHS = new HashSet<>(items);

        // stores is the list returned. storetest collects ids in order, repeats included, before
        // de-duplication.
        ArrayList<String> stores = new ArrayList<>();
        ArrayList<String> storetest = new ArrayList<>();

        // The first pass looks only for an item of the current store (AppConfig.storeNo) and puts
        // that store's id first. The break stops at the first match, so this pass adds at most one
        // id; when no item belongs to that store, the list instead starts with the first item's
        // store.
        for (OrderDetails item:
                items) {
            if(item.getStoreId().equals(AppConfig.storeNo)){
                storetest.add(item.getStoreId());
                break;
            }
        }

        // The second pass appends the store id of every item in cart order. The condition compares
        // the whole list with one id string, and an ArrayList never equals a String, so every id
        // is appended, repeats included.
        for (OrderDetails item:
                items) {
            if(!storetest.equals(item.getStoreId())){
                storetest.add(item.getStoreId());
            }
            Log.d("storename",""+item.getStoreName()+item.getStoreId());
        }

        for (String list1:
                storetest) {
            Log.d("storename1",""+list1);
        }
        // LinkedHashSet keeps only the first occurrence of each id, in insertion order. Example:
        // with storeNo S2 and items from S1, S2, S1 and S3, storetest becomes [S2, S1, S2, S1, S3]
        // and stores becomes [S2, S1, S3].
        for (String item:
                new LinkedHashSet<>(storetest)) {
            stores.add(item);
            Log.d("storename2",""+item);
        }

        // An empty items list gives an empty result. Otherwise there is at least one id, because
        // every item contributes its store.
        return stores;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs every time this view is torn down, including navigation to checkout, login or a
        // fresh cart. The cart is handed to MainActivity.Save_Cart only while a user is logged in.
        if (userSession.isLoggedIn()) {
            ((MainActivity) Objects.requireNonNull(getActivity())).Save_Cart(rootView);
        }
    }

    /**
     * Each time the fragment returns to the foreground, the activity is asked to show its full
     * menu and its info menu items again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) Objects.requireNonNull(getActivity())).showFullMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();

    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_cart, container, false);
        getActivity();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not invoked
        // for this fragment.
        setHasOptionsMenu(true);

        // Entering the cart clears the shared search text kept in AppConfig.
        AppConfig.searchedString="";
        progressDialog = new ProgressDialog(getActivity());


        // requireNonNull throws immediately if the fragment is not attached, instead of failing
        // later on a null activity.
        TextView t1 = (TextView) Objects.requireNonNull(getActivity()).findViewById(R.id.toolbar_title);
        submitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        TextView errorText = (TextView) rootView.findViewById(R.id.txterrormsg);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptycart);
        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.listpost);
        cartLayout = (RelativeLayout) rootView.findViewById(R.id.cartlayout);
        countText = (TextView) rootView.findViewById(R.id.txtcount);
        totalText = (TextView) rootView.findViewById(R.id.txttotal);
        checkoutButton = (Button) rootView.findViewById(R.id.btncheckout);
        resetButton = (Button) rootView.findViewById(R.id.btn_ResetCart);
        checkoutButton.setOnClickListener(this);

        new StorePreferences(getActivity());
        // userSession is read later by onDestroyView, handleDeliveryDetails,
        // requestOutstandingBalance and onClick, so it has to be set here, before any of them run.
        userSession = new LoginPreferences(getActivity());
        new CityPreferences(getActivity());
        freeText = (TextView) rootView.findViewById(R.id.txtfree);
        freeText.setSelected(true);
        checkoutFrame = (FrameLayout) rootView.findViewById(R.id.framecheckout);
        cartImage = (ImageView)rootView.findViewById(R.id.imgcart);

        // checkoutFrame, cartImage and countText join checkoutButton in starting checkout through
        // onClick, while resetButton opens the empty-cart confirmation there.
        checkoutFrame.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        countText.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // The reset button shows only when the cart has items. onActivityCreated sets the same
        // visibility again when it lays out the empty or filled state.
        if(AppUtils.items.size()>0)
            resetButton.setVisibility(View.VISIBLE);
        else
            resetButton.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu must contain both action_home and action_search, because findItem
        // returns null for a missing id and setVisible is then called on the result.
        MenuItem itemHome = menu.findItem(R.id.action_home);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        itemHome.setVisible(true);
        itemSearch.setVisible(false);
    }
    /**
     * Turns the time-slot response into CheckoutFragment arguments. It needs storeGroups built and
     * selectedIndex pointing at a group, and expects Data to hold an "address" array and a
     * "store_delivery_details" object. There are three outcomes: checkout opens, a minimum-amount
     * alert appears (non-FSO only), or the user is sent to login.
     */
    public  void handleDeliveryDetails(JSONObject Data) {

        JSONArray jsonArray = null;

        // The group total is already rounded to two decimals. minAmount comes from
        // getMinOrderAmount; Double.valueOf throws NumberFormatException when that text is not a
        // number, before any branch runs.
        Double total = storeGroups.get(selectedIndex).getTotal();
        Double minAmount = Double.valueOf(storeGroups.get(selectedIndex).getMinOrderAmount());

        if (userSession.isLoggedIn()) {

            // For the FSO self type, checkout skips the minimum-amount test. Every other type must
            // reach minAmount first, as the else branch below checks.
            if (AppConfig.selfType.equals("FSO")) {
            // A JSONException from any missing key ends processing here; the stack trace is
            // printed and no alert or navigation follows. AppUtils.transactions may already hold
            // the addresses parsed before the failure.
            try {
                // "-" means that no default address has been chosen yet. Each later test checks
                // for it with contains, and the value is passed on unchanged as address_id when no
                // address qualifies.
                String DefaultAddressId = "-", FlatNo = "";
                Address2 defaultAddress = null;
                // The response is expected to carry an "address" array. optJSONArray gives null
                // instead of throwing when the key is absent.
                jsonArray = Data.optJSONArray("address");
                // AppUtils.transactions is cleared first, so it holds only the addresses parsed
                // here. "address_model" below takes the chosen address, or index 0 if none was chosen.
                AppUtils.transactions.clear();
                // Each address is copied field by field with getString, which throws JSONException
                // for a missing key and so leaves the method through the catch below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Address2 address = new Address2();
                    address.setCustNo(jsonArray.getJSONObject(i).getString("Cust_No"));
                    address.setAddressId(jsonArray.getJSONObject(i).getString("Address_ID"));
                    address.setName(jsonArray.getJSONObject(i).getString("Name"));
                    address.setFlatNo(jsonArray.getJSONObject(i).getString("Flat_No"));
                    address.setPincode(jsonArray.getJSONObject(i).getString("pincode"));
                    address.setLocality(jsonArray.getJSONObject(i).getString("Locality"));
                    address.setCityCode(jsonArray.getJSONObject(i).getString("City_Code"));
                    address.setCityName(jsonArray.getJSONObject(i).getString("City_Name"));
                    address.setStateCode(jsonArray.getJSONObject(i).getString("State_Code"));
                    address.setStateName(jsonArray.getJSONObject(i).getString("State_Name"));
                    address.setDefaultFlag(jsonArray.getJSONObject(i).getString("Default_Flag"));
                    address.setAddress(jsonArray.getJSONObject(i).getString("Address"));
                    address.setLandmark(jsonArray.getJSONObject(i).getString("landmark"));

                    AppUtils.transactions.add(address);
                    // A default address is chosen only while the fragment is attached. Otherwise
                    // the addresses are still collected, but address_id stays "-" and
                    // address_model falls back to index 0.
                    if (getActivity() != null) {

                        if (isAdded()) {
                            // The first address whose Default_Flag contains "A" becomes the
                            // default, and later flagged ones are ignored because the id no longer
                            // contains "-". Example: flags N, A, A give the second address.
                            if ((jsonArray.getJSONObject(i).getString("Default_Flag")).contains("A") && DefaultAddressId.contains("-")) {
                                DefaultAddressId = jsonArray.getJSONObject(i).getString("Address_ID");
                                FlatNo = jsonArray.getJSONObject(i).getString("Flat_No");
                            }
                            // When exactly one address arrives, it becomes the default even when
                            // its flag lacks "A".
                            if ((jsonArray.length() == 1) && DefaultAddressId.contains("-")) {
                                DefaultAddressId = jsonArray.getJSONObject(i).getString("Address_ID");
                                FlatNo = jsonArray.getJSONObject(i).getString("Flat_No");
                            }
                            // This captures the Address2 of the iteration in which the id was
                            // first set, so defaultAddress and DefaultAddressId always describe
                            // the same entry.
                            if (defaultAddress == null && !DefaultAddressId.contains("-")) {
                                defaultAddress = address;
                            }
                        }
                    }
                }
                Log.d("ADDRESSID", DefaultAddressId + "");
                Log.d("FLATNO", FlatNo + "");

                // Expected layout: instore_pickup and home_delivery objects, each with "available"
                // and "now" ints, a "today" object with "available" and "time_slots", and a
                // "later" object with "days" and "time_slots" arrays.
                JSONObject storeDeliveryDetails = Data.getJSONObject("store_delivery_details");

                /*For Instore Pickup Details*/
                JSONObject instoreJsonObject = storeDeliveryDetails.getJSONObject("instore_pickup");
                // getInt throws JSONException when the key is absent or not numeric, and the
                // values are passed on to the next screen as strings.
                int instorePickupAvail = instoreJsonObject.getInt("available");
                int instorepickupnow = instoreJsonObject.getInt("now");

                JSONObject instorePickupTodayJsonObject = instoreJsonObject.getJSONObject("today");
                int instorePickupTodayAvail = instorePickupTodayJsonObject.getInt("available");
                JSONArray instorePickupTodayTimeSlots = instorePickupTodayJsonObject.getJSONArray("time_slots");

                JSONObject instorePickupLaterJsonObject = instoreJsonObject.getJSONObject("later");
                JSONArray instorePickupLaterDays = instorePickupLaterJsonObject.getJSONArray("days");
                JSONArray instorePickupLaterTimeSlots = instorePickupLaterJsonObject.getJSONArray("time_slots");

                /*For Home Delivery Details*/
                JSONObject homeDeliveryjsonObject = storeDeliveryDetails.getJSONObject("home_delivery");
                // home_delivery also carries delivery_charge_type as text, which goes into the
                // bundle as it stands.
                int homeDeliveryAvail = homeDeliveryjsonObject.getInt("available");
                String deliveryChargeType = homeDeliveryjsonObject.getString("delivery_charge_type");

                int homeDeliverynow = homeDeliveryjsonObject.getInt("now");

                JSONObject homeDeliveryTodayJsonObject = homeDeliveryjsonObject.getJSONObject("today");
                int homeDeliveryTodayAvail = homeDeliveryTodayJsonObject.getInt("available");
                JSONArray homeDeliveryTodayTimeSlots = homeDeliveryTodayJsonObject.getJSONArray("time_slots");

                JSONObject homeDeliveryLaterJsonObject = homeDeliveryjsonObject.getJSONObject("later");
                JSONArray homeDeliveryLaterDays = homeDeliveryLaterJsonObject.getJSONArray("days");
                JSONArray homeDeliveryLaterTimeSlots = homeDeliveryLaterJsonObject.getJSONArray("time_slots");

                /*instore Pickup Variables*/
                Log.e("INSTOREPICKUP_AVAILABLE", "" + instorePickupAvail);
                Log.e("INSP_TODAY_AVAILABLE", "" + instorePickupTodayAvail);
                Log.e("INSTOREPICKUP_NOW", "" + instorepickupnow);
                Log.e("INSPI_TODAY_TIMESLOTS", "" + instorePickupTodayTimeSlots);
                Log.e("INSPI_LATER_DAYS", "" + instorePickupLaterDays);
                Log.e("INSPI_LATER_TIMESLOTS", "" + instorePickupLaterTimeSlots);

                /*Home Delivery Variables*/
                Log.e("HOME_DELIVERY_AVAILABLE", "" + homeDeliveryAvail);
                Log.e("H_D_DELIVERYCHARGETYPE", "" + deliveryChargeType);
                Log.e("HOME_DELIVERY_NOW", "" + homeDeliverynow);
                Log.e("HD_TODAY_AVAILABLE", "" + homeDeliveryTodayAvail);
                Log.e("H_D_TODAY_TIMESLOTS", "" + homeDeliveryTodayTimeSlots);
                Log.e("H_D_LATER_DAYS", "" + homeDeliveryLaterDays);
                Log.e("H_D_LATER_DTIMESLOTS", "" + homeDeliveryLaterTimeSlots);

                // Store details come from the selected group, so checkout always targets the store
                // whose group is expanded.
                fragmentArgs.putString("store_id", storeGroups.get(selectedIndex).getStoreId());
                fragmentArgs.putString("store_name", storeGroups.get(selectedIndex).getStoreName());
                fragmentArgs.putString("minamount", storeGroups.get(selectedIndex).getMinAmount());
                fragmentArgs.putString("freeamount", storeGroups.get(selectedIndex).getMinAmount());
                fragmentArgs.putString("delivery_charges", storeGroups.get(selectedIndex).getDeliveryCharges());
                // Double.toString of the rounded group total, so 250.5 is passed as "250.5", not
                // "250.50".
                fragmentArgs.putString("total", total.toString());

                /*instore Pickup Bundle*/
                fragmentArgs.putString("available_instorepickup", "" + instorePickupAvail);
                fragmentArgs.putString("now_instorepickup", "" + instorepickupnow);
                fragmentArgs.putString("available_today_instorepickup", "" + instorePickupTodayAvail);
                fragmentArgs.putString("instore_today_timeslot", "" + instorePickupTodayTimeSlots);
                fragmentArgs.putString("instore_later_days", "" + instorePickupLaterDays);
                fragmentArgs.putString("instore_later_timeslots", "" + instorePickupLaterTimeSlots);

                /*Home Delivery Bundle*/
                fragmentArgs.putString("available_homedelivery", "" + homeDeliveryAvail);
                fragmentArgs.putString("delivery_charge_type", "" + deliveryChargeType);
                fragmentArgs.putString("now_homedelivery", "" + homeDeliverynow);
                fragmentArgs.putString("available_today_homedelivery", "" + homeDeliveryTodayAvail);
                fragmentArgs.putString("homedelivery_today_timeslot", "" + homeDeliveryTodayTimeSlots);
                fragmentArgs.putString("homedelivery_later_days", "" + homeDeliveryLaterDays);
                fragmentArgs.putString("homedelivery_later_timeslots", "" + homeDeliveryLaterTimeSlots);
                // "-" reaches checkout when no default address was chosen, with FlatNo left as "".
                fragmentArgs.putString("address_id", DefaultAddressId);
                fragmentArgs.putString("flatno", FlatNo);
                // address_model is written only when at least one address arrived. Otherwise any
                // address_model put by an earlier checkout stays in fragmentArgs.
                if (AppUtils.transactions.size() > 0) {
                    Address2 address = defaultAddress != null ? defaultAddress : AppUtils.transactions.get(0);
                    fragmentArgs.putSerializable("address_model", address);
                }
                // The balance request is sent before navigation. Its callback writes only fields
                // of this fragment, and nothing added to fragmentArgs depends on it.
                requestOutstandingBalance();
                if (canNavigate) {
                    Fragment fragment = new CheckoutFragment();
                    // The cart is replaced in R.id.frame under the cartType tag, and the
                    // back-stack entry lets Back return to the cart, which then builds a new view.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    fragment.setArguments(fragmentArgs);
                    fragmentTransaction.replace(R.id.frame, fragment, cartType);
                    fragmentTransaction.addToBackStack((String) null);
                    fragmentTransaction.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else
            {
                // Non-FSO checkout runs the same steps only when the group total reaches
                // minAmount. Example: a total of 180 with a minimum of 200 shows the alert with
                // "Rs.200.0", since Double.toString adds ".0".
                if ((total >= minAmount)) {
                    try {
                        String DefaultAddressId = "-", FlatNo = "";
                        Address2 defaultAddress = null;
                        jsonArray = Data.optJSONArray("address");
                        // As in the FSO branch, clearing first makes AppUtils.transactions hold
                        // only this response's addresses.
                        AppUtils.transactions.clear();
                        Log.d("YTag", "jsonArray in else:" + jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address2 address = new Address2();
                            address.setCustNo(jsonArray.getJSONObject(i).getString("Cust_No"));
                            address.setAddressId(jsonArray.getJSONObject(i).getString("Address_ID"));
                            address.setName(jsonArray.getJSONObject(i).getString("Name"));
                            address.setFlatNo(jsonArray.getJSONObject(i).getString("Flat_No"));
                            address.setPincode(jsonArray.getJSONObject(i).getString("pincode"));
                            address.setLocality(jsonArray.getJSONObject(i).getString("Locality"));
                            address.setCityCode(jsonArray.getJSONObject(i).getString("City_Code"));
                            address.setCityName(jsonArray.getJSONObject(i).getString("City_Name"));
                            address.setStateCode(jsonArray.getJSONObject(i).getString("State_Code"));
                            address.setStateName(jsonArray.getJSONObject(i).getString("State_Name"));
                            address.setDefaultFlag(jsonArray.getJSONObject(i).getString("Default_Flag"));
                            address.setAddress(jsonArray.getJSONObject(i).getString("Address"));
                            address.setLandmark(jsonArray.getJSONObject(i).getString("landmark"));

                            AppUtils.transactions.add(address);
                            if (getActivity() != null) {

                                if (isAdded()) {
                                    // The same default rules apply as in the FSO branch: the first
                                    // "A" flag wins, a lone address wins, and otherwise the id
                                    // stays "-".
                                    if ((jsonArray.getJSONObject(i).getString("Default_Flag")).contains("A") && DefaultAddressId.contains("-")) {
                                        DefaultAddressId = jsonArray.getJSONObject(i).getString("Address_ID");
                                        FlatNo = jsonArray.getJSONObject(i).getString("Flat_No");
                                    }
                                    if ((jsonArray.length() == 1) && DefaultAddressId.contains("-")) {
                                        DefaultAddressId = jsonArray.getJSONObject(i).getString("Address_ID");
                                        FlatNo = jsonArray.getJSONObject(i).getString("Flat_No");
                                    }
                                    if (defaultAddress == null && !DefaultAddressId.contains("-")) {
                                        defaultAddress = address;
                                    }
                                }
                            }
                        }
                        Log.d("YTag ADDRESSID", "ADDRESSID:" + DefaultAddressId);
                        Log.d("FLATNO", FlatNo + "");

                        JSONObject storeDeliveryDetails = Data.getJSONObject("store_delivery_details");

                        /*For Instore Pickup Details*/
                        JSONObject instoreJsonObject = storeDeliveryDetails.getJSONObject("instore_pickup");
                        int instorePickupAvail = instoreJsonObject.getInt("available");
                        int instorepickupnow = instoreJsonObject.getInt("now");

                        JSONObject instorePickupTodayJsonObject = instoreJsonObject.getJSONObject("today");
                        int instorePickupTodayAvail = instorePickupTodayJsonObject.getInt("available");
                        JSONArray instorePickupTodayTimeSlots = instorePickupTodayJsonObject.getJSONArray("time_slots");

                        JSONObject instorePickupLaterJsonObject = instoreJsonObject.getJSONObject("later");
                        JSONArray instorePickupLaterDays = instorePickupLaterJsonObject.getJSONArray("days");
                        JSONArray instorePickupLaterTimeSlots = instorePickupLaterJsonObject.getJSONArray("time_slots");

                        /*For Home Delivery Details*/
                        JSONObject homeDeliveryjsonObject = storeDeliveryDetails.getJSONObject("home_delivery");
                        int homeDeliveryAvail = homeDeliveryjsonObject.getInt("available");
                        String deliveryChargeType = homeDeliveryjsonObject.getString("delivery_charge_type");

                        int homeDeliverynow = homeDeliveryjsonObject.getInt("now");

                        JSONObject homeDeliveryTodayJsonObject = homeDeliveryjsonObject.getJSONObject("today");
                        int homeDeliveryTodayAvail = homeDeliveryTodayJsonObject.getInt("available");
                        JSONArray homeDeliveryTodayTimeSlots = homeDeliveryTodayJsonObject.getJSONArray("time_slots");

                        JSONObject homeDeliveryLaterJsonObject = homeDeliveryjsonObject.getJSONObject("later");
                        JSONArray homeDeliveryLaterDays = homeDeliveryLaterJsonObject.getJSONArray("days");
                        JSONArray homeDeliveryLaterTimeSlots = homeDeliveryLaterJsonObject.getJSONArray("time_slots");

                        /*instore Pickup Variables*/
                        Log.e("INSTOREPICKUP_AVAILABLE", "" + instorePickupAvail);
                        Log.e("INSP_TODAY_AVAILABLE", "" + instorePickupTodayAvail);
                        Log.e("INSTOREPICKUP_NOW", "" + instorepickupnow);
                        Log.e("INSPI_TODAY_TIMESLOTS", "" + instorePickupTodayTimeSlots);
                        Log.e("INSPI_LATER_DAYS", "" + instorePickupLaterDays);
                        Log.e("INSPI_LATER_TIMESLOTS", "" + instorePickupLaterTimeSlots);

                        /*Home Delivery Variables*/
                        Log.e("HOME_DELIVERY_AVAILABLE", "" + homeDeliveryAvail);
                        Log.e("H_D_DELIVERYCHARGETYPE", "" + deliveryChargeType);
                        Log.e("HOME_DELIVERY_NOW", "" + homeDeliverynow);
                        Log.e("HD_TODAY_AVAILABLE", "" + homeDeliveryTodayAvail);
                        Log.e("H_D_TODAY_TIMESLOTS", "" + homeDeliveryTodayTimeSlots);
                        Log.e("H_D_LATER_DAYS", "" + homeDeliveryLaterDays);
                        Log.e("H_D_LATER_DTIMESLOTS", "" + homeDeliveryLaterTimeSlots);

                        // The bundle keys match the FSO branch exactly, so CheckoutFragment
                        // receives the same layout on either path.
                        fragmentArgs.putString("store_id", storeGroups.get(selectedIndex).getStoreId());
                        fragmentArgs.putString("store_name", storeGroups.get(selectedIndex).getStoreName());
                        fragmentArgs.putString("minamount", storeGroups.get(selectedIndex).getMinAmount());
                        fragmentArgs.putString("freeamount", storeGroups.get(selectedIndex).getMinAmount());
                        fragmentArgs.putString("delivery_charges", storeGroups.get(selectedIndex).getDeliveryCharges());
                        fragmentArgs.putString("total", total.toString());

                        /*instore Pickup Bundle*/
                        fragmentArgs.putString("available_instorepickup", "" + instorePickupAvail);
                        fragmentArgs.putString("now_instorepickup", "" + instorepickupnow);
                        fragmentArgs.putString("available_today_instorepickup", "" + instorePickupTodayAvail);
                        fragmentArgs.putString("instore_today_timeslot", "" + instorePickupTodayTimeSlots);
                        fragmentArgs.putString("instore_later_days", "" + instorePickupLaterDays);
                        fragmentArgs.putString("instore_later_timeslots", "" + instorePickupLaterTimeSlots);

                        /*Home Delivery Bundle*/
                        fragmentArgs.putString("available_homedelivery", "" + homeDeliveryAvail);
                        fragmentArgs.putString("delivery_charge_type", "" + deliveryChargeType);
                        fragmentArgs.putString("now_homedelivery", "" + homeDeliverynow);
                        fragmentArgs.putString("available_today_homedelivery", "" + homeDeliveryTodayAvail);
                        fragmentArgs.putString("homedelivery_today_timeslot", "" + homeDeliveryTodayTimeSlots);
                        fragmentArgs.putString("homedelivery_later_days", "" + homeDeliveryLaterDays);
                        fragmentArgs.putString("homedelivery_later_timeslots", "" + homeDeliveryLaterTimeSlots);
                        fragmentArgs.putString("address_id", DefaultAddressId);
                        fragmentArgs.putString("flatno", FlatNo);
                        if (AppUtils.transactions.size() > 0) {
                            Address2 address = defaultAddress != null ? defaultAddress : AppUtils.transactions.get(0);
                            fragmentArgs.putSerializable("address_model", address);
                        }
                        // As above, the balance request comes before the checkout transaction, and
                        // CheckoutFragment gets fragmentArgs whatever that request returns.
                        requestOutstandingBalance();
                        if (canNavigate) {
                            Fragment fragment = new CheckoutFragment();
                            FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                            fragment.setArguments(fragmentArgs);
                            fragmentTransaction.replace(R.id.frame, fragment, cartType);
                            fragmentTransaction.addToBackStack((String) null);
                            fragmentTransaction.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    AppUtils.showAlert("Shopping Amount", "Minimum shopping amount required Rs." + minAmount.toString() + " to place order successfully", getActivity());
            }

        } else {
            // Without a login, checkout shows an alert and pushes LoginFragment on the back stack,
            // so Back returns to the cart.
            AppUtils.showAlert("Checkout Error", "Please login before Checkout", getActivity());
            LoginFragment fragment = new LoginFragment();
            FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragmentTransaction.replace(R.id.frame, fragment, cartType);
            fragmentTransaction.addToBackStack((String) null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // cartType sets the toolbar title here, after onCreate has had the chance to replace it
        // from the arguments.
        Log.d("type",cartType);
        ((MainActivity)Objects.requireNonNull(getActivity())).setToolbarTitle(cartType);
        // Resetting the index first keeps an index from an earlier view from surviving; the filled
        // branch sets it to 0 once groups exist.
        selectedIndex = -1;
        // In the empty-cart state only emptyLayout stays visible, and storeGroups is not built.
        if (AppUtils.items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);

            progressLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            freeText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        } else {
            // In the filled state the progress layout shows while groups are built; it is hidden
            // again before the adapter is attached.
            freeText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            resetButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            // Both lists are recreated on every view creation, so the groups always mirror the
            // current AppUtils.items.
            storeGroups = new ArrayList<ProductOrder>();
            cartItems = new ArrayList<InvoiceRecord>();
            Log.d("-----cartMyCartFragment",String.valueOf(AppUtils.items.size()));
            // At least one store id comes back for a non-empty cart, so group 0 exists whenever
            // this branch runs.
            ArrayList<String> storeNames = getStoreNames(AppUtils.items);
            // Locale.US keeps the decimal separator as '.', so Double.parseDouble can read the
            // formatted text back. With "#.00", 123.456 becomes "123.46" and 0.5 becomes ".50",
            // which parses to 0.5.
            DecimalFormat precision = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

            // Create a group, and set store name & Addres of the group with cuurent cart Stores

            for (int i = 0; i < storeNames.size(); i++) {
                // One group is created for each store id, in the order getStoreNames returned
                // them.
                ProductOrder gc = new ProductOrder();
                gc.setStoreId(storeNames.get(i));

                Double orderTotal = 0.00;
                cartItems = new ArrayList<>();
                // Every cart item is scanned for every store, so building the groups takes stores
                // times items steps.
                for (int j = 0; j < AppUtils.items.size(); j++) {
                    OrderDetails c1 = AppUtils.items.get(j);

                    // Store-level fields are overwritten by each matching item, so the last item
                    // of a store supplies the values the group keeps.
                    if (c1.getStoreId().equals(gc.getStoreId())) {
                        gc.setStoreName(c1.getStoreName());
                        gc.setMinOrderAmount(c1.getMinOrderAmount());
                        gc.setDeliveryType(c1.getDeliveryType());
                        gc.setFreeDeliveryAmount(c1.getFreeDeliveryAmount());
                        gc.setFreeDeliveryText(c1.getFreeDeliveryText());
                        gc.setMinAmount(c1.getMinAmount());
                        gc.setStoreAddress(c1.getStoreAddress());
                        gc.setStoreImage(c1.getStoreImage());
                        gc.setWeightPrice(c1.getWeightPrice());
                        gc.setOfferRate(c1.getOfferRate());
                        Log.d("YTag","Link2 in store name c1.getOffer_rate: "+c1.getStoreName());
                        Log.d("YTag","Link2 in MyCartFragment c1.getOffer_rate: "+c1.getOfferRate());
                        Log.d("YTag","Link2 in MyCartFragment gc.getOffer_rate(): "+gc.getOfferRate());


                        gc.setDeliveryCharges(c1.getDeliveryCharges());
                        gc.setStorePhone(c1.getStorePhone());

                        // The adapter works on these InvoiceRecord copies. The change callback
                        // later copies them back into new OrderDetails objects for AppUtils.items.
                        InvoiceRecord cc = new InvoiceRecord();
                        cc.setCartId(c1.getCartId());
                        cc.setImageUrl(c1.getImageUrl());
                        cc.setSize(c1.getSize());
                        cc.setColor(c1.getColor());
                        cc.setPackType(c1.getPackType());
                        cc.setFlavour(c1.getFlavour());
                        cc.setProductName(c1.getProductName());
                        cc.setWeight(c1.getWeight());
                        cc.setDiscount(c1.getDiscount());
                        cc.setMrp(c1.getMrp());
                        cc.setCategoryId(c1.getCategoryId());
                        // isItemInCart gives "1" or "0"; that text is what is stored here.
                        cc.setInCart(isItemInCart(c1.getProductId()));
                        cc.setShortDescription(c1.getShortDescription());
                        cc.setProductId(c1.getProductId());
                        cc.setQuantity(c1.getQuantity());
                        cc.setBrand(c1.getBrand());
                        // The price is copied before the slab block below runs, so cc keeps the
                        // price c1 had at this point.
                        cc.setPrice(c1.getPrice());
                        cc.setUnitType(c1.getUnitType());
                        cc.setStock(c1.getStock());
                        cc.setMaxQuantity(c1.getMaxQuantity());
                        cc.setUnit(c1.getUnit());
                        cc.setSubCategoryId(c1.getSubCategoryId());
                        cc.setTax(c1.getTax());
                        cc.setBarcode(c1.getBarcode());
                        cc.setAddedOn(c1.getAddedOn());
                        cc.setTotal(c1.getTotal());
                        cc.setStoreAddress(c1.getStoreAddress());
                        cc.setStoreImage(c1.getStoreImage());
                        cc.setWeightPrice(c1.getWeightPrice());
                        cc.setOfferRate(c1.getOfferRate());
                        Log.d("YTag","Link3 in MyCartFragment c1.getOffer_rate: "+c1.getOfferRate());
                        Log.d("YTag","Link3 in MyCartFragment cc.getOffer_rate(): "+cc.getOfferRate());


                        cc.setDeliveryCharges(c1.getDeliveryCharges());
                        cc.setStorePhone(c1.getStorePhone());
                        cc.setPriceSlabFlag(c1.getPriceSlabFlag());
                        cc.setPriceSlabs(c1.getPriceSlabs());
                        Log.d("-----", "epage.CartList in MyCartFragment:" +  AppUtils.items.toString());

                        // Pick the slab rate that matches the quantity
                        if (c1.getPriceSlabFlag().contains("Y")) {
                            // The first loop finds the slab with the smallest minimum quantity and
                            // keeps its rate as offer, and the second finds the largest maximum
                            // and keeps its rate as temp. The strict comparisons let the first
                            // slab win on ties, and getMinQuantity and getMaxQuantity must hold
                            // integer text for parseInt.
                            int sizes = c1.getPriceSlabs().size();
                            String temp = "0.0", offer = "0.0";

                            // With no slabs, min stays 99999 and both rates stay "0.0", so any
                            // quantity up to 99999 gets the price "0.0".
                            int min = 99999, max = 0;
                            for (int v = 0; v < sizes; v++) {
                                PriceSlab p = c1.getPriceSlabs().get(v);
                                if (Integer.parseInt(p.getMinQuantity()) < min) {
                                    min = Integer.parseInt(p.getMinQuantity());
                                    offer = p.getRate();
                                } }
                            for (int v = 0; v < sizes; v++) {
                                PriceSlab p = c1.getPriceSlabs().get(v);
                                if (Integer.parseInt(p.getMaxQuantity()) > max) {
                                    max = Integer.parseInt(p.getMaxQuantity());
                                    temp = p.getRate();
                                }
                            }

                            // Example with slabs 1-9 at 10, 10-49 at 9 and 50-99 at 8, which give
                            // min 1 and max 99: quantity 1 gets 10, quantity 20 gets 9 and
                            // quantity 120 gets 8. These writes go to c1, the AppUtils.items
                            // entry.
                            if (c1.getQuantity() <= min) {
                                c1.setPrice(offer);
                            } else if (c1.getQuantity() < max) {
                                // The first slab whose inclusive range holds the quantity wins. If
                                // the quantity falls in a gap between slabs, the price is left
                                // unchanged.
                                for (int v = 0; v < sizes; v++) {
                                    PriceSlab p = c1.getPriceSlabs().get(v);
                                    if (c1.getQuantity() >= Integer.parseInt(p.getMinQuantity()) && c1.getQuantity() <= Integer.parseInt(p.getMaxQuantity())) {
                                        c1.setPrice(p.getRate());
                                        Log.v("slab", p.getRate());
                                        break;
                                    }
                                }
                            } else {
                                // A quantity at or above the largest maximum gets the top slab's
                                // rate. Quantity 99 in the example lands here as well and gets 8.
                                c1.setPrice(temp);
                            }
                        }
                        // The group total sums each item's stored total; the slab price set just
                        // above does not recompute c1.getTotal().
                        orderTotal += c1.getTotal();
                        cartItems.add(cc);

                    }
                }
                // The total is rounded through the two-decimal format, so 99.999 becomes "100.00"
                // and is stored as 100.0.
                gc.setTotal(Double.parseDouble(precision.format(orderTotal)));
                // The count is the number of cart lines in the store, not the sum of their
                // quantities.
                gc.setItemCount(String.valueOf(cartItems.size()));
                gc.setItems(cartItems);

                storeGroups.add(gc);
            }
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            // The adapter receives storeGroups by reference, so the quantity changes it makes are
            // visible to the callback below through the same list.
            adapter = new CartAdapter(getActivity(), storeGroups, new CartAdapter.CartChangeListener() {
                @Override
                public void onCartChanged(int newCount, double amount, int selectedIndex) {
                    // AppUtils.items is replaced by a new list and refilled from the groups, so
                    // after every change it holds only lines with quantity above zero, in group
                    // order.
                    AppUtils.items = new ArrayList<OrderDetails>();
                    // When no group is left, the empty-cart state is shown and no summary is
                    // drawn.
                    if (storeGroups.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        cartLayout.setVisibility(View.GONE);
                        freeText.setVisibility(View.GONE);
                    } else {
                        // The same Locale.US two-decimal format as the grouping step, so totals
                        // can be parsed back with parseDouble.
                        DecimalFormat precision = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                        freeText.setVisibility(View.VISIBLE);
                        for (int j = 0; j < storeGroups.size(); j++)
                            for (int k = 0; k < storeGroups.get(j).getItems().size(); k++) {
                                // A line whose quantity is zero stays in storeGroups, and the
                                // adapter still shows it, but it is left out of AppUtils.items.
                                if (storeGroups.get(j).getItems().get(k).getQuantity() > 0) {
                                    OrderDetails c = new OrderDetails();
                                    c.setProductId(storeGroups.get(j).getItems().get(k).getProductId());
                                    c.setCartId(storeGroups.get(j).getItems().get(k).getCartId());
                                    c.setCategoryId(storeGroups.get(j).getItems().get(k).getCategoryId());
                                    c.setSize(storeGroups.get(j).getItems().get(k).getSize());
                                    c.setColor(storeGroups.get(j).getItems().get(k).getColor());
                                    c.setPackType(storeGroups.get(j).getItems().get(k).getPackType());
                                    c.setFlavour(storeGroups.get(j).getItems().get(k).getFlavour());
                                    c.setProductName(storeGroups.get(j).getItems().get(k).getProductName());
                                    c.setWeight(storeGroups.get(j).getItems().get(k).getWeight());
                                    c.setDiscount(storeGroups.get(j).getItems().get(k).getDiscount());
                                    c.setMrp(storeGroups.get(j).getItems().get(k).getMrp());
                                    c.setImageUrl(storeGroups.get(j).getItems().get(k).getImageUrl());
                                    c.setBrand(storeGroups.get(j).getItems().get(k).getBrand());
                                    c.setShortDescription(storeGroups.get(j).getItems().get(k).getShortDescription());
                                    c.setStock(storeGroups.get(j).getItems().get(k).getStock());
                                    c.setMaxQuantity(storeGroups.get(j).getItems().get(k).getMaxQuantity());
                                    c.setUnitType(storeGroups.get(j).getItems().get(k).getUnitType());
                                    // The price is taken before slab repricing. For unit type 0 it
                                    // is replaced at the end with the repriced value.
                                    c.setPrice(String.valueOf(storeGroups.get(j).getItems().get(k).getPrice()));

                                    c.setTax(String.valueOf(storeGroups.get(j).getItems().get(k).getTax()));
                                    c.setAddedOn(String.valueOf(storeGroups.get(j).getItems().get(k).getAddedOn()));
                                    c.setWeightPrice(String.valueOf(storeGroups.get(j).getItems().get(k).getWeightPrice()));
                                    c.setUnit(String.valueOf(storeGroups.get(j).getItems().get(k).getUnit()));
                                    c.setSubCategoryId(String.valueOf(storeGroups.get(j).getItems().get(k).getSubCategoryId()));
                                    c.setQuantity((storeGroups.get(j).getItems().get(k).getQuantity()));

                                    c.setPriceSlabFlag(storeGroups.get(j).getItems().get(k).getPriceSlabFlag());
                                    c.setPriceSlabs(storeGroups.get(j).getItems().get(k).getPriceSlabs());

                                    // Example: quantity 3 with price "12.50" and unit type "0"
                                    // gives 37.5. Quantity 2 with weight price "40" and any other
                                    // unit type gives 80. parseInt needs integer text in the unit
                                    // type.
                                    Double itemPrice=0.0;
                                    // The unit type decides which rate is multiplied by the quantity
                                    if(Integer.parseInt(c.getUnitType())==0)
                                        itemPrice=storeGroups.get(j).getItems().get(k).getQuantity() * Double.parseDouble(storeGroups.get(j).getItems().get(k).getPrice());
                                    else
                                        itemPrice=storeGroups.get(j).getItems().get(k).getQuantity() * Double.parseDouble(storeGroups.get(j).getItems().get(k).getWeightPrice());

                                    // The line total is rounded through the two-decimal text, so
                                    // 37.499 is stored as 37.5.
                                    c.setTotal(Double.parseDouble(precision.format(itemPrice)));
                                    // Store fields come from the group, so every rebuilt line
                                    // carries its group's store data, not the values its own item
                                    // had when grouped.
                                    c.setStoreId(storeGroups.get(j).getStoreId());
                                    c.setStoreName(storeGroups.get(j).getStoreName());
                                    c.setMinOrderAmount(storeGroups.get(j).getMinOrderAmount());
                                    c.setMinAmount(storeGroups.get(j).getMinAmount());
                                    c.setStoreDeliveryCharges(storeGroups.get(j).getDeliveryCharges());
                                    c.setFreeDeliveryAmount(storeGroups.get(j).getFreeDeliveryAmount());
                                    c.setFreeDeliveryText(storeGroups.get(j).getFreeDeliveryText());
                                    c.setStoreAddress(storeGroups.get(j).getStoreAddress());
                                    c.setStoreImage(storeGroups.get(j).getItems().get(k).getStoreImage());
                                    c.setBarcode(storeGroups.get(j).getItems().get(k).getBarcode());
                                    c.setOfferRate(storeGroups.get(j).getItems().get(k).getOfferRate());
                                    Log.d("YTag","Link1 in MyCartFragment feedgroup.get(k).getOffer_rate(): "+storeGroups.get(j).getItems().get(k).getOfferRate());
                                    Log.d("YTag","Link1 in MyCartFragment c.getOffer_rate(): "+c.getOfferRate());

                                    c.setDeliveryCharges(storeGroups.get(j).getItems().get(k).getDeliveryCharges());
                                    c.setStorePhone(storeGroups.get(j).getItems().get(k).getStorePhone());
                                    c.setPriceSlabs(storeGroups.get(j).getItems().get(k).getPriceSlabs());
                                    c.setPriceSlabFlag(storeGroups.get(j).getItems().get(k).getPriceSlabFlag());
                                    // Pick the slab rate that matches the quantity
                                    if (storeGroups.get(j).getItems().get(k).getPriceSlabFlag().contains("Y")){
                                        // The same slab rules as the grouping step, but here the
                                        // new price is written onto the InvoiceRecord inside
                                        // storeGroups, so the adapter sees it too.
                                        int sizes = storeGroups.get(j).getItems().get(k).getPriceSlabs().size();

                                        String temp = "0.0", offer = "0.0";
                                        int min = 99999, max = 0;
                                        for (int v = 0; v < sizes; v++) {
                                            PriceSlab p = storeGroups.get(j).getItems().get(k).getPriceSlabs().get(v);
                                            if (Integer.parseInt(p.getMinQuantity()) < min) {
                                                min = Integer.parseInt(p.getMinQuantity());
                                                offer = p.getRate();
                                            }
                                        }
                                        for (int v = 0; v < sizes; v++) {
                                            PriceSlab p = storeGroups.get(j).getItems().get(k).getPriceSlabs().get(v);
                                            if (Integer.parseInt(p.getMaxQuantity()) > max) {
                                                max = Integer.parseInt(p.getMaxQuantity());
                                                temp = p.getRate();
                                            }
                                        }

                                        // With slabs 1-9 at 10 and 10-49 at 9, raising a quantity
                                        // from 9 to 10 moves the price from 10 to 9 here.
                                        if (storeGroups.get(j).getItems().get(k).getQuantity() <= min  ) {
                                            storeGroups.get(j).getItems().get(k).setPrice( offer);
                                        } else if (storeGroups.get(j).getItems().get(k).getQuantity() < max) {

                                            for (int v = 0; v < sizes; v++) {
                                                PriceSlab p = storeGroups.get(j).getItems().get(k).getPriceSlabs().get(v);
                                                if (storeGroups.get(j).getItems().get(k).getQuantity() >= Integer.parseInt(p.getMinQuantity()) && storeGroups.get(j).getItems().get(k).getQuantity() <= Integer.parseInt(p.getMaxQuantity())) {
                                                    storeGroups.get(j).getItems().get(k).setPrice( p.getRate());
                                                    Log.v("slab", p.getRate());

                                                    break;
                                                }
                                            }
                                        } else {
                                            storeGroups.get(j).getItems().get(k).setPrice( temp);
                                        }

                                    }

                                    // The line now takes the slab-adjusted price from the group
                                    // item.
                                    c.setPrice(String.valueOf(storeGroups.get(j).getItems().get(k).getPrice()));
                                    // Only unit type 0 lines get a total recomputed with the slab
                                    // price. Example: quantity 20 in slab 10-49 at "9" gives
                                    // 180.0. Other lines keep their weight-price total.
                                    if(Integer.parseInt(c.getUnitType())==0)
                                        c.setTotal(Double.parseDouble(precision.format(storeGroups.get(j).getItems().get(k).getQuantity() * Double.parseDouble(storeGroups.get(j).getItems().get(k).getPrice()))));

                                    // Only lines with a positive quantity reach AppUtils.items.
                                    AppUtils.items.add(c);

                                }
                            }

                        // A positive amount keeps the index the adapter passed in. Otherwise the
                        // summary falls back to group 0, which is also stored as the selection and
                        // expanded.
                        if (amount > 0) {
                            updateGroupSummary(selectedIndex);
                        } else {
                            updateGroupSummary(0);
                            // The qualifier is needed because the callback's selectedIndex
                            // parameter hides the field of the same name.
                            MyCartFragment.this.selectedIndex=0;
                            listView.expandGroupWithAnimation(0);
                        }

                    }
                    ((MainActivity) Objects.requireNonNull(getActivity())).Save_Cart(rootView);
                }
            });
            // The adapter is attached only after storeGroups is complete, so it never sees a
            // half-built group list.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A null indicator removes the default expand arrow from the group rows.
            listView.setGroupIndicator(null);

            listView.setVisibility(View.VISIBLE);
            // Group 0 holds the current store when it is in the cart. It opens without animation,
            // becomes the selection, and fills the summary bar.
            listView.expandGroup(0);
            selectedIndex = 0;
            updateGroupSummary(0);
        }

          // These listeners are registered whether or not the cart is empty.
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            /** Define the on child click listener **/
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {


                    // Returning false leaves child clicks to the list's default handling.
                    return false;
                }
            });

            /** Define the on group click listener **/
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Only a collapsed group reacts: it expands, the previously selected group
                    // collapses, and the summary switches. Clicking the group that is already open
                    // does nothing.
                    if (!listView.isGroupExpanded(groupPosition)) {
                        listView.expandGroupWithAnimation(groupPosition);

                        // With -1 no group has been selected yet, so there is nothing to collapse.
                        if (selectedIndex != -1) {
                            listView.collapseGroupWithAnimation(selectedIndex);
                        }
                        selectedIndex = groupPosition;
                        updateGroupSummary(groupPosition);
                    }
                    // Returning true consumes the click, so the list's own expand and collapse
                    // toggle never runs on top of this logic.
                    return true;
                }
            });

            // The submit button leaves the cart for the category grid, with orderType "newOrder".
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderType", "newOrder");
                    ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), bundle);
                }
            });
        }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home action opens the same category grid with orderType "newOrder" as the submit
        // button.
        if (item.getItemId() == R.id.action_home) {
            Bundle bundle = new Bundle();
            bundle.putString("orderType", "newOrder");
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new GridCategoryFragment(), bundle);
        }

        // The superclass result is returned after handling home as well.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "1" only when the product appears in AppUtils.results for the store
     * AppConfig.storeNo. Otherwise it returns "0", including when results is empty.
     */
    public String isItemInCart(String pid) {
        String status = "0";

        // A linear scan over AppUtils.results, where the product id and the store both have to
        // match before the loop stops.
        for (int m = 0; m <  AppUtils.results.size(); m++) {
            if (( AppUtils.results.get(m).getProductId()).equals(pid)) {//Checking in Products
                if ( AppUtils.results.get(m).getStoreId().equals(AppConfig.storeNo)){
                    status = "1";
                    break;
                }
            }

        }

        return status;
    }

    /**
     * Only cartType outlives this method; the other argument values are read into locals.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            // "Saved Carts" is used both when no "type" key is present and when arguments are
            // absent, since the field already starts with that value.
            cartType = getArguments().getString("type", "Saved Carts");

            String mParam3 = AppConfig.minOrderAmount;
            String mParam4 = AppConfig.minOrderAmountWithoutCharge;
            String mParam5 = AppConfig.deliveryCharge;
            String mParam6 = AppConfig.greeting;
            String mParam7 = AppConfig.zeroCount;
        }
    }


    /**
     * Fills the bottom bar for group k, which must be a valid index into storeGroups. A group with
     * no items leaves the bar unchanged.
     */
    public void updateGroupSummary(int k) {

        if (storeGroups.get(k).getItems().size() > 0) {
            // This format uses the default locale because its text is only displayed. A total of
            // 45 shows as "45.00", and 0.5 shows as ".50" after the currency string.
            DecimalFormat precision = new DecimalFormat("#.00");
            totalText.setText(getString(R.string.Rs) + precision.format(storeGroups.get(k).getTotal()));
            Log.d("Count",storeGroups.get(k).getItemCount());
            countText.setText(storeGroups.get(k).getItemCount());
            Double total = storeGroups.get(k).getTotal();
            // Double.valueOf throws NumberFormatException when the min amount text of the group is
            // not numeric.
            Double minAmount = Double.valueOf(storeGroups.get(k).getMinAmount());
            Double freemincart = Double.valueOf(storeGroups.get(k).getMinOrderAmount());
            storeGroups.get(k).getFreeDeliveryAmount();
            String freemincartdisain = storeGroups.get(k).getFreeDeliveryText();

            // freeText is emptied on every summary update, whichever group is shown.
            freeText.setText("");

            Log.v("GroupItemCount", "" + storeGroups.get(k).getItems().size());
        }
    }

    /**
     * paramaters is the query string that onClick builds. The full URL serves both as the request
     * address and as the cache key, and every path that reaches handleDeliveryDetails dismisses
     * the dialog first.
     */
    public void fetchTimeSlots(final String paramaters) {

        // A dialog of its own, separate from progressDialog. It cannot be cancelled, so it stays
        // until a response, a cache read or an error dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setIndeterminate(true);
        pDialog.setMessage(getString(R.string.PleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();


        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Volley's default cache key for a GET is its URL, so this lookup finds a response stored
        // by an earlier request with the same parameters.
        Cache.Entry entry = cache.get(getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + paramaters);

        Log.d("TAG",cache.toString());
        // The cache is used only when the device is offline and an entry exists. Online, the
        // network is always asked; offline without an entry, the request is still queued and ends
        // in the error listener.
        if ((!AppUtils.isOnline(Objects.requireNonNull(getActivity()))) && (entry != null)) {

            try {
                // The cached bytes are decoded as UTF-8 and used whatever their age, since the
                // entry's expiry is not checked.
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONObject jsonObject;
                jsonObject = new JSONObject(data);
                Log.d("From Cache", data);
                pDialog.dismiss();
                handleDeliveryDetails(jsonObject);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cached response available.
        } else {

            Log.d("Delivery Charge url",getString(R.string.domain_name) + getString(R.string.Get_Time_Slot));
            // A GET with no body; the response JSON goes straight to handleDeliveryDetails.
            Request<JSONObject> customJsonObjectRequest =new JsonObjectRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + paramaters, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject Data) {
                            pDialog.dismiss();
                            handleDeliveryDetails(Data);
                        }
                    }, new Response.ErrorListener() {

                // The dialog is dismissed before the error is classified, so an error in any of
                // the branches below still leaves the screen usable.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        pDialog.dismiss();
                        Log.d("VolleyTAG", "Error: " + error.getMessage());
                        // Each error type is mapped to a message. The AuthFailureError case shows no
                        // alert, and any exception raised while alerting is ignored.
                        if (error instanceof NetworkError) {
                            AppUtils.showAlert("Error", MyCartFragment.this.getString(R.string.NetworkError), MyCartFragment.this.getActivity());
                        } else if (error instanceof ServerError) {
                            AppUtils.showAlert("Error", MyCartFragment.this.getString(R.string.ServerError), MyCartFragment.this.getActivity());
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                            AppUtils.showAlert("Error", MyCartFragment.this.getString(R.string.ServerError), MyCartFragment.this.getActivity());

                        } else if (error instanceof NoConnectionError) {
                            AppUtils.showAlert("Error", MyCartFragment.this.getString(R.string.NoConnectionError), MyCartFragment.this.getActivity());
                        } else if (error instanceof TimeoutError) {
                            AppUtils.showAlert("Error", MyCartFragment.this.getString(R.string.NoConnectionError), MyCartFragment.this.getActivity());
                        }
                    }catch (Exception e){

                    }
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {

                    // Called for each attempt, so the retry also carries the headers.
                    return AppUtils.getDemoAuthHeaders();
                }

            };
            // 50 s timeout with one retry. With backoff multiplier 1.0, Volley's
            // DefaultRetryPolicy doubles the timeout for the retry to 100 s, so a request can take
            // about 150 s before the error listener runs.
            customJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                    1,
                    1.0F));
            // Caching stores the network response under the URL key, which the offline path above
            // reads later.
            customJsonObjectRequest.setShouldCache(true);

            AppController.getInstance().addToRequestQueue(customJsonObjectRequest);
        }


    }

    /**
     * The listener for the outstanding-balance request. It fills the credit fields and dismisses
     * progressDialog on both outcomes.
     */
    void createBalanceCallback() {
        balanceCallback = new ResponseListener() {

            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postget_retailer_outstanding_bal didn't work in MyCartFragment!");
                // The error itself is handled by MainActivity.handleVolleyError.
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("-----", "Volley JSON post in get_retailer_outstanding_bal of MyCartFragment: " + response.toString());
                progressDialog.dismiss();

                if (response != null) {
                    try {
                        // status is compared as the text "true", and any other value leaves the
                        // credit fields unchanged.
                        if (response.getString("status").equals("true")) {
                            JSONObject Data = response.getJSONObject("Data");
                            creditLimit = Data.getString("Credit_Limit");
                            creditDays = Data.getString("Credit_Days");
                            outstandingBalance = Data.getString("Outstanding_Balance_Amt");
                            creditBalance = Data.getString("Credit_Balance_Amt");
                            Log.v("Credit Lim", creditLimit);
                            Log.v("Credit Bal", creditBalance  +(Float.parseFloat(creditBalance)-Float.parseFloat(String.valueOf(storeGroups.get(0).getTotal()))));

                            // The figures use group 0's total, whichever group is selected.
                            // Example: balance -200, total 150 and limit 1000 give -350 and 650.
                            // Balance 200 gives 350 and 1350.
                            double credbal =0.00,credremaining=0.00;
                        if(Float.parseFloat(creditBalance)<0)
                            credbal =Float.parseFloat(creditBalance)-Float.parseFloat(String.valueOf(storeGroups.get(0).getTotal()));
                        else
                            credbal =Float.parseFloat(creditBalance)+Float.parseFloat(String.valueOf(storeGroups.get(0).getTotal()));

                            credremaining=Float.parseFloat(creditLimit)+credbal;

                            Log.v("Credit Balance", String.valueOf(credbal));
                            Log.v("Credit Rem Bal", String.valueOf(credremaining));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

        };
    }

    /**
     * Sends cust_no and store_No to the outstanding-balance endpoint. Each call builds a new
     * callback and JsonRequester and shows progressDialog before sending.
     */
    public void requestOutstandingBalance() {
        createBalanceCallback();

        AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
        apiClient = new JsonRequester(balanceCallback, getContext());
        // progressDialog is shown here and dismissed only by balanceCallback, so it stays up until
        // the request answers.
        showProgressDialog();

        String url = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Outstanding_Bal);

        JSONObject inputObj = new JSONObject();

        try {
            // Both put calls take non-null keys, so the catch below is reached only through
            // JSONObject's own checks.
            inputObj.put("store_No",AppConfig.storeNo );
            inputObj.put("cust_no",(userSession.getCustId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("-----","-----get_retailer_outstanding_bal inputObj in MyCartFragment:" +  inputObj.toString());
        // "POSTCALL" is handed to JsonRequester as the request type along with the URL and body.
        apiClient.sendRequest("POSTCALL", url, inputObj);

    }

    /**
     * Reuses the single progressDialog field, and it cannot be dismissed by Back or by an outside
     * touch.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {

        // All four views start the same checkout for the store of the selected group.
        if (v==checkoutFrame||v==cartImage||v==countText||v==checkoutButton){
            // The shared AppUtils lists and the checkout amount are cleared before each new
            // checkout begins.
            AppUtils.names.clear();
            AppUtils.labels.clear();
            AppConfig.checkoutAmount=0.0;
            // The query string carries the customer and the selected store. selectedIndex must be
            // 0 or more here, which onActivityCreated guarantees only when the cart has items.
            fetchTimeSlots("Cust_No=" + userSession.getCustId() + "&Store_No=" + storeGroups.get(selectedIndex).getStoreId());
        }

        if(v==resetButton){

            // Emptying the cart needs a Yes/No confirmation first.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));

            alertDialogBuilder.setMessage("Do you want to remove all articles from your cart?");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface p1, int p2)
                {
                    p1.dismiss();

                    // A new empty list empties the cart. The fresh MyCartFragment then takes the
                    // empty-cart branch of onActivityCreated.
                    AppUtils.items = new ArrayList<OrderDetails>();
                    ((MainActivity)Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new MyCartFragment());

                }
            });
            // "No" only closes the dialog and leaves the cart as it was.
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface p1, int p2)
                {
                    p1.dismiss();
                }
            });
            alertDialogBuilder.create().show();

        }
    }
}
