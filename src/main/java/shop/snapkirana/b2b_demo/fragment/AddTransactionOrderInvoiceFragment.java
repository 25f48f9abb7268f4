/*
 * Lists a retailer's orders and invoices so the user can tick some and go on to add a transaction
 * for them. onCreateView binds the views and two click listeners, and onResume then calls
 * loadInvoices on every visit. loadInvoices either replays a Volley cache entry when offline or
 * posts cust_no and store_no, and both routes end in handleInvoicesResponse. That method rebuilds
 * invoiceItems with a fresh InvoiceAdapter and shows the Next button, whose listener hands the
 * list to AddTransactionFragment. onCreateView must run before onResume, since context,
 * sessionManager and the views are set there, and the host must be MainActivity.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.InvoiceAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.UserProfile;
import shop.snapkirana.s244_myfamilymart.R;

public class AddTransactionOrderInvoiceFragment extends Fragment implements Serializable{
    TextView collectionAmountTv,amountTv;
    /**
     * Current rows for the list; handleInvoicesResponse replaces it with a new list, and the
     * select-all and Next listeners read the field at click time, so they act on the list from the
     * latest response.
     */
    ArrayList<UserProfile> invoiceItems = new ArrayList<>();
    private CheckBox selectAllCheckBox;
    private Button nextButton;
    ListView invoiceListView;
    InvoiceAdapter invoiceAdapter;
    /**
     * Reset to false on each resume and recomputed on each Next click from the items' selected
     * flags.
     */
    boolean anySelected;
    private View rootView;
    private Context context;
    LoginPreferences sessionManager;
    /**
     * Filled by loadInvoices just before the cache key is built from them.
     */
    String custNo,storeNo;
    ArrayList<String> orderNo = new ArrayList<>();
    ArrayList<String> invoiceNo = new ArrayList<>();
    ArrayList<String> amount = new ArrayList<>();
    ArrayList<String> collectionAmount = new ArrayList<>();

    public AddTransactionOrderInvoiceFragment() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Uses rootView and context, which onCreateView set earlier in the lifecycle.
        AppUtils.hideKeyboard(rootView,context);
        anySelected=false;
        ((MainActivity)context).setToolbarTitle(getString(R.string.AddTransactionOrderInvoice));
        // Runs on every resume, including a return from AddTransactionFragment, so the list is
        // fetched again and a successful load leaves every row unselected.
        loadInvoices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_transaction_order_invoice, group, false);
        context = getActivity();
        sessionManager = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        TextView orderNoTv = rootView.findViewById(R.id.orderNo_tv);
        TextView invoiceNoTv = rootView.findViewById(R.id.invoiceNo_tv);
        amountTv = rootView.findViewById(R.id.amount_tv);
        collectionAmountTv = rootView.findViewById(R.id.collectionAmt_tv);
        amountTv.setText("Amount("+getString(R.string.Rs)+")");
        collectionAmountTv.setText("Collection\nAmount("+getString(R.string.Rs)+")");
        invoiceListView = rootView.findViewById(R.id.OrderInvoiceListView);
        selectAllCheckBox = rootView.findViewById(R.id.allOrderInvoice_CB);
        // The select-all box starts hidden; its listener is still attached below.
        selectAllCheckBox.setVisibility(View.GONE);
        nextButton = rootView.findViewById(R.id.orderInvoiceNext_btn);
        // Next stays hidden until handleInvoicesResponse sees status "true", and is hidden again
        // on a failed status.
        nextButton.setVisibility(View.GONE);


        //select all order invoice
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Copies the box's state onto every item and refreshes the adapter; with an empty
                // list the loop does nothing.
                for (int i = 0; i < invoiceItems.size(); i++) {
                    invoiceItems.get(i).setSelected(isChecked ? Boolean.valueOf(true) : Boolean.valueOf(false));
                    invoiceAdapter.notifyDataSetChanged();
                }
            }
        });

        //go to adding transaction screen
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is recomputed from the items rather than tracked as rows are ticked, so
                // one ticked row out of, say, five is enough to proceed.
                anySelected = false;
                for (int i = 0; i < invoiceItems.size(); i++) {
                    if (invoiceItems.get(i).isSelected()) {
                        anySelected = true;
                    }
                }
                if (anySelected) {

                    Bundle bundle = new Bundle();
                    // The whole list goes into the bundle, ticked and unticked rows alike, so the
                    // selection travels as each item's selected flag.
                    bundle.putSerializable("feedItems", invoiceItems);

                    ((MainActivity) context).replaceFragment(new AddTransactionFragment(),bundle);

                } else {
                    String message = "Nothing selected, please select at least one order/invoice to proceed.";
                    // With no ticked row the user stays on this screen and sees an alert.
                    AppUtils.showAlert("Error",message,context);
                }
            }
        });


        return rootView;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        getArguments();
    }

    /**
     * Shared by the network listener and the offline cache path, so both feed the same parsing;
     * the response is copied through toString before it is read.
     */
    public void handleInvoicesResponse(JSONObject response) {

        Log.d("YTagY_Payment","get_retailer_invoices Response: "+response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // optString yields an empty string when status is missing, so a missing status takes
            // the failure branch.
            if (jsonObject.optString("status").equals("true")) {
                nextButton.setVisibility(View.VISIBLE);
                // On Android, getString also turns a nested object into its JSON text, so data
                // parses whether it is sent as an object or as a JSON string.
                String data =jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                JSONArray jsonArray = dataObject.getJSONArray("Order_Details");
                ArrayList<String> orderNo = new ArrayList<>();
                ArrayList<String> invoiceNo = new ArrayList<>();
                ArrayList<String> amount = new ArrayList<>();
                ArrayList<String> collectionAmount = new ArrayList<>();

                // A new list each time, so rows from an earlier load are dropped rather than
                // appended to.
                invoiceItems = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject responseObject = (JSONObject) jsonArray.getJSONObject(i);
                    UserProfile item = new UserProfile();
                    // optString fills missing fields with empty strings instead of failing the
                    // whole load.
                    item.setOrderNo(responseObject.optString("Order_No"));
                    item.setInvoiceNo(responseObject.optString("Invoice_No"));
                    item.setAmount(responseObject.optString("Amount"));
                    item.setBalanceAmount(responseObject.optString("Balance_Amount"));
                    item.setSelected(Boolean.valueOf(false));
                    invoiceItems.add(item);
                }

                Log.d("YTagY_Payment","AddTransactionOrderInvoiceFrag feedItems size:"+invoiceItems.size()+"& list:"+invoiceItems.toString());

                // A new adapter over the new list is needed because the previous adapter still
                // holds the previous list.
                invoiceAdapter = new InvoiceAdapter(context, invoiceItems);
                invoiceListView.setAdapter(invoiceAdapter);
                invoiceAdapter.notifyDataSetChanged();

            } else {
                // Shows the server's message when present, otherwise the fallback text.
                String message = response.optString("message", "Please try again later.");
                AppUtils.showAlert("Error", message, context);
                nextButton.setVisibility(View.GONE);
            }

        } catch (JSONException ex) {
            // A malformed response is only logged; no alert is shown.
            ex.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress dialog and builds the JSON body, then picks a route by
     * connectivity and cache state: offline with a stored entry replays it, and any other case
     * posts to the network. Each route dismisses the dialog before handleInvoicesResponse runs.
     */
    public void loadInvoices(){

        Log.d("---In Volley WS call:", getString(R.string.domain_name) + getString(R.string.Get_Retailer_Invoices));

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        // The user can't cancel the dialog, so it stays up until a response or error path
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        JSONObject params = new JSONObject();
        try {
            custNo = sessionManager.getCustId();
            params.put("cust_no", sessionManager.getCustId());

            storeNo = AppConfig.storeNo;
            params.put("store_no", AppConfig.storeNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("YTagY_Payment","get_retailer_invoices input JSON: "+params.toString());

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        String baseUrl = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Invoices);
        // This key must match what getCacheKey() returns on the request so that lookup and removal hit the
        // same entry. Example: cust_no 42 and store_no 7 give baseUrl + "?cust_no=42&store_no=7".
        String newCacheKey = baseUrl + "?cust_no=" + custNo + "&store_no=" + storeNo;
        Cache.Entry entry = cache.get(newCacheKey);


        Log.v("new Cache Key", newCacheKey);
        Log.v("Params", params.toString());
        // Online with a stored entry: dropping it makes Volley fetch from the network instead of
        // serving the stored copy, and the fresh reply is cached again under the same key.
        if (AppUtils.isOnline(context) && entry != null) {
            cache.remove(newCacheKey);
            Log.v("Cache url removed", baseUrl);
        }
        //offline with a cached entry: use the cached response
        if (!AppUtils.isOnline(context) && entry != null) {
            try {
                // Volley keeps the raw response bytes, so they are decoded as UTF-8 and parsed
                // back into JSON.
                String cachedString = new String(entry.data, StandardCharsets.UTF_8);
                JSONObject cachedJSON = new JSONObject(cachedString);
                Log.d("From Cache", cachedString);

                progressDialog.dismiss();
                handleInvoicesResponse(cachedJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //otherwise post to the network
        else {
            Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    getString(R.string.domain_name) + getString(R.string.Get_Retailer_Invoices), params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Dismissed before parsing so the dialog closes even if parsing then
                            // fails.
                            progressDialog.dismiss();

                            handleInvoicesResponse(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progressDialog.dismiss();
                        VolleyLog.d("TAG", "Error: " + error.getMessage());

                        // Network, server, no-connection and timeout errors each show a toast,
                        // timeouts reusing the no-connection text; auth and parse errors show
                        // nothing.
                        String message = "";
                        if (error instanceof NetworkError) {
                            message = AddTransactionOrderInvoiceFragment.this.getString(R.string.NetworkError);
                            AppUtils.showToast(message, getActivity());

                        } else if (error instanceof ServerError) {
                            message = AddTransactionOrderInvoiceFragment.this.getString(R.string.ServerError);
                            AppUtils.showToast(message, getActivity());

                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {

                        } else if (error instanceof NoConnectionError) {
                            message = AddTransactionOrderInvoiceFragment.this.getString(R.string.NoConnectionError);
                            AppUtils.showToast(message, getActivity());

                        } else if (error instanceof TimeoutError) {
                            message = AddTransactionOrderInvoiceFragment.this.getString(R.string.NoConnectionError);
                            AppUtils.showToast(message, getActivity());

                        }
                    } catch (Exception e) {

                    }
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {

                    return AppUtils.getDemoAuthHeaders();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public String getCacheKey() {
                    // Volley's default key is built from the URL without the body, so keying on
                    // cust_no and store_no keeps each customer and store pair apart.
                    return newCacheKey;
                }
            };


            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
            // The retry policy above lets each try wait up to 50 s and allows one retry, whose
            // timeout grows by the multiplier 1 to 100 s; caching stores the reply under
            // newCacheKey for the offline route on a later visit.
            jsonObjReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }
}
