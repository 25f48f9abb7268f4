/*
 * Binds OrderRecord rows for a stock-update list. Each row shows product, vehicle, price, scheme
 * and slab details, plus quantity controls, an out-of-stock box and update and reset buttons.
 * These controls change the record in place and report its position and name to one of two
 * listener callbacks. getView recycles rows through ViewHolder and, for slab-priced items, picks
 * the offer price from the record's quantity and builds a dialog listing the slabs. ProductFilter
 * narrows the shown list by a price range or by text, always searching the list kept at
 * construction. addToFavourites copies a record into the shared AppUtils.results list or removes
 * it from there.
 */
package shop.snapkirana.b2b_demo.adapter;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.OrderRecord;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

public class StockUpdateProductAdapter extends ArrayAdapter<OrderRecord> implements Serializable
{
    /**
     * Full list from the constructor. The filter reads only this list, and no shown code reassigns
     * it, so every new query starts from all records.
     */
    private List<OrderRecord> allProducts;
    private ProductFilter productFilter = new ProductFilter();;
    Context context;
    /**
     * List the rows actually show: getCount, getItem and getView read it, and publishResults swaps
     * it for a filtered list. It starts as the same list object as allProducts.
     */
    private List<OrderRecord> products;
    LoginPreferences sessionHelper;
    private OnQuantityChangeListener onFavouriteListener;
    private OnQuantityMinusListener onMinusListener;

    /**
     * The same list becomes both products and allProducts, so until a filter publishes, the shown
     * and full lists are one object. The superclass gets it with the custom_main_product layout,
     * but getView inflates its own row layout and the overrides read the products field.
     */
    public StockUpdateProductAdapter(Context context, List<OrderRecord> products, OnQuantityChangeListener onFavouriteListener, OnQuantityMinusListener onMinusListener)
    {

        super(context, R.layout.custom_main_product, products);

        List<OrderDetails> mainProducts = new ArrayList<>();
        List<OrderDetails> products_unavailable = new ArrayList<>();

        this.context = context;
        this.products = products;
        this.onFavouriteListener = onFavouriteListener;
        this.onMinusListener = onMinusListener;
        AppUtils appUtils = new AppUtils();
        this.products = products;
        sessionHelper = new LoginPreferences(context);
        this.allProducts = products;
        this.context = context;
        StorePreferences storePreferences = new StorePreferences(context);
    }

    /**
     * A query starting with % is a price range and keeps records whose offer price lies between
     * the bounds, inclusive. Any other non-empty query keeps a record when, ignoring case, the
     * query and one of name, vehicle make, model, year or OEM number contain each other. An empty
     * query keeps every record.
     */
    private class ProductFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // AppUtils.retryCount is reset to 0 here and set to 1 once any record passes a
            // non-empty query, so after filtering it tells whether a real query matched anything.
            AppUtils.retryCount = 0;
            // Lower-cased and trimmed first, so " %10,20 " still takes the range branch as
            // "%10,20".
            String str = charSequence.toString().toLowerCase().trim();
            Filter.FilterResults filterResults = new Filter.FilterResults();
            List list = allProducts;
            int size = list.size();
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < size; i++) {
                if (str.length() > 0) {
                    if (str.startsWith("%")) {
                        // price range in the form "%min,max"
                        String range = str.substring(1);
                        // The split is at the first comma: for "%100,500", range is "100,500",
                        // minText is "100" and maxText is "500".
                        String minText = range.substring(0, range.indexOf(","));
                        String maxText = range.substring(range.indexOf(",") + 1);
                        Log.d("filterString", range + "," + minText + "," + maxText);
                        Double offerPrice;
                        Double minPrice;
                        Double maxPrice;
                        try {
                            offerPrice = Double.valueOf(((OrderRecord) list.get(i)).getOfferPrice());
                            minPrice = Double.valueOf(minText);
                            maxPrice = Double.valueOf(maxText);
                        } catch (Exception e) {
                            offerPrice = 0.0;
                            minPrice = 0.0;
                            maxPrice = 0.0;
                        }
                        Log.d("filterString1", minPrice + "," + maxPrice);
                        // Both ends are inclusive: with min 100 and max 500, offer prices 100 and
                        // 500 pass and 99.99 is skipped.
                        if (!(offerPrice >= minPrice) || !(offerPrice <= maxPrice)) {
                            continue;
                        }
                    } else if (!(str.toLowerCase().contains(((OrderRecord) list.get(i)).getName().toLowerCase()) || ((OrderRecord) list.get(i)).getName().toLowerCase().contains(str.toLowerCase()) || str.toLowerCase().contains(((OrderRecord) list.get(i)).getVehicleMake().toLowerCase()) || ((OrderRecord) list.get(i)).getVehicleMake().toLowerCase().contains(str.toLowerCase()) || str.toLowerCase().contains(((OrderRecord) list.get(i)).getVehicleModel().toLowerCase()) || ((OrderRecord) list.get(i)).getVehicleModel().toLowerCase().contains(str.toLowerCase()) || str.toLowerCase().contains(((OrderRecord) list.get(i)).getVehicleYear().toLowerCase()) || ((OrderRecord) list.get(i)).getVehicleYear().toLowerCase().contains(str.toLowerCase()) || str.toLowerCase().contains(((OrderRecord) list.get(i)).getOemNumber().toLowerCase()) || ((OrderRecord) list.get(i)).getOemNumber().toLowerCase().contains(str.toLowerCase()))) {
                        continue;
                    }
                    AppUtils.retryCount = 1;
                    arrayList.add(list.get(i));
                    Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                } else {
                    // An empty query copies every record through and leaves retryCount at 0.
                    arrayList.add(list.get(i));
                }
            }
            filterResults.values = arrayList;
            filterResults.count = arrayList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Only a non-empty result replaces products. With no matches the adapter is
            // invalidated and products keeps its previous contents.
            if (filterResults.count > 0) {
                StockUpdateProductAdapter.this.products = (ArrayList) filterResults.values;
                StockUpdateProductAdapter.this.notifyDataSetChanged();
            } else {
                StockUpdateProductAdapter.this.notifyDataSetInvalidated();
            }
        }
    }



    @Override
    public int getCount()
    {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        return productFilter;
    }

    @Override
    public OrderRecord getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across filtering.
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // A fresh dialog view, builder and slab ListView are made on every bind, whether or not
        // the row has slabs. The dialog itself is created only in the slab branch below.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogView = inflater.inflate(R.layout.custom_slab_layout, null);
        ListView mainListView = (ListView) dialogView.findViewById(R.id.mainListView);
        dialogBuilder.setView(dialogView);
        // A one-element array lets SlabDialogClickListener and DialogDismissListener share this
        // slot and see the dialog once dialogs[0] is assigned.
        final AlertDialog[] dialogs = new AlertDialog[1];

        ViewHolder viewHolder;
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated and its views are cached in a ViewHolder on the tag. A recycled
        // row reuses that holder, so every per-record value below must be set again on each bind
        // or the row keeps another record's state.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.custom_main_stockupdateproduct, null);
            viewHolder = new ViewHolder();

            viewHolder.productImage = convertView.findViewById(R.id.imgproduct);
            viewHolder.productName = convertView.findViewById(R.id.txtproduct);
            viewHolder.updateStockButton = convertView.findViewById(R.id.updateStock_btn);
            viewHolder.outOfStockCheckBox = convertView.findViewById(R.id.outOfStock_CB);
            viewHolder.resetButton = convertView.findViewById(R.id.reset_btn);
            viewHolder.caseText = convertView.findViewById(R.id.txtcase);
            viewHolder.volumeText = convertView.findViewById(R.id.txtvolume);
            viewHolder.unitText = convertView.findViewById(R.id.txtunit);
            viewHolder.offerPriceText = convertView.findViewById(R.id.txtofferprice);
            viewHolder.plusText = convertView.findViewById(R.id.imgplus);
            viewHolder.minusText = convertView.findViewById(R.id.imgminus);
            viewHolder.countEdit = convertView.findViewById(R.id.txtcount);
            viewHolder.discountText = convertView.findViewById(R.id.txtdiscount);
            viewHolder.whereUseText = convertView.findViewById(R.id.txtWhereUse);
            viewHolder.gstText = convertView.findViewById(R.id.txtgst);
            viewHolder.favIcon = convertView.findViewById(R.id.txtfav);
            viewHolder.offersText = convertView.findViewById(R.id.txtOffers);
            viewHolder.outOfStockText = convertView.findViewById(R.id.txtout);
            viewHolder.addCartLayout = convertView.findViewById(R.id.addcart);
            viewHolder.infoText = convertView.findViewById(R.id.txtinfo);
            viewHolder.pdfText = convertView.findViewById(R.id.txtpdf);
            // Applied only to infoText and pdfText, and only when a row is first inflated.
            // Recycled rows keep the typeface.
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            viewHolder.infoText.setTypeface(font);
            viewHolder.pdfText.setTypeface(font);
            ImageView btnCancle = (ImageView) convertView.findViewById(R.id.btn_cancle_dialog_slabs);
            viewHolder.unitRateText = convertView.findViewById(R.id.txtunitrate);
            viewHolder.offerRateText = convertView.findViewById(R.id.txtofferrate);
            viewHolder.caseSizeText = convertView.findViewById(R.id.txtcasesize);
            LinearLayout llNameDetails = convertView.findViewById(R.id.rl_prodName);

            //Vehicle details
            RelativeLayout productDetails = convertView.findViewById(R.id.Prod_Details_RL);
            RelativeLayout vehicleDetails = convertView.findViewById(R.id.Vehicle_Details_RL);
            viewHolder.vehicleMakeText = convertView.findViewById(R.id.Vehicle_Make_tv);
            viewHolder.vehicleModelText = convertView.findViewById(R.id.Vehicle_Model_tv);
            viewHolder.vehicleYearText = convertView.findViewById(R.id.Vehicle_Year_tv);
            viewHolder.vehicleOemText = convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            viewHolder.vehicleBrandText = convertView.findViewById(R.id.Vehicle_Brand_Name);

            viewHolder.priceText = convertView.findViewById(R.id.txtprice);
            viewHolder.schemePriceText = convertView.findViewById(R.id.txtschemeprice);
            viewHolder.schemeNameText = convertView.findViewById(R.id.txtschemename);
            viewHolder.schemeNameText.setSelected(true);
            viewHolder.tagText = convertView.findViewById(R.id.txttag);

            Log.d("YTagY","orderType in MultiStockUpdateProductAdapter: "+AppConfig.orderType);

            // Hidden once at inflate. whereUseText is toggled again per record below and hidden
            // once more at the end of getView.
            viewHolder.vehicleBrandText.setVisibility(View.GONE);
            viewHolder.vehicleOemText.setVisibility(View.GONE);
            viewHolder.whereUseText.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Per-record binding starts here and runs for both new and recycled rows.
        final OrderRecord orderRecord = products.get(position);
        if (orderRecord.getWhereUse().isEmpty())
        {
            viewHolder.whereUseText.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.whereUseText.setVisibility(View.VISIBLE);
        }

        // Positions go into the tags on every bind because recycled views move between rows. Click
        // handlers read v.getTag() to report which row changed.
        viewHolder.plusText.setTag(position);

        viewHolder.minusText.setTag(position);

        viewHolder.countEdit.setTag(position);

        viewHolder.favIcon.setTag(position);
        viewHolder.updateStockButton.setTag(position);
        viewHolder.outOfStockCheckBox.setTag(position);
        viewHolder.resetButton.setTag(position);

        // The image URL is domain_name, Product_Image_Url and the record's image name joined with
        // no separator added.
        final Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + orderRecord.getImage());
        viewHolder.productImage.setImageURI(uri);

        viewHolder.productName.setText(orderRecord.getName());

        viewHolder.vehicleMakeText.setText(orderRecord.getVehicleMake());
        viewHolder.vehicleModelText.setText(orderRecord.getVehicleModel());
        viewHolder.vehicleYearText.setText(orderRecord.getVehicleYear());

        viewHolder.vehicleOemText.setText(context.getString(R.string.PartNumber) + " " + orderRecord.getOemNumber());
        viewHolder.vehicleBrandText.setText(orderRecord.getBrand());

        viewHolder.volumeText.setText(orderRecord.getVolume());

        viewHolder.unitText.setText(orderRecord.getUnit());

        viewHolder.gstText.setText(orderRecord.getGst());

        viewHolder.offerPriceText.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + orderRecord.getOfferPrice());

        viewHolder.priceText.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) +orderRecord.getMrp());

        viewHolder.unitRateText.setText(context.getString(R.string.Rs) + orderRecord.getUnitRate());

        viewHolder.offerRateText.setText(context.getString(R.string.Rs) + orderRecord.getOfferRate());

        viewHolder.countEdit.setText(String.valueOf(orderRecord.getQuantity()));
        // Moves the cursor to the end so typing appends to the shown quantity.
        viewHolder.countEdit.setSelection(viewHolder.countEdit.getText().length());

        viewHolder.caseSizeText.setText(orderRecord.getCaseSize());

        // The scheme price must parse as a double here. The "#.00" format keeps two decimals and
        // drops a lone leading zero, so 12.5 shows as 12.50 and 0.5 as .50.
        final Double schemePriceDouble = Double.parseDouble(orderRecord.getSchemePrice());
        final DecimalFormat format = new DecimalFormat("#.00");

        viewHolder.schemePriceText.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + format.format(schemePriceDouble));

        viewHolder.schemeNameText.setText(orderRecord.getSchemeName());
        // Clears all paint flags, including a strike-through left on a recycled row, before the
        // scheme check decides again.
        viewHolder.offerPriceText.setPaintFlags(0);

        viewHolder.offerPriceText.invalidate();
        // Scheme flag 0 hides the scheme name, price and tag. Any other integer strikes through
        // the offer price and shows them. The flag must parse as an integer.
        if (Integer.parseInt(orderRecord.getSchemeFlag()) == 0) {

            viewHolder.schemeNameText.setVisibility(View.GONE);
            viewHolder.schemePriceText.setVisibility(View.GONE);
            viewHolder.tagText.setVisibility(View.GONE);

            viewHolder.offerPriceText.setPaintFlags(0);
            viewHolder.offerPriceText.invalidate();
        } else {
            viewHolder.offerPriceText.setPaintFlags(viewHolder.offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.schemeNameText.setVisibility(View.VISIBLE);
            viewHolder.schemePriceText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setVisibility(View.VISIBLE);
        }

        // Slab pricing applies when the slab flag contains Y. The slabs fill the dialog list and
        // pick the offer price for the current quantity.
        if (orderRecord.getSlabFlag().contains("Y")) {
            viewHolder.offersText.setVisibility(View.VISIBLE);
            List<String> low = new ArrayList<String>();
            low.add(String.format("%10s", "Qty") + String.format("%20s", "Offer Price"));
            int len = 0;

            int len2 = orderRecord.getSlabs().size();
            for (int i = 0; i < len2; i++) {
                PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                String bname = s.getMinQty() + " - " + s.getMaxQty();
                if (bname.length() > len) {
                    len = bname.length();
                }
            }
            Log.v("len", String.valueOf(len));
            // Copied into a typed list for SlabAdapter. dialogs[0] is created after the adapter is
            // set on the dialog's list.
            ArrayList<PriceSlab> slabList = new ArrayList<PriceSlab>();
            for (int i = 0; i < len2; i++) {
                slabList.add((PriceSlab) (orderRecord.getSlabs().get(i)));
            }
            SlabAdapter adap = new SlabAdapter(context, slabList);
            mainListView.setAdapter(adap);
            dialogs[0] = dialogBuilder.create();

            // Bounds come from the first slab with the lowest minQty and the first with the
            // highest maxQty. With slabs 1-9 at 100, 10-49 at 95 and 50-99 at 90: quantity 0 or 1
            // gives 100, 20 lands in 10-49 and gives 95, and 99 or 120 gives 90. A quantity in no
            // slab keeps the previous offer price. With an empty slab list, every quantity gets
            // "0.0". The choice is written back into the record, so binding changes its offer
            // price.
            if (orderRecord.getSlabFlag().contains("Y")) {
                len2 = orderRecord.getSlabs().size();
                int minSlab;
                int maxSlab;
                String minSlabPrice = "0.0", maxSlabPrice = "0.0";
                minSlab = 99999;
                maxSlab = 0;
                for (int i = 0; i < len2; i++) {
                    PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                    if (Integer.parseInt(s.getMinQty()) < minSlab) {
                        minSlab = Integer.parseInt(s.getMinQty());
                        minSlabPrice = s.getSlabPrice();
                    }
                }
                for (int i = 0; i < len2; i++) {
                    PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                    if (Integer.parseInt(s.getMaxQty()) > maxSlab) {
                        maxSlab = Integer.parseInt(s.getMaxQty());
                        maxSlabPrice = s.getSlabPrice();
                    }
                }

                if (orderRecord.getQuantity() <= minSlab) {
                    orderRecord.setOfferPrice(minSlabPrice);
                } else if (orderRecord.getQuantity() >= maxSlab) {
                    orderRecord.setOfferPrice(maxSlabPrice);
                } else if (orderRecord.getQuantity() < maxSlab) {
                    for (int i = 0; i < len2; i++) {
                        PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                        if (orderRecord.getQuantity() >= Integer.parseInt(s.getMinQty()) && orderRecord.getQuantity() <= Integer.parseInt(s.getMaxQty())) {
                            orderRecord.setOfferPrice(s.getSlabPrice());
                            Log.v("slab", s.getSlabPrice());
                            break;
                        }
                    }
                }
            }


            // Set again because the slab choice above may have changed the price written into the
            // offer text earlier.
            viewHolder.offerPriceText.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + orderRecord.getOfferPrice());
        }
        else
        {
            viewHolder.offersText.setVisibility(View.GONE);
        }

        // Attached on every bind. When the slab flag lacks Y, the dialog slot stays empty, and
        // offersText is GONE in that case.
        viewHolder.offersText.setOnClickListener(new SlabDialogClickListener(this,dialogs, dialogView));
        Log.v("Cust Margin", orderRecord.getMarginType() + orderRecord.getMargin());
        // An empty margin type shows the off value with "Off". Otherwise it shows the margin with
        // "Margin".
        if (orderRecord.getMarginType() == "" || orderRecord.getMarginType().isEmpty() || orderRecord.getMarginType().equals("")) {
            viewHolder.discountText.setText(orderRecord.getOffValue() + "%\nOff");
        } else {

            viewHolder.discountText.setText(orderRecord.getMargin() + "%\nMargin");
        }
        try {
            // Any margin type shows the badge. Without one, an off value of 0 or below hides it.
            // "NaN" parses but fails the <= 0 test and is hidden by the contains check. A
            // non-numeric value such as "null" throws and is hidden in the catch.
            if (!orderRecord.getMarginType().equals(""))
                viewHolder.discountText.setVisibility(View.VISIBLE);
            else if (Double.valueOf(orderRecord.getOffValue()) <= 0 || orderRecord.getOffValue().contains("null") || orderRecord.getOffValue().contains("NaN"))
                viewHolder.discountText.setVisibility(View.INVISIBLE);
            else
                viewHolder.discountText.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            viewHolder.discountText.setVisibility(View.INVISIBLE);
        }

        // The PDF icon shows only when the record has a PDF URL. Its click opens ViewPdfActivity
        // with the record's name under pdf_link and the string "false" under invoicePDF.
        if (!orderRecord.getPdfUrl().equals("")) {
            viewHolder.pdfText.setVisibility(View.VISIBLE);
            viewHolder.pdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ViewPdfActivity.class);
                    intent.putExtra("pdf_link",orderRecord.getName());
                    intent.putExtra("invoicePDF","false");
                    context.startActivity(intent);
                }
            });
        }
        else
        {
            viewHolder.pdfText.setVisibility(View.INVISIBLE);
        }

        // This choice is overridden later, because favIcon is made GONE at the end of getView.
        if(AppConfig.selfType.equals("FSO")||!sessionHelper.isLoggedIn())
            viewHolder.favIcon.setVisibility(View.INVISIBLE);
        else
            viewHolder.favIcon.setVisibility(View.VISIBLE);
        viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A favourite flag containing 0 adds the record to AppUtils.results and marks it
                // 1. Otherwise the record is removed and marked 0. addToFavourites runs before
                // setFavourite, so the stored copy carries the flag value from before the click.
                if (orderRecord.getFavourite().contains("0"))
                {

                    addToFavourites(getItem((Integer) v.getTag()), true);
                    orderRecord.setFavourite("1");
                    Log.d("---","epage.FavList in MultiProductAdapter's If Block:"+AppUtils.results.toString());
                }
                else
                {

                    addToFavourites(getItem((Integer)v.getTag()), false);
                    orderRecord.setFavourite("0");
                    Log.d("---","epage.FavList in MultiProductAdapter's Else Block:"+AppUtils.results.toString());
                }
                // Rebinds so the icon below is redrawn from the new flag.
                notifyDataSetChanged();
            }
        });
        viewHolder.countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, a lone 0 is cleared so the user types a fresh quantity instead of
                // appending to 0.
                if (hasFocus) {
                    int i = v.getId();
                    EditText et = (EditText)v;
                    Log.v("getting focus", "here");
                    if (et.getText().toString().equals("0"))
                        et.setText("");
                }

            }
        });
        viewHolder.whereUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("caller", "MultiProductAdapter");
                bundle.putSerializable("item", orderRecord);
                // The context must be a MainActivity, or this cast throws ClassCastException.
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.replaceFragmentNoBundle(new WhereUseFragment(), bundle);
            }
        });

        // Listeners are replaced on every bind, so each one captures the holder and the record
        // last bound to this row.
        final ViewHolder capturedHolder = viewHolder;
        viewHolder.plusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus raises the quantity only from 0 upward. After any change, a positive
                // quantity makes the record active and non-editable. At 0, an out-of-stock record
                // stays active and any other becomes inactive. Minus and typed quantity apply the
                // same rules.
                if (orderRecord.getQuantity() >= 0)
                {
                    orderRecord.setQuantity(orderRecord.getQuantity() + 1);
                }
                if (orderRecord.getQuantity() > 0)
                {
                    orderRecord.setActive(true);
                    orderRecord.setEditable(false);
                }
                else if (orderRecord.isOutOfStock())
                {
                    orderRecord.setActive(true);
                }
                else
                {
                    orderRecord.setActive(false);
                }

                capturedHolder.countEdit.setText(String.valueOf(orderRecord.getQuantity()));
                capturedHolder.countEdit.setSelection(capturedHolder.countEdit.getText().length());

                if (onFavouriteListener != null)
                {
                    // Plus reports through onFavouriteListener, and only when that listener is
                    // set.
                    onFavouriteListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
                }
            }
        });

        viewHolder.minusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at 0, so minus never yields a negative quantity. It is the only
                // change reported to onMinusListener.
                if (orderRecord.getQuantity() > 0) {
                    orderRecord.setQuantity(orderRecord.getQuantity() - 1);
                }
                if (orderRecord.getQuantity() > 0)
                {
                    orderRecord.setActive(true);
                    orderRecord.setEditable(false);
                }
                else if (orderRecord.isOutOfStock())
                {
                    orderRecord.setActive(true);
                }
                else
                {
                    orderRecord.setActive(false);
                }


                capturedHolder.countEdit.setText(String.valueOf(orderRecord.getQuantity()));
                capturedHolder.countEdit.setSelection(capturedHolder.countEdit.getText().length());

                if (onMinusListener != null)
                {
                    onMinusListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
                }
            }
        });

        viewHolder.countEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. A non-empty entry sets the quantity, applies
                // the active and editable rules, hides the keyboard, reprices by slab, reports the
                // row and returns true to consume the action. An empty entry resets the record to
                // 0 and inactive and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!capturedHolder.countEdit.getText().toString().equals("")) {
                        Log.v("Next Button clicked", "here" + v.getText().toString());
                        // The entry must be an integer string, or parseInt throws
                        // NumberFormatException.
                        orderRecord.setQuantity(Integer.parseInt(v.getText().toString()));

                        if (orderRecord.getQuantity() > 0)
                        {
                            orderRecord.setActive(true);
                            orderRecord.setEditable(false);
                        }
                        else if (orderRecord.isOutOfStock())
                        {
                            orderRecord.setActive(true);
                        }
                        else
                        {
                            orderRecord.setActive(false);
                        }

                        capturedHolder.countEdit.setText(String.valueOf(orderRecord.getQuantity()));
                        capturedHolder.countEdit.setSelection(capturedHolder.countEdit.getText().length());

                        InputMethodManager inputManager = (InputMethodManager) v
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        // The keyboard is hidden and focus cleared only when the field still holds
                        // focus.
                        if (v.hasFocus())
                        {
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            v.clearFocus();
                        }

                        // This is the same slab choice as in binding. Here the offer text gets the
                        // bare slab price without the Offer and Rs prefix, until the next bind
                        // rewrites it.
                        if (orderRecord.getSlabFlag().contains("Y")) {
                            int len2 = orderRecord.getSlabs().size();
                            int minSlab;
                            int maxSlab;
                            String minSlabPrice = "0.0", maxSlabPrice = "0.0";
                            minSlab = 99999;
                            maxSlab = 0;
                            for (int i = 0; i < len2; i++) {
                                PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                                if (Integer.parseInt(s.getMinQty()) < minSlab) {
                                    minSlab = Integer.parseInt(s.getMinQty());
                                    minSlabPrice = s.getSlabPrice();
                                }
                            }
                            for (int i = 0; i < len2; i++) {
                                PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                                if (Integer.parseInt(s.getMaxQty()) > maxSlab) {
                                    maxSlab = Integer.parseInt(s.getMaxQty());
                                    maxSlabPrice = s.getSlabPrice();
                                }
                            }

                            if (orderRecord.getQuantity() <= minSlab) {
                                capturedHolder.offerPriceText.setText(minSlabPrice);
                                orderRecord.setOfferPrice(minSlabPrice);
                            } else if (orderRecord.getQuantity() >= maxSlab) {
                                capturedHolder.offerPriceText.setText(maxSlabPrice);
                                orderRecord.setOfferPrice(maxSlabPrice);
                            } else if (orderRecord.getQuantity() < maxSlab) {
                                for (int i = 0; i < len2; i++) {
                                    PriceSlab s = (PriceSlab) (orderRecord.getSlabs().get(i));
                                    if (orderRecord.getQuantity() >= Integer.parseInt(s.getMinQty()) && orderRecord.getQuantity() <= Integer.parseInt(s.getMaxQty())) {
                                        capturedHolder.offerPriceText.setText(s.getSlabPrice());
                                        orderRecord.setOfferPrice(s.getSlabPrice());
                                        Log.v("slab", s.getSlabPrice());
                                        break;
                                    }
                                }
                            }
                        }

                        onFavouriteListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
                        return true;
                    }
                    else
                    {
                        // An empty entry counts as 0 and makes the record inactive, whatever its
                        // out-of-stock state.
                        orderRecord.setQuantity(0);

                        capturedHolder.countEdit.setText(String.valueOf(orderRecord.getQuantity()));
                        capturedHolder.countEdit.setSelection(capturedHolder.countEdit.getText().length());

                        orderRecord.setActive(false);
                    }
                }
                return false;
            }
        });
        // The icon is picked from the favourite flag on every bind, so a recycled row does not
        // keep another record's icon.
        if (orderRecord.getFavourite().contains("1")) {
            viewHolder.favIcon.setImageResource(R.drawable.favorite);
        } else {
            viewHolder.favIcon.setImageResource(R.drawable.heart);
        }

        // For an editable record, out of stock hides minus, count, plus and reset, and in stock
        // shows them. A non-editable record unticks the box, overriding the setChecked just above,
        // and shows the controls.
        viewHolder.outOfStockCheckBox.setChecked(orderRecord.isOutOfStock());
        if (orderRecord.isEditable())
        {
            if (orderRecord.isOutOfStock())
            {
                viewHolder.minusText.setVisibility(View.INVISIBLE);
                viewHolder.countEdit.setVisibility(View.INVISIBLE);
                viewHolder.plusText.setVisibility(View.INVISIBLE);
                viewHolder.resetButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.minusText.setVisibility(View.VISIBLE);
                viewHolder.countEdit.setVisibility(View.VISIBLE);
                viewHolder.plusText.setVisibility(View.VISIBLE);
                viewHolder.resetButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            viewHolder.outOfStockCheckBox.setChecked(false);
            viewHolder.minusText.setVisibility(View.VISIBLE);
            viewHolder.countEdit.setVisibility(View.VISIBLE);
            viewHolder.plusText.setVisibility(View.VISIBLE);
            viewHolder.resetButton.setVisibility(View.VISIBLE);
        }

        Log.d("Out of Stock: ", orderRecord.getOutOfStockText());
        viewHolder.outOfStockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the box marks the record out of stock, active and editable with quantity
                // 0. Unticking clears the mark and makes it inactive and non-editable. The
                // quantity controls change only on the next bind.
                if (capturedHolder.outOfStockCheckBox.isChecked())
                {
                    orderRecord.setActive(true);
                    orderRecord.setEditable(true);
                    orderRecord.setOutOfStock("1");
                    orderRecord.setQuantity(0);
                }
                else
                {
                    orderRecord.setActive(false);
                    orderRecord.setEditable(false);
                    orderRecord.setOutOfStock("0");
                }
                // Only the listener is told here. The box state and record change, but no rebind
                // is requested.
                onFavouriteListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
            }
        });

        viewHolder.updateStockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches the row to quantity entry: the add-cart area and reset show, this
                // button goes, and the record becomes active with quantity 0. getView never resets
                // these three views' visibility, so they stay as set on this row's views after
                // notifyDataSetChanged rebinds.
                capturedHolder.addCartLayout.setVisibility(View.VISIBLE);
                capturedHolder.resetButton.setVisibility(View.VISIBLE);
                capturedHolder.updateStockButton.setVisibility(View.GONE);
                orderRecord.setActive(true);
                AppUtils.hideKeyboard(v, context);
                orderRecord.setQuantity(0);
                notifyDataSetChanged();
                onFavouriteListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
            }
        });

        viewHolder.resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reset sets the quantity to 0 and the record inactive, shows the add-cart area
                // and hides the update button, then rebinds and reports the row.
                capturedHolder.countEdit.setText("0");
                capturedHolder.countEdit.setSelection(capturedHolder.countEdit.getText().length());
                capturedHolder.addCartLayout.setVisibility(View.VISIBLE);
                capturedHolder.updateStockButton.setVisibility(View.GONE);
                AppUtils.hideKeyboard(v, context);
                orderRecord.setQuantity(0);
                orderRecord.setActive(false);
                notifyDataSetChanged();
                onFavouriteListener.onItemChanged((Integer) v.getTag(), orderRecord.getName());
            }
        });


        // Runs last, so favIcon and whereUseText end up GONE on every bind, overriding the earlier
        // login and whereUse checks.
        viewHolder.favIcon.setVisibility(View.GONE);
        viewHolder.whereUseText.setVisibility(View.GONE);
        viewHolder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.outOfStockText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.caseSizeText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.caseText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.volumeText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.unitText.setTypeface(Typeface.DEFAULT_BOLD);

        return convertView;
    }

    /**
     * Caches a row's views on its tag so recycled rows skip findViewById. There is one holder per
     * inflated row.
     */
    static class ViewHolder
    {
        TextView vehicleYearText;
        EditText countEdit;
        Button updateStockButton;
        Button resetButton;
        CheckBox outOfStockCheckBox;
        SimpleDraweeView productImage;
        TextView productName;
        TextView volumeText;
        TextView unitText;
        TextView offerPriceText;
        TextView discountText;
        TextView gstText;
        TextView whereUseText;
        TextView offersText;
        TextView priceText;
        TextView schemePriceText;
        TextView schemeNameText;
        TextView unitRateText;
        TextView offerRateText;
        TextView tagText;
        TextView caseSizeText;
        TextView plusText;
        TextView minusText;
        TextView infoText;
        TextView pdfText;
        TextView vehicleMakeText;
        TextView vehicleModelText;
        TextView vehicleOemText;
        TextView vehicleBrandText;
        LinearLayout addCartLayout;
        TextView outOfStockText;
        TextView caseText;
        ImageView favIcon;
    }

    /**
     * Both callbacks share one signature. This one receives plus, typed quantity, out-of-stock,
     * update and reset changes, while OnQuantityMinusListener receives only minus.
     */
    public interface OnQuantityChangeListener
    {
        void onItemChanged(Integer position, String itemName);
    }

    public interface OnQuantityMinusListener
    {
        void onItemChanged(Integer position, String itemName);
    }

    /**
     * Builds an OrderDetails copy of the record with store values from AppConfig and a computed
     * total, and reprices the source record by slab. It then removes AppUtils.results entries with
     * the same item code whose stock status equals AppConfig.storeName, and adds the copy only
     * when fav is true. With fav false the call only removes.
     */
    public void addToFavourites(OrderRecord productDetails, boolean fav)
    {
        OrderDetails orderDetails = new OrderDetails();

        orderDetails.setStoreSeparator(AppConfig.storeName);
        orderDetails.setStoreVersion(AppConfig.storeNo);
        orderDetails.setBasePrice(AppConfig.minOrderAmount);
        orderDetails.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        orderDetails.setDeliveryCharge(AppConfig.deliveryCharge);
        orderDetails.setItemCode(productDetails.getItemCode());
        orderDetails.setName(productDetails.getName());

        orderDetails.setVehicleMake(productDetails.getVehicleMake());
        orderDetails.setVehicleModel(productDetails.getVehicleModel());
        orderDetails.setVehicleYear(productDetails.getVehicleYear());
        orderDetails.setOemNumber(productDetails.getOemNumber());
        orderDetails.setBrand(productDetails.getBrand());

        orderDetails.setStockStatus(productDetails.getStockStatus());
        orderDetails.setSku(productDetails.getSku());
        orderDetails.setWhereUse(productDetails.getWhereUse());
        orderDetails.setFavourite(productDetails.getFavourite());
        orderDetails.setUnit(productDetails.getUnit());
        orderDetails.setVolume(productDetails.getVolume());
        orderDetails.setImage(productDetails.getImage());
        orderDetails.setMrp(productDetails.getMrp());
        orderDetails.setOfferPrice(productDetails.getOfferPrice());
        orderDetails.setSchemeFlag(productDetails.getSchemeFlag());
        orderDetails.setSchemePrice(productDetails.getSchemePrice());
        orderDetails.setSchemeName(productDetails.getSchemeName());
        orderDetails.setMarginType(productDetails.getMarginType());
        orderDetails.setMargin(productDetails.getMargin());
        orderDetails.setQuantity(productDetails.getQuantity());
        Double subtotal;
        // The total uses the base price when the store version parses to 0, and the sale price
        // otherwise. Quantity 3 with base price "50" gives 150.0. Both values must parse as
        // numbers.
        if (Integer.parseInt(orderDetails.getStoreVersion()) == 0)
        {
            subtotal = orderDetails.getQuantity() * Double.parseDouble(orderDetails.getBasePrice());
        }
        else
        {
            subtotal = orderDetails.getQuantity() * Double.parseDouble(orderDetails.getSalePrice());
        }
        orderDetails.setTotal(subtotal);
        orderDetails.setOffValue(productDetails.getOffValue());
        orderDetails.setOutOfStockText(productDetails.getOutOfStockText());
        orderDetails.setUnitRate(productDetails.getUnitRate());
        orderDetails.setOfferRate(productDetails.getOfferRate());
        orderDetails.setTag(productDetails.getTag());
        orderDetails.setPdfUrl(productDetails.getPdfUrl());
        orderDetails.setCaseSize(productDetails.getCaseSize());
        orderDetails.setGst(productDetails.getGst());
        orderDetails.setSlabs(productDetails.getSlabs());
        orderDetails.setSlabFlag(productDetails.getSlabFlag());

        // This is the same slab choice as in getView, ordered as lowest, in range, else highest.
        // It updates only productDetails, after that record's offer price was already copied into
        // orderDetails above.
        if (productDetails.getSlabFlag().contains("Y")) {
            int len2 = productDetails.getSlabs().size();
            int minSlab;
            int maxSlab;
            String minSlabPrice = "0.0", maxSlabPrice = "0.0";
            minSlab = 99999;
            maxSlab = 0;
            for (int i = 0; i < len2; i++) {
                PriceSlab s = (PriceSlab) (productDetails.getSlabs().get(i));
                if (Integer.parseInt(s.getMinQty()) < minSlab) {
                    minSlab = Integer.parseInt(s.getMinQty());
                    minSlabPrice = s.getSlabPrice();
                }
            }
            for (int i = 0; i < len2; i++) {
                PriceSlab s = (PriceSlab) (productDetails.getSlabs().get(i));
                if (Integer.parseInt(s.getMaxQty()) > maxSlab) {
                    maxSlab = Integer.parseInt(s.getMaxQty());
                    maxSlabPrice = s.getSlabPrice();
                }
            }

            if (productDetails.getQuantity() <= minSlab) {
                productDetails.setOfferPrice(minSlabPrice);
            } else if (productDetails.getQuantity() < maxSlab) {
                for (int i = 0; i < len2; i++) {
                    PriceSlab s = (PriceSlab) (productDetails.getSlabs().get(i));
                    if (productDetails.getQuantity() >= Integer.parseInt(s.getMinQty()) && productDetails.getQuantity() <= Integer.parseInt(s.getMaxQty())) {
                        productDetails.setOfferPrice(s.getSlabPrice());
                        Log.v("slab", s.getSlabPrice());
                        break;
                    }
                }
            } else {
                productDetails.setOfferPrice(maxSlabPrice);
            }
        }

        // Drops entries with the same item code whose stock status equals AppConfig.storeName,
        // before any add.
        for (int i = 0; i < AppUtils.results.size(); i++)
            if (productDetails.getItemCode().equals(AppUtils.results.get(i).getItemCode())) {
                if (AppUtils.results.get(i).getStockStatus().equals(AppConfig.storeName)) {
                    AppUtils.results.remove(i);
                }
            }

        if (fav)
        {
            AppUtils.results.add(orderDetails);
        }
        Log.d("---","epage.FavList in MultiStockUpdateProductAdapter's addtofav():"+AppUtils.results.toString());
    }
}
