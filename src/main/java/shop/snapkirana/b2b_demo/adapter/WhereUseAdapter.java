/*
 * Fills each list row with a make, model and year read from three parallel lists at the same
 * position. The superclass holds the makes list, so its size sets the row count, and the model and
 * year lists must be at least as long or getView throws. Each call inflates a fresh row and
 * ignores convertView.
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

public class WhereUseAdapter extends ArrayAdapter<String> {

    private ArrayList<String> carMakes;
    private ArrayList<String> carModels;
    private ArrayList<String> carYears;

    public WhereUseAdapter(Context context,ArrayList<String> carMakesList,ArrayList<String> carModelsList,ArrayList<String> carYearsList) {

            // A resource id of 0 gives no default row layout, because getView builds rows itself.
            super(context, 0,carMakesList);
            carMakes = carMakesList;
            carModels = carModelsList;
            carYears = carYearsList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent on every call, so recycled views are never reused.
        View customView = inflater.inflate(R.layout.where_use_list_items,null);

        TextView make = customView.findViewById(R.id.carMake_tv);
        TextView model = customView.findViewById(R.id.carModel_tv);
        TextView year = customView.findViewById(R.id.carYear_tv);

        make.setText(carMakes.get(position));
        model.setText(carModels.get(position));
        year.setText(carYears.get(position));

        return customView;
    }
}
