/*
 * Binds Invoice records to product rows in a list, where each row shows prices, stock, discount
 * and favourite state and lets the user change a quantity. getView fills a recycled row through
 * ViewHolder and recomputes the slab offer price for items whose slab flag contains "Y". It also
 * attaches handlers that change the Invoice in place, notify AddListener or RemoveListener, open
 * screens through MainActivity.replaceFragment, or toggle favourites through updateFavorite.
 * ProductFilter searches the full list kept in allProducts and swaps its result into products,
 * which getCount, getItem and getView read. Static fields carry state out of the adapter:
 * AppConfig.orderList and itemList, AppUtils.results for favourites, and AppUtils.retryCount for
 * filter matches.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.SingleValue;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The list passed to super is also kept in products and allProducts. getCount and getItem are
 * overridden to read products, so once a filter has published results, ArrayAdapter's own
 * reference to the data no longer sets the row count or the item lookup.
 */
public class MultiProductAdapter extends ArrayAdapter<Invoice> implements Serializable {

    Context context;
    /**
     * Checked on every plus, minus and typed-quantity action to choose between changing the count
     * and opening LoginFragment; it also decides whether the favourite icon is shown.
     */
    shop.snapkirana.b2b_demo.Util.LoginPreferences sessionManager;
    /**
     * Rows currently displayed. It starts as the same list object as allProducts, and
     * ProductFilter.publishResults replaces it with a filtered list whenever a search matches
     * anything.
     */
    private List<Invoice> products;
    /**
     * Unfiltered source that ProductFilter reads on every run. Only the constructor assigns it, so
     * each search starts from the full data, not from the previous result.
     */
    private List<Invoice> allProducts;
    /**
     * Told about count changes from the plus button, where a null listener is skipped, and from a
     * typed quantity, where it is called without a null check.
     */
    private AddListener addListener;
    /**
     * Told about count changes from the minus button; null is allowed and skipped.
     */
    private RemoveListener removeListener;
    /**
     * Scratch list rebuilt by each detail-opening handler. Because it is an adapter field, every
     * row shares it, and it keeps the data of the row tapped last.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<PriceSlab> slabs;
    /**
     * Flattened slab data, five strings per slab in the order minQty, maxQty, offerPrice,
     * discount, margin. Two slabs therefore give ten entries, with the second slab starting at
     * index 5.
     */
    ArrayList<String> slabInfo = new ArrayList<>();
    private ArrayList<SingleValue> productImages;
    /**
     * One filter per adapter, handed out by getFilter, so repeated searches reuse it.
     */
    private ProductFilter productFilter = new ProductFilter();

    /**
     * The same data list becomes both products and allProducts, so until a filter publishes
     * results, changes made through one are seen through the other. The click handlers cast
     * context to FragmentActivity and to MainActivity, so it has to be such an activity.
     */
    public MultiProductAdapter(Context context, List<Invoice> data, AddListener order, RemoveListener removeListener) {
        super(context, R.layout.custom_main_product, data);
        this.context = context;
        products = data;
        addListener = order;
        this.removeListener = removeListener;
        new AppUtils();
        this.products = data;
        sessionManager = new LoginPreferences(context);
        this.allProducts = data;
        this.context = context;
        new StorePreferences(this.context);
    }

    /**
     * The position serves as the id, so ids shift when a filter changes which rows are shown.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row accepts touches and selection, whatever its stock state.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Hands out the single ProductFilter instance, so its runs share the allProducts source and
     * publish into products.
     */
    @NonNull
    @Override
    public Filter getFilter() {
        return productFilter;
    }

    /**
     * Binds products[position] to a row, reusing convertView and its ViewHolder when one is given.
     * Rows are recycled, so every visibility, paint flag, tag and listener that depends on the
     * item is set again on each call, not only when the row is first created.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Invoice item = products.get(position);
        ViewHolder holder;

        // A dialog builder and its content view are made on every bind, even for items without
        // slabs; the dialog itself is built only in the slab branch further down.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflate = LayoutInflater.from(getContext());
        final View mainView = inflate.inflate(R.layout.custom_slab_layout, null);

        // This list sits inside the dialog content and receives a SlabAdapter over the item's
        // slabs.
        ListView mainListView = (ListView) mainView.findViewById(R.id.mainListView);

        alertDialogBuilder.setView(mainView);

        // A one-element array gives the dialog a shared slot. ShowSlabsClickListener reads it to
        // show the dialog, and DismissDialogClickListener reads it through that listener to close
        // it.
        final AlertDialog[] alertDialog = new AlertDialog[1];

        if (inflate == null)
            inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row inflates the layout, looks up each child once into a ViewHolder and stores the
        // holder as the tag; the else branch takes the holder back from that tag.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.custom_main_product, null);
            holder = new ViewHolder();

            holder.imgProduct = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);
            holder.txtProduct = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.txtCase = (TextView) convertView.findViewById(R.id.txtcase);
            holder.txtVolume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.txtUnit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.txtOfferPrice = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.imgPlus = (TextView) convertView.findViewById(R.id.imgplus);
            holder.imgMinus = (TextView) convertView.findViewById(R.id.imgminus);
            holder.txtCount = (EditText) convertView.findViewById(R.id.txtcount);
            holder.txtDiscount = (TextView) convertView.findViewById(R.id.txtdiscount);
            holder.txtWhereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.txtGst = (TextView) convertView.findViewById(R.id.txtgst);
            holder.imgFav = (ImageView) convertView.findViewById(R.id.txtfav);
            holder.txtOffers = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.txtOut = (TextView) convertView.findViewById(R.id.txtout);
            holder.addCart = (LinearLayout) convertView.findViewById(R.id.addcart);
            holder.txtInfo = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.txtPdf = (TextView) convertView.findViewById(R.id.txtpdf);
            // The icon font is loaded from assets for each newly created row, and its glyphs are
            // what the info and PDF text views show.
            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.txtInfo.setTypeface(iconFont);
            holder.txtPdf.setTypeface(iconFont);
            ImageView close = (ImageView) convertView.findViewById(R.id.btn_cancle_dialog_slabs);

            holder.txtUnitRate = (TextView) convertView.findViewById(R.id.txtunitrate);
            holder.txtOfferRate = (TextView) convertView.findViewById(R.id.txtofferrate);
            holder.txtCaseSize = (TextView) convertView.findViewById(R.id.txtcasesize);
            holder.layoutProdName = (LinearLayout) convertView.findViewById(R.id.rl_prodName);

            RelativeLayout Prod_Details_RL = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            RelativeLayout Vehicle_Details_RL = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.txtVehicleMake = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.txtVehicleModel = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.txtVehicleYear = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.txtVehicleOemNo = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.txtBrandName = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);

            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtprice);
            holder.txtSchemePrice = (TextView) convertView.findViewById(R.id.txtschemeprice);
            holder.txtSchemeName = (TextView) convertView.findViewById(R.id.txtschemename);
            // Selection is what lets a TextView marquee scroll, if the layout turns marquee on for
            // the scheme name.
            holder.txtSchemeName.setSelected(true);
            holder.txtTag = (TextView) convertView.findViewById(R.id.txttag);

            Log.d("YTagY","orderType in MultiProductAdapter: "+ AppConfig.orderType);

            // Start-up defaults for a fresh row; the where-used link is decided again per item
            // just below, because a recycled row may have shown it.
            holder.txtVehicleOemNo.setVisibility(View.GONE);
            holder.txtBrandName.setVisibility(View.VISIBLE);

            holder.txtWhereUse.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The where-used link appears only when the item's payments list has entries; an empty
        // list hides it.
        if (item.getPayments().isEmpty()) {
            holder.txtWhereUse.setVisibility(View.GONE);
        } else {
            holder.txtWhereUse.setVisibility(View.VISIBLE);
        }

        // Each bind stores the current position in these views' tags, and the click handlers read
        // it back. A recycled view therefore reports the position it is bound to now, not the one
        // it was created for.
        holder.imgPlus.setTag(position);
        holder.imgMinus.setTag(position);
        holder.txtCount.setTag(position);
        holder.imgFav.setTag(position);

        // Image URI = domain_name + Product_Image_Url + the item's billAddress; SimpleDraweeView
        // loads whatever this URI points at.
        Uri imgUri = Uri.parse(this.context.getString(R.string.domain_name) + this.context.getString(R.string.Product_Image_Url) + item.getBillAddress());

        holder.imgProduct.setImageURI(imgUri);

        // Each Invoice getter fills the view it is paired with here. The same pairings recur in
        // the detail Bundles and in updateFavorite, so a change to one mapping has to be mirrored
        // in those places.
        holder.txtProduct.setText(item.getInvoiceDate());
        holder.txtVehicleMake.setText(item.getStatus());
        holder.txtVehicleModel.setText(item.getTotal());
        holder.txtVehicleYear.setText(item.getSubtotal());
        holder.txtVehicleOemNo.setText(this.context.getString(R.string.PartNumber) + " " + item.getBalance());
        holder.txtBrandName.setText(item.getTax());
        holder.txtVolume.setText(item.getDueDate());
        holder.txtUnit.setText(item.getBillName());
        holder.txtGst.setText(item.getNotes());
        // The offer text uses billPhone as it stands at this point. The slab branch below may
        // change billPhone later in this same call, and the row shows that new price the next time
        // it is bound.
        holder.txtOfferPrice.setText(this.context.getString(R.string.Offer) + " " + this.context.getString(R.string.Rs) + item.getBillPhone());
        holder.txtPrice.setText(this.context.getString(R.string.MRP) + " " + this.context.getString(R.string.Rs) + item.getBillEmail());
        holder.txtUnitRate.setText(this.context.getString(R.string.Rs) + item.getCustomerId());
        holder.txtOfferRate.setText(this.context.getString(R.string.Rs) + item.getTerms());
        // The count field shows the quantity held on the Invoice, so the typed or tapped quantity
        // survives recycling.
        holder.txtCount.setText(String.valueOf(item.getItemCount()));
        holder.txtCaseSize.setText(item.getPoNumber());
        // grandTotal must parse as a double; an empty or non-numeric string throws
        // NumberFormatException and the bind fails.
        Double p = Double.parseDouble(item.getGrandTotal());
        // The "#.00" pattern always prints two decimals and drops a zero integer part: 90 becomes
        // "90.00" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        holder.txtSchemePrice.setText(this.context.getString(R.string.Scheme) + " " + this.context.getString(R.string.Rs) + df.format(p));

        holder.txtSchemeName.setText(item.getRoundOff());
        // Clears any strike-through that a recycled row carried over from its previous item before
        // this item's scheme state is applied.
        holder.txtOfferPrice.setPaintFlags(0);
        holder.txtOfferPrice.invalidate();

        // shippingCharge must parse as an int. "0" hides the scheme name, scheme price and tag;
        // any other number shows the scheme views.
        if (Integer.parseInt(item.getShippingCharge()) == 0) {
            holder.txtSchemeName.setVisibility(View.GONE);
            holder.txtSchemePrice.setVisibility(View.GONE);
            holder.txtTag.setVisibility(View.GONE);
            holder.txtOfferPrice.setPaintFlags(0);
            holder.txtOfferPrice.invalidate();
        } else {
            // This is a plain string comparison. grandTotal "90" against billPhone "100" strikes
            // through the offer and shows "Scheme Rs 90.00". "100" against "100.0" also counts as
            // different, even though the two are equal as numbers.
            if (item.getGrandTotal().equals(item.getBillPhone())) {
                holder.txtOfferPrice.setPaintFlags(holder.txtOfferPrice.getPaintFlags());
                holder.txtSchemeName.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the scheme price's space in the layout when it
                // matches the offer.
                holder.txtSchemePrice.setVisibility(View.INVISIBLE);
            } else {
                // The offer is struck through so that the scheme price beside it reads as the
                // price that applies.
                holder.txtOfferPrice.setPaintFlags(holder.txtOfferPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtSchemeName.setVisibility(View.VISIBLE);
                holder.txtSchemePrice.setVisibility(View.VISIBLE);
            }
            holder.txtTag.setVisibility(View.VISIBLE);
        }

        // contains("Y") accepts any flag text holding a capital Y. Items without it get no offers
        // link and no slab recalculation.
        if (item.getCustomerName().contains("Y")) {
            holder.txtOffers.setVisibility(View.VISIBLE);
            ArrayList<String> details = new ArrayList<String>();
            details.add(String.format("%10s", "Qty") + String.format("%20s", "Offer Price"));
            int max = 0;
            int len = item.getDiscounts().size();
            for (int i = 0; i < len; i++) {
                PriceSlab obj = item.getDiscounts().get(i);
                String word = obj.getMinQty() + " - " + obj.getMaxQty();
                if (word.length() > max) {
                    max = word.length();
                }
            }
            Log.v("len", String.valueOf(max));

            // A new list holding the same PriceSlab objects is given to SlabAdapter. Adding or
            // removing entries in it does not touch the item's own discounts list.
            ArrayList<PriceSlab> arrayOfSlabs = new ArrayList<>();

            for (int i = 0; i < len; i++) {
                arrayOfSlabs.add(item.getDiscounts().get(i));
            }

            final SlabAdapter adapter = new SlabAdapter(context, arrayOfSlabs);
            mainListView.setAdapter(adapter);

            // The dialog is built only here, so alertDialog[0] stays null for items without the
            // slab flag. txtOffers is GONE for those items, which keeps its show-dialog listener
            // from being reached.
            alertDialog[0] = alertDialogBuilder.create();

            if (item.getCustomerName().contains("Y")) {

                // pick the offer price of the slab that matches the current quantity
                int max1 = 0;
                // Example: slabs 1-9 at 100, 10-49 at 95 and 50-99 at 90 give min 1 and max1 99. A
                // count of 0 takes 100, 25 takes 95, and both 99 and 120 take 90. Starting min at
                // 99999 means an empty slab list gives "0.0" for any count up to 99999.
                int min = 99999;

                int len1 = item.getDiscounts().size();
                String poffer = "0.0";
                String lprice = "0.0";
                // The first pass finds the smallest minQty and its price; a tie keeps the earlier
                // slab because the test is strict. Every minQty and maxQty must parse as an int.
                for (int i = 0; i < len1; i++) {
                    PriceSlab obj = item.getDiscounts().get(i);
                    if (Integer.parseInt(obj.getMinQty()) < min) {
                        min = Integer.parseInt(obj.getMinQty());
                        poffer = obj.getOfferPrice();
                    }
                }

                // The second pass finds the largest maxQty and its price, again keeping the
                // earlier slab on ties.
                for (int i = 0; i < len1; i++) {
                    PriceSlab obj = item.getDiscounts().get(i);
                    if (Integer.parseInt(obj.getMaxQty()) > max1) {
                        max1 = Integer.parseInt(obj.getMaxQty());
                        lprice = obj.getOfferPrice();
                    }
                }
                if (item.getItemCount() <= min) {
                    item.setBillPhone(poffer);
                } else if (item.getItemCount() < max1) {
                    // A count that falls in a gap between slabs matches none of them, and
                    // billPhone keeps its previous value.
                    for (int i = 0; i < len1; i++) {
                        PriceSlab slab = item.getDiscounts().get(i);
                        if (item.getItemCount() >= Integer.parseInt(slab.getMinQty()) && item.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                            item.setBillPhone(slab.getOfferPrice());
                            Log.v("slab", slab.getOfferPrice());
                            break;
                        }
                    }
                } else {
                    item.setBillPhone(lprice);
                }
            }
        } else {
            holder.txtOffers.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind, so the offers link always shows the dialog
        // built for the item now in this row.
        holder.txtOffers.setOnClickListener(new ShowSlabsClickListener(this,alertDialog,mainView));

        Log.v("Cust Margin", item.getRef() + item.getRemark());
        // When ref holds text, the badge shows remark as a margin; otherwise it shows shipName as
        // a percentage off.
        if (item.getRef() != "" && !item.getRef().isEmpty() && !item.getRef().equals("")) {
            holder.txtDiscount.setText(item.getRemark() + "%\nMargin");
        } else {
            holder.txtDiscount.setText(item.getShipName() + "%\nOff");
        }

        try {
            // If ref is empty, shipName is parsed first. Text such as "null" makes Double.valueOf
            // throw, and the catch hides the badge. "NaN" parses, but NaN <= 0 is false, so the
            // contains check is what hides it. A non-empty ref skips the parse and shows the
            // badge.
            if (item.getRef().equals("") && (Double.valueOf(item.getShipName()) <= 0 || item.getShipName().contains("null") || item.getShipName().contains("NaN"))) {
                holder.txtDiscount.setVisibility(View.INVISIBLE);
            } else {
                holder.txtDiscount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            holder.txtDiscount.setVisibility(View.INVISIBLE);
        }

        Log.d("Out of Stock: ", item.getShipPhone());
        // Only the exact string "1" marks the item out of stock, and then the out-of-stock label
        // replaces the add-to-cart controls.
        if (item.getShipPhone().equals("1")) {
            holder.txtOut.setVisibility(View.VISIBLE);
            holder.addCart.setVisibility(View.GONE);
        } else {
            holder.txtOut.setVisibility(View.GONE);
            holder.addCart.setVisibility(View.VISIBLE);
        }


        // This effectively final copy lets the anonymous listeners capture the holder. Each bind
        // replaces the previous listeners, so they always act on the item currently in the row.
        final ViewHolder finalHolder = holder;
        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    // A negative count is left unchanged; from 0, the first tap gives 1.
                    if (item.getItemCount() >= 0) {
                        item.setItemCount(item.getItemCount() + 1);
                    }

                    finalHolder.txtCount.setText(String.valueOf(item.getItemCount()));
                    if (addListener != null) {
                        // The listener receives the row position from the tag and the item's
                        // invoiceDate string.
                        addListener.onCountChanged((Integer) v.getTag(), item.getInvoiceDate());
                    }
                } else {
                    // context must be a FragmentActivity whose layout has R.id.frame. The login
                    // screen replaces that container and goes on the back stack, so Back returns
                    // to the list.
                    AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                    LoginFragment loginFragment = new LoginFragment();
                    FragmentManager cm = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction trans = cm.beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    trans.replace(R.id.frame, loginFragment);
                    trans.addToBackStack(null);
                    trans.commit();
                }
            }
        });

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    // The count stops at 0; tapping minus at 0 still rewrites the field and
                    // notifies the listener.
                    if (item.getItemCount() > 0) {
                        item.setItemCount(item.getItemCount() - 1);
                    }

                    finalHolder.txtCount.setText(String.valueOf(item.getItemCount()));

                    if (removeListener != null) {
                        removeListener.onCountChanged((Integer) v.getTag(), item.getInvoiceDate());
                    }
                } else {
                    AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                    LoginFragment loginFragment = new LoginFragment();
                    FragmentManager cm = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction trans = cm.beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    trans.replace(R.id.frame, loginFragment);
                    trans.addToBackStack(null);
                    trans.commit();
                }
            }
        });

        holder.txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Opens the details screen. Unlike the image and name taps, this handler does
                    // not set AppConfig.itemList.
                    imageUrls = new ArrayList<>();
                    slabInfo = new ArrayList<>();
                    slabs = new ArrayList<>();
                    slabs = item.getDiscounts();
                    // A static field, so the tapped item's slab list is left where other code can
                    // read it after this adapter is gone.
                    AppConfig.orderList = item.getDiscounts();

                    productImages = new ArrayList<>();
                    productImages = item.getTaxLines();

                    // getDiscounts must not be null here, while getTaxLines is checked for null
                    // below.
                    for (int i = 0; i < item.getDiscounts().size(); i++) {
                        slabInfo.add(item.getDiscounts().get(i).getMinQty());
                        slabInfo.add(item.getDiscounts().get(i).getMaxQty());
                        slabInfo.add(item.getDiscounts().get(i).getOfferPrice());
                        slabInfo.add(item.getDiscounts().get(i).getDiscount());
                        slabInfo.add(item.getDiscounts().get(i).getMargin());
                    }

                    if (item.getTaxLines() != null) {
                        for (int i = 0; i < item.getTaxLines().size(); i++) {
                            imageUrls.add(item.getTaxLines().get(i).getValue());
                            Log.v("---LargeImg", item.getTaxLines().get(i).getValue());
                        }
                    }

                    // These keys match the ones built by the image and name handlers; a key added
                    // or renamed in one place has to be changed in all three.
                    Bundle args = new Bundle();
                    args.putString("caller", "MultiProductAdapter");
                    args.putString("articleNo", item.getInvoiceNo());
                    args.putString("articleDesc", item.getInvoiceDate());

                    args.putString("make", item.getStatus());
                    args.putString("model", item.getTotal());
                    args.putString("year", item.getSubtotal());
                    args.putString("oemno", item.getBalance());
                    args.putString("brandname", item.getTax());

                    args.putString("volume", item.getDueDate());
                    args.putString("unit", item.getBillName());
                    args.putString("price", item.getBillEmail());
                    args.putString("offer", item.getBillPhone());
                    args.putString("scheme_id", item.getShippingCharge());
                    args.putString("scheme_price", item.getGrandTotal());
                    args.putString("scheme_name", item.getRoundOff());
                    args.putString("singleImg", item.getBillAddress());
                    // The count goes in as an int, while every other field goes in as a string.
                    args.putInt("prod_count",  item.getItemCount());
                    args.putString("tech_spec", item.getShipEmail());
                    args.putString("prod_pdf", item.getPdfLink());
                    args.putString("unit_rate", item.getCustomerId());
                    args.putString("offer_rate", item.getTerms());
                    args.putString("case_size", item.getPoNumber());
                    args.putString("gst", item.getNotes());
                    args.putString("discount", item.getDiscount());
                    args.putString("fav_status", item.getShipAddress());
                    args.putString("out_of_stock", item.getShipPhone());
                    args.putString("has_slabs_flag", item.getCustomerName());
                    args.putString("split_store_no", item.getSplitStoreNo());

                    // The flattened slab strings and the image URLs go as string lists, and the
                    // whole Invoice goes along as a Serializable.
                    args.putStringArrayList("arrayOfSlabs", slabInfo);
                    args.putStringArrayList("arrayOfImages", imageUrls);
                    args.putSerializable("item", item);
                    ((MainActivity) context).replaceFragment(new shop.snapkirana.b2b_demo.fragment.ProductDetailsFragment(), args);

            }
        });

        // An empty link hides the PDF icon and leaves its listener untouched. A recycled row may
        // still hold an earlier listener, but an invisible view cannot be tapped.
        if (item.getPdfLink().equals("")) {
            holder.txtPdf.setVisibility(View.INVISIBLE);
        } else {
            holder.txtPdf.setVisibility(View.VISIBLE);
            holder.txtPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent show_detailsIntent = new Intent(context, ViewPdfActivity.class);
                    show_detailsIntent.putExtra("pdf_link", item.getPdfLink());
                    // invoicePDF is sent as the string "false", not as a boolean extra.
                    show_detailsIntent.putExtra("invoicePDF", "false");
                    context.startActivity(show_detailsIntent);
                }
            });
        }
        // The favourite heart is hidden for the FSO self type and for logged-out users. INVISIBLE
        // keeps its space so the row layout does not shift.
        if (AppConfig.selfType.equals("FSO") || !sessionManager.isLoggedIn()) {
            holder.imgFav.setVisibility(View.INVISIBLE);
        } else {
            holder.imgFav.setVisibility(View.VISIBLE);
        }

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A shipAddress containing "0" counts as not yet a favourite. The tap saves the
                // item, then flips the flag to "1"; the other branch does the reverse.
                if (item.getShipAddress().contains("0")) {
                    // getItem reads products at the tagged position, which is the bound item as
                    // long as the list has not changed since the bind.
                    updateFavorite(getItem((Integer) view.getTag()), true);
                    item.setShipAddress("1");
                    Log.d("---", "epage.FavList in MultiProductAdapter's If Block:" + AppUtils.results.toString());
                } else {
                    updateFavorite(getItem((Integer) view.getTag()), false);
                    item.setShipAddress("0");
                    Log.d("---", "epage.FavList in MultiProductAdapter's Else Block:" + AppUtils.results.toString());
                }
                // The rebind redraws the heart from the new flag at the end of getView.
                notifyDataSetChanged();
            }
        });

        holder.txtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the count field gains focus showing "0", it is cleared so the user types a
                // new number instead of appending to the zero.
                if (hasFocus) {
                    final int id = v.getId();
                    EditText editText = (EditText) v;

                    Log.v("getting focus", "here");
                    if (editText.getText().toString().equals("0")) {
                        editText.setText("");
                    }
                }
            }
        });

        // Opens the where-used screen with only the caller name and the Invoice; the link is
        // visible only when payments has entries.
        holder.txtWhereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("caller", "MultiProductAdapter");
                args.putSerializable("item", item);
                ((MainActivity) context).replaceFragment(new WhereUseFragment(), args);
            }
        });

        // Tapping the image opens the same details screen as the info icon with the same Bundle,
        // and this handler also sets AppConfig.itemList to the item's tax lines.
        holder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    imageUrls = new ArrayList<>();
                    slabInfo = new ArrayList<>();
                    slabs = new ArrayList<>();
                    slabs = item.getDiscounts();
                    AppConfig.orderList = item.getDiscounts();

                    productImages = new ArrayList<>();
                    productImages = item.getTaxLines();
                    AppConfig.itemList = item.getTaxLines();

                    for (int i = 0; i < item.getDiscounts().size(); i++) {
                        slabInfo.add(item.getDiscounts().get(i).getMinQty());
                        slabInfo.add(item.getDiscounts().get(i).getMaxQty());
                        slabInfo.add(item.getDiscounts().get(i).getOfferPrice());
                        slabInfo.add(item.getDiscounts().get(i).getDiscount());
                        slabInfo.add(item.getDiscounts().get(i).getMargin());
                    }

                    if (item.getTaxLines() != null) {
                        for (int i = 0; i < item.getTaxLines().size(); i++) {
                            imageUrls.add(item.getTaxLines().get(i).getValue());
                            Log.v("---LargeImg", item.getTaxLines().get(i).getValue());
                        }
                    }

                    Bundle args = new Bundle();
                    args.putString("caller", "MultiProductAdapter");
                    args.putString("articleNo", item.getInvoiceNo());
                    args.putString("articleDesc", item.getInvoiceDate());

                    args.putString("make", item.getStatus());
                    args.putString("model", item.getTotal());
                    args.putString("year", item.getSubtotal());
                    args.putString("oemno", item.getBalance());
                    args.putString("brandname", item.getTax());

                    args.putString("volume", item.getDueDate());
                    args.putString("unit", item.getBillName());
                    args.putString("price", item.getBillEmail());
                    args.putString("offer", item.getBillPhone());
                    args.putString("scheme_id", item.getShippingCharge());
                    args.putString("scheme_price", item.getGrandTotal());
                    args.putString("scheme_name", item.getRoundOff());
                    args.putString("singleImg", item.getBillAddress());
                    args.putInt("prod_count",  item.getItemCount());
                    args.putString("tech_spec", item.getShipEmail());
                    args.putString("prod_pdf", item.getPdfLink());
                    args.putString("unit_rate", item.getCustomerId());
                    args.putString("offer_rate", item.getTerms());
                    args.putString("case_size", item.getPoNumber());
                    args.putString("gst", item.getNotes());
                    args.putString("discount", item.getDiscount());
                    args.putString("fav_status", item.getShipAddress());
                    args.putString("out_of_stock", item.getShipPhone());
                    args.putString("has_slabs_flag", item.getCustomerName());
                    args.putString("split_store_no", item.getSplitStoreNo());

                    args.putStringArrayList("arrayOfSlabs", slabInfo);
                    args.putStringArrayList("arrayOfImages", imageUrls);
                    args.putSerializable("item", item);
                    ((MainActivity) context).replaceFragment(new shop.snapkirana.b2b_demo.fragment.ProductDetailsFragment(), args);

            }
        });

        // Tapping the name area does exactly what the image tap does.
        holder.layoutProdName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    imageUrls = new ArrayList<>();
                    slabInfo = new ArrayList<>();
                    slabs = new ArrayList<>();
                    slabs = item.getDiscounts();
                    AppConfig.orderList = item.getDiscounts();

                    productImages = new ArrayList<>();
                    productImages = item.getTaxLines();
                    AppConfig.itemList = item.getTaxLines();

                    for (int i = 0; i < item.getDiscounts().size(); i++) {
                        slabInfo.add(item.getDiscounts().get(i).getMinQty());
                        slabInfo.add(item.getDiscounts().get(i).getMaxQty());
                        slabInfo.add(item.getDiscounts().get(i).getOfferPrice());
                        slabInfo.add(item.getDiscounts().get(i).getDiscount());
                        slabInfo.add(item.getDiscounts().get(i).getMargin());
                    }

                    if (item.getTaxLines() != null) {
                        for (int i = 0; i < item.getTaxLines().size(); i++) {
                            imageUrls.add(item.getTaxLines().get(i).getValue());
                            Log.v("---LargeImg", item.getTaxLines().get(i).getValue());
                        }
                    }

                    Bundle args = new Bundle();
                    args.putString("caller", "MultiProductAdapter");
                    args.putString("articleNo", item.getInvoiceNo());
                    args.putString("articleDesc", item.getInvoiceDate());

                    args.putString("make", item.getStatus());
                    args.putString("model", item.getTotal());
                    args.putString("year", item.getSubtotal());
                    args.putString("oemno", item.getBalance());
                    args.putString("brandname", item.getTax());

                    args.putString("volume", item.getDueDate());
                    args.putString("unit", item.getBillName());
                    args.putString("price", item.getBillEmail());
                    args.putString("offer", item.getBillPhone());
                    args.putString("scheme_id", item.getShippingCharge());
                    args.putString("scheme_price", item.getGrandTotal());
                    args.putString("scheme_name", item.getRoundOff());
                    args.putString("singleImg", item.getBillAddress());
                    args.putInt("prod_count",  item.getItemCount());
                    args.putString("tech_spec", item.getShipEmail());
                    args.putString("prod_pdf", item.getPdfLink());
                    args.putString("unit_rate", item.getCustomerId());
                    args.putString("offer_rate", item.getTerms());
                    args.putString("case_size", item.getPoNumber());
                    args.putString("gst", item.getNotes());
                    args.putString("discount", item.getDiscount());
                    args.putString("fav_status", item.getShipAddress());
                    args.putString("out_of_stock", item.getShipPhone());
                    args.putString("has_slabs_flag", item.getCustomerName());
                    args.putString("split_store_no", item.getSplitStoreNo());

                    args.putStringArrayList("arrayOfSlabs", slabInfo);
                    args.putStringArrayList("arrayOfImages", imageUrls);
                    args.putSerializable("item", item);
                    ((MainActivity) context).replaceFragment(new shop.snapkirana.b2b_demo.fragment.ProductDetailsFragment(), args);

            }
        });

        final ViewHolder finalHolder1 = holder;
        holder.txtCount.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; any other action falls through to return false,
                // so the system's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (sessionManager.isLoggedIn()) {
                        // Empty text shows an alert and returns false, leaving the count on the
                        // Invoice unchanged.
                        if (!finalHolder1.txtCount.getText().toString().equals("")) {
                            Log.v("Next Button clicked", "here" + v.getText().toString());

                            // The text must parse as an int; "12" sets the count to 12, while
                            // non-numeric text throws NumberFormatException.
                            item.setItemCount(Integer.parseInt(v.getText().toString()));
                            finalHolder1.txtCount.setText(String.valueOf(item.getItemCount()));

                            // The keyboard is hidden and focus cleared only if the field still has
                            // focus, so the next focus can clear a "0" again.
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (v.hasFocus()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                v.clearFocus();
                            }

                            // This uses the same slab choice as getView, but it also writes the
                            // bare price string into the offer view, without the "Offer Rs" prefix
                            // that getView adds.
                            if (item.getCustomerName().contains("Y")) {

                                // pick the offer price of the slab that matches the entered quantity
                                int max = 0;
                                int min = 99999;

                                int length = item.getDiscounts().size();
                                String poffer = "0.0";
                                String lprice = "0.0";
                                for (int i = 0; i < length; i++) {
                                    PriceSlab obj = item.getDiscounts().get(i);
                                    if (Integer.parseInt(obj.getMinQty()) < min) {
                                        min = Integer.parseInt(obj.getMinQty());
                                        poffer = obj.getOfferPrice();
                                    }
                                }

                                for (int i = 0; i < length; i++) {
                                    PriceSlab obj = item.getDiscounts().get(i);
                                    if (Integer.parseInt(obj.getMaxQty()) > max) {
                                        max = Integer.parseInt(obj.getMaxQty());
                                        lprice = obj.getOfferPrice();
                                    }
                                }
                                if (item.getItemCount() <= min) {
                                    finalHolder1.txtOfferPrice.setText(poffer);
                                    item.setBillPhone(poffer);
                                } else if (item.getItemCount() < max) {
                                    for (int i = 0; i < length; i++) {
                                        PriceSlab slab = item.getDiscounts().get(i);
                                        if (item.getItemCount() >= Integer.parseInt(slab.getMinQty()) && item.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                                            finalHolder1.txtOfferPrice.setText(slab.getOfferPrice());
                                            item.setBillPhone(slab.getOfferPrice());
                                            Log.v("slab", slab.getOfferPrice());
                                            break;
                                        }
                                    }
                                } else {
                                    finalHolder1.txtOfferPrice.setText(lprice);
                                    item.setBillPhone(lprice);
                                }
                            }

                            // Called without a null check, so this path needs a non-null
                            // AddListener.
                            addListener.onCountChanged((Integer) v.getTag(), item.getInvoiceDate());
                            // Returning true tells the editor the Done action was consumed.
                            return true;
                        } else {
                            AppUtils.showAlert("Error", "Product quantity cannot be empty.", context);
                        }
                    } else {
                        AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                        LoginFragment loginFragment = new LoginFragment();
                        FragmentManager cm = ((FragmentActivity) context).getSupportFragmentManager();
                        FragmentTransaction trans = cm.beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        trans.replace(R.id.frame, loginFragment);
                        trans.addToBackStack(null);
                        trans.commit();
                    }
                }
                return false;
            }

        });

        // The icon follows the flag: any shipAddress containing "1" shows the filled favourite,
        // and anything else shows the plain heart.
        if (item.getShipAddress().contains("1")) {
            holder.imgFav.setImageResource(R.drawable.favorite);
        } else {
            holder.imgFav.setImageResource(R.drawable.heart);
        }

        // Bold is applied on every bind, whether the row is new or recycled.
        holder.txtProduct.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txtOut.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txtCaseSize.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txtCase.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txtVolume.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txtUnit.setTypeface(Typeface.DEFAULT_BOLD);

        return convertView;
    }

    /**
     * The first argument receives the row position taken from the view tag, not a quantity; the
     * second receives the item's invoiceDate string.
     */
    public interface AddListener {
        void onCountChanged(Integer count, String from);
    }

    /**
     * Same call shape as AddListener, used for the minus button.
     */
    public interface RemoveListener {
        void onCountChanged(Integer count, String from);
    }

    /**
     * Counts products, so after a filter only the matching rows are shown.
     */
    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * Reads products, not ArrayAdapter's storage, so positions refer to the filtered list.
     */
    @Override
    public Invoice getItem(int position) {
        return products.get(position);
    }

    /**
     * Builds an OrderDetails snapshot of the invoice, tagged with the current store settings from
     * AppConfig. It then updates the shared AppUtils.results favourites list: entries for this
     * invoice are taken out, and the snapshot is added back only when isFavorite is true.
     */
    public void updateFavorite(Invoice invoice, boolean isFavorite) {
        OrderDetails orderDetails = new OrderDetails();

        // The store number stored here is what the removal loop below compares, so favourites are
        // kept per store.
        orderDetails.setStoreVersion(AppConfig.storeNo);
        orderDetails.setStoreSeparator(AppConfig.storeName);
        orderDetails.setBasePrice(AppConfig.minOrderAmount);
        orderDetails.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        orderDetails.setDeliveryCharge(AppConfig.deliveryCharge);
        orderDetails.setInvoiceNo(invoice.getInvoiceNo());
        orderDetails.setInvoiceDate(invoice.getInvoiceDate());
        orderDetails.setSignature(invoice.getSignature());
        orderDetails.setStatus(invoice.getStatus());
        orderDetails.setTotal(invoice.getTotal());
        orderDetails.setSubtotal(invoice.getSubtotal());
        orderDetails.setBalance(invoice.getBalance());
        orderDetails.setTax(invoice.getTax());
        orderDetails.setSplitStoreNo(invoice.getSplitStoreNo());
        orderDetails.setTaxLines(invoice.getTaxLines());
        orderDetails.setPayments(invoice.getPayments());
        orderDetails.setShipAddress(invoice.getShipAddress());
        orderDetails.setBillName(invoice.getBillName());
        orderDetails.setDueDate(invoice.getDueDate());
        orderDetails.setBillAddress(invoice.getBillAddress());
        orderDetails.setBillEmail(invoice.getBillEmail());
        orderDetails.setBillPhone(invoice.getBillPhone());
        orderDetails.setShippingCharge(invoice.getShippingCharge());
        orderDetails.setGrandTotal(invoice.getGrandTotal());
        orderDetails.setRoundOff(invoice.getRoundOff());
        orderDetails.setRef(invoice.getRef());
        orderDetails.setRemark(invoice.getRemark());
        orderDetails.setItemCount(invoice.getItemCount());
        // amount is the quantity times the rate chosen by the price type
        if (Integer.parseInt(orderDetails.getPriceType()) == 0) {
            orderDetails.setAmount(orderDetails.getQuantity() * Double.parseDouble(orderDetails.getUnitRate()));
        } else {
            orderDetails.setAmount(orderDetails.getQuantity() * Double.parseDouble(orderDetails.getOfferRate()));
        }
        orderDetails.setDiscount(invoice.getDiscount());
        orderDetails.setShipPhone(invoice.getShipPhone());
        orderDetails.setCustomerId(invoice.getCustomerId());
        orderDetails.setTerms(invoice.getTerms());
        orderDetails.setShipEmail(invoice.getShipEmail());
        orderDetails.setPdfLink(invoice.getPdfLink());
        orderDetails.setPoNumber(invoice.getPoNumber());
        orderDetails.setNotes(invoice.getNotes());
        orderDetails.setDiscounts(invoice.getDiscounts());
        orderDetails.setCustomerName(invoice.getCustomerName());

        // This runs after billPhone has already been copied into orderDetails. A slab price chosen
        // here therefore updates the Invoice but not the snapshot that gets saved.
        if (invoice.getCustomerName().contains("Y")) {

            // pick the offer price of the slab that matches the current quantity
            int max = 0;
            int min = 99999;

            int length = invoice.getDiscounts().size();
            String poffer = "0.0";
            String lprice = "0.0";
            for (int i = 0; i < length; i++) {
                PriceSlab obj = invoice.getDiscounts().get(i);
                if (Integer.parseInt(obj.getMinQty()) < min) {
                    min = Integer.parseInt(obj.getMinQty());
                    poffer = obj.getOfferPrice();
                }
            }

            for (int i = 0; i < length; i++) {
                PriceSlab obj = invoice.getDiscounts().get(i);
                if (Integer.parseInt(obj.getMaxQty()) > max) {
                    max = Integer.parseInt(obj.getMaxQty());
                    lprice = obj.getOfferPrice();
                }
            }
            if (invoice.getItemCount() <= min) {
                invoice.setBillPhone(poffer);
            } else if (invoice.getItemCount() < max) {
                for (int i = 0; i < length; i++) {
                    PriceSlab slab = invoice.getDiscounts().get(i);
                    if (invoice.getItemCount() >= Integer.parseInt(slab.getMinQty()) && invoice.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                        invoice.setBillPhone(slab.getOfferPrice());
                        Log.v("slab", slab.getOfferPrice());
                        break;
                    }
                }
            } else {
                invoice.setBillPhone(lprice);
            }
        }

        // Entries are matched on invoice number together with the current AppConfig.storeNo, so
        // the same product saved under another store is left alone.
        for (int i = 0; i < (AppUtils.results.size()); i += 1) {
            if (invoice.getInvoiceNo().equals(AppUtils.results.get(i).getInvoiceNo()) && AppUtils.results.get(i).getStoreVersion().equals(AppConfig.storeNo)) {
                AppUtils.results.remove(i);
            }
        }
        // With isFavorite false nothing is added back, so the call only removes.
        if (isFavorite) {
            AppUtils.results.add(orderDetails);
        }
        Log.d("---", "epage.FavList in MultiProductAdapter's addtofav():" + AppUtils.results.toString());
    }


    /**
     * Runs the search typed into the list. A text starting with "%" is read as a min,max range on
     * the offer price. Other text is matched against five Invoice fields, and an empty text
     * restores every row.
     */
    private class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // retryCount is a static flag: the filter resets it to 0 and sets it to 1 once any row
            // matches, so code outside the adapter can tell whether the search found anything.
            AppUtils.retryCount=0;
            // The constraint is lower-cased and trimmed once, so " Oil " and "oil" search alike.
            String filterString = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            // Each run reads allProducts, never the current products, so narrowing a search starts
            // again from the full list.
            final List<Invoice> list = allProducts;

            int count = list.size();
            final ArrayList<Invoice> nlist = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                if (filterString.length() > 0) {
                    // Example: "%100,500" gives min 100 and max 500, so an item whose billPhone is
                    // "250" is kept. Text after "%" with no comma makes substring throw before the
                    // try is reached.
                    if (filterString.startsWith("%")) {

                        // "%min,max" filters by offer price range
                        String str = filterString.substring(1);
                        String minPriceString = str.substring(0, str.indexOf(","));
                        String maxPriceString = str.substring(str.indexOf(",") + 1);
                        Log.d("filterString", str + "," + minPriceString + "," + maxPriceString);
                        Double price;
                        Double minPrice;
                        Double maxPrice;
                        // If any of the three values fails to parse, all three become 0.0, the
                        // range test 0 >= 0 && 0 <= 0 passes, and the item is kept.
                        try {
                            price = Double.valueOf(list.get(i).getBillPhone());
                            minPrice = Double.valueOf(minPriceString);
                            maxPrice = Double.valueOf(maxPriceString);
                        } catch (Exception e) {
                            price = 0.0;
                            minPrice = 0.0;
                            maxPrice = 0.0;
                        }
                        Log.d("filterString1", minPrice + "," + maxPrice);
                        // Both bounds are inclusive: with "%100,500", prices of exactly 100 and
                        // 500 are kept.
                        if (price >= minPrice && price <= maxPrice) {
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount",String.valueOf(AppUtils.retryCount));
                        }
                    } else {
                        // Matching works in both directions: the search text may contain the
                        // field, or the field may contain the search text. Because the check is
                        // two-way, a short field value such as "5" matches any query that contains
                        // "5"; an empty field matches nothing.
                        if ((!list.get(i).getInvoiceDate().isEmpty() && filterString.toLowerCase().contains(list.get(i).getInvoiceDate().toLowerCase())) ||
                                list.get(i).getInvoiceDate().toLowerCase().contains(filterString.toLowerCase()) ||

                                (!list.get(i).getStatus().isEmpty() && filterString.toLowerCase().contains(list.get(i).getStatus().toLowerCase())) ||
                                list.get(i).getStatus().toLowerCase().contains(filterString.toLowerCase()) ||

                                (!list.get(i).getTotal().isEmpty() && filterString.toLowerCase().contains(list.get(i).getTotal().toLowerCase())) ||
                                list.get(i).getTotal().toLowerCase().contains(filterString.toLowerCase()) ||

                                (!list.get(i).getSubtotal().isEmpty() && filterString.toLowerCase().contains(list.get(i).getSubtotal().toLowerCase())) ||
                                list.get(i).getSubtotal().toLowerCase().contains(filterString.toLowerCase()) ||

                                (!list.get(i).getBalance().isEmpty() && filterString.toLowerCase().contains(list.get(i).getBalance().toLowerCase())) ||
                                list.get(i).getBalance().toLowerCase().contains(filterString.toLowerCase())) {
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount",String.valueOf(AppUtils.retryCount));

                        }

                    }
                } else {
                    // An empty search keeps every row in its original order.
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                products = (ArrayList) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated and then reused on
     * every rebind of that recycled row.
     */
    static class ViewHolder {
        SimpleDraweeView imgProduct;
        TextView txtProduct;
        TextView txtVolume;
        TextView txtUnit;
        TextView txtOfferPrice;
        TextView txtDiscount;
        TextView txtInfo;
        TextView txtPdf;
        TextView txtUnitRate;
        TextView txtOfferRate;
        TextView txtCaseSize;
        TextView txtGst;
        TextView imgPlus;
        TextView imgMinus;
        TextView txtOut;
        TextView txtWhereUse;
        TextView txtCase;
        ImageView imgFav;
        TextView txtSchemePrice;
        TextView txtSchemeName;
        TextView txtTag;
        LinearLayout addCart;
        TextView txtOffers;
        TextView txtPrice;
        TextView txtVehicleMake;
        TextView txtVehicleModel;
        TextView txtVehicleYear;
        TextView txtVehicleOemNo;
        TextView txtBrandName;
        EditText txtCount;
        LinearLayout layoutProdName;
    }
}
