/*
 * Shows an existing order's summary and lets the customer choose a new payment mode for it.
 * onCreate copies the order fields from the fragment arguments, onCreateView binds the views, and
 * onActivityCreated writes the summary and starts two GET requests to the same endpoint: one fills
 * the shared address list, the other collects offline and online payment types into parallel name
 * and info lists and then builds the radio buttons. Checking a billdesk or sodexo option builds
 * the order JSON, saves it in the login preferences and shows an adapter list, and sodexo also
 * fetches a card balance that comes back through the BalanceListener callbacks. Checking any other
 * option shows its info text and a submit button whose click POSTs the new mode. Buttons sit two
 * to a RadioGroup, so the listeners keep a single choice across groups themselves.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.navigation.NavigationView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AccountBalanceFetcher;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.BalanceListener;
import shop.snapkirana.b2b_demo.Util.CartSummary;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.OnlinePaymentAdapter2;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.FourFields;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.Session;
import shop.snapkirana.b2b_demo.model.WalletInfo;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Serves as the submit button's click listener and as the balance listener given to the
 * AccountBalanceFetcher built in onCreate. Fields are filled in lifecycle order (onCreate,
 * onCreateView, onActivityCreated), and the later methods read them assuming those callbacks have
 * run.
 */
public class RetryPaymentFragment extends Fragment implements View.OnClickListener, BalanceListener {
    private Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Set in onCreate only when arguments exist, and set again in onCreateView in every case, so
     * it is non-null from view creation on.
     */
    LoginPreferences session;
    ImageView searchIcon;
    NavigationView navigationView;
    TextView orderNoText, orderDateText, deliveryDateText, orderAmountText, deliveryChargesText, netPayableText, paymentModeText,
            orderStatusText, paymentStatusText, balanceAmountText;
    Button submitButton;
    /**
     * Display names of the payment options, offline ones first. A radio button's id is its index
     * here, and the same index reads paymentInfos, so the two lists must always grow together.
     */
    private List<String> paymentNames;
    /**
     * Info text for each option, at the same index as its name in paymentNames; it is shown in
     * paymentDetails when an option without the adapter list is checked.
     */
    private List<String> paymentInfos;
    /**
     * Headings handed to OnlinePaymentAdapter2; it gets a single "Online Payment" entry only when
     * the server returns at least one online type, and otherwise stays empty.
     */
    private List<String> optionGroups;
    /**
     * Created the first time sodexo is checked and reused afterwards; onBalanceFetched and
     * onFailure dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Shows, depending on the last event, an offline option's info, the server name of an online
     * option, or the sodexo balance text.
     */
    private TextView paymentDetails;
    private RelativeLayout parentPaymentLayout;
    private TextView paymentTitle;
    //building dynamic list of payment options with RadioGroup and RadioButton
    private LinearLayout paymentLayout;
    /**
     * Every RadioGroup made by buildPaymentOptions, each holding at most two buttons; kept so the
     * other groups can be cleared when one gets a check.
     */
    private List<RadioGroup> radioGroups;
    /**
     * Keeps each group's listener so restoreListeners can reattach it after clearOtherGroups has
     * set it to null.
     */
    private Map<RadioGroup, RadioGroup.OnCheckedChangeListener> listenerMap;
    /**
     * Visible for billdesk and sodexo and hidden for other options; its adapter is rebuilt on
     * every check.
     */
    private RecyclerView paymentOptionsList;

    /**
     * Order fields copied from the arguments in onCreate; empty strings until then.
     */
    String orderNo = "";
    String orderDate = "";
    String deliveryDate = "";
    String orderAmount = "";
    String deliveryCharges = "";
    String netPayable = "";
    /**
     * Starting texts for type, order status and payment status. onCreate replaces them with the
     * argument or an empty string, and onActivityCreated shows these same texts again when the
     * value is empty.
     */
    String paymentType = "online_billdesk";
    String orderStatus = "Open";
    String storeNo = "";
    String paymentStatus = "Pending";
    /**
     * Outstanding balance and food-card amount; onCreate defaults both to "0.00", and several
     * parses in this class need them numeric.
     */
    String balanceAmount = "";
    String balanceFoodAmount = "";

    /**
     * Replaced by a new Address2 for each address in fetchAddresses, so it ends as the last
     * address received. The order builders read its address id, and before the address response
     * arrives they read this initial instance.
     */
    Address2 addressInfo = new Address2();
    WalletInfo walletInfo = new WalletInfo();
    /**
     * Seeded in onCreate with the delivery charge and with the net payable as discount amount;
     * every order builder truncates both to int.
     */
    CartSummary cartSummary = new CartSummary(new FourFields());
    /**
     * Holds the last Type parsed in fetchPaymentOptions; it is written only there.
     */
    String currentType;
    /**
     * Display name of the checked option, for example "Cash on delivery"; selectedPaymentKey is
     * its lower-case form, handed to the adapter.
     */
    String selectedPayment;
    String selectedPaymentKey;
    /**
     * Server form of the checked option from toServerName; null until an option sets it, which
     * onClick tests before submitting.
     */
    private String serverPaymentName;
    /**
     * Created in onCreate with this fragment as listener; its result arrives in onBalanceFetched
     * or onFailure.
     */
    AccountBalanceFetcher sodexoFetcher;

    /**
     * Collects the group value of each order detail and removes repeats through a HashSet, so each
     * distinct string appears once, in the set's iteration order rather than input order. Values
     * compare as strings, so "0" and "0.0" stay separate. buildOrderJsonGrouped makes one order
     * entry per brand and per value returned here.
     */
    public static ArrayList<String> uniqueItemNames(ArrayList<OrderDetails> details) {
        ArrayList<String> uniqueums = new ArrayList<>();
        ArrayList<String> siums = new ArrayList<>();
        for (OrderDetails order: details) {
            if (!siums.equals(order.getGroupValue())) {
                siums.add(order.getGroupValue());
            }
        }
        // The HashSet drops repeated values, and copying back into a list gives the caller indexed
        // access.
        HashSet<String> priums = new HashSet<>(siums);
        for ( String sium: priums ) {
            uniqueums.add(sium);
        }
        return uniqueums;
    }

    /**
     * RadioGroup only keeps its own buttons exclusive, so when one group gets a check every other
     * group is cleared here to keep a single choice across all groups.
     */
    private void clearOtherGroups( RadioGroup checkedGroup ) {
        for (RadioGroup group : radioGroups) {
            if (group != checkedGroup) {
                // detach listener to prevent recursion when clearing others
                group.setOnCheckedChangeListener(null);
                // Without the detach above, clearCheck would call that group's listener with id
                // -1, which the listener would then use as an index into paymentNames.
                group.clearCheck();
            }
        }
    }

    /**
     * Turns a server type into a label: underscores become spaces and only the first character is
     * title-cased, so "cash_on_delivery" becomes "Cash on delivery". An empty string throws, since
     * charAt(0) has no character to read.
     */
    private String toDisplayName(String serverName) {
        String name = serverName.replace("_", " ");
        StringBuilder sb = new StringBuilder(name);
        sb.setCharAt(0, Character.toTitleCase(name.charAt(0)));
        return sb.toString();
    }

    /**
     * Reverses toDisplayName: spaces become underscores and the first character is lower-cased, so
     * "Cash on delivery" returns to "cash_on_delivery". The round trip gives back the server name
     * only when that name had no spaces and began in lower case.
     */
    private String toServerName(String displayName) {
        Log.e("getServerNameForPayment", "" + displayName);
        String name = displayName.replace(" ", "_");
        StringBuilder sb = new StringBuilder(name);
        sb.setCharAt(0, Character.toLowerCase(name.charAt(0)));

        Log.e("getServerNameForPayment", sb.toString());
        return sb.toString();
    }

    /**
     * Reattaches every listener saved in listenerMap; called right after clearOtherGroups so later
     * checks in any group are handled again.
     */
    private void restoreListeners() {
        for (RadioGroup group : radioGroups) {
            group.setOnCheckedChangeListener(listenerMap.get(group));
        }
    }

    /**
     * Builds the radio buttons from paymentNames and attaches the selection listeners. It runs
     * from the payment response after both parallel lists are complete. With five names it makes
     * three groups holding two, two and one buttons, with ids 0 to 4.
     */
    private void buildPaymentOptions() {

        // build payment options dynamically
        RadioGroup currentGroup = null;
        int index = 0;
        for (String name : paymentNames) {
            // create a new RadioGroup every two items (horizontal pair)
            if (index % 2 == 0) {
                // Indexes 0, 2, 4 and so on open a new group; since index 0 always opens one,
                // currentGroup is set before the first button is added.
                currentGroup = new RadioGroup(getContext());
                currentGroup.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                currentGroup.setOrientation(RadioGroup.HORIZONTAL);
                currentGroup.setEnabled(false);
                radioGroups.add(currentGroup);
                paymentLayout.addView(currentGroup);
            }
            // create RadioButton programmatically
            RadioButton rb = new RadioButton(getContext());
            // Button tint lists need API 21; on older versions the buttons keep their default
            // look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb.setButtonTintList(getResources().getColorStateList(R.color.radio_selector));
            }
            rb.setText(name);
            // The id is the button's position in paymentNames and paymentInfos, which the listener
            // uses to read both lists back; index counts across all groups, so ids are unique over
            // the whole set.
            rb.setId(index);
            rb.setTextColor(getResources().getColorStateList(R.color.radio_text_selector));
            // add to current group
            currentGroup.addView(rb);
            Log.e("SodexoDisable", "setupPaymentOptions: "+balanceFoodAmount.toString());
            Log.e("SodexoDisable", "setupPaymentOptions: "+balanceAmount.toString());
            // disable RadioButton "sodexo"
            if (name.equalsIgnoreCase("sodexo") &&
                    (balanceFoodAmount.equals("0.00") || (Double.parseDouble(balanceFoodAmount)) == (Double.parseDouble(deliveryCharges))
                    || balanceFoodAmount.equals("") || balanceFoodAmount.equals(null))) {
                // The sodexo button is disabled when the food amount is "0.00", is empty, or
                // equals the delivery charge numerically, for example 40.00 against a charge of
                // 40. In that case the cart summary's discount amount is overwritten with the
                // outstanding balance, replacing the net payable set in onCreate, and the order
                // builders send that value.
                cartSummary.setDiscountAmount(Double.parseDouble(balanceAmount));
                rb.setEnabled(false);
            }
            index++;

        }

        // listen for checks within each group
        for (RadioGroup group : radioGroups) {
            // One listener per group; all share the same body, and the group argument is the one
            // that was just checked.
            RadioGroup.OnCheckedChangeListener listener =
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Clears the other groups before reading checkedId, then
                            // restoreListeners puts their listeners back so they react to later
                            // checks.
                            clearOtherGroups(group);
                            restoreListeners(); // put all previous listeners back
                            // checkedId is the button id set in buildPaymentOptions, that is, the
                            // option's index in paymentNames.
                            selectedPayment = paymentNames.get(checkedId);
                            selectedPaymentKey = selectedPayment.toLowerCase();
                            // A fresh adapter is built for every check, carrying the option key,
                            // store, order number and food amount.
                            paymentOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
                            Log.e("RetryPaymentFragment", "RPF BalanceFoodAmount Sending to adapter: " + balanceFoodAmount);
                            walletInfo.setAuthToken(balanceFoodAmount);
                            OnlinePaymentAdapter2 paymentAdapter = new OnlinePaymentAdapter2(optionGroups, cartSummary, getActivity(), session, selectedPaymentKey, storeNo, orderNo,balanceFoodAmount);
                            paymentOptionsList.setAdapter(paymentAdapter);
                            // The lower-case name picks the branch: sodexo and billdesk use the
                            // adapter list, any other option uses the submit button.
                            switch (selectedPayment.toLowerCase()) {
                                case "sodexo":
                                    Log.e("TAG11", "onCheckedChanged: sodexo ");
                                    // Created once and kept in the field so that the balance
                                    // callbacks can dismiss it later.
                                    if (progressDialog == null) {
                                        progressDialog = new ProgressDialog(getActivity());
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                    }
                                    progressDialog.setMessage(getString(R.string.FetchingBal));
                                    progressDialog.show();
                                    Log.e("Retry", "onCheckedChanged: "+session.getCustId());
                                    // The balance result arrives later through onBalanceFetched or
                                    // onFailure. This case has no break, so control continues into
                                    // the billdesk case and sodexo also builds and saves the order
                                    // JSON.
                                    sodexoFetcher.fetchAccountBalance(session.getCustId());
                                case "billdesk":
                                    Log.e("TAG11", "onCheckedChanged: billdesk ");
                                    // Only a logged-in session builds the order JSON; a guest is
                                    // sent to LoginFragment instead.
                                    if (session.isLoggedIn()) {
                                        submitButton.setText("PAY NOW");
                                        // Must be set before a builder runs, because each builder
                                        // writes it as payment_type.
                                        serverPaymentName = toServerName(selectedPayment);
                                        JSONObject finalOrderObj_forPlaceOrder2;
                                        // generate JSON for place order
                                        if (AppConfig.splitOrder.equals("Y")) {
                                            if (!AppConfig.splitRule.equals("1")) {
                                                if (AppConfig.splitRule.equals("2")) {
                                                    finalOrderObj_forPlaceOrder2 = buildOrderJsonSplit();
                                                } else if (AppConfig.splitRule.equals("3")) {
                                                    finalOrderObj_forPlaceOrder2 = buildOrderJsonGrouped();
                                                } else {
                                                    finalOrderObj_forPlaceOrder2 = buildOrderJson(); // if config is not correct, switch to standard
                                                }
                                            } else {
                                                finalOrderObj_forPlaceOrder2 = buildOrderJson();
                                            }
                                        } else {
                                            finalOrderObj_forPlaceOrder2 = buildSimpleOrderJson();
                                        }
                                        // store JSON in session
                                        session.saveOrderObject(finalOrderObj_forPlaceOrder2.toString());
                                        // The order is stored as a string, and submit is hidden
                                        // because this branch shows the adapter list for payment
                                        // instead.
                                        submitButton.setVisibility(View.GONE);
                                        paymentDetails.setText(serverPaymentName);
                                        paymentDetails.setVisibility(View.VISIBLE);
                                        paymentOptionsList.setVisibility(View.VISIBLE);
                                    } else {
                                        // The current arguments are reused with type "final"
                                        // added, so LoginFragment also receives the order fields.
                                        Bundle b = getArguments();
                                        b.putString("type", "final");
                                        openFragment(new LoginFragment(), b);
                                    }
                                    break;
                                // Offline and all other options show the info text at the same
                                // index and make the submit button visible, so onClick posts the
                                // change.
                                default:
                                    paymentDetails.setVisibility(View.VISIBLE);
                                    submitButton.setVisibility(View.VISIBLE);
                                    submitButton.setText("SUBMIT");
                                    paymentOptionsList.setVisibility(View.GONE);
                                    serverPaymentName = toServerName(selectedPayment);
                                    Log.d("TAG", " server name for payment "+serverPaymentName);
                                    paymentDetails.setText(paymentInfos.get(checkedId));
                                    break;
                            }
                        }
                    };

            // attach listener & store mapping for restore
            group.setOnCheckedChangeListener(listener);
            // Stored as well as attached, because clearOtherGroups sets the listener to null and
            // restoreListeners needs the original back.
            listenerMap.put(group, listener);
        }
    }

    // refreshes the toolbar title and the drawer menu whenever the fragment is shown
    @Override
    public void onResume() {
        super.onResume();
        // This literal title replaces the resource title set in onCreateView, since onResume runs
        // after it. Every call below casts the host to MainActivity, so the fragment works only
        // inside that activity.
        toolbarTitle.setText("Retry Payment");
        Session sessionData = new Session();

        //changing menu
        ((MainActivity)getActivity()).updateWelcomeText();
        ((MainActivity)getActivity()).showLoggedInMenu();
        ((MainActivity)getActivity()).showInfoMenuItems();
        // The retailer name check uses contains while the menu title below uses equals, so a type
        // such as "FSO2" shows the retailer name but leaves the menu item's condensed title
        // unchanged.
        if(AppConfig.selfType.contains("FSO")){
            ((MainActivity)getActivity()).showRetailerName(AppConfig.searchQuery);
        }else{
            ((MainActivity)getActivity()).hideRetailerName();
        }

        MenuItem RetailerItem = navigationView.getMenu().findItem(R.id.Retailer);
        if(AppConfig.selfType.equals("FSO")){
            RetailerItem.setTitleCondensed("Change Retailer/Buyer");
        }


    }

    // inflates the layout and binds the views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginPreferences session = new LoginPreferences(getActivity());
        View view = inflater.inflate(R.layout.fragment_retry_payment, container, false);
        // The drawer and toolbar belong to the host activity, not to this layout, so they are
        // looked up on the activity.
        navigationView = getActivity().findViewById(R.id.navigation_view);

        //changing the title
        toolbarTitle =  getActivity().findViewById(R.id.toolbar_title);
        toolbar =  getActivity().findViewById(R.id.toolbar);
        // Hidden here; it ends INVISIBLE, keeping its space, because of the later call before
        // returning.
        searchIcon = toolbar.findViewById(R.id.imgsearch);
        searchIcon.setVisibility(View.GONE);

        orderNoText = view.findViewById(R.id.txt_orderno);
        orderDateText = view.findViewById(R.id.txt_orderdate);
        deliveryDateText = view.findViewById(R.id.txt_deliverydate);
        orderAmountText = view.findViewById(R.id.txt_orderamount);
        deliveryChargesText = view.findViewById(R.id.txt_deliverycharges);
        netPayableText = view.findViewById(R.id.txt_netpayable);
        paymentModeText = view.findViewById(R.id.txt_paymentmode);
        orderStatusText = view.findViewById(R.id.txt_orderstatus);
        paymentStatusText = view.findViewById(R.id.txt_paymentstatus);
        balanceAmountText = view.findViewById(R.id.txt_bal_amt);
        submitButton = view.findViewById(R.id.btn_conform);
        // This fragment handles the click itself in onClick.
        submitButton.setOnClickListener(this);
        submitButton.setText("SUBMIT");
        StorePreferences pref = new StorePreferences(getActivity());
        LoginPreferences loginPreferences = new LoginPreferences(getActivity());
        // Setting the field here makes session available even when onCreate skipped its block for
        // lack of arguments.
        this.session = loginPreferences;

        paymentOptionsList = view.findViewById(R.id.online_payment_options);
        paymentDetails = view.findViewById(R.id.payment_details);
        paymentLayout = view.findViewById(R.id.payment_layout);
        paymentTitle = view.findViewById(R.id.payment_title);
        parentPaymentLayout = view.findViewById(R.id.parent_payment_layout);

        setHasOptionsMenu(true);



        // The resource title stays only until onResume sets its own text.
        toolbarTitle.setText(getString(R.string.retrypayment));
        searchIcon.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Replaces the content of the activity's frame with the given fragment and adds the change to
     * the back stack, so Back returns to this screen. A null bundle leaves the target's existing
     * arguments as they are.
     */
    public void openFragment(Fragment fragment,Bundle bundle){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Failure path of the sodexo balance fetch: the card balance shows N/A, but the split is still
     * shown. The balance amount is net payable minus food amount, rounded to two decimals, so
     * 500.00 and 120.50 give 379.5, printed as Rs379.5 because a Double drops trailing zeros.
     */
    @Override
    public void onFailure(String message) {
        Log.e("newuser", "onSodexoBalFailure: ");
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        paymentDetails.setVisibility(View.VISIBLE);
        String RS = getString(R.string.Rs);
        Double payamt = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(netPayable) - Double.parseDouble(balanceFoodAmount)));
        String BalanceText = "Sodexo Card Balance : N/A<br> Sodexo Amount(inclusive of DC) = <b>" + RS + Double.parseDouble(balanceFoodAmount) + "</b><br> Balance Amount = <b>" + RS + payamt + "</b>";
        // Html.fromHtml turns the br and b tags in the text into line breaks and bold spans.
        paymentDetails.setText(Html.fromHtml(BalanceText));
        Log.e("SodexoPayment", "onFailure: ----");
    }

    /**
     * Shows a non-cancelable message whose only button closes it and opens GridCategoryFragment
     * with orderType "newOrder", so both the success and the error result of updatePaymentMode
     * leave this screen. ctx must be an Activity because of the cast, and nothing is shown while
     * it is finishing.
     */
    public void showAlert(String title, String msg, final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderType","newOrder");
                ((MainActivity)getActivity()).replaceFragment(new GridCategoryFragment(), bundle1);

            }
        });
        Dialog dialog = builder.create();
        if (!((Activity) ctx).isFinishing()) {
            //show dialog
            if (!dialog.isShowing()) {
                builder.show();
            }
        }
    }


    /*
     *
     * Interface Override Method
     *
     * */
    @Override
    public void onBalanceFetched(String btype, String balance, String foodCardBalance) {
        // Success path of the sodexo fetch: the same text as onFailure but with the fetched
        // balance. The Sodexo amount and the remaining balance still come from the food amount
        // passed in the arguments, not from the fetched value.
        Log.e("newuser", "onSodexoBalSuccess: ");
        if (progressDialog != null && this.progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String RS = getString(R.string.Rs);
        Double payamt = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(netPayable) - Double.parseDouble(balanceFoodAmount)));
        String BalanceText = "Sodexo Card Balance : <b>" + RS + balance + "</b>" + "<br> Sodexo Amount(inclusive of DC) = <b>" + RS + Double.parseDouble(balanceFoodAmount) + "</b><br> Balance Amount = <b>" + RS + payamt + "</b>";
        paymentDetails.setText(Html.fromHtml(BalanceText));
    }

    // fills the order summary and starts loading addresses and payment options
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fields come from onCreate and views from onCreateView, and both have finished before
        // this callback.
        orderNoText.setText(orderNo);
        orderDateText.setText(orderDate);
        deliveryDateText.setText(deliveryDate);
        orderAmountText.setText(orderAmount);
        deliveryChargesText.setText(deliveryCharges);
        DecimalFormat balanceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The balance is formatted to two decimals and then parsed back, so the display drops
        // trailing zeros, for example "45.50" shows as 45.5. This needs balanceAmount to be
        // numeric, and onCreate() supplies "0.00" when the argument is missing.
        Double balanceAmountDouble = Double.parseDouble(balanceFormat.format(Double.parseDouble(balanceAmount)));
        balanceAmountText.setText(String.valueOf(balanceAmountDouble));
        netPayableText.setText(netPayable);
        // Empty strings fall back to the same texts these fields start with.
        paymentModeText.setText(paymentType.equals("") ? "online_billdesk" : paymentType);
        orderStatusText.setText(orderStatus.equals("") ? "Open" : orderStatus);
        paymentStatusText.setText(paymentStatus.equals("") ? "Pending" : paymentStatus);

        // The lists are created before either request, because buildPaymentOptions needs
        // radioGroups and listenerMap ready when the payment response arrives.
        paymentNames = new ArrayList<>();
        paymentInfos = new ArrayList<>();
        optionGroups = new ArrayList<>();
        radioGroups = new ArrayList<>();
        listenerMap = new HashMap<>();
        // Both requests use the same URL and run in parallel. Which one finishes first is not
        // fixed, so an option can be checked before the address list has arrived.
        fetchAddresses("Cust_No=" + session.getCustId() + "&Store_No=" + storeNo);
        fetchPaymentOptions("Cust_No=" + session.getCustId() + "&Store_No=" + storeNo);

    }

    // reads the order details passed in the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are copied into fields here, before onActivityCreated() writes them to the views. The delivery
        // charge and the net payable seed cartSummary. The net payable is stored as the discount
        // amount, and these parses throw when the argument is present but not numeric.
        super.onCreate(savedInstanceState);
        // Without arguments nothing is copied: session stays null until onCreateView sets it, and
        // sodexoFetcher is not created.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            orderNo = getArguments().getString("OrderNo", "");

            orderDate = getArguments().getString("OrderDate", "");
            deliveryDate = getArguments().getString("DeliveryDate", "");
            orderAmount = getArguments().getString("OrderAmount", "");
            deliveryCharges = getArguments().getString("DeliveryCharges", "");
            cartSummary.setDeliveryCharge(Double.parseDouble(getArguments().getString("DeliveryCharges", "0.0")));
            netPayable = getArguments().getString("NetPayable", "");
            cartSummary.setDiscountAmount(Double.parseDouble(getArguments().getString("NetPayable", "0")));
            orderStatus = getArguments().getString("OrderStatus", "");
            storeNo = getArguments().getString("Store_No", "");
            getArguments().getString("store_name", "");
            paymentStatus = getArguments().getString("Payment_Status", "");
            paymentType = getArguments().getString("Payment_Type", "");
            balanceAmount = getArguments().getString("BalanceAmount", "0.00");
            balanceFoodAmount = getArguments().getString("BalanceFoodAmount", "0.00");
            session = new LoginPreferences(getContext());
            StorePreferences pref = new StorePreferences(getContext());
            // The fetcher reports back through this fragment's BalanceListener methods.
            sodexoFetcher = new AccountBalanceFetcher(getActivity(), this);
            setHasOptionsMenu(true);
        }
    }


    /**
     * Loads the payment types for this customer and store, then builds the option buttons. Offline
     * types come first, then online ones, each stored as a display name with its info at the same
     * index. A store with neither, or a response without "payments", gets one cash on delivery
     * option. For offline cash_on_delivery and online billdesk and sodexo, the buttons read Cash
     * on delivery, Billdesk and Sodexo with ids 0, 1 and 2.
     */
    public void fetchPaymentOptions(String param) {
        String req_url_payment = getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + param;
        Log.d("Delivery Charge url", getString(R.string.domain_name) + getString(R.string.Get_Time_Slot));
        // GET request
        Request<JSONObject> jsonObjectRequest_location = new JsonObjectRequest(Request.Method.GET, req_url_payment, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response rcvd" + response);
                try {
                    // The opt methods return null for a missing key instead of throwing, so the
                    // null checks below handle absent sections.
                    JSONObject payments = response.optJSONObject("payments");
                    if(payments!=null) {
                        JSONArray offlinePayments = payments.optJSONArray("offline");
                        JSONArray onlinePayments = payments.optJSONArray("online");
                        if(offlinePayments!=null){
                            for(int i=0;i<offlinePayments.length();i++){
                                JSONObject current = offlinePayments.getJSONObject(i);
                                // getString throws on a missing Type or Payment_Info, which sends
                                // control to the catch below and skips buildPaymentOptions.
                                currentType = current.getString("Type");
                                String currentInfo = current.getString("Payment_Info");
                                paymentNames.add(toDisplayName(currentType));
                                paymentInfos.add(currentInfo);
                            }
                        }
                        if(onlinePayments!=null && onlinePayments.length()>0){
                            // The single heading is added only when online types exist.
                            optionGroups.add("Online Payment");
                            for(int i=0;i<onlinePayments.length();i++){
                                JSONObject current = onlinePayments.getJSONObject(i);
                                currentType = current.getString("Type");
                                String currentInfo = current.getString("Payment_Info");
                                Log.v("Type",currentType);
                                Log.v("Info",currentInfo);
                                paymentNames.add(toDisplayName(currentType));
                                paymentInfos.add(currentInfo);
                            }
                        }
                        // The payment layouts become visible only in this branch, when a payments
                        // object came back.
                        parentPaymentLayout.setVisibility(View.VISIBLE);
                        paymentTitle.setVisibility(View.VISIBLE);
                        if(
                                ((offlinePayments==null || offlinePayments.length()<=0)
                                        &&
                                        (onlinePayments==null || onlinePayments.length()<=0))) {
                            paymentNames.add(toDisplayName("cash_on_delivery"));
                            paymentInfos.add("Cash On Delivery");
                        }
                    }else{
                        paymentNames.add(toDisplayName("cash_on_delivery"));
                        paymentInfos.add("Cash On Delivery");
                    }
                    // Runs as well when only the cash on delivery option was added.
                    buildPaymentOptions();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // This dismisses the sodexo dialog field rather than a dialog owned by this
                    // request; any exception raised in the block is caught by the empty catch
                    // below.
                    progressDialog.dismiss();
                    String msg;
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    // Network errors show the NetworkError text, server and parse errors the
                    // ServerError text, no connection and timeout the NoConnectionError text, and
                    // an auth failure shows nothing. In Volley NoConnectionError extends
                    // NetworkError, so a lost connection is caught by the first branch.
                    if (error instanceof NetworkError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof ServerError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof AuthFailureError) {
                        // no alert for this error
                    } else if (error instanceof ParseError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof NoConnectionError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof TimeoutError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                // Each request in this class sends the headers from AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }

        };
        // Initial timeout 50000 ms with one retry; the backoff multiplier 1.0 doubles the timeout
        // to 100000 ms for the retry.
        jsonObjectRequest_location.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        // Unlike the address request, this response may be served from Volley's cache.
        jsonObjectRequest_location.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest_location);


    }


    /**
     * Loads this customer's addresses into the shared AppUtils.transactions list, which is
     * replaced by a new empty list before the request goes out, and leaves addressInfo as the last
     * address. Its own progress dialog is dismissed on both success and error.
     */
    public void fetchAddresses(String param) {
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setIndeterminate(true);
        pDialog.setMessage(getString(R.string.PleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();
        AppUtils.transactions = new ArrayList<>();
        String req_url = getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + param;

        // GET request
        Request<JSONObject> jsobRequest = new JsonObjectRequest(Request.Method.GET, req_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so the dialog closes even when parsing then fails.
                pDialog.dismiss();
                if (response != null) {
                    try {
                        JSONArray addressJson = response.optJSONArray("address");
                        // A new addressInfo object is filled on every pass and added, so each entry
                        // keeps its own address and the field ends as the last one. A missing
                        // "address" array ends in the caught
                        // NullPointerException.
                        for (int i = 0; i < addressJson.length(); i++) {
                            addressInfo = new Address2();
                            addressInfo.setCustNo(addressJson.getJSONObject(i).getString("Cust_No"));
                            addressInfo.setAddressId(addressJson.getJSONObject(i).getString("Address_ID"));
                            addressInfo.setName(addressJson.getJSONObject(i).getString("Name"));
                            addressInfo.setFlatNo(addressJson.getJSONObject(i).getString("Flat_No"));
                            addressInfo.setPincode(addressJson.getJSONObject(i).getString("pincode"));
                            addressInfo.setLocality(addressJson.getJSONObject(i).getString("Locality"));
                            addressInfo.setCityCode(addressJson.getJSONObject(i).getString("City_Code"));
                            addressInfo.setCityName(addressJson.getJSONObject(i).getString("City_Name"));
                            addressInfo.setStateCode(addressJson.getJSONObject(i).getString("State_Code"));
                            addressInfo.setStateName(addressJson.getJSONObject(i).getString("State_Name"));
                            addressInfo.setDefaultFlag(addressJson.getJSONObject(i).getString("Default_Flag"));
                            addressInfo.setAddress(addressJson.getJSONObject(i).getString("Address"));
                            addressInfo.setLandmark(addressJson.getJSONObject(i).getString("landmark"));
                            AppUtils.transactions.add(addressInfo);
                        }

                    } catch (NullPointerException e) {
                        // Each handler only prints the trace; addresses added before the failure
                        // stay in the list.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Dismisses this request's own dialog, then maps the error types to the same
                    // messages as the payment request.
                    pDialog.dismiss();
                    String msg;
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof ServerError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof AuthFailureError) {
                        // no alert for this error
                    } else if (error instanceof ParseError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof NoConnectionError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof TimeoutError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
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

        jsobRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        // Not cached, so each call asks the server again.
        jsobRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsobRequest);


    }

    /**
     * Builds the standard order: one Order_Details entry per brand from
     * CheckoutFragment.uniqueBrands, each holding this store's line items whose brand name
     * matches. Every entry repeats the customer, address, payment type, delivery charge and
     * discount, the two amounts truncated to int, so 45.75 is sent as 45. A brand with no item in
     * this store still gets an entry, with an empty items array.
     */
    public JSONObject buildOrderJson() {
        JSONArray StoreArray = new JSONArray();
        JSONObject finalOrder = new JSONObject();
        ArrayList<String> uniques = CheckoutFragment.uniqueBrands(AppUtils.items);
        try {

            for (int s = 0; s < uniques.size(); s++) {
                JSONObject storeobject = new JSONObject();
                storeobject.put("cust_no", session.getCustId());
                storeobject.put("store_no", storeNo);
                storeobject.put("address", addressInfo.getAddressId());
                storeobject.put("default_store", storeNo);
                storeobject.put("payment_type", serverPaymentName);

                // Business_ID is filled from AppConfig.businessId.
                storeobject.put("Business_ID", AppConfig.businessId);

                storeobject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());

                JSONArray jsonArrayItems = new JSONArray();
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());

                JSONArray jsonArrayLineItems = new JSONArray();
                for (int j = 0; j < AppUtils.items.size(); j++) {
                    // A JSONException on one item skips only that item; a failure in the outer try
                    // returns whatever had been built before it.
                    try {
                        if (AppUtils.items.get(j).getStoreNo().equals(storeNo) && AppUtils.items.get(j).getBrandName().equals(uniques.get(s))) {
                            JSONObject jsonObjectLineItem = new JSONObject();
                            jsonObjectLineItem.put("offer_price", AppUtils.items.get(j).getOfferPrice());
                            jsonObjectLineItem.put("articleId", AppUtils.items.get(j).getArticleId());
                            jsonObjectLineItem.put("quantity", AppUtils.items.get(j).getQuantity());
                            jsonObjectLineItem.put("unit_price", AppUtils.items.get(j).getUnitPrice());
                            jsonObjectLineItem.put("brand_name", AppUtils.items.get(j).getBrand());
                            jsonArrayLineItems.put(jsonObjectLineItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonObjectItem.put("items", jsonArrayLineItems);
                jsonObjectItem.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                jsonObjectItem.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                jsonObjectItem.put("store_no", storeNo);
                jsonObjectItem.put("custType", AppConfig.selfType);
                jsonObjectItem.put("fsoNo", session.getFsoId());
                // put with index 0 sets the first and only element of the stores array.
                jsonArrayItems.put(0, jsonObjectItem);
                storeobject.put("stores", jsonArrayItems);
                StoreArray.put(storeobject);
            }
            finalOrder.put("Order_Details", StoreArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalOrder;
    }


    /**
     * POSTs the chosen payment mode to the URL built in onClick, which already carries order
     * number, store and payment type as query parameters; getParams sends the same three values
     * again as the form body. A flag containing "1" counts as success, and both outcomes go
     * through showAlert, whose button leaves this screen.
     */
    public void updatePaymentMode(String param) {
        ProgressDialog pDialog1 = new ProgressDialog(getActivity());
        pDialog1.setIndeterminate(true);
        pDialog1.setMessage(getString(R.string.PleaseWait));
        pDialog1.setCancelable(false);
        pDialog1.show();
        // POST request
        Request<String> req_pay = new StringRequest(Request.Method.POST, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only for a non-null response; a JSONException while
                // reading it shows no alert.
                if (response != null) {
                    pDialog1.dismiss();
                    Log.d("Response from service: ", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        String flag = json.getString("flag");
                        String title, message;
                        if(flag.contains("1")){

                            title = "Payment Mode Changed";
                            message = "Payment Mode for Order" + orderNo + " has been updated to " + selectedPayment + " successfully.";
                            showAlert(title,message,getActivity());
                        }
                        else{
                            title = "Error";
                            message = "Sorry! something wrong,please try later";
                            showAlert(title,message,getActivity());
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
                    pDialog1.dismiss();
                    String msg;
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof ServerError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof AuthFailureError) {
                        // no alert for this error
                    } else if (error instanceof ParseError) {
                        msg = RetryPaymentFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof NoConnectionError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    } else if (error instanceof TimeoutError) {
                        msg = RetryPaymentFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msg, RetryPaymentFragment.this.getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("order_no", orderNo);
                params.put("store_id", storeNo);
                // onClick checks that this value is non-empty before calling this method.
                params.put("payment_type", serverPaymentName);

                return params;
            }


        };
        req_pay.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        req_pay.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(req_pay);

    }

    /**
     * Builds orders split by group value: for each brand it makes two passes, the first taking
     * this store's items whose group value is 0 and the second those above 0, and adds an entry
     * only for a pass that matched. One brand with group values "0", "0" and "2.5" gives two
     * entries of two and one items; a negative value matches neither pass. These entries also
     * carry pref_date and the AppController coordinates.
     */
    public JSONObject buildOrderJsonSplit() {
        JSONArray StoreArray = new JSONArray();
        JSONObject finalOrder = new JSONObject();
        ArrayList<String> uniques = CheckoutFragment.uniqueBrands(AppUtils.items);
        try {

            for (int s = 0; s < uniques.size(); s++) {
                for(int x=0; x<2; x++) {
                    JSONObject storeobject = new JSONObject();
                    storeobject.put("cust_no", session.getCustId());
                    storeobject.put("store_no", storeNo);
                    storeobject.put("address", addressInfo.getAddressId());
                    storeobject.put("default_store", storeNo);
                    storeobject.put("payment_type", serverPaymentName);

                    storeobject.put("Business_ID", AppConfig.businessId);

                    storeobject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());

                    JSONArray jsonArrayItems = new JSONArray();
                    JSONObject jsonObjectItem = new JSONObject();
                    jsonObjectItem.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());

                    JSONArray jsonArrayLineItems = new JSONArray();
                    boolean checkIfExist = false;

                    for (int j = 0; j < AppUtils.items.size(); j++) {
                        try {
                            if (x == 0) {

                                // Group values must parse as floats; a NumberFormatException is
                                // not caught by the JSONException handler and leaves the method.
                                if (AppUtils.items.get(j).getStoreNo().equals(storeNo) && AppUtils.items.get(j).getBrandName().equals(uniques.get(s)) && Float.parseFloat(AppUtils.items.get(j).getGroupValue()) == 0.00 ) {
                                    JSONObject jsonObjectLineItem = new JSONObject();

                                    // AppUtils.names and AppUtils.labels are read as parallel
                                    // lists: a name equal to the article id sets the item's new
                                    // offer price from the label at the same index, and the last
                                    // match wins. This changes the shared item in AppUtils.items.
                                    for(int k=0; k<AppUtils.names.size(); k++) {
                                        Log.d("YTag", "epage.EditList_artID in final's oi-09321generatejsonForPlaceOrder: "
                                                + AppUtils.names.get(k));
                                        Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " +
                                                AppUtils.labels.get(k));

                                        if (AppUtils.items.get(j).getArticleId().equals(AppUtils.names.get(k))) {
                                            AppUtils.items.get(j).setNewOfferPrice(AppUtils.labels.get(k));
                                        }
                                    }
                                    // A scheme id of 0 sends the plain offer price, any other the
                                    // scheme offer price; the scheme id must parse as an int.
                                    jsonObjectLineItem.put("offer_price", Integer.parseInt(AppUtils.items.get(j).getSchemeId()) == 0 ? AppUtils.items.get(j).getOfferPrice() : AppUtils.items.get(j).getSchemeOfferPrice());
                                    jsonObjectLineItem.put("articleId", AppUtils.items.get(j).getArticleId());
                                    jsonObjectLineItem.put("quantity", AppUtils.items.get(j).getQuantity());
                                    jsonObjectLineItem.put("unit_price", AppUtils.items.get(j).getUnitPrice());
                                    jsonObjectLineItem.put("brand_name", AppUtils.items.get(j).getBrandName());
                                    jsonObjectLineItem.put("scheme_id", AppUtils.items.get(j).getSchemeId());
                                    jsonArrayLineItems.put(jsonObjectLineItem);
                                    checkIfExist = true;
                                }
                            } else {
                                // Second pass, writing the same fields for items whose group value
                                // is above zero.
                                if (AppUtils.items.get(j).getStoreNo().equals(storeNo) && AppUtils.items.get(j).getBrandName().equals(uniques.get(s)) && Float.parseFloat(AppUtils.items.get(j).getGroupValue()) > 0.00 ) {
                                    JSONObject jsonObjectLineItem = new JSONObject();

                                    for(int k=0; k<AppUtils.names.size(); k++) {
                                        Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: "
                                                + AppUtils.names.get(k));
                                        Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " +
                                                AppUtils.labels.get(k));

                                        if (AppUtils.items.get(j).getArticleId().equals(AppUtils.names.get(k))) {
                                            AppUtils.items.get(j).setNewOfferPrice(AppUtils.labels.get(k));
                                        }
                                    }
                                    jsonObjectLineItem.put("offer_price", Integer.parseInt(AppUtils.items.get(j).getSchemeId()) == 0 ? AppUtils.items.get(j).getOfferPrice() : AppUtils.items.get(j).getSchemeOfferPrice());
                                    jsonObjectLineItem.put("articleId", AppUtils.items.get(j).getArticleId());
                                    jsonObjectLineItem.put("quantity", AppUtils.items.get(j).getQuantity());
                                    jsonObjectLineItem.put("unit_price", AppUtils.items.get(j).getUnitPrice());
                                    jsonObjectLineItem.put("brand_name", AppUtils.items.get(j).getBrandName());
                                    jsonObjectLineItem.put("scheme_id", AppUtils.items.get(j).getSchemeId());
                                    jsonArrayLineItems.put(jsonObjectLineItem);
                                    checkIfExist = true;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Brands with no item in a pass produce no entry for that pass.
                    if(checkIfExist) {
                        jsonObjectItem.put("items", jsonArrayLineItems);
                        jsonObjectItem.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                        jsonObjectItem.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                        jsonObjectItem.put("pref_date", cartSummary.getDeliverySlot().getPrefDate());
                        jsonObjectItem.put("store_no", storeNo);
                        jsonObjectItem.put("custType", AppConfig.selfType);
                        jsonObjectItem.put("fsoNo", session.getFsoId());
                        jsonObjectItem.put("latitude", AppController.latitude);
                        jsonObjectItem.put("longitude", AppController.longitude);

                        jsonArrayItems.put(0, jsonObjectItem);
                        storeobject.put("stores", jsonArrayItems);
                        StoreArray.put(storeobject);
                    }
                }
            }
            finalOrder.put("Order_Details", StoreArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalOrder;
    }

    /**
     * Builds one entry for each brand and distinct group value pair that has items in this store.
     * Group values come from uniqueItemNames over all items, not only this store's, and match as
     * exact strings; one brand with values "1", "1" and "2" gives two entries of two and one
     * items. Entries follow brand order, then the HashSet order of the group values.
     */
    public JSONObject buildOrderJsonGrouped() {
        JSONArray StoreArray = new JSONArray();
        JSONObject finalOrder = new JSONObject();
        ArrayList<String> uniques = CheckoutFragment.uniqueBrands(AppUtils.items);
        ArrayList<String> uniqueums = uniqueItemNames(AppUtils.items);
        try {

            for (int s = 0; s < uniques.size(); s++) {
                for(int x=0; x<uniqueums.size(); x++) {
                    JSONObject storeobject = new JSONObject();
                    storeobject.put("cust_no", session.getCustId());
                    storeobject.put("store_no", storeNo);
                    storeobject.put("address", addressInfo.getAddressId());
                    storeobject.put("default_store", storeNo);
                    storeobject.put("payment_type", serverPaymentName);

                    storeobject.put("Business_ID", AppConfig.businessId);

                    storeobject.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());

                    JSONArray jsonArrayItems = new JSONArray();
                    JSONObject jsonObjectItem = new JSONObject();
                    jsonObjectItem.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());

                    JSONArray jsonArrayLineItems = new JSONArray();
                    boolean checkIfExist = false;

                    for (int j = 0; j < AppUtils.items.size(); j++) {
                        try {
                            // String equality, so "2" and "2.0" fall into separate entries.
                            if (AppUtils.items.get(j).getStoreNo().equals(storeNo) && AppUtils.items.get(j).getBrandName().equals(uniques.get(s))
                                    && AppUtils.items.get(j).getGroupValue().equals(uniqueums.get(x))) {
                                JSONObject jsonObjectLineItem = new JSONObject();

                                for(int k=0; k<AppUtils.names.size(); k++) {
                                    Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: "
                                            + AppUtils.names.get(k));
                                    Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " +
                                            AppUtils.labels.get(k));

                                    if (AppUtils.items.get(j).getArticleId().equals(AppUtils.names.get(k))) {
                                        AppUtils.items.get(j).setNewOfferPrice(AppUtils.labels.get(k));
                                    }
                                }
                                jsonObjectLineItem.put("offer_price", Integer.parseInt(AppUtils.items.get(j).getSchemeId()) == 0 ? AppUtils.items.get(j).getOfferPrice() : AppUtils.items.get(j).getSchemeOfferPrice());
                                jsonObjectLineItem.put("articleId", AppUtils.items.get(j).getArticleId());
                                jsonObjectLineItem.put("quantity", AppUtils.items.get(j).getQuantity());
                                jsonObjectLineItem.put("unit_price", AppUtils.items.get(j).getUnitPrice());
                                jsonObjectLineItem.put("brand_name", AppUtils.items.get(j).getBrandName());
                                jsonObjectLineItem.put("scheme_id", AppUtils.items.get(j).getSchemeId());
                                jsonArrayLineItems.put(jsonObjectLineItem);
                                checkIfExist = true;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(checkIfExist) {
                        jsonObjectItem.put("items", jsonArrayLineItems);
                        jsonObjectItem.put("discount_amount", cartSummary.getDiscountAmount().intValue());
                        jsonObjectItem.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
                        jsonObjectItem.put("pref_date", cartSummary.getDeliverySlot().getPrefDate());
                        jsonObjectItem.put("store_no", storeNo);
                        jsonObjectItem.put("custType", AppConfig.selfType);
                        jsonObjectItem.put("fsoNo", session.getFsoId());
                        jsonObjectItem.put("latitude", AppController.latitude);
                        jsonObjectItem.put("longitude", AppController.longitude);

                        jsonArrayItems.put(0, jsonObjectItem);
                        storeobject.put("stores", jsonArrayItems);
                        StoreArray.put(storeobject);
                    }
                }
            }
            finalOrder.put("Order_Details", StoreArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalOrder;
    }

    /**
     * Builds the unsplit order: a single Order_Details entry holding every item of this store,
     * whatever its brand. The variable names are swapped relative to the other builders,
     * finalOrder being the entry and storeobject the returned wrapper, but the shape matches
     * theirs. It sends no custType, fsoNo, pref_date or coordinates.
     */
    public JSONObject buildSimpleOrderJson() {
        JSONObject finalOrder = new JSONObject();
        JSONArray StoreArray = new JSONArray();
        JSONObject storeobject = new JSONObject();
        try {
            finalOrder.put("cust_no", session.getCustId());
            finalOrder.put("store_no", storeNo);
            finalOrder.put("address", addressInfo.getAddressId());
            finalOrder.put("default_store", storeNo);
            finalOrder.put("payment_type", serverPaymentName);

            finalOrder.put("Business_ID", AppConfig.businessId);

            finalOrder.put("delivery_type", cartSummary.getDeliverySlot().getDeliveryType());

            JSONArray jsonArrayItems = new JSONArray();
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("delivery_charge", cartSummary.getDeliveryCharge().intValue());

            JSONArray jsonArrayLineItems = new JSONArray();
            for (int j = 0; j < AppUtils.items.size(); j++) {
                try {
                    // Only the store filter applies here; brand and group value are not checked.
                    if (AppUtils.items.get(j).getStoreNo().equals(storeNo)) {
                        JSONObject jsonObjectLineItem = new JSONObject();
                        jsonObjectLineItem.put("offer_price", AppUtils.items.get(j).getOfferPrice());
                        jsonObjectLineItem.put("articleId", AppUtils.items.get(j).getArticleId());
                        jsonObjectLineItem.put("quantity", AppUtils.items.get(j).getQuantity());
                        jsonObjectLineItem.put("unit_price", AppUtils.items.get(j).getUnitPrice());
                        jsonObjectLineItem.put("brand_name", AppUtils.items.get(j).getBrand());
                        jsonArrayLineItems.put(jsonObjectLineItem);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonObjectItem.put("items", jsonArrayLineItems);
            jsonObjectItem.put("discount_amount", cartSummary.getDiscountAmount().intValue());
            jsonObjectItem.put("time_slot", cartSummary.getDeliverySlot().getTimeSlot());
            jsonObjectItem.put("store_no", storeNo);
            jsonArrayItems.put(0, jsonObjectItem);
            finalOrder.put("stores", jsonArrayItems);
            StoreArray.put(finalOrder);
            storeobject.put("Order_Details", StoreArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return storeobject;
    }

    /**
     * Handles only the submit button. serverPaymentName stays null until an option has been
     * checked, and in that case the alert asks for a choice instead of posting.
     */
    @Override
    public void onClick(View view) {
        if (submitButton == view) {
            if (serverPaymentName != null && !serverPaymentName.isEmpty()) {
                // Both branches of the condition give the same payment_domain_name plus
                // Update_Payment address, so every option posts to one URL, with order number,
                // store and server payment name appended as query parameters.
                Uri builtUri = Uri.parse((selectedPayment.toLowerCase().contains("billdesk") || selectedPayment.toLowerCase().contains("sodexo"))?
                        getString(R.string.payment_domain_name) + getString(R.string.Update_Payment):
                        getString(R.string.payment_domain_name) + getString(R.string.Update_Payment)).buildUpon()
                        .appendQueryParameter("order_no", orderNo)
                        .appendQueryParameter("store_id", storeNo)
                        .appendQueryParameter("payment_type", serverPaymentName)
                        .build();
                updatePaymentMode(builtUri.toString());
            } else {
                AppUtils.showAlert("Payment Option", "Please Select Payment Option", getActivity());
            }


        }
    }
}
