/*
 * Builds a per-store cart screen from the shared order rows in AppUtils.results. onCreateView
 * binds the views and the login session. onActivityCreated then groups the rows by store name into
 * CustomerOrder objects, each with its Invoice lines and summed amount, and hands them to
 * CartExpandableAdapter. Quantities come from the separate AppUtils.items list through
 * findQuantity, and slab prices are written back onto the OrderDetails rows themselves. Clicking
 * groups keeps one of them open, tracked in selectedGroup, and the free-delivery text follows that
 * group.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.adapter.CartExpandableAdapter;
import shop.snapkirana.b2b_demo.model.CustomerOrder;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

public class CartFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView titleView, cartTextView, freeDeliveryView;
    RelativeLayout progressLayout, errorLayout, emptyCartLayout;
    /**
     * One CustomerOrder per distinct store name, in the order collectGroupNames returns; it stays
     * null unless onActivityCreated finds a non-empty AppUtils.results.
     */
    ArrayList<CustomerOrder> cartGroups;
    ArrayList<Invoice> cartItems;
    RelativeLayout gotoCartLayout;
    AnimatedExpandableListView cartList;
    CartExpandableAdapter adapter;
    Button submitButton;
    public String title = "My Cart";

    /**
     * Index of the group the click handler left expanded, or -1 when the last click collapsed it;
     * it becomes 0 once the first group is expanded on load.
     */
    private int selectedGroup = -1;
    LoginPreferences session;

    /*method to collect group names from list*/
    private ArrayList<String> collectGroupNames(ArrayList<OrderDetails> list) {
        Set uniqueStores = new HashSet(list);
        ArrayList<String> storeNames = new ArrayList<>();
        ArrayList<String> groupItems = new ArrayList<>();

        for (OrderDetails orderItems : list) {
            // Puts the store whose name equals AppConfig.storeNo first, so its group becomes
            // group 0 and is expanded on open.
            if (orderItems.getStoreName().equals(AppConfig.storeNo)) {
                groupItems.add(orderItems.getStoreName());
                break;
            }
        }
        // This loop appends the store name of every row, so names repeat in groupItems at this
        // point.
        for (OrderDetails items : list) {
            if (!groupItems.equals(items.getStoreName())) {
                groupItems.add(items.getStoreName());
            }
        }
        // LinkedHashSet drops repeats and keeps first-seen order: with AppConfig.storeNo equal to
        // B and rows for stores A, B, A, groupItems is [B, A, B, A] and the result is [B, A].
        Set set = new LinkedHashSet<>(groupItems);

        for (Object s : set) {
            storeNames.add(s.toString());
        }
        return storeNames;
    }

    // pause: save the favourites when logged in
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (session.isLoggedIn())
        {
            ((MainActivity) getActivity()).save_favourite(rootView);
        }
    }

    // resume
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; unlike onDestroyView it saves favourites without checking the login
        // session.
        titleView.setText(getString(R.string.Favorite));
        ((MainActivity) getActivity()).save_favourite(rootView);
    }

    // view creation
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite, container,
                false);
        titleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        setHasOptionsMenu(true);
        submitButton = rootView.findViewById(R.id.btnsubmit);
        progressLayout = rootView.findViewById(R.id.progrssbarload);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        TextView errorText = rootView.findViewById(R.id.txterrormsg);
        emptyCartLayout = rootView.findViewById(R.id.emptycart);
        cartList = rootView.findViewById(R.id.listpost);
        new StorePreferences(getActivity());
        // The session is read later by onDestroyView to decide whether favourites are saved.
        session = new LoginPreferences(getActivity());
        freeDeliveryView = rootView.findViewById(R.id.txtfree);
        cartTextView = rootView.findViewById(R.id.txtcart);
        gotoCartLayout = rootView.findViewById(R.id.gotocart);
        return rootView;
    }

    /**
     * Scans AppUtils.items in order and returns the quantity of the first row matching both the
     * order id and the store name, or 0 when no row matches.
     */
    public Integer findQuantity(String OrderId, String storeName) {
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            if (AppUtils.items.get(i).getOrderId().equals(OrderId)) {
                if (AppUtils.items.get(i).getStoreName().equals(storeName)) {
                    quantity = AppUtils.items.get(i).getQuantity();
                    break;
                }
            }
        }
        return quantity;
    }

    // options menu: hide the search action
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    // activity created: build the cart groups per store
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("type", title);
        ((MainActivity) getActivity()).setToolbarTitle(title);

        // Only a non-empty result list builds groups; otherwise the else branch shows the
        // empty-cart layout and cartGroups stays null.
        if (AppUtils.results.size() > 0) {
            gotoCartLayout.setVisibility(View.VISIBLE);
            freeDeliveryView.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            cartGroups = new ArrayList<>();
            cartItems = new ArrayList<>();
            Log.d("cart", String.valueOf(AppUtils.results.size()));
            ArrayList<String> groupNames = collectGroupNames(AppUtils.results);

            for (int k = 0; k < groupNames.size(); k++) {
                Log.d("cartfilter", groupNames.get(k));
            }
            for (int j = 0; j < groupNames.size(); j++) {
                CustomerOrder customerOrder = new CustomerOrder();
                customerOrder.setStoreName(groupNames.get(j));
                double amount = 0;
                // A fresh list for each store, so every CustomerOrder holds only its own invoices.
                cartItems = new ArrayList<Invoice>();

                // All rows are scanned once per store name, and each matching row overwrites the
                // store fields, so the CustomerOrder keeps the values of the last matching row.
                for (int i = 0; i < AppUtils.results.size(); i++) {
                    OrderDetails details = AppUtils.results.get(i);

                    if (details.getStoreName().equals(customerOrder.getStoreName())) {
                        customerOrder.setStoreId(details.getStoreId());
                        customerOrder.setStoreAddress(details.getStoreAddress());
                        customerOrder.setStoreContact(details.getStoreContact());
                        customerOrder.setFreeDeliveryAmount(details.getFreeDeliveryAmount());
                        customerOrder.setStoreCity(details.getStoreCity());
                        customerOrder.setStoreState(details.getStoreState());
                        customerOrder.setStorePincode(details.getStorePincode());
                        customerOrder.setMinOrderAmount(details.getMinOrderAmount());
                        customerOrder.setDeliveryCharge(details.getDeliveryCharge());
                        customerOrder.setStoreImage(details.getStoreImage());
                        Invoice invoice = new Invoice();
                        invoice.setCartId(details.getCartId());
                        invoice.setProductName(details.getProductName());
                        invoice.setProductImage(details.getProductImage());
                        invoice.setProductBrand(details.getProductBrand());
                        invoice.setProductUnit(details.getProductUnit());
                        invoice.setProductWeight(details.getProductWeight());
                        invoice.setCategoryId(details.getCategoryId());
                        invoice.setProductDescription(details.getProductDescription());
                        invoice.setOrderId(details.getOrderId());
                        // The quantity comes from AppUtils.items, matched by order id and this
                        // group's store name, not from the row itself.
                        invoice.setQuantity(findQuantity(details.getOrderId(), groupNames.get(j)));
                        invoice.setVariantId(details.getVariantId());
                        invoice.setOfferPrice(details.getOfferPrice());
                        invoice.setDiscountType(details.getDiscountType());
                        invoice.setDiscountValue(details.getDiscountValue());
                        invoice.setSellingPrice(details.getSellingPrice());
                        invoice.setTaxPercent(details.getTaxPercent());
                        invoice.setStock(details.getStock());
                        invoice.setMaxOrderQuantity(details.getMaxOrderQuantity());
                        invoice.setMinOrderQuantity(details.getMinOrderQuantity());
                        invoice.setMrp(details.getMrp());
                        invoice.setStoreCity(details.getStoreCity());
                        invoice.setStoreState(details.getStoreState());
                        invoice.setStorePincode(details.getStorePincode());
                        invoice.setMinOrderAmount(details.getMinOrderAmount());
                        invoice.setDeliveryCharge(details.getDeliveryCharge());
                        invoice.setStoreImage(details.getStoreImage());

                        // The store total is the plain sum of the rows' getAmount values; the
                        // discount and slab prices worked out below do not change it.
                        amount = amount + details.getAmount();
                        double offpercent = 0;
                        // A non-numeric discount type falls back to 0 like the prices below.
                        try {
                            // Discount type 0 compares the offer price with the MRP, and any other
                            // number uses the selling price: with an MRP of 200 and an offer price
                            // of 150 the result is 100 - 75 = 25.
                            int discount_type = Integer.parseInt(details.getDiscountType());
                            if (discount_type == 0) {
                                Double offmrp = Double.valueOf(details.getOfferPrice());//get offmrp
                                Double mrp = Double.valueOf(details.getMrp());
                                offpercent = 100 - ((offmrp * 100) / mrp);
                                offpercent = Double.valueOf(offpercent);//calculate off percentage
                            } else {
                                Double selprice = Double.valueOf(details.getSellingPrice());//get selling price
                                Double mrp = Double.valueOf(details.getMrp());
                                offpercent = 100 - ((selprice * 100) / mrp);
                                offpercent = Double.valueOf(offpercent);//calculate off percentage
                            }
                        } catch (NumberFormatException e) {
                            offpercent = 0;
                        }
                        // US symbols keep a dot as the decimal separator whatever the device
                        // locale; the pattern gives two decimals and no leading zero, so 25
                        // becomes "25.00" and 0 becomes ".00".
                        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                        invoice.setOffPercent(String.valueOf(df.format(offpercent)));
                        invoice.setItemCount("1");

                        invoice.setPrice(details.getPrice());
                        invoice.setPriceSlabs(details.getPriceSlabs());
                        invoice.setOfferDetails(details.getOfferDetails());
                        invoice.setSchemes(details.getSchemes());
                        invoice.setSlabPricing(details.getSlabPricing());

                        // Any slab pricing value containing "Y" turns on the slab lookup; the slab
                        // quantities are parsed with Integer.parseInt outside the try above, so
                        // they must be integer strings.
                        if (details.getSlabPricing().contains("Y")) {

                            int size = details.getPriceSlabs().size();
                            // After the two loops, min is the smallest slab minimum with its price
                            // in minPrice, and max is the largest slab maximum with its price in
                            // maxPrice; with no slabs they stay 99999, 0 and "0.0".
                            int min = 99999;
                            int max = 0;
                            String minPrice = "0.0";
                            String maxPrice = "0.0";

                            for (int m = 0; m < size; m++) {
                                PriceSlab obj = (PriceSlab) details.getPriceSlabs().get(m);

                                if (Integer.parseInt(obj.getMinQuantity()) < min) {

                                    min = Integer.parseInt(obj.getMinQuantity());
                                    minPrice = obj.getPrice();
                                }
                            }

                            for (int m = 0; m < size; m++) {
                                PriceSlab obj = (PriceSlab) details.getPriceSlabs().get(m);

                                if (Integer.parseInt(obj.getMaxQuantity()) > max) {

                                    max = Integer.parseInt(obj.getMaxQuantity());
                                    maxPrice = obj.getPrice();
                                }
                            }
                            //price determine on cart item quantity
                            if (details.getQuantity() <= min) {

                                details.setSlabPrice(minPrice);
                            } else if (details.getQuantity() < max) {

                                for (int m = 0; m < size; m++) {
                                    PriceSlab obj = (PriceSlab) details.getPriceSlabs().get(m);

                                    if (details.getQuantity() >= Integer.parseInt(obj.getMinQuantity()) && details.getQuantity() <= Integer.parseInt(obj.getMaxQuantity())) {

                                        details.setSlabPrice(obj.getPrice());
                                        Log.v("slab", obj.getPrice());
                                        break;
                                    }
                                }
                            } else {
                                details.setSlabPrice(maxPrice);
                            }

                        }
                        cartItems.add(invoice);
                    }
                }
                customerOrder.setTotalAmount(amount);
                customerOrder.setInvoices(cartItems);
                cartGroups.add(customerOrder);
            }
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            // The listener reads cartGroups, the same list given to the adapter, and shows the
            // empty-cart layout and hides the go-to-cart bar once it holds no groups.
            adapter = new CartExpandableAdapter(getActivity(), cartGroups, new CartExpandableAdapter.CartListener() {
                @Override
                public void onCartChanged() {
                    Log.d("groupsize", String.valueOf(cartGroups.size()));
                    if (cartGroups.size() <= 0) {
                        emptyCartLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                    }
                    gotoCartLayout.setVisibility(cartGroups.size() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            cartList.setAdapter(adapter);
            // Null removes the default expand arrow from the group rows.
            cartList.setGroupIndicator(null);

            cartList.setVisibility(View.VISIBLE);
            // Group 0 exists because a non-empty result list gives at least one store name; it is
            // the AppConfig.storeNo store whenever that store has rows.
            cartList.expandGroup(0);
            selectedGroup = 0;
            updateDeliveryText(0);
        } else {
            emptyCartLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            freeDeliveryView.setVisibility(View.GONE);
            gotoCartLayout.setVisibility(View.GONE);
        }

        cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        cartList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                return false;
            }
        });
        cartList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Opening a group collapses the one opened before it. Collapsing the open group
                // sets selectedGroup to -1, which updateDeliveryText ignores, so the previous
                // delivery text stays.
                if (cartList.isGroupExpanded(groupPosition)) {
                    cartList.collapseGroupWithAnimation(groupPosition);
                    selectedGroup = -1;
                } else {
                    cartList.expandGroupWithAnimation(groupPosition);
                    if (selectedGroup != -1) {
                        cartList.collapseGroupWithAnimation(selectedGroup);
                    }
                    selectedGroup = groupPosition;
                    parent.setSelection(groupPosition);
                }
                updateDeliveryText(selectedGroup);
                // Returning true consumes the click, so the list does not also run its own
                // unanimated expand or collapse.
                return true;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The category grid receives orderType "newOrder" in its arguments.
                args.putString("orderType", "newOrder");
                ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), args);
            }
        });

        cartTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragmentNoBundle(new MyCartFragment());
            }
        });
    }

    /**
     * Shows the free-delivery threshold of the group at index; a negative index such as -1 is
     * ignored, and any other index must lie within cartGroups.
     */
    public void updateDeliveryText(int index) {
        if (index >= 0)
            freeDeliveryView.setText("Free delivery order above " + getString(R.string.Rs) + cartGroups.get(index).getFreeDeliveryAmount());
    }

    @Override
    public void onClick(View v) {

    }
}
