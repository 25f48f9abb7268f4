/*
 * Binds each open invoice to a row with its order number, invoice number, amount and balance. Each
 * row's checkbox mirrors and updates the selected flag of its UserProfile. Selections therefore
 * live in the list's items, not in the row views.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.model.UserProfile;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * One row per open invoice of AddTransactionOrderInvoiceFragment: order number, invoice number,
 * amount and balance, with a checkbox that reads and writes the item's selected flag.
 */
public class InvoiceAdapter extends ArrayAdapter<UserProfile> {
    private ArrayList<UserProfile> invoices;

    public InvoiceAdapter(Context context, ArrayList<UserProfile> invoices) {
        super(context, 0, invoices);
        // This is the same list the ArrayAdapter counts, so getView and getCount agree on its
        // positions.
        this.invoices = invoices;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so no listener or checked state carries over from
        // another position.
        View customView = inflater.inflate(R.layout.invoice_list_items, null);

        final UserProfile invoice = invoices.get(position);
        ((TextView) customView.findViewById(R.id.invoice_orderNo_tv)).setText(invoice.getOrderNo());
        ((TextView) customView.findViewById(R.id.invoice_invoiceNo_tv)).setText(invoice.getInvoiceNo());
        ((TextView) customView.findViewById(R.id.invoice_amount_tv)).setText(invoice.getAmount());
        ((TextView) customView.findViewById(R.id.invoice_balance_tv)).setText(invoice.getBalanceAmount());

        CheckBox selectBox = customView.findViewById(R.id.invoice_CB);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write back into the item.
        selectBox.setChecked(invoice.isSelected());
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This writes straight into the list element, so the flag survives the row being
                // rebuilt when it scrolls back into view.
                invoice.setSelected(isChecked);
            }
        });
        return customView;
    }
}
