/*
 * Drives a two-step account activation screen: a mobile-number form that asks the server for an
 * OTP by GET, then a verification form that posts the OTP back. The two LinearLayouts are toggled
 * so that one form shows at a time. onActivityCreated starts on the mobile form, a "0" flag reply
 * to a first request switches to the OTP form, and a failed check switches back. otpMode is set
 * before each requestOtp call so the reply handler knows whether to switch forms or only confirm a
 * resend. The OTP request goes straight onto the AppController Volley queue, while the OTP check
 * goes through JsonRequester with a listener rebuilt on each verifyOtp call.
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
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

public class ActivateAccountFragment extends Fragment {
    private View rootView;
    Button mobileSubmitButton, otpSubmitButton;
    EditText mobileEdit, otpEdit;
    TextView alreadyRegisteredText, resendOtpText;
    /**
     * Shared modal dialog shown by verifyOtp and dismissed by either callback of responseListener;
     * requestOtp uses its own local dialog instead.
     */
    ProgressDialog progressDialog;
    // 1 when the OTP is requested from the mobile form, 0 when it is resent
    int otpMode = 1;
    LinearLayout activationLayout,verificationLayout;
    /**
     * Replaced by createOtpResponseListener on every verifyOtp call, so each OTP check gets a
     * fresh listener bound to the current views.
     */
    ResponseListener responseListener=null;
    JsonRequester apiClient;
    public ActivateAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void  onResume(){
        // The cast assumes the host is MainActivity; any other host throws ClassCastException here
        // and in every navigation call below.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.AccountActivation));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_activate_account, container, false);
        NavigationView navigationView = getActivity().findViewById(R.id.navigation_view);
        progressDialog = new ProgressDialog(getActivity());
        alreadyRegisteredText = (TextView) rootView.findViewById(R.id.Already_Registered_tv);
        resendOtpText = (TextView) rootView.findViewById(R.id.Resend_OTP_tv);
        otpEdit = (EditText) rootView.findViewById(R.id.OTP_edt);
        otpSubmitButton = (Button) rootView.findViewById(R.id.Submit_btn);
        activationLayout = (LinearLayout)rootView.findViewById(R.id.Activation_LL);
        verificationLayout = (LinearLayout)rootView.findViewById(R.id.Verification_LL);
        mobileSubmitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        mobileEdit = (EditText) rootView.findViewById(R.id.etmobile);
        TextInputLayout inputLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_etregmobile);
        mobileEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action triggers a request; returning false lets the
                // editor's default handling of the action continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(v, getActivity());
                    if (AppUtils.isOnline(getActivity())) {
                        // Exactly 10 characters are required. The number is then trimmed, has the
                        // AppConfig.buildStoreParams suffix appended and becomes the tail of the
                        // request URL.
                        if (mobileEdit.getText().toString().length() == 10) {
                            // Mode 1 makes a "0" flag reply hide the mobile form and show the OTP
                            // form.
                            otpMode = 1;
                            requestOtp(mobileEdit.getText().toString().trim()+ AppConfig.buildStoreParams(AppConfig.storeNo,AppConfig.storeName));
                        } else {
                            AppUtils.showAlert(getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                        }
                    } else {
                        AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }
                }
                return false;
            }
        });
        // Same checks and request as the Done key on the mobile field, so both entry points behave
        // alike.
        mobileSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(v, getActivity());
                if (AppUtils.isOnline(getActivity())) {
                    if (mobileEdit.getText().toString().length() == 10) {
                        otpMode = 1;
                        requestOtp(mobileEdit.getText().toString().trim()+ AppConfig.buildStoreParams(AppConfig.storeNo,AppConfig.storeName));
                    } else {
                        AppUtils.showAlert(getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                    }
                } else {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        // Skips activation and opens the login screen.
        alreadyRegisteredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());
            }
        });
        otpEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Invalid OTP input stops here after isOtpValid shows its alert, so no request is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(v, getActivity());
                    if (AppUtils.isOnline(getActivity())) {
                        if (isOtpValid()) {
                            verifyOtp();

                        }
                    } else {
                        AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }
                }
                return false;
            }
        });

        otpSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No keyboard hiding is needed here because verifyOtp hides it itself before
                // sending.
                if (AppUtils.isOnline(getActivity())) {
                    if (isOtpValid()) {
                        verifyOtp();
                    }
                } else {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isOnline(getActivity())) {
                    // Mode 0 keeps the OTP form on screen after a successful resend and shows an
                    // alert instead of switching layouts. The mobile text is reused as typed,
                    // without the length check.
                    otpMode = 0;
                    requestOtp(mobileEdit.getText().toString()
                            + AppConfig.buildStoreParams(AppConfig.storeNo,AppConfig.storeName));
                } else {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the screen to its first step every time the view is rebuilt: mobile form shown,
        // OTP form hidden.
        activationLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);

    }

    /**
     * The phone argument is the whole URL suffix, the number plus store parameters, appended to
     * domain_name and the Resend_Otp path. A non-cancelable dialog blocks input until one of the
     * two callbacks dismisses it.
     */
    public void requestOtp(final String phone) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setIndeterminate(true);
        pDialog.setMessage(getString(R.string.PleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();
        String url = getString(R.string.domain_name) + getString(R.string.Resend_Otp) + phone;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            pDialog.dismiss();
                            Log.d("SignActivity", jsonObject.toString());
                            // The reply's flag picks the outcome. "7" shows an error and returns
                            // to login, "2" sends the user to sign-up, and "0" means the OTP was
                            // sent. Anything else, including a missing flag, which optString
                            // returns as an empty string, shows the server message or a fallback.
                            if (jsonObject.optString("flag").equals("7")) {
                                AppUtils.hideKeyboard(rootView, getActivity());
                                AppUtils.showAlert("Error", jsonObject.optString("message","Incorrect OTP. Your number is not activated."), getActivity());
                                ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());

                            } else if (jsonObject.optString("flag").equals("2")) {
                                AppUtils.hideKeyboard(rootView, getActivity());
                                AppUtils.showAlert("Error", "Your number is not registered with us. Please provide following details to proceed with registration.", getActivity());
                                Bundle bundle = new Bundle();
                                // UserSignUpFragment receives cust_type "I" through its arguments
                                // bundle.
                                bundle.putString("cust_type", "I");
                                ((MainActivity) getActivity()).replaceFragment(new UserSignUpFragment(), bundle);
                            } else if (jsonObject.optString("flag").equals("0")) {
                                AppUtils.hideKeyboard(rootView, getActivity());
                                // First request (mode 1) moves the user on to OTP entry; a resend
                                // (mode 0) only confirms.
                                if (otpMode == 1) {
                                    activationLayout.setVisibility(View.GONE);
                                    verificationLayout.setVisibility(View.VISIBLE);
                                    AppUtils.showToast("OTP has been sent on your mobile number.", getActivity());
                                } else {
                                    AppUtils.showAlert("", "OTP has been sent on your mobile number.", getActivity());
                                }
                            } else {
                                AppUtils.showAlert("Error", jsonObject.optString("message","Sorry something wrong otp.try again!"), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pDialog.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    // Each recognised Volley error type maps to a string-resource alert.
                    // ParseError reuses the server-error text and TimeoutError reuses the
                    // no-connection text.
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Error", ActivateAccountFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Error", ActivateAccountFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Error", ActivateAccountFragment.this.getString(R.string.ServerError), getActivity());

                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Error", ActivateAccountFragment.this.getString(R.string.NoConnectionError), getActivity());

                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Error", ActivateAccountFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }

                } catch (Exception e) {
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every OTP request carries the headers supplied by AppUtils.getDemoAuthHeaders.
                Map<String, String> header = AppUtils.getDemoAuthHeaders();
                return header;
            }
        };

        // 50-second timeout with one retry. Volley grows the timeout by timeout × multiplier, so
        // with 1.0 the retry waits 100 s, up to about 150 s before onErrorResponse runs.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        jsonObjReq.setRetryPolicy(policy);
        // Caching is off so every OTP request, including a resend to the same URL, reaches the
        // server.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Both callbacks dismiss the shared progressDialog first; network failures are passed to
     * MainActivity.handleVolleyError for display.
     */
    void createOtpResponseListener(){
        responseListener=new ResponseListener() {
            @Override
            public void onError(String purpose, VolleyError error) {
                Log.d("-----", "Volley JSON postcheck_otp didn't work in ActivateAccountFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String purpose, JSONObject response) {
                Log.d("-----", "Volley JSON post in check_otp of ActivateAccountFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // status is compared as the string "true". A missing status makes
                        // getString throw JSONException, which is only printed, so the user sees
                        // no message.
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showToast(getString(R.string.AccountActivated), getActivity());
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new LoginFragment());

                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // A rejected OTP sends the user back to the mobile form, so a new OTP
                            // must be requested instead of retrying on the same one.
                            activationLayout.setVisibility(View.VISIBLE);
                            verificationLayout.setVisibility(View.GONE);
                            AppUtils.showAlert("Error", response.optString("message"), getActivity());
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
     * Builds a new listener and JsonRequester per call, shows the shared dialog, then posts
     * Mobile_No, otp and Login_Type (AppConfig.selfType) to the CheckOTP endpoint with purpose
     * "POSTCALL".
     */
    public void verifyOtp() {
        createOtpResponseListener();
        AppUtils.hideKeyboard(rootView,getActivity());
        apiClient=new JsonRequester(responseListener,getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String api_end_point=getString(R.string.domain_name)+getString(R.string.CheckOTP);
        Log.d("-----", "url in ActivateAccountFragment: "+api_end_point);
        JSONObject input_obj=new JSONObject();
        try {
            input_obj.put("Mobile_No",mobileEdit.getText().toString().trim());
            input_obj.put("otp",otpEdit.getText().toString().trim());
            input_obj.put("Login_Type", AppConfig.selfType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.sendJsonRequest("POSTCALL", api_end_point,input_obj);

    }
    /**
     * Accepts only text of exactly 4 characters. For example "123" or "12345" fails with the
     * OTPError alert, while "1234" passes. Characters are not checked to be digits.
     */
    public boolean isOtpValid() {
        boolean valid = true;
        try {
            if (otpEdit.getText().toString().equals("") || otpEdit.getText().toString().length() != 4) {
                AppUtils.showAlert(getString(R.string.Error), getString(R.string.OTPError), getActivity());
                valid = false;
            }
        } catch (Exception e) {
        }
        return valid;
    }
}
