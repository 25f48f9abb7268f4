/*
 * Lists report rows held as Address3 records and maps their address fields onto report columns:
 * city as name, line1 as store name, zip as count, country as sales amount and region as order
 * amount. The filter always scans the full original list and compares the query with each row's
 * city, case-insensitively, in both directions. A blank query keeps every row. While filtering, it
 * also sets the shared AppUtils.retryCount flag to 0, then to 1 when any row matches.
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
import shop.snapkirana.b2b_demo.model.Address3;
import shop.snapkirana.s244_myfamilymart.R;

public class ReportAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<Address3> items;
    /**
     * One filter per adapter, returned from getFilter.
     */
    private ReportAdapter.ReportFilter filter = new ReportAdapter.ReportFilter();
    /**
     * Keeps the list passed to the constructor; only items is swapped for filtered results, so
     * every search starts from the full set.
     */
    private List<Address3> originalItems;

    /**
     * Both fields point at the same list until a filter result replaces items.
     */
    public ReportAdapter(Activity activity, List<Address3> items) {
        this.activity = activity;
        this.items = items;
        this.originalItems = items;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public int getCount() {
        return this.items.size();
    }

    public Address3 getItem(int location) {
        return (Address3) this.items.get(location);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once from the activity and kept for later calls.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        ReportAdapter.ReportHolder holder;
        // A new row is inflated and its five views are looked up once; a recycled row reuses them
        // from its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_report_layout, (ViewGroup) null);
            holder = new ReportAdapter.ReportHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.storeName = (TextView) convertView.findViewById(R.id.txtstorename);
            holder.count = (TextView) convertView.findViewById(R.id.txtcount);
            holder.salesAmount = (TextView) convertView.findViewById(R.id.txtsalesamt);
            holder.orderAmount = (TextView) convertView.findViewById(R.id.txtorderamt);
            convertView.setTag(holder);
        } else {
            holder = (ReportAdapter.ReportHolder) convertView.getTag();
        }

        // Each text view shows a differently named Address3 field, set in the order of the report
        // columns.
        Address3 retailer = (Address3) this.items.get(position);
        holder.name.setText(retailer.getCity());
        holder.storeName.setText(retailer.getLine1());
        holder.count.setText(retailer.getZip());
        holder.salesAmount.setText(retailer.getCountry());
        holder.orderAmount.setText(retailer.getRegion());
        Log.d("---No of Report Records", String.valueOf(this.items.size()));
        return convertView;
    }

    private class ReportFilter extends Filter {
        private ReportFilter() {
        }

        /**
         * Runs on the Filter's worker thread. The query is lowercased and trimmed first, so "
         * Pune " becomes "pune".
         */
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Shared static flag, reset here and set to 1 below when at least one row matches.
            AppUtils.retryCount = 0;
            constraint = constraint.toString().toLowerCase();
            constraint = constraint.toString().trim();
            FilterResults result = new FilterResults();
            List<Address3> filtList = ReportAdapter.this.originalItems;
            int count = filtList.size();
            ArrayList<Address3> filtData = new ArrayList();

            // A row matches when the query contains its city or its city contains the query. For
            // example, "north delhi" and "del" both match the city "Delhi". A row with an empty
            // city matches every non-blank query.
            for (int i = 0; i < count; ++i) {
                String filterData = constraint.toString();
                if (filterData.length() > 0) {
                    if (filterData.toLowerCase().contains(((Address3) filtList.get(i)).getCity().toLowerCase())
                            || ((Address3) filtList.get(i)).getCity().toLowerCase().contains(filterData.toLowerCase())) {
                        AppUtils.retryCount = 1;
                        filtData.add((Address3) filtList.get(i));
                        Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                    }
                } else {
                    // A blank query copies every original row into the result.
                    filtData.add((Address3) filtList.get(i));
                }
            }

            result.values = filtData;
            result.count = filtData.size();
            return result;
        }

        /**
         * Runs on the UI thread. With matches, items becomes the filtered list. With none, only
         * notifyDataSetInvalidated is called, and items keeps the list it had before.
         */
        protected void publishResults(CharSequence constrain, Filter.FilterResults results) {
            if (results.count > 0) {
                ReportAdapter.this.items = (ArrayList) results.values;
                ReportAdapter.this.notifyDataSetChanged();
            } else {
                ReportAdapter.this.notifyDataSetInvalidated();
            }

        }
    }

    static class ReportHolder {
        TextView name;
        TextView storeName;
        TextView count;
        TextView salesAmount;
        TextView orderAmount;

        ReportHolder() {
        }
    }
}
