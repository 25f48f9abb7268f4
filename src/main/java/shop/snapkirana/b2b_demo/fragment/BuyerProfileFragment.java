/*
 * Shows the signed-in buyer's profile, loads it from the server when the view is built, and lets
 * the user edit and resubmit it, change a four-digit password, or confirm an update with an OTP.
 * Every server call follows the same sequence: a create...Callback method stores a new listener in
 * the shared responseCallback field, a new JsonRequester is built around that field, the progress
 * dialog is shown, and a JSON POST is sent. The listener later dismisses the dialog and acts on
 * the response's "status" string. The profile values returned by the load are kept in fields so
 * the Next button can tell whether anything was edited. A successful update swaps in a new
 * instance of this fragment, which reloads the profile from the server.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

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
 * One onClick serves the change-password button, Next, Submit and the resend-OTP text; it tells
 * them apart by comparing the tapped view by reference.
 */
public class BuyerProfileFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set in onCreateView and passed to AppUtils.hideKeyboard by every response listener, so the
     * listeners rely on the view having been created first.
     */
    private View rootView;
    /**
     * Taken from getActivity() in onCreateView and used only for the toasts shown on OTP-resend
     * and update success.
     */
    private Context context;

    Button changePasswordButton, nextButton, submitButton;
    ProgressDialog progressDialog;
    JsonRequester apiRequest;
    /**
     * Shared listener slot that each create...Callback overwrites. A JsonRequester receives the
     * value at construction, so the create call must come before the requester is built; in the
     * other order, the response would go to whichever listener was installed last.
     */
    ResponseListener responseCallback = null;
    LoginPreferences sessionManager;

    LinearLayout profileLayout, verificationLayout, expiryDateLayout;
    TextView editLabel, toolbarTitle, resendOtpView, expiryDateView;
    ImageView editImage;

    TextInputLayout bNameLayout, gstLayout, panLayout, fssaiLayout;

    EditText outletNameEdit, nameEdit, mobileEdit, emailEdit, gstEdit, panEdit,licenseEdit,otpEdit;

    /**
     * Snapshot of the server's profile, filled only by a successful get_profile response. Until
     * that response arrives these stay null, and because String.equals(null) is false, the Next
     * check would then treat the form as changed.
     */
    String userNo, fsoName, custName, outletName, gstin, pan, emailId, mobileNo, licenseNo, licenseExpiryDate;

    /**
     * Raw text copied from the change-password dialog on each submit tap; local EditTexts in
     * onClick share these names, so the listener writes them through BuyerProfileFragment.this.
     */
    String oldPassword, newPassword;

    public BuyerProfileFragment()
    {
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // toolbarTitle is looked up in onCreateView, which the fragment lifecycle runs before
        // onResume, so it is already set here.
        toolbarTitle.setText(getString(R.string.BuyerProfile));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_buyer_profile, container, false);

        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        // The toolbar title belongs to the hosting activity's layout, so it is found through
        // getActivity() rather than rootView.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        sessionManager = new LoginPreferences(getActivity());

        TextInputLayout oldPasswordEdit, newPasswordEdit;
        changePasswordButton = (Button) rootView.findViewById(R.id.btnchange_pwd);
        oldPasswordEdit = (TextInputLayout) rootView.findViewById(R.id.float_label_oldpassword);
        newPasswordEdit = (TextInputLayout)rootView.findViewById(R.id.float_label_newpassword);
        changePasswordButton.setOnClickListener(this);

        StorePreferences sharedPrefStore = new StorePreferences(getActivity());
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);

        //Profile Fragment Details//
        editImage = (ImageView) rootView.findViewById(R.id.edit_iv);
        editLabel=(TextView)rootView.findViewById(R.id.edit_tv);
        bNameLayout=(TextInputLayout)rootView.findViewById(R.id.BName_float_label);
        TextInputLayout nameLayout=(TextInputLayout)rootView.findViewById(R.id.Name_float_label);
        TextInputLayout mobileLayout=(TextInputLayout)rootView.findViewById(R.id.MobNo_float_label);
        TextInputLayout emailLayout=(TextInputLayout)rootView.findViewById(R.id.EmailID_float_label);
        gstLayout=(TextInputLayout)rootView.findViewById(R.id.GSTNo_float_label);
        panLayout=(TextInputLayout)rootView.findViewById(R.id.PANNo_float_label);
        fssaiLayout=(TextInputLayout)rootView.findViewById(R.id.FSSAI_No_float_label);
        TextInputLayout otpLabel=(TextInputLayout)rootView.findViewById(R.id.OTP_float_label);

        outletNameEdit=(EditText)rootView.findViewById(R.id.BName_edt);
        nameEdit=(EditText)rootView.findViewById(R.id.Name_edt);
        mobileEdit=(EditText)rootView.findViewById(R.id.Mobile_Number_edt);
        emailEdit=(EditText)rootView.findViewById(R.id.EmailID_edt);
        TextInputLayout emailLayout2=(TextInputLayout)rootView.findViewById(R.id.EmailID_float_label);
        gstEdit=(EditText)rootView.findViewById(R.id.GST_No_edt);
        panEdit=(EditText)rootView.findViewById(R.id.PAN_No_edt);
        licenseEdit=(EditText)rootView.findViewById(R.id.FSSAI_No_edt);
        otpEdit=(EditText)rootView.findViewById(R.id.OTP_edt);
        expiryDateView=(TextView)rootView.findViewById(R.id.etDate);

        resendOtpView=(TextView)rootView.findViewById(R.id.Resend_OTP_tv);
        nextButton=(Button)rootView.findViewById(R.id.Next_btn);
        submitButton=(Button)rootView.findViewById(R.id.Submit_btn);

        profileLayout=(LinearLayout)rootView.findViewById(R.id.profile_LL);
        verificationLayout=(LinearLayout)rootView.findViewById(R.id.Verification_LL);
        expiryDateLayout=(LinearLayout)rootView.findViewById(R.id.expiryDate_LL);

        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendOtpView.setOnClickListener(this);

        // Business name, GST, PAN, licence number and expiry are hidden on this screen but still
        // filled from the server and sent in every update, so their loaded values go back
        // unchanged.
        outletNameEdit.setVisibility(View.GONE);
        bNameLayout.setVisibility(View.GONE);
        gstEdit.setVisibility(View.GONE);
        panEdit.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        licenseEdit.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        fssaiLayout.setVisibility(View.GONE);

        // PAN moves on to the next field; the email field ends input with a Done action.
        panEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        expiryDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                new DatePickerFragment();
                // Opens the date picker for the licence expiry field through the activity's
                // FragmentManager in a new transaction, tagged "DatePicker".
                DatePickerFragment.forView(view).show(getActivity().getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        //Get Profile
        createGetProfileCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        // Built after createGetProfileCallback has stored the get_profile listener, so this
        // requester delivers the profile response to that listener.
        apiRequest = new JsonRequester(responseCallback, getContext());
        showProgressDialog();
        // Every endpoint URL is the domain_name string resource followed by the endpoint's own
        // resource, here get_profile.
        String url = getString(R.string.domain_name) + getString(R.string.get_profile);
        Log.d("-----", "url in ProfileFragment: " + url);

        JSONObject inputObj = new JSONObject();
        try
        {
            String custId;
            // Whichever branch runs, User_No is the customer id from LoginPreferences, and
            // Login_Type is sent as "Self" whatever AppConfig.selfType holds.
            if(AppConfig.selfType.equals("Self"))
            {
                custId = sessionManager.getCustId();
            }
            else
            {
                custId = sessionManager.getCustId();
            }
            inputObj.put("User_No", custId);
            inputObj.put("Login_Type", "Self");
        }
        catch (JSONException e)
        {
            // A JSONException is only logged; the request below is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        Log.d("YTag", "-----get_profile input obj in BuyerProfileFragment:" + inputObj.toString());
        apiRequest.sendJsonRequest("POSTCALL", url, inputObj);

        // Tapping the edit icon unlocks every field except the outlet name and shows Next; the
        // fields stay unlocked until the next successful profile load locks them again.
        editImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                outletNameEdit.setEnabled(false);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(true);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                licenseEdit.setEnabled(true);
                expiryDateView.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        // Same unlocking as the edit icon, plus focus placement so the keyboard lands on a
        // sensible field.
        editLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                outletNameEdit.setEnabled(false);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(true);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                licenseEdit.setEnabled(true);
                expiryDateView.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);

                // Keep focus on the field that already has it, otherwise start at the name field
                EditText editFocus;

                // Checks fields in form order. For example, if the email field already has focus
                // it keeps it; if none of the six listed fields has focus, the name field gets it.
                if(nameEdit.hasFocus())
                {
                    editFocus = nameEdit;
                }
                else if(mobileEdit.hasFocus())
                {
                    editFocus = mobileEdit;
                }
                else if(emailEdit.hasFocus())
                {
                    editFocus = emailEdit;
                }
                else if(gstEdit.hasFocus())
                {
                    editFocus = gstEdit;
                }
                else if(panEdit.hasFocus())
                {
                    editFocus = panEdit;
                }
                else if(licenseEdit.hasFocus())
                {
                    editFocus = licenseEdit;
                }
                else
                {
                    editFocus = nameEdit;
                }
                editFocus.requestFocus();
            }
        });
        // Needed so that onCreateOptionsMenu is called for this fragment and can hide the search
        // item.
        setHasOptionsMenu(true);
        // The change-password button starts hidden on this screen; its branch in onClick runs only
        // while it is visible.
        changePasswordButton.setVisibility(View.GONE);
        // The "edit" label is shown in bold so it reads as a tappable action.
        editLabel.setTypeface(Typeface.DEFAULT_BOLD);
        return rootView;
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the activity's search action while this fragment supplies the options menu.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Installs the change-password listener. On success it shows a role-specific message and then
     * asks MainActivity to reset the login state, so the user has to sign in again with the new
     * password.
     */
    void createChangePasswordCallback()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onError(String requestName, VolleyError errorResponse)
            {
                Log.d("-----", "Volley JSON postchange_password didn't work in ProfileFragment!");
                // Dismissed before the error is handed on, so the non-cancelable progress dialog
                // never stays on screen after a failed request.
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(errorResponse);
            }

            @Override
            public void onResponse(String requestName, JSONObject response)
            {
                Log.d("-----", "Volley JSON post in change_password of ProfileFragment: " + response);
                progressDialog.dismiss();
                String status;

                if (response != null)
                {
                    try
                    {
                        status = response.getString("status");
                        // Only the exact string "true" counts as success; any other value goes to
                        // the error alert.
                        if (status.equals("true"))
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Three separate checks, one per role; for a selfType that is not DO,
                            // FSO or Self, no success alert is shown, but the login state is still
                            // reset.
                            if(AppConfig.selfType.equals("DO"))
                            {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Delivery, please login again.", getActivity());
                            }
                            if(AppConfig.selfType.equals("FSO"))
                            {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Sales, please login again.", getActivity());
                            }
                            if(AppConfig.selfType.equals("Self"))
                            {
                                AppUtils.showAlert("Change Password", "Your password updated successfully for the role Buyer, please login again.", getActivity());
                            }
                            ((MainActivity)getActivity()).resetLoginState();
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Uses the server's message when present, otherwise the fixed fallback
                            // text.
                            AppUtils.showAlert("Error", response.optString("message","Invalid Mobile Number Or Password"), getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse failure is only logged; the progress dialog has already been
                        // dismissed above, so the screen is not left blocked.
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Installs the OTP-check listener. A successful check chains straight into the update_profile
     * request by replacing responseCallback from inside this running listener and building a new
     * requester around it.
     */
    void createCheckOtpCallback()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onError(String requestName, VolleyError errorResponse)
            {
                Log.d("-----", "Volley JSON postcheck_otp didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(errorResponse);
            }

            @Override
            public void onResponse(String requestName, JSONObject response)
            {
                Log.d("-----", "Volley JSON post in check_otp of BuyerProfileFragment: " + response);
                progressDialog.dismiss();
                String status;

                if (response != null)
                {
                    try
                    {
                        status = response.getString("status");
                        if (status.equals("true"))
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());

                            // Must run before the requester on the next line so the update
                            // response reaches the update listener and not this OTP listener.
                            createUpdateProfileCallback();
                            apiRequest = new JsonRequester(responseCallback, getContext());
                            showProgressDialog();
                            String url = getString(R.string.domain_name) + getString(R.string.update_profile);
                            Log.d("-----", "url in BuyerProfileFragment: " + url);
                            JSONObject inputObj = new JSONObject();
                            try
                            {
                                // A buyer ("Self") sends the customer id and puts the typed name
                                // in Cust_Name. Any other role sends the FSO id, an empty
                                // Cust_Name and the typed name as FSO_Name.
                                if(AppConfig.selfType.equals("Self"))
                                {
                                    inputObj.put("User_No", sessionManager.getCustId());
                                    inputObj.put("Cust_Name", nameEdit.getText().toString());
                                }
                                else
                                {
                                    inputObj.put("User_No", sessionManager.getFsoId());
                                    inputObj.put("Cust_Name", "");
                                    inputObj.put("FSO_Name", nameEdit.getText().toString());
                                }
                                // Unlike the Next path, this request sends the real
                                // AppConfig.selfType as Login_Type.
                                inputObj.put("Login_Type", AppConfig.selfType);
                                inputObj.put("Outlet_Name", outletNameEdit.getText().toString());
                                inputObj.put("GSTIN", gstEdit.getText().toString());
                                inputObj.put("PAN", panEdit.getText().toString());
                                inputObj.put("Email_ID", emailEdit.getText().toString());
                                inputObj.put("Mobile_No", mobileEdit.getText().toString());
                                inputObj.put("License_No", licenseEdit.getText().toString());
                                // The expiry date is taken from the text the date picker left in
                                // the view, in whatever format that text has.
                                inputObj.put("License_Expiry_Date", expiryDateView.getText().toString());
                                Log.d("-----", "-----update_profile_inputObj in ProfileFragment:" + inputObj.toString());
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            apiRequest.sendJsonRequest("POSTCALL", url, inputObj);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // getString throws if "message" is missing; the catch below then only
                            // logs it, and no alert is shown.
                            AppUtils.showAlert("Error", response.getString("message"), getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Installs the listener for the initial profile load, which fills the form, records the
     * snapshot fields and returns the form to its locked, read-only state.
     */
    void createGetProfileCallback()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onError(String requestName, VolleyError errorResponse)
            {
                Log.d("-----", "Volley JSON postget_profile didn't work in BuyerProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(errorResponse);
            }

            @Override
            public void onResponse(String requestName, JSONObject response)
            {
                Log.d("YTag", "Volley JSON post in get_profile of BuyerProfileFragment: " + response);
                progressDialog.dismiss();
                String status;

                if (response != null)
                {
                    try
                    {
                        status = response.getString("status");
                        if (status.equals("true"))
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            // Every key is read with getString, which throws if it is absent. A
                            // missing key stops the fill partway: the snapshot fields read before
                            // it hold new values, but none of the views are updated.
                            JSONObject data = response.getJSONObject("data");
                            userNo = data.getString("User_No");
                            fsoName = data.getString("FSO_Name");
                            custName = data.getString("Cust_Name");
                            outletName = data.getString("Outlet_Name");
                            gstin = data.getString("GSTIN");
                            pan = data.getString("PAN");
                            emailId = data.getString("Email_ID");
                            mobileNo = data.getString("Mobile_No");
                            licenseNo = data.getString("License_No");
                            licenseExpiryDate = data.getString("License_Expiry_Date");

                            // The two name fields read from the server differ by role, but only
                            // Cust_Name is shown; FSO_Name is stored and not displayed here.
                            outletNameEdit.setText(outletName);
                            nameEdit.setText(custName);
                            mobileEdit.setText(mobileNo);
                            emailEdit.setText(emailId);
                            gstEdit.setText(gstin);
                            panEdit.setText(pan);
                            licenseEdit.setText(licenseNo);
                            expiryDateView.setText(licenseExpiryDate);

                            // Puts each cursor at the end of its text, so editing resumes after
                            // the existing value.
                            outletNameEdit.setSelection(outletNameEdit.getText().length());
                            nameEdit.setSelection(nameEdit.getText().length());
                            mobileEdit.setSelection(mobileEdit.getText().length());
                            emailEdit.setSelection(emailEdit. getText().length());
                            gstEdit.setSelection(gstEdit.getText().length());
                            panEdit.setSelection(panEdit.getText().length());
                            licenseEdit.setSelection(licenseEdit.getText().length());

                            // The form is locked after every load; only the edit icon or edit
                            // label unlocks it.
                            outletNameEdit.setEnabled(false);
                            nameEdit.setEnabled(false);
                            mobileEdit.setEnabled(false);
                            emailEdit.setEnabled(false);
                            gstEdit.setEnabled(false);
                            panEdit.setEnabled(false);
                            licenseEdit.setEnabled(false);
                            expiryDateView.setEnabled(false);
                            // Next stays hidden until an edit tap, so an unchanged, locked form
                            // cannot be submitted.
                            nextButton.setVisibility(View.GONE);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showAlert("Error", response.optString("message"), getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Installs the resend-OTP listener. On success it shows the server message as a toast and
     * switches the screen from the profile layout to the verification layout where the OTP is
     * typed.
     */
    void createResendOtpCallback()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onError(String requestName, VolleyError errorResponse)
            {
                Log.d("-----", "Volley JSON postresend_otp didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(errorResponse);
            }

            @Override
            public void onResponse(String requestName, JSONObject response)
            {
                Log.d("-----", "Volley JSON post in resend_otp of ProfileFragment: " + response);
                progressDialog.dismiss();
                String status;

                if (response != null)
                {
                    try
                    {
                        status = response.getString("status");
                        if (status.equals("true"))
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showToast(response.getString("message"),context);
                            // Switching layouts is the only step that reveals the OTP field and
                            // the Submit button's area; an error leaves the profile layout in
                            // place.
                            profileLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showAlert("Error", response.optString("message"), getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Installs the update listener used by both the Next confirmation and the post-OTP chain.
     */
    void createUpdateProfileCallback()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onError(String requestName, VolleyError errorResponse)
            {
                Log.d("-----", "Volley JSON postupdate_profile didn't work in ProfileFragment!");
                progressDialog.dismiss();
                ((MainActivity)getActivity()).handleVolleyError(errorResponse);
            }

            @Override
            public void onResponse(String requestName, JSONObject response)
            {
                Log.d("-----", "Volley JSON post in update_profile of BuyerProfileFragment: " + response);
                progressDialog.dismiss();
                String status;

                if (response != null)
                {
                    try
                    {
                        status = response.getString("status");
                        if (status.equals("true"))
                        {
                            Log.d("YTag", "update_profile response in BuyerProfileFragment: " + response.toString());
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showToast(response.getString("message"),context);
                            // A new instance replaces this one through MainActivity; its
                            // onCreateView issues a fresh get_profile request, so the screen shows
                            // what the server saved and starts locked again.
                            BuyerProfileFragment fr = new BuyerProfileFragment();
                            ((MainActivity)getActivity()).replaceFragmentNoBundle(fr);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showAlert("Error", response.optString("message"), getActivity());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Sends the mobile number as currently typed, which may differ from the loaded value if the
     * user edited it, along with the trimmed login type.
     */
    public void resendOtp()
    {
        createResendOtpCallback();
        AppUtils.hideKeyboard(rootView, getActivity());
        // Built after createResendOtpCallback so that the resend response reaches the listener
        // that switches to the verification layout.
        apiRequest = new JsonRequester(responseCallback, getContext());
        showProgressDialog();
        String url = getString(R.string.domain_name) + getString(R.string.resend_otp);
        Log.d("-----", "url in ProfileFragment: " + url);
        JSONObject inputObj = new JSONObject();
        try
        {
            inputObj.put("Mobile_No", mobileEdit.getText().toString());
            inputObj.put("Login_Type", AppConfig.selfType.trim());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.d("-----", "resend_otp inputObj in ProfileFragment:" + inputObj.toString());
        apiRequest.sendJsonRequest("POSTCALL", url, inputObj);
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so it closes only when a
     * listener's onResponse or onError dismisses it; both paths of every listener do so first.
     */
    void showProgressDialog()
    {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Fails only on a completely empty name; a name of only spaces passes, because the text is not
     * trimmed. Any exception is swallowed and the current value of valid is returned.
     */
    public boolean validateName()
    {
        boolean valid = true;
        try
        {
            if (nameEdit.getText().toString().equals(""))
            {
                AppUtils.showAlert(getString(R.string.Error), "Please Enter Name", getActivity());
                valid = false;
            }
            else
            {
                AppConfig.selfType.equals("Self");
            }
        }
        catch (Exception ex)
        {
        }
        return valid;
    }

    @Override
    public void onClick(View v)
    {
        // Each branch below is a separate if, but a view matches at most one of them because they
        // are compared by reference.
        if (v == changePasswordButton)
        {
            EditText oldPassword, newPassword;
            AppUtils.hideKeyboard(rootView, getActivity());
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            // Used as the parent for inflate; with a non-null root, inflate attaches the layout to
            // that root and returns the root, so the findViewById calls below search inside this
            // FrameLayout.
            final FrameLayout viewGroup = new FrameLayout(getActivity());
            builder.setView(viewGroup);
            final AlertDialog dialog = builder.create();
            final View dialogView = dialog.getLayoutInflater().inflate(R.layout.change_password, viewGroup);
            oldPassword = (EditText) dialogView.findViewById(R.id.editconfirmpwd);
            newPassword = (EditText) dialogView.findViewById(R.id.editnewpassword);
            ImageView imclose = (ImageView) dialogView.findViewById(R.id.imclose);
            Button submitChangePassword = (Button) dialogView.findViewById(R.id.btnsubmit);

            submitChangePassword.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String message;
                    EditText editFocus;

                    // Stored on the fragment so the hashes below can be computed from the same
                    // text that was checked.
                    BuyerProfileFragment.this.oldPassword = oldPassword.getText().toString();
                    BuyerProfileFragment.this.newPassword = newPassword.getText().toString();

                    // The old password must be exactly four characters. For example, "123" shows
                    // the alert and moves focus back to the old-password field.
                    if(oldPassword.getText().toString().length() == 4)
                    {
                        // The MD5 of the typed old password must equal AppConfig.lastResponse; on
                        // a mismatch the field is cleared so the user retypes it.
                        if (AppUtils.md5(BuyerProfileFragment.this.oldPassword).equals(AppConfig.lastResponse))
                        {
                            if(newPassword.getText().toString().length()==4)
                            {
                                // The new four-character password is rejected if its MD5 also
                                // equals AppConfig.lastResponse. For example, typing "1234" for
                                // both fields clears the new field and shows the alert.
                                if(!AppUtils.md5(BuyerProfileFragment.this.newPassword).equals(AppConfig.lastResponse))
                                {
                                    AppUtils.hideKeyboard(rootView, getActivity());
                                    // Closed before the request so the progress dialog is not
                                    // stacked under the password dialog.
                                    dialog.dismiss();

                                    // Callback first, then the requester, following the same
                                    // ordering rule as every other request.
                                    createChangePasswordCallback();
                                    apiRequest = new JsonRequester(responseCallback, getContext());
                                    showProgressDialog();
                                    String url = getString(R.string.domain_name) + getString(R.string.Change_PWD);
                                    Log.d("-----", "url in ProfileFragment: " + url);
                                    JSONObject inputObj = new JSONObject();
                                    try
                                    {
                                        String custId = "";
                                        // Buyers send their customer id and FSO or DO users send
                                        // their FSO id; for any other selfType, Cust_No and
                                        // Changed_By are left out of the request.
                                        if (AppConfig.selfType.equals("Self"))
                                        {
                                            custId = sessionManager.getCustId();
                                            inputObj.put("Cust_No", custId);
                                        }
                                        else if (AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO"))
                                        {
                                            custId = sessionManager.getFsoId();
                                            inputObj.put("Cust_No", custId);
                                        }
                                        // Both passwords are trimmed and MD5-hashed before
                                        // sending, so the plain text never goes into the request
                                        // body.
                                        inputObj.put("Old_Password", AppUtils.md5(oldPassword.getText().toString().trim()));
                                        // The mobile number comes from AppConfig, not from the
                                        // form's mobile field.
                                        inputObj.put("mobile", AppConfig.mobileNumber);
                                        String changedBy = "";
                                        if (AppConfig.selfType.equals("Self"))
                                        {
                                            changedBy = sessionManager.getCustId();
                                            inputObj.put("Changed_By", changedBy);
                                        }
                                        else if (AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO"))
                                        {
                                            changedBy = sessionManager.getFsoId();
                                            inputObj.put("Changed_By", changedBy);
                                        }
                                        inputObj.put("Password", AppUtils.md5(newPassword.getText().toString().trim()));
                                        // Here Login_Type carries the real selfType, which the
                                        // server receives alongside Cust_No.
                                        inputObj.put("Login_Type", AppConfig.selfType);
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // Only a fixed message is logged, so the password hashes are
                                    // not written to the log.
                                    Log.d("-----", "-----change_password input obj in ProfileFragment prepared");
                                    apiRequest.sendJsonRequest("POSTCALL", url, inputObj);
                                }
                                else
                                {
                                    message = "New password matches with your old password, please enter a different password.";
                                    AppUtils.showAlert("Error", message, getActivity());
                                    newPassword.setText("");
                                }
                            }
                            else
                            {
                                AppUtils.showAlert("New Password", "Enter New Password", getActivity());
                                editFocus = newPassword;
                                editFocus.requestFocus();
                            }
                        }
                        else
                        {
                            message = "Old password is incorrect.";
                            AppUtils.showAlert("Error", message, getActivity());
                            oldPassword.setText("");
                        }
                    }
                    else
                    {
                        AppUtils.showAlert("Old Password", "Enter Old Password", getActivity());
                        editFocus = oldPassword;
                        editFocus.requestFocus();
                    }
                }
            });
            imclose.setOnClickListener
                    (
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                }
                            }
                    );
            dialog.show();
        }

        // Next runs three checks in order: something changed, the device is online, and the name
        // is not empty. Only then does it ask for confirmation.
        if (v == nextButton)
        {
            // "Nothing to update" appears only when all eight values equal the snapshot from the
            // last load; a change to any one of them, even to a hidden field, counts as an edit.
            if(outletNameEdit.getText().toString().equals(outletName) && nameEdit.getText().toString().equals(custName) &&
                    mobileEdit.getText().toString().equals(mobileNo) && emailEdit.getText().toString().equals(emailId) &&
                    gstEdit.getText().toString().equals(gstin) && panEdit.getText().toString().equals(pan) &&
                    licenseEdit.getText().toString().equals(licenseNo) && expiryDateView.getText().toString().equals(licenseExpiryDate))
            {
                AppUtils.showAlert("Error","Nothing to update.",getActivity());
            }
            else
            {
                // Checked before validation, so offline users see the network alert instead of
                // field errors.
                if (AppUtils.isOnline(getActivity()))
                {
                    if (validateName())
                    {
                        // The update is sent only from the Yes button; No just closes the dialog
                        // and leaves the form unlocked.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage("Are you sure to update buyer's profile?");
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                                createUpdateProfileCallback();
                                apiRequest = new JsonRequester(responseCallback, getContext());
                                showProgressDialog();
                                String url = getString(R.string.domain_name) + getString(R.string.update_profile);
                                Log.d("YTag", "url in BuyerProfileFragment: " + url);
                                JSONObject inputObj = new JSONObject();
                                try
                                {
                                    String changedBy = "";
                                    // User_No is always the customer id here, while Changed_By
                                    // records who made the change: the customer id for "Self",
                                    // otherwise the FSO id.
                                    inputObj.put("User_No", sessionManager.getCustId());
                                    inputObj.put("Cust_Name", nameEdit.getText().toString());
                                    if (AppConfig.selfType.equals("Self"))
                                    {
                                        changedBy = sessionManager.getCustId();
                                    }
                                    else
                                    {
                                        changedBy = sessionManager.getFsoId();
                                    }
                                    inputObj.put("Changed_By", changedBy);
                                    // Login_Type is fixed to "Self" because the profile being
                                    // edited is the buyer's. The actual caller's role travels
                                    // separately in Changed_By_Login.
                                    inputObj.put("Login_Type", "Self");
                                    inputObj.put("Outlet_Name", outletNameEdit.getText().toString());
                                    inputObj.put("GSTIN", gstEdit.getText().toString());
                                    inputObj.put("PAN", panEdit.getText().toString());
                                    inputObj.put("Email_ID", emailEdit.getText().toString());
                                    inputObj.put("Mobile_No", mobileEdit.getText().toString());
                                    inputObj.put("License_No", licenseEdit.getText().toString());
                                    inputObj.put("License_Expiry_Date", expiryDateView.getText().toString());
                                    inputObj.put("Changed_By_Login", AppConfig.selfType);
                                    Log.d("YTag", "-----update_profile_inputObj in BuyerProfileFragment:" + inputObj.toString());
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                apiRequest.sendJsonRequest("POSTCALL", url, inputObj);
                            }
                        });

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
                else
                {
                    AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        }

        // Submit sends the typed OTP for checking; a successful check leads to the update request
        // inside the OTP listener.
        if (v == submitButton)
        {
            if (AppUtils.isOnline(getActivity()))
            {
                // The OTP must be exactly four characters; for example, "12345" or an empty field
                // shows the OTP error. The characters themselves are not checked here.
                if (!(otpEdit.getText().toString().equals("")) && otpEdit.getText().toString().length() == 4)
                {
                    createCheckOtpCallback();
                    // Hides the keyboard using the tapped button rather than rootView; either view
                    // is enough for AppUtils to close the keyboard.
                    AppUtils.hideKeyboard(v, getActivity());
                    apiRequest = new JsonRequester(responseCallback, getContext());
                    showProgressDialog();
                    String url = getString(R.string.domain_name) + getString(R.string.CheckOTP);
                    Log.d("-----", "url in ProfileFragment: " + url);
                    JSONObject inputObj = new JSONObject();
                    try
                    {
                        // The server matches the OTP against the trimmed mobile number and login
                        // type, so the number should be the one the OTP was sent to.
                        inputObj.put("Mobile_No", mobileEdit.getText().toString().trim());
                        inputObj.put("otp", otpEdit.getText().toString().trim());
                        inputObj.put("Login_Type", AppConfig.selfType);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    Log.d("-----", "-----check_otp input obj in ProfileFragment prepared");
                    apiRequest.sendJsonRequest("POSTCALL", url, inputObj);
                }
                else
                {
                    AppUtils.showAlert(getString(R.string.Error), getString(R.string.OTPError), getActivity());
                }
            }
            else
            {
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }
        // Resending is blocked offline; otherwise resendOtp builds its own listener and request.
        if (v == resendOtpView)
        {
            if (AppUtils.isOnline(getActivity()))
            {
                resendOtp();
            }
            else
            {
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }
    }
}
