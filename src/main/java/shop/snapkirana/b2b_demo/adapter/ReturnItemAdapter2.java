/*
 * Binds cart items to list rows that show a "Return Quantity" for each ReturnCartItem with a
 * nonzero q(), along with product, vehicle, price and scheme details. The constructor filters the
 * list. getView reuses row views through ViewHolder, fills them from the item, and picks a slab
 * value from o() when k() contains "Y". Row listeners change the bound ReturnCartItem directly:
 * plus, minus and the keyboard Done action set its quantity through a(int) and choose a slab value
 * again through o(String). The details and where-use links pass the item to fragments through
 * MainActivity, so the context must be a MainActivity for them to work.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.ReturnDetailsFragment;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Holds the context and item list it was built with and makes no copies, so every quantity or slab
 * change made from a row lands on the caller's ReturnCartItem objects.
 */
public class ReturnItemAdapter2 extends BaseAdapter implements Serializable{

    private Context context;
    private List<ReturnCartItem> items;


    /**
     * Removes each item whose q() is 0 from the passed list itself, so the caller's list shrinks
     * as well, then keeps that same list as the adapter's data.
     */
    public ReturnItemAdapter2(Context hcontext, List<ReturnCartItem> items)
    {
        AppController.getInstance().getImageLoader();
        ArrayList<PriceSlab> priceSlabArrayList = new ArrayList<>();
        ArrayList<ReturnCartItem> cartItemArrayList = new ArrayList<>();
        this.context=hcontext;

        AppUtils utils = new AppUtils();

        // drop items with nothing to return
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).q() == 0) {
                items.remove(i);
                // Stepping i back after a removal makes the loop check the element that shifted
                // into slot i. For q() values [0, 0, 3], the second 0 moves to index 0 and is
                // checked again, which leaves [3].
                i--;
            }
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // list item is always enabled
        return true;
    }

    /**
     * Builds the row for one item, reusing v when it is not null. A slab dialog is built on every
     * call before the row is touched, and it is shown only from the offers label listener.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this.context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        final View view = inflater.inflate(R.layout.custom_slab_layout, null);
        ListView lv = view.findViewById(R.id.mainListView);
        builderSingle.setView(view);
        // A one-element array lets the anonymous offers listener read the AlertDialog assigned
        // later in the slab step. It stays null for items whose k() lacks "Y", and their offers
        // label is hidden.
        final AlertDialog[] dialog = new AlertDialog[1];

        if (inflater == null) {
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // On a row's first use, each child is looked up once into a ViewHolder, which is stored as
        // the view's tag. Recycled rows take the holder back from the tag instead.
        if (v == null) {
            v = inflater.inflate(R.layout.review_return_adapter_item, null);
            holder = new ViewHolder();
            holder.productImage = (SimpleDraweeView) v.findViewById(R.id.imgproduct);
            holder.productName = (TextView) v.findViewById(R.id.txtproduct);
            holder.detailsButton = v.findViewById(R.id.viewReturnDetails_btn);
            holder.whereUseText = v.findViewById(R.id.txtWhereUse);
            holder.volume = (TextView) v.findViewById(R.id.txtvolume);
            holder.unit = (TextView) v.findViewById(R.id.txtunit);
            holder.offerPrice = (TextView) v.findViewById(R.id.txtofferprice);
            holder.plusButton = (TextView) v.findViewById(R.id.imgplus);
            holder.minusButton = (TextView) v.findViewById(R.id.imgminus);
            holder.quantityInput = (EditText) v.findViewById(R.id.txtcount);
            // The field starts with no input type, so the keyboard does not open on its own. The
            // touch listener below switches it to number entry and returns false, so the touch
            // still reaches the EditText.
            holder.quantityInput.setInputType(InputType.TYPE_NULL);

            LinearLayout rl_prodName = (LinearLayout) v.findViewById(R.id.rl_prodName);

            holder.quantityInput.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return false;
                }
            });

            holder.unitRate = (TextView) v.findViewById(R.id.txtunitrate);
            holder.offerRate = (TextView) v.findViewById(R.id.txtofferrate);
            holder.infoButton = (TextView) v.findViewById(R.id.txtinfo);
            holder.pdfButton = (TextView) v.findViewById(R.id.txtpdf);
            // The info and PDF buttons use the font-awesome typeface from assets, which is loaded
            // once for each newly inflated row.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            holder.infoButton.setTypeface(font);
            holder.pdfButton.setTypeface(font);
            holder.caseSize = (TextView) v.findViewById(R.id.txtcasesize);
            holder.caseLabel = (TextView) v.findViewById(R.id.txtcase);
            holder.gst = (TextView) v.findViewById(R.id.txtgst);
            holder.offersLabel = (TextView) v.findViewById(R.id.txtOffers);
            holder.discountLabel = (TextView) v.findViewById(R.id.txtdiscount);


            RelativeLayout productdetails = (RelativeLayout) v.findViewById(R.id.Prod_Details_RL);
            RelativeLayout vehicledetails = (RelativeLayout) v.findViewById(R.id.Vehicle_Details_RL);

            holder.vehicleMake = (TextView) v.findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel = (TextView) v.findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear = (TextView) v.findViewById(R.id.Vehicle_Year_tv);
            holder.oemNumber = (TextView) v.findViewById(R.id.Vehicle_OEMNO_tv);
            holder.brandName = (TextView) v.findViewById(R.id.Vehicle_Brand_Name);

            holder.price = (TextView) v.findViewById(R.id.txtprice);
            holder.discountLabel.setVisibility(View.GONE);

            holder.schemePrice = (TextView) v.findViewById(R.id.txtschemeprice);
            holder.articleQuantity = v.findViewById(R.id.article_quantity);
            holder.schemeName = (TextView) v.findViewById(R.id.txtschemename);
            holder.schemeName.setSelected(true);
            holder.tagLabel = (TextView) v.findViewById(R.id.txttag);


            // Defaults for a new row: part number hidden and brand shown. Nothing later in getView
            // changes these two, so they hold for every item.
            holder.oemNumber.setVisibility(View.GONE);
            holder.brandName.setVisibility(View.VISIBLE);
            holder.whereUseText.setVisibility(View.GONE);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Everything from here runs for new and recycled rows alike. Any view whose state depends
        // on the item must be set on every path, or it keeps the previous item's state.
        final ReturnCartItem item = items.get(position);

        if (item.h().isEmpty()) {
            holder.whereUseText.setVisibility(View.GONE);
        }else {
            holder.whereUseText.setVisibility(View.VISIBLE);

        }

        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.quantityInput.setTag(position);

        // The image address joins the two resource strings and l() directly, with no separator
        // added between them.
        Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + item.l());

        holder.productImage.setImageURI(uri);

        holder.productName.setText(item.a());
        holder.articleQuantity.setText("Return Quantity = " +item.q());

        holder.vehicleMake.setText(item.C());
        holder.vehicleModel.setText(item.D());
        holder.vehicleYear.setText(item.F());
        holder.oemNumber.setText(context.getString(R.string.PartNumber) + " " + item.E());
        holder.brandName.setText(item.g());

        holder.volume.setText(item.B());
        holder.unit.setText(item.y());
        holder.caseSize.setText(item.i());
        holder.offerPrice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + item.m());
        // u() must parse as a double, and s() below as an int, or binding throws
        // NumberFormatException.
        Double double_schemePrice = Double.parseDouble(item.u());

        // "#.00" always shows two decimals and drops a leading zero: 90 becomes "90.00" and 0.5
        // becomes ".50". It uses the device locale for the separator, unlike the US-locale formats
        // in the plus and minus listeners.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");

        holder.schemePrice.setText(context.getString(R.string.Scheme) + " "  + context.getString(R.string.Rs) + decimalFormat.format(double_schemePrice));
        holder.schemeName.setText(item.t());
        // A recycled row can keep a strike-through from an earlier item, so it is taken off
        // explicitly here.
        holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // There are three cases. When s() is 0, the scheme name, scheme price and tag are hidden.
        // When u() and m() are equal as strings, the name shows and the scheme price is invisible
        // but keeps its space. Otherwise, for example m() "100.00" and u() "90.00", the offer
        // price is struck out and both scheme views show. "100" and "100.00" count as different.
        if (Integer.parseInt(item.s()) == 0) {
            holder.schemeName.setVisibility(View.GONE);
            holder.schemePrice.setVisibility(View.GONE);
            holder.tagLabel.setVisibility(View.GONE);
            holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
        } else {
            if (item.u().equals(item.m())) {
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
                holder.schemeName.setVisibility(View.VISIBLE);
                holder.schemePrice.setVisibility(View.INVISIBLE);
            } else {
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.schemeName.setVisibility(View.VISIBLE);
                holder.schemePrice.setVisibility(View.VISIBLE);
            }
            holder.tagLabel.setVisibility(View.VISIBLE);
        }

        holder.price.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + item.z());
        holder.gst.setText(item.j());
        holder.unitRate.setText(context.getString(R.string.Rs) + item.A());
        holder.offerRate.setText(context.getString(R.string.Rs) + item.n());

        holder.quantityInput.setText(String.valueOf(item.q()));

        // Slab pricing applies only when k() contains "Y". The slabs are copied into a new list
        // for the SlabAdapter shown in the offers dialog.
        if (item.k().contains("Y")) {
            holder.offersLabel.setVisibility(View.VISIBLE);

            ArrayList<PriceSlab> slabArrayList = new ArrayList<>();
            for (int i = 0; i < item.o().size(); i++) {
                slabArrayList.add(item.o().get(i));
            }

            SlabAdapter dialogAdapter = new SlabAdapter(context, slabArrayList);
            lv.setAdapter(dialogAdapter);

            dialog[0] = builderSingle.create();

            if (item.k().contains("Y")) {

                // minQty ends as the smallest b() and maxQty as the largest a() across o(). The
                // strict comparisons mean ties keep the first slab. With an empty o() they stay
                // 99999 and 0, and "0.0" is passed on.
                int maxQty = 0;
                int minQty = 99999;

                String last_slab_price = "0.0";
                String first_slab_price = "0.0";

                for (int i = 0; i < item.o().size(); i++) {
                    PriceSlab slab = item.o().get(i);

                    if (Integer.parseInt(slab.b()) < minQty) {
                        minQty = Integer.parseInt(slab.b());
                        first_slab_price = slab.e();
                    }
                }

                for (int i = 0; i < item.o().size(); i++) {
                    PriceSlab slab = item.o().get(i);

                    if (Integer.parseInt(slab.a()) > maxQty) {
                        maxQty = Integer.parseInt(slab.a());
                        last_slab_price = slab.e();
                    }
                }

                // At or below the lowest lower bound the first slab's e() is used, and at or above
                // the highest upper bound the last slab's. Otherwise the first slab whose b() to
                // a() range holds q() is used. Slabs 1–9, 10–49 and 50–99 with q() 20 give minQty
                // 1, maxQty 99 and the 10–49 slab. A q() in a gap between ranges calls no
                // o(String), so the earlier value stays. This runs on every bind.
                if (item.q() <= minQty) {
                    item.o(first_slab_price);
                } else if (item.q() < maxQty) {
                    for (int i = 0; i < item.o().size(); i++) {
                        PriceSlab slab = item.o().get(i);

                        if (item.q() >= Integer.parseInt(slab.b()) && item.q() <= Integer.parseInt(slab.a())) {
                            item.o(slab.e());
                            Log.v("slab", slab.e());
                            break;
                        }
                    }
                } else {
                    item.o(last_slab_price);
                }
            }

        } else {
            holder.offersLabel.setVisibility(View.GONE);

        }

        // Puts the same item object in the Bundle and swaps in ReturnDetailsFragment through
        // MainActivity. A context that is not a MainActivity makes this cast throw.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putSerializable("item",item);

                ReturnDetailsFragment returnDetailsFragment = new ReturnDetailsFragment();
                ((MainActivity) context).replaceFragment(returnDetailsFragment, bundle);
            }
        });

        holder.whereUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b1 = new Bundle();
                // Follows the same pattern as the details link and adds caller "ChildCartAdapter".
                // Further down the link is hidden for every row, so this listener is not reachable
                // by tapping as the code stands.
                b1.putString("caller", "ChildCartAdapter");
                b1.putSerializable("item", item);

                WhereUseFragment detailsFragment = new WhereUseFragment();
                ((MainActivity) context).replaceFragment(detailsFragment, b1);
            }
        });

        holder.offersLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog[0] is set whenever the offers label is visible, since both depend on k()
                // containing "Y".
                dialog[0].show();
            }
        });

        holder.quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing a lone "0" on focus lets typed digits replace it rather than append to
                // it: typing 5 gives "5", not "05".
                if(hasFocus) {
                    EditText editText = (EditText) v;
                    Log.v("getting focus", "here");
                    String text = editText.getText().toString();
                    if(text.equals("0"))
                        editText.setText("");
                }
            }
        });

        holder.quantityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.v("Next Button clicked", "here"+v.getText().toString());

                    String enteredText = v.getText().toString();
                    // Empty text keeps the old quantity. Other text goes through Integer.parseInt,
                    // which throws for values beyond int range. The field is then rewritten from
                    // q(), so it shows what was stored.
                    item.a(enteredText.isEmpty() ? item.q() : Integer.parseInt(enteredText));
                    holder.quantityInput.setText(String.valueOf(item.q()));
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (v.hasFocus()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                    }

                    // Repeats the binding's slab choice, with the lowest and highest fallbacks,
                    // against the quantity just stored.
                    if (item.k().contains("Y")) {

                        int maxQty = 0;
                        int minQty = 99999;

                        String last_slab_price = "0.0";
                        String first_slab_price = "0.0";


                        for (int i = 0; i < item.o().size(); i++) {
                            PriceSlab slab = item.o().get(i);

                            if (Integer.parseInt(slab.b()) < minQty) {
                                minQty = Integer.parseInt(slab.b());
                                first_slab_price = slab.e();
                            }
                        }

                        for (int i = 0; i < item.o().size(); i++) {
                            PriceSlab slab = item.o().get(i);

                            if (Integer.parseInt(slab.a()) > maxQty) {
                                maxQty = Integer.parseInt(slab.a());
                                last_slab_price = slab.e();
                            }
                        }

                        if (item.q() <= minQty) {
                            item.o(first_slab_price);
                        } else if (item.q() < maxQty) {
                            for (int i = 0; i < item.o().size(); i++) {
                                PriceSlab slab = item.o().get(i);

                                if (item.q()  >= Integer.parseInt(slab.b()) && item.q() <= Integer.parseInt(slab.a())) {
                                    item.o(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                            }
                        } else {
                            item.o(last_slab_price);
                        }

                    }
                    // Only the Done action is consumed. Any other action returns false and keeps
                    // its default handling.
                    handled = true;
                }
                return handled;
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                // Raises q() by one from any non-negative value. Unlike the Done handler, only
                // slabs whose range holds the new quantity are checked, with no fallback: q() 100
                // against slabs ending at 99 keeps the previous slab value.
                if (item.q() >= 0) {
                    item.a(item.q() + 1);
                    holder.quantityInput.setVisibility(View.VISIBLE);
                    if (item.k().contains("Y")) {


                        for (int i = 0; i < item.o().size(); i++) {

                            PriceSlab slab = item.o().get(i);
                            if (item.q() >= Integer.parseInt(slab.b()) && item.q() <= Integer.parseInt(slab.a())) {
                                item.o(slab.e());
                                Log.v("slab", slab.e());
                                break;
                            }
                        }

                    }
                } else {
                    holder.quantityInput.setVisibility(View.INVISIBLE);
                }
                holder.quantityInput.setText(String.valueOf(item.q()));
                // Shows q() times m() with a US-locale "#.00", replacing the "Offer" text set
                // during binding until the row is bound again. q() 3 and m() "12.5" give 37.5,
                // shown as "37.50" after the Rs string. m() must parse as a number.
                Double offer = (item.q() * Double.valueOf(item.m()));
                Double offer_string = Double.parseDouble(df.format(offer));

                holder.offerPrice.setText(context.getString(R.string.Rs) + df.format(offer_string));
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                // Lowers q() by one while it is above 0 and checks the slabs again, as plus does.
                // Going from 1 to 0 leaves the field visible; a click at 0 keeps q() at 0 and
                // hides it.
                if (item.q() > 0) {
                    item.a(item.q() - 1);
                    holder.quantityInput.setVisibility(View.VISIBLE);
                    holder.quantityInput.setText(String.valueOf(item.q()));
                    if (item.k().contains("Y")) {
                        for (int i = 0; i < item.o().size(); i++) {
                            PriceSlab slab = item.o().get(i);
                            if (item.q() >= Integer.parseInt(slab.b()) && item.q() <= Integer.parseInt(slab.a())) {
                                item.o(slab.e());
                                Log.v("slab", slab.e());
                                break;
                            }
                        }
                    }

                } else {
                    item.a(0);
                    holder.quantityInput.setVisibility(View.INVISIBLE);

                }

                Double offer = (item.q() * Double.valueOf(item.m()));
                Double offer_string = Double.parseDouble(df.format(offer));

                holder.offerPrice.setText(context.getString(R.string.Rs) + df.format(offer_string));

            }
        });

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds and shows a new dialog with w() as its text, and that dialog's
                // close image dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.show();

                TextView tvShowDetails = (TextView) dialogView.findViewById(R.id.tv_dialog_information);


                ImageView cancleDialog = (ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_information);
                cancleDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tvShowDetails.setText(item.w());
            }
        });

        // An empty p() hides the PDF button but keeps its space. Otherwise a click opens
        // ViewPdfActivity, with invoicePDF set to the string "false".
        if (item.p().equals("")){
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ViewPdfActivity.class);
                    // The extra carries the PDF link from p().
                    intent.putExtra("pdf_link", item.p());
                    intent.putExtra("invoicePDF","false");
                    context.startActivity(intent);

                }
            });
        }


        // Quantity field visibility is settled last from q(), which overrides whatever a listener
        // left on a recycled row: shown above 0, invisible otherwise.
        if (item.q() > 0) {
            holder.quantityInput.setVisibility(View.VISIBLE);

        } else {
            holder.quantityInput.setVisibility(View.INVISIBLE);

        }

        // The where-use link ends hidden for every item, whatever the h() check above chose.
        holder.whereUseText.setVisibility(View.GONE);

        // Bold faces are set on each bind, so recycled rows keep them whatever their earlier item
        // was.
        holder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseSize.setTypeface(Typeface.DEFAULT_BOLD);
        holder.caseLabel.setTypeface(Typeface.DEFAULT_BOLD);
        holder.articleQuantity.setTypeface(Typeface.DEFAULT_BOLD);

        return v;
    }

    /**
     * Caches the child views of one inflated row, stored as the row's tag, so recycled rows skip
     * findViewById. The TextView fields also hold the EditText and Button children, since both
     * extend TextView.
     */
    static class ViewHolder {
        SimpleDraweeView productImage;
        TextView productName;
        TextView volume;
        TextView unit;
        TextView offerPrice;
        TextView quantityInput;
        TextView plusButton;
        TextView minusButton;
        TextView unitRate;
        TextView offerRate;
        TextView infoButton;
        TextView pdfButton;
        TextView caseSize;
        TextView caseLabel;
        TextView gst;
        Button detailsButton;
        TextView whereUseText;
        TextView offersLabel;
        TextView discountLabel;
        TextView articleQuantity;

        /* For Showing Scheme Details*/
        TextView schemePrice;
        TextView schemeName;
        TextView tagLabel;
        TextView price;

        TextView vehicleMake;
        TextView vehicleModel;
        TextView vehicleYear;
        TextView oemNumber;
        TextView brandName;
    }
}
