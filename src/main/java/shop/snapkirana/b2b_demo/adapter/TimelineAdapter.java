/*
 * Binds a list of three-part history entries to RecyclerView rows inflated from
 * timeline_list_item, one row per entry. The constructor settles the list, getItemCount reports
 * its size, and onBindViewHolder reads the entry at the row's position into the holder's two text
 * views.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.model.TripleValue;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Status history of an order, one row per entry: memo (first), date (second) and time (third), as
 * OrderDetailsFragment fills them from history_detail.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
    int orientation;
    ArrayList<TripleValue> history;

    public TimelineAdapter(int orientation, ArrayList<TripleValue> history) {
        this.orientation = orientation;
        // An order without history shows no rows.
        this.history = history == null ? new ArrayList<TripleValue>() : history;
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() - 1, so it indexes the same list the count came
        // from.
        TripleValue entry = history.get(position);
        holder.memo.setText(entry.getFirst());
        // The date line joins the second and third parts with one space: a second part "D" and a
        // third part "T" show as "D T".
        holder.date.setText(entry.getSecond() + " " + entry.getThird());
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Finds the memo and date views once, when the row is inflated, so binding only has to set
     * their text.
     */
    static class TimelineViewHolder extends RecyclerView.ViewHolder {
        TextView memo;
        TextView date;

        TimelineViewHolder(View itemView) {
            super(itemView);
            memo = itemView.findViewById(R.id.timeline_memo);
            date = itemView.findViewById(R.id.timeline_date);
        }
    }
}
