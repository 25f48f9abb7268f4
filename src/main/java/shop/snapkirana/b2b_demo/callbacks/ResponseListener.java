package shop.snapkirana.b2b_demo.callbacks;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a request sent through JsonRequester: the tag names the request.
 */
public interface ResponseListener {
    /**
     * The tag lets one listener serve several requests.
     */
    void onResponse(String tag, JSONObject response);

    /**
     * The Volley error is passed on as it is.
     */
    void onError(String tag, VolleyError error);
}
