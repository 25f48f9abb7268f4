/*
 * A list of orders for one filter of status and period, fetched from the order_list endpoint each
 * time the fragment resumes. The request body names a customer, retailer or delivery scope
 * according to AppConfig.selfType. The arguments give the filters and the delivery page's
 * customer. The filter link opens FilterOrdersFragment with the status and year choices, and that
 * screen returns here with new arguments. Replies are parsed with parseOrder into the list shown
 * by MyOrderAdapter.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.MyOrderAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.LineItem;
import shop.snapkirana.b2b_demo.model.OrderSummary;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Order list of the logged-in customer, the selected retailer (FSO) or the delivery user (one page
 * per status in ProcessOrderFragment), filtered by the "OrderStatus" and "OrderYear" arguments.
 * Filter opens FilterOrdersFragment, which comes back here with source "FOFrag" and new filters.
 */
public class MyOrderFragment extends Fragment {
    private View rootView;
    private Context context;
    LoginPreferences userSession;
    ListView orderList;
    RelativeLayout progressLayout, errorLayout;
    TextView errorText, showFilterText, filterText;
    ArrayList<OrderSummary> orders = new ArrayList<>();
    MyOrderAdapter orderAdapter;
    /**
     * These defaults apply when an argument is missing, so an empty bundle lists all statuses over
     * the last 30 days.
     */
    String source, orderStatus = "All", orderYear = "Last 30 Days", custNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("source");
            // The two-argument getString keeps the field default when the key is absent.
            orderStatus = getArguments().getString("OrderStatus", orderStatus);
            orderYear = getArguments().getString("OrderYear", orderYear);
            // Only the delivery pages (OrderStatusPagerAdapter) pass a customer number, "0" = all.
            custNo = getArguments().getString("CustNo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        context = getActivity();
        userSession = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);

        orderList = rootView.findViewById(R.id.listpost);
        progressLayout = rootView.findViewById(R.id.progrssbarload);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        errorText = rootView.findViewById(R.id.txterrormsg);
        showFilterText = rootView.findViewById(R.id.show_filter_orders_tv);
        filterText = rootView.findViewById(R.id.filter_orders_tv);

        // With the defaults this line reads "All, Last 30 Days".
        showFilterText.setText(orderStatus + ", " + orderYear);
        // The adapter holds this same list object, and loadOrders only clears and refills it.
        // Replacing the list would leave the adapter showing stale rows.
        orderAdapter = new MyOrderAdapter(getActivity(), orders);
        orderList.setAdapter(orderAdapter);

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The filter screen gets the same status and year choices that this screen's
                // resources define.
                bundle.putStringArrayList("order_status_array", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.order_status_array))));
                bundle.putStringArrayList("order_year_array", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.order_year_array))));
                ((MainActivity) context).replaceFragment(new FilterOrdersFragment(), bundle);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delivery pages sit inside ProcessOrderFragment, which owns the toolbar title.
        if (!"DOfrag".equals(source))
            ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.MyOrders));
        // The orders are loaded on every resume, so returning by Back or from the filter screen
        // refreshes the list.
        loadOrders();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This assumes the activity's menu contains action_search, because findItem returns null
        // otherwise.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    // Asks the server for the orders matching the filters and shows them.
    void loadOrders() {
        String url = getString(R.string.domain_name) + getString(R.string.order_list);
        JSONObject inputObj = new JSONObject();
        try {
            // For example, a "Self" customer sends their own id as both User_No and Cust_No. An
            // "FSO" sends their FSO id and the stored retailer number. A delivery user on a page
            // without a CustNo sends Cust_No "0".
            inputObj.put("Login_Type", AppConfig.selfType);
            // Customers see their own orders, an FSO the orders of the retailer picked, the
            // delivery user those of every customer ("0") assigned to him.
            if (AppConfig.selfType.equals("Self")) {
                inputObj.put("User_No", userSession.getCustId());
                inputObj.put("Cust_No", userSession.getCustId());
            } else if (AppConfig.selfType.equals("FSO")) {
                inputObj.put("User_No", userSession.getFsoId());
                inputObj.put("Cust_No", userSession.getRetailerNo());
            } else {
                inputObj.put("User_No", userSession.getFsoId());
                inputObj.put("Cust_No", custNo == null ? "0" : custNo);
            }
            inputObj.put("Order_Status", orderStatus);
            inputObj.put("Order_Year", orderYear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("YTagY", "order_list input obj in MyOrderFragment: " + inputObj.toString());
        progressLayout.setVisibility(View.VISIBLE);
        // An earlier empty-list message is hidden, so it shows again only if this reply is empty
        // too.
        errorLayout.setVisibility(View.GONE);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, inputObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("YTagY", "order_list response in MyOrderFragment: " + response);
                        // The spinner is hidden before the isAdded check. The check returns early
                        // because getString needs an attached fragment.
                        progressLayout.setVisibility(View.GONE);
                        if (!isAdded()) return;
                        orders.clear();
                        // Any status other than "true" leaves the list empty, so the empty message
                        // below is shown.
                        if (response.optString("status").equals("true")) {
                            JSONArray data = response.optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                orders.add(parseOrder(data.optJSONObject(i)));
                            }
                        }
                        if (orders.isEmpty()) {
                            // The server's message is preferred, and NoOrders is used only when
                            // the reply has no message key.
                            errorText.setText(response.optString("message", getString(R.string.NoOrders)));
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        orderAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                // A detached fragment has no activity, so the error is then dropped without an
                // alert.
                if (getActivity() != null) ((MainActivity) getActivity()).handleVolleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The headers are the same demo auth headers that MainActivity.sendJson uses.
                return AppUtils.getDemoAuthHeaders();
            }
        };
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    // One order of the order_list reply.
    OrderSummary parseOrder(JSONObject o) {
        OrderSummary order = new OrderSummary();
        order.setOrderNo(o.optString("Order_No"));
        order.setOriginalOrderId(o.optString("Original_Order_Id"));
        order.setOrderDate(o.optString("Order_Date"));
        order.setStoreName(o.optString("Store_Name"));
        order.setStoreNo(o.optString("Store_No"));
        order.setCustNo(o.optString("Cust_No"));
        order.setPlacedBy(o.optString("Placed_By"));
        order.setStatus(o.optString("Order_Status"));
        order.setPaymentStatus(o.optString("Payment_Status"));
        order.setPaymentType(o.optString("Payment_Type"));
        order.setOrderAmount(o.optString("Order_Amount"));
        order.setDeliveryCharges(o.optString("Delivery_Charges"));
        order.setNetAmount(o.optString("Net_Amount"));
        order.setBalanceAmount(o.optString("Balance_Amount"));
        order.setBalanceFoodAmount(o.optString("Balance_Food_Amount"));
        order.setInvoiceNo(o.optString("Invoice_No"));
        order.setPdfLink(o.optString("Pdf_Link"));
        order.setOfferDesc(o.optString("Offer_Desc"));
        order.setDeliveryDate(o.optString("Delivery_Date"));
        order.setActualDeliveryDate(o.optString("Actual_Delivery_Date"));
        order.setDistance(o.optString("Distance"));
        order.setFeedback(o.optString("Feedback"));
        order.setBrand(o.optString("Brand"));
        ArrayList<LineItem> returnOrders = new ArrayList<>();
        // Return_Order_No is a list of order numbers. Each becomes a LineItem with only its order
        // id set, and a missing array gives an empty list.
        JSONArray returnArray = o.optJSONArray("Return_Order_No");
        for (int j = 0; returnArray != null && j < returnArray.length(); j++) {
            LineItem returnOrder = new LineItem();
            returnOrder.setOrderId(returnArray.optString(j));
            returnOrders.add(returnOrder);
        }
        order.setReturnOrders(returnOrders);
        return order;
    }
}
