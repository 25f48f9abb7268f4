/*
 * Sends a JSON body to a URL through the shared Volley queue and hands back either the reply or
 * the error to a ResponseListener. The caller's tag is passed along so that one listener can tell
 * several requests apart. When the listener is null, results are dropped without any notice.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;

public class JsonRequester {

    ResponseListener listener = null;

    public JsonRequester(ResponseListener listener, Context context) {

        this.listener  = listener;
    }

    /**
     * Volley's JsonObjectRequest constructor without a method argument uses POST when jsonBody is
     * non-null and GET when it is null.
     */
    public void sendJsonRequest(String tag, String url, JSONObject jsonBody)
    {
        try {

            Request<JSONObject> jsonObjReq = new JsonObjectRequest(url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The tag is captured by the callbacks, so each reply is matched to
                            // the request that sent it.
                            if (listener != null) {

                                listener.onResponse(tag, response);
                            }

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (listener != null) {

                                listener.onError(tag, error);
                            }
                        }
                    });

            // A 50000 ms first timeout and one retry with multiplier 1.0, so the retry waits
            // 100000 ms before onError.
            int socketTimeout = 50000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonObjReq.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(jsonObjReq);

        }
        catch(Exception ex)
        {

        }
    }

    // The member as callers name it.
    public void sendRequest(String tag, String url, JSONObject jsonBody) { sendJsonRequest(tag, url, jsonBody); }
}
