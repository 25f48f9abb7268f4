/*
 * Binds a list of StockCartItem objects into product rows showing image, names, prices, scheme,
 * vehicle data and stock quantity, reusing rows through a ViewHolder stored as the view tag. Each
 * bind also builds a price-slab dialog and, when the item's slab flag contains "Y", picks the slab
 * price for the current quantity and writes it back with setSlabPrice. The quantity editor and the
 * plus/minus controls change the StockCartItem objects in place, so the products list is state
 * shared with whoever passed it in. Because getView hides the plus/minus controls at its end, the
 * editor's Done action is the visible way quantity changes here.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.StockCartItem;
import shop.snapkirana.s244_myfamilymart.R;

public class ProductListAdapter extends BaseAdapter implements Serializable {

    /**
     * Used for inflating, reading strings and assets, and starting the PDF activity.
     */
    private Context context;
    /**
     * Backing list; items in it are modified by the row listeners, not copied.
     */
    private List<StockCartItem> products;
    AppUtils appUtils = new AppUtils();

    public ProductListAdapter(Context context, List<StockCartItem> products) {
        AppController.getInstance().getImageLoader();
        this.context = context;
        this.products = products;

    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Fills or reuses a row for the item at position, then attaches fresh listeners bound to that
     * item; every listener set here replaces the one a recycled row carried, so actions always
     * target the item now shown.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new slab dialog view is built on every bind, including for recycled rows; the
        // one-element array lets the click listener below read the dialog created later in this
        // method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView1 = inflater.inflate(R.layout.custom_slab_layout, null);
        final ListView mainlistview = (ListView) convertView1.findViewById(R.id.mainListView);
        builder.setView(convertView1);
        final AlertDialog[] dialog = new AlertDialog[1];

        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        // Child lookups happen once per inflated row and are cached in the holder; recycled rows
        // just fetch the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.review_return_adapter_item,
                    null);
            holder = new ViewHolder();

            holder.img_product = (SimpleDraweeView) convertView.findViewById(R.id.imgproduct);

            holder.txt_product = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.viewReturnDetails_btn = (Button) convertView.findViewById(R.id.viewReturnDetails_btn);
            holder.Details_of_product_TV = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.txt_volume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.txt_unit = (TextView) convertView.findViewById(R.id.txtunit);

            holder.txt_offerprice = (TextView) convertView.findViewById(R.id.txtofferprice);

            holder.img_plus = (TextView) convertView.findViewById(R.id.imgplus);

            holder.img_minus = (TextView) convertView.findViewById(R.id.imgminus);
            holder.txt_cart_qty = (EditText) convertView.findViewById(R.id.txtcount);
            // The field starts with no input type so touching the row does not pop a keyboard; the
            // touch listener switches it to numeric input and returns false so normal focus and
            // cursor handling still run.
            holder.txt_cart_qty.setInputType(InputType.TYPE_NULL);
            LinearLayout rl_prodName = (LinearLayout) convertView.findViewById(R.id.rl_prodName);

            final ViewHolder newHolder = holder;
            holder.txt_cart_qty.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    newHolder.txt_cart_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return false;
                }
            });

            holder.txt_Unit_Rate = (TextView) convertView.findViewById(R.id.txtunitrate);

            holder.txt_Offer_Rate = (TextView) convertView.findViewById(R.id.txtofferrate);

            holder.txt_info = (TextView) convertView.findViewById(R.id.txtinfo);
            holder.txt_pdf = (TextView) convertView.findViewById(R.id.txtpdf);

            // Info and PDF controls show glyphs from this icon font, loaded from assets once per
            // newly inflated row.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.txt_info.setTypeface(font);
            holder.txt_pdf.setTypeface(font);

            holder.txt_Case_size = (TextView) convertView.findViewById(R.id.txtcasesize);
            holder.txt_case = (TextView) convertView.findViewById(R.id.txtcase);

            holder.gstTV = (TextView) convertView.findViewById(R.id.txtgst);
            holder.txt_Offer = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.txt_Discount = (TextView) convertView.findViewById(R.id.txtdiscount);

            RelativeLayout Prod_Details_RL = (RelativeLayout) convertView.findViewById(R.id.Prod_Details_RL);
            RelativeLayout Vd_Details_RL = (RelativeLayout) convertView.findViewById(R.id.Vehicle_Details_RL);

            holder.Vc_Make_tv = (TextView) convertView.findViewById(R.id.Vehicle_Make_tv);
            holder.Vc_Model_tv = (TextView) convertView.findViewById(R.id.Vehicle_Model_tv);
            holder.Vc_Year_tv = (TextView) convertView.findViewById(R.id.Vehicle_Year_tv);
            holder.vc_oem_tv = (TextView)convertView.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.vehicle_brand_name_tv = (TextView)convertView.findViewById(R.id.Vehicle_Brand_Name);
            holder.txt_Product_MRP = (TextView) convertView.findViewById(R.id.txtprice);

            holder.txt_Discount.setVisibility(View.GONE);
            holder.txt_Scheme_Price = (TextView) convertView
                    .findViewById(R.id.txtschemeprice);
            holder.tv_quantity = (TextView) convertView.findViewById(R.id.article_quantity);

            holder.txt_Schem_Name_Tv = (TextView) convertView.findViewById(R.id.txtschemename);
            holder.txt_Schem_Name_Tv.setSelected(true);

            holder.txt_Tag = (TextView) convertView.findViewById(R.id.txttag);
            // Brand, part number and where-use views start hidden; the where-use view is set again
            // per item below.
            holder.vehicle_brand_name_tv.setVisibility(View.GONE);
            holder.vc_oem_tv.setVisibility(View.GONE);
            holder.Details_of_product_TV.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Captured by every listener below, so each callback reads and updates this exact item
        // object.
        StockCartItem cartitem = ((StockCartItem) products.get(position));

        // An empty where-use string hides the text; this is overridden by the unconditional hide
        // near the end of the method.
        if(cartitem.getWhereUse().isEmpty()){

           holder.Details_of_product_TV.setVisibility(View.GONE);
        }else {
            holder.Details_of_product_TV.setVisibility(View.VISIBLE);
        }
        holder.img_plus.setTag(position);
        holder.img_minus.setTag(position);
        holder.txt_cart_qty.setTag(position);


        Uri uri;
        // Image address is the domain string, then the product image path string, then the item's
        // image name.
        uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + cartitem.getImage());
        holder.img_product.setImageURI(uri);
        holder.txt_product.setText(cartitem.getProductName());
        holder.tv_quantity.setText("Stock Quantity = " + cartitem.getQuantity());
        holder.Vc_Make_tv.setText(cartitem.getVehicleMake());
        holder.Vc_Model_tv.setText(cartitem.getVehicleModel());
        holder.Vc_Year_tv.setText(cartitem.getVehicleYear());
        holder.vc_oem_tv.setText(context.getString(R.string.PartNumber)+" "+cartitem.getPartNumber());
        holder.vehicle_brand_name_tv.setText(cartitem.getBrandName());
        holder.txt_volume.setText(cartitem.getVolume());
        holder.txt_unit.setText(cartitem.getUnit());
        holder.txt_Case_size.setText(cartitem.getCaseSize());
        holder.txt_offerprice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + cartitem.getOfferPrice());
        // Scheme price must parse as a number or this throws NumberFormatException; the "#.00"
        // pattern always gives two decimals and drops a lone zero before the point, e.g. "45"
        // shows as "45.00" and "0.5" as ".50".
        Double actualRate1 = Double.parseDouble(cartitem.getSchemePrice());
        DecimalFormat df = new DecimalFormat("#.00");
        String schemeprice = df.format(actualRate1);
        holder.txt_Scheme_Price.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + schemeprice);
        holder.txt_Schem_Name_Tv.setText(cartitem.getSchemeName());
        holder.txt_offerprice.setPaintFlags(holder.txt_offerprice.getPaintFlags());

        // A scheme id of 0 hides scheme name, price and tag and removes strikethrough; any other
        // id strikes through the offer price and shows them. Both branches set every flag because
        // a recycled row still holds the previous item's state.
        if (Integer.parseInt(cartitem.getSchemeId()) == 0) {
            holder.txt_Schem_Name_Tv.setVisibility(View.GONE);
            holder.txt_Scheme_Price.setVisibility(View.GONE);
            holder.txt_Tag.setVisibility(View.GONE);
            holder.txt_offerprice.setPaintFlags(holder.txt_offerprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txt_offerprice.setPaintFlags(holder.txt_offerprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_Schem_Name_Tv.setVisibility(View.VISIBLE);
            holder.txt_Scheme_Price.setVisibility(View.VISIBLE);
            holder.txt_Tag.setVisibility(View.VISIBLE);
        }
        holder.txt_Product_MRP.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + cartitem.getMrp());
        holder.gstTV.setText(cartitem.getGst());
        holder.txt_Unit_Rate.setText(context.getString(R.string.Rs) + cartitem.getUnitRate());
        holder.txt_Offer_Rate.setText(context.getString(R.string.Rs) + cartitem.getOfferRate());
        holder.txt_cart_qty.setText(String.valueOf(cartitem.getQuantity()));

        // Substring match, so any flag containing "Y" enables slabs and the offers link.
        if (cartitem.getPriceSlabFlag().contains("Y")) {
            holder.txt_Offer.setVisibility(View.VISIBLE);


            // Copy of the item's slabs that feeds the dialog's list.
            final ArrayList<PriceSlab> SlabList = new ArrayList<>();

            int length = cartitem.getPriceSlabs().size();
            for (int i = 0; i < length; i++) {
                PriceSlab priceSlab = cartitem.getPriceSlabs().get(i);
                SlabList.add(priceSlab);
            }
            SlabAdapter slabAdapter = new SlabAdapter(context, SlabList);
            mainlistview.setAdapter(slabAdapter);
            dialog[0] = builder.create();


            if (cartitem.getPriceSlabFlag().contains("Y")) {

                // Finds the slab with the smallest minimum quantity and the one with the largest
                // maximum, keeping each one's price; on equal values the earlier slab wins because
                // the comparisons are strict. With no slabs both prices stay "0.0" and the
                // smallest minimum stays 99999.
                String firstPriceList = "0.0";
                String lastPriceList = "0.0";
                int firstValue = 99999;
                int lastValue = 0;
                int temp = 0;
                temp = cartitem.getPriceSlabs().size();
                PriceSlab slab;
                // finding lowest and highest in the list
                for (int i1 = 0; i1 < temp; i1++) {

                    slab = cartitem.getPriceSlabs().get(i1);
                    if (Integer.parseInt(slab.getMinQuantity()) < firstValue) {
                        firstValue = Integer.parseInt(slab.getMinQuantity());
                        firstPriceList = slab.getPrice();
                    }
                }

                for (int ij = 0; ij < temp; ij++) {

                    slab = cartitem.getPriceSlabs().get(ij);
                    if (Integer.parseInt(slab.getMaxQuantity()) > lastValue) {
                        lastValue = Integer.parseInt(slab.getMaxQuantity());
                        lastPriceList = slab.getPrice();
                    }
                }

                // Example with slabs 1-10 at 50, 11-50 at 45 and 51-100 at 40: quantity 0 gets 50,
                // quantity 20 gets the containing slab's 45, and 100 or 150 are not below 100 so
                // they get 40. A quantity inside the range but in a gap between slabs matches no
                // slab and keeps its previous slab price.
                if (cartitem.getQuantity() <= firstValue) {
                    cartitem.setSlabPrice(firstPriceList);
                } else if ((cartitem.getQuantity()) < lastValue) {
                    PriceSlab arr;
                    for (int i = 0; i < temp; i++) {

                        arr = cartitem.getPriceSlabs().get(i);
                        if ((cartitem.getQuantity()) >= Integer.parseInt(arr.getMinQuantity()) &&
                                (cartitem.getQuantity()) <= Integer.parseInt(arr.getMaxQuantity())) {
                            cartitem.setSlabPrice(arr.getPrice());
                            Log.v("slab", arr.getPrice());
                            break;
                        }
                    }
                } else {
                    cartitem.setSlabPrice(lastPriceList);
                }
            }

        } else {
            holder.txt_Offer.setVisibility(View.GONE);
        }
        // Only reachable when the offers view is visible, which is exactly when dialog[0] was
        // created above.
        holder.txt_Offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].show();
            }
        });

        final ViewHolder finalHolder = holder;

        // Clearing a "0" on focus lets typed digits replace it instead of being appended.
        holder.txt_cart_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    EditText editText = (EditText) view;
                    Log.v("getting focus", "here");
                    if (editText.getText().toString().equals("0")) {
                        editText.setText("");
                    }
                }
            }
        });


        holder.txt_cart_qty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; any other editor action returns false and
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    Log.v("Next Button clicked", "here" + v.getText().toString());
                    // Pressing Done with non-numeric text throws NumberFormatException. Empty text
                    // counts as 0.
                    cartitem.setQuantity(v.getText().toString().isEmpty() ? 0 : Integer.parseInt(v.getText().toString()));
                    // Echoes the parsed value back, so input like "007" is shown as "7".
                    finalHolder.txt_cart_qty.setText(String.valueOf(cartitem.getQuantity()));
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (v.hasFocus()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                    }

                    // Same slab selection as during binding, rerun because the quantity just
                    // changed.
                    if (cartitem.getPriceSlabFlag().contains("Y")) {
                        String firstPriceList = "0.0";
                        String lastPriceList = "0.0";
                        int firstValue = 99999;
                        int lastValue = 0;
                        int temp = 0;

                        temp = cartitem.getPriceSlabs().size();
                        PriceSlab slab;
                        // finding lowest and highest in the list
                        for (int i1 = 0; i1 < temp; i1++) {

                            slab = cartitem.getPriceSlabs().get(i1);
                            if (Integer.parseInt(slab.getMinQuantity()) < firstValue) {
                                firstValue = Integer.parseInt(slab.getMinQuantity());
                                firstPriceList = slab.getPrice();
                            }
                        }

                        for (int ij = 0; ij < temp; ij++) {

                            slab = cartitem.getPriceSlabs().get(ij);
                            if (Integer.parseInt(slab.getMaxQuantity()) > lastValue) {
                                lastValue = Integer.parseInt(slab.getMaxQuantity());
                                lastPriceList = slab.getPrice();
                            }
                        }
                        if (cartitem.getQuantity() <= firstValue) {
                            cartitem.setSlabPrice(firstPriceList);
                        } else if ((cartitem.getQuantity()) < lastValue) {
                            PriceSlab temp1;
                            for (int i = 0; i < temp; i++) {

                                temp1 = cartitem.getPriceSlabs().get(i);

                                if ((cartitem.getQuantity()) >= Integer.parseInt(temp1.getMinQuantity()) &&
                                        (cartitem.getQuantity()) <= Integer.parseInt(temp1.getMaxQuantity())) {
                                    cartitem.setSlabPrice(temp1.getPrice());
                                    Log.v("slab", temp1.getPrice());
                                    break;
                                }
                            }
                        } else {
                            cartitem.setSlabPrice(lastPriceList);
                        }
                    }

                }
                return handled;
            }
        });

        // Adds one when the quantity is zero or more, then takes the price of the first slab whose
        // inclusive min-max range holds the new quantity; unlike the bind logic there is no
        // fallback for quantities below or above every slab. This control is hidden at the end of
        // getView.
        holder.img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat df = new DecimalFormat("#.00");
                if (cartitem.getQuantity() >= 0) {
                    int qty = cartitem.getQuantity();
                    qty = qty + 1;
                    cartitem.setQuantity(qty);
                    finalHolder.txt_cart_qty.setVisibility(View.VISIBLE);
                    // apply the price of the slab the new quantity falls in
                    if (cartitem.getPriceSlabFlag().contains("Y")) {
                        PriceSlab slab;
                        int temp = cartitem.getPriceSlabs().size();
                        for (int i = 0; i < temp; i++) {

                            slab = cartitem.getPriceSlabs().get(i);

                            if ((cartitem.getQuantity()) >= Integer.parseInt(slab.getMinQuantity()) &&
                                    (cartitem.getQuantity()) <= Integer.parseInt(slab.getMaxQuantity())) {
                                cartitem.setSlabPrice(slab.getPrice());
                                Log.v("slab", slab.getPrice());
                                break;
                            }
                        }
                    }


                } else {
                    // A negative quantity is left as is and the field hidden.
                    finalHolder.txt_cart_qty.setVisibility(View.INVISIBLE);
                }
                // Total is quantity times offer price, formatted with "#.00": quantity 3 at offer
                // price "12.5" gives 37.5, shown as "37.50" after the Rs string.
                finalHolder.txt_cart_qty.setText(String.valueOf(cartitem.getQuantity()));
                Double var;
                Double actualRate = Double.valueOf(cartitem.getOfferPrice());
                var = cartitem.getQuantity() * actualRate;
                String mvalue = df.format(var);
                Double mnewvalue = Double.parseDouble(mvalue);
                finalHolder.txt_offerprice.setText(context.getString(R.string.Rs) + df.format(mnewvalue));
            }
        });

        // Mirrors the plus control but subtracts one; also hidden at the end of getView.
        holder.img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DecimalFormat df = new DecimalFormat("#.00");
                if (cartitem.getQuantity() >= 0) {
                    int qty = cartitem.getQuantity();
                    qty = qty - 1;
                    cartitem.setQuantity(qty);
                    finalHolder.txt_cart_qty.setVisibility(View.VISIBLE);
                    finalHolder.txt_cart_qty.setText(String.valueOf(cartitem.getQuantity()));

                    // apply the price of the slab the new quantity falls in
                    if (cartitem.getPriceSlabFlag().contains("Y")) {
                        PriceSlab slab;
                        int temp = cartitem.getPriceSlabs().size();
                        for (int i = 0; i < temp; i++) {

                            slab = cartitem.getPriceSlabs().get(i);

                            if ((cartitem.getQuantity()) >= Integer.parseInt(slab.getMinQuantity()) &&
                                    (cartitem.getQuantity()) <= Integer.parseInt(slab.getMaxQuantity())) {
                                cartitem.setSlabPrice(slab.getPrice());
                                Log.v("slab", slab.getPrice());
                                break;
                            }
                        }
                    }


                } else {
                    // A negative quantity is reset to 0 and the field hidden.
                    cartitem.setQuantity(0);
                    finalHolder.txt_cart_qty.setVisibility(View.INVISIBLE);
                }
                Double var;
                Double actualRate = Double.valueOf(cartitem.getOfferPrice());
                var = cartitem.getQuantity() * actualRate;
                String mvalue = df.format(var);
                Double mnewvalue = Double.parseDouble(mvalue);
                finalHolder.txt_offerprice.setText(context.getString(R.string.Rs) + df.format(mnewvalue));
            }
        });

        // Builds and shows a new info dialog per click; its close icon dismisses it and the text
        // is the item's info.
        holder.txt_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View convertView = inflater.inflate(R.layout.alertdialog,
                        null);
                alert.setView(convertView);
                final AlertDialog dialog = alert.create();
                dialog.show();
                final TextView txt_dialog_info = (TextView) convertView
                        .findViewById(R.id.tv_dialog_information);
                ImageView btncancel = (ImageView) convertView
                        .findViewById(R.id.btn_cancle_dialog_information);

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txt_dialog_info.setText(cartitem.getInfo());
            }
        });


        // INVISIBLE keeps the PDF icon's space in the layout; the click listener is attached only
        // when a link is present.
        if (cartitem.getPdfLink().equals("")) {

            finalHolder.txt_pdf.setVisibility(View.INVISIBLE);
        } else {
            finalHolder.txt_pdf.setVisibility(View.VISIBLE);
            holder.txt_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ViewPdfActivity with the product name under "pdf_link" and
                    // "invoicePDF" set to "false".
                    Intent intent = new Intent(context, ViewPdfActivity.class);
                    String link = cartitem.getProductName();
                    intent.putExtra("pdf_link", link);
                    intent.putExtra("invoicePDF", "false");
                    context.startActivity(intent);
                }
            });
        }

        // Field visibility follows the quantity's sign on every bind, since recycled rows may have
        // hidden it.
        if (cartitem.getQuantity() >= 0) {
            finalHolder.txt_cart_qty.setVisibility(View.VISIBLE);

        } else
            finalHolder.txt_cart_qty.setVisibility(View.INVISIBLE);


        // These settings run last so they override any visibility chosen earlier for these views,
        // whatever the item holds.
        holder.viewReturnDetails_btn.setVisibility(View.GONE);
        holder.Details_of_product_TV.setVisibility(View.GONE);
        holder.img_plus.setVisibility(View.GONE);
        holder.img_minus.setVisibility(View.GONE);
        holder.txt_product.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txt_Case_size.setTypeface(Typeface.DEFAULT_BOLD);
        holder.txt_case.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tv_quantity.setTypeface(Typeface.DEFAULT_BOLD);


        return convertView;


    }


    /**
     * Per-row cache of child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        SimpleDraweeView img_product;
        TextView txt_product;

        TextView txt_offerprice, txt_cart_qty;
        TextView tv_quantity;
        TextView Details_of_product_TV;
        Button viewReturnDetails_btn;

        TextView txt_pdf, txt_info, txt_case;

        /**
         * Plus and minus controls are TextViews, not images.
         */
        TextView img_plus, img_minus;

        TextView txt_Product_MRP, txt_volume, txt_unit, txt_Case_size, txt_Scheme_Price, txt_Offer_Rate,
                txt_Unit_Rate;
        TextView Vc_Make_tv, Vc_Model_tv, Vc_Year_tv;

        TextView gstTV, txt_Schem_Name_Tv, txt_Offer, txt_Discount;
        TextView txt_Tag;

        TextView vc_oem_tv,vehicle_brand_name_tv;

    }


}
