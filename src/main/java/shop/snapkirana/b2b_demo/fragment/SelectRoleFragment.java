/*
 * Lists the roles held in AppConfig.cartItemsArray and, when one is tapped, turns its label into a
 * login type code in AppConfig.selfType and posts it with AppConfig.mobileNumber to the
 * Forgot_Password endpoint. createCallback must run before each JsonRequester is built, because
 * the requester receives the callback field when it is constructed. A successful reply shows an
 * alert and replaces this screen with LoginFragment, while a failed status or a Volley error
 * leaves the user here. onResume clears any stored login session whenever this screen is shown.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.RoleAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

public class SelectRoleFragment extends Fragment {
    private View rootView;
    ListView rolesList;
    ProgressDialog progressDialog;
    LoginPreferences sessionManager;
    /**
     * Stays null until the first tap calls createCallback.
     */
    ResponseListener callback = null;
    JsonRequester apiService;
    ArrayList<String> roles = new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater a, ViewGroup group, Bundle b) {
        rootView = a.inflate(R.layout.fragment_change__role, group, false);
        sessionManager = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        progressDialog = new ProgressDialog(getActivity());
        rolesList = (ListView) rootView.findViewById(R.id.rolesList);
        ((MainActivity) getActivity()).hideRetailerName();

        // Rebuilt from the static array on each view creation; a JSONException stops the loop and
        // keeps the roles read so far.
        roles = new ArrayList<>();
        try {
            for (int i = 0; i < AppConfig.cartItemsArray.length(); i++) {
                String temp = AppConfig.cartItemsArray.getString(i);
                roles.add(temp);
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new RoleAdapter(getActivity(), roles);
        adapter.notifyDataSetChanged();
        rolesList.setAdapter(adapter);

        rolesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // The role is chosen from the row's displayed text, not from the clicked position.
                TextView post = (TextView) view.findViewById(R.id.tv_Name_role);


                // Labels are tested with contains in this order and the first match wins; e.g.
                // "Delivery Boy" gives "DO". A label that matches none leaves selfType at its
                // earlier value, and the request is still sent.
                if (post.getText().toString().contains("Salesman")) {
                    AppConfig.selfType = "FSO";
                    Log.d("--------", "GlobalClass.custType onItemClickListener of Select_RoleFragment: "+ AppConfig.selfType);
                }
                else if (post.getText().toString().contains("Delivery")) {
                    AppConfig.selfType = "DO";
                    Log.d("--------", "LoginType onItemClickListener of Select_RoleFragment : "+ AppConfig.selfType);
                    }
                else if (post.getText().toString().contains("Buyer")){
                    AppConfig.selfType = "Self";
                    Log.d("--------", "LoginType onItemClickListener of Select_RoleFragment: "+ AppConfig.selfType);
                    }
                else if (post.getText().toString().contains("Area Sales Manager")){
                    AppConfig.selfType = "ADMIN";
                    Log.d("--------", "LoginType onItemClickListener of Select_RoleFragment: "+ AppConfig.selfType);
                    }
                else if (post.getText().toString().contains("Seller")){
                    AppConfig.selfType = "STADM";
                    Log.d("--------", "LoginType onItemClickListener of Select_RoleFragment: "+ AppConfig.selfType);
                    }


                // volley Password api==================================

                createCallback();
                // A new requester per tap, built with the callback created just above.
                apiService = new JsonRequester(callback, getContext());
                // The dialog can't be cancelled, so it stays up until the callback dismisses it.
                showProgressDialog();
                // The call goes to the forgot-password endpoint; the success fallback text below
                // reports that a new password was sent.
                String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                Log.d("-----", "url: " + url);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The request reuses AppConfig.mobileNumber as the mobile number, so it must
                    // already hold the number entered earlier.
                    jsonObject.put("mobile", AppConfig.mobileNumber);
                    jsonObject.put("Login_Type", AppConfig.selfType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.sendJsonRequest("POSTCALL", url, jsonObject);


            }

            });

        return rootView;

    }



    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);

        if (getArguments() != null) {
            String m = getArguments().getString("param1");
            String m2 = getArguments().getString("param2");
        }
    }

    /**
     * Builds the listener that JsonRequester reports to; both paths dismiss the shared dialog
     * first. Status "true" shows the server message or a default and replaces this screen with
     * LoginFragment, any other status shows an error alert, and a null response shows a generic
     * one.
     */
    void createCallback(){
        callback = new ResponseListener() {
            @Override
            public void onResponse(String result, JSONObject response) {
                Log.d("-----", "Volley JSON post in Password of Select_RoleFragment: "+response);
                progressDialog.dismiss();
                if(response != null){
                    try {
                        // getString throws when status is missing; that is caught and only logged,
                        // so no alert appears.
                        String status = response.getString("status");
                        if(status.equals("true")) {

                            String message = response.optString("message", "New password has been sent to your registered mobile number.");
                            AppUtils.showAlert("Success", message, getActivity());
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());

                        }else {
                            String message = response.optString("message", "Sorry Invalid Mobile Number Or Password");
                            AppUtils.showAlert("Error", message, getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            // Volley failures go to MainActivity.handleVolleyError after the dialog is closed.
            @Override
            public void onError(String result, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in Select_RoleFragment!");
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(error);
            }
        };
    }

    /**
     * Shows the single dialog created in onCreateView, so the callback's dismiss closes the one
     * shown here.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onResume(){
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.SelectRole));
        // Entering this screen while logged in clears the stored login data and hides the header
        // views.
        if(sessionManager.isLoggedIn()) {
            sessionManager.clearLoginData();
            ((MainActivity)getActivity()).hideHeaderViews();
        }
    }
}
