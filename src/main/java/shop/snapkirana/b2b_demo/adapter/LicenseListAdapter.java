/*
 * Shows a list of strings, one row per string, by putting the string at each position into the
 * Project_Name_tv text of a licenses_list_items row.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.s244_myfamilymart.R;

public class LicenseListAdapter extends ArrayAdapter<String>{

    /**
     * Kept alongside the copy handed to the ArrayAdapter constructor, so getView reads the same
     * list the adapter counts.
     */
    private ArrayList<String> items;

    public LicenseListAdapter(Context context, ArrayList<String> items) {
        super(context, 0, items);
        this.items = items;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) (getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused; the ViewHolder lint
        // warning for that is suppressed on the method.
        convertView = inflater.inflate(R.layout.licenses_list_items, null);
        TextView tv_item = convertView.findViewById(R.id.Project_Name_tv);
        tv_item.setText(items.get(position));
        return convertView;
    }

}
