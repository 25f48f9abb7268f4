/*
 * Searches retailers by mobile number through a search view expanded in the toolbar, shows the
 * matches in a list, and offers a button that opens UserSignUpFragment with an empty mobile
 * number. onCreateView starts a search with the query saved in AppConfig.lastError.
 * onActivityCreated attaches an adapter over the shared retailers list. After that, text changes
 * longer than one character and submits longer than two start new searches. Each search makes a
 * fresh ResponseListener and JsonRequester. The listener refills retailers in place and ignores
 * replies that belong to an older search. The loading, error and list views are switched by
 * visibility to show one state at a time.
 */
package shop.snapkirana.b2b_demo.fragment;

import com.android.volley.VolleyError;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.SearchRetailerAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Session;
import shop.snapkirana.s244_myfamilymart.R;

public class SearchRetailerFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Static, so it holds the search view from the most recent onCreateOptionsMenu, which the
     * response listener uses to restore the query text.
     */
    public static SearchView searchView;
    ListView retailerList;
    Button addNewButton;
    SearchRetailerAdapter retailerAdapter;
    ProgressDialog progressDialog;
    JsonRequester apiClient;
    /**
     * The listener of the latest search; onResponse compares itself to this field by identity to
     * drop replies from older searches.
     */
    ResponseListener searchCallback = null;
    LoginPreferences session;


    RelativeLayout loadingLayout, errorLayout;
    TextView errorMessage;

    String query;
    /**
     * The adapter holds this exact list, so responses clear and refill it instead of assigning a
     * new one.
     */
    ArrayList<Session> retailers = new ArrayList<>();
    /**
     * hiddenSearchItem is the general search action, hidden while this screen's menu_search item
     * is shown and expanded.
     */
    MenuItem hiddenSearchItem,searchMenuItem;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchretailer_list, container, false);

        loadingLayout = view
                .findViewById(R.id.progrssbarload);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());

        retailerList = view
                .findViewById(R.id.listpost);
        addNewButton = view.findViewById(R.id.btn_new);
        addNewButton.setOnClickListener(this);
        addNewButton.setVisibility(View.VISIBLE);
        errorLayout = view.findViewById(R.id.errorlayout);
        errorMessage = view.findViewById(R.id.txterrormsg);
        session = new LoginPreferences(getActivity());

        // Restarts the last saved query, so a recreated screen shows the previous search again.
        searchRetailers(AppConfig.lastError);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {



        super.onCreateOptionsMenu(menu, inflater);
        // Locate SearchView Item
        hiddenSearchItem = menu.findItem(R.id.action_search);
        // Swaps the general search action for this screen's own search item and expands it at
        // once.
        hiddenSearchItem.setVisible(false);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setVisible(true);
        searchMenuItem.expandActionView();

        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        EditText edittext = searchView.findViewById(R.id.search_src_text);
        edittext.setHintTextColor(getResources().getColor(R.color.windowBackground));

        // Assumes current activity is the searchable activity
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.requestFocusFromTouch();

        searchView.setQueryHint("Search Mobile...");
        // Records that the search screen is the current one in shared app config.
        AppConfig.currentScreen = "searchRetailer";
        AutoCompleteTextView searchTextView = searchView
                .findViewById(R.id.search_src_text);
        try {

            // Sets the private cursor drawable field through reflection; if the field is absent or
            // not accessible, the exception is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Searches only once the text has more than one character. Spaces are removed
                // first, so "98 76" is sent as "9876".
                if (text.length() > 1) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    retailerList.setVisibility(View.INVISIBLE);
                    try {
                        query = text.toString();
                        query = query.replace(" ", "");
                        query = query.trim();
                        Log.d("Sanitized string",query);
                        // Saved so that a later response can put the same text back into the
                        // search view, and so that a recreated screen repeats it.
                        AppConfig.lastError = query;
                        searchRetailers(query);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // A submit needs more than two characters and sends the text as typed, without
                // removing spaces.
                if (newText.length() > 2) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    retailerList.setVisibility(View.INVISIBLE);
                    AppUtils.hideKeyboard(searchView, getActivity());
                    try {
                        query = newText.toString();
                        AppConfig.lastError = query;
                        searchRetailers(query);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                // Focus is cleared on every submit, even when the text was too short to search.
                searchView.clearFocus();
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                loadingLayout.setVisibility(View.VISIBLE);
                Log.v("here","clicked");

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                Log.i("SearchView:", "onClose");
                // Returning false lets the search view's own close handling run after the
                // collapse.
                searchView.onActionViewCollapsed();
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(
                searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    // Called when SearchView collapses
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {

                        // Collapsing the search item restores the general search action and
                        // navigates back, so closing the search leaves this screen; returning true
                        // lets the collapse go ahead.
                        searchMenuItem.setVisible(false);
                        hiddenSearchItem.setVisible(true);
                        getActivity().onBackPressed();

                        return true;
                    }

                    // Called when SearchView expands
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {

                        return true;
                    }
                });



    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list and adapter are created only here, after the view exists; the search started in
        // onCreateView() relies on this happening before its response arrives.
        retailers = new ArrayList<>();
        retailerAdapter = new SearchRetailerAdapter(
                getActivity(), retailers);

        // Hides the loading and error views once the empty list is attached.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        retailerList.setAdapter(retailerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    void searchRetailers(String query) {

        // A new listener replaces the previous one before the online check, so any reply still
        // pending from an earlier search is ignored even if this search never goes out.
        createSearchCallback();

        if (AppUtils.isOnline(getActivity())) {

            apiClient = new JsonRequester(searchCallback, getContext());
            // Shows the one shared dialog; every reply dismisses it before the staleness check, so
            // any reply closes it.
            showProgressDialog();
            String url = getString(R.string.domain_name) + getString(R.string.search_retailer);

            Log.d("-----", "url in SearchRetailerFragment: " + url);

            JSONObject inputObj = new JSONObject();
            try {
                // The request body holds the query as "mobile", the user number from the login
                // preferences and the configured login type.
                inputObj.put("mobile", query);
                inputObj.put("user_no", session.getFsoId());
                inputObj.put("login_type", AppConfig.selfType);


            } catch (JSONException j) {
                j.printStackTrace();
            }

            Log.d("-----", "search_retailer input obj in SearchRetailerFragment: " + inputObj.toString());

            apiClient.sendJsonRequest("POSTCALL", url, inputObj);

        } else {
            // When offline, an alert is shown and no request is sent.
            AppUtils.showAlert("Network Error",
                    "No internet connection. Please connect to internet and try again.", getActivity());

        }

    }

    /**
     * Makes the error view visible and fades the message in; it does not hide the list, which the
     * query listeners have already made invisible.
     */
    public void showError(String errorString) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        errorMessage.setFocusable(true);
        errorMessage.setAnimation(shake);
        errorMessage.setText(errorString);
    }

    void createSearchCallback() {

        searchCallback = new ResponseListener() {

            @Override
            public void onError(String requestCode,
                                VolleyError error) {

                Log.d("-----", "Volley JSON postsearch_retailer didn't work in SearchRetailerFragment!");
                // Error handling is left to MainActivity.handleVolleyError; the list and loading
                // views are not changed here.
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);

            }

            @Override
            public void onResponse(String requestCode,
                                   JSONObject response) {
                Log.d("-----", "Volley JSON post in search_retailer of SearchRetailerFragment: "
                        + response);

                progressDialog.dismiss();
                // Only the callback of the most recent search may update the list.
                if (this != searchCallback) {
                    return;
                }
                if (response != null) {

                    try {
                        // The status is compared as the string "true".
                        String res_status = response.getString("status");

                        if (res_status.equals("true")) {
                            // The list is cleared before parsing, so a parse failure below does
                            // not leave old matches in it.
                            retailers.clear();
                            // Puts the saved query back into the search view; false means it is
                            // not submitted again.
                            searchView.setQuery(AppConfig.lastError, false);

                            try {

                                // Expects data.retailers to be an array whose entries each carry
                                // Cust_No, Outlet_Name, Status and Mobile_No; a missing key jumps
                                // to the catch below, which shows the no-match message.
                                JSONObject dataObj = response.getJSONObject("data");

                                JSONArray returnArray = dataObj
                                        .getJSONArray("retailers");

                                for (int i = 0; i < returnArray.length(); i++) {

                                    Session myretailer = new Session();

                                    JSONObject singlePostObj = returnArray
                                            .getJSONObject(i);


                                    myretailer.setCustNo(singlePostObj.getString("Cust_No"));
                                    myretailer.setOutletName(singlePostObj.getString("Outlet_Name"));
                                    myretailer.setStatus(singlePostObj.getString("Status"));
                                    myretailer.setMobileNo(singlePostObj.getString("Mobile_No"));
                                    retailers.add(myretailer);
                                    Log.d("Retailer Added",singlePostObj.getString("Outlet_Name") );

                                }

                                // An empty array is treated like no match and shows the error
                                // message.
                                if(retailers.size()>0) {
                                    loadingLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.GONE);
                                    retailerList.setVisibility(View.VISIBLE);
                                    retailerAdapter.notifyDataSetChanged();
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    showError("Sorry, No Matching Retailer Found,Click + Button to Create New!!");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingLayout.setVisibility(View.GONE);
                                showError("Sorry, No Matching Retailer Found,Click + Button to Create New!!");
                            }

                        } else {
                            // A status other than "true" shows a message pointing to the Add New
                            // button.
                            loadingLayout.setVisibility(View.GONE);
                            showError("Sorry, No Matching Retailers Found,Click Add New to Create New!!");
                        }

                    } catch (JSONException e) {

                        // A missing status key only prints the stack trace and leaves the views as
                        // they are.
                        e.printStackTrace();
                    }
                } else {
                    // A null response shows an alert instead of changing the list.
                    AppUtils.showAlert("Error",
                            "Sorry Something wrong try later!!!", getActivity());
                }

            }
        };
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a search callback dismisses it.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {


        // Only the add button is handled; it opens sign-up with an empty mobile number and
        // customer type "I".
        if (view == addNewButton) {

            Bundle bundle = new Bundle();
            bundle.putString("mobile","");
            bundle.putString("cust_type","I");

            ((MainActivity) getActivity()).replaceFragment(new UserSignUpFragment(),
                    bundle);


        }

    }




}
