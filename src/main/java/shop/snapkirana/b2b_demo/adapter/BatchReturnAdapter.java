/*
 * Shows one row per entry in the quantity list, each with the batch number, batch date and return
 * reason at the same position in the other lists. The row count comes from the quantity list
 * handed to the superclass, so the number and reason lists must be at least that long. The date
 * list may be empty, and then the date line is never set.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.s244_myfamilymart.R;

//Adapter for handling the return quantities for each batch
// Prefixes each value with a label and displays the whole as strings
public class BatchReturnAdapter extends ArrayAdapter<String> {

    private ArrayList<String> batchNumbers;//To store the batch numbers
    private ArrayList<String> batchDates;//To store the dates
    private ArrayList<String> batchQuantities;//To store the quantities
    private ArrayList<String> returnReasons;//To store the return reason

    public BatchReturnAdapter(Context context,ArrayList<String> qty,ArrayList<String> batchNos,ArrayList<String> dates,ArrayList<String> returnReasons) {
        // Passing qty to super makes getCount equal qty.size(). The resource id 0 is never used
        // because getView inflates its own layout.
        super(context, 0, qty);

        this.batchQuantities=qty;
        this.batchNumbers=batchNos;
        this.batchDates=dates;
        this.returnReasons=returnReasons;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh row and ignores convertView, so rows are never recycled.
        convertView = inflater.inflate(R.layout.view_return_details_list_items, null);
        TextView tv_qty = (TextView) convertView.findViewById(R.id.batchqty_tv);
        TextView tv_batchNo = (TextView) convertView.findViewById(R.id.batchno_tv);
        TextView tv_batchDate = (TextView) convertView.findViewById(R.id.batchdate_tv);
        TextView tv_returnReason = (TextView) convertView.findViewById(R.id.batchReturnReason_tv);


        tv_qty.setText("Batch Qty: "+batchQuantities.get(position));
        tv_batchNo.setText("Batch No: "+batchNumbers.get(position));
        // When the date list is empty the date view keeps its layout defaults. When it is
        // non-empty it must have an entry for every position.
        if(batchDates.size()>0){
            // A date such as "0000-00-00" contains "0000" and is shown as "Batch Date: NA".
            if(batchDates.get(position).contains("0000")){
                tv_batchDate.setText("Batch Date: NA");
                tv_batchDate.setVisibility(View.VISIBLE);
            }else{
                tv_batchDate.setVisibility(View.VISIBLE);
                tv_batchDate.setText("Batch Date: "+batchDates.get(position));
            }

        }
        tv_returnReason.setText("Return Reason: "+returnReasons.get(position));

        return convertView;
    }
}
