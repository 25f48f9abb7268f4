/*
 * Runs the checkout payment step from a RecyclerView of payment option rows. Tapping a row's title
 * merges the edited product list into the shared cart and builds an order JSON in one of four
 * layouts, chosen by AppConfig.splitOrder and AppConfig.splitRule. It then posts that JSON with
 * Volley. A successful response removes this store's cart lines and stores the order number and
 * totals in fields. It then requests a transaction from the gateway that paymentGateway names,
 * either starting the payment SDK's PaymentOptions activity or opening SodexoPaymentFragment. Cart
 * state lives in static AppUtils lists shared with other screens, and both payment requests rely
 * on placeOrder having filled orderNo, orderTotal and netOrderTotal first.
 */
package shop.snapkirana.b2b_demo.adapter;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.billdesk.sdk.PaymentOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CartSummary;
import shop.snapkirana.b2b_demo.Util.LocationHelper;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.PaymentCallback2;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.LocationCallback;
import shop.snapkirana.b2b_demo.fragment.CheckoutFragment;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;
import shop.snapkirana.b2b_demo.fragment.RetryPaymentFragment;
import shop.snapkirana.b2b_demo.fragment.SodexoPaymentFragment;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Every row runs the same order-and-pay flow when its title is tapped. The adapter is also a
 * CartSummary.AmountListener, so changes to the cart amount rebind the rows.
 */
public class OnlinePaymentAdapter extends RecyclerView.Adapter<OnlinePaymentAdapter.PaymentOptionHolder> implements
        CartSummary.AmountListener {

    /**
     * Only its size is read, giving one row per entry; the strings themselves are never bound to a
     * view.
     */
    List<String> brands;
    /**
     * Holds the application context taken from the activity, used for resources, toasts and
     * starting the payment activity. Dialogs and fragment changes go through activity instead.
     */
    Context context;
    /**
     * Must be a MainActivity: the payment responses and the dialog's OK button cast it to switch
     * fragments, so any other Activity fails with a ClassCastException there.
     */
    Activity activity;
    CartSummary cartSummary;
    LoginPreferences session;
    /**
     * paymentType is fixed at "billdesk" and is sent as payment_type in every order JSON,
     * whichever gateway paymentGateway selects afterwards.
     */
    String promoCode,  paymentType = "billdesk" ;
    /**
     * Holds the location callback created by the most recent FSO tap; each tap replaces it.
     */
    LocationCallback callback = null;
    String customerId;
    String deliveryMode;

    /**
     * orderTotal and netOrderTotal stay null until placeOrder's success response fills them from
     * Order_Tot_Amt and Order_Net_Tot_Amt. Both payment requests call toString on them, so those
     * requests must only start after that response.
     */
    Double orderTotal;
    Double netOrderTotal;

    String customerCode;

    String storeNo;
    String address,billAddress;
    /**
     * Null until a successful placeOrder response sets it from Order_No. After that it is sent as
     * oid, passed to the Sodexo request body and written to AppUtils.session.
     */
    String orderNo;
    /**
     * After an order is placed, this value is lower-cased and tested for "billdesk" first and
     * "sodexo" second. A value containing neither still places the order but starts no payment
     * request.
     */
    String paymentGateway;



    /**
     * Takes the checkout context: the store, both addresses, promo code, customer ids, gateway
     * name and delivery mode. orderNo, orderTotal and netOrderTotal are left for placeOrder to
     * fill.
     */
    public OnlinePaymentAdapter(List<String> brands, CartSummary cartSummary, Activity activity,
                                LoginPreferences session, String storeNo, String address,
                                String billAddress, String orderNo,String promocode,String customerId,
                                String customerCode, String payment_gateway,String deliverymode) {
        this.brands = brands;
        this.cartSummary = cartSummary;
        cartSummary.getNetPayable().toString();
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.session = session;
        this.storeNo = storeNo;
        this.address = address;
        this.billAddress = billAddress;
        this.promoCode = promocode;
        this.customerId = customerId;
        this.customerCode = customerCode;
        this.paymentGateway = payment_gateway;
        this.deliveryMode = deliverymode;
        // Registers this adapter so onAmountChanged redraws the rows whenever the cart amount
        // changes.
        cartSummary.setAmountListener(this);
    }



    @Override
    public void onBindViewHolder(@NonNull PaymentOptionHolder holder, int position) {

        // position is not used, so every row binds the same listener and the same checkout flow.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG11", "HURRAY SUCCESS");
                // Coordinates are cleared on each tap, so the GST-splitting builders only send
                // latitude and longitude that a lookup in this tap produced. A non-FSO tap calls
                // placeOrder immediately with both still null.
                AppController.latitude=null;
                AppController.longitude=null;
                // The contains test already covers the exact "FSO" case, so any selfType text
                // holding "FSO" takes the location path.
                if(AppConfig.selfType == "FSO" || AppConfig.selfType.contains("FSO")) {
                    // FSO orders are placed once the location lookup has finished, whatever its outcome
                    callback = new LocationCallback() {
                        @Override
                        public void onLocationResult() {
                            placeOrder();
                        }

                        @Override
                        public void onLocationDisabled() {
                            placeOrder();
                        }
                    };

                    // placeOrder is called from the callback rather than here, so the order JSON
                    // is built only after the helper reports a result or a disabled location.
                    LocationHelper helper = new LocationHelper(callback, activity,"");
                    helper.requestLocation();

                    Log.v("Coordinates-2", "" + AppController.latitude + AppController.longitude);
                }else{
                    placeOrder();
                }
            }
        });
    }

    /**
     * Returns the distinct GST strings of the given order lines, whatever the method name says.
     * Every line's getGst() is appended, and the HashSet then drops duplicates. For example, GST
     * values "5", "0", "5" give two entries, "5" and "0". The result follows HashSet iteration
     * order, not input order. Values compare as text, so "5" and "5.0" stay separate groups.
     */
    public static ArrayList<String> distinctBrands(ArrayList<OrderDetails>blist){


        ArrayList<String>listOfGst = new ArrayList<>();

            ArrayList<String>sameBrand = new ArrayList<>();

            for(OrderDetails o : blist){

                if(!sameBrand.equals(o.getGst())){
                    sameBrand.add(o.getGst());
                }

            }

            Set<String> hashSet = new HashSet<>(sameBrand);

            for(String o : hashSet){
                listOfGst.add(o);

            }
        return listOfGst;
    }


    @NonNull
    @Override
    public PaymentOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_payment_option_adapter,
                parent, false);
        return new PaymentOptionHolder(view);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onAmountChanged(Double amount) {
        amount.toString();
        notifyDataSetChanged();
    }

    public class PaymentOptionHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public PaymentOptionHolder(@NonNull View itemView) {
            super(itemView);
            // The id comes from the payment SDK's R class, so the item layout must contain a view
            // with that id. Otherwise titleView is null and onBindViewHolder fails when it sets
            // the listener.
            titleView = itemView.findViewById(com.billdesk.sdk.R.id.title);
        }
    }

    /**
     * POSTs a JSON body with order_no and amount to the given URL. On status "true" it reads
     * transactionId and redirectUserTo from data, saves them, and opens SodexoPaymentFragment. Any
     * other status opens RetryPaymentFragment instead. Both branches write the order context to
     * AppUtils.session, which reads netOrderTotal and orderTotal, so placeOrder's response must
     * have set them.
     */
    void requestSodexoTransactionId(String getTransactionID,String order_no,String amount) {

        Log.e("getTransactionIDSodexo",getTransactionID);
        // The dialog is not cancelable, so the screen stays blocked until one of the two listeners
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getResources().getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("SodexoTransactionID", getTransactionID);
        Log.d("SodexoTransactionID", order_no);
        Log.d("SodexoTransactionID", amount);

        // Both values go into the body as strings; amount is the text placeOrder builds from the
        // Sodexo amount plus the delivery charge.
        JSONObject jsonObjectBody1 = new JSONObject();
        try {
            jsonObjectBody1.put("order_no", order_no);
            jsonObjectBody1.put("amount",amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("getTransactionIDSodexo",jsonObjectBody1.toString());
        // method 1 is POST
        Request<JSONObject> jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, getTransactionID, jsonObjectBody1, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("getTransactionIDSodexo",response.toString());
                progressDialog.dismiss();
                // Only the exact text "true" counts as success. A missing status yields "" from
                // optString and takes the retry branch.
                if (response.optString("status").equals("true")) {

                    try {

                        // getJSONObject throws when data is missing, and the catch below only
                        // prints it. The dialog is already dismissed, so the user stays on the
                        // current screen with no message.
                        JSONObject object = response.getJSONObject("data");
                        String transactionId = object.optString("transactionId");
                        String redirectUserTo = object.optString("redirectUserTo");

                        Log.e("OnlinePaymentAdapter", "transactionId-- : " + transactionId);
                        Log.e("OnlinePaymentAdapter", "redirectUserTo-- : " + redirectUserTo);

                        // The transaction reference is saved through the session passed to the
                        // constructor, separately from the AppUtils.session fields written next.
                        session.saveTransactionRef(transactionId);

                        // Writes the order number, customer code, store, delivery charge, both
                        // totals, gateway and delivery mode, and sets confirmation to "yes". The
                        // failure branch repeats the same writes, so this state is stored whether
                        // or not a transaction was created.
                        AppUtils.session.setOrderNo(orderNo);
                        AppUtils.session.setCustomerCode(customerCode);
                        AppUtils.session.setStoreNo(storeNo);
                        AppUtils.session.setDeliveryCharge(cartSummary.getDeliveryCharge().toString());
                        AppUtils.session.setNetTotal(netOrderTotal.toString());
                        AppUtils.session.setPaymentGateway(paymentGateway);
                        AppUtils.session.setOrderTotal(orderTotal.toString());
                        AppUtils.session.setDeliveryMode(deliveryMode);
                        AppUtils.confirmation= "yes";

                        if (session != null) {
                            session.saveRedirectUrl(redirectUserTo);

                        } else
                            Log.e("RedirectUserToUrl", "Pref is null. New order created but url not stored for sodexo.... !!!!");

                        Bundle bundle = new Bundle();
                        bundle.putString("transactionId", transactionId);
                        bundle.putString("redirectUserTo", redirectUserTo);
                        // Passed as false on this first-payment path.
                        bundle.putBoolean("paymentRetry",false);
                        ((MainActivity) activity).replaceFragment(new SodexoPaymentFragment(), bundle);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                     // On a non-"true" status the same order context is stored before the user is
                     // moved to RetryPaymentFragment with an error toast.
                     AppUtils.session.setOrderNo(orderNo);
                     AppUtils.session.setCustomerCode(customerCode);
                     AppUtils.session.setStoreNo(storeNo);
                     AppUtils.session.setDeliveryCharge(cartSummary.getDeliveryCharge().toString());
                     AppUtils.session.setNetTotal(netOrderTotal.toString());
                     AppUtils.session.setPaymentGateway(paymentGateway);
                     AppUtils.session.setOrderTotal(orderTotal.toString());
                     AppUtils.session.setDeliveryMode(deliveryMode);
                     AppUtils.confirmation= "yes";
                    Toast.makeText(context, context.getResources().getString(R.string.ErrorMsg), Toast.LENGTH_SHORT).show();
                    ((MainActivity) activity).replaceFragmentNoBundle(new RetryPaymentFragment());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps Volley error types to alert texts. AuthFailureError shows nothing,
                // ParseError reuses the server-error text, and TimeoutError reuses the
                // no-connection text. Any exception raised while showing the alert is swallowed.
                try {
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    // Volley's NoConnectionError is a subclass of NetworkError, so it is caught by
                    // this first branch and gets the NetworkError text.
                    if (error instanceof NetworkError) {
                        String errorMessage = context.getResources().getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                    } else if (error instanceof ServerError) {
                        String errorMessage = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {
                        String errorMessage = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                    } else if (error instanceof NoConnectionError) {
                        String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                    } else if (error instanceof TimeoutError) {
                        String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request in this adapter sends the same headers from
                // AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // Sets a 50 second timeout with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 50 seconds. A request can therefore keep the dialog up for about 100 seconds
        // before the error listener runs.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        jsonArrayRequest.setShouldCache(true);
        // Volley delivers responses on the main thread, which lets the listeners dismiss dialogs
        // and replace fragments directly.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }
    //=========================================Sodexo Payment Code ends==============================================

    // Request for transaction id
    public void requestTransactionId(final String getTransactionID) {
        // POSTs to the prebuilt transaction URL, which carries cid, amt, sid and oid as query
        // parameters. A success flag starts PaymentOptions with a checksummed message. Any other
        // flag stores the order context and shows the server's error text in a dialog.
        Log.e("OnlinePaymentAdapter","getTransactionID: "+getTransactionID);
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getResources().getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("TransactionID", getTransactionID);
        // Request a string response from the provided URL (method 1 is POST).
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                getTransactionID,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSE", response);
                        progressDialog.dismiss();
                        // The dialog is dismissed once before this check and again inside it;
                        // dismissing an already dismissed dialog does nothing.
                        if (response != null) {
                            progressDialog.dismiss();

                            try {

                                JSONObject responseObject = new JSONObject(response);



                                // data is read before the flag is checked. A response without a
                                // data object throws JSONException, and the catch below only
                                // prints it.
                                JSONObject object = responseObject.getJSONObject("data");
                                // The test uses contains, so any flag text that includes a 1, such
                                // as "1" or "11", counts as success.
                                if (responseObject.optString("flag").contains("1")) {
                                    Log.d("TAG", "txnID " + object.optString("transactionId"));
                                    Log.d("TAG", "msg " + object.optString("msg"));
                                    Log.d("TAG", "msgwithoutchecksum " + object.optString("msgwithoutchecksum"));
                                    Log.d("TAG", "netpayable " + cartSummary.getNetPayable().toString());

                                    // The gateway's transactionId is saved through the
                                    // constructor's session before the order context is copied to
                                    // AppUtils.session.
                                    session.saveTransactionRef(object.optString("transactionId"));

                                    AppUtils.session.setOrderNo(orderNo);
                                    AppUtils.session.setCustomerCode(customerCode);
                                    AppUtils.session.setStoreNo(storeNo);
                                    AppUtils.session.setDeliveryCharge(cartSummary.getDeliveryCharge().toString());
                                    AppUtils.session.setNetTotal(netOrderTotal.toString());
                                    AppUtils.session.setPaymentGateway(paymentGateway);
                                    AppUtils.session.setOrderTotal(orderTotal.toString());
                                    AppUtils.session.setDeliveryMode(deliveryMode);
                                    AppUtils.confirmation= "yes";
                                    Log.d("RETRYMODEL IN ONLINE",orderNo +" " + AppUtils.session.getNetTotal() + " " + storeNo +AppUtils.session.getStoreNo()+" " +orderTotal);

                                    Intent intent = new Intent(context, PaymentOptions.class);

                                    // The message is msgwithoutchecksum, a pipe, then the value
                                    // AppUtils.hmacSha256 computes from msgwithoutchecksum and the
                                    // checksum field. For example, with msgwithoutchecksum "A|B",
                                    // msg becomes "A|B|" followed by that hash.
                                    String msgwithChecksum = object.optString("msgwithoutchecksum") + "|"
                                            + AppUtils.hmacSha256(object.optString("msgwithoutchecksum"), object.optString("checksum"));
                                    Log.d("TAG", "final msg" + msgwithChecksum);
                                    intent.putExtra("msg", msgwithChecksum);
                                    // The token extra is added only when token is not the text
                                    // "failed". The hash then covers the message with the token
                                    // appended. For example, with message "A|B" and token "T", the
                                    // extra is "A|B|" followed by the hash of "A|B|T", then "|T".
                                    // A missing token gives "" and is still used.
                                    if (!"failed".equals(object.optString("token"))) {
                                        String msgwithToken1 = object.optString("msgwithoutchecksum") + "|" + object.optString("token");
                                        String msgwithToken = object.optString("msgwithoutchecksum") + "|"
                                                + AppUtils.hmacSha256(msgwithToken1, object.optString("checksum")) + "|"
                                                + object.optString("token");
                                        intent.putExtra("token", msgwithToken);
                                    }

                                    intent.putExtra("user-email", session.getUserEmail());
                                    intent.putExtra("user-mobile", session.getUserMobile());

                                    // The SDK is given a PaymentCallback2 instance through the
                                    // intent to report the payment result.
                                    intent.putExtra("callback", new PaymentCallback2());

                                    // The activity is started from the application context, and
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                    // activity from a non-Activity context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    // Pops the current checkout screen right after starting the
                                    // payment activity.
                                    activity.onBackPressed();

                                } else {

                                    // A failing flag still stores the full order context and sets
                                    // confirmation before the error dialog appears.
                                    AppUtils.session.setOrderNo(orderNo);
                                    AppUtils.session.setCustomerCode(customerCode);
                                    AppUtils.session.setStoreNo(storeNo);
                                    AppUtils.session.setDeliveryCharge(cartSummary.getDeliveryCharge().toString());
                                    AppUtils.session.setNetTotal(netOrderTotal.toString());
                                    AppUtils.session.setPaymentGateway(paymentGateway);
                                    AppUtils.session.setOrderTotal(orderTotal.toString());
                                    AppUtils.session.setDeliveryMode(deliveryMode);

                                    AppUtils.confirmation= "yes";

                                    // The dialog's OK button moves to MyOrderFragment, so the user
                                    // lands on the order list after this error.
                                    showMessage("Error", object.optString("error"), activity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            Log.d("VolleyTAG", "Error: " + error.getMessage());
                            if (error instanceof NetworkError) {
                                String errorMessage = context.getResources().getString(R.string.NetworkError);
                                AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                            } else if (error instanceof ServerError) {
                                String errorMessage = context.getResources().getString(R.string.ServerError);
                                AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                            } else if (error instanceof AuthFailureError) {

                            } else if (error instanceof ParseError) {
                                String errorMessage = context.getResources().getString(R.string.ServerError);
                                AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                            } else if (error instanceof NoConnectionError) {
                                String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                                AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
                            } else if (error instanceof TimeoutError) {
                                String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                                AppUtils.showAlert("Error", errorMessage, context.getApplicationContext());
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
        // Uses the same 50 second, one-retry policy as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        stringRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    // Reorder for customer before payment
    public void reorderForCustomer(String orderNo) {

        // The parameter named orderNo actually receives a whole query string from placeOrder, such
        // as "order_no=1001&cust_no=11&store_no=5". It is appended after the domain and the
        // ReorderForCustomer path, and this call does not touch the orderNo field.
        String urlOfReorder = activity.getString(R.string.domain_name) + activity.getString(R.string.ReorderForCustomer) + orderNo;
        Log.d("TAG REORDER", urlOfReorder);

        // Request a string response from the provided URL (method 0 is GET).
        Request<String> stringRequest = new StringRequest(Request.Method.GET,
                urlOfReorder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                // getString throws when flag is missing; the catch prints the
                                // exception and nothing else happens.
                                String status = responseObject.getString("flag");
                                // Only the exact text "1" counts as success. Either way the result
                                // is only logged and nothing is shown to the user.
                                if (status.equals("1")) {
                                    //UPDATED CART FOR CUSTOMER
                                    Log.d("Re Order", "UPDATED CART FOR CUSTOMER " );
                                }else {
                                    //sorry something went wrong
                                    Log.d("Re Order", "Sorry! something wrong,please try later");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // A failed reorder request is only logged, so the order already placed
                            // is unaffected.
                            Log.d("VolleyTAG", "Error: " + error.getMessage());
                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Caching is disabled for this GET, so each call reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    //building JSON for Cart with brands ids
    public JSONObject buildOrderByBrand() {
        //Initialize the JSONArray Details
        JSONArray detailsArray = new JSONArray();

        // Builds one order object per brand from CheckoutFragment.uniqueBrands. Each object holds
        // only this store's lines of that brand, wrapped under Order_Details. It sends custType as
        // raw AppConfig.selfType and adds no latitude or longitude.
        JSONObject maiObject = new JSONObject();

        JSONObject finalObject = null;

        //Getting Distinct Brand
        ArrayList<String> blist = CheckoutFragment.uniqueBrands(AppUtils.items);

        try {


            // Each brand gets its own copy of the customer, address, store and delivery fields.
            // The delivery_charge and discount_amount below are therefore repeated in every
            // brand's order.
            for (int k = 0; k < blist.size(); k++) {

                finalObject = new JSONObject();
                // passing customer id
                finalObject.put("cust_no", session.getCustomerNo());
                finalObject.put("store_no", storeNo);
                finalObject.put("address", address);
                finalObject.put("billaddress", billAddress);
                // default_store is the same storeNo as store_no.
                finalObject.put("default_store", storeNo);
                finalObject.put("payment_type", paymentType);
                finalObject.put("Business_ID", AppConfig.businessId);
                // cartSummary.getDeliverySlot() must be non-null here and in the store fields
                // below, or this throws a NullPointerException that the JSONException catch does
                // not handle.
                finalObject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());


                JSONArray storeListArray = new JSONArray();
                JSONObject storeListObject = new JSONObject();
                // intValue truncates, so a delivery charge of 49.9 is sent as 49; discount_amount
                // below is truncated the same way.
                storeListObject.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());
                JSONArray itemArray = new JSONArray();

                for (int i = 0; i < AppUtils.items.size(); i++) {
                    try {
                        // Lines from other stores and other brands are skipped, so a brand that
                        // appears only in another store yields an order with an empty items array.
                        if (AppUtils.items.get(i).getStoreNo().equals(storeNo) && AppUtils.items.get(i).getBrandName().equals(blist.get(k))) {
                            JSONObject itemObject = new JSONObject();
                            // apply edited offer prices to the matching articles
                            for(int j=0;j< AppUtils.names.size();j++){
                                Log.d("YTag","epage.EditList_artID in final's generatejsonForPlaceOrder: "+ AppUtils.names.get(j));
                                Log.d("YTag","epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: "+ AppUtils.labels.get(j));
                                // AppUtils.names holds article ids and AppUtils.labels holds the
                                // edited offer prices at the same index, so labels must be at
                                // least as long as names. Each match overwrites the shared item's
                                // offer price in AppUtils.items, and the last match wins. For
                                // example, names ["A1"] and labels ["95"] set A1's offer price to
                                // "95".
                                if(AppUtils.items.get(i).getArticleId().equals( AppUtils.names.get(j))){
                                    AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(j));
                                }
                            }
                            // Lines whose scheme id is not 0 send the scheme offer price, so an
                            // edited offer price only reaches the JSON for non-scheme lines. A
                            // non-numeric scheme id throws NumberFormatException, which the catch
                            // here does not handle.
                            if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())==0){
                                itemObject.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                            }else{
                                itemObject.put("offer_price", AppUtils.items.get(i).getSchemeOfferPrice());
                            }

                            itemObject.put("articleId", AppUtils.items.get(i).getArticleId());
                            itemObject.put("quantity", AppUtils.items.get(i).getQuantity());
                            itemObject.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                            itemObject.put("brand_name", AppUtils.items.get(i).getBrandName());
                            itemObject.put("scheme_id", AppUtils.items.get(i).getSchemeId());

                            itemArray.put(itemObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                storeListObject.put("items", itemArray);
                storeListObject.put("promo_code", promoCode);
                storeListObject.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                storeListObject.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                storeListObject.put("pref_date", cartSummary.getDeliverySlot().getPreferredDate());
                storeListObject.put("store_no", storeNo);
                storeListObject.put("custType", AppConfig.selfType);
                storeListObject.put("fsoNo", session.getFsoNo());
                // Setting index 0 on the new empty array gives each order exactly one store entry.
                storeListArray.put(0,storeListObject);

                finalObject.put("stores", storeListArray);

                // The order is appended even when itemArray is empty, unlike the GST-splitting
                // builders.
                detailsArray.put(finalObject);
            }

            maiObject.put("Order_Details",detailsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maiObject;
    }

    //building JSON for Cart with brands ids, split into zero GST and non-zero GST items
    public JSONObject buildOrderSplitByGst() {
        //Initialize the JSONArray Details
        JSONArray detailsArray = new JSONArray();

        // Builds up to two orders per brand: one for this store's lines with zero GST and one for
        // lines with GST above zero. A pair is added only when it has at least one line, and these
        // orders carry latitude and longitude when they are set.
        JSONObject m_mainObject = new JSONObject();

        //Getting Distinct Brand
        ArrayList<String> blist = CheckoutFragment.uniqueBrands(AppUtils.items);

        try {


            for (int k = 0; k < blist.size(); k++) {
                // t == 0 collects zero GST items, t == 1 the items with GST
                for(int t=0; t<2;){
                    // Each pass of t gets a fresh order object, so the zero-GST and positive-GST
                    // orders of a brand never share an items array.
                    JSONObject finalObject = new JSONObject();
                    // passing customer id
                    finalObject.put("cust_no", session.getCustomerNo());
                    finalObject.put("store_no", storeNo);
                    finalObject.put("address", address);
                    finalObject.put("billaddress", billAddress);
                    finalObject.put("default_store", storeNo);
                    finalObject.put("payment_type", paymentType);
                    finalObject.put("Business_ID", AppConfig.businessId);
                    finalObject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());


                    JSONArray itemArray = new JSONArray();
                    JSONObject storeListObject = new JSONObject();
                    storeListObject.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());
                    JSONArray storeListArray = new JSONArray();
                    // xyz becomes 1 once a line is added to this pass, and it decides whether the
                    // order is appended.
                    int xyz =0;

                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        try {
                            if(t == 0 ) {

                                // GST is parsed as a float, so "0" and "0.00" both count as zero.
                                // A non-numeric GST throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                if (AppUtils.items.get(i).getStoreNo().equals(storeNo) && AppUtils.items.get(i).getBrandName().equals(blist.get(k)) && Float.parseFloat(AppUtils.items.get(i).getGst()) == 0) {



                                    Log.v("Brand",blist.get(k));
                                    Log.v("GST",AppUtils.items.get(i).getGst());
                                    Log.v("t",String.valueOf(t));

                                    JSONObject itemObject = new JSONObject();
                                    // apply edited offer prices to the matching articles
                                    for(int j=0;j< AppUtils.names.size();j++){
                                        Log.d("YTag","epage.EditList_artID in final's generatejsonForPlaceOrder: "+ AppUtils.names.get(j));
                                        Log.d("YTag","epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: "+ AppUtils.labels.get(j));
                                        if(AppUtils.items.get(i).getArticleId().equals( AppUtils.names.get(j))){
                                            AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(j));
                                        }
                                    }
                                    if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())==0){
                                        itemObject.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                                    }else{
                                        itemObject.put("offer_price", AppUtils.items.get(i).getSchemeOfferPrice());
                                    }

                                    itemObject.put("articleId", AppUtils.items.get(i).getArticleId());
                                    itemObject.put("quantity", AppUtils.items.get(i).getQuantity());
                                    itemObject.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                                    itemObject.put("brand_name", AppUtils.items.get(i).getBrandName());
                                    itemObject.put("scheme_id", AppUtils.items.get(i).getSchemeId());

                                    itemArray.put(itemObject);
                                    xyz = 1;
                                }
                            }else if(t == 1){
                                // Only values above zero are taken. For example, a brand with
                                // lines at GST "0", "5" and "18" gives one order with the "0" line
                                // and one order with the "5" and "18" lines. A negative GST line
                                // falls into neither order.
                                if (AppUtils.items.get(i).getStoreNo().equals(storeNo) && AppUtils.items.get(i).getBrandName().equals(blist.get(k)) && Float.parseFloat(AppUtils.items.get(i).getGst()) > 0){
                                    Log.v("Brand",blist.get(k));
                                    Log.v("GST",AppUtils.items.get(i).getGst());
                                    Log.v("t",String.valueOf(t));




                                    JSONObject itemObject = new JSONObject();

                                    // apply edited offer prices to the matching articles
                                    for(int j=0;j< AppUtils.names.size();j++){
                                        Log.d("YTag","epage.EditList_artID in final's generatejsonForPlaceOrder: "+ AppUtils.names.get(j));
                                        Log.d("YTag","epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: "+ AppUtils.labels.get(j));
                                        if(AppUtils.items.get(i).getArticleId().equals( AppUtils.names.get(j))){
                                            AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(j));
                                        }
                                    }
                                    if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())==0){
                                        itemObject.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                                    }else{
                                        itemObject.put("offer_price", AppUtils.items.get(i).getSchemeOfferPrice());
                                    }
                                    itemObject.put("articleId", AppUtils.items.get(i).getArticleId());
                                    itemObject.put("quantity", AppUtils.items.get(i).getQuantity());
                                    itemObject.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                                    itemObject.put("brand_name", AppUtils.items.get(i).getBrandName());
                                    itemObject.put("scheme_id", AppUtils.items.get(i).getSchemeId());

                                    itemArray.put(itemObject);
                                    xyz = 1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A pass with no matching lines adds nothing, so a brand with only zero-GST
                    // lines yields a single order.
                    if(xyz ==1){


                        storeListObject.put("items", itemArray);
                        storeListObject.put("promo_code", promoCode);
                        storeListObject.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                        storeListObject.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                        storeListObject.put("pref_date", cartSummary.getDeliverySlot().getPreferredDate());
                        storeListObject.put("store_no", storeNo);
                        storeListObject.put("custType", AppConfig.selfType);
                        storeListObject.put("fsoNo", session.getFsoNo());
                        // Both are null unless this tap's FSO location lookup set them. With a
                        // null value, org.json's put leaves the key out.
                        storeListObject.put("latitude", AppController.latitude);
                        storeListObject.put("longitude", AppController.longitude);
                        storeListArray.put(0,storeListObject);

                        finalObject.put("stores", storeListArray);

                        detailsArray.put(finalObject);
                    }

                    // t is advanced here instead of in the for header, so each brand makes exactly
                    // two passes, 0 then 1.
                    t++;

                }

            }
            m_mainObject.put("Order_Details", detailsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return m_mainObject;
    }

    //building JSON for Cart with one order per brand and distinct GST value
    public JSONObject buildOrderByBrandAndGst() {
        //Initialize the JSONArray Details
        JSONArray detailsArray = new JSONArray();



        // Builds one order for each pair of brand and distinct GST string that has at least one of
        // this store's lines. For example, brands A and B with GST values "0" and "5" can produce
        // up to four orders.
        JSONObject m_mainObject = new JSONObject();

        //Getting Distinct Brand
        ArrayList<String> blist = CheckoutFragment.uniqueBrands(AppUtils.items);

        // The distinct GST values come from every cart line, including other stores. Pairs that
        // only exist in another store simply find no lines and add nothing.
        ArrayList<String>dgst = distinctBrands(AppUtils.items);

        try {


            for (int k = 0; k < blist.size(); k++) {
               // t is advanced at the bottom of the loop body, so every GST value is tried once
               // for each brand.
               for(int t=0; t< dgst.size();) {
                   JSONObject finalObject = new JSONObject();
                   // passing customer id
                   finalObject.put("cust_no", session.getCustomerNo());
                   finalObject.put("store_no", storeNo);
                   finalObject.put("address", address);
                   finalObject.put("billaddress", billAddress);
                   finalObject.put("default_store", storeNo);
                   finalObject.put("payment_type", paymentType);
                   finalObject.put("Business_ID", AppConfig.businessId);
                   finalObject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());


                   JSONArray itemArray = new JSONArray();
                   JSONObject storeListObject = new JSONObject();
                   storeListObject.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());
                   JSONArray storeListArray = new JSONArray();
                   // cond becomes 1 once a line matches this brand and GST pair, and it decides
                   // whether the order is appended.
                   int cond =0;

                   for (int i = 0; i < AppUtils.items.size(); i++) {
                       try {
                           // GST is compared as exact text here, so lines with "5" and "5.0" land
                           // in different orders.
                           if (AppUtils.items.get(i).getStoreNo().equals(storeNo) && AppUtils.items.get(i).getBrandName().equals(blist.get(k)) && AppUtils.items.get(i).getGst().equals(dgst.get(t))) {

                               JSONObject itemObject = new JSONObject();

                               // apply edited offer prices to the matching articles
                               for(int j=0;j< AppUtils.names.size();j++){
                                   Log.d("YTag","epage.EditList_artID in final's generatejsonForPlaceOrder: "+ AppUtils.names.get(j));
                                   Log.d("YTag","epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: "+ AppUtils.labels.get(j));
                                   if(AppUtils.items.get(i).getArticleId().equals( AppUtils.names.get(j))){
                                       AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(j));
                                   }
                               }
                               if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())==0){
                                   itemObject.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                               }else{
                                   itemObject.put("offer_price", AppUtils.items.get(i).getSchemeOfferPrice());
                               }
                               itemObject.put("articleId", AppUtils.items.get(i).getArticleId());
                               itemObject.put("quantity", AppUtils.items.get(i).getQuantity());
                               itemObject.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                               itemObject.put("brand_name", AppUtils.items.get(i).getBrandName());
                               itemObject.put("scheme_id", AppUtils.items.get(i).getSchemeId());

                               itemArray.put(itemObject);

                               cond = 1;
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }

                   }

                   // Pairs with no lines are skipped, so no empty orders are sent from this
                   // builder.
                   if(cond==1){

                       storeListObject.put("items", itemArray);
                       storeListObject.put("promo_code", promoCode);
                       storeListObject.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                       storeListObject.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                       storeListObject.put("pref_date", cartSummary.getDeliverySlot().getPreferredDate());
                       storeListObject.put("store_no", storeNo);
                       storeListObject.put("custType", AppConfig.selfType);
                       storeListObject.put("fsoNo", session.getFsoNo());
                        storeListObject.put("latitude", AppController.latitude);
                        storeListObject.put("longitude", AppController.longitude);
                       storeListArray.put(0,storeListObject);

                       finalObject.put("stores", storeListArray);

                       detailsArray.put(finalObject);
                   }




                 t++;
               }


            }
            m_mainObject.put("Order_Details", detailsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return m_mainObject;
    }

    //building JSON for Cart with same Store
    public JSONObject buildSingleStoreOrder() {
        // Builds a single order holding every cart line of this store, regardless of brand or GST.
        // It is used when AppConfig.splitOrder is not "Y". Unlike the split builders, it
        // normalises custType.
        JSONObject finalObject = new JSONObject();
        JSONArray detailsArray = new JSONArray();

        JSONObject mainObject = new JSONObject();

        try {
            // passing customer id
            finalObject.put("cust_no", session.getCustomerNo());
            finalObject.put("store_no", storeNo);
            finalObject.put("address", address);
            finalObject.put("billaddress", billAddress);
            finalObject.put("default_store", storeNo);
            finalObject.put("payment_type", paymentType);
            finalObject.put("Business_ID", AppConfig.businessId);
            finalObject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());



            JSONArray itemArray = new JSONArray();
            JSONObject storeListObject = new JSONObject();
            storeListObject.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());
            JSONArray storeListArray = new JSONArray();

            for (int i = 0; i < AppUtils.items.size(); i++) {
                try {
                    // The only filter is the store number, so lines from other stores stay in the
                    // cart and are not sent.
                    if (AppUtils.items.get(i).getStoreNo().equals(storeNo)) {
                        JSONObject itemObject = new JSONObject();
                        // apply edited offer prices to the matching articles
                        for(int j=0;j< AppUtils.names.size();j++){
                            Log.d("YTag","epage.EditList_artID in final's generatejsonForPlaceOrder: "+ AppUtils.names.get(j));
                            Log.d("YTag","epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: "+ AppUtils.labels.get(j));
                            if(AppUtils.items.get(i).getArticleId().equals( AppUtils.names.get(j))){
                                AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(j));
                            }
                        }
                        if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())==0){
                            itemObject.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                        }else{
                            itemObject.put("offer_price", AppUtils.items.get(i).getSchemeOfferPrice());
                        }
                        itemObject.put("articleId", AppUtils.items.get(i).getArticleId());
                        itemObject.put("quantity", AppUtils.items.get(i).getQuantity());
                        itemObject.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                        itemObject.put("brand_name", AppUtils.items.get(i).getBrandName());
                        itemObject.put("scheme_id", AppUtils.items.get(i).getSchemeId());


                        itemArray.put(itemObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            storeListObject.put("items", itemArray);
            storeListObject.put("promo_code", promoCode);
            storeListObject.put("discount_amount", cartSummary.getDiscountAmount().intValue());
            storeListObject.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
            storeListObject.put("pref_date", cartSummary.getDeliverySlot().getPreferredDate());
            storeListObject.put("store_no", storeNo);
            //If the CLIENT is SELF or if SELF + FSO or Others it only maps as SELF or FSO
            storeListObject.put("custType", AppConfig.selfType.equals("Self") ? "Self" : "FSO");
            storeListObject.put("fsoNo", session.getFsoNo());
            storeListArray.put(0,storeListObject);

            finalObject.put("stores", storeListArray);

            // Order_Details still wraps an array, holding exactly this one order.
            detailsArray.put(finalObject);


            mainObject.put("Order_Details", detailsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObject;
    }

    // Place order request
    public void placeOrder() {
        //Showing the progress
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // Shows a blocking dialog and merges AppUtils.products into this store's cart lines. It
        // then builds the order JSON for the configured split mode and POSTs it. On success it
        // clears this store's lines, records the order number and totals, and starts the payment
        // request for the selected gateway.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getResources().getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // merge the products into the cart items of this store
        for (int k = 0; k < AppUtils.products.size(); k++) {
            // Each product entry either updates the first matching cart line of this store or
            // becomes a new cart line.
            Log.v("NewCart", AppUtils.products.get(k).getName());
            boolean flag = false;
            for (int i = 0; i < AppUtils.items.size(); i++) {
                if (AppUtils.products.get(k).getArticleId().equals(AppUtils.items.get(i).getArticleId()) && storeNo.equals(AppUtils.items.get(i).getStoreNo())) {
                    // The product's vendor text is parsed as the quantity and its sku text is used
                    // as the new price. A non-numeric vendor throws NumberFormatException before
                    // any request is sent, and the dialog then stays open.
                    AppUtils.items.get(i).setQuantity(Integer.parseInt(AppUtils.products.get(k).getVendor()));
                    // Lines with a scheme id above zero get the new price as scheme offer price,
                    // others as offer price. These are the same fields the builders choose between
                    // for offer_price.
                    if(Integer.parseInt(AppUtils.items.get(i).getSchemeId())>0) {
                        AppUtils.items.get(i).setSchemeOfferPrice(AppUtils.products.get(k).getSku());   //Add new value for offer Price
                    }else{
                        AppUtils.items.get(i).setOfferPrice(AppUtils.products.get(k).getSku());
                    }
                    flag = true;
                }
                // The inner loop stops at the first matching line, so duplicate cart lines for the
                // same article and store get only the first updated.
                if (flag) {
                    break;
                }
            }
            // A product with no matching line is added with the sku text as both offer price and
            // scheme offer price.
            if (!flag) {
                OrderDetails orderDetails = new OrderDetails();
                Log.v("NewCart", AppUtils.products.get(k).getName());
                orderDetails.setArticleId(AppUtils.products.get(k).getArticleId());    //articleId set
                orderDetails.setQuantity(Integer.parseInt(AppUtils.products.get(k).getVendor()));
                orderDetails.setBrandName(AppUtils.products.get(k).getBrandName());
                orderDetails.setUnitPrice(AppUtils.products.get(k).getUnitPrice());
                orderDetails.setSchemeId(AppUtils.products.get(k).getSchemeId());
                // New lines take AppConfig.storeNo, while the builders filter on the storeNo
                // field. These new lines are therefore sent only when the two values are equal.
                orderDetails.setStoreNo(AppConfig.storeNo);
                orderDetails.setOfferPrice(AppUtils.products.get(k).getSku());
                orderDetails.setSchemeOfferPrice(AppUtils.products.get(k).getSku());

                AppUtils.items.add(orderDetails);
            }

        }

        //Initialize final order object
        JSONObject finalOrder;

        //To place order the code can contains multiple or single store brands
        if (AppConfig.splitOrder.equals("Y")) {

            // With splitOrder "Y", rule "2" splits by zero and non-zero GST, and rule "3" splits
            // by brand and exact GST value. Rule "1" and any other rule split by brand only.
            if(!AppConfig.splitRule.equals("1")) {
                if(AppConfig.splitRule.equals("2")){
                finalOrder = buildOrderSplitByGst();
                }else if(AppConfig.splitRule.equals("3")){
                    finalOrder = buildOrderByBrandAndGst();
                }else{
                    finalOrder = buildOrderByBrand();
                }

            }else{
                finalOrder = buildOrderByBrand();
            }


        } else {
            finalOrder = buildSingleStoreOrder();
        }




        Log.d("Order", " " + finalOrder.toString());
        // method 1 is POST
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                context.getResources().getString(R.string.domain_name) + context.getResources().getString(R.string.Order_Placed),
                finalOrder,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so a JSONException in the steps
                        // below leaves the screen idle with no message.
                        progressDialog.dismiss();
                        try {
                            // Re-parses the response text into a separate object; the field reads
                            // below work the same either way.
                            JSONObject responseObject = new JSONObject(response.toString());
                            // The test uses contains, so any status text that includes "true"
                            // counts as success.
                            if (responseObject.optString("status").contains("true")) {
                                // Only this store's lines are removed, and the iterator's remove
                                // avoids a ConcurrentModificationException while looping. Lines of
                                // other stores stay in the shared cart.
                                Iterator<OrderDetails> details = AppUtils.items.iterator();
                                while (details.hasNext()) {
                                    OrderDetails orderDetails = details.next();
                                    if (orderDetails.getStoreNo().equals(storeNo)) {
                                        details.remove();
                                    }
                                }
                                // The edited product list is reset so the next order does not
                                // merge the same products again.
                                AppUtils.products = new ArrayList<>();


                                // data is read as a string and parsed again, so it works whether
                                // the server sends it as nested JSON text or as an object.
                                String dataObject = responseObject.getString("data");
                                JSONObject object = new JSONObject(dataObject);
                                // These three fields must be set before the payment requests
                                // below, which read them. A missing key throws JSONException, and
                                // no payment request is then started.
                                orderNo = object.getString("Order_No");
                                orderTotal = object.getDouble("Order_Tot_Amt");
                                netOrderTotal = object.getDouble("Order_Net_Tot_Amt");

                                // The extra reorder only runs for an app whose name contains this
                                // fixed store name and when AppConfig.storeNo parses to 4. A
                                // non-numeric AppConfig.storeNo throws NumberFormatException here,
                                // which the JSONException catch does not handle.
                                if(activity.getString(com.shockwave.pdfium.R.string.app_name).contains("Corner Grocery Store")){
                                    String order = object.optString("Order_No");
                                    Log.v("Recreate Order", order);
                                    int version = Integer.parseInt(AppConfig.storeNo);
                                    if(version == 4){
                                        Log.v("Recreate Order", "For Corner Grocery Store");
                                        String  order_no = order;
                                        String cust_no ="11";
                                        String store_no = "5";
                                        // The customer and store numbers are fixed values. For
                                        // order "1001" the query becomes
                                        // "order_no=1001&cust_no=11&store_no=5".
                                        String final_Url = "order_no="+order_no+"&"+"cust_no="+cust_no+"&"+"store_no="+store_no;
                                        reorderForCustomer(final_Url);
                                    }
                                }
                                Log.d("TAG", orderNo + " " + orderTotal + " " + netOrderTotal);

                                // Builds the transaction URL with Uri.Builder, which encodes the
                                // values. amt is String.valueOf of the Double, so an order total
                                // of 250 is sent as "250.0".
                                if (paymentGateway.toLowerCase().contains("billdesk")) {
                                    final String getTransactionID = Uri.parse(context.getResources().getString(R.string.payment_domain_name)
                                            + context.getResources().getString(R.string.Get_Transaction_ID)).buildUpon()
                                            .appendQueryParameter("cid", customerId)
                                            .appendQueryParameter("amt", String.valueOf(orderTotal))
                                            .appendQueryParameter("sid", storeNo)
                                            .appendQueryParameter("oid", orderNo).build().toString();

                                    requestTransactionId(getTransactionID);
                                }
                                else if(paymentGateway.toLowerCase().contains("sodexo")){

                                    Log.d("OnlinePaymentAdapter","SODEXO CODE goes here");

                                    Log.e("OnlinePaymentAdapter", "Order-- : " + orderNo);
                                    Log.e("OnlinePaymentAdapter", "AMount-- : " + orderTotal);

                                    final String getTransactionIDSodexo = context.getResources().getString(R.string.payment_domain_name)
                                            + context.getResources().getString(R.string.sodexo_Get_Transaction_ID);

                                    Log.e("OnlinePaymentAdapter", "onResponse: Sodexoprice "+cartSummary.getSodexoAmount() );
                                    // The request is only sent when the Sodexo-eligible amount is
                                    // above zero. Otherwise the user gets an error dialog, whose
                                    // OK button leads to MyOrderFragment even though the order has
                                    // been placed.
                                    if (cartSummary.getSodexoAmount() > 0) {
                                        // The amount sent is the Sodexo amount plus the delivery
                                        // charge, as text. For example, 120.0 and 30.0 give
                                        // "150.0".
                                        requestSodexoTransactionId(getTransactionIDSodexo, orderNo, ""+(cartSummary.getSodexoAmount()+cartSummary.getDeliveryCharge()));
                                    }
                                    else{
                                        Log.e("OnlinePaymentAdapter", "Some Items not applicable for Sodexo payment.");
                                        showMessage("Error", "Some Items not applicable for Sodexo payment.", activity);
                                    }
                                }

                                Log.d("TAG", orderNo);
                            } else {

                                // A status without "true" keeps the cart unchanged and shows an
                                // error dialog that leads to MyOrderFragment.
                                showMessage("Error", "Sorry! something wrong,please try later", activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressDialog.dismiss();
                            VolleyLog.d("TAG", "Error: " + error.getMessage());
                            // This listener shows toasts instead of alerts. AuthFailureError and
                            // ParseError show nothing, and NoConnectionError is caught by the
                            // NetworkError branch because it is a subclass.
                            if (error instanceof NetworkError) {
                                String errorMessage = context.getResources().getString(R.string.NetworkError);
                                AppUtils.showToast(errorMessage, context.getApplicationContext());
                            } else if (error instanceof ServerError) {
                                String errorMessage = context.getResources().getString(R.string.ServerError);
                                AppUtils.showToast(errorMessage, context.getApplicationContext());
                            } else if (error instanceof AuthFailureError) {

                            } else if (error instanceof ParseError) {

                            } else if (error instanceof NoConnectionError) {
                                String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                                AppUtils.showToast(errorMessage, context.getApplicationContext());
                            } else if (error instanceof TimeoutError) {
                                String errorMessage = context.getResources().getString(R.string.NoConnectionError);
                                AppUtils.showToast(errorMessage, context.getApplicationContext());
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
        // The timeout allows one retry, so the order POST can be sent a second time after 50
        // seconds without a response.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Caching is disabled so every placeOrder call reaches the server.
        jsonRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Shows a non-cancelable dialog with a single "Ok" button. contextP must be an Activity
     * because it is cast below, and the fragment change goes through the activity field.
     */
    public void showMessage(String errorTittle, String errorMsg, Context contextP) {
        AlertDialog.Builder myDialog;
        myDialog = new AlertDialog.Builder(contextP);
        myDialog.setTitle(errorTittle);
        myDialog.setCancelable(false);
        myDialog.setMessage(errorMsg);
        // Whatever the message, pressing Ok replaces the current fragment with MyOrderFragment.
        myDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((MainActivity) activity).replaceFragmentNoBundle(new MyOrderFragment());


            }
        });
        Dialog dialog = myDialog.create();
        // The dialog is skipped when the activity is finishing, since a dialog cannot be attached
        // to a window that is being torn down.
        if (!((Activity) contextP).isFinishing()) {
            //show dialog
            if (!dialog.isShowing()) {
                myDialog.show();
            }
        }
    }
}
