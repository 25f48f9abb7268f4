/*
 * Lists Brand names and filters them by text typed by the user. The filter matches, ignoring case,
 * when the query contains a brand's name or the name contains the query. It always searches
 * originalItems and puts its result into items, which getCount, getItem and getView read. As a
 * side effect it sets AppUtils.retryCount to 0 at the start of each filtering and to 1 once any
 * brand matches.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.model.Brand;
import shop.snapkirana.s244_myfamilymart.R;

public class RetailerAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Brand> items;
    private List<Brand> originalItems;
    private RetailerFilter filter = new RetailerFilter();

    public RetailerAdapter(Activity activity, List<Brand> items) {
        this.activity = activity;
        this.items = items;
        // Both fields start as the same list; filtering only replaces items with a new list, so
        // originalItems keeps the full set.
        this.originalItems = items;
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Brand getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RetailerViewHolder holder = null;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_retailer_listing,
                    null);
            holder = new RetailerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txtname);
            convertView.setTag(holder);
        } else {
            holder = (RetailerViewHolder) convertView.getTag();
        }

        Brand b = items.get(position);
        holder.nameView.setText(b.getName());
        Log.d("---No of Retailers", String.valueOf(items.size()));
        return convertView;
    }

    private class RetailerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            AppUtils.retryCount = 0;
            // The query is lowercased and trimmed before matching; a query that is empty after
            // trimming keeps every brand.
            constraint = constraint.toString().toLowerCase().trim();
            FilterResults result = new FilterResults();
            final List<Brand> original = originalItems;
            int count = original.size();
            final ArrayList<Brand> filteredList = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                if (constraint.length() > 0) {
                    // Matching works both ways: the query "rice mill" matches the brand "Rice",
                    // and the query "mill" matches "Rice Mill Co".
                    if (constraint.toString().toLowerCase().contains(original.get(i).getName().toLowerCase())
                            || original.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // AppUtils.retryCount stays 0 when nothing matches or when the query is
                        // empty, because the empty-query branch never sets it.
                        AppUtils.retryCount = 1;
                        filteredList.add(original.get(i));
                        Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                    }
                } else {
                    filteredList.add(original.get(i));
                }
            }
            result.values = filteredList;
            result.count = filteredList.size();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no results, items keeps the previous list and the adapter is invalidated rather
            // than emptied.
            if (results.count > 0) {
                items = (ArrayList<Brand>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    /**
     * Caches the name view so recycled rows skip findViewById.
     */
    static class RetailerViewHolder {
        TextView nameView;
    }
}
