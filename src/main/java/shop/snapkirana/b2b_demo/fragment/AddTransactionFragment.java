/*
 * Shows the feed items marked as selected and lets the user enter a paying amount for each one,
 * then passes the checked amounts to AddTransactionFragment2. onCreate reads the serialized
 * "feedItems" list from the arguments. onCreateView filters the selected items into three parallel
 * lists and hands them to TransactionAdapter. The Next handler reads each row's amount field back
 * through invoiceRow(). Index i in orderNumbers, invoiceNumbers and invoiceAmounts always
 * describes the same invoice, because all three lists are filled in the same loop step.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.TransactionAdapter;
import shop.snapkirana.b2b_demo.model.UserProfile;
import shop.snapkirana.s244_myfamilymart.R;

public class AddTransactionFragment extends Fragment implements Serializable{

    private View rootView;
    private Context context;
    /**
     * Starts as an empty list, so onCreateView still works when no arguments were given; onCreate
     * replaces it when arguments exist.
     */
    ArrayList<UserProfile> feedItems=new ArrayList<>();
    private ListView invoiceListView;
    private Button nextButton;
    private TextView amountLabel;
    /**
     * The first three lists are built once per view; payingAmounts is rebuilt on every Next click,
     * so amounts from an earlier click never carry over.
     */
    private ArrayList<String> orderNumbers,invoiceNumbers,invoiceAmounts,payingAmounts;
    /**
     * Reset to 0 on each click and summed only after validation passes, so the log just before
     * validation still shows 0.
     */
    private double totalPayingAmount;

    @Override
    public void onResume() {
        super.onResume();
        // context is assigned in onCreateView, which runs before onResume, so it is set by the
        // time this line runs.
        AppUtils.hideKeyboard(rootView,context);
        ((MainActivity)context).setToolbarTitle(getString(R.string.PaymentDetails));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_transaction_details, container, false);
        context=getActivity();
        new LoginPreferences(getActivity());
        setHasOptionsMenu(true);

        //findViewByID's
        Log.d("YTagY_Payment","AddTransactionDetailsFrag feedItems size:"+feedItems.size()+"& list:"+feedItems.toString());
        invoiceListView=rootView.findViewById(R.id.selectedOrderInvoiceListView);

        nextButton=rootView.findViewById(R.id.paymentDetailsNext_btn);
        amountLabel=rootView.findViewById(R.id.amount_tv);
        amountLabel.setText("Amount("+getString(R.string.Rs)+")");
        orderNumbers=new ArrayList<>();
        invoiceNumbers=new ArrayList<>();
        invoiceAmounts=new ArrayList<>();

        // Keeps only the selected items. For example, if feedItems holds three items and only the
        // second is selected, each list ends up with one entry.
        for(int i=0;i<feedItems.size();i++){
            if(feedItems.get(i).isSelected()){
                orderNumbers.add(feedItems.get(i).getOrderNo());
                invoiceNumbers.add(feedItems.get(i).getInvoiceNo());
                invoiceAmounts.add(feedItems.get(i).getAmount());
            }
        }


        final TransactionAdapter transactionAdapter=new TransactionAdapter(context, orderNumbers,invoiceNumbers,invoiceAmounts);
        invoiceListView.setAdapter(transactionAdapter);

        //Set on click listeners
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payingAmounts=new ArrayList<>();
                totalPayingAmount=0;
                // Loops over the adapter's row count, not only the rows on screen, so every
                // invoice's amount is read.
                for(int i=0;i<invoiceListView.getCount();i++){

                    View invoiceLayout=invoiceRow(i);
                    CheckBox invoiceCB=invoiceLayout.findViewById(R.id.orderInvoice_CB);
                    EditText invoiceAmountEdit=invoiceLayout.findViewById(R.id.amount_ws_tv);

                    // Empty fields are skipped here. Parsing and re-formatting normalizes the
                    // text, so "50" is stored as "50.0".
                    if(!invoiceAmountEdit.getText().toString().equals("")){
                        payingAmounts.add(String.valueOf(Double.parseDouble(invoiceAmountEdit.getText().toString())));
                    }

                }
                Log.d("YTagY_Payment","selected_orderNo_AL: "+orderNumbers.toString());
                Log.d("YTagY_Payment","selected_invoice_AL: "+invoiceNumbers.toString());
                Log.d("YTagY_Payment","selected_amount_AL: "+invoiceAmounts.toString());
                Log.d("YTagY_Payment","paying_amount_AL: "+payingAmounts.toString());
                Log.d("YTagY_Payment","total_paying_amt: "+totalPayingAmount);
                // Validation runs after the amounts are collected; if any row is empty or not
                // positive, nothing is summed and the screen does not change.
                if(validateAmounts()) {
                    for(int j=0;j<payingAmounts.size();j++){
                        // Sums the normalized strings, e.g. "50.0" and "25.5" give 75.5.
                        totalPayingAmount=totalPayingAmount+Double.parseDouble(payingAmounts.get(j));
                    }

                    Log.d("YTagY_Payment","total_paying_amt: "+totalPayingAmount);
                    // The next fragment receives the order numbers, the invoice numbers, the
                    // paying amounts and their total under these keys, plus a "source" marker.
                    Bundle bundle=new Bundle();
                    bundle.putString("source","MainActivity");
                    bundle.putStringArrayList("selected_orderNo_AL",orderNumbers);
                    bundle.putStringArrayList("selected_invoice_AL",invoiceNumbers);
                    bundle.putStringArrayList("paying_amount_AL",payingAmounts);
                    bundle.putDouble("total_paying_amt",totalPayingAmount);

                    ((MainActivity) context).replaceFragment(new AddTransactionFragment2(), bundle);
                }
            }
        });

        return rootView;
    }

    /**
     * Stops at the first row that is empty or not positive, marks that field and shows an alert;
     * returns true only when every row holds an amount greater than 0.
     */
    private boolean validateAmounts() {
        boolean flag=true;
        for(int i=0;i<invoiceListView.getCount();i++){
            View invoiceLayout=invoiceRow(i);
            EditText invoiceAmountEdit=invoiceLayout.findViewById(R.id.amount_ws_tv);
            if(invoiceAmountEdit.getText().toString().equals("")){
                flag=false;
                invoiceAmountEdit.setError(getString(R.string.edt_amount_error));
                AppUtils.showAlert("Error",getString(R.string.edt_amount_error),context);
                break;
            } else if (Double.parseDouble(invoiceAmountEdit.getText().toString()) <= 0) {
                flag=false;
                invoiceAmountEdit.setError(getString(R.string.zero_amount_error));
                AppUtils.showAlert("Error",getString(R.string.zero_amount_error),context);
                break;
            }
        }

        return flag;
    }

    /**
     * The invoice row at that position: getChildAt holds only the rows on screen, counted from the
     * first visible one, so a row off screen is read from a fresh view of the adapter.
     */
    private View invoiceRow(int position) {
        View row=invoiceListView.getChildAt(position-invoiceListView.getFirstVisiblePosition());
        return row!=null ? row : invoiceListView.getAdapter().getView(position,null,invoiceListView);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        // Hides the activity's search action while this screen is shown.
        item.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            // The serialized list of feed items is read here, before the view is built, because
            // onCreateView() reads it to pick the selected rows.
            feedItems= (ArrayList<UserProfile>) getArguments().getSerializable("feedItems");

        }
    }
}
