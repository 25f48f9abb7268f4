/*
 * Shows a list of order summaries as cards. getView binds each card through a cached ViewHolder,
 * and its buttons and links open detail, retry-payment, feedback, PDF and return-order screens
 * through fragment changes on the hosting MainActivity. An inner Filter narrows the shown list by
 * search text matched against order fields, then swaps the adapter's orders list and notifies the
 * view. Marking an order delivered goes through DeliverConfirmListener, which asks for
 * confirmation and then calls deliverOrder. That method posts to the server with Volley and, on a
 * true status, moves to a follow-up fragment chosen by AppConfig.selfType. Rows are recycled, so a
 * view set visible for one order is set back explicitly when the next order binds.
 */
package shop.snapkirana.b2b_demo.adapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.AddTransactionFragment2;
import shop.snapkirana.b2b_demo.fragment.FeedbackFragment;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;
import shop.snapkirana.b2b_demo.fragment.OrderDetailsFragment;
import shop.snapkirana.b2b_demo.fragment.ProcessOrderFragment;
import shop.snapkirana.b2b_demo.fragment.RetryPaymentFragment;
import shop.snapkirana.b2b_demo.model.OrderSummary;
import shop.snapkirana.s244_myfamilymart.R;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * The list currently shown. getCount, getItem and getView read it, and publishResults replaces
     * it with a non-empty search result.
     */
    private List<OrderSummary> orders;
    /**
     * The list passed to the constructor. Every search runs over this full list, so a new query
     * does not start from the previous result.
     */
    private List<OrderSummary> filteredOrders;
    Activity activity;
    LoginPreferences sessionManager;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Written by the click handlers just before an OrderDetailsFragment is opened, from whether
     * that order has return orders; it only feeds the bundle's ROrderExists flag.
     */
    boolean returnOrderExists=false;
    /**
     * A single filter instance, returned by getFilter on every call.
     */
    private OrderFilter filter = new OrderFilter();

    @Override
    public boolean isEnabled(int position) {
        // Every row reports as enabled, so the list treats each card as selectable.
        return true;
    }

    public MyOrderAdapter(Activity activity, List<OrderSummary> orders) {
        this.activity = activity;
        this.orders = orders;
        // Both fields start as the same list object, so until a search publishes results the shown
        // list and the searched list are one.
        this.filteredOrders = orders;
        this.sessionManager = new LoginPreferences(activity);
        this.context = activity;
        AppUtils appUtils = new AppUtils();
    }

    public Filter getFilter() {
        return filter;
    }

    private class OrderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A shared static flag. It is reset to 0 here and set to 1 below when a non-empty
            // query matches at least one order, so after filtering it tells whether the search
            // found anything.
            AppUtils.retryCount=0;
            // The constraint must be non-null because toString is called on it. Surrounding spaces
            // are dropped and the text lowercased, so "  ABC " searches for "abc".
            String charString = constraint.toString().toLowerCase().trim();
            FilterResults filterResults = new FilterResults();
            // Always iterates the full constructor list, never the currently shown subset.
            List<OrderSummary> tempOrderList = filteredOrders;
            int count = tempOrderList.size();
            ArrayList<OrderSummary> filteredOrderList = new ArrayList<OrderSummary>();

            for (int i = 0; i < count; i++) {
                // An empty query keeps every order, which gives the full list back.
                if (!(charString.length() > 0)) {
                    filteredOrderList.add(tempOrderList.get(i));
                }else {
                    Log.d("recordcount",tempOrderList.get(i).getOrderNo()+" "+tempOrderList.get(i).getReturnOrders()+" "+tempOrderList.get(i).getStoreName()+" "+tempOrderList.get(i).getPlacedBy()+charString);
                    // Order number and original id are compared as-is against the lowercased
                    // query, while store name, date and placed-by are lowercased first. For
                    // example, the query "ram" matches a store named "Ram Traders".
                    if (tempOrderList.get(i).getOrderNo().contains(charString) ||
                            tempOrderList.get(i).getOriginalOrderId().contains(charString)||
                            tempOrderList.get(i).getStoreName().toLowerCase().contains(charString.toLowerCase())||
                            tempOrderList.get(i).getDate().toLowerCase().contains(charString.toLowerCase())||
                            tempOrderList.get(i).getPlacedBy().toLowerCase().contains(charString.toLowerCase())) {
                        AppUtils.retryCount=1;
                        filteredOrderList.add(tempOrderList.get(i));
                        Log.d("recordcount",String.valueOf(AppUtils.retryCount));
                    }

                }
            }

            filterResults.values = filteredOrderList;
            filterResults.count = filteredOrderList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // An empty result leaves orders unchanged and only invalidates the view, so a search
            // with no match keeps the last list in the adapter.
            if (filterResults.count > 0) {
                orders = (ArrayList<OrderSummary>) filterResults.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }




    // Marks the order as delivered and opens the follow-up screen
    public void deliverOrder(final String orderNo, String paymentType, final String storeNo, final String custNo, final String amount) {
        // The service URL is the domain_name string resource followed by the delivery endpoint
        // resource.
        String endpoint = activity.getString(R.string.Cust_Order_Deliver);
        String url = activity.getString(R.string.domain_name) + endpoint;
        Log.d("---In Volley WS call:", url);

        // The user cannot dismiss the dialog, so it stays up until the response or error listener
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setIndeterminate(true);
        pd.setMessage(activity.getString(R.string.PleaseWait));
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        JSONObject jobj = new JSONObject();
        try {

            // The JSON body carries the order number, the login type and the acting user's id.
            jobj.put("Order_No", orderNo);
            jobj.put("Login_Type", AppConfig.selfType);
            // Self users are identified by their customer id; every other login type uses the FSO
            // id from the session.
            jobj.put("User_No", AppConfig.selfType.equals("Self") ? sessionManager.getCustId() : sessionManager.getFsoId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("--------", "customer_order_deliver input obj: " + jobj.toString());

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                url, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first, so the dialog closes whatever the status or parsing
                        // outcome.
                        pd.dismiss();
                        try {

                            Log.d("------onResponse", response.toString());
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.optString("status");
                            // Only the literal string "true" counts as success. Any other or
                            // absent status shows the error toast.
                            if (status.equals("true")) {
                                Toast.makeText(activity, "Order status changed successfully.", Toast.LENGTH_SHORT).show();

                                // The follow-up screens take lists of orders. Here each list holds
                                // this one order, its amount and an empty invoice entry, which
                                // keeps the three lists the same length.
                                ArrayList<String> orderNoList = new ArrayList<String>();
                                ArrayList<String> payingAmountList = new ArrayList<String>();
                                ArrayList<String> invoiceList = new ArrayList<String>();

                                orderNoList.add(orderNo);
                                payingAmountList.add(amount);
                                invoiceList.add("");

                                Bundle bundle = new Bundle();
                                bundle.putString("source", "MainActivity");
                                bundle.putString("OrderStatus", "All");
                                bundle.putString("OrderYear", "Last 30 Days");
                                bundle.putString("StoreNumber", storeNo);
                                bundle.putString("CustNumber", custNo);
                                bundle.putString("orderAmount", amount);
                                bundle.putString("orderNumber", orderNo);
                                bundle.putStringArrayList("selected_orderNo_AL", orderNoList);
                                bundle.putStringArrayList("selected_invoice_AL", invoiceList);
                                bundle.putStringArrayList("paying_amount_AL", payingAmountList);

                                // Delivery-type logins (any selfType containing "DO") go on to
                                // payment handling. The paymentType argument receives the order's
                                // payment status from ConfirmYesListener, so "Pending" opens
                                // AddTransactionFragment2 and any other value opens
                                // ProcessOrderFragment; both overwrite source with "DOfrag".
                                if (AppConfig.selfType.contains("DO")) {

                                    if (paymentType.equals("Pending")) {
                                        bundle.putString("source", "DOfrag");
                                        ((MainActivity) activity).replaceFragment(new AddTransactionFragment2(), bundle);
                                    } else {
                                        bundle.putString("source", "DOfrag");
                                        ((MainActivity) activity).replaceFragment(new ProcessOrderFragment(), bundle);
                                    }

                                } else {
                                    // Other login types return to the order list, with the bundle
                                    // asking for all statuses over the last 30 days.
                                    Fragment fragment1 = new MyOrderFragment();
                                    FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                    fragment1.setArguments(bundle);
                                    ft.replace(R.id.frame, fragment1);
                                    // Added to the back stack, so Back returns from the refreshed
                                    // order list to the previous screen.
                                    ft.addToBackStack((String) null);
                                    ft.commit();
                                }


                            } else {
                                Toast.makeText(activity, "Error, Sorry! Something wrong, please try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pd.dismiss();
                    // Auth and parse failures show no toast, and timeouts reuse the no-connection
                    // message.
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    String msgOnFail = null;
                    if (error instanceof NetworkError) {
                        msgOnFail = activity.getString(R.string.NetworkError);
                        AppUtils.showToast(msgOnFail, activity);
                    } else if (error instanceof ServerError) {
                        msgOnFail = activity.getString(R.string.ServerError);
                        AppUtils.showToast(msgOnFail, activity);
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof NoConnectionError) {
                        msgOnFail = activity.getString(R.string.NoConnectionError);
                        AppUtils.showToast(msgOnFail, activity);
                    } else if (error instanceof TimeoutError) {
                        msgOnFail = activity.getString(R.string.NoConnectionError);
                        AppUtils.showToast(msgOnFail, activity);
                    }
                } catch (Exception e) {
                }
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Every delivery request carries the headers built by AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        // The retry policy above sets a 50-second initial timeout, one retry and a backoff
        // multiplier of 1.0. Caching is off, so each delivery call reaches the server.
        request.setShouldCache(false);

        // Queued on the app-wide Volley queue. The result arrives later through the listeners
        // above, so deliverOrder returns before the server answers.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public int getCount() {
        // Counts the shown list, which may be a search result.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not follow an order across filtering.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // getItem reads the shown list, so position refers to the filtered result.
        final OrderSummary order = (OrderSummary) getItem(position);
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        // Created once on the first bind and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // New rows inflate the card and cache its views in a ViewHolder stored on the tag.
        // Recycled rows reuse that holder, so every field below is set again for the current
        // order.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_my_order, null);
            viewHolder = new ViewHolder();
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.txtstorename);
            viewHolder.showInvoiceLayout = (LinearLayout) convertView.findViewById(R.id.show_invoice_ll);
            viewHolder.pdfIcon = (TextView) convertView.findViewById(R.id.txtpdf);
            viewHolder.date = (TextView) convertView.findViewById(R.id.txtdate);
            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.actualDeliveryDate = (TextView) convertView.findViewById(R.id.actual_delivery_date);
            viewHolder.total = (TextView) convertView.findViewById(R.id.txttotal);
            viewHolder.orderId = (TextView) convertView.findViewById(R.id.txtorderid);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.txtdistance);
            viewHolder.returnOrdersList = (RecyclerView) convertView.findViewById(R.id.returnOrders_rv);
            viewHolder.associatedOrderId = (TextView) convertView.findViewById(R.id.associated_order_id);
            TextView paymentStatus = (TextView) convertView.findViewById(R.id.txtstatus);
            viewHolder.offerDesc = (TextView) convertView.findViewById(R.id.tvofferdesc);
            viewHolder.retryButton = (Button) convertView.findViewById(R.id.btn_retry);
            viewHolder.deliveredButton = (Button) convertView.findViewById(R.id.btn_delivered);
            viewHolder.placedBy = (TextView) convertView.findViewById(R.id.txtplacedby);
            viewHolder.paymentStatus = (TextView) convertView.findViewById(R.id.txtpaymentstatus);
            viewHolder.detailsLabel = (TextView) convertView.findViewById(R.id.txtdetails);
            viewHolder.brand = (TextView) convertView.findViewById(R.id.txtbrand);
            viewHolder.invoiceNumber = (TextView) convertView.findViewById(R.id.txtinvoicenumber);
            viewHolder.invoiceNumberLayout = (LinearLayout) convertView.findViewById(R.id.llinvoicenumber);
            viewHolder.feedbackIcon = (TextView) convertView.findViewById(R.id.feedback_icon);
            viewHolder.orderCardLayout = (LinearLayout) convertView.findViewById(R.id.LL100);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.storeName.setText(order.getStoreName());
        viewHolder.date.setText(order.getDate());
        viewHolder.orderStatus.setText(order.getOrderStatus());
        viewHolder.actualDeliveryDate.setText("on "+order.getActualDeliveryDate());
        viewHolder.paymentStatus.setText(order.getPaymentStatus());
        viewHolder.total.setText(activity.getString(R.string.Rs) + order.getNetAmount());
        viewHolder.orderId.setText("Order Id: " + order.getOrderNo());
        viewHolder.placedBy.setText(order.getPlacedBy());
        viewHolder.brand.setText(order.getBrand());

        Log.e("TAG15", "getView: "+"--"+order.getInvoiceNumber().length()+"--");

        // Both the literal text "null" and an empty string hide the invoice number row.
        if(order.getInvoiceNumber().equals("null") || order.getInvoiceNumber().length()<=0){
            viewHolder.invoiceNumberLayout.setVisibility(View.GONE);
        }else{
            viewHolder.invoiceNumberLayout.setVisibility(View.VISIBLE);
            viewHolder.invoiceNumber.setText(order.getInvoiceNumber());
        }

        viewHolder.associatedOrderId.setTextColor(Color.parseColor( "#000000"));
        // OR-ing the flag keeps the existing paint flags and adds an underline to the id text.
        viewHolder.associatedOrderId.setPaintFlags(viewHolder.associatedOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



        // The context field is assigned in the constructor and is used for the layout manager and
        // the return orders adapter.
        viewHolder.returnOrdersList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // A new adapter is built on each bind from this order's return orders, so a recycled row
        // never shows another order's returns.
        ReturnOrdersAdapter returnOrdersAdapter = new ReturnOrdersAdapter(context,order.getReturnOrders());
        viewHolder.returnOrdersList.setAdapter(returnOrdersAdapter);


        // The actual delivery date is shown only for the exact "DO" login type on delivered
        // orders.
        if (AppConfig.selfType.equals("DO") && order.getOrderStatus().equals("Delivered")){
            viewHolder.actualDeliveryDate.setVisibility(View.VISIBLE);
        }else {
            viewHolder.actualDeliveryDate.setVisibility(View.GONE);
        }

        // The second test covers the first, so any selfType containing "DO" gets a distance. "0.0"
        // is shown as "Not Available", while "2.5" becomes "2.5km".
        if (AppConfig.selfType.equals("DO") || AppConfig.selfType.contains("DO")) {
            if (order.getDistance().equals("0.0")){
                viewHolder.distance.setText("Not Available");
            }else {
                viewHolder.distance.setText(order.getDistance()+"km");
            }
            if ((order.getOrderStatus().contains("Ready To Deliver"))||(order.getOrderStatus().contains("Return Request"))) {
                viewHolder.distance.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the distance's space in the layout, unlike GONE.
                viewHolder.distance.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.distance.setText("");
            viewHolder.distance.setVisibility(View.INVISIBLE);
        }


        // A new touch listener is added on every bind and the one from the earlier bind is
        // removed first, so a recycled row keeps only one listener.
        if (viewHolder.returnOrdersTouchListener != null) {
            viewHolder.returnOrdersList.removeOnItemTouchListener(viewHolder.returnOrdersTouchListener);
        }
        viewHolder.returnOrdersTouchListener = new RecyclerTouchListener(context,
                viewHolder.returnOrdersList, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(final View view, int position) {
                Log.d("-----","yes, singleClick is working");
                // The tapped item's id is read from its roid text and passed as order_no, so the
                // details screen opens that return order rather than this row's order.
                TextView returnOrderId = (TextView) view.findViewById(R.id.roid);
                returnOrderId.setBackgroundColor(Color.GRAY);
                Bundle b = new Bundle();
                //pass data to order details fragment
                b.putString("order_date", order.getDate());
                b.putString("order_no", returnOrderId.getText().toString());
                returnOrderExists = !order.getReturnOrders().isEmpty();
                b.putBoolean("ROrderExists", returnOrderExists);
                Log.v("Order DET", order.getDate()+order.getOrderNo());
                OrderDetailsFragment orderFragment = new OrderDetailsFragment();
                ((MainActivity) activity).replaceFragment(orderFragment,b);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.d("-----","yes, long click is working");
            }
        });
        viewHolder.returnOrdersList.addOnItemTouchListener(viewHolder.returnOrdersTouchListener);

        // Net effect of the checks below: the link stays visible only when the status contains
        // "Return" or "Goods Collected" and the original order id is non-empty. For example,
        // "Return Request" with id "123" shows "Original Order Id: 123", while "Delivered" with
        // return orders is made visible and then hidden again.
        if (((order.getOrderStatus().equals("Delivered")) && !order.getReturnOrders().isEmpty()) || (order.getOrderStatus().contains("Return")) || (order.getOrderStatus().contains("Goods Collected"))) {
            viewHolder.associatedOrderId.setVisibility(View.VISIBLE);
            if ((order.getOrderStatus().equals("Delivered")) && !order.getReturnOrders().isEmpty()){
                viewHolder.associatedOrderId.setVisibility(View.GONE);
            }
            if (((order.getOrderStatus().contains("Return")) ||(order.getOrderStatus().contains("Goods Collected")))  && !order.getOriginalOrderId().equals("")   ){
                viewHolder.associatedOrderId.setText("Original Order Id: "+order.getOriginalOrderId());
            }else{
                viewHolder.associatedOrderId.setVisibility(View.GONE);
            }

        }else{
            viewHolder.associatedOrderId.setVisibility(View.GONE);

        }




        // The listener is set on every bind regardless of visibility and captures this bind's
        // order.
        viewHolder.associatedOrderId.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                        viewHolder.associatedOrderId.setBackgroundColor(Color.GRAY);
                        Bundle b = new Bundle();
                        //pass data to order details fragment
                        b.putString("order_date", order.getDate());
                        // For a delivered order the first return order becomes order_no, and
                        // get(0) needs at least one return order. A Return or Goods Collected
                        // status is checked afterwards and overrides it with the original order
                        // id.
                        if ((order.getOrderStatus().equals("Delivered"))){
                            b.putString("order_no", order.getReturnOrders().get(0).toString());
                        }
                        if (((order.getOrderStatus().contains("Return")) || (order.getOrderStatus().equals("Goods Collected"))) ){
                            b.putString("order_no", order.getOriginalOrderId());
                        }
                        returnOrderExists = !order.getReturnOrders().isEmpty();
                        b.putBoolean("ROrderExists", returnOrderExists);
                        OrderDetailsFragment orderFragment = new OrderDetailsFragment();
                        ((MainActivity) activity).replaceFragment(orderFragment, b);

            }

        });





        // Retry shows for Pending or Partial payment, or for Partial Paid through online_billdesk
        // outside the "DO" login. For example, Partial Paid by any other payment type hides it.
        if (order.getPaymentStatus().equals("Pending") || order.getPaymentStatus().equals("Partial") || (order.getPaymentStatus().equals("Partial Paid") && order.getPaymentType().equals("online_billdesk") && !AppConfig.selfType.equals("DO"))) {
            viewHolder.retryButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.retryButton.setVisibility(View.GONE);
        }

        // The "DO" login type never sees the retry button, whatever the payment status.
        if (AppConfig.selfType.equals("DO")) {
            viewHolder.retryButton.setVisibility(View.GONE);
        }



        if (order.getOfferDesc().length() > 0) {
            viewHolder.offerDesc.setText(order.getOfferDesc());
            viewHolder.offerDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.offerDesc.setVisibility(View.GONE);
        }
        if (order.getOrderStatus().length() > 0) {
            // Reads the status back from the TextView set above. Only an exact "Ready To Deliver"
            // shows the button, and an empty status skips this block, leaving the button's
            // visibility as it was.
            String status = viewHolder.orderStatus.getText().toString();
            if (status.equals("Ready To Deliver")) {
                viewHolder.deliveredButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deliveredButton.setVisibility(View.GONE);
            }
        }
        // FSO and Self logins never see the delivered button, which overrides the status check.
        if(AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("Self")){
            viewHolder.deliveredButton.setVisibility(View.GONE);
        }

        viewHolder.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = new Bundle();
                b.putString("OrderNo", order.getOrderNo());
                b.putString("OrderDate", order.getDate());
                b.putString("store_name", order.getStoreName());
                b.putString("OrderAmount", order.getOrderAmount());
                b.putString("DeliveryCharges", order.getDeliveryCharges());
                b.putString("NetPayable", order.getNetAmount());
                b.putString("OrderStatus", order.getOrderStatus());
                b.putString("Store_No", order.getStoreNo());
                b.putString("Payment_Status", order.getPaymentStatus());
                b.putString("Payment_Type", order.getPaymentType());
                b.putString("DeliveryDate", order.getDeliveryDate());
                b.putString("BalanceAmount", order.getBalanceAmount());
                Log.e("MyOrderAdapter", "BalanceFoodAmount : "+order.getBalanceFoodAmount());
                b.putString("BalanceFoodAmount", order.getBalanceFoodAmount());

                Log.e("MyOrderAdapter", "onClick: "+order.toString() );

                // The balance amount is stored through saveTransactionId in the session before the
                // retry screen opens.
                sessionManager.saveTransactionId(order.getBalanceAmount());
                Fragment fragment1 = new RetryPaymentFragment();
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment1.setArguments(b);
                ft.replace(R.id.frame, fragment1);
                ft.addToBackStack((String) null);
                ft.commit();

            }
        });
        // A confirmation dialog comes first; the delivery request is sent only after Yes.
        viewHolder.deliveredButton.setOnClickListener(new DeliverConfirmListener(order));
        // The details label and the whole card open the same order details screen with the same
        // bundle contents.
        viewHolder.detailsLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("order_date", order.getDate());
                b.putString("order_no", order.getOrderNo());
                returnOrderExists = !order.getReturnOrders().isEmpty();
                b.putBoolean("ROrderExists", returnOrderExists);
                Fragment fragment1 = new OrderDetailsFragment();
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment1.setArguments(b);
                ft.replace(R.id.frame, fragment1);
                ft.addToBackStack((String) null);
                ft.commit();
            }
        });

        viewHolder.orderCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("order_date", order.getDate());
                b.putString("order_no", order.getOrderNo());
                returnOrderExists = !order.getReturnOrders().isEmpty();
                b.putBoolean("ROrderExists", returnOrderExists);
                Fragment fragment1 = new OrderDetailsFragment();
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment1.setArguments(b);
                ft.replace(R.id.frame, fragment1);
                ft.addToBackStack((String) null);
                ft.commit();

            }
        });
        // The font is loaded from assets on every bind, and the pdf icon's text is rendered in it.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/fontawesome.ttf");
        viewHolder.pdfIcon.setTypeface(font);
        // An empty pdf link hides the invoice row, so the pdf icon is only reachable when a link
        // exists.
        if (order.getPdfLink().equals("")) {
            viewHolder.showInvoiceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.showInvoiceLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.pdfIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ViewPdfActivity.class);
                intent.putExtra("pdf_link", order.getPdfLink());
                // The invoicePDF extra is the string "true", not a boolean.
                intent.putExtra("invoicePDF","true");
                activity.startActivity(intent);

            }
        });

        // Feedback is offered only for orders whose status is exactly Open or Accepted.
        if (order.getOrderStatus().equals("Open") || order.getOrderStatus().equals("Accepted")){
            viewHolder.feedbackIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.feedbackIcon.setVisibility(View.GONE);
        }

        viewHolder.feedbackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackFragment f;
                Bundle b = new Bundle();
                b.putString("source","OrderPlacedFragment");
                b.putString("Order_No",order.getOrderNo());
                b.putString("Feedback", order.getFeedback());
                f = new FeedbackFragment();
                ((MainActivity) activity).replaceFragment(f, b);

            }
        });

        Log.e("MyOrderAdapter", "Position : "+position+" -- Balance_Food_Amount : "+order.getBalanceFoodAmount());


        return convertView;
    }

    /**
     * Caches a row's child views on its tag so rebinding skips findViewById. It also keeps the
     * row's current touch listener so the next bind can remove it.
     */
    static class ViewHolder {
        TextView storeName;
        TextView date;
        TextView actualDeliveryDate;
        TextView orderStatus;
        TextView total;
        TextView associatedOrderId;
        TextView orderId;
        TextView offerDesc;
        TextView paymentStatus;
        TextView feedbackIcon;
        TextView detailsLabel;
        TextView placedBy;
        TextView distance;
        TextView invoiceNumber;
        TextView brand;
        TextView pdfIcon;
        Button retryButton;
        Button deliveredButton;
        LinearLayout showInvoiceLayout;
        LinearLayout orderCardLayout;
        LinearLayout invoiceNumberLayout;
        RecyclerView returnOrdersList;
        /**
         * The listener added on the last bind, removed before a new one is attached.
         */
        RecyclerView.OnItemTouchListener returnOrdersTouchListener;
    }

    /**
     * Created per bind for the delivered button. It holds that row's order, so the dialog acts on
     * the order that was shown when the button was tapped.
     */
    class DeliverConfirmListener implements OnClickListener {
        final OrderSummary order;

        DeliverConfirmListener(OrderSummary order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder confirmLogout = new AlertDialog.Builder(activity);
            confirmLogout.setMessage("Are you sure?");
            // Yes hands this listener to ConfirmYesListener so it can reach the order; No only
            // closes the dialog.
            confirmLogout.setPositiveButton("Yes", new ConfirmYesListener(this));
            confirmLogout.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            });

            confirmLogout.create().show();
        }

        class ConfirmYesListener implements DialogInterface.OnClickListener {
            /**
             * Reference back to the enclosing listener, used only to read its order.
             */
            final DeliverConfirmListener owner;

            ConfirmYesListener(DeliverConfirmListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                // The order's payment status is passed as paymentType and its order amount as
                // amount. deliverOrder then shows its own progress dialog.
                deliverOrder(owner.order.getOrderNo(), owner.order.getPaymentStatus(), owner.order.getStoreNo(), owner.order.getCustNo(), owner.order.getOrderAmount());
            }
        }
    }

}
