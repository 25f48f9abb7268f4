/*
 * Shows each string of the given list as the label of a radio-button row, inflating the row layout
 * only when no recycled view is supplied.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

import shop.snapkirana.s244_myfamilymart.R;

public class FilterOrdersAdapter extends ArrayAdapter<String> {  ArrayList<String> items;

    public FilterOrdersAdapter(Context context,  ArrayList<String> items) {
        super(context, 0, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_orders_adapter, parent, false);
        }



        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

        // The radio button takes neither clicks nor focus, so taps reach the list row and its item
        // click listener.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setText(items.get(position));

        return convertView;
    }
}
