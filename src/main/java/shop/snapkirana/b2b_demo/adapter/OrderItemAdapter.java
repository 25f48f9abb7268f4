/*
 * Binds a list of Product records to order-line rows built from custom_order_item, filling text
 * fields, an image, a line total and a savings note, and optionally an editable offer price.
 * getView reuses one ViewHolder per recycled row, writes every field, then sets visibility from
 * the constructor flags and from AppConfig settings. On the keyboard's done action, the price
 * field checks the entered price against a lower bound (getLabel) and an upper bound (getModel).
 * On bad input it restores the item's SKU value and shows an alert. On good input it records the
 * price in the static AppUtils lists, writes it into the item's SKU, changes the shared total
 * field and reports the new total to the PriceChangeListener.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.fragment.ReturnBatchDetailsFragment;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.s244_myfamilymart.R;

public class OrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<Product> items;
    private LayoutInflater inflater;
    /**
     * showRates toggles the four rate/MRP labels, useWeight picks getRank instead of getVendor as
     * the quantity in the initial amounts, and finalFrag (passed as ordersFragment) allows the
     * editable price and decides whether an accepted edit changes the shown line total.
     */
    boolean showRates, useWeight, finalFrag;
    private PriceChangeListener listener;
    /**
     * Running order total shared by every row; each accepted price edit adjusts it in place and
     * passes the new value to the listener, so later edits build on earlier ones.
     */
    private Double total;

    /**
     * The Boolean and Double arguments are stored in fields; the three flags are unboxed into
     * primitives here, so a null flag throws a NullPointerException.
     */
    public OrderItemAdapter(Context c, List<Product> p, Boolean showRates, Boolean useWeight, Boolean ordersFragment, Double total, PriceChangeListener listener) {
        this.context = c;
        new AppUtils();
        this.items = p;
        this.showRates = showRates;
        this.useWeight = useWeight;
        this.finalFrag = ordersFragment;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {

        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // The position doubles as the id, so ids follow list order rather than any product key.
        return arg0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        final ViewHolder viewHolder;

        // The inflater is fetched once, on first use, from the context given to the constructor.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Only a new row looks up its child views; a recycled row takes its ViewHolder from the
        // tag, so every later step must set each visibility both ways or a reused row keeps the
        // state of its former product.
        if (arg1 == null) {

            arg1 = inflater.inflate(R.layout.custom_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (SimpleDraweeView) arg1.findViewById(R.id.imgproduct);
            viewHolder.productName = (TextView) arg1.findViewById(R.id.txtproduct);
            viewHolder.rupeeLabel = (TextView) arg1.findViewById(R.id.rupee_tv);
            viewHolder.offerPriceEdit = (EditText) arg1.findViewById(R.id.offerPrice_edt);
            viewHolder.whereUse = (TextView) arg1.findViewById(R.id.txtWhereUse);
            viewHolder.offerPrice = (TextView) arg1.findViewById(R.id.txtofferprice);
            viewHolder.offerSum = (TextView) arg1.findViewById(R.id.txtoffersum);
            viewHolder.offerTotal = (TextView) arg1.findViewById(R.id.txtoffertotal);
            viewHolder.count = (TextView) arg1.findViewById(R.id.txtcount);
            viewHolder.savings = (TextView) arg1.findViewById(R.id.txtsaving);
            viewHolder.unitRate = (TextView) arg1.findViewById(R.id.txtunitrate);
            viewHolder.offerRate = (TextView) arg1.findViewById(R.id.txtofferrate);
            viewHolder.mrp = (TextView) arg1.findViewById(R.id.txtMRP);
            viewHolder.rate = (TextView) arg1.findViewById(R.id.txtRate);
            viewHolder.unit = (TextView) arg1.findViewById(R.id.txtunit);
            viewHolder.volume = (TextView) arg1.findViewById(R.id.txtvolume);
            viewHolder.caseSize = (TextView) arg1.findViewById(R.id.txtcaseSize);
            viewHolder.gstPct = (TextView) arg1.findViewById(R.id.txtGSTPct);


            RelativeLayout vehicle_Details_rl = (RelativeLayout) arg1.findViewById(R.id.Vehicle_Details_RL);
            viewHolder.vehicleMake = (TextView) arg1.findViewById(R.id.Vehicle_Make_tv);
            viewHolder.vehicleModel = (TextView) arg1.findViewById(R.id.Vehicle_Model_tv);
            viewHolder.vehicleYear = (TextView) arg1.findViewById(R.id.Vehicle_Year_tv);
            viewHolder.oemNumber = (TextView) arg1.findViewById(R.id.Vehicle_OEMNO_tv);
            viewHolder.brandName = (TextView) arg1.findViewById(R.id.Vehicle_Brand_Name);
            // whereUse, oemNumber and brandName are hidden once at creation and never shown again,
            // though oemNumber and brandName still get text for each item.
            viewHolder.whereUse.setVisibility(View.GONE);


            viewHolder.quantity = (TextView) arg1.findViewById(R.id.article_quantity);
            viewHolder.returnDetailsButton = (Button) arg1.findViewById(R.id.viewReturnDetails_btn);
            viewHolder.oemNumber.setVisibility(View.GONE);
            viewHolder.brandName.setVisibility(View.GONE);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) arg1.getTag();
        }
        // This block runs before the AppConfig visibility block further down, which has the final
        // say on offerRate.
        if (showRates) {
            viewHolder.unitRate.setVisibility(View.VISIBLE);
            viewHolder.offerRate.setVisibility(View.VISIBLE);
            viewHolder.rate.setVisibility(View.VISIBLE);
            viewHolder.mrp.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unitRate.setVisibility(View.GONE);
            viewHolder.offerRate.setVisibility(View.GONE);
            viewHolder.rate.setVisibility(View.GONE);
            viewHolder.mrp.setVisibility(View.GONE);

        }
        final Product item = (Product) items.get(position);

        // The image address is the domain string, then the image path string, then the item's
        // seller id.
        Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + item.getSellerId());
        viewHolder.image.setImageURI(uri);


        viewHolder.productName.setText(item.getName());

        // getVendor is the count used in the non-weight amounts below, shown here as the return
        // quantity.
        viewHolder.quantity.setText("Return Quantity = " + item.getVendor());
        viewHolder.vehicleMake.setText(item.getPackaging());
        viewHolder.vehicleModel.setText(item.getOrigin());
        viewHolder.vehicleYear.setText(item.getReview());
        viewHolder.oemNumber.setText(context.getString(R.string.PartNumber)+ " " + item.getSeries());
        viewHolder.brandName.setText(item.getPrice());
        viewHolder.unit.setText(item.getRegion());
        viewHolder.volume.setText(item.getManufacturer());
        Log.v("UnitValume", item.getRegion()+","+item.getManufacturer());
        viewHolder.caseSize.setText(item.getQuantity());
        viewHolder.gstPct.setText(item.getBarcode()+context.getString(R.string.Pct));

        viewHolder.offerPriceEdit.setText(item.getSku());
        Log.d("YTag", "item.getOffer_rate() in getView() of Order_ItemAdapter: " + item.getSku());
        Log.d("YTag", "holder.offerPrice_edt in getView() of Order_ItemAdapter: " + viewHolder.offerPriceEdit.getText().toString());
        // "#.00" with US symbols always gives two decimals and a dot as separator, but drops a
        // leading zero: 0.5 formats as ".50" and 0.0 as ".00". Amounts are rounded by formatting
        // and then parsed back into Double.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        Double mrp = 0.0, price = 0.0;
        try {
            // Worked case without weight: vendor "3", material "12.5", sku "10" gives mrp 37.5 and
            // price 30.0, so the savings line below shows 7.50. With useWeight, getRank is the
            // quantity and getSize the unit price.
            if (useWeight) {
                mrp = Double.parseDouble(df.format(Double.valueOf(item.getRank())*Double.valueOf(item.getMaterial())));
                price = Double.parseDouble(df.format((Double.valueOf(item.getRank())) * Double.valueOf(item.getSize())));
            } else {
                mrp = Double.parseDouble(df.format(Double.valueOf(item.getVendor())*Double.valueOf(item.getMaterial())));
                price = Double.parseDouble(df.format((Double.valueOf(item.getVendor())) * Double.valueOf(item.getSku())));
            }
        } catch (Exception e) {
            mrp = 0.0;
            price = 0.0;
        }
        viewHolder.offerPrice.setText(context.getString(R.string.Rs)+item.getSku());

        if (useWeight) {
            viewHolder.offerSum.setText("(" + item.getRank() + "*"+context.getString(R.string.Rs)+ item.getSize() + ")");

        } else {
            viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getSku() + ")");
        }
        // An active item shows its stored getWeight value as the total as is; otherwise the
        // computed price is shown.
        if (item.getActive())
            viewHolder.offerTotal.setText(context.getString(R.string.Rs) + item.getWeight() );
        else
            viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(price));
        viewHolder.count.setText(useWeight ? String.valueOf(item.getRank()) : item.getVendor());
        viewHolder.unitRate.setText(context.getString(R.string.Rs) + item.getModel());
        viewHolder.offerRate.setText(context.getString(R.string.Rs) + item.getSku());
        // Savings appear only when the MRP amount is strictly above the price; equal or lower
        // hides the line.
        Double savings = mrp - price;
        if (savings > 0) {
            viewHolder.savings.setVisibility(View.VISIBLE);
            viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
        } else {
            viewHolder.savings.setVisibility(View.GONE);
        }


        // Setting the listener on every getView call replaces the one left by the row's previous
        // item, so the closure always holds the current item and holder.
        viewHolder.offerPriceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty text or a lone dot cannot be parsed as a number, so the field goes
                    // back to the item's SKU price, the sum, total and savings are recomputed from
                    // vendor and SKU, and an alert is shown.
                    if (viewHolder.offerPriceEdit.getText().toString().equals("") || viewHolder.offerPriceEdit.getText().toString().equals(".")) {
                        viewHolder.offerPriceEdit.setText(item.getSku());
                        viewHolder.offerPrice.setText(context.getString(R.string.Rs) + item.getSku());
                        viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getSku() + ")");

                        Double total = Double.valueOf(item.getVendor()) * Double.valueOf(item.getSku());
                        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                        Double scaleTotal = Double.parseDouble(df.format(total));
                        viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(scaleTotal));
                        Double savings = Double.parseDouble(df.format(Double.valueOf(item.getVendor()) * Double.valueOf(item.getMaterial()))) - scaleTotal;
                        if (savings > 0) {
                            viewHolder.savings.setVisibility(View.VISIBLE);
                            viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
                        } else {
                            viewHolder.savings.setVisibility(View.GONE);
                        }

                        AppUtils.showAlert("Price Error", item.getName() + " " + item.getManufacturer() + item.getRegion() + "'s price cannot be empty.", context);
                        // Places the cursor after the restored text.
                        viewHolder.offerPriceEdit.setSelection(viewHolder.offerPriceEdit.getText().length());
                    } else {

                        // Lower bound check: a price below getLabel is refused and every field is
                        // restored from the SKU, as in the empty case. For example, with label
                        // "8", entering 7 brings back the SKU price.
                        if (Double.valueOf(viewHolder.offerPriceEdit.getText().toString()) < Double.valueOf(item.getLabel())) {

                            viewHolder.offerPriceEdit.setText(item.getSku());
                            viewHolder.offerPrice.setText(context.getString(R.string.Rs) + item.getSku());
                            viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getSku() + ")");

                            Double total = Double.valueOf(item.getVendor()) * Double.valueOf(item.getSku());
                            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                            Double scaleTotal = Double.parseDouble(df.format(total));
                            viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(scaleTotal));
                            Double savings = Double.parseDouble(df.format(Double.valueOf(item.getVendor()) * Double.valueOf(item.getMaterial()))) - scaleTotal;
                            if (savings > 0) {
                                viewHolder.savings.setVisibility(View.VISIBLE);
                                viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
                            } else {
                                viewHolder.savings.setVisibility(View.GONE);
                            }

                        AppUtils.showAlert("Price Error", item.getName() + " " + item.getManufacturer() + item.getRegion() + "'s price cannot be less than "+item.getLabel(), context);

                            viewHolder.offerPriceEdit.setSelection(viewHolder.offerPriceEdit.getText().length());
                        } else if (Double.valueOf(viewHolder.offerPriceEdit.getText().toString()) > Double.valueOf(item.getModel())) {
                            viewHolder.offerPriceEdit.setText(item.getSku());
                            viewHolder.offerPrice.setText(context.getString(R.string.Rs) + item.getSku());
                            viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getSku() + ")");

                            Double total = Double.valueOf(item.getVendor()) * Double.valueOf(item.getSku());
                            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                            Double scaleTotal = Double.parseDouble(df.format(total));
                            viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(scaleTotal));
                            Double savings = Double.parseDouble(df.format(Double.valueOf(item.getVendor()) * Double.valueOf(item.getMaterial()))) - scaleTotal;
                            if (savings > 0) {
                                viewHolder.savings.setVisibility(View.VISIBLE);
                                viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
                            } else {
                                viewHolder.savings.setVisibility(View.GONE);
                            }

                            AppUtils.showAlert("Price Error", item.getName() + " " + item.getManufacturer() + item.getRegion() + "'s price cannot be greater than "+ item.getModel(), context);
                            viewHolder.offerPriceEdit.setSelection(viewHolder.offerPriceEdit.getText().length());
                        } else {

                            // The accepted price is kept in the item's comment field first; the
                            // display and the total below read it from there.
                            item.setComment(viewHolder.offerPriceEdit.getText().toString());
                            // Each accepted edit appends one product id and one price to the
                            // static AppUtils lists, in step, so editing the same row twice adds
                            // two pairs. The logs read element 0, which exists because of these
                            // appends.
                            AppUtils.names.add(item.getProductId());
                            AppUtils.labels.add(item.getComment());
                            Log.d("YTag", "item.getNewOffer_Price onEditDone: " + item.getComment());
                            Log.d("YTag", "epage.EditList_artID onEditDone: " + AppUtils.names.size() + "-->" + AppUtils.names.get(0));
                            Log.d("YTag", "epage.EditList_newOfferPrice onEditDone: " + AppUtils.labels.size() + "-->" + AppUtils.labels.get(0));


                            Double scaleTotal;
                            // Only with finalFrag does the row show the new price and a line total
                            // built from it. Otherwise the display is rebuilt from the SKU, which
                            // still holds the old price at this point, so scaleTotal equals the
                            // previous line amount.
                            if (finalFrag) {
                                viewHolder.offerPrice.setText(context.getString(R.string.Rs) + item.getComment());
                                viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getComment() + ")");

                                Double total = Double.valueOf(item.getVendor()) * Double.valueOf(item.getComment());
                                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                scaleTotal = Double.parseDouble(df.format(total));
                                viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(scaleTotal));

                                Double savings = Double.parseDouble(df.format(Double.valueOf(item.getVendor()) * Double.valueOf(item.getMaterial()))) - scaleTotal;
                                if (savings > 0) {
                                    viewHolder.savings.setVisibility(View.VISIBLE);
                                    viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
                                } else {
                                    viewHolder.savings.setVisibility(View.GONE);
                                }

                            } else {
                                // Because getSku is read before setSku further down, this branch
                                // shows the old price.
                                viewHolder.offerPrice.setText(context.getString(R.string.Rs) + item.getSku());
                                viewHolder.offerSum.setText("(" + item.getVendor() + "*"+context.getString(R.string.Rs) + item.getSku() + ")");

                                Double total = Double.valueOf(item.getVendor()) * Double.valueOf(item.getSku());
                                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                scaleTotal = Double.parseDouble(df.format(total));
                                viewHolder.offerTotal.setText(context.getString(R.string.Rs) + df.format(scaleTotal));

                                Double savings = Double.parseDouble(df.format(Double.valueOf(item.getVendor()) * Double.valueOf(item.getMaterial()))) - scaleTotal;
                                if (savings > 0) {
                                    viewHolder.savings.setVisibility(View.VISIBLE);
                                    viewHolder.savings.setText("Your savings " + context.getString(R.string.Rs) + df.format(savings));
                                } else {
                                    viewHolder.savings.setVisibility(View.GONE);
                                }
                            }
                            viewHolder.offerPriceEdit.setSelection(viewHolder.offerPriceEdit.getText().length());

                            // The total is only adjusted when a listener was given; without one,
                            // the item's SKU keeps its previous value even though the price was
                            // accepted.
                            if (listener != null) {
                                Log.d("MTag", "Listener for Price");
                                // oldPrice is taken from the SKU before it is overwritten on the
                                // next line, so it is the line's previous amount.
                                Double oldPrice = Double.parseDouble(item.getVendor()) * Double.parseDouble(item.getSku());
                                item.setSku(item.getComment());
                                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                // newPrice is the previous line amount rounded to two decimals.
                                // Example: total 500, vendor 3, old SKU 10, new price 12 with
                                // finalFrag gives 500 - 30 + 36 = 506; without finalFrag
                                // scaleTotal is 30 and the total stays 500.
                                Double newPrice = Double.parseDouble(df.format(oldPrice));
                                // swap the line's previous amount for the newly computed one in the running total
                                total = total - newPrice + scaleTotal;
                                // Here total is the adapter field, since the local totals above
                                // went out of scope, so the change persists across rows and calls.
                                listener.onTotalChanged(total);
                            }
                        }
                    }
                }
                // Returning false leaves the done action unhandled, so the system's default
                // handling still runs after this code.
                return false;
            }
        });

        Log.d("YTagY", "finalFrag in Order_ItemAdapter: " + finalFrag);

        // The editable price field appears only for self type "FSO" on the final fragment when
        // osVersion and buildNumber are both non-empty and osVersion is "Y" or "y". In every other
        // case the field and its rupee label are hidden and offerRate is shown only when finalFrag
        // is true.
        if ((AppConfig.selfType.equals("FSO")) && (finalFrag) && (!AppConfig.osVersion.isEmpty()) && (!AppConfig.osVersion.equals("")) && (!AppConfig.osVersion.equals(null)) &&
                (!AppConfig.buildNumber.isEmpty()) && (!AppConfig.buildNumber.equals("")) && (!AppConfig.buildNumber.equals(null))) {

            if ((AppConfig.osVersion.equals("Y")) || AppConfig.osVersion.equals("y")) {

                viewHolder.rupeeLabel.setVisibility(View.VISIBLE);
                viewHolder.offerPriceEdit.setVisibility(View.VISIBLE);
                viewHolder.offerRate.setVisibility(View.GONE);
            } else {

                viewHolder.rupeeLabel.setVisibility(View.GONE);
                viewHolder.offerPriceEdit.setVisibility(View.GONE);
                viewHolder.offerRate.setVisibility(View.VISIBLE);
                if (!finalFrag)
                    viewHolder.offerRate.setVisibility(View.GONE);
            }

        } else {
            viewHolder.rupeeLabel.setVisibility(View.GONE);
            viewHolder.offerPriceEdit.setVisibility(View.GONE);
            viewHolder.offerRate.setVisibility(View.VISIBLE);
            if (!finalFrag)
                viewHolder.offerRate.setVisibility(View.GONE);
        }





            // The click handler is reset for every bind so that it sends the current item, stored
            // in the Bundle under "item". The context must be a MainActivity, or the cast throws
            // ClassCastException.
            viewHolder.returnDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", item);
                    ((MainActivity) context).replaceFragment(new ReturnBatchDetailsFragment(), bundle);
                }

            });


        Log.d("YTag", "item.getOrderStatus() in Order_ItemAdapter: " + item.getColor());
        Log.d("YTag", "GlobalClass.custType in Order_ItemAdapter: " + AppConfig.selfType);
        // The return quantity and the return details button show only outside the final fragment,
        // for items whose getColor status is "Return Request" or "Goods Collected", and for self
        // type "FSO" or "Self".
        if ((!finalFrag) && (item.getColor().equals("Return Request") || item.getColor().equals("Goods Collected")) &&
                ((AppConfig.selfType.equals("FSO")) || (AppConfig.selfType.equals("Self")))) {

            viewHolder.quantity.setVisibility(View.VISIBLE);
            viewHolder.returnDetailsButton.setVisibility(View.VISIBLE);
        } else {

            viewHolder.quantity.setVisibility(View.GONE);
            viewHolder.returnDetailsButton.setVisibility(View.GONE);
        }
        // The typefaces are set on every bind, so recycled and new rows look the same.
        viewHolder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.quantity.setTypeface(Typeface.DEFAULT_BOLD);
        return arg1;

    }

    /**
     * Holds the looked-up child views of one row, kept in the row's tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView productName, whereUse, mrp, rate, unit, volume, caseSize, gstPct;
        SimpleDraweeView image;
        TextView rupeeLabel;
        EditText offerPriceEdit;

        TextView count, savings, unitRate;
        Button returnDetailsButton;
        TextView offerRate, quantity, offerPrice, offerSum, offerTotal;

        TextView vehicleMake, vehicleModel, oemNumber, brandName, vehicleYear;
    }

    /**
     * Callback for the host; it receives the adapter's running total after each accepted price
     * edit made while a listener is set.
     */
    public interface PriceChangeListener {
        void onTotalChanged(Double total);
    }
}
