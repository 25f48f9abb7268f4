package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.util.Log;

import d.a.a.s;
import d.a.a.t;
import d.a.a.u;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Posts the customer number to the configured payment endpoint and reports the first account
 * balance to the listener.
 */
public class AccountBalanceFetcher {
    Context context;
    BalanceListener listener;

    public AccountBalanceFetcher(Context context, BalanceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAccountBalance(String consumer) {

        Log.e("SodexoPayment", "fetchAccountBalance: " + consumer);
        JSONObject obj = new JSONObject();

        try {
            obj.put("cust_no", consumer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SodexoPayment", "fetchAccountBalance: " + obj.toString());

        String api = context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.sodexo_Get_Source);

        d.a.a.n<JSONObject> jsObjRequest = new d.a.a.w.m(1, api, obj, new d.a.a.p.b_2<JSONObject>() {
            @Override
            public void a(JSONObject response) {


                Log.e("SodexoPayment", response.toString());
                Log.e("newuser", response.toString());

                String status = response.optString("status");

                // Only the string "true" counts as success. Any other status, or a missing status,
                // goes to onFailure.
                if (status.equals("true")) {

                    try {
                        JSONObject dataObject = response.getJSONObject("data");
                        String sourceId = dataObject.optString("sourceId");
                        String sourceType = dataObject.optString("sourceType");

                        JSONObject cardSrcObj = dataObject.getJSONObject("cardSourceDetails");
                        String cardMaskedPan = cardSrcObj.optString("maskedPan");
                        String cardOwnerName = cardSrcObj.optString("ownerName");
                        String cardIssuer = cardSrcObj.optString("cardIssuer");

                        JSONArray accArray = dataObject.getJSONArray("accountBalances");
                        // Only the first account is used. An empty array throws, and the catch
                        // below absorbs it without calling the listener.
                        JSONObject accObj = accArray.getJSONObject(0);

                        String acc = accObj.optString("account");
                        String productType = accObj.optString("productType");
                        String currency = accObj.optString("currency");
                        String balance = accObj.optString("balance");
                        String ifi = accObj.optString("ifi");

                        // optString never returns null, so this branch always calls
                        // onBalanceFetched, even with an empty balance.
                        if (balance != null) {
                            listener.onBalanceFetched(acc, balance, ifi);
                        } else {
                            listener.onFailure(context.getResources().getString(R.string.ErrorMsg));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    listener.onFailure(context.getResources().getString(R.string.ErrorMsg));

                }
            }
        }, new d.a.a.p.a_2() {
            @Override
            public void a(u error) {
                Log.d("newuser", "Error new user: " + error.getMessage());
                try {

                    Log.d("VolleyTAG", "Error: " + error.getMessage());

                    if (error instanceof d.a.a.j) {
                        String message = context.getResources().getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof s) {
                        String message = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof d.a.a.a_2) {
                        // no alert for this error type

                    } else if (error instanceof d.a.a.m) {
                        String message = context.getResources().getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof d.a.a.l) {
                        String message = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    } else if (error instanceof t) {
                        String message = context.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message, context.getApplicationContext());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> j() {
                Map<String, String> params = AppUtils.getDemoAuthHeaders();
                return params;
            }

        };
        int socketTimeout = 50000;
        // Allows a 50-second timeout with a single retry and a backoff multiplier of 1.0.
        d.a.a.e_2 policy = new d.a.a.e_2(socketTimeout, 1, 1.0f);
        jsObjRequest.a(policy);
        jsObjRequest.a(true);
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }
}
