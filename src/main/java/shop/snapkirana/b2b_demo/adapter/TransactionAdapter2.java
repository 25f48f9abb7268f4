/*
 * Renders a list of transaction records as rows of labelled text fields. The list passed to the
 * constructor backs the adapter, so its size sets the row count. getView reads the record at the
 * row's position and writes six of its fields into a newly inflated row.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import shop.snapkirana.b2b_demo.model.ContactInfo;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * One row per online payment transaction of TransactionHistoryFragment: store, order, transaction
 * id, amount, status and date.
 */
public class TransactionAdapter2 extends ArrayAdapter<ContactInfo> {
    private List<ContactInfo> transactions;

    public TransactionAdapter2(Activity activity, List<ContactInfo> transactions) {
        super(activity, 0, transactions);
        this.transactions = transactions;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored: each call inflates and fills a fresh row.
        View customView = inflater.inflate(R.layout.transaction_history_list_items, null);

        // The amount line is prefixed with the Rs string resource, the order, id and status lines
        // have fixed English labels, and the store name and date are shown bare.
        ContactInfo transaction = transactions.get(position);
        ((TextView) customView.findViewById(R.id.trans_store_tv)).setText(transaction.getStoreName());
        ((TextView) customView.findViewById(R.id.trans_orderNo_tv)).setText("Order No: " + transaction.getOrderNo());
        ((TextView) customView.findViewById(R.id.trans_id_tv)).setText("Transaction Id: " + transaction.getTransactionId());
        ((TextView) customView.findViewById(R.id.trans_amount_tv)).setText("Amount: " + getContext().getString(R.string.Rs) + transaction.getAmount());
        ((TextView) customView.findViewById(R.id.trans_status_tv)).setText("Status: " + transaction.getStatus());
        ((TextView) customView.findViewById(R.id.trans_date_tv)).setText(transaction.getCreatedDate());
        return customView;
    }
}
