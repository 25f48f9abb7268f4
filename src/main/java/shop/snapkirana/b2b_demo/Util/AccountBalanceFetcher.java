/*
 * Posts a customer number to a payment endpoint and reports the first account balance in the reply
 * to a BalanceListener. fetchAccountBalance builds the JSON body and the URL from string
 * resources, then queues a POST on the shared Volley queue in AppController, sending the headers
 * from AppUtils.getDemoAuthHeaders. A reply whose status is "true" and whose data block parses
 * leads to onBalanceFetched. A reply that fails either test leads to onFailure with the ErrorMsg
 * resource. A transport error first shows an alert for most error types and then also calls
 * onFailure.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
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

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Keeps the context, which is used for resources and alerts, and the listener that gets the
 * outcome; both are set once in the constructor.
 */
public class AccountBalanceFetcher {
    Context context;
    BalanceListener listener;

    public AccountBalanceFetcher(Context context, BalanceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns as soon as the request is queued, and the result reaches the listener later. The
     * consumer value is sent under the key cust_no.
     */
    public void fetchAccountBalance(String consumer) {

        Log.e("SodexoPayment", "fetchAccountBalance: " + consumer);
        JSONObject obj = new JSONObject();

        // JSONObject.put throws only for a null name or a non-finite number, and a String value is
        // neither, so this catch is not expected to run.
        try {
            obj.put("cust_no", consumer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SodexoPayment", "fetchAccountBalance: " + obj.toString());

        // The URL is the domain resource with the path resource joined straight after it, with no
        // separator added, so one of the two resources must supply the slash.
        String api = context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.sodexo_Get_Source);

        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, api, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                Log.e("SodexoPayment", response.toString());
                Log.e("newuser", response.toString());

                // optString turns a boolean true into "true", so both a boolean and a string
                // status pass this test; a missing status gives "" and leads to onFailure.
                String status = response.optString("status");

                if (status.equals("true")) {

                    try {
                        // getJSONObject and getJSONArray throw when data, cardSourceDetails or
                        // accountBalances is missing or has the wrong type, and the catch below
                        // turns that into onFailure.
                        JSONObject dataObject = response.getJSONObject("data");
                        String sourceId = dataObject.optString("sourceId");
                        String sourceType = dataObject.optString("sourceType");

                        JSONObject cardSrcObj = dataObject.getJSONObject("cardSourceDetails");
                        String cardMaskedPan = cardSrcObj.optString("maskedPan");
                        String cardOwnerName = cardSrcObj.optString("ownerName");
                        String cardIssuer = cardSrcObj.optString("cardIssuer");

                        JSONArray accArray = dataObject.getJSONArray("accountBalances");
                        // Only the first account is used. An empty array throws, and the catch
                        // below reports it to the listener as a failure.
                        JSONObject accObj = accArray.getJSONObject(0);

                        String acc = accObj.optString("account");
                        String productType = accObj.optString("productType");
                        String currency = accObj.optString("currency");
                        String balance = accObj.optString("balance");
                        String ifi = accObj.optString("ifi");

                        if (balance != null) {
                            // All three values are passed on as text; the balance is not parsed as
                            // a number here.
                            listener.onBalanceFetched(acc, balance, ifi);
                        } else {
                            listener.onFailure(context.getResources().getString(R.string.ErrorMsg));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure(context.getResources().getString(R.string.ErrorMsg));
                    }

                } else {
                    listener.onFailure(context.getResources().getString(R.string.ErrorMsg));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("newuser", "Error new user: " + error.getMessage());
                // The try keeps a failure while building or showing an alert from stopping the
                // onFailure call after it.
                try {

                    Log.d("VolleyTAG", "Error: " + error.getMessage());

                    if (error instanceof NetworkError) {
                        String message = context.getResources().getString(R.string.NetworkError);
                        // The alert is shown with the application context, not with the context
                        // passed to the constructor.
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof ServerError) {
                        String message = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof AuthFailureError) {
                        // no alert for this error type

                    } else if (error instanceof ParseError) {
                        String message = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof NoConnectionError) {
                        String message = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof TimeoutError) {
                        String message = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every error type, after any alert, so the caller always learns that the
                // request failed.
                listener.onFailure(context.getResources().getString(R.string.ErrorMsg));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = AppUtils.getDemoAuthHeaders();
                return params;
            }

        };
        // A 50000 ms timeout with one retry and a backoff multiplier of 1.0. The first attempt
        // waits 50000 ms and the retry waits 50000 + 50000 × 1.0 = 100000 ms, so the error
        // listener can fire as late as about 150 s.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsObjRequest.setRetryPolicy(policy);
        jsObjRequest.setShouldCache(true);
        // Adding the request to the app-wide queue only schedules it; the queue dispatches it
        // later.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }
}
