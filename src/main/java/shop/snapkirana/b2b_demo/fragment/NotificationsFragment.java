/*
 * Shows the store's notification history for the current customer as a list, or an empty-state
 * layout when the server reports none. onCreateView inflates the layout and creates the session,
 * dialog and view references that onResume later uses, so it must run first. Each onResume builds
 * a fresh response listener, hands it to a new JsonRequester, shows a blocking progress dialog and
 * posts Store_No and Cust_No to the notification-history endpoint. The listener dismisses the
 * dialog and then either fills the list through NotificationAdapter or shows the empty layout; on
 * error it passes the VolleyError to MainActivity. A static debug flag in AppConfig, when "true",
 * makes onResume swap in a fresh instance of this fragment.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import com.android.volley.VolleyError;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.NotificationAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

public class NotificationsFragment extends Fragment {

    private View rootView;
    private Context context;
    LoginPreferences userSession;
    ListView notificationList;
    RelativeLayout emptyLayout;

    /**
     * Parallel lists with one entry per notification at the same index; they are rebuilt on each
     * successful response and passed together to NotificationAdapter.
     */
    ArrayList<String> titles;
    ArrayList<String> messages;
    ArrayList<String> sentDates;
    ArrayList<String> orderNumbers;

    ProgressDialog progressDialog;

    /**
     * Rebuilt by createResponseListener() on every resume, before requestHelper is created.
     */
    ResponseListener responseListener = null;
    JsonRequester requestHelper;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setActionBarTitle("Notifications");
        // Must come before the JsonRequester line, because the constructor receives
        // responseListener as it is at that moment, which on the first resume would still be null.
        createResponseListener();
        AppUtils.hideKeyboard(rootView, getActivity());
        requestHelper = new JsonRequester(responseListener, getContext());
        // Shown before the request is sent and closed only by onResponse or onError.
        showProgressDialog();

        String ws_string = getString(R.string.domain_name) + getString(R.string.notification_history);
        Log.d("YTagY", "notification_history url: " + ws_string);
        JSONObject inputObject = new JSONObject();
        try {
            inputObject.put("Store_No", AppConfig.storeNo);
            // Cust_No depends on the session type: the logged-in customer for "Self", the customer
            // selected in the session for "FSO". For any other selfType the request carries only
            // Store_No.
            if(AppConfig.selfType.equals("Self")) {
                inputObject.put("Cust_No", userSession.getCustId());
            }
            if(AppConfig.selfType.equals("FSO")) {
                inputObject.put("Cust_No", userSession.getSelectedCustomerNo());
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the request below is still sent with whatever
            // fields were added so far.
            e.printStackTrace();
        }

        Log.d("YTagY", "notification_history ws input object: " + inputObject.toString());

        // Asynchronous; the reply arrives later in responseListener's onResponse or onError.
        requestHelper.sendJsonRequest("POSTCALL", ws_string, inputObject);

        // Compared with the exact string "true". This instance has already sent its request before
        // it is replaced.
        if(AppConfig.debugFlag.equals("true")) {
            ((MainActivity) getActivity()).replaceFragmentNoBundle(new NotificationsFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        context = getActivity();
        userSession = new LoginPreferences(getActivity());

        // Opts this fragment into the options menu so onPrepareOptionsMenu(Menu) can hide the search action.
        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());

        notificationList = (ListView) rootView.findViewById(R.id.notifications_lv);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.noNotification_rl);

        notificationList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Clears the debug reload flag before onResume() runs, so the replacement instance does not
        // replace itself again.
        AppConfig.debugFlag = "false";

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Builds the callbacks for the notification-history request. Both paths dismiss the dialog
     * shown in onResume and use views created in onCreateView.
     */
    void createResponseListener() {

        responseListener = new ResponseListener() {

            @Override
            public void onResponse(String tag_json_obj, JSONObject response) {
                //CHECK IF NOTIFICATION LIST EXISTS AND SHOW HERE

                Log.d("YTagY", "Volley JSON post in notification_history of NotificationsFragment: " + response);
                progressDialog.dismiss();
                // Also clears the debug flag, so the next onResume does not replace this fragment.
                AppConfig.debugFlag = "false";

                // Only the exact string "true" counts as success. A missing status gives an empty
                // string from optString, which leads to the empty layout.
                if(response.optString("status").equals("true")) {
                    notificationList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    titles = new ArrayList<>();
                    messages = new ArrayList<>();
                    sentDates = new ArrayList<>();
                    orderNumbers = new ArrayList<>();

                    // Walks "data" from the last entry to the first, so the list shows entries in
                    // reverse server order: with three entries, indices 2, 1, 0 become rows 0, 1,
                    // 2. If a successful response has no "data" array, optJSONArray returns null
                    // and this line throws.
                    for(int i = response.optJSONArray("data").length()-1; i >= 0; i--) {
                        Log.d("YTagY", "length: " + response.optJSONArray("data").length());
                        // optString returns an empty string for a missing field, so a partial
                        // entry still adds one item to each list and keeps the four lists aligned.
                        titles.add(response.optJSONArray("data").optJSONObject(i).optString("Notif_Title"));
                        messages.add(response.optJSONArray("data").optJSONObject(i).optString("Notif_Message"));
                        sentDates.add(response.optJSONArray("data").optJSONObject(i).optString("Sent_Date"));
                        orderNumbers.add(response.optJSONArray("data").optJSONObject(i).optString("Order_No"));

                        // The adapter is rebuilt and reattached after each added entry; the
                        // adapter set on the final pass holds every entry.
                        NotificationAdapter adapter = new NotificationAdapter(context, titles, messages, sentDates, orderNumbers);
                        notificationList.setAdapter(adapter);
                    }
                }
                else {
                    //SHOW EMPTY SCREEN
                    notificationList.setVisibility(View.GONE);
                    // The lists from an earlier successful response are left as they were; only
                    // visibility changes.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String tag_json_obj, VolleyError error) {
                Log.d("YTagY", "Volley JSON postnotification_history didn't work in NotificationsFragment!");
                progressDialog.dismiss();
                // The error can arrive after the fragment is detached, when getActivity() returns
                // null, so MainActivity's handler is called only while attached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).handleVolleyError(error);
                }
            }
        };

    }

    /**
     * Relies on progressDialog from onCreateView. Both cancel options are off, so back presses and
     * outside touches leave the dialog up until a callback dismisses it.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
