/*
 * Lets the user pick one beat day from a single-choice list, then posts the retailer, the
 * logged-in FSO and that day to map_retailer_beat. onCreate reads the customer number from the
 * arguments and onCreateView builds the day list and the button. onClick checks that a day is
 * chosen before mapRetailer sends the request. mapRetailer shows a blocking progress dialog until
 * Volley calls back, then shows the server's message in an alert or passes the error to
 * MainActivity.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Puts an existing retailer (arg "Cust_No", from the FSO's retailer search) on the FSO's beat: the
 * FSO picks the beat day and the retailer then shows in that day's list (day_num as in
 * RetailerFragment, 1 = Monday … 7 = Sunday).
 */
public class BeatRouteMappingFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    LoginPreferences session;
    ListView beatDayList;
    Button mapButton;
    String custNo;

    public BeatRouteMappingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments; JSONObject.put with a null value then leaves Cust_No
            // out of the request.
            custNo = getArguments().getString("Cust_No");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.BeatRouteMapping));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_beat_route_mapping, container, false);
        session = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);

        // beat_days starts with "All" (day 0), which is a filter, not a beat day.
        ArrayList<String> days = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.beat_days)));
        // Removing index 0 moves each real day down one place, which onClick undoes by adding 1 to
        // the checked position.
        days.remove(0);
        beatDayList = rootView.findViewById(R.id.beatDay_lv);
        // simple_list_item_single_choice draws radio rows; onClick reads the checked one with
        // getCheckedItemPosition.
        beatDayList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, days));

        mapButton = rootView.findViewById(R.id.mapBeat_btn);
        mapButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action of the activity's menu while this screen is shown.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onClick(View view) {
        if (view == mapButton) {
            // INVALID_POSITION means no row is checked, so no request is sent and an alert asks
            // for a day.
            int position = beatDayList.getCheckedItemPosition();
            if (position == ListView.INVALID_POSITION) {
                AppUtils.showAlert("Error", getString(R.string.SelectBeatDay), getActivity());
            } else {
                // Positions count from 0 once "All" is dropped: the third row, position 2, is sent
                // as day_num "3".
                mapRetailer(String.valueOf(position + 1));
            }
        }
    }

    void mapRetailer(String dayNum) {
        // Not cancelable, so the user waits until the success or the error listener dismisses it;
        // both listeners call dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("Cust_No", custNo);
            // FSO_No is read from the LoginPreferences session and LoginType from
            // AppConfig.selfType at the moment of sending.
            params.put("FSO_No", session.getFsoId());
            params.put("LoginType", AppConfig.selfType);
            params.put("day_num", dayNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("-----", "map_retailer_beat input obj in BeatRouteMappingFragment: " + params.toString());

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                getString(R.string.domain_name) + getString(R.string.map_retailer_beat), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.d("-----", "map_retailer_beat response in BeatRouteMappingFragment: " + response);
                        // optString gives "" for a missing status, so any reply whose status is
                        // not "true" takes the error branch; each alert shows the server message
                        // or the fallback text.
                        if (response.optString("status").equals("true")) {
                            AppUtils.showAlert("Success", response.optString("message", "Retailer mapped to your beat."), getActivity());
                        } else {
                            AppUtils.showAlert("Error", response.optString("message", "Sorry Something wrong try later!!!"), getActivity());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Each request of this screen carries the headers that AppUtils.getDemoAuthHeaders
                // returns.
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // 50 000 ms timeout, one retry and backoff multiplier 1.0, so the retry also waits 50 s; a
        // slow server can keep the dialog up for about 100 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // The reply is neither read from nor stored in Volley's cache, so each press posts afresh.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }
}
