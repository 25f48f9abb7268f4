package shop.snapkirana.b2b_demo.Util;

import android.content.Context;

import d.a.a.u;

import org.json.JSONObject;

import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;

/**
 * Sends a JSON request and passes the caller's tag back with the response or the error, so one
 * listener can tell concurrent requests apart.
 */
public class JsonRequester {

    ResponseListener listener = null;

    /**
     * context is accepted but not stored.
     */
    public JsonRequester(ResponseListener listener, Context context) {

        this.listener  = listener;
    }

    public void sendJsonRequest(String tag, String url, JSONObject jsonBody)
    {
        try {

            d.a.a.n<JSONObject> jsonObjReq = new d.a.a.w.m(url, jsonBody,
                    new d.a.a.p.b_2<JSONObject>() {
                        @Override
                        public void a(JSONObject response) {
                            // A null listener is allowed; in that case results are dropped.
                            if (listener != null) {

                                listener.onResponse(tag, response);
                            }

                        }
                    },

                    new d.a.a.p.a_2() {
                        @Override
                        public void a(u error) {

                            if (listener != null) {

                                listener.onError(tag, error);
                            }
                        }
                    });

            // Allows a 50-second timeout with one retry.
            int socketTimeout = 50000;
            d.a.a.e_2 policy = new d.a.a.e_2(socketTimeout, 1, 1.0f);
            jsonObjReq.a(policy);

            AppController.getInstance().addToRequestQueue(jsonObjReq);

        }
        catch(Exception ex)
        {

        }
    }
}
