/*
 * Runs a two-step sign-up screen, used either to register an individual customer (cust_type "I")
 * or to add an outlet for an already known user (cust_type "B"). On view creation it loads the
 * city list into a spinner and shows the form step. Next, or Done on the keyboard, validates the
 * form and the city, checks the mobile number and posts the sign-up; a "true" status hides the
 * form and shows the OTP step. Submitting the OTP posts it for verification and, on success, moves
 * to another fragment. The city load and the sign-up share the responseCallback field, apiRequest
 * and progressDialog, so each request must install its own listener before its JsonRequester is
 * built.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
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
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.DatePickerFragment;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.listener.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The view fields are bound once in onCreateView, and the anonymous listeners read them later, so
 * these fields must be set before any listener fires.
 */
public class UserSignUpFragment extends Fragment {

    EditText nameEdit;
    EditText mobileEdit;
    EditText passwordEdit;
    EditText gstEdit;
    EditText panEdit;
    EditText otpEdit;
    EditText refCodeEdit;
    EditText outletNameEdit;
    EditText fssaiEdit;
    EditText countryCodeEdit;
    TextView alreadyRegisteredText;
    TextView resendOtpText;
    Button nextButton;
    Button submitButton;
    /**
     * Exactly one of loginLayout (form step) and verificationLayout (OTP step) is visible at a
     * time; the sign-up callback switches between them.
     */
    LinearLayout loginLayout;
    LinearLayout verificationLayout;
    LinearLayout expiryDateLayout;

    /**
     * Shared by the city load and the sign-up request; showProgress opens it and whichever
     * callback answers dismisses it. resendOtp and verifyOtp use their own dialogs instead.
     */
    ProgressDialog progressDialog;

    /**
     * Read from the "cust_type" argument in onCreate and compared with "B" and "I" throughout.
     * onResume, onCreateView, signUp, verifyOtp and validateSignUpForm call equals on it, so the
     * fragment must be created with that argument.
     */
    String custType;

    /**
     * Parallel lists filled by the city callback. cityNames has an extra "Select City" entry at
     * index 0, so cityNames[i + 1] pairs with cityCodes[i]; spinner position 3 maps to
     * cityCodes.get(2).
     */
    ArrayList<String> cityCodes;
    ArrayList<String> cityNames;
    Spinner citySpinner;
    TextView dateText;

    /**
     * Rebuilt for each city or sign-up request so it picks up whichever listener responseCallback
     * holds at that moment.
     */
    JsonRequester apiRequest;
    /**
     * Swapped between the city listener and the sign-up listener. JsonRequester receives the
     * listener when it is constructed, so reassigning this field later does not change where an
     * already built requester delivers results.
     */
    ResponseListener responseCallback = null;
    private View rootView;
    /**
     * Supplies the user name and customer id that signUp puts into the payload.
     */
    LoginPreferences userSession;
    private Context context;
    TextInputLayout cityFloatLabel;
    TextInputLayout outletNameFloatLabel;
    TextInputLayout passwordFloatLabel;
    TextInputLayout gstFloatLabel;
    TextInputLayout panFloatLabel;
    TextInputLayout fssaiFloatLabel;

    /**
     * Resolves the calling code cc to a region with libphonenumber, parses phone as a number of
     * that region, and reports whether the result is a valid number there. A parse failure returns
     * false. A non-numeric cc would throw NumberFormatException from parseInt; every caller here
     * passes "91".
     */
    private boolean isValidPhone(String cc, String phone){
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Integer.parseInt("91") gives 91, and the library maps that calling code to its region
        // code. The phone text is then read as a national number of that region.
        String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(cc));
        Phonenumber.PhoneNumber number = null;
        try {
            number = phoneUtil.parse(phone, isoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
            return false;
        }

        // Validity depends on the region's own length and prefix rules, so a number the form
        // accepts as 10 characters can still fail here.
        boolean isValid = phoneUtil.isValidNumber(number);
        if (isValid) {
            phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return isValid;
    }

    /**
     * Sets the toolbar title on every resume according to custType. The cast assumes the host
     * activity is MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (custType.equals("B")) {
            (((MainActivity) getActivity())).setToolbarTitle(getString(R.string.AddNewOutlet));
        }
        else ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.CustomerSignUp));
    }

    /**
     * Inflates the layout and binds the views. It shapes the form for "B" or "I", hides the
     * optional business fields, starts the city request, and wires every listener. It returns the
     * root view with the form step showing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_sign_up, container, false);
        // Cached so the city callback can raise its error alert with this Context.
        context = getActivity();
        userSession = new LoginPreferences(getActivity());
        // Needed so onPrepareOptionsMenu is called for this fragment and can hide the search item.
        setHasOptionsMenu(true);

        // Created once here and reused by showProgress for every JsonRequester call.
        progressDialog=new ProgressDialog(getActivity());


        NavigationView navigationView = (NavigationView) Objects.requireNonNull(getActivity()).findViewById(R.id.navigation_view);
        citySpinner=(Spinner) rootView.findViewById(R.id.etcity);

        nameEdit=(EditText) rootView.findViewById(R.id.Name_edt);
        mobileEdit=(EditText) rootView.findViewById(R.id.Mobile_Number_edt);
        passwordEdit=(EditText) rootView.findViewById(R.id.Password_edt);
        gstEdit=(EditText) rootView.findViewById(R.id.GST_No_edt);
        panEdit=(EditText) rootView.findViewById(R.id.PAN_No_edt);
        otpEdit=(EditText) rootView.findViewById(R.id.OTP_edt);
        refCodeEdit=(EditText) rootView.findViewById(R.id.Refcode_edt);
        cityFloatLabel = (TextInputLayout) rootView.findViewById(R.id.float_label_addcity);
        outletNameFloatLabel = (TextInputLayout) rootView.findViewById(R.id.BName_float_label);
        TextInputLayout nameFloatLabel = (TextInputLayout) rootView.findViewById(R.id.Name_float_label);
        TextInputLayout mobileFloatLabel = (TextInputLayout) rootView.findViewById(R.id.MobNo_float_label);
        passwordFloatLabel = (TextInputLayout) rootView.findViewById(R.id.Pwd_float_label);
        gstFloatLabel = (TextInputLayout) rootView.findViewById(R.id.GSTNo_float_label);
        panFloatLabel = (TextInputLayout) rootView.findViewById(R.id.PANNo_float_label);
        fssaiFloatLabel = (TextInputLayout) rootView.findViewById(R.id.FSSAI_No_float_label);
        TextInputLayout refCodeFloatLabel = (TextInputLayout) rootView.findViewById(R.id.Refcode_float_label);
        outletNameEdit=(EditText) rootView.findViewById(R.id.BName_edt);
        fssaiEdit=(EditText) rootView.findViewById(R.id.FSSAI_No_edt);
        countryCodeEdit=(EditText) rootView.findViewById(R.id.country_code_edt);
        expiryDateLayout=(LinearLayout)rootView.findViewById(R.id.expiryDate_LL);
        dateText=(TextView) rootView.findViewById(R.id.etDate);
        // The country code field is display-only; isValidPhone always receives "91" from the
        // callers and never reads this field.
        countryCodeEdit.setEnabled(false);
        countryCodeEdit.setFocusable(false);
        cityFloatLabel.setVisibility(View.VISIBLE);

        alreadyRegisteredText=(TextView)rootView.findViewById(R.id.Already_Registered_tv);
        resendOtpText=(TextView)rootView.findViewById(R.id.Resend_OTP_tv);
        nextButton=(Button)rootView.findViewById(R.id.Next_btn);
        submitButton=(Button)rootView.findViewById(R.id.Submit_btn);
        loginLayout=(LinearLayout) rootView.findViewById(R.id.Login_LL);
        verificationLayout=(LinearLayout) rootView.findViewById(R.id.Verification_LL);
        // The form step shows first; the OTP step is revealed only after a successful sign-up
        // response.
        loginLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);

        // For "B" the mobile number comes from AppConfig.mobileNumber and is locked. The password
        // field is hidden because signUp sends AppConfig.lastResponse as the password for this
        // type. The link to the login screen is hidden as well.
        if (custType.equals("B")) {
            mobileEdit.setText(AppConfig.mobileNumber);
            mobileEdit.setFocusable(false);
            mobileEdit.setEnabled(false);
            passwordFloatLabel.setVisibility(View.GONE);
            alreadyRegisteredText.setVisibility(View.GONE);
        } else {
            // For "I" the mobile field starts empty and editable, and the cursor is placed at the
            // end of its text.
            mobileEdit.setText("");
            mobileEdit.setFocusableInTouchMode(true);
            mobileEdit.setEnabled(true);
            Selection.setSelection(mobileEdit.getText(), mobileEdit.getText().length());

            // The date picker is attached to dateText only for non-"B" types; it opens through the
            // activity's framework FragmentManager with the tag "DatePicker".
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerFragment().forView(v)
                            .show(getActivity().getFragmentManager().beginTransaction(), "DatePicker");
                }
               });

            passwordFloatLabel.setVisibility(View.VISIBLE);
            alreadyRegisteredText.setVisibility(View.VISIBLE);
        }

        // These fields are hidden, but signUp still reads gstEdit, panEdit and refCodeEdit, so
        // their keys stay in the payload with whatever text the fields hold.
        refCodeEdit.setVisibility(View.GONE);
        // Makes the keyboard show a Done action on the PAN field, which the editor listener on
        // panEdit below treats as a submit.
        panEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        AppUtils.getTodayDate();
        dateText.setText("");
        outletNameEdit.setVisibility(View.GONE);
        outletNameFloatLabel.setVisibility(View.GONE);
        gstEdit.setVisibility(View.GONE);
        panEdit.setVisibility(View.GONE);
        gstFloatLabel.setVisibility(View.GONE);
        panFloatLabel.setVisibility(View.GONE);
        fssaiEdit.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        fssaiFloatLabel.setVisibility(View.GONE);
        nameEdit.setText("");
        nameEdit.setEnabled(true);
        nameEdit.setFocusableInTouchMode(true);

        // Must run before the JsonRequester is built on the next lines, so the cities response
        // reaches the listener that fills the spinner.
        initCitiesCallback();
        // When offline, no adapter is set and the spinner has no selected item. validateCity then
        // catches the resulting exception and reports the city error.
        if(AppUtils.isOnline(getActivity())) {
            apiRequest = new JsonRequester(responseCallback,getContext());
            // The dialog cannot be cancelled, so it stays up until the city callback dismisses it
            // in either its success or its error path.
            showProgress();
            String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
            Log.d("YTagY1", "url in UserSignUpFragment: " + url);
            JSONObject innerObj = new JSONObject();
            try {
                innerObj.put("State_Code", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("YTagY1", "get_all_cities input obj in UserSignUpFragment: " + innerObj.toString());
            apiRequest.sendJsonRequest("POSTCALL", url, innerObj);
        }
        else{
            AppUtils.showAlert("Network Error","No internet connection. Please connect to internet and try again.",getActivity());
        }


        // Colours the selected text with the hint colour when the placeholder at position 0 is
        // selected, and with the accent colour otherwise. Setting the adapter also triggers this
        // for position 0. The NullPointerException catch covers a missing child view or a detached
        // activity.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                try {
                    AppUtils.hideKeyboard(view,getActivity());
                    if (pos == 0)
                        ((TextView) parent.getChildAt(0)).setTextColor(getActivity().getResources().getColor(R.color.hint_color));
                    else
                        ((TextView) parent.getChildAt(0)).setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                }
                catch (NullPointerException e){}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Forces GST input to upper case. setText fires afterTextChanged again, but the text is
        // already upper case on that pass, so the check stops the loop. Typing "ab" yields "AB"
        // with the cursor moved back to the end.
        gstEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable ss) {
                String letter = ss.toString();
                if (!letter.equals(letter.toUpperCase())) {
                    letter = letter.toUpperCase();
                    gstEdit.setText(letter);
                    gstEdit.setSelection(gstEdit.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Upper-cases PAN input the same way as the GST watcher, including the second pass that
        // ends the loop.
        panEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable ss) {
                String letter = ss.toString();
                if (!letter.equals(letter.toUpperCase())) {
                    letter = letter.toUpperCase();
                    panEdit.setText(letter);
                    panEdit.setSelection(panEdit.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Done on the PAN field runs the same chain as Next: online check, then form, city and
        // phone checks, then signUp. The && short-circuits, so the city check runs only when the
        // form passes, and at most one alert appears. Returning false leaves the action
        // unconsumed, so the default IME handling still runs.
        panEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView,getActivity());
                    if (AppUtils.isOnline(getActivity())) {
                        if (validateSignUpForm() && validateCity()) {
                            // This path's phone alert includes the typed number, while the Next
                            // button and the reference-code path use the PhoneError string.
                            if(isValidPhone("91",mobileEdit.getText().toString()))
                                signUp();
                            else AppUtils.showAlert("Error",mobileEdit.getText().toString()+" is not a valid Number.",getActivity());
                        }
                    } else {
                        AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }
                }

                return false;
            }
        });

        // Mirrors the PAN Done handler for the reference-code field.
        refCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView,getActivity());
                    if (AppUtils.isOnline(getActivity())) {
                        if (validateSignUpForm() && validateCity()) {
                            if(isValidPhone("91",mobileEdit.getText().toString()))
                                signUp();
                            else AppUtils.showAlert(getString(R.string.Error),getString(R.string.PhoneError),getActivity());
                        }
                    } else {
                        AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }
                }
                return false;
            }
        });

        // The main form submit: signUp is reached only when the device is online and the form, the
        // city and the phone number all pass.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isOnline(getActivity())) {
                    if (validateSignUpForm() && validateCity()) {
                        if(isValidPhone("91",mobileEdit.getText().toString()))
                            signUp();
                        else AppUtils.showAlert(getString(R.string.Error),getString(R.string.PhoneError),getActivity());
                    }
                } else {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        // Leaves the sign-up flow for LoginFragment without passing any arguments.
        alreadyRegisteredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());
            }
        });

        // Done on the OTP field verifies the code only when online and when validateOtp accepts
        // its length.
        otpEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView,getActivity());
                    if (AppUtils.isOnline(getActivity())) {
                        if (validateOtp()) verifyOtp();
                    } else {
                        AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }
                }
                return false;
            }
        });
        // Same OTP check-then-verify path as Done on the OTP field.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isOnline(getActivity())) {
                    if (validateOtp()) verifyOtp();
                } else {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        // Asks the server to send the OTP again, but only when the device is online.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isOnline(getActivity())) {
                    String uri = mobileEdit.getText().toString() + AppConfig.buildStoreParams(AppConfig.storeNo, AppConfig.storeName);
                    resendOtp(uri);
                }
                else{
                    AppUtils.showAlert("Network Error","No internet connection. Please connect to internet and try again.",getActivity());
                }
            }
        });


        return rootView;
    }

    /**
     * Hides the search item while this screen is shown. findItem returns null if the menu lacks
     * action_search, and setVisible would then throw.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }
    /**
     * onCreate runs before onCreateView and onResume, so custType is set before either reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            custType = getArguments().getString("cust_type");
    }

    /**
     * Shows its own blocking dialog and sends a GET to domain_name + Resend_Otp + the current
     * mobile text. It branches on the response's "flag" value. The request goes straight onto the
     * shared Volley queue instead of through JsonRequester, so responseCallback is not involved.
     */
    public void resendOtp(String uri) {

        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.PleaseWait));
        progress.setCancelable(false);
        progress.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Resend_Otp) + mobileEdit.getText().toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            progress.dismiss();

                            Log.d("SignActivity", response.toString());
                            // optString returns "" when "flag" is absent, so a response without it
                            // falls through to the last branch. Flag "7" alerts and goes to login,
                            // "2" restarts sign-up, "0" confirms the resend, and anything else
                            // shows the server message.
                            if (response.optString("flag").equals("7")) {
                                // The second argument of optString is used only when the response
                                // has no "message".
                                AppUtils.showAlert("Error", response.optString("message", "You are a registered customer but your account has not been activatied yet. Please activate your account."), getActivity());
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new LoginFragment());
                            } else if (response.optString("flag").equals("2")) {
                                AppUtils.showAlert("Error", response.optString("message", "User is not registered. Please sign up."), getActivity());
                                // The fresh sign-up fragment is always created with cust_type "I",
                                // even when this one was opened as "B".
                                Bundle args = new Bundle();
                                args.putString("cust_type","I");
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new UserSignUpFragment(),args);
                            } else if (response.optString("flag").equals("0")) {
                                AppUtils.showAlert("", "OTP has been sent on your mobile number.", getActivity());
                            } else {
                                AppUtils.showAlert("Error", response.optString("message", "Sorry something wrong otp.try again!"), getActivity());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The try wraps the whole handler, so exceptions such as getString on a
                        // detached fragment are swallowed after the dialog is dismissed.
                        try {
                            progress.dismiss();
                            VolleyLog.d("TAG", "Error: " + error.getMessage());

                            // Error mapping: network errors show NetworkError, server and parse
                            // errors show ServerError, timeouts show NoConnectionError, and auth
                            // failures show nothing.
                            if (error instanceof NetworkError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NetworkError), getActivity());
                            } else if (error instanceof ServerError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.ServerError), getActivity());
                            } else if (error instanceof AuthFailureError) {
                                // no message for this error type
                            } else if (error instanceof ParseError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.ServerError), getActivity());
                            } else if (error instanceof NoConnectionError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NoConnectionError), getActivity());
                            } else if (error instanceof TimeoutError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NoConnectionError), getActivity());
                            }
                        } catch (Exception e) {

                        }
                    }
                }) {
            // Volley calls getHeaders on each attempt, so every try carries the headers from
            // AppUtils.getDemoAuthHeaders.
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // DefaultRetryPolicy adds timeout × multiplier to the timeout after a failure. With 50000
        // ms, 1 retry and multiplier 1, the first try waits 50000 ms and the retry waits 100000
        // ms, so the error callback can take about 150 s to arrive.
        int MY_SOCKET_TIMEOUT_MS = 50000;
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1 /*maxNumRetries*/,
                1 /*backOffMultiplier*/));

        // Turns off Volley's cache so each resend reaches the server.
        jsObjRequest.setShouldCache(false);
        // Add the request to the request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Rejects the selection when its text contains "Select", which matches the "Select City"
     * placeholder by substring. If no adapter is set, getSelectedItem returns null, toString
     * throws, and the catch reports the same city error.
     */
    public boolean validateCity() {
        boolean valid = true;
        try{
            if (citySpinner.getSelectedItem().toString().contains("Select")) {
                AppUtils.showAlert(getString(R.string.Error), getString(R.string.CityError), getActivity());
                valid = false;
            }
        }catch (Exception e){
            AppUtils.showAlert(getString(R.string.Error), getString(R.string.CityError), getActivity());
            valid = false;
        }
        return valid;
    }

    /**
     * Installs the sign-up listener in responseCallback. signUp calls this before building its
     * JsonRequester.
     */
    void initSignUpCallback() {
        responseCallback=new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----","Volley JSON postfso_retailer_signup didn't work in UserSignUpFragment!");
                // The shared dialog is dismissed before handing the error to
                // MainActivity.handleVolleyError.
                progressDialog.dismiss();
                ((MainActivity)Objects.requireNonNull(getActivity())).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject result) {
                Log.d("-----","Volley JSON post in fso_retailer_signup of UserSignUpFragment: "+result);
                progressDialog.dismiss();

                if(result!=null){
                    try {
                        // A missing "status" key throws JSONException, which is only printed; the
                        // dialog is already dismissed and the screen stays on the form step.
                        if(result.getString("status").equals("true")){
                            AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
                            AppUtils.showToast(getString(R.string.OTPSent), getActivity());
                            // A successful sign-up switches to the OTP step. The entered mobile
                            // number stays in mobileEdit for verifyOtp and the resend path.
                            loginLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
                            loginLayout.setVisibility(View.VISIBLE);
                            verificationLayout.setVisibility(View.GONE);
                            AppUtils.showAlert("Error", result.getString("message"), getActivity());

                            // The redirect depends on substrings of the server message, checked in
                            // order. "customer" or "outlet" leads to ActivateAccountFragment, and
                            // any other message leads to LoginFragment. A message containing both
                            // words matches the first check.
                            if(result.getString("message").contains("customer"))
                                ((MainActivity) getActivity()).replaceFragmentNoBundle(new ActivateAccountFragment());
                            else if(result.getString("message").contains("outlet"))
                                ((MainActivity) getActivity()).replaceFragmentNoBundle(new ActivateAccountFragment());
                            else
                                ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Installs the listener that fills the city spinner. onCreateView calls this right before
     * building the JsonRequester for get_all_cities.
     */
    void initCitiesCallback(){

    responseCallback=new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("YTag","Volley JSON postget_all_cities didn't work in UserSignUpFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject result) {
                Log.d("YTagY1","Volley JSON post in get_all_cities of UserSignUpFragment: "+result);
                progressDialog.dismiss();

                if(result!=null){
                    try {
                        if(result.getString("status").equals("true")){
                            // Fresh lists on each successful load, so a repeated load replaces the
                            // spinner contents rather than appending to them.
                            cityCodes=new ArrayList<String>();
                            cityNames=new ArrayList<String>();

                            // The placeholder goes in before the loop. For data [{code "10", name
                            // "Alpha"}], cityCodes becomes ["10"] and cityNames becomes ["Select
                            // City", "Alpha"].
                            cityNames.add("Select City");
                            // getJSONArray("data") is looked up again on every pass. A missing
                            // "data" key, or an entry without "code" or "name", throws
                            // JSONException; it is only printed, and the spinner keeps its
                            // previous adapter.
                            for(int i=0;i<result.getJSONArray("data").length();i++){
                                cityCodes.add(result.getJSONArray("data").getJSONObject(i).getString("code"));
                                cityNames.add(result.getJSONArray("data").getJSONObject(i).getString("name"));
                            }

                            Log.d("YTag", "city code: " + cityCodes.toString());
                            Log.d("YTag", "city name: " + cityNames.toString());
                            // Uses the dropdown item layout for both the closed spinner and its
                            // open list.
                            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            cityAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(cityAdapter);
                        }
                        else {
                            // Uses the Context cached in onCreateView rather than calling
                            // getActivity.
                            AppUtils.showAlert("Error", result.getString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }
    /**
     * Installs the sign-up listener, builds a new JsonRequester with it, shows the shared dialog
     * and posts the cust_details payload. The callers run validation first.
     */
    public void signUp() {
        initSignUpCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        apiRequest=new JsonRequester(responseCallback,getContext());
        showProgress();
        String url=getString(R.string.domain_name)+getString(R.string.fso_retailer_signup);
        Log.d("-----","url in UserSignUpFragment: "+url);
        JSONObject innerObj = new JSONObject();
        JSONObject cust_details = new JSONObject();
        try {
            JSONArray data=new JSONArray();
            // For "B" the name comes from the session and the typed name becomes the outlet name.
            // For "I" the typed name fills both fields. Any other type puts neither key.
            if (custType.equals("B")) {
                cust_details.put("name", userSession.getUserName().trim());
                cust_details.put("outlet_name", nameEdit.getText().toString().trim());
            }
            if(custType.equals("I")){
                cust_details.put("name", nameEdit.getText().toString().trim());
                cust_details.put("outlet_name", nameEdit.getText().toString().trim());
            }

            if (custType.equals("B")){

            }
            else{

            }
            // "B" sends AppConfig.lastResponse as the password because its password field is
            // hidden. "I" sends the typed PIN passed through AppUtils.md5; validateSignUpForm
            // requires that PIN to be exactly 4 characters.
            if(custType.equals("B")) {
                cust_details.put("mobile",  mobileEdit.getText().toString().trim());
                cust_details.put("password", AppConfig.lastResponse);
            }
            else {
                cust_details.put("mobile", mobileEdit.getText().toString().trim());
                cust_details.put("password", AppUtils.md5(passwordEdit.getText().toString()));
            }
            cust_details.put("gstin", gstEdit.getText().toString().trim());
            cust_details.put("pan", panEdit.getText().toString().trim());
            cust_details.put("channel", "M");


            cust_details.put("cust_type", custType);
            cust_details.put("fsono", "");
            cust_details.put("custno", userSession.getCustId());
            cust_details.put("store_no", AppConfig.storeNo);
            // The spinner position is offset by one because of the placeholder: position 2 sends
            // cityCodes.get(1). The placeholder sends an empty city, but the UI paths reject it
            // earlier in validateCity.
            if (!citySpinner.getSelectedItem().toString().contains("Select"))
                cust_details.put("city", cityCodes.get(citySpinner.getSelectedItemPosition() - 1));
            else
                cust_details.put("city", "");

            cust_details.put("licenseno", "");
            cust_details.put("license_expiry_date", "");
            cust_details.put("login_type", "Self");
            cust_details.put("ref_code", refCodeEdit.getText().toString());
            cust_details.put("Business_ID", AppConfig.businessId);
            // "mapping" is always sent as an empty array.
            cust_details.put("mapping", data);

            // The server receives every field nested under the single key "cust_details".
            innerObj.put("cust_details", cust_details);
        } catch (JSONException e) {
            // After a JSONException the request is still sent, carrying only the keys added before
            // the failure.
            e.printStackTrace();
        }

        apiRequest.sendJsonRequest("POSTCALL",url,innerObj);
    }

    /**
     * Posts Mobile_No, otp and Login_Type to CheckOTP through Volley directly, with its own
     * blocking dialog. responseCallback and progressDialog are not used here. The retry, timeout
     * and header setup matches resendOtp.
     */
    public void verifyOtp() {

        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.PleaseWait));
        progress.setCancelable(false);
        progress.show();


        mobileEdit.getText().toString();
        JSONObject innerObj = new JSONObject();
        try {
            innerObj.put("Mobile_No", mobileEdit.getText().toString().trim());
            innerObj.put("otp", otpEdit.getText().toString().trim());
            innerObj.put("Login_Type", AppConfig.selfType);
            Log.v("---Check otp", AppConfig.selfType+"**"+mobileEdit.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getString(R.string.domain_name) + getString(R.string.CheckOTP), innerObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before any branch, so the dialog closes even if parsing the
                        // response fails.
                        progress.dismiss();

                        if (response != null) {
                            try {
                                 // On "true", a "B" sign-up shows OutletAdded and opens
                                 // ChangeOutletFragment, while any other type opens LoginFragment.
                                 // Any other status shows the server message, or the fallback text
                                 // when the response has no "message".
                                 if (response.getString("status").equals("true")) {
                                     if(custType.equals("B")) {
                                         Log.d("-----","---outlet_NamesBeforeAdding"+ AppConfig.categoryNames.toString());
                                         Log.d("-----","---outlet_NamesAfterAdding"+ AppConfig.categoryNames.toString());
                                         AppUtils.showToast(UserSignUpFragment.this.getString(R.string.OutletAdded), getActivity());
                                         ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new ChangeOutletFragment());
                                     }
                                     else {
                                         AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
                                         AppUtils.showToast(UserSignUpFragment.this.getString(R.string.UserRegistered), getActivity());
                                         ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());
                                     }
                                }
                                else{
                                     AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
                                     AppUtils.showAlert("Error", response.optString("message", "Your number is already registered with us."),getActivity());
                                }
                            } catch (JSONException e) {
                                // A missing "status" throws here; the exception is only printed
                                // and the user stays on the OTP step with no alert.
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showAlert("Error", "Sorry, Something went wrong. Please try again later!", getActivity());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progress.dismiss();
                            VolleyLog.d("TAG", "Error: " + error.getMessage());

                            // Uses the same error-to-message mapping as resendOtp, again with no
                            // alert for auth failures.
                            if (error instanceof NetworkError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NetworkError), getActivity());
                            } else if (error instanceof ServerError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.ServerError), getActivity());
                            } else if (error instanceof AuthFailureError) {
                                // no message for this error type
                            } else if (error instanceof ParseError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.ServerError), getActivity());
                            } else if (error instanceof NoConnectionError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NoConnectionError), getActivity());
                            } else if (error instanceof TimeoutError) {
                                AppUtils.showAlert("Error", UserSignUpFragment.this.getString(R.string.NoConnectionError), getActivity());
                            }
                        } catch (Exception e) {

                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Same policy as resendOtp: 50000 ms on the first try, then 100000 ms on the single retry.
        int MY_SOCKET_TIMEOUT_MS = 50000;
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1 /*maxNumRetries*/,
                1 /*backOffMultiplier*/));

        jsonObjectRequest.setShouldCache(false);
        // Add the request to the request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reconfigures and shows the shared dialog. It cannot be cancelled by the back key or by
     * touching outside, so only a callback's dismiss closes it.
     */
    void showProgress(){
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Stops at the first failing check and shows a single alert. An empty name is always rejected,
     * with wording that depends on custType. For "B", a name equal to AppConfig.defaultStore is
     * also rejected. Only "I" checks the mobile number and the password. Any exception is
     * swallowed, and the method returns whatever valid held at that point.
     */
    public boolean validateSignUpForm() {
        boolean valid = true;
try {
    if (nameEdit.getText().toString().trim().equals("")) {
        valid = false;
        if (custType.equals("B"))
            AppUtils.showAlert(getString(R.string.Error), getString(R.string.Outlet_Name_Error), getActivity());
        else AppUtils.showAlert(getString(R.string.Error), getString(R.string.Name_Error), getActivity());
    } else if (custType.equals("B") && nameEdit.getText().toString().trim().equals(AppConfig.defaultStore)) {
        valid = false;
        AppUtils.showAlert(getString(R.string.Error), getString(R.string.Outlet_Name_Exist_Error), getActivity());
    } else if (custType.equals("I")) {
        // Length is counted on the untrimmed text, so spaces count: "12345" fails, and so would
        // ten characters that include spaces.
        if (mobileEdit.getText().toString().equals("") || (mobileEdit.getText().toString().length() != 10)) {
            valid = false;
            AppUtils.showAlert(getString(R.string.Error), getString(R.string.PhoneError), getActivity());
        } else if (passwordEdit.getText().toString().equals("") || passwordEdit.getText().toString().length() != 4) {
            valid = false;
            AppUtils.showAlert(getString(R.string.Error), getString(R.string.PasswordError), getActivity());
        }
    }
}
catch (Exception e){}
        return valid;
    }
    /**
     * Accepts any OTP of exactly 4 characters, whatever they are; an empty field fails the same
     * check.
     */
    public boolean validateOtp(){
        boolean valid = true;
try {
    if (otpEdit.getText().toString().equals("") || otpEdit.getText().toString().length() != 4) {
        valid = false;
        AppUtils.showAlert(getString(R.string.Error), getString(R.string.OTPError), getActivity());
    }
}
catch (Exception e){}

        return valid;
    }

}
