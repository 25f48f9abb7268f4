/*
 * Loads one order's details, for the order number passed in the arguments, and shows them as a
 * single expanded group in an animated expandable list. onResume calls loadOrderDetails, which
 * either posts the order number to the server or, when offline with a cache entry, parses the
 * cached bytes. Both routes end in populateOrderDetails, which copies the order, store, address,
 * consignment and item JSON into one OrderRecord2 holding Product children. Items whose article ID
 * matches an entry in the shared AppUtils.favorites list take their batch rows and quantities from
 * that entry instead of from the server. The loading and error layouts are switched around the
 * request, and showError reveals the message.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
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
import com.android.volley.toolbox.JsonObjectRequest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.OrderExpandableAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Attachment;
import shop.snapkirana.b2b_demo.model.LineItem;
import shop.snapkirana.b2b_demo.model.OrderRecord2;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.b2b_demo.model.TripleValue;
import shop.snapkirana.s244_myfamilymart.R;

public class OrderDetailsFragment extends Fragment {

    /**
     * Set from the "order_no" argument in onCreate and sent as "orderno" in the request body; it
     * stays null if no arguments were given.
     */
    private String orderNo;

    /**
     * Loading and error panes: onActivityCreated shows the loading pane, and the response or error
     * paths hide it again.
     */
    RelativeLayout loadingLayout, errorLayout;


    TextView errorText;

    AnimatedExpandableListView listView;
    /**
     * Replaced by a new list on each populateOrderDetails call; it holds the single record built
     * there.
     */
    ArrayList<OrderRecord2> orderList;
    ArrayList<Product> itemList;
    OrderExpandableAdapter adapter;

    LoginPreferences session;
    /**
     * Taken from the "ROrderExists" argument, or false without arguments, and passed to every
     * adapter built here.
     */
    boolean returnOrderExists = false;

    @Override
    public void onDestroyView() {
        // Puts the activity's back button back when this view is torn down, after onCreate
        // switched it to the drawer button.
        super.onDestroyView();
        ((MainActivity) getActivity()).showBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle("Order Details");
        String orderDetailsUrl = "Cust_No=" + session.getCustId() + "&Order_No=" + orderNo ;
        // Runs on every resume, so coming back to this screen fetches the order again and rebuilds
        // the list.
        loadOrderDetails(orderDetailsUrl);
        // Removes the default expand arrow, since groups are expanded in code and cannot be
        // collapsed by clicking.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consume header clicks so groups are not collapsed by the user
                return true;

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order__details, container, false);

        setHasOptionsMenu(true);



        loadingLayout = view.findViewById(R.id.progrssbarload);
        errorLayout = view.findViewById(R.id.errorlayout);
        errorText = view.findViewById(R.id.txterrormsg);
        listView = view.findViewById(R.id.listpost);


        StorePreferences storePref = new StorePreferences(getActivity());
        session =  new LoginPreferences(getActivity());


        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // Hides search on this screen; menu.findItem returns null when the inflated menu has no
        // action_search item, and this line would then throw.
        menu.findItem(R.id.action_search).setVisible(false);

    }


    public void populateOrderDetails(JSONObject response) {

        // The loading pane is hidden as soon as any response arrives, before it is known whether
        // the response parses.
        loadingLayout.setVisibility(View.GONE);
        Log.d("YTagY", "get_orderdetails response in Order_DetailsFragment" + response.toString());

        itemList = new ArrayList<>();
        orderList = new ArrayList<>();

        // An adapter over the still-empty list is attached first, so if parsing throws or status
        // is not "true", the list shows nothing from an earlier load.
        adapter = new OrderExpandableAdapter(getActivity(),orderList, returnOrderExists, session);
        listView.setAdapter(adapter);

        try {
            String status = response.getString("status");


            // Only the exact string "true" proceeds; any other status leaves the empty adapter in
            // place with the error pane still hidden.
            if (status.equals("true")) {

                JSONObject data = response.getJSONObject("data");

                OrderRecord2 orderRecord = new OrderRecord2();

                JSONObject orderInfo = data.getJSONObject("order_info");
                JSONArray historyDetail = data.getJSONArray("history_detail");
                // Every order_info field is read with getString, so any missing key throws
                // JSONException and sends the whole response to the catch at the end, which shows
                // the server error.
                orderRecord.setCity(orderInfo.getString("Order_No"));
                orderRecord.setState(orderInfo.getString("Order_Date"));
                orderRecord.setFirmName(orderInfo.getString("Image_Path"));
                orderRecord.setSize(orderInfo.getString("Set_Billing"));
                orderRecord.setCustomerName(orderInfo.getString("Sk_Invoice_No"));
                orderRecord.setCustomerCode(orderInfo.getString("Payment_Type"));
                orderRecord.setCustomerPhone(orderInfo.getString("reorder"));
                orderRecord.setPincode(orderInfo.getString("Pref_Del_Date"));
                orderRecord.setLandmark(orderInfo.getString("without_del_amount"));
                orderRecord.setMobile(orderInfo.getString("Header_Discount"));
                orderRecord.setGstin(orderInfo.getString("Delivery_Charges"));
                orderRecord.setInvoiceNo(orderInfo.getString("Net_Amount"));
                orderRecord.setBatch(orderInfo.getString("Promo_Code"));
                orderRecord.setEmail(orderInfo.getString("Order_Status"));
                orderRecord.setCountry(orderInfo.getString("Offer_Desc"));
                orderRecord.setReason(orderInfo.getString("Cust_No"));

                // optJSONArray returns null when the key is missing or is not an array, and the
                // loop guard treats null as an empty list.
                JSONArray returnOrderArray = orderInfo.optJSONArray("Return_Order_No");
                ArrayList<LineItem> returnOrderList = new ArrayList<>();
                for(int j=0; returnOrderArray != null && j<returnOrderArray.length();j++){

                    LineItem returnOrder = new LineItem();

                    returnOrder.setReturnOrderNo(returnOrderArray.optString(j));
                    returnOrderList.add(returnOrder);
                }

                ArrayList<TripleValue> historyDetails = new ArrayList<>();
                // history_detail itself is required, because getJSONArray throws if it is absent,
                // but each entry's Memo, date and time fall back to empty strings.
                for (int i = 0; i < historyDetail.length(); i++) {
                    JSONObject historyobj = historyDetail.getJSONObject(i);

                    TripleValue obj = new TripleValue();

                    obj.setMemo(historyobj.optString("Memo"));
                    obj.setHistoryDate(historyobj.optString("History_Date"));
                    obj.setHistoryTime(historyobj.optString("History_Time"));
                    historyDetails.add(obj);
                }

                orderRecord.setHistoryDetails(historyDetails);
                orderRecord.setReturnOrders(returnOrderList);


                Log.v("Order",orderInfo.getString("Order_No"));

                // The store block is read from the key "store_info_info", and all seven of its
                // fields are required.
                JSONObject storeInfo = data.getJSONObject("store_info_info");
                orderRecord.setWeight(storeInfo.getString("Store_Name"));
                orderRecord.setAmount(storeInfo.getString("Address1"));
                orderRecord.setDiscount(storeInfo.getString("Locality"));
                orderRecord.setUnit(storeInfo.getString("City_Name"));
                orderRecord.setColor(storeInfo.getString("State_Name"));
                orderRecord.setSerial(storeInfo.getString("Email_ID"));
                orderRecord.setTax(storeInfo.getString("Mobile_No_1"));

                Log.v("Store",storeInfo.getString("Store_Name"));


                // Every address field is required; one missing key sends the response to the error
                // branch like the order fields do.
                JSONObject addressInfo = data.getJSONObject("address_info");
                orderRecord.setBillingAddress(addressInfo.getString("Cust_Name"));
                orderRecord.setShippingAddress(addressInfo.getString("Flat_No"));
                orderRecord.setTag(addressInfo.getString("Address"));
                orderRecord.setNotes(addressInfo.getString("Locality"));
                orderRecord.setReference(addressInfo.getString("Landmark"));
                orderRecord.setDeliveryNote(addressInfo.getString("Pincode"));
                orderRecord.setCode(addressInfo.getString("City_Name"));
                orderRecord.setGrade(addressInfo.getString("State_Name"));
                orderRecord.setVersion(addressInfo.getString("Email_ID"));
                orderRecord.setArea(addressInfo.getString("Mobile_No"));

                Log.v("Address",addressInfo.getString("Cust_Name"));

                JSONObject conDetail = new JSONObject();
                // con_detail is optional: when it is absent or not an object, only setStatus("")
                // runs, the other consignment setters are skipped, and the log below prints an
                // empty object.
                if(data.optJSONObject("con_detail") == null){

                    orderRecord.setStatus("");
                }

                else {
                    conDetail = data.getJSONObject("con_detail");
                    orderRecord.setCarrier(conDetail.optString("Order_No"));
                    orderRecord.setRegion(conDetail.optString("Vendor_No"));
                    orderRecord.setPriority(conDetail.optString("Store_No"));
                    orderRecord.setRemarks(conDetail.optString("CustomerCode"));
                    orderRecord.setStatus(conDetail.optString("ConNo"));
                    orderRecord.setNetwork(conDetail.optString("CustomerPassword"));
                    orderRecord.setOrderDate(conDetail.optString("Vendor_Name"));
                }

                Log.v("con_detail",conDetail.toString());

                // In each item, every key read with getString is required; only split_store_no and
                // batch_detail may be missing.
                JSONArray itemDetails = data.getJSONArray("item_detail");
                for (int i = 0; i < itemDetails.length(); i++) {
                    JSONObject itemsinfo = itemDetails.getJSONObject(i);

                    Product product = new Product();
                    product.setName(itemsinfo.getString("Article_Desc"));
                    product.setProductId(itemsinfo.getString("ArticleID"));
                    product.setPackaging(itemsinfo.getString("make"));
                    product.setOrigin(itemsinfo.getString("model"));

                    product.setReview(itemsinfo.getString("year"));
                    product.setSeries(itemsinfo.getString("oemno"));
                    product.setPrice(itemsinfo.getString("brandname"));
                    product.setDimension(itemsinfo.optString("split_store_no"));
                    // Each product also carries the order-level Order_Status, read from orderInfo
                    // rather than from the item.
                    product.setColor(orderInfo.getString("Order_Status"));

                    Log.d("YTag", "Order_Status in Order_DetailsFragment: " + orderInfo.getString("Order_Status"));
                    product.setWeight(itemsinfo.getString("Order_Amount"));
                    product.setVendor(itemsinfo.getString("Order_Quantity"));
                    // Integer.valueOf throws NumberFormatException for a non-numeric
                    // returnable_qty; this is not a JSONException, so the catch below does not
                    // handle it and it leaves populateOrderDetails.
                    product.setRank(Integer.valueOf(itemsinfo.getString("returnable_qty")));
                    product.setCategory(itemsinfo.getString("returnable_qty"));
                    // Order_Quantity is stored twice, through setVendor and setStatus; a cart
                    // match below overwrites setStatus and setCategory, so getVendor keeps the
                    // server value that the log calls the original.
                    product.setStatus(itemsinfo.getString("Order_Quantity"));
                    product.setMaterial(itemsinfo.getString("Order_Mrp"));
                    product.setSize(itemsinfo.getString("Order_Offer_Price"));
                    product.setSku(itemsinfo.getString("Order_Offer_Price"));
                    product.setSellerId(itemsinfo.getString("Image_Url"));
                    product.setRegion(itemsinfo.getString("Unit"));
                    product.setManufacturer(itemsinfo.getString("Valume"));
                    product.setBarcode(itemsinfo.getString("GST"));
                    product.setQuantity(itemsinfo.getString("Case_Size"));
                    Log.v("Items",itemsinfo.getString("Article_Desc"));


                    // batch_detail is optional; without it the product starts with an empty
                    // attachment list.
                    JSONArray boxDetails = itemsinfo.optJSONArray("batch_detail");
                    ArrayList<Attachment> feedback_batch_details = new ArrayList<>();
                    for (int j = 0; boxDetails != null && j < boxDetails.length(); j++) {
                        JSONObject bd = boxDetails.getJSONObject(j);

                        Attachment attachment = new Attachment();
                        attachment.setBatchQuantity(bd.optString("Batch_Quantity"));
                        attachment.setBatchNo(bd.optString("Batch_No"));
                        attachment.setBatchDate(bd.optString("Batch_Date"));
                        attachment.setBatchReturnType(bd.optString("Batch_Return_Type"));

                        feedback_batch_details.add(attachment);

                        Log.i("YTag", "feed_batch_details in Order_DetailsFragment: "+ feedback_batch_details.get(j).toString());
                        Log.i("YTag", "bd.optString(\"Batch_Quantity\") in Order_DetailsFragment: "+ bd.optString("Batch_Quantity"));
                        Log.i("YTag", "bd.optString(\"Batch_No\") in Order_DetailsFragment: "+ bd.optString("Batch_No"));
                        Log.i("YTag", "bd.optString(\"Batch_Date\") in Order_DetailsFragment: "+ bd.optString("Batch_Date"));
                        Log.i("YTag", "bd.optString(\"Batch_Return_Type\") in Order_DetailsFragment: "+ bd.optString("Batch_Return_Type"));


                    }


                    product.setAttachments(feedback_batch_details);
                    // Starts false for every product; only a matching cart entry can change it.
                    Boolean batchDetailsUpdated = false;
                    product.setVerified(batchDetailsUpdated);

                    // Items already in the return cart take their batch details and quantities from it
                    for (int j = 0; j < AppUtils.favorites.size(); j++) {
                        // Items are matched by comparing the product ID with the cart entry's
                        // article ID. On a match the batch list is rebuilt from the entry's four
                        // parallel lists, all indexed by k, so the other three lists must be at
                        // least as long as getBatchQuantities. For example, quantities ["2","1"]
                        // produce two Attachments, each paired with the batch number, date and
                        // return type at the same index.
                        if (product.getProductId().equals(AppUtils.favorites.get(j).getArticleId())) {
                            // The same list object was already given to the product, so clearing
                            // it also empties the product's attachments until it is refilled. If
                            // several cart entries match, each one clears the list and the last
                            // match wins.
                            feedback_batch_details.clear();
                            product.setAttachments(feedback_batch_details);
                            for (int k = 0; k < AppUtils.favorites.get(j).getBatchQuantities().size(); k++) {
                                Attachment feedback_batch_detail = new Attachment();
                                feedback_batch_detail.setBatchQuantity((String) AppUtils.favorites.get(j).getBatchQuantities().get(k));
                                feedback_batch_detail.setBatchNo((String) AppUtils.favorites.get(j).getBatchNumbers().get(k));
                                feedback_batch_detail.setBatchDate((String) AppUtils.favorites.get(j).getBatchDates().get(k));
                                feedback_batch_detail.setBatchReturnType((String) AppUtils.favorites.get(j).getBatchReturnTypes().get(k));
                                feedback_batch_details.add(feedback_batch_detail);
                            }
                            product.setAttachments(feedback_batch_details);
                            product.setStatus(AppUtils.favorites.get(j).getOrderQuantity());

                            product.setCategory(AppUtils.favorites.get(j).getOrderQuantity());
                            Log.d("YTag Return", "Original Order_Quantity: " + product.getVendor());
                            Log.d("YTag Return", "Referenced ReturnCart Order_Quantity: " + AppUtils.favorites.get(j).getOrderQuantity());

                            // The cart's selected-for-return value replaces the Case_Size that was
                            // stored through setQuantity above.
                            product.setQuantity(AppUtils.favorites.get(j).getSelectedForReturn());
                            Log.d("YTag Return", "p.getSelectedForReturn: " + product.getReview());
                            Log.d("YTag Return", "Referenced ReturnCart getSelectedForReturn: " + AppUtils.favorites.get(j).getSelectedForReturn());

                            // Carries the cart's batch-updated flag over to the product, replacing
                            // the false set above.
                            product.setVerified(AppUtils.favorites.get(j).getBatchDetailsUpdated());
                            Log.d("YTagY", "batchDetailsUpdated in Order_DetailsFragment: " + product.getVerified());
                        }
                    }


                    // The product is marked hidden whenever it has at least one batch row, whether
                    // that row came from the server or from the cart.
                    if(!feedback_batch_details.isEmpty()) {
                        product.setHidden(true);
                    } else product.setHidden(false);



                    itemList.add(product);
                }

                Log.v("items added","items added");

                orderRecord.setItems(itemList);
                // The record is added once, after all items, so orderList always holds exactly one
                // group here.
                orderList.add(orderRecord);

                if (orderList.size() > 0) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A fresh adapter is built with the filled list and the returnOrderExists flag
                    // read in onCreate().
                    adapter = new OrderExpandableAdapter(getActivity(),orderList, returnOrderExists, session);
                    // Replaces the empty adapter attached at the top of this method.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Expands the single group at index 0; the group-click listener set in
                    // onResume keeps it from being collapsed.
                    listView.expandGroupWithAnimation(0);

                } else {
                    loadingLayout.setVisibility(View.GONE);

                    listView.setVisibility(View.GONE);
                    showError(getString(R.string.ServerError));

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure hides the loading pane and the list and shows the server-error
            // message.
            loadingLayout.setVisibility(View.GONE);

            listView.setVisibility(View.GONE);
            showError(getString(R.string.ServerError));

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the loading state before the request started in onResume() returns; populateOrderDetails
        // and the error handler hide it again.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity)getActivity()).showDrawerButton();
        // As in other fragments, the host must be MainActivity, because the cast runs before
        // super.onCreate.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderNo = getArguments().getString("order_no");
            String deliveryDate = getArguments().getString("order_date");
            returnOrderExists = getArguments().getBoolean("ROrderExists");
        }
    }


    public void showError(String msg) {
        // A NullPointerException, for example when the views have not been inflated yet, is
        // swallowed, and the message is then not shown.
        try{

            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            // The fade-in animation is loaded on each call and attached to the text view, so every
            // new error fades in again.
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            errorText.setFocusable(true);
            errorText.setAnimation(myAnim);
            errorText.setText(msg);
        }catch (NullPointerException e){}
    }



    public void loadOrderDetails(String url) {

        // The cache key is domain_name plus My_Order_List, the same string used as the request
        // URL; it does not include orderNo, so one entry serves every order number.
        final Cache cache = AppController.getInstance().getRequestQueue().getCache();
        final String cacheKey = getString(R.string.domain_name) + getString(R.string.My_Order_List);
        final Cache.Entry entry = cache.get(cacheKey);
        Log.d("TAG", cache.toString());
        // Offline with a cached response: use the cache, otherwise request from the server
        if (AppUtils.isOnline(getActivity()) || entry == null) {

            // Reached when online, or when offline with no cache entry; in the second case the
            // request is still queued, and its outcome arrives through the listeners below.
            JSONObject postData = new JSONObject();
            try {
                // Android's JSONObject.put drops the key when the value is null, so without an
                // order_no argument the body has no "orderno" field.
                postData.put("orderno", orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("YTag", "get_orderdetails url: " + getString(R.string.domain_name) + getString(R.string.My_Order_List) + postData);

            Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, cacheKey, postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Only a non-null response is handled; if it is null, nothing runs and the
                    // loading pane stays visible.
                    if (response != null) {
                        populateOrderDetails(response);
                        Log.d("YTag", "get_orderdetails response:" + response.toString());

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try{

                        // The loading pane is hidden first, so even the silent returns below do
                        // not leave the spinner showing.
                        loadingLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());

                        String errorMsg = "";
                        if (error instanceof NetworkError) {
                            errorMsg = OrderDetailsFragment.this.getString(R.string.NetworkError);
                        } else if (error instanceof ServerError) {
                            errorMsg = OrderDetailsFragment.this.getString(R.string.ServerError);
                        } else if (error instanceof AuthFailureError) {
                            // Auth failures and unlisted error types return without calling
                            // showError, which leaves an empty screen with no message.
                            return;
                        } else if (error instanceof ParseError) {
                            errorMsg = OrderDetailsFragment.this.getString(R.string.ServerError);
                        } else if (error instanceof NoConnectionError) {
                            errorMsg = OrderDetailsFragment.this.getString(R.string.NoConnectionError);
                        } else if (error instanceof TimeoutError) {
                            errorMsg = OrderDetailsFragment.this.getString(R.string.NoConnectionError);
                        } else {
                            return;
                        }

                        showError(errorMsg);
                    }catch (Exception e){}
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {

                    return AppUtils.getDemoAuthHeaders();
                }

            };

            // Same retry setup as the customer-service request: 50000 ms first, then one retry at
            // 100000 ms.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
            // The response is not written to Volley's cache, so the cached path below only finds
            // an entry stored elsewhere under the same key.
            jsonObjReq.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        }
        else{

            try {
                // The cached entry's raw bytes are decoded as UTF-8 and parsed. If parsing fails,
                // populateOrderDetails never runs, so the loading pane shown in onActivityCreated
                // stays visible.
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONObject cachedJson = new JSONObject(data);

                Log.d("From Cache", data);
                Log.d("orderdetailsurl", cacheKey);
                populateOrderDetails(cachedJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
