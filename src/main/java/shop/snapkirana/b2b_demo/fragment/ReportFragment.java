/*
 * Shows a performance report as a searchable list and opens a filter screen. onCreate() reads the
 * report type, store and year/quarter/month selection from the arguments, onCreateView() binds the
 * views and prints that selection as a label, and onResume() posts the selection to the report
 * endpoint on every resume. The report listener fills displayedRecords, which the adapter created
 * in onActivityCreated() shows. The listener field is shared: onResume() and onClick() each
 * install their own handler just before building a JsonRequester, so each request's response goes
 * to the handler created right before it. Tapping the filter text fetches the filter options and
 * replaces this fragment with ReportsFilterFragment.
 */
package shop.snapkirana.b2b_demo.fragment;

import com.android.volley.VolleyError;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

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
import shop.snapkirana.b2b_demo.adapter.ReportAdapter;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Address3;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Implements OnClickListener only for the filter text; onClick() acts on no other view.
 */
public class ReportFragment extends Fragment implements View.OnClickListener {
    ListView reportList;
    ReportAdapter reportAdapter;
    /**
     * Passed to ReportAdapter in onActivityCreated(); the report listener clears and refills it in
     * place, so rows change without a new adapter being built.
     */
    ArrayList<Address3> displayedRecords = new ArrayList<>();
    /**
     * Assigned to displayedRecords by the search, refresh and collapse handlers.
     */
    ArrayList<Address3> allRecords = new ArrayList<>();
    RelativeLayout progressLayout,errorLayout;
    MenuItem searchItem;
    MenuItem menuSearchItem;
    /**
     * Copied from the arguments in onCreate() and sent unchanged in both the report request and
     * the filter bundle.
     */
    String reportType;
    TextView errorText,filterOrdersText,showFilterOrdersText;

    MenuItem refreshItem;
    LoginPreferences session;

    ProgressDialog progressDialog;
    JsonRequester requester;
    /**
     * Swapped between the report and filter handlers; its value is used only at the moment a
     * JsonRequester is constructed.
     */
    ResponseListener listener = null;
    String storeNo;
    /**
     * Each of these three holds either "All" or one value, and onCreateView() builds the filter
     * label from which of them are "All".
     */
    String orderYear;
    String orderQuarter;
    String orderMonth;
    String monthName;
    /**
     * Filled only by the filter response and passed to ReportsFilterFragment in a bundle; store
     * ids and store names line up index for index.
     */
    ArrayList<String> sellerNames;
    ArrayList<String> sellerIds;
    ArrayList<String> orderYears;
    ArrayList<String> orderQuarters;
    ArrayList<String> orderMonths;

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).showInfoMenuItems();
        getActivity().invalidateOptionsMenu();

        // The listener is created before the requester because the requester is given the field's
        // current value; onClick() swaps in the filter listener the same way, so this restores the
        // report handler on every resume.
        createReportListener();
        requester=new JsonRequester(listener,getContext());

        // The body carries the logged-in user id from session, which onCreateView() has already
        // set, plus the selection from the arguments; put() with a null value removes the key
        // instead of sending it.
        String url= getString(R.string.domain_name)+getString(R.string.get_performance_report);
        JSONObject inputObj = new JSONObject();
        try {

            inputObj.put("User_No", session.getFsoId());
            inputObj.put("Store_No", storeNo);
            inputObj.put("ReportType", reportType);
            inputObj.put("Order_Year", orderYear);
            inputObj.put("Order_Quarter", orderQuarter);
            inputObj.put("Order_Month", orderMonth);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("-----","get_performance_reports url: "+url);
        Log.d("-----","get_performance_reports input object: "+inputObj.toString());

        // The display list is cleared in onResponse before rows are added, so a resume without view
        // recreation replaces the rows rather than adding them again.
        requester.sendJsonRequest("POSTCALL", url,inputObj);


    }

    public ReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);

        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        // Needed so that onCreateOptionsMenu() and onOptionsItemSelected() are called for this
        // fragment.
        setHasOptionsMenu(true);
        reportList = (ListView) view.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText = (TextView) view.findViewById(R.id.txterrormsg);
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        // Created here and used later by onResume() and onClick(), both of which run only after
        // this view exists.
        session = new LoginPreferences(getActivity());
        final String fullName = session.getCustName();
        final String mobile = session.getFsoId();


        LinearLayout filterLayout=(LinearLayout)view.findViewById(R.id.filter_lv);
        showFilterOrdersText = (TextView)view.findViewById(R.id.show_filter_orders_tv);
        filterOrdersText = (TextView) view.findViewById(R.id.filter_orders_tv);
        filterOrdersText.setOnClickListener(this);
        TextView filteredValue = (TextView) view.findViewById(R.id.txtfilter);


        // One dialog per view: showProgressDialog() shows it and the filter listener dismisses it.
        progressDialog =new ProgressDialog(getActivity());
        onAttachFragment(getParentFragment());
        // Cleared so a recreated view starts without rows from an earlier response;
        // onActivityCreated() then shows the spinner until the report arrives.
        displayedRecords.clear();

        // orderMonth, orderYear and orderQuarter come from the arguments in onCreate(); a missing key
        // leaves them null and these equals calls throw.
        if(orderMonth.equals("1")){ monthName="January";
        }else if(orderMonth.equals("2")){ monthName="February";
        }else if(orderMonth.equals("3")){ monthName="March";
        }else if(orderMonth.equals("4")){ monthName="April";
        }else if(orderMonth.equals("5")){ monthName="May";
        }else if(orderMonth.equals("6")){ monthName="June";
        }else if(orderMonth.equals("7")){ monthName="July";
        }else if(orderMonth.equals("8")){ monthName="August";
        }else if(orderMonth.equals("9")){ monthName="September";
        }else if(orderMonth.equals("10")){ monthName="October";
        }else if(orderMonth.equals("11")){ monthName="November";
        }else if(orderMonth.equals("12")){ monthName="December";}

        // Year, quarter and month are each either "All" or a value, which gives eight cases. For
        // example, year "All", quarter "2" and month "5" fail the first four tests and match the
        // fifth, giving "Quarter 2, May". monthName stays unset when the month is "All", but only
        // the cases that print the month read it.
        if(orderYear.equals("All") && orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterOrdersText.setText("All");
        }else if(orderYear.equals("All") && orderQuarter.equals("All") && !orderMonth.equals("All")) {
            showFilterOrdersText.setText(monthName);
        }else if(orderYear.equals("All") && !orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterOrdersText.setText("Quarter " + orderQuarter);
        }else if(!orderYear.equals("All") && orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterOrdersText.setText(orderYear);
        }else if(orderYear.equals("All") && !orderQuarter.equals("All") && !orderMonth.equals("All")) {
            showFilterOrdersText.setText("Quarter " + orderQuarter + ", " + monthName);
        }else if(!orderYear.equals("All") && !orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterOrdersText.setText(orderYear + ", Quarter " + orderQuarter);
        }else if(!orderYear.equals("All") && orderQuarter.equals("All") && !orderMonth.equals("All")) {
            showFilterOrdersText.setText(orderYear + ", " + monthName);
        }else{
            // Reached only when none of the three values is "All".
            showFilterOrdersText.setText(orderYear + ", Quarter " + orderQuarter + ", " + monthName);
        }

        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The refresh item is hidden, and the expandable search item stays hidden until the search
        // icon is tapped; onOptionsItemSelected() swaps the two.
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(false);


    }


    /**
     * Empty override, so the direct call in onCreateView() has no effect.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
    }

    /**
     * The adapter is attached here because onCreateView() has created the list and progress views by this
     * point; the spinner shows until a response arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportAdapter = new ReportAdapter(getActivity(), displayedRecords);
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        reportList.setAdapter(reportAdapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Points the display field at allRecords, but the adapter keeps its own list from onActivityCreated(),
            // so only the empty filter and the notify call affect what is shown.
            displayedRecords = new ArrayList<>();
            displayedRecords = allRecords;
            Log.d("Size", String.valueOf(displayedRecords.size()));
            displayedRecords = allRecords;
            reportAdapter.getFilter().filter("");
            reportAdapter.notifyDataSetChanged();
        }
        if (item.getItemId() == R.id.action_search) {

            Log.v("Search", "retailer search");

            // Hides the search icon and shows the expandable search field in its place; the
            // collapse listener below reverses this swap.
            searchItem.setVisible(false);
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();
            final SearchView searchView = (SearchView) menuSearchItem.getActionView();
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.windowBackground));
            // setIconifiedByDefault(false) together with setIconified(false) opens the text field
            // at once instead of showing only the icon.
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Report Search...");

            AutoCompleteTextView editText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            try {
                // Sets the cursor drawable through a private TextView field; any failure, such as
                // the field not existing on the running platform, is caught and ignored, and the
                // default cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(editText, R.drawable.cursor); // Sets the custom cursor drawable through reflection
            } catch (Exception e) {
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Queries of one or two characters do nothing, so the list keeps its last
                    // filter until a third character is typed: "ab" leaves the rows as they are,
                    // and "abc" filters them.
                    if (query.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        displayedRecords = allRecords;
                        reportAdapter.getFilter().filter(query);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Uses the same three-character minimum as onQueryTextChange; focus is cleared
                    // whatever the query length.
                    if (query.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, getActivity());
                        displayedRecords = allRecords;
                        reportAdapter.getFilter().filter(query);
                    }
                    searchView.clearFocus();
                    return false;
                }
            });
            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Clears the search by filtering with an empty string, then swaps the two
                    // search items back and rebuilds the options menu.
                    displayedRecords = new ArrayList<Address3>();
                    displayedRecords = allRecords;
                    Log.d("Size", String.valueOf(displayedRecords.size()));
                    displayedRecords = allRecords;
                    reportAdapter.getFilter().filter("");
                    reportAdapter.notifyDataSetChanged();
                    menuSearchItem.setVisible(false);
                    searchItem.setVisible(true);
                    getActivity().invalidateOptionsMenu();
                    return false;
                }
            });

        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            String storeVersion = AppConfig.storeNo;
            String storeSeparator = AppConfig.storeName;
            String min_amt = getArguments().getString("minamount", "0");
            String freeamt = getArguments().getString("freeamount", "0");
            String dc = getArguments().getString("delivery_charges", "0");
            String message = getArguments().getString("show_message", "");
            String smstring = getArguments().getString("message", "");
            // Only reportType, storeNo and the three order values are kept in fields; they feed
            // the request in onResume() and the label in onCreateView().
            reportType = getArguments().getString("ReportType");
            Log.v("reporttype", reportType);
            storeNo = getArguments().getString("Store_No");
            orderYear = getArguments().getString("Order_Year");
            orderQuarter = getArguments().getString("Order_Quarter");
            orderMonth = getArguments().getString("Order_Month");
            String source = getArguments().getString("source");




        }
    }

    /**
     * Shows the message with a fade-in over the error layout; any exception, for example when the
     * views are not bound, is caught, and the screen is left as it was.
     */
    public void showErrorMessage(String errorMsg) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            Animation animate = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fadein);
            errorText.setFocusable(true);
            errorText.setAnimation(animate);
            errorText.setText(errorMsg);

        } catch (Exception e) {
        }
    }



    /**
     * Builds the handler for the performance report and stores it in listener; call it before
     * constructing the JsonRequester that should use it.
     */
    void createReportListener(){
        listener=new ResponseListener() {
            @Override
            public void onError(String requestTag, VolleyError error) {
                Log.d("-----","Volley requester "+requestTag);
                Log.d("-----","Volley JSON postThat didn't work in get_performance_report of Report_Fragment!");
                // getActivity() is null once the fragment is detached, which can happen before a
                // late error arrives.
                if (getActivity() != null) {
                    ((MainActivity)getActivity()).handleVolleyError(error);
                }

            }

            @Override
            public void onResponse(String requestTag, JSONObject response) {
                Log.d("-----","Volley requester "+requestTag);
                Log.d("-----","Volley JSON post in get_performance_reports of Report_Fragment: " + response);
                try {
                    // optString gives an empty string when status is missing, so such a response
                    // takes the no-records branch.
                    if (response.optString("status").equals("true")) {

                            JSONArray jsondata = response.getJSONArray("data");
                            // Cleared only after the data array has been read, so a response
                            // without that array throws before the old rows are removed.
                            displayedRecords.clear();
                            for (int i = 0; i < jsondata.length(); i++) {
                                Address3 invoice = new Address3();

                                JSONObject obj = jsondata.getJSONObject(i);
                                // Each report row is packed into an Address3: Count goes into zip,
                                // Name into city, Store_Name into line1, SaleAmount into country
                                // and OrderAmount into region, and ReportAdapter receives these
                                // records.
                                invoice.setZip(obj.getString("Count"));
                                invoice.setCity(obj.getString("Name"));
                                invoice.setLine1(obj.getString("Store_Name"));
                                invoice.setCountry(obj.getString("SaleAmount"));
                                invoice.setRegion(obj.getString("OrderAmount"));
                                displayedRecords.add(invoice);
                                Log.d("Record Added", obj.getString("Name"));
                            }

                        // Tested on the list as filled from this response.
                        if (displayedRecords.size() > 0) {
                            // The spinner is hidden in both outcomes; notifyDataSetChanged() is
                            // needed because the rows were changed in place.
                            progressLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            reportAdapter.notifyDataSetChanged();
                            reportList.setVisibility(View.VISIBLE);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            showErrorMessage("Sorry, No Records Found in the Report!!");
                        }
                    }
                    else {
                        progressLayout.setVisibility(View.GONE);
                        showErrorMessage("Sorry, No Records Found in the Report!!");                    }
                } catch (JSONException je) {
                    // If any row lacks a key, the rows before it stay added and the visibility
                    // steps are skipped, so the spinner stays on screen.
                    je.printStackTrace();
                }
            }
        };
    }
    /**
     * Builds the handler for the filter-options response; it fills the option lists and opens
     * ReportsFilterFragment with them.
     */
    void createFilterListener(){
        listener=new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----","Volley JSON postget_reportfilters didn't work in MyReportFragment!");
                // The dialog opened in onClick() cannot be cancelled, so both callbacks dismiss it
                // first.
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(error);
            }
            @Override
            public void onResponse(String tag, JSONObject response) {
                Log.d("-----","Volley JSON post in get_reportfilters of MyReportFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        String status = response.getString("status");

                        if(status.equals("true")){
                            sellerIds = new ArrayList<>();
                            sellerNames = new ArrayList<>();
                            orderYears = new ArrayList<>();
                            orderQuarters = new ArrayList<>();
                            orderMonths = new ArrayList<>();

                            ArrayList<Integer> filters = new ArrayList<>();

                            // store_no and store_name are read as parallel arrays over the length
                            // of store_no; a shorter store_name array gives empty strings from
                            // optString.
                            for(int i=0; i<response.optJSONObject("data").optJSONArray("store_no").length(); i++){
                                sellerIds.add(response.optJSONObject("data").optJSONArray("store_no").optString(i));
                                sellerNames.add(response.optJSONObject("data").optJSONArray("store_name").optString(i));
                            }

                            // Starts at index 1, so the first entry of each of the year, quarter
                            // and month arrays is left out.
                            for(int i=1; i<response.optJSONObject("data").optJSONArray("order_year").length(); i++) {
                                // Values are parsed as integers and sorted numerically before
                                // being turned back into strings. For example, order_month
                                // ["All","10","2","1"] gives 10, 2, 1, which sorts to "1", "2",
                                // "10", where a text sort would put "10" before "2". A non-numeric
                                // entry throws NumberFormatException, which the JSONException
                                // catch does not handle.
                                filters.add(Integer.valueOf(response.optJSONObject("data").optJSONArray("order_year").optString(i)));

                            }

                            Collections.sort(filters);
                            for(int i=0;i<filters.size();i++)
                                orderYears.add(String.valueOf(filters.get(i)));
                            // The same scratch list serves each option array, so it is cleared
                            // after each copy.
                            filters.clear();

                            for(int i=1; i<response.optJSONObject("data").optJSONArray("order_quarter").length(); i++) {
                                filters.add(Integer.valueOf(response.optJSONObject("data").optJSONArray("order_quarter").optString(i)));
                            }

                            Collections.sort(filters);
                            for(int i=0;i<filters.size();i++)
                                orderQuarters.add(String.valueOf(filters.get(i)));
                            filters.clear();

                            for(int i=1; i<response.optJSONObject("data").optJSONArray("order_month").length(); i++) {
                                filters.add(Integer.valueOf(response.optJSONObject("data").optJSONArray("order_month").optString(i)));

                            }

                            Collections.sort(filters);
                            for(int i=0;i<filters.size();i++)
                                orderMonths.add(String.valueOf(filters.get(i)));
                            filters.clear();

                            Log.d("YTag", "seller in MyReportFragment: " + sellerIds.toString());
                            Log.d("YTag", "seller in MyReportFragment: " + sellerNames.toString());
                            Log.d("YTag", "order_year in MyReportFragment: " + orderYears.toString());
                            Log.d("YTag", "order_quarter in MyReportFragment: " + orderQuarters.toString());
                            Log.d("YTag", "order_month in MyReportFragment: " + orderMonths.toString());

                            // Passes both the option lists and the current selection, so the
                            // filter screen can show what is chosen now.
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("seller", sellerIds);
                            bundle.putString("Store_No", storeNo);
                            bundle.putStringArrayList("sellerName", sellerNames);
                            bundle.putStringArrayList("order_year", orderYears);
                            bundle.putStringArrayList("order_quarter", orderQuarters);
                            bundle.putStringArrayList("order_month", orderMonths);
                            bundle.putString("ReportType",reportType);
                            bundle.putString("Order_Year",orderYear);
                            bundle.putString("Order_Quarter",orderQuarter);
                            bundle.putString("Order_Month",orderMonth);
                            ((MainActivity) getActivity()).replaceFragment(new ReportsFilterFragment(), bundle);
                        }
                        else{
                            // A status other than "true" shows the server's own message.
                            AppUtils.showAlert("Error",response.optString("message"), getActivity());
                        }
                    }
                    catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
                else {
                    AppUtils.showAlert("Error","Sorry Something went wrong, Please try again later!",getActivity());
                }
            }
        };
    }


    // Show Progress Bar
    void showProgressDialog(){
        // The dialog cannot be closed by back or an outside touch, so it stays until a listener
        // callback dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Only the filter text is registered with this listener, in onCreateView().
        if(v==filterOrdersText) {

            // Restores the search icon and hides the search field before leaving for the filter
            // screen.
            menuSearchItem.setVisible(false);
            searchItem.setVisible(true);
            getActivity().invalidateOptionsMenu();

            Log.d("YTag", "in Filter's onClick of MyReportFragment");
            // Installs the filter listener before building the requester so this response reaches
            // the filter handler; onResume() puts the report listener back.
            createFilterListener();
            AppUtils.hideKeyboard(v, getActivity());
            requester = new JsonRequester(listener, getContext());
            showProgressDialog();
            String url = getString(R.string.domain_name)+ getString(R.string.get_reportfilters);
            JSONObject inputObj = new JSONObject();
            try {
                // The filter request sends only the user id from session.
                inputObj.put("FSONo", session.getFsoId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("YTag", "-----get_reportfilters inputObj in MyReportFragment:" + inputObj.toString());
            requester.sendJsonRequest("POSTCALL", url, inputObj);


        }

    }
}
