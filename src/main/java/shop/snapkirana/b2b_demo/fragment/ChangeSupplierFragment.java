/*
 * Lists the suppliers of a retailer and, on a tap, makes the chosen one the active store before
 * opening the category grid. onCreateView posts User_No, LoginType and FSO_No through
 * JsonRequester. The listener built by setupResponseListener fills the suppliers array and the
 * parallel supplierNames list that backs the ListView. A tap reads the JSON object at the same
 * position. selectSupplier copies its fields into AppConfig and into one AppUtils.banners record,
 * and the screen is then replaced with a newOrder GridCategoryFragment.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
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

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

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
import shop.snapkirana.b2b_demo.adapter.OutletAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Supplier choice for a retailer with more than one supplier (arg "retailer_no"). The suppliers come
 * from get_retailer_suppliers, the same call the opening screens make; picking one stores it as the
 * current store exactly as they do for a single supplier, then opens the category grid for a new
 * order.
 */
public class ChangeSupplierFragment extends Fragment {

    private View rootView;

    LoginPreferences session;
    ListView supplierList;
    TextView noSupplierMessage;
    /**
     * Built once per view by setupResponseListener and handed to JsonRequester, which calls it
     * back with the request name as the tag.
     */
    ResponseListener responseListener = null;
    JsonRequester apiRequester;
    String retailerNo;

    // Rows of data.result, in list order; the click handler reads the supplier at the row's position.
    JSONArray suppliers = new JSONArray();
    /**
     * Index i holds the store_name of suppliers[i], which keeps list rows and JSON rows aligned
     * for the click handler.
     */
    ArrayList<String> supplierNames = new ArrayList<>();

    public ChangeSupplierFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments; org.json's put then leaves User_No out of the request.
            retailerNo = getArguments().getString("retailer_no");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectSupplier));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_supplier, container, false);

        session = new LoginPreferences(getActivity());

        setHasOptionsMenu(true);

        supplierList = rootView.findViewById(R.id.SupplierList);
        noSupplierMessage = rootView.findViewById(R.id.noSupplier_msg_tv);

        supplierList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Throws JSONException when a required key is missing, which skips the
                    // navigation below; fields assigned before the missing key keep their new
                    // values.
                    selectSupplier(suppliers.getJSONObject(position));

                    Bundle bundle = new Bundle();
                    // Opens the grid for a new order whatever orderType was set before.
                    bundle.putString("orderType", "newOrder");
                    ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new GridCategoryFragment(), bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Must run before the JsonRequester is built, or the requester would be handed a null
        // listener.
        setupResponseListener();
        apiRequester = new JsonRequester(responseListener, getContext());

        String jsonRequestName = getString(R.string.domain_name) + getString(R.string.get_retailer_suppliers);

        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("User_No", retailerNo);
            inputObj.put("LoginType", AppConfig.selfType);
            // FSO_No is the session's FSO id only when the login type is "FSO"; any other type
            // sends an empty string.
            inputObj.put("FSO_No", AppConfig.selfType.equals("FSO") ? session.getFsoId() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("-----", "get_suppliers input obj in ChangeSupplierFragment: " + inputObj.toString());
        // Sent on each onCreateView, so returning to this screen reloads the suppliers; the reply
        // arrives in responseListener.
        apiRequester.sendJsonRequest("POSTCALL", jsonRequestName, inputObj);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    /**
     * Makes the supplier the current store: the AppConfig store fields and the single
     * AppUtils.banners record, set from the same keys the callers read for a single supplier.
     */
    void selectSupplier(JSONObject supplierObj) throws JSONException {
        // getString throws on a missing key, so the eleven keys read with it must be present; the
        // seven read with optString become "" when absent.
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

        // Cleared first, so banners holds exactly one record, the selected supplier, once this
        // method returns.
        AppUtils.banners.clear();
        ReceiptData rd = new ReceiptData();
        // Filled from the AppConfig fields just assigned, so these lines must stay after them;
        // each value reaches the setter that matches the JSON key it came from, e.g. "ratings"
        // into setRatings.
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
    }

    /**
     * Handles the get_retailer_suppliers reply: the names of data.result fill the list; any status
     * other than "true" shows the server message in place of the list.
     */
    void setupResponseListener() {
        responseListener = new ResponseListener() {

            @Override
            public void onError(String jsonRequestName, VolleyError error) {
                // Only logs; MainActivity.handleVolleyError reports the failure, and the list
                // keeps its current contents.
                Log.d("-----", "Volley JSON postThat didn't work in get_suppliers of ChangeSupplierFragment.");
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String jsonRequestName, JSONObject result) {
                Log.d("-----", "Volley JSON post in get_suppliers of ChangeSupplierFragment: " + result);
                // A null result brings up a generic alert and leaves the list as it was.
                if (result != null) {
                    try {
                        // getString throws if status is absent; the catch only prints the stack
                        // trace and leaves the screen unchanged.
                        if (result.getString("status").equals("true")) {
                            // data.result must be an array of objects that each have store_name;
                            // the array is replaced here, so taps read from it once the new
                            // adapter below is set.
                            suppliers = result.getJSONObject("data").getJSONArray("result");
                            supplierNames.clear();
                            for (int i = 0; i < suppliers.length(); i++) {
                                supplierNames.add(suppliers.getJSONObject(i).getString("store_name"));
                            }
                            // A new OutletAdapter is set on each successful reply instead of
                            // refreshing the old one.
                            ArrayAdapter<String> adapter = new OutletAdapter(getActivity(), supplierNames);
                            supplierList.setAdapter(adapter);
                            noSupplierMessage.setVisibility(View.GONE);
                            supplierList.setVisibility(View.VISIBLE);
                        } else {
                            // Any other status hides the list and shows the server message, or
                            // NoSupplierMessage when the reply has none.
                            noSupplierMessage.setText(result.optString("message", getString(R.string.NoSupplierMessage)));
                            noSupplierMessage.setVisibility(View.VISIBLE);
                            supplierList.setVisibility(View.GONE);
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
