/*
 * Lists the items held in the shared AppUtils.categories list and submits them as one store's
 * stock update. onCreateView binds the list to ProductListAdapter and wires the submit button.
 * That button builds a stock_data payload whose cust_no and FSO_No depend on AppConfig.selfType,
 * then posts it through JsonRequester with a listener created just before. On a "true" status the
 * shared list is cleared and GridCategoryFragment opens with orderType "stockUpdate"; otherwise
 * the server message is shown.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.ProductListAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

public class ReviewStockFragment extends Fragment {
    private View rootView;
    /**
     * Set in onCreateView and cast to MainActivity for the toolbar title, error handling and
     * navigation; onResume relies on onCreateView having run first, which the fragment lifecycle
     * ensures.
     */
    private Context hostContext;
    ListView reviewListView;
    Button submitButton;
    /**
     * Session store that supplies the customer id and FSO id placed in the request.
     */
    LoginPreferences userSession;
    MenuItem refreshMenuItem, searchMenuItem, cartMenuItem;
    ProgressDialog progressDialog;
    ResponseListener responseListener=null;
    JsonRequester apiClient;
    public ReviewStockFragment()
    {}
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity) hostContext).setToolbarTitle(getString(R.string.ReviewStock_title));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_review_return, container, false);
        hostContext=getActivity();
        userSession=new LoginPreferences(getActivity());
        progressDialog=new ProgressDialog(getActivity());
        // Needed so onCreateOptionsMenu is called, which hides the refresh, search and cart
        // actions on this screen.
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView,hostContext);
        reviewListView = rootView.findViewById(R.id.reviewReturn_List);
        submitButton = rootView.findViewById(R.id.submit_btn);
        Log.d("YTag", "ReturnCartList size in onCreateView of ReviewStockFragment: " + AppUtils.brands.size());
        // The adapter is built on AppUtils.categories itself, the same list the payload is read
        // from and the success handler clears.
        BaseAdapter resultsListAdapter = new ProductListAdapter(hostContext, AppUtils.categories);
        resultsListAdapter.notifyDataSetChanged();
        reviewListView.setAdapter(resultsListAdapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupResponseListener();
                apiClient = new JsonRequester(responseListener,getContext());
                showProgressDialog();
                /*customer_store_inventory*/
                String api_end_point=getString(R.string.domain_name)+getString(R.string.customer_store_inventory);
                Log.d("YTagY", "customer_store_inventory url: "+api_end_point);
                JSONObject inputObj=new JSONObject();
                JSONObject stock_data_obj=new JSONObject();
                JSONArray stores_arr=new JSONArray();
                try {
                    // STADM sends an empty cust_no, while other login types send the session's
                    // customer id.
                    if(AppConfig.selfType.equals("STADM")){
                        stock_data_obj.put("cust_no","");
                    }else{
                        stock_data_obj.put("cust_no",userSession.getCustId());
                    }
                    stock_data_obj.put("Login_Type", AppConfig.selfType);
                    // FSO_No is empty for Self and the session FSO id for FSO and STADM. Any other
                    // login type leaves the key out.
                    if (AppConfig.selfType.equals("Self")) {
                        stock_data_obj.put("FSO_No", "");
                    }
                    if (AppConfig.selfType.equals("FSO")) {
                        stock_data_obj.put("FSO_No", userSession.getFsoId());
                    }
                    if (AppConfig.selfType.equals("STADM")) {
                        stock_data_obj.put("FSO_No", userSession.getFsoId());
                    }
                    // a single store entry holding every reviewed item
                    for(int i=0;i<1;i++)
                    {
                        JSONObject store_obj=new JSONObject();
                        store_obj.put("store_no",AppConfig.storeNo);
                        JSONArray store_items_arr=new JSONArray();
                        // Each item becomes {no, quantity} with the quantity as a string. For
                        // example, quantity 3 is sent as "3". An empty list still posts an empty
                        // items array.
                        for(int j=0;j<AppUtils.categories.size();j++) {
                            JSONObject item_obj = new JSONObject();
                            item_obj.put("no", AppUtils.categories.get(j).getNumber());
                            item_obj.put("quantity", String.valueOf(AppUtils.categories.get(j).getQuantity()));
                            store_items_arr.put(item_obj);
                        }
                        store_obj.put("items",store_items_arr);
                        stores_arr.put(store_obj);
                    }
                    stock_data_obj.put("stores",stores_arr);
                    // Final shape: {"stock_data": {cust_no, Login_Type, FSO_No?, stores:
                    // [{store_no, items: [...]}]}}.
                    inputObj.put("stock_data",stock_data_obj);

                    Log.d("YTagY", "input obj of customer_store_inventory: "+inputObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiClient.sendJsonRequest("POSTCALL", api_end_point, inputObj);
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshMenuItem=menu.findItem(R.id.action_refresh);
        searchMenuItem=menu.findItem(R.id.action_search);
        cartMenuItem=menu.findItem(R.id.action_cart);
        // All three actions are hidden here so the user can only submit or leave the review.
        refreshMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        cartMenuItem.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Both callbacks dismiss the shared progressDialog first; failures are passed to
     * MainActivity.handleVolleyError.
     */
    void setupResponseListener(){
        responseListener=new ResponseListener() {
            @Override
            public void onError(String purpose, VolleyError error) {
                Log.d("YTagY", "Volley JSON postThat didn't work in ReviewStockFragment!");
                progressDialog.dismiss();
                ((MainActivity) hostContext).handleVolleyError(error);
            }

            @Override
            public void onResponse(String purpose, JSONObject response) {
                Log.d("YTagY", "Volley JSON customer_store_inventory post in ReviewStockFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // A missing status makes getString throw JSONException, which is only
                        // printed, so no message is shown.
                        if (response.getString("status").equals("true")) {
                            AppUtils.showAlert("Success",response.optString("message"),getActivity());
                            // Clearing the shared list before navigating means the next stock
                            // update starts empty, and this screen's adapter sees the empty list
                            // too.
                            AppUtils.categories.clear();
                            Bundle bundle=new Bundle();
                            bundle.putString("orderType","stockUpdate");
                            ((MainActivity)hostContext).replaceFragment(new GridCategoryFragment(),bundle);
                        } else {
                            // With no message in the reply, the fallback appends the data field.
                            // For example, data "x" gives "Something went wrong. x", and no data
                            // gives "Something went wrong. ".
                            AppUtils.showAlert("Error",response.optString("message","Something went wrong. "+response.optString("data")),getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    AppUtils.showAlert("Error","Sorry Something wrong try later!!!",getActivity());
                }
            }
        };
    }
    /**
     * Reuses the fragment's single dialog as a blocking spinner that back presses and outside
     * touches cannot close; only the response listener dismisses it.
     */
    void showProgressDialog(){
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
