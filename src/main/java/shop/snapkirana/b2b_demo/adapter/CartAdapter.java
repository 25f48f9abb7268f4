/*
 * Shows the cart as an expandable list in which each group is a ProductOrder: its header shows the
 * order's name and total, and its child view holds a nested ExpandableListView backed by a
 * CartAdapter2 built over that order's InvoiceRecord items. The nested adapter reports quantity
 * changes through a plus callback or a count callback. Each callback reprices every item in that
 * group with a positive quantity, writes the rounded total and the item count back onto the
 * ProductOrder, tells the CartChangeListener and refreshes the outer list. The groups list passed
 * to the constructor is the same list mutated here, so the caller sees these changes, including a
 * group removed when its total reaches zero.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView.AnimatedBaseAdapter;
import shop.snapkirana.b2b_demo.Util.ExpandableListView;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.ProductOrder;
import shop.snapkirana.s244_myfamilymart.R;

public class CartAdapter extends AnimatedBaseAdapter {
    private CartChangeListener listener;
    private Context context;
    private ArrayList<ProductOrder> groups;
    /**
     * Replaced by getChild with the item list of whichever group it was last asked about; the
     * empty list only serves until then.
     */
    private ArrayList<InvoiceRecord> childItems = new ArrayList<>();
    /**
     * These three fields are overwritten on every getChildView call and in both callbacks, so they
     * describe whichever group was rendered or changed last, not a fixed group.
     */
    CartAdapter2 childAdapter;
    ArrayList<InvoiceRecord> selectedItems=new ArrayList<>();
    ProductOrder selectedGroup;
    public CartAdapter(Context context, ArrayList<ProductOrder> groups,
                       CartChangeListener listener) {
        AppController.getInstance().getImageLoader();
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Reuses a recycled row only when it is a ViewGroup; otherwise it inflates custom_cart_child
     * without a parent, so the inflater does not apply the layout params of the XML root.
     */
    private ViewGroup getChildContainer(View convertView, ViewGroup parent) {
        if (convertView instanceof ViewGroup) {
            return (ViewGroup) convertView;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.custom_cart_child, null);
        return layout;
    }

    // every group holds a single child: the nested list of its products
    @Override
    public int getChildType(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        selectedItems=new ArrayList<>();
        // The nested adapter receives this group and the list returned by its getItems(), which is
        // the same list the callbacks below walk when recomputing totals.
        selectedGroup=groups.get(groupPosition);
        selectedItems=groups.get(groupPosition).getItems();
        Log.d("chlist+", String.valueOf(childPosition));
        ViewGroup container = getChildContainer(convertView, parent);
        ExpandableListView gridview = (ExpandableListView) container
                .findViewById(R.id.gridsecond);

        // Both callbacks capture this render's groupPosition and use it when they fire, even if
        // the list has changed since.
        childAdapter=new CartAdapter2(context, selectedGroup, selectedItems, new CartAdapter2.PlusListener() {
            @Override
            public void onPlusClicked(Integer position,String from) {
                // The callback reads the group again through the captured position rather than
                // trusting the shared fields, which may by now point at a group rendered later.
                selectedItems = groups.get(groupPosition).getItems();
                selectedGroup=groups.get(groupPosition);
                // With US symbols the decimal separator is always '.', so the formatted text
                // parses back with Double.valueOf in any device locale; "#.00" keeps two decimals
                // and drops a leading zero, so 0.5 becomes ".50", which still parses to 0.5.
                DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                double total = 0;
                int groupcount = 0;
                InvoiceRecord selectedProduct = selectedItems.get(position);
                Log.d("qunatity+", position + "/group" + groupPosition + "/" + String.valueOf(selectedProduct.getQuantity()));
                for (int i = 0; i < selectedItems.size(); i++) {
                    //calculate total
                    InvoiceRecord pr = selectedItems.get(i);
                    if (pr.getQuantity() > 0) {
                        // A price type of "0" prices the item at its base price and any other
                        // integer uses the sale price; text that is not an integer makes parseInt
                        // throw NumberFormatException.
                        if (Integer.parseInt(pr.getPriceType())==0) {
                            // The running total is rounded to two decimals after each item, so it
                            // sums rounded steps: 2 × 10.50 gives 21.00, then adding 1 × 4.25
                            // gives 25.25.
                            total = total+(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getBasePrice())));
                            pr.setAmount(Double.valueOf(format.format(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getBasePrice())))));
                            total = Double.parseDouble(format.format(total));
                        } else {
                            total = total+(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getSalePrice())));
                            pr.setAmount(Double.valueOf(format.format(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getSalePrice())))));
                            total = Double.parseDouble(format.format(total));
                        }

                        // Only items with a positive quantity are counted and priced; an item at
                        // zero keeps whatever amount it had and adds nothing to the total.
                        groupcount++;
                    }
                }

                groups.get(groupPosition).setTotal(Double.parseDouble(format.format(total)));
                groups.get(groupPosition).setCount(String.valueOf(groupcount));
                if (listener != null) {
                    // The first argument is the group's full item count, including items at zero
                    // quantity, not groupcount.
                    listener.onCartChanged(selectedItems.size(), total,groupPosition);
                }
                // Redraws the group headers so the new total appears.
                notifyDataSetChanged();
            }
        }, new CartAdapter2.CountChangeListener() {
            @Override
            public void onCountChanged(Integer position, String calledfrom) {
                selectedItems = groups.get(groupPosition).getItems();
                selectedGroup=groups.get(groupPosition);
                DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                double total = 0;
                int groupcount = 0;
                InvoiceRecord selectedProduct = selectedItems.get(position);
                Log.d("qunatity+", position + "/group" + groupPosition + "/" + String.valueOf(selectedProduct.getQuantity()));
                for (int i = 0; i < selectedItems.size(); i++) {
                    //calculate total
                    InvoiceRecord pr = selectedItems.get(i);
                    if (pr.getQuantity() > 0) {
                        if (Integer.parseInt(pr.getPriceType())==0) {
                            total = total+(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getBasePrice())));
                            pr.setAmount(Double.valueOf(format.format(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getBasePrice())))));
                            total = Double.parseDouble(format.format(total));
                        } else {
                            total = total+(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getSalePrice())));
                            pr.setAmount(Double.valueOf(format.format(Double.valueOf(pr.getQuantity()*Double.valueOf(pr.getSalePrice())))));
                            total = Double.parseDouble(format.format(total));
                        }

                        if (pr.getQuantity() > 0) {
                            groupcount++;
                        }
                    }
                }

                groups.get(groupPosition).setTotal(Double.parseDouble(format.format(total)));
                groups.get(groupPosition).setCount(String.valueOf(groupcount));
                // When the total is zero the group is removed from the shared list, so every later
                // group shifts down one position; the listener below still receives the old
                // groupPosition.
                if(total==0)
                {
                    groups.remove(groupPosition);
                }
                // In this callback the list refreshes before the listener is told, the reverse of
                // the order in the plus callback.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCartChanged(selectedItems.size(), total,groupPosition);
                }
            }
        });

        // Every child render builds a fresh CartAdapter2 and attaches it to the nested list.
        gridview.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();

        return container;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // The child is looked up in the group's item list at childPosition, so the outer list
        // expects indexes within that list.
        childItems=groups.get(groupPosition).getItems();
        Log.d("-----","groups.get(groupPosition).getItems():" + groups.get(groupPosition).getItems());
        return childItems.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are simply their positions.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ProductOrder group = (ProductOrder) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_cart_group, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.txtname);
        TextView price = (TextView) convertView.findViewById(R.id.txtrs);

        title.setText(group.getName());
        // The total is appended to the currency string with Double's default text, so 25.25 shows
        // as "25.25" and 21.0 as "21.0".
        price.setText(context.getString(R.string.Rs) + group.getTotal());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reports a change to a group as its item count, its new total and its position.
     */
    public interface CartChangeListener {
        public void onCartChanged(int groups, double total,int groupPosition);
    }
}
