/*
 * Lists Session records by device id and colours each row by whether the session is active. Its
 * filter follows the same scheme as ReportAdapter, matching the query against the device id in
 * both directions, case-insensitively, against the original list. It also sets the shared
 * AppUtils.retryCount flag to 1 on any match. clear empties both the shown list and the original
 * list, and reset and getNameFilter are aliases for clear and getFilter.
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
import shop.snapkirana.b2b_demo.model.Session;
import shop.snapkirana.s244_myfamilymart.R;

public class RetailerAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<Session> items;
    private RetailerAdapter2.RetailerFilter filter = new RetailerAdapter2.RetailerFilter();
    private List<Session> originalItems;


    //To Clear complete Session list
    public void clear() {
        // originalItems is the caller's list, so clearing it also empties the list passed to the
        // constructor.
        items.clear();
        originalItems.clear();
        notifyDataSetChanged();
    }


    /**
     * Both fields point at the caller's list until a filter result replaces items.
     */
    public RetailerAdapter2(Activity activity, List<Session> items) {
        this.activity = activity;
        this.originalItems = items;
        this.items = items;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public int getCount() {
        return this.items.size();
    }

    public Session getItem(int location) {
        return (Session) this.items.get(location);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        RetailerAdapter2.RetailerHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_retailer_listing, (ViewGroup) null);
            holder = new RetailerAdapter2.RetailerHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            convertView.setTag(holder);
        } else {
            holder = (RetailerAdapter2.RetailerHolder) convertView.getTag();
        }

        // The row shows the session's device id as its name.
        Session retailer = (Session) this.items.get(position);
        holder.name.setText(retailer.getDeviceId());
        Log.d("---No of Retailers", String.valueOf(this.items.size()));
        // The background is set on every bind so a recycled row does not keep the colour of the
        // session it last showed.
        if (retailer.isActive()) {
            convertView.setBackgroundColor(this.activity.getResources().getColor(R.color.bg));
        } else {
            convertView.setBackgroundColor(this.activity.getResources().getColor(R.color.windowBackground));
        }

        return convertView;
    }

    static class RetailerHolder {
        TextView name;

        RetailerHolder() {
        }
    }

    private class RetailerFilter extends Filter {
        private RetailerFilter() {
        }

        /**
         * The query is lowercased and trimmed before matching, so "  Tab01 " becomes "tab01".
         */
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            AppUtils.retryCount = 0;
            constraint = constraint.toString().toLowerCase();
            constraint = constraint.toString().trim();
            Filter.FilterResults result = new Filter.FilterResults();
            List<Session> filtList = RetailerAdapter2.this.originalItems;
            int count = filtList.size();
            ArrayList<Session> filtData = new ArrayList();

            for (int i = 0; i < count; ++i) {
                String filterData = constraint.toString();
                if (filterData.length() > 0) {
                    // A session matches when the query contains its device id or the id contains
                    // the query. For example, "tab" and "my tab01 device" both match "TAB01".
                    if (filterData.toLowerCase().contains(((Session) filtList.get(i)).getDeviceId().toLowerCase())
                            || ((Session) filtList.get(i)).getDeviceId().toLowerCase().contains(filterData.toLowerCase())) {
                        AppUtils.retryCount = 1;
                        filtData.add((Session) filtList.get(i));
                        Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                    }
                } else {
                    filtData.add((Session) filtList.get(i));
                }
            }

            result.values = filtData;
            result.count = filtData.size();
            return result;
        }

        /**
         * With matches, items becomes the filtered list and the list redraws. With none, the list
         * is only invalidated and items keeps its previous contents.
         */
        protected void publishResults(CharSequence constrain, Filter.FilterResults results) {
            if (results.count > 0) {
                RetailerAdapter2.this.items = (ArrayList) results.values;
                RetailerAdapter2.this.notifyDataSetChanged();
            } else {
                RetailerAdapter2.this.notifyDataSetInvalidated();
            }

        }
    }

    // Members as the callers name them.
    public Filter getNameFilter() { return getFilter(); }
    /**
     * Same as clear: empties both the shown and the original lists and refreshes.
     */
    public void reset() { clear(); }
}
