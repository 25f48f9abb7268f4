/*
 * Renders each string of a list as a radio-button row, turning the month numbers "1" to "12" into
 * English month names and showing any other string unchanged. A row is inflated only when no
 * recycled view is passed in.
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

public class MonthAdapter extends ArrayAdapter<String> {

    /**
     * Same list reference handed to the ArrayAdapter superclass, so indexing by position here
     * matches the superclass's count.
     */
    ArrayList<String> months;

    public MonthAdapter(Context context, ArrayList<String> months) {
        super(context, 0, months);
        this.months = months;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_orders_adapter, parent, false);
        }

        RadioButton radioButton = convertView.findViewById(R.id.radio_button);
        // With the radio button neither clickable nor focusable, taps reach the list row itself,
        // which is where Android list item clicks are delivered.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        String timeframe = null;
        // Only exact strings match: "3" becomes "March", while "03" or "13" falls through to the
        // final else and is shown as given.
        if (months.get(position).equals("1"))
            timeframe = "January";
        else if (months.get(position).equals("2"))
            timeframe = "February";
        else if (months.get(position).equals("3"))
            timeframe = "March";
        else if (months.get(position).equals("4"))
            timeframe = "April";
        else if (months.get(position).equals("5"))
            timeframe = "May";
        else if (months.get(position).equals("6"))
            timeframe = "June";
        else if (months.get(position).equals("7"))
            timeframe = "July";
        else if (months.get(position).equals("8"))
            timeframe = "August";
        else if (months.get(position).equals("9"))
            timeframe = "September";
        else if (months.get(position).equals("10"))
            timeframe = "October";
        else if (months.get(position).equals("11"))
            timeframe = "November";
        else if (months.get(position).equals("12"))
            timeframe = "December";
        else
            timeframe = months.get(position);

        radioButton.setText(timeframe);
        return convertView;

    }

}
