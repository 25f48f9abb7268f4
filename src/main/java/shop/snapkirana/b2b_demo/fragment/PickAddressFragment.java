/*
 * Lets a signed-in customer pick a delivery or billing address from the addresses the server
 * holds, or submit a new one, before checkout. Lifecycle callbacks load the list with
 * fetchAddresses, and showAddresses rebuilds the shared addresses list and refreshes the adapter.
 * A row tap either goes straight to CheckoutFragment (billing) or first marks the address as the
 * default on the server through setDefaultAddress (delivery). Submitting the form runs
 * validateForm, then checkServingLocality, whose reply leads to addAddress and from there to
 * MyCartFragment or AddNewAddressFragment. The arguments bundle read in onCreate is reused and
 * extended as the bundle for the next fragment, and every request uses the AppController queue
 * with the same headers and retry policy.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CartSummary;
import shop.snapkirana.b2b_demo.Util.CityPreferenceStore;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.PickAddressAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.FourFields;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Screen fragment that is also the click listener for the add button, the floating add button and
 * the form's submit button; onClick tells them apart by comparing view references.
 */
public class PickAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Address rows shown in the list. showAddresses clears and refills this same instance rather
     * than replacing it, this instance is handed to the adapter, and row taps index into it by
     * position.
     */
    ArrayList<Address2> addresses = new ArrayList<>();
    String name = "";
    String flatNo = "";
    /**
     * Form values from the last submit, written in onClick and read later by the
     * checkServingLocality callbacks when they build the add-address URL; landmark starts as null
     * until the first submit.
     */
    String landmark = null;
    /**
     * Order total taken from the incoming arguments and copied into every outgoing bundle so the
     * next screen keeps it; defaults to "0".
     */
    String total = "0";
    /**
     * Navigation mode from the arguments; when it contains "scan", picking an address updates the
     * bundle but does not open CheckoutFragment.
     */
    String type = "";
    /**
     * Which address is being picked. Any value containing "bill" writes the billing keys and skips
     * the default-address call, while only the exact value "delivery" gives the toolbar the
     * delivery title.
     */
    String addressType = "";
    FloatingActionButton fabAdd;
    ListView addressList;
    RelativeLayout addressLayout;
    Button addNewAddressButton;
    String address;
    LinearLayout addAddressLayout;
    TextView errorText;
    TextView addAddressText;
    Button submitButton;
    RelativeLayout errorLayout;
    EditText nameInput, emailInput, houseInput, addressInput, landmarkInput;
    RelativeLayout progressLayout;
    /**
     * Holds the device coordinates copied from AppController in onActivityCreated, stored as
     * strings; onClick reads them back as the latitude and longitude sent with a new address.
     */
    Address2 addressModel;
    PickAddressAdapter addressAdapter;
    TextView toolbarTitle;
    /**
     * Customer session created in onCreateView; onResume and onActivityCreated read the customer
     * id from it, so both depend on onCreateView having run first.
     */
    LoginPreferences userSession;
    String email;
    /**
     * Coordinates copied from addressModel on submit and sent as query parameters by
     * checkServingLocality and the add-address URL; null until the first submit.
     */
    private String latitude = null;
    private String longitude = null;

    /**
     * addressModel is created here so it already exists when onActivityCreated writes coordinates
     * into it.
     */
    public PickAddressFragment() {
        // Required empty public constructor
        addressModel = new Address2();
        new CartSummary(new FourFields());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so an address added elsewhere shows up. On first
        // display this is a second fetch after the one in onActivityCreated, because onResume
        // follows it.
        fetchAddresses(userSession.getCustId() + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName));

    }

    /**
     * Inflates the layout and binds the list, the form fields and the buttons; the floating button
     * and the add-address hint start hidden and are switched later by showAddresses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pick__address, container, false);
        // The toolbar title belongs to the host activity rather than this layout, so it is looked
        // up there; showAddresses and addAddress set its text later.
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);

        ((MainActivity) getActivity()).showDrawerButton();
        progressLayout = v.findViewById(R.id.progrssbarload);
        errorLayout = v.findViewById(R.id.errorlayout);
        addressList = v.findViewById(R.id.listaddress);

        errorText = v.findViewById(R.id.txterrormsg);
        addNewAddressButton = v.findViewById(R.id.btn_addNewAddress);

        addNewAddressButton.setOnClickListener(this);
        userSession = new LoginPreferences(getActivity());
        new AppUtils();
        addAddressLayout = v.findViewById(R.id.AddAddressView);
        addressLayout = v.findViewById(R.id.AddressView);
        fabAdd = v.findViewById(R.id.fabadd);
        fabAdd.setOnClickListener(this);

        v.setFocusableInTouchMode(true);
        // Needed before onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true);
        nameInput = v.findViewById(R.id.etname);
        nameInput.requestFocus();
        emailInput = v.findViewById(R.id.etemail);
        TextInputLayout nameTextlayout = v.findViewById(R.id.float_label_addname);
        TextInputLayout emailTextlayout = v.findViewById(R.id.float_label_addemaild);
        TextInputLayout houseField = v.findViewById(R.id.float_label_addhouse);
        TextInputLayout landmarkField = v.findViewById(R.id.float_label_addlandmark);
        houseInput = v.findViewById(R.id.ethouse);
        addressInput = v.findViewById(R.id.et_address);
        landmarkInput = v.findViewById(R.id.etlandmark);
        submitButton = v.findViewById(R.id.btnsubmit);
        submitButton.setOnClickListener(this);

        new CityPreferenceStore(getActivity());
        fabAdd.setVisibility(View.GONE);
        addAddressText = v.findViewById(R.id.add_address_tv);
        addAddressText.setVisibility(View.GONE);
        return v;
    }

    /**
     * Hides the activity's search action while this screen is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    /**
     * Asks the server to make the chosen address the customer's default, then on success hands
     * that address to CheckoutFragment. urladdress is the prebuilt query string, for example
     * "Cust_No=42&Address_ID=7", and position indexes addresses. address_id is not read here
     * because the query already carries it.
     */
    public void setDefaultAddress(String urladdress, int position, String address_id) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        // Not cancelable, so the user cannot act until the response or error listener dismisses
        // it.
        progressDialog.show();

        Log.d("default", urladdress);
        Log.d("YTag", "url + funname in Pick_AddressFragment: " + getString(R.string.domain_name) + getString(R.string.Set_Default_Addrress) + urladdress);
        // method 0 is GET
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getString(R.string.domain_name) + getString(R.string.Set_Default_Addrress) + urladdress, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("respose", response.toString());

                        progressDialog.dismiss();
                        if (response != null) {

                            try {
                                // Any flag containing the digit 1 counts as success, so "1" passes
                                // and "0" falls through to the generic alert below.
                                if (response.getString("flag").contains(("1"))) {

                                    Address2 currentAddress = addresses.get(position);
                                    Bundle b = getArguments();
                                    // Same "bill" test as the adapter listener. Billing picks use
                                    // keys prefixed with "bill" and others use the plain keys, so
                                    // one bundle can carry both addresses; both branches also set
                                    // meback, the serialized Address2 and the total.
                                    if (addressType.contains("bill")) {
                                        b.putString("billaddress_id", currentAddress.getAddressId());
                                        b.putString("billaddress_name", currentAddress.getName());
                                        b.putString("billaddress_dis", currentAddress.getAddress());
                                        b.putString("billlandmark_pick", currentAddress.getLandmark());
                                        b.putString("billflatno", currentAddress.getFlatNo());
                                        b.putBoolean("meback", true);
                                        b.putSerializable("address_model", currentAddress);
                                        b.putString("total", total);
                                    } else {
                                        b.putString("address_id", currentAddress.getAddressId());
                                        b.putString("address_name", currentAddress.getName());
                                        b.putString("address_dis", currentAddress.getAddress());
                                        b.putString("landmark_pick", currentAddress.getLandmark());
                                        b.putString("flatno", currentAddress.getFlatNo());
                                        b.putBoolean("meback", true);
                                        b.putSerializable("address_model", currentAddress);
                                        b.putString("total", total);
                                    }
                                    Log.d("YTag", "Bundle b in Pick_AddressFragment: " + b.toString());

                                    // A "scan" type stops here with the bundle updated but no
                                    // change of screen.
                                    Fragment fragmentAfterLogin = (type.contains("scan")) ? null : new CheckoutFragment();
                                    if (fragmentAfterLogin == null) return;
                                    FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentManager.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                    fragmentAfterLogin.setArguments(b);
                                    fragmentManager.replace(R.id.frame, fragmentAfterLogin);
                                    // The back stack entry lets the back button return from
                                    // checkout to this list.
                                    fragmentManager.addToBackStack((String) null);
                                    fragmentManager.commit();
                                } else {

                                    // Any other flag value shows a generic alert and leaves the
                                    // user on this list.
                                    AppUtils.showAlert("Set Address", "Sorry Something wrong try later!!!", getActivity());
                                }
                            } catch (JSONException e11) {
                                e11.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            // Maps Volley error classes to string resources and shows the result in an alert.
            // AuthFailureError and any type not listed return without telling the user, and any
            // exception raised while doing so is swallowed, for example getString on a fragment
            // that is no longer attached.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    String errormsg = "";
                    if (error instanceof NetworkError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NetworkError);
                    } else if (error instanceof ServerError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof AuthFailureError) {
                        return;

                    } else if (error instanceof ParseError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof NoConnectionError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else if (error instanceof TimeoutError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else {
                        return;
                    }
                    AppUtils.showAlert("Error", errormsg, getActivity());

                } catch (Exception ignored) {
                }

            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {

                // Every request in this fragment sends the same header map from AppUtils.
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Adding request to volley request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // With the retry policy set just above, the first attempt waits 50000 ms and Volley allows
        // one retry; a backoff multiplier of 1.0 doubles the timeout, so the retry waits 100000
        // ms. Caching is off so each default change reaches the server.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Turns the address response into Address2 rows and switches the views from the loading state
     * to the list. A missing key in any row throws JSONException, which is only logged, so in that
     * case the adapter is not notified and the toolbar title stays unchanged.
     */
    public void showAddresses(JSONObject json) {

        try {
            // optString returns an empty string for a missing flag, so that case takes the else
            // branch and shows the add-address hint.
            if (json.optString("flag").contains("1")) {
                addAddressText.setVisibility(View.GONE);
                // Cleared only on success, so a failed response keeps the rows shown before.
                addresses.clear();
                progressLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                fabAdd.setVisibility(View.GONE);

                fabAdd.setTag("New");

                // Each object in addresses must carry all thirteen keys read below. getString
                // throws on any absent key and ends the loop, leaving the rows read so far in the
                // list.
                JSONArray addressesJson = json.getJSONArray("addresses");

                for (int i = 0; i < addressesJson.length(); i++) {
                    Address2 a = new Address2();
                    a.setCustNo(addressesJson.getJSONObject(i).getString("cust_no"));
                    a.setAddressId(addressesJson.getJSONObject(i).getString("add_id"));
                    a.setName(addressesJson.getJSONObject(i).getString("name"));
                    a.setFlatNo(addressesJson.getJSONObject(i).getString("flat_no"));
                    a.setPincode(addressesJson.getJSONObject(i).getString("pincode"));
                    a.setLocality(addressesJson.getJSONObject(i).getString("locality"));
                    a.setCityCode(addressesJson.getJSONObject(i).getString("city_code"));
                    a.setCityName(addressesJson.getJSONObject(i).getString("city_name"));
                    a.setStateCode(addressesJson.getJSONObject(i).getString("state_code"));
                    a.setStateName(addressesJson.getJSONObject(i).getString("state_name"));
                    a.setDefFlag(addressesJson.getJSONObject(i).getString("def_flag"));
                    a.setAddress(addressesJson.getJSONObject(i).getString("address"));
                    a.setLandmark(addressesJson.getJSONObject(i).getString("landmark"));

                    addresses.add(a);
                }

                // A successful response with no rows sends the user straight to the add form,
                // reusing the incoming arguments with type set to "pick_address" plus the current
                // address type and total.
                if (addresses.size() <= 0) {
                    Bundle b = getArguments();
                    b.putString("type", "pick_address");
                    b.putString("addrtype", addressType);
                    b.putString("total", total);
                    ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new AddNewAddressFragment(), b);
                }
            } else {
                // A failed flag keeps the earlier rows and only swaps the spinner for the
                // add-address hint.
                progressLayout.setVisibility(View.GONE);
                addAddressText.setVisibility(View.VISIBLE);

            }

            // Runs after both branches so the list view redraws from the refilled addresses.
            addressAdapter.notifyDataSetChanged();
            fabAdd.setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
            fabAdd.setTag("New");
            // Exact match: any addressType other than "delivery", including an empty one, gets the
            // billing title.
            if (addressType.equals("delivery")) {
                toolbarTitle.setText("Pick Delivery Address");
            } else {
                toolbarTitle.setText("Pick Billing Address");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the first fetch, pre-fills the form from the session and AppController, and wires the
     * adapter. The adapter is created after fetchAddresses is queued; with Volley's default
     * main-thread delivery, showAddresses cannot run before this method returns, so addressAdapter
     * is set by then.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading spinner stays up until showAddresses or the fetch error listener hides it.
        progressLayout.setVisibility(View.VISIBLE);
        fetchAddresses(userSession.getCustId() + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName));

        nameInput.setText(userSession.getCustName());
        emailInput.setText(userSession.getCustEmail());
        landmarkInput.setText(AppController.custAddress);
        addressInput.setText(AppController.custLandmark);
        // Coordinates are kept as text because they go straight into query parameters on submit;
        // for example 12.97 becomes "12.97".
        addressModel.setLatitude(Double.toString(AppController.latitude));
        addressModel.setLongitude(Double.toString(AppController.longitude));

        // The listener receives the tapped row's position and address id from the adapter.
        addressAdapter = new PickAddressAdapter(getActivity(), addresses, addressType, getContext(), new PickAddressAdapter.AddressSelectListener() {
            @Override
            public void onAddressSelected(int position, String address_id) {


                // Delivery picks are first sent to the server as the new default and navigate only
                // once that succeeds; billing picks skip the server and navigate at once.
                if (!addressType.contains("bill")) {
                    // For customer 42 and address 7 this gives "Cust_No=42&Address_ID=7", which
                    // setDefaultAddress appends after the set-default path.
                    String urladdress = "Cust_No=" + userSession.getCustId() + "&" +
                            "Address_ID=" + address_id;

                    setDefaultAddress(urladdress, position, address_id);
                } else {
                    // Mirrors the billing branch of setDefaultAddress and writes into the same
                    // incoming arguments bundle.
                    Address2 currentAddress = addresses.get(position);
                    Bundle b = getArguments();

                    b.putString("billaddress_id", currentAddress.getAddressId());
                    b.putString("billaddress_name", currentAddress.getName());
                    b.putString("billaddress_dis", currentAddress.getAddress());
                    b.putString("billlandmark_pick", currentAddress.getLandmark());
                    b.putString("billflatno", currentAddress.getFlatNo());
                    b.putBoolean("meback", true);
                    b.putSerializable("address_model", currentAddress);
                    b.putString("total", total);

                    Fragment fragmentAfterLogin = (type.contains("scan")) ? null : new CheckoutFragment();
                    if (fragmentAfterLogin == null) return;
                    FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentManager.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    fragmentAfterLogin.setArguments(b);
                    fragmentManager.replace(R.id.frame, fragmentAfterLogin);
                    fragmentManager.addToBackStack((String) null);
                    fragmentManager.commit();
                }

            }
        });
        // From here on, row taps reach the listener above.
        addressList.setAdapter(addressAdapter);

    }

    /**
     * Reads type, addrtype and total from the arguments with defaults, so a fragment opened
     * without arguments keeps "", "" and "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).showDrawerButton();

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            addressType = getArguments().getString("addrtype", "");
            total = getArguments().getString("total", "0");
            getArguments().getString("add_id", "");
        }

    }


    /**
     * Shows errorMsg in the inline error area with a fade-in. Only the fetch failure path uses it;
     * the other requests use alert dialogs.
     */
    public void showError(String errorMsg) {

        errorLayout.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        errorText.setFocusable(true);
        errorText.setAnimation(shake);
        errorText.setText(errorMsg);
    }


    /**
     * Loads the customer's saved addresses with a GET whose URL is domain_name plus
     * Get_Address_Cust plus urladdress, which callers build as the customer id followed by the
     * store parameters. A response goes to showAddresses, and an error hides the spinner and shows
     * inline text.
     */
    public void fetchAddresses(String urladdress) {
        // method 0 is GET
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + urladdress,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    showAddresses(response);
                }

            }
        }, new Response.ErrorListener() {
            // Same error mapping as setDefaultAddress, but the message goes to showError; auth
            // failures and unlisted types only hide the spinner.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressLayout.setVisibility(View.GONE);
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    String errormsg = "";
                    if (error instanceof NetworkError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NetworkError);
                    } else if (error instanceof ServerError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof AuthFailureError) {
                        return;
                    } else if (error instanceof ParseError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof NoConnectionError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else if (error instanceof TimeoutError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else {
                        return;
                    }
                    showError(errormsg);

                } catch (Exception ignored) {
                }


            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {

                // Same shared header map as the other requests.
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Adding request to volley request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Uncached, so every fetch, including the one after an address is added, reads current
        // data.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Checks the submitted name and then the landmark, and alerts only on the first failure;
     * returns true when both pass.
     */
    public boolean validateForm() {
        boolean isFormValid = true;
        // Names shorter than three characters fail, so "Al" is rejected and "Ali" passes; the
        // length test already covers the empty case.
        if (name.isEmpty() || name.length() < 3) {
            isFormValid = false;
            AppUtils.showAlert("Name", getString(R.string.NameError), getActivity());
        } else if (landmark.isEmpty()) {
            // Only reached when the name is valid, so a short name together with an empty landmark
            // produces only the name alert.
            isFormValid = false;
            AppUtils.showAlert("Landmark", "Please select Landmark from suggestions.", getActivity());
        }
        return isFormValid;
    }

    /**
     * Posts the new address to the full URL built by checkServingLocality and acts on the flag in
     * the JSON body. On success the Ok button refreshes the list and moves to MyCartFragment; on a
     * flag containing 0 it reopens AddNewAddressFragment. A flag with neither digit only dismisses
     * the progress dialog.
     */
    public void addAddress(String urladdress) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // method 1 is POST
        Request<String> jsonObjReq = new StringRequest(Request.Method.POST,
                urladdress,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed inside this null check, before the body
                        // is parsed. A body that is not valid JSON, or that lacks message or flag,
                        // throws JSONException, which is only logged.
                        if (response != null) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                final String message = jsonObject.getString("message");
                                final String flagadd = jsonObject.getString("flag");
                                if (jsonObject.getString("flag").contains("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(jsonObject.getString("message"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            // Puts the screen back into list mode and re-fetches
                                            // before leaving. It also calls
                                            // MainActivity.fetchAddresses and then replaces this
                                            // screen with MyCartFragment.
                                            progressLayout.setVisibility(View.VISIBLE);
                                            addAddressLayout.setVisibility(View.GONE);
                                            addressLayout.setVisibility(View.VISIBLE);
                                            fabAdd.setVisibility(View.GONE);
                                            fabAdd.setTag("New");

                                            if (addressType.equals("delivery")) {
                                                toolbarTitle.setText("Pick Delivery Address");
                                            } else {
                                                toolbarTitle.setText("Pick Billing Address");
                                            }
                                            fetchAddresses(userSession.getCustId() + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName));
                                            ((MainActivity) getActivity()).fetchAddresses();
                                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new MyCartFragment());

                                        }
                                    });


                                    // The dialog is shown only while the activity is not
                                    // finishing, because a dialog cannot be attached to a
                                    // finishing activity's window.
                                    final Dialog dailogclear = builder.create();
                                    if (!getActivity().isFinishing()) {
                                        if (!dailogclear.isShowing()) {
                                            builder.show();
                                        }
                                    }
                                } else if (flagadd.contains("0")) {
                                    // A flag containing 0 shows the server's message, and Ok sends
                                    // the user back to the add form with the same type, addrtype
                                    // and total extras as the other routes there.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((MainActivity) getActivity()).fetchAddresses();
                                            Bundle b = getArguments();
                                            b.putString("type", "pick_address");
                                            b.putString("addrtype", addressType);
                                            b.putString("total", total);
                                            ((MainActivity) getActivity()).replaceFragment(new AddNewAddressFragment(), b);

                                        }
                                    });


                                    final Dialog dailogclear = builder.create();
                                    if (!getActivity().isFinishing()) {
                                        if (!dailogclear.isShowing()) {
                                            builder.show();
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                try {

                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    String errormsg = "";
                    if (error instanceof NetworkError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NetworkError);
                    } else if (error instanceof ServerError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof AuthFailureError) {
                        return;
                    } else if (error instanceof ParseError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof NoConnectionError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else if (error instanceof TimeoutError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else {
                        return;
                    }
                    AppUtils.showAlert("Error", errormsg, getActivity());

                } catch (Exception ignored) {
                }


            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Adding request to volley request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Same 50000 ms timeout and single retry as the other requests in this fragment.
        jsonObjReq.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the coordinates to the serving-locality check and, depending on the status in the
     * reply, posts the new address through addAddress. A status containing 1 adds at once. A
     * status containing 0 shows the server's message and adds only if the user presses Ok, while
     * Cancel sends nothing.
     */
    public void checkServingLocality(String urladdress) {
        Log.d("TAG LO", urladdress);
        // method 1 is POST
        Request<String> jsonObjReq = new StringRequest(Request.Method.POST,
                urladdress,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                final String message = jsonObject.getString("message");
                                // This endpoint reports its result under "status" rather than
                                // "flag" as the others do.
                                final String flagadd = jsonObject.getString("status");
                                if (jsonObject.getString("status").contains("1")) {
                                    // Uri.Builder percent-encodes each value, so names or
                                    // addresses with spaces or an ampersand are sent intact; the
                                    // store parameters are appended to the finished string
                                    // afterwards.
                                    String addaddress = Uri.parse(PickAddressFragment.this.getString(R.string.domain_name) + PickAddressFragment.this.getString(R.string.Add_Address)).buildUpon()
                                            .appendQueryParameter("Cust_No", userSession.getCustId())
                                            .appendQueryParameter("Name", name)
                                            .appendQueryParameter("Email_ID", email)
                                            .appendQueryParameter("Flat", flatNo)
                                            .appendQueryParameter("Address", address)
                                            .appendQueryParameter("Landmark", landmark)
                                            .appendQueryParameter("Latitude", latitude)
                                            .appendQueryParameter("Longitude", longitude)
                                            .build().toString();
                                    String url = addaddress + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName);
                                    addAddress(url);
                                } else if (flagadd.contains("0")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Locality");
                                    builder.setCancelable(false);
                                    builder.setMessage(message);
                                    // Ok builds the same URL as the status-1 branch, from the
                                    // fields saved at submit time.
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            String addaddress = Uri.parse(PickAddressFragment.this.getString(R.string.domain_name) + PickAddressFragment.this.getString(R.string.Add_Address)).buildUpon()
                                                    .appendQueryParameter("Cust_No", userSession.getCustId())
                                                    .appendQueryParameter("Name", name)
                                                    .appendQueryParameter("Email_ID", email)
                                                    .appendQueryParameter("Flat", flatNo)
                                                    .appendQueryParameter("Address", address)
                                                    .appendQueryParameter("Landmark", landmark)
                                                    .appendQueryParameter("Latitude", latitude)
                                                    .appendQueryParameter("Longitude", longitude)
                                                    .build().toString();
                                            String url = addaddress + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName);
                                            addAddress(url);
                                        }
                                    });
                                    // Cancel makes no request, so the screen and its entered
                                    // values stay as they were.
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });


                                    final Dialog dailogclear = builder.create();
                                    if (!getActivity().isFinishing()) {
                                        if (!dailogclear.isShowing()) {
                                            builder.show();
                                        }
                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            // No progress dialog is shown for this request, so a failure only raises an alert;
            // auth failures and unlisted types are silent.
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    String errormsg = "";
                    if (error instanceof NetworkError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NetworkError);
                    } else if (error instanceof ServerError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof AuthFailureError) {
                        return;
                    } else if (error instanceof ParseError) {
                        errormsg = PickAddressFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof NoConnectionError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else if (error instanceof TimeoutError) {
                        errormsg = PickAddressFragment.this.getString(R.string.NoConnectionError);
                    } else {
                        return;
                    }
                    AppUtils.showAlert("Error", errormsg, getActivity());

                } catch (Exception ignored) {
                }


            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Adding request to volley request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        jsonObjReq.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Routes the three registered buttons: either add button opens AddNewAddressFragment, and
     * submit reads the form and starts the locality check.
     */
    @Override
    public void onClick(View v) {
        if (v == fabAdd || v == addNewAddressButton) {
            // Uses a new Bundle when the fragment was opened without arguments; otherwise the
            // incoming bundle is reused and its type is overwritten with "pick_address".
            Bundle b = getArguments() != null ? getArguments() : new Bundle();
            b.putString("type", "pick_address");
            b.putString("addrtype", addressType);
            b.putString("total", total);
            ((MainActivity) getActivity()).replaceFragment(new AddNewAddressFragment(), b);
        }
        if (v == submitButton) {

            // Read into fields rather than locals because the asynchronous callbacks of
            // checkServingLocality use them later to build the add-address URL.
            name = nameInput.getText().toString();
            email = emailInput.getText().toString();
            flatNo = houseInput.getText().toString();
            address = landmarkInput.getText().toString();
            landmark = addressInput.getText().toString();

            // Taken from addressModel, so these are the coordinates AppController held when
            // onActivityCreated ran, not a fresh location.
            latitude = addressModel.getLatitude();
            longitude = addressModel.getLongitude();

            Toast.makeText(getContext(), latitude + "" + longitude, Toast.LENGTH_SHORT).show();
            // Nothing is sent when validation fails; validateForm has already shown its alert.
            if (validateForm() == true) {
                AppUtils.hideKeyboard(v, getActivity());
                try {
                    // Produces the check URL with cust_lat and cust_long as query parameters, for
                    // example "...?cust_lat=12.97&cust_long=77.59", before the store parameters
                    // are appended.
                    String url = Uri.parse(getString(R.string.domain_name) + getString(R.string.checkservinglocality)).buildUpon()
                            .appendQueryParameter("cust_lat", latitude)
                            .appendQueryParameter("cust_long", longitude)
                            .build().toString();
                    url = url + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName);

                    checkServingLocality(url);
                } catch (UnknownError ux) {
                    ux.printStackTrace();

                }
            }
        }

    }
}
