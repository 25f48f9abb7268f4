/*
 * Lets a user pick one of several roles from a list and then sets the app up for that role. When
 * the view is built, role labels are copied from AppConfig.cartItemsArray into a RoleAdapter, and
 * each resume clears any saved login so every choice starts from a logged-out session. A tap maps
 * the row's label text to a selfType code and copies user, outlet and store values from the
 * matching AppConfig arrays into AppConfig and LoginPreferences. It then adjusts the host's
 * navigation drawer and either swaps in the next fragment or starts FranchiseeTrackingActivity.
 * For the buyer role with one outlet it also sends a supplier lookup, and the listener built by
 * initSupplierCallback picks the next store screen from the reply.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import com.android.volley.VolleyError;
import shop.snapkirana.b2b_demo.Activity.FranchiseeTrackingActivity;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.RoleAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Keeps no role state of its own apart from the labels shown; the chosen role is held in
 * AppConfig.selfType, and every call into the host assumes it is a MainActivity.
 */
public class ChangeRoleFragment extends Fragment {

    private View rootView;

    /**
     * Drawer of the host activity, looked up in onCreateView, whose fsoorder and report items are
     * shown, hidden or retitled for each role.
     */
    NavigationView navigationView;
    ListView rolesList;
    /**
     * Created only in the single-outlet buyer path, and only after supplierCallback has been
     * built.
     */
    JsonRequester apiCaller;
    ArrayList<String> roleNames = new ArrayList<>();
    /**
     * Created in onCreateView, which runs before onResume, so it is already set when onResume
     * reads it.
     */
    LoginPreferences userSession;
    /**
     * Null until initSupplierCallback runs; JsonRequester is given whatever value this field holds
     * when it is constructed.
     */
    ResponseListener supplierCallback = null;
    /**
     * supplierCount holds the latest supplier_count text from the server and starts at "0" before
     * any reply.
     */
    String deviceToken="", supplierCount="0";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> cats = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();


    public ChangeRoleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    /**
     * Runs on every return to this screen. A saved login is cleared and the header views hidden,
     * so choosing a role always starts from a logged-out session; the role and info menus are then
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectRole));
        if (userSession.isLoggedIn()) {
            userSession.clearLoginData();
            ((MainActivity) getActivity()).hideHeaderViews();
        }
        ((MainActivity) getActivity()).showChangeRoleMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called because onCreateView calls setHasOptionsMenu(true); it hides search while roles are
     * listed, and it assumes the menu contains action_search.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the role list and installs the click handler that performs the role switch. The
     * handler reads AppConfig when a row is tapped, not when the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change__role, container, false);
        userSession = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        // The drawer belongs to the activity layout, so it is found through getActivity rather
        // than through rootView.
        navigationView = getActivity().findViewById(R.id.navigation_view);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        rolesList = rootView.findViewById(R.id.rolesList);
        ((MainActivity) getActivity()).hideRetailerName();

        // A new list on each view creation stops labels from an earlier creation from piling up.
        roleNames = new ArrayList<String>();

        // If an entry cannot be read as a string, the loop stops there and the list keeps only the
        // labels added before it.
        try {
            for (int i = 0; i < AppConfig.cartItemsArray.length(); i++) {
                roleNames.add(AppConfig.cartItemsArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter;

        adapter = new RoleAdapter(getActivity(), roleNames);
        adapter.notifyDataSetChanged();
        rolesList.setAdapter(adapter);

        Log.d("---------","GlobalClass.userArray in Change_RoleFragment: "+ AppConfig.orderArray);
        // The handler takes the label from the tapped row's view rather than from roleNames. The
        // first chain sets the role code, and the blocks after it act on that code.
        rolesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int pos, long id) {

                try {
                    View viewRole = view;
                    TextView name = viewRole.findViewById(R.id.tv_Name_role);
                    // Labels are matched by substring in this order, so a label containing several
                    // keywords takes the first branch that matches. "Area Sales Manager" does not
                    // contain "Salesman", so it reaches its own branch. A label that matches no
                    // keyword leaves selfType at its previous value, and the blocks below act on
                    // that value.
                    if (name.getText().toString().contains("Salesman")) {
                        AppConfig.selfType = "FSO";
                        Log.d("--------", "GlobalClass.custType onItemClickListener of Change_RoleFragment: " + AppConfig.selfType);

                    } else if (name.getText().toString().contains("Delivery")) {
                        AppConfig.selfType = "DO";
                        Log.d("--------", "LoginType onItemClickListener of Change_RoleFragment : " + AppConfig.selfType);

                    }else if (name.getText().toString().contains("Buyer")) {
                        AppConfig.selfType = "Self";
                        Log.d("--------", "LoginType onItemClickListener of Change_RoleFragment: " + AppConfig.selfType);

                    }else if (name.getText().toString().contains("Seller")) {
                        AppConfig.selfType = "STADM";
                        Log.d("--------", "LoginType onItemClickListener of Change_RoleFragment: " + AppConfig.selfType);
                        Log.e("data11", AppConfig.orderArray.toString());
                        // The row position is used as the index into orderArray, so orderArray
                        // must list entries in the same order as the rows. A position past its end
                        // throws JSONException, which ends the handler.
                        JSONObject mainObj = AppConfig.orderArray.getJSONObject(pos);
                        Log.e("data11", mainObj.toString());
                        String outlet_id = mainObj.optString("CustomerId");
                        String outlet_type = mainObj.optString("CustomerType");
                        Log.e("data11", " ID : is " + outlet_id);
                        Log.e("data11", " Type : is " + outlet_type);

                        // The outlet's CustomerId and CustomerType are kept in AppConfig.lastSync
                        // and AppConfig.pendingAction.
                        AppConfig.lastSync = mainObj.optString("CustomerId");
                        AppConfig.pendingAction = mainObj.optString("CustomerType");
                    }  else if (name.getText().toString().contains("Area Sales Manager")) {
                        AppConfig.selfType = "ADMIN";
                        Log.d("--------", "LoginType onItemClickListener of Change_RoleFragment: " + AppConfig.selfType);

                    } else if (name.getText().toString().contains("Sales Officer")) {
                        AppConfig.selfType = "SO";
                        Log.d("--------", "LoginType onItemClickListener of Change_RoleFragment: " + AppConfig.selfType);
                        Log.e("data11", AppConfig.orderArray.toString());
                        // Same position-based lookup as the Seller branch; the SO block below
                        // replaces these two values with couponArray's first entry.
                        JSONObject mainObj = AppConfig.orderArray.getJSONObject(pos);
                        Log.e("data11", mainObj.toString());

                        AppConfig.lastSync = mainObj.optString("CustomerId");
                        AppConfig.pendingAction = mainObj.optString("CustomerType");
                    }

                    // The blocks below are separate ifs keyed on selfType. Each code matches at
                    // most one of them, so at most one setup path runs per tap.
                    if(AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO")) {

                        if(AppConfig.selfType.equals("DO")) {
                            // Only the first entry of addressArray is used. If the array is empty,
                            // JSONException is thrown and caught at the end, and the handler stops
                            // before anything is saved.
                            AppConfig.userName =  AppConfig.addressArray.getJSONObject(0).getString("UserNo");
                            AppConfig.paymentMode =  AppConfig.addressArray.getJSONObject(0).getString("UserName");
                        }

                        if(AppConfig.selfType.equals("FSO")) {
                            // FSO takes its user number and name from the first entry of
                            // priceArray in the same way.
                            AppConfig.userName =  AppConfig.priceArray.getJSONObject(0).getString("UserNo");
                            AppConfig.paymentMode =  AppConfig.priceArray.getJSONObject(0).getString("UserName");
                        }
                        // The user is saved and defaultCount is set before updateWelcomeText is
                        // called, so the host refreshes only after the new user is stored.
                        userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, deviceToken, null);
                        userSession.saveFsoId(AppConfig.userName);
                        AppConfig.defaultCount = AppConfig.userName;
                        ((MainActivity) getActivity()).updateWelcomeText();
                        if(AppConfig.selfType.equals("FSO")) {
                            // Both roles reuse the same fsoorder item, retitled to the FSO or DO
                            // order label and made visible.
                            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                        }else {
                            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                        }

                        // FSO continues to retailer selection, while DO goes to order processing.
                        if(AppConfig.selfType.equals("FSO")) {
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new RetailerFragment());
                        }else{
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new ProcessOrderFragment());

                        }

                    }

                    // Only the ADMIN branch changes selfType inside this block, so the user number
                    // and name always come from discountArray here.
                    if(AppConfig.selfType.equals("ADMIN")) {

                        if(AppConfig.selfType.equals("ADMIN")) {
                            AppConfig.userName =  AppConfig.discountArray.getJSONObject(0).getString("UserNo");
                            AppConfig.paymentMode =  AppConfig.discountArray.getJSONObject(0).getString("UserName");
                        }

                        if(AppConfig.selfType.equals("STADM")) {
                            AppConfig.userName =  AppConfig.taxArray.getJSONObject(0).getString("UserNo");
                            AppConfig.paymentMode =  AppConfig.taxArray.getJSONObject(0).getString("UserName");
                        }
                        userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, deviceToken, null);
                        userSession.saveFsoId(AppConfig.userName);
                        AppConfig.defaultCount = AppConfig.userName;
                        ((MainActivity) getActivity()).updateWelcomeText();
                        // Admins get the report item, and the fsoorder item is hidden.
                        navigationView.getMenu().findItem(R.id.report).setVisible(true);
                        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                        // Opens the salesman performance report for the saved user across all
                        // stores, years, quarters and months. User_No is read back only after
                        // saveFsoId has run.
                        Bundle extras1 = new Bundle();
                        extras1.putString("source", "menu");
						extras1.putString("User_No", userSession.getFsoId());
						extras1.putString("Store_No", "All");
						extras1.putString("ReportType", "Salesman");
						extras1.putString("Order_Year", "All");
						extras1.putString("Order_Quarter", "All");
						extras1.putString("Order_Month", "All");
						((MainActivity) getActivity()).replaceFragment(new PerformanceReportFragment(), extras1);

                    }

                    // A seller with exactly one banner URL is logged straight into that store. Any
                    // other count, zero included, goes to ChangeOutletFragment to choose.
                    if(AppConfig.selfType.equals("STADM")) {

                        if(AppConfig.bannerUrls.size() == 1){
                            AppConfig.currentStore = AppConfig.bannerUrls.get(0);
                            // bannerUrls and storeNoList are read at the same index, so
                            // storeNoList must hold an entry whenever bannerUrls holds one.
                            AppConfig.storeNo = AppConfig.storeNoList.get(0);
                            AppConfig.userName = AppConfig.taxArray.getJSONObject(0).getString("UserNo");
                            AppConfig.paymentMode = AppConfig.taxArray.getJSONObject(0).getString("UserName");
                            userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, deviceToken, null);
                            userSession.saveFsoId(AppConfig.userName);
                            AppConfig.defaultCount = AppConfig.userName;
                            ((MainActivity) getActivity()).updateWelcomeText();
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                            // Same report bundle as the admin path, built for the seller's saved
                            // user.
                            Bundle extras = new Bundle();
                            extras.putString("source", "menu");
                            extras.putString("User_No", userSession.getFsoId());
                            extras.putString("Store_No", "All");
                            extras.putString("ReportType", "Salesman");
                            extras.putString("Order_Year", "All");
                            extras.putString("Order_Quarter", "All");
                            extras.putString("Order_Month", "All");
                            ((MainActivity) getActivity()).replaceFragment(new PerformanceReportFragment(), extras);
                        }else {
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new ChangeOutletFragment());
                        }

                    }
                    if (AppConfig.selfType.equals("SO")) {

                        // The SO user and outlet come from couponArray's first entry, overwriting
                        // the lastSync and pendingAction values taken from orderArray above.
                        AppConfig.userName =  AppConfig.couponArray.getJSONObject(0).getString("UserNo");
                        AppConfig.paymentMode =  AppConfig.couponArray.getJSONObject(0).getString("UserName");
                        AppConfig.lastSync =  AppConfig.couponArray.getJSONObject(0).getString("CustomerId");
                        AppConfig.pendingAction =  AppConfig.couponArray.getJSONObject(0).getString("CustomerType");
                        AppConfig.payOnDelivery = true;
                        AppConfig.payOnDelivery = false;
                        AppConfig.isShipped = false;

                        Log.e("data11", " ID : " + AppConfig.lastSync);
                        Log.e("data11", " Type : " + AppConfig.pendingAction);

                        userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, deviceToken, null);
                        userSession.saveFsoId(AppConfig.userName);
                        AppConfig.defaultCount = AppConfig.userName;
                        ((MainActivity) Objects.requireNonNull(getActivity())).updateWelcomeText();
                        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                        // SO leaves this fragment flow for FranchiseeTrackingActivity instead of
                        // replacing a fragment.
                        Intent i = new Intent(getActivity(), FranchiseeTrackingActivity.class);
                        startActivity(i);


                    }

                    if(AppConfig.selfType.equals("Self")) {
                        // Only a single outlet is handled inline. Any other size of categoryNames,
                        // including zero, opens the outlet chooser.
                        if (AppConfig.categoryNames.size() == 1) {
                            // Each pass overwrites the same fields, so when giftArray has
                            // several entries only the last one's values remain.
                            for (int j = 0; j < AppConfig.giftArray.length(); j++) {
                                AppConfig.userName = AppConfig.giftArray.getJSONObject(j).getString("UserNo");
                                AppConfig.paymentMode = AppConfig.giftArray.getJSONObject(j).getString("UserName");
                                AppConfig.defaultStore = AppConfig.giftArray.getJSONObject(j).getString("OutletName");
                                AppConfig.selectedCityCode = AppConfig.outletCityCode = AppConfig.giftArray.getJSONObject(j).getString("City_Code");
                            }
                            AppConfig.workingStore = true;
                            // Buyers are saved as a customer login, while the FSO, DO, ADMIN,
                            // STADM and SO paths use saveFsoLogin.
                            userSession.saveCustomerLogin(AppConfig.userName, AppConfig.paymentMode, deviceToken, null);
                            ((MainActivity) getActivity()).updateWelcomeText();
                            ((MainActivity) getActivity()).fetchAddresses();
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                            ((MainActivity) getActivity()).fetchFavourites("Change_RoleFragment");
                            // Cart request body holds the city code taken from giftArray above,
                            // the customer number from the session, and the business id.
                            JSONObject inputObj = new JSONObject();

                            try {
                                inputObj.put("City_Code", AppConfig.selectedCityCode);
                                inputObj.put("Cust_No", userSession.getCustId());
                                inputObj.put("Business_ID", AppConfig.businessId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ((MainActivity) getActivity()).requestCart(inputObj, false, "Change_RoleFragment");

                            // Must come before the JsonRequester is constructed, because the
                            // requester is given supplierCallback, which is null until this call.
                            initSupplierCallback();
                            apiCaller = new JsonRequester(supplierCallback, getContext());

                            String url = getString(R.string.domain_name)+getString(R.string.get_retailer_suppliers);
                            Log.d("-----","url: "+url);
                            JSONObject inputs = new JSONObject();
                            try {
                                inputs.put("User_No", userSession.getCustId());
                                inputs.put("LoginType", AppConfig.selfType);
                                // Inside this branch selfType is always "Self", so FSO_No always
                                // takes the empty-string side of the conditional.
                                inputs.put("FSO_No", AppConfig.selfType.equals("FSO") ? userSession.getFsoId() : "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("-----","get_suppliers input obj in Change_RoleFragment: "+inputs.toString());
                            // The reply arrives later in supplierCallback.onResponse, which picks
                            // the next screen from the supplier count.
                            apiCaller.sendJsonRequest("POSTCALL", url, inputs);

                        } else {
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new ChangeOutletFragment());
                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException above ends the tap here. Values already written to
                    // AppConfig and the session stay, and the screen changes only if navigation
                    // had already run.
                    e.printStackTrace();
                }

            }

        });

        return rootView;
    }

    /**
     * Builds the listener for the supplier lookup as a fresh object on each call, replacing any
     * previous one.
     */
    void initSupplierCallback(){
        supplierCallback = new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                // After logging, the error is passed to the host's handleVolleyError.
                Log.d("-----","Volley JSON postThat didn't work in get_suppliers of Change_RoleFragment!");
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject response) {
                Log.d("-----","Volley JSON post in get_suppliers of Change_RoleFragment: "+response);
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids casting a null activity.
                if (getActivity() == null) {
                    return;
                }

                if (response != null) {
                    try {
                        // status is compared as the text "true". Any other value shows the
                        // server's message, or a default message when message is absent.
                        if (response.getString("status").equals("true")) {
                            Bundle extras = new Bundle();
                            extras.putString("retailer_no", userSession.getCustId());
                            Log.d("parse suppliers", response.toString());
                            Log.d("supplier_count", response.getJSONObject("data").getString("supplier_count"));
                            // The count arrives as text and is kept both as text and as the
                            // integer AppConfig.supplierCount.
                            supplierCount = response.getJSONObject("data").getString("supplier_count");
                            Log.d("-----","supplier_count: "+supplierCount);
                            AppConfig.supplierCount = Integer.parseInt(supplierCount);

                            // The next screen depends on the trimmed count. "0" opens
                            // SelectStoreFragment, and "1" selects the only supplier directly. Any
                            // other count, for example "3", opens ChangeSupplierFragment with the
                            // retailer number under retailer_no.
                            if (supplierCount.trim().equals("0")) {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new SelectStoreFragment());
                            } else if (supplierCount.trim().equals("1")) {
                                // With one supplier, its first result entry is copied into
                                // AppConfig. The getString fields are required: a missing one
                                // throws JSONException and stops before navigation. The optString
                                // fields become empty when absent.
                                JSONObject stores = response.getJSONObject("data");
                                JSONArray resultArray = stores.getJSONArray("result");
                                JSONObject supplierObj;
                                supplierObj = resultArray.getJSONObject(0);
                                AppConfig.storeNo = supplierObj.getString("store_no");
                                AppConfig.storeName = supplierObj.getString("store_name");
                                AppConfig.minOrderAmount = supplierObj.getString("min_order_amt");
                                AppConfig.minOrderAmountWithoutCharge = supplierObj.getString("min_order_amt_without_chrg");
                                AppConfig.deliveryCharge = supplierObj.getString("delivery_charge");
                                AppConfig.minOrder = supplierObj.getString("ratings");
                                AppConfig.placeholderImage = supplierObj.getString("image_url");
                                AppConfig.deliveryLimit = supplierObj.getString("delivery_limit");
                                AppConfig.successText = supplierObj.getString("latitude");
                                AppConfig.sessionKey = supplierObj.getString("longitude");
                                AppConfig.errorText = supplierObj.getString("promotional_message");
                                AppConfig.splitOrder = supplierObj.optString("Split_Order");
                                AppConfig.splitRule = supplierObj.optString("Split_Rule");
                                AppConfig.orderEdit = supplierObj.optString("Order_Edit");
                                AppConfig.appVersion = supplierObj.optString("Order_Edit_Max_Percent");
                                AppConfig.osVersion = supplierObj.optString("Offer_Edit");
                                AppConfig.buildNumber = supplierObj.optString("Offer_Edit_Max_Percent");
                                AppConfig.channel = supplierObj.optString("Seller_Type");

                                // The category grid opens in newOrder mode for the supplier just
                                // selected.
                                Bundle extras1 = new Bundle();
                                extras1.putString("orderType", "newOrder");
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new GridCategoryFragment(), extras1);
                            } else {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new ChangeSupplierFragment(), extras);
                            }

                        }else {
                            AppUtils.showAlert("Error", response.optString("message",
                                    "No suppliers mapped. Please contact customer care."), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response gets a generic alert instead of a server message.
                    AppUtils.showAlert("Error",  "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

}
