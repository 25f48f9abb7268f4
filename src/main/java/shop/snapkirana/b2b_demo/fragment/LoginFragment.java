/*
 * Runs the login screen and sends the signed-in user to the screen for their role. On creation it
 * reads a mobile number and password from two preference files; if both are present it fills the
 * form, hides it and calls login() at once, otherwise it shows an empty form. login() checks the
 * input and posts the mobile number, an MD5 hash of the password and device details through a
 * JsonRequester. The answer goes to whichever listener sits in the one shared responseListener
 * field, so every request calls a create*Listener method just before its JsonRequester is built.
 * The login listener resets the static AppConfig state, sorts the returned users by LoginType and
 * routes a single-role user to a fragment or activity; forgot-password is a roles lookup followed,
 * when only one role exists, by a reset request that names it.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.FranchiseeTrackingActivity;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.CityPreferences;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Handles clicks for the login button, the forgot-password text and the sign-up text through the
 * one onClick method, and hosts the network callbacks as anonymous listeners that capture this
 * fragment.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /*
    Define widgets and user defined variables
     */
    protected View rootView;
    /**
     * Created in onCreateView and shown by showProgress; the login, forgot-password and roles
     * listeners each dismiss it when their answer or error arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Built in onCreateView after the possible auto-login call, and read only inside the login
     * response, which Volley delivers on the main thread after onCreateView has returned.
     */
    LoginPreferences userSession;
    /**
     * A single slot that each create*Listener method overwrites; a JsonRequester takes the value
     * held at the moment it is built, so a later overwrite does not move an earlier request's
     * answer.
     */
    ResponseListener responseListener = null;
    /**
     * Rebuilt for every request so that it carries the listener created just before it.
     */
    JsonRequester webService;
    EditText mobileField;
    EditText passwordField;
    Button loginButton;
    TextView forgotPasswordText, signUpText;
    NavigationView navigationView;
    CheckBox rememberMeBox;

    /**
     * Trimmed copy of the mobile field taken by login(); the login listener later saves it for
     * remember-me and writes it into the session.
     */
    String mobileNumber = "";
    /**
     * Trimmed plain password from the field; the login listener saves it for remember-me and
     * hashes it into AppConfig.lastResponse.
     */
    String password = "";
    /**
     * Holds the supplier_count text from the suppliers response, compared after trimming to choose
     * the next screen.
     */
    String supplierCount = "0";
    ArrayList<String> outletNames = new ArrayList<>();
    ArrayList<String> sellerNames = new ArrayList<>();
    ArrayList<String> storeNumbers = new ArrayList<>();
    /**
     * Hidden while an automatic login runs and made visible again by any login failure, network
     * error or invalid-input alert so the user can retry.
     */
    LinearLayout loginLayout;

    /*
    Empty constructor
    */
    public LoginFragment() {
    }

    /*
	Fragment Life Cycle methods being called publicly, followed by private/protected and then public methods
	 */
    @Override
    public void onResume() {
        // Runs on each return to this screen and clears shared AppConfig values so nothing from a
        // previous user's browsing carries into the next login.
        super.onResume();

        AppConfig.searchQuery = "";
        AppConfig.channel = "";
        // A later SO login or a single-supplier answer overwrites this store number.
        AppConfig.storeNo = String.valueOf(4);

        // The host must be a MainActivity; requireNonNull throws if the fragment is no longer
        // attached.
        Log.v("Login resume", "resume");
        ((MainActivity) Objects.requireNonNull(getActivity())).hideHeaderViews();
        ((MainActivity) getActivity()).hideRetailerName();
        ((MainActivity) getActivity()).hideAllMenuItems();
        ((MainActivity) getActivity()).showInfoMenuItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreate has already run at this point, so fragmentType holds either the argument value
        // or its empty default.
        super.onActivityCreated(savedInstanceState);
        Log.d("type", fragmentType);
    }

    /**
     * Stays "" when the fragment has no arguments; becomes "login" when arguments exist but lack a
     * "type" entry.
     */
    private String fragmentType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns "login" only when the key is missing from a non-null
        // bundle.
        if (getArguments() != null) {
            fragmentType = getArguments().getString("type", "login");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Called only because setHasOptionsMenu(true) is set in onCreateView; it keeps the host's
        // search action hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Looked up on the host activity, not in this layout, because the drawer belongs to
        // MainActivity; the login listener uses it to show, hide or rename the fsoorder item.
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.login);
        // Tied to the activity context so it can display over the whole screen during requests.
        progressDialog = new ProgressDialog(getActivity());
        loginButton = (Button) rootView.findViewById(R.id.Login_btn);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.Forgot_Password_tv);
        signUpText = (TextView) rootView.findViewById(R.id.Sign_Up_tv);
        mobileField = (EditText) rootView.findViewById(R.id.etnumber);
        passwordField = (EditText) rootView.findViewById(R.id.etpassword);
        rememberMeBox = (CheckBox) rootView.findViewById(R.id.RememberMe_CB);
        TextInputLayout mobileLabel = (TextInputLayout) rootView.findViewById(R.id.float_label_etmobile);
        TextInputLayout passwordLabel = (TextInputLayout) rootView.findViewById(R.id.float_label_etpassword);

        // This fragment is the single click listener; onClick tells the three views apart by
        // reference.
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        signUpText.setVisibility(View.VISIBLE);

        // The number and the password live in two separate preference files, each holding one key
        // of the same name.
        SharedPreferences prefs = getActivity().getSharedPreferences("mobileNo", Context.MODE_PRIVATE);
        SharedPreferences prefs1 = getActivity().getSharedPreferences("savedPWD", Context.MODE_PRIVATE);
        String mobile = prefs.getString("mobileNo", "");
        // This local password hides the field of the same name; the field is set only later, by
        // login().
        String password = prefs1.getString("savedPWD", "");

        // Both values must be non-empty to auto-login; for example a saved number with an empty
        // saved password shows the blank form with remember-me unchecked.
        if (mobile.equals("") || password.equals("")) {
            mobileField.setText("");
            // Moving the cursor to the text length puts it at the end; here the length is 0.
            mobileField.setSelection(mobileField.getText().length());
            passwordField.setText("");
            passwordField.setSelection(passwordField.getText().length());
            rememberMeBox.setChecked(false);
            loginLayout.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
        } else {
            // saved credentials: log in automatically
            ((MainActivity) getActivity()).setToolbarTitle("");
            // The fields must be filled before login() runs, because login() reads its input from
            // them rather than from the saved values.
            mobileField.setText(mobile);
            mobileField.setSelection(mobileField.getText().length());
            passwordField.setText(password);
            passwordField.setSelection(passwordField.getText().length());
            // Ticking remember-me means a successful automatic login writes the same values back
            // instead of clearing them.
            rememberMeBox.setChecked(true);
            // The form stays hidden while the automatic request is in flight and reappears only if
            // that request fails.
            loginLayout.setVisibility(View.GONE);

            Log.d("YTagY", "Mobile: " + mobile);
            // login() creates the login listener and sends the request; with invalid saved values
            // isInputValid shows an alert and makes the form visible again.
            login();
        }

        // Must exist before any login response arrives, since the response handler writes the
        // session through it.
        userSession = new LoginPreferences(getActivity());
        // Enables onCreateOptionsMenu for this fragment so the search item can be hidden.
        setHasOptionsMenu(true);

        // A session that already exists pops this fragment off the back stack.
        if (userSession.isLoggedIn()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        AppUtils appUtils = new AppUtils();
        StorePreferences storePref = new StorePreferences(getActivity());
        CityPreferences cityPref = new CityPreferences(getActivity());

        // log in when the keyboard's done action is pressed on the password field
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's done action triggers login; other editor actions are
                // ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs.
                return false;
            }
        });

        // Clears the shared brand, favourite and category lists so data loaded for a previous user
        // does not remain.
        AppUtils.brands.clear();
        AppUtils.favorites.clear();
        AppUtils.categories.clear();

        // The inflated view is also kept in rootView so login() can hide the keyboard from it.
        return rootView;
    }

    /*
    Class methods / Helper methods
    */
    void createLoginListener() {
        // response listener to handle the login response
        responseListener = new ResponseListener() {
            // Builds the handler for the login request; its error path restores the form and
            // title, so a failed automatic login leaves the user on a visible login screen.
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in LoginFragment!");
                progressDialog.dismiss();
                loginLayout.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject obj) {
                Log.d("-----", "Volley JSON post in Login of LoginFragment: " + obj);
                // Dismissed before any parsing, so the dialog closes whatever the answer contains.
                progressDialog.dismiss();

                // A missing "data", "Roles" or "user" key, or a malformed value, throws
                // JSONException, which is only printed by the catch at the end.
                try {
                    // optString gives "" for a missing status, so only the exact text "true"
                    // counts as success.
                    if (obj.optString("status").equals("true")) {
                        // flag to check online status
                        AppConfig.isOnline = true;

                        // code for remember me, save mobile number and password
                        if (rememberMeBox.isChecked()) {
                            // The checkbox is read when the answer arrives, not when the request
                            // was sent, and the values stored are the trimmed ones captured by
                            // login().
                            SharedPreferences prefs = getActivity().getSharedPreferences("mobileNo", Context.MODE_PRIVATE);
                            SharedPreferences prefs1 = getActivity().getSharedPreferences("savedPWD", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("mobileNo", mobileNumber);
                            editor.apply();
                            SharedPreferences.Editor editor1 = prefs1.edit();
                            editor1.putString("savedPWD", password);
                            editor1.apply();
                        }

                        // Unticked, both saved values are overwritten with "", which makes the
                        // next onCreateView show an empty form instead of logging in.
                        if (!rememberMeBox.isChecked()) {
                            SharedPreferences prefs = getActivity().getSharedPreferences("mobileNo", Context.MODE_PRIVATE);
                            SharedPreferences prefs1 = getActivity().getSharedPreferences("savedPWD", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("mobileNo", "");
                            editor.apply();
                            SharedPreferences.Editor editor1 = prefs1.edit();
                            editor1.putString("savedPWD", "");
                            editor1.apply();
                        }


                        // The "data" value is read as text and parsed into its own JSONObject
                        // before Roles and user are taken from it.
                        String str = obj.getString("data");
                        JSONObject jObj = new JSONObject(str);

                        // initialize arrays
                        AppConfig.cartItemsArray = new JSONArray();
                        // Fresh arrays are needed because the loop below only appends; reused
                        // arrays would keep users from an earlier login.
                        AppConfig.orderArray = new JSONArray();
                        AppConfig.addressArray = new JSONArray();
                        AppConfig.priceArray = new JSONArray();
                        AppConfig.discountArray = new JSONArray();
                        AppConfig.taxArray = new JSONArray();
                        AppConfig.couponArray = new JSONArray();
                        AppConfig.giftArray = new JSONArray();

                        // initialize ArrayLists
                        AppConfig.categoryNames.clear();
                        // The lists filled per role are cleared for the same reason, and the user
                        // fields start empty so a role that sets none leaves them blank.
                        AppConfig.bannerUrls.clear();
                        AppConfig.storeNoList.clear();
                        AppConfig.userName = "";
                        AppConfig.paymentMode = "";
                        AppConfig.outletCityCode = "";

                        outletNames = new ArrayList<>();
                        sellerNames = new ArrayList<>();
                        storeNumbers = new ArrayList<>();

                        // Keeps the trimmed mobile number and the MD5 hash of the password in
                        // shared state for other screens.
                        AppConfig.mobileNumber = mobileNumber;
                        AppConfig.lastResponse = AppUtils.md5(password);

                        // All three flags start false; only the SO path below sets two of them to
                        // true.
                        AppConfig.isSynced = false;
                        AppConfig.isPaid = false;
                        AppConfig.isShipped = false;

                        // assign parsed data content in roles and profile arrays
                        AppConfig.cartItemsArray = jObj.getJSONArray("Roles");
                        // The full user list; the Roles array was stored in cartItemsArray on the
                        // line above.
                        AppConfig.orderArray = jObj.getJSONArray("user");

                        // sort out each roles type into separate arrays
                        for (int i = 0; i < AppConfig.orderArray.length(); i++) {
                            // Each user entry is placed by its LoginType into one bucket array; an
                            // entry whose type matches none of the six checks is placed nowhere.
                            JSONObject Items = AppConfig.orderArray.getJSONObject(i);
                            // DO users go to addressArray.
                            if (Items.optString("LoginType").equals("DO")) {
                                AppConfig.addressArray.put(Items);
                            }

                            // FSO users go to priceArray.
                            if (Items.optString("LoginType").equals("FSO")) {
                                AppConfig.priceArray.put(Items);
                            }

                            // Self entries also add their OutletName to categoryNames, so
                            // categoryNames and giftArray always grow together and have equal
                            // length.
                            if (Items.optString("LoginType").equals("Self")) {
                                AppConfig.giftArray.put(Items);
                                AppConfig.categoryNames.add(Items.optString("OutletName"));
                            }

                            // ADMIN users go to discountArray.
                            if (Items.optString("LoginType").equals("ADMIN")) {
                                AppConfig.discountArray.put(Items);
                            }

                            // STADM entries add UserName and Store_No to two lists at the same
                            // index, so bannerUrls.get(i) and storeNoList.get(i) describe the same
                            // store.
                            if (Items.optString("LoginType").equals("STADM")) {
                                AppConfig.taxArray.put(Items);
                                AppConfig.bannerUrls.add(Items.optString("UserName"));
                                AppConfig.storeNoList.add(Items.optString("Store_No"));
                            }

                            // SO users go to couponArray.
                            if (Items.optString("LoginType").equals("SO")) {
                                AppConfig.couponArray.put(Items);
                            }
                        }

                        // Logs every bucket for inspection; the labels do not match the AppConfig
                        // field names.
                        Log.d("---------", "GlobalClass.User_roles_array: " + AppConfig.cartItemsArray.toString());
                        Log.d("---------", "GlobalClass.userArray: " + AppConfig.orderArray.toString());
                        Log.d("---------", "GlobalClass.userDO: " + AppConfig.addressArray.toString());
                        Log.d("---------", "GlobalClass.userFSO: " + AppConfig.priceArray.toString());
                        Log.d("---------", "GlobalClass.userBuyer_oulets: " + AppConfig.giftArray.toString());
                        Log.d("---------", "GlobalClass.outlet_Names: " + AppConfig.categoryNames.toString());
                        Log.d("---------", "GlobalClass.sellers_Names: " + AppConfig.bannerUrls.toString());
                        Log.d("---------", "GlobalClass.storeNoList: " + AppConfig.storeNoList.toString());

                        // | USER LOGIN FLOW |

                        // if the user has multiple roles, direct to the change role fragment
                        if (AppConfig.cartItemsArray.length() == 1) {

                            // iterating over the string array to store ID & Name of the user
                            for (int i = 0; i < AppConfig.orderArray.length(); i++) {
                                // Every entry of a handled type overwrites userName and
                                // paymentMode, so the last match wins; for entries [FSO "11", SO
                                // "22"] the result is "22", with storeNo taken from the SO entry.
                                JSONObject jObj1 = AppConfig.orderArray.getJSONObject(i);
                                // DO, FSO, ADMIN and STADM copy the same two fields; only SO also
                                // reads Store_No.
                                if (jObj1.optString("LoginType").equals("DO")) {
                                    AppConfig.userName = jObj1.getString("UserNo");
                                    AppConfig.paymentMode = jObj1.getString("UserName");
                                }

                                if (jObj1.optString("LoginType").equals("FSO") || jObj1.optString("LoginType").equals("ADMIN") || jObj1.optString("LoginType").equals("STADM")) {
                                    AppConfig.userName = jObj1.getString("UserNo");
                                    AppConfig.paymentMode = jObj1.getString("UserName");
                                }

                                if (jObj1.optString("LoginType").equals("SO")) {
                                    AppConfig.userName = jObj1.getString("UserNo");
                                    AppConfig.paymentMode = jObj1.getString("UserName");
                                    // optString returns "" when Store_No is absent, so a missing
                                    // store clears the value set in onResume.
                                    AppConfig.storeNo = jObj1.optString("Store_No");
                                }
                            }

                            // saving the user's details
                            AppConfig.selfType = AppConfig.cartItemsArray.get(0).toString();
                            // The single role is Roles[0] turned to text, and each block below
                            // compares it by exact, case-sensitive match.
                            Log.d("---------", "GlobalClass.LoginType: " + AppConfig.selfType);

                            // | FSO | DO | ADMIN |
                            if (AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("DO") || AppConfig.selfType.equals("ADMIN")) {

                                // The role-specific blocks replace the loop's result with the
                                // first entry of that role's bucket; an empty bucket makes
                                // getJSONObject(0) throw and skips all routing.
                                if (AppConfig.selfType.equals("DO")) {
                                    AppConfig.userName = AppConfig.addressArray.getJSONObject(0).getString("UserNo");
                                    AppConfig.paymentMode = AppConfig.addressArray.getJSONObject(0).getString("UserName");
                                }

                                // FSO takes its user from the first priceArray entry.
                                if (AppConfig.selfType.equals("FSO")) {
                                    AppConfig.userName = AppConfig.priceArray.getJSONObject(0).getString("UserNo");
                                    AppConfig.paymentMode = AppConfig.priceArray.getJSONObject(0).getString("UserName");
                                }

                                // ADMIN takes its user from the first discountArray entry.
                                if (AppConfig.selfType.equals("ADMIN")) {
                                    AppConfig.userName = AppConfig.discountArray.getJSONObject(0).getString("UserNo");
                                    AppConfig.paymentMode = AppConfig.discountArray.getJSONObject(0).getString("UserName");
                                }

                                // create user login session
                                userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, mobileNumber, null);
                                // The report bundle below reads User_No back through getFsoId, so
                                // this save must happen before it is built.
                                userSession.saveFsoId(AppConfig.userName);
                                // defaultCount receives the same user number as userName.
                                AppConfig.defaultCount = AppConfig.userName;
                                ((MainActivity) getActivity()).updateWelcomeText();

                                // changing the "OUTLET ORDER" button text in drawer menu
                                if (AppConfig.selfType.equals("FSO")) {
                                    // Only FSO and DO get the fsoorder drawer item, each with its
                                    // own title; for ADMIN the item keeps whatever state it
                                    // already had.
                                    navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                                } else if (AppConfig.selfType.equals("DO")) {
                                    // DO shows the same drawer item under the DOOrder title.
                                    navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                                }

                                // transfer user to FSO / DO fragments
                                if (AppConfig.selfType.equals("FSO")) {
                                    // transfer the logged in user into retailer fragment
                                    ((MainActivity) getActivity()).replaceFragmentNoBundle(new RetailerFragment());
                                } else if (AppConfig.selfType.equals("DO")) {
                                    // transfer the logged in user into order process fragment
                                    ((MainActivity) getActivity()).replaceFragmentNoBundle(new ProcessOrderFragment());
                                } else {
                                    // transfer the logged in user into Performance Report Fragment with the salesman report type
                                    Bundle bundle = new Bundle();
                                    // ADMIN opens the salesman performance report for the saved
                                    // user with every store, year, quarter and month selected.
                                    bundle.putString("source", "menu");
                                    bundle.putString("User_No", userSession.getFsoId());
                                    bundle.putString("Store_No", "All");
                                    bundle.putString("ReportType", "Salesman");
                                    bundle.putString("Order_Year", "All");
                                    bundle.putString("Order_Quarter", "All");
                                    bundle.putString("Order_Month", "All");
                                    ((MainActivity) getActivity()).replaceFragment(new PerformanceReportFragment(), bundle);
                                }
                            }

                            // | STORE ADMIN |
                            if (AppConfig.selfType.equals("STADM")) {
                                // Exactly one store goes straight to its report; zero or several
                                // stores go to SelectStoreFragment.
                                if (AppConfig.bannerUrls.size() == 1) {
                                    // Index 0 of the two parallel lists is the one store this
                                    // admin has.
                                    AppConfig.currentStore = AppConfig.bannerUrls.get(0);
                                    AppConfig.storeNo = AppConfig.storeNoList.get(0);
                                    // User details come from the first STADM entry, the same entry
                                    // that supplied the store above.
                                    AppConfig.userName = AppConfig.taxArray.getJSONObject(0).getString("UserNo");
                                    AppConfig.paymentMode = AppConfig.taxArray.getJSONObject(0).getString("UserName");

                                    // CustomerId and CustomerType are read with getString, so a
                                    // STADM entry without them throws and routing stops.
                                    AppConfig.lastSync = AppConfig.taxArray.getJSONObject(0).getString("CustomerId");
                                    AppConfig.pendingAction = AppConfig.taxArray.getJSONObject(0).getString("CustomerType");
                                    Log.e("data11", " ID : " + AppConfig.lastSync);
                                    Log.e("data11", " Type : " + AppConfig.pendingAction);

                                    // create admin login session
                                    userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, mobileNumber, null);
                                    // As in the FSO path, the session id is saved before the
                                    // bundle reads it back.
                                    userSession.saveFsoId(AppConfig.userName);
                                    // defaultCount again mirrors the user number.
                                    AppConfig.defaultCount = AppConfig.userName;
                                    ((MainActivity) getActivity()).updateWelcomeText();

                                    // hiding the "OUTLET ORDER" button in drawer menu
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                                    // transfer the logged in user into Performance Report Fragment
                                    Bundle bundle = new Bundle();
                                    // The store admin lands on the same salesman report with all
                                    // filters set to All.
                                    bundle.putString("source", "menu");
                                    bundle.putString("User_No", userSession.getFsoId());
                                    bundle.putString("Store_No", "All");
                                    bundle.putString("ReportType", "Salesman");
                                    bundle.putString("Order_Year", "All");
                                    bundle.putString("Order_Quarter", "All");
                                    // Month is the last filter; together with the year and quarter
                                    // it leaves the report unrestricted in time.
                                    bundle.putString("Order_Month", "All");
                                    ((MainActivity) getActivity()).replaceFragment(new PerformanceReportFragment(), bundle);
                                } else {
                                    ((MainActivity) getActivity()).replaceFragmentNoBundle(new SelectStoreFragment());
                                }
                            }

                            // | Sales Associate (SO) |
                            if (AppConfig.selfType.equals("SO")) {
                                // An SO user is described by the first couponArray entry, which
                                // must exist or getJSONObject(0) throws.
                                AppConfig.userName = AppConfig.couponArray.getJSONObject(0).getString("UserNo");
                                AppConfig.paymentMode = AppConfig.couponArray.getJSONObject(0).getString("UserName");

                                // The customer id and type of that entry are kept in shared state
                                // for the tracking screen.
                                AppConfig.lastSync = AppConfig.couponArray.getJSONObject(0).getString("CustomerId");
                                AppConfig.pendingAction = AppConfig.couponArray.getJSONObject(0).getString("CustomerType");

                                // SO is the one role that sets isSynced and isPaid to true;
                                // isShipped stays false.
                                AppConfig.isSynced = true;
                                AppConfig.isPaid = true;
                                AppConfig.isShipped = false;
                                Log.e("data11", " ID : " + AppConfig.lastSync);
                                Log.e("data11", " Type : " + AppConfig.pendingAction);

                                // create SO login session
                                userSession.saveFsoLogin(AppConfig.userName, AppConfig.paymentMode, mobileNumber, null);
                                // Saved with the FSO-style session call, like the other staff
                                // roles.
                                userSession.saveFsoId(AppConfig.userName);
                                // defaultCount takes the SO user number as well.
                                AppConfig.defaultCount = AppConfig.userName;
                                ((MainActivity) Objects.requireNonNull(getActivity())).updateWelcomeText();

                                // hiding the "OUTLET ORDER" button in drawer menu
                                navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                                // transfer the Sales Associate into the franchisee tracking screen
                                Intent intent = new Intent(getActivity(), FranchiseeTrackingActivity.class);
                                // The SO user leaves MainActivity for a separate activity, and
                                // finishing the host removes it from the task.
                                startActivity(intent);
                                // Because the host activity is finishing, no fragment is pushed
                                // for this role.
                                getActivity().finish();
                            }

                            // | CUSTOMER LOGIN |
                            if (AppConfig.selfType.equals("Self")) {
                                // Since categoryNames and giftArray always have equal length, a
                                // size of 1 means exactly one Self entry, so the loop below runs
                                // once; any other count sends the customer to
                                // ChangeOutletFragment.
                                if (AppConfig.categoryNames.size() == 1) {
                                    // With a single entry the loop reads that outlet's user, name,
                                    // outlet and city.
                                    for (int i = 0; i < AppConfig.giftArray.length(); i++) {
                                        AppConfig.userName = AppConfig.giftArray.getJSONObject(i).getString("UserNo");
                                        AppConfig.paymentMode = AppConfig.giftArray.getJSONObject(i).getString("UserName");
                                        AppConfig.defaultStore = AppConfig.giftArray.getJSONObject(i).getString("OutletName");
                                        // The chained assignment gives the selected city and the
                                        // outlet city the same City_Code.
                                        AppConfig.selectedCityCode = AppConfig.outletCityCode = AppConfig.giftArray.getJSONObject(i).getString("City_Code");
                                    }

                                    // create customer login session
                                    userSession.saveCustomerLogin(AppConfig.userName, AppConfig.paymentMode, mobileNumber, null);
                                    ((MainActivity) getActivity()).updateWelcomeText();
                                    ((MainActivity) getActivity()).showDrawerButton();

                                    // hiding the "OUTLET ORDER" button in drawer menu
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                                    ((MainActivity) getActivity()).fetchFavourites("LoginFragment");

                                    // fetch customer cart data
                                    JSONObject obj2 = new JSONObject();
                                    // Body for the cart request; Cust_No is read from the customer
                                    // session saved a few lines above, so that save must come
                                    // first.
                                    try {
                                        // The city code is the one just copied from the outlet
                                        // entry.
                                        obj2.put("City_Code", AppConfig.selectedCityCode);
                                        obj2.put("Cust_No", userSession.getCustId());
                                        obj2.put("Business_ID", AppConfig.businessId);
                                    } catch (JSONException e) {
                                        // A put failure is only printed and the cart request is
                                        // still sent with whatever fields were added.
                                        e.printStackTrace();
                                    }
                                    ((MainActivity) getActivity()).requestCart(obj2, false, "LoginFragment");

                                    // fetch customer supplier count
                                    createSuppliersListener();

                                    // createSuppliersListener replaced the login listener in the
                                    // shared field just before this, so the suppliers answer
                                    // reaches the suppliers handler.
                                    webService = new JsonRequester(responseListener, getContext());
                                    // call post service from volley library
                                    String url = getString(R.string.domain_name) + getString(R.string.get_retailer_suppliers);
                                    Log.d("-----", "url: " + url);

                                    // Supplier lookup is keyed by the customer number and role.
                                    JSONObject postObj = new JSONObject();
                                    try {
                                        postObj.put("User_No", userSession.getCustId());
                                        postObj.put("LoginType", AppConfig.selfType);
                                        // Inside this branch selfType is always "Self", so FSO_No
                                        // is always sent as "".
                                        if (AppConfig.selfType.equals("FSO"))
                                            postObj.put("FSO_No", userSession.getFsoId());
                                        else
                                            postObj.put("FSO_No", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // call post service from volley library
                                    Log.d("-----", "get_suppliers input obj in LoginFragment: " + postObj.toString());
                                    // No progress dialog is shown for this request, and its
                                    // handler does not dismiss one.
                                    webService.sendJsonRequest("POSTCALL", url, postObj);
                                } else {
                                    // transfer the customer to change outlet fragment
                                    ((MainActivity) getActivity()).replaceFragmentNoBundle(new ChangeOutletFragment());
                                }
                            }
                        } else {
                            // transfer the logged in user into change role fragment
                            ((MainActivity) getActivity()).replaceFragmentNoBundle(new ChangeRoleFragment());
                        }

                        // Clears the visible password after every successful answer, including the
                        // multi-role path; the remembered copy in preferences is unaffected.
                        passwordField.setText("");
                    } else {
                        // On a failed login the hidden form and its title come back so the user
                        // can retry.
                        loginLayout.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));

                        // The server's message is shown when present, otherwise a fixed
                        // invalid-credentials text.
                        AppUtils.showAlert("Error", obj.optString("message", "Invalid Mobile Number Or Password"), getActivity());
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; no alert is shown.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Builds the handler for the second forgot-password request, the one sent with a Login_Type;
     * it only reports the outcome and does not change screens.
     */
    void createForgotPasswordListener() {
        // response listener to handle the forgot password response
        responseListener = new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in LoginFragment!");
                // The dialog shown before the reset request is closed on error too.
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject obj) {
                Log.d("-----", "Volley JSON post in Password of LoginFragment: " + obj);
                // The dialog is closed before the answer is checked.
                progressDialog.dismiss();

                // The title starts as Error and is changed only on success; message is given a
                // value in both branches before use.
                String title = "Error", message;

                // A null answer gets a generic error alert.
                if (obj != null) {
                    try {
                        // getString throws when status is missing, and the catch then prints the
                        // error without any alert.
                        if (obj.getString("status").equals("true")) {
                            title = "Success";
                            // Success shows the server's message or a fixed text about the new
                            // password.
                            message = obj.optString("message", "New password has been sent to your registered mobile number.");
                        } else {
                            // Failure shows the server's message or a fixed invalid-credentials
                            // text.
                            message = obj.optString("message", "Sorry Invalid Mobile Number Or Password");
                        }

                        // One alert covers both outcomes, built from the title and message chosen
                        // above.
                        AppUtils.showAlert(title, message, getActivity());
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
     * Builds the handler for the customer's supplier list; the count it returns picks the next
     * screen.
     */
    void createSuppliersListener() {
        // response listener to handle the suppliers response
        responseListener = new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                // Only logs and reports the error; the login dialog was already dismissed when the
                // login answer arrived.
                Log.d("-----", "Volley JSON postThat didn't work in get_suppliers of LoginFragment!");
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject obj) {
                // Logged before any check, so a null answer logs as "null".
                Log.d("-----", "Volley JSON post in get_suppliers of LoginFragment: " + obj);

                // A null answer gets a generic error alert.
                if (obj != null) {
                    try {
                        // Any status other than "true" shows the server message or a no-suppliers
                        // text.
                        if (obj.getString("status").equals("true")) {
                            // This bundle is used only when there are several suppliers, to pass
                            // the retailer number to ChangeSupplierFragment.
                            Bundle bundle = new Bundle();
                            bundle.putString("retailer_no", userSession.getCustId());

                            Log.d("parse suppliers", obj.toString());
                            // getJSONObject("data") throws when data is missing, so every branch
                            // below needs it.
                            Log.d("supplier_count", obj.getJSONObject("data").getString("supplier_count"));

                            // The count is kept as text so it can be compared to "0" and "1" after
                            // trimming.
                            supplierCount = obj.getJSONObject("data").getString("supplier_count");
                            Log.d("-----", "supplier_count: " + supplierCount);

                            // parseInt needs plain integer text; "3" gives 3 in
                            // AppConfig.supplierCount.
                            AppConfig.supplierCount = Integer.parseInt(supplierCount);

                            // A count of "0" opens NoSupplierFragment, "1" selects that supplier
                            // at once, and any other value such as "4" opens
                            // ChangeSupplierFragment.
                            if (supplierCount.trim().equals("0")) {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragmentNoBundle(new NoSupplierFragment());
                            } else if (supplierCount.trim().equals("1")) {
                                // With one supplier the first result entry is taken as the chosen
                                // store.
                                JSONObject jObj = obj.getJSONObject("data").getJSONArray("result").getJSONObject(0);
                                // These keys are read with getString, so any one missing throws
                                // and the customer is not routed.
                                AppConfig.storeNo = jObj.getString("store_no");
                                AppConfig.storeName = jObj.getString("store_name");
                                AppConfig.minOrderAmount = jObj.getString("min_order_amt");
                                AppConfig.minOrderAmountWithoutCharge = jObj.getString("min_order_amt_without_chrg");
                                AppConfig.deliveryCharge = jObj.getString("delivery_charge");
                                AppConfig.minOrder = jObj.getString("ratings");
                                AppConfig.placeholderImage = jObj.getString("image_url");
                                AppConfig.deliveryLimit = jObj.getString("delivery_limit");
                                AppConfig.successText = jObj.getString("latitude");
                                AppConfig.sessionKey = jObj.getString("longitude");
                                AppConfig.errorText = jObj.getString("promotional_message");
                                // These keys use optString, so a missing one becomes "" without
                                // stopping the flow.
                                AppConfig.splitOrder = jObj.optString("Split_Order");
                                AppConfig.splitRule = jObj.optString("Split_Rule");
                                AppConfig.orderEdit = jObj.optString("Order_Edit");
                                AppConfig.appVersion = jObj.optString("Order_Edit_Max_Percent");
                                AppConfig.osVersion = jObj.optString("Offer_Edit");
                                AppConfig.buildNumber = jObj.optString("Offer_Edit_Max_Percent");
                                AppConfig.channel = jObj.optString("Seller_Type");

                                // The banners list is cleared and then receives exactly one entry
                                // for the chosen store.
                                AppUtils.banners.clear();
                                // The store values just copied into AppConfig are also packed into
                                // one ReceiptData object.
                                ReceiptData receiptData = new ReceiptData();
                                receiptData.setStoreNo(AppConfig.storeNo);
                                receiptData.setStoreName(AppConfig.storeName);
                                receiptData.setMinOrderAmt(AppConfig.minOrderAmount);
                                receiptData.setMinOrderAmtWithoutCharge(AppConfig.minOrderAmountWithoutCharge);
                                receiptData.setRatings(AppConfig.minOrder);
                                receiptData.setImageUrl(AppConfig.placeholderImage);

                                // Delivery limit, charge, coordinates and promotional message come
                                // from the AppConfig fields set above.
                                receiptData.setDeliveryLimit(AppConfig.deliveryLimit);
                                receiptData.setDeliveryCharge(AppConfig.deliveryCharge);
                                receiptData.setLatitude(AppConfig.successText);
                                receiptData.setLongitude(AppConfig.sessionKey);
                                receiptData.setPromotionalMessage(AppConfig.errorText);

                                // The split and edit settings follow in the same way, each from
                                // its AppConfig field.
                                receiptData.setSplitOrder(AppConfig.splitOrder);
                                receiptData.setSplitRule(AppConfig.splitRule);
                                receiptData.setOrderEdit(AppConfig.orderEdit);
                                receiptData.setOrderEditMaxPercent(AppConfig.appVersion);
                                receiptData.setOfferEdit(AppConfig.osVersion);
                                receiptData.setOfferEditMaxPercent(AppConfig.buildNumber);

                                // The seller type also comes from AppConfig.channel, which
                                // onResume had cleared.
                                receiptData.setSellerType(AppConfig.channel);

                                // This single entry is the only item the list holds after the
                                // clear above.
                                AppUtils.banners.add(receiptData);

                                Bundle bundle1 = new Bundle();
                                // The category grid opens in new-order mode for the selected
                                // store.
                                bundle1.putString("orderType", "newOrder");
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new GridCategoryFragment(), bundle1);
                            } else {
                                ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new ChangeSupplierFragment(), bundle);
                            }
                        } else {
                            // A non-true status shows the server message or a no-suppliers text,
                            // and the screen does not change.
                            AppUtils.showAlert("Error", obj.optString("message", "No suppliers mapped. Please contact customer care."), getActivity());
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed.
                        e.printStackTrace();
                    }
                } else {
                    // A null answer gets the generic error alert.
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    /**
     * Builds the handler for the first forgot-password request, which sends only the mobile number
     * and learns the user's roles.
     */
    void createRolesListener() {
        // response listener to handle the roles response
        responseListener = new ResponseListener() {
            @Override
            public void onError(String tag, VolleyError error) {
                Log.d("-----", "Volley JSON postThat didn't work in LoginFragment!");
                // The dialog shown in onClick is closed on error.
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }

            @Override
            public void onResponse(String tag, JSONObject obj) {
                Log.d("-----", "Volley JSON post in Password of LoginFragment: " + obj);
                // Closed here because a second request may show it again below.
                progressDialog.dismiss();

                // A null answer gets the generic error alert.
                if (obj != null) {
                    try {
                        // getString throws when status is missing, and the catch prints the error
                        // without any alert.
                        if (obj.getString("status").equals("true")) {
                            // As in the login answer, "data" is parsed again into its own object.
                            String str = obj.getString("data");
                            JSONObject jObj = new JSONObject(str);

                            // assign parsed data content in roles array
                            AppConfig.cartItemsArray = new JSONArray();
                            // The roles replace the array the login flow also uses.
                            AppConfig.cartItemsArray = jObj.getJSONArray("Roles");
                            // With one role the reset request is sent again with that role; two or
                            // more send the user to SelectRoleFragment to pick one.
                            if (AppConfig.cartItemsArray.length() == 1) {
                                // The role text is kept in selfType and trimmed when it is sent.
                                AppConfig.selfType = AppConfig.cartItemsArray.getString(0);

                                // call forgot password ws again with the user's only login type
                                createForgotPasswordListener();

                                // createForgotPasswordListener replaced this roles handler in the
                                // shared field just before, so the second answer goes to the reset
                                // handler.
                                webService = new JsonRequester(responseListener, getContext());
                                // call post service from volley library
                                showProgress();
                                // The same forgot-password endpoint, now with a Login_Type added.
                                String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                                Log.d("-----", "url: " + url);

                                JSONObject postObj = new JSONObject();
                                try {
                                    // The mobile number was stored in AppConfig by onClick before
                                    // the first request.
                                    postObj.put("mobile", AppConfig.mobileNumber);
                                    postObj.put("Login_Type", AppConfig.selfType.trim());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // call post service from volley library
                                webService.sendJsonRequest("POSTCALL", url, postObj);
                            } else {
                                // redirect to SelectRoleFragment for user to select the role
                                ((MainActivity) getActivity()).replaceFragmentNoBundle(new SelectRoleFragment());
                            }
                        } else {
                            // A non-true status shows the server message or a fixed
                            // invalid-credentials text.
                            AppUtils.showAlert("Error", obj.optString("message", "Sorry Invalid Mobile Number Or Password"), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null answer gets the generic error alert.
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
        };
    }

    // call login request
    public void login() {
        // The login listener is installed before validation, so even a call that fails validation
        // replaces whatever listener was in the field.
        createLoginListener();

        // Both values are trimmed before the length checks, so "  9876543210 " passes as ten
        // digits.
        mobileNumber = (mobileField.getText().toString()).trim();
        password = (passwordField.getText().toString()).trim();
        // Nothing is sent when validation fails; isInputValid has already shown the alert and the
        // form.
        if (isInputValid()) {
            // The keyboard is hidden before the dialog appears.
            AppUtils.hideKeyboard(rootView, getActivity());
            // Built after createLoginListener so it carries the login handler.
            webService = new JsonRequester(responseListener, getContext());
            // call post service from volley library
            showProgress();
            // The endpoint is the configured domain followed by the login path.
            String url = getString(R.string.domain_name) + getString(R.string.User_Login);
            Log.d("-----", "url: " + url);

            JSONObject obj = new JSONObject();
            try {
                obj.put("mobile", mobileNumber);

                // getToken can return null when no token exists yet, and putting null into a
                // JSONObject removes the key, so the request then has no refreshtoken field.
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                obj.put("refreshtoken", refreshedToken);

                obj.put("packageid", getActivity().getPackageName());

                // The Android ID identifies this device install in the request.
                String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                obj.put("deviceid", androidId);

                obj.put("versionno", 55);

                // Only the MD5 hash of the password is sent; the same hash is what the listener
                // stores in AppConfig.lastResponse.
                String encrypted_password = AppUtils.md5(password);
                obj.put("password", encrypted_password);

                Log.d("---", "androidId: " + androidId);
                Log.d("---", "refreshtoken: " + refreshedToken);
                Log.d("---", "packageid: " + getActivity().getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole request body is logged before sending.
            Log.d("-----", "Login ws input object: " + obj.toString());

            // call post service from volley library
            webService.sendJsonRequest("POSTCALL", url, obj);
        }
    }

    /**
     * Shows a blocking, indeterminate dialog that neither back nor an outside touch can close, so
     * each caller's listener must dismiss it on both answer and error.
     */
    void showProgress() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Validates the raw, untrimmed mobile field for the forgot-password flow; " 9876543210" has
     * length 11 and fails, although the trimmed copy stored in AppConfig is ten digits.
     */
    public boolean isPhoneValid() {
        String message;

        boolean result = true;
        try {
            // Any length other than exactly 10 fails; an empty field has length 0 and fails too.
            if (mobileField.getText().toString().equals("") || mobileField.getText().toString().length() != 10) {
                //No Phone Number Entered
                message = getString(R.string.PhoneError);
                AppUtils.showAlert(getString(R.string.Error), message, getActivity());
                result = false;
            }
        } catch (Exception e) {
        }
        // Exceptions from the check are swallowed, leaving the result as it stood when they
        // occurred.
        return result;
    }

    /**
     * Checks the trimmed copies taken by login(): the mobile number needs exactly 10 characters
     * and the password exactly 4, with no digit check, and each failure reopens the hidden form
     * before its alert.
     */
    public boolean isInputValid() {
        String title, message;

        boolean result = true;
        try {
            // Only the first failing check is reported; for "98765" and "12" only the phone alert
            // appears.
            if (mobileNumber.isEmpty() || mobileNumber.length() != 10) {
                //No Phone Number Entered
                loginLayout.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));

                title = getString(R.string.Error);
                message = getString(R.string.PhoneError);
                AppUtils.showAlert(title, message, getActivity());
                result = false;
            } else if (password.isEmpty() || password.length() != 4) {
                loginLayout.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));

                title = getString(R.string.Error);
                // This message is fixed text rather than a string resource.
                message = "Please Enter 4 Digit Password";
                AppUtils.showAlert(title, message, getActivity());
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /*
    Implementation of interfaces followed by any other private/protected/public methods
     */
    @Override
    public void onClick(View view) {
        // The three checks are independent ifs, and a view can match at most one of them.
        if (view == loginButton) {
            // validate the input and send the login request
            login();
        }

        // Starts the two-step forgot-password flow: the roles handler is installed and the trimmed
        // number stored before the online check, so an offline tap still replaces the listener.
        if (view == forgotPasswordText) {
            // call forgot password ws to find the roles of the user
            createRolesListener();
            AppConfig.mobileNumber = (mobileField.getText().toString()).trim();
            // The online check runs before phone validation, so an offline user sees only the
            // network alert.
            if (AppUtils.isOnline(getActivity())) {
                if (isPhoneValid()) {
                    AppUtils.hideKeyboard(view, getActivity());
                    // Built after createRolesListener so the first answer reaches the roles
                    // handler.
                    webService = new JsonRequester(responseListener, getContext());
                    // call post service from volley library
                    showProgress();
                    String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                    Log.d("-----", "url: " + url);

                    // The first request sends only the mobile number; the role is added on the
                    // second request if there is exactly one.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("mobile", AppConfig.mobileNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // call post service from volley library
                    webService.sendJsonRequest("POSTCALL", url, obj);
                }
            } else {
                // Offline taps send nothing and show a network alert.
                AppUtils.showAlert("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            }
        }

        // Sign-up opens UserSignUpFragment with cust_type set to "I".
        if (view == signUpText) {
            Bundle bundle = new Bundle();
            bundle.putString("cust_type", "I");
            ((MainActivity) getActivity()).replaceFragment(new UserSignUpFragment(), bundle);
        }
    }
}
