/*
 * Runs a payment-entry form for recording a store transaction, covering amount, payment mode,
 * cheque or UTR number, bank, branch code, remark and date. Bundle arguments read in onCreate
 * decide the amount shown and which orders the payment covers. onResume loads the bank list from
 * the server, and the submit handler validates the form and copies it into fields. Those fields
 * are read by buildTransactionJson, which must therefore run after the submit handler has filled
 * them. Offline, the JSON is queued in shared preferences. Online, it is posted after a
 * confirmation. The shared responseListener is swapped before each JsonRequester is built, so each
 * request gets its own callback.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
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
import shop.snapkirana.b2b_demo.listener.ResponseListener;
import shop.snapkirana.b2b_demo.model.Triplet;
import shop.snapkirana.s244_myfamilymart.R;

public class AddTransactionFragment2 extends Fragment {

    /**
     * Activity this fragment is attached to. It is cast to MainActivity for navigation, toolbar
     * title and Volley error handling, so the host must be a MainActivity.
     */
    private Context hostContext;
    private View rootView;
    ProgressDialog progressDialog;

    TextView chequeNoLabel, bankNameLabel, branchNameLabel;
    TextView dateView;

    /**
     * Set from the Bundle in onCreate. They are used only on the "DO" path, for the customer, the
     * store, the prefilled amount and the Order_No sent to the server.
     */
    String storeNumber, custNumber, orderAmount, orderNumber;
    /**
     * These three lists are read in parallel by buildTransactionJson. Index i of each describes
     * the same order entry in the "Info" array.
     */
    private ArrayList<String> selectedOrderNos;
    private ArrayList<String> selectedInvoiceNos;
    private ArrayList<String> payingAmounts;
    /**
     * Total from the "total_paying_amt" argument. Unless the screen came from "DOfrag" as a "DO"
     * user, it is formatted to two decimals into the read-only amount field.
     */
    private Double totalPayingAmount;
    RadioButton neftRadio, chequeRadio, cashRadio, onAccountRadio, invoiceRadio;
    EditText amountEdit, chequeNoEdit, remarkEdit;
    AutoCompleteTextView bankNameEdit, branchNameEdit;
    Button submitButton;
    Button resetButton;
    /**
     * Snapshot of the form taken in the submit handler and read later by buildTransactionJson.
     * utrNo and chequeNo keep their last value until a submit in their own mode overwrites them.
     */
    String transAmount, chequeNo, utrNo, selectedBankName, selectedBranchName, remark;
    /**
     * fsoNo, custNo and storeNo are picked per AppConfig.selfType at submit time. paymentDateTime
     * is the picked date plus the current clock time.
     */
    String storeNo, custNo, selectedDate,paymentDateTime,fsoNo,todayDate;
    /**
     * Holds whichever callback was installed last, by initBankCallback or initTransactionCallback.
     * A JsonRequester only sees the listener present when it is constructed.
     */
    ResponseListener responseListener = null;
    /**
     * paymentMode codes are 1 for NEFT/UTR, 2 for cheque and 4 for cash. invoiceMode is 0 for
     * on-account and 1 for invoice. transactionType is always sent as Transaction_Type 1.
     * cashSelected is 1 while the cash layout hides the bank fields, which tells the other mode
     * buttons to call resetPaymentFields.
     */
    int paymentMode = 0, invoiceMode, transactionType = 1, cashSelected = 0;

    ArrayList<Triplet> banks = new ArrayList<>();
    /**
     * Filled together from the bank response, so bankNames.get(i) and bankCodes.get(i) belong to
     * the same bank. Both stay null until the first successful bank response.
     */
    public ArrayList<String> bankNames;
    public ArrayList<String> bankCodes;
    JsonRequester apiCaller;
    LoginPreferences session;
    private ArrayAdapter<String> bankAdapter;
    private ArrayAdapter<String> branchAdapter;
    /**
     * Replaced by the "source" argument in onCreate. Only the value "DOfrag" changes behaviour:
     * the prefilled amount and the screen opened after a successful submit.
     */
    String sourceFragment = "null";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_transaction, container, false);
        hostContext = getActivity();
        session = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        TextView paymentModeLabel = rootView.findViewById(R.id.tv_Payment_Mode);
        TextView amountLabel = rootView.findViewById(R.id.tv_Amount);
        chequeNoLabel = rootView.findViewById(R.id.tv_Cheque_No);
        bankNameLabel = rootView.findViewById(R.id.tv_Bank_Name);
        branchNameLabel = rootView.findViewById(R.id.tv_Branch_Name);
        TextView remarkLabel = rootView.findViewById(R.id.tv_Remark);
        TextView dateLabel = rootView.findViewById(R.id.tv_Date);
        dateView = rootView.findViewById(R.id.etDate);

        RadioGroup paymentModeRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_payment_mode);
        RadioGroup invoiceRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_Invoice);
        neftRadio = rootView.findViewById(R.id.rb_NEFT);
        chequeRadio = rootView.findViewById(R.id.rb_Cheque);
        cashRadio = rootView.findViewById(R.id.rb_Cash);
        onAccountRadio = rootView.findViewById(R.id.rb_OnAccount);
        invoiceRadio = rootView.findViewById(R.id.rb_Invoice);
        amountEdit = rootView.findViewById(R.id.edt_Amount);
        chequeNoEdit = rootView.findViewById(R.id.edt_Cheque_No);
        bankNameEdit = rootView.findViewById(R.id.edt_Bank_Name);
        branchNameEdit = rootView.findViewById(R.id.edt_Branch_Name);
        remarkEdit = rootView.findViewById(R.id.edt_Remark);
        submitButton = rootView.findViewById(R.id.btn_Submit);
        resetButton = rootView.findViewById(R.id.btn_Reset);
        // Kept in a field because the reset button and onResume put the date view back to this
        // same value.
        todayDate = AppUtils.getTodayDate();
        dateView.setText(todayDate);
        // Bank and branch inputs stay disabled until initBankCallback has loaded the list and
        // attached the adapters.
        bankNameEdit.setEnabled(false);
        branchNameEdit.setEnabled(false);

        Log.d("YTagY_Payment", "total_paying_amt: " + totalPayingAmount);

        // Picking a bank name fills the branch field with that bank's code, so the two fields stay
        // paired.
        bankNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.v("Branch", bankCodes.get(position));
                String bank = bankNameEdit.getText().toString();
                Log.v("Bank", bank);
                for (int i = 0; i < bankNames.size(); i++) {
                    // This is an exact match on the picked bank name, so only that bank's code
                    // fills the branch field.
                    if (bankNames.get(i).equals(bank)) {

                        Spannable wordtoSpan = new SpannableString(bankCodes.get(i));
                        // The span greys characters at index 4 through 10 (end 11 is exclusive).
                        // For an 11-character code, the first four characters keep the normal
                        // colour and the last seven turn grey. That width matches the exact length
                        // of 11 that validateInputs requires.
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        branchNameEdit.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
                    }
                }

                // Hides the soft keyboard after a suggestion is chosen.
                InputMethodManager inputManager = (InputMethodManager)
                        Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(bankNameEdit.getWindowToken(), 0);

            }
        });
        // Picking a branch code sets the bank name of every bank whose code contains the picked
        // text. When several codes match, the last match in the list wins.
        branchNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.v("Bank", bankNames.get(position));
                String branch = branchNameEdit.getText().toString();
                Log.v("Bank", branch);
                for (int i = 0; i < bankCodes.size(); i++) {
                    if (bankCodes.get(i).contains(branch)) {
                        bankNameEdit.setText(bankNames.get(i));
                    }
                }

                // The picked text is set again as a spannable so it gets the same grey highlight
                // as a code filled in from a bank pick.
                Spannable wordtoSpan = new SpannableString(branch);
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                branchNameEdit.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
            }
        });

        // Set Default values
        if (!chequeRadio.isChecked()) {
            // Cheque is the starting mode. The field is labelled for a cheque number and only
            // accepts digits.
            chequeRadio.setChecked(true);
            paymentMode = 2;
            chequeNoLabel.setText(getString(R.string.tv_cheque_no));
            chequeNoEdit.setHint(getString(R.string.edt_chequeno_hint));
            chequeNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        submitButton.setText(getString(R.string.btn_Submit));
        // On-account is the starting choice. The "DO" block near the end of this method may
        // override it.
        if (!onAccountRadio.isChecked()) {
            invoiceRadio.setChecked(false);
            onAccountRadio.setChecked(true);
        }

        // Choosing on-account only changes invoiceMode and the submit label.
        onAccountRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceMode = 0;
                submitButton.setText(getString(R.string.btn_Submit));
            }
        });
        // Non-"DO" users see "Next" on the submit button when invoice is chosen. "DO" users keep
        // "Submit".
        invoiceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceMode = 1;
                if (!AppConfig.selfType.equals("DO")) {
                    submitButton.setText(getString(R.string.btn_Next));
                } else {
                    submitButton.setText(getString(R.string.btn_Submit));
                }
            }
        });

        // NEFT reuses the cheque field for the UTR number with plain text input. The field is
        // cleared so a cheque number does not carry over. If cash was showing, resetPaymentFields
        // restores the hidden fields.
        neftRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = 1;
                chequeNoLabel.setText(getString(R.string.tv_UTR_No));
                chequeNoEdit.setText("");
                chequeNoEdit.setHint(getString(R.string.edt_UTR_No));
                chequeNoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                if (chequeNoEdit.getError() != null) chequeNoEdit.setError(null);
                if(cashSelected == 1) resetPaymentFields();
            }
        });

        // Same switch as NEFT, but back to a digits-only cheque number with mode 2.
        chequeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = 2;
                chequeNoLabel.setText(getString(R.string.tv_cheque_no));
                chequeNoEdit.setText("");
                chequeNoEdit.setHint(getString(R.string.edt_chequeno_hint));
                chequeNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (chequeNoEdit.getError() != null) chequeNoEdit.setError(null);
                if(cashSelected == 1) resetPaymentFields();
            }
        });

        // Cash needs no reference number, bank or branch. Those fields are cleared, disabled and
        // hidden, and any earlier errors are removed. validateInputs then skips them, and
        // buildTransactionJson sends "NA" for all three.
        cashRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = 4;

                cashSelected = 1;
                chequeNoLabel.setTextColor(Color.GRAY);
                bankNameLabel.setTextColor(Color.GRAY);
                branchNameLabel.setTextColor(Color.GRAY);
                chequeNoEdit.setText("");
                bankNameEdit.setText("");
                branchNameEdit.setText("");
                chequeNoEdit.setHint("");
                bankNameEdit.setHint("");
                branchNameEdit.setHint("");

                chequeNoEdit.setFocusable(false);
                bankNameEdit.setFocusable(false);
                branchNameEdit.setFocusable(false);
                chequeNoEdit.setEnabled(false);
                bankNameEdit.setEnabled(false);
                branchNameEdit.setEnabled(false);

                chequeNoLabel.setVisibility(View.GONE);
                chequeNoEdit.setVisibility(View.GONE);
                bankNameLabel.setVisibility(View.GONE);
                bankNameEdit.setVisibility(View.GONE);
                branchNameLabel.setVisibility(View.GONE);
                branchNameEdit.setVisibility(View.GONE);
                if (chequeNoEdit.getError() != null || bankNameEdit.getError() != null || branchNameEdit.getError() != null) {
                    chequeNoEdit.setError(null);
                    bankNameEdit.setError(null);
                    branchNameEdit.setError(null);
                }
            }
        });

        // The picker writes the chosen date into the clicked view. The submit handler reads that
        // text back as selectedDate.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment();
                DatePickerFragment.forView(view)
                        .show(Objects.requireNonNull(getActivity()).getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // Puts the form back to its starting state: cheque mode, today's date, empty reference and
        // remark, no errors. The invoice choice follows the same "DO" rule used at creation.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (neftRadio.isChecked()) {
                    neftRadio.setChecked(false);
                }
                if (cashRadio.isChecked()) {
                    cashRadio.setChecked(false);
                }
                if (!AppConfig.selfType.equals("DO")) {
                    if (invoiceRadio.isChecked()) {
                        invoiceRadio.setChecked(false);
                    }
                    if (!onAccountRadio.isChecked()) {
                        onAccountRadio.setChecked(true);
                        invoiceMode = 0;
                    }
                } else {
                    // "DO" users are locked to invoice mode. Both radio buttons are disabled so it
                    // cannot be changed.
                    invoiceRadio.setChecked(true);
                    invoiceMode = 1;
                    onAccountRadio.setChecked(false);
                    onAccountRadio.setEnabled(false);
                    invoiceRadio.setEnabled(false);
                }

                submitButton.setText(getString(R.string.btn_Submit));

                if (!chequeRadio.isChecked()) {
                    chequeRadio.setChecked(true);
                    paymentMode = 2;
                    chequeNoLabel.setText(getString(R.string.tv_cheque_no));
                    chequeNoEdit.setHint(getString(R.string.edt_chequeno_hint));
                    chequeNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Undoes a cash layout and clears the bank and branch text. The cheque number is
                // cleared separately just below.
                resetPaymentFields();
                dateView.setText(todayDate);
                chequeNoEdit.setText("");
                remarkEdit.setText("");
                amountEdit.setError(null);
                chequeNoEdit.setError(null);
                bankNameEdit.setError(null);
                branchNameEdit.setError(null);
                remarkEdit.setError(null);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateInputs returns true when something is invalid, so this block runs only
                // when every required field passes.
                if (!validateInputs()) {

                    // "Self" users send FSO number "0", and other types take it from the session.
                    // "DO" users use the customer and store numbers passed in the arguments, while
                    // others use the session customer and AppConfig.storeNo.
                    fsoNo = AppConfig.selfType.equals("Self") ? "0" : session.getFsoId();
                    custNo = AppConfig.selfType.equals("DO") ? custNumber : session.getCustId();
                    storeNo = AppConfig.selfType.equals("DO") ? storeNumber : AppConfig.storeNo;

                    // The mode is re-read from the radio buttons at submit time. onResume() and the reset
                    // button can change the checked button without going through the click
                    // listeners.
                    if (neftRadio.isChecked()) {
                        paymentMode = 1;
                    }
                    if (chequeRadio.isChecked()) {
                        paymentMode = 2;
                    }
                    if (cashRadio.isChecked()) {
                        paymentMode = 4;
                    }
                    // The regex strips leading zeros but keeps a final lone character. For
                    // example, "00150.00" becomes "150.00", "000" becomes "0", and "0.50" becomes
                    // ".50".
                    transAmount = amountEdit.getText().toString().replaceFirst("^0+(?!$)", "");

                    Log.d("-----str_Amount:", "--------str_Amount:" + transAmount);
                    // For cash, the reference, bank and branch values are not captured, because
                    // buildTransactionJson writes "NA" for them instead.
                    if (paymentMode != 4) {
                        if (paymentMode == 1) utrNo = chequeNoEdit.getText().toString();
                        if (paymentMode == 2) chequeNo = chequeNoEdit.getText().toString();

                        selectedBankName = bankNameEdit.getText().toString();
                        selectedBranchName = branchNameEdit.getText().toString();
                    }
                    remark = remarkEdit.getText().toString();
                    selectedDate = (dateView.getText().toString());
                    // "HH" is the 24-hour clock, so the hour is 00 to 23. An afternoon
                    // payment at 15:05 is sent as "15:05:..."
                    String selectedTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
                    // For example, a picked date text "05-03-2024" submitted at 15:05:09 gives
                    // "05-03-2024 15:05:09". The date part is whatever text the date view holds.
                    paymentDateTime = selectedDate + " " + selectedTime;

                    Log.d("------changedDate:", selectedDate);
                    Log.d("------Time:", selectedTime);
                    Log.d("------finalDate+time:", paymentDateTime);
                    Log.d("FSO_No:", fsoNo);
                    Log.d("Cust_No:", custNo);
                    Log.d("Store_No:", storeNo);

                    // Offline, the new JSON is appended to the shared in-memory list
                    // AppUtils.pendingResponses. The whole list is serialised into
                    // "OFFLINE_TRANSACTIONS" and replaces the previous stored string, so the
                    // stored value mirrors that list.
                    if (!AppUtils.isOnline(hostContext)) {

                        JSONObject trnsactionJSON = buildTransactionJson();
                        AppUtils.pendingResponses.add(trnsactionJSON);

                        String trnsactionJSONList = AppUtils.pendingResponses.toString();
                        Log.v("trnsactionJSONList", trnsactionJSONList);

                        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("OFFLINE_ORDERS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("OFFLINE_TRANSACTIONS", trnsactionJSONList);
                        editor.apply();

                        // The dialog's OK button moves the user to the category grid, so the form
                        // is left after queuing.
                        showMessageDialog("Offline Transaction", "Your Transaction will be placed Offline, Please Sync your Transaction once Network connection is available", getActivity());

                    } else {
                        // Online, nothing is sent until the user confirms. "Yes" calls
                        // submitTransaction, and "No" only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
                        builder.setMessage("Do you want to add this transaction?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                submitTransaction();
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });

        // For DO users the invoice mode is fixed
        if (!AppConfig.selfType.equals("DO")) {
            // Non-"DO" users start on on-account with both choices enabled.
            if (invoiceRadio.isChecked()) {
                invoiceRadio.setChecked(false);
            }
            if (!onAccountRadio.isChecked()) {
                onAccountRadio.setChecked(true);
            }
        } else {
            if (!invoiceRadio.isChecked()) {
                invoiceRadio.setChecked(true);
                onAccountRadio.setChecked(false);
            }
            onAccountRadio.setEnabled(false);
            invoiceRadio.setEnabled(false);
        }

        // The "#.00" pattern always prints two decimals and has no grouping. Locale.US keeps '.'
        // as the separator whatever the device locale. For example, 1234.5 becomes "1234.50" and
        // 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (sourceFragment.equals("DOfrag") && AppConfig.selfType.equals("DO")) {
            // A "DO" user coming from "DOfrag" sees the order amount string exactly as passed in
            // the arguments.
            amountEdit.setText(orderAmount);
        } else {

            amountEdit.setText(String.valueOf(df.format(totalPayingAmount)));
        }
        // The amount cannot be edited. It always comes from the arguments, and black text keeps it
        // readable while disabled.
        amountEdit.setFocusable(false);
        amountEdit.setEnabled(false);
        amountEdit.setTextColor(Color.BLACK);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume() re-fetches the bank list every time and resets the whole form. Returning to this
        // screen therefore always starts from cheque and today's date.
        initBankCallback();
        // The bank callback is installed before the requester is built, so the get_all_banks
        // response reaches initBankCallback's listener.
        AppUtils.hideKeyboard(rootView, hostContext);
        apiCaller = new JsonRequester(responseListener, getContext());

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled. It is dismissed by either branch of the bank callback.
        progressDialog.show();
        String url = getString(R.string.domain_name) + getString(R.string.get_all_banks);
        Log.d("-----", "url in AddTransactionFragment: " + url);
        JSONObject inputObj1 = new JSONObject();
        // The bank list request is a POST with an empty JSON body.
        apiCaller.sendJsonRequest("POSTCALL", url, inputObj1);

        ((MainActivity) hostContext).setToolbarTitle(getString(R.string.AddTransaction));

        // These steps repeat the reset button's logic, so any change to the default form state
        // must be made in both places and in onCreateView.
        if (neftRadio.isChecked()) neftRadio.setChecked(false);
        if (cashRadio.isChecked()) cashRadio.setChecked(false);
        if (invoiceRadio.isChecked()) invoiceRadio.setChecked(false);

        submitButton.setText(getString(R.string.btn_Submit));

        if (!onAccountRadio.isChecked()) {
            onAccountRadio.setChecked(true);
        }

        if (!chequeRadio.isChecked()) {
            chequeRadio.setChecked(true);
            paymentMode = 2;
            chequeNoLabel.setText(getString(R.string.tv_cheque_no));
            chequeNoEdit.setHint(getString(R.string.edt_chequeno_hint));
            chequeNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Clears bank and branch text even if the user had filled them before leaving the screen.
        resetPaymentFields();
        dateView.setText(todayDate);
        chequeNoEdit.setText("");
        remarkEdit.setText("");
        amountEdit.setError(null);
        chequeNoEdit.setError(null);
        bankNameEdit.setError(null);
        branchNameEdit.setError(null);
        remarkEdit.setError(null);

        // The invoice rule is applied again after the reset above, which forced on-account for
        // every user type.
        if (!AppConfig.selfType.equals("DO")) {
            if (invoiceRadio.isChecked()) {
                invoiceRadio.setChecked(false);
            }
            if (!onAccountRadio.isChecked()) {
                onAccountRadio.setChecked(true);
            }
        } else {
            if (!invoiceRadio.isChecked()) {
                invoiceRadio.setChecked(true);
                onAccountRadio.setChecked(false);
            }
            onAccountRadio.setEnabled(false);
            invoiceRadio.setEnabled(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity's search action while this form is shown.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which reads sourceFragment, orderAmount and totalPayingAmount.
        // Bundle.getDouble gives 0.0 when "total_paying_amt" is absent.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");

            sourceFragment = getArguments().getString("source");
            String orderStatus = getArguments().getString("OrderStatus");
            String orderYear = getArguments().getString("OrderYear");
            storeNumber = getArguments().getString("StoreNumber");
            custNumber = getArguments().getString("CustNumber");
            orderAmount = getArguments().getString("orderAmount");
            orderNumber = getArguments().getString("orderNumber");
            selectedOrderNos = getArguments().getStringArrayList("selected_orderNo_AL");
            selectedInvoiceNos = getArguments().getStringArrayList("selected_invoice_AL");
            payingAmounts = getArguments().getStringArrayList("paying_amount_AL");
            totalPayingAmount = getArguments().getDouble("total_paying_amt");
        }
    }

    // Returns true when a field is invalid; the error is shown on that field
    private boolean validateInputs() {
        if (amountEdit.getText().toString().equals("")) {
            amountEdit.setError(getString(R.string.edt_amount_error));
            return true;
        } else if (Double.parseDouble(amountEdit.getText().toString()) <= 0) {
            amountEdit.setError(getString(R.string.zero_amount_error));
            return true;
        } else if (paymentMode != 4) {
            if (paymentMode == 1) {
                if (chequeNoEdit.getText().toString().equals("")) {
                    chequeNoEdit.setError(getString(R.string.edt_UTR_error));
                    return true;
                }
            }
            if (paymentMode == 2) {
                if (chequeNoEdit.getText().toString().equals("")) {
                    chequeNoEdit.setError(getString(R.string.edt_chequeno_error));
                    return true;
                }
            }
            if (bankNameEdit.getText().toString().equals("")) {
                bankNameEdit.setError(getString(R.string.edt_bankname_error));
                return true;
            } else if (branchNameEdit.getText().toString().equals("")) {
                branchNameEdit.setError(getString(R.string.edt_branchname_error));
                return true;
            } else if (branchNameEdit.getText().length() != 11) {
                branchNameEdit.setError(getString(R.string.edt_branchnamelength_error));
                return true;
            } else if (remarkEdit.getText().toString().equals("")) {
                remarkEdit.setError(getString(R.string.edt_remark_error));
                return true;
            } else {
                return false;
            }
        } else if (remarkEdit.getText().toString().equals("")) {
            remarkEdit.setError(getString(R.string.edt_remark_error));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a non-cancellable notice whose only button closes it and opens GridCategoryFragment
     * with orderType "newOrder". activityContext must be an Activity because of the cast in the
     * visibility check.
     */
    public void showMessageDialog(String title, String message, Context activityContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle args1 = new Bundle();
                args1.putString("orderType", "newOrder");
                ((MainActivity) hostContext).replaceFragment(new GridCategoryFragment(), args1);
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a finishing activity's window fails.
        if (!((Activity) activityContext).isFinishing() && !alertDialog.isShowing()) {
            alertDialog.show();
            // The neutral button is fetched after show(), because AlertDialog creates its buttons
            // only when it is first shown.
            Button nButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            nButton.setBackgroundColor(Color.GREEN);
        }
    }

    // Fetch server response in case of Add transaction
    void initTransactionCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onError(String url, VolleyError er) {
                Log.d("YTagY_Payment", "Volley JSON postadd_store_transaction didn't work in AddTransactionFragment!");
                progressDialog.dismiss();
                ((MainActivity) hostContext).handleVolleyError(er);
            }

            @Override
            public void onResponse(String url, JSONObject jsonObject) {
                Log.d("YTagY_Payment", "Volley JSON post in add_store_transaction of AddTransactionFragment: " + jsonObject.toString());
                progressDialog.dismiss();
                try {
                    // getString throws JSONException when "status" is missing. That is caught
                    // below and only printed, so the user sees no dialog.
                    if (jsonObject.getString("status").equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
                        builder.setTitle("Success");
                        builder.setCancelable(false);
                        builder.setMessage(jsonObject.optString("message"));
                        builder.setNeutralButton(hostContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                // After success, "DO" users and those who came from "DOfrag" go to
                                // ProcessOrderFragment. Everyone else goes back to
                                // AddTransactionOrderInvoiceFragment.
                                if(sourceFragment.equals("DOfrag") || AppConfig.selfType.equals("DO"))
                                {
                                    ((MainActivity) hostContext).replaceFragmentNoBundle(new ProcessOrderFragment());
                                }
                                else {
                                    ((MainActivity) hostContext).replaceFragmentNoBundle(new AddTransactionOrderInvoiceFragment());
                                }
                            }
                        });
                        Dialog d = builder.create();
                        if (!Objects.requireNonNull(getActivity()).isFinishing() && !d.isShowing()) {
                            // builder.show() creates and shows a dialog from the builder. d serves
                            // only for the isShowing check.
                            builder.show();
                        }
                    } else {
                        AppUtils.showAlert("Error", jsonObject.optString("message"), hostContext);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // Fills the bank name and code suggestions from the server response
    void initBankCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onError(String url, VolleyError er) {
                Log.d("-----", "Volley JSON postget_all_banks didn't work in AddTransactionFragment.");
                progressDialog.dismiss();
                ((MainActivity) hostContext).handleVolleyError(er);
            }

            @Override
            public void onResponse(String url, JSONObject jsonObject) {
                Log.d("-----", "Volley JSON post in get_all_banks of AddTransactionFragment: " + jsonObject.toString());
                progressDialog.dismiss();

                try {
                    // optString gives an empty string when "status" is missing, so that case takes
                    // the error branch with the "Banks not available." fallback message.
                    if (jsonObject.optString("status").equals("true")) {

                        JSONArray bankData = jsonObject.getJSONArray("data");
                        // An empty data array changes nothing: the old lists, adapters and enabled
                        // state stay as they were.
                        if (bankData.length() > 0) {

                            // New lists are created rather than cleared, so adapters built from an
                            // earlier response keep their own lists until they are replaced a few
                            // lines below.
                            banks = new ArrayList<>();
                            bankNames = new ArrayList<>();
                            bankCodes = new ArrayList<>();

                            for (int i = 0; i < bankData.length(); i++) {

                                JSONObject item = bankData.getJSONObject(i);

                                // Each item must have "name" and "code". A missing key throws
                                // JSONException and leaves the lists partly filled, with no
                                // adapters attached.
                                Triplet bank = new Triplet();
                                bank.setName(item.getString("name"));
                                bank.setCode(item.getString("code"));

                                Log.d("bank", item.getString("name"));

                                banks.add(bank);
                                bankNames.add(item.getString("name"));
                                bankCodes.add(item.getString("code"));
                            }
                            bankAdapter = new ArrayAdapter<>(hostContext, R.layout.autocomplete_textview, bankNames);
                            branchAdapter = new ArrayAdapter<>(hostContext, R.layout.autocomplete_textview, bankCodes);
                            bankNameEdit.setAdapter(bankAdapter);
                            // A threshold of 1 shows suggestions after the first typed character.
                            bankNameEdit.setThreshold(1);
                            bankNameEdit.setDropDownVerticalOffset(0);
                            bankNameEdit.setEnabled(true);

                            branchNameEdit.setAdapter(branchAdapter);
                            branchNameEdit.setThreshold(1);
                            branchNameEdit.setDropDownVerticalOffset(0);
                            branchNameEdit.setEnabled(true);
                        }
                    } else {
                        AppUtils.showAlert("Error", jsonObject.optString("message", "Banks not available."), getActivity());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The order matters: the transaction callback must be installed before the JsonRequester is
     * created, or the response would go to the bank listener. It must be called after the submit
     * handler has filled the snapshot fields.
     */
    public void submitTransaction() {
        initTransactionCallback();
        AppUtils.hideKeyboard(rootView, hostContext);
        apiCaller = new JsonRequester(responseListener, getContext());

        showProgress();

        String url = getString(R.string.domain_name) + getString(R.string.add_store_transaction);
        JSONObject inputObj = new JSONObject();

        // The request body is the same JSON that the offline path queues, so both paths send one
        // shape.
        inputObj = buildTransactionJson();
        Log.d("YTagY_Payment", "-----add_store_transaction inputObj in AddTransactionFragment:" + inputObj.toString());
        apiCaller.sendJsonRequest("POSTCALL", url, inputObj);
    }

    /**
     * Builds {"transaction_details": {...}} from the fields captured at submit. Inside are the
     * store, customer, FSO, amount, mode, reference/bank/branch or "NA", remark, date-time and an
     * "Info" array. For example, two selected orders give two Info entries, each with its own
     * Order_No, Trans_Amt and Invoice_No.
     */
    public JSONObject buildTransactionJson() {

        // The "FSO" and "Self" types use the number computed at submit time. Other types read the
        // FSO id straight from the session.
        String fsoNo = AppConfig.selfType.equals("FSO") || AppConfig.selfType.equals("Self") ? this.fsoNo : session.getFsoId();
        JSONObject transactionJSON = new JSONObject();
        JSONObject subtransactionObj = new JSONObject();
        JSONArray info = new JSONArray();

        try {
            subtransactionObj.put("Transaction_Type", transactionType);
            subtransactionObj.put("Store_No", this.storeNo);
            subtransactionObj.put("Cust_No", this.custNo);
            subtransactionObj.put("FSO_No", fsoNo);
            // Trans_Amt is sent as the string with leading zeros stripped, not as a number.
            subtransactionObj.put("Trans_Amt", transAmount);
            subtransactionObj.put("Payment_Mode", paymentMode);

            if (paymentMode != 4) {
                if (paymentMode == 1) {
                    // NEFT and cheque both use the "Cheque_No" key. Only the source field differs
                    // by mode.
                    subtransactionObj.put("Cheque_No", utrNo);
                }
                if (paymentMode == 2) {
                    subtransactionObj.put("Cheque_No", this.chequeNo);
                }

                subtransactionObj.put("Bank_Name", selectedBankName);
                subtransactionObj.put("Branch_Name", selectedBranchName);
            } else {
                subtransactionObj.put("Cheque_No", "NA");
                subtransactionObj.put("Bank_Name", "NA");
                subtransactionObj.put("Branch_Name", "NA");
            }
            subtransactionObj.put("Remark", remark);
            subtransactionObj.put("Payment_Date", paymentDateTime);

            // Only "DO" users send a top-level Order_No, taken from the "orderNumber" argument.
            if (AppConfig.selfType.equals("DO")) {
                subtransactionObj.put("Order_No", orderNumber);
            }
            // payingAmounts and selectedInvoiceNos must each have at least as many entries as
            // selectedOrderNos, because they are read at the same index.
            for (int i = 0; i < selectedOrderNos.size(); i++) {
                JSONObject infoObject = new JSONObject();
                infoObject.put("Order_No", selectedOrderNos.get(i));
                infoObject.put("Trans_Amt", payingAmounts.get(i));
                infoObject.put("Invoice_No", selectedInvoiceNos.get(i));
                info.put(infoObject);
            }
            subtransactionObj.put("Info", info);
            Log.d("Date:", selectedDate);
            transactionJSON.put("transaction_details", subtransactionObj);
            Log.d("YTagY_Collection", "add_store_transaction input Object: " + transactionJSON.toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return transactionJSON;
    }

    /**
     * Undoes the cash layout. It shows, enables and re-hints the cheque, bank and branch fields,
     * clears bank and branch text, and sets cashSelected back to 0. It enables the bank fields
     * even when no bank list has loaded yet.
     */
    public void resetPaymentFields() {
        cashSelected = 0;

        chequeNoLabel.setVisibility(View.VISIBLE);
        chequeNoEdit.setVisibility(View.VISIBLE);
        bankNameLabel.setVisibility(View.VISIBLE);
        bankNameEdit.setVisibility(View.VISIBLE);
        branchNameLabel.setVisibility(View.VISIBLE);
        branchNameEdit.setVisibility(View.VISIBLE);

        chequeNoLabel.setTextColor(Color.BLACK);
        bankNameLabel.setTextColor(Color.BLACK);
        branchNameLabel.setTextColor(Color.BLACK);
        bankNameEdit.setText("");
        branchNameEdit.setText("");
        bankNameEdit.setHint(getString(R.string.edt_Bank_Name_hint));
        branchNameEdit.setHint(getString(R.string.edt_Branch_Name_hint));

        // setFocusableInTouchMode(true) also makes the views focusable again, which reverses the
        // setFocusable(false) applied by the cash button.
        chequeNoEdit.setFocusableInTouchMode(true);
        bankNameEdit.setFocusableInTouchMode(true);
        branchNameEdit.setFocusableInTouchMode(true);
        chequeNoEdit.setEnabled(true);
        bankNameEdit.setEnabled(true);
        branchNameEdit.setEnabled(true);
        bankNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        branchNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Uses the same non-cancellable spinner settings as onResume. Each response callback dismisses
     * it.
     */
    void showProgress() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
