/*
 * Sends the shared return cart as one request. onCreateView lists AppUtils.brands through
 * ReturnItemAdapter2 and wires Submit; each press creates a fresh ResponseListener and
 * JsonRequester, shows a blocking progress dialog, builds a return_data JSON from the login type,
 * the session ids, AppConfig.storeNo and each cart item with its batch lists, and posts it. The
 * listener dismisses the dialog; on status "true" it alerts, clears the cart and opens the
 * category grid in return mode, otherwise it shows the server's message.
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
import android.view.View;
import android.view.ViewGroup;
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
import shop.snapkirana.b2b_demo.adapter.ReturnItemAdapter2;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Review of the return cart (AppUtils.brands, a return without reference to an order): the items
 * with their batch details, and Submit, which sends them as one return request.
 */
public class ReviewReturnFragment extends Fragment {
    private View rootView;
    /**
     * Set in onCreateView and cast to MainActivity by onResume and the listener, so the host
     * activity must be MainActivity.
     */
    private Context hostContext;
    ListView reviewListView;
    Button submitButton;
    LoginPreferences userSession;
    ProgressDialog progressDialog;
    /**
     * Replaced on each Submit press by setupResponseListener, before apiClient is built with it.
     */
    ResponseListener responseListener = null;
    JsonRequester apiClient;

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) hostContext).setToolbarTitle(getString(R.string.ReviewReturn_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review_return, container, false);
        hostContext = getActivity();
        userSession = new LoginPreferences(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        setHasOptionsMenu(true);
        // Closes any keyboard still open from the previous screen.
        AppUtils.hideKeyboard(rootView, hostContext);
        reviewListView = rootView.findViewById(R.id.reviewReturn_List);
        submitButton = rootView.findViewById(R.id.submit_btn);
        // The adapter drops the zero-quantity items from AppUtils.brands itself.
        reviewListView.setAdapter(new ReturnItemAdapter2(hostContext, AppUtils.brands));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must exist first, since JsonRequester receives the reference when
                // it is constructed.
                setupResponseListener();
                apiClient = new JsonRequester(responseListener, getContext());
                showProgressDialog();
                // The two strings are joined with no separator, so the domain or the endpoint
                // resource must carry the slash between them.
                String api_end_point = getString(R.string.domain_name) + getString(R.string.return_without_reference);
                JSONObject inputObj = new JSONObject();
                JSONObject returnData = new JSONObject();
                try {
                    // cust_no is empty for STADM logins and FSO_No is empty for Self logins; e.g.
                    // a Self login sends its session customer id and an empty FSO_No. selfType
                    // must be non-null here.
                    returnData.put("cust_no", AppConfig.selfType.equals("STADM") ? "" : userSession.getCustId());
                    returnData.put("Login_Type", AppConfig.selfType);
                    returnData.put("FSO_No", AppConfig.selfType.equals("Self") ? "" : userSession.getFsoId());
                    JSONObject storeObj = new JSONObject();
                    storeObj.put("store_no", AppConfig.storeNo);
                    JSONArray itemsArr = new JSONArray();
                    // Walks every item in AppUtils.brands, whatever the adapter shows.
                    for (ReturnCartItem item : AppUtils.brands) {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("no", item.getProductNo());
                        // Quantity travels as a string, e.g. 3 becomes "3".
                        itemObj.put("quantity", String.valueOf(item.getQuantity()));
                        // One entry per batch row saved in ReturnDetailsFragment2.
                        JSONArray batches = new JSONArray();
                        // The four batch lists are parallel: index b in each describes one batch,
                        // and the loop is sized by the quantity list, so the other three must be
                        // at least as long. Two saved batch rows give two batch objects.
                        for (int b = 0; b < item.getBatchQtyList().size(); b++) {
                            JSONObject batch = new JSONObject();
                            batch.put("Batch_Quantity", item.getBatchQtyList().get(b));
                            batch.put("Batch_No", item.getBatchNoList().get(b));
                            batch.put("Batch_Date", item.getBatchDateList().get(b));
                            batch.put("Batch_Return_Type", item.getBatchReasonList().get(b));
                            batches.put(batch);
                        }
                        itemObj.put("batches", batches);
                        itemsArr.put(itemObj);
                    }
                    storeObj.put("items", itemsArr);
                    // stores is an array holding one store, the current AppConfig.storeNo.
                    returnData.put("stores", new JSONArray().put(storeObj));
                    inputObj.put("return_data", returnData);
                    Log.d("YTagY", "input obj of return_without_reference: " + inputObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiClient.sendJsonRequest("POSTCALL", api_end_point, inputObj);
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Each id is looked up in the host menu, and findItem returns null for an id the menu
        // lacks.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_cart).setVisible(false);
    }

    void setupResponseListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onError(String purpose, VolleyError error) {
                // The dialog is dismissed before MainActivity handles the error, so the screen is
                // usable again.
                progressDialog.dismiss();
                ((MainActivity) hostContext).handleVolleyError(error);
            }

            @Override
            public void onResponse(String purpose, JSONObject response) {
                Log.d("YTagY", "return_without_reference response in ReviewReturnFragment: " + response);
                progressDialog.dismiss();
                // optString returns "" for a missing status, which falls to the error branch; a
                // JSON boolean true also reads as "true".
                if (response.optString("status").equals("true")) {
                    AppUtils.showAlert("Success", response.optString("message"), getActivity());
                    // The return cart is emptied only once the server has the request.
                    AppUtils.brands.clear();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderType", "returnOrder");
                    ((MainActivity) hostContext).replaceFragment(new GridCategoryFragment(), bundle);
                } else {
                    // Shows the server's message, or the fallback text when the response has none.
                    AppUtils.showAlert("Error", response.optString("message", "Sorry Something wrong try later!!!"), getActivity());
                }
            }
        };
    }

    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        // Neither back nor an outside touch closes the dialog; only the listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
