/*
 * Shows a retailer's account ledger with a credit summary above it. When the view is created, it
 * posts two JSON requests in turn: one for the outstanding balance and one for the ledger rows.
 * Each request is built with its own listener, held in the shared responseListener field. The
 * summary listener fills the header TextViews and stores the credit limit. The ledger listener
 * keeps the rows whose transaction type fits the tab position from the arguments, builds parallel
 * lists of dates, labels, amounts and running balances, and hands them to a LedgerAdapter. Because
 * the responses may arrive in either order, running balances use a limit of 0.0 until the summary
 * arrives and are redone when it does.
 */
package shop.snapkirana.b2b_demo.fragment;

import com.android.volley.VolleyError;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.LedgerAdapter;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The fragment keeps its request state and every ledger column in instance fields, so the two
 * response listeners read and write the same lists and values.
 */
public class LedgerFragment extends Fragment {
    JsonRequester apiRequest;
    /**
     * Raw values from each kept ledger entry live in parallel lists, with one index per row. These
     * lists, the string lists beside them and transactionTypes must be filled and cleared
     * together, or the index-based reads later in the ledger listener fall out of step.
     */
    ArrayList<Double> balanceAmts = new ArrayList<>();
    String custName;
    TextView retailerNameView;
    String custNo;
    /**
     * Summary value added to the credit limit to give the available credit shown in the header.
     */
    Double creditBalanceAmt;
    /**
     * Stays null until the summary response sets it; the ledger listener falls back to 0.0 when it
     * is still null.
     */
    Double creditLimit;
    TextView creditLimitView;
    String creditDays;
    TextView creditDaysView;
    private Context context;
    DecimalFormat decimalFormat;
    ArrayList<Double> depositAmts = new ArrayList<>();
    ArrayList<String> depositModes = new ArrayList<>();
    /**
     * Derived per-row lists (entryAmounts, entryDescriptions, typeLabels, formattedDates,
     * runningBalances) are rebuilt from the raw lists after each ledger response. They are what
     * the adapter displays.
     */
    ArrayList<Double> entryAmounts = new ArrayList<>();
    ArrayList<String> entryDescriptions = new ArrayList<>();
    ArrayList<String> formattedDates = new ArrayList<>();
    ArrayList<String> invoiceNos = new ArrayList<>();
    TextView hyphenView;
    ListView ledgerListView;
    ProgressDialog progressDialog;
    /**
     * Chooses which transaction types the ledger keeps: 0 keeps types 1, 2, 4 and 5, and 1 keeps
     * types 3, 6, 7 and 1. Any other value keeps no rows.
     */
    int tabPosition;
    TextView outstandingBalanceView;
    Double outstandingBalanceAmt;
    TextView availableCreditView;
    TextView outletNameView;
    ArrayList<String> orderNos = new ArrayList<>();
    ArrayList<Date> parsedDates = new ArrayList<>();
    ArrayList<String> refNos = new ArrayList<>();
    ArrayList<String> remarks = new ArrayList<>();
    ArrayList<Double> runningBalances = new ArrayList<>();
    LoginPreferences sessionManager;

    private View rootView;
    String storeName;
    TextView storeNameView;
    String storeNo;

    ArrayList<String> branchNames = new ArrayList<>();
    ArrayList<String> bankNames = new ArrayList<>();
    ArrayList<Double> withdrawAmts = new ArrayList<>();
    ArrayList<Double> outstandingAmts = new ArrayList<>();
    ArrayList<Double> outstandingBalanceAmts = new ArrayList<>();
    ArrayList<String> transactionTypes = new ArrayList<>();
    ArrayList<String> typeLabels = new ArrayList<>();

    ArrayList<String> unusedList = new ArrayList<>();

    /**
     * Holds whichever listener was built last. Each JsonRequester receives the field's value at
     * the moment it is constructed, so reassigning the field later does not change the listener an
     * already built requester got.
     */
    ResponseListener responseListener = null;
    ArrayList<String> transactionDates = new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The host activity must be a MainActivity, since the cast here would fail for any other
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Ledger));
    }

    /**
     * Builds the view, then sends the summary request before the ledger request, with both
     * requests sharing one progress dialog. The listener for each request is created just before
     * its own JsonRequester.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_ledger, viewGroup, false);
        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        sessionManager = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        retailerNameView = (TextView) rootView.findViewById(R.id.tv_Retailer_Name);
        storeNameView = (TextView) rootView.findViewById(R.id.tv_Store_Name);
        creditLimitView = (TextView) rootView.findViewById(R.id.tv_Credit_Limit);
        creditDaysView = (TextView) rootView.findViewById(R.id.tv_Credit_Days);
        outstandingBalanceView = (TextView) rootView.findViewById(R.id.tv_Outstanding_Balance);
        outletNameView = (TextView) rootView.findViewById(R.id.tv_Outlet_Name);
        hyphenView = (TextView) rootView.findViewById(R.id.hyphen);
        // These lookups reassign the same five fields, so the summary listener writes to the
        // tv_ws_ views and not to the ones found just above.
        retailerNameView = (TextView) rootView.findViewById(R.id.tv_ws_Retailer_Name);
        storeNameView = (TextView) rootView.findViewById(R.id.tv_ws_Store_Name);
        creditLimitView = (TextView) rootView.findViewById(R.id.tv_ws_Credit_Limit);
        creditDaysView = (TextView) rootView.findViewById(R.id.tv_ws_Credit_Days);
        availableCreditView = (TextView) rootView.findViewById(R.id.tv_ws_Avail_Cred);
        outstandingBalanceView = (TextView) rootView.findViewById(R.id.tv_ws_Outstanding_Bal);
        ledgerListView = (ListView) rootView.findViewById(R.id.ledgerListView);
        // The customer id comes from the stored login session, and the store number comes from the
        // app-wide config.
        custNo = sessionManager.getCustId();
        storeNo = AppConfig.storeNo;
        // Money is shown with exactly two decimals, for example 1234.5 becomes "1234.50".
        decimalFormat = new DecimalFormat("0.00");
        // With no default store, the outlet name and its separator are hidden. INVISIBLE keeps
        // their layout space, so the header does not shift.
        if (AppConfig.defaultStore == null) {
            outletNameView.setVisibility(View.INVISIBLE);
            hyphenView.setVisibility(View.INVISIBLE);
        }
        // This must run before the first JsonRequester is built, because that requester takes the
        // summary listener from responseListener at construction.
        createOutstandingBalanceListener();
        AppUtils.hideKeyboard(rootView, getActivity());
        apiRequest = new JsonRequester(responseListener, getContext());
        // The dialog is shown again before the second request. It is the same dialog object, so
        // whichever response or error comes first dismisses it.
        showProgressDialog();
        // The endpoint URL is the domain string resource joined with the endpoint path resource.
        String outstandingUrl = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Outstanding_Bal);
        JSONObject outstandingRequest = new JSONObject();
        try {
            // The summary request spells the customer key cust_no, while the ledger request below
            // uses cust_No; each request keeps its own spelling.
            outstandingRequest.put("store_No", storeNo);
            outstandingRequest.put("cust_no", custNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("-----", "-----get_retailer_outstanding_bal inputObj in LedgerFragment:" + outstandingRequest.toString());
        apiRequest.sendRequest("POSTCALL", outstandingUrl, outstandingRequest);
        // Replacing responseListener here gives the second requester the ledger listener, while
        // the first keeps the summary listener it was built with.
        createLedgerListener();
        apiRequest = new JsonRequester(responseListener, getContext());
        showProgressDialog();
        String ledgerUrl = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Ledger);
        JSONObject ledgerRequest = new JSONObject();
        try {
            ledgerRequest.put("store_No", storeNo);
            ledgerRequest.put("cust_No", custNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("-----", "-----get_retailer_ledger inputObj in LedgerFragment:" + ledgerRequest.toString());
        apiRequest.sendRequest("POSTCALL", ledgerUrl, ledgerRequest);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu must contain action_search, because findItem returns null for a missing id and
        // the call would then throw.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    /**
     * Reads the tab position from the arguments. Without an arguments bundle tabPosition stays 0,
     * but with a bundle that lacks "tab_pos" the default is "1". A non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            tabPosition = Integer.parseInt(getArguments().getString("tab_pos", "1"));
        }
    }

    // Listener for the ledger entries; fills the list view for the selected tab.
    void createLedgerListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError volleyError) {
                Log.d("-----", "Volley JSON postget_retailer_ledger didn't work in LedgerFragment!");
                // Request errors are passed to MainActivity while the fragment is still attached
                // to it.
                progressDialog.dismiss();
                if (LedgerFragment.this.getActivity() != null)
                    ((MainActivity) LedgerFragment.this.getActivity()).handleRequestError(volleyError);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("-----", "Volley JSON post in get_retailer_ledger of LedgerFragment: " + response.toString());
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // Only a status of "true" fills the list. Any other status leaves the
                        // current list and data as they were, with no alert.
                        if (response.getString("status").equals("true")) {
                            JSONArray data = response.getJSONArray("Data");
                            // The lists are cleared only when at least one of the checked lists
                            // holds data, so a repeated response replaces the old rows instead of
                            // appending to them. The date lists are cleared in the same block.
                            if (!(transactionDates.isEmpty() && transactionTypes.isEmpty() && orderNos.isEmpty() && depositAmts.isEmpty() && withdrawAmts.isEmpty() && balanceAmts.isEmpty() && outstandingAmts.isEmpty() && outstandingBalanceAmts.isEmpty() && refNos.isEmpty() && branchNames.isEmpty() && bankNames.isEmpty() && depositModes.isEmpty() && remarks.isEmpty() && entryAmounts.isEmpty() && runningBalances.isEmpty() && invoiceNos.isEmpty() && entryDescriptions.isEmpty() && unusedList.isEmpty() && typeLabels.isEmpty())) {
                                transactionDates.clear();
                                transactionTypes.clear();
                                orderNos.clear();
                                depositAmts.clear();
                                withdrawAmts.clear();
                                balanceAmts.clear();
                                outstandingAmts.clear();
                                outstandingBalanceAmts.clear();
                                refNos.clear();
                                branchNames.clear();
                                bankNames.clear();
                                depositModes.clear();
                                remarks.clear();
                                entryAmounts.clear();
                                runningBalances.clear();
                                invoiceNos.clear();
                                entryDescriptions.clear();
                                unusedList.clear();
                                typeLabels.clear();
                                parsedDates.clear();
                                formattedDates.clear();
                            }
                            Log.v("Tab pos", String.valueOf(tabPosition));
                            // Each entry's Transaction_Type string is compared with the type set
                            // for the current tab. Matching rows copy the same fourteen fields
                            // into the raw lists, and any missing key throws JSONException, which
                            // stops the whole fill.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject entry = data.getJSONObject(i);
                                Log.v("Type", entry.getString("Transaction_Type"));
                                // Tab 0 keeps types 1, 2, 4 and 5. Type 1 appears in both tabs, so
                                // a type 1 row shows whichever tab is open.
                                if (tabPosition == 0 && (entry.getString("Transaction_Type").equals("1") || entry.getString("Transaction_Type").equals("2") || entry.getString("Transaction_Type").equals("4") || entry.getString("Transaction_Type").equals("5"))) {
                                    transactionDates.add(entry.getString("Transaction_Date"));
                                    transactionTypes.add(entry.getString("Transaction_Type"));
                                    orderNos.add(entry.getString("Order_NO"));
                                    invoiceNos.add(entry.getString("Invoice_No"));
                                    depositAmts.add(Double.valueOf(entry.getDouble("Deposit_Amt")));
                                    withdrawAmts.add(Double.valueOf(entry.getDouble("Withdraw_Amt")));
                                    balanceAmts.add(Double.valueOf(entry.getDouble("Balance_Amt")));
                                    outstandingAmts.add(Double.valueOf(entry.getDouble("Outstanding_Amt")));
                                    outstandingBalanceAmts.add(Double.valueOf(entry.getDouble("Outstanding_Balance_Amt")));
                                    refNos.add(entry.getString("Ref_No"));
                                    branchNames.add(entry.getString("Branch_Name"));
                                    bankNames.add(entry.getString("Bank_Name"));
                                    depositModes.add(entry.getString("Deposit_Mode"));
                                    remarks.add(entry.getString("Remark"));
                                } else if (tabPosition == 1 && (entry.getString("Transaction_Type").equals("3") || entry.getString("Transaction_Type").equals("6") || entry.getString("Transaction_Type").equals("7") || entry.getString("Transaction_Type").equals("1"))) {
                                    // Same field copy as tab 0, for the tab 1 set of types 3, 6, 7
                                    // and 1.
                                    transactionDates.add(entry.getString("Transaction_Date"));
                                    transactionTypes.add(entry.getString("Transaction_Type"));
                                    orderNos.add(entry.getString("Order_NO"));
                                    invoiceNos.add(entry.getString("Invoice_No"));
                                    depositAmts.add(Double.valueOf(entry.getDouble("Deposit_Amt")));
                                    withdrawAmts.add(Double.valueOf(entry.getDouble("Withdraw_Amt")));
                                    balanceAmts.add(Double.valueOf(entry.getDouble("Balance_Amt")));
                                    outstandingAmts.add(Double.valueOf(entry.getDouble("Outstanding_Amt")));
                                    outstandingBalanceAmts.add(Double.valueOf(entry.getDouble("Outstanding_Balance_Amt")));
                                    refNos.add(entry.getString("Ref_No"));
                                    branchNames.add(entry.getString("Branch_Name"));
                                    bankNames.add(entry.getString("Bank_Name"));
                                    depositModes.add(entry.getString("Deposit_Mode"));
                                    remarks.add(entry.getString("Remark"));
                                }
                            }
                            // Incoming dates are parsed with pattern yyyy-MM-dd hh:mm:ss and shown
                            // as day, short month name and year, separated by hyphens.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            // First pass: every kept row's date string is parsed into parsedDates
                            // in row order. A string that fails to parse prints a stack trace and
                            // adds nothing.
                            for (int i = 0; i < transactionTypes.size(); i++) {
                                try {
                                    parsedDates.add(inputFormat.parse(transactionDates.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Second pass: for each row, this formats the date, works out the
                            // running balance and picks the label, description and amount to show
                            // by transaction type.
                            for (int i = 0; i < transactionTypes.size(); i++) {
                                formattedDates.add(outputFormat.format(parsedDates.get(i)));
                                if (creditLimit == null) {
                                    creditLimit = 0.0;
                                }
                                // Each row's running balance is the credit limit plus that row's
                                // Balance_Amt. For example, a limit of 5000.00 and a balance of
                                // -1200.00 gives 3800.00. If the ledger response arrives before
                                // the outstanding-balance response, creditLimit is still null, and
                                // it becomes 0.0 so the unboxing cannot throw. The later
                                // outstanding-balance response then redoes these balances.
                                runningBalances.add(Double.valueOf(creditLimit + balanceAmts.get(i)));
                                // For a payment (type 1) the shown amount is the deposit. Deposit
                                // modes 1 and 2 append the Ref_No as an NEFT or cheque number,
                                // mode 4 is labelled Cash Payment, and modes 3, 5, 6 and 7 are a
                                // plain Payment with no description. Any other mode adds an amount
                                // but no label or description.
                                if (transactionTypes.get(i).equals("1")) {
                                    entryAmounts.add(depositAmts.get(i));
                                    if (depositModes.get(i).equals("1")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add(" (NEFT# " + refNos.get(i) + ")");
                                    } else if (depositModes.get(i).equals("2")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add(" (Cheque# " + refNos.get(i) + ")");
                                    } else if (depositModes.get(i).equals("3")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add("");
                                    } else if (depositModes.get(i).equals("4")) {
                                        typeLabels.add("Cash Payment");
                                        entryDescriptions.add("");
                                    } else if (depositModes.get(i).equals("5")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add("");
                                    } else if (depositModes.get(i).equals("6")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add("");
                                    } else if (depositModes.get(i).equals("7")) {
                                        typeLabels.add("Payment");
                                        entryDescriptions.add("");
                                    }
                                } else if (transactionTypes.get(i).equals("2")) {
                                    // An order (type 2) shows its withdraw amount, with the order
                                    // number in brackets.
                                    typeLabels.add("Order");
                                    entryDescriptions.add(" (" + orderNos.get(i) + ")");
                                    entryAmounts.add(withdrawAmts.get(i));
                                } else if (transactionTypes.get(i).equals("3")) {
                                    // A bill (type 3) shows its outstanding amount, with the
                                    // invoice number in brackets.
                                    typeLabels.add("Bill");
                                    entryDescriptions.add(" (" + invoiceNos.get(i) + ")");
                                    entryAmounts.add(outstandingAmts.get(i));
                                } else if (transactionTypes.get(i).equals("4")) {
                                    // An opening balance (type 4) shows the row's balance amount,
                                    // and a reverse order (type 5) below shows its deposit amount.
                                    typeLabels.add("Opening Balance");
                                    entryDescriptions.add("");
                                    entryAmounts.add(balanceAmts.get(i));
                                } else if (transactionTypes.get(i).equals("5")) {
                                    typeLabels.add("Reverse Order");
                                    entryDescriptions.add("");
                                    entryAmounts.add(depositAmts.get(i));
                                } else if (transactionTypes.get(i).equals("6")) {
                                    // Debit notes (type 6) and credit notes (type 7) both show the
                                    // outstanding amount with no description; only the label tells
                                    // them apart.
                                    typeLabels.add("Debit Note");
                                    entryDescriptions.add("");
                                    entryAmounts.add(outstandingAmts.get(i));
                                } else if (transactionTypes.get(i).equals("7")) {
                                    typeLabels.add("Credit Note");
                                    entryDescriptions.add("");
                                    entryAmounts.add(outstandingAmts.get(i));
                                }
                            }
                            Log.d("-----inputDateFormat", "-----inputDateFormat" + parsedDates);
                            Log.d("-----Formatted_Date", "-----Formatted_Date" + formattedDates);
                            Log.d("-----Transaction_Date", "-----Transaction_Date" + transactionDates);
                            Log.d("-----Transaction_Type", "-----Transaction_Type" + transactionTypes);
                            Log.d("-----Order_No", "-----Order_No" + orderNos);
                            Log.d("-----Deposit_Amt", "-----Deposit_Amt" + depositAmts);
                            Log.d("-----Withdraw_Amt", "-----Withdraw_Amt" + withdrawAmts);
                            Log.d("-----Balance_Amt", "-----Balance_Amt" + balanceAmts);
                            Log.d("-----Outstanding_Amt", "-----Outstanding_Amt" + outstandingAmts);
                            Log.d("-----Ref_No", "-----Ref_No" + refNos);
                            Log.d("-----Branch_Name", "-----Branch_Name" + branchNames);
                            Log.d("-----Bank_Name", "-----Bank_Name" + bankNames);
                            Log.d("-----Remark", "-----Remark" + remarks);
                            Log.d("-----Deposit size", "" + depositAmts.size());
                            Log.d("-----Deposit Mode size", "" + depositModes.size());
                            Log.d("-----S size", "" + typeLabels.size());
                            Log.d("-----", "OrderInvoice_No size" + entryDescriptions.size());
                            Log.d("-----", "temp size" + entryAmounts.size());
                            // A new adapter is set on every successful response. It takes the
                            // dates, labels, amounts, per-row outstanding balances, running
                            // balances and descriptions in that order.
                            ledgerListView.setAdapter(new LedgerAdapter(LedgerFragment.this.context, formattedDates, typeLabels, entryAmounts, outstandingBalanceAmts, runningBalances, entryDescriptions));
                            // Returning here ends a successful fill. A JSONException anywhere
                            // above only prints a stack trace and leaves the list without a new
                            // adapter.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The alert is shown only when the response object itself is null.
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", LedgerFragment.this.getActivity());
                }
            }
        };
    }

    // Listener for the retailer's credit summary shown above the ledger.
    void createOutstandingBalanceListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onError(String requestType, VolleyError volleyError) {
                Log.d("-----", "Volley JSON postget_retailer_outstanding_bal didn't work in LedgerFragment!");
                progressDialog.dismiss();
                if (LedgerFragment.this.getActivity() != null)
                    ((MainActivity) LedgerFragment.this.getActivity()).handleRequestError(volleyError);
            }

            @Override
            public void onResponse(String requestType, JSONObject response) {
                Log.d("-----", "Volley JSON post in get_retailer_outstanding_bal of LedgerFragment: " + response.toString());
                progressDialog.dismiss();
                // A detached fragment has no strings to format the summary with.
                if (!isAdded()) {
                    return;
                }
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            // Unlike the ledger response, Data here is a single object holding the
                            // retailer's credit summary.
                            JSONObject data = response.getJSONObject("Data");
                            custName = data.getString("Cust_Name");
                            storeName = data.getString("Store_Name");
                            // Storing the limit here lets a ledger response that arrives later use
                            // it directly instead of the 0.0 fallback.
                            creditLimit = Double.valueOf(data.getDouble("Credit_Limit"));
                            // A ledger that came first was run with no limit; its running
                            // balances are redone with this one.
                            for (int i = 0; i < runningBalances.size(); i++) {
                                runningBalances.set(i, creditLimit + balanceAmts.get(i));
                            }
                            // The adapter is null when the ledger has not arrived yet. In that
                            // case there is nothing to refresh, and the later ledger response uses
                            // this limit directly.
                            if (ledgerListView.getAdapter() != null) {
                                ((LedgerAdapter) ledgerListView.getAdapter()).notifyDataSetChanged();
                            }
                            creditDays = data.getString("Credit_Days");
                            outstandingBalanceAmt = Double.valueOf(data.getDouble("Outstanding_Balance_Amt"));
                            creditBalanceAmt = Double.valueOf(data.getDouble("Credit_Balance_Amt"));
                            retailerNameView.setText(custName);
                            // The outlet name is written only when a default store exists;
                            // otherwise its view was hidden when the view was created.
                            if (AppConfig.defaultStore != null) {
                                outletNameView.setText(AppConfig.defaultStore);
                            }
                            storeNameView.setText(storeName);
                            // Amounts are shown as the currency string resource followed by two
                            // decimals, for example a limit of 5000 becomes the prefix plus
                            // "5000.00".
                            creditLimitView.setText(LedgerFragment.this.getString(R.string.Rs) + decimalFormat.format(creditLimit));
                            creditDaysView.setText(creditDays);
                            outstandingBalanceView.setText(LedgerFragment.this.getString(R.string.Rs) + decimalFormat.format(outstandingBalanceAmt));
                            // Available credit is the limit plus the credit balance. For example,
                            // a limit of 10000.00 with a credit balance of -2500.00 shows 7500.00,
                            // and a result below zero turns red.
                            availableCreditView.setText(LedgerFragment.this.getString(R.string.Rs) + decimalFormat.format(creditLimit + creditBalanceAmt));
                            // -65536 is opaque red as an ARGB colour int, the same value as
                            // Color.RED. Each header amount turns red on its own when it is
                            // negative.
                            if (creditLimit < 0.0d) {
                                creditLimitView.setTextColor(-65536);
                            }
                            if (outstandingBalanceAmt < 0.0d) {
                                outstandingBalanceView.setTextColor(-65536);
                            }
                            if (creditLimit + creditBalanceAmt < 0.0d) {
                                availableCreditView.setTextColor(-65536);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!", LedgerFragment.this.getActivity());
                }
            }
        };
    }

    /**
     * The dialog is indeterminate and cannot be cancelled by back or outside touches, so only the
     * dismiss calls in the listeners' response and error paths close it.
     */
    void showProgressDialog() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
