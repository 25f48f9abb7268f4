/*
 * Shows the outlets held in AppConfig.categoryNames and, when one is tapped, makes it the active
 * customer. It copies that outlet's city code and user fields from the same index of
 * AppConfig.giftArray into AppConfig and LoginPreferences. It then asks MainActivity to refresh
 * the welcome text, addresses, favourites and cart, and posts a supplier lookup. The listener
 * built by setupResponseListener reads the supplier count from the reply and opens
 * SelectStoreFragment, GridCategoryFragment or ChangeSupplierFragment. The fragment must be hosted
 * by MainActivity, because its callbacks cast getActivity() to that class.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import com.android.volley.VolleyError;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.OutletAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.s244_myfamilymart.R;

public class ChangeOutletFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    LoginPreferences session;
    NavigationView navigationView;
    ListView outletList;
    /**
     * Stays null until setupResponseListener runs. It is rebuilt on each tap before apiRequester
     * is created, because JsonRequester receives the listener when it is constructed.
     */
    ResponseListener responseListener = null;
    JsonRequester apiRequester;
    /**
     * The last supplier_count string from the server reply, starting at "0". It is kept as text so
     * the routing can compare it, trimmed, against "0" and "1".
     */
    String supplierCount = "0";

    public ChangeOutletFragment() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectOutlet));
        // Coming back to this screen logs out the saved customer, if there is one, and hides the
        // header views. Choosing an outlet therefore starts with no active customer login.
        if (session.isLoggedIn()) {

            session.clearLoginData();
            ((MainActivity) getActivity()).hideHeaderViews();
        }
        ((MainActivity) getActivity()).showNoProfileMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_outlet, container, false);

        session = new LoginPreferences(getActivity());


        // Without this call onPrepareOptionsMenu is not invoked, and the search action would not
        // be hidden.
        setHasOptionsMenu(true);

        navigationView = getActivity().findViewById(R.id.navigation_view);

        Menu navMenu = navigationView.getMenu();
        MenuItem fsomenu = navMenu.findItem(R.id.fsoorder);
        // Hides the fsoorder entry of the navigation drawer while this screen is built.
        fsomenu.setVisible(false);

        outletList = rootView.findViewById(R.id.OutletList);
        ProgressDialog progress = new ProgressDialog(getActivity());


        // Fixing selfType to "Self" sends LoginType "Self" in the supplier request below. The
        // FSO_No expression there then yields an empty string instead of the FSO id.
        AppConfig.selfType="Self";

        // The row order comes from categoryNames, and giftArray must follow the same order,
        // because a tapped position indexes both lists.
        ArrayAdapter<String> adapter = new OutletAdapter(getActivity(),AppConfig.categoryNames);
        adapter.notifyDataSetChanged();
        outletList.setAdapter(adapter);

        outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Any JSONException from the giftArray lookups jumps to the outer catch, which
                // only logs it. Fields assigned before the failing line keep their new values, and
                // none of the later requests are sent.
                try {
                    // For example, tapping the third row (position 2) takes categoryNames[2] as
                    // defaultStore, and takes City_Code, UserNo and UserName from giftArray[2].
                    AppConfig.defaultStore = AppConfig.categoryNames.get(position);
                    AppConfig.selectedCityCode = AppConfig.giftArray.getJSONObject(position).getString("City_Code");
                    AppConfig.outletCityCode = AppConfig.giftArray.getJSONObject(position).getString("City_Code");
                    AppConfig.isOnline = true;
                    // The customer is saved before the cart and supplier requests below, which
                    // read Cust_No and User_No back through session.getCustId().
                    session.saveCustomerLogin(AppConfig.giftArray.getJSONObject(position).getString("UserNo"), AppConfig.giftArray.getJSONObject(position).getString("UserName"), AppConfig.mobileNumber, null);

                    ((MainActivity) getActivity()).updateWelcomeText();

                    ((MainActivity) getActivity()).fetchAddresses();


                    Log.d("---pref.getCustId() COF", session.getCustId());
                    ((MainActivity) getActivity()).fetchFavourites("Change_Outlet_Fragment");

                    // The cart request carries the chosen city, the saved customer id and the
                    // business id. If a put fails, the exception is only logged and the request
                    // still goes out with the keys added so far.
                    JSONObject cartInputObj = new JSONObject();
                    try {
                        cartInputObj.put("City_Code", AppConfig.selectedCityCode);
                        cartInputObj.put("Cust_No",session.getCustId());
                        // Business_ID takes its value from AppConfig.businessId as it stands.
                        cartInputObj.put("Business_ID", AppConfig.businessId);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    ((MainActivity) getActivity()).requestCart(cartInputObj, false, "Change_Outlet_Fragment");
                    // This order matters: the listener has to exist before the JsonRequester is
                    // built, or the requester would hold the null field value.
                    setupResponseListener();
                    apiRequester = new JsonRequester(responseListener,getContext());

                    // The endpoint URL is the domain resource string joined directly with the
                    // supplier path resource string.
                    String jsonRequestName = getString(R.string.domain_name) + getString(R.string.get_retailer_suppliers);
                    Log.d("-----", "url in COF: " + jsonRequestName);

                    JSONObject inputObj = new JSONObject();


                    try {
                        inputObj.put("User_No", session.getCustId());
                        inputObj.put("LoginType", AppConfig.selfType);
                        inputObj.put("FSO_No", (AppConfig.selfType.equals("FSO")) ? session.getFsoId() : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        Log.d("-----", "get_suppliers input obj in COF: " + inputObj.toString());
                        // Any exception raised while sending is only logged, so no reply arrives
                        // and the outlet list stays on screen.
                        apiRequester.sendJsonRequest("POSTCALL", jsonRequestName, inputObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1=getArguments().getString("param1");
            String mParam2=getArguments().getString("param2");
        }
    }



    /**
     * Builds the callback for the supplier lookup. Errors are passed to
     * MainActivity.handleVolleyError. A reply is routed by its status, then by
     * data.supplier_count.
     */
    void setupResponseListener() {
        responseListener=new ResponseListener(){

            @Override
            public void onError(String jsonRequestName, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in get_suppliers of COF.");
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String jsonRequestName, JSONObject result) {
                Log.d("-----", "Volley JSON post in get_suppliers of COF: " + result);
                // A null reply shows a generic error alert instead of navigating.
                if (result != null) {

                    try {
                        JSONObject imageJSON;
                        // status is compared as the string "true". Any other value, including a
                        // missing message, falls to the alert branch.
                        if (result.getString("status").equals("true")) {

                            Bundle bundle = new Bundle();
                            // This bundle carries the retailer number and is used only when
                            // several suppliers are returned.
                            bundle.putString("retailer_no", session.getCustId());





                            Log.d("parse suppliers", result.toString());

                            Log.d("supplier_count", result.getJSONObject("data").getString("supplier_count"));
                            supplierCount = result.getJSONObject("data").getString("supplier_count");
                            Log.d("-----", "supplier_count: " + supplierCount);
                            // The count is parsed into an int for AppConfig, while the routing
                            // below compares the string copy.
                            AppConfig.supplierCount = Integer.parseInt(supplierCount);
                            // Route by supplier count: none, exactly one, or several
                            if (supplierCount.trim().equals("0")) {

                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new SelectStoreFragment());

                            } else if (supplierCount.trim().equals("1")) {
                                // With exactly one supplier, its store details come from the first
                                // entry of data.result.
                                imageJSON = result.getJSONObject("data").getJSONArray("result").getJSONObject(0);

                                AppConfig.storeNo = (imageJSON.getString("store_no"));
                                AppConfig.storeName = (imageJSON.getString("store_name"));
                                AppConfig.minOrderAmount = (imageJSON.getString("min_order_amt"));
                                AppConfig.minOrderAmountWithoutCharge = (imageJSON.getString("min_order_amt_without_chrg"));
                                AppConfig.deliveryCharge = (imageJSON.getString("delivery_charge"));
                                AppConfig.minOrder = (imageJSON.getString("ratings"));
                                AppConfig.placeholderImage = (imageJSON.getString("image_url"));
                                AppConfig.deliveryLimit = (imageJSON.getString("delivery_limit"));
                                AppConfig.successText = (imageJSON.getString("latitude"));
                                AppConfig.sessionKey = (imageJSON.getString("longitude"));
                                AppConfig.errorText = (imageJSON.getString("promotional_message"));
                                // optString returns an empty string when one of these keys is
                                // absent, whereas the getString calls above throw JSONException
                                // and end the handler.
                                AppConfig.splitOrder = imageJSON.optString("Split_Order");
                                AppConfig.splitRule = imageJSON.optString("Split_Rule");
                                AppConfig.orderEdit = imageJSON.optString("Order_Edit");
                                AppConfig.appVersion = imageJSON.optString("Order_Edit_Max_Percent");
                                AppConfig.osVersion = imageJSON.optString("Offer_Edit");
                                AppConfig.buildNumber = imageJSON.optString("Offer_Edit_Max_Percent");
                                AppConfig.channel = imageJSON.optString("Seller_Type");

                                // The list is cleared first so that it holds only this single
                                // store. The setters below read back the AppConfig fields just
                                // filled, so each one receives the value of the matching JSON key.
                                AppUtils.banners.clear();
                                ReceiptData rd = new ReceiptData();
                                rd.setStoreNo(AppConfig.storeNo);
                                rd.setStoreName(AppConfig.storeName);
                                rd.setMinOrderAmt(AppConfig.minOrderAmount);
                                rd.setMinOrderAmtWithoutCharge(AppConfig.minOrderAmountWithoutCharge);
                                rd.setRatings(AppConfig.minOrder);
                                rd.setImageUrl(AppConfig.placeholderImage);
                                rd.setDeliveryLimit(AppConfig.deliveryLimit);
                                rd.setDeliveryCharge(AppConfig.deliveryCharge);
                                rd.setLatitude(AppConfig.successText);
                                rd.setLongitude(AppConfig.sessionKey);
                                rd.setPromotionalMessage(AppConfig.errorText);
                                rd.setSplitOrder(AppConfig.splitOrder);
                                rd.setSplitRule(AppConfig.splitRule);
                                rd.setOrderEdit(AppConfig.orderEdit);
                                rd.setOrderEditMaxPercent(AppConfig.appVersion);
                                rd.setOfferEdit(AppConfig.osVersion);
                                rd.setOfferEditMaxPercent(AppConfig.buildNumber);
                                rd.setSellerType(AppConfig.channel);
                                AppUtils.banners.add(rd);

                                Bundle bundle1 = new Bundle();
                                // Marks the grid screen as starting a new order.
                                bundle1.putString("orderType", "newOrder");
                                ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), bundle1);

                            } else {
                                ((MainActivity) getActivity()).replaceFragment(new ChangeSupplierFragment(),bundle);

                            }
                        } else {

                            // When status is not "true", the server's message is shown, or the
                            // fixed fallback text if the reply has no message.
                            AppUtils.showAlert("Error", result.optString("message","No suppliers mapped. Please contact customer care."),getActivity());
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
}
