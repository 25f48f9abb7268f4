/*
 * Shows three parallel lists as rows, each with a checkbox and an editable amount. The
 * order-number list backs the adapter, so its size sets the row count, and each position reads the
 * same index from all three lists.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * One row per selected order invoice: a checked box naming the order and invoice, and the amount
 * to pay, filled with the invoice amount and editable.
 */
public class TransactionAdapter extends ArrayAdapter<String> {
    /**
     * Parallel lists: index i of each belongs to the same invoice, so the invoice lists must be at
     * least as long as orderNumbers.
     */
    private ArrayList<String> orderNumbers, invoiceNumbers, invoiceAmounts;

    public TransactionAdapter(Context context, ArrayList<String> orderNumbers, ArrayList<String> invoiceNumbers, ArrayList<String> invoiceAmounts) {
        super(context, 0, orderNumbers);
        this.orderNumbers = orderNumbers;
        this.invoiceNumbers = invoiceNumbers;
        this.invoiceAmounts = invoiceAmounts;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call inflates a new row that starts checked and holds
        // the invoice amount.
        View customView = inflater.inflate(R.layout.transaction_list_items, null);

        CheckBox invoiceCB = customView.findViewById(R.id.orderInvoice_CB);
        EditText amountEdit = customView.findViewById(R.id.amount_ws_tv);
        invoiceCB.setText(orderNumbers.get(position) + " / " + invoiceNumbers.get(position));
        invoiceCB.setChecked(true);
        amountEdit.setText(invoiceAmounts.get(position));
        return customView;
    }
}
