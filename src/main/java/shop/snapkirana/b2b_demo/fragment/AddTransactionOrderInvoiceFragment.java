package shop.snapkirana.b2b_demo.fragment;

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

/**
 * Lists a retailer's orders and invoices for selection before moving on to AddTransactionFragment.
 */
public class AddTransactionOrderInvoiceFragment extends b.i.a.d_2 implements Serializable{
    TextView collectionAmountTv,amountTv;
    ArrayList<UserProfile> invoiceItems = new ArrayList<>();
    private CheckBox selectAllCheckBox;
    private Button nextButton;
    ListView invoiceListView;
    InvoiceAdapter invoiceAdapter;
    boolean anySelected;
    private View rootView;
    private Context context;
    LoginPreferences sessionManager;
    String custNo,storeNo;
    ArrayList<String> orderNo = new ArrayList<>();
    ArrayList<String> invoiceNo = new ArrayList<>();
    ArrayList<String> amount = new ArrayList<>();
    ArrayList<String> collectionAmount = new ArrayList<>();

    public AddTransactionOrderInvoiceFragment() {

    }

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void P(){
        super.P();
        AppUtils.hideKeyboard(rootView,context);
        // Reset on each resume; the Next button recomputes it anyway before navigating.
        anySelected=false;
        ((MainActivity)context).setToolbarTitle(a(R.string.AddTransactionOrderInvoice));
        // Loading from P means invoices are fetched again each time the screen resumes, which also
        // resets all selections.
        loadInvoices();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_transaction_order_invoice, group, false);
        context = c();
        sessionManager = new LoginPreferences(c());
        f(true);
        TextView orderNoTv = rootView.findViewById(R.id.orderNo_tv);
        TextView invoiceNoTv = rootView.findViewById(R.id.invoiceNo_tv);
        amountTv = rootView.findViewById(R.id.amount_tv);
        collectionAmountTv = rootView.findViewById(R.id.collectionAmt_tv);
        amountTv.setText("Amount("+a(R.string.Rs)+")");
        collectionAmountTv.setText("Collection\nAmount("+a(R.string.Rs)+")");
        invoiceListView = rootView.findViewById(R.id.OrderInvoiceListView);
        selectAllCheckBox = rootView.findViewById(R.id.allOrderInvoice_CB);
        // Hidden in the layout setup and never shown again in this class.
        selectAllCheckBox.setVisibility(View.GONE);
        nextButton = rootView.findViewById(R.id.orderInvoiceNext_btn);
        // Shown only once a response with status "true" arrives, so Next cannot be pressed before
        // invoiceItems is filled.
        nextButton.setVisibility(View.GONE);


        //select all order invoice
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                for (int i = 0; i < invoiceItems.size(); i++) {
                    invoiceItems.get(i).setSelected(isChecked ? Boolean.valueOf(true) : Boolean.valueOf(false));
                    // The notify sits inside the loop and runs once per item; a single call after
                    // the loop would refresh the same way.
                    invoiceAdapter.notifyDataSetChanged();
                }
            }
        });

        //go to adding transaction screen
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anySelected = false;
                for (int i = 0; i < invoiceItems.size(); i++) {
                    // Any single selected item is enough; the loop does not break early, which
                    // only costs time.
                    if (invoiceItems.get(i).isSelected()) {
                        anySelected = true;
                    }
                }
                if (anySelected) {

                    Bundle bundle = new Bundle();
                    // The whole list is passed, selected or not; the next screen has to filter on
                    // isSelected.
                    bundle.putSerializable("feedItems", invoiceItems);

                    ((MainActivity) context).replaceFragment(new AddTransactionFragment(),bundle);

                } else {
                    String message = "Nothing selected, please select at least one order/invoice to proceed.";
                    AppUtils.showAlert("Error",message,context);
                }
            }
        });


        return rootView;

    }

    @Override
    public void b(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void c(Bundle b){
        super.c(b);
        i();
    }

    public void handleInvoicesResponse(JSONObject response) {

        Log.d("YTagY_Payment","get_retailer_invoices Response: "+response.toString());
        try {
            // The response is copied through its string form; the status test uses optString so a
            // missing status counts as failure.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.optString("status").equals("true")) {
                nextButton.setVisibility(View.VISIBLE);
                // "data" is read as a string and parsed again, so it may arrive either as a nested
                // object or as a JSON-encoded string.
                String data =jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                JSONArray jsonArray = dataObject.getJSONArray("Order_Details");
                ArrayList<String> orderNo = new ArrayList<>();
                ArrayList<String> invoiceNo = new ArrayList<>();
                ArrayList<String> amount = new ArrayList<>();
                ArrayList<String> collectionAmount = new ArrayList<>();

                // A new list replaces the old one, and a new adapter is set below, since the
                // adapter holds the list it was given.
                invoiceItems = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject responseObject = (JSONObject) jsonArray.getJSONObject(i);
                    UserProfile item = new UserProfile();
                    item.setOrderNo(responseObject.optString("Order_No"));
                    item.setInvoiceNo(responseObject.optString("Invoice_No"));
                    item.setAmount(responseObject.optString("Amount"));
                    item.setBalanceAmount(responseObject.optString("Balance_Amount"));
                    // Every item starts unselected, whether it came from the network or the cache.
                    item.setSelected(Boolean.valueOf(false));
                    invoiceItems.add(item);
                }

                Log.d("YTagY_Payment","AddTransactionOrderInvoiceFrag feedItems size:"+invoiceItems.size()+"& list:"+invoiceItems.toString());

                invoiceAdapter = new InvoiceAdapter(context, invoiceItems);
                invoiceListView.setAdapter(invoiceAdapter);
                invoiceAdapter.notifyDataSetChanged();

            } else {
                // Reads the message from the original response; falls back to the stated text when
                // absent.
                String message = response.optString("message", "Please try again later.");
                AppUtils.showAlert("Error", message, context);
                nextButton.setVisibility(View.GONE);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    public void loadInvoices(){

        Log.d("---In Volley WS call:", a(R.string.domain_name) + a(R.string.Get_Retailer_Invoices));

        final ProgressDialog progressDialog = new ProgressDialog(c());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(a(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        JSONObject params = new JSONObject();
        try {
            custNo = sessionManager.getCustId();
            params.put("cust_no", sessionManager.getCustId());

            // Also stored in fields because the cache key below is built from custNo and storeNo.
            storeNo = AppConfig.storeVersion;
            params.put("store_no", AppConfig.storeVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("YTagY_Payment","get_retailer_invoices input JSON: "+params.toString());

        d.a.a.b_2 cache = AppController.getInstance().getRequestQueue().a();
        String baseUrl = a(R.string.domain_name) + a(R.string.Get_Retailer_Invoices);
        // This key must match what i() returns on the request so that lookup and removal hit the
        // same entry. Example: cust_no 42 and store_no 7 give baseUrl + "?cust_no=42&store_no=7".
        String newCacheKey = baseUrl + "?cust_no=" + custNo + "&store_no=" + storeNo;
        d.a.a.b_2.a_2 entry = cache.a(newCacheKey);


        Log.v("new Cache Key", newCacheKey);
        Log.v("Params", params.toString());
        // When online, any cached entry is removed so the network reply replaces it.
        if (AppUtils.isOnline(context) && entry != null) {
            cache.remove(newCacheKey);
            Log.v("Cache url removed", baseUrl);
        }
        //offline with a cached entry: use the cached response
        if (!AppUtils.isOnline(context) && entry != null) {
            try {
                // The cached body is decoded as UTF-8, matching the charset declared for the
                // request body.
                String cachedString = new String(entry.a, StandardCharsets.UTF_8);
                JSONObject cachedJSON = new JSONObject(cachedString);
                Log.d("From Cache", cachedString);

                // The dialog is closed here because no network callback will run on this path.
                progressDialog.dismiss();
                handleInvoicesResponse(cachedJSON);
            } catch (JSONException e) {
                // A corrupt cached body is only logged, leaving the list as it was.
                e.printStackTrace();
            }
        }
        //otherwise post to the network
        else {
            d.a.a.n<JSONObject> jsonObjReq = new d.a.a.w.m(1,
                    a(R.string.domain_name) + a(R.string.Get_Retailer_Invoices), params,
                    new d.a.a.p.b_2<JSONObject>() {

                        @Override
                        public void a(JSONObject response) {
                            progressDialog.dismiss();

                            handleInvoicesResponse(response);
                        }
                    }, new d.a.a.p.a_2() {

                @Override
                public void a(d.a.a.u error) {
                    // Any exception in error handling is swallowed, so a failure here never
                    // crashes the fragment.
                    try {
                        progressDialog.dismiss();
                        d.a.a.v.c("TAG", "Error: " + error.getMessage());

                        String message = "";
                        if (error instanceof d.a.a.j) {
                            message = AddTransactionOrderInvoiceFragment.this.a(R.string.NetworkError);
                            AppUtils.showToast(message, c());

                        } else if (error instanceof d.a.a.s) {
                            message = AddTransactionOrderInvoiceFragment.this.a(R.string.ServerError);
                            AppUtils.showToast(message, c());

                        } else if (error instanceof d.a.a.a_2) {

                        } else if (error instanceof d.a.a.m) {

                        } else if (error instanceof d.a.a.l) {
                            message = AddTransactionOrderInvoiceFragment.this.a(R.string.NoConnectionError);
                            AppUtils.showToast(message, c());

                        } else if (error instanceof d.a.a.t) {
                            message = AddTransactionOrderInvoiceFragment.this.a(R.string.NoConnectionError);
                            AppUtils.showToast(message, c());

                        }
                    } catch (Exception e) {

                    }
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> j() {

                    return AppUtils.getDemoAuthHeaders();
                }

                @Override
                public String g() {
                    // Declares the JSON body type; the payload is params serialised as JSON.
                    return "application/json; charset=utf-8";
                }

                @Override
                public String i() {
                    return newCacheKey;
                }
            };


            // Adding request to request queue
            jsonObjReq.a(new d.a.a.e_2(50000, 1, 1f));
            // This request allows caching, unlike the transaction history request, so the offline
            // path above has something to read.
            jsonObjReq.a(true);
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }
}
