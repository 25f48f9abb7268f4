package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shows one price slab per row as a quantity range and its price.
 */
public class SlabAdapter extends ArrayAdapter<PriceSlab>{

    Context context;

    public SlabAdapter(Context context,ArrayList<PriceSlab> priceSlabArrayList) {
        super(context, 0, priceSlabArrayList);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        PriceSlab priceSlab = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout params apply.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_slab_row, parent, false);
        }
        // Lookup view for data population
        TextView tvSlab = (TextView) convertView.findViewById(R.id.tvSlab);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

        Resources res = context.getResources();
        // The range is right-aligned to 15 characters; non-breaking spaces keep "10 - 20" on one
        // line, so 10 to 20 shows as eight spaces then "10 - 20".
        String slabText = String.format("%15s",priceSlab.getFromQty() + "\u00a0-\u00a0" + priceSlab.getToQty());
        // Populate the data into the template view using the data object
        tvSlab.setText(slabText);
        // The price follows the currency string from resources with no separator.
        tvPrice.setText(res.getString(R.string.Rs)+priceSlab.getPrice());
        // Return the completed view to render on screen
        return convertView;
    }



}
