/*
 * Adapts parallel lists of ledger entries to list rows. The dates list sets the row count through
 * ArrayAdapter, and every other list is read at the same position, so each must be at least as
 * long as dates. Each row shows the date, the transaction type joined to its number, and three
 * amounts prefixed with the R.string.Rs string.
 */
package shop.snapkirana.b2b_demo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import shop.snapkirana.s244_myfamilymart.R;

public class LedgerAdapter extends ArrayAdapter<String> {
    Context context;
    private ArrayList<String> transTypes, dates, transNumbers;
    private ArrayList<Double> amounts, outBalances, availCredits;
    DecimalFormat amountFormat;

    public LedgerAdapter(Context context, ArrayList<String> dates, ArrayList<String> transTypes, ArrayList<Double> amounts, ArrayList<Double> outBalances, ArrayList<Double> availCredits, ArrayList<String> transNumbers) {
        super(context, 0, dates); //pass data to super class
        this.transTypes = transTypes;
        this.context = context;
        this.amounts = amounts;
        this.dates = dates;
        this.outBalances = outBalances;
        this.availCredits = availCredits;
        this.transNumbers = transNumbers;
    }

    /**
     * Inflates a new row on every call without reusing convertView, fills it from the lists at
     * this position and colours negative amounts red.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params of the row's root element are not applied.
        View customView = inflater.inflate(R.layout.ledger_list_items, null);

        TextView dateView = (TextView) customView
                .findViewById(R.id.txtdate);
        TextView transTypesView = (TextView) customView
                .findViewById(R.id.tv_TransType);
        TextView amounstView = (TextView) customView
                .findViewById(R.id.amount);

        TextView outBalanceView = (TextView) customView
                .findViewById(R.id.tv_Out_Bal_Amt);
        TextView outBalanceAmounstView = (TextView) customView
                .findViewById(R.id.obamount);
        TextView availCreditView = (TextView) customView
                .findViewById(R.id.tv_Avail_Credit);
        TextView availCreditAmounstView = (TextView) customView
                .findViewById(R.id.availCredit);

        // Gives exactly two decimals: 12.5 shows as 12.50 and -3 shows as -3.00.
        amountFormat = new DecimalFormat("0.00");

        dateView.setText(dates.get(position));
        // Type and number are joined with no separator, so "Sale" and "17" give "Sale17".
        transTypesView.setText(transTypes.get(position) + transNumbers.get(position));
        amounstView.setText(context.getString(R.string.Rs) + amountFormat.format(amounts.get(position)));

        outBalanceAmounstView.setText(context.getString(R.string.Rs) + amountFormat.format(outBalances.get(position)));
        availCreditAmounstView.setText(context.getString(R.string.Rs) + amountFormat.format(availCredits.get(position)));
        // Only negative values are coloured red. Each row is newly inflated, so there is no
        // earlier colour that would need resetting.
        if (amounts.get(position) < 0) {
            amounstView.setTextColor(Color.RED);
        }
        if (outBalances.get(position) < 0) {
            outBalanceAmounstView.setTextColor(Color.RED);
        }
        if (availCredits.get(position) < 0) {
            availCreditAmounstView.setTextColor(Color.RED);
        }
        return customView;
    }
}
