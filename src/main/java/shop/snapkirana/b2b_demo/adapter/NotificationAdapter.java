/*
 * Binds one notification row per position from four parallel string lists: title, message, sent
 * date and order number. All four are read at the same index.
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

/**
 * One row per notification: title, message, sent date and order number, from four parallel lists.
 */
public class NotificationAdapter extends ArrayAdapter<String> {
    private ArrayList<String> titles, messages, sentDates, orderNumbers;

    public NotificationAdapter(Context context, ArrayList<String> titles, ArrayList<String> messages, ArrayList<String> sentDates, ArrayList<String> orderNumbers) {
        // The row count comes from titles alone, so the other three lists must be at least as
        // long. Otherwise get throws IndexOutOfBoundsException for the extra positions.
        super(context, 0, titles);
        this.titles = titles;
        this.messages = messages;
        this.sentDates = sentDates;
        this.orderNumbers = orderNumbers;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated for each position, and the four texts are set from the lists at
        // that index.
        View customView = inflater.inflate(R.layout.notification_list_items, null);

        ((TextView) customView.findViewById(R.id.notif_title)).setText(titles.get(position));
        ((TextView) customView.findViewById(R.id.notif_message)).setText(messages.get(position));
        ((TextView) customView.findViewById(R.id.notif_date)).setText(sentDates.get(position));
        ((TextView) customView.findViewById(R.id.notif_order_no)).setText(orderNumbers.get(position));
        return customView;
    }
}
