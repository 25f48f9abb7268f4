/*
 * Lists favourite items held as Invoice objects, filling each row's texts, prices and flags from
 * Invoice getters, and lets the user add an item to the cart, open its info text or PDF, and
 * toggle it as a favourite. getView binds a cached ViewHolder per row and stores the row position
 * in button tags, which the shared click handlers read back. Favourite toggling goes through
 * updateCart, which copies the Invoice into an OrderDetails and adds or removes it in the shared
 * AppUtils.results list, matched by invoice number and listKey. ProductFilter narrows the list
 * from allProducts by name text or by a price range, and publishResults swaps the products list
 * that getCount, getItem and getView read.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.Util.StorePreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.s244_myfamilymart.R;

public class FavProductAdapter extends ArrayAdapter<Invoice> implements Filterable {
    LoginPreferences session;
    private LayoutInflater inflater;
    /**
     * Rows read by getCount, getItem and getView; publishResults replaces it with a filtered list,
     * after which it no longer refers to allProducts.
     */
    private List<Invoice> products;
    /**
     * Unfiltered source that ProductFilter reads on every filter pass.
     */
    private List<Invoice> allProducts;
    private ProductFilter filter = new ProductFilter();
    private Context context;
    private OnAddToCartListener cartListener;
    private OnFavoriteRemovedListener favoriteListener;
    /**
     * Store id of this list, compared with each OrderDetails storeId when updateCart drops an
     * earlier entry.
     */
    private String listKey;

    public FavProductAdapter(Context mContext, String listkey, List<Invoice> products,
                             OnAddToCartListener cartListener, AdapterCallback callback,
                             OnFavoriteRemovedListener favoriteListener) {
        super(mContext, R.layout.custom_main_product, products);
        AppController.getInstance().getImageLoader();
        this.context = mContext;
        this.products = products;
        this.cartListener = cartListener;
        new AppUtils();
        this.products = products;
        session = new LoginPreferences(mContext);
        // allProducts and products now reference the same list object, so a favourite removal made
        // before any filter also shrinks the filter source.
        allProducts = products;
        new StorePreferences(mContext);
        this.favoriteListener = favoriteListener;
        this.listKey = listkey;
    }
    /**
     * Mirrors one item into the shared AppUtils.results cart list: copies the Invoice fields and
     * the AppConfig store settings into a new OrderDetails, drops earlier entries for the same
     * invoice number and listKey, then appends the new one only when isAdd is true, so calling it
     * with false just removes the item.
     */
    public void updateCart(Invoice product, boolean isAdd) {
        OrderDetails model = new OrderDetails();
        /*Store Details*/
        model.setStoreVersion(AppConfig.storeNo);
        model.setStoreSeparator(AppConfig.storeName);
        model.setBasePrice(AppConfig.minOrderAmount);
        model.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        model.setDeliveryCharge(AppConfig.deliveryCharge);

        /*Product Details*/
        model.setInvoiceNo(product.getInvoiceNo());
        model.setInvoiceDate(product.getInvoiceDate());
        model.setSignature(product.getSignature());
        model.setStatus(product.getStatus());
        model.setTotal(product.getTotal());
        model.setSubtotal(product.getSubtotal());
        model.setBalance(product.getBalance());
        model.setTax(product.getTax());
        model.setDiscount(product.getDiscount());
        model.setTaxLines(product.getTaxLines());
        model.setPayments(product.getPayments());

        model.setShipAddress(product.getShipAddress());

        model.setBillName(product.getBillName());
        model.setDueDate(product.getDueDate());
        model.setBillAddress(product.getBillAddress());
        model.setBillEmail(product.getBillEmail());
        model.setBillPhone(product.getBillPhone());
        model.setShippingCharge(product.getShippingCharge());
        model.setGrandTotal(product.getGrandTotal());//scheme
        model.setRoundOff(product.getRoundOff());//scheme name
        model.setRef(product.getRef());
        model.setRemark(product.getRemark());
        model.setItemCount(product.getItemCount());
        // Unit price depends on the store setting: when storeNo parses to 0 the getBillPhone value
        // (shown as the offer price) is used, otherwise getGrandTotal (shown as the scheme price).
        // storeNo and the chosen field must be numeric strings or a NumberFormatException escapes.
        // Example: storeNo "0", getBillPhone "25.5" and itemCount 2 give amount 51.0.
        double amount = Double.parseDouble(Integer.parseInt(model.getStoreVersion()) == 0 ? product.getBillPhone() : product.getGrandTotal());
        model.setAmount(product.getItemCount() * amount);
        model.setShipName(product.getShipName());
        model.setCustomerId(product.getCustomerId());
        model.setTerms(product.getTerms());
        model.setShipEmail(product.getShipEmail());
        model.setCurrency(product.getCurrency());
        model.setPoNumber(product.getPoNumber());
        model.setNotes(product.getNotes());
        model.setShipPhone(product.getShipPhone());

        // Removes the existing entry for this invoice number of the group's store (listKey), so the
        // shared AppUtils.results list keeps at most one such entry before an add.
        for (int i = 0; i < AppUtils.results.size(); i++) {
            if(product.getInvoiceNo().equals(AppUtils.results.get(i).getInvoiceNo()) && AppUtils.results.get(i).getStoreId().equals(listKey)) {
                AppUtils.results.remove(i);
            }
        }
        if (isAdd)
            AppUtils.results.add(model);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Invoice getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once on first use and reused for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        final ViewHolder holder;
        // New rows are inflated and their child views cached in a ViewHolder kept as the row tag;
        // recycled rows only read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_fav_product, null);
            holder = new ViewHolder();
            holder.productImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.imgproduct);
            holder.productName = (TextView) convertView
                    .findViewById(R.id.txtproduct);
            holder.whereUse = convertView.findViewById(R.id.txtWhereUse);
            holder.volume = (TextView) convertView
                    .findViewById(R.id.txtvolume);
            holder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.offerPrice = (TextView) convertView.findViewById(R.id.txtofferprice);
            holder.addToCartButton = (TextView) convertView.findViewById(R.id.imgadd);
            holder.discount = (TextView) convertView.findViewById(R.id.txtdiscount);
            convertView.findViewById(R.id.divbottom);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.txtfav);
            holder.outOfStockLabel = (TextView) convertView.findViewById(R.id.txtout);
            LinearLayout addCartLayout = (LinearLayout) convertView.findViewById(R.id.addcart);
            holder.infoButton = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.pdfButton = (TextView) convertView.findViewById(R.id.txtpdf);

            // The icon font is loaded from assets for each newly inflated row so the info and PDF
            // texts draw with its glyphs.
            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.infoButton.setTypeface(iconFont);
            holder.pdfButton.setTypeface(iconFont);
            holder.offersLabel = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.offersLabel.setVisibility(View.GONE);
            RelativeLayout productDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            RelativeLayout vehicleDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);
            holder.vehicleMake = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.oemNumber = (TextView) convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.brandName = (TextView) convertView.findViewById(R.id.Vehicle_Brand_Name);
            holder.price = (TextView) convertView.findViewById(R.id.txtprice);
            holder.caseSize = (TextView) convertView.findViewById(R.id.txtcasesize);
            holder.schemePrice = (TextView) convertView.findViewById(R.id.txtschemeprice);
            holder.schemeName = (TextView) convertView.findViewById(R.id.txtschemename);
            holder.schemeName.setSelected(true);
            holder.tag = (TextView) convertView.findViewById(R.id.txttag);
            // These visibilities are set only on inflation; whereUse is set again for each item
            // below.
            holder.oemNumber.setVisibility(View.GONE);
            holder.brandName.setVisibility(View.VISIBLE);
            holder.whereUse.setVisibility(View.GONE);

            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Invoice p = products.get(position);

        // The where-used link shows only for items whose payments list is non-empty; getPayments
        // must not return null or isEmpty throws.
        if (p.getPayments().isEmpty()) {
            holder.whereUse.setVisibility(View.GONE);
        } else {
            holder.whereUse.setVisibility(View.VISIBLE);
        }

        // Row position goes into the tags so the click handlers can find the item; it is refreshed
        // on every bind because recycled rows change position.
        holder.addToCartButton.setTag(position);
        holder.favoriteIcon.setTag(position);
        holder.tag.setTag(position);

        final String Product_Image_URL = context.getString(R.string.domain_name) +
                context.getString(R.string.Product_Image_Url);
        // Image address is the domain string, then the image path string, then getBillAddress
        // appended unchanged.
        String encodedProduct_Image_URL = Product_Image_URL + p.getBillAddress();
        Uri productImageUri = Uri.parse(encodedProduct_Image_URL);
        holder.productImage.setImageURI(productImageUri);
        holder.productName.setText(p.getInvoiceDate());
        holder.vehicleMake.setText(p.getStatus());
        holder.vehicleModel.setText(p.getTotal());
        holder.vehicleYear.setText(p.getSubtotal());
        holder.oemNumber.setText(context.getString(R.string.PartNumber) + " " + p.getBalance());
        holder.brandName.setText(p.getTax());
        holder.caseSize.setText(p.getPoNumber());
        holder.volume.setText(p.getDueDate());
        holder.unit.setText(p.getBillName());
        holder.offerPrice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + p.getBillPhone());
        holder.price.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + p.getBillEmail());
        // Badge uses getRemark with Margin when getRef is non-empty, otherwise getShipName with
        // Off; e.g. empty ref and shipName "15" show "15%" over "Off".
        holder.discount.setText((p.getRef() != "" && !p.getRef().isEmpty() && !p.getRef().equals("") ? p.getRemark() + "%\nMargin" : p.getShipName() + "%\nOff"));
        // The badge is hidden but keeps its space when getShipName parses to zero or less, even if
        // the Margin text was chosen; a non-numeric value throws here.
        if (Double.valueOf(p.getShipName()) <= 0)
            holder.discount.setVisibility(View.INVISIBLE);
        else
            holder.discount.setVisibility(View.VISIBLE);

        // The context is cast to MainActivity to swap in the where-used screen, so the adapter
        // must be built with that activity; the item travels as a Serializable with caller set to
        // this adapter's name.
        holder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle wherUse = new Bundle();
                wherUse.putString("caller", "FavProductAdapter");
                wherUse.putSerializable("item", p);
                ((MainActivity) context).replaceFragment(new WhereUseFragment(), wherUse);

            }
        });

        // The #.00 pattern always prints two decimals and an optional integer part, e.g. "12.5"
        // becomes 12.50 and "0.5" becomes .50.
        Double schemeprice = Double.parseDouble(p.getGrandTotal());
        DecimalFormat df = new DecimalFormat("#.00");
        holder.schemePrice.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + df.format(schemeprice));
        holder.schemeName.setText(p.getRoundOff());
        // Strike-through is cleared first because a recycled row may still carry it from an
        // earlier item.
        holder.offerPrice.setPaintFlags(0);
        holder.offerPrice.invalidate();

        // getShippingCharge acts as a scheme switch: 0 hides the scheme name, price and tag, any
        // other integer shows them; it must be an integer string.
        if (Integer.parseInt(p.getShippingCharge()) == 0) {
            holder.schemeName.setVisibility(View.GONE);
            holder.schemePrice.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.offerPrice.setPaintFlags(0);
            holder.offerPrice.invalidate();
        } else {
            // Equal scheme and offer price texts mean no reduction, so the offer price stays
            // unstruck and the scheme price is hidden but keeps its space; the test compares
            // strings, so "10" and "10.0" count as different.
            if (p.getGrandTotal().equals(p.getBillPhone())) {
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
                holder.schemeName.setVisibility(View.VISIBLE);
                holder.schemePrice.setVisibility(View.INVISIBLE);
            } else {
                // Otherwise the offer price is struck through and the scheme price is shown beside
                // it.
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.schemeName.setVisibility(View.VISIBLE);
                holder.schemePrice.setVisibility(View.VISIBLE);
            }
            holder.tag.setVisibility(View.VISIBLE);
        }
        holder.unit.setText(p.getBillName());

        holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
                holder.addToCartButton.setAnimation(animation);

                // Each tap adds one to the count held on the Invoice object, which updateCart
                // later multiplies by the unit price; a negative count is left unchanged.
                if (p.getItemCount()>=0){
                    p.setItemCount(p.getItemCount()+1);
                    Log.v("itemfav","itemcount"+p.getItemCount()+listKey);
                }
                if (cartListener != null) {
                    // The listener gets the position read from the button tag and the
                    // getInvoiceDate text; the toast appears even when no listener is set.
                    cartListener.onAddToCart((Integer) v.getTag(), p.getInvoiceDate());
                }
                AppUtils.showToast("Product has been added in to cart", context);
            }
        });

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; it shows the getShipEmail text and closes
                // through its cancel image.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                dialogBuilder.setView(dialogView);

                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                final TextView dialogInformationTV = (TextView) dialogView.findViewById(R.id.tv_dialog_information);

                ImageView btnCancel = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_information);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                dialogInformationTV.setText(p.getShipEmail());

            }
        });

        // The PDF button is hidden but keeps its space when getCurrency is empty; otherwise it
        // opens ViewPdfActivity with getInvoiceDate as pdf_link and invoicePDF set to the string
        // false.
        if (p.getCurrency().equals("")) {
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(context, ViewPdfActivity.class);
                    in.putExtra("pdf_link", p.getInvoiceDate());
                    in.putExtra("invoicePDF", "false");
                    context.startActivity(in);
                }
            });
        }

        // The favourite toggle is shown only to logged-in users, checked through LoginPreferences
        // on each bind.
        if (session.isLoggedIn()) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.INVISIBLE);

        }
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getShipAddress carries the favourite flag: containing "0" means not yet a
                // favourite, so the tap adds the item to the cart list at once and marks it "1";
                // the icon is chosen from this flag near the end of getView.
                if (p.getShipAddress().contains("0")) {

                    updateCart(getItem((Integer) view.getTag()), true);
                    p.setShipAddress("1");
                } else {
                    // Any other flag asks for confirmation first; with setCancelable false the
                    // dialog closes only through its buttons.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Remove Favorite Product");
                    dialog.setCancelable(false);
                    dialog.setMessage("Are you sure to remove this Product from favorites list?");
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateCart(getItem((Integer) view.getTag()), false);
                            p.setShipAddress("0");
                            // The row is removed at the tagged position from products, which is
                            // also allProducts until a filter result replaces it, and the
                            // favourite listener is told afterwards.
                            products.remove((int) view.getTag());
                            notifyDataSetChanged();
                            dialog.dismiss();
                            if (favoriteListener != null)
                                favoriteListener.onRemoved();
                        }
                    });
                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    Dialog d = dialog.create();
                    // The context must be an Activity; the dialog is shown only while that
                    // activity is not finishing.
                    if (!((Activity) context).isFinishing()) {
                        if (!d.isShowing()) {
                            dialog.show();
                        }
                    }

                }
            }
        });
        // The favorite image is used when the flag contains "1" and the heart image otherwise, set
        // on every bind so recycled rows don't keep an old icon.
        holder.favoriteIcon.setImageResource((p.getShipAddress().contains("1")) ? R.drawable.favorite : R.drawable.heart);
        // getShipPhone equal to "1" marks the item out of stock: the label replaces the add
        // button.
        if (p.getShipPhone().equals("1")) {
            holder.outOfStockLabel.setVisibility(View.VISIBLE);
            holder.addToCartButton.setVisibility(View.GONE);
        } else {
            holder.outOfStockLabel.setVisibility(View.GONE);
            holder.addToCartButton.setVisibility(View.VISIBLE);
        }

        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.outOfStockLabel.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Receives the tapped row's position and the item's getInvoiceDate text, passed in as
     * signature.
     */
    public interface OnAddToCartListener {
        void onAddToCart(Integer tag, String signature);
    }

    /**
     * Called after the user confirms a removal and the row has been taken out of the list.
     */
    public interface OnFavoriteRemovedListener {
        void onRemoved();
    }

    public interface AdapterCallback {
    }

    /**
     * Filtering runs on the Filter worker thread and always reads allProducts, not the currently
     * shown list; publishResults then runs on the UI thread.
     */
    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // AppUtils.retryCount ends as 1 only if at least one item matched a non-empty query;
            // an empty query returns every item yet leaves it 0.
            AppUtils.retryCount=0;
            // The query is lowercased and trimmed; a null CharSequence makes toString throw.
            String filterString = charSequence.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();
            final List<Invoice> list = allProducts;
            int count = list.size();
            final ArrayList<Invoice> nlist = new ArrayList<Invoice>(count);
            for (int i = 0; i < count; i++) {
                if (filterString.length() > 0) {
                    // a leading "%" means a price range given as "min,max"
                    if (filterString.startsWith("%")) {
                        String rangeString = filterString.substring(1);
                        // The range is split at the first comma, so the query must contain one or
                        // substring throws; e.g. "%10,50" keeps items priced from 10 to 50
                        // inclusive.
                        String range1 = rangeString.substring(0, rangeString.indexOf(","));
                        String range2 = rangeString.substring(rangeString.indexOf(",")+1);
                        Log.d("filterString", rangeString +","+ range1 +","+ range2);
                        Double priceDouble = 0.0, range1Value = 0.0, range2Value = 0.0;
                        try {
                            // If the price or either bound fails to parse, all three become 0.0,
                            // and 0 lies within 0 to 0, so such an item is kept.
                            priceDouble = Double.valueOf(list.get(i).getBillPhone());//price
                            range1Value = Double.valueOf(range1);
                            range2Value = Double.valueOf(range2);
                        }catch (Exception e){
                            priceDouble = 0.0;
                            range1Value = 0.0;
                            range2Value = 0.0;
                        }
                        Log.d("filterString1", range1Value +","+ range2Value);
                        if (priceDouble >= range1Value && priceDouble <= range2Value){
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                        }
                    } else {
                        // Names are matched both ways, so "rice" matches "Basmati Rice" and "rice
                        // bag" matches an item named "Rice".
                        if (filterString.toLowerCase().contains(list.get(i).getInvoiceDate().toLowerCase()) ||
                                list.get(i).getInvoiceDate().toLowerCase().contains(filterString.toLowerCase())) {
                            AppUtils.retryCount=1;
                            nlist.add(list.get(i));
                            Log.d("recordcount", String.valueOf(AppUtils.retryCount));
                        }
                    }
                } else {
                    // An empty query keeps every item.
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // With no matches products stays as it was and the view is only invalidated, so
            // getCount still reports the earlier rows.
            if (results.count > 0) {
                // Filtered Product
                products = (ArrayList<Invoice>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    ;

    /**
     * Child views of one row, cached in the row's tag so rebinding skips findViewById.
     */
    static class ViewHolder {
        SimpleDraweeView productImage;
        TextView productName, whereUse,volume, unit,offerPrice;
        TextView infoButton;
        TextView addToCartButton;
        TextView schemePrice, schemeName;
        TextView discount;
        TextView caseSize;
        ImageView favoriteIcon;
        TextView pdfButton,outOfStockLabel;
        TextView offersLabel,vehicleMake,vehicleModel,vehicleYear,oemNumber,brandName,price,tag;

    }
}
