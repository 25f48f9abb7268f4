/*
 * Binds ProductItem rows whose quantities feed return details: each row shows prices, scheme and
 * slab offers and stock state, and lets a logged-in store change the quantity, open the return
 * details screen, view a PDF or toggle a favourite. getView caches row views in a ViewHolder, and
 * because rows are recycled it resets per-item visibility, text and listeners on each call.
 * Quantity changes mutate the ProductItem directly and are reported through QuantityListener or
 * CartListener with the row position taken from view tags. Slab pricing picks a price from the
 * item's PriceSlab list by quantity, in getView, in the Done handler and in addToFavourites.
 * ProductFilter searches the constructor's list and swaps the displayed items list that getCount,
 * getItem and getView read. Favourites and return details go through static lists in AppUtils.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import shop.snapkirana.b2b_demo.fragment.ReturnDetailsFragment2;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ProductItem;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.s244_myfamilymart.R;

public class ProductAdapter extends ArrayAdapter<ProductItem> implements Serializable {

    /**
     * Called after the plus button or the keyboard Done action changes a row's quantity, with the
     * row position read from the view tag and the product name.
     */
    public interface QuantityListener {
        void onQuantityChanged(Integer position,String s);
    }

    /**
     * Called after the minus button is tapped, with the row position and product name, even when
     * quantity was already 0 and nothing changed.
     */
    public interface CartListener {
        void onCartChanged(Integer position,String s);
    }
    Context context;
    /**
     * The list currently displayed; it starts as the constructor's list and is replaced by
     * ProductFilter.publishResults, so getCount, getItem and getView follow the latest non-empty
     * filter result.
     */
    private List<ProductItem> items;
    private ProductAdapter.ProductFilter filter = new ProductAdapter.ProductFilter();
    /**
     * Keeps the constructor's list; ProductFilter reads from here on each query, so a search runs
     * over the full data rather than over the previous result.
     */
    private List<ProductItem> filteredItems;
    private QuantityListener quantityListener;
    private CartListener cartListener;
    /**
     * Checked by the quantity and favourite controls to decide whether to act or send the user to
     * the login screen.
     */
    LoginPreferences session;
    /**
     * The caller's list is stored by reference, not copied, so items, filteredItems and the
     * ArrayAdapter storage all point at one list until the first filter result replaces items.
     */
    public ProductAdapter(Context context, List<ProductItem> items,QuantityListener listener,CartListener cartListener) {
        super(context, R.layout.custom_main_product, items);
        List<ReturnCartItem> selectedProducts = new ArrayList<>();
        List<ReturnCartItem> selectedProducts1 = new ArrayList<>();
        this.context = context;
        this.items = items;
        this.quantityListener = listener;
        this.cartListener = cartListener;
        AppUtils utils = new AppUtils();
        this.items = items;
        session = new LoginPreferences(context);
        filteredItems = items;
        this.context= context;
        StorePreferences sharedPrefence = new StorePreferences(context);
    }

    @Override
    public int getCount() {
        // Counts the items field rather than ArrayAdapter's own storage, so the number of rows
        // follows the filter.
        return items.size();
    }

    @Override
    public ProductItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current list, so the same product can get a different id
        // after filtering.
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Caches the view lookups of one row layout; it is stored as the row's tag so a recycled row
     * skips findViewById.
     */
    static class ViewHolder {
        SimpleDraweeView productImage;
        TextView productName,volume,unit,offerPrice,discount,schemePrice,unitRate,offerRate,caseSize,gst,plus,minus,outOfStock,whereUse,offers,mrp,caseLabel,vehicleModel,vehicleYear,oemNumber,brandName;
        ImageView favourite;
        TextView schemeName,tag,info,pdf,vehicleMake;
        LinearLayout returnDetailsLayout,addCart;
        EditText count;
        Button returnDetailsButton;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh builder and slab dialog view are made on each getView call, so each bind gets
        // its own dialog; the dialog itself is created further down only when the item has slabs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogViewreasonspinner = inflater.inflate(R.layout.custom_slab_layout, null);
        final ListView lview = (ListView) dialogViewreasonspinner.findViewById(R.id.mainListView);
        builder.setView(dialogViewreasonspinner);
        // One-element array so the dialog assigned later in this method can be shared with
        // SlabDialogListener and DismissDialogListener, which read slot 0 at click time.
        final AlertDialog[] dialog = new AlertDialog[1];
        ProductAdapter.ViewHolder holder;
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A new row is inflated and its holder filled; a recycled row takes the holder back from
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_main_returnproduct, null);
            holder = new ProductAdapter.ViewHolder();
            holder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);
            holder.productName = (TextView) convertView.findViewById(R.id.txtproduct);

            LinearLayout parent_ll_batch_details = (LinearLayout)convertView.findViewById(R.id.parent_ll_batch_details);
            holder.returnDetailsLayout = (LinearLayout) convertView.findViewById(R.id.returnDetails_btn_ll);
            LinearLayout button_ll_batch_details = (LinearLayout)convertView.findViewById(R.id.button_ll_batch_details);
            LinearLayout child1_ll_batch_details = (LinearLayout)convertView.findViewById(R.id.child1_ll_batch_details);
            EditText batchQty_et_batch_details= (EditText)convertView.findViewById(R.id.batchQty);
            EditText batchNo_et_batch_details = (EditText)convertView.findViewById(R.id.batchNo);
            EditText batchDate_et_batch_details = (EditText)convertView.findViewById(R.id.batchDate);
            Button addBatch_btn_batch_details = (Button)convertView.findViewById(R.id.addBatch_btn);
            holder.returnDetailsButton = (Button)convertView.findViewById(R.id.returnDetails_btn);

            Button deleteBatch_btn_batch_details = (Button)convertView.findViewById(R.id.deleteBatch_btn);
            Spinner return_reason_spinner_batch_details = (Spinner) convertView.findViewById(R.id.return_reason_spinner);

            holder.caseLabel = (TextView) convertView.findViewById(R.id.txtcase);
            holder.volume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.offerPrice = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.plus = (TextView) convertView.findViewById(R.id.imgplus);
            holder.minus = (TextView) convertView.findViewById(R.id.imgminus);
            holder.count = (EditText) convertView.findViewById(R.id.txtcount);
            holder.discount = (TextView) convertView.findViewById(R.id.txtdiscount);
            holder.whereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.gst = (TextView) convertView.findViewById(R.id.txtgst);
            holder.favourite = (ImageView) convertView.findViewById(R.id.txtfav);
            holder.offers = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.outOfStock = (TextView) convertView.findViewById(R.id.txtout);
            holder.addCart = (LinearLayout) convertView.findViewById(R.id.addcart);

            holder.info = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.pdf = (TextView) convertView.findViewById(R.id.txtpdf);


            // The icon font from assets is applied to the info and pdf views; this runs once per
            // new row, not per bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.info.setTypeface(font);
            holder.pdf.setTypeface(font);

            ImageView close_dialog_popup = (ImageView)convertView.findViewById(R.id.btn_cancle_dialog_slabs);
            holder.unitRate = (TextView) convertView.findViewById(R.id.txtunitrate);
            holder.offerRate = (TextView) convertView.findViewById(R.id.txtofferrate);
            holder.caseSize = (TextView) convertView.findViewById(R.id.txtcasesize);
            LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.rl_prodName);
            RelativeLayout mainLayout1 = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            RelativeLayout mainLayout2 = (RelativeLayout)convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.vehicleMake = (TextView)convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel = (TextView)convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear = (TextView)convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.oemNumber = (TextView)convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.brandName = (TextView)convertView.findViewById(R.id.Vehicle_Brand_Name);
            holder.mrp = (TextView) convertView.findViewById(R.id.txtprice);
            holder.schemePrice = (TextView) convertView.findViewById(R.id.txtschemeprice);
            holder.schemeName = (TextView) convertView.findViewById(R.id.txtschemename);
            holder.schemeName.setSelected(true);
            holder.tag = (TextView) convertView.findViewById(R.id.txttag);

            Log.d("----------:","orderType in MultiReturnProductAdapter: "+ AppConfig.orderType);
            // Fixed visibilities set once when the row is created; whereUse is set again per item
            // further down.
            holder.oemNumber.setVisibility(View.GONE);
            holder.brandName.setVisibility(View.VISIBLE);
            holder.whereUse.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ProductAdapter.ViewHolder) convertView.getTag();
        }

        // Everything from here runs on each bind and has to set each per-item state, because a
        // recycled row still carries the previous item's visibility, text and listeners.
        final ProductItem item = items.get(position);
        // Return details are offered only for a positive quantity; both branches are needed so a
        // recycled row loses the button when the new item has quantity 0.
        if(item.getQuantity() >0){
            holder.returnDetailsLayout.setVisibility(View.VISIBLE);

        } else {
            holder.returnDetailsLayout.setVisibility(View.GONE);
        }
        final ViewHolder finalHolder = holder;
        // Looks the item up by code in AppUtils.brands; nothing happens when no entry matches, and
        // each matching entry triggers its own alert or navigation.
        holder.returnDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("YTag","item.getReturnDetailsAvailable on Return Details button pressed: "+item.getReturnDetailsAvailable().toString());
                for(int j=0;j<AppUtils.brands.size();j++){

                    ReturnCartItem selProd = AppUtils.brands.get(j);
                    if(item.getCode().equals(selProd.getCode())){
                        // When return details are already saved for this product, the user must
                        // confirm before ReturnDetailsFragment2 opens again; No only closes the
                        // alert.
                        if(selProd.hasReturnDetails()){
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle("Alert!");
                            alertDialog.setMessage("Previously saved return details of " + item.getName() + " " + item.getVolume() + item.getUnit() + " will be lost, are you sure to continue?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The item goes to the fragment serialized under the
                                                // key item; context must be a MainActivity for the
                                                // replaceFragment cast.
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("item", item);
                                                ((MainActivity) context).replaceFragment(new ReturnDetailsFragment2(),bundle);
                                            }

                                        });

                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            alertDialog.create().show();
                        }
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", item);
                            ((MainActivity) context).replaceFragment(new ReturnDetailsFragment2(),bundle);
                        }
                    }
                }
            }
        });
        // Where-use is shown only when the item has where-use text, though the end of getView
        // hides it again on each row.
        if(item.getWhereUse().isEmpty()){
            holder.whereUse.setVisibility(View.GONE);
        } else {
            holder.whereUse.setVisibility(View.VISIBLE);
        }
        // Position tags let the listeners report which row fired, through view.getTag().
        holder.plus.setTag(position);
        holder.minus.setTag(position);
        holder.count.setTag(position);
        holder.favourite.setTag(position);

        final ViewHolder finalHolder1 = holder;

        // The image URL is the domain string, then the product image path string, then the item's
        // image name, joined with no separator added.
        Uri imageUri = Uri.parse(context.getString(R.string.domain_name)+context.getString(R.string.Product_Image_Url)+item.getImage());
        holder.productImage.setImageURI(imageUri);

        holder.productName.setText(item.getName());

        holder.vehicleMake.setText(item.getVehicleMake());
        holder.vehicleModel.setText(item.getVehicleModel());
        holder.vehicleYear.setText(item.getVehicleYear());
        // The part-number label is prefixed here, but this view is hidden when the row is created.
        holder.oemNumber.setText(context.getString(R.string.PartNumber)+" "+item.getOemNumber());


        holder.brandName.setText(item.getBrandName());

        holder.volume.setText(item.getVolume());
        holder.unit.setText(item.getUnit());

            holder.gst.setText(item.getGst());
            holder.offerPrice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + item.getOfferPrice());
            holder.mrp.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + item.getMrp());
            holder.unitRate.setText(context.getString(R.string.Rs) + item.getUnitRate());
            holder.offerRate.setText(context.getString(R.string.Rs) + item.getOfferRate());
            // Shows the stored quantity, replacing any unsubmitted text the previous item of a
            // recycled row left in the field.
            holder.count.setText(String.valueOf(item.getQuantity()));
            holder.caseSize.setText(item.getCaseSize());

            // The scheme price string is parsed and shown with two decimals: 12.5 shows as 12.50
            // and 0.5 as .50, since # requires no integer digit.
            Double price = Double.parseDouble(item.getSchemePrice());
            DecimalFormat f = new DecimalFormat("#.00");
            holder.schemePrice.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + f.format(price));
            holder.schemeName.setText(item.getSchemeName());
            // Clears any strike-through left from a recycled row before the scheme rules decide it
            // again.
            holder.offerPrice.setPaintFlags(0);
            holder.offerPrice.invalidate();
            // Scheme flag 0 hides all scheme views; otherwise the offer price is struck through
            // only when the scheme price string differs from it, so 100 against 100.00 counts as
            // different.
            if (Integer.parseInt(item.getSchemeFlag()) == 0) {
                holder.schemeName.setVisibility(View.GONE);
                holder.schemePrice.setVisibility(View.GONE);
                holder.tag.setVisibility(View.GONE);
                holder.offerPrice.setPaintFlags(0);
                holder.offerPrice.invalidate();
            } else {
                if (item.getSchemePrice().equals(item.getOfferPrice())) {
                    // Reuses the flags just cleared above, so the offer price stays unstruck when
                    // scheme and offer prices match.
                    holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
                    holder.schemeName.setVisibility(View.VISIBLE);
                    holder.schemePrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.schemeName.setVisibility(View.VISIBLE);
                    holder.schemePrice.setVisibility(View.VISIBLE);
                }
                holder.tag.setVisibility(View.VISIBLE);
            }

            // With slabs, the dialog list is filled with the item's PriceSlab entries and the
            // Offers link shown; without them the link is hidden and dialog slot 0 stays null.
            if (item.getSlabFlag().contains("Y")) {
                holder.offers.setVisibility(View.VISIBLE);
                List<String> slabHeader = new ArrayList<>();
                slabHeader.add(String.format("%10s", "Qty") + String.format("%20s", "Offer Price"));
                // Finds the length of the longest min - max range text, which is only logged.
                int ctr = item.getSlabs().size();
                int maxLength = 0;
                for(int i=0; i<ctr; i++) {
                    PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                    String range = slab.getMinQty() + " - " + slab.getMaxQty();
                    if(range.length() > maxLength) {
                        maxLength = range.length();
                    }
                }
                Log.v("len", String.valueOf(maxLength));
                ArrayList<PriceSlab> slabs = new ArrayList<>();
                for(int i=0; i<ctr; i++) {
                    slabs.add((PriceSlab) item.getSlabs().get(i));
                }
                // The dialog's ListView shows one SlabAdapter row per slab, copied into a new
                // list.
                lview.setAdapter(new SlabAdapter(context, slabs));
                dialog[0] = builder.create();
                if(item.getSlabFlag().contains("Y")) {
                    // pick the slab price that matches the current quantity
                    int slabCount = item.getSlabs().size();
                    // These start values let the first loop find the smallest minQty and the
                    // second the largest maxQty; with no slabs, min stays 99999, so any quantity
                    // takes the fallback price 0.0.
                    int min = 99999;
                    int max = 0;
                    String minPrice = "0.0";
                    String maxPrice = "0.0";
                    // Strict < keeps the first slab when several share the smallest minQty; the >
                    // test below does the same for the largest maxQty.
                    for(int i=0; i<slabCount;i++) {
                        PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                        if(Integer.parseInt(slab.getMinQty()) < min) {
                            min = Integer.parseInt(slab.getMinQty());
                            minPrice = slab.getPrice();
                        }
                    }
                    for(int i=0; i<slabCount; i++) {
                        PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                        if(Integer.parseInt(slab.getMaxQty()) > max) {
                            max = Integer.parseInt(slab.getMaxQty());
                            maxPrice = slab.getPrice();
                        }
                    }
                    // Quantity at or below the lowest minQty takes that slab's price, quantity at
                    // or above the highest maxQty takes that slab's price, and anything between
                    // takes the first slab whose range contains it. With slabs 1-10 at 50, 11-20
                    // at 45 and 21-50 at 40: quantity 0 gives 50, 15 gives 45, and 50 or 60 give
                    // 40. A quantity in a gap between ranges leaves the slab price as it was.
                    if(item.getQuantity() <= min) {
                        item.setSlabPrice(minPrice);
                    }
                    else if(item.getQuantity() < max) {
                        for(int i=0; i<slabCount;i++) {
                            PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                            if(item.getQuantity() >= Integer.parseInt(slab.getMinQty()) && item.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                item.setSlabPrice(slab.getPrice());
                                Log.v("slab",slab.getPrice());
                                break;
                            }
                        }
                    }
                    else {
                        item.setSlabPrice(maxPrice);
                    }
                }
            } else {
                holder.offers.setVisibility(View.GONE);
            }
            // The listener reads dialog slot 0 when clicked, so it sees the dialog created in this
            // bind.
            final View view = dialogViewreasonspinner;
            final AlertDialog[] finalDialog = dialog;
            holder.offers.setOnClickListener(new SlabDialogListener(this, finalDialog, view));


            // The discount shows only when it parses to a positive number: null fails to parse and
            // lands in the catch, while NaN parses to NaN, which fails the <= 0 test, so the
            // contains check is what hides it.
            holder.discount.setText(item.getDiscount() + "%\nOFF");
            try {
                Double discount = Double.valueOf(item.getDiscount());
                if (discount <= 0 || item.getDiscount().contains("null") || item.getDiscount().contains("NaN")) {
                    holder.discount.setVisibility(View.INVISIBLE);
                } else {
                    holder.discount.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.discount.setVisibility(View.INVISIBLE);
            }

            Log.d("Out of Stock: ", item.getOutOfStock());
            // Only the exact string 1 marks the item out of stock; then the out-of-stock label
            // replaces the add-cart layout.
            if (item.getOutOfStock().equals("1")) {
                holder.outOfStock.setVisibility(View.VISIBLE);
                holder.addCart.setVisibility(View.GONE);
            } else {
                holder.outOfStock.setVisibility(View.GONE);
                holder.addCart.setVisibility(View.VISIBLE);
            }


            holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Quantity changes need a store login; without one an alert is shown and
                // LoginFragment replaces R.id.frame with a slide animation, added to the back
                // stack so Back returns here.
                if (session.isStoreLoggedIn()) {
                    // Quantity is never negative after the minus and Done handlers, so this
                    // increments; each change sets the return-details flag to false for the new
                    // quantity.
                    if (item.getQuantity() >= 0) {
                        // Increase Product Qty
                        item.setQuantity(item.getQuantity() + 1);
                        item.setReturnDetailsAvailable(false);
                        Log.d("YTag","item.getReturnDetailsAvailable in implus clickListener: "+item.getReturnDetailsAvailable().toString());

                    }
                    finalHolder.count.setText(String.valueOf(item.getQuantity()));
                    // The listener is optional here; the position comes from the tag set during
                    // bind.
                    if (quantityListener != null) {
                        quantityListener.onQuantityChanged((Integer) view.getTag(), item.getName());
                    }
                    if(item.getQuantity()>0){
                        finalHolder.returnDetailsLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                    Fragment newFragment = new LoginFragment();
                    // context must be a FragmentActivity for this cast.
                    FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    transaction.replace(R.id.frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.isStoreLoggedIn()) {
                    // Decrements only above 0, so quantity stops at 0; the cart listener below is
                    // still called when nothing changed.
                    if (item.getQuantity() > 0) {
                        item.setQuantity(item.getQuantity()-1);
                        item.setReturnDetailsAvailable(false);
                        Log.d("YTag","item.getReturnDetailsAvailable in imminus clickListener: "+item.getReturnDetailsAvailable().toString());

                    }
                    finalHolder.count.setText(String.valueOf(item.getQuantity()));
                    if (cartListener != null) {
                        cartListener.onCartChanged((Integer) view.getTag(), item.getName());
                    }
                    // Hides the return details button once quantity reaches 0.
                    if(item.getQuantity()<1){

                            finalHolder.returnDetailsLayout.setVisibility(View.GONE);

                    }
                }
                else {
                    AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                    Fragment newFragment = new LoginFragment();
                    FragmentManager supportFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    transaction.replace(R.id.frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // The PDF icon shows only for a non-empty link; a tap opens ViewPdfActivity with the link
        // and invoicePDF set to the string false.
        if(item.getPdf().equals("")) {
            holder.pdf.setVisibility(View.INVISIBLE);
        } else {
            holder.pdf.setVisibility(View.VISIBLE);
            holder.pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ViewPdfActivity.class);
                    i.putExtra("pdf_link", item.getPdf());
                    i.putExtra("invoicePDF", "false");
                    context.startActivity(i);
                }
            });
        }

        // FSO users and guests get an invisible heart; the end of getView sets it to GONE on each
        // row anyway.
        if(AppConfig.selfType.equals("FSO") || !session.isStoreLoggedIn()) {
            holder.favourite.setVisibility(View.INVISIBLE);
        } else {
            holder.favourite.setVisibility(View.VISIBLE);
        }

        // Toggles the favourite: addToFavourites runs before favFlag flips, so the stored snapshot
        // carries the flag from before the tap; notifyDataSetChanged then rebinds rows to redraw
        // the heart.
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag containing 0 counts as not favourite and is added; any other flag is
                // removed.
                if(item.getFavFlag().contains("0")) {
                    addToFavourites(getItem((Integer) view.getTag()), true);
                    item.setFavFlag("1");
                    Log.d("---", "epage.FavList in MultiProductAdapter's If Block:" + AppUtils.results.toString());
                } else {
                    addToFavourites(getItem((Integer) view.getTag()),false);
                    item.setFavFlag("0");
                    Log.d("---", "epage.FavList in MultiProductAdapter's Else Block:" + AppUtils.results.toString());
                }
                notifyDataSetChanged();
            }
        });

        holder.count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears a lone 0 when the field gains focus so typing replaces it: typing 5 gives
                // 5, not 05.
                if (hasFocus) {
                    EditText price = (EditText)v;
                    Log.v("getting focus","here");
                    if(price.getText().toString().equals("0")) {
                        price.setText("");
                    }
                }
            }
        });

        // Opens WhereUseFragment with the item and the caller string MultiProductAdapter.
        holder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("caller","MultiProductAdapter");
                bundle.putSerializable("item",item);
                ((MainActivity) context).replaceFragment(new WhereUseFragment(), bundle);
            }
        });

        holder.count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard Done action is handled; other actions fall through to return
                // false so the default editor behaviour runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(session.isStoreLoggedIn()) {
                        // An empty field is rejected with an alert, and the action is not
                        // consumed.
                        if(!finalHolder1.count.getText().toString().equals("")) {
                            Log.v("Next Button clicked", "here" + v.getText().toString());
                            // The typed text is parsed and written back, so 007 displays as 7.
                            item.setQuantity(Integer.parseInt(v.getText().toString()));
                            finalHolder1.count.setText(String.valueOf(item.getQuantity()));
                            item.setReturnDetailsAvailable(false);
                            Log.d("YTag","item.getReturnDetailsAvailable in OnEditorActionListener: "+item.getReturnDetailsAvailable().toString());

                            // Hides the keyboard and drops focus only while the field still has
                            // focus.
                            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (v.hasFocus()) {
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                v.clearFocus();
                            }

                            if (item.getQuantity()>0){
                                finalHolder1.returnDetailsLayout.setVisibility(View.VISIBLE);
                            }
                            if (item.getQuantity() < 1) {

                                finalHolder1.returnDetailsLayout.setVisibility(View.GONE);

                            }
                            // Same slab rule as in getView, but the chosen price also replaces the
                            // offer-price text with the bare slab price, without the Offer label
                            // or currency prefix.
                            if(item.getSlabFlag().contains("Y")) {
                                int ctr = item.getSlabs().size();
                                int min = 99999;
                                int max = 0;
                                String minPrice = "0.0";
                                String maxPrice = "0.0";
                                for(int i=0; i<ctr;i++) {
                                    PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                                    if(Integer.parseInt(slab.getMinQty()) < min) {
                                        min = Integer.parseInt(slab.getMinQty());
                                        minPrice = slab.getPrice();
                                    }
                                }
                                for(int i=0; i<ctr; i++) {
                                    PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                                    if(Integer.parseInt(slab.getMaxQty()) > max) {
                                        max = Integer.parseInt(slab.getMaxQty());
                                        maxPrice = slab.getPrice();
                                    }
                                }
                                if(item.getQuantity() <= min) {
                                    finalHolder1.offerPrice.setText(minPrice);
                                    item.setSlabPrice(minPrice);
                                }
                                else if(item.getQuantity() < max) {
                                    for(int i=0; i<ctr;i++) {
                                        PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                                        if(item.getQuantity() >= Integer.parseInt(slab.getMinQty()) && item.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                            finalHolder1.offerPrice.setText(slab.getPrice());
                                            item.setSlabPrice(slab.getPrice());
                                            Log.v("slab",slab.getPrice());
                                            break;
                                        }
                                    }
                                }
                                else {
                                    finalHolder1.offerPrice.setText(maxPrice);
                                    item.setSlabPrice(maxPrice);
                                }
                            }
                            // Reports the new quantity for this row; returning true consumes the
                            // Done action.
                            quantityListener.onQuantityChanged((Integer) v.getTag(), item.getName());
                            return true;
                        } else {
                            AppUtils.showAlert("Error", "Product quantity cannot be empty.", context);
                        }
                    } else {
                        AppUtils.showAlert("Error", context.getString(R.string.CartLoginError), context);
                        Fragment newFragment = new LoginFragment();
                        FragmentManager supportFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        transaction.replace(R.id.frame, newFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return false;
            }
        });

        // The heart icon follows favFlag: the favorite drawable when the flag contains 1, the
        // heart drawable otherwise.
        if(item.getFavFlag().contains("1")) {
            holder.favourite.setImageResource(R.drawable.favorite);
        } else {
            holder.favourite.setImageResource(R.drawable.heart);
        }
        // These run last, so favourite and where-use end up GONE on each row whatever the checks
        // above set.
        holder.favourite.setVisibility(View.GONE);
            holder.whereUse.setVisibility(View.GONE);
        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseSize.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseLabel.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }

    /**
     * Builds an OrderDetails snapshot of the product plus store-level values from AppConfig (store
     * number and name, minimum order amounts, delivery charge) and keeps it in the static
     * AppUtils.results list.
     */
    public void addToFavourites(ProductItem item, boolean isFav) {
        OrderDetails fav = new OrderDetails();
        fav.setStoreVersion(AppConfig.storeNo);
        fav.setStoreSeparator(AppConfig.storeName);
        fav.setBasePrice(AppConfig.minOrderAmount);
        fav.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        fav.setDeliveryCharge(AppConfig.deliveryCharge);
        fav.setCode(item.getCode());
        fav.setName(item.getName());
        fav.setCategory(item.getCategory());
        fav.setVehicleMake(item.getVehicleMake());
        fav.setVehicleModel(item.getVehicleModel());
        fav.setVehicleYear(item.getVehicleYear());
        fav.setOemNumber(item.getOemNumber());
        fav.setBrandName(item.getBrandName());
        fav.setOrderRef(item.getOrderRef());
        fav.setOfferFlag(item.getOfferFlag());
        fav.setWhereUse(item.getWhereUse());
        fav.setFavFlag(item.getFavFlag());
        fav.setUnit(item.getUnit());
        fav.setVolume(item.getVolume());
        fav.setImage(item.getImage());
        fav.setMrp(item.getMrp());
        fav.setOfferPrice(item.getOfferPrice());
        fav.setSchemeFlag(item.getSchemeFlag());
        fav.setSchemePrice(item.getSchemePrice());
        fav.setSchemeName(item.getSchemeName());
        fav.setGstAmount(item.getGstAmount());
        fav.setRemark(item.getRemark());
        fav.setQuantity(item.getQuantity());
        fav.setCaseSize(item.getCaseSize());
        fav.setSlabs(item.getSlabs());
        fav.setSlabFlag(item.getSlabFlag());
        fav.setDiscount(item.getDiscount());
        fav.setOutOfStock(item.getOutOfStock());
        fav.setUnitRate(item.getUnitRate());
        fav.setOfferRate(item.getOfferRate());
        fav.setPdf(item.getPdf());
        fav.setPrice(item.getPrice());
        fav.setGst(item.getGst());
        // The line total uses the offer price when the scheme flag is 0, else the scheme price:
        // quantity 3 at an offer price of 40.5 gives 121.5.
        int scheme = Integer.parseInt(fav.getSchemeFlag());
        if(scheme == 0) {
            fav.setTotal(fav.getQuantity()*Double.parseDouble(fav.getOfferPrice()));
        } else {
            fav.setTotal(fav.getQuantity()*Double.parseDouble(fav.getSchemePrice()));
        }
        // Recomputes the slab price on the item itself with the same rule as getView; the snapshot
        // is not given the slab price.
        if(item.getSlabFlag().contains("Y")) {
            int ctr = item.getSlabs().size();
            int min = 99999;
            int max = 0;
            String minPrice = "0.0";
            String maxPrice = "0.0";
            for(int i=0; i<ctr;i++) {
                PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                if(Integer.parseInt(slab.getMinQty()) < min) {
                    min = Integer.parseInt(slab.getMinQty());
                    minPrice = slab.getPrice();
                }
            }
            for(int i=0; i<ctr; i++) {
                PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                if(Integer.parseInt(slab.getMaxQty()) > max) {
                    max = Integer.parseInt(slab.getMaxQty());
                    maxPrice = slab.getPrice();
                }
            }
            if(item.getQuantity() <= min) {
                item.setSlabPrice(minPrice);
            }
            else if(item.getQuantity() < max) {
                for(int i=0; i<ctr;i++) {
                    PriceSlab slab = (PriceSlab) item.getSlabs().get(i);
                    if(item.getQuantity() >= Integer.parseInt(slab.getMinQty()) && item.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                        item.setSlabPrice(slab.getPrice());
                        Log.v("slab",slab.getPrice());
                        break;
                    }
                }
            }
            else {
                item.setSlabPrice(maxPrice);
            }
        }
        // Drops entries in AppUtils.results carrying this item's code, then adds the snapshot back
        // only when isFav is true, so a false call removes the product from favourites.
        for(int i=0; i< AppUtils.results.size(); i++) {
            if(item.getCode().equals(AppUtils.results.get(i).getCode())) {
                AppUtils.results.remove(i);
            }
        }
        if(isFav) {
            AppUtils.results.add(fav);
        }
        Log.d("---", "epage.FavList in MultiProductAdapter's addtofav():" + AppUtils.results.toString());
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // retryCount ends as 1 when a non-empty query matched at least one item, and stays 0
            // otherwise, including for an empty query, which keeps all items.
            AppUtils.retryCount=0;
            // The query is lowercased and trimmed, so   Oil   searches for oil.
            String filterString = charSequence.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            final List<ProductItem> list = filteredItems;

            int count = list.size();
            final ArrayList<ProductItem> nlist = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                if(filterString.length() > 0) {
                    // A query starting with % is a price range written as %min,max: %100,500 keeps
                    // items whose offer price is from 100 to 500 inclusive; the range is parsed
                    // again for each item.
                    if (filterString.startsWith("%")) {
                        String input = filterString.substring(1);

                        int mycomma = input.indexOf(",");
                        String min_range = input.substring(0, mycomma);
                        String max_range = input.substring(mycomma + 1);
                        Log.d("filterString", input + "," + min_range + "," + max_range);
                        Double item_offerprice, lowervalue, uppervalue;
                        // If any of the three values fails to parse, all three become 0.0 for this
                        // item.
                        try {
                            item_offerprice = Double.valueOf(list.get(i).getOfferPrice());
                            lowervalue = Double.valueOf(min_range);
                            uppervalue = Double.valueOf(max_range);
                        } catch (Exception e) {
                            item_offerprice = 0.0;
                            lowervalue = 0.0;
                            uppervalue = 0.0;
                        }
                        Log.d("filterString1", lowervalue + "," + uppervalue);
                        if ((item_offerprice >= lowervalue) && (item_offerprice <= uppervalue)) {
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                        }
                    } else {
                        // Text search matches in both directions on name, vehicle make, model,
                        // year and OEM number, all lowercased: honda city matches a make of Honda,
                        // and so does hon. Empty vehicle fields are skipped in the
                        // query-contains-field direction because any string contains the empty
                        // string.
                        if (filterString.toLowerCase().contains(list.get(i).getName().toLowerCase()) ||
                                list.get(i).getName().toLowerCase().contains(filterString.toLowerCase()) ||
                                 (!list.get(i).getVehicleMake().isEmpty() && filterString.toLowerCase().contains(list.get(i).getVehicleMake().toLowerCase())) ||
                                list.get(i).getVehicleMake().toLowerCase().contains(filterString.toLowerCase()) ||
                                (!list.get(i).getVehicleModel().isEmpty() && filterString.toLowerCase().contains(list.get(i).getVehicleModel().toLowerCase())) ||
                                list.get(i).getVehicleModel().toLowerCase().contains(filterString.toLowerCase())||
                                (!list.get(i).getVehicleYear().isEmpty() && filterString.toLowerCase().contains(list.get(i).getVehicleYear().toLowerCase()))||
                                list.get(i).getVehicleYear().toLowerCase().contains(filterString.toLowerCase())||
                                (!list.get(i).getOemNumber().isEmpty() && filterString.toLowerCase().contains(list.get(i).getOemNumber().toLowerCase()))||
                                list.get(i).getOemNumber().toLowerCase().contains(filterString.toLowerCase())) {
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                        }
                    }
                } else {
                    // An empty query keeps each item.
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A non-empty result replaces items and redraws the list; with no match, items keeps
            // its previous contents and the adapter is only marked invalidated.
            if (filterResults.count > 0) {
                items = (ArrayList<ProductItem>) filterResults.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
