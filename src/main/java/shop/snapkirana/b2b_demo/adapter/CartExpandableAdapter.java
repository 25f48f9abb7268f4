/*
 * Shows the cart as an expandable list with one group per CustomerOrder. Each group's single child
 * is a container holding a nested ExpandableListView, driven by a FavProductAdapter over that
 * group's invoices. When the nested adapter reports a quantity change, the matching entries in the
 * shared static AppUtils.items list are replaced by a freshly built OrderDetails, or left out when
 * the count is zero. When a product removal empties a group's invoice list, the group is dropped
 * from the caller's list, this adapter refreshes, and the optional CartListener is told the cart
 * changed.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.ExpandableListView;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.CustomerOrder;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

public class CartExpandableAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {

    /**
     * The caller's list, held by reference, so a group removed here also disappears from the list
     * the caller passed in.
     */
    private ArrayList<CustomerOrder> groups;
    private Context context;
    /**
     * Reassigned to the invoice list of whichever group was bound most recently.
     */
    ArrayList<Invoice> children;
    /**
     * Overwritten by getChild with the invoice list of the requested group.
     */
    private ArrayList<Invoice> cachedChildren = new ArrayList<>();

    /**
     * May be null; it is checked before onCartChanged is called.
     */
    private final CartListener changeListener;

    /**
     * Holds the nested adapter built by the latest getInnerChildView call, whichever group that
     * was.
     */
    FavProductAdapter childAdapter;

    /**
     * Called only after a group whose invoice list became empty has been removed and the list
     * refreshed.
     */
    public interface CartListener {
        void onCartChanged();
    }


    /**
     * Keeps the given list rather than copying it; children starts empty until a child view is
     * bound.
     */
    public CartExpandableAdapter(Context context,
                                 ArrayList<CustomerOrder> groupList, CartListener listener) {
        AppController.getInstance().getImageLoader();
        children = new ArrayList<>();
        this.context = context;
        this.groups = groupList;
        this.changeListener = listener;
    }

    // each group shows a single child that holds the whole product list
    @Override
    public int getInnerChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getInnerChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // children is reset on each call to the invoices of the group being drawn; the
        // callbacks keep their own reference to this group's list.
        children=new ArrayList<>();
        children=groups.get(groupPosition).getInvoices();
        final ArrayList<Invoice> groupInvoices = children;
        final CustomerOrder currentGroup = groups.get(groupPosition);
        // The listener is created as an argument to the FavProductAdapter constructor, before the
        // adapter exists, so it reads the adapter through this one-slot array, which is filled
        // before setAdapter.
        final FavProductAdapter[] adapterRef = new FavProductAdapter[1];

        Log.d("chlist+",String.valueOf(childPosition));

        // Reuses the recycled child view when it is a ViewGroup, otherwise inflates a new
        // custom_cart_child container.
        final ViewGroup animatedExpandableListView = getChildContainer(convertView,parent);

        ExpandableListView customExpandableListView = (ExpandableListView) animatedExpandableListView.findViewById(R.id.gridsecond);

        // A new child adapter is made on every bind, and the callbacks reference the adapter
        // made for their own group.
        childAdapter=new FavProductAdapter(context,
                groups.get(groupPosition).getGroupId(), children,
                new FavProductAdapter.OnAddToCartListener() {
                    @Override
                    public void onAddToCart(Integer count, String price) {
                        // The count argument is used as the position passed to getItem on this
                        // group's adapter.
                        Invoice item = adapterRef[0].getItem(count);
                        Log.v("itemfav2","itemcount"+item.getItemCount());
                        // Drops entries from the shared cart list that have this invoice number
                        // and this group's id, so the item is either re-added below with its new
                        // count or left out.
                        for (int i = 0; i < AppUtils.items.size(); i++) {
                            OrderDetails ord = AppUtils.items.get(i);
                            if (item.getInvoiceNo().equals(ord.getInvoiceNo()) && groups.get(groupPosition).getGroupId().equals(ord.getGroupId())) {
                                AppUtils.items.remove(i);
                                Log.v("itemfav3","itemcount"+item.getItemCount());
                            }
                        }
                        // Only a positive count puts the item back into the cart; a count of zero
                        // leaves it removed.
                        if (item.getItemCount() > 0) {
                            Log.v("itemfav4","itemcount"+item.getItemCount());
                            // The new cart entry copies the invoice's fields and takes its group
                            // id, title, tax per unit, display name and image from the
                            // CustomerOrder.
                            OrderDetails obj = new OrderDetails();
                            obj.setInvoiceNo(item.getInvoiceNo());
                            obj.setInvoiceDate(item.getInvoiceDate());
                            obj.setSignature(item.getSignature());
                            obj.setStatus(item.getStatus());
                            obj.setTotal(item.getTotal());
                            obj.setSubtotal(item.getSubtotal());
                            obj.setBalance(item.getBalance());
                            obj.setTax(item.getTax());
                            obj.setDiscount(item.getDiscount());
                            obj.setTaxLines(item.getTaxLines());
                            obj.setPayments(item.getPayments());
                            obj.setShipAddress(item.getShipAddress());
                            obj.setBillAddress(item.getBillAddress());
                            obj.setBillName(item.getBillName());
                            obj.setDueDate(item.getDueDate());
                            obj.setBillEmail(item.getBillEmail());
                            obj.setBillPhone(item.getBillPhone());
                            obj.setShippingCharge(item.getShippingCharge());
                            obj.setGrandTotal(item.getGrandTotal());
                            obj.setRoundOff(item.getRoundOff());
                            obj.setRef(item.getRef());
                            obj.setRemark(item.getRemark());
                            obj.setShipPhone(item.getShipPhone());
                            obj.setItemCount(item.getItemCount());
                            obj.setGroupId(groups.get(groupPosition).getGroupId());
                            obj.setTitle(groups.get(groupPosition).getTitle());
                            // obj's price type starts at "0"; its quantity and unit price are the
                            // item count and bill email set above.
                            if (Integer.parseInt(obj.getPriceType()) == 0) {
                                obj.setAmount((double) obj.getQuantity() * Double.parseDouble(obj.getUnitPrice()));//amount
                            } else {
                                obj.setAmount((double) obj.getQuantity() * Double.parseDouble(obj.getSlabPrice()));//amount
                            }

                            obj.setTaxPerUnit(groups.get(groupPosition).getTaxPerUnit());
                            obj.setDisplayName(groups.get(groupPosition).getDisplayName());
                            obj.setProductImage(groups.get(groupPosition).getProductImage());

                            obj.setCustomerId(item.getCustomerId());
                            obj.setTerms(item.getTerms());
                            obj.setShipEmail(item.getShipEmail());
                            obj.setCurrency(item.getCurrency());
                            obj.setPoNumber(item.getPoNumber());
                            obj.setNotes(item.getNotes());
                            obj.setDiscounts(item.getDiscounts());
                            obj.setCustomerName(item.getCustomerName());
                            // pick the slab price that matches the item count
                            if (item.getCustomerName().contains("Y")) {
                                // minValue ends as the smallest minimum quantity across the slabs
                                // and maxValue as the largest maximum; each is paired with that
                                // slab's price, and the first slab wins a tie.
                                int size = item.getDiscounts().size(), i;
                                int minValue = 99999, maxValue = 0;
                                String minSlab = "0.0", maxSlab = "0.0";

                                for (i = 0; i < size; i++) {
                                    PriceSlab priceSlab = (PriceSlab) item.getDiscounts().get(i);
                                    if (Integer.parseInt(priceSlab.getMinQuantity()) < minValue) {
                                        minValue = Integer.parseInt(priceSlab.getMinQuantity());
                                        minSlab = priceSlab.getPrice();
                                    }
                                }


                                for (i = 0; i < size; i++) {
                                    PriceSlab priceSlab = (PriceSlab) item.getDiscounts().get(i);
                                    if (Integer.parseInt(priceSlab.getMaxQuantity()) > maxValue) {
                                        maxValue = Integer.parseInt(priceSlab.getMaxQuantity());
                                        maxSlab = priceSlab.getPrice();
                                    }
                                }


                                // With slabs 1-10 at 50, 11-50 at 45 and 51-100 at 40: a count of
                                // 1 gives 50, a count of 20 reaches the loop and gives 45, and a
                                // count of 100 or more gives 40.
                                if ((item.getItemCount()) <= minValue) {
                                    item.setBillPhone(minSlab);
                                } else if ((item.getItemCount()) < maxValue) {
                                    // Takes the first slab whose inclusive range holds the count.
                                    // If no slab matches, the bill phone value keeps whatever it
                                    // held before.
                                    for (i = 0; i < size; i++) {
                                        PriceSlab priceSlab = (PriceSlab) item.getDiscounts().get(i);
                                        if ((item.getItemCount()) >= Integer.parseInt(priceSlab.getMinQuantity()) && (item.getItemCount()) <= Integer.parseInt(priceSlab.getMaxQuantity())) {
                                            item.setBillPhone(priceSlab.getPrice());
                                            Log.v("slab",priceSlab.getPrice());
                                            break;
                                        }
                                    }
                                } else {
                                    item.setBillPhone(maxSlab);
                                }
                            }
                            // Copies the chosen slab price onto the cart entry before it is
                            // appended to the shared list.
                            obj.setBillPhone(item.getBillPhone());
                            AppUtils.items.add(obj);
                        }
                        // Redraws the nested list so it shows the updated count and price.
                        adapterRef[0].notifyDataSetChanged();
                    }
                }, new FavProductAdapter.AdapterCallback() {
        },  new FavProductAdapter.OnFavoriteRemovedListener() {
            @Override
            public void onRemoved() {
                // The group is dropped only once its invoice list is empty. It is removed by
                // reference, not by position.
                if (groupInvoices.size() <= 0) {
                    groups.remove(currentGroup);
                    notifyDataSetChanged();

                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }

            }



        });

        adapterRef[0] = childAdapter;
        // Attaching the new adapter replaces whatever adapter a recycled container held for a
        // previous group.
        customExpandableListView.setAdapter(childAdapter);

        return animatedExpandableListView;
    }

    /**
     * Inflating with a null root means the layout params of the XML root are not applied to the
     * returned view.
     */
    private ViewGroup getChildContainer(View convertView, ViewGroup parent) {
        return (convertView instanceof ViewGroup) ? (ViewGroup) convertView
                : (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cart_child, null);
    }

    /**
     * Reads the group's invoice list on every call; a child index past its end throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getChild(int parent, int child) {
        cachedChildren=groups.get(parent).getInvoices();
        return cachedChildren.get(child);
    }

    /**
     * Child ids are their positions within the group, and group ids are their group positions.
     */
    @Override
    public long getChildId(int parent, int child) {
        return child;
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


    /**
     * Inflates custom_cart_group only when there is no recycled view, then rebinds the title and
     * amount on every call.
     */
    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded, View convertView, ViewGroup parent) {

        CustomerOrder group = (CustomerOrder) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_cart_group, null);
        }
        TextView header = (TextView) convertView.findViewById(R.id.txtname);
        TextView amount = (TextView) convertView.findViewById(R.id.txtrs);
        header.setText(group.getTitle());
        amount.setText(context.getString(R.string.Rs) + group.getTotal());
        // INVISIBLE hides the amount but still reserves its space, so the header layout does not
        // shift.
        amount.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }


}
