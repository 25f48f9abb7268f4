/*
 * Lets the user pick a store by narrowing city, then area, then loading the store list, each step
 * a JSON POST whose reply fills an AutoCompleteTextView or the ListView. One `callback` field is
 * shared by all three requests: loadCities, loadAreas or loadStores first assigns the handler for
 * the next reply, and only then is a JsonRequester built with it, so that order must hold. Replies
 * chain forward: restoring a saved city or area with setText fires the matching TextWatcher, which
 * sends the next request. Tapping a store copies its data from AppUtils.banners into AppConfig
 * statics and opens the category screen.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.OutletAdapter;
import shop.snapkirana.b2b_demo.listener.ResponseListener;
import shop.snapkirana.b2b_demo.model.KeyValue;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.b2b_demo.model.Triplet;
import shop.snapkirana.s244_myfamilymart.R;

public class SelectStoreFragment extends Fragment {

    /**
     * Inflated in onCreateView; every view lookup in this fragment goes through it.
     */
    private View rootView;
    /**
     * The activity captured in onCreateView; the reply handlers use it to build adapters and show
     * alerts.
     */
    private Context context;
    TextView noStoreMessage;
    ListView storesList;
    AutoCompleteTextView cityInput, areaInput;
    /**
     * Only assigned in the failure branch of the city reply handler.
     */
    private ArrayAdapter<String> areaAdapter;

    /**
     * Shared by all three requests: showProgress opens it before each POST, and every onResponse
     * and onError dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced with a new JsonRequester before each request, built with whatever callback holds at
     * that moment.
     */
    JsonRequester serviceCall;
    /**
     * Null until loadCities, loadAreas or loadStores runs; each overwrites it, so the handler that
     * gets a reply is the one assigned just before that request's JsonRequester was built.
     */
    ResponseListener callback = null;
    /**
     * Persists the chosen city and area codes; they are read back after each list arrives to
     * restore the earlier choice.
     */
    LoginPreferences sessionPrefs;

    /**
     * Parallel with cityNames, so entry i of each describes the same city; the city watcher
     * searches this list by name to get the code it sends.
     */
    ArrayList<KeyValue> cities = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();

    /**
     * After a successful area reply its first entry is the "Select area" placeholder, so index i+1
     * here matches index i in areas.
     */
    ArrayList<String> areaNames = new ArrayList<>();

    /**
     * Filled in the same loop as AppUtils.banners, so one list position indexes both.
     */
    ArrayList<String> storeNames = new ArrayList<>();

    /**
     * Area records searched by name in the area watcher to find the code sent with the store
     * request.
     */
    ArrayList<Triplet> areas = new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The cast fails unless the host is MainActivity, and requireNonNull throws when the
        // fragment has no activity.
        super.onResume();
        ((MainActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Find Store");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_select_store, container, false);

        context = getActivity();

        sessionPrefs = new LoginPreferences(getActivity());

        // Needed for onPrepareOptionsMenu to be called, which hides the search item.
        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());

        noStoreMessage = (TextView) rootView.findViewById(R.id.noStore_msg_tv);
        // Stays hidden until an area list arrives or a store request fails and gives it text.
        noStoreMessage.setVisibility(View.GONE);

        storesList = (ListView) rootView.findViewById(R.id.storesList);

        cityInput = (AutoCompleteTextView) rootView.findViewById(R.id.atv_city);
        areaInput = (AutoCompleteTextView) rootView.findViewById(R.id.atv_area);

        // Reacts when the city text exactly matches a loaded city, whether typed, picked from the
        // dropdown, or set by the restore step in the city reply handler.
        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Text shorter than three characters never triggers a request, even when it
                    // matches a city name exactly.
                    if (s.length() < 3) return;
                    // The loop does not stop at the first hit, so two cities sharing a name would
                    // each send an area request.
                    for (int i = 0; i < cities.size(); i++) {
                        KeyValue searchReturn = cities.get(i);
                        // Whole-string, case-sensitive comparison; partial text such as "Pun" for
                        // a city named "Pune" matches nothing.
                        if (searchReturn.getName().equals(s.toString())) {
                            // Must run before the JsonRequester below is built, so the area reply
                            // reaches the area handler and not the previous one.
                            loadAreas();

                            if (AppUtils.isOnline(context)) {
                                serviceCall = new JsonRequester(callback, getContext());
                                showProgress();

                                String urlJsonObj = getString(R.string.domain_name) + getString(R.string.get_all_area);

                                Log.d("YTagY1", "url in Select_StoreFragment: " + urlJsonObj);

                                JSONObject json = new JSONObject();
                                try {
                                    json.put("City_Code", searchReturn.getCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Saved before the reply arrives, so the code is stored even if
                                // the area request then fails.
                                sessionPrefs.saveStoreCity(searchReturn.getCode() + "");
                                Log.d("YTagY1", "get_all_area input obj in Select_StoreFragment: " + json.toString());
                                // The reply is handled later by the handler loadAreas just
                                // assigned.
                                serviceCall.sendJsonRequest("POSTCALL", urlJsonObj, json);

                            } else {
                                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern as the city watcher one level down, but with no minimum length, and only
        // NullPointerException is caught; any other exception leaves afterTextChanged.
        areaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("AUTO", String.valueOf(s));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("AUTO", String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s_key_field_string) {
                Log.d("AUTO", String.valueOf(s_key_field_string));
                try {
                    for (int i = 0; i < areas.size(); i++) {
                        Triplet areaReturn = areas.get(i);
                        // Every non-matching entry logs a mismatch, so one keystroke can log once
                        // per loaded area.
                        if (areaReturn.getName().equals(s_key_field_string.toString())) {

                            // Assigns the store handler before the requester below reads callback.
                            loadStores();

                            if (AppUtils.isOnline(getActivity())) {
                                serviceCall = new JsonRequester(callback, getContext());
                                showProgress();

                                String urlJsonObj = getString(R.string.domain_name) + getString(R.string.store_details);

                                Log.d("AUTO", "store_details url in Select_StoreFragment: " + urlJsonObj);

                                JSONObject json = new JSONObject();
                                try {
                                    json.put("Area_Code", areaReturn.getCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Saved before the reply, so the next area list preselects this
                                // code.
                                sessionPrefs.saveStoreArea(areaReturn.getCode() + "");
                                Log.d("AUTO", "store_details input obj in Select_StoreFragment: " + json.toString());
                                serviceCall.sendJsonRequest("POSTCALL", urlJsonObj, json);
                            } else {
                                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                            }
                        } else {
                            Log.d("AUTO", "Location mismatch");
                        }
                    }
                } catch (NullPointerException e) {

                }

            }
        });

        // position indexes AppUtils.banners because the store reply filled storeNames and banners
        // in the same order.
        storesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap overwrites all ten of these AppConfig statics with the tapped entry's
                // values.
                AppConfig.storeNo = AppUtils.banners.get(position).getStoreId();
                AppConfig.storeName = AppUtils.banners.get(position).getStoreName();
                AppConfig.minOrderAmount = AppUtils.banners.get(position).getBasePrice();
                AppConfig.minOrderAmountWithoutCharge = AppUtils.banners.get(position).getSalePrice();
                AppConfig.successText = AppUtils.banners.get(position).getSuccessText();
                AppConfig.sessionKey = AppUtils.banners.get(position).getSessionKey();
                AppConfig.errorText = AppUtils.banners.get(position).getErrorText();
                AppConfig.splitOrder = AppUtils.banners.get(position).getStoreFlag();
                AppConfig.splitRule = AppUtils.banners.get(position).getLocale();
                AppConfig.channel = AppUtils.banners.get(position).getChannel();

                Log.d("YTagY1", "GlobalClass.store_id in Select_StoreFragment: " + AppConfig.storeNo);
                Log.d("YTagY1", "GlobalClass.store_name in Select_StoreFragment: " + AppConfig.storeName);

                // Tells GridCategoryFragment that this is a new order.
                Bundle newOrder = new Bundle();
                newOrder.putString("orderType", "newOrder");

                ((MainActivity) Objects.requireNonNull(getActivity())).openFragment(new GridCategoryFragment(), newOrder);
                // Asks the activity to rebuild its options menu after the fragment switch.
                getActivity().invalidateOptionsMenu();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the chain; it must come before the requester below so the city reply reaches the
        // city handler.
        loadCities();

        if (AppUtils.isOnline(Objects.requireNonNull(getActivity()))) {
            serviceCall = new JsonRequester(callback, getContext());
            showProgress();

            String urlJsonObj = getString(R.string.domain_name) + getString(R.string.get_all_cities);

            Log.d("YTagY1", "city url in Select_StoreFragment: " + urlJsonObj);

            JSONObject json = new JSONObject();
            try {
                json.put("State_Code", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("YTagY1", "get_all_cities input obj in Select_StoreFragment: " + json.toString());
            serviceCall.sendJsonRequest("POSTCALL", urlJsonObj, json);

        } else {
            // When offline at start, no request is sent and the city box keeps no adapter, so
            // nothing further loads.
            AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // hide the search view from the ActionBar
        menu.findItem(R.id.action_search).setVisible(false);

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
     * Only builds the area reply handler and stores it in callback; it sends nothing, so the
     * caller must create the JsonRequester afterwards.
     */
    void loadAreas() {
        callback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("YTag", "Volley JSON postget_all_area didn't work in AddNewAddressFragment!");
                // Dismissed first so a failed request cannot leave the non-cancelable dialog on
                // screen.
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("YTagY1", "Volley JSON post in get_all_area of AddNewAddressFragment: " + response);

                AppUtils.hideKeyboard(areaInput, getActivity());

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        String msg = response.getString("status");

                        // status is compared as the string "true"; any other value takes the
                        // failure branch.
                        if (msg.equals("true")) {
                            areas = new ArrayList<>();
                            areaNames = new ArrayList<>();
                            // Spinner Drop down elements
                            areaNames.add("Select area");

                            // getString on name, code or Pincode throws when a key is absent,
                            // which ends the loop with areas partly filled and skips setting the
                            // adapter.
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject productObj = response.getJSONArray("data").getJSONObject(i);

                                Triplet triplet = new Triplet();
                                triplet.setName(productObj.getString("name"));
                                triplet.setCode(productObj.getString("code"));
                                triplet.setPincode(productObj.getString("Pincode"));

                                Log.d("YTagY1", "area Name: " + productObj.getString("name"));
                                areas.add(triplet);
                                areaNames.add(productObj.getString("name"));
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, areaNames);

                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            areaInput.setAdapter(dataAdapter);

                            // Stays visible until a store reply hides it.
                            noStoreMessage.setText("Please select City and Area to see available stores.");
                            noStoreMessage.setVisibility(View.VISIBLE);

                            Log.e("TAG", "Area ID: " + sessionPrefs.getStoreArea());

                            // preselect the previously saved area
                            for (int i = 0; i < areas.size(); i++) {
                                // Example: a saved area "7" and an entry with code "7" named
                                // "Baner" gives setText("Baner"), which fires the area watcher and
                                // requests stores for code "7".
                                if (sessionPrefs.getStoreArea() != null && sessionPrefs.getStoreArea().equals(areas.get(i).getCode())) {
                                    areaInput.setText(areas.get(i).getName());
                                }
                            }
                        } else {
                            // getString throws when the reply has no message, which jumps to the
                            // catch before the area lists below are reset.
                            AppUtils.showAlert("Error", response.getString("message"), context);

                            // Cleared in place and left with a single placeholder, so the area
                            // watcher has no record to match and sends no store request.
                            areas.clear();
                            areaNames.clear();
                            areaNames.add("Area unavailable");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, areaNames);

                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
                            areaInput.setAdapter(dataAdapter);

                            noStoreMessage.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Only builds the city reply handler; onActivityCreated calls it before sending the city
     * request.
     */
    void loadCities() {
        callback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("YTagY1", "Volley JSON postget_all_cities didn't work in Select_StoreFragment!");
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("YTagY1", "Volley JSON post in get_all_cities of Select_StoreFragment: " + response);

                AppUtils.hideKeyboard(cityInput, getActivity());

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        String msg = response.getString("status");

                        if (msg.equals("true")) {
                            Log.d("YTagY1", "sf/get_all_cities response in Select_StoreFragment: " + response.toString());
                            // Replaced wholesale; until this reply arrives, cities is empty and
                            // the city watcher matches nothing.
                            cities = new ArrayList<KeyValue>();
                            cityNames = new ArrayList<>();

                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject productObj = jsonArray.getJSONObject(i);

                                KeyValue keyValue = new KeyValue();
                                keyValue.setName(productObj.getString("name"));
                                keyValue.setCode(productObj.getString("code"));
                                Log.d("city", productObj.getString("name"));
                                cities.add(keyValue);
                                cityNames.add(productObj.getString("name"));
                            }

                            // Unlike the area list, no placeholder is added, so cityNames and
                            // cities share indexes.
                            ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityNames);

                            // Drop down layout style - list view with radio button
                            cityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            cityInput.setAdapter(cityadapter);
                            // Re-enables the box in case an earlier failed reply disabled it.
                            cityInput.setEnabled(true);
                            areaInput.setHint("Enter Area");

                            Log.e("TAG", "City ID: " + sessionPrefs.getStoreCity());

                            // preselect the saved city, or the default one when none is saved
                            for (int i = 0; i < cities.size(); i++) {
                                // With no saved city, the city whose code equals
                                // AppConfig.outletCityCode is chosen; a saved city takes priority
                                // through the check below.
                                if (sessionPrefs.getStoreCity() == null && AppConfig.outletCityCode.equals(cities.get(i).getCode())) {
                                    // setText fires the city watcher, so a restored name of three
                                    // or more characters requests its areas at once. Example:
                                    // saved code "12" matched by an entry named "Pune" gives
                                    // setText("Pune"), the watcher finds "Pune", and an area POST
                                    // goes out with City_Code "12".
                                    cityInput.setText(cities.get(i).getName());
                                }

                                if (sessionPrefs.getStoreCity() != null && sessionPrefs.getStoreCity().equals(cities.get(i).getCode())) {
                                    cityInput.setText(cities.get(i).getName());
                                }
                            }
                        } else {
                            // optString does not throw when message is absent, so the reset below
                            // always runs on this branch.
                            AppUtils.showAlert("Error", response.optString("message"), context);

                            // Clearing cities means the city watcher cannot match, so no area
                            // request follows.
                            cities.clear();
                            cityNames.clear();
                            cityNames.add("City unavailable");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, cityNames);

                            // Drop down layout style - list view with radio button
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            cityInput.setAdapter(adapter);
                            // Disabled so no city can be entered while none are available.
                            cityInput.setEnabled(false);

                            areas.clear();
                            areaNames.clear();
                            areaNames.add("Area unavailable");

                            // The area list is reset too, using the app's own
                            // autocomplete_textview layout rather than the platform one used
                            // elsewhere.
                            areaAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, areaNames);


                            areaInput.setAdapter(areaAdapter);
                            // With threshold 1 the dropdown opens after one typed character.
                            areaInput.setThreshold(1);
                            areaInput.setDropDownVerticalOffset(0);
                            // Clearing the text runs the area watcher, which matches nothing
                            // because areas was just cleared.
                            areaInput.setText("");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Builds the store reply handler; the area watcher calls it just before sending the store
     * request.
     */
    void loadStores() {
        callback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("YTagY1", "Volley JSON poststore_details didn't work in Select_StoreFragment!");
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("YTagY1", "Volley JSON post in store_details of Select_StoreFragment: " + response);

                AppUtils.hideKeyboard(storesList, getActivity());

                progressDialog.dismiss();

                if (response != null) {
                    try {
                        // Both lists are cleared before status is read, so an error or malformed
                        // reply leaves no stores to tap.
                        storeNames.clear();
                        AppUtils.banners.clear();
                        if (response.getString("status").equals("true")) {

                            // getJSONObject and getJSONArray throw when data or Store is missing,
                            // ending the loop; the optString reads inside do not throw for absent
                            // fields.
                            for (int i = 0; i < response.getJSONObject("data").getJSONArray("Store").length(); i++) {

                                JSONObject productObj = response.getJSONObject("data").getJSONArray("Store").getJSONObject(i);

                                ReceiptData store = new ReceiptData();

                                store.setStoreNo(productObj.optString("Store_No"));
                                store.setStoreTitle(productObj.optString("Store_Name"));

                                store.setMinOrderAmount(productObj.optString("min_order_amt"));
                                store.setMinOrderAmountWithoutCharge(productObj.optString("min_order_amt_without_chrg"));
                                store.setPromotionalMessage(productObj.optString("promotional_message"));

                                store.setLatitude(productObj.optString("Store_Latitude"));
                                store.setLongitude(productObj.optString("Store_Longitude"));

                                store.setSplitOrder(productObj.optString("Split_Order"));
                                store.setSplitRule(productObj.optString("Split_Rule"));
                                store.setSellerType(productObj.optString("Seller_Type"));

                                // Added in step with banners so list positions line up with stored
                                // records.
                                storeNames.add(productObj.optString("Store_Name"));

                                AppUtils.banners.add(store);
                            }

                            // OutletAdapter receives storeNames, whose positions match
                            // AppUtils.banners.
                            ArrayAdapter<String> adapter = new OutletAdapter(getActivity(), storeNames);
                            adapter.notifyDataSetChanged();
                            storesList.setAdapter(adapter);

                            // hide the message view and show the store list
                            storesList.setVisibility(View.VISIBLE);
                            noStoreMessage.setVisibility(View.GONE);

                        } else {
                            // The server message is shown both as an alert and in the message
                            // view.
                            AppUtils.showAlert("Error", response.getString("message"), context);
                            noStoreMessage.setText(response.getString("message"));

                            noStoreMessage.setVisibility(View.VISIBLE);

                            storeNames.clear();
                            // The list is hidden so only the message view shows.
                            storesList.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Configures and shows the shared dialog; each caller invokes it just before sendJsonRequest.
     */
    void showProgress() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        // Neither back nor an outside touch closes it, so only the dismiss calls in the reply
        // handlers do.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
