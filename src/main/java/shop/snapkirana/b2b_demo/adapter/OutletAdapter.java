package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists outlet or store names, one text row each.
 */
public class OutletAdapter extends ArrayAdapter<String> {

    public OutletAdapter(Activity activity, ArrayList<String> names) {
        // ArrayAdapter uses the given list itself, so after changing the list call
        // notifyDataSetChanged.
        super(activity, android.R.layout.simple_list_item_1, names);
    }
}
