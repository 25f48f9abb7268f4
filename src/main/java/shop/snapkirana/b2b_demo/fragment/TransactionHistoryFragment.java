/*
 * Shows the logged-in customer's transaction history as a list, with a button that starts a new
 * order. onCreateView binds the views; each onResume then resets the layouts, replaces the list
 * and its TransactionAdapter2, and calls loadTransactions for page 1 with limit 10. That method
 * posts the customer id as a form field to a URL carrying the store query, and its listener
 * appends each parsed ContactInfo to the shared list and switches between the progress, empty and
 * list views. The submit button opens GridCategoryFragment with orderType set to newOrder.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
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
import com.android.volley.toolbox.StringRequest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CityPreferences;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.TransactionAdapter2;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.ContactInfo;
import shop.snapkirana.s244_myfamilymart.R;

public class TransactionHistoryFragment extends Fragment implements View.OnClickListener {
    ListView transactionList;
    TransactionAdapter2 transactionAdapter;
    /**
     * Shared with the adapter; onResume swaps in a new list each time, so entries from earlier
     * visits don't pile up.
     */
    List<ContactInfo> transactions;
    RelativeLayout errorLayout, progressLayout;
    TextView toolbarTitle;
    Button submitButton;
    RelativeLayout emptyLayout;
    LoginPreferences sessionManager;

    public TransactionHistoryFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // toolbarTitle belongs to the host activity's layout and was looked up in onCreateView.
        toolbarTitle.setText(getString(R.string.Transaction));

        // Progress shows while the error and empty layouts left from an earlier visit are cleared.
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        transactions = new ArrayList<>();
        // A new adapter is needed because the list object changed; the old one would still hold
        // the previous list.
        transactionAdapter = new TransactionAdapter2(getActivity(), transactions);
        transactionList.setAdapter(transactionAdapter);

        /***  Load the first page of transactions  ***/
        loadTransactions(1, 10);

        transactionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_mytransaction, group, false);

        // Found through getActivity, so the title view is the host activity's, not part of this
        // fragment's layout.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        setHasOptionsMenu(true);

        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        submitButton = (Button) view.findViewById(R.id.btnsubmit);
        // The fragment itself handles clicks, and onClick tells views apart by identity.
        submitButton.setOnClickListener(this);
        transactionList = (ListView) view.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        TextView errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyOrder);

        CityPreferences cityPreferences = new CityPreferences(getActivity());
        sessionManager = new LoginPreferences(getActivity());
        StorePreferences storePreferences = new StorePreferences(getActivity());


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
    }


    /**
     * Shows progress, then queues a form POST; parsed rows are appended to transactions, so a
     * caller resets the list first, as onResume does.
     */
    public void loadTransactions(int page_no, final int limit) {

        progressLayout.setVisibility(View.VISIBLE);
       Log.d("SCROLL","page "+page_no);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

               Log.d("RESPONSE",response);
                // Progress is hidden before parsing so it doesn't stay up when the JSON is
                // malformed.
                progressLayout.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String flag = jsonObject.optString("flag");
                    // Success is a flag containing "1": "1" passes and "0" fails, while a missing
                    // flag gives "" and takes the empty branch.
                    if (flag.contains("1")) {
                        // optJSONArray returns null when "data" is missing or not an array; that
                        // page counts as empty.
                        JSONArray postArray = jsonObject.optJSONArray("data");
                        if (postArray == null) postArray = new JSONArray();
                      Log.d("Length",""+postArray.length());

                        // A page with no rows shows the empty layout and hides the list.
                        if (postArray.length() == 0) {

                            progressLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            transactionList.setVisibility(View.INVISIBLE);
                        }
                        for (int i = 0; i < postArray.length(); i++) {
                            ContactInfo item = new ContactInfo();
                            JSONObject dataobj = postArray.getJSONObject(i);
                            // optString stores "" for any missing field, so one incomplete row
                            // doesn't abort the page.
                            item.setAmount(dataobj.optString("Amount"));
                            item.setCreatedDate(dataobj.optString("Created_Date"));
                            item.setCustNo(dataobj.optString("Cust_No"));
                            item.setOrderNo(dataobj.optString("Order_No"));
                            item.setRefTransactionId(dataobj.optString("Ref_Transaction_Id"));
                            item.setRemark(dataobj.optString("Remark"));
                            item.setSource(dataobj.optString("Source"));
                            item.setStatus(dataobj.optString("Status"));
                            item.setStoreNo(dataobj.optString("Store_No"));
                            item.setTransactionId(dataobj.optString("Transaction_Id"));
                            item.setUpdatedDate(dataobj.optString("Updated_Date"));
                            item.setStoreName(dataobj.optString("Store_Name"));

                            transactions.add(item);
                        }

                        progressLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        // The adapter is refreshed once, after every row of the page has been
                        // added.
                        transactionAdapter.notifyDataSetChanged();
                        transactionList.setVisibility(View.VISIBLE);

                    } else {
                        // A flag without "1" shows the same empty layout as a page with no rows.
                        progressLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        transactionList.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the progress layout is already hidden.
                    e.printStackTrace();
                }


            }
        };

        // Handles errors that occur due to Volley
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is hidden first, even when the fragment has since detached.
                progressLayout.setVisibility(View.GONE);
                Log.d("VolleyTAG", "Error: " + error.getMessage());
                // A detached fragment has no strings and no screen to show the alert on.
                if (!isAdded()) return;
                String message;
                if (error instanceof NetworkError) {
                    message = TransactionHistoryFragment.this.getString(R.string.NetworkError);

                } else if (error instanceof ServerError) {
                    message = TransactionHistoryFragment.this.getString(R.string.ServerError);

                } else if (error instanceof AuthFailureError) {
                    // Auth failures end without an alert.
                    return;

                } else if (error instanceof ParseError) {
                    // Parse errors reuse the server-error text, and timeouts below reuse the
                    // no-connection text.
                    message = TransactionHistoryFragment.this.getString(R.string.ServerError);

                } else if (error instanceof NoConnectionError) {
                    message = TransactionHistoryFragment.this.getString(R.string.NoConnectionError);

                } else if (error instanceof TimeoutError) {
                    message = TransactionHistoryFragment.this.getString(R.string.NoConnectionError);

                } else {
                    // Any other error type ends without an alert.
                    return;
                }
                AppUtils.showAlert("Error", message, getActivity());

            }
        };


        // The store query from AppConfig is added to the URL, while the customer id goes in the
        // form body through getParams().
        Request<String> request = new StringRequest(Request.Method.POST, getResources().getString(R.string.payment_domain_name) + getResources().getString(R.string.Get_Transaction_History) +
                AppConfig.buildStoreQuery(AppConfig.storeNo, AppConfig.storeName), listener, errorListener) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from AppUtils.getDemoAuthHeaders for each request.
                return AppUtils.getDemoAuthHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // StringRequest form-encodes this map into the POST body; cid is the customer id
                // from LoginPreferences.
                params.put("cid", sessionManager.getCustId());

                return params;
            }
        };

        // Each try waits up to 50 s and one retry is allowed, the retry's timeout doubling to 100
        // s through the multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        // Not cached, so every load goes to the network.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }


    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            Bundle bundle=new Bundle();
            // The bundle tells GridCategoryFragment that this is a new order.
            bundle.putString("orderType","newOrder");

            ((MainActivity)getActivity()).replaceFragment(new GridCategoryFragment(),bundle);

        }
    }
}
