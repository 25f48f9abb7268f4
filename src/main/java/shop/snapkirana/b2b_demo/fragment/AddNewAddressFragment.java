/*
 * Collects a delivery address through a form whose state, city, locality and society inputs are
 * filled from chained POST calls, then submits it to an add or update endpoint and moves on to
 * another screen. Choosing a state fetches its cities, choosing a city fetches its areas, and
 * typing an exact area name sets the pincode and fetches societies. Each fetch first swaps the
 * shared jsonCallback through a prepare...Callback method and then builds a new JsonRequester
 * around it, while one shared progress dialog is dismissed by whichever callback answers.
 * Arguments read in onCreate decide between add and edit mode and pre-fill the fields; in edit
 * mode the state and city spinners are selected by name as their lists arrive, which sets off the
 * later fetches. Submitting reads the form, validates it, turns spinner positions into codes,
 * waits for LocationHelper, and only then sends the request, whose reply opens checkout or the
 * address list.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LocationHelper;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.LocationCallback;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Address;
import shop.snapkirana.b2b_demo.model.KeyValue;
import shop.snapkirana.b2b_demo.model.State;
import shop.snapkirana.b2b_demo.model.Triplet;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Implements View.OnClickListener only for the submit button; onClick ignores clicks from any
 * other view.
 */
public class AddNewAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to the hosting activity in onCreateView. The adapters and color lookups inside the
     * network callbacks use it, so those callbacks assume the view has already been created.
     */
    private Context appContext;
    private View rootView;
    /**
     * One dialog shared by the state, city, area and society fetches. showProgressDialog opens it
     * before each request, and the matching callback's onResponse or onError dismisses it.
     * saveAddress and updateAddress use their own local dialogs instead.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt for every fetch, each time after jsonCallback has been replaced, because the
     * listener is handed to the JsonRequester constructor.
     */
    JsonRequester webService; // To be loaded inside the call back function
    LoginPreferences customerSession;
    /**
     * Holds the response handler installed by the latest prepare...Callback call. It is null until
     * prepareStateCallback runs in onActivityCreated.
     */
    ResponseListener jsonCallback = null;
    /**
     * Set by submitAddress; its onLocationResult builds and sends the add or update request, and
     * its onLocationDisabled abandons the submission.
     */
    LocationCallback locationCallback = null;
    Button submitButton;
    TextView toolbarTitle;
    EditText nameField;
    EditText emailField;
    EditText houseField;
    EditText addressField;
    Spinner stateSpinner;
    Spinner citySpinner;
    AutoCompleteTextView localityField;
    AutoCompleteTextView societyField;
    EditText pincodeField;
    /**
     * Spinner labels for states. Index 0 is the placeholder "Select State", so label i belongs to
     * stateList entry i-1. Null until the first successful state response.
     */
    public ArrayList<String> stateNames;
    /**
     * Laid out like stateNames, with "Select City" at index 0. When a state has no cities, it is
     * replaced by the single label "City not available".
     */
    public ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Suggestion labels for the locality field, index-aligned with localityList and with no
     * placeholder entry.
     */
    public ArrayList<String> localityNames = new ArrayList<>();
    /**
     * Suggestions for the society field; null until a society response with at least one entry
     * arrives.
     */
    public  ArrayList<String> societyNames;

    private ArrayAdapter<String> localityAdapter;
    private ArrayAdapter<String> societyAdapter;
    /**
     * Form values, first taken from the arguments in onCreate and later from the fields on submit.
     * After a valid submit, stateName and cityName hold the state and city codes rather than
     * names. A title containing "Add Address" means add mode; addressId "-" and cartTotal "0" are
     * the defaults when no argument supplies them.
     */
    String customerName  = "", flatNo  = "", email,
            address, localityName = "", cityName = "", stateName = "", title = "Add Address", addressId = "-",
            landmark = "", pincode = "", actionType  = "", addressType = "", cartTotal = "0";

    /**
     * Spinner position of the chosen state, where 0 is the placeholder. It is set by name matching
     * in the state response or read from the spinner on submit, and is then decremented there into
     * a stateList index.
     */
    int stateIndex = 0;
    /**
     * cityIndex works the same way for cities. localityIndex is a localityList index found by
     * validate(), or -1 when no name matches; submitAddress reads the area code at that index.
     */
    int cityIndex = 0, localityIndex = -1;

    /**
     * Parsed states in server order; stateList.get(i-1) corresponds to spinner position i.
     */
    ArrayList<State> stateList;
    /**
     * cityList and localityList hold the parsed cities and areas for the current state and city.
     * Each new response replaces them.
     */
    ArrayList<KeyValue> cityList = new ArrayList<>();
    ArrayList<Triplet> localityList = new ArrayList<>();


    /**
     * stateList starts as an empty list so it is non-null before the first state response replaces
     * it. cityList and localityList are created at their declarations.
     */
    public AddNewAddressFragment() {
        stateList = new ArrayList<>();
        Address addressModel = new Address();
    }

    /**
     * Returns MainActivity to its default layout when this view goes away, undoing the checkout
     * layout that onCreateView may have switched on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).showDefaultLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs after onCreate, so title, actionType and the other argument values are already in
        // place here.
        rootView = inflater.inflate(R.layout.fragment_add_new_address, container, false);
        appContext = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        // A non-empty type argument, such as "pick_address", shows the checkout layout; an empty
        // one shows the default layout.
        if (!(actionType.equals(""))) {
            ((MainActivity) getActivity()).showCheckoutLayout();
        } else {
            ((MainActivity) getActivity()).showDefaultLayout();
        }
        TextInputLayout float_label_addname = rootView.findViewById(R.id.float_label_addname);
        // toolbar_title is looked up in the activity's layout, not in rootView, because the
        // toolbar belongs to the activity.
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        nameField =  rootView.findViewById(R.id.etname);
        nameField.requestFocus();
        emailField =  rootView.findViewById(R.id.etemail);
        houseField = rootView.findViewById(R.id.ethouse);
        pincodeField = rootView.findViewById(R.id.etpincode);
        // The pincode cannot be typed. It is filled only when the locality text exactly matches a
        // known area, or pre-filled in edit mode.
        pincodeField.setEnabled(false);
        pincodeField.setVisibility(View.VISIBLE);
        citySpinner = rootView.findViewById(R.id.etcity);
        stateSpinner = rootView.findViewById(R.id.etstate);
        addressField =  rootView.findViewById(R.id.etaddress);
        localityField = rootView.findViewById(R.id.etlocality);
        submitButton =  rootView.findViewById(R.id.btnsubmit);

        TextInputLayout til_name  = rootView.findViewById(R.id.float_label_addname);
        TextInputLayout til_email = rootView.findViewById(R.id.float_label_addemaild);
        TextInputLayout til_house  = rootView.findViewById(R.id.float_label_addhouse);
        TextInputLayout til_address  = rootView.findViewById(R.id.float_label_addaddress);
        TextInputLayout til_state  = rootView.findViewById(R.id.float_label_addstate);
        TextInputLayout til_city = rootView.findViewById(R.id.float_label_addcity);
        TextInputLayout til_locality  = rootView.findViewById(R.id.float_label_addlocality);


        // City and locality stay disabled until their lists arrive. The city spinner is enabled by
        // the state or city response, and the locality field by the area response.
        citySpinner.setEnabled(false);
        localityField.setEnabled(false);
        submitButton.setOnClickListener(this);
        submitButton.setClickable(true);
        // With focus in touch mode turned off, a tap on the button goes straight to onClick
        // instead of first moving focus to it.
        submitButton.setFocusable(false);
        submitButton.setFocusableInTouchMode(false);
        societyField =  rootView.findViewById(R.id.Society_Name_edt);
        String val;

        customerSession = new LoginPreferences(getActivity());
        // The title argument defaults to "Add Address". Any other title puts the screen in edit
        // mode, which pre-fills the fields in onActivityCreated() and uses the update endpoint.
        if (title.contains("Add Address")) {
            submitButton.setText("Save Address");
            val = "Add Address";
        } else {
            submitButton.setText("Edit Address");
            val = "Edit Address";
        }
        toolbarTitle.setText(val);


        // Pressing Done on the address field runs the same read, validate and submit steps as
        // onClick. Keep both paths in step when either one changes.
        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    customerName = nameField.getText().toString();
                    email = emailField.getText().toString();
                    flatNo = houseField.getText().toString();
                    address = addressField.getText().toString();
                    // These are spinner positions, where 0 is the placeholder, so validate can
                    // reject a missing choice with a check for <= 0.
                    stateIndex = stateSpinner.getSelectedItemPosition();
                    cityIndex = citySpinner.getSelectedItemPosition();
                    localityName = localityField.getText().toString();
                    pincode = pincodeField.getText().toString();

                    // Commas become spaces so that, in the location string that submitAddress
                    // joins with " ,", the only commas are the separators between parts. Example:
                    // a flat entered as "A,1" becomes "A 1".
                    flatNo = flatNo.replaceAll(",", " ");
                    address = address.replaceAll(",", " ");
                    pincode = pincode.replaceAll(",", " ");

                    if (validate()) {
                        AppUtils.hideKeyboard(v, getActivity());
                        // Taps on the button do nothing while this submission is pending.
                        // onLocationDisabled and the request handlers make it clickable again.
                        submitButton.setClickable(false);
                        try {
                            // Shifts the spinner positions past the placeholder into list indices.
                            // Example: state position 3 becomes 2, so stateList.get(2) is the
                            // third state, and its code replaces stateName.
                            stateIndex--;
                            cityIndex--;
                            stateName = stateList.get(stateIndex).getCode();
                            cityName = cityList.get(cityIndex).getCode();
                            // Clears the shared coordinates before LocationHelper runs;
                            // onLocationResult reads them into the Latitude and Longitude
                            // parameters of the request.
                            AppController.locationLatitude = null;
                            AppController.locationLongitude = null;
                            submitAddress();

                        } catch (UnknownError e) {
                            e.printStackTrace();
                        }


                    }
                }
                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs.
                return false;
            }
        });

        // the fragment contributes to the options menu
        setHasOptionsMenu(true);

        // Example hints appear only while the field has focus and are cleared when it loses focus,
        // so an empty unfocused field shows no hint text.
        houseField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    houseField.setHint("e.g. D-102");
                } else {
                    houseField.setHint("");
                }
            }
        });

        addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addressField.setHint("e.g. Gulmohar Colony");
                } else {
                    addressField.setHint("");
                }
            }
        });

        houseField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        societyField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        return rootView;
    }

    /**
     * Hides the search action while this screen is shown. It runs because onCreateView calls
     * setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    /**
     * Runs after onCreateView, so the fields already exist. It pre-fills them in edit mode,
     * requests the state list, and wires the spinner and locality listeners that drive the later
     * fetches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String val;
        // Only in edit mode are the fields pre-filled from the arguments read in onCreate(). The state
        // and city spinners are matched later by name, when their lists arrive.
        if (!title.contains("Add Address")) {
            val = title;
            // In edit mode the toolbar shows the full title argument, replacing the "Edit Address"
            // set in onCreateView.
            toolbarTitle.setText(val);
            nameField.setText(customerName);
            houseField.setText(flatNo);
            localityField.setText(localityName);
            pincodeField.setText(pincode);
            emailField.setText(email);
            addressField.setText(address);
            // The landmark argument fills the society field, which matches how Landmark is sent
            // from societyField on submit.
            societyField.setText(landmark);
        }
        // The state callback must be installed before the JsonRequester below is built, because
        // the requester receives jsonCallback at construction.
        prepareStateCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        webService = new JsonRequester(jsonCallback, getContext());
        showProgressDialog();

        String domainName = getString(R.string.domain_name);
        String subUrl = getString(R.string.get_all_states);
        String url = domainName + subUrl;
        Log.d("-----", "url in AddNewAddressFragment: "+ url);

        // The state list request carries an empty JSON body; the response handler is the one
        // installed just above.
        JSONObject postObject = new JSONObject();
        webService.sendJsonRequest("POSTCALL", url, postObject);
        stateSpinner.setPrompt("Select State");
        citySpinner.setPrompt("Select City");

        // Each state choice, whether made by the user or by the posted setSelection in the state
        // response, starts a city fetch for that state.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                try {
                    AppUtils.hideKeyboard(v, appContext);
                    // Position 0 is the placeholder and is shown in the hint color; a real choice
                    // uses the accent color. getChildAt(0) is the item view the spinner is
                    // displaying.
                    if (i == 0) {
                        ((TextView)adapterView.getChildAt(0)).setTextColor(appContext.getResources().getColor(R.color.hint_color));
                    } else {
                        ((TextView)adapterView.getChildAt(0)).setTextColor(appContext.getResources().getColor(R.color.colorAccent));
                    }
                    if (i > 0) {
                        // fetch city of this state from webservice
                        final State state = stateList.get(i-1);
                        prepareCityCallback();
                        // Without a connection, no request is sent and the city spinner keeps its
                        // current items.
                        if (AppUtils.isOnline(appContext)) {
                            webService = new JsonRequester(jsonCallback, getContext());
                            showProgressDialog();
                            String domainName = getString(R.string.domain_name);
                            String subUrl = getString(R.string.get_all_cities);
                            String url = domainName + subUrl;
                            Log.d("YTagY1", "url in AddNewAddressFragment: " + url);
                            JSONObject postObject = new JSONObject();
                            try {
                                // State_Code carries the code of the chosen state, not its name.
                                postObject.put("State_Code", state.getCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("YTagY1", "get_all_cities input obj in AddNewAddressFragment: " + postObject.toString());
                            webService.sendJsonRequest("POSTCALL", url, postObject);
                        } else {
                            AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                        }
                    }
                } catch (NullPointerException e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each city choice starts an area fetch for that city. In edit mode, the posted
        // setSelection from the city response triggers it without any user action.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AppUtils.hideKeyboard(view, getActivity());
                    if (position == 0) {
                        ((TextView)parent.getChildAt(0)).setTextColor(appContext.getResources().getColor(R.color.hint_color));
                    } else {
                        ((TextView)parent.getChildAt(0)).setTextColor(appContext.getResources().getColor(R.color.colorAccent));
                    }
                    if (position > 0) {
                        // fetch areas of this city from webservice
                        final KeyValue city = cityList.get(position - 1);
                        prepareAreaCallback();
                        // Offline, the alert is shown and the locality suggestions from any
                        // earlier city stay in place.
                        if (AppUtils.isOnline(getActivity())) {
                            webService = new JsonRequester(jsonCallback, getContext());
                            showProgressDialog();

                            String domainName = getString(R.string.domain_name);
                            String subUrl = getString(R.string.get_all_area);
                            String url = domainName + subUrl;
                            Log.d("YTagY1", "url in AddNewAddressFragment: " + url);

                            JSONObject postObject = new JSONObject();
                            try {
                                // City_Code carries the code of the chosen city, not its name.
                                postObject.put("City_Code", city.getCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("YTagY1", "get_all_area input obj in AddNewAddressFragment: " + postObject.toString());
                            webService.sendJsonRequest("POSTCALL", url, postObject);
                        } else {
                            AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                        }
                    }
                } catch (NullPointerException e) {

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Added after the edit-mode pre-fill earlier in this method, so the pre-filled locality
        // text does not trigger it. Only later edits or a chosen suggestion do.
        localityField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    Log.d("YTagY1", "s: " + editable);
                    // A society fetch starts only when the typed text exactly equals a locality
                    // name. The pincode is then filled from that locality. The pincode field is
                    // disabled in onCreateView(), so this is the only way it gets set.
                    for (int k = 0; k < localityList.size(); k++) {
                        Triplet l = localityList.get(k);
                        if (l.getName().equals(editable.toString())) {
                            Log.d("YTagY11", "l.getCode: " + l.getCode() + " & l.getName: " + l.getName() + " & s: " + editable + "& l.getPincode: " + l.getPincode());
                            // Example: text matching an area whose Pincode is 123456 puts 123456
                            // into the disabled pincode field.
                            pincodeField.setText(l.getPincode());
                            // Installs the society callback first and then builds a new requester
                            // on it, the same order the other fetches use.
                            prepareSocietyCallback();
                            webService = new JsonRequester(jsonCallback, getContext());
                            showProgressDialog();

                            String domainName = getString(R.string.domain_name);
                            String subUrl = getString(R.string.get_society_name);
                            String url = domainName + subUrl;
                            Log.d("YTagY", "get_society_name url in AddNewAddressFragment: " + url);

                            JSONObject postObject = new JSONObject();
                            try {
                                // Area_Code is the code of the matching area, not the typed name.
                                postObject.put("Area_Code", l.getCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("YTagY", "get_society_name ws input object in AddNewAddressFragment: " + postObject.toString());
                            webService.sendJsonRequest("POSTCALL", url, postObject);
                        }
                    }
                } catch (NullPointerException e) {

                }
            }
        });
    }

    /**
     * Reads the navigation arguments before any view exists. Each key falls back to a default when
     * absent, and without arguments the field defaults stand, which means add mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            customerName = getArguments().getString("Name", "");
            flatNo = getArguments().getString("flat", "");
            localityName = getArguments().getString("locality", "");
            pincode = getArguments().getString("pincode", "");
            cityName = getArguments().getString("city", "");
            stateName = getArguments().getString("state", "");
            title = getArguments().getString("title", "Add Address");
            addressId = getArguments().getString("address_id", "-");
            email = getArguments().getString("email", "");
            address = getArguments().getString("address", "");
            // With type "pick_address", a saved address goes to checkout. Any non-empty type also
            // selects the checkout layout in onCreateView.
            actionType = getArguments().getString("type", "");
            Log.d("YTagY1", "type in AddNewAddressFragment's onCreate: " + actionType);
            addressType = getArguments().getString("addrtype", "");
            // addrtype and total are only passed on to CheckoutFragment after a save or update.
            cartTotal = getArguments().getString("total", "0");
            landmark = getArguments().getString("landmark", "");
        }
    }

    /**
     * Sends the prebuilt add URL, with every form value in its query string, as a POST through
     * AppController's Volley queue, behind a non-cancelable dialog. A reply flag containing "1" or
     * "0" shows the server message, and that dialog's Ok button records the address and navigates.
     * Any other flag closes the dialog and shows nothing.
     */
    public void saveAddress(String url) {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setIndeterminate(true);
        loading.setMessage(getString(R.string.PleaseWait));
        loading.setCancelable(false);
        loading.show();
        Log.d("YTAG Add address", url);
        // method 1: POST
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                        } else {
                            loading.dismiss();
                            // Re-enables the button that onClick disabled, whatever the flag turns
                            // out to be.
                            submitButton.setClickable(true);
                            try {
                                // A missing message or flag key throws JSONException, which is
                                // only logged, and then no dialog is shown.
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String flag = jsonObject.getString("flag");
                                // The test uses contains, not equals, and runs before the "0"
                                // branch, so a flag such as "10" also takes this branch.
                                if (jsonObject.getString("flag").contains("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(jsonObject.getString("message"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((MainActivity) getActivity()).onAddressChanged();
                                            // The shared transactions list is replaced by a new
                                            // list that holds just this address.
                                            AppUtils.transactions = new ArrayList<>();

                                            // The model mixes sources. Name, flat, pincode and
                                            // address come from the submitted values, cityName and
                                            // stateName are codes by now, and the locality, city
                                            // name, state name and landmark are read again from
                                            // the widgets when Ok is tapped.
                                            Address addressModel = new Address();
                                            addressModel.setCustomerNo(customerSession.getCustId());
                                            addressModel.setAddressId(addressId);
                                            addressModel.setName(customerName);
                                            addressModel.setFlat(flatNo);
                                            addressModel.setPincode(pincode);
                                            addressModel.setLocality(localityField.getText().toString());
                                            addressModel.setCityCode(cityName);
                                            addressModel.setCityName(citySpinner.getSelectedItem().toString());
                                            addressModel.setStateCode(stateName);
                                            addressModel.setStateName(stateSpinner.getSelectedItem().toString());
                                            addressModel.setAddress(address);
                                            addressModel.setLandmark(societyField.getText().toString());
                                            AppUtils.transactions.add(addressModel);
                                            // With "pick_address", the saved address goes straight
                                            // to CheckoutFragment along with the cart
                                            // total. Otherwise the user returns to the address
                                            // list.
                                            if (actionType.equals("pick_address")) {
                                                // CheckoutFragment receives type "final", the
                                                // original addrtype and total, and the model itself
                                                // as a Serializable.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "final");
                                                bundle.putString("addrtype", addressType);
                                                bundle.putString("total", cartTotal);
                                                bundle.putSerializable("address_model", addressModel);
                                                Fragment fr = new CheckoutFragment();
                                                ((MainActivity) getActivity()).openFragmentWithArgs(fr, bundle);
                                            } else {
                                                ((MainActivity) getActivity()).openFragment(new AddressFragment());
                                            }
                                        }
                                    });

                                    // A dialog for a finishing activity is not shown, so a reply
                                    // that arrives while the screen is closing shows nothing.
                                    Dialog alert = builder.create();
                                    if (!getActivity().isFinishing()) {
                                        if (!alert.isShowing())
                                            builder.show();
                                    }
                                } else if (flag.contains("0")) {
                                    // The "0" branch shows the server message the same way and
                                    // runs the same save-and-navigate steps on Ok.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((MainActivity) getActivity()).onAddressChanged();
                                            AppUtils.transactions = new ArrayList<>();

                                            Address addressModel = new Address();
                                            addressModel.setCustomerNo(customerSession.getCustId());
                                            addressModel.setAddressId(addressId);
                                            addressModel.setName(customerName);
                                            addressModel.setFlat(flatNo);
                                            addressModel.setPincode(pincode);
                                            addressModel.setLocality(localityField.getText().toString());
                                            addressModel.setCityCode(cityName);
                                            addressModel.setCityName(citySpinner.getSelectedItem().toString());
                                            addressModel.setStateCode(stateName);
                                            addressModel.setStateName(stateSpinner.getSelectedItem().toString());
                                            addressModel.setAddress(address);
                                            addressModel.setLandmark(societyField.getText().toString());
                                            AppUtils.transactions.add(addressModel);
                                            if (actionType.equals("pick_address")) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "final");
                                                bundle.putString("addrtype", addressType);
                                                bundle.putString("total", cartTotal);
                                                bundle.putSerializable("address_model", addressModel);
                                                Fragment fr = new CheckoutFragment();
                                                ((MainActivity) getActivity()).openFragmentWithArgs(fr, bundle);
                                            } else {
                                                ((MainActivity) getActivity()).openFragment(new AddressFragment());
                                            }
                                        }
                                    });

                                    Dialog alert = builder.create();

                                    if (!getActivity().isFinishing() && !alert.isShowing()) {
                                        builder.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Dismisses the dialog, re-enables the button, and maps the Volley error type to an
            // alert. Parse errors share the server error text, timeouts share the no-connection
            // text, and auth failures show nothing. Any exception raised while doing this is
            // swallowed.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    loading.dismiss();
                    submitButton.setClickable(true);
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            // Every request carries the headers built by AppUtils.getDemoAuthHeaders().
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };
        // Sets a 50000 ms timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout
        // times multiplier before the retry, so the retry waits up to 100000 ms.
        DefaultRetryPolicy shoppingServiceRequest = new DefaultRetryPolicy(50000, 1, 1.0F);
        stringRequest.setRetryPolicy(shoppingServiceRequest);
        stringRequest.setShouldCache(true);
        // The queue runs the request asynchronously, so saveAddress returns right after enqueuing
        // it.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    //Call for Update Address



    public void updateAddress(String url) {
        // Uses the same POST, dialog, retry and error handling as saveAddress, but for the update
        // URL. After Ok, only the pick_address path calls onAddressChanged, rebuilds transactions
        // and opens checkout; any other type goes back to the address list.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setIndeterminate(true);
        loading.setMessage(getString(R.string.PleaseWait));
        loading.setCancelable(false);
        loading.show();
        Log.d("Update address", url);
        // method 1: POST
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                        } else {
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String flag = jsonObject.getString("flag");
                                // As in saveAddress, a flag containing "1" is tested before the
                                // "0" branch.
                                if (jsonObject.getString("flag").contains("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    // The success dialog is titled "Update Address", while the "0"
                                    // branch below keeps the title "Add Address".
                                    builder.setTitle("Update Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(jsonObject.getString("message"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (actionType.equals("pick_address")) {
                                                ((MainActivity) getActivity()).onAddressChanged();
                                                AppUtils.transactions = new ArrayList<>();

                                                Address addressModel = new Address();
                                                addressModel.setCustomerNo(customerSession.getCustId());
                                                addressModel.setAddressId(addressId);
                                                addressModel.setName(customerName);
                                                addressModel.setFlat(flatNo);
                                                addressModel.setPincode(pincode);
                                                addressModel.setLocality(localityField.getText().toString());
                                                addressModel.setCityCode(cityName);
                                                addressModel.setCityName(citySpinner.getSelectedItem().toString());
                                                addressModel.setStateCode(stateName);
                                                addressModel.setStateName(stateSpinner.getSelectedItem().toString());
                                                addressModel.setAddress(address);
                                                addressModel.setLandmark(societyField.getText().toString());
                                                AppUtils.transactions.add(addressModel);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "final");
                                                bundle.putString("addrtype", addressType);
                                                bundle.putString("total", cartTotal);
                                                bundle.putSerializable("address_model", addressModel);
                                                Fragment fr = new CheckoutFragment();
                                                ((MainActivity) getActivity()).openFragmentWithArgs(fr, bundle);
                                            } else {
                                                ((MainActivity) getActivity()).openFragment(new AddressFragment());
                                            }
                                        }
                                    });

                                    Dialog alert = builder.create();
                                    if (!getActivity().isFinishing()) {
                                        if (!alert.isShowing())
                                            builder.show();
                                    }
                                } else if (flag.contains("0")) {
                                    // A "0" flag still runs the same Ok steps as success, going to
                                    // checkout or to the list, after showing the server message.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (actionType.equals("pick_address")) {
                                                ((MainActivity) getActivity()).onAddressChanged();
                                                AppUtils.transactions = new ArrayList<>();

                                                Address addressModel = new Address();
                                                addressModel.setCustomerNo(customerSession.getCustId());
                                                addressModel.setAddressId(addressId);
                                                addressModel.setName(customerName);
                                                addressModel.setFlat(flatNo);
                                                addressModel.setPincode(pincode);
                                                addressModel.setLocality(localityField.getText().toString());
                                                addressModel.setCityCode(cityName);
                                                addressModel.setCityName(citySpinner.getSelectedItem().toString());
                                                addressModel.setStateCode(stateName);
                                                addressModel.setStateName(stateSpinner.getSelectedItem().toString());
                                                addressModel.setAddress(address);
                                                addressModel.setLandmark(societyField.getText().toString());
                                                AppUtils.transactions.add(addressModel);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "final");
                                                bundle.putString("addrtype", addressType);
                                                bundle.putString("total", cartTotal);
                                                bundle.putSerializable("address_model", addressModel);
                                                Fragment fr = new CheckoutFragment();
                                                ((MainActivity) getActivity()).openFragmentWithArgs(fr, bundle);
                                            } else {
                                                ((MainActivity) getActivity()).openFragment(new AddressFragment());
                                            }
                                        }
                                    });

                                    Dialog alert = builder.create();

                                    if (!getActivity().isFinishing() && !alert.isShowing()) {
                                        builder.show();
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
                    loading.dismiss();
                    submitButton.setClickable(true);
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Error", AddNewAddressFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };
        // Same retry settings as saveAddress: a 50000 ms first attempt and one retry.
        DefaultRetryPolicy shoppingServiceRequest = new DefaultRetryPolicy(50000, 1, 1.0F);
        stringRequest.setRetryPolicy(shoppingServiceRequest);
        stringRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Installs the handler for the chosen city's area list; the caller must build its
     * JsonRequester afterwards. A true status replaces localityList and localityNames in matching
     * order and enables the locality field. Any other status shows the server message and empties
     * the lists, the locality text and the pincode.
     */
    void prepareAreaCallback() {
        jsonCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("YTag", "Volley JSON postget_all_area didn't work in AddNewAddressFragment!");
                // Dismisses the shared progress dialog opened before the fetch and leaves the
                // error display to MainActivity.
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("YTagY1", "Volley JSON post in get_all_area of AddNewAddressFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // Here a missing status throws JSONException through getString, which is
                        // only logged. The state and society handlers use optString instead.
                        if (response.getString("status").equals("true")) {
                            // Parsing area list and populating data in local ArrayList
                            localityList = new ArrayList<>();
                            localityNames = new ArrayList<>();

                            int i = 0;
                            // The data array is looked up again on each pass. Each entry needs
                            // name, code and Pincode; a missing key stops the parse with
                            // JSONException, leaving localityList partly filled and the adapter
                            // unchanged.
                            while (i < response.getJSONArray("data").length()) {
                                JSONObject eachLocation = response.getJSONArray("data").getJSONObject(i);
                                Triplet locality = new Triplet();
                                locality.setName(eachLocation.getString("name"));
                                locality.setCode(eachLocation.getString("code"));
                                locality.setPincode(eachLocation.getString("Pincode"));
                                Log.d("state", eachLocation.getString("name"));
                                localityList.add(locality);
                                localityNames.add(eachLocation.getString("name"));
                                i++;
                            }

                            // The adapter wraps localityNames. The watcher and validate() match
                            // names against localityList, which holds the same entries at the same
                            // positions.
                            localityAdapter = new ArrayAdapter<>(appContext,
                                    R.layout.autocomplete_textview, localityNames);
                            localityField.setAdapter(localityAdapter);
                            // A threshold of 1 means suggestions drop down after one typed
                            // character.
                            localityField.setThreshold(1);
                            localityField.setDropDownVerticalOffset(0);
                            localityField.setEnabled(true);
                        } else {
                            // status not equal to true
                            AppUtils.showAlert("Error", response.getString("message"), appContext);
                            // Clearing the pincode along with the locality keeps the disabled
                            // pincode field from showing a value from an earlier area.
                            localityList.clear();
                            localityNames.clear();
                            localityField.setText("");
                            pincodeField.setText("");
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
     * Installs the handler for the chosen state's city list. A true status rebuilds cityList and
     * the spinner with a "Select City" placeholder and reselects the city whose name equals
     * cityName. Any other status replaces the spinner with one disabled label and also resets the
     * locality field and pincode, which belong to the previous city.
     */
    void prepareCityCallback() {
        jsonCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("YTag", "Volley JSON postget_all_cities didn't work in AddNewAddressFragment!");
                progressDialog.dismiss();
                ((MainActivity) Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("YTagY1", "Volley JSON post in get_all_cities of AddNewAddressFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            // Parsing city list and populating data in local ArrayList
                            cityIndex = 0;
                            Log.d("YTagY1", "sf/get_all_cities response: " + response.toString());
                            cityList = new ArrayList<>();
                            cityNames = new ArrayList<>();
                            cityNames.add("Select City");
                            JSONArray data = response.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject eachCity = data.getJSONObject(i);
                                KeyValue city = new KeyValue();
                                city.setName(eachCity.getString("name"));
                                city.setCode(eachCity.getString("code"));
                                Log.d("city", eachCity.getString("name"));
                                cityList.add(city);
                                cityNames.add(eachCity.getString("name"));

                                // Selection logic - for matching value in response with value in field.
                                if (cityName.length() > 0) {
                                    if (cityName.equals(eachCity.getString("name"))) {
                                        // If present in this list, set this cityIndex for selection
                                        cityIndex = i + 1;
                                    }
                                }
                            }
                            // the spinner will only show the array
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(adapter);
                            citySpinner.setEnabled(true);

                            // A size of 1 means only the placeholder is present: the state has no
                            // cities, so the spinner is disabled again.
                            if (cityNames.size() <= 1) {
                                AppUtils.showAlert("State", "Sorry,Service not available in this state.Please select another state.", getActivity());
                                citySpinner.setEnabled(false);
                            }
                            // The selection is posted so it runs after the new adapter is set. It
                            // fires the city listener, so a matched city in edit mode starts the
                            // area fetch by itself, while position 0 starts nothing.
                            citySpinner.post(new Runnable() {
                                @Override
                                public void run() {
                                    citySpinner.setSelection(cityIndex);
                                }
                            });
                        } else {
                            // status not equal to true
                            AppUtils.showAlert("State", "Sorry, Service not available in this state. Please select another state.", getActivity());
                            cityList.clear();
                            cityNames.clear();
                            cityNames.add("City not available");
                            // the spinner will only show the array
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            citySpinner.setAdapter(adapter);
                            citySpinner.setEnabled(false);

                            // The locality adapter is rebuilt over the now-empty names and the
                            // field is disabled, so no area of the previous city can be picked.
                            localityList.clear();
                            localityNames.clear();

                            localityAdapter = new ArrayAdapter<>(appContext, R.layout.autocomplete_textview, localityNames);
                            localityField.setAdapter(localityAdapter);
                            localityField.setThreshold(1);
                            localityField.setDropDownVerticalOffset(0);
                            localityField.setEnabled(false);
                            localityField.setText("");
                            pincodeField.setText("");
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
     * Installs the handler for the state list requested in onActivityCreated. A true status with
     * at least one state rebuilds stateList and the spinner, resets the city spinner to its
     * placeholder, and reselects the state whose name equals stateName, which leads on to the city
     * fetch. An empty list changes nothing, and any other status shows the server message or a
     * default text.
     */
    void prepareStateCallback() {
        jsonCallback = new ResponseListener() {
            @Override
            public void onError(String key, VolleyError error) {
                Log.d("-----", "Volley JSON postget_all_states didn't work in AddNewAddressFragment.");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String key, JSONObject response) {
                Log.d("-----", "Volley JSON post in get_all_states of AddNewAddressFragment: " + response.toString());
                progressDialog.dismiss();
                try {
                    // optString makes a missing status count as not true instead of throwing.
                    if (response.optString("status").equals("true")) {
                        JSONArray data = response.getJSONArray("data");
                        if (data.length() > 0) {
                            stateList = new ArrayList<>();
                            stateNames = new ArrayList<>();
                            stateNames.add("Select State");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject eachState = data.getJSONObject(i);
                                State state = new State();
                                state.setCode(eachState.getString("code"));
                                state.setName(eachState.getString("name"));
                                Log.d("state", eachState.getString("name"));
                                stateList.add(state);
                                stateNames.add(eachState.getString("name"));

                                // Selection logic - for matching value in response with value in field.
                                if (stateName.equals(eachState.getString("name"))) {
                                    // If present in this list, set this stateIndex for selection
                                    stateIndex = i + 1;
                                }
                            }

                            // the spinner will only show the array
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
                                    android.R.layout.simple_spinner_dropdown_item, stateNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            stateSpinner.setAdapter(adapter);

                            // The city spinner is reset to just its placeholder, because its list
                            // depends on the state chosen next.
                            cityNames = new ArrayList<>();
                            cityNames.add("Select City");
                            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(appContext,
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(adapterCity);
                            citySpinner.setEnabled(true);

                            // Posted so the selection happens after the adapter is attached. A
                            // position above 0 fires the state listener and its city fetch.
                            stateSpinner.post(new Runnable() {
                                @Override
                                public void run() {
                                    stateSpinner.setSelection(stateIndex);
                                }
                            });
                        }
                    } else {
                        AppUtils.showAlert("Error", response.optString("message", "States not available."), getActivity());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Installs the handler for the society list of a matched area. On a true status with entries,
     * it rebuilds the society suggestions; otherwise the field keeps the suggestions and text it
     * already had. optString means an entry without SocietyName adds a blank suggestion instead of
     * throwing.
     */
    void prepareSocietyCallback() {
        jsonCallback = new ResponseListener() {
            @Override
            public void onError(String key, VolleyError error) {
                Log.d("YTagY", "Volley JSON postget_society_name didn't work in AddNewAddressFragment.");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String key, JSONObject response) {
                Log.d("YTagY", "Volley JSON post in get_society_name of AddNewAddressFragment: " + response.toString());
                progressDialog.dismiss();
                try {
                    if (response.optString("status").equals("true")) {
                        if (response.getJSONArray("data").length() > 0) {
                            societyNames = new ArrayList<>();
                            for (int j = 0; j < response.getJSONArray("data").length(); j++) {
                                JSONObject eachSociety = response.getJSONArray("data").getJSONObject(j);
                                societyNames.add(eachSociety.optString("SocietyName"));
                            }
                            societyAdapter = new ArrayAdapter<>(appContext, R.layout.autocomplete_textview, societyNames);
                            societyField.setAdapter(societyAdapter);
                            societyField.setThreshold(1);
                            societyField.setDropDownVerticalOffset(0);
                            societyField.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Builds the add or update URL from the values that onClick validated and converted: stateName
     * and cityName hold codes by now, and localityIndex points at the matched area. The location
     * request starts here, and one of the callback methods continues the submission.
     */
    public void submitAddress() {
        // The request is built only inside onSuccess, after LocationHelper finishes. If onFailure
        // is called instead, nothing is sent, and the submit button is made clickable again.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult() {
                // The button label chosen in onCreateView() decides between the add and update endpoints. The
                // label "Save Address" is used only when the title contains "Add Address".
                if (submitButton.getText().toString().contains("Save Address")) {
                    // Every form value travels as a query parameter of the POST URL, and
                    // Uri.Builder percent-encodes each value. Locality sends the area code found
                    // by validate(), and Landmark sends the society text.
                    String check = Uri.parse(getString(R.string.domain_name) + getString(R.string.Add_Address))
                            .buildUpon()
                            .appendQueryParameter("Address_ID", addressId)
                            .appendQueryParameter("Cust_No", customerSession.getCustId())
                            .appendQueryParameter("Name", customerName)
                            .appendQueryParameter("Email_ID", email)
                            .appendQueryParameter("Flat", flatNo)
                            .appendQueryParameter("Locality", localityList.get(localityIndex).getCode())
                            .appendQueryParameter("Address", address)
                            .appendQueryParameter("State_Code", stateName)
                            .appendQueryParameter("City_Code", cityName)
                            .appendQueryParameter("Latitude", AppController.locationLatitude)
                            .appendQueryParameter("Longitude", AppController.locationLongitude)
                            .appendQueryParameter("pincode", pincode)
                            .appendQueryParameter("Landmark", societyField.getText().toString())
                            .appendQueryParameter("Contact_No", AppConfig.mobileNumber)
                            .appendQueryParameter("Contact_No_Type", "M")
                            .build().toString();

                    saveAddress(check);
                } else {
                    // The update URL carries the same parameters. Address_ID, taken from the
                    // address_id argument, names the address being edited.
                    String check = Uri.parse(getString(R.string.domain_name) + getString(R.string.Update_Address))
                            .buildUpon()
                            .appendQueryParameter("Address_ID", addressId)
                            .appendQueryParameter("Cust_No", customerSession.getCustId())
                            .appendQueryParameter("Name", customerName)
                            .appendQueryParameter("Email_ID", email)
                            .appendQueryParameter("Flat", flatNo)
                            .appendQueryParameter("Locality", localityList.get(localityIndex).getCode())
                            .appendQueryParameter("Address", address)
                            .appendQueryParameter("State_Code", stateName)
                            .appendQueryParameter("City_Code", cityName)
                            .appendQueryParameter("Latitude", AppController.locationLatitude)
                            .appendQueryParameter("Longitude", AppController.locationLongitude)
                            .appendQueryParameter("pincode", pincode)
                            .appendQueryParameter("Landmark", societyField.getText().toString())
                            .appendQueryParameter("Contact_No", AppConfig.mobileNumber)
                            .appendQueryParameter("Contact_No_Type", "M")
                            .build().toString();

                    updateAddress(check);
                }
            }

            @Override
            public void onLocationDisabled() {
                // No request is sent, so the button is made clickable again for another attempt.
                submitButton.setClickable(true);
                AppUtils.showAlert("Location", "Please enable location and try again.", getActivity());
            }
        };
        // Example: flat "A1", locality "Area", address "Main Street", city code "C01", state code
        // "S01" and pincode "123456" give "A1 ,Area ,Main Street ,C01 ,S01 ,123456".
        String addressString = flatNo + " ," + localityName + " ," + address + " ," + cityName + " ," + stateName + " ," + pincode;

        // LocationHelper receives the joined string and the callback; onLocationResult or
        // onLocationDisabled then continues.
        new LocationHelper(locationCallback,appContext, addressString).requestLocation();
        // Logs the shared coordinates right after requestLocation returns; what it prints depends
        // on whether LocationHelper has set them yet.
        Log.v("Coordinates-2", AppController.locationLatitude + AppController.locationLongitude);
    }

    /**
     * Configures and opens the shared dialog. It cannot be cancelled by back or an outside touch,
     * so only a callback's dismiss closes it.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Checks the values that onClick copied from the form, in order, showing an alert for the
     * first failure and returning false. Spinner positions must be above 0, the name and society
     * at least 2 characters, the address at least 5, and the pincode exactly 6 characters. On
     * success it also sets localityIndex, which submitAddress needs.
     */
    public boolean validate() {
        // Example: the name "A" fails, while "Al" passes.
        if (customerName.isEmpty() || customerName.length() < 2) {
            AppUtils.showAlert("Name", getString(R.string.NameError), getActivity());
        } else if (stateIndex <= 0) {
            AppUtils.showAlert("State", "Please select State.", getActivity());
        } else if (cityIndex <= 0) {
            AppUtils.showAlert("State", "Please select City.", getActivity());
        } else if (localityName.isEmpty()) {
            AppUtils.showAlert("Locality", "Please select Locality from suggestions.", getActivity());
        } else if (societyField.getText().toString().equals("") || societyField.length() < 2) {
            AppUtils.showAlert("Address", "Society name at least 2 characters.", getActivity());
        } else if (address.isEmpty() || address.length() <= 4) {
            AppUtils.showAlert("Address", "Colony/Street/Landmark at least 5 characters.", getActivity());
        } else if (pincode.isEmpty() || pincode.length() != 6) {
            AppUtils.showAlert("Pincode", "Please enter valid pincode.", getActivity());
        } else {
            // Resets the index, then finds the first localityList entry whose name equals the text
            // exactly. A name that differs in case or spacing leaves -1 and fails.
            localityIndex = -1;
            if (localityName.length() > 0) {
                for (int k = 0; k < localityList.size(); k++) {
                    if (localityName.equals(localityList.get(k).getName())) {
                        localityIndex = k;
                        break;
                    }
                }
                // localityName is non-empty here because of the earlier check, so every true
                // result comes with localityIndex at 0 or more.
                if (localityIndex == -1) {
                    AppUtils.showAlert("Locality", "Please select Locality from suggestions.", getActivity());
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles the submit button the same way as the Done action on the address field: copy the
     * fields, validate, convert positions to codes, then submit.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            customerName = nameField.getText().toString();
            email = emailField.getText().toString();
            flatNo = houseField.getText().toString();
            address = addressField.getText().toString();
            stateIndex = stateSpinner.getSelectedItemPosition();
            cityIndex = citySpinner.getSelectedItemPosition();
            localityName = localityField.getText().toString();
            pincode = pincodeField.getText().toString();

            flatNo = flatNo.replaceAll(",", " ");
            address = address.replaceAll(",", " ");
            pincode = pincode.replaceAll(",", " ");

            if (validate()) {
                submitButton.setClickable(false);
                try {
                    // Turns the spinner positions into list indices past the placeholder. Example:
                    // city position 2 becomes index 1, whose code then replaces cityName.
                    stateIndex--;
                    cityIndex--;
                    stateName = stateList.get(stateIndex).getCode();
                    cityName = cityList.get(cityIndex).getCode();
                    // Clears the coordinates so the request built in onLocationResult reads only
                    // what LocationHelper reports for this submission.
                    AppController.locationLatitude = null;
                    AppController.locationLongitude = null;
                    submitAddress();
                    // Logged right after submitAddress returns; the printed value depends on
                    // whether LocationHelper has already set the coordinates.
                    Log.v("Coordinates-2", AppController.locationLatitude + AppController.locationLongitude);
                } catch (UnknownError e) {
                    e.printStackTrace();
                }


            }
        }

    }
}
