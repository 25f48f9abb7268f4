/*
 * Shows the signed-in user's profile, lets them edit it behind an OTP check, and changes their
 * four-character password. Every server call follows the same order: a create…Callback method
 * replaces the shared responseCallback field, a new JsonRequester is built with it, the shared
 * progress dialog is shown, and a POST is sent. The listener dismisses the dialog when a reply or
 * an error arrives. Editing runs get_profile when the view is created, then resend_otp from Next,
 * check_otp from Submit, and update_profile from the check_otp success handler. AppConfig.selfType
 * decides between customer and FSO identifiers throughout.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.android.volley.VolleyError;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.DatePickerFragment;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Handles its own clicks for the change password button, Next, Submit and the resend OTP text in
 * one onClick, telling the views apart by reference comparison.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener{
    Button changePasswordButton;
    LinearLayout profileLayout, verificationLayout, expiryDateLayout;
    /**
     * Snapshot of the values from the last successful get_profile reply. The Next handler compares
     * the current field text against them to detect an unchanged profile, and they stay null until
     * that reply arrives.
     */
    String userNo, fsoName, customerName, outletName, gstin, pan, emailId,
            mobileNo, licenseNo, licenseExpiryDate;
    /**
     * Rebuilt before each request with whichever listener is current at that moment.
     */
    JsonRequester apiCaller;
    /**
     * One dialog shared by all requests. showProgressDialog shows it and every listener dismisses
     * it.
     */
    ProgressDialog progressDialog;
    private View rootView;
    private Context context;
    LoginPreferences userSession;
    /**
     * Raw text from the change password dialog, captured on each submit tap before any validation.
     */
    String oldPassword, newPassword;
    TextView editLabel, toolbarTitle;
    ImageView editImage;
    TextInputLayout businessNameLayout, gstLayout, panLayout, fssaiLayout;
    EditText businessNameEdit, nameEdit, mobileEdit, emailEdit, gstEdit, panEdit, fssaiEdit, otpEdit;
    TextView resendOtpText, expiryDateText;
    Button submitButton, nextButton;
    /**
     * Listener for the next request to be built. Each create…Callback method overwrites it, and
     * its value is passed to JsonRequester at construction. A requester therefore keeps the
     * listener that was current when it was made, even after this field changes.
     */
    ResponseListener responseCallback = null;
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbarTitle is looked up in onCreateView, which the framework runs before onResume, so
        // the title is set here each time the fragment returns to the front.
        toolbarTitle.setText(getString(R.string.Profile));
    }

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Looks up every view once, hides the business name, GST, PAN, FSSAI and expiry date
        // inputs, and wires the click handlers. It then starts the get_profile request whose reply
        // fills and locks the fields.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        // The toolbar title belongs to the host activity's layout, not to this fragment's, so it
        // is looked up through getActivity().
        toolbarTitle=(TextView)getActivity().findViewById(R.id.toolbar_title);
        userSession = new LoginPreferences(getActivity());
        changePasswordButton= (Button)rootView.findViewById(R.id.btnchange_pwd);
        TextInputLayout oldPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_oldpassword);
        TextInputLayout newPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_newpassword);
        changePasswordButton.setOnClickListener(this);
        new StorePreferences(getActivity());
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        editImage = (ImageView) rootView.findViewById(R.id.edit_iv);
        editLabel = (TextView) rootView.findViewById(R.id.edit_tv);
        businessNameLayout = (TextInputLayout) rootView.findViewById(R.id.BName_float_label);
        TextInputLayout nameLayout = (TextInputLayout) rootView.findViewById(R.id.Name_float_label);
        TextInputLayout mobileLayout = (TextInputLayout) rootView.findViewById(R.id.MobNo_float_label);
        TextInputLayout emailLayout = (TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstLayout = (TextInputLayout) rootView.findViewById(R.id.GSTNo_float_label);
        panLayout = (TextInputLayout) rootView.findViewById(R.id.PANNo_float_label);
        fssaiLayout = (TextInputLayout) rootView.findViewById(R.id.FSSAI_No_float_label);
        TextInputLayout otpLayout = (TextInputLayout) rootView.findViewById(R.id.OTP_float_label);
        businessNameEdit = (EditText) rootView.findViewById(R.id.BName_edt);
        nameEdit = (EditText) rootView.findViewById(R.id.Name_edt);
        mobileEdit = (EditText) rootView.findViewById(R.id.Mobile_Number_edt);
        emailEdit = (EditText) rootView.findViewById(R.id.EmailID_edt);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstEdit = (EditText) rootView.findViewById(R.id.GST_No_edt);
        panEdit = (EditText) rootView.findViewById(R.id.PAN_No_edt);
        fssaiEdit = (EditText) rootView.findViewById(R.id.FSSAI_No_edt);
        otpEdit = (EditText) rootView.findViewById(R.id.OTP_edt);
        expiryDateText = (TextView) rootView.findViewById(R.id.etDate);
        resendOtpText = (TextView) rootView.findViewById(R.id.Resend_OTP_tv);
        nextButton = (Button) rootView.findViewById(R.id.Next_btn);
        submitButton = (Button) rootView.findViewById(R.id.Submit_btn);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.profile_LL);
        verificationLayout = (LinearLayout) rootView.findViewById(R.id.Verification_LL);
        expiryDateLayout = (LinearLayout) rootView.findViewById(R.id.expiryDate_LL);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);

        // These inputs stay hidden for every login type, yet their text is still compared in Next
        // and sent in update_profile, so they carry whatever get_profile returned.
        businessNameEdit.setVisibility(View.GONE);
        businessNameLayout.setVisibility(View.GONE);
        gstEdit.setVisibility(View.GONE);
        panEdit.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        fssaiEdit.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        fssaiLayout.setVisibility(View.GONE);
        // PAN and email both get a Done action on the soft keyboard.
        panEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        expiryDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tapped date view is passed to the picker, and the dialog is shown through
                // the platform fragment manager under the tag DatePicker, to match the platform
                // DialogFragment type it uses.
                DialogFragment newFragment = new DatePickerFragment().forView(view);
                newFragment.show(getActivity().getFragmentManager().beginTransaction(), "DatePicker");
            }
        });
        // The callback must be set before the JsonRequester below is built, because the requester
        // receives the field's value at construction.
        createGetProfileCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        // The requester gets the get_profile listener that was just assigned.
        apiCaller = new JsonRequester(responseCallback, getContext());
        showProgressDialog();
        String url = getString(R.string.domain_name) + getString(R.string.get_profile);
        Log.d("-----", "url in ProfileFragment: " + url);
        JSONObject inputObj = new JSONObject();
        try {
            // Self logins identify by customer id, and any other selfType uses the FSO id. A
            // JSONException here is only logged, so the request still goes out with whatever keys
            // were added.
            inputObj.put("User_No", AppConfig.selfType.equals("Self") ? userSession.getCustId() : userSession.getFsoId());
            inputObj.put("Login_Type", AppConfig.selfType);
        } catch (JSONException e){
            e.printStackTrace();;
        }
        Log.d("-----", "-----get_profile input obj in ProfileFragment:" + inputObj.toString());
        // The reply arrives later through the listener. Until then the non-cancelable progress
        // dialog covers the form.
        apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
        // Tapping the edit icon unlocks the fields that get_profile locked and shows Next. The
        // mobile field stays disabled; its text is the number that resend_otp and check_otp are
        // sent with.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessNameEdit.setEnabled(true);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(false);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                fssaiEdit.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
            }
        });
        // Performs the same unlock as the edit icon, plus a focus step.
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessNameEdit.setEnabled(true);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(false);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                fssaiEdit.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                // Keeps focus on whichever of the name, mobile, email, GST, PAN or FSSAI fields
                // already holds it. When none does, focus moves to the name field.
                EditText edittext = nameEdit;
                if (nameEdit.hasFocus()) {
                    edittext = nameEdit;
                } else if (mobileEdit.hasFocus()) {
                    edittext = mobileEdit;
                } else if (emailEdit.hasFocus()) {
                    edittext = emailEdit;
                } else if (gstEdit.hasFocus()) {
                    edittext = gstEdit;
                } else if (panEdit.hasFocus()) {
                    edittext = panEdit;
                } else if (fssaiEdit.hasFocus()) {
                    edittext = fssaiEdit;
                }
                edittext.requestFocus();
            }
        });
        editLabel.setTypeface(Typeface.DEFAULT_BOLD);
        // Needed for onCreateOptionsMenu to run, which hides the search action while this screen
        // is showing.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Expects the activity's menu to contain action_search. findItem returns null otherwise,
        // and setVisible would then throw.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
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
     * Builds the listener for the change password request. On status true it shows a role-specific
     * message for DO, FSO or Self, then calls resetLoginState on the host, even when selfType
     * matches none of the three.
     */
    void createChangePasswordCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postchange_password didn't work in ProfileFragment!");
                // Every listener dismisses the progress dialog first, on both paths, because
                // showProgressDialog made it non-cancelable. The error itself is handled by
                // MainActivity, so the host must be a MainActivity.
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject lastResponse) {
                Log.d("-----", "Volley JSON post in change_password of ProfileFragment: " + lastResponse);
                progressDialog.dismiss();
                if (lastResponse != null) {
                    try {
                        // A missing status key throws JSONException, which is only logged. The
                        // dialog is already dismissed, so the user sees nothing further.
                        String status = lastResponse.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            if (AppConfig.selfType.equals("DO")) {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Delivery, please login again.", getActivity());
                            }
                            if (AppConfig.selfType.equals("FSO")) {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Sales, please login again.", getActivity());
                            }
                            if (AppConfig.selfType.equals("Self")) {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Buyer, please login again.", getActivity());
                            }
                            ((MainActivity) getActivity()).resetLoginState();
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Falls back to a fixed message when the reply has no message key.
                            String message = lastResponse.optString("message", "Invalid Mobile Number Or Password");
                            AppUtils.showAlert("Error", message, getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply is treated as a generic failure.
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Builds the listener for check_otp. A verified OTP triggers update_profile from inside this
     * handler, so the update is sent only after the server accepts the code.
     */
    void createCheckOtpCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postcheck_otp didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject lastResponse) {
                Log.d("-----", "Volley JSON post in check_otp of ProfileFragment: " + lastResponse);
                progressDialog.dismiss();
                if (lastResponse != null) {
                    try {
                        String status = lastResponse.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Replaces responseCallback while this listener is still running. The
                            // requester already holding this listener is unaffected, and the new
                            // requester receives the update listener.
                            createUpdateProfileCallback();
                            apiCaller = new JsonRequester(responseCallback, getContext());
                            showProgressDialog();
                            String url = getString(R.string.domain_name) + getString(R.string.update_profile);
                            Log.d("-----", "url in ProfileFragment: " + url);
                            JSONObject inputObj = new JSONObject();
                            try {
                                // For Self, the edited name goes to Cust_Name and the customer id
                                // serves as both User_No and Changed_By. Otherwise Cust_Name is
                                // sent empty and the name goes to FSO_Name under the FSO id.
                                if (AppConfig.selfType.equals("Self")) {
                                    inputObj.put("User_No", userSession.getCustId());
                                    inputObj.put("Cust_Name", nameEdit.getText().toString());
                                    inputObj.put("Changed_By", userSession.getCustId());
                                }
                                else{
                                    inputObj.put("User_No", userSession.getFsoId());
                                    inputObj.put("Cust_Name","");
                                    inputObj.put("Changed_By", userSession.getFsoId());
                                    inputObj.put("FSO_Name", nameEdit.getText().toString());
                                }
                                inputObj.put("Login_Type", AppConfig.selfType);
                                // For retailer-type users the personal name is sent as the outlet
                                // name. Other users send the business name field, which is hidden
                                // but still holds the loaded outlet name.
                                inputObj.put("Outlet_Name", (((MainActivity) context).isRetailerType())?nameEdit.getText().toString():businessNameEdit.getText().toString());
                                inputObj.put("GSTIN", gstEdit.getText().toString());
                                inputObj.put("PAN", panEdit.getText().toString());
                                inputObj.put("Email_ID", emailEdit.getText().toString());
                                inputObj.put("Mobile_No", mobileEdit.getText().toString());
                                inputObj.put("License_No", fssaiEdit.getText().toString());
                                // The expiry date is sent as the text shown in the date view,
                                // without parsing.
                                inputObj.put("License_Expiry_Date", expiryDateText.getText().toString());
                                inputObj.put("Changed_By_Login", AppConfig.selfType);
                                Log.d("-----", "-----update_profile_inputObj in ProfileFragment:" + inputObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Unlike most listeners this uses getString, so a failure reply
                            // without a message key throws and no alert appears.
                            String message = lastResponse.getString("message");
                            AppUtils.showAlert("Error", message, getActivity());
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
     * Builds the listener for the initial profile load. A successful reply fills every field,
     * moves each cursor to the end of its text, disables editing and hides Next, leaving the
     * screen read-only until edit is tapped.
     */
    void createGetProfileCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postget_profile didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject lastResponse) {
                Log.d("-----", "Volley JSON post in get_profile of ProfileFragment: " + lastResponse);
                progressDialog.dismiss();
                if (lastResponse != null) {
                    try {
                        String status = lastResponse.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            JSONObject responseObj = lastResponse.getJSONObject("data");
                            // All ten values are read before any view is touched. A reply missing
                            // any key throws JSONException, which leaves every field untouched and
                            // the snapshot only partly set.
                            userNo = responseObj.getString("User_No");
                            fsoName = responseObj.getString("FSO_Name");
                            customerName = responseObj.getString("Cust_Name");
                            outletName = responseObj.getString("Outlet_Name");
                            gstin = responseObj.getString("GSTIN");
                            pan = responseObj.getString("PAN");
                            emailId = responseObj.getString("Email_ID");
                            mobileNo = responseObj.getString("Mobile_No");
                            licenseNo = responseObj.getString("License_No");
                            licenseExpiryDate = responseObj.getString("License_Expiry_Date");
                            businessNameEdit.setText(outletName);
                            // Self users see the customer name and others see the FSO name. Next
                            // accepts either one as unchanged.
                            if(AppConfig.selfType.equals("Self")) {
                                nameEdit.setText(customerName);
                            }
                            else{
                                nameEdit.setText(fsoName);
                            }
                            mobileEdit.setText(mobileNo);
                            emailEdit.setText(emailId);
                            gstEdit.setText(gstin);
                            panEdit.setText(pan);
                            fssaiEdit.setText(licenseNo);
                            expiryDateText.setText(licenseExpiryDate);
                            // setSelection with the text length places the cursor after the last
                            // character; for example, text "ABCDE" gives position 5.
                            businessNameEdit.setSelection(businessNameEdit.getText().length());
                            nameEdit.setSelection(nameEdit.getText().length());
                            mobileEdit.setSelection(mobileEdit.getText().length());
                            emailEdit.setSelection(emailEdit.getText().length());
                            gstEdit.setSelection(gstEdit.getText().length());
                            panEdit.setSelection(panEdit.getText().length());
                            fssaiEdit.setSelection(fssaiEdit.getText().length());
                            // Locks the form after loading. The edit icon and edit label listeners
                            // are the only code here that re-enables it.
                            businessNameEdit.setEnabled(false);
                            nameEdit.setEnabled(false);
                            mobileEdit.setEnabled(false);
                            emailEdit.setEnabled(false);
                            gstEdit.setEnabled(false);
                            panEdit.setEnabled(false);
                            fssaiEdit.setEnabled(false);
                            expiryDateText.setEnabled(false);
                            nextButton.setVisibility(View.GONE);
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // optString returns an empty string when message is absent, so the
                            // alert may show no text.
                            String message = lastResponse.optString("message");
                            AppUtils.showAlert("Error", message, getActivity());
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
     * Builds the listener for resend_otp. On success it shows the server message as a toast and
     * swaps the profile layout for the verification layout.
     */
    void createResendOtpCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postresend_otp didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject lastResponse) {
                Log.d("-----", "Volley JSON post in resend_otp of ProfileFragment: " + lastResponse);
                progressDialog.dismiss();
                if (lastResponse != null) {
                    try {
                        String status = lastResponse.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // getString here throws when a success reply lacks a message, which
                            // skips the layout switch below.
                            AppUtils.showToast(lastResponse.getString("message"), context);
                            profileLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            String message = lastResponse.optString("message");
                            AppUtils.showAlert("Error", message, getActivity());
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
     * Builds the listener for update_profile, the last step of the edit flow.
     */
    void createUpdateProfileCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.d("-----", "Volley JSON postupdate_profile didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String requestType, JSONObject lastResponse) {
                Log.d("-----", "Volley JSON post in update_profile of ProfileFragment: " + lastResponse);
                progressDialog.dismiss();
                if (lastResponse != null) {
                    try {
                        String status = lastResponse.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Replacing this fragment with a new instance reruns onCreateView.
                            // That fetches the profile again and returns to the locked, read-only
                            // form.
                            AppUtils.showToast(lastResponse.getString("message"), context);
                            //reset the page
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new ProfileFragment());
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            String message = lastResponse.optString("message");
                            AppUtils.showAlert("Error", message, getActivity());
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
     * Asks the server to send an OTP to the number in the mobile field. It is called from the Next
     * confirmation and from the resend text, and trims Login_Type, which the other requests send
     * as is.
     */
    public void resendOtp() {
        createResendOtpCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        apiCaller = new JsonRequester(responseCallback, getContext());
        showProgressDialog();
        String url = getString(R.string.domain_name) + getString(R.string.resend_otp);
        Log.d("-----", "url in ProfileFragment: " + url);
        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("Mobile_No", mobileEdit.getText().toString());
            inputObj.put("Login_Type", AppConfig.selfType.trim());
        } catch (JSONException e) {
            e.printStackTrace();;
        }
        Log.d("-----", "resend_otp inputObj in ProfileFragment:" + inputObj.toString());
        apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
    }

    /**
     * Non-cancelable by back press or outside touch, so it stays up until a listener's onResponse
     * or onError dismisses it.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Only the empty string is rejected, so a name made of spaces passes. Any exception during the
     * check is swallowed and the name counts as valid.
     */
    public boolean isNameValid() {
        try {
            if (nameEdit.getText().toString().equals("")) {
                AppUtils.showAlert(getString(R.string.Error), "Please Enter Name", getActivity());
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Builds the change password dialog fresh on every tap, using a FrameLayout as the
        // dialog's view.
        if (v == changePasswordButton) {
            AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            FrameLayout frameLayout = new FrameLayout(getActivity());
            builder.setView(frameLayout);
            final AlertDialog dialog = builder.create();
            // Inflating with the frame as parent attaches the layout to it and returns the frame,
            // so the lookups below search inside it.
            View dialogView = dialog.getLayoutInflater().inflate(R.layout.change_password, frameLayout);
            final EditText oldPwd = (EditText) dialogView.findViewById(R.id.editconfirmpwd);
            final EditText newPwd = (EditText) dialogView.findViewById(R.id.editnewpassword);
            final ImageView close = (ImageView) dialogView.findViewById(R.id.imclose);
            final Button submit = (Button) dialogView.findViewById(R.id.btnsubmit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldPassword = oldPwd.getText().toString();
                    newPassword = newPwd.getText().toString();
                    // Both passwords must be exactly four characters. For example, "123" or
                    // "12345" is rejected with a prompt, and focus returns to that field.
                    if (oldPwd.getText().toString().length() != 4) {
                        EditText edittext = oldPwd;
                        AppUtils.showAlert("Old Password", "Enter Old Password", getActivity());
                        edittext.requestFocus();
                    } else {
                        // compare with the stored password hash
                        if (!Objects.requireNonNull(AppUtils.md5(oldPassword)).equals(AppConfig.lastResponse)) {
                            EditText edittext = oldPwd;
                            AppUtils.showAlert("Error", "Old password is incorrect.", getActivity());
                            edittext.setText("");
                        } else {
                            if (newPwd.getText().toString().length() != 4) {
                                EditText edittext = newPwd;
                                AppUtils.showAlert("New Password", "Enter New Password", getActivity());
                                edittext.requestFocus();
                            } else {
                                // A new password whose md5 equals the same stored value as the old
                                // one is refused and cleared, so it must differ from the current
                                // password.
                                if (Objects.requireNonNull(AppUtils.md5(newPassword)).equals(AppConfig.lastResponse)) {
                                    EditText edittext = newPwd;
                                    AppUtils.showAlert("Error", "New password matches with your old password, please enter a different password.", getActivity());
                                    edittext.setText("");
                                } else {
                                    // The dialog is closed and the request sent only after all
                                    // four checks pass.
                                    AppUtils.hideKeyboard(rootView, Objects.requireNonNull(getActivity()));
                                    dialog.dismiss();
                                    createChangePasswordCallback();
                                    apiCaller = new JsonRequester(responseCallback, getContext());
                                    showProgressDialog();
                                    String url = getString(R.string.domain_name) + getString(R.string.Change_PWD);
                                    Log.d("-----", "url in ProfileFragment: " + url);
                                    JSONObject inputObj = new JSONObject();
                                    try {
                                        // Cust_No and Changed_By are added only for Self, FSO and
                                        // DO. Any other selfType sends neither key.
                                        if (AppConfig.selfType.equals("Self")) {
                                            inputObj.put("Cust_No", userSession.getCustId());
                                        }
                                        else if (AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO")) {
                                            inputObj.put("Cust_No", userSession.getFsoId());
                                        }
                                        // Both passwords go to the server as md5 hashes of the
                                        // trimmed text.
                                        inputObj.put("Old_Password", AppUtils.md5(oldPwd.getText().toString().trim()));
                                        // The mobile number comes from AppConfig, not from the
                                        // profile's mobile field.
                                        inputObj.put("mobile", AppConfig.mobileNumber);
                                        if (AppConfig.selfType.equals("Self")) {
                                            inputObj.put("Changed_By", userSession.getCustId());
                                        }
                                        else if (AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO")) {
                                            inputObj.put("Changed_By", userSession.getFsoId());
                                        }
                                        inputObj.put("Password", AppUtils.md5(newPwd.getText().toString().trim()));
                                        inputObj.put("Login_Type", AppConfig.selfType);
                                    } catch (JSONException e) {
                                        e.printStackTrace();;
                                    }
                                    Log.d("-----", "-----change_password input obj in ProfileFragment");
                                    apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
                                }
                            }
                        }
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The close icon dismisses the dialog, and because it is cancelable, back or an
            // outside tap does too.
            dialog.show();
        }
        // Next starts the edit flow only when something changed, the device is online and the name
        // is not empty. It then asks for confirmation before requesting an OTP.
        if (v == nextButton) {
            if (businessNameEdit.getText().toString().equals(outletName) && (nameEdit.getText().toString().equals(customerName) || nameEdit.getText().toString().equals(fsoName)) && mobileEdit.getText().toString().equals(mobileNo) && emailEdit.getText().toString().equals(emailId) && gstEdit.getText().toString().equals(gstin) && panEdit.getText().toString().equals(pan) && fssaiEdit.getText().toString().equals(licenseNo) && expiryDateText.getText().toString().equals(licenseExpiryDate)) {
                AppUtils.showAlert("Error", "Nothing to update.", getActivity());
            } else if (AppUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                if(isNameValid()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    // The message shows the number currently in the mobile field, the same value
                    // resendOtp sends.
                    alertBuilder.setMessage("You will receive OTP(One Time Password) on " + mobileEdit.getText().toString() + ".\nAre you sure to update your profile?");
                    alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            // The confirmation is dismissed before the OTP request, so only the
                            // progress dialog remains.
                            resendOtp();
                        }
                    });
                    alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
            } else {
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }
        // Submit checks the OTP's length before calling check_otp.
        if (v == submitButton) {
            if (AppUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                // The length test also rejects an empty entry, since length 0 is not 4. For
                // example, "123" fails and "1234" proceeds.
                if (otpEdit.getText().toString().equals("") || otpEdit.getText().toString().length() != 4) {
                    AppUtils.showAlert(getString(R.string.Error), getString(R.string.OTPError), getActivity());
                } else {
                    createCheckOtpCallback();
                    AppUtils.hideKeyboard(v, getActivity());
                    apiCaller = new JsonRequester(responseCallback, getContext());
                    showProgressDialog();
                    String url = getString(R.string.domain_name) + getString(R.string.CheckOTP);
                    Log.d("-----", "url in ProfileFragment: " + url);
                    JSONObject inputObj = new JSONObject();
                    try {
                        // Takes the number from the same field resendOtp read, which stays
                        // disabled while editing.
                        inputObj.put("Mobile_No", mobileEdit.getText().toString().trim());
                        inputObj.put("otp", otpEdit.getText().toString().trim());
                        inputObj.put("Login_Type", AppConfig.selfType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("-----", "-----check_otp input obj in ProfileFragment");
                    apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
                }
            }
            else {
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }
        // Resend checks only connectivity. Unlike Next, it asks for no confirmation and does no
        // change check.
        if (v == resendOtpText) {
            if (AppUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                resendOtp();
            }
            else {
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }
    }
}
