/*
 * Shows the lines of a cart as list rows and lets the user change each line's count. A count
 * change reprices a line that has slabs, and the change is reported to the host through two
 * listener interfaces. The constructor drops lines whose t() is 0, and getView then binds one
 * InvoiceRecord to a recycled row, attaching click, focus and editor handlers that capture that
 * record. Removing a line edits the static AppUtils.items list and reloads MyCartFragment. Opening
 * a line fills AppConfig.orderList and AppConfig.itemList before showing ProductDetailsFragment,
 * so the context must be a MainActivity.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.MyCartFragment;
import shop.snapkirana.b2b_demo.fragment.ProductDetailsFragment;
import shop.snapkirana.b2b_demo.fragment.WhereUseFragment;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ProductOrder;
import shop.snapkirana.b2b_demo.model.SingleValue;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Each row's handlers are rebuilt on every getView call, so a recycled row always acts on the
 * record at its current position.
 */
public class CartAdapter2 extends BaseAdapter implements Serializable {
    /**
     * Receives the row position and a() after the minus button or the keyboard Done action changes
     * a count.
     */
    private CountChangeListener countListener;
    /**
     * Receives the row position and a() after the plus button raises a count; a null listener is
     * skipped.
     */
    private PlusListener plusListener;
    private Context context;
    /**
     * Read only when a row is opened, to pass its l(), m(), h(), d() and c() values to the product
     * details screen.
     */
    ProductOrder store;
    /**
     * The same list object the constructor received, after lines with a t() of 0 were removed from
     * it; getCount and getItem read it directly.
     */
    private List<InvoiceRecord> cartItems;
    private ArrayList<SingleValue> images;
    private ArrayList<PriceSlab> slabs;
    /**
     * Rebuilt on each row click and passed on as arrayOfImages; the field is shared by every row,
     * so it holds only the last opened line's URLs.
     */
    ArrayList<String> imageUrls;

    /**
     * Flattened slab fields of the last opened line, five strings per slab.
     */
    ArrayList<String> slabArgs;

    /**
     * The list argument is edited in place, so the caller's list loses its zero-count lines as
     * well.
     */
    public CartAdapter2(Context context, ProductOrder store, List<InvoiceRecord> InvoiceRecord, PlusListener plusListener, CountChangeListener countListener) {
        AppController.getInstance().getImageLoader();
        imageUrls = new ArrayList<>();
        slabArgs = new ArrayList<>();
        this.context = context;
        this.plusListener = plusListener;
        this.countListener = countListener;

        new AppUtils();

        // Walks the list by index and steps back after each removal, so the element shifted into
        // slot i is checked too; for counts [0, 0, 4] index 0 is removed twice and then 4 is kept.
        for (int i = 0; i < InvoiceRecord.size(); i++) {

            if (InvoiceRecord.get(i).t() == 0) {
                InvoiceRecord.remove(i);
                i--;
            }
        }
        this.cartItems = InvoiceRecord;

        this.store = store;
    }

    /**
     * One row per remaining cart line.
     */
    public int getCount() {
        return cartItems.size();
    }

    public Object getItem(int position) {
        return cartItems.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when a line is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final InvoiceRecord item = cartItems.get(position);
        // A slab dialog builder and its list view are prepared on every call, though the dialog
        // itself is created only when l() contains "Y".
        AlertDialog.Builder slab_builder = new AlertDialog.Builder(context);

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.custom_slab_layout, null);
        final ListView lv = (ListView) promptsView.findViewById(R.id.mainListView);
        slab_builder.setView(promptsView);
        // A one-slot array lets the offers handler capture a final reference while the dialog is
        // assigned only inside the slab branch.
        final AlertDialog[] dialog = new AlertDialog[1];

        LayoutInflater inflater = li;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A new row looks up each view once, keeps the holder in its tag and sets defaults; a
        // recycled row reuses the holder, so everything that depends on the item must be set again
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_product_cart, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.imgproduct);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.deleteArt_tv);
            holder.name = (TextView) convertView.findViewById(R.id.txtproduct);
            holder.whereUse = (TextView) convertView.findViewById(R.id.txtWhereUse);
            holder.volume = (TextView) convertView.findViewById(R.id.txtvolume);
            holder.unit = (TextView) convertView.findViewById(R.id.txtunit);
            holder.offerPrice = (TextView) convertView
                    .findViewById(R.id.txtofferprice);
            holder.plusButton = (TextView) convertView
                    .findViewById(R.id.imgplus);
            holder.minusButton = (TextView) convertView
                    .findViewById(R.id.imgminus);
            holder.count = (EditText) convertView
                    .findViewById(R.id.txtcount);
            // TYPE_NULL keeps the keyboard closed while the field only shows the count; touching
            // it switches to number input, and returning false lets the touch still focus the
            // field and place the cursor.
            holder.count.setInputType(InputType.TYPE_NULL);
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.rl_prodName);

            holder.count.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    holder.count.setInputType(InputType.TYPE_CLASS_NUMBER);
                    return false;
                }
            });

            holder.unitRate = (TextView) convertView
                    .findViewById(R.id.txtunitrate);
            holder.offerRate = (TextView) convertView
                    .findViewById(R.id.txtofferrate);
            holder.infoButton = (TextView) convertView
                    .findViewById(R.id.txtinfo);
            holder.pdfButton = (TextView) convertView
                    .findViewById(R.id.txtpdf);
            // The font is loaded from assets once per new row and applied to the info and PDF
            // buttons.
            Typeface myfont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/fontawesome.ttf");
            holder.infoButton.setTypeface(myfont);
            holder.pdfButton.setTypeface(myfont);
            holder.caseSize = (TextView) convertView
                    .findViewById(R.id.txtcasesize);
            holder.gst = (TextView) convertView
                    .findViewById(R.id.txtgst);
            holder.offers = (TextView) convertView
                    .findViewById(R.id.txtOffers);
            holder.discount = (TextView) convertView
                    .findViewById(R.id.txtdiscount);

            RelativeLayout prodDetailsRl = (RelativeLayout) convertView
                    .findViewById(R.id.Prod_Details_RL);

            RelativeLayout vehDetailsRl = (RelativeLayout) convertView
                    .findViewById(R.id.Vehicle_Details_RL);

            holder.vehicleMake = (TextView) convertView
                    .findViewById(R.id.Vehicle_Make_tv);
            holder.vehicleModel = (TextView) convertView
                    .findViewById(R.id.Vehicle_Model_tv);
            holder.vehicleYear = (TextView) convertView
                    .findViewById(R.id.Vehicle_Year_tv);
            holder.oemNo = (TextView) convertView
                    .findViewById(R.id.Vehicle_OEMNO_tv);
            holder.brandName = (TextView) convertView
                    .findViewById(R.id.Vehicle_Brand_Name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.txtprice);
            // Discount is always hidden and is never filled in below.
            holder.discount.setVisibility(View.GONE);
            holder.schemePrice = (TextView) convertView
                    .findViewById(R.id.txtschemeprice);
            holder.schemeName = convertView.findViewById(R.id.txtschemename);
            holder.schemeName.setSelected(true);
            holder.tag = (TextView) convertView
                    .findViewById(R.id.txttag);

            // These are defaults for new rows only; whereUse is shown again further down when d()
            // is not empty.
            holder.oemNo.setVisibility(View.GONE);
            holder.brandName.setVisibility(View.VISIBLE);
            holder.whereUse.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Handlers are set on every bind because each one captures this position's item, replacing
        // the handler left from the row's previous item.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                // The message joins a(), B() and y(), with no space between B() and y().
                dialog.setMessage("Do you want to remove " + item.a() + " " + item.B() + item.y() + " from your cart?");

                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Removes each entry of the shared AppUtils.items whose b() matches this
                        // line's b() and passes 0 to the record. A fresh MyCartFragment is then
                        // swapped in, so the list is rebuilt from that shared state.
                        for (int i = 0; i < AppUtils.items.size(); i++) {
                            if (AppUtils.items.get(i).b().equals(item.b())) {
                                AppUtils.items.remove(i);
                                item.a(0);
                            }
                        }

                        ((MainActivity) context)
                                .replaceFragmentNoBundle(new MyCartFragment());
                    }
                });

                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.create().show();

            }
        });

        // d() must not be null; when it is empty, the where-used link stays hidden.
        if (item.d().isEmpty()) {
            holder.whereUse.setVisibility(View.GONE);
        } else {
            holder.whereUse.setVisibility(View.VISIBLE);
        }

        // The row position is stored in the tags of plus, minus and count, and their handlers read
        // it back with getTag to tell the listeners which line changed.
        holder.plusButton.setTag(position);
        holder.minusButton.setTag(position);
        holder.count.setTag(position);
        // The image URL is domain_name, then Product_Image_Url, then m(), loaded by the
        // SimpleDraweeView.
        Uri uri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Product_Image_Url) + item.m());
        holder.image.setImageURI(uri);
        holder.name.setText(item.a());
        holder.vehicleMake.setText(item.C());
        holder.vehicleModel.setText((item.D()));
        holder.vehicleYear.setText(item.F());
        holder.oemNo.setText(context.getString(R.string.PartNumber) + " " + item.E());
        holder.brandName.setText(item.c());
        holder.volume.setText(item.B());
        holder.unit.setText(item.y());
        holder.caseSize.setText(item.e());
        holder.offerPrice.setText(context.getString(R.string.Offer) + " " + context.getString(R.string.Rs) + item.n());
        // w() must parse as a double or parseDouble throws. The "#.00" pattern keeps two decimals
        // and drops a zero integer part, so 45 shows as 45.00 and 0.5 shows as .50.
        Double scheme_price = Double.parseDouble(item.w());
        DecimalFormat parser = new DecimalFormat("#.00");
        holder.schemePrice.setText(context.getString(R.string.Scheme) + " " + context.getString(R.string.Rs) + parser.format(scheme_price));
        holder.schemeName.setText(item.v());

        // Strike-through is cleared first, since a recycled row may still carry it from its
        // previous item.
        holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // u() must be an integer string, and 0 hides the scheme name, the scheme price and the
        // tag. Otherwise the offer price is struck through only when w() and n() differ as
        // strings, so "10" and "10.00" count as different.
        if (Integer.parseInt(item.u()) == 0) {
            holder.schemeName.setVisibility(View.GONE);
            holder.schemePrice.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());

        } else {
            if (item.w().equals(item.n())) {
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags());
                holder.schemeName.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the scheme price's space in the layout while hiding a value
                // equal to the offer.
                holder.schemePrice.setVisibility(View.INVISIBLE);
            } else {
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.schemeName.setVisibility(View.VISIBLE);
                holder.schemePrice.setVisibility(View.VISIBLE);
            }
            holder.tag.setVisibility(View.VISIBLE);
        }


        holder.price.setText(context.getString(R.string.MRP) + " " + context.getString(R.string.Rs) + item.z());
        holder.gst.setText(item.k());
        holder.unitRate.setText(context.getString(R.string.Rs) + item.A());
        holder.offerRate.setText(context.getString(R.string.Rs) + item.o());
        holder.count.setText(String.valueOf(item.t()));

        // A line whose l() contains "Y" shows the offers link, loads a copy of r() into the slab
        // dialog and gets a value picked by m(String) from its t().
        if(item.l().contains("Y")){

            holder.offers.setVisibility(View.VISIBLE);

            // r() is copied element by element into a new list, which is what SlabAdapter
            // receives.
            ArrayList<PriceSlab> arrayList = new ArrayList<>();
            int size = item.r().size();

            for(int i = 0; i<size; i++){
                PriceSlab slab = item.r().get(i);
                arrayList.add(slab);
            }

            SlabAdapter adapter = new SlabAdapter(context, arrayList);
            lv.setAdapter(adapter);
            // The dialog is created only here, and offers is GONE on rows where this branch did
            // not run, so the offers handler can only be reached after this line.
            dialog[0] = slab_builder.create();


            if(item.l().contains("Y")){

               // Picks the slab price that matches the current quantity
               int minValue = 99999;
               int maxValue = 0;

               String minSlabPrice="0.0";
               String maxSlabPrice="0.0";
               int size1 = item.r().size();
               // Finds the smallest b() and the largest a() across the slabs, together with each
               // one's e(). With slabs (b 1, a 10, e 50) and (b 11, a 50, e 45), minValue is 1 and
               // maxValue is 50. Both b() and a() must parse as integers.
               for(int i = 0; i<size1; i++){

                   PriceSlab slab1 = item.r().get(i);
                   int from = Integer.parseInt(slab1.b());
                   if(from<minValue){
                       minValue =Integer.parseInt(slab1.b());
                       minSlabPrice = slab1.e();
                   }

               }
                for(int j = 0; j<size1; j++){

                    PriceSlab slab1 = item.r().get(j);
                    int to = Integer.parseInt(slab1.a());
                    if(to > maxValue){
                        maxValue = Integer.parseInt(slab1.a());
                        maxSlabPrice = slab1.e();
                    }

                }

                // With those slabs, a t() of 0 or 1 takes minSlabPrice 50, a t() of 20 searches
                // and takes 45 from the second slab, and 50 or more takes maxSlabPrice 45. An
                // empty r() leaves minValue at 99999, so m gets "0.0". A t() in a gap between
                // slabs leaves m unchanged. This runs on every bind, so displaying the row also
                // updates the record.
                if(item.t() <= minValue){
                    item.m(minSlabPrice);

                }
                else if (item.t() < maxValue) {
                    for (int k = 0; k<size1; k++){
                        PriceSlab slab2 = item.r().get(k);
                        int value1 = Integer.parseInt(slab2.b());
                        int value2 = Integer.parseInt(slab2.a());
                        if(item.t() >= value1 && item.t() <= value2){

                            item.m(slab2.e());
                            Log.v("slab", slab2.e());
                            break;
                        }
                    }
                }else{

                    item.m(maxSlabPrice);
                }

            }

        }else{

            holder.offers.setVisibility(View.GONE);
        }


        // Opens WhereUseFragment with caller set to ChildCartAdapter and the whole record placed
        // in the bundle as a Serializable.
        holder.whereUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                args.putString("caller", "ChildCartAdapter");
                args.putSerializable("item", item);
                ((MainActivity) context)
                        .replaceFragment(new WhereUseFragment(), args);

            }
        });

        // Opening a line publishes r() and q() through AppConfig.orderList and AppConfig.itemList.
        // It then passes store and item values plus the flattened lists in a bundle to
        // ProductDetailsFragment; the productLayout handler below does the same.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageUrls = new ArrayList<>();
                slabArgs = new ArrayList<>();
                slabs = new ArrayList<>();
                slabs = item.r();
                AppConfig.orderList = item.r();
                images = new ArrayList<>();
                images = item.q();

                AppConfig.itemList = item.q();

                // Adds five entries per slab in the order b, a, e, d, c, so slab k sits at indexes
                // 5k to 5k+4, and two slabs give ten strings. r() must not be null here, while a
                // null q() just leaves imageUrls empty.
                for(int i = 0; i<item.r().size(); i++) {
                    slabArgs.add(item.r().get(i).b());
                    slabArgs.add(item.r().get(i).a());
                    slabArgs.add(item.r().get(i).e());
                    slabArgs.add(item.r().get(i).d());
                    slabArgs.add(item.r().get(i).c());
                }

                if(item.q()!=null) {
                    for (int i = 0; i < item.q().size(); i++) {
                        imageUrls.add(item.q().get(i).a());
                        Log.v("---LargeImg", item.q().get(i).a());
                    }
                }

                // These keys form the bundle ProductDetailsFragment reads; prod_count is the only
                // int, and the record itself goes in whole as a Serializable.
                Bundle args = new Bundle();
                args.putString("caller", "ChildCartAdapter");
                args.putString("storeid", store.l());
                args.putString("storename", store.m());
                args.putString("storeminamt", store.h());
                args.putString("storefreeamt", store.d());
                args.putString("storedelcharge", store.c());
                args.putString("articleNo", item.b());
                args.putString("articleDesc", item.a());
                args.putString("make", item.C());
                args.putString("model", item.D());
                args.putString("year", item.F());
                args.putString("oemno", item.E());
                args.putString("brandname", item.c());
                args.putString("volume", item.B());
                args.putString("unit", item.y());
                args.putString("price", item.z());
                args.putString("offer", item.n());
                args.putString("scheme_id", item.u());
                args.putString("scheme_price", item.w());
                args.putString("scheme_name", item.v());
                args.putString("singleImg",item.m());
                args.putInt("prod_count", item.t());
                args.putString("tech_spec", item.x());
                args.putString("prod_pdf", item.s());
                args.putString("unit_rate", item.A());
                args.putString("offer_rate", item.o());
                args.putString("case_size", item.e());
                args.putString("gst", item.k());
                args.putString("discount", item.i());
                args.putString("fav_status", item.j());
                args.putString("out_of_stock", item.p());
                args.putString("has_slabs_flag", item.l());
                args.putString("split_store_no", item.G());
                args.putStringArrayList("arrayOfSlabs", slabArgs);
                args.putStringArrayList("arrayOfImages", imageUrls);
                args.putSerializable("item", item);
                ((MainActivity) context)
                        .replaceFragment(new ProductDetailsFragment(), args);

            }
        });

        // Builds the same bundle as the image click, so a change to either key list has to be made
        // in both handlers.
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageUrls = new ArrayList<>();
                slabArgs = new ArrayList<>();
                slabs = new ArrayList<>();
                slabs = item.r();
                AppConfig.orderList = item.r();
                images = new ArrayList<>();
                images = item.q();

                AppConfig.itemList = item.q();

                for(int i = 0; i<item.r().size(); i++) {
                    slabArgs.add(item.r().get(i).b());
                    slabArgs.add(item.r().get(i).a());
                    slabArgs.add(item.r().get(i).e());
                    slabArgs.add(item.r().get(i).d());
                    slabArgs.add(item.r().get(i).c());
                }

                if(item.q()!=null) {
                    for (int i = 0; i < item.q().size(); i++) {
                        imageUrls.add(item.q().get(i).a());
                        Log.v("---LargeImg", item.q().get(i).a());
                    }
                }

                Bundle args = new Bundle();
                args.putString("caller", "ChildCartAdapter");
                args.putString("storeid", store.l());
                args.putString("storename", store.m());
                args.putString("storeminamt", store.h());
                args.putString("storefreeamt", store.d());
                args.putString("storedelcharge", store.c());
                args.putString("articleNo", item.b());
                args.putString("articleDesc", item.a());
                args.putString("make", item.C());
                args.putString("model", item.D());
                args.putString("year", item.F());
                args.putString("oemno", item.E());
                args.putString("brandname", item.c());
                args.putString("volume", item.B());
                args.putString("unit", item.y());
                args.putString("price", item.z());
                args.putString("offer", item.n());
                args.putString("scheme_id", item.u());
                args.putString("scheme_price", item.w());
                args.putString("scheme_name", item.v());
                args.putString("singleImg",item.m());
                args.putInt("prod_count", item.t());
                args.putString("tech_spec", item.x());
                args.putString("prod_pdf", item.s());
                args.putString("unit_rate", item.A());
                args.putString("offer_rate", item.o());
                args.putString("case_size", item.e());
                args.putString("gst", item.k());
                args.putString("discount", item.i());
                args.putString("fav_status", item.j());
                args.putString("out_of_stock", item.p());
                args.putString("has_slabs_flag", item.l());
                args.putString("split_store_no", item.G());
                args.putStringArrayList("arrayOfSlabs", slabArgs);
                args.putStringArrayList("arrayOfImages", imageUrls);
                args.putSerializable("item", item);
                ((MainActivity) context)
                        .replaceFragment(new ProductDetailsFragment(), args);

            }
        });

        // Shows the slab dialog built during this bind.
        holder.offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog[0].show();
            }
        });

        // On gaining focus, a count of "0" is cleared so typing starts from empty text; losing
        // focus changes nothing.
        holder.count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if(b){
                    EditText editText = (EditText)view;
                    Log.v("getting focus", "here");

                    if(editText.getText().toString().equals("0")){

                        editText.setText("");
                    }
                }
            }
        });


        // A final copy of the holder, for use by the handlers below.
        final ViewHolder finalHolder = holder;
        holder.count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only Done is handled here; other actions return false, leaving them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    Log.v("Next Button clicked","here"+v.getText().toString());
                    String countText = v.getText().toString();
                    // Empty text counts as 0. The field takes digits only, but a number above
                    // Integer.MAX_VALUE makes parseInt throw.
                    int count = countText.isEmpty() ? 0 : Integer.parseInt(countText);
                    item.a(count);
                    finalHolder.count.setText(String.valueOf(item.t()));

                    // The keyboard is hidden and focus cleared only when the field still has
                    // focus.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (v.hasFocus()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                    }

                    // Uses the same min and max slab choice as at bind time, so a typed count
                    // below the first slab or above the last still gets a value.
                    if(item.l().contains("Y")){

                        int minValue = 99999;
                        int maxValue = 0;

                        String minSlabPrice="0.0";
                        String maxSlabPrice="0.0";
                        int size1 = item.r().size();
                        for(int i = 0; i<size1; i++){

                            PriceSlab slab1 = item.r().get(i);
                            int from = Integer.parseInt(slab1.b());
                            if(from<minValue){
                                minValue =Integer.parseInt(slab1.b());
                                minSlabPrice = slab1.e();
                            }

                        }
                        for(int j = 0; j<size1; j++){

                            PriceSlab slab1 = item.r().get(j);
                            int to = Integer.parseInt(slab1.a());
                            if(to > maxValue){
                                maxValue = Integer.parseInt(slab1.a());
                                maxSlabPrice = slab1.e();
                            }

                        }

                        if(item.t() <= minValue){
                            item.m(minSlabPrice);

                        }
                        else if (item.t() < maxValue) {
                            for (int k = 0; k<size1; k++){
                                PriceSlab slab2 = item.r().get(k);
                                int value1 = Integer.parseInt(slab2.b());
                                int value2 = Integer.parseInt(slab2.a());
                                if(item.t() >= value1 && item.t() <= value2){

                                    item.m(slab2.e());
                                    Log.v("slab", slab2.e());
                                    break;
                                }
                            }
                        }else{

                            item.m(maxSlabPrice);
                        }

                    }

                    // Reports the row position from the tag along with a(); returning true
                    // consumes the Done action.
                    countListener.onCountChanged((Integer) v.getTag(), item.a());
                    handled = true;
                }
                return handled;
            }
        });

        // Plus raises t() by one through a(int), then looks only for a slab whose b() to a() range
        // holds the new count. Outside every range, m is left as it was. The shown total becomes
        // t() times n().
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat parser = new DecimalFormat("#.00");
                // A t() below 0 leaves the count as it is and hides the field.
                if (item.t() >= 0) {
                    item.a(item.t()+1);
                    finalHolder.count.setVisibility(View.VISIBLE);

                    if(item.l().contains("Y")){

                        int size = item.r().size();
                        for(int i = 0; i<size; i++){

                            PriceSlab slab = item.r().get(i);
                            int value1 = Integer.parseInt(slab.b());
                            int value2 = Integer.parseInt(slab.a());
                                if(item.t() >= value1 && item.t() <= value2){

                                    item.m(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                        }
                    }
                } else {

                    finalHolder.count.setVisibility(View.INVISIBLE);
                }
                finalHolder.count.setText(String.valueOf(item.t()));

                // The product goes through a Locale.ROOT format so parseDouble sees a dot
                // separator. With t() 3 and n() "12.5", the total 37.5 becomes "37.50", then 37.5,
                // and is shown as Rs plus 37.50 by the default-locale parser.
                Double valueToBeParsed = item.t() * Double.valueOf(item.n());
                Double offer_price = Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(valueToBeParsed));
                finalHolder.offerPrice.setText(context.getString(R.string.Rs)+parser.format(offer_price));

                if (plusListener != null)
                    plusListener.onPlusClicked((Integer) v.getTag(), item.a());
            }
        });

        // Minus lowers t() by one while it is above 0 and reprices through slabs the same way plus
        // does. At 0 or below it passes 0 again and hides the field.
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat parser = new DecimalFormat("#.00");
                if (item.t() > 0) {
                    item.a(item.t()-1);
                    finalHolder.count.setVisibility(View.VISIBLE);
                    finalHolder.count.setText(String.valueOf(item.t()));


                    if(item.l().contains("Y")){

                        int size = item.r().size();
                        for(int i = 0; i<size; i++){

                            PriceSlab slab = item.r().get(i);
                            int value1 = Integer.parseInt(slab.b());
                            int value2 = Integer.parseInt(slab.a());
                            if(item.t() >= value1 && item.t() <= value2){

                                item.m(slab.e());
                                Log.v("slab", slab.e());
                                break;
                            }
                        }
                    }
                } else {

                    item.a(0);
                    finalHolder.count.setVisibility(View.INVISIBLE);
                }

                // Uses the same two-step rounding as plus; a count of 0 gives a total of 0.0,
                // which "#.00" shows as .00.
                Double valueToBeParsed = item.t() * Double.valueOf(item.n());


                Double offer_price = Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(valueToBeParsed));
                finalHolder.offerPrice.setText(context.getString(R.string.Rs)+parser.format(offer_price));
                // The count listener is called only after this null check.
                if (countListener != null)
                    countListener.onCountChanged((Integer) v.getTag(), item.a());

            }
        });

        // Each click builds a fresh info dialog that shows x(), and its close image dismisses it.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder info_builder = new AlertDialog.Builder(
                        context);

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.alertdialog, null);
                info_builder.setView(promptsView);

                AlertDialog dialog = info_builder.create();
                dialog.show();

                final TextView lst = (TextView) promptsView.findViewById(R.id.tv_dialog_information);
                ImageView closeInfo = (ImageView) promptsView.findViewById(R.id.btn_cancle_dialog_information);
                closeInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                lst.setText(item.x());
            }
        });

        // The PDF button is hidden when s() is empty, and its click handler is attached only when
        // s() is not empty. The extra passed on is s().
        if (item.s().equals("")) {
            holder.pdfButton.setVisibility(View.INVISIBLE);
        } else {
            holder.pdfButton.setVisibility(View.VISIBLE);
            holder.pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pdf_view_intent = new Intent(context, ViewPdfActivity.class);
                    pdf_view_intent.putExtra("pdf_link", item.s());
                    pdf_view_intent.putExtra("invoicePDF", "false");
                    context.startActivity(pdf_view_intent);
                }
            });
        }

        // The count field is visible only when t() is above 0, which overrides whatever a handler
        // last set on this recycled row.
        if (item.t() > 0) {
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Cached view references kept in the row's tag, so getView skips findViewById on recycled
     * rows.
     */
    static class ViewHolder {
        SimpleDraweeView image;
        TextView deleteButton;
        TextView name;
        TextView whereUse;
        TextView vehicleMake;
        TextView vehicleModel;
        TextView vehicleYear;
        TextView oemNo;
        TextView brandName;
        TextView volume;
        TextView unit;
        TextView price;
        TextView offerPrice;
        TextView count;
        TextView plusButton;
        TextView minusButton;
        TextView unitRate;
        TextView offerRate;
        TextView infoButton;
        TextView pdfButton;
        TextView caseSize;
        TextView gst;
        TextView offers;
        TextView discount;
        TextView schemePrice;
        TextView schemeName;
        TextView tag;
        LinearLayout productLayout;

    }

    /**
     * Every row can take clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Both interfaces receive the position taken from the view tag and the record's a() string.
     */
    public interface CountChangeListener {
        void onCountChanged(Integer id, String name);
    }

    /**
     * Called only by the plus button, after the count and the shown total are updated.
     */
    public interface PlusListener {
        void onPlusClicked(Integer id, String name);
    }
}
