/*
 * Shows each LineItem's order id as underlined text in a RecyclerView row; each ViewHolder caches
 * that text view, and the item count comes straight from the list passed in, which the adapter
 * keeps by reference.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.model.LineItem;
import shop.snapkirana.s244_myfamilymart.R;

public class ReturnOrdersAdapter extends RecyclerView.Adapter<ReturnOrdersAdapter.ViewHolder> {
    ArrayList<LineItem> orders;

    public ReturnOrdersAdapter(Context context,ArrayList<LineItem> orders){

        this.orders = orders;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView orderIdText;

        public ViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.roid);

        }
    }
    @Override
    public int getItemCount()
    {return orders.size();}

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final String orderId = orders.get(position).getOrderId();
        // The underline is OR'ed onto the current flags so paint flags the view already has are
        // kept.
        holder.orderIdText.setPaintFlags(holder.orderIdText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.orderIdText.setText(orderId);

        // The whole list is logged on every bind, so log output grows with list length for each
        // row shown.
        Log.d("-----","-----returnOrder_IDs in ReturnOrdersRVAdapter:"+orders.toString());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.returnorders_rv_adapter, parent, false);
        return new ViewHolder(v);
    }
}
