/*
 * Offers three kinds of return in a list and, while the list is shown, loads the return reasons
 * from the server into the shared AppConfig.couponCodes list. onCreateView() sets the fixed row
 * labels, clears the shared list, posts the request behind a blocking progress dialog and binds
 * the adapter. The response listener then refills the shared list from data.Values. A tap on a row
 * opens MyOrderFragment for delivered orders or for return requests, or GridCategoryFragment for a
 * return without reference. Each opens through MainActivity.replaceFragment() with a bundle
 * telling the next screen what to show.
 */
package shop.snapkirana.b2b_demo.fragment;

import com.android.volley.VolleyError;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.RoleAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

public class SelectReturnTypeFragment extends Fragment {


    ProgressDialog progressDialog;
        /**
         * Set by createResponseListener() before the requester is built, because the requester is
         * given the field's value at that moment.
         */
        ResponseListener listener = null;
        private View rootView;
        JsonRequester requester;
        ListView rolesList;
        /**
         * Row order is the contract with the click handler: position 0, 1 and 2 map to the three
         * entries added in onCreateView().
         */
        ArrayList<String> returnTypes = new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(rootView, getActivity());
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectReturnType));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change__role, container, false);
        new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        rolesList = (ListView) rootView.findViewById(R.id.rolesList);

        returnTypes = new ArrayList<>();
        returnTypes.add("Return With Reference");
        returnTypes.add("Return Without Reference");
        returnTypes.add("Pickup Return Request Order");
        // The shared reason list is emptied before the request, so a failed request leaves it
        // empty rather than holding reasons from an earlier load.
        AppConfig.couponCodes.clear();
        // Listener first, then requester, so that the requester gets the return-reason handler.
        createResponseListener();
        AppUtils.hideKeyboard(rootView, getActivity());
        requester = new JsonRequester(listener, getContext());
        showProgressDialog();
        String url = getString(R.string.domain_name)+ getString(R.string.get_Return_Reason);
        Log.d("-----","url in SelectReturnTypeFragment: "+url);
        JSONObject inputObj = new JSONObject();
        try {
            // Asks the server for the configuration parameter named Return_Reason.
            inputObj.put("Config_Parameter", "Return_Reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("-----","-----get_Return_Reason input obj in SelectReturnTypeFragment:" + inputObj.toString());
        requester.sendJsonRequest("POSTCALL", url, inputObj);


        // The adapter is bound at once from the fixed labels and does not wait for the reasons
        // request.
        RoleAdapter roleAdapter = new RoleAdapter(getActivity(), returnTypes);
        roleAdapter.notifyDataSetChanged();
        rolesList.setAdapter(roleAdapter);

        rolesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position 0 lists delivered orders from the last 30 days; position 2 lists return
                // requests over the same span.
                if (position == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Delivered");
                    bundle.putString("OrderYear", "Last 30 Days");
                    ((MainActivity) getActivity()).replaceFragment(new MyOrderFragment(), bundle);

                }

                if (position == 1) {

                    Bundle bundle = new Bundle();
                    // Position 1 opens the category grid with orderType set to returnOrder instead
                    // of an order list.
                    bundle.putString("orderType", "returnOrder");
                    ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), bundle);
                }

                if (position == 2) {

                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Return Request");
                    bundle.putString("OrderYear", "Last 30 Days");
                    ((MainActivity) getActivity()).replaceFragment(new MyOrderFragment(), bundle);

                }

            }
        });
        return rootView;


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action while this screen is shown.
        menu.findItem(R.id.action_search).setVisible(false);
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
     * Builds the handler for the return-reason response and stores it in listener.
     */
    void createResponseListener() {
        listener = new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----","Volley JSON postget_Return_Reason didn't work in SelectReturnTypeFragment!");
                // The dialog cannot be cancelled, so both callbacks dismiss it.
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject response) {
                Log.d("-----","Volley JSON post in get_Return_Reason of SelectReturnTypeFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // getString throws JSONException when status is absent; the catch below
                        // then leaves the shared list as onCreateView() emptied it.
                        String status = response.getString("status");
                        if(status.equals("true")){
                            AppUtils.hideKeyboard(rootView, getActivity());
                            JSONObject obj = response.getJSONObject("data");
                            // Cleared again so that only this response's values remain, in the
                            // order the server sent them.
                            AppConfig.couponCodes.clear();
                            for(int i=0; i<obj.getJSONArray("Values").length(); i++){
                                AppConfig.couponCodes.add(obj.getJSONArray("Values").getString(i));
                            }
                            Log.d("-----","GlobalClass.return_reasons in SelectReturnTypeFragment:" + AppConfig.couponCodes.toString());
                        }
                        else{
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showAlert("Error",response.optString("message"), getActivity());

                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AppUtils.showAlert("Error","Sorry, Something went wrong, please try again later!!!",getActivity());
                }
            }
        };
    }

    /**
     * The dialog cannot be cancelled, so only a listener callback closes it.
     */
    void showProgressDialog(){
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
